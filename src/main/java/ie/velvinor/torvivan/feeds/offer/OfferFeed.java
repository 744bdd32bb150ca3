/*
 * Data holder that FeedFactory returns for the PROMOTION type. It carries a base location string,
 * an exclusive offer, a location and booking settings, each set and read through plain accessors
 * with no checks. All four start null, so code reading the feed must cope with setters that were
 * never called.
 */
package ie.velvinor.torvivan.feeds.offer;

import ie.velvinor.torvivan.feeds.Location;
import ie.velvinor.torvivan.feeds.TorviVanFeed;

public class OfferFeed extends TorviVanFeed {
	
	/*****************
	 * INSTANCE DATA *
	 *****************/
	private String baseLocation;
	
	private ExclusiveOffer exclusiveOffer;
	
	private Location location;

	private BookingEngine bookingEngine;
	
	public String getBaseLocation() {
		return baseLocation;
	}

	public void setBaseLocation(String baseLocation) {
		this.baseLocation = baseLocation;
	}

	public ExclusiveOffer getExclusiveOffer() {
		return exclusiveOffer;
	}

	public void setExclusiveOffer(ExclusiveOffer exclusiveOffer) {
		this.exclusiveOffer = exclusiveOffer;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public BookingEngine getBookingEngine() {
		return bookingEngine;
	}

	public void setBookingEngine(BookingEngine bookingEngine) {
		this.bookingEngine = bookingEngine;
	}

	
}
