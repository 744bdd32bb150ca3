/*
 * Builds a gallery feed from SAX events. The root gly element gives the base location, and each im
 * element becomes an image and each vd element a video. Both take their attributes at the opening
 * tag and their description text at the closing tag. The finished feed is set as currentFeed when
 * the document ends.
 */
package ie.velvinor.torvivan.parser.handlers;

import ie.velvinor.torvivan.feeds.FeedEnum;
import ie.velvinor.torvivan.feeds.FeedFactory;
import ie.velvinor.torvivan.feeds.gallery.GalleryFeed;
import ie.velvinor.torvivan.feeds.gallery.GalleryImage;
import ie.velvinor.torvivan.feeds.gallery.GalleryVideo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GalleryHandler extends TorviVanSAXHandler {

	private GalleryFeed currentGalleryFeed;
	private GalleryImage currentGalleryImage;
	private GalleryVideo currentGalleryVideo;
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		builder = new StringBuilder();
		// A fresh feed and builder for each document, so a reused handler carries over no items.
		currentGalleryFeed = FeedFactory.getInstance().createFeedInstance(FeedEnum.GALLERY);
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
    	
        // Each name is tested as both qName and localName, ignoring case, so matching works
        // whether or not the parser fills localName.
        if (qName.equalsIgnoreCase("gly") || localName.equalsIgnoreCase("gly"))
        {
        	currentGalleryFeed.setBaseLocation(attributes.getValue("bl"));
        }else if (qName.equalsIgnoreCase("im") || localName.equalsIgnoreCase("im"))
        {
        	currentGalleryImage = new GalleryImage();
        	currentGalleryImage.setThumbNail(attributes.getValue("tn"));
    		currentGalleryImage.setPicture(attributes.getValue("pi"));	
    		currentGalleryImage.setTitle(attributes.getValue("ti"));	
    		currentGalleryImage.setWidth(attributes.getValue("w"));
    		currentGalleryImage.setHeight(attributes.getValue("h"));
        }else if (qName.equalsIgnoreCase("vd") || localName.equalsIgnoreCase("vd"))
        {
        	currentGalleryVideo = new GalleryVideo();
        	currentGalleryVideo.setUrl(attributes.getValue("url"));	
        	currentGalleryVideo.setTitle(attributes.getValue("ti"));	
        }
        
        // Cleared at every opening tag, so at a closing im or vd the builder holds only what was
        // added since the latest opening tag, which is the element's own text when it has no child
        // elements.
        builder.setLength(0);
    }
    
	/**
	 * Gets be called on closing tags like:
	 * </tag>
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		
		if (qName.equalsIgnoreCase("im") || localName.equalsIgnoreCase("im"))
		{
			currentGalleryImage.setDescription(builder.toString());
			currentGalleryFeed.addGalleryImage(currentGalleryImage);
		}else if (qName.equalsIgnoreCase("vd") || localName.equalsIgnoreCase("vd"))
        {
			currentGalleryVideo.setDescription(builder.toString());
			currentGalleryFeed.addGalleryVideo(currentGalleryVideo);
        }
	}
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		currentFeed = currentGalleryFeed;
	}
}
