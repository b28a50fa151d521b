/*
 * Bundles what PersonService.getMainUiInfo returns for a tab session. It holds the principal and
 * person, that person's organisation person joins, info messages, version info, a job count, the
 * network, project and sub-project hierarchy as id-keyed maps, and a set of permission and display
 * flags. It has no logic beyond getters and setters, so all of its content comes from the code
 * that fills it. Flags declared as primitive boolean default to false when never set. The Boolean
 * ones default to null, so readers must treat null as a third state.
 */
package at.cdes.api.dto.util;

import at.cdes.api.compositeDto.VersionInfo;
import at.cdes.api.dto.InfoMessage;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PersonVariables;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.SubProject;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import java.util.List;
import java.util.Map;

public class MainUiInfo {

	private String principal;
	private Person person;
	private PersonVariables personVariables;
	private List<OrganisationPersonJoin> organisationPersonJoins;
	private List<InfoMessage> infoMessages;
	private VersionInfo versionInfo;
	/**
	 * A primitive int, so it reads zero when never set; no range check is made.
	 */
	private int numberOfJobs;
	/**
	 * The hierarchy is split into three maps, each keyed by a parent id. To walk it, take an
	 * organisation person id to its networks, look up each network's id in networkIdToProjects,
	 * and then look up each project's id in projectIdToSubProjects. A key that is missing returns
	 * null from Map.get, not an empty list, so each step needs a null check.
	 */
	private Map<Long, List<Network>> organisationPersonIdToNetworks;
	private Map<Long, List<Project>> networkIdToProjects;
	private Map<Long, List<SubProject>> projectIdToSubProjects;
	/**
	 * The primitive flags from here through mayShowNetworkSection read false whenever the builder
	 * leaves them unset.
	 */
	private boolean isSuperAdmin;
	private boolean hasEditPerson;
	private boolean hasShowPerson;
	private boolean hasShowOrganisation;
	private boolean hasShowConsortium;
	private boolean hasEditProject;
	private boolean hasGenerateReviewReport;
	private boolean mayShowAdminMenu;
	private boolean mayShowReviewSection;
	private boolean mayShowBuek;
	private boolean mayShowNetworkSection;
	/**
	 * These Boolean fields can be null, and using one directly in a condition unboxes it, which
	 * throws NullPointerException on null; compare with Boolean.TRUE.equals instead.
	 */
	private Boolean enableCustomerLogo;
	private String costumerLabel;
	private Boolean isTestInstance;
	private Boolean certificateAdministrationGlobal;
	private String externalManualLink;

