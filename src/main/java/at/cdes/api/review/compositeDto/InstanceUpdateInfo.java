package at.cdes.api.review.compositeDto;

public class InstanceUpdateInfo {

	public <H6T> H6T getCellInstances() { return null; } // H6UNKNOWN
	public <H6T> H6T getInstance() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeInstanceId() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeInstances() { return null; } // H6UNKNOWN
	public <H6T> H6T getNotificationInfos() { return null; } // H6UNKNOWN
	public <H6T> H6T getParticipationId() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotListenerUpdateInfos() { return null; } // H6UNKNOWN
	public <H6T> H6T getRealmId() { return null; } // H6UNKNOWN
	public <H6T> H6T getSelectedNodePositionInfos() { return null; } // H6UNKNOWN
}
