package ie.velvinor.torvivan;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ConnectionErrorTest extends TorviVanTestSupport {

	@Test
	public void everyScreenThatCantReachItsFeedShowsTheErrorAndOkClosesIt() throws Exception {
		stopServerNow();
		for (Class<? extends Activity> screen : List.of(PromotionActivity.class, OutAndAboutActivity.class, GalleryActivity.class,
				NewsActivity.class, InformationActivity.class)) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			runUntil(() -> shownAlert() != null);
			clickOk();
			assertTrue(screen.getSimpleName(), activity.isFinishing());
		}
	}
}
