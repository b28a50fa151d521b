/*
 * Lists the change states of an object list, with no numeric codes.
 */
package at.cdes.api.obj.voc;

public enum ObjectListChangedState {

	NOCHANGE, NEW, MODIFIED, REVIEW_CYCLE_INSTANCE_CHANGE;
}
