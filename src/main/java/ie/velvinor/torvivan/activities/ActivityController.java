/*
 * Keeps a five-button footer in step with the screen being shown, and starts the matching activity
 * when a button is tapped. Each screen gets its own controller, but the name of the selected
 * screen lives in one static field, so the choice carries over from screen to screen.
 * initializeFooter must run before setActivityToResume, because the latter reads the toggle fields
 * that the former fills.
 */
package ie.velvinor.torvivan.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import ie.velvinor.torvivan.R;

import ie.velvinor.torvivan.GalleryActivity;
import ie.velvinor.torvivan.InformationActivity;
import ie.velvinor.torvivan.NewsActivity;
import ie.velvinor.torvivan.OutAndAboutActivity;
import ie.velvinor.torvivan.PromotionActivity;

public class ActivityController {
	
	public static final int PROMOTION_ACTIVITY =1;
	public static final int OUTANDABOUT_ACTIVITY = 2;
	public static final int GALLERY_ACTIVITY = 3;
	public static final int NEWS_ACTIVITY = 4;
	public static final int INFORMATION_ACTIVITY = 5;
	
	/**
	 * Simple class name of the selected screen, shared by every controller. It stays null until
	 * the first footer is built, which then picks the promotion screen.
	 */
	private static String currentActivity = null;
	
	private ActivityController() {
		
	}
	
	public static ActivityController createActivityController() {
		return new ActivityController();
	}
	
	protected ProgressDialog loadingDialog;
	
	protected LinearLayout footerLayout;
	protected ToggleButton promotionToggle;
	protected ToggleButton outAndAboutToggle;
	protected ToggleButton galleryToggle;
	protected ToggleButton newsToggle;
	protected ToggleButton infoToggle;
	
	protected void initializeFooter(int footerId, Activity activity) {
		
		footerLayout = (LinearLayout) activity.findViewById(footerId);

		promotionToggle = (ToggleButton) activity.findViewById(R.id.footerPromotion);
		promotionToggle.setOnClickListener(createToggleOnClickListener(activity, PromotionActivity.class));

		outAndAboutToggle = (ToggleButton) activity.findViewById(R.id.footerLocation);
		outAndAboutToggle.setOnClickListener(createToggleOnClickListener(activity, OutAndAboutActivity.class));
		
		galleryToggle = (ToggleButton) activity.findViewById(R.id.footerGallery);
		galleryToggle.setOnClickListener(createToggleOnClickListener(activity, GalleryActivity.class));

		newsToggle = (ToggleButton) activity.findViewById(R.id.footerNews);
		newsToggle.setOnClickListener(createToggleOnClickListener(activity, NewsActivity.class));

		infoToggle = (ToggleButton) activity.findViewById(R.id.footerInfo);
		infoToggle.setOnClickListener(createToggleOnClickListener(activity, InformationActivity.class));
		
		// On the first footer ever built, the promotion button starts checked. Later footers check
		// the button that matches the stored name instead.
		if ( null == currentActivity) {
			promotionToggle.toggle();
			currentActivity = PromotionActivity.class.getSimpleName();
		}
		else {
			this.getCurrentSelectedToggle().toggle();
		}
		
	}

	/**
	 * Maps the stored simple class name to its toggle in this footer, and returns null when the
	 * name matches none of the five.
	 */
	private ToggleButton getCurrentSelectedToggle() {
		ToggleButton selectedToggle = null;
		
		if (currentActivity.equals(PromotionActivity.class.getSimpleName())) {
			selectedToggle = promotionToggle;
		}
		else if (currentActivity.equals(OutAndAboutActivity.class.getSimpleName())) {
			selectedToggle = outAndAboutToggle;
		}
		else if (currentActivity.equals(GalleryActivity.class.getSimpleName())) {
			selectedToggle = galleryToggle;
		}
		else if (currentActivity.equals(NewsActivity.class.getSimpleName())) {
			selectedToggle = newsToggle;
		}
		else if (currentActivity.equals(InformationActivity.class.getSimpleName())) {
			selectedToggle = infoToggle;
		}
		
		return selectedToggle;
	}
	

	public void setActivityToResume(String newActivity) {
		
		// When the same screen comes back, the button is unchecked here and rechecked below, so it
		// ends up checked either way.
		if (newActivity.equals(currentActivity)) {
			// resuming the currentActivity
			ToggleButton selectedToggle = getCurrentSelectedToggle();
			if ((null!= selectedToggle) && selectedToggle.isChecked())
				selectedToggle.toggle();
		}
		
		// move to the new Activity
		currentActivity = newActivity;
		ToggleButton selectedToggle = getCurrentSelectedToggle();
		if ((null!= selectedToggle) && !selectedToggle.isChecked())
			selectedToggle.toggle();
		// and deselect any others.
		uncheckIfChecked(promotionToggle, selectedToggle);
		uncheckIfChecked(outAndAboutToggle, selectedToggle);
		uncheckIfChecked(galleryToggle, selectedToggle);
		uncheckIfChecked(newsToggle, selectedToggle);
		uncheckIfChecked(infoToggle, selectedToggle);
		
	}

	private View.OnClickListener createToggleOnClickListener(final Activity activity, final Class activityClazz) {
		
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				String selectedActivity = activityClazz.getSimpleName();
				// The click has already flipped the tapped button. Tapping the current screen's
				// button rechecks it and nothing starts. Tapping another one, say Gallery while
				// News is current, unchecks News, stores GalleryActivity and starts that activity.
				getCurrentSelectedToggle().toggle();
				
				if (!selectedActivity.equals(currentActivity)) {
					
					Intent activityIntent = new Intent(v.getContext(), activityClazz);
					currentActivity = selectedActivity;
					activity.startActivity(activityIntent);
				}
			}
		};
		
		return listener;
	}

	private void uncheckIfChecked(ToggleButton currentToggle,
			ToggleButton selectedToggle) {
		
		if((selectedToggle != currentToggle)) {
			if (currentToggle.isChecked()) {
				currentToggle.toggle();
			}
		}
	}

}
