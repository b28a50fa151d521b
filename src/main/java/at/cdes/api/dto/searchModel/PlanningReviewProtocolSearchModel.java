/*
 * Holds two optional search criteria, a workflow node template id and a baulos string. Both are
 * null until they are set, and the class does no checks.
 */
package at.cdes.api.dto.searchModel;

public class PlanningReviewProtocolSearchModel {

	private Long workflowNodeTemplateId;
	private String baulos;

	public Long getWorkflowNodeTemplateId() { return workflowNodeTemplateId; }
	public void setWorkflowNodeTemplateId(Long workflowNodeTemplateId) { this.workflowNodeTemplateId = workflowNodeTemplateId; }
	public String getBaulos() { return baulos; }
	public void setBaulos(String baulos) { this.baulos = baulos; }
}
