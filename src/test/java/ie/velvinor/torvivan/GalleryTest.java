package ie.velvinor.torvivan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import ie.velvinor.torvivan.model.GalleryModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

public class GalleryTest extends TorviVanTestSupport {

	private static final String BASE = "http://images.feeds.example/93/gallery/";

	private GalleryActivity activity;
	private Gallery gallery;

	private void openGallery() throws Exception {
		activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
		gallery = (Gallery) activity.findViewById(R.id.galleryLayout);
		runUntil(() -> gallery.getAdapter() != null);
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
		assertArrayEquals(new String[] { BASE + "thumb1.png", BASE + "thumb2.png", BASE + "thumb3.png", BASE + "thumb4.png" },
				(String[]) field(gallery.getAdapter(), "mImageDrawables"));
		assertTrue(server.requests().contains("images.feeds.example/93/gallery/pic1.png"));
		Drawable first = shownPicture();
		assertNotNull(first);

		gallery.performItemClick(null, 2, 2);
		runUntil(() -> shownPicture() != first);
		assertTrue(server.requests().contains("images.feeds.example/93/gallery/pic3.png"));

		GalleryModel.createGalleryModel().getFeedData().getGalleryImageList().get(3).setPicture("missing.png");
		gallery.performItemClick(null, 3, 3);
		runUntil(() -> shownAlert() != null);
		clickOk();
		assertTrue(activity.isFinishing());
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
		assertEquals("Lobby at TorviVan Hotel: " + BASE + "pic1.png", postcard.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(activity).clickMenuItem(R.id.galleryMenuInformationOption);
		Dialog information = ShadowDialog.getLatestDialog();
		assertEquals("Lobby", shadowOf(information).getTitle().toString());
		assertEquals("The lobby and reception desk.",
				((TextView) information.findViewById(R.id.galleryImageInfoText)).getText().toString());

		GalleryModel.createGalleryModel().getFeedData().getGalleryImageList().get(0).setTitle("");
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
		View row = videos.getAdapter().getView(1, null, videos);
		assertEquals("Around the Hotel", ((TextView) row.findViewById(R.id.videoTitle)).getText().toString());
		assertEquals("The streets and the river near the hotel.", ((TextView) row.findViewById(R.id.videoSummary)).getText().toString());
		assertTrue(server.requests().contains("img.youtube.com/vi/tvCityWalk2/default.jpg"));
		assertNotNull(((ImageView) row.findViewById(R.id.videoClipImg)).getDrawable());
		row.findViewById(R.id.videoClipImg).performClick();
		assertEquals("http://www.youtube.com/watch?v=tvCityWalk2", shadowOf(activity).getNextStartedActivity().getDataString());

		activity.findViewById(R.id.titleLeft).performClick();
		assertEquals(0, flipper.getDisplayedChild());
		assertEquals("Gallery", title());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.titleRight).getVisibility());
	}
}
