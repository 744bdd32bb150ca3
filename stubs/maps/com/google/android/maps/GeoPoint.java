/*
 * Stand-in for the Google Maps add-on library, which the device supplies to map apps and no
 * registry serves in working form. It holds only the members that the app calls; it draws no map.
 */
package com.google.android.maps;

/** A point in microdegrees. */
public class GeoPoint {

	/**
	 * This stub has no equals or hashCode, unlike the library's GeoPoint, which compares points by
	 * their coordinates.
	 */
	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}
