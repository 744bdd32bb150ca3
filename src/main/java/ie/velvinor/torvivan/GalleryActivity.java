/*
 * Displays a feed of gallery images as a strip of thumbnails above one large picture, with an
 * optional flip to a list of videos whose rows open the video URL. Setup reads the gallery and
 * offer feeds on a background task, and only then builds the title bar and creates the thumbnail
 * adapter. That adapter starts one background load per image and attaches itself to the Gallery
 * once every thumbnail has reported in. Tapping a thumbnail loads its full picture in the
 * background and hands it to a handler that shows it. The selected image and both feeds are shared
 * with the menu actions, and onDestroy nulls the views so that late callbacks return without
 * touching them.
 */
package ie.velvinor.torvivan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import ie.velvinor.torvivan.activities.TorviVanListActivity;
import ie.velvinor.torvivan.feeds.gallery.GalleryFeed;
import ie.velvinor.torvivan.feeds.gallery.GalleryImage;
import ie.velvinor.torvivan.feeds.gallery.GalleryVideo;
import ie.velvinor.torvivan.feeds.offer.OfferFeed;
import ie.velvinor.torvivan.model.GalleryModel;
import ie.velvinor.torvivan.model.OfferAndLocationModel;
import ie.velvinor.torvivan.util.DrawableManager;
import ie.velvinor.torvivan.util.EmailUtil;
import ie.velvinor.torvivan.util.YouTubeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class shows the gallery and the video gallery.
 * 
 * Shows thumb nails, a detailed image and a list of videos that open their
 * URL when clicked.
 */

public class GalleryActivity extends TorviVanListActivity {

	/**
	 * Message codes used by both handlers: LOAD_FAILURE is handled in each, LOAD_SUCCESS only by
	 * the selected-image handler.
	 */
	private static final int LOAD_SUCCESS = 1;
	private static final int LOAD_FAILURE = 2;

