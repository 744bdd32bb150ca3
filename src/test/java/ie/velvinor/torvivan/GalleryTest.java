/*
 * Covers the gallery screen: thumbnails and the first picture loaded from the feed, a tap that
 * loads a bigger picture, failures that end loading with an error, leaving while images are still
 * on their way, the e-mail and information menu, and the video list behind the title bar's right
 * button. The tests change the feed that GalleryModel returns and then restart the activity,
 * expecting the activity to see those changes. The controller, activity and gallery fields are
 * replaced on every start, so helpers always act on the latest instance.
 */
package ie.velvinor.torvivan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import ie.velvinor.torvivan.feeds.gallery.GalleryFeed;
import ie.velvinor.torvivan.feeds.gallery.GalleryVideo;
import ie.velvinor.torvivan.model.GalleryModel;
import ie.velvinor.torvivan.model.OfferAndLocationModel;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

public class GalleryTest extends TorviVanTestSupport {

	/**
	 * Image URLs in the test feed are built on this prefix, and each assertion appends a file name
	 * to it.
	 */
	private static final String BASE = "http://images.feeds.example/93/gallery/";

	private ActivityController<GalleryActivity> controller;
	private GalleryActivity activity;
	private Gallery gallery;

	/**
	 * Returns only after the gallery has its adapter, which is when the thumbnails have loaded.
	 */
	private void openGallery() throws Exception {
		startGallery();
		runUntil(() -> gallery.getAdapter() != null);
	}

	private void startGallery() {
		// Clears the dialogs recorded by earlier starts, so shownAlert and loading look only at
		// this activity's dialogs.
		ShadowDialog.reset();
		controller = Robolectric.buildActivity(GalleryActivity.class).setup();
		activity = controller.get();
		gallery = (Gallery) activity.findViewById(R.id.galleryLayout);
	}

	private static GalleryFeed feed() throws Exception {
		// Fetches the feed off the main thread; the test then edits that same object to steer what
		// the next gallery start or tap loads.
		return offMainThread(() -> GalleryModel.createGalleryModel().getFeedData());
	}

