/*
 * Holds the rating image URL, mobile URL and review count that getYelpReview copies from one Yelp
 * business.
 */
package ie.velvinor.torvivan.model;

public class YelpResponse {

	private String ratingImageUrl;
	private String mobileUrl;
	/**
	 * This stays 0 until it is set.
	 */
	private int reviewCount;
	
	
	public String getRatingImageUrl() {
		return ratingImageUrl;
	}
	public void setRatingImageUrl(String ratingImageUrl) {
		this.ratingImageUrl = ratingImageUrl;
	}
	public String getMobileUrl() {
		return mobileUrl;
	}
	public void setMobileUrl(String mobileUrl) {
		this.mobileUrl = mobileUrl;
	}
	public int getReviewCount() {
		return reviewCount;
	}
	public void setReviewCount(int reviewCount) {
		this.reviewCount = reviewCount;
	}
	
	
}
