/*
 * Records one directed link from sourceId to destinationId, with its own id and the createTrx,
 * mutTrx and mutTs fields. Nothing here stops sourceId from equalling destinationId, or the same
 * pair from being stored twice, and the accessors simply pass values through.
 */
package at.cdes.api.dto;

public class PlanningNotificationOrderMap extends BaseDto implements Persistent {

	private Long id;
	private Long sourceId;
	private Long destinationId;
	private Long createTrx;
	private Long mutTrx;
	private Long mutTs;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getSourceId() { return sourceId; }
	public void setSourceId(Long sourceId) { this.sourceId = sourceId; }
	public Long getDestinationId() { return destinationId; }
	public void setDestinationId(Long destinationId) { this.destinationId = destinationId; }
	public Long getCreateTrx() { return createTrx; }
	public void setCreateTrx(Long createTrx) { this.createTrx = createTrx; }
	public Long getMutTrx() { return mutTrx; }
	public void setMutTrx(Long mutTrx) { this.mutTrx = mutTrx; }
	public Long getMutTs() { return mutTs; }
	public void setMutTs(Long mutTs) { this.mutTs = mutTs; }
}
