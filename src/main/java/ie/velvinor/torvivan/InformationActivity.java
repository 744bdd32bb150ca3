/*
 * Shows a list of information items loaded in the background and, when an item is tapped, loads
 * that item's detail and image in a second background task, then flips a ViewFlipper to a detail
 * view. The first load runs InformationModel off the UI thread and stores the feed in a field. It
 * then hands a LOAD_SUCCESS or LOAD_FAILURE message to loadActivityHandler, which either builds
 * the list or shows an error dialog whose OK button closes the activity. One progressDialog field
 * serves both loads and is replaced on each tap, and pause and destroy dismiss whichever dialog it
 * holds. When the custom title is available, its back image flips back to the list.
 */
package ie.velvinor.torvivan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import ie.velvinor.torvivan.activities.TorviVanListActivity;
import ie.velvinor.torvivan.feeds.information.Information;
import ie.velvinor.torvivan.feeds.information.InformationDetailFeed;
import ie.velvinor.torvivan.feeds.information.InformationFeed;
import ie.velvinor.torvivan.model.InformationDetailModel;
import ie.velvinor.torvivan.model.InformationModel;
import ie.velvinor.torvivan.util.DrawableManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is the controller class for the Information activity.
 * 
 * 
 */

public class InformationActivity extends TorviVanListActivity {

	/**
	 * Values for Message.what, passed from the first background load to loadActivityHandler.
	 */
	private static final int LOAD_SUCCESS = 1;
	private static final int LOAD_FAILURE = 2;

	/**
	 * Result of requestWindowFeature; when false, titleCenter and backToInformationImage stay
	 * null, so every use of them is guarded by this flag.
	 */
	private boolean customTitleSupported;

	private ViewFlipper viewFlipper;
	private ProgressDialog progressDialog;
	private InformationFeed informationFeed;
	private InformationModel informationModel;
	private InformationDetailModel informationDetailModel;
	
	/**
	 * Set only in customTitleBar; shown while the detail view is on screen and hidden while the
	 * list is.
	 */
	private ImageView backToInformationImage;
	private TextView titleCenter;
	/**
	 * True when the screen is taller than 480 pixels; it selects the scaled image fetch in the
	 * detail task.
	 */
	private boolean isHdpiDevice;
	private DisplayMetrics metrics;
	
