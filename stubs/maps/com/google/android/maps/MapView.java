/*
 * Stand-in for the Google Maps add-on library, which the device supplies to map apps and no
 * registry serves in working form. It holds only the members that the app calls; it draws no map.
 */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** The map: holds its overlays, its controller and child views such as balloons. */
public class MapView extends FrameLayout {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	/** No zoom controls are drawn here. */
	public void setBuiltInZoomControls(boolean on) {
	}

	/**
	 * Null until animateTo is called, and the spans stay 0 until zoomToSpan is called, unlike the
	 * library's map, which always reports its visible centre and span.
	 */
	public GeoPoint getMapCenter() {
		return controller.center;
	}

	public int getLatitudeSpan() {
		return controller.latitudeSpan;
	}

	public int getLongitudeSpan() {
		return controller.longitudeSpan;
	}
}
