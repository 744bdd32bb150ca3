/*
 * Builds an offer feed from SAX events, holding one exclusive offer, one location and the booking
 * engine from the last be element. The offer and location objects are made once per document.
 * Opening eo and lo tags copy attributes into them, and closing ms, ad and ds tags copy the
 * gathered text. endDocument attaches both to the feed and sets it as currentFeed.
 */
package ie.velvinor.torvivan.parser.handlers;

import ie.velvinor.torvivan.feeds.FeedEnum;
import ie.velvinor.torvivan.feeds.FeedFactory;
import ie.velvinor.torvivan.feeds.Location;
import ie.velvinor.torvivan.feeds.offer.BookingEngine;
import ie.velvinor.torvivan.feeds.offer.ExclusiveOffer;
import ie.velvinor.torvivan.feeds.offer.OfferFeed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class OfferHandler extends TorviVanSAXHandler {

	private OfferFeed currentOfferFeed;
	private ExclusiveOffer currentExclusiveOffer;
	private BookingEngine currentBookingEngine;
	private Location currentLocation;
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		builder = new StringBuilder();
		currentOfferFeed = FeedFactory.getInstance().createFeedInstance(FeedEnum.PROMOTION);
		// Created once here rather than per element, so a second eo or lo element writes over the
		// first one's fields; getValue returns null for an absent attribute, so such a field
		// becomes null.
		currentExclusiveOffer = new ExclusiveOffer();
		currentLocation = new Location();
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
    	
    	if (qName.equalsIgnoreCase("of") || localName.equalsIgnoreCase("of"))
        {
        	currentOfferFeed.setBaseLocation(attributes.getValue("bl"));
        }else if (qName.equalsIgnoreCase("eo") || localName.equalsIgnoreCase("eo"))
        {
    		currentExclusiveOffer.setBannerImage(attributes.getValue("bi"));
    		currentExclusiveOffer.setOfferImage(attributes.getValue("oi"));
    		currentExclusiveOffer.setTitle(attributes.getValue("tl"));
    		currentExclusiveOffer.setCode(attributes.getValue("cd"));
    		currentExclusiveOffer.setCardMessage(attributes.getValue("cm"));
    		currentExclusiveOffer.setEmailAddress(attributes.getValue("em"));
    		currentExclusiveOffer.setPhoneNumber(attributes.getValue("pn"));
        }else if (qName.equalsIgnoreCase("lo") || localName.equalsIgnoreCase("lo"))
        {
    		// The lo element carries its own bl base URL, which getCategoryDetailDrawable prepends
    		// to the di details image name.
    		currentLocation.setBaseUrl(attributes.getValue("bl"));
    		currentLocation.setCategory(attributes.getValue("ca"));
    		currentLocation.setTitle(attributes.getValue("tl"));
    		currentLocation.setLatitude(attributes.getValue("la"));
    		currentLocation.setLongitude(attributes.getValue("lo"));
    		currentLocation.setEmailAddress(attributes.getValue("em"));
    		currentLocation.setWebSiteAddress(attributes.getValue("ws"));
    		currentLocation.setPhoneNumber(attributes.getValue("ph"));
    		currentLocation.setDefaultImage(attributes.getValue("dp"));
    		currentLocation.setDetailsImage(attributes.getValue("di"));
    		currentLocation.setCustomImage(attributes.getValue("pi"));
    		currentLocation.setDefaultDetailImage(attributes.getValue("dd"));
    		currentLocation.setCE(attributes.getValue("ce"));
    		currentLocation.setReviews(attributes.getValue("rv"));
		}else if (qName.equalsIgnoreCase("be") || localName.equalsIgnoreCase("be"))
        {
			// Each be element makes a new engine and replaces the feed's one, so the last be in
			// the document wins.
			currentBookingEngine = new BookingEngine();
			currentBookingEngine.setUrl(attributes.getValue("url"));	
			currentBookingEngine.setHotelIdentifierParam(attributes.getValue("IdP"));	
			currentBookingEngine.setHotelIdentifierValue(attributes.getValue("IdV"));	
			currentBookingEngine.setUsePromoCode(attributes.getValue("UC"));	
			currentBookingEngine.setCouponCodeParam(attributes.getValue("CdP"));	
			currentOfferFeed.setBookingEngine(currentBookingEngine);
        }
        
        builder.setLength(0);
    }
    
	
	/**
	 * Gets be called on closing tags like:
	 * </tag>
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		
		// Matching is by tag name only: ms text becomes the offer message, and ad and ds text go
		// to the single location wherever those elements sit.
		if (qName.equalsIgnoreCase("ms") || localName.equalsIgnoreCase("ms"))
		{
			currentExclusiveOffer.setMessage(builder.toString());
		}else if (qName.equalsIgnoreCase("ad") || localName.equalsIgnoreCase("ad"))
		{
			currentLocation.setAddress(builder.toString());
		}else if (qName.equalsIgnoreCase("ds") || localName.equalsIgnoreCase("ds"))
        {
			currentLocation.setDescription(builder.toString());
        }
	}
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		// Attached only at the end, so the feed holds both objects even if no eo or lo appeared,
		// in which case their fields stay unset.
		currentOfferFeed.setExclusiveOffer(currentExclusiveOffer);
		currentOfferFeed.setLocation(currentLocation);
		currentFeed = currentOfferFeed;
	}
}
