/*
 * Two sort directions, ascending and descending, as plain constants.
 */
package at.cdes.api.voc.misc;

public enum SortDirection {
	ASCENDING, DESCENDING;
}
