/*
 * Two subcategories, each with a readable label held in a public field that can be reassigned.
 */
package ie.velvinor.torvivan.feeds;

public enum SubCategoryEnum {
	Other("Other"),
	SHOW_ALL("Show All");
	
	public String displayName;
	
	private SubCategoryEnum(String displayName) {
		this.displayName = displayName;
	}
	
}
