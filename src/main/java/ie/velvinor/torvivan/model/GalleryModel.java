/*
 * Lazily creates one GalleryModel. It parses the gallery feed on first request and keeps the
 * result in a static field.
 */
package ie.velvinor.torvivan.model;

import ie.velvinor.torvivan.feeds.TorviVanFeed;
import ie.velvinor.torvivan.feeds.TorviVanFeedManager;
import ie.velvinor.torvivan.feeds.gallery.GalleryFeed;
import ie.velvinor.torvivan.parser.TorviVanFeedParser;
import ie.velvinor.torvivan.parser.handlers.GalleryHandler;

public class GalleryModel extends TorviVanModel {
	
	private static final String GALLERY_FEED_URL = "http://dev.hotelfeeds.example/idotd/gallerymedia.page?id=32";
	
	private static GalleryModel galleryModel;
	
	/**
	 * The parsed feed is static, so it stays shared until the process ends; this class has no
	 * reset.
	 */
	private static TorviVanFeed currentFeed;
	
	private GalleryModel() {
		this.feedParser = new TorviVanFeedParser();
		this.feedParser.setHandler(new GalleryHandler());
	}

	/**
	 * The feed URL comes from the manager's link map under "Gallery". If the fetch throws, the
	 * field stays null and the next call tries again.
	 */
	public GalleryFeed getFeedData() throws Exception {
		
		if (currentFeed==null) {
			currentFeed = feedParser.getFeedData(TorviVanFeedManager.feedLinkMap.get("Gallery"));
		} 

		return (GalleryFeed) currentFeed;
	}
	
	public static GalleryModel createGalleryModel() {
		if(galleryModel == null) {
			galleryModel = new GalleryModel();
		}
		return galleryModel;
	}
	
	
	
}
