/*
 * A plain data holder for one feed place. It has text fields for names, contact details, image
 * paths and coordinates, plus a BigDecimal distance. Every field starts null and is filled through
 * setters by whatever reads the feed. Nothing here checks, parses or links the values to each
 * other.
 */
package ie.velvinor.torvivan.feeds;

import java.math.BigDecimal;

/**
 * A place of a feed: the hotel in the offer feed, or a place in the out-and-about feed.
 * Latitude and longitude are kept as the feed's strings; distance is set once the user's place
 * is known.
 */
public class Location {

	/**
	 * Stored exactly as given. Nothing in this class joins it to the image paths.
	 */
	private String baseUrl;
	private String category;
	private String subCategory;
	private String title;
	/**
	 * Coordinates are not parsed here, so a null or non-numeric value is stored as it is. A caller
	 * must convert it before doing any distance arithmetic.
	 */
	private String latitude;
	private String longitude;
	private String emailAddress;
	private String webSiteAddress;
	private String phoneNumber;
	private String defaultImage;
	private String detailsImage;
	private String customImage;
	private String customDetailImage;
	private String defaultDetailImage;
	private String ce;
	private String reviews;
	private String address;
	private String description;
	/**
	 * A BigDecimal keeps the computed distance as an exact decimal. It stays null until
	 * setDistance is called.
	 */
	private BigDecimal distance;

	public String getBaseUrl() {
		return baseUrl;
	}
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getSubCategory() {
		return subCategory;
	}
	public void setSubCategory(String subCategory) {
		this.subCategory = subCategory;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getEmailAddress() {
		return emailAddress;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	public String getWebSiteAddress() {
		return webSiteAddress;
	}
	public void setWebSiteAddress(String webSiteAddress) {
		this.webSiteAddress = webSiteAddress;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}
	public String getDetailsImage() {
		return detailsImage;
	}
	public void setDetailsImage(String detailsImage) {
		this.detailsImage = detailsImage;
	}
	public String getCustomImage() {
		return customImage;
	}
	public void setCustomImage(String customImage) {
		this.customImage = customImage;
	}
	public void setCustomDetailImage(String customDetailImage) {
		this.customDetailImage = customDetailImage;
	}
	public void setDefaultDetailImage(String defaultDetailImage) {
		this.defaultDetailImage = defaultDetailImage;
	}
	/**
	 * The setter name is written in capitals, while the field it sets is the lowercase ce.
	 */
	public void setCE(String ce) {
		this.ce = ce;
	}
	public String getReviews() {
		return reviews;
	}
	public void setReviews(String reviews) {
		this.reviews = reviews;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Null until a distance has been set, so callers that compare or sort by distance must handle
	 * a missing value.
	 */
	public BigDecimal getDistance() {
		return distance;
	}
	public void setDistance(BigDecimal distance) {
		this.distance = distance;
	}
}
