/*
 * Compares two Android location fixes by age, accuracy and provider to decide whether the new one
 * should replace the current best.
 */
package ie.velvinor.torvivan.util;

import android.location.Location;

/**
 * Chooses between location fixes.
 */
public class LocationUtility {

	private static final int TWO_MINUTES = 1000 * 60 * 2;

	private static final int SIGNIFICANT_ACCURACY_LOSS = 200;

	/**
	 * A fix is better than the current best when there is none, when it is more than two minutes
	 * newer, or, within two minutes, when it is more accurate, newer and no less accurate, or
	 * newer, from the same provider and not much less accurate.
	 */
	public static boolean isBetterLocation(Location location, Location currentBestLocation) {
		if (currentBestLocation == null) {
			return true;
		}

		long timeDelta = location.getTime() - currentBestLocation.getTime();
		boolean isNewer = timeDelta > 0;
		// Beyond two minutes in either direction, age alone decides. For example, a fix that is
		// 150000 ms newer wins whatever its accuracy.
		if (timeDelta > TWO_MINUTES) {
			return true;
		} else if (timeDelta < -TWO_MINUTES) {
			return false;
		}

		// Accuracy is a radius in metres, so a negative delta means the new fix is more accurate.
		float accuracyDelta = location.getAccuracy() - currentBestLocation.getAccuracy();
		boolean isSameProvider = location.getProvider() == null ? currentBestLocation.getProvider() == null
				: location.getProvider().equals(currentBestLocation.getProvider());

		if (accuracyDelta < 0) {
			return true;
		} else if (isNewer && accuracyDelta == 0) {
			return true;
		}
		// For example, a newer fix from the same provider that is 150 worse passes, while one that
		// is 250 worse fails.
		return isNewer && isSameProvider && accuracyDelta <= SIGNIFICANT_ACCURACY_LOSS;
	}
}
