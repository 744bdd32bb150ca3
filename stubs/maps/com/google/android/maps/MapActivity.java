/*
 * Stand-in for the Google Maps add-on library, which the device supplies to map apps and no
 * registry serves in working form. It holds only the members that the app calls; it draws no map.
 */
package com.google.android.maps;

import android.app.Activity;

/** An activity that shows a MapView. */
public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
