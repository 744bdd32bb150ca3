/*
 * Walks the footer around a full circle of screens, starting on the promotion screen and building
 * each next screen from the intent its footer click started. TOGGLES and SCREENS are parallel
 * arrays: index i in each names one footer toggle and the screen it opens, and assertOnlyChecked
 * depends on that pairing.
 */
package ie.velvinor.torvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FooterTest extends TorviVanTestSupport {

	private static final int[] TOGGLES = { R.id.footerPromotion, R.id.footerLocation, R.id.footerGallery, R.id.footerNews,
			R.id.footerInfo };

	private static final Class<?>[] SCREENS = { PromotionActivity.class, OutAndAboutActivity.class, GalleryActivity.class,
			NewsActivity.class, InformationActivity.class };

	private static void assertOnlyChecked(Activity screen, int index) {
		for (int i = 0; i < TOGGLES.length; i++) {
			assertEquals(screen.getClass().getSimpleName() + " toggle " + i, i == index,
					((ToggleButton) screen.findViewById(TOGGLES[i])).isChecked());
		}
	}

	@Test
	public void eachScreensFooterOpensTheNextScreenAndChecksOnlyItsOwnToggle() throws Exception {
		Activity screen = Robolectric.buildActivity(PromotionActivity.class).setup().get();
		for (int i = 0; i < SCREENS.length; i++) {
			assertOnlyChecked(screen, i);

			// Tapping the toggle of the screen already shown must start nothing and must leave
			// that toggle the only one checked.
			screen.findViewById(TOGGLES[i]).performClick();
			assertNull(shadowOf(screen).getNextStartedActivity());
			assertOnlyChecked(screen, i);

			// Wraps around, so on the last screen, index 4, the next index is (4 + 1) % 5 = 0 and
			// the footer reopens the promotion screen, which the check after the loop covers.
			int next = (i + 1) % SCREENS.length;
			screen.findViewById(TOGGLES[next]).performClick();
			Intent intent = shadowOf(screen).getNextStartedActivity();
			assertEquals(SCREENS[next].getName(), intent.getComponent().getClassName());
			// The next screen is built from the captured intent itself, so each step runs on the
			// screen that the footer really asked for.
			screen = Robolectric.buildActivity(SCREENS[next].asSubclass(Activity.class), intent).setup().get();
		}
		assertOnlyChecked(screen, 0);
	}
}
