package at.cdes.api.planning.compositeDto;

import at.cdes.api.compositeDto.PlanningNotificationOrderReferenceInfo;
import at.cdes.api.dto.PlanningNotificationAttachment;
import at.cdes.api.dto.PlanningNotificationDateMetaInformation;
import at.cdes.api.dto.PlanningNotificationOrderTag;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.Project;
import at.cdes.api.joinDto.PlanningNotificationReportJoin;
import at.cdes.api.joinDto.WorkflowActivityPositionResultJoin;
import at.cdes.api.joinDto.WorkflowNodeJoin;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlanningNotificationReportInfo {

	private List<String> allowedProjectActions;
	private Set<Long> matchingBaulosIds;
	private Map<Long, List<PlanningNotificationDateMetaInformation>> metaTagIdToDateMetaInformations;
	private Map<Long, List<PlanningNotificationTextMetaInformation>> metaTagIdToTextMetaInformations;
	private List<Project> projects;
	private List<PlanningNotificationOrderReferenceInfo> referenceInfos;
	private List<Long> removableMetaInformationIds;
	private PlanningNotificationReportJoin reportJoin;
	private List<PlanningNotificationOrderTag> tags;
	private Map<Long, List<PlanningNotificationAttachment>> workflowActivityIdToAttachments;
	private Map<Long, List<PlanningNotificationTextMetaInformation>> workflowActivityIdToBaulose;
	private List<WorkflowActivityPositionResultJoin> workflowActivityPositionResultJoins;
	private boolean workflowInitialized;
	private Map<Long, List<WorkflowNodeJoin>> workflowNodeIdToPositions;
	private List<WorkflowNodeJoin> workflowNodeJoins;

	public List<String> getAllowedProjectActions() { return allowedProjectActions; }
	public void setAllowedProjectActions(List<String> allowedProjectActions) { this.allowedProjectActions = allowedProjectActions; }
	public <H6T> H6T getBaulosMetaInformations() { return null; } // H6UNKNOWN
	public Set<Long> getMatchingBaulosIds() { return matchingBaulosIds; }
	public void setMatchingBaulosIds(Set<Long> matchingBaulosIds) { this.matchingBaulosIds = matchingBaulosIds; }
	public Map<Long, List<PlanningNotificationDateMetaInformation>> getMetaTagIdToDateMetaInformations() { return metaTagIdToDateMetaInformations; }
	public void setMetaTagIdToDateMetaInformations(Map<Long, List<PlanningNotificationDateMetaInformation>> metaTagIdToDateMetaInformations) { this.metaTagIdToDateMetaInformations = metaTagIdToDateMetaInformations; }
	public Map<Long, List<PlanningNotificationTextMetaInformation>> getMetaTagIdToTextMetaInformations() { return metaTagIdToTextMetaInformations; }
	public List<Project> getProjects() { return projects; }
	public List<PlanningNotificationOrderReferenceInfo> getReferenceInfos() { return referenceInfos; }
	public void setReferenceInfos(List<PlanningNotificationOrderReferenceInfo> referenceInfos) { this.referenceInfos = referenceInfos; }
	public List<Long> getRemovableMetaInformationIds() { return removableMetaInformationIds; }
	public void setRemovableMetaInformationIds(List<Long> removableMetaInformationIds) { this.removableMetaInformationIds = removableMetaInformationIds; }
	public PlanningNotificationReportJoin getReportJoin() { return reportJoin; }
	public void setReportJoin(PlanningNotificationReportJoin reportJoin) { this.reportJoin = reportJoin; }
	public List<PlanningNotificationOrderTag> getTags() { return tags; }
	public Map<Long, List<PlanningNotificationAttachment>> getWorkflowActivityIdToAttachments() { return workflowActivityIdToAttachments; }
	public Map<Long, List<PlanningNotificationTextMetaInformation>> getWorkflowActivityIdToBaulose() { return workflowActivityIdToBaulose; }
	public List<WorkflowActivityPositionResultJoin> getWorkflowActivityPositionResultJoins() { return workflowActivityPositionResultJoins; }
	public void setWorkflowActivityPositionResultJoins(List<WorkflowActivityPositionResultJoin> workflowActivityPositionResultJoins) { this.workflowActivityPositionResultJoins = workflowActivityPositionResultJoins; }
	public boolean getWorkflowInitialized() { return workflowInitialized; }
	public void setWorkflowInitialized(boolean workflowInitialized) { this.workflowInitialized = workflowInitialized; }
	public Map<Long, List<WorkflowNodeJoin>> getWorkflowNodeIdToPositions() { return workflowNodeIdToPositions; }
	public void setWorkflowNodeIdToPositions(Map<Long, List<WorkflowNodeJoin>> workflowNodeIdToPositions) { this.workflowNodeIdToPositions = workflowNodeIdToPositions; }
	public <H6T> H6T getWorkflowNodeInitiatorPositionIdToHasResults() { return null; } // H6UNKNOWN
	public List<WorkflowNodeJoin> getWorkflowNodeJoins() { return workflowNodeJoins; }
	public void setWorkflowNodeJoins(List<WorkflowNodeJoin> workflowNodeJoins) { this.workflowNodeJoins = workflowNodeJoins; }
	public <H6T> H6T getWorkflowNodePositionIdToBaulose() { return null; } // H6UNKNOWN
	public <H6T> H6T getWorkflowNodePositionIdToOwnerTokens() { return null; } // H6UNKNOWN
}
