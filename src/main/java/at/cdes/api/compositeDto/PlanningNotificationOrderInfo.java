package at.cdes.api.compositeDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanningNotificationOrderInfo {

	private List<String> allowedProjectActions;
	private ArrayList<Object> baulosMetaInformations;
	private Map<Long,Boolean> initiatorPositionIdToHasFreigabeResults;
	private List<PlanningNotificationOrderReferenceInfo> referenceInfos;
	private ArrayList<Object> tags;
	private boolean workflowInitialized;
	private HashMap<Object,Object> workflowNodeIdToPositions;
	private Map<Long,Boolean> workflowNodeInitiatorPositionIdToHasResults;
	private ArrayList<Object> workflowNodeJoins;
	private HashMap<Object,Object> workflowNodePositionIdToBaulose;

	public void setAllowedProjectActions(List<String> allowedProjectActions) { this.allowedProjectActions = allowedProjectActions; }
	public ArrayList<Object> getBaulosMetaInformations() { return baulosMetaInformations; }
	public void setBaulosMetaInformations(ArrayList<Object> baulosMetaInformations) { this.baulosMetaInformations = baulosMetaInformations; }
	public void setInitiatorPositionIdToHasFreigabeResults(Map<Long,Boolean> initiatorPositionIdToHasFreigabeResults) { this.initiatorPositionIdToHasFreigabeResults = initiatorPositionIdToHasFreigabeResults; }
	public <H6T> H6T getOrderJoin() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjectJoins() { return null; } // H6UNKNOWN
	public List<PlanningNotificationOrderReferenceInfo> getReferenceInfos() { return referenceInfos; }
	public void setReferenceInfos(List<PlanningNotificationOrderReferenceInfo> referenceInfos) { this.referenceInfos = referenceInfos; }
	public <H6T> H6T getSiteTypes() { return null; } // H6UNKNOWN
	public ArrayList<Object> getTags() { return tags; }
	public void setTags(ArrayList<Object> tags) { this.tags = tags; }
	public void setWorkflowInitialized(boolean workflowInitialized) { this.workflowInitialized = workflowInitialized; }
	public HashMap<Object,Object> getWorkflowNodeIdToPositions() { return workflowNodeIdToPositions; }
	public void setWorkflowNodeIdToPositions(HashMap<Object,Object> workflowNodeIdToPositions) { this.workflowNodeIdToPositions = workflowNodeIdToPositions; }
	public void setWorkflowNodeInitiatorPositionIdToHasResults(Map<Long,Boolean> workflowNodeInitiatorPositionIdToHasResults) { this.workflowNodeInitiatorPositionIdToHasResults = workflowNodeInitiatorPositionIdToHasResults; }
	public ArrayList<Object> getWorkflowNodeJoins() { return workflowNodeJoins; }
	public void setWorkflowNodeJoins(ArrayList<Object> workflowNodeJoins) { this.workflowNodeJoins = workflowNodeJoins; }
	public HashMap<Object,Object> getWorkflowNodePositionIdToBaulose() { return workflowNodePositionIdToBaulose; }
	public void setWorkflowNodePositionIdToBaulose(HashMap<Object,Object> workflowNodePositionIdToBaulose) { this.workflowNodePositionIdToBaulose = workflowNodePositionIdToBaulose; }
}
