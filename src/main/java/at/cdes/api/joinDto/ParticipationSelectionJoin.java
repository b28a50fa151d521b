/*
 * Holds one flat row for a participation selection, with each column in a field prefixed by its
 * source entity and exposed through a plain getter and setter pair. Unlike the other join rows it
 * builds no DTOs, so callers read and write the columns directly.
 */
package at.cdes.api.joinDto;

public class ParticipationSelectionJoin {

	private Long cdesRoleId;
	private String cdesRoleName;
	/**
	 * cdesRoleTypeId sits beside cdesRoleId and cdesRoleName as a separate column; nothing here
	 * ties the two ids together.
	 */
	private Long cdesRoleTypeId;
	private Long organisationId;
	private String organisationName;
	/**
	 * Only the id of the organisation-person link is carried; organisationId and personId are
	 * separate columns and are not checked against it.
	 */
	private Long organisationPersonId;
	private Long personId;
	private String personGivenName;
	private String personSurName;
	/**
	 * The participation id and comment are plain columns with no DTO wrapping them.
	 */
	private Long projectParticipationId;
	private String projectParticipationComment;

	public Long getCdesRoleId() { return cdesRoleId; }
	public void setCdesRoleId(Long cdesRoleId) { this.cdesRoleId = cdesRoleId; }
	public String getCdesRoleName() { return cdesRoleName; }
	public void setCdesRoleName(String cdesRoleName) { this.cdesRoleName = cdesRoleName; }
	public Long getCdesRoleTypeId() { return cdesRoleTypeId; }
	public void setCdesRoleTypeId(Long cdesRoleTypeId) { this.cdesRoleTypeId = cdesRoleTypeId; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public String getProjectParticipationComment() { return projectParticipationComment; }
	public void setProjectParticipationComment(String projectParticipationComment) { this.projectParticipationComment = projectParticipationComment; }
}
