/*
 * Base for feed parsers. Subclasses turn a URL into a parsed feed or a raw stream, and both paths
 * read the data through getRawFeed and an ITorviVanDAO. The handler must be set before a subclass
 * parses, since the handler builds the feed.
 */
package ie.velvinor.torvivan.parser;

import ie.velvinor.torvivan.ITorviVanDAO;
import ie.velvinor.torvivan.TorviVanData;
import ie.velvinor.torvivan.TorviVanHttpDAO;
import ie.velvinor.torvivan.feeds.TorviVanFeed;
import ie.velvinor.torvivan.parser.handlers.TorviVanHandler;

public abstract class BaseFeedParser {
	
	private ITorviVanDAO torviVanDAO;
	
	public abstract TorviVanFeed getFeedData(String url) throws Exception;
	
	public abstract Object getResourceAsStream(String url) throws Exception;
	
	public TorviVanData getRawFeed(String url) throws Exception
	{
		// An HTTP DAO is created on first use only if none was injected. Calling setTorviVanDAO
		// beforehand replaces that default.
		if (torviVanDAO == null)
		{
			torviVanDAO = new TorviVanHttpDAO();
		}
		return torviVanDAO.getData(url);
	}

	public ITorviVanDAO getTorviVanDAO() {
		return torviVanDAO;
	}

	public void setTorviVanDAO(ITorviVanDAO torviVanDAO) {
		this.torviVanDAO = torviVanDAO;
	}
	
	/**
	 * Shared with subclasses, which hand it to the parser and read the finished feed from it.
	 */
	protected TorviVanHandler handler;

	public TorviVanHandler getHandler() {
		return handler;
	}

	public void setHandler(TorviVanHandler handler) {
		this.handler = handler;
	}
}
