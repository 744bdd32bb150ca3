/*
 * Map-screen base that forwards create, resume, pause and destroy to abstract hooks, each after
 * the platform method has run. It owns one footer controller per instance. Its resume step marks
 * the footer button named by activityName before resumeActivity runs.
 */
package ie.velvinor.torvivan.activities;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.maps.MapActivity;

/**
 * Same lifecycle wiring as TorviVanActivity for map screens, plus a destroy hook. createActivity
 * must set activityName before onResume.
 */
public abstract class TorviVanMapActivity extends MapActivity implements ITorviVanActivity{

	protected String activityName;
	private ActivityController activityController;
	
	public TorviVanMapActivity() {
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
    	
    	activityController.setActivityToResume(activityName);
    	this.resumeActivity();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	    	
    	this.pauseActivity();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	// Runs only after super.onDestroy has returned, so the subclass hook sees a screen the
    	// platform has already torn down.
    	this.destroyActivity();
    }
    
    /**
     * Must run during createActivity, because onResume depends on the toggles this sets up.
     */
    public void initializeNavigation(int navigationElementId, Activity activity) {
    	activityController.initializeFooter(navigationElementId, activity);
    }
    
    public abstract void createActivity(Bundle savedInstanceState);
    public abstract void resumeActivity();
    public abstract void pauseActivity();
    public abstract void destroyActivity();

    
}
