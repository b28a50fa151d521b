package at.cdes.api.planning.compositeDto;

import at.cdes.api.compositeDto.PlanningNotificationOrderReferenceInfo;
import java.util.List;
import java.util.Set;

public class PlanningNotificationReportInfo {

	private List<String> allowedProjectActions;
	private Set<Long> matchingBaulosIds;
	private List<PlanningNotificationOrderReferenceInfo> referenceInfos;
	private boolean workflowInitialized;

	public List<String> getAllowedProjectActions() { return allowedProjectActions; }
	public void setAllowedProjectActions(List<String> allowedProjectActions) { this.allowedProjectActions = allowedProjectActions; }
	public <H6T> H6T getBaulosMetaInformations() { return null; } // H6UNKNOWN
	public Set<Long> getMatchingBaulosIds() { return matchingBaulosIds; }
	public void setMatchingBaulosIds(Set<Long> matchingBaulosIds) { this.matchingBaulosIds = matchingBaulosIds; }
	public <H6T> H6T getMetaTagIdToDateMetaInformations() { return null; } // H6UNKNOWN
	public <H6T> H6T getMetaTagIdToTextMetaInformations() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjects() { return null; } // H6UNKNOWN
	public List<PlanningNotificationOrderReferenceInfo> getReferenceInfos() { return referenceInfos; }
	public void setReferenceInfos(List<PlanningNotificationOrderReferenceInfo> referenceInfos) { this.referenceInfos = referenceInfos; }
	public <H6T> H6T getRemovableMetaInformationIds() { return null; } // H6UNKNOWN
	public <H6T> H6T getReportJoin() { return null; } // H6UNKNOWN
	public <H6T> H6T getTags() { return null; } // H6UNKNOWN
	public <H6T> H6T getWorkflowActivityIdToAttachments() { return null; } // H6UNKNOWN
	public <H6T> H6T getWorkflowActivityIdToBaulose() { return null; } // H6UNKNOWN
	public <H6T> H6T getWorkflowActivityPositionResultJoins() { return null; } // H6UNKNOWN
	public boolean getWorkflowInitialized() { return workflowInitialized; }
	public void setWorkflowInitialized(boolean workflowInitialized) { this.workflowInitialized = workflowInitialized; }
	public <H6T> H6T getWorkflowNodeIdToPositions() { return null; } // H6UNKNOWN
	public <H6T> H6T getWorkflowNodeInitiatorPositionIdToHasResults() { return null; } // H6UNKNOWN
	public <H6T> H6T getWorkflowNodeJoins() { return null; } // H6UNKNOWN
	public <H6T> H6T getWorkflowNodePositionIdToBaulose() { return null; } // H6UNKNOWN
	public <H6T> H6T getWorkflowNodePositionIdToOwnerTokens() { return null; } // H6UNKNOWN
}
