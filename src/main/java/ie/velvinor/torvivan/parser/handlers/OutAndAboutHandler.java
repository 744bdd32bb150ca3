/*
 * Builds an out-and-about feed holding many locations from SAX events. The root ao element sets
 * base location, zoom, distance metric and reviews flag. Each lo element starts a new Location
 * from its attributes, its ad and ds children fill in address and description, and the closing lo
 * adds it to the feed. endDocument sets the feed as currentFeed.
 */
package ie.velvinor.torvivan.parser.handlers;

import ie.velvinor.torvivan.feeds.FeedEnum;
import ie.velvinor.torvivan.feeds.FeedFactory;
import ie.velvinor.torvivan.feeds.Location;
import ie.velvinor.torvivan.feeds.outandabout.OutAndAboutFeed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class OutAndAboutHandler extends TorviVanSAXHandler {

	private OutAndAboutFeed currentOutAndAboutFeed;
	private Location currentLocation;
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		builder = new StringBuilder();
		currentOutAndAboutFeed = FeedFactory.getInstance().createFeedInstance(FeedEnum.OUTANDABOUT);
	}
	

    /**
	 * Gets be called on opening tags like:
	 * <tag>
	 * Can provide attribute(s), when xml was like:
	 * <tag attribute="attributeValue">
	 */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
    	super.startElement(uri, localName, qName, attributes);
    	
    	if (qName.equalsIgnoreCase("ao") || localName.equalsIgnoreCase("ao"))
        {
        	currentOutAndAboutFeed.setBaseLocation(attributes.getValue("bl"));
        	currentOutAndAboutFeed.setZoom(attributes.getValue("zm"));
        	currentOutAndAboutFeed.setDistanceMetric(attributes.getValue("mt"));
        	currentOutAndAboutFeed.setReviews(attributes.getValue("srv"));
        }else if (qName.equalsIgnoreCase("lo") || localName.equalsIgnoreCase("lo"))
        {
        	// A new Location for each lo, so every location added to the feed keeps its own
        	// values.
        	currentLocation = new Location();
        	
        	currentLocation.setCategory(attributes.getValue("ca"));
        	currentLocation.setTitle(attributes.getValue("tl"));
        	currentLocation.setLatitude(attributes.getValue("la"));
        	currentLocation.setLongitude(attributes.getValue("lo"));
        	currentLocation.setEmailAddress(attributes.getValue("em"));
        	currentLocation.setWebSiteAddress(attributes.getValue("ws"));
        	currentLocation.setPhoneNumber(attributes.getValue("ph"));
        	currentLocation.setCustomDetailImage(attributes.getValue("di"));
        	currentLocation.setCustomImage(attributes.getValue("pi"));
        	currentLocation.setDefaultImage(attributes.getValue("dp"));
        	currentLocation.setDefaultDetailImage(attributes.getValue("dd"));
        	currentLocation.setCE(attributes.getValue("ce"));
        	currentLocation.setReviews(attributes.getValue("rv"));
        	currentLocation.setSubCategory(attributes.getValue("sc"));
        }
        
        // Clearing here means the text read at a closing ad or ds is only what was added since
        // that element opened.
        builder.setLength(0);
    }
    
	
	/**
	 * Gets be called on closing tags like:
	 * </tag>
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		
		if (qName.equalsIgnoreCase("ad") || localName.equalsIgnoreCase("ad"))
		{
			// ad and ds write to the Location from the latest lo, so they must sit inside an lo;
			// before the first lo, currentLocation is null.
			currentLocation.setAddress(builder.toString());
		}else if (qName.equalsIgnoreCase("ds") || localName.equalsIgnoreCase("ds"))
        {
			currentLocation.setDescription(builder.toString());
        }else if (qName.equalsIgnoreCase("lo") || localName.equalsIgnoreCase("lo"))
        {
			// Added at the closing tag, after any ad and ds children have filled it in.
			currentOutAndAboutFeed.addLocation(currentLocation);
        }
	}
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		
		currentFeed = currentOutAndAboutFeed;
	}
}