	private static boolean loading() {
		// True while any progress dialog is still showing; after a load ends, whether or not it
		// failed, this must be false.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ProgressDialog && dialog.isShowing()) {
				return true;
			}
		}
		return false;
	}

	private Drawable shownPicture() {
		return ((ImageView) activity.findViewById(R.id.selectedGalleryImage)).getDrawable();
	}

	private String title() {
		return ((TextView) activity.findViewById(R.id.titleCenter)).getText().toString();
	}

	@Test
	public void thumbnailsLoadInFeedOrderAndATapLoadsItsPicture() throws Exception {
		openGallery();
		// Reads the adapter's private URL array by reflection to check that the thumbnails keep
		// the order of the feed.
		assertArrayEquals(new String[] { BASE + "thumb1.png", BASE + "thumb2.png", BASE + "thumb3.png", BASE + "thumb4.png" },
				(String[]) field(gallery.getAdapter(), "mThumbNailUrls"));
		assertTrue(server.requests().contains("images.feeds.example/93/gallery/pic1.png"));
		Drawable first = shownPicture();
		assertNotNull(first);

		// Position 2 is the third thumbnail, so the picture expected afterwards is pic3.png.
		gallery.performItemClick(null, 2, 2);
		runUntil(() -> shownPicture() != first);
		assertTrue(server.requests().contains("images.feeds.example/93/gallery/pic3.png"));

		// Pointing the fourth item at an image that does not exist makes its tap fail; the error
		// alert's OK closes the gallery.
		feed().getGalleryImageList().get(3).setPicture("missing.png");
		gallery.performItemClick(null, 3, 3);
		runUntil(() -> shownAlert() != null);
		clickOk();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aFailedThumbnailOrFirstPictureEndsTheLoadingWithTheErrorAndAFeedWithoutImagesLoadsNothing() throws Exception {
		// Breaking one thumbnail makes the whole thumbnail load fail, with an alert and no
		// progress dialog left behind.
		feed().getGalleryImageList().get(2).setThumbNail("missing.png");
		startGallery();
		runUntil(() -> shownAlert() != null);
		assertFalse(loading());
		clickOk();
		assertTrue(activity.isFinishing());

		feed().getGalleryImageList().get(2).setThumbNail("thumb3.png");
		// The thumbnail is restored first, so this time only the first large picture fails.
		// Cancelling that alert leaves the screen open, and the information menu still works for
		// the first item.
		feed().getGalleryImageList().get(0).setPicture("missing.png");
		startGallery();
		runUntil(() -> shownAlert() != null);
		assertFalse(loading());
		shownAlert().cancel();
		shadowOf(activity).clickMenuItem(R.id.galleryMenuInformationOption);
		assertEquals("Lobby", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());

		// With an empty image list nothing is loaded at all, and the e-mail menu has no picture to
		// send, so it starts no activity.
		feed().getGalleryImageList().clear();
		startGallery();
		runUntil(() -> activity.findViewById(R.id.titleCenter) != null);
		assertFalse(loading());
		shadowOf(activity).clickMenuItem(R.id.galleryMenuEmailOption);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void leavingWhileTheThumbnailsOrATappedPictureLoadShowsNothingAfterwards() throws Exception {
		// Both feeds are loaded before slowNetwork is set, so the latch holds the image requests
		// that come later and not these feed loads.
		feed();
		offMainThread(() -> OfferAndLocationModel.createOfferAndLocationModel().getFeedData());
		slowNetwork = new CountDownLatch(1);
		startGallery();
		runUntil(GalleryTest::loading);
		// The activity is left while the thumbnail load is held; once the network is released, no
		// alert may appear for the closed screen.
		leaveWhileTheNetworkHolds(controller);
		assertNull(shownAlert());

		openGallery();
		// A fresh latch repeats the case for a single tapped picture rather than the thumbnail
		// load.
		slowNetwork = new CountDownLatch(1);
		gallery.performItemClick(null, 2, 2);
		leaveWhileTheNetworkHolds(controller);
		assertNull(shownAlert());
	}

	@Test
	public void menuSendsAPostcardOfTheShownPictureAndShowsItsInformation() throws Exception {
		openGallery();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("E-mail", menu.findItem(R.id.galleryMenuEmailOption).getTitle().toString());
		assertEquals("Information", menu.findItem(R.id.galleryMenuInformationOption).getTitle().toString());

		shadowOf(activity).clickMenuItem(R.id.galleryMenuEmailOption);
		Intent postcard = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, postcard.getAction());
		assertEquals("Greetings from TorviVan Hotel", postcard.getStringExtra(Intent.EXTRA_SUBJECT));
		// The postcard text is the shown image's title followed by the hotel name and the picture
		// URL.
		assertEquals("Lobby at TorviVan Hotel: " + BASE + "pic1.png", postcard.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(activity).clickMenuItem(R.id.galleryMenuInformationOption);
		Dialog information = ShadowDialog.getLatestDialog();
		assertEquals("Lobby", shadowOf(information).getTitle().toString());
		assertEquals("The lobby and reception desk.",
				((TextView) information.findViewById(R.id.galleryImageInfoText)).getText().toString());

		// With an empty title the text falls back to a generic opening that still carries the
		// picture URL.
		feed().getGalleryImageList().get(0).setTitle("");
		shadowOf(activity).clickMenuItem(R.id.galleryMenuEmailOption);
		assertEquals("A picture from TorviVan Hotel: " + BASE + "pic1.png",
				shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void videoButtonFlipsToTheVideosWhoseThumbnailsOpenThem() throws Exception {
		openGallery();
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.galleryFlipper);
		activity.findViewById(R.id.titleRight).performClick();
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("Video Gallery", title());

		ListView videos = activity.getListView();
		assertEquals(2, videos.getAdapter().getCount());
		// Row 1 is the second video; its thumbnail comes from the video id in its YouTube URL, and
		// tapping it opens that URL.
		View row = videos.getAdapter().getView(1, null, videos);
		assertEquals("Around the Hotel", ((TextView) row.findViewById(R.id.videoTitle)).getText().toString());
		assertEquals("The streets and the river near the hotel.", ((TextView) row.findViewById(R.id.videoSummary)).getText().toString());
		runUntil(() -> ((ImageView) row.findViewById(R.id.videoClipImg)).getDrawable() != null);
		assertTrue(server.requests().contains("img.youtube.com/vi/tvCityWalk2/default.jpg"));
		row.findViewById(R.id.videoClipImg).performClick();
		assertEquals("http://www.youtube.com/watch?v=tvCityWalk2", shadowOf(activity).getNextStartedActivity().getDataString());

		activity.findViewById(R.id.titleLeft).performClick();
		assertEquals(0, flipper.getDisplayedChild());
		assertEquals("Gallery", title());
		// Going back to the pictures restores the title and shows the right button again, so the
		// video list can be reopened.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.titleRight).getVisibility());

		// Appending a suffix to every video URL makes both video thumbnails fail to load.
		for (GalleryVideo video : feed().getVideoList()) {
			video.setUrl(video.getUrl() + "-gone");
		}
		activity.findViewById(R.id.titleRight).performClick();
		// Both rows are built, so both thumbnail loads start before waiting on the background
		// work.
		videos.getAdapter().getView(0, null, videos);
		videos.getAdapter().getView(1, null, videos);
		awaitBackgroundWork();
		idle(0);
		// Counts the dialogs still showing; both loads fail, yet exactly one error may be left on
		// screen.
		int errors = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			errors += dialog.isShowing() ? 1 : 0;
		}
		assertEquals(1, errors);
	}
}
