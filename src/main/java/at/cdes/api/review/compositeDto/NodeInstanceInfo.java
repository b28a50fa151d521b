package at.cdes.api.review.compositeDto;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class NodeInstanceInfo {

	private boolean endNode;
	private List<InstanceListenerInfo> listenerInfos;
	private List<ParticipationStringInfo> participationStringInfos;
	private Map<Long,Set<Long>> realmIdToSelectedParticipationIds;

	public void setEndNode(boolean endNode) { this.endNode = endNode; }
	public void setListenerInfos(List<InstanceListenerInfo> listenerInfos) { this.listenerInfos = listenerInfos; }
	public <H6T> H6T getListenerJoins() { return null; } // H6UNKNOWN
	public <H6T> H6T getNode() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeInstance() { return null; } // H6UNKNOWN
	public List<ParticipationStringInfo> getParticipationStringInfos() { return participationStringInfos; }
	public void setParticipationStringInfos(List<ParticipationStringInfo> participationStringInfos) { this.participationStringInfos = participationStringInfos; }
	public <H6T> H6T getParticipationStringInfosRestrictedToPositions() { return null; } // H6UNKNOWN
	public Map<Long,Set<Long>> getRealmIdToSelectedParticipationIds() { return realmIdToSelectedParticipationIds; }
	public void setRealmIdToSelectedParticipationIds(Map<Long,Set<Long>> realmIdToSelectedParticipationIds) { this.realmIdToSelectedParticipationIds = realmIdToSelectedParticipationIds; }
	public <H6T> H6T getRealms() { return null; } // H6UNKNOWN
}
