package at.cdes.api.compositeDto;

public class PageContext {

	private String cdesDojoImplBundleVersion;
	private Long gridCellLimit;
	private String personVariablesUserLocale;

	public void setCdesDojoImplBundleVersion(String cdesDojoImplBundleVersion) { this.cdesDojoImplBundleVersion = cdesDojoImplBundleVersion; }
	public void setGridCellLimit(Long gridCellLimit) { this.gridCellLimit = gridCellLimit; }
	public <H6T> H6T getNetwork() { return null; } // H6UNKNOWN
	public void setPersonVariablesUserLocale(String personVariablesUserLocale) { this.personVariablesUserLocale = personVariablesUserLocale; }
	public <H6T> H6T getPlanningNotificationNetwork() { return null; } // H6UNKNOWN
	public <H6T> H6T getProject() { return null; } // H6UNKNOWN
}
