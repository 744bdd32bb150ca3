/*
 * Holds the application name and a static table that maps feed names to feed addresses, filled
 * once when the class loads.
 */
package ie.velvinor.torvivan.feeds;

import java.util.HashMap;

public class TorviVanFeedManager extends TorviVanFeed {

	public String applicationName = "TorviVan";
	public String version = "1.8.4";

	public static HashMap<String, String> feedLinkMap = null;

	static {
		feedLinkMap = new HashMap<String, String>();
		feedLinkMap.put("OutAndAbout", "http://feeds.example/iDOTD/outabout.page?id=93");
		feedLinkMap.put("Promotion", "http://feeds.example/iDOTD/hotel.promo?id=93");
		feedLinkMap.put("Gallery", "http://feeds.example/idotd/gallerymedia.page?id=93");
		feedLinkMap.put("News", "http://feeds.example/iDOTD/news.page?id=93");
		feedLinkMap.put("Information", "http://feeds.example/iDOTD/brochure.page?id=93");
		
		// This entry ends with an open key parameter, so a caller appends the detail key directly
		// to the end.
		feedLinkMap.put("InformationDetail", "http://feeds.example/iDOTD/brochure.page?id=93&key=");

	}
	
}
