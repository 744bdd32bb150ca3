/*
 * Tests the map screen: the hotel marker, category markers with the map fitted around them, the
 * location question and the user's position, the drill down through category, subcategory and
 * place lists, and balloons that open a place detail. openOutAndAbout rebuilds the activity and
 * waits for the single hotel overlay, and the other helpers always act on the latest activity and
 * map. Whether to ask for location is kept in the static askForLocation on the activity, so the
 * answer carries over into the next activity started in the same test.
 */
package ie.velvinor.torvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import ie.velvinor.torvivan.feeds.CategoryEnum;
import ie.velvinor.torvivan.feeds.Location;
import ie.velvinor.torvivan.model.OutAndAboutModel;
import ie.velvinor.torvivan.overlays.OutAndAboutOverlay;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class OutAndAboutTest extends TorviVanTestSupport {

	private ActivityController<OutAndAboutActivity> controller;
	private OutAndAboutActivity activity;
	private MapView map;

	private void openOutAndAbout() throws Exception {
		controller = Robolectric.buildActivity(OutAndAboutActivity.class).setup();
		activity = controller.get();
		map = (MapView) activity.findViewById(R.id.outAndAboutMapView);
		// One overlay means only the hotel marker is on the map, which is the state every test
		// starts from.
		runUntil(() -> map.getOverlays().size() == 1);
	}

	private static int e6(String degrees) {
		// Turns decimal degrees into the integer microdegrees that GeoPoint and MapView use,
		// truncating toward zero; the equality checks below rely on the activity reaching the same
		// integers.
		return (int) (Double.parseDouble(degrees) * 1E6);
	}

	private List<String> overlayTypes() {
		List<String> types = new ArrayList<String>();
		for (Overlay overlay : map.getOverlays()) {
			// Each overlay reports its own type string, such as Properties for the hotel, a
			// category name or LocateMe.
			types.add(((OutAndAboutOverlay) overlay).getOverlayType());
		}
		return types;
	}

	private void allowLocationWithFix(boolean fix) throws Exception {
		// The positive button answers the location question; only then is the locate-me toggle
		// shown and can be switched on.
		clickAlertButton(DialogInterface.BUTTON_POSITIVE);
		ToggleButton locateMe = (ToggleButton) activity.findViewById(R.id.locateMe);
		assertEquals(View.VISIBLE, locateMe.getVisibility());
		locateMe.performClick();
		if (fix) {
			android.location.Location here = new android.location.Location(LocationManager.NETWORK_PROVIDER);
			here.setLatitude(53.3440);
			here.setLongitude(-6.2550);
			here.setTime(System.currentTimeMillis());
			// The fix is fed through the shadow LocationManager as a network provider reading
			// stamped with the current time.
			shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(here);
		}
	}

	private String title() {
		return ((TextView) activity.findViewById(R.id.titleCenter)).getText().toString();
	}

	private List<String> rows(int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView distance = (TextView) row.findViewById(R.id.categoryDistanceItem);
			// A row reads as its title, followed by its distance only when the distance view is
			// visible, for example Half Moon Cafe 0.2 kms.
			rows.add(((TextView) row.findViewById(R.id.categoryRowTitle)).getText()
					+ (distance.getVisibility() == View.VISIBLE ? " " + distance.getText() : ""));
		}
		return rows;
	}

	private void clickRow(int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		list.performItemClick(null, position, position);
		// Runs the queued main-thread work so the flipper and title have changed before the caller
		// checks them.
		idle(0);
	}

	@Test
	public void mapShowsTheHotelAndTheCheckedCategoriesFittedToTheirMarkers() throws Exception {
		openOutAndAbout();
		assertTrue(server.requests().contains("images.feeds.example/93/hotel_pin.png"));
		assertEquals(List.of("Properties"), overlayTypes());
		assertEquals(e6("53.3438"), map.getMapCenter().getLatitudeE6());
		// With only one marker the fitted span is zero and the map centres on the hotel.
		assertEquals(0, map.getLatitudeSpan());
		// Categories that have no places in the test feed are hidden, and those that have places
		// are shown.
		for (int layout : new int[] { R.id.categoryEmergencyLayout, R.id.categoryShoppingLayout, R.id.categorySportLayout }) {
			assertEquals(View.GONE, activity.findViewById(layout).getVisibility());
		}
		for (int layout : new int[] { R.id.categoryCultureLayout, R.id.categoryFoodLayout, R.id.categoryBarLayout, R.id.categoryTransportLayout }) {
			assertEquals(View.VISIBLE, activity.findViewById(layout).getVisibility());
		}

		activity.findViewById(R.id.categoryCulture).performClick();
		// Checking Culture adds one overlay per Culture place, two here, after the hotel.
		assertEquals(List.of("Properties", "Culture", "Culture"), overlayTypes());
		// The span covers the Culture markers from edge to edge, for example 53.3461 and 53.3409
		// give about 5200 microdegrees of latitude, and the centre is their integer midpoint.
		assertEquals(e6("53.3461") - e6("53.3409"), map.getLatitudeSpan());
		assertEquals(e6("-6.2546") - e6("-6.2612"), map.getLongitudeSpan());
		assertEquals(new GeoPoint((e6("53.3461") + e6("53.3409")) / 2, (e6("-6.2546") + e6("-6.2612")) / 2).getLongitudeE6(),
				map.getMapCenter().getLongitudeE6());

		activity.findViewById(R.id.categoryCulture).performClick();
		// Unchecking the category removes its overlays and drops the map back to the hotel alone
		// with zero span.
		assertEquals(List.of("Properties"), overlayTypes());
		assertEquals(0, map.getLatitudeSpan());
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void onAnEightHundredPixelScreenTheMapIsResizedAndImagesScaled() throws Exception {
		openOutAndAbout();
		assertTrue(OutAndAboutActivity.isHdpiDevice);
		assertEquals(615, activity.findViewById(R.id.mapContainer).getLayoutParams().height);
		assertEquals("Allow", shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void allowedLocationMarksTheUsersPlaceAndIsNotAskedAgain() throws Exception {
		openOutAndAbout();
		TextView question = (TextView) shownAlert().findViewById(android.R.id.message);
		// The location question opens with the hotel name.
		assertTrue(question.getText().toString().startsWith("TorviVan Hotel"));
		allowLocationWithFix(true);
		runUntil(() -> overlayTypes().contains("LocateMe"));

		((ToggleButton) activity.findViewById(R.id.locateMe)).performClick();
		// Switching the toggle off removes the user's marker at once.
		assertFalse(overlayTypes().contains("LocateMe"));

		// The second activity must neither ask again nor hide the toggle, because the static
		// answer is still in place.
		ShadowDialog.reset();
		openOutAndAbout();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.locateMe).getVisibility());
		assertNull(shownAlert());

		LocationManager locator = activity.getSystemService(LocationManager.class);
		((ToggleButton) activity.findViewById(R.id.locateMe)).performClick();
		// Counts the location listeners while the toggle is searching, so the teardown can be
		// checked for removing exactly one.
		int searching = shadowOf(locator).getLocationUpdateListeners().size();
		activity.finish();
		controller.pause().stop().destroy();
		assertEquals(searching - 1, shadowOf(locator).getLocationUpdateListeners().size());
		awaitBackgroundWork();
		// Lets any background work finish after the destroy, so nothing from it surfaces once the
		// test has ended.
		idle(0);
	}

	@Test
	public void locationWithoutAFixSaysSoAndRefusedLocationWarns() throws Exception {
		openOutAndAbout();
		allowLocationWithFix(false);
		runUntil(() -> shownAlert() != null);
		// With no fix delivered, the search ends in this alert and the user's marker is never
		// added.
		assertEquals("Could not find your location.",
				((TextView) shownAlert().findViewById(android.R.id.message)).getText().toString());
		assertEquals(List.of("Properties"), overlayTypes());

		// Resets the static flag so that this new activity asks again and the question can be
		// refused.
		setStatic(OutAndAboutActivity.class, "askForLocation", true);
		openOutAndAbout();
		clickAlertButton(DialogInterface.BUTTON_NEGATIVE);
		// Refusing hides the toggle and shows a warning that the location will not be used.
		assertEquals(View.GONE, activity.findViewById(R.id.locateMe).getVisibility());
		assertEquals("Your location will not be shown on the map.",
				((TextView) shownAlert().findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void listsStepThroughCategoriesAndSubCategoriesToAPlaceOnTheMap() throws Exception {
		openOutAndAbout();
		allowLocationWithFix(true);
		runUntil(() -> overlayTypes().contains("LocateMe"));

		activity.findViewById(R.id.titleRight).performClick();
		assertEquals("Categories", title());
		// Only categories that have places are listed, in this order.
		assertEquals(List.of("Culture", "Food", "Bar", "Transport"), rows(R.id.outAndAboutListView));

		clickRow(R.id.outAndAboutListView, 1);
		assertEquals("Food", title());
		// Show All comes first, before the subcategories of the chosen category.
		assertEquals(List.of("Show All", "Cafe", "Restaurant", "Other"), rows(R.id.outAndAboutCategoryListView));

		clickRow(R.id.outAndAboutCategoryListView, 0);
		assertEquals("Show All", title());
		// Places are listed nearest first, with distances measured from the simulated fix.
		assertEquals(List.of("Half Moon Cafe 0.2 kms", "Granary Bakery 0.3 kms", "Harbour Table 0.5 kms", "Noodle Corner 0.5 kms"),
				rows(R.id.outAndAboutSubCategoryListView));

		activity.findViewById(R.id.titleLeft).performClick();
		assertEquals("Food", title());
		clickRow(R.id.outAndAboutCategoryListView, 1);
		// The Cafe subcategory keeps only its two places, in the same distance order.
		assertEquals(List.of("Half Moon Cafe 0.2 kms", "Granary Bakery 0.3 kms"), rows(R.id.outAndAboutSubCategoryListView));

		clickRow(R.id.outAndAboutSubCategoryListView, 0);
		assertEquals("Out and About", title());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.titleRight).getVisibility());
		// Choosing a place adds an overlay of its category last, opens its balloon and centres the
		// map on it.
		assertEquals("Food", overlayTypes().get(overlayTypes().size() - 1));
		View shown = map.findViewById(R.id.balloon_main_layout);
		assertEquals(View.VISIBLE, shown.getVisibility());
		assertEquals("Half Moon Cafe", ((TextView) shown.findViewById(R.id.balloon_item_title)).getText().toString());
		assertEquals(e6("53.3427"), map.getMapCenter().getLatitudeE6());
	}

	@Test
	public void withoutSubCategoriesACategoryListsItsPlacesAndAPlaceReturnsToTheMap() throws Exception {
		// Turning off subcategories on the shared feed makes a category row lead straight to its
		// places.
		offMainThread(() -> OutAndAboutModel.createOutAndAboutModel().getFeedData()).setHasSubCategories(false);
		openOutAndAbout();
		activity.findViewById(R.id.titleRight).performClick();
		clickRow(R.id.outAndAboutListView, 2);
		assertEquals("Bar", title());
		assertEquals(List.of("The Copper Lant", "Ferryman's Snug"), rows(R.id.outAndAboutCategoryListView));

		clickRow(R.id.outAndAboutCategoryListView, 1);
		assertEquals("Out and About", title());
		// Picking a place flips back to the map child, index 0, and opens that place's balloon.
		assertEquals(0, ((ViewFlipper) activity.findViewById(R.id.outAndAboutFlipper)).getDisplayedChild());
		assertEquals("Ferryman's Snug", ((TextView) map.findViewById(R.id.balloon_item_title)).getText().toString());
	}

	/**
	 * The balloon found by the last tapBalloonOf call, kept so the test can use its close button
	 * afterwards.
	 */
	private View balloon;

	private Dialog tapBalloonOf(String place) throws Exception {
		OutAndAboutOverlay overlay = null;
		for (Overlay each : map.getOverlays()) {
			// Each overlay's first item is its place; the last overlay whose title matches is the
			// one tapped.
			if (((OutAndAboutOverlay) each).getItem(0).getTitle().equals(place)) {
				overlay = (OutAndAboutOverlay) each;
			}
		}
		assertTrue(overlay.onTap(overlay.getItem(0).getPoint(), map));
		for (int i = 0; i < map.getChildCount(); i++) {
			// The balloon is taken to be the last map child that is visible after the tap.
			if (map.getChildAt(i).getVisibility() == View.VISIBLE) {
				balloon = map.getChildAt(i);
			}
		}
		Dialog before = ShadowDialog.getLatestDialog();
		balloon.findViewById(R.id.balloon_inner_layout).performClick();
		// Waits for a dialog that differs from the one recorded before the click and is showing,
		// since the detail dialog is opened by later work.
		runUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void balloonTapOpensThePlaceDetailWithItsYelpReviews() throws Exception {
		openOutAndAbout();
		activity.findViewById(R.id.categoryBar).performClick();

		Dialog detail = tapBalloonOf("The Copper Lantern");
		assertEquals("17 Quay Road, Dublin 2", ((TextView) detail.findViewById(R.id.categoryDetailAddress)).getText().toString());
		assertEquals("35316704567", ((TextView) detail.findViewById(R.id.categoryPhoneText)).getText().toString());
		assertEquals("pints@copperlantern.example", ((TextView) detail.findViewById(R.id.categoryEmailText)).getText().toString());
		assertEquals("http://www.copperlantern.example", ((TextView) detail.findViewById(R.id.categoryWebSiteText)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.categoryDetailText)).getText().toString().startsWith("Traditional music"));
		assertNotNull(((ImageView) detail.findViewById(R.id.categoryDetailImage)).getDrawable());
		// A place with review data shows the review block: its count, rating image and a link that
		// opens the review page.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.yelpContainer).getVisibility());
		assertEquals("7 reviews", ((TextView) detail.findViewById(R.id.yelpReviewCount)).getText().toString());
		assertNotNull(((ImageView) detail.findViewById(R.id.yelpRatingImage)).getDrawable());
		assertTrue(server.requests().contains("media.yelp.example/ratings/3_half.png"));
		detail.findViewById(R.id.yelpReviewImage).performClick();
		Intent yelp = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://m.yelp.example/biz/the-copper-lantern-dublin", yelp.getDataString());
		detail.dismiss();

		for (Location place : offMainThread(() -> OutAndAboutModel.createOutAndAboutModel().getFeedData())
				.getDefaultCategorySpecificLocations(CategoryEnum.Bar)) {
			if (place.getTitle().equals("Ferryman's Snug")) {
				// An empty title gives a detail dialog with an empty title and no review block.
				place.setTitle("");
			}
		}
		Dialog other = tapBalloonOf("Ferryman's Snug");
		assertEquals("", shadowOf(other).getTitle().toString());
		assertEquals(View.GONE, other.findViewById(R.id.yelpContainer).getVisibility());
		other.dismiss();

		Dialog hotel = tapBalloonOf("TorviVan Hotel");
		// The hotel's detail uses its own image, and the close button on its balloon hides the
		// balloon.
		assertTrue(server.requests().contains("images.feeds.example/93/hotel_detail.png"));
		assertNotNull(((ImageView) hotel.findViewById(R.id.categoryDetailImage)).getDrawable());
		balloon.findViewById(R.id.close_img_button).performClick();
		assertEquals(View.GONE, balloon.getVisibility());
	}
}
