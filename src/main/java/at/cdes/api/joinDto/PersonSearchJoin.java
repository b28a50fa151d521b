/*
 * Holds one flat row of a person search, one field per column with a source-entity prefix, and
 * rebuilds role, network, organisation, person and project DTOs from those fields, each as a new
 * object per call. Network appears twice: networkId feeds getNetwork, while projectNetworkId feeds
 * only the network id set on the Project from getProject.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.Project;

public class PersonSearchJoin {

	private Long cdesRoleId;
	private String cdesRoleName;
	/**
	 * The network columns here feed getNetwork; they are distinct from projectNetworkId further
	 * down.
	 */
	private Long networkId;
	private String networkName;
	private Long organisationId;
	private String organisationName;
	private Long personId;
	private String personGivenName;
	private String personSurName;
	private Long projectId;
	private String projectCode;
	private String projectName;
	/**
	 * Separate from networkId and has only a setter, so getProject is the one place it can be
	 * read; nothing checks it against networkId.
	 */
	private Long projectNetworkId;
	/**
	 * Returned unchanged by its getter; no assembled DTO includes it.
	 */
	private Integer unionClause;

	public Long getCdesRoleId() { return cdesRoleId; }
	public void setCdesRoleId(Long cdesRoleId) { this.cdesRoleId = cdesRoleId; }
	public String getCdesRoleName() { return cdesRoleName; }
	public void setCdesRoleName(String cdesRoleName) { this.cdesRoleName = cdesRoleName; }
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
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public void setProjectNetworkId(Long projectNetworkId) { this.projectNetworkId = projectNetworkId; }
	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
	public CdesRole getCdesRole() {
		CdesRole d = new CdesRole();
		d.setId(cdesRoleId);
		d.setName(cdesRoleName);
		return d;
	}
	/**
	 * Builds the Network from networkId and networkName on each call, independent of the project's
	 * network reference.
	 */
	public Network getNetwork() {
		Network d = new Network();
		d.setId(networkId);
		d.setName(networkName);
		return d;
	}
	public Organisation getOrganisation() {
		Organisation d = new Organisation();
		d.setId(organisationId);
		d.setName(organisationName);
		return d;
	}
	public Person getPerson() {
		Person d = new Person();
		d.setId(personId);
		d.setGivenName(personGivenName);
		d.setSurName(personSurName);
		return d;
	}
	/**
	 * Sets the project's network from projectNetworkId, not networkId, so a row whose two network
	 * columns differ gives a Project and a Network that disagree.
	 */
	public Project getProject() {
		Project d = new Project();
		d.setId(projectId);
		d.setCode(projectCode);
		d.setName(projectName);
		d.setNetworkId(projectNetworkId);
		return d;
	}
}
