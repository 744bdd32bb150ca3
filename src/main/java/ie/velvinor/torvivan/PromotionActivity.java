/*
 * Shows an exclusive offer as a card that flips between a front (card message and info text) and a
 * back (offer code plus action buttons). A background task builds the offer model, reads the feed
 * and prefetches the card and banner images, then posts LOAD_SUCCESS or LOAD_FAILURE to
 * loadActivityHandler, which fills the views and sets up the book-now and share buttons on the UI
 * thread. Each card tap starts a 3D flip through applyRotation and posts a delayed message to
 * transitionHandler, which swaps the text and fades the buttons once the flip's duration has
 * passed. isFirstImage records the side on screen, and load errors show a dialog whose OK button
 * finishes the activity.
 */
package ie.velvinor.torvivan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import ie.velvinor.torvivan.activities.TorviVanActivity;
import ie.velvinor.torvivan.animation.DisplayNextView;
import ie.velvinor.torvivan.animation.Flip3dAnimation;
import ie.velvinor.torvivan.config.Config;
import ie.velvinor.torvivan.feeds.offer.BookingEngine;
import ie.velvinor.torvivan.feeds.offer.OfferFeed;
import ie.velvinor.torvivan.model.OfferAndLocationModel;
import ie.velvinor.torvivan.util.DrawableManager;
import ie.velvinor.torvivan.util.EmailUtil;

public class PromotionActivity extends TorviVanActivity{

	/**
	 * Read from a config string in createActivity; used both as the flip duration and as the delay
	 * of the transition message, so the text swap lands when the flip ends.
	 */
	public static int interpolationTime;
	/**
	 * Status codes carried by the single message that loadActivityHandler receives from the
	 * background load.
	 */
	private static final int LOAD_SUCCESS = 1;
    private static final int LOAD_FAILURE = 2;		
	/**
	 * transitionHandler codes: TAPCARD1 is posted when turning to the back, TAPCARD2 when turning
	 * back to the front.
	 */
	private static final int TAPCARD1 = 0;
	private static final int TAPCARD2 = 1;
	
	private TextView codeText;
	private TextView infoText;
	private ImageView cardImage;
	private ImageView cardImageReverse;
	private ImageView bannerImageView;
	private ImageView bookNowButton;	
	private ImageView emailButton;
	private ImageView callButton;
	private ImageView shareNowButton;
	
	/**
	 * True while the front is showing; the tap handler flips it only after applyRotation, so the
	 * rotation code always sees the side shown before the tap.
	 */
	private boolean isFirstImage = true;
	/**
	 * Set only by setShowBookNowButton when the feed has a non-empty booking URL, and never reset;
	 * read by setShareNowButton and by the TAPCARD1 branch.
	 */
	private boolean showBookNowButton;
	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;
	private Flip3dAnimation cardRotation;
	private Flip3dAnimation textRotation;
	
	private OfferAndLocationModel offerAndLocationModel;
	private OfferFeed offerFeed;
	private ProgressDialog progressDialog;
	
