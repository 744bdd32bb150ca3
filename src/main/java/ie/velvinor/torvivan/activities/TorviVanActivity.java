/*
 * Base screen that creates its own navigation controller and turns the platform lifecycle into
 * three abstract hooks. onCreate runs createActivity, where a subclass should set activityName and
 * call initializeNavigation. onResume then tells the controller which footer button to check
 * before resumeActivity runs.
 */
package ie.velvinor.torvivan.activities;

import android.app.Activity;
import android.os.Bundle;

public abstract class TorviVanActivity extends Activity implements ITorviVanActivity{

	protected String activityName;
	private ActivityController activityController;
	
	public TorviVanActivity() {
		activityController = ActivityController.createActivityController();
	}	

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.createActivity(savedInstanceState);
    }
    
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// activityName must already be set here, since the controller compares it against the
    	// stored name.
    	activityController.setActivityToResume(activityName);
    	this.resumeActivity();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	    	
    	this.pauseActivity();
    }
    
    public void initializeNavigation(int navigationElementId, Activity activity) {
    	activityController.initializeFooter(navigationElementId, activity);
    }
    
    public abstract void createActivity(Bundle savedInstanceState);
    public abstract void resumeActivity();
    public abstract void pauseActivity();

}
