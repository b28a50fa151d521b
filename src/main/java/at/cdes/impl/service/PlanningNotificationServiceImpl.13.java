package at.cdes.impl.service;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Workflow;
import at.cdes.api.dto.WorkflowActivity;
import at.cdes.api.dto.WorkflowActivityHistoryEntry;
import at.cdes.api.dto.WorkflowActivityNotificationSnippet;
import at.cdes.api.dto.WorkflowEntity;
import at.cdes.api.dto.WorkflowEntityStatus;
import at.cdes.api.dto.WorkflowNode;
import at.cdes.api.dto.WorkflowNodePosition;
import at.cdes.api.dto.WorkflowNodeTemplate;
import at.cdes.api.dto.WorkflowToken;
import at.cdes.api.dto.WorkflowTokenReview;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.joinDto.ProjectParticipationJoin;
import at.cdes.api.joinDto.WorkflowActivityPositionResultJoin;
import at.cdes.api.joinDto.WorkflowNodeJoin;
import at.cdes.api.joinDto.WorkflowNodePositionJoin;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.WorkflowActivityDAO;
import at.cdes.impl.dao.WorkflowActivityHistoryEntryDAO;
import at.cdes.impl.dao.WorkflowActivityNotificationSnippetDAO;
import at.cdes.impl.dao.WorkflowActivityPositionResultDAO;
import at.cdes.impl.dao.WorkflowDAO;
import at.cdes.impl.dao.WorkflowEntityDAO;
import at.cdes.impl.dao.WorkflowEntityStatusDAO;
import at.cdes.impl.dao.WorkflowNodeDAO;
import at.cdes.impl.dao.WorkflowNodePositionDAO;
import at.cdes.impl.dao.WorkflowNodePositionMetaInformationMapDAO;
import at.cdes.impl.dao.WorkflowNodeTemplateDAO;
import at.cdes.impl.dao.WorkflowTokenDAO;
import at.cdes.impl.dao.WorkflowTokenReviewDAO;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.util.PersonHelper;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

public class PlanningNotificationServiceImpl implements PlanningNotificationService {

    private ActionDAO actionDAO;

    private OrganisationPersonDAO organisationPersonDAO;

    private ProjectParticipationDAO projectParticipationDAO;

    private WorkflowActivityDAO workflowActivityDAO;

    private WorkflowActivityHistoryEntryDAO workflowActivityHistoryEntryDAO;

    private WorkflowActivityNotificationSnippetDAO workflowActivityNotificationSnippetDAO;

    private WorkflowActivityPositionResultDAO workflowActivityPositionResultDAO;

    private WorkflowDAO workflowDAO;

    private WorkflowEntityDAO workflowEntityDAO;

    private WorkflowEntityStatusDAO workflowEntityStatusDAO;

    private WorkflowNodeDAO workflowNodeDAO;

    private WorkflowNodePositionDAO workflowNodePositionDAO;

    private WorkflowNodePositionMetaInformationMapDAO workflowNodePositionMetaInformationMapDAO;

    private WorkflowNodeTemplateDAO workflowNodeTemplateDAO;

    private WorkflowTokenDAO workflowTokenDAO;

    private WorkflowTokenReviewDAO workflowTokenReviewDAO;

