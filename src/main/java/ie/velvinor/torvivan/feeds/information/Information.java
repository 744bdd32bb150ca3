/*
 * A title and key pair. Each string stays null when the feed's attribute for it is missing.
 */
package ie.velvinor.torvivan.feeds.information;

/**
 * An entry of the information list; its key selects the detail feed.
 */
public class Information {

	private String title;
	private String key;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
}
