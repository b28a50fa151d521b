package at.cdes.api.review.compositeDto;

public class NotificationInfo {

	private Long nodeInstanceId;
	private Long nodeListenerId;

	public Long getNodeInstanceId() { return nodeInstanceId; }
	public Long getNodeListenerId() { return nodeListenerId; }
	public <H6T> H6T getParticipationIds() { return null; } // H6UNKNOWN
}
