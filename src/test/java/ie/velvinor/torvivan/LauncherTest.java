/*
 * Drives the splash launcher through a successful start, one dropped connection and a server that
 * cannot be reached. In every case the launcher either starts the promotion screen or shows an
 * error whose OK closes it.
 */
package ie.velvinor.torvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LauncherTest extends TorviVanTestSupport {

	@Test
	public void splashLoadsTheOfferThenStartsPromotionAndFinishesWhenResumed() throws Exception {
		long start = SystemClock.uptimeMillis();
		ActivityController<TorviVanLauncher> controller = Robolectric.buildActivity(TorviVanLauncher.class).setup();
		TorviVanLauncher launcher = controller.get();
		assertEquals(View.VISIBLE, launcher.findViewById(R.id.Splash).getVisibility());

		// Peeks so the started intent stays queued for the getNextStartedActivity call on the next
		// line.
		runUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(PromotionActivity.class.getName(), next.getComponent().getClassName());
		// The splash must have stayed up for at least 2000 ms of uptime before the promotion
		// screen starts.
		assertTrue(SystemClock.uptimeMillis() - start >= 2000);
		assertTrue(server.requests().contains("feeds.example/iDOTD/hotel.promo?id=93"));

		// Coming back to the launcher after it has started the promotion screen finishes it.
		controller.pause().resume();
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void aFirstLoadThatDropsIsRetriedAndPromotionStillStarts() throws Exception {
		// Only the first connection fails; no alert and a normal start show that one retry is
		// enough.
		failingConnections = 1;
		TorviVanLauncher launcher = Robolectric.buildActivity(TorviVanLauncher.class).setup().get();

		// Waits for either outcome, so the test ends with a clear failure rather than hanging if
		// the retry does not happen.
		runUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null || shownAlert() != null);
		assertNull(shownAlert());
		assertEquals(PromotionActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unreachableServerShowsTheConnectionErrorAndOkClosesTheLauncher() throws Exception {
		stopServerNow();
		TorviVanLauncher launcher = Robolectric.buildActivity(TorviVanLauncher.class).setup().get();

		runUntil(() -> shownAlert() != null);
		assertNull(shadowOf(launcher).getNextStartedActivity());
		clickOk();
		assertTrue(launcher.isFinishing());
	}
}
