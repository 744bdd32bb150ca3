/*
 * Feed types; FeedFactory maps each one to a single feed class.
 */
package ie.velvinor.torvivan.feeds;

public enum FeedEnum {
	PROMOTION,
	OUTANDABOUT,
	GALLERY,
	NEWS,
	INFORMATION,
	INFORMATION_DETAIL,

	FEEDMANAGER,
}
