/*
 * A single, shared image cache. All four public fetches call one private fetch with different
 * cache, scale and width settings. When allowed, fetch returns the drawable already cached for the
 * URL. Otherwise it reads the model's stream, decodes and resizes the image, and stores the result
 * under the URL, replacing any earlier entry. The map is synchronized, but two threads can still
 * decode the same URL at once, and the last put wins.
 */
package ie.velvinor.torvivan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import ie.velvinor.torvivan.model.TorviVanModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches images through a model's getResourceAsStream and keeps each one by its URL. The scaled
 * fetches size an image for the display's density; thumbnails are narrowed to a quarter of the
 * display's width at most.
 */
public class DrawableManager {

	private static final int THUMBNAILS_ACROSS = 4;

	private static DrawableManager instance;

	/**
	 * Entries are never removed, so every fetched image stays in memory for as long as the
	 * instance lives.
	 */
	private final Map<String, Drawable> drawableMap = Collections.synchronizedMap(new HashMap<String, Drawable>());

	private DrawableManager() {

	}

	public static synchronized DrawableManager getInstance() {
		if (instance == null) {
			instance = new DrawableManager();
		}
		return instance;
	}

	public Drawable fetchDrawable(String url, TorviVanModel model) throws Exception {
		// A scale of 1 and no width limit, so the image keeps its decoded size. The cache is
		// always consulted first.
		return fetch(url, model, true, 1f, 0);
	}

	public Drawable fetchAndScaleDrawable(String url, TorviVanModel model, DisplayMetrics metrics, boolean loadFromCache) throws Exception {
		return fetch(url, model, loadFromCache, metrics.density, 0);
	}

	public Drawable fetchThumbnailDrawable(String url, TorviVanModel model, DisplayMetrics metrics) throws Exception {
		// The width limit is a quarter of the display width, with integer division dropping any
		// remainder. For example, a 1080-pixel-wide display gives a limit of 270.
		return fetch(url, model, true, 1f, metrics.widthPixels / THUMBNAILS_ACROSS);
	}

	public Drawable fetchAndScaleThumbnailDrawable(String url, TorviVanModel model, DisplayMetrics metrics, boolean loadFromCache) throws Exception {
		return fetch(url, model, loadFromCache, metrics.density, metrics.widthPixels / THUMBNAILS_ACROSS);
	}

	/**
	 * Scales the image by scale, then narrows it to maxWidth (when above 0) keeping its shape. A
	 * stream that holds no image throws.
	 */
	private Drawable fetch(String url, TorviVanModel model, boolean loadFromCache, float scale, int maxWidth) throws Exception {
		Drawable drawable = loadFromCache ? drawableMap.get(url) : null;
		if (drawable == null) {
			InputStream stream = model.getResourceAsStream(url);
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(stream);
			} finally {
				// The stream is closed even when decoding throws.
				stream.close();
			}
			if (bitmap == null) {
				throw new IOException("No image at " + url);
			}
			int width = Math.round(bitmap.getWidth() * scale);
			int height = Math.round(bitmap.getHeight() * scale);
			if (maxWidth > 0 && width > maxWidth) {
				// Height is reduced in the same ratio before width is changed, using integer
				// arithmetic. For example, a 600x400 image with a maxWidth of 270 becomes 270x180.
				height = height * maxWidth / width;
				width = maxWidth;
			}
			// The image is rescaled only when a side actually changed. Math.max keeps each side at
			// least 1 pixel, because a tiny scaled image can round down to 0.
			if (width != bitmap.getWidth() || height != bitmap.getHeight()) {
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(width, 1), Math.max(height, 1), true);
			}
			drawable = new BitmapDrawable(bitmap);
			drawableMap.put(url, drawable);
		}
		return drawable;
	}
}