	/*
	 * Initialise the controller when it is first loaded
	 */
	@Override
	public void createActivity(Bundle savedInstanceState) {

		activityName = InformationActivity.class.getSimpleName();
		
		// requestWindowFeature has to run before setContentView, or Android throws; the custom
		// layout itself is applied later in customTitleBar.
		customTitleSupported = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		metrics = new DisplayMetrics();
		
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		setContentView(R.layout.information);
		
		// For example, an 800-pixel-high screen sets the flag, while exactly 480 leaves it false
		// because the test is strictly greater.
		if (metrics.heightPixels > 480) {
			isHdpiDevice = true;
		}
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		initializeNavigation(R.id.infoFooterLayout, this);

		// Runs after setContentView so the title views it looks up can be found.
		customTitleBar(getString(R.string.informationTitle));

		viewFlipper = (ViewFlipper) this.findViewById(R.id.informationFlipper);
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_out));

		// Indeterminate dialog that stays up until loadActivityHandler dismisses it or the
		// activity pauses.
		progressDialog = ProgressDialog.show(this, "", getString(R.string.loadingMessage), true);

		new AsyncTask<Object, Integer, Object>() {

			@Override
			protected Object doInBackground(Object... objects) {

				// Either branch below overwrites status, so the handler receives 1 or 2.
				int status = 0;
				try {
					// informationFeed is written here on the worker thread and read by
					// loadInformationList only after the success message reaches the UI thread.
					informationModel = InformationModel.createInformationModel();

					informationFeed = informationModel.getFeedData();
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

			// onPostExecute runs on the UI thread and forwards the message to the handler, which
			// does the list building and dialog work.
			@Override
			protected void onPostExecute(Object message) {
				super.onPostExecute(message);
				loadActivityHandler.sendMessage((Message) message);
			}
		}.execute((Object[])null);
	}

	/*
	 * Resume of the activity, anything needed for onResume should be added in
	 * this method
	 */
	@Override
	public void resumeActivity() {

	}

	/*
	 * Pause of the activity, anything needed for onPause should be added in
	 * this method
	 */
	@Override
	public void pauseActivity() {
		
		// A tap may have replaced the first dialog, so this dismisses whichever dialog the field
		// currently holds.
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

			// A what value other than these two matches neither case and does nothing.
			switch (msg.what) {
			case LOAD_SUCCESS: {
				// The list is built before the loading dialog is hidden.
				loadInformationList();
				progressDialog.dismiss();
				break;
			}
			case LOAD_FAILURE: {
				progressDialog.dismiss();
				// No dialog for a screen that the user has already left.
				if (isFinishing()) {
					break;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(InformationActivity.this);
				builder.setMessage(R.string.connectToserverErrorMessage)
						.setCancelable(true)
						.setTitle(getString(R.string.connectToServerErrorTitle))
						.setPositiveButton(getString(R.string.okButtonLabel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										InformationActivity.this.finish();
									}
								});

				AlertDialog alert = builder.create();
				alert.show();
				break;
			}
			}

		}
	};

	/**
	 * Turns informationFeed into one map per item, attaches a click listener that loads the tapped
	 * item's detail, and sets the adapter; it needs the first load to have succeeded, because
	 * informationFeed is read here without a null check.
	 */
	private void loadInformationList() {

		/*
		 * This map is used to populate the list with Information items. The list
		 * view model accepts Map object and iterate through the map to populate the
		 * list.
		 */
		List<Map<String, String>> infoItems = new ArrayList<Map<String, String>>();

		for (Information information : informationFeed.getInformationList()) {

			// Rows show only "title"; "key" travels with the row so the click listener can request
			// the detail feed, and HashMap matters because the listener casts the item back to
			// HashMap.
			Map<String, String> infoItem = new HashMap<String, String>();
			infoItem.put("title", information.getTitle());
			infoItem.put("key", information.getKey());
			infoItems.add(infoItem);
		}

		InformationListAdapter informationListAdapter = new InformationListAdapter(
				getApplicationContext(), infoItems);

		// Each tap starts its own detail task, and the progress dialog opened below covers the
		// screen until that task finishes.
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Created on the first tap and reused for later ones; it is also passed to
				// DrawableManager when the image is fetched.
				if (informationDetailModel == null) {
					informationDetailModel = new InformationDetailModel();
				}

				// getItemAtPosition returns the adapter's getItem, which is the map built above
				// for this row.
				final HashMap<String, String> data = (HashMap<String, String>) parent.getItemAtPosition(position);
				// The dialog blocks further taps while the detail loads.
				progressDialog = ProgressDialog.show(InformationActivity.this, "", getString(R.string.loadingMessage), true);
				// The detail feed and its image are fetched off the UI thread. Any exception there
				// shows the error dialog, whose OK button closes the activity.
				new AsyncTask<Object, Integer, Object[]>() {

					@Override
					protected Object[] doInBackground(Object... objects) {
						try {
							InformationDetailFeed informationDetailFeed = informationDetailModel.getFeedData(data.get("key"));

							Drawable detailImage = null;
							// A null image, or one of length 0 or 1, is skipped and leaves
							// detailImage null; for example, a one-character value gives no image.
							if (informationDetailFeed.getImage() != null && informationDetailFeed.getImage().length() > 1) {
								if(isHdpiDevice) {
									detailImage = DrawableManager.getInstance().fetchAndScaleDrawable(informationDetailFeed.getImage(), informationDetailModel, metrics,false);
								} else {
									detailImage = DrawableManager.getInstance().fetchDrawable(informationDetailFeed.getImage(),informationDetailModel);
								}
							}
							// Index 0 holds the detail feed and index 1 the drawable or null;
							// onPostExecute reads them by these positions.
							return new Object[] { informationDetailFeed, detailImage };
						} catch (Exception e) {
							e.printStackTrace();
							// A null result tells onPostExecute to show the error dialog instead
							// of the detail.
							return null;
						}
					}

					@Override
					protected void onPostExecute(Object[] detail) {
						// Dismissed first, so the dialog is gone on both the success and the
						// failure path.
						progressDialog.dismiss();
						if (detail == null) {
							showConnectionError();
							return;
						}
						InformationDetailFeed informationDetailFeed = (InformationDetailFeed) detail[0];

						TextView informationDetailTextView = (TextView) findViewById(R.id.infoDetail);
						informationDetailTextView.setText(informationDetailFeed.getDescription());

						ImageView informationDetailImageView = (ImageView) findViewById(R.id.informationDetailImage);
						// The image view is hidden when no image came back, so an earlier item's
						// image is not left showing.
						if (detail[1] == null) {
							informationDetailImageView.setVisibility(View.GONE);
						} else {
							informationDetailImageView.setImageDrawable((Drawable) detail[1]);
							
							informationDetailImageView.setVisibility(View.VISIBLE);
						}

						// Without the custom title there is no title or back image to set.
						if (customTitleSupported) {
							titleCenter.setText(informationDetailFeed.getTitle());
							backToInformationImage.setVisibility(View.VISIBLE);
						}
						// Moves from the list to the detail view; the back image in the title bar
						// calls showPrevious to return.
						viewFlipper.showNext();
					}
				}.execute((Object[])null);
			}

			// Same dialog as the first load's failure case; its OK button finishes the activity.
			private void showConnectionError() {
				AlertDialog.Builder builder = new AlertDialog.Builder(InformationActivity.this);
				builder.setMessage(R.string.connectToserverErrorMessage)
						.setCancelable(true)
						.setTitle(getString(R.string.connectToServerErrorTitle))
						.setPositiveButton(getString(R.string.okButtonLabel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										InformationActivity.this.finish();
									}
								});

				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		setListAdapter(informationListAdapter);
	}

	/*
	 * The following method handle the custom title of the screen
	 */
	public void customTitleBar(String title) {

		
		// Without the custom title feature nothing is set up, and the title fields stay null.
		if (customTitleSupported) {
			// setFeatureInt installs custom_title_layout, after which titleCenter and titleLeft
			// can be found in the window.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.custom_title_layout);
			
			// Initializing the links
			titleCenter = (TextView) findViewById(R.id.titleCenter);
			titleCenter.setText(title);

			backToInformationImage = (ImageView) findViewById(R.id.titleLeft);
			backToInformationImage.setImageDrawable(getResources().getDrawable(
					R.drawable.info_bk));
			// Hidden while the list is shown; the detail task makes it visible.
			backToInformationImage.setVisibility(View.GONE);
			backToInformationImage.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					// Returns from the detail view to the list and restores the list title.
					viewFlipper.showPrevious();
					titleCenter.setText(R.string.informationTitle);
					backToInformationImage.setVisibility(View.GONE);
				}
			});
		}
	}

	/*
	 * The following class is used to build the list of Information items. It
	 * inflates the map object to populate the list view.
	 */
	public class InformationListAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private List<Map<String, String>> infoItems;

		/**
		 * Keeps the list passed in by loadInformationList as is, and getCount, getItem and getView
		 * read it directly.
		 */
		public InformationListAdapter(Context context,
				List<Map<String, String>> items) {
			infoItems = items;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		public int getCount() {
			return infoItems.size();
		}

		public Object getItem(int position) {
			return infoItems.get(position);
		}

		public long getItemId(int position) {
			// The row position also serves as its id.
			return position;
		}

		/**
		 * Reuses convertView when the list offers one and takes its ViewHolder from the tag, so a
		 * row layout is inflated only when there is none to recycle.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			View vi = convertView;
			ViewHolder holder;

			if (convertView == null) {
				vi = inflater.inflate(R.layout.information_row, null);
				holder = new ViewHolder();

				holder.title = (TextView) vi.findViewById(R.id.informationTitle);
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}
			Map<String, String> data = infoItems.get(position);

			holder.title.setText(data.get("title"));

			return vi;
		}

		/**
		 * Cached child views of one row, stored as that row's tag.
		 */
		public class ViewHolder {
			public TextView title;
			public TextView key;
		}

	}

}
