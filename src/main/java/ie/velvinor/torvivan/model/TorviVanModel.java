package ie.velvinor.torvivan.model;

import ie.velvinor.torvivan.feeds.TorviVanFeedManager;
import ie.velvinor.torvivan.parser.TorviVanFeedParser;
import ie.velvinor.torvivan.parser.handlers.TorviVanFeedManagerHandler;

import java.io.InputStream;

public abstract class TorviVanModel {

	protected TorviVanFeedParser feedParser;
	
	protected static TorviVanFeedManager torviVanFeedManager;
	
	/**
	 * Only the first model constructed creates the shared TorviVanFeedManager, using a parser
	 * with the manager handler. Subclass constructors then replace feedParser with their own.
	 */
	protected TorviVanModel() {
		if(torviVanFeedManager == null) {
			this.feedParser = new TorviVanFeedParser();
			this.feedParser.setHandler(new TorviVanFeedManagerHandler());
			torviVanFeedManager = new TorviVanFeedManager();
		}
	}
	
	/**
	 * Goes through whichever handler feedParser holds at call time.
	 */
	public InputStream getResourceAsStream(String url) throws Exception {
		return this.feedParser.getResourceAsStream(url);
	}
}
