package at.cdes.api.review.compositeDto;

import at.cdes.api.dto.Realm;
import at.cdes.api.joinDto.ListenerJoin;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NodeInstanceInfo {

	private boolean endNode;
	private List<InstanceListenerInfo> listenerInfos;
	private List<ListenerJoin> listenerJoins;
	private List<NodePositionInfo> nodePositionInfos = new ArrayList<>();
	private List<ParticipationStringInfo> participationStringInfos;
	private List<ParticipationStringInfo> participationStringInfosRestrictedToPositions;
	private Map<Long,Set<Long>> realmIdToSelectedParticipationIds;
	private List<Realm> realms;

	public void setEndNode(boolean endNode) { this.endNode = endNode; }
	public void setListenerInfos(List<InstanceListenerInfo> listenerInfos) { this.listenerInfos = listenerInfos; }
	public List<ListenerJoin> getListenerJoins() { return listenerJoins; }
	public void setListenerJoins(List<ListenerJoin> listenerJoins) { this.listenerJoins = listenerJoins; }
	public <H6T> H6T getNode() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeInstance() { return null; } // H6UNKNOWN
	public List<NodePositionInfo> getNodePositionInfos() { return nodePositionInfos; }
	public List<ParticipationStringInfo> getParticipationStringInfos() { return participationStringInfos; }
	public void setParticipationStringInfos(List<ParticipationStringInfo> participationStringInfos) { this.participationStringInfos = participationStringInfos; }
	public List<ParticipationStringInfo> getParticipationStringInfosRestrictedToPositions() { return participationStringInfosRestrictedToPositions; }
	public Map<Long,Set<Long>> getRealmIdToSelectedParticipationIds() { return realmIdToSelectedParticipationIds; }
	public void setRealmIdToSelectedParticipationIds(Map<Long,Set<Long>> realmIdToSelectedParticipationIds) { this.realmIdToSelectedParticipationIds = realmIdToSelectedParticipationIds; }
	public List<Realm> getRealms() { return realms; }

	public void addNodePositionInfo(NodePositionInfo nodePositionInfo) { nodePositionInfos.add(nodePositionInfo); }
}
