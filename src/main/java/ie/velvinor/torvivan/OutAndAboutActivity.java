/*
 * Shows a map of places around a property, grouped by category, with toggles that draw or clear
 * each category's markers and list pages for browsing the same places. createActivity builds the
 * views and starts a background task that loads the two feeds and the property marker image, then
 * hands a Message to loadActivityHandler. That handler wires a toggle for each category present in
 * the feed, draws the property marker and, once per process, asks whether location may be used.
 * Every marker is its own OutAndAboutOverlay tagged with a type string, and after most adds and
 * every removal the map is re-zoomed to fit whatever remains. Locate-me registers a network
 * location listener, and a background task waits on locationLock for a fix. ViewFlipperController
 * keeps a page index from 0 to 3 in step with the ViewFlipper and sets the title and header images
 * to match.
 */
package ie.velvinor.torvivan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import ie.velvinor.torvivan.activities.TorviVanMapActivity;
import ie.velvinor.torvivan.feeds.CategoryEnum;
import ie.velvinor.torvivan.feeds.Location;
import ie.velvinor.torvivan.feeds.offer.OfferFeed;
import ie.velvinor.torvivan.feeds.outandabout.OutAndAboutFeed;
import ie.velvinor.torvivan.model.CategoryDrawableEnum;
import ie.velvinor.torvivan.model.OfferAndLocationModel;
import ie.velvinor.torvivan.model.OutAndAboutModel;
import ie.velvinor.torvivan.overlays.OutAndAboutOverlay;
import ie.velvinor.torvivan.util.DrawableManager;
import ie.velvinor.torvivan.util.LocationUtility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Purpose of class is to show the outandabout pages
 * 
 */
public class OutAndAboutActivity extends TorviVanMapActivity {

	/**
	 * Values for Message.what, passed from the feed-loading task to loadActivityHandler; the
	 * handler's switch has no case for any other value, so it would ignore one.
	 */
	private static final int LOAD_SUCCESS = 1;
	private static final int LOAD_FAILURE = 2;
	
	/**
	 * Result of requestWindowFeature. customTitleBar builds the title views only when this is
	 * true; otherwise titleCenter and the two header images stay null.
	 */
	private boolean customTitleSupported;
	private OfferAndLocationModel offerAndLocationModel;
	private OfferFeed offerFeed;
	
	private OutAndAboutModel outAndAboutModel;
	private OutAndAboutFeed outAndAboutFeed;
	/**
	 * Holds the user's position as a single feed Location. It is built on the locate-me background
	 * thread and read by locationFoundHandler on the UI thread.
	 */
	private List<Location> currentLocationList;
	private ToggleButton cultureToggle;
	private ToggleButton emergencyToggle;
	private ToggleButton barToggle;
	private ToggleButton foodToggle;
	private ToggleButton shopToggle;
	private ToggleButton transportToggle;
	private ToggleButton sportToggle;
	private MapView mapView;
	private ProgressDialog progressDialog;
	private ToggleButton locateMeToggle;
	/**
	 * Both flags are static, so they outlive one instance of the activity. allowLocation starts
	 * false, so locate-me stays hidden until the user accepts the location dialog; askForLocation
	 * turns false after either answer, so the dialog is shown at most once per process.
	 */
	private static boolean allowLocation;
	private static boolean askForLocation=true;
	private MapController mapController;
	private LocationManager locationManager;
	/**
	 * Most recent fix from the network listener, written under locationLock. It stays null until
	 * the first fix, and calculateDistanceFromMe skips distances while it is null.
	 */
	private android.location.Location outAndAboutLocation;
	private ListView outAndAboutListView;
	private ViewFlipper outAndAboutViewFlipper;
	private ViewFlipperController viewFlipperController;
	private ImageView outAndAboutListImage;
	private ImageView outAndAboutBackImage;
	private TextView titleCenter;
	private DisplayMetrics metrics;
	/**
	 * Set from the display height in createActivity; this class only ever sets it to true.
	 * loadPropertyMarkerFromUrl reads it to choose the scaled image path.
	 */
	public static boolean isHdpiDevice;
	
