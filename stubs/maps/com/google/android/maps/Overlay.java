/*
 * Stand-in for the Google Maps add-on library, which the device supplies to map apps and no
 * registry serves in working form. It holds only the members that the app calls; it draws no map.
 */
package com.google.android.maps;

import android.graphics.Canvas;

/** Something drawn over the map; this stand-in draws nothing. */
public abstract class Overlay {

	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		return false;
	}
}
