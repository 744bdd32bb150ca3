/*
 * Hook that each base screen calls from onCreate to build its content.
 */
package ie.velvinor.torvivan.activities;

import android.os.Bundle;

public interface ITorviVanActivity {

	public void createActivity(Bundle savedInstanceState);
}
