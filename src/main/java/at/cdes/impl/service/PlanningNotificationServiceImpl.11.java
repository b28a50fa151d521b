package at.cdes.impl.service;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.PlanningNotificationAttachment;
import at.cdes.api.dto.Workflow;
import at.cdes.api.dto.WorkflowActivity;
import at.cdes.api.dto.WorkflowActivityHistoryEntry;
import at.cdes.api.dto.WorkflowActivityNotificationSnippet;
import at.cdes.api.dto.WorkflowActivityPositionResult;
import at.cdes.api.dto.WorkflowActivityPositionResultMap;
import at.cdes.api.dto.WorkflowNode;
import at.cdes.api.dto.WorkflowNodePosition;
import at.cdes.api.dto.WorkflowNodePositionMetaInformationMap;
import at.cdes.api.dto.WorkflowNodeTemplate;
import at.cdes.api.dto.WorkflowTemplate;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.joinDto.ProjectParticipationJoin;
import at.cdes.api.joinDto.WorkflowNodePositionMetaJoin;
import at.cdes.api.joinDto.WorkflowTemplateJoin;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PlanningNotificationAttachmentDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.SignatureDAO;
import at.cdes.impl.dao.WorkflowActivityDAO;
import at.cdes.impl.dao.WorkflowActivityHistoryEntryDAO;
import at.cdes.impl.dao.WorkflowActivityNotificationSnippetDAO;
import at.cdes.impl.dao.WorkflowActivityPositionResultDAO;
import at.cdes.impl.dao.WorkflowActivityPositionResultMapDAO;
import at.cdes.impl.dao.WorkflowActivityPositionResultMetaInformationsMapDAO;
import at.cdes.impl.dao.WorkflowDAO;
import at.cdes.impl.dao.WorkflowNodeDAO;
import at.cdes.impl.dao.WorkflowNodePositionDAO;
import at.cdes.impl.dao.WorkflowNodePositionMetaInformationMapDAO;
import at.cdes.impl.dao.WorkflowNodeTemplateDAO;
import at.cdes.impl.dao.WorkflowTemplateDAO;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.clazzes.util.lang.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlanningNotificationServiceImpl implements PlanningNotificationService {

	private OrganisationPersonDAO organisationPersonDAO;
	private PlanningNotificationAttachmentDAO planningNotificationAttachmentDAO;
	private String planningNotificationAttachmentRepository;
	private ProjectDAO projectDAO;
	private ProjectParticipationDAO projectParticipationDAO;
	private SignatureDAO signatureDAO;
	private WorkflowActivityDAO workflowActivityDAO;
	private WorkflowActivityHistoryEntryDAO workflowActivityHistoryEntryDAO;
	private WorkflowActivityNotificationSnippetDAO workflowActivityNotificationSnippetDAO;
	private WorkflowActivityPositionResultDAO workflowActivityPositionResultDAO;
	private WorkflowActivityPositionResultMapDAO workflowActivityPositionResultMapDAO;
	private WorkflowActivityPositionResultMetaInformationsMapDAO workflowActivityPositionResultMetaInformationsMapDAO;
	private WorkflowDAO workflowDAO;
	private WorkflowNodeDAO workflowNodeDAO;
	private WorkflowNodePositionDAO workflowNodePositionDAO;
	private WorkflowNodePositionMetaInformationMapDAO workflowNodePositionMetaInformationMapDAO;
	private WorkflowNodeTemplateDAO workflowNodeTemplateDAO;
	private WorkflowTemplateDAO workflowTemplateDAO;

	private static final Logger log = LoggerFactory.getLogger(PlanningNotificationServiceImpl.class);

	/**
	 * Child rows go first: result maps and meta-information maps, then attachments and snippets,
	 * then results, history and activities, and signatures last. Signature and attachment ids are
	 * collected before their link rows are removed, since they can no longer be found afterward.
	 */
	private void deleteWorkflowActivitys(List<Long> workflowActivityIds) {
		// collect signatures of the position results
		List<Long> signatureIds = new ArrayList<Long>();
		// The size guards keep empty id lists away from batch queries. An empty input deletes
		// nothing.
		if (workflowActivityIds.size() > 0) {
			List<WorkflowActivityPositionResult> positionResults = workflowActivityPositionResultDAO
					.getBatch(workflowActivityIds);
			for (WorkflowActivityPositionResult result : positionResults) {
				// A result without a signature adds null to the list, and that null is passed on
				// to deleteBatch.
				signatureIds.add(result.getSignatureId());
			}
		}

		// collect attachments of the position results
		Set<Long> attachmentIds = new HashSet<Long>();
		if (workflowActivityIds.size() > 0) {
			List<WorkflowActivityPositionResultMap> positionResultMaps = workflowActivityPositionResultMapDAO
					.getByResults(workflowActivityIds);
			for (WorkflowActivityPositionResultMap map : positionResultMaps) {
				attachmentIds.add(map.getAttachmentId());
			}
		}

		for (Long workflowActivityId : workflowActivityIds) {
			workflowActivityPositionResultMapDAO.deleteByResult(workflowActivityId);
			workflowActivityPositionResultMetaInformationsMapDAO.deleteByResult(workflowActivityId);
		}

		// delete attachment files and their records
		if (attachmentIds.size() > 0) {
			List<PlanningNotificationAttachment> attachments = planningNotificationAttachmentDAO
					.getBatch(attachmentIds);
			for (PlanningNotificationAttachment attachment : attachments) {
				String relPath = attachment.getFileName();
				try {
					// If a file cannot be deleted, the error is only logged. The attachment record
					// is still removed, which can leave an orphaned file on disk.
					Path path = FileSystems.getDefault().getPath(planningNotificationAttachmentRepository, relPath);
					Files.delete(path);
				} catch (IOException e) {
					log.error("Error when deleting file: ", e);
				}
			}
			planningNotificationAttachmentDAO.deleteBatch(attachmentIds);
		}

		for (Long workflowActivityId : workflowActivityIds) {
			workflowActivityNotificationSnippetDAO.deleteByWorkflowActivity(workflowActivityId);
		}

		if (workflowActivityIds.size() > 0) {
			workflowActivityPositionResultDAO.deleteBatch(workflowActivityIds);
			workflowActivityHistoryEntryDAO.deleteBatch(workflowActivityIds);
			workflowActivityDAO.deleteBatch(workflowActivityIds);
		}

		if (signatureIds.size() > 0) {
			signatureDAO.deleteBatch(signatureIds);
		}
	}

	private Long createWorkflowInstancesForNewPlanningNotificationOrder() {
		List<WorkflowTemplateJoin> workflowTemplateJoins = workflowTemplateDAO.getWorkflowTemplateJoin();

		// the first template found is used
		WorkflowTemplate template = null;
		Map<Long, List<WorkflowNodeTemplate>> templateIdToNodeTemplates = new HashMap<Long, List<WorkflowNodeTemplate>>();
		for (WorkflowTemplateJoin templateJoin : workflowTemplateJoins) {
			// Only the first template's nodes are used, but node templates are grouped for every
			// template returned. The choice therefore depends on the order the join query returns.
			if (template == null) {
				template = templateJoin.getWorkflowTemplate();
			}
			if (!templateIdToNodeTemplates.containsKey(templateJoin.getWorkflowTemplateId())) {
				templateIdToNodeTemplates.put(templateJoin.getWorkflowTemplateId(),
						new ArrayList<WorkflowNodeTemplate>());
			}
			templateIdToNodeTemplates.get(templateJoin.getWorkflowTemplateId())
					.add(templateJoin.getWorkflowNodeTemplate());
		}

		if (template == null) {
			throw new RuntimeException("Did not find a WorkflowTemplate, cannot continue without template.");
		}

		// The saved workflow gives the nodes their workflowId, so the workflow must be saved
		// before the nodes are built.
		List<WorkflowNodeTemplate> nodeTemplates = templateIdToNodeTemplates.get(template.getId());

		// create workflow and one node per node template
		Workflow workflow = new Workflow();
		workflow.setWorkflowTemplateId(template.getId());
		workflow = workflowDAO.save(workflow);

		List<WorkflowNode> workflowNodes = new ArrayList<WorkflowNode>();
		for (WorkflowNodeTemplate workflowNodeTemplate : nodeTemplates) {
			WorkflowNode workflowNode = new WorkflowNode();
			workflowNode.setWorkflowNodeTemplateId(workflowNodeTemplate.getId());
			workflowNode.setWorkflowId(workflow.getId());
			workflowNodes.add(workflowNode);
		}
		workflowNodeDAO.saveBatch(workflowNodes);

		return workflow.getId();
	}

	public List<Pair<Long, Long>> addWorkflowNodePositions(Long organisationPersonId,
			WorkflowNodePosition newPositionTemplate, List<Long> projectParticipationIds,
			List<Long> metaInformationIds) {

		Long newPositionsWorkflowNodeId = newPositionTemplate.getWorkflowNodeId();

		// find out whether node is start node or not
		WorkflowNode newPositionsWorkflowNode = workflowNodeDAO.get(newPositionsWorkflowNodeId);
		WorkflowNode workflowEndNode = null;
		Map<Long, Long> endNodesMetaInformationIdToParticipationId = new HashMap<Long, Long>();
		WorkflowNodeTemplate newPositionsWorkflowNodeTemplate = workflowNodeTemplateDAO
				.get(newPositionsWorkflowNode.getWorkflowNodeTemplateId());
		boolean isStartNode = newPositionsWorkflowNodeTemplate.getIsStartNode() != null
				&& newPositionsWorkflowNodeTemplate.getIsStartNode();
		boolean isWorkflowInitialized = workflowDAO
				.isWorkflowInitialized(newPositionsWorkflowNode.getWorkflowId());

		if (isStartNode) {

			// get end nodes Baulose
			Long workflowId = newPositionsWorkflowNode.getWorkflowId();
			List<WorkflowNode> workflowNodes = workflowNodeDAO.getByWorkflow(workflowId);

			for (WorkflowNode workflowNode2 : workflowNodes) {

				WorkflowNodeTemplate workflowNodeTemplate2 = workflowNodeTemplateDAO
						.get(workflowNode2.getWorkflowNodeTemplateId());

				// The end node is the node whose template has position 3. If no template has
				// position 3, workflowEndNode stays null and the following lookup throws a
				// NullPointerException.
				if (workflowNodeTemplate2.getPosition() == 3) {

					workflowEndNode = workflowNode2;
					break;
				}

			}

			List<WorkflowNodePositionMetaJoin> oldJoinsOfEndNode = workflowNodePositionDAO
					.getTextMetaInformationJoins(workflowEndNode.getId(), "Baulos");
			for (WorkflowNodePositionMetaJoin oldJoin : oldJoinsOfEndNode) {
				Long projectParticipationId = oldJoin.getWorkflowNodePositionProjectParticipationId();
				Long metaInformationId = oldJoin.getPlanningNotificationTextMetaInformationMetaInformationId();

				// When several end-node positions share a Baulos, the last one read wins. A null
				// key records an end position without a Baulos, which the TYPE1 check treats as
				// matching any Baulos.
				endNodesMetaInformationIdToParticipationId.put(metaInformationId, projectParticipationId);
			}

		}

		// get already existing constellations
		List<Long> projectParticipationIdsToCheck = new ArrayList<Long>();
		List<Long> metaInformationIdsToCheck = new ArrayList<Long>();

		List<WorkflowNodePositionMetaJoin> oldJoinsOfActualNode = workflowNodePositionDAO
				.getTextMetaInformationJoins(newPositionsWorkflowNodeId, "Baulos");
		Map<Long, Set<Long>> oldProjectParticipationIdToMetaInformationIds = new HashMap<Long, Set<Long>>();
		Map<Long, Long> oldMetaInformationIdToParticipationId = new HashMap<Long, Long>();
		for (WorkflowNodePositionMetaJoin oldJoin : oldJoinsOfActualNode) {
			Long projectParticipationId = oldJoin.getWorkflowNodePositionProjectParticipationId();
			Long metaInformationId = oldJoin.getPlanningNotificationTextMetaInformationMetaInformationId();
			if (projectParticipationId != null) {
				projectParticipationIdsToCheck.add(projectParticipationId);
			}
			if (metaInformationId != null) {
				metaInformationIdsToCheck.add(metaInformationId);
			}

			// A null participation id is a valid key, so old positions without a participation are
			// grouped under null.
			if (!oldProjectParticipationIdToMetaInformationIds.containsKey(projectParticipationId)) {
				oldProjectParticipationIdToMetaInformationIds.put(projectParticipationId, new HashSet<Long>());
			}
			oldProjectParticipationIdToMetaInformationIds.get(projectParticipationId).add(metaInformationId);
			oldMetaInformationIdToParticipationId.put(metaInformationId, projectParticipationId);
		}
		// A null projectParticipationIds list throws here, while a null metaInformationIds list is
		// allowed and means positions without a Baulos.
		projectParticipationIdsToCheck.addAll(projectParticipationIds);
		if (metaInformationIds != null) {
			metaInformationIdsToCheck.addAll(metaInformationIds);
		}

		Set<Long> affectedProjectIds = new HashSet<Long>();
		// The permission check covers the projects of the requested pairs and also the projects of
		// the positions already on the node. A caller therefore needs the edit action on every
		// project already touched there.
		affectedProjectIds.addAll(projectDAO.getProjectIdsByProjectParticipations(projectParticipationIdsToCheck));
		affectedProjectIds.addAll(projectDAO.getProjectIdsByMetaInformations(metaInformationIdsToCheck));
		checkForProjectActions(organisationPersonId, affectedProjectIds, Action.EDIT_PLANNING_NOTIFICATION_ORDER);

		List<Pair<Long, Long>> alreadyExistingTuples = new ArrayList<Pair<Long, Long>>();
		Long someWorkflowNodePositionId = null;
		List<WorkflowNodePosition> newPositions = new ArrayList<>();

		for (Long projectParticipationId : projectParticipationIds) {
			// iterate over _meta information_ param
			if (metaInformationIds != null && metaInformationIds.size() != 0) {

				for (Long metaInformationId : metaInformationIds) {

					// Existing data check: There already is a position at the same node with same Baulos for the same
					// project participation. If so, add this to list of duplicate constellations to use later on
					if (!isStartNode && oldMetaInformationIdToParticipationId.containsKey(metaInformationId)) {
						Long currParticipationId = oldMetaInformationIdToParticipationId.get(metaInformationId);

						alreadyExistingTuples.add(new Pair(currParticipationId, metaInformationId));
						continue;
					} else if (oldProjectParticipationIdToMetaInformationIds.containsKey(projectParticipationId)
							&& oldProjectParticipationIdToMetaInformationIds.get(projectParticipationId)
									.contains(metaInformationId)) {

						alreadyExistingTuples.add(new Pair(projectParticipationId, metaInformationId));
						continue;
					}

					// additional data check: if workflow is initialized and positions are created at the start node...
					// are there already ends with same _meta information id_ (or NULL)?
					if (isWorkflowInitialized && isStartNode
							&& !endNodesMetaInformationIdToParticipationId.containsKey(metaInformationId)
							&& !endNodesMetaInformationIdToParticipationId.containsKey(null)) {
						throw new IllegalArgumentException("[TYPE1]: Illegal combination of Baulos assignments "
								+ "(hasNoBaulos / hasBaulos / hasNoBaulos) for workflowNodeId="
								+ newPositionsWorkflowNodeId);
					}

					// create new position
					WorkflowNodePosition workflowNodePosition = createNewWorkflowNodePosition(
							newPositionsWorkflowNodeId, projectParticipationId, newPositionTemplate);
					someWorkflowNodePositionId = workflowNodePosition.getId();

					newPositions.add(workflowNodePosition);

					// create position baulos
					WorkflowNodePositionMetaInformationMap newMap = new WorkflowNodePositionMetaInformationMap();
					newMap.setMetaInformationId(metaInformationId);
					newMap.setWorkflowNodePositionId(workflowNodePosition.getId());
					workflowNodePositionMetaInformationMapDAO.save(newMap);
				}

			}
			// resp. if no BaulosIds are delivered
			else {
				boolean nullExists = false;

				// check for an existing constellation without meta information
				Set<Long> currOldMetaInformationIds = oldProjectParticipationIdToMetaInformationIds
						.get(projectParticipationId);
				if (isStartNode && currOldMetaInformationIds != null) {
					for (Long oldMetaInformationId : currOldMetaInformationIds) {
						// On the start node, an existing position for this participation without a
						// Baulos counts as existing. On other nodes, any position without a
						// Baulos, whatever its participation, blocks a new one.
						nullExists |= oldMetaInformationId == null;
					}
				} else if (!isStartNode && oldMetaInformationIdToParticipationId.containsKey(null)) {
					nullExists = true;
				}

				// add already existing constellation
				if (nullExists) {
					alreadyExistingTuples.add(new Pair(projectParticipationId, null));
					continue;
				} else {
					// create new position
					WorkflowNodePosition workflowNodePosition = createNewWorkflowNodePosition(
							newPositionsWorkflowNodeId, projectParticipationId, newPositionTemplate);
					someWorkflowNodePositionId = workflowNodePosition.getId();
					newPositions.add(workflowNodePosition);
				}
			}

		}

		// positions added to the start node of an initialized workflow get tokens and activities
		if (someWorkflowNodePositionId != null) {
			if (newPositionsWorkflowNodeTemplate.getIsStartNode() != null
					&& newPositionsWorkflowNodeTemplate.getIsStartNode()
					&& workflowNodePositionDAO.isWorkflowForPositionInitialized(someWorkflowNodePositionId, false)) {

				List<WorkflowActivity> workflowActivities = new ArrayList<>();

				// create initial tokens and an activity for each new position
				List<ProjectParticipationJoin> participationJoins = projectParticipationDAO
						.getParticipationJoins(projectParticipationIds, true);
				Map<Long, ProjectParticipationJoin> projectParticipationIdToJoin = getProjectParticipationIdToJoinMap(
						participationJoins);

				for (WorkflowNodePosition newPosition : newPositions) {
					addInitialToken(newPosition.getId());

					ProjectParticipationJoin participationJoin = projectParticipationIdToJoin
							.get(newPosition.getProjectParticipationId());

					WorkflowActivity workflowActivity = createWorkflowActivityForTokenCreation(participationJoin,
							newPositionsWorkflowNode.getWorkflowId(), newPositionsWorkflowNodeTemplate.getName());
					workflowActivityDAO.save(workflowActivity);
					workflowActivities.add(workflowActivity);

					List<OrganisationPerson> organisationPersonsOfPosition = organisationPersonDAO
							.getActiveOrganisationPersonsByPosition(newPosition.getId());

					// The activities list grows with each position, so snippets are built again
					// for every earlier activity as well. The persons of the current position are
					// therefore linked to all activities created so far in this call.
					List<WorkflowActivityNotificationSnippet> notificationSnippets = createWorkflowActivityNotificationSnippets(
							workflowActivities, organisationPersonsOfPosition);
					workflowActivityNotificationSnippetDAO.saveBatch(notificationSnippets);
				}

				// History entries are saved only after every activity has been saved, because each
				// entry needs an activity id.
				List<WorkflowActivityHistoryEntry> historyEntries = new ArrayList<>();

				for (WorkflowActivity workflowActivity : workflowActivities) {
					WorkflowActivityHistoryEntry historyEntry = new WorkflowActivityHistoryEntry();
					historyEntry.setAdministrative(false);
					historyEntry.setWorkflowActivityId(workflowActivity.getId());
					historyEntries.add(historyEntry);
				}

				workflowActivityHistoryEntryDAO.saveBatch(historyEntries);
				setAllWorkflowEntitiesOfWorkflowToInitialized(newPositionsWorkflowNode.getWorkflowId());
			}
		}

		// This check runs after all positions, tokens and activities have been saved, so a failure
		// here throws with those records already written unless a surrounding transaction rolls
		// them back.
		if (!checkBaulosSequence(newPositionsWorkflowNodeId)) {
			throw new IllegalArgumentException("[TYPE2]: Illegal combination of Baulos assignments "
					+ "(hasNoBaulos / hasBaulos / hasNoBaulos) for workflowNodeId=" + newPositionsWorkflowNodeId);
		}

		return alreadyExistingTuples;
	}

	/**
	 * The due date, optional due date and remark are copied from the template position. The node
	 * and participation come from the arguments, and the returned position carries the id it was
	 * saved with.
	 */
	private WorkflowNodePosition createNewWorkflowNodePosition(Long workflowNodeId, Long projectParticipationId,
			WorkflowNodePosition newPositionTemplate) {
		WorkflowNodePosition workflowNodePosition = new WorkflowNodePosition();
		workflowNodePosition.setWorkflowNodeId(workflowNodeId);
		workflowNodePosition.setProjectParticipationId(projectParticipationId);

		//set dates
		workflowNodePosition.setDueDate(newPositionTemplate.getDueDate());
		workflowNodePosition.setOptionalDueDate(newPositionTemplate.getOptionalDueDate());
		workflowNodePosition.setDueDateRemark(newPositionTemplate.getDueDateRemark());

		return workflowNodePositionDAO.save(workflowNodePosition);
	}

	// false when node template positions 1, 2 and 3 form the illegal Baulos sequence
	private boolean checkBaulosSequence(Long workflowNodeId) {
		Map<Long, Pair<Boolean, Boolean>> positionToHasBaulose = workflowNodePositionDAO
				.getWorkflowNodeTemplatePositionToHasBaulose(workflowNodeId);

		// Returns false only when all three node-template positions 1, 2 and 3 are present, and 1
		// reports true in its second flag, 2 reports true in its first flag and 3 reports true in
		// its second flag. A missing position or any one false flag makes the sequence acceptable.
		boolean result = !positionToHasBaulose.containsKey(1L)
				|| !positionToHasBaulose.get(1L).getSecond()
				|| !positionToHasBaulose.containsKey(2L)
				|| !positionToHasBaulose.get(2L).getFirst()
				|| !positionToHasBaulose.containsKey(3L)
				|| !positionToHasBaulose.get(3L).getSecond();

		return result;
	}

}
