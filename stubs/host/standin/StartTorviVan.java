// The host's part of the start: what the device does when a person taps the app's icon. It starts
// the stand-in server (unless -Dstandin.off=true), creates TorviVanLauncher under Robolectric, lets
// the splash run its course, starts the activity that the launcher asked for, and saves a PNG of
// the screen reached (with any dialog on it) as target/torvivan-start.png.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ie.velvinor.torvivan.TorviVanLauncher;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTorviVan {

	@Test
	public void start() throws Exception {
		StandInServer server = Boolean.getBoolean("standin.off") ? null : StandInServer.start();
		try {
			Activity launcher = Robolectric.buildActivity(TorviVanLauncher.class).setup().get();
			Activity shown = launcher;
			if (runUntilStartedOrDialog(launcher)) {
				Intent next = shadowOf(launcher).getNextStartedActivity();
				shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().get();
				runUntilStartedOrDialog(shown);
			}
			System.out.println("Screen reached: " + shown.getClass().getSimpleName());
			printTexts(shown.getWindow().getDecorView());
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("Dialog:");
				printTexts(dialog.getWindow().getDecorView());
			}
			save(shown, dialog);
		} finally {
			if (server != null) {
				server.stop();
			}
		}
	}

	/** Runs the main looper (and the clock) until an activity is started or a dialog shows. */
	private static boolean runUntilStartedOrDialog(Activity activity) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (shadowOf(activity).peekNextStartedActivity() != null) {
				return true;
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (i > 30 && (dialog == null || !dialog.isShowing() || dialog instanceof android.app.AlertDialog)) {
				return false;
			}
			Thread.sleep(50);
		}
		return false;
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** Ends the animations that are under way, so that the picture shows the settled screen. */
	private static void settle(View view) {
		view.clearAnimation();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				settle(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void save(Activity activity, Dialog dialog) throws Exception {
		View screen = activity.getWindow().getDecorView();
		settle(screen);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		if (dialog != null && dialog.isShowing()) {
			View box = dialog.getWindow().getDecorView();
			canvas.translate((screen.getWidth() - box.getWidth()) / 2f, (screen.getHeight() - box.getHeight()) / 2f);
			box.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream("target/torvivan-start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/torvivan-start.png");
	}
}
