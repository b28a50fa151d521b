package at.cdes.api.project.searchModel;

public class ProjectPageSearchModel {

	public <H6T> H6T getNetworkId() { return null; } // H6UNKNOWN
	public <H6T> H6T getNetworkString() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjectId() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjectLeaderPersonId() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjectLeaderString() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjectString() { return null; } // H6UNKNOWN
	public <H6T> H6T getStatus() { return null; } // H6UNKNOWN
	public <H6T> H6T getSubProjectId() { return null; } // H6UNKNOWN
	public <H6T> H6T getSubProjectString() { return null; } // H6UNKNOWN
}
