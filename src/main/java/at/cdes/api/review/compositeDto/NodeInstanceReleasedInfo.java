package at.cdes.api.review.compositeDto;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class NodeInstanceReleasedInfo {

	private Long nodeId;
	private String nodeName;
	private List<NotificationListenerInfo> notificationListenerInfos;
	private List<ParticipationStringInfo> participationStringInfos;
	private List<PlotListenerInfo> plotListenerInfos;
	private String positionTypeName;
	private Map<Long,Set<Long>> realmIdToSelectedParticipationIds;

	public <H6T> H6T isEndNode() { return null; } // H6UNKNOWN
	public void setNodeId(Long nodeId) { this.nodeId = nodeId; }
	public <H6T> H6T getNodeInstanceId() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeInstanceReleasedDuration() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeInstanceReleasedFree() { return null; } // H6UNKNOWN
	public String getNodeName() { return nodeName; }
	public void setNodeName(String nodeName) { this.nodeName = nodeName; }
	public <H6T> H6T getNodePosition() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeReviewType() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeRoleTypeId() { return null; } // H6UNKNOWN
	public List<NotificationListenerInfo> getNotificationListenerInfos() { return notificationListenerInfos; }
	public void setNotificationListenerInfos(List<NotificationListenerInfo> notificationListenerInfos) { this.notificationListenerInfos = notificationListenerInfos; }
	public List<ParticipationStringInfo> getParticipationStringInfos() { return participationStringInfos; }
	public void setParticipationStringInfos(List<ParticipationStringInfo> participationStringInfos) { this.participationStringInfos = participationStringInfos; }
	public List<PlotListenerInfo> getPlotListenerInfos() { return plotListenerInfos; }
	public void setPlotListenerInfos(List<PlotListenerInfo> plotListenerInfos) { this.plotListenerInfos = plotListenerInfos; }
	public void setPositionTypeName(String positionTypeName) { this.positionTypeName = positionTypeName; }
	public Map<Long,Set<Long>> getRealmIdToSelectedParticipationIds() { return realmIdToSelectedParticipationIds; }
	public void setRealmIdToSelectedParticipationIds(Map<Long,Set<Long>> realmIdToSelectedParticipationIds) { this.realmIdToSelectedParticipationIds = realmIdToSelectedParticipationIds; }
	public <H6T> H6T getRealms() { return null; } // H6UNKNOWN
}
