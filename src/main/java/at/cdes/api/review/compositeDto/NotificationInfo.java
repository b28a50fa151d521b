package at.cdes.api.review.compositeDto;

public class NotificationInfo {

	public <H6T> H6T getNodeInstanceId() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeListenerId() { return null; } // H6UNKNOWN
	public <H6T> H6T getParticipationIds() { return null; } // H6UNKNOWN
}
