/*
 * Pairs one workflow activity position result join with its report info and two flags, one for
 * showing the report info and one for flat workflow nodes. All four values are fixed by the
 * constructor.
 */
package at.cdes.api.planning.compositeDto;

import at.cdes.api.joinDto.WorkflowActivityPositionResultJoin;

public class FlatReportInfo {

	private boolean flatWorkflowNodes;
	private PlanningNotificationReportInfo reportInfo;
	private WorkflowActivityPositionResultJoin resultJoin;
	/**
	 * Declared Boolean but filled from a primitive constructor parameter, so it is never null.
	 */
	private Boolean showReportInfo;

	public FlatReportInfo(boolean showReportInfo, boolean flatWorkflowNodes, PlanningNotificationReportInfo reportInfo,
			WorkflowActivityPositionResultJoin resultJoin) {
		this.showReportInfo = showReportInfo;
		this.flatWorkflowNodes = flatWorkflowNodes;
		this.reportInfo = reportInfo;
		this.resultJoin = resultJoin;
	}

	public boolean isFlatWorkflowNodes() { return flatWorkflowNodes; }
	public PlanningNotificationReportInfo getReportInfo() { return reportInfo; }
	public WorkflowActivityPositionResultJoin getResultJoin() { return resultJoin; }
	public Boolean getShowReportInfo() { return showReportInfo; }
}
