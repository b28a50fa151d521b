/*
 * Persistent token record with an initiator position id and an owner position id, plus createTrx,
 * mutTrx and mutTs.
 */
package at.cdes.api.dto;

public class WorkflowToken extends BaseDto implements Persistent {

	private Long id;
	/**
	 * Initiator and owner are independent fields, so they may hold the same id or different ids.
	 * Nothing here ties them together.
	 */
	private Long initiatorPositionId;
	private Long ownerPositionId;
	private Long createTrx;
	private Long mutTrx;
	private Long mutTs;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getInitiatorPositionId() { return initiatorPositionId; }
	public void setInitiatorPositionId(Long initiatorPositionId) { this.initiatorPositionId = initiatorPositionId; }
	public Long getOwnerPositionId() { return ownerPositionId; }
	public void setOwnerPositionId(Long ownerPositionId) { this.ownerPositionId = ownerPositionId; }
	public Long getCreateTrx() { return createTrx; }
	public void setCreateTrx(Long createTrx) { this.createTrx = createTrx; }
	public Long getMutTrx() { return mutTrx; }
	public void setMutTrx(Long mutTrx) { this.mutTrx = mutTrx; }
	public Long getMutTs() { return mutTs; }
	public void setMutTs(Long mutTs) { this.mutTs = mutTs; }
}
