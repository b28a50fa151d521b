/*
 * Holds one flat record pairing a workflow node template with its workflow template, and rebuilds
 * both as DTO objects. Callers fill the fields through setters, then call getWorkflowNodeTemplate
 * or getWorkflowTemplate in any order; each makes a new object from its own prefix group.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.WorkflowNodeTemplate;
import at.cdes.api.dto.WorkflowTemplate;

public class WorkflowTemplateJoin {

	/**
	 * Node template group; its mapping matches the template group in WorkflowNodePositionJoin
	 * field for field.
	 */
	private Long workflowNodeTemplateId;
	private String workflowNodeTemplateName;
	/**
	 * workflowNodeTemplateWorkflowTemplateId is kept apart from workflowTemplateId, so the built
	 * node template and the built workflow template each carry their own value, even if the two
	 * differ.
	 */
	private Long workflowNodeTemplateWorkflowTemplateId;
	private Boolean workflowNodeTemplateIsStartNode;
	private Integer workflowNodeTemplatePosition;
	private Boolean workflowNodeTemplateHasMultiplePositions;
	private Long workflowNodeTemplateRoleTypeId;
	private Boolean workflowNodeTemplateMandatory;
	/**
	 * Workflow template group. The name and comment have setters only and leave this class through
	 * getWorkflowTemplate.
	 */
	private Long workflowTemplateId;
	private String workflowTemplateName;
	private String workflowTemplateComment;

	public Long getWorkflowNodeTemplateId() { return workflowNodeTemplateId; }
	public void setWorkflowNodeTemplateId(Long workflowNodeTemplateId) { this.workflowNodeTemplateId = workflowNodeTemplateId; }
	public String getWorkflowNodeTemplateName() { return workflowNodeTemplateName; }
	public void setWorkflowNodeTemplateName(String workflowNodeTemplateName) { this.workflowNodeTemplateName = workflowNodeTemplateName; }
	public void setWorkflowNodeTemplateWorkflowTemplateId(Long workflowNodeTemplateWorkflowTemplateId) { this.workflowNodeTemplateWorkflowTemplateId = workflowNodeTemplateWorkflowTemplateId; }
	public Boolean getWorkflowNodeTemplateIsStartNode() { return workflowNodeTemplateIsStartNode; }
	public void setWorkflowNodeTemplateIsStartNode(Boolean workflowNodeTemplateIsStartNode) { this.workflowNodeTemplateIsStartNode = workflowNodeTemplateIsStartNode; }
	public Integer getWorkflowNodeTemplatePosition() { return workflowNodeTemplatePosition; }
	public void setWorkflowNodeTemplatePosition(Integer workflowNodeTemplatePosition) { this.workflowNodeTemplatePosition = workflowNodeTemplatePosition; }
	public void setWorkflowNodeTemplateHasMultiplePositions(Boolean workflowNodeTemplateHasMultiplePositions) { this.workflowNodeTemplateHasMultiplePositions = workflowNodeTemplateHasMultiplePositions; }
	public void setWorkflowNodeTemplateRoleTypeId(Long workflowNodeTemplateRoleTypeId) { this.workflowNodeTemplateRoleTypeId = workflowNodeTemplateRoleTypeId; }
	public void setWorkflowNodeTemplateMandatory(Boolean workflowNodeTemplateMandatory) { this.workflowNodeTemplateMandatory = workflowNodeTemplateMandatory; }
	public Long getWorkflowTemplateId() { return workflowTemplateId; }
	public void setWorkflowTemplateId(Long workflowTemplateId) { this.workflowTemplateId = workflowTemplateId; }
	public void setWorkflowTemplateName(String workflowTemplateName) { this.workflowTemplateName = workflowTemplateName; }
	public void setWorkflowTemplateComment(String workflowTemplateComment) { this.workflowTemplateComment = workflowTemplateComment; }
	/**
	 * Builds a new WorkflowNodeTemplate from the eight node template fields; any field never set
	 * comes through as null.
	 */
	public WorkflowNodeTemplate getWorkflowNodeTemplate() {
		WorkflowNodeTemplate d = new WorkflowNodeTemplate();
		d.setId(workflowNodeTemplateId);
		d.setName(workflowNodeTemplateName);
		d.setWorkflowTemplateId(workflowNodeTemplateWorkflowTemplateId);
		d.setIsStartNode(workflowNodeTemplateIsStartNode);
		d.setPosition(workflowNodeTemplatePosition);
		d.setHasMultiplePositions(workflowNodeTemplateHasMultiplePositions);
		d.setRoleTypeId(workflowNodeTemplateRoleTypeId);
		d.setMandatory(workflowNodeTemplateMandatory);
		return d;
	}
	/**
	 * Builds a new WorkflowTemplate with id, name and comment, as a new instance on each call.
	 */
	public WorkflowTemplate getWorkflowTemplate() {
		WorkflowTemplate d = new WorkflowTemplate();
		d.setId(workflowTemplateId);
		d.setName(workflowTemplateName);
		d.setComment(workflowTemplateComment);
		return d;
	}
}
