/*
 * Holds one planner position as shown in a release: its position definition, main person,
 * organisation and participation, plus the id of the position release itself. Fields are plain
 * nullable values set one at a time; the class holds no logic and no list.
 */
package at.cdes.api.obj.dto;

public class ObjectPlannerPositionReleaseInfo {

	/**
	 * Each related record appears as an id plus display text; ids and texts are set separately, so
	 * a caller must fill both to keep them matching.
	 */
	private Long positionDefinitionId;
	private String positionDefinitionName;
	private String positionMainPersonGivenName;
	private Long positionMainPersonId;
	/**
	 * Surname and given name are separate fields, and either may be null.
	 */
	private String positionMainPersonSurName;
	private Long positionOrganisationId;
	private String positionOrganisationName;
	private String positionParticipationComment;
	private Long positionParticipationId;
	/**
	 * Id of the position release itself, distinct from positionDefinitionId, which identifies the
	 * definition the position follows.
	 */
	private Long positionReleaseId;

	public void setPositionDefinitionId(Long positionDefinitionId) { this.positionDefinitionId = positionDefinitionId; }
	public String getPositionDefinitionName() { return positionDefinitionName; }
	public void setPositionDefinitionName(String positionDefinitionName) { this.positionDefinitionName = positionDefinitionName; }
	public String getPositionMainPersonGivenName() { return positionMainPersonGivenName; }
	public void setPositionMainPersonGivenName(String positionMainPersonGivenName) { this.positionMainPersonGivenName = positionMainPersonGivenName; }
	public void setPositionMainPersonId(Long positionMainPersonId) { this.positionMainPersonId = positionMainPersonId; }
	public String getPositionMainPersonSurName() { return positionMainPersonSurName; }
	public void setPositionMainPersonSurName(String positionMainPersonSurName) { this.positionMainPersonSurName = positionMainPersonSurName; }
	public void setPositionOrganisationId(Long positionOrganisationId) { this.positionOrganisationId = positionOrganisationId; }
	public String getPositionOrganisationName() { return positionOrganisationName; }
	public void setPositionOrganisationName(String positionOrganisationName) { this.positionOrganisationName = positionOrganisationName; }
	public String getPositionParticipationComment() { return positionParticipationComment; }
	public void setPositionParticipationComment(String positionParticipationComment) { this.positionParticipationComment = positionParticipationComment; }
	public Long getPositionParticipationId() { return positionParticipationId; }
	public void setPositionParticipationId(Long positionParticipationId) { this.positionParticipationId = positionParticipationId; }
	public void setPositionReleaseId(Long positionReleaseId) { this.positionReleaseId = positionReleaseId; }
}
