/*
 * Holds one flat record whose fields cover labels, networks, an organisation, a person, plot
 * orders and a project, each as an id plus display values. The getPerson method gathers the three
 * person fields into a new Person object. All fields are boxed and stay null until they are set.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Person;

public class OrganisationDeleteJoin {

	/**
	 * unionClause is a plain Integer stored as given. No method here reads it to decide which
	 * other fields are filled.
	 */
	private Integer unionClause;
	private Long labelId;
	private String labelName;
	private Long networkId;
	private String networkName;
	private Long organisationId;
	private String organisationName;
	private Long personId;
	private String personGivenName;
	private String personSurName;
	/**
	 * plottOrderJobNumber is a Long next to the template id and name. None of these values is
	 * checked against the others.
	 */
	private Long plottOrderId;
	private Long plottOrderJobNumber;
	private Long plottOrderTemplateId;
	private String plottOrderTemplateName;
	private Long projectId;
	private String projectCode;
	private String projectName;

	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
	public Long getLabelId() { return labelId; }
	public void setLabelId(Long labelId) { this.labelId = labelId; }
	public String getLabelName() { return labelName; }
	public void setLabelName(String labelName) { this.labelName = labelName; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getNetworkName() { return networkName; }
	public void setNetworkName(String networkName) { this.networkName = networkName; }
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
	public Long getPlottOrderId() { return plottOrderId; }
	public void setPlottOrderId(Long plottOrderId) { this.plottOrderId = plottOrderId; }
	public Long getPlottOrderJobNumber() { return plottOrderJobNumber; }
	public void setPlottOrderJobNumber(Long plottOrderJobNumber) { this.plottOrderJobNumber = plottOrderJobNumber; }
	public Long getPlottOrderTemplateId() { return plottOrderTemplateId; }
	public void setPlottOrderTemplateId(Long plottOrderTemplateId) { this.plottOrderTemplateId = plottOrderTemplateId; }
	public String getPlottOrderTemplateName() { return plottOrderTemplateName; }
	public void setPlottOrderTemplateName(String plottOrderTemplateName) { this.plottOrderTemplateName = plottOrderTemplateName; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	/**
	 * getPerson builds a new Person on every call from personId, personGivenName and
	 * personSurName. Two calls therefore return two distinct objects, and later changes to either
	 * one are not written back into this record's fields.
	 */
	public Person getPerson() {
		Person d = new Person();
		// The values are passed on without any null check. If only setPersonId was called, the
		// names handed to the new Person are null.
		d.setId(personId);
		d.setGivenName(personGivenName);
		d.setSurName(personSurName);
		return d;
	}
}
