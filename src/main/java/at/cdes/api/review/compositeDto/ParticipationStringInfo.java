/*
 * Carries one participation as ids and display strings: the participation id and comment, the
 * person's given name, surname and id, the organisation id and name, and the role id, name and
 * role type id.
 */
package at.cdes.api.review.compositeDto;

public class ParticipationStringInfo {

	private Long organisationId;
	private String organisationName;
	private String participationComment;
	/**
	 * getParticipationStringInfosRestrictedToPositions in NodeInstanceInfo matches this id against
	 * its selected participation ids.
	 */
	private Long participationId;
	private String personGivenName;
	private Long personId;
	private String personSurName;
	private Long roleId;
	private String roleName;
	private Long roleTypeId;

	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public String getParticipationComment() { return participationComment; }
	public void setParticipationComment(String participationComment) { this.participationComment = participationComment; }
	public Long getParticipationId() { return participationId; }
	public void setParticipationId(Long participationId) { this.participationId = participationId; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public void setRoleId(Long roleId) { this.roleId = roleId; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public Long getRoleTypeId() { return roleTypeId; }
	public void setRoleTypeId(Long roleTypeId) { this.roleTypeId = roleTypeId; }
}
