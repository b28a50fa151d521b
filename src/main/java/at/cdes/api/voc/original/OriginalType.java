/*
 * Two original directions, FROM_ME and TO_ME, as plain constants.
 */
package at.cdes.api.voc.original;

public enum OriginalType {
	FROM_ME, TO_ME;
}
