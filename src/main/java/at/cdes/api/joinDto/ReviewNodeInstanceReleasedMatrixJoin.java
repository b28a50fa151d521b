/*
 * Carries one flat row that links a released review cycle node instance and position to a role, an
 * organisation, a person, a project participation and a realm. Every column has a plain getter and
 * setter pair, and nothing assembles entity objects, so callers read and write the values one by
 * one.
 */
package at.cdes.api.joinDto;

/**
 * Boxed fields start null and stay null for any column that is never set; no setter validates or
 * converts its argument.
 */
public class ReviewNodeInstanceReleasedMatrixJoin {

	/**
	 * Role columns: id, name and role type id, stored independently of each other.
	 */
	private Long cdesRoleId;
	private String cdesRoleName;
	private Long cdesRoleTypeId;
	private Long organisationId;
	private String organisationName;
	/**
	 * Only the person's id, given name and surname are kept here.
	 */
	private Long personId;
	private String personGivenName;
	private String personSurName;
	private Long projectParticipationId;
	private String projectParticipationComment;
	private Long realmId;
	private String realmCode;
	private String realmName;
	/**
	 * Ids of the released node instance and the released node position, stored side by side;
	 * nothing in this class links one to the other.
	 */
	private Long reviewCycleNodeInstanceReleasedId;
	private Long reviewCycleNodePositionReleasedId;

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
	public Long getRealmId() { return realmId; }
	public void setRealmId(Long realmId) { this.realmId = realmId; }
	public String getRealmCode() { return realmCode; }
	public void setRealmCode(String realmCode) { this.realmCode = realmCode; }
	public String getRealmName() { return realmName; }
	public void setRealmName(String realmName) { this.realmName = realmName; }
	public Long getReviewCycleNodeInstanceReleasedId() { return reviewCycleNodeInstanceReleasedId; }
	public void setReviewCycleNodeInstanceReleasedId(Long reviewCycleNodeInstanceReleasedId) { this.reviewCycleNodeInstanceReleasedId = reviewCycleNodeInstanceReleasedId; }
	public Long getReviewCycleNodePositionReleasedId() { return reviewCycleNodePositionReleasedId; }
	public void setReviewCycleNodePositionReleasedId(Long reviewCycleNodePositionReleasedId) { this.reviewCycleNodePositionReleasedId = reviewCycleNodePositionReleasedId; }
}
