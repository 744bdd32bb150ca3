/*
 * Creates a fresh TorviVanFeedManager in startDocument and copies the an and vr attributes of an
 * fm start tag into its public fields. endDocument hands the manager to currentFeed. A document
 * without fm still yields a manager, with those fields left untouched.
 */
package ie.velvinor.torvivan.parser.handlers;

import ie.velvinor.torvivan.feeds.FeedEnum;
import ie.velvinor.torvivan.feeds.FeedFactory;
import ie.velvinor.torvivan.feeds.TorviVanFeedManager;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds a TorviVanFeedManager from its fm element: application name an, version vr.
 */
public class TorviVanFeedManagerHandler extends TorviVanSAXHandler {

	private TorviVanFeedManager currentFeedManager;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		builder = new StringBuilder();
		currentFeedManager = FeedFactory.getInstance().createFeedInstance(FeedEnum.FEEDMANAGER);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (qName.equalsIgnoreCase("fm") || localName.equalsIgnoreCase("fm"))
		{
			// If there are several fm tags, each one overwrites the earlier values, so the last
			// one wins.
			currentFeedManager.applicationName = attributes.getValue("an");
			currentFeedManager.version = attributes.getValue("vr");
		}

		builder.setLength(0);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		currentFeed = currentFeedManager;
	}
}
