/*
 * Lists the two delivery targets, PROJECT_PARTICIPATION and REVIEW_CYCLE_NODE.
 */
package at.cdes.api.plot.voc;

public enum PlotDeliveryTarget {

	PROJECT_PARTICIPATION, REVIEW_CYCLE_NODE;
}
