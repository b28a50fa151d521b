/*
 * Describes one report export request: the report type, layout and file type to produce, the file
 * and report names, cover comments, font sizes, column visibility and widths, sort order, graphics
 * flags, and the search models that select the rows, scoped by network, project and organisation
 * person. It declares getters only, and every field is a reference type, so any of them may be
 * null.
 */
package at.cdes.api.planning.compositeDto;

import at.cdes.api.dto.searchModel.PlanningNotificationOrderSearchModel;
import at.cdes.api.dto.searchModel.PlanningNotificationSearchModel;
import at.cdes.api.dto.searchModel.PlanningReviewProtocolSearchModel;
import at.cdes.api.planning.voc.PlanningNotificationReportFileType;
import at.cdes.api.planning.voc.PlanningNotificationReportLayout;
import at.cdes.api.planning.voc.PlanningNotificationReportType;
import java.util.List;
import java.util.Map;
import org.clazzes.util.lang.Pair;

public class PlanningNotificationReportExportInfo {

	private PlanningNotificationReportColumnSettings columnSettings;
	/**
	 * Maps a column key to its width as a Double; a column with no entry gets null from get.
	 */
	private Map<String,Double> columnToWidth;
	private String coverComment;
	private String coverCommentTwo;
	/**
	 * Both font sizes are boxed Integers and stay null when not supplied.
	 */
	private Integer dataFontSize;
	private String fileName;
	private PlanningNotificationReportFileType fileType;
	private Integer headerFontSize;
	private Boolean includeOrderStatusGraphics;
	private Boolean includeOverallStatusGraphic;
	private PlanningNotificationReportLayout layout;
	private Long networkId;
	/**
	 * Three separate search models, for orders, notifications and review protocols, are carried
	 * side by side; this class does not choose among them.
	 */
	private PlanningNotificationOrderSearchModel orderSearchModel;
	private Long organisationPersonId;
	private PlanningNotificationSearchModel planningNotificationSearchModel;
	private Long projectId;
	private String reportName;
	private PlanningReviewProtocolSearchModel reviewSearchModel;
	/**
	 * An ordered list of String and Boolean pairs using the Pair type from org.clazzes.util.lang;
	 * unlike the width map, it keeps the order in which entries were added.
	 */
	private List<Pair<String, Boolean>> sortSpecs;
	private PlanningNotificationReportType type;

	public PlanningNotificationReportColumnSettings getColumnSettings() { return columnSettings; }
	public Map<String,Double> getColumnToWidth() { return columnToWidth; }
	public String getCoverComment() { return coverComment; }
	public String getCoverCommentTwo() { return coverCommentTwo; }
	public Integer getDataFontSize() { return dataFontSize; }
	public String getFileName() { return fileName; }
	public PlanningNotificationReportFileType getFileType() { return fileType; }
	public Integer getHeaderFontSize() { return headerFontSize; }
	public Boolean getIncludeOrderStatusGraphics() { return includeOrderStatusGraphics; }
	public Boolean getIncludeOverallStatusGraphic() { return includeOverallStatusGraphic; }
	public PlanningNotificationReportLayout getLayout() { return layout; }
	public Long getNetworkId() { return networkId; }
	public PlanningNotificationOrderSearchModel getOrderSearchModel() { return orderSearchModel; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public PlanningNotificationSearchModel getPlanningNotificationSearchModel() { return planningNotificationSearchModel; }
	public Long getProjectId() { return projectId; }
	public String getReportName() { return reportName; }
	public PlanningReviewProtocolSearchModel getReviewSearchModel() { return reviewSearchModel; }
	public List<Pair<String, Boolean>> getSortSpecs() { return sortSpecs; }
	public PlanningNotificationReportType getType() { return type; }
}