    @Override
    public boolean reinitWorkflowNodePosition(Long organisationPersonId, Long workflowNodePositionId) {
        // check that current organisationPerson has the needed role
        checkForWorkflowNodePositionEditRoles(organisationPersonId, workflowNodePositionId);

        // get state of workflowNode
        Set<Action> superAdminActions = actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);
        boolean hasSuperAdminRight = superAdminActions.contains(Action.SUPER_ADMIN_RIGHT);
        List<WorkflowNodePositionJoin> workflowNodePositionJoins = workflowNodePositionDAO.getWorkflowNodePositionJoinById(workflowNodePositionId, "Baulos");
        List<at.cdes.api.dto.WorkflowToken> initiatorTokens = workflowTokenDAO.getByInitiatorPosition(workflowNodePositionId);
        List<at.cdes.api.dto.WorkflowToken> ownerTokens = workflowTokenDAO.getByOwnerPosition(workflowNodePositionId);
        Integer position = workflowNodePositionJoins.size() > 0 ? workflowNodePositionJoins.get(0).getWorkflowNodeTemplatePosition() : null;
        boolean hasFreigabeResult = false;
        for (at.cdes.api.joinDto.WorkflowNodePositionJoin workflowNodePositionJoin : workflowNodePositionJoins) {
            String result = workflowNodePositionJoin.getWorkflowActivityPositionResultResult();
            // The flag is set if any joined row carries the result "Freigabe".
            hasFreigabeResult |= "Freigabe".equals(result);
        }
        if (hasSuperAdminRight == false) {
            // Without the super admin right, reinitialisation is allowed only when all three hold:
            // the template is at position 1, no token was initiated by this position, and at least
            // one joined result equals "Freigabe".
            if (!(position == 1 && initiatorTokens.size() == 0 && hasFreigabeResult)) {
                return false;
            }
        } else {
            // A super admin may reinitialise a position at any template position. The only
            // condition is that no token names it as initiator or owner.
            if (initiatorTokens.size() > 0 || ownerTokens.size() > 0) {
                return false;
            }
        }

        // The token is added before the activity and snippets are written, so the notifications
        // describe a state that is already saved.
        addInitialToken(workflowNodePositionId);

        WorkflowNodePositionJoin firstPositionJoin = workflowNodePositionJoins.get(0);
        WorkflowNode node = firstPositionJoin.getWorkflowNode();
        String templateName = firstPositionJoin.getWorkflowNodeTemplateName();

        // Create a WorkflowActivity for the reinitialisation.
        at.cdes.api.dto.WorkflowActivity workflowActivity
                = createAndSaveWorkflowInitializationActivity(node, templateName, "Prüfung wurde reinitiiert");

