package at.cdes.api.planning.compositeDto;

public class PlanningNotificationReportExportInfo {

	public <H6T> H6T getColumnSettings() { return null; } // H6UNKNOWN
	public <H6T> H6T getColumnToWidth() { return null; } // H6UNKNOWN
	public <H6T> H6T getCoverComment() { return null; } // H6UNKNOWN
	public <H6T> H6T getCoverCommentTwo() { return null; } // H6UNKNOWN
	public <H6T> H6T getDataFontSize() { return null; } // H6UNKNOWN
	public <H6T> H6T getFileName() { return null; } // H6UNKNOWN
	public <H6T> H6T getFileType() { return null; } // H6UNKNOWN
	public <H6T> H6T getHeaderFontSize() { return null; } // H6UNKNOWN
	public <H6T> H6T getIncludeOrderStatusGraphics() { return null; } // H6UNKNOWN
	public <H6T> H6T getIncludeOverallStatusGraphic() { return null; } // H6UNKNOWN
	public <H6T> H6T getLayout() { return null; } // H6UNKNOWN
	public <H6T> H6T getNetworkId() { return null; } // H6UNKNOWN
	public <H6T> H6T getOrderSearchModel() { return null; } // H6UNKNOWN
	public <H6T> H6T getOrganisationPersonId() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlanningNotificationSearchModel() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjectId() { return null; } // H6UNKNOWN
	public <H6T> H6T getReportName() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewSearchModel() { return null; } // H6UNKNOWN
	public <H6T> H6T getSortSpecs() { return null; } // H6UNKNOWN
	public <H6T> H6T getType() { return null; } // H6UNKNOWN
}
