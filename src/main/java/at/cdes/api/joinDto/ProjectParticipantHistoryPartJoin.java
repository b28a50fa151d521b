/*
 * Holds one flattened row about a project participant history part. The row combines columns for
 * the affected organisation and person, the person who made the modification, the participant and
 * its participation. Values arrive one at a time through setters, and there is no constructor with
 * arguments, so every field stays null until its setter runs. Only three fields can be read back
 * here: the participant ID, the main participant flag and the participation ID.
 */
package at.cdes.api.joinDto;

public class ProjectParticipantHistoryPartJoin {

	/**
	 * Affected-side columns cover the organisation, its organisation-person link and the person's
	 * name parts; each is a nullable wrapper, so an absent value stays null rather than becoming 0
	 * or false.
	 */
	private Long affectedOrganisationId;
	private String affectedOrganisationName;
	private Long affectedOrganisationPersonId;
	private Long affectedPersonId;
	private String affectedPersonGivenName;
	private String affectedPersonSurName;
	/**
	 * Modifying-side columns mirror the affected ones but carry no organisation ID or name, only
	 * the organisation-person link and the person's ID and name parts.
	 */
	private Long modifyingOrganisationPersonId;
	private Long modifyingPersonId;
	private String modifyingPersonGivenName;
	private String modifyingPersonSurName;
	private Long projectParticipantId;
	private String projectParticipantInactiveComment;
	private Boolean projectParticipantMainParticipantFlag;
	private Long projectParticipantHistoryPartId;
	/**
	 * The three history dates are stored as Double with no conversion or range check, so whatever
	 * number the setter receives is kept as is, including null.
	 */
	private Double projectParticipantHistoryPartStartDate;
	private Double projectParticipantHistoryPartEndDate;
	private Double projectParticipantHistoryPartEditDate;
	private Long projectParticipationId;

	public void setAffectedOrganisationId(Long affectedOrganisationId) { this.affectedOrganisationId = affectedOrganisationId; }
	public void setAffectedOrganisationName(String affectedOrganisationName) { this.affectedOrganisationName = affectedOrganisationName; }
	public void setAffectedOrganisationPersonId(Long affectedOrganisationPersonId) { this.affectedOrganisationPersonId = affectedOrganisationPersonId; }
	public void setAffectedPersonId(Long affectedPersonId) { this.affectedPersonId = affectedPersonId; }
	public void setAffectedPersonGivenName(String affectedPersonGivenName) { this.affectedPersonGivenName = affectedPersonGivenName; }
	public void setAffectedPersonSurName(String affectedPersonSurName) { this.affectedPersonSurName = affectedPersonSurName; }
	public void setModifyingOrganisationPersonId(Long modifyingOrganisationPersonId) { this.modifyingOrganisationPersonId = modifyingOrganisationPersonId; }
	public void setModifyingPersonId(Long modifyingPersonId) { this.modifyingPersonId = modifyingPersonId; }
	public void setModifyingPersonGivenName(String modifyingPersonGivenName) { this.modifyingPersonGivenName = modifyingPersonGivenName; }
	public void setModifyingPersonSurName(String modifyingPersonSurName) { this.modifyingPersonSurName = modifyingPersonSurName; }
	/**
	 * Readable accessor for the participant ID; together with the getters for the main participant
	 * flag and the participation ID, it is all a caller can read from this class.
	 */
	public Long getProjectParticipantId() { return projectParticipantId; }
	public void setProjectParticipantId(Long projectParticipantId) { this.projectParticipantId = projectParticipantId; }
	public void setProjectParticipantInactiveComment(String projectParticipantInactiveComment) { this.projectParticipantInactiveComment = projectParticipantInactiveComment; }
	/**
	 * Returns the Boolean wrapper itself, so a caller that unboxes it to boolean gets a
	 * NullPointerException when the flag was never set.
	 */
	public Boolean getProjectParticipantMainParticipantFlag() { return projectParticipantMainParticipantFlag; }
	public void setProjectParticipantMainParticipantFlag(Boolean projectParticipantMainParticipantFlag) { this.projectParticipantMainParticipantFlag = projectParticipantMainParticipantFlag; }
	public void setProjectParticipantHistoryPartId(Long projectParticipantHistoryPartId) { this.projectParticipantHistoryPartId = projectParticipantHistoryPartId; }
	public void setProjectParticipantHistoryPartStartDate(Double projectParticipantHistoryPartStartDate) { this.projectParticipantHistoryPartStartDate = projectParticipantHistoryPartStartDate; }
	public void setProjectParticipantHistoryPartEndDate(Double projectParticipantHistoryPartEndDate) { this.projectParticipantHistoryPartEndDate = projectParticipantHistoryPartEndDate; }
	public void setProjectParticipantHistoryPartEditDate(Double projectParticipantHistoryPartEditDate) { this.projectParticipantHistoryPartEditDate = projectParticipantHistoryPartEditDate; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
}
