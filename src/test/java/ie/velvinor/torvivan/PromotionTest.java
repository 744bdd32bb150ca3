/*
 * Tests the promotion screen, whose offer, code and contact details come from the offer feed. A
 * tap on the card flips it to the back side, showing the code and the call, e-mail, share and book
 * buttons, and a second tap flips it back. Each check after a tap assumes that the 2000 ms passed
 * to idle covers the flip. The booking, call and sharing tests change the shared feed and then
 * read the intent started by each button.
 */
package ie.velvinor.torvivan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import ie.velvinor.torvivan.feeds.offer.BookingEngine;
import ie.velvinor.torvivan.feeds.offer.OfferFeed;
import ie.velvinor.torvivan.model.OfferAndLocationModel;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PromotionTest extends TorviVanTestSupport {

	/**
	 * The promo code the test feed supplies; it must show on the card's back and go into the
	 * booking URL and the messages.
	 */
	private static final String CODE = "TORVI93";
	private static final int[] BACK_SIDE_BUTTONS = { R.id.callBtn, R.id.emailBtn, R.id.shareNowButton, R.id.bookNowBtn };

	private PromotionActivity activity;

	private PromotionActivity openPromotion() throws Exception {
		activity = Robolectric.buildActivity(PromotionActivity.class).setup().get();
		// The code panel gets its front-side prompt only after the offer has loaded, which makes
		// it a sign of readiness.
		runUntil(() -> text(R.id.codePanel).length() > 0);
		return activity;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	private void tapCard() throws Exception {
		activity.findViewById(R.id.giftImageFront).performClick();
		idle(2000);
	}

	private Intent click(int id) {
		activity.findViewById(id).performClick();
		idle(0);
		// Returns null when the button showed a dialog instead of starting an activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void offerComesFromTheFeedAndTheCardFlipsToItsCodeAndBack() throws Exception {
		openPromotion();
		assertEquals("Tap the card to reveal your code", text(R.id.codePanel));
		assertTrue(text(R.id.status_text).startsWith("Stay two nights"));
		assertTrue(server.requests().contains("images.feeds.example/93/card.png"));
		assertTrue(server.requests().contains("images.feeds.example/93/banner.png"));
		assertNotNull(((ImageView) activity.findViewById(R.id.giftImageFront)).getDrawable());
		assertNotNull(((ImageView) activity.findViewById(R.id.promotionBanner)).getDrawable());
		// On the front side the contact buttons stay hidden.
		assertEquals(View.GONE, visibility(R.id.callBtn));

		tapCard();
		assertEquals(CODE, text(R.id.codePanel));
		assertEquals(View.GONE, visibility(R.id.giftImageFront));
		assertEquals(View.VISIBLE, visibility(R.id.giftImageBack));
		assertEquals(View.GONE, visibility(R.id.status_text));
		for (int button : BACK_SIDE_BUTTONS) {
			assertEquals(View.VISIBLE, visibility(button));
		}

		tapCard();
		assertEquals("Tap the card to reveal your code", text(R.id.codePanel));
		assertEquals(View.VISIBLE, visibility(R.id.giftImageFront));
		assertEquals(View.GONE, visibility(R.id.giftImageBack));
		assertEquals(View.VISIBLE, visibility(R.id.status_text));
		for (int button : BACK_SIDE_BUTTONS) {
			// After flipping back, the buttons end their animation fully transparent.
			assertEquals(0f, alphaHeldAfterAnimation(button), 0f);
		}

		tapCard();
		assertEquals(CODE, text(R.id.codePanel));
		for (int button : BACK_SIDE_BUTTONS) {
			// Flipping to the back a second time brings the buttons back to full opacity.
			assertEquals(1f, alphaHeldAfterAnimation(button), 0f);
		}
	}

	/** The alpha that the view is drawn with once its animation, if any, is long over. */
	private float alphaHeldAfterAnimation(int id) {
		// A view with no animation draws with its own alpha alone.
		View view = activity.findViewById(id);
		Animation animation = view.getAnimation();
		if (animation == null) {
			return view.getAlpha();
		}
		Transformation transformation = new Transformation();
		long now = AnimationUtils.currentAnimationTimeMillis();
		// The first call anchors the animation's start at now; the second samples it 10 seconds
		// later, long past its end.
		animation.getTransformation(now, transformation);
		animation.getTransformation(now + 10_000, transformation);
		return view.getAlpha() * transformation.getAlpha();
	}

	@Test
	public void aCardTappedAfterTheOfferFailedToLoadStaysOnItsFront() throws Exception {
		// With the server down the offer never loads, so the card has no back side to show.
		stopServerNow();
		activity = Robolectric.buildActivity(PromotionActivity.class).setup().get();
		runUntil(() -> shownAlert() != null);
		shownAlert().cancel();
		idle(0);

		tapCard();
		// The card stays on its front with the buttons hidden, and the screen stays open after the
		// alert is cancelled.
		assertEquals(View.VISIBLE, visibility(R.id.giftImageFront));
		assertEquals(View.GONE, visibility(R.id.callBtn));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void withoutABookingUrlBookNowStaysHidden() throws Exception {
		OfferFeed feed = offMainThread(() -> OfferAndLocationModel.createOfferAndLocationModel().getFeedData());
		// An empty booking URL hides only the book button; sharing still works.
		feed.getBookingEngine().setUrl("");
		openPromotion();
		tapCard();
		assertEquals(View.GONE, visibility(R.id.bookNowBtn));
		assertEquals(View.VISIBLE, visibility(R.id.shareNowButton));
	}

	@Test
	public void bookNowOpensTheBookingUrlWithHotelAndPromoCode() throws Exception {
		openPromotion();
		tapCard();
		// The URL carries the hotel parameter and the coupon parameter, with the code as its
		// value.
		assertEquals("http://booking.feeds.example/book?hotel=93&promo=" + CODE, click(R.id.bookNowBtn).getDataString());

		BookingEngine engine = offMainThread(() -> OfferAndLocationModel.createOfferAndLocationModel().getFeedData()).getBookingEngine();
		// With NA as the hotel parameter name, the hotel part is left out of the URL.
		engine.setHotelIdentifierParam("NA");
		assertEquals("http://booking.feeds.example/book?promo=" + CODE, click(R.id.bookNowBtn).getDataString());

		// no coupon parameter: the reminder shows the code first, its OK opens the URL
		engine.setHotelIdentifierParam("hotel");
		engine.setCouponCodeParam("");
		// No intent is started yet, because the reminder dialog comes first.
		assertNull(click(R.id.bookNowBtn));
		TextView message = (TextView) shownAlert().findViewById(android.R.id.message);
		assertTrue(message.getText().toString().contains(CODE));
		clickOk();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://booking.feeds.example/book?hotel=93", browser.getDataString());
	}

	@Test
	public void callDialsTheOffersPhoneNumber() throws Exception {
		openPromotion();
		tapCard();
		Intent call = click(R.id.callBtn);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number is used as given in the feed, spaces included, after the tel: scheme.
		assertEquals("tel:+353 1 670 0093", call.getDataString());
	}

	@Test
	public void emailNowWritesToTheHotelAndShareNowToAFriend() throws Exception {
		openPromotion();
		tapCard();
		Intent email = click(R.id.emailBtn);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		// E-mail goes to the hotel's reservations address, while sharing sets no recipient and
		// leaves that to the user.
		assertArrayEquals(new String[] { "reservations@torvivanhotel.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Winter Escape: 20% off two nights", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(CODE));

		Intent share = click(R.id.shareNowButton);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertNull(share.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The shared subject adds an Offer prefix to the offer title, and the body opens with the
		// hotel name.
		assertEquals("Offer: Winter Escape: 20% off two nights", share.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body.startsWith("TorviVan Hotel has an offer for you"));
		assertTrue(body.contains("Stay two nights") && body.contains(CODE));
	}
}
