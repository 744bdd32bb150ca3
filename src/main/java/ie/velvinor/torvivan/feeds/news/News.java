/*
 * A news item made of three strings, each null until set. The date stays as unparsed text, which
 * DateUtil.localizeDate can turn into the device's own date format.
 */
package ie.velvinor.torvivan.feeds.news;

/**
 * A news item: its date as the feed gives it, its text and its source ("twitter" or the manager).
 */
public class News {

	private String date;
	private String content;
	private String source;

	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
}
