/*
 * Collects News items in the order they are added, in a list that starts empty. getNewsList
 * returns that same list, not a copy.
 */
package ie.velvinor.torvivan.feeds.news;

import ie.velvinor.torvivan.feeds.TorviVanFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * The news feed: its items in feed order.
 */
public class NewsFeed extends TorviVanFeed {

	private List<News> newsList = new ArrayList<News>();

	public List<News> getNewsList() {
		return newsList;
	}

	public void addNews(News news) {
		newsList.add(news);
	}
}
