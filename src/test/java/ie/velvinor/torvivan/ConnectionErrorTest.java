/*
 * Robolectric tests that call stopServerNow and then check each screen's handling of a failed
 * feed. A screen that stays open must show an alert that OK closes. A screen left while its
 * request is held must show no alert afterwards.
 */
package ie.velvinor.torvivan;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ConnectionErrorTest extends TorviVanTestSupport {

	@Test
	public void everyScreenThatCantReachItsFeedShowsTheErrorAndOkClosesIt() throws Exception {
		stopServerNow();
		for (Class<? extends Activity> screen : List.of(PromotionActivity.class, OutAndAboutActivity.class, GalleryActivity.class,
				NewsActivity.class, InformationActivity.class)) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			// runUntil keeps going until shownAlert returns an alert. Only then is clickOk called
			// and the activity expected to be finishing.
			runUntil(() -> shownAlert() != null);
			clickOk();
			assertTrue(screen.getSimpleName(), activity.isFinishing());
		}
	}

	@Test
	public void aScreenLeftWhileItsFeedFailsShowsNoErrorAfterwards() throws Exception {
		stopServerNow();
		for (Class<? extends Activity> screen : List.of(TorviVanLauncher.class, PromotionActivity.class, OutAndAboutActivity.class,
				GalleryActivity.class, NewsActivity.class, InformationActivity.class)) {
			// A fresh latch is made on each round, because a CountDownLatch cannot be reset once
			// it reaches zero.
			slowNetwork = new CountDownLatch(1);
			leaveWhileTheNetworkHolds(Robolectric.buildActivity(screen).setup());
			assertNull(screen.getSimpleName(), shownAlert());
		}
	}
}
