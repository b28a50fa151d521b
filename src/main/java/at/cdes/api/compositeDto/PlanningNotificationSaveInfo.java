package at.cdes.api.compositeDto;

public class PlanningNotificationSaveInfo {

	public <H6T> H6T getDateMetaInformations() { return null; } // H6UNKNOWN
	public <H6T> H6T getDateMetaTagIds() { return null; } // H6UNKNOWN
	public <H6T> H6T getOrganisationPersonId() { return null; } // H6UNKNOWN
	public <H6T> H6T getOriginalFileName() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlanningNotification() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjectId() { return null; } // H6UNKNOWN
	public <H6T> H6T getTempFileName() { return null; } // H6UNKNOWN
	public <H6T> H6T getTextMetaInformations() { return null; } // H6UNKNOWN
	public <H6T> H6T getTextMetaTagIds() { return null; } // H6UNKNOWN
}