        // create WorkflowActivityNotificationSnippets for each active organisationPerson of the position
        Long workflowId = firstPositionJoin.getWorkflowNodeWorkflowId();
        // Only active persons at this one position are notified.
        List<OrganisationPerson> organisationPersonsOfPosition = organisationPersonDAO.getActiveOrganisationPersonsByPosition(workflowNodePositionId);
        // save the batch insert
        List<WorkflowActivityNotificationSnippet> snippets
                = createWorkflowActivityNotificationSnippets(workflowActivity, organisationPersonsOfPosition);
        workflowActivityNotificationSnippetDAO.saveBatch(snippets);
        // All entities of the workflow are set to initialized again after the reinitialisation.
        setAllWorkflowEntitiesOfWorkflowToInitialized(workflowId);
        return true;
    }

    @Override
    public int deleteWorkflowNodePosition(Long organisationPersonId, Long workflowNodePositionId) {
        // check that current organisationPerson has the needed role
        checkForWorkflowNodePositionEditRoles(organisationPersonId, workflowNodePositionId);

        // check if node was initiator for any workflow
        if (workflowActivityPositionResultDAO.getByTokenInitiator(workflowNodePositionId).size() > 0) {
            // Return codes of this method: -5 when the position initiated a result, -2 when a
            // start-node meta information would be lost, -1 when the position is the node's only
            // one, -3 when a mandatory node owns a foreign token, -4 when a token could not be
            // moved, and 1 after a successful delete.
            return -5;
        }

        if (workflowNodePositionDAO.isWorkflowForPositionInitialized(workflowNodePositionId, false)) {
            // check if the node is mandatory and if so, if there is a valid node to which to move tokens
            at.cdes.api.dto.WorkflowNodePosition ownerNodePosition
                    = (at.cdes.api.dto.WorkflowNodePosition) this.workflowNodePositionDAO.get(workflowNodePositionId);
            WorkflowNode actualNode = (WorkflowNode) this.workflowNodeDAO.get(ownerNodePosition.getWorkflowNodeId());
            WorkflowNodeTemplate workflowNodeTemplate = (WorkflowNodeTemplate)
                    this.workflowNodeTemplateDAO.get(actualNode.getWorkflowNodeTemplateId());
            Workflow workflow = (Workflow) this.workflowDAO.get(actualNode.getWorkflowId());
            if (workflowNodeTemplate.isMandatory() && !workflowNodeTemplate.getIsStartNode()) {
                List<WorkflowNodePositionJoin> workflowNodePositionJoins
                        = this.workflowNodePositionDAO.getWorkflowNodePositionJoinByWorkflow(workflow.getId(), "Baulos");
                // compute missing meta information at actualNode
                Map<Long, List<Long>> workflowNodeIdsToMetaInfos = new HashMap<>();
                WorkflowNode startNode = null;
                for (WorkflowNodePositionJoin workflowNodePositionJoin : workflowNodePositionJoins) {
                    if (workflowNodePositionJoin.getWorkflowNodeTemplateIsStartNode() != null
                            && workflowNodePositionJoin.getWorkflowNodeTemplateIsStartNode()) {
                        startNode = workflowNodePositionJoin.getWorkflowNode();
                    }
                    Long workflowNodeId = workflowNodePositionJoin.getWorkflowNodeId();
                    WorkflowNodePosition nodePosition = workflowNodePositionJoin.getWorkflowNodePosition();
                    // only collect meta information of node positions that are not removed
                    if (nodePosition.getId() != null && ! nodePosition.getId().equals(workflowNodePositionId)) {
                        if (!workflowNodeIdsToMetaInfos.containsKey(workflowNodeId)) {
                            workflowNodeIdsToMetaInfos.put(workflowNodeId, new ArrayList<>());
                        }
                        workflowNodeIdsToMetaInfos.get(workflowNodeId).add(workflowNodePositionJoin.getPlanningNotificationTextMetaInformationMetaInformationId());
                    }
                }
                List<Long> startNodeMetas = workflowNodeIdsToMetaInfos.get(startNode.getId());
                List<Long> actualNodeMetas = workflowNodeIdsToMetaInfos.get(actualNode.getId());
                for (Long startNodeMeta : startNodeMetas) {
                    // Every non-null meta information of the start node must still be covered at
                    // this node. A null entry among the remaining positions counts as covering all
                    // of them.
                    if (startNodeMeta != null && !actualNodeMetas.contains(startNodeMeta) && !actualNodeMetas.contains(null)) {
                        return -2;
                    }
                }
                List<WorkflowNodePosition> actualNodePositions = this.workflowNodePositionDAO.getByWorkflowNode(actualNode);
                if (actualNodePositions != null) {
                    // if there is only one position and it is the same as the position that is
                    // deleted, we cannot move the Tokens to any alternative node-position
                    if (actualNodePositions.size() == 1) {
                        // One remaining position can only be the one being deleted, so there is
                        // nowhere to move its tokens.
                        return -1;
                    }
                }
            }

            // get all tokens where the node is the owner
            List<at.cdes.api.dto.WorkflowToken> tokensByOwner = this.workflowTokenDAO.getByOwnerPosition(workflowNodePositionId);
            List<Long> tokenIdsToDelete = new ArrayList<>();
            boolean movedAllTokens = true; // assume the best
            for (at.cdes.api.dto.WorkflowToken token : tokensByOwner) {
                // The owner is compared again by value, because Long objects must not be compared
                // with ==.
                if (token.getOwnerPositionId() != null && token.getOwnerPositionId().longValue() == workflowNodePositionId.longValue()) {
                    // The node both owns and initiated the token, so the token is removed rather
                    // than moved.
                    if (token.getOwnerPositionId().equals(token.getInitiatorPositionId())) {
                        // if node is still owner and initiator, just delete the token and tokenReviews
                        tokenIdsToDelete.add(token.getId());
                    } else {
                        // if node is still owner and not the initiator, but is not mandatory
                        // move the token to the next valid position
                        if (!workflowNodeTemplate.isMandatory()) {
                            // moveTokenToNextNode either returns true or throws. In the shown code
                            // the flag therefore only changes if that contract changes.
                            movedAllTokens &= moveTokenToNextNode(token, workflow, workflowNodeTemplate);
                        } else {
                            // This return happens while the loop is still running. Tokens moved
                            // earlier in the loop have already been updated through their DAO.
                            return -3;
                        }
                    }
                }
            }
            if (!movedAllTokens) {
                return -4;
            }
            if (!tokenIdsToDelete.isEmpty()) {
                // Reviews are deleted before the tokens they reference.
                List<at.cdes.api.dto.WorkflowTokenReview> tokenReviewsToDelete = this.workflowTokenReviewDAO.getByWorkflowTokens(tokenIdsToDelete);
                List<Long> tokenReviewIdsToDelete = new ArrayList<>();
                for (WorkflowTokenReview workflowTokenReview : tokenReviewsToDelete) {
                    tokenReviewIdsToDelete.add(workflowTokenReview.getId());
                }
                if (!tokenReviewIdsToDelete.isEmpty()) {
                    workflowTokenReviewDAO.deleteBatch(tokenReviewIdsToDelete);
                }
                workflowTokenDAO.deleteBatch(tokenIdsToDelete);
            }
            // compute the new state of the entity
            // (even if the node was initiator the current state may have changed due to moved token)
            List<WorkflowEntity> workflowEntities = this.workflowEntityDAO.getByWorkflowNodePositionId(workflowNodePositionId);
            // The status is computed from the first entity only and then applied to all entities
            // of the position. The list must not be empty.
            Long currentEntityStatusId = getCurrentEntityStatusByWorkflowEntityId(workflowEntities.get(0).getId());

            // set and save current state of entity
            for (WorkflowEntity workflowEntity : workflowEntities) {
                workflowEntity.setWorkflowEntityStatusId(currentEntityStatusId);
            }
            workflowEntityDAO.updateBatch(workflowEntities);
        }
        // The meta information mappings of the position are removed before the position itself.
        workflowNodePositionMetaInformationMapDAO.deleteByWorkflowNodePosition(workflowNodePositionId);
        workflowNodePositionDAO.delete(workflowNodePositionId);
        return 1;
    }

    /**
     * Gets the Status of the Entity
     *
     * @param  workflowEntityId
     *      id of the entity for which the status is determined
     * @return
     *      the id of the current entity status of the entity with the given id
     */
    private Long getCurrentEntityStatusByWorkflowEntityId(Long workflowEntityId) {
        WorkflowEntity workflowEntity = (WorkflowEntity) this.workflowEntityDAO.get(workflowEntityId);
        List<WorkflowEntityStatus> allEntityStatus = workflowEntityStatusDAO.getAll();

        List<at.cdes.api.dto.WorkflowToken> workflowTokens = workflowTokenDAO
                .getOwnerTokensByWorkflowAndNodeTemplate(workflowEntity.getWorkflowId(), null);
        List<Long> workflowEntityIds = new ArrayList<>();
        workflowEntityIds.add(workflowEntityId);
        List<WorkflowNodeJoin> workflowNodeJoins = workflowNodeDAO.getWorkflowNodeJoinsByWorkflowEntityIds(workflowEntityIds);

        // map each node position  to their node template
        Map<Long, WorkflowNodeTemplate> workflowNodePositionIdToNodeTemplate = new HashMap<>();
        for (WorkflowNodeJoin workflowNodeJoin : workflowNodeJoins) {
            workflowNodePositionIdToNodeTemplate
                    .put(workflowNodeJoin.getWorkflowNodePosition().getId(), workflowNodeJoin.getWorkflowNodeTemplate());
        }


        // This starts at 3, the highest template position checked here. If every owner token sits
        // at position 3 it stays 3 and selects index 2. Only smaller positions replace it.
        int actualNodePosition = 3; //var to save the next lowest position
        for (at.cdes.api.dto.WorkflowToken workflowToken : workflowTokens) {
            Long ownerPositionId = workflowToken.getOwnerPositionId();
            WorkflowNodeTemplate ownersWorkflowNodeTemplate =
                    workflowNodePositionIdToNodeTemplate.get(ownerPositionId);
            // Every owner token's position must appear in the node joins of this entity. Otherwise
            // the template lookup yields null.
            int ownerIsAtNode = ownersWorkflowNodeTemplate.getPosition();
            if (ownerIsAtNode < actualNodePosition){
                actualNodePosition = ownerIsAtNode;
            }
        }

        if (! workflowTokens.isEmpty()) {
            // The status list is read by template position: the lowest position p that holds an
            // owner token selects allEntityStatus.get(p - 1). For example, owner tokens at
            // positions 2 and 3 give index 1, the second status. This only gives the intended
            // status if getAll() returns the statuses in the same order as the template positions
            // 1 to 3.
            return allEntityStatus.get(actualNodePosition - 1).getId();

        }

        List<WorkflowActivityPositionResultJoin> entitiesWorkflowActivityPositionResults
                = workflowActivityPositionResultDAO.getResultJoin(workflowEntityId, null, null);
        if (! entitiesWorkflowActivityPositionResults.isEmpty()) {
            // There are no owner tokens left, but the entity already has position results, so the
            // last status in the list is used.
            return allEntityStatus.get(allEntityStatus.size() - 1).getId();
        }

        // If there are neither owner tokens nor results, the method returns null. Callers then
        // write this null status onto every entity.
        return null;
    }

    /**
     * Moves the token to the node with a position +1 than the workflowNodeTemplate node.
     *
     * @param  token
     *      token that is going to be moved
     * @param  workflow
     *      workflow to which the token is assigned
     * @param  workflowNodeTemplate
     *      node template of the deleted position
     * @return
     *      true, if the token could be moved
     */
    private Boolean moveTokenToNextNode(at.cdes.api.dto.WorkflowToken token,
                                        at.cdes.api.dto.Workflow workflow, WorkflowNodeTemplate workflowNodeTemplate) {
        List<at.cdes.api.joinDto.WorkflowNodePositionJoin> workflowNodePositionJoins
                = this.workflowNodePositionDAO.getWorkflowNodePositionJoinByWorkflow(workflow.getId(), null);
        at.cdes.api.joinDto.WorkflowNodePositionJoin nextJoin = null;
        Long nextNodePosition = null;
        for (at.cdes.api.joinDto.WorkflowNodePositionJoin workflowNodePositionJoin : workflowNodePositionJoins) {
            if (workflowNodePositionJoin.getWorkflowNodeTemplateId() != null
                    && workflowNodePositionJoin.getWorkflowNodeTemplatePosition().equals(workflowNodeTemplate.getPosition() + 1)) {
                nextJoin = workflowNodePositionJoin;
                nextNodePosition = nextJoin.getWorkflowNodePositionId();
            }
        }

        // nextJoin can be set while its position id is null. In that case the message names its
        // template. Otherwise the name is null.
        if (nextNodePosition == null) {
            throw new RuntimeException("Could not move token to node [" +
                    (nextJoin != null ? nextJoin.getWorkflowNodeTemplateName() : null) + "], no positions found.");
        }

        token.setOwnerPositionId(nextNodePosition);
        this.workflowTokenDAO.update(token);

        // This is read after the update, so the owner is now the new position.
        at.cdes.api.dto.WorkflowNodePosition ownerNodePosition = (at.cdes.api.dto.WorkflowNodePosition) this.workflowNodePositionDAO.get(token.getOwnerPositionId());
        at.cdes.api.joinDto.ProjectParticipationJoin ownerParticipationJoin
                = this.projectParticipationDAO.getParticipationJoin(ownerNodePosition.getProjectParticipationId());

        at.cdes.api.dto.WorkflowNodePosition initiatorNodePosition = (at.cdes.api.dto.WorkflowNodePosition) this.workflowNodePositionDAO.get(token.getInitiatorPositionId());
        at.cdes.api.joinDto.ProjectParticipationJoin initiatorParticipationJoin
                = this.projectParticipationDAO.getParticipationJoin(initiatorNodePosition.getProjectParticipationId());

        WorkflowNode workflowNode = (WorkflowNode) workflowNodeDAO.get(nextJoin.getWorkflowNodeId());

        // get all relevant organisationPersons
        List<OrganisationPerson> organisationPersonsForWorkflow = organisationPersonDAO.getActiveOrganisationPersonsByWorkflow(workflowNode.getWorkflowId());

        WorkflowActivity workflowActivity
                = createAndSaveWorkflowActivityMoveTokenToNextNode(ownerParticipationJoin,
                                                                   initiatorParticipationJoin,
                                                                   workflowNode.getWorkflowId(),
                                                                   workflowNodeTemplate.getName(),
                                                                   nextJoin.getWorkflowNodeTemplateName());
        // save the batch insert
        List<WorkflowActivityNotificationSnippet> snippets = createWorkflowActivityNotificationSnippets(workflowActivity, organisationPersonsForWorkflow);
        workflowActivityNotificationSnippetDAO.saveBatch(snippets);
        return true;
    }

    private at.cdes.api.dto.WorkflowActivity createAndSaveWorkflowActivityMoveTokenToNextNode(
            ProjectParticipationJoin ownerParticipationJoin, ProjectParticipationJoin initiatorParticipationJoin,
            Long workflowId, String workflowNodeTemplateName, String nextWorkflowNodeTemplateName) {

        ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();

        String ownerInverseCommonName = PersonHelper.getInverseCommonName(ownerParticipationJoin.getPerson());
        String ownerString = ownerParticipationJoin.getOrganisationName() + " (" + ownerInverseCommonName + ")";
        String initiatorInverseCommonName = PersonHelper.getInverseCommonName(initiatorParticipationJoin.getPerson());
        String initiatorString = initiatorParticipationJoin.getOrganisationName() + " (" + initiatorInverseCommonName + ")";
        String descriptionRawString = resourceBundle.getString("workflowReviewMoveTokenToNextNode");
        // Placeholder order in the message: {0} is the initiator, {1} is the next template name
        // and {2} is the owner.
        String description = MessageFormat.format(descriptionRawString, initiatorString, nextWorkflowNodeTemplateName, ownerString);

        WorkflowActivity workflowActivity = new WorkflowActivity();
        workflowActivity.setDescription(description);
        // The timestamp is stored in seconds with a fraction. For example, 1500 ms becomes 1.5.
        workflowActivity.setIssued(new Double(System.currentTimeMillis()) / 1000);
        workflowActivity.setTokenInitiator(initiatorString);
        workflowActivity.setTokenOwner(ownerString);
        workflowActivity.setWorkflowId(workflowId);
        workflowActivity.setWorkflowNodeName(workflowNodeTemplateName);
        // The saved instance is used from here on, because its id is needed for the history entry.
        workflowActivity = (WorkflowActivity) workflowActivityDAO.save(workflowActivity);

        WorkflowActivityHistoryEntry historyEntry = new WorkflowActivityHistoryEntry();
        historyEntry.setAdministrative(false);
        historyEntry.setWorkflowActivityId(workflowActivity.getId());
        workflowActivityHistoryEntryDAO.save(historyEntry);

        return workflowActivity;
    }

    @Override
    public Boolean initializeWorkflow(Long organisationPersonId, Long workflowId) {
        // check that current organisationPerson has the needed role
        checkForWorkflowEditRoles(organisationPersonId, workflowId);

        // Initialising twice is rejected with an exception, not with false.
        if (workflowDAO.isWorkflowInitialized(workflowId)) {
            throw new IllegalArgumentException(
                    "May not initialize a initialized workflow (workflowId = [" + workflowId + "])");
        }
        List<WorkflowNodePositionJoin> workflowNodePositionJoins
                = workflowNodePositionDAO.getWorkflowNodePositionJoinByWorkflow(workflowId, "Baulos");

        WorkflowNode startNode = null;
        WorkflowNodeTemplate startNodeTemplate = null;
        WorkflowNode endNode = null;
        Map<Long, Map<Long, WorkflowNodePosition>> workflowNodeIdToPositions = new HashMap<>();
        Set<Long> workflowNodePositionIdsWithResults = new HashSet<>();
        Map<Long, List<Long>> workflowNodeIdsToMetaInfos = new HashMap<>();
        for (WorkflowNodePositionJoin workflowNodePositionJoin : workflowNodePositionJoins) {
            if (workflowNodePositionJoin.getWorkflowNodeTemplateIsStartNode() != null
                    && workflowNodePositionJoin.getWorkflowNodeTemplateIsStartNode()) {
                startNode = workflowNodePositionJoin.getWorkflowNode();
                startNodeTemplate = workflowNodePositionJoin.getWorkflowNodeTemplate();
            }
            // The end node is the node whose template has position 3.
            if (workflowNodePositionJoin.getWorkflowNodeTemplatePosition() == 3) {
                endNode = workflowNodePositionJoin.getWorkflowNode();
            }
            Long workflowNodeId = workflowNodePositionJoin.getWorkflowNodeId();
            WorkflowNodePosition nodePosition = workflowNodePositionJoin.getWorkflowNodePosition();
            // Rows without a position id contribute no positions and no meta information.
            if (nodePosition.getId() != null) {
                if (!workflowNodeIdsToMetaInfos.containsKey(workflowNodeId)) {
                    workflowNodeIdsToMetaInfos.put(workflowNodeId, new ArrayList<>());
                }
                workflowNodeIdsToMetaInfos.get(workflowNodeId).add(workflowNodePositionJoin.getPlanningNotificationTextMetaInformationMetaInformationId());
                if (!workflowNodeIdToPositions.containsKey(workflowNodeId)) {
                    workflowNodeIdToPositions.put(workflowNodeId, new HashMap<>());
                }
                workflowNodeIdToPositions.get(workflowNodeId).put(nodePosition.getId(), nodePosition);
                if (workflowNodePositionJoin.getWorkflowActivityPositionResultWorkflowActivityId() != null) {
                    workflowNodePositionIdsWithResults.add(nodePosition.getId());
                }
            }
        }
        // Both the start node and the end node need at least one position. Otherwise nothing is
        // written and false is returned.
        if (startNode == null || workflowNodeIdToPositions.containsKey(startNode.getId()) == false
                || endNode == null || workflowNodeIdToPositions.containsKey(endNode.getId()) == false) {
            return false;
        }
        List<Long> startNodeMetas = workflowNodeIdsToMetaInfos.get(startNode.getId());
        List<Long> endNodeMetas = workflowNodeIdsToMetaInfos.get(endNode.getId());
        for (Long startNodeMeta : startNodeMetas) {
            // The same coverage rule as for deletion applies: a null meta information at the end
            // node accepts every start meta information.
            if (startNodeMeta != null && !endNodeMetas.contains(startNodeMeta) && !endNodeMetas.contains(null)) {
                return false;
            }
        }
        int newTokensCounter = 0;
        // Only start positions that have no existing activity result get a new initial token.
        for (WorkflowNodePosition workflowNodePosition : workflowNodeIdToPositions.get(startNode.getId()).values()) {
            if (!workflowNodePositionIdsWithResults.contains(workflowNodePosition.getId())) {
                newTokensCounter++;
                addInitialToken(workflowNodePosition.getId());
            }
        }
        // If no token was created, no activity is written and the entity status stays unchanged.
        if (newTokensCounter == 0) {
            return false;
        }

        WorkflowActivity workflowActivity
                = createAndSaveWorkflowInitializationActivity(
                        startNode, startNodeTemplate.getName(), "Prüflauf wurde initialisiert");

        // create WorkflowActivityNotificationSnippets for each organisationPerson that is related to the first node
        List<OrganisationPerson> organisationPersonsForSnippets = organisationPersonDAO.getActiveOrganisationPersonsByNode(startNode.getId());
        List<WorkflowActivityNotificationSnippet> snippets
                = createWorkflowActivityNotificationSnippets(workflowActivity, organisationPersonsForSnippets);
        workflowActivityNotificationSnippetDAO.saveBatch(snippets);

        // Entities are marked initialized only after the tokens and notifications are saved.
        setAllWorkflowEntitiesOfWorkflowToInitialized(workflowId);
        return true;
    }

}
