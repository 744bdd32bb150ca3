/*
 * Shows map markers for a location and, when a marker's balloon is tapped, opens a dialog with
 * that location's contact details, description, detail image and optional review. Markers are
 * added with addOverlay, which stores them in a list and calls populate so that createItem and
 * size serve them back to the base overlay. onBalloonTap fills the dialog's text fields at once.
 * An AsyncTask then fetches the detail image and review off the UI thread and shows the dialog
 * from onPostExecute. The location and model given to the constructor are shared by every marker
 * of the overlay, so a tap on any marker shows that same location.
 */
package ie.velvinor.torvivan.overlays;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import ie.velvinor.torvivan.OutAndAboutActivity;
import ie.velvinor.torvivan.R;
import ie.velvinor.torvivan.feeds.Location;
import ie.velvinor.torvivan.model.CategoryDrawableEnum;
import ie.velvinor.torvivan.model.OutAndAboutModel;
import ie.velvinor.torvivan.model.YelpResponse;
import ie.velvinor.torvivan.util.DrawableManager;

import java.util.ArrayList;

public class OutAndAboutOverlay extends BalloonItemizedOverlay<OverlayItem> {

	/**
	 * Backing list for createItem and size; items are only ever appended.
	 */
	private ArrayList<OverlayItem> overlayItems = new ArrayList<OverlayItem>();
	private Location location;
	private OutAndAboutModel outAndAboutModel;
	private String overlayType;
	/**
	 * When true, taps are still consumed but no dialog opens.
	 */
	private boolean ignoreBalloonTap;
	
	public OutAndAboutOverlay(Drawable defaultMarker, Context context, MapView mapView, Location location) {
		  super(boundCenter(defaultMarker), mapView);
		  this.location = location;
	}
	
	public OutAndAboutOverlay(Drawable defaultMarker, MapView mapView, Location location, OutAndAboutModel outAndAboutModel) {
		  super(boundCenter(defaultMarker), mapView);
		  this.location = location;
		  this.outAndAboutModel = outAndAboutModel;
	}
	
	  public void addOverlay(OverlayItem overlay) { 
		  overlayItems.add(overlay);
		  // populate makes the base overlay read the items again through size and createItem;
		  // without it a newly added marker would not appear.
		  populate();
	  }

	  @Override
	  protected OverlayItem createItem(int i) {
	    return overlayItems.get(i);
	  }

	  @Override
	  public int size() {
	    return overlayItems.size();
	  }

