/*
 * A plain holder for the offer's strings, each null until set. EmailUtil reads the title for both
 * of its offer e-mails and the code for both bodies. The e-mail address becomes the recipient of
 * the hotel message, and the message text goes only into the e-mail shared with a friend.
 */
package ie.velvinor.torvivan.feeds.offer;

/**
 * The offer of the offer feed: its images, title, promo code, card message, message and the
 * hotel's e-mail address and phone number.
 */
public class ExclusiveOffer {

	private String bannerImage;
	private String offerImage;
	private String title;
	private String code;
	private String cardMessage;
	private String message;
	private String emailAddress;
	private String phoneNumber;

	public String getBannerImage() {
		return bannerImage;
	}
	public void setBannerImage(String bannerImage) {
		this.bannerImage = bannerImage;
	}
	public String getOfferImage() {
		return offerImage;
	}
	public void setOfferImage(String offerImage) {
		this.offerImage = offerImage;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getCardMessage() {
		return cardMessage;
	}
	public void setCardMessage(String cardMessage) {
		this.cardMessage = cardMessage;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * When this is null, EmailUtil builds the hotel e-mail with no recipient filled in, so the
	 * mail app leaves the address field empty.
	 */
	public String getEmailAddress() {
		return emailAddress;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
