/*
 * Three public senders build a subject and body from string resources and feed values. Each then
 * passes them to sendEmail, which starts an ACTION_SEND intent of type text/plain. Only the hotel
 * e-mail fills in a recipient; the other two leave the address to the user.
 */
package ie.velvinor.torvivan.util;

import android.app.Activity;
import android.content.Intent;

import ie.velvinor.torvivan.R;
import ie.velvinor.torvivan.feeds.offer.ExclusiveOffer;
import ie.velvinor.torvivan.feeds.offer.OfferFeed;
import ie.velvinor.torvivan.model.OfferAndLocationModel;

/**
 * E-mails built from the feeds and the app's strings, handed to the device's mail app.
 */
public class EmailUtil {

	/**
	 * To the hotel, about the offer.
	 */
	public static void sendEmailNowEmail(Activity activity, OfferFeed offerFeed) {
		// A null offer throws a NullPointerException here, at the first getter call.
		ExclusiveOffer offer = offerFeed.getExclusiveOffer();
		sendEmail(activity, offer.getEmailAddress(),
				activity.getString(R.string.emailNowSubject, offer.getTitle()),
				activity.getString(R.string.emailNowBody, offer.getTitle(), offer.getCode()));
	}

	/**
	 * The offer, to a friend of the user's choice.
	 */
	public static void sendShareNowEmail(Activity activity, OfferFeed offerFeed) {
		ExclusiveOffer offer = offerFeed.getExclusiveOffer();
		// The recipient is null, so no address goes into the intent. The body also takes the
		// hotel's title from the feed's location.
		sendEmail(activity, null,
				activity.getString(R.string.shareNowEmailSubject, offer.getTitle()),
				activity.getString(R.string.shareNowEmail, offerFeed.getLocation().getTitle(), offer.getTitle(),
						offer.getMessage(), offer.getCode()));
	}

	/**
	 * A postcard of the gallery picture at imageUrl from the hotel; a picture without a title gets
	 * the alternate body. The offer model is the caller's; the hotel's name comes with it.
	 */
	public static void sendVirtualPostCard(Activity activity, String imageUrl, String imageTitle, String hotelName,
			OfferAndLocationModel offerAndLocationModel) {
		String body;
		// Both null and empty titles choose the alternate body, which uses only the hotel name and
		// the image URL.
		if (imageTitle == null || imageTitle.length() == 0) {
			body = activity.getString(R.string.virtualPostCardBodyAlternate, hotelName, imageUrl);
		} else {
			body = activity.getString(R.string.virtualPostCardBody, imageTitle, hotelName, imageUrl);
		}
		sendEmail(activity, null, activity.getString(R.string.virtualPostCardSubject, hotelName), body);
	}

	private static void sendEmail(Activity activity, String to, String subject, String body) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		// With a null recipient, EXTRA_EMAIL is left out entirely rather than set to an empty
		// list.
		if (to != null) {
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		}
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, body);
		// startActivity throws ActivityNotFoundException when no app handles the intent, and
		// nothing here catches it.
		activity.startActivity(emailIntent);
	}
}
