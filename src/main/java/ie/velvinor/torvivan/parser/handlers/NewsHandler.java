/*
 * A SAX handler that builds a NewsFeed. startDocument creates a fresh feed, and each ni start tag
 * opens a News item from its dt and sr attributes. The ni end tag stores the trimmed text and
 * appends the item. endDocument publishes the feed to currentFeed. Names are matched
 * case-insensitively.
 */
package ie.velvinor.torvivan.parser.handlers;

import ie.velvinor.torvivan.feeds.FeedEnum;
import ie.velvinor.torvivan.feeds.FeedFactory;
import ie.velvinor.torvivan.feeds.news.News;
import ie.velvinor.torvivan.feeds.news.NewsFeed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds a NewsFeed with one News per ni element: date dt, source sr, the text as content.
 */
public class NewsHandler extends TorviVanSAXHandler {

	private NewsFeed currentNewsFeed;
	private News currentNews;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		builder = new StringBuilder();
		currentNewsFeed = FeedFactory.getInstance().createFeedInstance(FeedEnum.NEWS);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (qName.equalsIgnoreCase("ni") || localName.equalsIgnoreCase("ni"))
		{
			currentNews = new News();
			currentNews.setDate(attributes.getValue("dt"));
			currentNews.setSource(attributes.getValue("sr"));
		}

		// Clearing at every start tag keeps only the text after the last start tag. For example,
		// <ni> hi </ni> gives the content hi once trimmed.
		builder.setLength(0);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);

		if (qName.equalsIgnoreCase("ni") || localName.equalsIgnoreCase("ni"))
		{
			currentNews.setContent(builder.toString().trim());
			currentNewsFeed.addNews(currentNews);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		currentFeed = currentNewsFeed;
	}
}
