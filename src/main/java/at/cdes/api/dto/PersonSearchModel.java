/*
 * Holds values for a person search: ids for the person, organisation, network, role, project and
 * organisation person, most paired with a display string, plus a flag for invalid persons. Unlike
 * the beans around it, it extends neither BaseDto nor Persistent, so it has no id and no
 * partial-instance flag.
 */
package at.cdes.api.dto;

public class PersonSearchModel {

	private Long personId;
	private String name;
	private Long organisationId;
	private String organisation;
	private Long networkId;
	private String networkName;
	/**
	 * cdesRoleId and role are stored separately, and setting one never updates the other, so an id
	 * and its label can disagree if only one is changed.
	 */
	private Long cdesRoleId;
	private String role;
	private Long projectId;
	private String project;
	private Long organisationPersonId;
	/**
	 * showInvalidPersons is a primitive boolean, so a new model starts with false and the field
	 * can never be null, unlike the boxed ids, which start as null.
	 */
	private boolean showInvalidPersons;

	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisation() { return organisation; }
	public void setOrganisation(String organisation) { this.organisation = organisation; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getNetworkName() { return networkName; }
	public void setNetworkName(String networkName) { this.networkName = networkName; }
	public Long getCdesRoleId() { return cdesRoleId; }
	public void setCdesRoleId(Long cdesRoleId) { this.cdesRoleId = cdesRoleId; }
	public String getRole() { return role; }
	public void setRole(String role) { this.role = role; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProject() { return project; }
	public void setProject(String project) { this.project = project; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public boolean isShowInvalidPersons() { return showInvalidPersons; }
	public void setShowInvalidPersons(boolean showInvalidPersons) { this.showInvalidPersons = showInvalidPersons; }
}
