/*
 * Lazily creates one OutAndAboutModel. It caches the out-and-about feed from the link map entry
 * "OutAndAbout", and it also looks up Yelp ratings by phone number. getYelpReview fetches the JSON
 * through the inherited parser stream and reads it into a string with convertStreamToString. It
 * then copies three fields of the first matching business into a YelpResponse.
 */
package ie.velvinor.torvivan.model;

import ie.velvinor.torvivan.feeds.TorviVanFeed;
import ie.velvinor.torvivan.feeds.TorviVanFeedManager;
import ie.velvinor.torvivan.feeds.outandabout.OutAndAboutFeed;
import ie.velvinor.torvivan.parser.TorviVanFeedParser;
import ie.velvinor.torvivan.parser.handlers.OutAndAboutHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class OutAndAboutModel extends TorviVanModel {

	private static OutAndAboutModel outAndAboutModel;
	private static TorviVanFeed currentFeed;
	
	private OutAndAboutModel() {
		this.feedParser = new TorviVanFeedParser();
		this.feedParser.setHandler(new OutAndAboutHandler());
	}

	public OutAndAboutFeed getFeedData() throws Exception {

		if (currentFeed == null) {
			currentFeed = feedParser.getFeedData(TorviVanFeedManager.feedLinkMap.get("OutAndAbout"));
		}

		return (OutAndAboutFeed) currentFeed;
	}

	public static OutAndAboutModel createOutAndAboutModel() {
		if(outAndAboutModel == null) {
			outAndAboutModel = new OutAndAboutModel();
		}
		return outAndAboutModel;
	}
	
	/*
	 *  Yelp API
	 */
	
	private String YELP_URL = "http://api.yelp.com/phone_search?phone=";
	private final String YELP_KEY = "&ywsid=YOUR_YELP_WSID";
	
	/**
	 * The phone number is joined into the query without any encoding. If the reply has no
	 * "businesses" array, or that array is empty, a JSONException is thrown. Only the first
	 * business is read, taken from its string form and parsed again as an object.
	 */
	public YelpResponse getYelpReview(String phone) throws Exception {
		
		String URL = YELP_URL + phone + YELP_KEY;
		
		InputStream resourceAsStream = getResourceAsStream(URL);
		
		String yelpJson = convertStreamToString(resourceAsStream);
		
		JSONObject yelpJsonObject = new JSONObject(yelpJson);
		
		JSONArray businesses = yelpJsonObject.getJSONArray("businesses");
		
		YelpResponse response = new YelpResponse();
		
		JSONObject yelpBusinessJsonObject = new JSONObject(businesses.getString(0));
		
		response.setRatingImageUrl(yelpBusinessJsonObject.getString("rating_img_url"));
		response.setMobileUrl(yelpBusinessJsonObject.getString("mobile_url"));
		response.setReviewCount(yelpBusinessJsonObject.getInt("review_count"));
		
		return response;
	}
	
	/**
	 * Each line read gets a "\n" appended, so "a\r\nb" becomes "a\nb\n". A null stream yields the
	 * empty string. The finally block closes the stream even when reading fails.
	 */
	public String convertStreamToString(java.io.InputStream is) throws IOException
	{
	    String line = "";
	    StringBuilder total = new StringBuilder();
	    
	    // Wrap a BufferedReader around the InputStream
	    
	    try{
	    	if(is != null) {
	    		BufferedReader rd = new BufferedReader(new InputStreamReader(is),8096);
				// Read response until the end
				while ((line = rd.readLine()) != null) 
				{ 
					total.append(line).append("\n"); 
				}
	    	}
	    } finally {
	    	if(is != null) {
	    		is.close();
	    	}
	    }

	    // Return full string
	    return total.toString();
	}
}
