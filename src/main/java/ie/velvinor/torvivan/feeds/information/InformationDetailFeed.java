/*
 * Holds one entry's title, text and image string, each null until set. InformationDetailHandler
 * fills the title and image at the start of the bd element and the text at its end.
 */
package ie.velvinor.torvivan.feeds.information;

import ie.velvinor.torvivan.feeds.TorviVanFeed;

/**
 * The detail feed of one information entry: title, text and the full URL of its image, if any.
 */
public class InformationDetailFeed extends TorviVanFeed {

	private String title;
	private String description;
	private String image;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
}
