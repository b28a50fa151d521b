/*
 * Three task urgency levels as plain constants, with no int codes.
 */
package at.cdes.api.voc;

public enum TaskUrgency {
	URGENCY_NORMAL, URGENCY_DELAYED_NODE, URGENCY_DELAYED_HOPELESS;
}
