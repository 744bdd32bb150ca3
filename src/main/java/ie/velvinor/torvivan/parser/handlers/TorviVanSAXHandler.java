/*
 * Abstract SAX base. Every text chunk is appended to a shared builder, which subclasses clear at
 * tags. currentFeed stays null until a subclass sets it, and getFeed returns whatever it holds.
 */
package ie.velvinor.torvivan.parser.handlers;

import ie.velvinor.torvivan.feeds.TorviVanFeed;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the feed handlers: gathers element text into builder, and hands out the feed that a
 * subclass puts into currentFeed.
 */
public abstract class TorviVanSAXHandler extends DefaultHandler implements TorviVanHandler {

	protected StringBuilder builder = new StringBuilder();

	protected TorviVanFeed currentFeed;

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// SAX may split one run of text across several calls, so each chunk is appended rather
		// than replacing what came before.
		builder.append(ch, start, length);
	}

	public TorviVanFeed getFeed() {
		return currentFeed;
	}
}
