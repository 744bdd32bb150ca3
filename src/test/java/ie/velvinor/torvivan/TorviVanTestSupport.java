package ie.velvinor.torvivan;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import ie.velvinor.torvivan.activities.ActivityController;
import ie.velvinor.torvivan.model.GalleryModel;
import ie.velvinor.torvivan.model.InformationModel;
import ie.velvinor.torvivan.model.NewsModel;
import ie.velvinor.torvivan.model.OfferAndLocationModel;
import ie.velvinor.torvivan.model.OutAndAboutModel;
import ie.velvinor.torvivan.util.DrawableManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * Runs each test against a fresh stand-in server, with the app's static state as a new process
 * has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TorviVanTestSupport {

	protected StandInServer server;

	@Before
	public void startServerAndResetApp() throws Exception {
		server = StandInServer.start();
		for (Class<?> model : new Class<?>[] { OfferAndLocationModel.class, OutAndAboutModel.class, GalleryModel.class,
				NewsModel.class, InformationModel.class }) {
			setStatic(model, "currentFeed", null);
		}
		setStatic(ActivityController.class, "currentActivity", null);
		setStatic(DrawableManager.class, "instance", null);
		setStatic(OutAndAboutActivity.class, "askForLocation", true);
		setStatic(OutAndAboutActivity.class, "allowLocation", false);
		setStatic(OutAndAboutActivity.class, "isHdpiDevice", false);
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	protected void stopServerNow() {
		server.stop();
		server = null;
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	protected static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * Runs the main looper, its clock and the background work until the condition holds, for 30 s
	 * at most.
	 */
	protected static void runUntil(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			idle(100);
			Thread.sleep(20);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("condition not reached");
		}
	}

	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The showing alert that is not a progress dialog, or null. */
	protected static AlertDialog shownAlert() {
		for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
			Dialog dialog = ShadowDialog.getShownDialogs().get(i);
			if (dialog.isShowing() && dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	protected static void clickAlertButton(int which) {
		AlertDialog alert = shownAlert();
		assertNotNull("an alert shows", alert);
		alert.getButton(which).performClick();
		idle(0);
	}

	protected static void clickOk() {
		clickAlertButton(DialogInterface.BUTTON_POSITIVE);
	}
}
