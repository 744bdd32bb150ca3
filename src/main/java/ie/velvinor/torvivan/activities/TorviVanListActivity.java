/*
 * Gives list screens the three lifecycle hooks and the shared footer controller. Each instance
 * builds its own controller, and onCreate hands off to createActivity. onResume syncs the footer
 * to activityName and then calls resumeActivity, and onPause calls pauseActivity after the
 * platform's own pause.
 */
package ie.velvinor.torvivan.activities;

import android.app.Activity;
import android.app.ListActivity;
import android.os.Bundle;

/**
 * Same lifecycle wiring as TorviVanActivity for list screens. createActivity must set
 * activityName before onResume uses it.
 */
public abstract class TorviVanListActivity extends ListActivity implements ITorviVanActivity{

	protected String activityName;
	private ActivityController activityController;
	
	public TorviVanListActivity() {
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
    
    /**
     * Call this from createActivity with the footer layout id; onResume later checks and unchecks
     * the toggles it finds.
     */
    public void initializeNavigation(int navigationElementId, Activity activity) {
    	activityController.initializeFooter(navigationElementId, activity);
    }
    
    public abstract void createActivity(Bundle savedInstanceState);
    public abstract void resumeActivity();
    public abstract void pauseActivity();

}
