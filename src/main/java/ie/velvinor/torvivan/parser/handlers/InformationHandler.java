/*
 * A SAX handler that creates a fresh InformationFeed in startDocument and adds one Information for
 * each it start tag, built from that tag's tl and ky attributes. endDocument publishes the feed to
 * currentFeed. Tag names are matched case-insensitively, and only attributes are read.
 */
package ie.velvinor.torvivan.parser.handlers;

import ie.velvinor.torvivan.feeds.FeedEnum;
import ie.velvinor.torvivan.feeds.FeedFactory;
import ie.velvinor.torvivan.feeds.information.Information;
import ie.velvinor.torvivan.feeds.information.InformationFeed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds an InformationFeed with one Information per it element: title tl, detail key ky.
 */
public class InformationHandler extends TorviVanSAXHandler {

	private InformationFeed currentInformationFeed;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		builder = new StringBuilder();
		currentInformationFeed = FeedFactory.getInstance().createFeedInstance(FeedEnum.INFORMATION);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (qName.equalsIgnoreCase("it") || localName.equalsIgnoreCase("it"))
		{
			Information information = new Information();
			information.setTitle(attributes.getValue("tl"));
			// A missing tl or ky attribute leaves that field null, and the entry is still added.
			information.setKey(attributes.getValue("ky"));
			currentInformationFeed.addInformation(information);
		}

		builder.setLength(0);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		currentFeed = currentInformationFeed;
	}
}
