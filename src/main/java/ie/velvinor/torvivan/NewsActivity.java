/*
 * Shows a list of news entries loaded off the UI thread; each row holds a localized date, the
 * text, and an icon chosen by the entry's source. A background task fills newsFeed and sends
 * LOAD_SUCCESS or LOAD_FAILURE to loadActivityHandler. The handler either maps each entry into a
 * SimpleAdapter row or shows an error dialog whose OK button closes the activity. The loading
 * dialog opened in createActivity is dismissed by the handler, on pause, or on destroy.
 */
package ie.velvinor.torvivan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import ie.velvinor.torvivan.activities.TorviVanListActivity;
import ie.velvinor.torvivan.feeds.news.News;
import ie.velvinor.torvivan.feeds.news.NewsFeed;
import ie.velvinor.torvivan.model.NewsModel;
import ie.velvinor.torvivan.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is the controller class for the News activity.
 * 
 * 
 */

public class NewsActivity extends TorviVanListActivity {

	private static final int LOAD_SUCCESS = 1;
	private static final int LOAD_FAILURE = 2;
	private boolean customTitleSupported;
	private NewsModel newsModel;
	private NewsFeed newsFeed;
	private ProgressDialog progressDialog;

	/*
	 * Initialise the controller when it is first loaded 
	 */
	@Override
	public void createActivity(Bundle savedInstanceState) {

		activityName = NewsActivity.class.getSimpleName();
		
		// Requested before setContentView, as Android requires; the custom layout is applied in
		// customTitleBar once the content view exists.
		customTitleSupported = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.news);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		initializeNavigation(R.id.newsFooterLayout, this);

		customTitleBar(getString(R.string.newsTitle));

		// Stays up until the handler or pauseActivity dismisses it.
		progressDialog = ProgressDialog.show(this, "",
				getString(R.string.loadingMessage), true);
		
		new AsyncTask<Object, Integer, Object>()

		{

			@Override
			protected Object doInBackground(Object... objects) {

				// Both branches overwrite status, so the handler only sees 1 or 2.
				int status = 0;
				try {
					newsModel = NewsModel.createNewsModel();

					// newsFeed is written on the worker thread and read in the handler only after
					// LOAD_SUCCESS reaches the UI thread.
					newsFeed = newsModel.getFeedData();
					status = LOAD_SUCCESS;
				}
				// sended by the network
				catch (Exception e) {
					status = LOAD_FAILURE;
				}

				Message loadMessage = new Message();
				loadMessage.what = status;

				return loadMessage;
			}

			@Override
			protected void onPostExecute(Object message) {
				// onPostExecute runs on the UI thread and forwards the message to the handler.
				super.onPostExecute(message);
				loadActivityHandler.sendMessage((Message) message);
			}
		}.execute((Object[])null);
	}

	/*
	 * Resume of the activity, anything needed for onResume should be added in this method
	 */
	@Override
	public void resumeActivity() {

	}

	/*
	 * Pause of the activity, anything needed for onPause should be added in this method
	 */
	@Override
	public void pauseActivity() {		
		// Hides the loading dialog when the screen pauses, even if the load has not finished.
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(progressDialog != null) {
			progressDialog.dismiss();
		}	
	}

	private Handler loadActivityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A what value other than these two matches neither case and is ignored.
			switch (msg.what) {
			case LOAD_SUCCESS: {
				// mapping the data to the model
				List<Map<String, Object>> newsItems = new ArrayList<Map<String, Object>>();
				for (News news : newsFeed.getNewsList()) {
					Map<String, Object> newsItem = new HashMap<String, Object>();
					
					// The date is stored already formatted, so the row shows it as plain text.
					newsItem.put("date", DateUtil.localizeDate(news.getDate(), getApplicationContext()));
					newsItem.put("content", news.getContent());

					// A source of "Twitter" or "twitter" picks the Twitter icon; any other value,
					// including null, gets the manager icon.
					if ("twitter".equalsIgnoreCase(news.getSource())) {
						newsItem.put("icon", R.drawable.news_twitter_icon);
					} else {
						newsItem.put("icon", R.drawable.news_manager_icon);
					}

					newsItems.add(newsItem);
				}
				
				// show the data into row
				SimpleAdapter notes = new SimpleAdapter(NewsActivity.this,
						newsItems,
						R.layout.news_row,
						new String[] { 
								"date", 
								"content", "icon" },
						new int[] { R.id.newsDate, 
								R.id.newsContent, R.id.newsImg });

				// The from keys and to ids pair by position, so date goes to newsDate, content to
				// newsContent and icon to newsImg; SimpleAdapter uses the Integer icon value as an
				// image resource for the ImageView.
				setListAdapter(notes);
				progressDialog.dismiss();
				break;
			}
			case LOAD_FAILURE: {
				progressDialog.dismiss();
				// No dialog for a screen that the user has already left.
				if (isFinishing()) {
					break;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(NewsActivity.this);
				builder.setMessage(R.string.connectToserverErrorMessage)
						.setCancelable(true)
						.setTitle(getString(R.string.connectToServerErrorTitle))
						.setPositiveButton(getString(R.string.okButtonLabel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										NewsActivity.this.finish();
									}
								});

				AlertDialog alert = builder.create();
				alert.show();
				break;
			}
			}

		}

	};

	public void customTitleBar(String title) {
		// Only the title text is set; this screen has no back image.
		if (customTitleSupported) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.custom_title_layout);

			TextView titleCenter = (TextView) findViewById(R.id.titleCenter);
			titleCenter.setText(title);
		}
	}
}
