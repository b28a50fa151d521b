/*
 * Pairs an order-step id with a project-participation id and a signer id; it has no id of its own
 * and, unlike most classes here, does not implement Persistent.
 */
package at.cdes.api.dto;

public class ProjectParticipationOrderStep extends BaseDto {

	private Long orderStepId;
	private Long projectParticipationId;
	private Long signerId;

	public Long getOrderStepId() { return orderStepId; }
	public void setOrderStepId(Long orderStepId) { this.orderStepId = orderStepId; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public Long getSignerId() { return signerId; }
	public void setSignerId(Long signerId) { this.signerId = signerId; }
}
