/*
 * Holds one flat record of a planner definition template, one of its position definition templates
 * and a role type, and rebuilds the role-type part as a RoleType object. getRoleType is the only
 * method that combines fields: it gathers roleTypeId, roleTypeName, roleTypeDescription and
 * roleTypeType into a fresh RoleType. All other fields pass only through their own accessors.
 * Every field is boxed, so each is null until it is set.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.RoleType;

public class ObjectPlannerDefinitionTemplateJoin {

	private Long objectPlannerDefinitionTemplateId;
	private String objectPlannerDefinitionTemplateName;
	private Long objectPlannerPositionDefinitionTemplateId;
	private String objectPlannerPositionDefinitionTemplateName;
	private Long objectPlannerPositionDefinitionTemplateDefinitionId;
	/**
	 * objectPlannerPositionDefinitionTemplateRoleTypeId is stored apart from roleTypeId. Setting
	 * one never updates the other, and getRoleType reads only roleTypeId.
	 */
	private Long objectPlannerPositionDefinitionTemplateRoleTypeId;
	private Integer objectPlannerPositionDefinitionTemplateStatusNotification;
	private Long roleTypeId;
	private String roleTypeName;
	/**
	 * roleTypeDescription and roleTypeType have setters but are read only by getRoleType.
	 */
	private String roleTypeDescription;
	private Integer roleTypeType;

	public Long getObjectPlannerDefinitionTemplateId() { return objectPlannerDefinitionTemplateId; }
	public void setObjectPlannerDefinitionTemplateId(Long objectPlannerDefinitionTemplateId) { this.objectPlannerDefinitionTemplateId = objectPlannerDefinitionTemplateId; }
	public String getObjectPlannerDefinitionTemplateName() { return objectPlannerDefinitionTemplateName; }
	public void setObjectPlannerDefinitionTemplateName(String objectPlannerDefinitionTemplateName) { this.objectPlannerDefinitionTemplateName = objectPlannerDefinitionTemplateName; }
	public Long getObjectPlannerPositionDefinitionTemplateId() { return objectPlannerPositionDefinitionTemplateId; }
	public void setObjectPlannerPositionDefinitionTemplateId(Long objectPlannerPositionDefinitionTemplateId) { this.objectPlannerPositionDefinitionTemplateId = objectPlannerPositionDefinitionTemplateId; }
	public String getObjectPlannerPositionDefinitionTemplateName() { return objectPlannerPositionDefinitionTemplateName; }
	public void setObjectPlannerPositionDefinitionTemplateName(String objectPlannerPositionDefinitionTemplateName) { this.objectPlannerPositionDefinitionTemplateName = objectPlannerPositionDefinitionTemplateName; }
	public void setObjectPlannerPositionDefinitionTemplateDefinitionId(Long objectPlannerPositionDefinitionTemplateDefinitionId) { this.objectPlannerPositionDefinitionTemplateDefinitionId = objectPlannerPositionDefinitionTemplateDefinitionId; }
	public Long getObjectPlannerPositionDefinitionTemplateRoleTypeId() { return objectPlannerPositionDefinitionTemplateRoleTypeId; }
	public void setObjectPlannerPositionDefinitionTemplateRoleTypeId(Long objectPlannerPositionDefinitionTemplateRoleTypeId) { this.objectPlannerPositionDefinitionTemplateRoleTypeId = objectPlannerPositionDefinitionTemplateRoleTypeId; }
	public Integer getObjectPlannerPositionDefinitionTemplateStatusNotification() { return objectPlannerPositionDefinitionTemplateStatusNotification; }
	public void setObjectPlannerPositionDefinitionTemplateStatusNotification(Integer objectPlannerPositionDefinitionTemplateStatusNotification) { this.objectPlannerPositionDefinitionTemplateStatusNotification = objectPlannerPositionDefinitionTemplateStatusNotification; }
	public Long getRoleTypeId() { return roleTypeId; }
	public void setRoleTypeId(Long roleTypeId) { this.roleTypeId = roleTypeId; }
	public String getRoleTypeName() { return roleTypeName; }
	public void setRoleTypeName(String roleTypeName) { this.roleTypeName = roleTypeName; }
	public void setRoleTypeDescription(String roleTypeDescription) { this.roleTypeDescription = roleTypeDescription; }
	public void setRoleTypeType(Integer roleTypeType) { this.roleTypeType = roleTypeType; }
	/**
	 * Builds a new RoleType on each call from the four role-type fields and passes null for any
	 * field never set. For example, roleTypeId 3 and roleTypeName "Reviewer" with the other two
	 * unset lead to setId(3), setName("Reviewer"), setDescription(null) and setType(null). Edits
	 * to the returned object do not change this instance.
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
