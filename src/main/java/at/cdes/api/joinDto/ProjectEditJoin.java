/*
 * Carries one flat record that joins an object planner definition, one of its position definitions
 * and a role type, with each column held in its own prefixed field. The three builder methods each
 * create a new DTO from only the fields of their prefix, so one record can be split back into
 * three separate objects. Nothing links the groups: no id is copied from one group to another or
 * compared with another group's id.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.ObjectPlannerDefinition;
import at.cdes.api.dto.ObjectPlannerPositionDefinition;
import at.cdes.api.dto.RoleType;

public class ProjectEditJoin {

	/**
	 * Fields use wrapper types, so a column that was never set stays null and is handed as null to
	 * the builders' setters.
	 */
	private Long objectPlannerDefinitionId;
	private String objectPlannerDefinitionName;
	private Long objectPlannerDefinitionProjectId;
	private Long objectPlannerDefinitionTemplateId;
	private Long objectPlannerPositionDefinitionId;
	private String objectPlannerPositionDefinitionName;
	private Long objectPlannerPositionDefinitionDefinitionId;
	private Long objectPlannerPositionDefinitionRoleTypeId;
	private Integer objectPlannerPositionDefinitionStatusNotification;
	private Long roleTypeId;
	private String roleTypeName;
	private String roleTypeDescription;
	private Integer roleTypeType;

	public Long getObjectPlannerDefinitionId() { return objectPlannerDefinitionId; }
	public void setObjectPlannerDefinitionId(Long objectPlannerDefinitionId) { this.objectPlannerDefinitionId = objectPlannerDefinitionId; }
	/**
	 * The definition name, the position's definition id and status notification, and the role type
	 * description and type have setters only, so they are readable solely through the DTOs the
	 * builder methods return.
	 */
	public void setObjectPlannerDefinitionName(String objectPlannerDefinitionName) { this.objectPlannerDefinitionName = objectPlannerDefinitionName; }
	public Long getObjectPlannerDefinitionProjectId() { return objectPlannerDefinitionProjectId; }
	public void setObjectPlannerDefinitionProjectId(Long objectPlannerDefinitionProjectId) { this.objectPlannerDefinitionProjectId = objectPlannerDefinitionProjectId; }
	public Long getObjectPlannerDefinitionTemplateId() { return objectPlannerDefinitionTemplateId; }
	public void setObjectPlannerDefinitionTemplateId(Long objectPlannerDefinitionTemplateId) { this.objectPlannerDefinitionTemplateId = objectPlannerDefinitionTemplateId; }
	public Long getObjectPlannerPositionDefinitionId() { return objectPlannerPositionDefinitionId; }
	public void setObjectPlannerPositionDefinitionId(Long objectPlannerPositionDefinitionId) { this.objectPlannerPositionDefinitionId = objectPlannerPositionDefinitionId; }
	public String getObjectPlannerPositionDefinitionName() { return objectPlannerPositionDefinitionName; }
	public void setObjectPlannerPositionDefinitionName(String objectPlannerPositionDefinitionName) { this.objectPlannerPositionDefinitionName = objectPlannerPositionDefinitionName; }
	public void setObjectPlannerPositionDefinitionDefinitionId(Long objectPlannerPositionDefinitionDefinitionId) { this.objectPlannerPositionDefinitionDefinitionId = objectPlannerPositionDefinitionDefinitionId; }
	public Long getObjectPlannerPositionDefinitionRoleTypeId() { return objectPlannerPositionDefinitionRoleTypeId; }
	public void setObjectPlannerPositionDefinitionRoleTypeId(Long objectPlannerPositionDefinitionRoleTypeId) { this.objectPlannerPositionDefinitionRoleTypeId = objectPlannerPositionDefinitionRoleTypeId; }
	public void setObjectPlannerPositionDefinitionStatusNotification(Integer objectPlannerPositionDefinitionStatusNotification) { this.objectPlannerPositionDefinitionStatusNotification = objectPlannerPositionDefinitionStatusNotification; }
	public Long getRoleTypeId() { return roleTypeId; }
	public void setRoleTypeId(Long roleTypeId) { this.roleTypeId = roleTypeId; }
	public String getRoleTypeName() { return roleTypeName; }
	public void setRoleTypeName(String roleTypeName) { this.roleTypeName = roleTypeName; }
	public void setRoleTypeDescription(String roleTypeDescription) { this.roleTypeDescription = roleTypeDescription; }
	public void setRoleTypeType(Integer roleTypeType) { this.roleTypeType = roleTypeType; }
	/**
	 * Creates a fresh ObjectPlannerDefinition per call from the four objectPlannerDefinition
	 * fields; repeated calls return distinct objects with equal values.
	 */
	public ObjectPlannerDefinition getObjectPlannerDefinition() {
		ObjectPlannerDefinition d = new ObjectPlannerDefinition();
		d.setId(objectPlannerDefinitionId);
		d.setName(objectPlannerDefinitionName);
		d.setProjectId(objectPlannerDefinitionProjectId);
		d.setTemplateId(objectPlannerDefinitionTemplateId);
		return d;
	}
	/**
	 * Takes the links from objectPlannerPositionDefinitionDefinitionId and
	 * objectPlannerPositionDefinitionRoleTypeId rather than objectPlannerDefinitionId or
	 * roleTypeId, so a record holding definition id 5 and position definition link 7 yields a
	 * position that points to 7.
	 */
	public ObjectPlannerPositionDefinition getObjectPlannerPositionDefinition() {
		ObjectPlannerPositionDefinition d = new ObjectPlannerPositionDefinition();
		d.setId(objectPlannerPositionDefinitionId);
		d.setName(objectPlannerPositionDefinitionName);
		d.setDefinitionId(objectPlannerPositionDefinitionDefinitionId);
		d.setRoleTypeId(objectPlannerPositionDefinitionRoleTypeId);
		d.setStatusNotification(objectPlannerPositionDefinitionStatusNotification);
		return d;
	}
	/**
	 * Builds a new RoleType from the four roleType fields only; the position's role type id is a
	 * separate field, so this object need not be the one the position references.
	 */
	public RoleType getRoleType() {
		RoleType d = new RoleType();
		d.setId(roleTypeId);
		d.setName(roleTypeName);
		d.setDescription(roleTypeDescription);
		d.setType(roleTypeType);
		return d;
	}
}
