/*
 * Two document number uniqueness scopes, OBJECT and OBJECT_PLANNER, as plain constants.
 */
package at.cdes.api.voc;

public enum DocumentNumberUniqueness {
	OBJECT, OBJECT_PLANNER;
}
