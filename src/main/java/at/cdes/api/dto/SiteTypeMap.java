/*
 * Links a site type id to a planning notification order id under an id of its own, and implements
 * Persistent. It also carries the same createTrx, mutTrx and mutTs bookkeeping fields as SiteType.
 */
package at.cdes.api.dto;

public class SiteTypeMap extends BaseDto implements Persistent {

	private Long id;
	/**
	 * Both link ids are nullable, and nothing here checks a pairing for duplicates.
	 */
	private Long siteTypeId;
	private Long planningNotificationOrderId;
	private Long createTrx;
	private Long mutTrx;
	private Long mutTs;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getSiteTypeId() { return siteTypeId; }
	public void setSiteTypeId(Long siteTypeId) { this.siteTypeId = siteTypeId; }
	public Long getPlanningNotificationOrderId() { return planningNotificationOrderId; }
	public void setPlanningNotificationOrderId(Long planningNotificationOrderId) { this.planningNotificationOrderId = planningNotificationOrderId; }
	public Long getCreateTrx() { return createTrx; }
	public void setCreateTrx(Long createTrx) { this.createTrx = createTrx; }
	public Long getMutTrx() { return mutTrx; }
	public void setMutTrx(Long mutTrx) { this.mutTrx = mutTrx; }
	public Long getMutTs() { return mutTs; }
	public void setMutTs(Long mutTs) { this.mutTs = mutTs; }
}
