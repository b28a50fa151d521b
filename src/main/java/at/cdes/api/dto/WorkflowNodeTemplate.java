/*
 * Persistent definition of a node within a workflow template. It holds a name, the template id, a
 * start flag, a position, whether multiple positions are allowed, a role type id and a mandatory
 * flag. All fields are boxed and stored as set.
 */
package at.cdes.api.dto;

public class WorkflowNodeTemplate extends BaseDto implements Persistent {

	private Long id;
	private String name;
	private Long workflowTemplateId;
	/**
	 * Because the field itself is named isStartNode, its accessors are getIsStartNode and
	 * setIsStartNode, and JavaBeans introspection reports the property as isStartNode.
	 */
	private Boolean isStartNode;
	/**
	 * position is a nullable Integer. Nothing here enforces uniqueness, ordering or a starting
	 * value.
	 */
	private Integer position;
	private Boolean hasMultiplePositions;
	private Long roleTypeId;
	private Boolean mandatory;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Long getWorkflowTemplateId() { return workflowTemplateId; }
	public void setWorkflowTemplateId(Long workflowTemplateId) { this.workflowTemplateId = workflowTemplateId; }
	public Boolean getIsStartNode() { return isStartNode; }
	public void setIsStartNode(Boolean isStartNode) { this.isStartNode = isStartNode; }
	public Integer getPosition() { return position; }
	public void setPosition(Integer position) { this.position = position; }
	public Boolean getHasMultiplePositions() { return hasMultiplePositions; }
	public void setHasMultiplePositions(Boolean hasMultiplePositions) { this.hasMultiplePositions = hasMultiplePositions; }
	public Long getRoleTypeId() { return roleTypeId; }
	public void setRoleTypeId(Long roleTypeId) { this.roleTypeId = roleTypeId; }
	public Boolean getMandatory() { return mandatory; }
	/**
	 * Returns the same nullable Boolean as getMandatory. Unboxing a null result throws a
	 * NullPointerException.
	 */
	public Boolean isMandatory() { return mandatory; }
	public void setMandatory(Boolean mandatory) { this.mandatory = mandatory; }
}
