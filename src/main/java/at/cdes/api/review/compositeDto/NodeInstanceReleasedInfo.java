/*
 * Describes one node of a released cycle instance in flat form. It holds the node's ids, name,
 * position, review type, role type id, duration, free flag, end flag and position type name. It
 * also holds the notification and plot listener infos, participation infos, realms, and per realm
 * the selected participation ids. All members are plain getters and setters.
 */
package at.cdes.api.review.compositeDto;

import at.cdes.api.dto.Realm;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NodeInstanceReleasedInfo {

	/**
	 * Primitive, so isEndNode returns false until setEndNode is called.
	 */
	private boolean endNode;
	private Long nodeId;
	private Long nodeInstanceId;
	/**
	 * Boxed Integer, so the duration may be null; unboxing it when null throws
	 * NullPointerException.
	 */
	private Integer nodeInstanceReleasedDuration;
	/**
	 * Boxed Boolean, so the flag can be null in addition to true and false.
	 */
	private Boolean nodeInstanceReleasedFree;
	private Long nodeInstanceReleasedId;
	private String nodeName;
	private Integer nodePosition;
	/**
	 * Kept as a raw Integer, with no mapping to a named type in this class.
	 */
	private Integer nodeReviewType;
	private Long nodeRoleTypeId;
	/**
	 * Holds NotificationListenerInfo entries, which add participation infos to the
	 * NodeListenerInfo fields.
	 */
	private List<NotificationListenerInfo> notificationListenerInfos;
	private List<ParticipationStringInfo> participationStringInfos;
	/**
	 * Holds PlotListenerInfo entries, which add a plot order template id and name to the
	 * NodeListenerInfo fields.
	 */
	private List<PlotListenerInfo> plotListenerInfos;
	private String positionTypeName;
	/**
	 * Same shape as in NodeInstanceInfo, realm id to selected participation ids, but no
	 * restriction helper works on it here.
	 */
	private Map<Long,Set<Long>> realmIdToSelectedParticipationIds;
	private List<Realm> realms;

	public boolean isEndNode() { return endNode; }
	public void setEndNode(boolean endNode) { this.endNode = endNode; }
	public void setNodeId(Long nodeId) { this.nodeId = nodeId; }
	public Long getNodeInstanceId() { return nodeInstanceId; }
	public void setNodeInstanceId(Long nodeInstanceId) { this.nodeInstanceId = nodeInstanceId; }
	public Integer getNodeInstanceReleasedDuration() { return nodeInstanceReleasedDuration; }
	public void setNodeInstanceReleasedDuration(Integer nodeInstanceReleasedDuration) { this.nodeInstanceReleasedDuration = nodeInstanceReleasedDuration; }
	public Boolean getNodeInstanceReleasedFree() { return nodeInstanceReleasedFree; }
	public void setNodeInstanceReleasedFree(Boolean nodeInstanceReleasedFree) { this.nodeInstanceReleasedFree = nodeInstanceReleasedFree; }
	public void setNodeInstanceReleasedId(Long nodeInstanceReleasedId) { this.nodeInstanceReleasedId = nodeInstanceReleasedId; }
	public String getNodeName() { return nodeName; }
	public void setNodeName(String nodeName) { this.nodeName = nodeName; }
	public Integer getNodePosition() { return nodePosition; }
	public void setNodePosition(Integer nodePosition) { this.nodePosition = nodePosition; }
	public Integer getNodeReviewType() { return nodeReviewType; }
	public void setNodeReviewType(Integer nodeReviewType) { this.nodeReviewType = nodeReviewType; }
	public Long getNodeRoleTypeId() { return nodeRoleTypeId; }
	public void setNodeRoleTypeId(Long nodeRoleTypeId) { this.nodeRoleTypeId = nodeRoleTypeId; }
	public List<NotificationListenerInfo> getNotificationListenerInfos() { return notificationListenerInfos; }
	public void setNotificationListenerInfos(List<NotificationListenerInfo> notificationListenerInfos) { this.notificationListenerInfos = notificationListenerInfos; }
	public List<ParticipationStringInfo> getParticipationStringInfos() { return participationStringInfos; }
	public void setParticipationStringInfos(List<ParticipationStringInfo> participationStringInfos) { this.participationStringInfos = participationStringInfos; }
	public List<PlotListenerInfo> getPlotListenerInfos() { return plotListenerInfos; }
	public void setPlotListenerInfos(List<PlotListenerInfo> plotListenerInfos) { this.plotListenerInfos = plotListenerInfos; }
	public void setPositionTypeName(String positionTypeName) { this.positionTypeName = positionTypeName; }
	public Map<Long,Set<Long>> getRealmIdToSelectedParticipationIds() { return realmIdToSelectedParticipationIds; }
	public void setRealmIdToSelectedParticipationIds(Map<Long,Set<Long>> realmIdToSelectedParticipationIds) { this.realmIdToSelectedParticipationIds = realmIdToSelectedParticipationIds; }
	public List<Realm> getRealms() { return realms; }
	public void setRealms(List<Realm> realms) { this.realms = realms; }
}
