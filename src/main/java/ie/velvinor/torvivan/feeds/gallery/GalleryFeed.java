/*
 * The parsed gallery feed. It holds two lists, images and videos, each filled in the order its
 * adder is called, and a base location string. Both lists start empty and are never replaced, so
 * they are never null.
 */
package ie.velvinor.torvivan.feeds.gallery;

import ie.velvinor.torvivan.feeds.TorviVanFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery feed: images and videos in feed order, and the base location of the images.
 */
public class GalleryFeed extends TorviVanFeed {

	private String baseLocation;
	private List<GalleryImage> galleryImageList = new ArrayList<GalleryImage>();
	private List<GalleryVideo> videoList = new ArrayList<GalleryVideo>();

	public String getBaseLocation() {
		return baseLocation;
	}

	public void setBaseLocation(String baseLocation) {
		this.baseLocation = baseLocation;
	}

	/**
	 * Returns the live list, not a copy, so a caller's changes show up in the feed.
	 */
	public List<GalleryImage> getGalleryImageList() {
		return galleryImageList;
	}

	public void addGalleryImage(GalleryImage galleryImage) {
		galleryImageList.add(galleryImage);
	}

	public List<GalleryVideo> getVideoList() {
		return videoList;
	}

	public void addGalleryVideo(GalleryVideo galleryVideo) {
		videoList.add(galleryVideo);
	}
}
