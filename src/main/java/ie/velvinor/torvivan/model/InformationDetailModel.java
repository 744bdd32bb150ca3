/*
 * Fetches information detail feeds by id and keeps each parsed feed in a per-instance map. Later
 * requests for the same id are served without another fetch.
 */
package ie.velvinor.torvivan.model;

import ie.velvinor.torvivan.feeds.TorviVanFeed;
import ie.velvinor.torvivan.feeds.TorviVanFeedManager;
import ie.velvinor.torvivan.feeds.information.InformationDetailFeed;
import ie.velvinor.torvivan.parser.TorviVanFeedParser;
import ie.velvinor.torvivan.parser.handlers.InformationDetailHandler;

import java.util.HashMap;

public class InformationDetailModel extends TorviVanModel {

	/**
	 * Every constructor call reassigns this static field from the link map entry
	 * "InformationDetail", so that entry must be loaded before the first model is built.
	 */
	public static String INFO_DETAIL_URL;
	
	private static InformationDetailModel informationDetailModel;
	private HashMap<String, InformationDetailFeed> feedCache;
	
	public InformationDetailModel() {
		super();
		this.feedParser = new TorviVanFeedParser();
		this.feedParser.setHandler(new InformationDetailHandler());
		this.feedCache = new HashMap<String, InformationDetailFeed>();
		INFO_DETAIL_URL = TorviVanFeedManager.feedLinkMap.get("InformationDetail");
	}

	
	/**
	 * The id is appended to the base URL as it is; for example, id "15" fetches INFO_DETAIL_URL +
	 * "15". A fetch that throws caches nothing, so it is retried. A null result is cached and then
	 * returned for that id each time after.
	 */
	public InformationDetailFeed getFeedData(String id) throws Exception {

		TorviVanFeed currentFeed;
		
		if (feedCache.containsKey(id)) {
			currentFeed =  feedCache.get(id);
		} else {
			currentFeed = feedParser.getFeedData(INFO_DETAIL_URL + id);
			feedCache.put(id, (InformationDetailFeed)currentFeed);
		}
		
		return (InformationDetailFeed) currentFeed;
	}

	/**
	 * Because the constructor is public, other instances with their own caches can exist; this
	 * method always hands out the one shared instance.
	 */
	public static InformationDetailModel createInformationDetailModel() {
		if(informationDetailModel == null) {
			informationDetailModel = new InformationDetailModel();
		}
		return informationDetailModel;
	}
}
