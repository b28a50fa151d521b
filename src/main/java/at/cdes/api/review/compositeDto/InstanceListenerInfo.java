/*
 * Groups a node listener with a node-instance notification, a plot order listener and the ids of
 * the participations involved. It is filled through setters.
 */
package at.cdes.api.review.compositeDto;

import at.cdes.api.dto.ReviewCycleNodeInstanceNotification;
import at.cdes.api.dto.ReviewCycleNodeInstancePlottOrderListener;
import at.cdes.api.dto.ReviewCycleNodeListener;
import java.util.List;

public class InstanceListenerInfo {

	private ReviewCycleNodeInstanceNotification nodeInstanceNotification;
	private ReviewCycleNodeInstancePlottOrderListener nodeInstancePlottOrderListener;
	private ReviewCycleNodeListener nodeListener;
	/**
	 * Held as a List, so nothing here prevents duplicate ids, unlike the Set in NotificationInfo.
	 */
	private List<Long> participationIds;

	public void setNodeInstanceNotification(ReviewCycleNodeInstanceNotification nodeInstanceNotification) { this.nodeInstanceNotification = nodeInstanceNotification; }
	public void setNodeInstancePlottOrderListener(ReviewCycleNodeInstancePlottOrderListener nodeInstancePlottOrderListener) { this.nodeInstancePlottOrderListener = nodeInstancePlottOrderListener; }
	public void setNodeListener(ReviewCycleNodeListener nodeListener) { this.nodeListener = nodeListener; }
	public void setParticipationIds(List<Long> participationIds) { this.participationIds = participationIds; }
}
