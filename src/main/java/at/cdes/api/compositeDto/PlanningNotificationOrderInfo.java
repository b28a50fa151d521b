/*
 * Collects everything needed to view one planning notification order: the order join, its project
 * joins, reference infos, site types and tags, the allowed project and global actions, and the
 * state of its workflow. The workflow data is a list of node joins plus maps keyed by node id or
 * node position id. These maps give positions, Baulos entries, initiator and owner tokens, and
 * whether results exist. Nothing here checks that the map keys match the node joins, so the
 * filling code must keep them consistent.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.dto.PlanningNotificationOrderTag;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.SiteType;
import at.cdes.api.dto.WorkflowToken;
import at.cdes.api.joinDto.PlanningNotificationOrderJoin;
import at.cdes.api.joinDto.ProjectJoin;
import at.cdes.api.joinDto.WorkflowNodeJoin;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlanningNotificationOrderInfo {

	/**
	 * Project actions are a List while global actions are a Set, so only the project actions can
	 * hold duplicates.
	 */
	private List<String> allowedProjectActions;
	private List<PlanningNotificationTextMetaInformation> baulosMetaInformations;
	private Set<String> globalActions;
	/**
	 * Boolean-valued map keyed by Long; a missing key gives null from get rather than false, and
	 * the same holds for workflowNodeInitiatorPositionIdToHasResults.
	 */
	private Map<Long,Boolean> initiatorPositionIdToHasFreigabeResults;
	private PlanningNotificationOrderJoin orderJoin;
	private List<ProjectJoin> projectJoins;
	private List<PlanningNotificationOrderReferenceInfo> referenceInfos;
	private List<SiteType> siteTypes;
	private List<PlanningNotificationOrderTag> tags;
	/**
	 * Primitive flag, so it holds false until it is set, even when the workflow node fields are
	 * already filled.
	 */
	private boolean workflowInitialized;
	/**
	 * Maps a node id to a list of WorkflowNodeJoin, so positions reuse the node join type rather
	 * than a separate one.
	 */
	private Map<Long,List<WorkflowNodeJoin>> workflowNodeIdToPositions;
	private Map<Long,Boolean> workflowNodeInitiatorPositionIdToHasResults;
	private List<WorkflowNodeJoin> workflowNodeJoins;
	/**
	 * Lists the Baulos text meta information per position key, next to the order-wide list in
	 * baulosMetaInformations.
	 */
	private Map<Long,List<PlanningNotificationTextMetaInformation>> workflowNodePositionIdToBaulose;
	/**
	 * Initiator tokens and owner tokens are held in two maps with the same kind of Long key, so a
	 * position can have tokens in one map, in both, or in neither.
	 */
	private Map<Long,List<WorkflowToken>> workflowNodePositionIdToInitiatorTokens;
	private Map<Long,List<WorkflowToken>> workflowNodePositionIdToOwnerTokens;

	public void setAllowedProjectActions(List<String> allowedProjectActions) { this.allowedProjectActions = allowedProjectActions; }
	public List<PlanningNotificationTextMetaInformation> getBaulosMetaInformations() { return baulosMetaInformations; }
	public void setBaulosMetaInformations(List<PlanningNotificationTextMetaInformation> baulosMetaInformations) { this.baulosMetaInformations = baulosMetaInformations; }
	public void setGlobalActions(Set<String> globalActions) { this.globalActions = globalActions; }
	public void setInitiatorPositionIdToHasFreigabeResults(Map<Long,Boolean> initiatorPositionIdToHasFreigabeResults) { this.initiatorPositionIdToHasFreigabeResults = initiatorPositionIdToHasFreigabeResults; }
	public PlanningNotificationOrderJoin getOrderJoin() { return orderJoin; }
	public void setOrderJoin(PlanningNotificationOrderJoin orderJoin) { this.orderJoin = orderJoin; }
	public List<ProjectJoin> getProjectJoins() { return projectJoins; }
	public void setProjectJoins(List<ProjectJoin> projectJoins) { this.projectJoins = projectJoins; }
	public List<PlanningNotificationOrderReferenceInfo> getReferenceInfos() { return referenceInfos; }
	public void setReferenceInfos(List<PlanningNotificationOrderReferenceInfo> referenceInfos) { this.referenceInfos = referenceInfos; }
	public List<SiteType> getSiteTypes() { return siteTypes; }
	public void setSiteTypes(List<SiteType> siteTypes) { this.siteTypes = siteTypes; }
	public List<PlanningNotificationOrderTag> getTags() { return tags; }
	public void setTags(List<PlanningNotificationOrderTag> tags) { this.tags = tags; }
	public void setWorkflowInitialized(boolean workflowInitialized) { this.workflowInitialized = workflowInitialized; }
	public Map<Long,List<WorkflowNodeJoin>> getWorkflowNodeIdToPositions() { return workflowNodeIdToPositions; }
	public void setWorkflowNodeIdToPositions(Map<Long,List<WorkflowNodeJoin>> workflowNodeIdToPositions) { this.workflowNodeIdToPositions = workflowNodeIdToPositions; }
	public void setWorkflowNodeInitiatorPositionIdToHasResults(Map<Long,Boolean> workflowNodeInitiatorPositionIdToHasResults) { this.workflowNodeInitiatorPositionIdToHasResults = workflowNodeInitiatorPositionIdToHasResults; }
	public List<WorkflowNodeJoin> getWorkflowNodeJoins() { return workflowNodeJoins; }
	public void setWorkflowNodeJoins(List<WorkflowNodeJoin> workflowNodeJoins) { this.workflowNodeJoins = workflowNodeJoins; }
	public Map<Long,List<PlanningNotificationTextMetaInformation>> getWorkflowNodePositionIdToBaulose() { return workflowNodePositionIdToBaulose; }
	public void setWorkflowNodePositionIdToBaulose(Map<Long,List<PlanningNotificationTextMetaInformation>> workflowNodePositionIdToBaulose) { this.workflowNodePositionIdToBaulose = workflowNodePositionIdToBaulose; }
	public void setWorkflowNodePositionIdToInitiatorTokens(Map<Long,List<WorkflowToken>> workflowNodePositionIdToInitiatorTokens) { this.workflowNodePositionIdToInitiatorTokens = workflowNodePositionIdToInitiatorTokens; }
	public void setWorkflowNodePositionIdToOwnerTokens(Map<Long,List<WorkflowToken>> workflowNodePositionIdToOwnerTokens) { this.workflowNodePositionIdToOwnerTokens = workflowNodePositionIdToOwnerTokens; }
}
