/*
 * Holds one flat row of a participation search result, storing each column in a field prefixed by
 * its source entity and rebuilding role, organisation, organisation-person, person and subproject
 * DTOs from those fields on demand. The setters fill the row, and each assembler creates a fresh
 * object per call, so what it returns is independent of the row and of the other DTOs. The
 * project-participant columns are not packed into any DTO and are read only through their own
 * getters.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.SubProject;

public class ParticipationPageSearchJoin {

	/**
	 * Returned unchanged by its getter; no assembled DTO includes it.
	 */
	private Integer unionClause;
	private Long cdesRoleId;
	private String cdesRoleName;
	private Long organisationId;
	private String organisationName;
	private Long organisationPersonId;
	private String organisationPersonOrganisationalUnitName;
	private Long personId;
	private String personGivenName;
	private String personSurName;
	/**
	 * The participant id and main-participant flag exist only as raw columns; no method here
	 * combines them into a DTO.
	 */
	private Long projectParticipantId;
	/**
	 * Boxed Boolean: a row without the flag gives null, and unboxing that in a condition throws
	 * NullPointerException, so check for null first.
	 */
	private Boolean projectParticipantMainParticipantFlag;
	private Long subProjectId;
	private String subProjectCode;
	private String subProjectName;
	private Integer subProjectNumber;

	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
	public Long getCdesRoleId() { return cdesRoleId; }
	public void setCdesRoleId(Long cdesRoleId) { this.cdesRoleId = cdesRoleId; }
	public String getCdesRoleName() { return cdesRoleName; }
	public void setCdesRoleName(String cdesRoleName) { this.cdesRoleName = cdesRoleName; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public String getOrganisationPersonOrganisationalUnitName() { return organisationPersonOrganisationalUnitName; }
	public void setOrganisationPersonOrganisationalUnitName(String organisationPersonOrganisationalUnitName) { this.organisationPersonOrganisationalUnitName = organisationPersonOrganisationalUnitName; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public Long getProjectParticipantId() { return projectParticipantId; }
	public void setProjectParticipantId(Long projectParticipantId) { this.projectParticipantId = projectParticipantId; }
	public Boolean getProjectParticipantMainParticipantFlag() { return projectParticipantMainParticipantFlag; }
	public void setProjectParticipantMainParticipantFlag(Boolean projectParticipantMainParticipantFlag) { this.projectParticipantMainParticipantFlag = projectParticipantMainParticipantFlag; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	public String getSubProjectCode() { return subProjectCode; }
	public void setSubProjectCode(String subProjectCode) { this.subProjectCode = subProjectCode; }
	public String getSubProjectName() { return subProjectName; }
	public void setSubProjectName(String subProjectName) { this.subProjectName = subProjectName; }
	public Integer getSubProjectNumber() { return subProjectNumber; }
	public void setSubProjectNumber(Integer subProjectNumber) { this.subProjectNumber = subProjectNumber; }
	public CdesRole getCdesRole() {
		CdesRole d = new CdesRole();
		d.setId(cdesRoleId);
		d.setName(cdesRoleName);
		return d;
	}
	/**
	 * Builds the Organisation from id and name only, the two organisation columns this row holds.
	 */
	public Organisation getOrganisation() {
		Organisation d = new Organisation();
		d.setId(organisationId);
		d.setName(organisationName);
		return d;
	}
	/**
	 * Only the id and organisational unit name reach the OrganisationPerson; organisationId and
	 * personId are not set on it, so callers who need the link's ends read getOrganisation and
	 * getPerson.
	 */
	public OrganisationPerson getOrganisationPerson() {
		OrganisationPerson d = new OrganisationPerson();
		d.setId(organisationPersonId);
		d.setOrganisationalUnitName(organisationPersonOrganisationalUnitName);
		return d;
	}
	/**
	 * Three person columns map one to one onto a new Person on every call.
	 */
	public Person getPerson() {
		Person d = new Person();
		d.setId(personId);
		d.setGivenName(personGivenName);
		d.setSurName(personSurName);
		return d;
	}
	/**
	 * Four subproject columns map one to one onto the SubProject; a null number stays null rather
	 * than becoming 0.
	 */
	public SubProject getSubProject() {
		SubProject d = new SubProject();
		d.setId(subProjectId);
		d.setCode(subProjectCode);
		d.setName(subProjectName);
		d.setNumber(subProjectNumber);
		return d;
	}
}
