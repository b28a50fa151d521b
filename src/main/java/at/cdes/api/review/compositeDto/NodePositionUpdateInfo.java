/*
 * Names a node instance, a participation and a realm by id, through getters.
 */
package at.cdes.api.review.compositeDto;

public class NodePositionUpdateInfo {

	private Long nodeInstanceId;
	private Long participationId;
	private Long realmId;

	public Long getNodeInstanceId() { return nodeInstanceId; }
	public Long getParticipationId() { return participationId; }
	public Long getRealmId() { return realmId; }
}
