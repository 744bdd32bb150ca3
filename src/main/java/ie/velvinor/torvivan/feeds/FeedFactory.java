/*
 * Builds a new feed object for a requested feed type through one shared factory that is created on
 * first use.
 */
package ie.velvinor.torvivan.feeds;

import ie.velvinor.torvivan.feeds.gallery.GalleryFeed;
import ie.velvinor.torvivan.feeds.information.InformationDetailFeed;
import ie.velvinor.torvivan.feeds.information.InformationFeed;
import ie.velvinor.torvivan.feeds.news.NewsFeed;
import ie.velvinor.torvivan.feeds.offer.OfferFeed;
import ie.velvinor.torvivan.feeds.outandabout.OutAndAboutFeed;

public class FeedFactory {

	private static FeedFactory instance; 
	
	private FeedFactory() {		
		
	}
	
	/**
	 * Created on the first call and reused on every later call.
	 */
	public static FeedFactory getInstance() {
		if (null == instance) {
			instance = new FeedFactory();
		}
		
		return instance;
	}
	
	/**
	 * Every FeedEnum constant has a branch, so only a null type gives null. Each call returns a
	 * fresh object. The unchecked cast lets the caller pick T, so asking for NEWS while assigning
	 * to OfferFeed compiles but throws ClassCastException at the assignment.
	 */
	@SuppressWarnings("unchecked")
	public <T extends TorviVanFeed> T createFeedInstance(FeedEnum feedType) {
		TorviVanFeed newFeed = null;
		
		if (FeedEnum.PROMOTION.equals(feedType)) {
			newFeed = new OfferFeed();
		}
		else if (FeedEnum.OUTANDABOUT.equals(feedType)) {
			newFeed = new OutAndAboutFeed();
		}
		else if (FeedEnum.GALLERY.equals(feedType)) {
			newFeed = new GalleryFeed();
		}
		else if (FeedEnum.NEWS.equals(feedType)) {
			newFeed = new NewsFeed();
		}
		else if (FeedEnum.INFORMATION.equals(feedType)) {
			newFeed = new InformationFeed();
		}
		else if (FeedEnum.INFORMATION_DETAIL.equals(feedType)) {
			newFeed = new InformationDetailFeed();
		}	

		else if (FeedEnum.FEEDMANAGER.equals(feedType)) {
			newFeed = new TorviVanFeedManager();
		}	
				
		
		return (T)newFeed;
	}
	
}
