/*
 * Gathers what is known about one node instance of a review cycle instance. This covers the node
 * and its instance, the position type, an end-node flag, listener joins and infos, realms,
 * participation infos, node position infos, and per realm the participation ids selected there.
 * getParticipationStringInfosRestrictedToPositions combines the participation infos with that
 * per-realm selection.
 */
package at.cdes.api.review.compositeDto;

import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCyclePositionType;
import at.cdes.api.joinDto.ListenerJoin;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NodeInstanceInfo {

	/**
	 * Primitive, so it reads false until setEndNode is called.
	 */
	private boolean endNode;
	private List<InstanceListenerInfo> listenerInfos;
	private List<ListenerJoin> listenerJoins;
	private ReviewCycleNode node;
	private ReviewCycleNodeInstance nodeInstance;
	/**
	 * Starts empty and has no setter, so entries arrive only through addNodePositionInfo. The
	 * getter hands out this same list.
	 */
	private List<NodePositionInfo> nodePositionInfos = new ArrayList<>();
	private List<ParticipationStringInfo> participationStringInfos;
	private ReviewCyclePositionType positionType;
	/**
	 * Keyed by realm id, with the set of participation ids selected in that realm as the value.
	 */
	private Map<Long,Set<Long>> realmIdToSelectedParticipationIds;
	private List<Realm> realms;

	public void setEndNode(boolean endNode) { this.endNode = endNode; }
	public void setListenerInfos(List<InstanceListenerInfo> listenerInfos) { this.listenerInfos = listenerInfos; }
	public List<ListenerJoin> getListenerJoins() { return listenerJoins; }
	public void setListenerJoins(List<ListenerJoin> listenerJoins) { this.listenerJoins = listenerJoins; }
	public ReviewCycleNode getNode() { return node; }
	public void setNode(ReviewCycleNode node) { this.node = node; }
	public ReviewCycleNodeInstance getNodeInstance() { return nodeInstance; }
	public void setNodeInstance(ReviewCycleNodeInstance nodeInstance) { this.nodeInstance = nodeInstance; }
	public List<NodePositionInfo> getNodePositionInfos() { return nodePositionInfos; }
	public List<ParticipationStringInfo> getParticipationStringInfos() { return participationStringInfos; }
	public void setParticipationStringInfos(List<ParticipationStringInfo> participationStringInfos) { this.participationStringInfos = participationStringInfos; }
	public void setPositionType(ReviewCyclePositionType positionType) { this.positionType = positionType; }
	public Map<Long,Set<Long>> getRealmIdToSelectedParticipationIds() { return realmIdToSelectedParticipationIds; }
	public void setRealmIdToSelectedParticipationIds(Map<Long,Set<Long>> realmIdToSelectedParticipationIds) { this.realmIdToSelectedParticipationIds = realmIdToSelectedParticipationIds; }
	public List<Realm> getRealms() { return realms; }
	public void setRealms(List<Realm> realms) { this.realms = realms; }

	/** The participation infos of the participations selected in the node's positions (any realm). */
	public List<ParticipationStringInfo> getParticipationStringInfosRestrictedToPositions() {
		// Builds a fresh list on each call. Its order follows participationStringInfos, and an
		// empty selection map yields an empty list.
		List<ParticipationStringInfo> restricted = new ArrayList<>();
		// Both participationStringInfos and realmIdToSelectedParticipationIds must be set first; a
		// null in either throws NullPointerException.
		for (ParticipationStringInfo info : participationStringInfos) {
			for (Set<Long> selectedIds : realmIdToSelectedParticipationIds.values()) {
				if (selectedIds.contains(info.getParticipationId())) {
					restricted.add(info);
					// Stops at the first realm that selects the participation, so each info is
					// added at most once. With the map {1:{7}, 2:{7,9}}, the info with id 7 is
					// added once and an info with id 8 is left out.
					break;
				}
			}
		}
		return restricted;
	}

	public void addNodePositionInfo(NodePositionInfo nodePositionInfo) { nodePositionInfos.add(nodePositionInfo); }
}
