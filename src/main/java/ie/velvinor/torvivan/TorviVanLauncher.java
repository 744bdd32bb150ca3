/*
 * Shows a splash image while a background task loads the offer and location model, keeping the
 * splash up for at least MIN_SPLASH_TIME. A CountDownTimer on the main thread records progress in
 * elapsedTime and notifies splashLock when it ends, while the loader waits on that same lock if
 * the time is not yet up. The load result travels as a Message from onPostExecute to
 * splashHandler. On success, splashHandler sets the static splashLoaded flag and starts
 * initialLaunchActivity, and onResume later finishes the launcher; on failure it shows an error
 * dialog.
 */
package ie.velvinor.torvivan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import ie.velvinor.torvivan.feeds.offer.OfferFeed;
import ie.velvinor.torvivan.model.OfferAndLocationModel;

public class TorviVanLauncher extends Activity {

    
    /**
     * Minimum splash time in milliseconds; it is also the timer's length and the longest the
     * loader will wait.
     */
    private static long MIN_SPLASH_TIME = 2000;

    private static final int LOAD_SUCCESS = 1;

    private static final int LOAD_FAILURE = 2;

    private ImageView splashImageView;

    /**
     * Static, so it is shared by every instance of this activity; it is set on success and cleared
     * in onResume.
     */
    private static boolean splashLoaded = false;

    private long elapsedTime;

    private OfferFeed offerFeed;
    
    private OfferAndLocationModel offerAndLocationModel;
    
    /**
     * Monitor shared by the timer's onFinish and loadModel for the wait/notify handshake.
     */
    private Object splashLock = new Object();

    
    /**
     * Activity started after a successful load; it is protected so a subclass can assign a
     * different one.
     */
    protected Class initialLaunchActivity = PromotionActivity.class;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        splashImageView = (ImageView) findViewById(R.id.Splash);
        splashImageView.setVisibility(ImageView.VISIBLE);

        CountDownTimer countDownTimer = new CountDownTimer(MIN_SPLASH_TIME, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // For example, with 1400 ms left, elapsedTime becomes 2000 - 1400 = 600.
                elapsedTime = MIN_SPLASH_TIME - millisUntilFinished;
            }

            @Override
            public void onFinish() {
                synchronized (splashLock) {
                    // The last tick comes before the end, so the loader learns here that the time is up.
                    elapsedTime = MIN_SPLASH_TIME;
                    splashLock.notify();
                }
            }
        };

        countDownTimer.start();

        AsyncTask loadSubsystems = new AsyncTask() {

            @Override
            protected Object doInBackground(Object... params) {

                // Starts as a failure, so if the retry throws, this value is what gets returned.
                int loadStatus = LOAD_FAILURE;

                try {
                    loadStatus = loadModel();
                } catch (Exception e) {
                    e.printStackTrace();                    
                    // Resets the model and retries once; the retry's result is the status.
                    offerAndLocationModel = OfferAndLocationModel.reset();
                    try {
                        loadStatus = loadModel();
                    } catch (Exception e1) {
                        // the second attempt failed too; the status stays a failure
                    }
                }

                // The status travels in message.what, which splashHandler's switch reads.
                Message message = new Message();
                message.what = loadStatus;

                return message;
            }

            private int loadModel() throws Exception{
                offerAndLocationModel = OfferAndLocationModel.createOfferAndLocationModel();
                offerFeed = offerAndLocationModel.getFeedData();                
                int loadStatus = LOAD_SUCCESS;
                // elapsedTime is refreshed on the 100 ms ticks, and set to the full time when the
                // timer finishes.
                synchronized (splashLock) {
                    // A load that finishes after the timer has ended skips both the wait and the
                    // null check below.
                    if (elapsedTime < MIN_SPLASH_TIME) {
                        // Waits for the timer's notify, or for at most MIN_SPLASH_TIME (2000 ms).
                        splashLock.wait(MIN_SPLASH_TIME);
                        // Checked after waking: a null model or feed turns the result into a
                        // failure.
                        if (offerAndLocationModel == null || offerFeed == null) {
                            loadStatus = LOAD_FAILURE;
                        }
                    }
                }                
                return loadStatus;
            }
            
            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // onPostExecute runs on the main thread, so splashHandler receives the message
                // there.
                splashHandler.sendMessage((Message) result);
            }
        };

        loadSubsystems.execute((Object[])null);
    }

    private Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case LOAD_SUCCESS:
                // Set before the next activity starts, so that when the user comes back here,
                // onResume finishes the launcher.
                splashLoaded = true;
                Intent intent = new Intent(getApplicationContext(), initialLaunchActivity);
                startActivity(intent);
                break;
                
            case LOAD_FAILURE:
                // No dialog for a splash that the user has already left.
                if (isFinishing()) {
                    break;
                }
                // exit cleanly
                AlertDialog.Builder builder = new AlertDialog.Builder(TorviVanLauncher.this);
                builder.setMessage(R.string.connectToserverErrorMessage).setCancelable(true)
                        .setTitle(getString(R.string.connectToServerErrorTitle)).setPositiveButton(
                                getString(R.string.okButtonLabel), new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int id) {

                                        // Only the OK button ends the launcher; because the dialog
                                        // is cancelable, backing out of it just closes the dialog.
                                        TorviVanLauncher.this.finish();
                                    }
                                });

                AlertDialog alert = builder.create();
                alert.show();
                break;

            default:
                break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // recycle objects
        super.onDestroy();
        splashImageView = null;

    }

    
    @Override
    protected void onResume() {

        super.onResume();
        if (splashLoaded) {
            splashLoaded = false;
            // the event is the splash finishing
            // remove this activity
            finish();
        }
    }
}
