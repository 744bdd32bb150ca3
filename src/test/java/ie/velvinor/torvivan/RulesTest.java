package ie.velvinor.torvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import ie.velvinor.torvivan.feeds.CategoryEnum;
import ie.velvinor.torvivan.feeds.Location;
import ie.velvinor.torvivan.feeds.outandabout.OutAndAboutFeed;
import ie.velvinor.torvivan.model.GalleryModel;
import ie.velvinor.torvivan.model.OutAndAboutModel;
import ie.velvinor.torvivan.util.DateUtil;
import ie.velvinor.torvivan.util.DrawableManager;
import ie.velvinor.torvivan.util.LocationUtility;
import ie.velvinor.torvivan.util.YouTubeHelper;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

public class RulesTest extends TorviVanTestSupport {

	private static Location place(String title, String category, String subCategory) {
		Location location = new Location();
		location.setTitle(title);
		location.setCategory(category);
		location.setSubCategory(subCategory);
		return location;
	}

	@Test
	public void outAndAboutFeedIndexesPlacesByCategoryAndSubCategory() {
		OutAndAboutFeed feed = new OutAndAboutFeed();
		feed.addLocation(place("a", "Bar", null));
		// With only a null sub-category so far, the feed is expected to report that it has no
		// sub-categories.
		assertFalse(feed.hasSubCategories());
		feed.addLocation(place("b", "Bar", "Pub"));
		feed.addLocation(place("c", "Bar", "Club"));
		feed.addLocation(place("d", "Bar", ""));
		assertTrue(feed.hasSubCategories());

		// Places with a null or an empty sub-category both come back as the category's default
		// places. Food, which has no places, gives null rather than an empty list.
		assertEquals(List.of("a", "d"), titles(feed.getDefaultCategorySpecificLocations(CategoryEnum.Bar)));
		assertNull(feed.getDefaultCategorySpecificLocations(CategoryEnum.Food));
		// The keys are expected as Show All first, then the real sub-categories in alphabetical
		// order, then Other. The empty sub-category of d makes no key of its own, and a category
		// with no places still gets Show All and Other.
		assertEquals(List.of("Show All", "Club", "Pub", "Other"), feed.getCategorySubCategoryKeys(CategoryEnum.Bar));
		assertEquals(List.of("Show All", "Other"), feed.getCategorySubCategoryKeys(CategoryEnum.Food));
		// Lower-case show all still yields all four Bar places, so the key is matched without
		// regard to case.
		assertEquals(4, feed.getSubCategorySpecificLocations(CategoryEnum.Bar, "show all").size());
		assertEquals(List.of("b"), titles(feed.getSubCategorySpecificLocations(CategoryEnum.Bar, "Pub")));
		assertEquals(List.of("a", "b", "c", "d"), titles(feed.getLocations()));
	}

	private static List<String> titles(List<Location> locations) {
		// The titles are sorted so that the comparisons do not depend on the order in which the
		// feed hands places back.
		return locations.stream().map(Location::getTitle).sorted().toList();
	}

	@Test
	public void yelpSearchOfAnUnknownPhoneFindsNoBusiness() throws Exception {
		try {
			offMainThread(() -> OutAndAboutModel.createOutAndAboutModel().getYelpReview("0"));
			fail();
		} catch (JSONException expected) {
		}
	}

	@Test
	public void feedDatesAndVideoUrlsAreRead() {
		// A string that can't be read as a date is expected back unchanged.
		assertEquals("not a date", DateUtil.localizeDate("not a date", RuntimeEnvironment.getApplication()));
		// The video id after youtu.be/ goes into the thumbnail link, with the size name as its
		// file name.
		assertEquals("http://img.youtube.com/vi/abc123/default.jpg", YouTubeHelper.getThumbNailUrl("http://youtu.be/abc123", "default"));
	}

	private static android.location.Location fix(String provider, long time, float accuracy) {
		android.location.Location location = new android.location.Location(provider);
		location.setTime(time);
		location.setAccuracy(accuracy);
		return location;
	}

	@Test
	public void aBetterFixIsNewerOrMoreAccurate() {
		// Ten minutes in milliseconds. Fixes three minutes newer or older are expected to win or
		// lose on age alone, whatever their accuracy (5000 m still wins, 1 m still loses).
		long now = 10 * 60 * 1000;
		android.location.Location current = fix("network", now, 100);
		assertTrue(LocationUtility.isBetterLocation(current, null));
		assertTrue(LocationUtility.isBetterLocation(fix("gps", now + 3 * 60 * 1000, 5000), current));
		assertFalse(LocationUtility.isBetterLocation(fix("network", now - 3 * 60 * 1000, 1), current));
		// A fix one second older but twice as accurate (50 m against 100 m) still wins.
		assertTrue(LocationUtility.isBetterLocation(fix("gps", now - 1000, 50), current));
		assertTrue(LocationUtility.isBetterLocation(fix("gps", now + 1000, 100), current));
		// Both newer fixes are 150 m less accurate than current. The one from the same provider as
		// current wins, while the gps one loses, so the provider decides at this margin.
		assertTrue(LocationUtility.isBetterLocation(fix("network", now + 1000, 250), current));
		assertFalse(LocationUtility.isBetterLocation(fix("gps", now + 1000, 250), current));
		// At 400 m, which is 300 m worse, even a newer fix from the same provider loses.
		assertFalse(LocationUtility.isBetterLocation(fix("network", now + 1000, 400), current));
		assertFalse(LocationUtility.isBetterLocation(fix("network", now, 100), current));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawablesAreKeptByUrlScaledForTheDisplayAndThumbnailsNarrowed() throws Exception {
		String picture = "http://images.feeds.example/93/gallery/pic1.png";
		GalleryModel model = GalleryModel.createGalleryModel();
		DisplayMetrics metrics = new DisplayMetrics();
		metrics.density = 1.5f;
		metrics.widthPixels = 480;
		DrawableManager drawables = DrawableManager.getInstance();

		Drawable kept = offMainThread(() -> drawables.fetchDrawable(picture, model));
		assertEquals(320, kept.getIntrinsicWidth());
		// A second fetch of the same URL is expected to hand back the very same object without a
		// new request, so the server logs the picture only once.
		assertSame(kept, offMainThread(() -> drawables.fetchDrawable(picture, model)));
		assertEquals(1, Collections.frequency(server.requests(), "images.feeds.example/93/gallery/pic1.png"));

		// The scaled fetch and the scaled thumbnail fetch each go to the server again, bringing
		// the count to 3. That shows they do not use the drawable kept by fetchDrawable.
		assertEquals(480, offMainThread(() -> drawables.fetchAndScaleDrawable(picture, model, metrics, false)).getIntrinsicWidth());
		assertEquals(120, offMainThread(() -> drawables.fetchAndScaleThumbnailDrawable(picture, model, metrics, false)).getIntrinsicWidth());
		assertEquals(3, Collections.frequency(server.requests(), "images.feeds.example/93/gallery/pic1.png"));
		assertEquals(64, offMainThread(() -> drawables.fetchThumbnailDrawable("http://images.feeds.example/93/gallery/thumb1.png", model, metrics))
				.getIntrinsicWidth());

		try {
			// The news page is not an image, and the test expects an IOException rather than a
			// null drawable.
			offMainThread(() -> drawables.fetchDrawable("http://feeds.example/iDOTD/news.page?id=93", model));
			fail();
		} catch (java.io.IOException expected) {
		}
	}
}
