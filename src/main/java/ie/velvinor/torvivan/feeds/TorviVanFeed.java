/*
 * Empty base type that lets FeedFactory return every feed through one type bound.
 */
package ie.velvinor.torvivan.feeds;

public class TorviVanFeed {
}
