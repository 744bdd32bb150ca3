/*
 * Lets a parser read the feed that a SAX handler built.
 */
package ie.velvinor.torvivan.parser.handlers;

import ie.velvinor.torvivan.feeds.TorviVanFeed;

public interface TorviVanHandler {
	public TorviVanFeed getFeed();
}
