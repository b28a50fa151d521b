/*
 * Holds one flat record of a planner definition (id, name, project, template) combined with one of
 * its position definitions (id, name, owning definition id, role type, status notification). Every
 * field is a boxed type reached through its own setter or getter, and no method groups them, so
 * each value starts as null and is returned exactly as stored.
 */
package at.cdes.api.joinDto;

public class ObjectPlannerDefinitionJoin {

	/**
	 * objectPlannerDefinitionId and objectPlannerPositionDefinitionDefinitionId are separate
	 * fields; both are stored as given, and nothing checks that they agree.
	 */
	private Long objectPlannerDefinitionId;
	private String objectPlannerDefinitionName;
	private Long objectPlannerDefinitionProjectId;
	/**
	 * Only an id is stored here; no template data is loaded or checked through it.
	 */
	private Long objectPlannerDefinitionTemplateId;
	private Long objectPlannerPositionDefinitionId;
	private String objectPlannerPositionDefinitionName;
	private Long objectPlannerPositionDefinitionDefinitionId;
	private Long objectPlannerPositionDefinitionRoleTypeId;
	/**
	 * The status notification is an Integer with no meaning assigned in this class, so any int or
	 * null is accepted.
	 */
	private Integer objectPlannerPositionDefinitionStatusNotification;

	public Long getObjectPlannerDefinitionId() { return objectPlannerDefinitionId; }
	public void setObjectPlannerDefinitionId(Long objectPlannerDefinitionId) { this.objectPlannerDefinitionId = objectPlannerDefinitionId; }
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
}
