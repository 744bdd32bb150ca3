/*
 * Lazily creates one OfferAndLocationModel. It caches the promotion feed from the link map entry
 * "Promotion", and unlike the other models, it can be reset to force a fresh fetch.
 */
package ie.velvinor.torvivan.model;

import ie.velvinor.torvivan.feeds.TorviVanFeed;
import ie.velvinor.torvivan.feeds.TorviVanFeedManager;
import ie.velvinor.torvivan.feeds.offer.OfferFeed;
import ie.velvinor.torvivan.parser.TorviVanFeedParser;
import ie.velvinor.torvivan.parser.handlers.OfferHandler;

public class OfferAndLocationModel extends TorviVanModel {
	
	private static final String OFFER_FEED_URL = "http://hotelfeeds.example/iDOTD/hotel.promo?id=7";
	
	private static OfferAndLocationModel offerAndLocationModel;
	
	private static TorviVanFeed currentFeed;
	
	private OfferAndLocationModel() {
		this.feedParser = new TorviVanFeedParser();
		this.feedParser.setHandler(new OfferHandler());
	}

	/**
	 * The feed is parsed once and cached statically until reset clears it.
	 */
	public OfferFeed getFeedData() throws Exception {
		
		if (currentFeed==null) {
			currentFeed = feedParser.getFeedData(TorviVanFeedManager.feedLinkMap.get("Promotion"));
		} 
		
		return (OfferFeed) currentFeed;
	}
	
	public static OfferAndLocationModel createOfferAndLocationModel() {
		if(offerAndLocationModel == null) {
			offerAndLocationModel = new OfferAndLocationModel();
		}
		return offerAndLocationModel;
	}
	
	/**
	 * Both the instance and the cached feed are cleared, then a new model is built. That model's
	 * next getFeedData call fetches and parses the feed again.
	 */
	public static OfferAndLocationModel reset() {
		offerAndLocationModel = null;
		currentFeed = null;
		return createOfferAndLocationModel();
	}
}
