package at.cdes.api.review.compositeDto;

public class NodePositionUpdateInfo {

	public <H6T> H6T getNodeInstanceId() { return null; } // H6UNKNOWN
	public <H6T> H6T getParticipationId() { return null; } // H6UNKNOWN
	public <H6T> H6T getRealmId() { return null; } // H6UNKNOWN
}
