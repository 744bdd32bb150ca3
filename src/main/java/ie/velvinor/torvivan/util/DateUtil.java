/*
 * Turns feed date strings into the device's short date form, or returns them unchanged.
 */
package ie.velvinor.torvivan.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Dates of the feeds, written as yyyy-MM-dd HH:mm.
 */
public class DateUtil {

	public static final String FEED_DATE_FORMAT = "yyyy-MM-dd HH:mm";

	/**
	 * Shows a feed date in the device's own date format; a date that can't be read is shown as
	 * the feed gives it.
	 */
	public static String localizeDate(String date, Context context) {
		try {
			// Locale.US keeps parsing independent of the device's locale. The hours and minutes
			// are parsed but dropped from the output. A null or malformed date throws inside the
			// try, so the input itself is returned, null included.
			return DateFormat.getDateFormat(context).format(new SimpleDateFormat(FEED_DATE_FORMAT, Locale.US).parse(date));
		} catch (Exception e) {
			return date;
		}
	}
}
