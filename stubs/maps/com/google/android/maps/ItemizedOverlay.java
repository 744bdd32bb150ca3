/*
 * Stand-in for the Google Maps add-on library, which the device supplies to map apps and no
 * registry serves in working form. It holds only the members that the app calls; it draws no map.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * An overlay of marked items. populate() reads the items from size() and createItem(int); a tap
 * on the point of an item reaches onTap(index).
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final List<Item> items = new ArrayList<Item>();

	/**
	 * The default marker is dropped here, unlike the library, which keeps it and draws it for
	 * items that have no marker of their own.
	 */
	public ItemizedOverlay(Drawable defaultMarker) {
	}

	/** Puts the marker's bounds around its centre. */
	protected static Drawable boundCenter(Drawable marker) {
		int halfWidth = marker.getIntrinsicWidth() / 2;
		int halfHeight = marker.getIntrinsicHeight() / 2;
		marker.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	public final Item getItem(int position) {
		return items.get(position);
	}

	/** A tap at a point: the first item at exactly that point gets onTap(index). */
	public boolean onTap(GeoPoint point, MapView mapView) {
		for (int i = 0; i < items.size(); i++) {
			GeoPoint itemPoint = items.get(i).getPoint();
			if (itemPoint.getLatitudeE6() == point.getLatitudeE6() && itemPoint.getLongitudeE6() == point.getLongitudeE6()) {
				return onTap(i);
			}
		}
		return false;
	}

	protected boolean onTap(int index) {
		return false;
	}
}
