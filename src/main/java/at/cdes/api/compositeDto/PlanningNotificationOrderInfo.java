package at.cdes.api.compositeDto;

import at.cdes.api.dto.SiteType;
import at.cdes.api.joinDto.PlanningNotificationOrderJoin;
import at.cdes.api.joinDto.ProjectJoin;
import java.util.List;
import java.util.Map;

public class PlanningNotificationOrderInfo {

	private List<String> allowedProjectActions;
	private List<Object> baulosMetaInformations;
	private Map<Long,Boolean> initiatorPositionIdToHasFreigabeResults;
	private PlanningNotificationOrderJoin orderJoin;
	private List<ProjectJoin> projectJoins;
	private List<PlanningNotificationOrderReferenceInfo> referenceInfos;
	private List<SiteType> siteTypes;
	private List<Object> tags;
	private boolean workflowInitialized;
	private Map<Object,Object> workflowNodeIdToPositions;
	private Map<Long,Boolean> workflowNodeInitiatorPositionIdToHasResults;
	private List<Object> workflowNodeJoins;
	private Map<Object,Object> workflowNodePositionIdToBaulose;

	public void setAllowedProjectActions(List<String> allowedProjectActions) { this.allowedProjectActions = allowedProjectActions; }
	public List<Object> getBaulosMetaInformations() { return baulosMetaInformations; }
	public void setBaulosMetaInformations(List<Object> baulosMetaInformations) { this.baulosMetaInformations = baulosMetaInformations; }
	public void setInitiatorPositionIdToHasFreigabeResults(Map<Long,Boolean> initiatorPositionIdToHasFreigabeResults) { this.initiatorPositionIdToHasFreigabeResults = initiatorPositionIdToHasFreigabeResults; }
	public PlanningNotificationOrderJoin getOrderJoin() { return orderJoin; }
	public void setOrderJoin(PlanningNotificationOrderJoin orderJoin) { this.orderJoin = orderJoin; }
	public List<ProjectJoin> getProjectJoins() { return projectJoins; }
	public void setProjectJoins(List<ProjectJoin> projectJoins) { this.projectJoins = projectJoins; }
	public List<PlanningNotificationOrderReferenceInfo> getReferenceInfos() { return referenceInfos; }
	public void setReferenceInfos(List<PlanningNotificationOrderReferenceInfo> referenceInfos) { this.referenceInfos = referenceInfos; }
	public List<SiteType> getSiteTypes() { return siteTypes; }
	public List<Object> getTags() { return tags; }
	public void setTags(List<Object> tags) { this.tags = tags; }
	public void setWorkflowInitialized(boolean workflowInitialized) { this.workflowInitialized = workflowInitialized; }
	public Map<Object,Object> getWorkflowNodeIdToPositions() { return workflowNodeIdToPositions; }
	public void setWorkflowNodeIdToPositions(Map<Object,Object> workflowNodeIdToPositions) { this.workflowNodeIdToPositions = workflowNodeIdToPositions; }
	public void setWorkflowNodeInitiatorPositionIdToHasResults(Map<Long,Boolean> workflowNodeInitiatorPositionIdToHasResults) { this.workflowNodeInitiatorPositionIdToHasResults = workflowNodeInitiatorPositionIdToHasResults; }
	public List<Object> getWorkflowNodeJoins() { return workflowNodeJoins; }
	public void setWorkflowNodeJoins(List<Object> workflowNodeJoins) { this.workflowNodeJoins = workflowNodeJoins; }
	public Map<Object,Object> getWorkflowNodePositionIdToBaulose() { return workflowNodePositionIdToBaulose; }
	public void setWorkflowNodePositionIdToBaulose(Map<Object,Object> workflowNodePositionIdToBaulose) { this.workflowNodePositionIdToBaulose = workflowNodePositionIdToBaulose; }
}