	/**
	 * Monitor shared by the location listener, which assigns and notifies, and the locate-me task,
	 * which waits on it.
	 */
	private Object locationLock = new Object();
	private LocationListener locationListener;

		
	@Override
	public void createActivity(Bundle savedInstanceState) {
		
		try {
			activityName=OutAndAboutActivity.class.getSimpleName();
			
			// Android requires window features to be requested before setContentView, so this call
			// has to come first.
			customTitleSupported = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			
			metrics  = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			setContentView(R.layout.outandabout);
			
			// Example: a 800 px tall display sets isHdpiDevice and forces the map container to 615
			// px; a 480 px tall display does neither, because the test is strictly greater than
			// 480.
			final int deviceHeightPixels = metrics.heightPixels;
			if(deviceHeightPixels>480){
				isHdpiDevice = true;
			}
			if(deviceHeightPixels==800){
				View mapContainer = findViewById(R.id.mapContainer);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mapContainer.getLayoutParams();
				layoutParams.height=615;
			}
			
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			initializeNavigation(R.id.outAndAboutFooterLayout,this);
			
			customTitleBar(getString(R.string.outAndAboutTitle));

			outAndAboutViewFlipper = (ViewFlipper)this.findViewById(R.id.outAndAboutFlipper);
			outAndAboutViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_in));
			outAndAboutViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_out));
			viewFlipperController = new ViewFlipperController(outAndAboutViewFlipper);
			
			mapView = (MapView) findViewById(R.id.outAndAboutMapView);
			mapView.setBuiltInZoomControls(true);
	
			//enable toggles if categories are present in feed otherwise hide
			cultureToggle = (ToggleButton) findViewById(R.id.categoryCulture);
			emergencyToggle = (ToggleButton) findViewById(R.id.categoryEmergency);
			barToggle = (ToggleButton) findViewById(R.id.categoryBar);
			foodToggle = (ToggleButton) findViewById(R.id.categoryFood);
			shopToggle = (ToggleButton) findViewById(R.id.categoryShopping);
			transportToggle = (ToggleButton) findViewById(R.id.categoryTransport);
			sportToggle = (ToggleButton) findViewById(R.id.categorySport);
			locateMeToggle = (ToggleButton) findViewById(R.id.locateMe);
			
			// On a first launch allowLocation is false, so the toggle is hidden. The location
			// dialog shown after loading can reveal it later through setupLocateMeToggle.
			if(!allowLocation){
				locateMeToggle.setVisibility(View.GONE);
			}else{
				setupLocateMeToggle();
			}
			

			// The dialog is dismissed by loadActivityHandler on either outcome, or by
			// pauseActivity or destroyActivity if the user leaves first.
			progressDialog = ProgressDialog.show(this,"",getString(R.string.loadingMessage), true);
			// Network work runs off the UI thread. The fields set here are read only after the
			// Message reaches the handler, which runs on the UI thread.
			new AsyncTask(){
	
				protected Object doInBackground(Object... params) {
					// An exception from any of the four steps leaves LOAD_FAILURE. Fields set
					// before the failing step keep their values, but the handler shows only the
					// error dialog.
					int messageValue = LOAD_FAILURE;
					try{
						outAndAboutModel = OutAndAboutModel.createOutAndAboutModel();
						outAndAboutFeed = outAndAboutModel.getFeedData();
						offerAndLocationModel = OfferAndLocationModel.createOfferAndLocationModel();
						offerFeed = offerAndLocationModel.getFeedData();
						// The hotel's marker image is fetched here, off the UI thread, into
						// DrawableManager's cache, where setPrimaryPropertyMarker finds it.
						loadPropertyMarkerFromUrl(offerFeed.getLocation());
						messageValue = LOAD_SUCCESS;
					}catch (Exception e)
					{
						messageValue = LOAD_FAILURE;
					}
					
					Message loadMessage = new Message();
					loadMessage.what = messageValue;
					return loadMessage;
				}

				protected void onPostExecute(Object result) {
					super.onPostExecute(result);
					// onPostExecute runs on the UI thread. sendMessage queues the Message, so the
					// handler works on it in a later pass of the message loop.
					loadActivityHandler.sendMessage((Message)result);	
				}				
			}.execute((Object[])null);
		
		}catch(Exception e)
		{
			// The same error dialog covers failures while building the screen, so OK finishes the
			// activity in that case too.
			showConnectionError();
		}
	}
	
	/**
	 * Pressing OK finishes the activity. Because the dialog is cancelable, Back closes it without
	 * finishing.
	 */
	private void showConnectionError(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.connectToserverErrorMessage)
		.setCancelable(true)
		.setTitle(getString(R.string.connectToServerErrorTitle))
		.setPositiveButton(getString(R.string.okButtonLabel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				OutAndAboutActivity.this.finish();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Example: if the feed has no Bar locations, categoryBarLayout is hidden and barToggle never
	 * gets a listener. Exceptions pass up to loadActivityHandler, which shows the connection
	 * error.
	 */
	private void showHideCategoryToggle(ToggleButton toggle,CategoryEnum category,int pinDrawable,int regionLayout) throws Exception{
		//hide toggle if category is not present
		List<Location> locations = outAndAboutFeed.getDefaultCategorySpecificLocations(category);
		if(locations==null || locations.isEmpty()){
			findViewById(regionLayout).setVisibility(View.GONE);
		}else{
			//map toggle states to listener
			toggle.setOnCheckedChangeListener(createCategoryOnCheckedListener(category, pinDrawable));
		}
	}

	//request the user to use / turn on location
	private void askToUseLocation() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String locationRequest = getString(R.string.locationRequest);
		// The request text is a format string filled with the property's title. offerFeed must
		// already be loaded, which holds because the only caller runs after LOAD_SUCCESS.
		locationRequest  = String.format(locationRequest,offerFeed.getLocation().getTitle());
		builder.setMessage(locationRequest)
		.setCancelable(true)
		.setPositiveButton(getString(R.string.locationRequestOk), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Accepting only shows and wires the toggle. Location updates are not requested
				// until the user first switches locate-me on.
				allowLocation = true;
				OutAndAboutActivity.this.setupLocateMeToggle();
				OutAndAboutActivity.askForLocation=false;
			}
		})
		.setNegativeButton(getString(R.string.locationRequestDontAllow), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int which) {
					// Declining hides the toggle and shows a warning. Because allowLocation is
					// static, later instances of the activity start with locate-me hidden too.
					allowLocation = false;
	            	locateMeToggle.setVisibility(View.GONE);
	            	OutAndAboutActivity.askForLocation=false;
	            	OutAndAboutActivity.this.showNoLocationWarning();
				}
			})
			.setTitle(getString(R.string.locationRequestTitle));
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	//handler to handle the result of loading the feeds
	private Handler loadActivityHandler = new Handler() {

		public void handleMessage(Message message) {
			super.handleMessage(message);
			// onDestroy has dropped the dialog and the views when the user left while loading.
			if (progressDialog == null) {
				return;
			}
			// On success, each category toggle is wired or hidden, and then the property marker is
			// drawn. drawOverlayMarkers re-zooms after the property marker, so the first zoom
			// covers only the property because category markers appear only when a toggle is
			// checked.
			switch (message.what) {
				case LOAD_SUCCESS:
					try{
						showHideCategoryToggle(cultureToggle,CategoryEnum.Culture,R.drawable.pin_cult,R.id.categoryCultureLayout);
						showHideCategoryToggle(emergencyToggle,CategoryEnum.Emergency,R.drawable.pin_emer,R.id.categoryEmergencyLayout);
						showHideCategoryToggle(barToggle,CategoryEnum.Bar,R.drawable.pin_bar,R.id.categoryBarLayout);
						showHideCategoryToggle(foodToggle,CategoryEnum.Food,R.drawable.pin_food,R.id.categoryFoodLayout);
						showHideCategoryToggle(shopToggle,CategoryEnum.Shopping,R.drawable.pin_shop,R.id.categoryShoppingLayout);
						showHideCategoryToggle(transportToggle,CategoryEnum.Transport,R.drawable.pin_tran,R.id.categoryTransportLayout);
						showHideCategoryToggle(sportToggle,CategoryEnum.Sport,R.drawable.pin_spor,R.id.categorySportLayout);
						setPrimaryPropertyMarker();

					}catch(Exception e)
					{
						// If any step fails, the toggles after the failing one stay unwired. The
						// dialog is dismissed before the error so the two do not stack.
						progressDialog.dismiss();
						showConnectionError();
						break;
					}
					progressDialog.dismiss();
					
					// Reached only after the feeds have loaded, which askToUseLocation needs for
					// the property title.
					if(askForLocation) {
						askToUseLocation();
					}

					break;
				case LOAD_FAILURE:
					progressDialog.dismiss();
					showConnectionError();	
					break;
			}
		}
				
		// Same dialog as the activity's showConnectionError, built with the outer activity as
		// context. OK finishes the activity.
		private void showConnectionError(){
			AlertDialog.Builder builder = new AlertDialog.Builder(OutAndAboutActivity.this);
			builder.setMessage(R.string.connectToserverErrorMessage)
			.setCancelable(true)
			.setTitle(getString(R.string.connectToServerErrorTitle))
			.setPositiveButton(getString(R.string.okButtonLabel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					OutAndAboutActivity.this.finish();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	};
	
				
	//show the user's location on the map when locate me is toggled
	private void setupLocateMeToggle(){
		// setOnCheckedChangeListener replaces any earlier listener, so calling this again, as the
		// accept button does, leaves only one listener.
		locateMeToggle.setOnCheckedChangeListener(
				new OnCheckedChangeListener() {
							
					public void onCheckedChanged(CompoundButton toggle, boolean isChecked){
						
						if (toggle.isChecked()) {
							// The locator is registered on the first check only. It stays
							// registered across later unchecks and is removed only in onDestroy.
							if(locationManager==null){
								registerUserLocator();
							}
							// Reuses the progressDialog field. The loading dialog has already been
							// dismissed by then, and onDestroy's null check covers this dialog as
							// well.
							progressDialog = ProgressDialog.show(OutAndAboutActivity.this,"", "Finding your location ....",true);
							new AsyncTask(){

								protected Object doInBackground(Object... params) {
	
									// The null check and the wait sit inside the same lock the
									// listener uses to assign and notify, so a fix cannot arrive
									// between the check and the wait and go unseen. The wait gives
									// up after 20000 ms (20 s), and the location can still be null
									// then. A fix from an earlier search skips the wait entirely.
									synchronized (locationLock) {
										//wait for location update
										if(outAndAboutLocation==null)
										{
											try {
												locationLock.wait(20000);
											} catch (Exception e) {
												e.printStackTrace();
											}		
										}
									}
									
									//compare with the last known network location
									if(outAndAboutLocation!=null){
										// The network provider's last known fix replaces the
										// listener's fix when LocationUtility.isBetterLocation
										// prefers it.
										android.location.Location nwLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
										if(nwLocation!=null && LocationUtility.isBetterLocation(nwLocation, outAndAboutLocation)){
											outAndAboutLocation= nwLocation;
										}
										// A fresh one-entry list is built only when a fix exists;
										// its title comes from the locateMeMessage string and its
										// coordinates are stored as decimal strings.
										currentLocationList = new ArrayList<Location>();
										Location currentLoc = new Location();
										currentLoc.setTitle(getString(R.string.locateMeMessage));
										currentLoc.setLatitude(Double.toString(outAndAboutLocation.getLatitude()));
										currentLoc.setLongitude(Double.toString(outAndAboutLocation.getLongitude()));
										currentLocationList.add(currentLoc);
									}
									// onPostExecute does not read this return value; it reads the
									// currentLocationList field.
									return currentLocationList;
								}

								protected void onPostExecute(Object result) {
									// onDestroy has dropped the dialog and the views when the user
									// left while the search ran.
									if (progressDialog == null) {
										return;
									}
									progressDialog.dismiss();
									// The choice of handler is made on the UI thread, and each
									// handler then runs in a later pass of the message loop.
									if(currentLocationList != null && !currentLocationList.isEmpty()){
										locationFoundHandler.sendEmptyMessage(0);
									}else{
										locationNotFoundHandler.sendEmptyMessage(0);
									}
								}
							}.execute((Object[])null);
						}else {
							// Only overlays tagged "LocateMe" are removed, so category and
							// property markers stay on the map.
							removeOverlayMarkers("LocateMe");
						}
					}
				});
		locateMeToggle.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Example: checking the Bar toggle adds one overlay for each Bar location, tagged "Bar", with
	 * pin_bar and a balloon offset of 20, then re-zooms. Unchecking removes every overlay whose
	 * tag equals "Bar", ignoring case.
	 */
	private OnCheckedChangeListener createCategoryOnCheckedListener(final CategoryEnum category,final int pin){
		return new OnCheckedChangeListener() {
				
				public void onCheckedChanged(CompoundButton toggle, boolean isChecked) {
					if (toggle.isChecked()) {
						drawOverlayMarkers(outAndAboutFeed.getDefaultCategorySpecificLocations(category), category.name(),getResources().getDrawable(pin),false,20,false);
					} else {
						removeOverlayMarkers(category.name());
					}
				}
			};
	}
	
	@SuppressWarnings("unchecked")
	private void removeOverlayMarkers(String overlayType)
	{
		// Every overlay on the map is cast to OutAndAboutOverlay, so no other kind of overlay may
		// be added to this MapView. The iterator's remove deletes entries while looping, and the
		// balloon is hidden on every overlay, not only on those removed.
		List<Overlay> mapOverlays = mapView.getOverlays();
		
		OutAndAboutOverlay outAndAboutOverlay;
		Iterator<Overlay> mapOverlaysIt = mapOverlays.iterator();
		while(mapOverlaysIt.hasNext()){
			outAndAboutOverlay = (OutAndAboutOverlay)mapOverlaysIt.next();
			outAndAboutOverlay.hideBalloon();
			if(outAndAboutOverlay.getOverlayType().equalsIgnoreCase(overlayType))
				mapOverlaysIt.remove();
		}
		// Re-zooms to fit the markers that remain.
		zoomToSpan(mapOverlays);
	}
	
	@SuppressWarnings("unchecked")
	private final void drawOverlayMarkers(List<Location> locations,String overlayType,Drawable overlayDrawable,boolean showBalloon,int offset,boolean ignoreBalloonTap){
		List<Overlay> mapOverlays = mapView.getOverlays();
		for (int i=0;i<locations.size();i++) {
			Location location = locations.get(i);
			// GeoPoint takes microdegrees: a latitude string "53.3498" becomes 53349800 after the
			// int cast, which truncates toward zero. A string that does not parse throws
			// NumberFormatException.
			GeoPoint point = new GeoPoint((int)(Double.parseDouble(location.getLatitude())*1E6),(int)(Double.parseDouble(location.getLongitude())*1E6));
			OverlayItem overlayitem = new OverlayItem(point, location.getTitle(), location.getAddress());
			
			OutAndAboutOverlay outAndAboutOverlay = new OutAndAboutOverlay(overlayDrawable, mapView, location,outAndAboutModel);
			outAndAboutOverlay.setBalloonBottomOffset(offset);
			outAndAboutOverlay.setOverlayType(overlayType);
			outAndAboutOverlay.addOverlay(overlayitem);
			outAndAboutOverlay.setIgnoreBalloonTap(ignoreBalloonTap);
			// onTap opens this item's balloon as if the user had tapped it. Zooming is then
			// skipped so the map does not pan away from the open balloon.
			if(showBalloon) outAndAboutOverlay.onTap(point,mapView);
			mapOverlays.add(outAndAboutOverlay);
		}
		
		//only zoom to span when no balloon is opened
		if(!showBalloon)
			zoomToSpan(mapOverlays);

	}
	
	private void zoomToSpan(List<Overlay> mapOverlays)
	{		
		// Starting bounds lie outside every latitude and longitude in the loop's normal range, so
		// the first point replaces them.
		int minLat = 81000000;
	    int maxLat = -81000000;

	    int minLon = 181000000;
	    int maxLon = -181000000;
	    
		OutAndAboutOverlay overlay;
		for (int i=0;i<mapOverlays.size();i++) {
			overlay = (OutAndAboutOverlay)mapOverlays.get(i);
			OverlayItem item = overlay.getItem(0);
			GeoPoint point = item.getPoint();
            
			int lon = point.getLongitudeE6();
            int lat = point.getLatitudeE6();
            
	        if (minLat > lat) minLat = lat;
	        if (maxLat < lat) maxLat = lat;
	        if (minLon > lon) minLon = lon;
	        if (maxLon < lon) maxLon = lon;
		}
		
		
		// Example: points at latitudes 53000000 and 54000000 give a centre of 53500000 and a
		// latitude span of 1000000; longitudes are handled the same way.
		int centreLong = (maxLon + minLon)/2;
		int centreLat = (maxLat + minLat)/2;
		GeoPoint centre = new GeoPoint(centreLat, centreLong);
        
		int spanLatSpan = maxLat - minLat;
		int spanLonSpan = maxLon - minLon;
			       
	    // Pans to the centre of the markers, then picks a zoom level that fits the span.
	    mapController = mapView.getController();
	    mapController.animateTo(centre);
	    mapController.zoomToSpan(spanLatSpan, spanLonSpan);
	    mapView.invalidate();
	    
	}
	
	/**
	 * Method to identify if route is displayed.
	 * 
	 */
	 protected boolean isRouteDisplayed(){
		 // MapActivity requires this method; false reports that no route is drawn.
		 return false;
	 }
	
	@Override
	public void resumeActivity() {
		
	}

	
	@Override
	public void pauseActivity() {
		// Only dismisses; the field stays set, so later callbacks that check for null still go
		// ahead.
		if(progressDialog!=null)
			progressDialog.dismiss();
	}

	
	@Override
	public void destroyActivity() {
		if(progressDialog!=null)
			progressDialog.dismiss();
	}
	
	@Override
	protected void onDestroy() {
		// Nulling progressDialog lets the load handler and the locate-me task see the screen is
		// gone and return early. removeUpdates must run before locationManager is nulled, or the
		// listener would keep getting fixes.
		super.onDestroy();
		cultureToggle=null;
		emergencyToggle=null;
		barToggle=null;
		foodToggle=null;
		shopToggle=null;
		transportToggle=null;
		sportToggle=null;
		mapView=null;
		mapController=null;
		locateMeToggle=null;
		// The locator registered by locate-me stops here, with the screen.
		if(locationManager!=null) locationManager.removeUpdates(locationListener);
		locationManager=null;
		outAndAboutLocation=null;
		if(currentLocationList!=null) currentLocationList.clear();
		currentLocationList=null;
		outAndAboutListView=null;
		outAndAboutViewFlipper=null;
		viewFlipperController=null;
		outAndAboutListImage=null;
		outAndAboutBackImage=null;
		titleCenter=null;
		progressDialog=null;
		// System.gc is only a request to the runtime.
		System.gc();
	}
	
	private void setPrimaryPropertyMarker() throws Exception{
		Location primaryProp = offerFeed.getLocation();
		List<Location> propertiesList = new ArrayList<Location>();
		propertiesList.add(primaryProp);
		// Tagged Properties, which no category toggle uses as its tag, so removals by category
		// leave it in place; the zoom then fits whatever overlays the map holds.
		drawOverlayMarkers(propertiesList,CategoryEnum.Properties.name(),loadPropertyMarkerFromUrl(primaryProp),false,20,false);
	}
	
	//code to load custom marker from internet
	private Drawable loadPropertyMarkerFromUrl(final Location location) throws Exception{
		// The image URL is the location's base URL followed by its custom image path. Tall
		// displays get the image scaled with the screen metrics, and others get it unscaled.
		if(isHdpiDevice){
			return DrawableManager.getInstance().fetchAndScaleDrawable(location.getBaseUrl()+location.getCustomImage(),offerAndLocationModel,metrics,true);
		}else{
			return DrawableManager.getInstance().fetchDrawable(location.getBaseUrl()+location.getCustomImage(),offerAndLocationModel);
		}
	}
	
	private void showNoLocationWarning(){
		// Informational only: OK just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String locationWarningMessage = getString(R.string.locationWarningMessage);
		builder.setMessage(locationWarningMessage)
		.setCancelable(true)
		.setPositiveButton(getString(R.string.okButtonLabel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		})
		.setTitle(getString(R.string.locationWarningTitle));
		AlertDialog alert = builder.create();
		alert.show();
	}	
	
	//handlers to move map to	location marker
	private Handler locationFoundHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Drawn with offset 0, balloon taps ignored and tag "LocateMe", which the unchecked
			// toggle removes. The map then re-zooms to include the user.
			drawOverlayMarkers(currentLocationList,"LocateMe",getResources().getDrawable(R.drawable.oa_me),false,0,true);
		}
		
	};
	
	private Handler locationNotFoundHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
	    	// The dialog has no buttons and is cancelable, so Back closes it.
	    	AlertDialog.Builder builder = new AlertDialog.Builder(OutAndAboutActivity.this);
	    	builder.setMessage(getString(R.string.locateMeError))
	    	.setCancelable(true);
	    	AlertDialog alert = builder.create();
	    	alert.show();
		}
		
	};

	/**
	 * Called only while locationManager is null, so at most one listener is registered per
	 * instance.
	 */
	private void registerUserLocator(){
		
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationListener = new LocationListener() {

			public void onLocationChanged(android.location.Location location) {
				synchronized (locationLock) {
					outAndAboutLocation = location;
					// Wakes the locate-me task if it is waiting; with no waiter the notify does
					// nothing, and the stored fix is found by the null check.
					locationLock.notify();
				}
			}

			public void onProviderDisabled(String provider) {}

			public void onProviderEnabled(String provider) {}

			public void onStatusChanged(String provider, int status,Bundle extras) {}
		};

		//request location from network locator
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,locationListener);
	}

	//needed to customize title bar
	public void customTitleBar(String title) {
		// Without custom title support the list and back images are never created or wired.
		if (customTitleSupported) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.custom_title_layout);
			titleCenter = (TextView) findViewById(R.id.titleCenter);
			titleCenter.setText(title);
			outAndAboutListImage = (ImageView) findViewById(R.id.titleRight);
			outAndAboutListImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_btn_list));
			outAndAboutBackImage = (ImageView) findViewById(R.id.titleLeft);
			
			outAndAboutListImage.setOnClickListener(new OnClickListener(){
				public void onClick(View view) {
					// The category list is built on the first tap only, once the feed has loaded.
					if(outAndAboutListView == null){
						initializeOutAndAboutListView();
					}
					viewFlipperController.showNext(null);
				}
			});
			
			outAndAboutBackImage.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					viewFlipperController.showPrevious(null);
				}
			});
		}
	}
	
	/**
	 * Builds the first list page: one row for each CategoryDrawableEnum value that has locations,
	 * skipping Properties. Rows are maps with the keys "title" and "drawable", which
	 * OutAndAboutListAdapter reads. Each CategoryDrawableEnum name must also be a CategoryEnum
	 * name, or valueOf throws IllegalArgumentException.
	 */
	private void initializeOutAndAboutListView(){
		outAndAboutListView = (ListView) findViewById(R.id.outAndAboutListView);
		
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		//iterate over drawable enum setting title and image
		CategoryDrawableEnum[] categoryEnums = CategoryDrawableEnum.values();
		for(int i = 0;i<categoryEnums.length;i++){
			CategoryDrawableEnum categoryEnum = categoryEnums[i];
			List<Location> categoryList = outAndAboutFeed.getDefaultCategorySpecificLocations(CategoryEnum.valueOf(categoryEnum.name()));
			
			//do not show if category not active or list not present in feed
			if(CategoryDrawableEnum.Properties.equals(categoryEnum) || (categoryList==null || categoryList.isEmpty())){
				continue;
			}
			//else add
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", categoryEnum.name());
			map.put("drawable", categoryEnum.drawableId); 		 
			listItems.add(map); 
		}
		
		//listener for categories
		outAndAboutListView.setOnItemClickListener(new OnItemClickListener() {
				@SuppressWarnings("unchecked")
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					ListView categoryOutAndAboutListView = (ListView) findViewById(R.id.outAndAboutCategoryListView);
					List<Map<String, Object>> categoryListItems = new ArrayList<Map<String, Object>>();
					
					HashMap<String, Object> map = (HashMap<String, Object>)adapterView.getItemAtPosition(position);
					String categoryType = (String)map.get("title");
					
					// Feeds come in two shapes: category to locations (one list page), or category
					// to sub-categories to locations (two list pages).
					if(!outAndAboutFeed.hasSubCategories()){
						List<Location> categoryList = outAndAboutFeed.getDefaultCategorySpecificLocations(CategoryEnum.valueOf(categoryType));
						// Distances are filled in and the list sorted only when a fix exists;
						// otherwise rows show no distance.
						calculateDistanceFromMe(categoryList);
						HashMap<String, Object> categoryMap;
						for(Location categoryLocation:categoryList){
								categoryMap = new HashMap<String, Object>();
								categoryMap.put("title", categoryLocation.getTitle());
								categoryMap.put("drawable", map.get("drawable")); 
								categoryMap.put("distance", categoryLocation.getDistance()); 
								categoryMap.put("location", categoryLocation);
								categoryListItems.add(categoryMap);
						}
						
						categoryOutAndAboutListView.setOnItemClickListener(new OnItemClickListener() {
								@SuppressWarnings("unchecked")
								public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
										HashMap<String, Object> categoryMap = (HashMap<String, Object>)adapterView.getItemAtPosition(position);
										Location location = (Location)categoryMap.get("location");
										List<Location> locationList = new ArrayList<Location>();
										locationList.add(location);
										drawOverlayMarkers(locationList, location.getCategory(),getResources().getDrawable(CategoryDrawableEnum.valueOf(location.getCategory()).pinDrawableId),true,20,false);
										// The page index here is 2. The first call moves to 3, and
										// the second passes MAX_VIEWS and wraps to 0, so the map
										// shows the marker with its balloon open.
										viewFlipperController.showNext(null);
										viewFlipperController.showNext(null);
								}
						});
						categoryOutAndAboutListView.setAdapter(new OutAndAboutListAdapter(getApplicationContext(), categoryListItems));
						// Moves to index 2 with the category name as title, which showNext saves
						// in tempTitle for showPrevious.
						viewFlipperController.showNext(categoryType);
					}else{
						List<String> subCategoryList = outAndAboutFeed.getCategorySubCategoryKeys(CategoryEnum.valueOf(categoryType));
						HashMap<String, Object> categoryMap;
						Iterator<String> subCatIt = subCategoryList.iterator();
						while(subCatIt.hasNext()){
								String subCategory = subCatIt.next();
								categoryMap = new HashMap<String, Object>();
								categoryMap.put("title", subCategory);
								categoryMap.put("drawable", map.get("drawable")); 
								categoryMap.put("categoryType", categoryType); 
								categoryListItems.add(categoryMap);
						}
						
						categoryOutAndAboutListView.setOnItemClickListener(new OnItemClickListener() {
								@SuppressWarnings("unchecked")
								public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
										ListView subCategoryOutAndAboutListView = (ListView) findViewById(R.id.outAndAboutSubCategoryListView);
										List<Map<String, Object>> subCategoryListItems = new ArrayList<Map<String, Object>>();
										
										HashMap<String, Object> categoryMap = (HashMap<String, Object>)adapterView.getItemAtPosition(position);
										String subCategoryType = (String)categoryMap.get("title");
										String categoryType = (String)categoryMap.get("categoryType");
										
										// The category name travels in each row under
										// "categoryType", because this listener receives only the
										// clicked row.
										List<Location> subCategoryList = outAndAboutFeed.getSubCategorySpecificLocations(CategoryEnum.valueOf(categoryType),subCategoryType);
										calculateDistanceFromMe(subCategoryList);
										
										HashMap<String, Object> subCategoryMap;
										for(Location subCategoryLocation:subCategoryList){
												subCategoryMap = new HashMap<String, Object>();
												subCategoryMap.put("title", subCategoryLocation.getTitle());
												subCategoryMap.put("drawable", categoryMap.get("drawable")); 
												subCategoryMap.put("distance", subCategoryLocation.getDistance()); 
												subCategoryMap.put("location", subCategoryLocation);
												subCategoryListItems.add(subCategoryMap);
										}
										
										subCategoryOutAndAboutListView.setOnItemClickListener(new OnItemClickListener() {
												@SuppressWarnings("unchecked")
												public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
														HashMap<String, Object> subCategoryMap = (HashMap<String, Object>)adapterView.getItemAtPosition(position);
														Location location = (Location)subCategoryMap.get("location");
														List<Location> locationList = new ArrayList<Location>();
														locationList.add(location);
														drawOverlayMarkers(locationList, location.getCategory(),getResources().getDrawable(CategoryDrawableEnum.valueOf(location.getCategory()).pinDrawableId),true,20,false);
														// From index 3, a single call wraps to 0 and returns
														// to the map.
														viewFlipperController.showNext(null);
												}
										});
										subCategoryOutAndAboutListView.setAdapter(new OutAndAboutListAdapter(getApplicationContext(), subCategoryListItems));
										// Moves to index 3, where showNext sets the back image to
										// back_button and the title to the sub-category name.
										viewFlipperController.showNext(subCategoryType);
								}
						});
						categoryOutAndAboutListView.setAdapter(new OutAndAboutListAdapter(getApplicationContext(), categoryListItems));
						viewFlipperController.showNext(categoryType);
					}
				}
			});
		outAndAboutListView.setAdapter(new OutAndAboutListAdapter(getApplicationContext(), listItems));
	}
	
	/**
	 * Sorts the given list in place, nearest first. The comparator returns 1 whenever the first
	 * element or its distance is null.
	 */
	private void calculateDistanceFromMe(List<Location> itemList){
		
		String distanceMetric = outAndAboutFeed.getDistanceMetric();
		if(outAndAboutLocation!=null){
			android.location.Location categoryItemLoc;
			for(Location itemLocation:itemList){
					// The provider name is only a label on a Location built from the item's
					// coordinates.
					categoryItemLoc = new android.location.Location("network");
					categoryItemLoc.setLatitude(Double.parseDouble(itemLocation.getLatitude()));
					categoryItemLoc.setLongitude(Double.parseDouble(itemLocation.getLongitude()));
				
					// distanceTo gives the distance in metres as a float.
					float distance = outAndAboutLocation.distanceTo(categoryItemLoc);
				
					BigDecimal convertedDistance = calculateMetricValue(distance, distanceMetric);
				
					itemLocation.setDistance(convertedDistance);
			}
			Collections.sort(itemList, new Comparator<Location>() {
					 public int compare(Location location, Location otherLocation) {
			             int retValue=1;
			             if(location!=null && location.getDistance()!=null){
			             	retValue= location.getDistance().compareTo(otherLocation.getDistance());
			             }
			             return retValue;
			         }
			     });
			}
	}
	
	/**
	 * Example: 2414 m with the miles default gives 2414 / 1609.344 = 1.49999..., rounded half up
	 * to one decimal as 1.5; with "k" it gives 2.414, shown as 2.4.
	 */
	private BigDecimal calculateMetricValue(float distanceM, String distanceMetric){
		BigDecimal distance = new BigDecimal(distanceM);
		//default assume miles
		BigDecimal metric = new BigDecimal("1609.344");
		if("k".equalsIgnoreCase(distanceMetric)){
			metric = new BigDecimal("1000");
		}
		return distance.divide(metric, 1, BigDecimal.ROUND_HALF_UP); 
	}

	/**
	 * Keeps currentIndex in step with the ViewFlipper, since both move by one on each call and
	 * both wrap. Index 0 is the map, 1 the category list, 2 a category's locations or
	 * sub-categories, and 3 a sub-category's locations. The header images and title follow the
	 * index.
	 */
	public class ViewFlipperController{
				
		public int currentIndex = 0;
		private ViewFlipper viewFlipper;
		public final int MAX_VIEWS = 4;
		private String tempTitle;
		
		/**
		 * Titles exist only for indexes 0 and 1; pages 2 and 3 take their title from the caller or
		 * from tempTitle.
		 */
		private int[] titles = new int[]{
			R.string.outAndAboutTitle,
			R.string.categoriesTitle
		};
		
		public ViewFlipperController(ViewFlipper vFlipper){
			viewFlipper = vFlipper;
		}

		/**
		 * Example: from 0, showNext(null) reaches 1, hides the list image, shows oa_bk and sets
		 * categoriesTitle. showNext("Bar") then reaches 2, shows ic_btn_categories and stores
		 * "Bar" in tempTitle.
		 */
		public void showNext(String title){
			currentIndex++;
			if(currentIndex>=MAX_VIEWS){ //roll around
				currentIndex=0;
				outAndAboutBackImage.setVisibility(View.GONE);
				outAndAboutListImage.setVisibility(View.VISIBLE);
			}
			
			if(currentIndex == 1){
				outAndAboutListImage.setVisibility(View.GONE);
				outAndAboutBackImage.setImageDrawable(getResources().getDrawable(R.drawable.oa_bk));
				outAndAboutBackImage.setVisibility(View.VISIBLE);
			}else if(currentIndex == 2){
				outAndAboutListImage.setVisibility(View.GONE);
				outAndAboutBackImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_btn_categories));
				outAndAboutBackImage.setVisibility(View.VISIBLE);
			}
			if(currentIndex < MAX_VIEWS-1 && title == null){
				//now set appropriate tile depending on shown view
				titleCenter.setText(titles[currentIndex]);
			}else{
				if(currentIndex == MAX_VIEWS-1){
					outAndAboutBackImage.setImageDrawable(getResources().getDrawable(R.drawable.back_button));
				}else{
					outAndAboutBackImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_btn_categories));
				}
				if(currentIndex == 2) tempTitle = title;
				titleCenter.setText(title);
			}
			viewFlipper.showNext();	
		}
		
		/**
		 * Going back from index 0 wraps to index 3. titles holds only two entries, so index 2
		 * shows tempTitle, the category title that showNext saved at index 2.
		 */
		public void showPrevious(String title){
			currentIndex--;
			if(currentIndex<0){ //roll around
				currentIndex=MAX_VIEWS-1;
			}
			// Back at the map page, only the list image shows.
			if(currentIndex == 0){
				outAndAboutBackImage.setVisibility(View.GONE);
				outAndAboutListImage.setVisibility(View.VISIBLE);
			}else if(currentIndex == 1){
				outAndAboutBackImage.setImageDrawable(getResources().getDrawable(R.drawable.oa_bk));
			}else if(currentIndex == 2){
				outAndAboutBackImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_btn_categories));
			}
			
			if(currentIndex < MAX_VIEWS-1 && title == null){
				if(currentIndex > titles.length-1){
					titleCenter.setText(tempTitle);
				}else{
					titleCenter.setText(titles[currentIndex]);
				}
			}else{
				titleCenter.setText(title);
			}
			viewFlipper.showPrevious();
		}
	}
	
	/**
	 * Backs all three list pages with rows stored as maps. It reads "title", "drawable" and an
	 * optional "distance".
	 */
	public class OutAndAboutListAdapter extends BaseAdapter {
		
		private List<Map<String, Object>> listItems;
		private LayoutInflater inflater = null;
		
		public OutAndAboutListAdapter(Context context,List<Map<String, Object>> items) {
			listItems = items;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public int getCount() {
			return listItems.size();
		}

		public Object getItem(int position) {
			return listItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Inflates a row only when there is no convertView to reuse, and keeps its child views in
		 * a ViewHolder tag so later binds skip findViewById.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View vi=convertView;
			ViewHolder holder;
			Map<String, Object> data = listItems.get(position); 
			BigDecimal distanceValue = (BigDecimal)data.get("distance");
			
			if(convertView==null){
				vi = inflater.inflate(R.layout.outandabout_row, null);
				holder=new ViewHolder();
			
				holder.category=(TextView)vi.findViewById(R.id.categoryRowTitle);
				holder.categoryImage=(ImageView)vi.findViewById(R.id.categoryRowImage);
				holder.distance=(TextView)vi.findViewById(R.id.categoryDistanceItem);
				
				vi.setTag(holder);
			}
			else{
				holder=(ViewHolder)vi.getTag();
			}
			
			String titleValue=(String)data.get("title");
			// Titles over 15 characters are cut to the first 15: "International Museum" shows as
			// "International M".
			holder.category.setText(titleValue !=null && titleValue.length()>15?titleValue.subSequence(0, 15):titleValue);
			holder.categoryImage.setImageDrawable(getResources().getDrawable(((Integer)data.get("drawable")).intValue()));
			
			if(distanceValue!=null){
				// The unit label is "kms" when the feed metric is "k", ignoring case, and "mls"
				// otherwise, matching the miles default in calculateMetricValue.
				holder.distance.setText(distanceValue.toString() +" "+ ("k".equalsIgnoreCase(outAndAboutFeed.getDistanceMetric())?"kms":"mls"));
			}else{
				holder.distance.setVisibility(View.GONE);
			}
		      return vi;
		}
		
		/**
		 * Holds a row's three child views so a reused row can be rebound without looking them up
		 * again.
		 */
		public class ViewHolder{
			public TextView category;
			public ImageView categoryImage;
			public TextView distance;
		}
	}
	
}
