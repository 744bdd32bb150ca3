/*
 * Listens for the end of the first half of a flip, then hides one of the two views, shows the
 * other and turns it flat with a Flip3dAnimation. The second half runs for as long as the first
 * half did. The work is posted to image1's message queue instead of being done inside the
 * callback. The view sizes used as the pivot are also read at that later point.
 */
package ie.velvinor.torvivan.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

/**
 * When the first half of a flip ends (the view edge-on at 90 degrees), swaps the shown side and
 * turns the other side on to flat, in the same time.
 */
public class DisplayNextView implements Animation.AnimationListener {

	private final boolean isFirstImage;
	private final View image1;
	private final View image2;

	/**
	 * isFirstImage: image1 was showing and image2 comes next; otherwise the reverse.
	 */
	public DisplayNextView(boolean isFirstImage, View image1, View image2) {
		this.isFirstImage = isFirstImage;
		this.image1 = image1;
		this.image2 = image2;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(final Animation animation) {
		// Posting defers the swap until the animation callback has returned, so visibility and the
		// new animation are changed outside it.
		image1.post(new Runnable() {
			public void run() {
				View shown = isFirstImage ? image1 : image2;
				View next = isFirstImage ? image2 : image1;
				float centerX = shown.getWidth() / 2.0f;
				float centerY = shown.getHeight() / 2.0f;

				shown.setVisibility(View.GONE);
				next.setVisibility(View.VISIBLE);

				// The second half starts at -90 when image1 was showing and at 90 otherwise, and
				// always ends flat at 0. It turns about the centre of the view that was just
				// hidden.
				Flip3dAnimation rotation = new Flip3dAnimation(isFirstImage ? -90 : 90, 0, centerX, centerY);
				rotation.setDuration(animation.getDuration());
				// Keeps the final flat transform applied after the animation ends.
				rotation.setFillAfter(true);
				rotation.setInterpolator(new DecelerateInterpolator());
				next.startAnimation(rotation);
			}
		});
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
