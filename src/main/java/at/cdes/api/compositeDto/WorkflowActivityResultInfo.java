package at.cdes.api.compositeDto;

import java.util.List;

public class WorkflowActivityResultInfo {

	private List<String> globalActions;
	private List<PlanningNotificationTaskInfo> openTaskInfos;
	private PlanningNotificationOrderInfo orderInfo;
	private PlanningNotificationTaskInfo taskInfo;

	public void setGlobalActions(List<String> globalActions) { this.globalActions = globalActions; }
	public void setOpenTaskInfos(List<PlanningNotificationTaskInfo> openTaskInfos) { this.openTaskInfos = openTaskInfos; }
	public PlanningNotificationOrderInfo getOrderInfo() { return orderInfo; }
	public void setOrderInfo(PlanningNotificationOrderInfo orderInfo) { this.orderInfo = orderInfo; }
	public <H6T> H6T getResultJoins() { return null; } // H6UNKNOWN
	public void setTaskInfo(PlanningNotificationTaskInfo taskInfo) { this.taskInfo = taskInfo; }
	public <H6T> H6T getWorkflowActivityIdToAttachments() { return null; } // H6UNKNOWN
	public <H6T> H6T getWorkflowActivityIdToBaulose() { return null; } // H6UNKNOWN
}
