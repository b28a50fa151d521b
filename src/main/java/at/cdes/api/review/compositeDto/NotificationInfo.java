/*
 * Names a node instance, a node listener and the participations to notify.
 */
package at.cdes.api.review.compositeDto;

import java.util.Set;

public class NotificationInfo {

	private Long nodeInstanceId;
	private Long nodeListenerId;
	/**
	 * A Set, so each participation id is held at most once.
	 */
	private Set<Long> participationIds;

	public Long getNodeInstanceId() { return nodeInstanceId; }
	public Long getNodeListenerId() { return nodeListenerId; }
	public Set<Long> getParticipationIds() { return participationIds; }
}
