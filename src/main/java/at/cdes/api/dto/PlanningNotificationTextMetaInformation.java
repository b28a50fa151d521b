/*
 * Text counterpart of the date meta-information record, with the same metaInformationId,
 * createTrx, mutTrx and mutTs fields, but with value held as a String instead of a Double.
 */
package at.cdes.api.dto;

public class PlanningNotificationTextMetaInformation extends BaseDto {

	private Long metaInformationId;
	/**
	 * value is kept exactly as passed to setValue, with no trimming or length check.
	 */
	private String value;
	private Long createTrx;
	private Long mutTrx;
	private Long mutTs;

	public Long getMetaInformationId() { return metaInformationId; }
	public void setMetaInformationId(Long metaInformationId) { this.metaInformationId = metaInformationId; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public Long getCreateTrx() { return createTrx; }
	public void setCreateTrx(Long createTrx) { this.createTrx = createTrx; }
	public Long getMutTrx() { return mutTrx; }
	public void setMutTrx(Long mutTrx) { this.mutTrx = mutTrx; }
	public Long getMutTs() { return mutTs; }
	public void setMutTs(Long mutTs) { this.mutTs = mutTs; }
}
