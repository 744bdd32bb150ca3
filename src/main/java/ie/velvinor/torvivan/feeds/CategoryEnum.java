/*
 * Eight feed categories. The constant names are mixed case, so name() gives forms like Culture.
 */
package ie.velvinor.torvivan.feeds;

public enum CategoryEnum {
	Culture,
	Emergency,
	Food,
	Bar,
	Shopping,
	Transport,
	Sport,
	Properties,
}
