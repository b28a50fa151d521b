/*
 * Defines a named position by its definition id and role type id, with an Integer
 * statusNotification value; ObjectPlannerPositionDefinitionTemplate has the identical field set.
 */
package at.cdes.api.dto;

public class ObjectPlannerPositionDefinition extends BaseDto implements Persistent {

	private Long id;
	private String name;
	private Long definitionId;
	private Long roleTypeId;
	/**
	 * An Integer whose values are given no meaning here; any number or null is stored.
	 */
	private Integer statusNotification;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Long getDefinitionId() { return definitionId; }
	public void setDefinitionId(Long definitionId) { this.definitionId = definitionId; }
	public Long getRoleTypeId() { return roleTypeId; }
	public void setRoleTypeId(Long roleTypeId) { this.roleTypeId = roleTypeId; }
	public Integer getStatusNotification() { return statusNotification; }
	public void setStatusNotification(Integer statusNotification) { this.statusNotification = statusNotification; }
}
