/*
 * Pairs a planning notification id with a project id, plus the createTrx, mutTrx and mutTs fields.
 * It has no id of its own and does not implement Persistent, so among the fields shown only the id
 * pair tells one row from another.
 */
package at.cdes.api.dto;

public class PlanningNotificationProjectMap extends BaseDto {

	private Long planningNotificationId;
	private Long projectId;
	private Long createTrx;
	private Long mutTrx;
	private Long mutTs;

	public Long getPlanningNotificationId() { return planningNotificationId; }
	public void setPlanningNotificationId(Long planningNotificationId) { this.planningNotificationId = planningNotificationId; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public Long getCreateTrx() { return createTrx; }
	public void setCreateTrx(Long createTrx) { this.createTrx = createTrx; }
	public Long getMutTrx() { return mutTrx; }
	public void setMutTrx(Long mutTrx) { this.mutTrx = mutTrx; }
	public Long getMutTs() { return mutTs; }
	public void setMutTs(Long mutTs) { this.mutTs = mutTs; }
}
