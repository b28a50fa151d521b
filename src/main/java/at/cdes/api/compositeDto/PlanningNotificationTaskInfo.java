package at.cdes.api.compositeDto;

import java.util.List;

public class PlanningNotificationTaskInfo {

	private List<String> allowedProjectActions;
	private List<PlanningNotificationOrderReferenceInfo> referenceInfos;

	public void setAllowedProjectActions(List<String> allowedProjectActions) { this.allowedProjectActions = allowedProjectActions; }
	public <H6T> H6T getPlanningNotificationBaulose() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjects() { return null; } // H6UNKNOWN
	public List<PlanningNotificationOrderReferenceInfo> getReferenceInfos() { return referenceInfos; }
	public void setReferenceInfos(List<PlanningNotificationOrderReferenceInfo> referenceInfos) { this.referenceInfos = referenceInfos; }
	public <H6T> H6T getTaskJoin() { return null; } // H6UNKNOWN
	public <H6T> H6T getWorkflowNodeInitiatorPositionBaulose() { return null; } // H6UNKNOWN
	public <H6T> H6T getWorkflowNodePositionBaulose() { return null; } // H6UNKNOWN
}
