/*
 * Collects everything known about one planning notification report. It holds the report join and
 * the date and text meta information grouped by meta tag id, along with projects, order
 * references, Baulos meta information, tags and allowed project actions. It also holds the
 * workflow state: node joins, positions per node, owner tokens and Baulose per position, initiator
 * result flags, activity result joins, and Baulose and attachments per activity. The full
 * constructor sets every field at once, while the no-argument constructor leaves them for the
 * setters. FlatReportInfo holds one of these next to a single result join.
 */
package at.cdes.api.planning.compositeDto;

import at.cdes.api.compositeDto.PlanningNotificationOrderReferenceInfo;
import at.cdes.api.dto.PlanningNotificationAttachment;
import at.cdes.api.dto.PlanningNotificationDateMetaInformation;
import at.cdes.api.dto.PlanningNotificationOrderTag;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.WorkflowToken;
import at.cdes.api.joinDto.PlanningNotificationReportJoin;
import at.cdes.api.joinDto.WorkflowActivityPositionResultJoin;
import at.cdes.api.joinDto.WorkflowNodeJoin;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlanningNotificationReportInfo {

	/**
	 * Action names kept as a List, unlike the Set used for actions in OrganisationInfo, so
	 * duplicates stay and contains is a linear scan.
	 */
	private List<String> allowedProjectActions;
	private List<PlanningNotificationTextMetaInformation> baulosMetaInformations;
	/**
	 * A Set of Baulos ids, so duplicates collapse and contains checks do not scan.
	 */
	private Set<Long> matchingBaulosIds;
	/**
	 * Keyed by meta tag id, with each value listing the date meta information for that tag; the
	 * text map below also uses meta tag ids, so one id can have entries in both.
	 */
	private Map<Long, List<PlanningNotificationDateMetaInformation>> metaTagIdToDateMetaInformations;
	private Map<Long, List<PlanningNotificationTextMetaInformation>> metaTagIdToTextMetaInformations;
	private List<Project> projects;
	private List<PlanningNotificationOrderReferenceInfo> referenceInfos;
	/**
	 * Meta information held as plain ids rather than objects; being a List, an id may appear more
	 * than once.
	 */
	private List<Long> removableMetaInformationIds;
	private PlanningNotificationReportJoin reportJoin;
	private List<PlanningNotificationOrderTag> tags;
	private Map<Long, List<PlanningNotificationAttachment>> workflowActivityIdToAttachments;
	private Map<Long, List<PlanningNotificationTextMetaInformation>> workflowActivityIdToBaulose;
	private List<WorkflowActivityPositionResultJoin> workflowActivityPositionResultJoins;
	/**
	 * Primitive, so a report built with the no-argument constructor reads as false until set.
	 */
	private boolean workflowInitialized;
	/**
	 * Keyed by workflow node id, with each value a list of WorkflowNodeJoin entries for that
	 * node's positions, while workflowNodeJoins holds the node joins themselves.
	 */
	private Map<Long, List<WorkflowNodeJoin>> workflowNodeIdToPositions;
	/**
	 * Keyed by initiator position id; an absent key yields null from get, which differs from an
	 * explicit false.
	 */
	private Map<Long, Boolean> workflowNodeInitiatorPositionIdToHasResults;
	private List<WorkflowNodeJoin> workflowNodeJoins;
	/**
	 * Keyed by workflow node position id, alongside workflowActivityIdToBaulose, which is keyed by
	 * activity id; both lists hold the same Baulos text meta information type.
	 */
	private Map<Long, List<PlanningNotificationTextMetaInformation>> workflowNodePositionIdToBaulose;
	/**
	 * Owner tokens per workflow node position id; this map has a getter but no setter.
	 */
	private Map<Long, List<WorkflowToken>> workflowNodePositionIdToOwnerTokens;

	/**
	 * Leaves every reference field null and workflowInitialized false. Because
	 * workflowNodePositionIdToOwnerTokens and workflowNodeInitiatorPositionIdToHasResults have no
	 * setters, they stay null on an object built this way.
	 */
	public PlanningNotificationReportInfo() {
	}

	/**
	 * The parameter order differs from the field order, running from the report join through meta
	 * information, projects, references, Baulos data, tags and actions, and then the workflow
	 * data. Three parameters share the type Map<Long,
	 * List<PlanningNotificationTextMetaInformation>>, so swapping two of them still compiles.
	 */
	public PlanningNotificationReportInfo(PlanningNotificationReportJoin reportJoin,
			Map<Long, List<PlanningNotificationDateMetaInformation>> metaTagIdToDateMetaInformations,
			Map<Long, List<PlanningNotificationTextMetaInformation>> metaTagIdToTextMetaInformations,
			List<Long> removableMetaInformationIds,
			List<Project> projects,
			List<PlanningNotificationOrderReferenceInfo> referenceInfos,
			List<PlanningNotificationTextMetaInformation> baulosMetaInformations,
			List<PlanningNotificationOrderTag> tags,
			List<String> allowedProjectActions,
			boolean workflowInitialized,
			List<WorkflowNodeJoin> workflowNodeJoins,
			Map<Long, List<WorkflowNodeJoin>> workflowNodeIdToPositions,
			Map<Long, List<WorkflowToken>> workflowNodePositionIdToOwnerTokens,
			Map<Long, List<PlanningNotificationTextMetaInformation>> workflowNodePositionIdToBaulose,
			Map<Long, Boolean> workflowNodeInitiatorPositionIdToHasResults,
			List<WorkflowActivityPositionResultJoin> workflowActivityPositionResultJoins,
			Map<Long, List<PlanningNotificationTextMetaInformation>> workflowActivityIdToBaulose,
			Map<Long, List<PlanningNotificationAttachment>> workflowActivityIdToAttachments,
			Set<Long> matchingBaulosIds) {
		// Each argument is stored as the given reference, with no copy or null check, so later
		// changes to a passed collection show through this object.
		this.reportJoin = reportJoin;
		this.metaTagIdToDateMetaInformations = metaTagIdToDateMetaInformations;
		this.metaTagIdToTextMetaInformations = metaTagIdToTextMetaInformations;
		this.removableMetaInformationIds = removableMetaInformationIds;
		this.projects = projects;
		this.referenceInfos = referenceInfos;
		this.baulosMetaInformations = baulosMetaInformations;
		this.tags = tags;
		this.allowedProjectActions = allowedProjectActions;
		// The only primitive parameter; every other argument may be null.
		this.workflowInitialized = workflowInitialized;
		this.workflowNodeJoins = workflowNodeJoins;
		this.workflowNodeIdToPositions = workflowNodeIdToPositions;
		this.workflowNodePositionIdToOwnerTokens = workflowNodePositionIdToOwnerTokens;
		this.workflowNodePositionIdToBaulose = workflowNodePositionIdToBaulose;
		this.workflowNodeInitiatorPositionIdToHasResults = workflowNodeInitiatorPositionIdToHasResults;
		this.workflowActivityPositionResultJoins = workflowActivityPositionResultJoins;
		this.workflowActivityIdToBaulose = workflowActivityIdToBaulose;
		this.workflowActivityIdToAttachments = workflowActivityIdToAttachments;
		this.matchingBaulosIds = matchingBaulosIds;
	}

	public List<String> getAllowedProjectActions() { return allowedProjectActions; }
	public void setAllowedProjectActions(List<String> allowedProjectActions) { this.allowedProjectActions = allowedProjectActions; }
	public List<PlanningNotificationTextMetaInformation> getBaulosMetaInformations() { return baulosMetaInformations; }
	public void setBaulosMetaInformations(List<PlanningNotificationTextMetaInformation> baulosMetaInformations) { this.baulosMetaInformations = baulosMetaInformations; }
	public Set<Long> getMatchingBaulosIds() { return matchingBaulosIds; }
	public void setMatchingBaulosIds(Set<Long> matchingBaulosIds) { this.matchingBaulosIds = matchingBaulosIds; }
	public Map<Long, List<PlanningNotificationDateMetaInformation>> getMetaTagIdToDateMetaInformations() { return metaTagIdToDateMetaInformations; }
	public void setMetaTagIdToDateMetaInformations(Map<Long, List<PlanningNotificationDateMetaInformation>> metaTagIdToDateMetaInformations) { this.metaTagIdToDateMetaInformations = metaTagIdToDateMetaInformations; }
	public Map<Long, List<PlanningNotificationTextMetaInformation>> getMetaTagIdToTextMetaInformations() { return metaTagIdToTextMetaInformations; }
	public void setMetaTagIdToTextMetaInformations(Map<Long, List<PlanningNotificationTextMetaInformation>> metaTagIdToTextMetaInformations) { this.metaTagIdToTextMetaInformations = metaTagIdToTextMetaInformations; }
	public List<Project> getProjects() { return projects; }
	public void setProjects(List<Project> projects) { this.projects = projects; }
	public List<PlanningNotificationOrderReferenceInfo> getReferenceInfos() { return referenceInfos; }
	public void setReferenceInfos(List<PlanningNotificationOrderReferenceInfo> referenceInfos) { this.referenceInfos = referenceInfos; }
	public List<Long> getRemovableMetaInformationIds() { return removableMetaInformationIds; }
	public void setRemovableMetaInformationIds(List<Long> removableMetaInformationIds) { this.removableMetaInformationIds = removableMetaInformationIds; }
	public PlanningNotificationReportJoin getReportJoin() { return reportJoin; }
	public void setReportJoin(PlanningNotificationReportJoin reportJoin) { this.reportJoin = reportJoin; }
	public List<PlanningNotificationOrderTag> getTags() { return tags; }
	public void setTags(List<PlanningNotificationOrderTag> tags) { this.tags = tags; }
	public Map<Long, List<PlanningNotificationAttachment>> getWorkflowActivityIdToAttachments() { return workflowActivityIdToAttachments; }
	public void setWorkflowActivityIdToAttachments(Map<Long, List<PlanningNotificationAttachment>> workflowActivityIdToAttachments) { this.workflowActivityIdToAttachments = workflowActivityIdToAttachments; }
	public Map<Long, List<PlanningNotificationTextMetaInformation>> getWorkflowActivityIdToBaulose() { return workflowActivityIdToBaulose; }
	public void setWorkflowActivityIdToBaulose(Map<Long, List<PlanningNotificationTextMetaInformation>> workflowActivityIdToBaulose) { this.workflowActivityIdToBaulose = workflowActivityIdToBaulose; }
	public List<WorkflowActivityPositionResultJoin> getWorkflowActivityPositionResultJoins() { return workflowActivityPositionResultJoins; }
	public void setWorkflowActivityPositionResultJoins(List<WorkflowActivityPositionResultJoin> workflowActivityPositionResultJoins) { this.workflowActivityPositionResultJoins = workflowActivityPositionResultJoins; }
	/**
	 * Named get rather than is, and returns the primitive, so the result is never null.
	 */
	public boolean getWorkflowInitialized() { return workflowInitialized; }
	public void setWorkflowInitialized(boolean workflowInitialized) { this.workflowInitialized = workflowInitialized; }
	public Map<Long, List<WorkflowNodeJoin>> getWorkflowNodeIdToPositions() { return workflowNodeIdToPositions; }
	public void setWorkflowNodeIdToPositions(Map<Long, List<WorkflowNodeJoin>> workflowNodeIdToPositions) { this.workflowNodeIdToPositions = workflowNodeIdToPositions; }
	/**
	 * Read-only here: the value can only come from the full constructor.
	 */
	public Map<Long, Boolean> getWorkflowNodeInitiatorPositionIdToHasResults() { return workflowNodeInitiatorPositionIdToHasResults; }
	public List<WorkflowNodeJoin> getWorkflowNodeJoins() { return workflowNodeJoins; }
	public void setWorkflowNodeJoins(List<WorkflowNodeJoin> workflowNodeJoins) { this.workflowNodeJoins = workflowNodeJoins; }
	public Map<Long, List<PlanningNotificationTextMetaInformation>> getWorkflowNodePositionIdToBaulose() { return workflowNodePositionIdToBaulose; }
	public void setWorkflowNodePositionIdToBaulose(Map<Long, List<PlanningNotificationTextMetaInformation>> workflowNodePositionIdToBaulose) { this.workflowNodePositionIdToBaulose = workflowNodePositionIdToBaulose; }
	/**
	 * Like the initiator result map, this one is filled only by the full constructor and is
	 * otherwise null.
	 */
	public Map<Long, List<WorkflowToken>> getWorkflowNodePositionIdToOwnerTokens() { return workflowNodePositionIdToOwnerTokens; }
}
