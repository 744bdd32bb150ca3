/*
 * Stand-in for the Google Maps add-on library, which the device supplies to map apps and no
 * registry serves in working form. It holds only the members that the app calls; it draws no map.
 */
package com.google.android.maps;

/** Moves and zooms its MapView; this stand-in records the centre and span that it is given. */
public class MapController {

	GeoPoint center;
	int latitudeSpan;
	int longitudeSpan;

	MapController() {
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	/**
	 * The span is kept exactly as given. The library instead zooms to the nearest zoom level, so
	 * the spans it reports afterwards are only close to these.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		latitudeSpan = latSpanE6;
		longitudeSpan = lonSpanE6;
	}
}
