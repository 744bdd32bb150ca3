/*
 * Base for the app's Robolectric tests. Before each test it starts a StandInServer, makes
 * DEVICE_NETWORK the JVM's default ProxySelector and clears, by reflection, the static fields that
 * the models, ActivityController, DrawableManager and OutAndAboutActivity hold. After each test it
 * restores the JVM selector, releases any held connections and stops the server. DEVICE_NETWORK
 * reads the shared static knobs failingConnections and slowNetwork, which tests set to imitate a
 * flaky or slow network. The helpers drive the main looper and the AsyncTask pool: offMainThread
 * for direct network calls, runUntil, idle and awaitBackgroundWork for screens, and shownAlert and
 * clickAlertButton for dialogs.
 */
package ie.velvinor.torvivan;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;

import ie.velvinor.torvivan.activities.ActivityController;
import ie.velvinor.torvivan.model.GalleryModel;
import ie.velvinor.torvivan.model.InformationModel;
import ie.velvinor.torvivan.model.NewsModel;
import ie.velvinor.torvivan.model.OfferAndLocationModel;
import ie.velvinor.torvivan.model.OutAndAboutModel;
import ie.velvinor.torvivan.util.DrawableManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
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

	/**
	 * Null after stopServerNow, which is why stopServer checks it before stopping.
	 */
	protected StandInServer server;

	/**
	 * Read when the class loads, before any test replaces the default, so it holds the JVM's own
	 * selector. DEVICE_NETWORK delegates to it and stopServer puts it back.
	 */
	private static final ProxySelector JVM_PROXY = ProxySelector.getDefault();

	/** Connections still to fail, as a network that drops out for a moment does. */
	protected static int failingConnections;

	/** While set, connections wait for it to count down, as on a slow network. */
	protected static volatile CountDownLatch slowNetwork;

	/**
	 * The JVM's proxy settings, which lead to the stand-in, on a device's terms: a connection from
	 * the main thread is refused, as Android refuses network on the UI thread.
	 */
	private static final ProxySelector DEVICE_NETWORK = new ProxySelector() {
		@Override
		public List<Proxy> select(URI uri) {
			// This is checked first, so a main-thread call fails at once even while slowNetwork is
			// set, instead of blocking the looper that the test drives.
			if (Looper.getMainLooper().isCurrentThread()) {
				throw new IllegalStateException("network on the main thread: " + uri);
			}
			// The volatile field is read once into a local, since a test may clear or replace it
			// meanwhile. An interrupt ends the wait early and sets the thread's interrupt flag
			// again for the caller.
			CountDownLatch slow = slowNetwork;
			if (slow != null) {
				try {
					slow.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			// The lock makes concurrent connections each consume exactly one failure: with
			// failingConnections at 2, the next two connections fail and the third goes through.
			synchronized (DEVICE_NETWORK) {
				if (failingConnections > 0) {
					failingConnections--;
					// select declares no checked exception, so the ConnectException travels
					// wrapped in an UncheckedIOException.
					throw new UncheckedIOException(new ConnectException("network dropped: " + uri));
				}
			}
			return JVM_PROXY.select(uri);
		}

		@Override
		public void connectFailed(URI uri, SocketAddress address, IOException e) {
			JVM_PROXY.connectFailed(uri, address, e);
		}
	};

	@Before
	public void startServerAndResetApp() throws Exception {
		server = StandInServer.start();
		// These knobs are static, so each test starts with a working, fast network, whatever the
		// last test left behind.
		failingConnections = 0;
		slowNetwork = null;
		ProxySelector.setDefault(DEVICE_NETWORK);
		for (Class<?> model : new Class<?>[] { OfferAndLocationModel.class, OutAndAboutModel.class, GalleryModel.class,
				NewsModel.class, InformationModel.class }) {
			// Clearing currentFeed leaves each model with no feed, as in a new process.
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
		// The JVM selector is restored first, so nothing after this test meets the main-thread and
		// failure rules.
		ProxySelector.setDefault(JVM_PROXY);
		// Counting down releases any background thread still waiting in select, so that it is not
		// left blocked past the test.
		if (slowNetwork != null) {
			slowNetwork.countDown();
		}
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Stops the server in the middle of a test. Nulling the field keeps stopServer from stopping
	 * the server a second time.
	 */
	protected void stopServerNow() {
		server.stop();
		server = null;
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		// Works only on static fields, since the target passed to set is null. A name that is not
		// declared on type gives NoSuchFieldException.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	protected static Object field(Object owner, String name) throws Exception {
		// Looks only at fields declared on the object's own class, not at inherited ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Runs work that reaches the network on a thread of its own, and hands back its result. */
	protected static <T> T offMainThread(Callable<T> work) throws Exception {
		FutureTask<T> task = new FutureTask<T>(work);
		// A thread of its own, not the main looper's, so DEVICE_NETWORK lets its connections
		// through. task.get blocks the test until the work ends.
		new Thread(task).start();
		try {
			return task.get();
		} catch (ExecutionException e) {
			// The cause is unwrapped so that tests catch the work's own exception, such as an
			// IOException or a JSONException, as if they had made the call directly. Errors such
			// as AssertionError pass through unchanged.
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw (Exception) e.getCause();
		}
	}

	/**
	 * Runs the main looper, its clock and the background work until the condition holds, for 30 s
	 * at most.
	 */
	protected static void runUntil(BooleanSupplier condition) throws InterruptedException {
		// Each round moves the looper's clock 100 ms ahead and sleeps 20 ms of real time so that
		// background threads progress. The condition is checked once more after the deadline, so a
		// success that comes late still passes.
		long deadline = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			idle(100);
			Thread.sleep(20);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("condition not reached");
		}
	}

	/**
	 * Leaves the screen as Back does while slowNetwork holds its loads back, then lets them end and
	 * runs what they hand to the main looper.
	 */
	protected static void leaveWhileTheNetworkHolds(org.robolectric.android.controller.ActivityController<?> controller)
			throws InterruptedException {
		// finish comes first, so the activity is marked as finishing, as Back would leave it. The
		// lifecycle then runs through destroy before the loads are released.
		controller.get().finish();
		controller.pause().stop().destroy();
		// slowNetwork must have been set by the test; if it is null, this line throws
		// NullPointerException.
		slowNetwork.countDown();
		awaitBackgroundWork();
		// A duration of 0 runs only what is already due on the main looper, without moving its
		// clock.
		idle(0);
	}

	/** Waits, for 30 s at most, until the app's background tasks have ended, leaving the main looper be. */
	protected static void awaitBackgroundWork() throws InterruptedException {
		// The cast relies on AsyncTask's default pool being a ThreadPoolExecutor. The wait ends
		// once every submitted task has completed, or after 30 s, and on timeout it returns
		// without error, unlike runUntil.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long deadline = System.currentTimeMillis() + 30000;
		while (pool.getCompletedTaskCount() != pool.getTaskCount() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
	}

	protected static void idle(long millis) {
		// Moves the main looper's clock ahead by millis and runs every task that falls due
		// meanwhile.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The showing alert that is not a progress dialog, or null. */
	protected static AlertDialog shownAlert() {
		// Scanned from the newest shown dialog back, so the latest visible alert wins over older
		// ones that still show.
		for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
			Dialog dialog = ShadowDialog.getShownDialogs().get(i);
			// ProgressDialog extends AlertDialog, which is why it has to be excluded here.
			if (dialog.isShowing() && dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	protected static void clickAlertButton(int which) {
		AlertDialog alert = shownAlert();
		assertNotNull("an alert shows", alert);
		// which is a DialogInterface button constant such as BUTTON_POSITIVE. The idle(0) that
		// follows runs whatever the click posts to the looper.
		alert.getButton(which).performClick();
		idle(0);
	}

	protected static void clickOk() {
		clickAlertButton(DialogInterface.BUTTON_POSITIVE);
	}
}