	/**
	 * Created in a field initializer, so it is bound to the main thread's looper and its
	 * handleMessage runs there, where views may be touched.
	 */
	private Handler loadActivityHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
            switch(msg.what){
                case LOAD_SUCCESS:   	                	
	                
	                // The texts are set before the images are fetched, so a failed image fetch
	                // still leaves the front text on screen.
	                codeText.setText(offerFeed.getExclusiveOffer().getCardMessage());
	                infoText.setText(offerFeed.getExclusiveOffer().getMessage());
	                
	                // Set the card and banner                
	            	String cardUrl = offerFeed.getBaseLocation()+offerFeed.getExclusiveOffer().getOfferImage();
	            	String bannerUrl = offerFeed.getBaseLocation()+offerFeed.getExclusiveOffer().getBannerImage();

	                Drawable specialOffer = null;
	                Drawable bannerImage = null;					
					
					// These calls are expected to hit DrawableManager's cache filled by the
					// background task; if either throws, break leaves the switch with the images,
					// book-now and share setup all skipped.
					try{
						specialOffer = DrawableManager.getInstance().fetchDrawable(cardUrl, offerAndLocationModel);
						bannerImage = DrawableManager.getInstance().fetchDrawable(bannerUrl, offerAndLocationModel);
					}
					catch (Exception e){
						e.printStackTrace();
						progressDialog.dismiss();
						showConnectionError();
						break;
					}
					
					// Set the drawables for the views
	                cardImage.setImageDrawable(specialOffer);
	                cardImageReverse.setImageDrawable(specialOffer);
	                bannerImageView.setImageDrawable(bannerImage);
	                
	                // Must run before setShareNowButton, which picks the share image from the
	                // showBookNowButton flag this call sets.
	                setShowBookNowButton();
	                setShareNowButton();
                
	                progressDialog.dismiss();

                    break;
                case LOAD_FAILURE:   
                	progressDialog.dismiss();
                	showConnectionError();
                    break;
            }
		}

		// The handler's own copy; unlike the activity-level method it checks isFinishing, since a
		// load result can arrive after the user has left.
		private void showConnectionError() {
			// No dialog for a screen that the user has already left.
			if (isFinishing()) {
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(PromotionActivity.this);
			builder.setMessage(R.string.connectToserverErrorMessage)
			       .setCancelable(true)
			       .setTitle(getString(R.string.connectToServerErrorTitle))
			       .setPositiveButton(getString(R.string.okButtonLabel),
			    		   new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   finish();
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
		}    	
    	
    };

	@Override
	public void createActivity(Bundle savedInstanceState) {
		
		try{
			
			// activityName is a field of the base activity, set here to this class's simple name.
			activityName = PromotionActivity.class.getSimpleName();

			super.setContentView(R.layout.promotion);
	        super.initializeNavigation(R.id.mainFooterLayout, this);  
	        
	        // The four-argument show() makes the dialog non-cancelable. It blocks card taps until
	        // the load result is handled; a pause dismisses it and the error dialog can be
	        // cancelled, so the card tap itself checks that offerFeed is set.
	        progressDialog = ProgressDialog.show(this, "", getString(R.string.loadingMessage), true);																	
			
			// The book-now and share buttons stay hidden until the first flip to the back, where
			// TAPCARD1 reveals them.
			bookNowButton = (ImageView)findViewById(R.id.bookNowBtn);
			bookNowButton.setVisibility(View.GONE);
			
			shareNowButton = (ImageView)findViewById(R.id.shareNowButton);
			shareNowButton.setVisibility(View.GONE);
	        
	        bannerImageView = (ImageView) findViewById(R.id.promotionBanner);
	        cardImage = (ImageView) findViewById(R.id.giftImageFront);
	        cardImageReverse = (ImageView) findViewById(R.id.giftImageBack);
	        
	    	// doInBackground runs on a worker thread and writes offerAndLocationModel and
	    	// offerFeed; onPostExecute runs on the main thread after createActivity has returned,
	    	// so the views looked up below are set by then.
	    	new AsyncTask(){
				
				protected Object doInBackground(Object... params) {

					// Stays LOAD_FAILURE if building the model, reading the feed or fetching its
					// images throws; the exception is dropped and reported only as this status.
					int status = LOAD_FAILURE;
					try{
						offerAndLocationModel = OfferAndLocationModel.createOfferAndLocationModel();	
						offerFeed = offerAndLocationModel.getFeedData();
						// The card and banner are fetched here, off the UI thread, into
						// DrawableManager's cache, where the handler's fetchDrawable finds them.
						DrawableManager.getInstance().fetchDrawable(offerFeed.getBaseLocation()+offerFeed.getExclusiveOffer().getOfferImage(), offerAndLocationModel);
						DrawableManager.getInstance().fetchDrawable(offerFeed.getBaseLocation()+offerFeed.getExclusiveOffer().getBannerImage(), offerAndLocationModel);
						status = LOAD_SUCCESS;
					}catch (Exception e){}
					
					// The message is built off the UI thread and only handed to the handler in
					// onPostExecute.
					Message loadMessage = new Message();
					loadMessage.what = status;
					return loadMessage;
				}
				
				protected void onPostExecute(Object message) {
					super.onPostExecute(message);
					loadActivityHandler.sendMessage((Message)message);
				}    		    		
	    		
	    	}.execute((Object[])null);
	        
	        // A non-numeric config value makes parseInt throw, which the outer catch turns into
	        // the connection error dialog.
	        interpolationTime = Integer.parseInt(getString(Config.INTERPOLATION_TIME));

	        // animations
			fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
			fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);	     
			
			infoText = (TextView)findViewById(R.id.status_text);
			codeText = (TextView)findViewById(R.id.codePanel);
			emailButton = (ImageView)findViewById(R.id.emailBtn);		
		    callButton = (ImageView)findViewById(R.id.callBtn);
		    
		    callButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					performDial();
				}
			});
		    
		    // The email button only becomes visible after a flip, and flipping needs offerFeed, so
		    // offerFeed is set when this runs.
		    emailButton.setOnClickListener(new View.OnClickListener() {
		    	public void onClick(View view) {
		    		EmailUtil.sendEmailNowEmail(PromotionActivity.this, offerFeed);
		    	}	    	
		    });        
		    
		    // control visibility of the cards and buttons
		    cardImageReverse.setVisibility(View.GONE);       
		    callButton.setVisibility(View.GONE);
		    emailButton.setVisibility(View.GONE);
		    cardImage.startAnimation(fadeInAnimation);
		    cardImage.setVisibility(View.VISIBLE);
		    infoText.startAnimation(fadeInAnimation);
		    infoText.setVisibility(View.VISIBLE);	
		    
		    cardImage.setOnClickListener(new View.OnClickListener() {
				
	        	@Override
				public void onClick(View v) {
	        		// Until the feed is in, the card has no code to turn to.
	        		if(offerFeed == null){
	        			return;
	        		}
	        		// Front to back: fade out the info text, rotate the front 0 to 90 degrees, and
	        		// let TAPCARD1 show the buttons and the code after interpolationTime.
	        		if(isFirstImage){	        			
	        			infoText.startAnimation(fadeOutAnimation);
	        			infoText.setVisibility(View.GONE);
			        	
			        	Message transitionMsg;
			        	transitionMsg = new Message();
			        	transitionMsg.what = TAPCARD1;

			        	transitionHandler.sendMessageDelayed(transitionMsg, interpolationTime);
			        	
			        	applyRotation(0, 90);
	        			isFirstImage = !isFirstImage;
	        		}else{
	        			emailButton.startAnimation(fadeOutAnimation);
	        			callButton.startAnimation(fadeOutAnimation);
	        			bookNowButton.startAnimation(fadeOutAnimation);
	        			shareNowButton.startAnimation(fadeOutAnimation);
			        	
			        	Message transitionMsg;
			        	transitionMsg = new Message();
			        	transitionMsg.what = TAPCARD2;

			        	transitionHandler.sendMessageDelayed(transitionMsg, interpolationTime);
			        	
			        	applyRotation(0, -90);
	        			
	        			isFirstImage = !isFirstImage;
	        		}
	        		
					return;
	        		
				}
	        	
	        });        
	        
	    
		}catch (Exception e){
			showConnectionError();
		}
	}

	private void showConnectionError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(PromotionActivity.this);
		builder.setMessage(R.string.connectToserverErrorMessage)
		       .setCancelable(true)
		       .setTitle(getString(R.string.connectToServerErrorTitle))
		       .setPositiveButton(getString(R.string.okButtonLabel),
		    		   new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   finish();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
    
    /**
     * Nothing to restore on resume; the load runs once from createActivity.
     */
    @Override
    public void resumeActivity() {
    }
    

	/**
	 * Messages arrive interpolationTime milliseconds after a tap, at the end of the flip started
	 * in the same tap.
	 */
	private Handler transitionHandler = new Handler(){
	        
		public void handleMessage(Message msg) {
			switch(msg.what){
			    case TAPCARD1:
			    	emailButton.startAnimation(fadeInAnimation);
			    	emailButton.setVisibility(View.VISIBLE);
			    	callButton.startAnimation(fadeInAnimation);
			    	callButton.setVisibility(View.VISIBLE);
			    	shareNowButton.startAnimation(fadeInAnimation);
			    	shareNowButton.setVisibility(View.VISIBLE);
			    	
			    	if(showBookNowButton){
			    		bookNowButton.startAnimation(fadeInAnimation);
			    		bookNowButton.setVisibility(View.VISIBLE);
			    	}
			    	
			    	// The back side shows the offer code in place of the card message.
			    	codeText.setText(offerFeed.getExclusiveOffer().getCode());			        	
			        
	                break;
			    case TAPCARD2:
			    	infoText.startAnimation(fadeInAnimation);
			    	infoText.setVisibility(View.VISIBLE);
			    	codeText.setText(offerFeed.getExclusiveOffer().getCardMessage());
	                break;
			}
		    super.handleMessage(msg);
		}		    	
	};
	
	/**
	 * Opens the URL with ACTION_VIEW; a failure such as no app to handle it is printed and
	 * otherwise ignored.
	 */
	private void submitToBookingEngine(String bookingEngineUrl){
		try {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
					Uri.parse(bookingEngineUrl));
			startActivity(browserIntent);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
    
    /**
     * With a book-now button the share button uses share_button; without one it uses
     * long_share_now.
     */
    private void setShareNowButton(){
    	
    	int shareNowButtonId = R.drawable.long_share_now;
    	if(showBookNowButton){
    		shareNowButtonId = R.drawable.share_button;
    	}
    	
    	shareNowButton.setImageDrawable(getResources().getDrawable(shareNowButtonId));
    	
    	shareNowButton.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View view) {
	    		EmailUtil.sendShareNowEmail(PromotionActivity.this, offerFeed);
	    	}
    	});    	
    }
    
    /**
     * Shows book-now only when the feed has a booking engine with a non-empty URL; the click
     * listener reads the engine again from offerFeed when tapped.
     */
    private void setShowBookNowButton(){    	
    	        
        BookingEngine bookingEngine = offerFeed.getBookingEngine();
        if(bookingEngine!=null){ // The booking engine details are not null
        	if(bookingEngine.getUrl()!=null && bookingEngine.getUrl().length()>0){ // The URL is not empty
        		
        		showBookNowButton = true;
        		
        		bookNowButton.setOnClickListener(new View.OnClickListener() {
        			
        	    	public void onClick(View view) {    	    		
        	    		BookingEngine bookingEngine = offerFeed.getBookingEngine();
        	    		
        	    		// Get the booking engine URL
        	    		StringBuilder bookingEngineUrlBuilder = new StringBuilder(bookingEngine.getUrl());

        	    		// Records whether '?' has been appended yet, so the coupon parameter is
        	    		// joined with '&' instead. Example: base "B", hotel param "hid" with value
        	    		// "42", coupon param "promo", code "ABC" gives "B?hid=42&promo=ABC";
        	    		// without the hotel pair it gives "B?promo=ABC".
        	    		boolean urlEncoded = false;
        	    		// get the hotel identifier param and value
        	    		String hotelIdParam = bookingEngine.getHotelIdentifierParam();
        	    		// The hotel pair is added only when both the parameter and its value are
        	    		// non-null, non-empty and not "na" in any case.
        	    		if(hotelIdParam!=null && 
        	    				hotelIdParam.length()>0 &&
        	    				!hotelIdParam.equalsIgnoreCase("na")){
        	    			String hotelIdValue = bookingEngine.getHotelIdentifierValue();
        	    			if(hotelIdValue!=null && 
        	    					hotelIdValue.length()>0 &&
        	    					!hotelIdValue.equalsIgnoreCase("na")){
        	    				urlEncoded = true;
                    			bookingEngineUrlBuilder.append("?").append(hotelIdParam).append("=").append(hotelIdValue);
        	    			}
        	    		}
        	    		
        	    		// see if we are using a promo code
        	    		if("yes".equalsIgnoreCase(bookingEngine.getUsePromoCode())){
        	    			String couponCodeParam = bookingEngine.getCouponCodeParam();
        	    			if(couponCodeParam!=null &&
        	    					couponCodeParam.length()!=0){
        		    			if(!urlEncoded){
        		    				bookingEngineUrlBuilder.append("?");
        		    			}else{
        		    				bookingEngineUrlBuilder.append("&");    					
        		    			}
        		    			bookingEngineUrlBuilder.append(couponCodeParam).append("=")
        		    				.append(offerFeed.getExclusiveOffer().getCode());
        		    			submitToBookingEngine(bookingEngineUrlBuilder.toString());    		    		
        	    			}else{
        	    				// Show Alert_dialog with promo code, go to booking engine
        	    				// Then render url
        		                AlertDialog.Builder builder = new AlertDialog.Builder(PromotionActivity.this);
        		                // With no coupon parameter the code cannot go in the URL, so the
        		                // reminder string is formatted with the code and the URL opens
        		                // only on OK; cancelling the dialog opens nothing.
        		                String promoReminder = getString(R.string.offerPromoReminder);
        		                promoReminder = String.format(promoReminder, offerFeed.getExclusiveOffer().getCode());                    
        		                builder.setMessage(promoReminder)
        		                       .setCancelable(true)
        		                       .setPositiveButton(getString(R.string.okButtonLabel),
        		                    		   new DialogInterface.OnClickListener() {
        		                           public void onClick(DialogInterface dialog, int id) {
        		                        	   submitToBookingEngine(bookingEngineUrlBuilder.toString());
        		                           }
        		                       }).setTitle(getString(R.string.offerPromoReminderTitle));
        		                AlertDialog alert = builder.create();
        		                alert.show();
        	    			}
        	    		} else{
	    					// No coupon code needed, use the url
    						submitToBookingEngine(bookingEngineUrlBuilder.toString());    		
        	    		}
        	    	}        	
        	    });
        	        	    
        	}
        }
    }

    /**
     * The progress dialog is dismissed on pause; loadActivityHandler later calls dismiss on the
     * same dialog again.
     */
    @Override
    public void pauseActivity() {
    	if(progressDialog!=null){
    		progressDialog.dismiss();
    	}
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Dismisses the progress dialog if the activity is destroyed before the load result has
    	// dismissed it.
    	if(progressDialog!=null){
    		progressDialog.dismiss();
    	}
    }
    
    /**
     * ACTION_CALL places the call directly rather than opening the dialer, and Android requires
     * the CALL_PHONE permission for it; the number is appended to "tel:" as given.
     */
    private void performDial(){
    	Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+offerFeed.getExclusiveOffer().getPhoneNumber()));
		startActivity(callIntent);
    }
    
	/**
	 * Rotates whichever card is on screen, judged by isFirstImage before the tap toggles it,
	 * together with the code text, using animations rebuilt on every tap.
	 */
	private void applyRotation(float start, float end) {
		initializeAnimations(start, end); // init animations
    	
		if (isFirstImage){
			cardImage.startAnimation(cardRotation);
			codeText.startAnimation(textRotation);
		}
		else{
			cardImageReverse.startAnimation(cardRotation);
			codeText.startAnimation(textRotation);
		}
	}

	/**
	 * The pivots are the current centers of the views, e.g. a 300 by 200 card pivots at (150,
	 * 100); the card's pivot always comes from cardImage, even when the back is rotated.
	 */
	private void initializeAnimations(float start, float end) {
		// Find the center of the container
		final float centerX = cardImage.getWidth() / 2.0f;
        final float centerY = cardImage.getHeight() / 2.0f;
       
        final float codecenterX = codeText.getWidth() / 2.0f;
        final float codecenterY = codeText.getHeight() / 2.0f;

        // Create a new 3D rotation
        cardRotation = new Flip3dAnimation(start, end, centerX, centerY);
        cardRotation.setDuration(PromotionActivity.interpolationTime);
        // fillAfter keeps the view at its end angle once the rotation finishes; each
        // DisplayNextView listener gets the side before the tap and the pair of views, which for
        // the text is codeText twice.
        cardRotation.setFillAfter(true);
        cardRotation.setInterpolator(new AccelerateInterpolator());
        cardRotation.setAnimationListener(new DisplayNextView(
        		isFirstImage, cardImage, cardImageReverse));
		
        textRotation = new Flip3dAnimation(start, end, codecenterX, codecenterY);
        
        textRotation.setDuration(PromotionActivity.interpolationTime);
        textRotation.setFillAfter(true);
        textRotation.setInterpolator(new AccelerateInterpolator());
        textRotation.setAnimationListener(new DisplayNextView(
        		isFirstImage, codeText, codeText));
		
	}
}
