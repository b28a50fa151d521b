/*
 * Links a meta information id to a planning notification id and carries the same createTrx, mutTrx
 * and mutTs fields as the date and text meta-information records. It has no id of its own and,
 * unlike the attachment record, does not implement Persistent.
 */
package at.cdes.api.dto;

public class PlanningNotificationMetaInformation extends BaseDto {

	private Long metaInformationId;
	private Long planningNotificationId;
	private Long createTrx;
	private Long mutTrx;
	private Long mutTs;

	public Long getMetaInformationId() { return metaInformationId; }
	public void setMetaInformationId(Long metaInformationId) { this.metaInformationId = metaInformationId; }
	public Long getPlanningNotificationId() { return planningNotificationId; }
	public void setPlanningNotificationId(Long planningNotificationId) { this.planningNotificationId = planningNotificationId; }
	public Long getCreateTrx() { return createTrx; }
	public void setCreateTrx(Long createTrx) { this.createTrx = createTrx; }
	public Long getMutTrx() { return mutTrx; }
	public void setMutTrx(Long mutTrx) { this.mutTrx = mutTrx; }
	public Long getMutTs() { return mutTs; }
	public void setMutTs(Long mutTs) { this.mutTs = mutTs; }
}
