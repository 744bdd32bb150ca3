/*
 * Fetches an XML feed by URL and parses it with SAX, leaving the handler set on the parser to
 * build the feed, or returns the fetched stream unparsed.
 */
package ie.velvinor.torvivan.parser;

import ie.velvinor.torvivan.TorviVanData;
import ie.velvinor.torvivan.feeds.TorviVanFeed;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public class TorviVanFeedParser extends BaseFeedParser {

	@Override
	public TorviVanFeed getFeedData(String url) throws Exception
	{
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// External entities and external DTD loading are switched off on the factory before the
		// parser is created, since factory features apply to parsers made afterwards.
		disableFeature(spf, "http://xml.org/sax/features/external-general-entities");
		disableFeature(spf, "http://xml.org/sax/features/external-parameter-entities");
		disableFeature(spf, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
		SAXParser sp = spf.newSAXParser();
		
		TorviVanData<InputStream> torviVanData = getRawFeed(url);
				
		// handler must be set and extend DefaultHandler, or the cast fails.
		sp.parse(torviVanData.getData(), (DefaultHandler)handler);

		return handler.getFeed();
	}
	
	private static void disableFeature(SAXParserFactory spf, String feature)
	{
		try {
			// setFeature throws when the parser lacks the feature; the exception is dropped, so
			// parsing goes ahead with that feature unchanged.
			spf.setFeature(feature, false);
		} catch (Exception e) {
			// the underlying parser does not offer this feature
		}
	}
	
	@Override
	public InputStream getResourceAsStream(String url) throws Exception {
		
		TorviVanData<InputStream> torviVanData = getRawFeed(url);
		
		return torviVanData.getData();
	}
}
