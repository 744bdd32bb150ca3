/*
 * Lazily creates one InformationModel. It parses the brochure feed from the link map entry
 * "Information" on first request and returns that same object afterwards.
 */
package ie.velvinor.torvivan.model;

import ie.velvinor.torvivan.feeds.TorviVanFeed;
import ie.velvinor.torvivan.feeds.TorviVanFeedManager;
import ie.velvinor.torvivan.feeds.information.InformationFeed;
import ie.velvinor.torvivan.parser.TorviVanFeedParser;
import ie.velvinor.torvivan.parser.handlers.InformationHandler;

public class InformationModel extends TorviVanModel {

	public static final String INFO_URL = "http://hotelfeeds.example/iDOTD/brochure.page?id=32";
	
	private static InformationModel informationModel;
	/**
	 * This is static, so every caller sees the same parsed feed; no method here clears it.
	 */
	private static TorviVanFeed currentFeed;
	
	private InformationModel() {
		this.feedParser = new TorviVanFeedParser();
		this.feedParser.setHandler(new InformationHandler());
	}

	
	/**
	 * The field is assigned only when the fetch succeeds. A failure leaves it null, so the next
	 * call fetches again.
	 */
	public InformationFeed getFeedData() throws Exception {

		if (currentFeed == null) {
			currentFeed = feedParser.getFeedData(TorviVanFeedManager.feedLinkMap.get("Information"));
		}
		
		return (InformationFeed) currentFeed;
	}

	public static InformationModel createInformationModel() {
		if(informationModel == null) {
			informationModel = new InformationModel();
		}
		return informationModel;
	}
}