	public String getPrincipal() { return principal; }
	public void setPrincipal(String principal) { this.principal = principal; }
	public Person getPerson() { return person; }
	public void setPerson(Person person) { this.person = person; }
	public PersonVariables getPersonVariables() { return personVariables; }
	public void setPersonVariables(PersonVariables personVariables) { this.personVariables = personVariables; }
	public List<OrganisationPersonJoin> getOrganisationPersonJoins() { return organisationPersonJoins; }
	public void setOrganisationPersonJoins(List<OrganisationPersonJoin> organisationPersonJoins) { this.organisationPersonJoins = organisationPersonJoins; }
	public List<InfoMessage> getInfoMessages() { return infoMessages; }
	public void setInfoMessages(List<InfoMessage> infoMessages) { this.infoMessages = infoMessages; }
	public VersionInfo getVersionInfo() { return versionInfo; }
	public void setVersionInfo(VersionInfo versionInfo) { this.versionInfo = versionInfo; }
	public int getNumberOfJobs() { return numberOfJobs; }
	public void setNumberOfJobs(int numberOfJobs) { this.numberOfJobs = numberOfJobs; }
	public Map<Long, List<Network>> getOrganisationPersonIdToNetworks() { return organisationPersonIdToNetworks; }
	public void setOrganisationPersonIdToNetworks(Map<Long, List<Network>> organisationPersonIdToNetworks) { this.organisationPersonIdToNetworks = organisationPersonIdToNetworks; }
	public Map<Long, List<Project>> getNetworkIdToProjects() { return networkIdToProjects; }
	public void setNetworkIdToProjects(Map<Long, List<Project>> networkIdToProjects) { this.networkIdToProjects = networkIdToProjects; }
	public Map<Long, List<SubProject>> getProjectIdToSubProjects() { return projectIdToSubProjects; }
	public void setProjectIdToSubProjects(Map<Long, List<SubProject>> projectIdToSubProjects) { this.projectIdToSubProjects = projectIdToSubProjects; }
	/**
	 * The getters for boolean fields use the get prefix instead of is, so JavaBeans introspection
	 * exposes property names such as isSuperAdmin and hasEditPerson exactly as spelled.
	 */
	public boolean getIsSuperAdmin() { return isSuperAdmin; }
	public void setIsSuperAdmin(boolean isSuperAdmin) { this.isSuperAdmin = isSuperAdmin; }
	public boolean getHasEditPerson() { return hasEditPerson; }
	public void setHasEditPerson(boolean hasEditPerson) { this.hasEditPerson = hasEditPerson; }
	public boolean getHasShowPerson() { return hasShowPerson; }
	public void setHasShowPerson(boolean hasShowPerson) { this.hasShowPerson = hasShowPerson; }
	public boolean getHasShowOrganisation() { return hasShowOrganisation; }
	public void setHasShowOrganisation(boolean hasShowOrganisation) { this.hasShowOrganisation = hasShowOrganisation; }
	public boolean getHasShowConsortium() { return hasShowConsortium; }
	public void setHasShowConsortium(boolean hasShowConsortium) { this.hasShowConsortium = hasShowConsortium; }
	public boolean getHasEditProject() { return hasEditProject; }
	public void setHasEditProject(boolean hasEditProject) { this.hasEditProject = hasEditProject; }
	public boolean getHasGenerateReviewReport() { return hasGenerateReviewReport; }
	public void setHasGenerateReviewReport(boolean hasGenerateReviewReport) { this.hasGenerateReviewReport = hasGenerateReviewReport; }
	public boolean getMayShowAdminMenu() { return mayShowAdminMenu; }
	public void setMayShowAdminMenu(boolean mayShowAdminMenu) { this.mayShowAdminMenu = mayShowAdminMenu; }
	public boolean getMayShowReviewSection() { return mayShowReviewSection; }
	public void setMayShowReviewSection(boolean mayShowReviewSection) { this.mayShowReviewSection = mayShowReviewSection; }
	public boolean getMayShowBuek() { return mayShowBuek; }
	public void setMayShowBuek(boolean mayShowBuek) { this.mayShowBuek = mayShowBuek; }
	public boolean getMayShowNetworkSection() { return mayShowNetworkSection; }
	public void setMayShowNetworkSection(boolean mayShowNetworkSection) { this.mayShowNetworkSection = mayShowNetworkSection; }
	public Boolean getEnableCustomerLogo() { return enableCustomerLogo; }
	public void setEnableCustomerLogo(Boolean enableCustomerLogo) { this.enableCustomerLogo = enableCustomerLogo; }
	public String getCostumerLabel() { return costumerLabel; }
	public void setCostumerLabel(String costumerLabel) { this.costumerLabel = costumerLabel; }
	public Boolean getIsTestInstance() { return isTestInstance; }
	public void setIsTestInstance(Boolean isTestInstance) { this.isTestInstance = isTestInstance; }
	public Boolean getCertificateAdministrationGlobal() { return certificateAdministrationGlobal; }
	public void setCertificateAdministrationGlobal(Boolean certificateAdministrationGlobal) { this.certificateAdministrationGlobal = certificateAdministrationGlobal; }
	public String getExternalManualLink() { return externalManualLink; }
	public void setExternalManualLink(String externalManualLink) { this.externalManualLink = externalManualLink; }
}