	  @Override
	  public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		  // The shadow flag is forced to false whatever the caller passes, so the base overlay
		  // draws no marker shadows.
		  return super.draw(canvas, mapView, false, when);
	  }
	  
	  @Override
	  protected boolean onBalloonTap(int index, final MapView mapView) throws Exception
	  {
		  if (!ignoreBalloonTap)
		  {
			  Context context = mapView.getContext();
			  
			  final Dialog dialog = new Dialog(context, R.style.CategoryDetailTitle);
		 
			  dialog.setContentView(R.layout.category_detail_layout);
			  // With a width of 0 a null title becomes an empty string and any other title is kept
			  // as is.
			  dialog.setTitle(insertOrPadField(location.getTitle(),0, 0, false));
			  
			  final ImageView imageView = (ImageView) dialog.findViewById(R.id.categoryDetailImage);
			  // valueOf needs the category to match an enum constant name exactly; otherwise it
			  // throws IllegalArgumentException, or NullPointerException for a null category,
			  // before the dialog is shown.
			  final CategoryDrawableEnum categoryDrawableEnum = CategoryDrawableEnum.valueOf(location.getCategory());
			  
			  // Reviews show only for the value yes in any letter case; null or any other value
			  // hides the review container.
			  final boolean showReviews = location.getReviews() != null && location.getReviews().equalsIgnoreCase("yes");
			  if (!showReviews)
			  {
				  View layout = dialog.findViewById(R.id.yelpContainer);
				  layout.setVisibility(View.GONE);
			  }
			  
			  TextView addressText = (TextView) dialog.findViewById(R.id.categoryDetailAddress);
			  // The address is trimmed, and a null address is passed through as null.
			  addressText.setText(location.getAddress() != null ? location.getAddress().trim() : location.getAddress());
			  
			  TextView phoneText = (TextView) dialog.findViewById(R.id.categoryPhoneText);
			  // With compareLength 0 and forcePad false, padding happens only for a null or empty
			  // value: a missing phone number becomes ten spaces, and any other is shown
			  // unchanged.
			  phoneText.setText(insertOrPadField(location.getPhoneNumber(),10, 0, false));
			  
			  TextView emailText = (TextView) dialog.findViewById(R.id.categoryEmailText);
			  emailText.setText(insertOrPadField(location.getEmailAddress(),10, 0, false));
			  
			  TextView webSiteText = (TextView) dialog.findViewById(R.id.categoryWebSiteText);
			  webSiteText.setText(insertOrPadField(location.getWebSiteAddress(),10, 0, false));
			  
			  TextView detailText = (TextView) dialog.findViewById(R.id.categoryDetailText);
			  // A description shorter than 40 characters is padded to 80 columns, so a
			  // 12-character one gets 68 trailing spaces; one of 40 or more is left alone.
			  detailText.setText(insertOrPadField(location.getDescription(),80, 40, true));
	
			  // The detail image and the Yelp review come over the network, so they are fetched off
			  // the UI thread, and the dialog is shown once they are in.
			  new AsyncTask<Object, Integer, Drawable>() {
				  private YelpResponse yelpResponse;
				  private Drawable ratingDrawable;

				  @Override
				  protected Drawable doInBackground(Object... params) {
					  if (showReviews) {
						  // Any failure in the lookup is printed, and the dialog still opens
						  // without the review.
						  try {
							  YelpResponse response = outAndAboutModel.getYelpReview(location.getPhoneNumber());
							  ratingDrawable = DrawableManager.getInstance().fetchDrawable(response.getRatingImageUrl(), outAndAboutModel);
							  // Assigned only after both the review and its rating image came
							  // back, so a failure in either leaves yelpResponse null and
							  // onPostExecute skips the review widgets.
							  yelpResponse = response;
						  } catch (Exception e) {
							  e.printStackTrace();
						  }
					  }
					  // A detail image that can't be fetched is printed, and the dialog is not shown.
					  try {
						  return getCategoryDetailDrawable(categoryDrawableEnum, mapView.getResources());
					  } catch (Exception e) {
						  e.printStackTrace();
						  return null;
					  }
				  }

				  @Override
				  protected void onPostExecute(Drawable detailDrawable) {
					  // onPostExecute runs on the UI thread, so the views can be touched here;
					  // returning early leaves the dialog built but never shown.
					  if (detailDrawable == null) {
						  return;
					  }
					  imageView.setImageDrawable(detailDrawable);
					  if (yelpResponse != null) {
						  ImageView yelpImage = (ImageView) dialog.findViewById(R.id.yelpReviewImage);
						  yelpImage.setOnClickListener(new View.OnClickListener()
						  {		
							  public void onClick(View v) {
								  // Tapping the review image opens the review's mobile page in
								  // whatever app handles ACTION_VIEW for that URL.
								  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(yelpResponse.getMobileUrl()));
								  mapView.getContext().startActivity(intent);
							  }
						  });

						  ImageView ratingImage = (ImageView) dialog.findViewById(R.id.yelpRatingImage);
						  ratingImage.setImageDrawable(ratingDrawable);

						  TextView reviewCountText = (TextView) dialog.findViewById(R.id.yelpReviewCount);
						  // getQuantityString picks the plural form that matches the count, and
						  // String.format then puts the count into it.
						  String reviews = mapView.getResources().getQuantityString(R.plurals.reviews, yelpResponse.getReviewCount());
						  reviews = String.format(reviews, yelpResponse.getReviewCount());
						  reviewCountText.setText(reviews);
					  }

					  dialog.show();
				  }
			  }.execute((Object[])null);
		  }
		  // Always returns true, so the tap counts as handled even when ignoreBalloonTap is set.
		  return true;
	  }
	  
	  /**
	   * Uses the bundled drawable named by the category when the location has no details image.
	   * Otherwise it downloads the base URL joined to the image name, scaled to the display
	   * metrics on hdpi devices. It is called from doInBackground, off the UI thread.
	   */
	  protected Drawable getCategoryDetailDrawable(CategoryDrawableEnum categoryDrawableEnum, Resources resources) throws Exception
	  {
		Drawable drawable = null;
		
		if (location.getDetailsImage() == null || location.getDetailsImage().length() == 0)
		{
			drawable = resources.getDrawable(categoryDrawableEnum.detailDrawableId);
		}else{
			if (OutAndAboutActivity.isHdpiDevice)
			{
				drawable =  DrawableManager.getInstance().fetchAndScaleDrawable(location.getBaseUrl() + location.getDetailsImage(), outAndAboutModel, resources.getDisplayMetrics(),false);
			}else{
				drawable = DrawableManager.getInstance().fetchDrawable(location.getBaseUrl() + location.getDetailsImage(), outAndAboutModel);
			}
		}
		return drawable;
	  }
	  
		/**
		 * Returns s unchanged unless s is null or empty, or forcePad is set and s is shorter than
		 * compareLength; in those cases it returns s padded on the right to size columns.
		 */
		private String insertOrPadField(String s, int size, int compareLength, boolean forcePad)
		{
			String ret;
			
			if (s == null || s.length() == 0 || (s.length() < compareLength && forcePad))
			{
				ret = padRight(s, size);
			}else{
				ret = s;
			}
			
			return ret;
		}
		
		private String padRight(String s, int n) 
		{
			// For n = 10 the pattern is "%1$-10s", which left-justifies s in ten columns. Longer
			// strings are not cut. A null s counts as empty, and a width of 0 leaves s as it is.
			if (s == null) s = "";
			return n == 0 ? s : String.format("%1$-" + n + "s", s);  
		}

		public void setOverlayType(String overlayType) {
			this.overlayType = overlayType;
		}

		public String getOverlayType() {
			return overlayType;
		}

		public void setIgnoreBalloonTap(boolean ignoreBalloonTap) {
			this.ignoreBalloonTap = ignoreBalloonTap;
		}
}
