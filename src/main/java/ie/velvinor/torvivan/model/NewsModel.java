/*
 * Lazily creates one NewsModel. It parses the news feed from the link map entry "News" on first
 * request and caches it statically.
 */
package ie.velvinor.torvivan.model;

import ie.velvinor.torvivan.feeds.TorviVanFeed;
import ie.velvinor.torvivan.feeds.TorviVanFeedManager;
import ie.velvinor.torvivan.feeds.news.NewsFeed;
import ie.velvinor.torvivan.parser.TorviVanFeedParser;
import ie.velvinor.torvivan.parser.handlers.NewsHandler;

public class NewsModel extends TorviVanModel {

	public static final String NEWS_URL = "http://hotelfeeds.example/iDOTD/news.page?id=32";
	
	private static NewsModel newsModel;
	private static TorviVanFeed currentFeed;
	
	private NewsModel() {
		this.feedParser = new TorviVanFeedParser();
		this.feedParser.setHandler(new NewsHandler());
	}

	/**
	 * After the first successful fetch, the same NewsFeed object is returned. A failed fetch
	 * leaves the cache empty, so it is retried.
	 */
	public NewsFeed getFeedData() throws Exception {
		
		if (currentFeed==null) {
			currentFeed = feedParser.getFeedData(TorviVanFeedManager.feedLinkMap.get("News"));
		} 
		
		return (NewsFeed) currentFeed;
	}

	public static NewsModel createNewsModel() {
		if(newsModel == null) {
			newsModel = new NewsModel();
		}
		return newsModel;
	}
}
