package at.cdes.api.task.searchModel;

public class TaskSearchModel {

	public <H6T> H6T getDeputyMode() { return null; } // H6UNKNOWN
	public <H6T> H6T getFromTs() { return null; } // H6UNKNOWN
	public <H6T> H6T getOrganisationPersonId() { return null; } // H6UNKNOWN
	public <H6T> H6T getSearchMode() { return null; } // H6UNKNOWN
	public <H6T> H6T getToTs() { return null; } // H6UNKNOWN
}
