/*
 * Links a template, by planningNotificationTemplateId, to a meta tag, by metaTagId, and carries
 * the createTrx, mutTrx and mutTs fields. Like the project map, it has no id of its own and no
 * Persistent marker, and its accessors pass values through.
 */
package at.cdes.api.dto;

public class PlanningNotificationTemplateMetaTagMap extends BaseDto {

	private Long planningNotificationTemplateId;
	private Long metaTagId;
	private Long createTrx;
	private Long mutTrx;
	private Long mutTs;

	public Long getPlanningNotificationTemplateId() { return planningNotificationTemplateId; }
	public void setPlanningNotificationTemplateId(Long planningNotificationTemplateId) { this.planningNotificationTemplateId = planningNotificationTemplateId; }
	public Long getMetaTagId() { return metaTagId; }
	public void setMetaTagId(Long metaTagId) { this.metaTagId = metaTagId; }
	public Long getCreateTrx() { return createTrx; }
	public void setCreateTrx(Long createTrx) { this.createTrx = createTrx; }
	public Long getMutTrx() { return mutTrx; }
	public void setMutTrx(Long mutTrx) { this.mutTrx = mutTrx; }
	public Long getMutTs() { return mutTs; }
	public void setMutTs(Long mutTs) { this.mutTs = mutTs; }
}
