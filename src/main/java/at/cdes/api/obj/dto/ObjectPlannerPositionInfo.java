/*
 * Describes one position held under an object planner: its position definition and role type, the
 * role, and the main participant with their organisation, person and project participation.
 * Instances sit in the position list of ObjectPlannerInfo. Every field is a nullable reference set
 * on its own, with no validation or cross-check.
 */
package at.cdes.api.obj.dto;

public class ObjectPlannerPositionInfo {

	private Long id;
	/**
	 * The main organisation and main person are each kept as an id plus display text, so the
	 * strings here do not follow later changes to the records they came from.
	 */
	private Long mainOrganisationId;
	private String mainOrganisationName;
	private Long mainParticipantId;
	private String mainPersonGivenName;
	private Long mainPersonId;
	private String mainPersonSurName;
	/**
	 * The definition id, name and role type id describe the same position definition but are set
	 * separately.
	 */
	private Long positionDefinitionId;
	private String positionDefinitionName;
	private Long positionDefinitionRoleTypeId;
	private String projectParticipationComment;
	/**
	 * The project participation id and comment belong to one participation and are read back
	 * unchanged by their getters.
	 */
	private Long projectParticipationId;
	private Long roleId;

	public void setId(Long id) { this.id = id; }
	public void setMainOrganisationId(Long mainOrganisationId) { this.mainOrganisationId = mainOrganisationId; }
	public String getMainOrganisationName() { return mainOrganisationName; }
	public void setMainOrganisationName(String mainOrganisationName) { this.mainOrganisationName = mainOrganisationName; }
	public void setMainParticipantId(Long mainParticipantId) { this.mainParticipantId = mainParticipantId; }
	public String getMainPersonGivenName() { return mainPersonGivenName; }
	public void setMainPersonGivenName(String mainPersonGivenName) { this.mainPersonGivenName = mainPersonGivenName; }
	public void setMainPersonId(Long mainPersonId) { this.mainPersonId = mainPersonId; }
	public String getMainPersonSurName() { return mainPersonSurName; }
	public void setMainPersonSurName(String mainPersonSurName) { this.mainPersonSurName = mainPersonSurName; }
	public Long getPositionDefinitionId() { return positionDefinitionId; }
	public void setPositionDefinitionId(Long positionDefinitionId) { this.positionDefinitionId = positionDefinitionId; }
	public String getPositionDefinitionName() { return positionDefinitionName; }
	public void setPositionDefinitionName(String positionDefinitionName) { this.positionDefinitionName = positionDefinitionName; }
	public void setPositionDefinitionRoleTypeId(Long positionDefinitionRoleTypeId) { this.positionDefinitionRoleTypeId = positionDefinitionRoleTypeId; }
	public String getProjectParticipationComment() { return projectParticipationComment; }
	public void setProjectParticipationComment(String projectParticipationComment) { this.projectParticipationComment = projectParticipationComment; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public Long getRoleId() { return roleId; }
	public void setRoleId(Long roleId) { this.roleId = roleId; }
}
