/*
 * Builds a video's image address by filling the video id taken from its URL, and an image name,
 * into a format string.
 */
package ie.velvinor.torvivan.util;

import android.net.Uri;

/**
 * YouTube's still images of a video.
 */
public class YouTubeHelper {

	private static final String THUMBNAIL_URL = "http://img.youtube.com/vi/%1$s/%2$s.jpg";

	/**
	 * The video id is the v parameter of a watch URL, otherwise the last path segment (as in
	 * youtu.be/ID or /embed/ID); size names the image, e.g. "default".
	 */
	public static String getThumbNailUrl(String videoUrl, String size) {
		Uri uri = Uri.parse(videoUrl);
		String videoId = uri.getQueryParameter("v");
		if (videoId == null) {
			videoId = uri.getLastPathSegment();
		}
		// A URL with neither a v parameter nor a path gives a null id, which is formatted as the
		// text null.
		return String.format(THUMBNAIL_URL, videoId, size);
	}
}
