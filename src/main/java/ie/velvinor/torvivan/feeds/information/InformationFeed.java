/*
 * Keeps Information entries in the order addInformation is called. The list starts empty and is
 * never replaced.
 */
package ie.velvinor.torvivan.feeds.information;

import ie.velvinor.torvivan.feeds.TorviVanFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * The information list: titles with the keys of their detail feeds, in feed order.
 */
public class InformationFeed extends TorviVanFeed {

	private List<Information> informationList = new ArrayList<Information>();

	/**
	 * Returns the live list, so a caller's edits change the feed itself.
	 */
	public List<Information> getInformationList() {
		return informationList;
	}

	public void addInformation(Information information) {
		informationList.add(information);
	}
}
