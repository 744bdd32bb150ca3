/*
 * Collects locations both as a flat list and as an index keyed first by category name and then by
 * subcategory name. addLocation fills both at once; after that, the getters read only the index.
 * They return the default (Other) bucket, the ordered subcategory labels for a filter, or the
 * locations for one subcategory or for all of them. The hasSubCategories flag is set as a side
 * effect of adding any location that has a non-blank subcategory.
 */
package ie.velvinor.torvivan.feeds.outandabout;

import ie.velvinor.torvivan.feeds.CategoryEnum;
import ie.velvinor.torvivan.feeds.Location;
import ie.velvinor.torvivan.feeds.TorviVanFeed;
import ie.velvinor.torvivan.feeds.SubCategoryEnum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class OutAndAboutFeed extends TorviVanFeed {

	private List<Location> locations = new ArrayList<Location>();
	/**
	 * The outer keys are the CategoryEnum constant names, all preset by the constructor; each
	 * inner map goes from a subcategory name to the locations filed under it.
	 */
	private HashMap<String, HashMap<String, List<Location>>> categorySpecificLocations;
	
	private String baseLocation;
	private String zoom;
	private String distanceMetric;
	private String reviews;
	
	private boolean hasSubCategories;

	
	/**
	 * Presetting an empty inner map for every CategoryEnum constant lets addLocation and the
	 * getters call get(category) without first creating the entry.
	 */
	public OutAndAboutFeed() {
		CategoryEnum[] values = CategoryEnum.values();
		categorySpecificLocations = new HashMap<String, HashMap<String, List<Location>>>(values.length);
		for (int i=0;i<values.length;i++) {
			CategoryEnum cat = values[i];
			categorySpecificLocations.put(cat.name(),new HashMap<String, List<Location>>());
		}
	}
	
	public List<Location> getLocations() {
		return locations;
	}

	public void setLocations(List<Location> locations) {
		this.locations = locations;
	}
	
	public void addLocation(Location location) {
		locations.add(location);
		String category = location.getCategory();
		
		// The location's category must equal a CategoryEnum constant name, because only those keys
		// exist in the outer map.
		HashMap<String, List<Location>> specificLocations = categorySpecificLocations.get(category);
		String subCategory = location.getSubCategory();
		// A null or empty subcategory is filed under Other's name. The flag is only ever turned on
		// here, so one location with a subcategory is enough to keep it true.
		if(subCategory == null || subCategory.length() == 0) {
			subCategory = SubCategoryEnum.Other.name();
		} else {
			hasSubCategories = true;
		}
		if (specificLocations.containsKey(subCategory)) {
			List<Location> locationList = specificLocations.get(subCategory);
			locationList.add(location);
		} else {
			List<Location> locationList = new ArrayList<Location>();
			locationList.add(location);
			specificLocations.put(subCategory, locationList);
		}
	}
	
	public List<Location> getDefaultCategorySpecificLocations(CategoryEnum category) {
		// This is null until at least one location without a subcategory has been added to this
		// category.
		return categorySpecificLocations.get(category.name()).get(SubCategoryEnum.Other.name());
	}
	
	public List<String> getCategorySubCategoryKeys(CategoryEnum category) {
		// The key set is copied into a new list so that removing and sorting do not touch the map.
		// For example, the keys {Pubs, Other, Cafes} become [Cafes, Pubs], and then the show-all
		// label is put first and the Other label last.
		List<String> orderedSubCategoryKeyList = new LinkedList<String>(categorySpecificLocations.get(category.name()).keySet());
		orderedSubCategoryKeyList.remove(SubCategoryEnum.Other.name());
		Collections.sort(orderedSubCategoryKeyList);
		// "Show all" goes first and "Other" last
		orderedSubCategoryKeyList.add(0, SubCategoryEnum.SHOW_ALL.displayName);
		orderedSubCategoryKeyList.add(SubCategoryEnum.Other.displayName);
		return orderedSubCategoryKeyList;
	}
	
	public List<Location> getSubCategorySpecificLocations(CategoryEnum categoryEnum,String subCategory) {

		List<Location> returnList;
		
		// The show-all label is matched ignoring case. It merges every subcategory list into a new
		// list, in whatever order the HashMap iterates them.
		if(SubCategoryEnum.SHOW_ALL.displayName.equalsIgnoreCase(subCategory)) {
			
			Collection<List<Location>> collection = categorySpecificLocations.get(categoryEnum.name()).values();
			returnList = new ArrayList<Location>();
			
			Iterator<List<Location>> iterator = collection.iterator();
			
			while(iterator.hasNext()) {

				List<Location> category = iterator.next();
				for(int i=0;i<category.size();i++) {
					returnList.add(category.get(i));
				}
			}
			
		} else {
			// Any other label returns the stored list itself, so changes to it change the index; a
			// label with no bucket gives null.
			returnList = categorySpecificLocations.get(categoryEnum.name()).get(subCategory);
		}
		
		return returnList;
	}

	public String getBaseLocation() {
		return baseLocation;
	}

	public void setBaseLocation(String baseLocation) {
		this.baseLocation = baseLocation;
	}

	public String getZoom() {
		return zoom;
	}

	public void setZoom(String zoom) {
		this.zoom = zoom;
	}

	public String getDistanceMetric() {
		return distanceMetric;
	}

	public void setDistanceMetric(String distanceMetric) {
		this.distanceMetric = distanceMetric;
	}

	public String getReviews() {
		return reviews;
	}

	public void setReviews(String reviews) {
		this.reviews = reviews;
	}

	public boolean hasSubCategories() {
		return hasSubCategories;
	}

	/**
	 * Only this setter can turn the flag back off.
	 */
	public void setHasSubCategories(boolean hasSubCategories) {
		this.hasSubCategories = hasSubCategories;
	}

}
