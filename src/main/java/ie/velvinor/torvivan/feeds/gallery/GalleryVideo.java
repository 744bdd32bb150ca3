/*
 * One gallery video's URL, title and description. Each stays null until set, and nothing here
 * checks the URL's form.
 */
package ie.velvinor.torvivan.feeds.gallery;

/**
 * A video of the gallery feed, opened by its URL.
 */
public class GalleryVideo {

	private String url;
	private String title;
	private String description;

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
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
}
