/*
 * A SAX handler that builds one InformationDetailFeed. startDocument creates a fresh feed, and the
 * bd start tag supplies the title and image. The text gathered up to the bd end tag becomes the
 * trimmed description. endDocument then publishes the feed through currentFeed for getFeed.
 * Element names are matched without regard to case, by either qName or localName.
 */
package ie.velvinor.torvivan.parser.handlers;

import ie.velvinor.torvivan.feeds.FeedEnum;
import ie.velvinor.torvivan.feeds.FeedFactory;
import ie.velvinor.torvivan.feeds.information.InformationDetailFeed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds an InformationDetailFeed from its bd element: title tl, image URL im, the text as
 * description.
 */
public class InformationDetailHandler extends TorviVanSAXHandler {

	private InformationDetailFeed currentInformationDetailFeed;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		builder = new StringBuilder();
		currentInformationDetailFeed = FeedFactory.getInstance().createFeedInstance(FeedEnum.INFORMATION_DETAIL);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (qName.equalsIgnoreCase("bd") || localName.equalsIgnoreCase("bd"))
		{
			currentInformationDetailFeed.setTitle(attributes.getValue("tl"));
			currentInformationDetailFeed.setImage(attributes.getValue("im"));
		}

		// Gathered text is cleared at every start tag, so the description holds only the text
		// after the last start tag inside bd. For example, <bd>a<b>c</b></bd> gives the
		// description c.
		builder.setLength(0);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);

		if (qName.equalsIgnoreCase("bd") || localName.equalsIgnoreCase("bd"))
		{
			currentInformationDetailFeed.setDescription(builder.toString().trim());
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		currentFeed = currentInformationDetailFeed;
	}
}
