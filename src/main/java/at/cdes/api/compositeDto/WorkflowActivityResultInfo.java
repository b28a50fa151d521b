/*
 * Assembles the outcome shown for a workflow activity. It holds the order info, the current task
 * and the still-open tasks, the recorded position result rows and the result options that can be
 * chosen. It also keeps per-activity attachments and text meta information, each keyed by workflow
 * activity id. Every field is set on its own. Getters exist only for the order info, the result
 * rows and the two per-activity maps.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.dto.PlanningNotificationAttachment;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.WorkflowNodePositionResultOption;
import at.cdes.api.joinDto.WorkflowActivityPositionResultJoin;
import java.util.List;
import java.util.Map;

public class WorkflowActivityResultInfo {

	/**
	 * Action names that apply to the whole result rather than to a single task.
	 */
	private List<String> globalActions;
	/**
	 * The still-open tasks, each with its own task info, kept separate from the single task info
	 * below.
	 */
	private List<PlanningNotificationTaskInfo> openTaskInfos;
	private PlanningNotificationOrderInfo orderInfo;
	/**
	 * Result rows recorded for the activity's positions, as opposed to the options that can be
	 * chosen in the next field.
	 */
	private List<WorkflowActivityPositionResultJoin> resultJoins;
	private List<WorkflowNodePositionResultOption> resultOptions;
	private PlanningNotificationTaskInfo taskInfo;
	/**
	 * Attachments grouped by workflow activity id. An activity without attachments may have no
	 * key.
	 */
	private Map<Long,List<PlanningNotificationAttachment>> workflowActivityIdToAttachments;
	/**
	 * Text meta entries grouped by workflow activity id, the same keying as the attachment map
	 * above.
	 */
	private Map<Long,List<PlanningNotificationTextMetaInformation>> workflowActivityIdToBaulose;

	public void setGlobalActions(List<String> globalActions) { this.globalActions = globalActions; }
	public void setOpenTaskInfos(List<PlanningNotificationTaskInfo> openTaskInfos) { this.openTaskInfos = openTaskInfos; }
	public PlanningNotificationOrderInfo getOrderInfo() { return orderInfo; }
	public void setOrderInfo(PlanningNotificationOrderInfo orderInfo) { this.orderInfo = orderInfo; }
	public List<WorkflowActivityPositionResultJoin> getResultJoins() { return resultJoins; }
	public void setResultJoins(List<WorkflowActivityPositionResultJoin> resultJoins) { this.resultJoins = resultJoins; }
	public void setResultOptions(List<WorkflowNodePositionResultOption> resultOptions) { this.resultOptions = resultOptions; }
	public void setTaskInfo(PlanningNotificationTaskInfo taskInfo) { this.taskInfo = taskInfo; }
	public Map<Long,List<PlanningNotificationAttachment>> getWorkflowActivityIdToAttachments() { return workflowActivityIdToAttachments; }
	public void setWorkflowActivityIdToAttachments(Map<Long,List<PlanningNotificationAttachment>> workflowActivityIdToAttachments) { this.workflowActivityIdToAttachments = workflowActivityIdToAttachments; }
	public Map<Long,List<PlanningNotificationTextMetaInformation>> getWorkflowActivityIdToBaulose() { return workflowActivityIdToBaulose; }
	public void setWorkflowActivityIdToBaulose(Map<Long,List<PlanningNotificationTextMetaInformation>> workflowActivityIdToBaulose) { this.workflowActivityIdToBaulose = workflowActivityIdToBaulose; }
}
