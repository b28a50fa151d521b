package at.cdes.api.compositeDto;

public class PageContext {

	private String cdesDojoImplBundleVersion;
	private Long gridCellLimit;
	private <null> planningNotificationProject;
	private <null> project;
	private <null> subProject;
	private <null> subProjectType;

	public void setCdesDojoImplBundleVersion(String cdesDojoImplBundleVersion) { this.cdesDojoImplBundleVersion = cdesDojoImplBundleVersion; }
	public void setGridCellLimit(Long gridCellLimit) { this.gridCellLimit = gridCellLimit; }
	public <H6T> H6T getNetwork() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlanningNotificationNetwork() { return null; } // H6UNKNOWN
	public void setPlanningNotificationProject(<null> planningNotificationProject) { this.planningNotificationProject = planningNotificationProject; }
	public <null> getProject() { return project; }
	public void setProject(<null> project) { this.project = project; }
	public void setSubProject(<null> subProject) { this.subProject = subProject; }
	public void setSubProjectType(<null> subProjectType) { this.subProjectType = subProjectType; }
}
