/*
 * Holds per-person settings keyed by personId: the active organisation person, network, project
 * and sub-project, a second pair of active network and project ids, a hijackedId, several Integer
 * display and send settings, a locale string and a Double infoMessageRead stamp. It is a
 * Persistent BaseDto bean whose own id is separate from personId, and every setter stores its
 * value unchecked.
 */
package at.cdes.api.dto;

public class PersonVariables extends BaseDto implements Persistent {

	private Long id;
	private Long personId;
	/**
	 * The active ids are independent fields: setting activeProjectId neither clears nor checks
	 * activeSubprojectId, so a stale sub-project id stays until it too is set.
	 */
	private Long activeOrganisationPersonId;
	private Long activeNetworkId;
	private Long activeProjectId;
	private Long activeSubprojectId;
	private Long hijackedId;
	/**
	 * sendMode, screenSize, tabViewMode and preselectedTab are boxed Integer codes; null means
	 * unset, and no range is enforced here.
	 */
	private Integer sendMode;
	private Integer screenSize;
	private Integer tabViewMode;
	private Integer preselectedTab;
	/**
	 * userLocale is a plain String, not a java.util.Locale, and no parsing or validation happens
	 * here.
	 */
	private String userLocale;
	/**
	 * These are boxed Integers that no setter checks, so zero, negative values and null all pass
	 * through unchanged.
	 */
	private Integer displayedDaysUntilDue;
	private Integer displayedDaysOfDoneTasks;
	private Long activePnNetworkId;
	private Long activePnProjectId;
	/**
	 * infoMessageRead is a boxed Double rather than a flag; null means it was never set.
	 */
	private Double infoMessageRead;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public Long getActiveOrganisationPersonId() { return activeOrganisationPersonId; }
	public void setActiveOrganisationPersonId(Long activeOrganisationPersonId) { this.activeOrganisationPersonId = activeOrganisationPersonId; }
	public Long getActiveNetworkId() { return activeNetworkId; }
	public void setActiveNetworkId(Long activeNetworkId) { this.activeNetworkId = activeNetworkId; }
	public Long getActiveProjectId() { return activeProjectId; }
	public void setActiveProjectId(Long activeProjectId) { this.activeProjectId = activeProjectId; }
	public Long getActiveSubprojectId() { return activeSubprojectId; }
	public void setActiveSubprojectId(Long activeSubprojectId) { this.activeSubprojectId = activeSubprojectId; }
	public Long getHijackedId() { return hijackedId; }
	public void setHijackedId(Long hijackedId) { this.hijackedId = hijackedId; }
	public Integer getSendMode() { return sendMode; }
	public void setSendMode(Integer sendMode) { this.sendMode = sendMode; }
	public Integer getScreenSize() { return screenSize; }
	public void setScreenSize(Integer screenSize) { this.screenSize = screenSize; }
	public Integer getTabViewMode() { return tabViewMode; }
	public void setTabViewMode(Integer tabViewMode) { this.tabViewMode = tabViewMode; }
	public Integer getPreselectedTab() { return preselectedTab; }
	public void setPreselectedTab(Integer preselectedTab) { this.preselectedTab = preselectedTab; }
	public String getUserLocale() { return userLocale; }
	public void setUserLocale(String userLocale) { this.userLocale = userLocale; }
	public Integer getDisplayedDaysUntilDue() { return displayedDaysUntilDue; }
	public void setDisplayedDaysUntilDue(Integer displayedDaysUntilDue) { this.displayedDaysUntilDue = displayedDaysUntilDue; }
	public Integer getDisplayedDaysOfDoneTasks() { return displayedDaysOfDoneTasks; }
	public void setDisplayedDaysOfDoneTasks(Integer displayedDaysOfDoneTasks) { this.displayedDaysOfDoneTasks = displayedDaysOfDoneTasks; }
	public Long getActivePnNetworkId() { return activePnNetworkId; }
	public void setActivePnNetworkId(Long activePnNetworkId) { this.activePnNetworkId = activePnNetworkId; }
	public Long getActivePnProjectId() { return activePnProjectId; }
	public void setActivePnProjectId(Long activePnProjectId) { this.activePnProjectId = activePnProjectId; }
	public Double getInfoMessageRead() { return infoMessageRead; }
	public void setInfoMessageRead(Double infoMessageRead) { this.infoMessageRead = infoMessageRead; }
}
