/*
 * Holds a string resource id, not the interpolation time itself; the time has to be looked up
 * through the app resources.
 */
package ie.velvinor.torvivan.config;

import ie.velvinor.torvivan.R;

public class Config {
	
	public static int INTERPOLATION_TIME = R.string.interpolationTime;
}
