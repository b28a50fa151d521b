/*
 * Pairs a result id with a meta information id, and carries createTrx, mutTrx and mutTs as stored
 * values.
 */
package at.cdes.api.dto;

public class WorkflowActivityPositionResultMetaInformationsMap extends BaseDto {

	/**
	 * Unlike WorkflowActivityPositionResultMap, this pairing also keeps createTrx, mutTrx and
	 * mutTs, but it still has no id of its own.
	 */
	private Long resultId;
	private Long metaInformationId;
	private Long createTrx;
	private Long mutTrx;
	private Long mutTs;

	public Long getResultId() { return resultId; }
	public void setResultId(Long resultId) { this.resultId = resultId; }
	public Long getMetaInformationId() { return metaInformationId; }
	public void setMetaInformationId(Long metaInformationId) { this.metaInformationId = metaInformationId; }
	public Long getCreateTrx() { return createTrx; }
	public void setCreateTrx(Long createTrx) { this.createTrx = createTrx; }
	public Long getMutTrx() { return mutTrx; }
	public void setMutTrx(Long mutTrx) { this.mutTrx = mutTrx; }
	public Long getMutTs() { return mutTs; }
	public void setMutTs(Long mutTs) { this.mutTs = mutTs; }
}
