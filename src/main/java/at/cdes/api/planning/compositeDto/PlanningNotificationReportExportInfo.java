package at.cdes.api.planning.compositeDto;

import at.cdes.api.planning.voc.PlanningNotificationReportFileType;
import at.cdes.api.planning.voc.PlanningNotificationReportLayout;
import at.cdes.api.planning.voc.PlanningNotificationReportType;
import java.util.Map;

public class PlanningNotificationReportExportInfo {

	private PlanningNotificationReportColumnSettings columnSettings;
	private Map<String,Double> columnToWidth;
	private String coverComment;
	private String coverCommentTwo;
	private Integer dataFontSize;
	private PlanningNotificationReportFileType fileType;
	private Integer headerFontSize;
	private Boolean includeOverallStatusGraphic;
	private PlanningNotificationReportLayout layout;
	private Long organisationPersonId;
	private Long projectId;
	private String reportName;
	private PlanningNotificationReportType type;

	public PlanningNotificationReportColumnSettings getColumnSettings() { return columnSettings; }
	public Map<String,Double> getColumnToWidth() { return columnToWidth; }
	public String getCoverComment() { return coverComment; }
	public String getCoverCommentTwo() { return coverCommentTwo; }
	public Integer getDataFontSize() { return dataFontSize; }
	public <H6T> H6T getFileName() { return null; } // H6UNKNOWN
	public PlanningNotificationReportFileType getFileType() { return fileType; }
	public Integer getHeaderFontSize() { return headerFontSize; }
	public <H6T> H6T getIncludeOrderStatusGraphics() { return null; } // H6UNKNOWN
	public Boolean getIncludeOverallStatusGraphic() { return includeOverallStatusGraphic; }
	public PlanningNotificationReportLayout getLayout() { return layout; }
	public <H6T> H6T getNetworkId() { return null; } // H6UNKNOWN
	public <H6T> H6T getOrderSearchModel() { return null; } // H6UNKNOWN
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public <H6T> H6T getPlanningNotificationSearchModel() { return null; } // H6UNKNOWN
	public Long getProjectId() { return projectId; }
	public String getReportName() { return reportName; }
	public <H6T> H6T getReviewSearchModel() { return null; } // H6UNKNOWN
	public <H6T> H6T getSortSpecs() { return null; } // H6UNKNOWN
	public PlanningNotificationReportType getType() { return type; }
}