	/**
	 * Filled from the default display in createActivity and passed to the scaling fetches in
	 * loadImageFromUrl and in the video rows.
	 */
	private DisplayMetrics metrics;
	/**
	 * Result of requesting the custom title feature; customTitleBar does nothing when it is false.
	 */
	private boolean customTitleSupported;
	/**
	 * One field serves the thumbnail load and every tap, so each new dialog replaces the reference
	 * to the older one; the handlers and lifecycle methods dismiss whatever it holds.
	 */
	private ProgressDialog progressDialog;
	private ImageView selectedImage;
	/**
	 * Receives a tap's full-picture result through sendMessage, so it runs later from the UI
	 * thread's queue; success shows the drawable in msg.obj, and failure shows an alert whose OK
	 * button finishes the activity.
	 */
	private Handler loadSelectedImageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// onDestroy has dropped the views and the dialog when the user left while loading.
			if (gallery == null) {
				return;
			}
			switch (msg.what) {
			case LOAD_SUCCESS:
				Drawable selectedPicture = (Drawable) msg.obj;
				selectedImage.setImageDrawable(selectedPicture);
				progressDialog.dismiss();
				break;
			case LOAD_FAILURE:
				progressDialog.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(GalleryActivity.this);
				builder.setMessage(R.string.connectToserverErrorMessage).setCancelable(true)
						.setTitle(getString(R.string.connectToServerErrorTitle))
						.setPositiveButton(getString(R.string.okButtonLabel), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
				break;
			}
		}
	};
	/**
	 * True when the display is taller than 480 pixels; it selects the fetch-and-scale variants of
	 * DrawableManager instead of the plain fetches.
	 */
	private boolean isHdpiDevice;
	private GalleryModel galleryModel;
	private GalleryFeed galleryFeed;
	private OfferAndLocationModel offerModel;
	private OfferFeed offerFeed;
	/**
	 * Current selection used by the menu: the full picture URL and its feed entry. Both are set
	 * for the first image during thumbnail loading and replaced on each tap.
	 */
	private String selectedImageUrl;
	private GalleryImage selectedGalleryImage;
	/**
	 * Also serves as an alive flag: onDestroy sets it to null, and each async callback checks it
	 * first.
	 */
	private Gallery gallery;
	private ImageAdapter galleryImageAdapter;
	/**
	 * Full picture of the first image, written by the index-0 background task and shown once all
	 * thumbnails have counted in.
	 */
	private Drawable selectedImageDrawable;

	/**
	 * Adapter for the video list; each item is a map built by setUpVideoList, and each row fetches
	 * its video thumbnail in the background.
	 */
	public class VideoGalleryAdapter extends BaseAdapter {
		private Activity activity;
		private List<Map<String, String>> videoItems;
		private LayoutInflater inflater = null;
		private AlertDialog connectionErrorAlert;

		public VideoGalleryAdapter(Activity owner, List<Map<String, String>> items) {
			activity = owner;
			videoItems = items;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return videoItems.size();
		}

		/**
		 * Returns the position rather than the map; getView reads the data from videoItems
		 * directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			ViewHolder holder;
			// A fresh row is inflated and its views cached in a ViewHolder on the tag; a recycled
			// row reuses those cached views.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.gallery_video_row, null);
				holder = new ViewHolder();
				holder.title = (TextView) vi.findViewById(R.id.videoTitle);
				holder.summary = (TextView) vi.findViewById(R.id.videoSummary);
				holder.clipImage = (ImageView) vi.findViewById(R.id.videoClipImg);
				vi.setTag(holder);
			} else
				holder = (ViewHolder) vi.getTag();
			// The keys "title", "summary" and "url" must match the ones setUpVideoList puts.
			final Map<String, String> data = videoItems.get(position);
			holder.title.setText(data.get("title"));
			holder.summary.setText(data.get("summary"));

			// The thumbnail is fetched off the UI thread. Rows are recycled, so the row is tagged
			// with its URL and takes only the result for the URL that it still shows.
			final ImageView clipImage = holder.clipImage;
			clipImage.setTag(data.get("url"));
			// Clears the picture left by the row's previous item, so it is not shown while the new
			// thumbnail loads.
			clipImage.setImageDrawable(null);
			new AsyncTask<Object, Integer, Drawable>() {
				@Override
				protected Drawable doInBackground(Object... params) {
					try {
						Drawable drawable;
						// HDPI devices scale the thumbnail with the display metrics and pass false
						// for the cache flag; other devices fetch it unscaled.
						if (isHdpiDevice) {
							drawable = DrawableManager.getInstance().fetchAndScaleDrawable(
									YouTubeHelper.getThumbNailUrl(data.get("url"), "default"), galleryModel, metrics, false);
						} else {
							drawable = DrawableManager.getInstance().fetchDrawable(
									YouTubeHelper.getThumbNailUrl(data.get("url"), "default"), galleryModel);
						}
						return drawable;
					}
					catch (Exception e) {
						e.printStackTrace();
						return null;
					}
				}

				@Override
				protected void onPostExecute(Drawable drawable) {
					// Example: a row showing URL A is recycled to show URL B before A's thumbnail
					// arrives; the tag is now B, so A's result is dropped and B's own task sets
					// the image.
					if (!data.get("url").equals(clipImage.getTag())) {
						return;
					}
					if (drawable == null) {
						showConnectionError();
						return;
					}
					clipImage.setImageDrawable(drawable);
					// The listener is attached only after the thumbnail loaded, and it opens the
					// video URL with an ACTION_VIEW intent.
					clipImage.setOnClickListener(new OnClickListener() {

						public void onClick(View view) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.get("url"))));
						}
					});
				}
			}.execute((Object[]) null);
			return vi;
		}

		/**
		 * One dialog stands for every row whose thumbnail fails to load.
		 */
		private void showConnectionError() {
			// While an earlier alert is still on screen, further failures add nothing; once it is
			// dismissed, the next failure builds a new one.
			if (connectionErrorAlert != null && connectionErrorAlert.isShowing()) {
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(GalleryActivity.this);
			builder.setMessage(R.string.connectToserverErrorMessage).setCancelable(true)
					.setTitle(getString(R.string.connectToServerErrorTitle))
					.setPositiveButton(getString(R.string.okButtonLabel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							finish();
						}
					});
			connectionErrorAlert = builder.create();
			connectionErrorAlert.show();
		}

		/**
		 * Holds a row's three views so that getView skips findViewById on recycled rows.
		 */
		public class ViewHolder {
			public TextView title;
			public TextView summary;
			public ImageView clipImage;
		}

	}

	/**
	 * Adapter for the thumbnail strip. Constructing it starts the thumbnail loads, and it is
	 * attached to the Gallery only after all of them succeed, so its positions match feed indexes.
	 */
	class ImageAdapter extends BaseAdapter {
		private Context mContext;

		/**
		 * Background resource for each thumbnail view, read from the Gallery styleable in the
		 * constructor.
		 */
		int mGalleryItemBackground;
		private TypedArray galleryAttributes;
		/**
		 * Expected total, set from the feed size; thumbNailLoadCount climbs toward it by one for
		 * each successful load.
		 */
		private int numberOfThumbNails;
		private int thumbNailLoadCount = 0;
		/**
		 * Thumbnail URLs stored at their feed index as each load succeeds, so the order in which
		 * loads finish does not change the item order.
		 */
		private String[] mThumbNailUrls = null;
		/**
		 * Code for one successful thumbnail, distinct from LOAD_FAILURE.
		 */
		private static final int INCREMENT = 0;
		/**
		 * Each task's onPostExecute calls this directly, so it runs synchronously on the UI thread
		 * and not through the message queue.
		 */
		private Handler thumbNailLoadHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// onDestroy has dropped the gallery and the dialog when the user left while loading.
				if (gallery == null) {
					return;
				}
				switch (msg.what) {
				case INCREMENT:
					// Example: three images whose tasks finish in the order 2, 0, 1. The count
					// reads 1, 2, 3, the array fills slots 2, 0 and 1, and only the third message
					// attaches the adapter and shows the first picture.
					thumbNailLoadCount++;
					mThumbNailUrls[msg.arg1] = (String) msg.obj;
					if (thumbNailLoadCount == numberOfThumbNails) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						gallery.setAdapter(galleryImageAdapter);
						selectedImage.setImageDrawable(selectedImageDrawable);
					}
					break;
				// Each failing thumbnail shows its own alert, and the count can no longer reach
				// the total, so the adapter is not attached; OK finishes the activity.
				case LOAD_FAILURE:
					progressDialog.dismiss();
					AlertDialog.Builder builder = new AlertDialog.Builder(GalleryActivity.this);
					builder.setMessage(R.string.connectToserverErrorMessage).setCancelable(true)
							.setTitle(getString(R.string.connectToServerErrorTitle))
							.setPositiveButton(getString(R.string.okButtonLabel), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									finish();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
					break;
				}
				super.handleMessage(msg);
			}
		};

		public ImageAdapter(Context c) {
			mContext = c;

			// TODO: See if the retrieval of drawables can be done better.
			galleryAttributes = obtainStyledAttributes(R.styleable.Gallery);
			loadGalleryThumbNails();
			mGalleryItemBackground = galleryAttributes.getResourceId(R.styleable.Gallery_android_galleryItemBackground, 0);
			galleryAttributes.recycle();
		}

		private void loadGalleryThumbNails() {
			// Runs from the constructor on the UI thread after the feed task has finished, so
			// galleryFeed is set here.
			List<GalleryImage> galleryImages = galleryFeed.getGalleryImageList();
			numberOfThumbNails = galleryImages.size();
			mThumbNailUrls = new String[galleryImages.size()];
			String baseLocation = galleryFeed.getBaseLocation();
			// Shown before any task starts. It is dismissed when the last thumbnail counts in, on
			// a failure, or below when the feed is empty.
			progressDialog = ProgressDialog.show(GalleryActivity.this, "", getString(R.string.loadingMessage), true);
			for (int i = 0; i < galleryImages.size(); i++) {
				GalleryImage galleryImage = galleryImages.get(i);
				String url = baseLocation + galleryImage.getThumbNail();
				// Params are the thumbnail URL, its index in the feed list and its picture's URL.
				new AsyncTask() {
					private Integer idx = null;

					@Override
					protected Object doInBackground(Object... params) {
						try {
							// Loads the thumbnail with the cache flag set and discards the
							// drawable; getView later loads the same URL again with the same
							// flags.
							loadImageFromUrl((String) params[0], true, true);
							// idx is assigned only after the thumbnail load returns, and
							// onPostExecute reads it only on the success path, where it is set.
							idx = (Integer) params[1];
							// The first image's full picture comes with its thumbnail.
							if (idx == 0) {
								selectedImageDrawable = loadImageFromUrl((String) params[2], false, false);
							}
						}
						catch (Exception e) {
							// A null result is the failure that post execute reports.
							return null;
						}
						// Returning the thumbnail URL signals success; the handler stores it in
						// mThumbNailUrls.
						return params[0];
					}

					@Override
					protected void onPostExecute(Object urlParam) {
						try {
							Message message = new Message();
							if (urlParam == null) {
								message.what = LOAD_FAILURE;
							} else {
								message.what = INCREMENT;
								message.obj = urlParam;
								message.arg1 = idx;
							}
							// Any exception from building or handling the message falls back to
							// the activity's connection alert.
							thumbNailLoadHandler.handleMessage(message);
						}
						catch (Exception e) {
							showConnectionError();
						}
					}

				}.execute(url, i, baseLocation + galleryImage.getPicture());
				// The first image's full picture is loaded with its thumbnail. It is shown as the
				// large image when the thumbnails finish, and it is the initial selection for the
				// menu actions, set before it loads, as a tap sets its own.
				if (i == 0) {
					selectedImageUrl = baseLocation + galleryImage.getPicture();
					selectedGalleryImage = galleryImage;
				}
			}
			// With no images nothing counts in, so the dialog goes at once.
			if (numberOfThumbNails == 0) {
				progressDialog.dismiss();
			}
		}

		/**
		 * Counts every feed image. getView is asked for them only after all URLs are filled in,
		 * because the adapter is attached only then.
		 */
		public int getCount() {
			return mThumbNailUrls.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Loads the thumbnail on the UI thread with the same flags as the background load; a
		 * failure leaves the view blank and keeps the item.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(mContext);
			try {
				Drawable image = loadImageFromUrl(mThumbNailUrls[position], true, true);
				imageView.setImageDrawable(image);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(mGalleryItemBackground);

			return imageView;
		}
	}

	public void createActivity(Bundle savedInstanceState) {

		try {
			activityName = GalleryActivity.class.getSimpleName();
			// Requested before setContentView, as Android requires for window features; the result
			// decides whether customTitleBar does anything.
			customTitleSupported = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			metrics = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(metrics);
			setContentView(R.layout.gallery);
			if (metrics.heightPixels > 480) {
				// Screens taller than 480 pixels are treated as HDPI devices.
				isHdpiDevice = true;
			}
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			initializeNavigation(R.id.galleryFooterLayout, this);
			selectedImage = (ImageView) findViewById(R.id.selectedGalleryImage);
			gallery = (Gallery) findViewById(R.id.galleryLayout);

			// The feeds are read off the UI thread; the title and the adapter, which read them,
			// follow on it.
			new AsyncTask() {
				// Model creation and feed reads run here, and any exception returns null, which
				// onPostExecute reports. The offer data is read alongside because the email menu
				// action uses offerFeed and offerModel.
				@Override
				protected Object doInBackground(Object... params) {
					try {
						galleryModel = GalleryModel.createGalleryModel();
						galleryFeed = galleryModel.getFeedData();
						offerModel = OfferAndLocationModel.createOfferAndLocationModel();
						offerFeed = offerModel.getFeedData();
					}
					catch (Exception e) {
						return null;
					}
					return galleryFeed;
				}

				@Override
				protected void onPostExecute(Object loadedFeed) {
					// onDestroy has dropped the gallery when the user left while loading.
					if (gallery == null) {
						return;
					}
					if (loadedFeed == null) {
						showConnectionError();
						return;
					}
					customTitleBar(getString(R.string.galleryTitle));
					// Creating the adapter starts the thumbnail loads; the thumbnail handler
					// attaches it to the Gallery later.
					galleryImageAdapter = new ImageAdapter(getApplicationContext());
				}
			}.execute((Object[]) null);
			// Taps can come only after the adapter is attached, which follows the feed load, so
			// galleryFeed is set here and position is a feed index.
			gallery.setOnItemClickListener(new OnItemClickListener() {

				public void onItemClick(AdapterView parent, View v, final int position, long id) {
					final GalleryImage galleryImage = galleryFeed.getGalleryImageList().get(position);
					final String pictureUrl = galleryFeed.getBaseLocation() + galleryImage.getPicture();
					// The selection changes at once, before the picture loads, so the menu acts on
					// the tapped image while it loads and even if it fails.
					selectedImageUrl = pictureUrl;
					selectedGalleryImage = galleryImage;
					progressDialog = ProgressDialog.show(GalleryActivity.this, "", getString(R.string.loadingMessage),
							true);
					new AsyncTask() {
						@Override
						protected Object doInBackground(Object... params) {
							Drawable selectedPicture = null;
							try {
								// Full pictures are fetched with the cache flag cleared.
								selectedPicture = loadImageFromUrl((String) params[0], false, false);
							}
							catch (Exception e) {
								// Do in post execute.
							}
							return selectedPicture;
						}

						@Override
						protected void onPostExecute(Object selectedImageDrawable) {
							// Only posts the result; the handler checks that the activity is still
							// alive before touching any views.
							Message message = new Message();
							if (selectedImageDrawable == null) {
								message.what = LOAD_FAILURE;
							} else {
								message.what = LOAD_SUCCESS;
								message.obj = selectedImageDrawable;
							}
							loadSelectedImageHandler.sendMessage(message);
						}
					}.execute(pictureUrl);

				}
			});
		}
		catch (Exception e) {
			showConnectionError();
		}
	}

	/**
	 * Used for feed, setup and thumbnail failures; each call builds a new alert, and OK finishes
	 * the activity.
	 */
	private void showConnectionError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(GalleryActivity.this);
		builder.setMessage(R.string.connectToserverErrorMessage).setCancelable(true)
				.setTitle(getString(R.string.connectToServerErrorTitle))
				.setPositiveButton(getString(R.string.okButtonLabel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void resumeActivity() {
	}

	/**
	 * Dismisses the loading dialog when the activity is paused. The loads keep running, and
	 * resumeActivity does not show the dialog again.
	 */
	@Override
	public void pauseActivity() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Setting gallery to null makes pending callbacks return early. The selected drawable has its
	 * callback removed so it no longer refers to a view.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		selectedImage = null;
		if (selectedImageDrawable != null) {
			selectedImageDrawable.setCallback(null);
			selectedImageDrawable = null;
		}
		selectedImageUrl = null;
		selectedGalleryImage = null;
		gallery = null;
		galleryImageAdapter = null;
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		System.gc();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.gallery_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {

		case R.id.galleryMenuEmailOption:
			// Uses the current selection: the first image after loading, or the last one tapped.
			// There is none while the feeds load, or when the feed has no images.
			if (selectedGalleryImage != null) {
				// The selection is first set only after the background read of both feeds ended
				// without an exception, so offerFeed and offerModel have been read by then.
				EmailUtil.sendVirtualPostCard(this, selectedImageUrl, selectedGalleryImage.getTitle(), offerFeed
						.getLocation().getTitle(), offerModel);
			}
			break;

		case R.id.galleryMenuInformationOption:
			if (selectedGalleryImage != null) {
				showImageInformationDialog(selectedGalleryImage);
			}
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Builds the dialog from the context of the galleryContainer view and fills it with the
	 * image's title and description.
	 */
	private void showImageInformationDialog(GalleryImage galleryImage) {
		View view = findViewById(R.id.galleryContainer);
		Context context = view.getContext();
		Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.gallery_information_layout);
		dialog.setTitle(galleryImage.getTitle());
		TextView detailText = (TextView) dialog.findViewById(R.id.galleryImageInfoText);
		detailText.setText(galleryImage.getDescription());
		dialog.show();
	}

	/**
	 * Picks one of four DrawableManager calls from the thumbnail and HDPI flags. loadFromCache
	 * reaches only the two HDPI calls, and exceptions pass to the caller.
	 */
	private Drawable loadImageFromUrl(String url, boolean loadFromCache, boolean isThumbnail) throws Exception {
		Drawable image = null;
		if (isThumbnail) {
			if (isHdpiDevice) {
				image = DrawableManager.getInstance().fetchAndScaleThumbnailDrawable(url, galleryModel, metrics,
						loadFromCache);
			} else {
				image = DrawableManager.getInstance().fetchThumbnailDrawable(url, galleryModel, metrics);
			}
		} else {
			if (isHdpiDevice) {
				image = DrawableManager.getInstance().fetchAndScaleDrawable(url, galleryModel, metrics, loadFromCache);
			} else {
				image = DrawableManager.getInstance().fetchDrawable(url, galleryModel);
			}
		}

		return image;
	}

	/**
	 * Runs after the feeds have loaded. The video toggle is set up only when the feed has at least
	 * one video; otherwise the title shows just the gallery name.
	 */
	public void customTitleBar(String title) {
		if (customTitleSupported) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_layout);
			final TextView titleCenter = (TextView) findViewById(R.id.titleCenter);
			titleCenter.setText(title);
			if (galleryFeed.getVideoList() != null && galleryFeed.getVideoList().size() > 0) {

				Drawable videoDrawable = getResources().getDrawable(R.drawable.gly_vid);
				final ImageView videoImage = (ImageView) findViewById(R.id.titleRight);
				videoImage.setImageDrawable(videoDrawable);
				// showNext pairs with the video title and showPrevious with the gallery title, and
				// the two icons swap visibility so each tap goes the other way.
				final ViewFlipper viewFlipper = (ViewFlipper) findViewById(R.id.galleryFlipper);
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
				Drawable backToGalleryDrawable = getResources().getDrawable(R.drawable.gly_bk);
				final ImageView backToGalleryImage = (ImageView) findViewById(R.id.titleLeft);
				backToGalleryImage.setImageDrawable(backToGalleryDrawable);
				// The back icon starts hidden, so only one of the two icons is visible at a time.
				backToGalleryImage.setVisibility(View.GONE);
				videoImage.setOnClickListener(new OnClickListener() {

					public void onClick(View view) {
						viewFlipper.showNext();
						titleCenter.setText(getString(R.string.videoGalleryTitle));
						videoImage.setVisibility(View.GONE);
						backToGalleryImage.setVisibility(View.VISIBLE);
						// A new video adapter is built and set as the list adapter on each switch
						// to the videos.
						setUpVideoList();
					}

					// Copies each video's title, description and URL into a map, and the feed
					// order becomes the list order.
					private void setUpVideoList() {
						List<Map<String, String>> videoItems = new ArrayList<Map<String, String>>();
						for (GalleryVideo galleryVideo : galleryFeed.getVideoList()) {
							Map<String, String> videoItem = new HashMap<String, String>();
							videoItem.put("title", galleryVideo.getTitle());
							videoItem.put("summary", galleryVideo.getDescription());
							videoItem.put("url", galleryVideo.getUrl());

							videoItems.add(videoItem);
						}
						VideoGalleryAdapter videos = new VideoGalleryAdapter(GalleryActivity.this, videoItems);
						setListAdapter(videos);
					}
				});

				backToGalleryImage.setOnClickListener(new OnClickListener() {

					public void onClick(View view) {
						viewFlipper.showPrevious();
						titleCenter.setText(getString(R.string.galleryTitle));
						videoImage.setVisibility(View.VISIBLE);
						backToGalleryImage.setVisibility(View.GONE);
					}
				});
			}
		}
	}

}
