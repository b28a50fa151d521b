/*
 * Holds one flat set of values for a document version, an organisation, a person, a project
 * participation and a released review-cycle node position, with each field named after the record
 * it belongs to. Every field is a boxed type reached only through its own getter and setter, so
 * any of them can be null, and nothing checks or links the values to one another.
 */
package at.cdes.api.joinDto;

public class NodePositionJoin {

	private Long documentVersionId;
	private String documentVersionName;
	private Long organisationId;
	private String organisationName;
	private Long personId;
	private String personGivenName;
	private String personSurName;
	private Long projectParticipationId;
	/**
	 * No constructor or initialiser sets a value, so a new instance has every field null until the
	 * matching setter is called, and each getter returns exactly what was last stored.
	 */
	private Long reviewCycleNodePositionReleasedId;

	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public String getDocumentVersionName() { return documentVersionName; }
	public void setDocumentVersionName(String documentVersionName) { this.documentVersionName = documentVersionName; }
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
	public Long getReviewCycleNodePositionReleasedId() { return reviewCycleNodePositionReleasedId; }
	public void setReviewCycleNodePositionReleasedId(Long reviewCycleNodePositionReleasedId) { this.reviewCycleNodePositionReleasedId = reviewCycleNodePositionReleasedId; }
}
