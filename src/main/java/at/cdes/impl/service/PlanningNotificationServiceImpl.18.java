package at.cdes.impl.service;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.WorkflowAction;
import at.cdes.api.dto.WorkflowActionTokenTransition;
import at.cdes.api.dto.WorkflowActivity;
import at.cdes.api.dto.WorkflowActivityHistoryEntry;
import at.cdes.api.dto.WorkflowActivityNotificationSnippet;
import at.cdes.api.dto.WorkflowNodePosition;
import at.cdes.api.dto.WorkflowNodePositionMetaInformationMap;
import at.cdes.api.dto.WorkflowNodeTemplate;
import at.cdes.api.dto.WorkflowToken;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.joinDto.ProjectParticipationJoin;
import at.cdes.api.joinDto.WorkflowNodePositionJoin;
import at.cdes.api.joinDto.WorkflowSignJoin;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.WorkflowActivityDAO;
import at.cdes.impl.dao.WorkflowActivityHistoryEntryDAO;
import at.cdes.impl.dao.WorkflowActivityNotificationSnippetDAO;
import at.cdes.impl.dao.WorkflowNodePositionDAO;
import at.cdes.impl.dao.WorkflowTokenDAO;
import at.cdes.impl.dao.WorkflowTokenReviewDAO;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.util.PersonHelper;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlanningNotificationServiceImpl implements PlanningNotificationService {

	/****** Definition of DAOs ******/


	private OrganisationPersonDAO organisationPersonDAO;

	private ProjectParticipationDAO projectParticipationDAO;

	private ProjectParticipantDAO projectParticipantDAO;

	private WorkflowActivityDAO workflowActivityDAO;

	private WorkflowActivityHistoryEntryDAO workflowActivityHistoryEntryDAO;

	private WorkflowActivityNotificationSnippetDAO workflowActivityNotificationSnippetDAO;

	private WorkflowNodePositionDAO workflowNodePositionDAO;

	private WorkflowTokenDAO workflowTokenDAO;

	private WorkflowTokenReviewDAO workflowTokenReviewDAO;

	private static final Logger log =
            LoggerFactory.getLogger(PlanningNotificationServiceImpl.class);

	/**
	 * This internal method proceeds the token of signJoin to the positions of the target node
	 * template of the given action. If that template has no matching positions, the template
	 * at the next position in idToTemplate is used instead.
	 * <p>
	 * If more than one person is responsible for accepting and signing the given token, then
	 * the given token is replicated and assigned to the other owners.
	 * </p>
	 * <p>
	 * A WorkflowActivity history entry and notification snippets are created for every new owner
	 * position whose project participation is still valid. A pending token review is deleted.
	 * </p>
	 *
	 * @param signJoin
	 * @param workflowNodePositionIdToBaulose
	 * @param action
	 * @param idToTemplate
	 * @param workflowNodeTemplateIdToPositionJoins
	 * @param workflowNodeIdToPositionIds
	 * @param allOrganisationPersonsInWorkflow
	 * @param workflowNodePositionIdToBaulose_
	 */
	private void doTokenTransition (WorkflowSignJoin signJoin,
			Map<Long, List<WorkflowNodePositionMetaInformationMap>> workflowNodePositionIdToBaulose,
			WorkflowActionTokenTransition action,
			Map<Long, WorkflowNodeTemplate> idToTemplate,
			Map<Long, Map<Long,WorkflowNodePositionJoin>> workflowNodeTemplateIdToPositionJoins,
			Map<Long, Set<Long>> workflowNodeIdToPositionIds,
			List<OrganisationPerson> allOrganisationPersonsInWorkflow,
			Map<Long, PlanningNotificationTextMetaInformation> workflowNodePositionIdToBaulose_) {
		// Set nextPositionJoins
		WorkflowToken token = signJoin.getWorkflowToken();
		List<WorkflowNodePositionJoin> nextPositionJoins = new ArrayList<> ();
		Long targetTemplateId = action.getTargetWorkflowNodeTemplateId();
		WorkflowNodeTemplate oldTemplate = idToTemplate.get(targetTemplateId);
		Long ownerPositionId = signJoin.getWorkflowTokenOwnerPositionId();
		// isOnlyToTokenInitiator() returns a Boolean, so the null check keeps a missing flag from
		// being unboxed; a null flag takes the default branch.
		if (action.isOnlyToTokenInitiator() != null && action.isOnlyToTokenInitiator()) {
			Long initiatorPositionId = signJoin.getInitiatorWorkflowNodePositionId();
			Map<Long,WorkflowNodePositionJoin> candidatePositionJoins =
					workflowNodeTemplateIdToPositionJoins.get(targetTemplateId);
			Map<Long,WorkflowNodePositionJoin> tokenInitiatorPositionJoins = new HashMap<> ();
			// When the target template has no positions at all, this branch silently leaves
			// nextPositionJoins empty and no notification or snippet is created, though the review
			// is still deleted.
			if (candidatePositionJoins.size() > 0) {
				// searching position owner element for tokenInitator
				if (candidatePositionJoins.get(initiatorPositionId) == null ) {
					throw new RuntimeException("Workflow node template [" + oldTemplate.getName() +
							"], OrderSerialNumber [" + signJoin.getInitiatorPlanningNotificationOrderSerialNumber() +
							"] didn't found InitiatorPosition for initiatorPositionId [" +
							initiatorPositionId + "]");
				}
				// Restricting the candidates to the single initiator position still runs through
				// proceedTokens so the token update and Baulos logging stay identical to the
				// default case.
				tokenInitiatorPositionJoins.put(initiatorPositionId,candidatePositionJoins.get(initiatorPositionId));
				//and assign to token
				nextPositionJoins = proceedTokens(token, oldTemplate, ownerPositionId, tokenInitiatorPositionJoins,
						workflowNodePositionIdToBaulose);
				if (nextPositionJoins == null || nextPositionJoins.size() == 0) {
					throw new RuntimeException("Workflow node [" + oldTemplate.getName() + "], OrderSerialNumber [" + signJoin.getInitiatorPlanningNotificationOrderSerialNumber() + "] does not have a successor!");
				}
			}
		} else { // default case
			Map<Long,WorkflowNodePositionJoin> candidatePositionJoins =
					workflowNodeTemplateIdToPositionJoins.get(targetTemplateId);
			// An empty or absent candidate map for the target template means the template has no
			// staffed positions, so the next template by position number is used directly.
			if (candidatePositionJoins == null || candidatePositionJoins.size() == 0) {
				Integer oldPosition = oldTemplate.getPosition();
				Long nextTemplateId = null;
				// The successor is found by position number, not by any link in the template; the
				// first template with position + 1 in the map's iteration order is taken.
				for (WorkflowNodeTemplate candidateTemplate : idToTemplate.values()) {
					// oldPosition + 1 is an int, so the Integer from getPosition() is unboxed and
					// compared by value. Example: old position 3 selects the template with
					// position 4.
					if (candidateTemplate.getPosition() == oldPosition + 1) {
						nextTemplateId = candidateTemplate.getId();
						break;
					}
				}
				if (nextTemplateId == null) {
					throw new RuntimeException("Workflow node template [" + oldTemplate.getName() +
							"] at position [" + oldPosition + "], OrderSerialNumber [" +
							signJoin.getInitiatorPlanningNotificationOrderSerialNumber() +
							"] does not have a successor!");
				}
				candidatePositionJoins = workflowNodeTemplateIdToPositionJoins.get(nextTemplateId);
				//and do the transition
				nextPositionJoins = proceedTokens(token, oldTemplate, ownerPositionId, candidatePositionJoins,
						workflowNodePositionIdToBaulose);
				if (nextPositionJoins == null || nextPositionJoins.size() == 0) {
					throw new RuntimeException("Workflow node [" + oldTemplate.getName() + "], OrderSerialNumber [" + signJoin.getInitiatorPlanningNotificationOrderSerialNumber() + "] does not have a successor!");
				}
			} else {
				nextPositionJoins = proceedTokens (token, oldTemplate, ownerPositionId, candidatePositionJoins,
						workflowNodePositionIdToBaulose);
				// The target template has positions, but none fits the Baulos rules in
				// proceedTokens, so the template at the next position number is tried once before
				// giving up.
				if (nextPositionJoins == null || nextPositionJoins.size() == 0) {
					// no matching position in the target template: fall back to the template at the next position
					Integer oldPosition = oldTemplate.getPosition();
					Long nextTemplateId = null;
					for (WorkflowNodeTemplate candidateTemplate : idToTemplate.values()) {
						if (candidateTemplate.getPosition() == oldPosition + 1) {
							nextTemplateId = candidateTemplate.getId();
							break;
						}
					}
					if (nextTemplateId == null) {
						throw new RuntimeException("Workflow node template [" + oldTemplate.getName() +
								"] at position [" + oldPosition + "], OrderSerialNumber [" +
								signJoin.getInitiatorPlanningNotificationOrderSerialNumber() +
								"] does not have a successor!");
					}

					WorkflowNodeTemplate nextTemplate = idToTemplate.get(nextTemplateId);
					candidatePositionJoins = workflowNodeTemplateIdToPositionJoins.get(nextTemplateId);

					// oldTemplate is still passed on purpose: it is only used for logging in
					// proceedTokens, while the candidates come from the next template.
					nextPositionJoins = proceedTokens (token, oldTemplate, ownerPositionId, candidatePositionJoins,
							workflowNodePositionIdToBaulose);
					if (nextPositionJoins == null || nextPositionJoins.size() == 0) {
						throw new RuntimeException("Workflow node [" + nextTemplate.getName() + "], OrderSerialNumber [" + signJoin.getInitiatorPlanningNotificationOrderSerialNumber() + "] does not have a successor!");
					}
				}
			}
		}
		// Create notifications
		// For all entries in nextPositionJoins, create a notification.
		List<WorkflowActivityNotificationSnippet> allSnippets = new ArrayList<> ();
		for (WorkflowNodePositionJoin nextPositionJoin : nextPositionJoins) {
			// A history activity is recorded for every target position, even when its
			// participation is invalidated and no snippet is sent.
			WorkflowActivity activity = recordTokenTransition (signJoin, nextPositionJoin, workflowNodePositionIdToBaulose_);
			Long projectParticipationId = nextPositionJoin.getWorkflowNodePositionProjectParticipationId();
                        ProjectParticipation projectParticipation = projectParticipationDAO.get(projectParticipationId);
                        // Only participations with an invalidated value of zero or less get
                        // notifications.
                        if(!(projectParticipation.getInvalidated() > 0)){
                            List<OrganisationPerson> targetOrganisationPersons = new ArrayList<>() ;
                            List<ProjectParticipant> projectParticipants = projectParticipantDAO.getByParticipation (projectParticipationId);
                            for (ProjectParticipant projectParticipant : projectParticipants) {
                                    // Inactive participants are skipped so they receive no mail,
                                    // but they still count as part of the participation.
                                    if (projectParticipant.getInactiveFlag()){
                                            // user is inactive and will not get the email
                                            continue;
                                    }
                                    OrganisationPerson targetOrgPerson = organisationPersonDAO.get(projectParticipant.getOrganisationPersonId());
                                    targetOrganisationPersons.add(targetOrgPerson);
                            }
                            // When a list of all persons in the workflow is passed, it overrides
                            // the per-position recipients, so every snippet for every target goes
                            // to the whole list.
                            List<WorkflowActivityNotificationSnippet> snippets =
                                    createWorkflowActivityNotificationSnippets(activity,
                                            allOrganisationPersonsInWorkflow != null ?
                                                            allOrganisationPersonsInWorkflow : targetOrganisationPersons);
                            allSnippets.addAll(snippets);
                        }
		}
		// Save snippets
		workflowActivityNotificationSnippetDAO.saveBatch (allSnippets);

		// Delete Review
		if (signJoin.getWorkflowTokenReviewId() != null) {
			// Delete review
			workflowTokenReviewDAO.delete(signJoin.getWorkflowTokenReviewId());
		}
	}

	/**
	 * Moves the token to the candidate positions chosen by Baulos matching, updates it, and
	 * creates extra tokens for further targets. Returns the chosen positions, or null if none
	 * fits.
	 */
	private List<WorkflowNodePositionJoin> proceedTokens(
			WorkflowToken token, WorkflowNodeTemplate oldTemplate, Long currentWorkflowNodePositionId,
			Map<Long, WorkflowNodePositionJoin> candidatePositionJoins,
			Map<Long, List<WorkflowNodePositionMetaInformationMap>> workflowNodePositionIdToBaulose) {
		if (log.isDebugEnabled()) {
			PlanningNotificationServiceImpl.log.debug(
					"proceedTokens called with token [" + token.getId() +
					"], oldTemplate [" + oldTemplate.getId() + "], currentWorkflowNodePositionId [" +
					currentWorkflowNodePositionId + "] and [" + candidatePositionJoins + "] candidatePositionJoins");
		}
		List<WorkflowNodePositionJoin> nextPositionJoins = new ArrayList<> ();
		//anschieben
		Long initiatorPositionId = token.getInitiatorPositionId();
		// The initiator's Baulos is only used when the current owner has none, to prefer
		// candidates in the initiator's Baulos.
		List<WorkflowNodePositionMetaInformationMap> initiatorBaulose =
				workflowNodePositionIdToBaulose.get(initiatorPositionId);
		Long initiatorBaulosId =
				(initiatorBaulose != null && initiatorBaulose.size() > 0 ?
						initiatorBaulose.get(0).getMetaInformationId() : null);
		// A null candidate map yields no targets and thus a null result.
		if (candidatePositionJoins != null) {
			List<WorkflowNodePositionMetaInformationMap> currentBaulose =
					workflowNodePositionIdToBaulose.get(currentWorkflowNodePositionId);
			// Only the first meta information entry of a position counts as its Baulos; further
			// entries in the list are ignored when matching, and a missing or empty list means
			// "without Baulos".
			Long currentBaulosId = (currentBaulose != null && currentBaulose.size() > 0 ? currentBaulose.get(0).getMetaInformationId() : null);
			if (PlanningNotificationServiceImpl.log.isDebugEnabled()) {
				PlanningNotificationServiceImpl.log.debug("... currentBaulosId = [" + currentBaulosId + "]");
			}
			// With no Baulos on the current owner, candidates are ranked: positions whose Baulos
			// equals the initiator's Baulos come first, then a single position without Baulos, and
			// only then every candidate with some other Baulos.
			if (currentBaulosId == null) { // case without Baulos --> without Baulos or with Baulos
				List<WorkflowNodePositionJoin> candidatesWithBaulos = new ArrayList<> ();
				List<WorkflowNodePositionJoin> allCandidatesWithBaulos = new ArrayList<> ();
				WorkflowNodePositionJoin candidateWithoutBaulos = null;
				for (Long candidatePositionId : candidatePositionJoins.keySet()) {
					List<WorkflowNodePositionMetaInformationMap> candidateBaulose =
							workflowNodePositionIdToBaulose.get(candidatePositionId);
					Long candidateBaulosId =
							(candidateBaulose != null && candidateBaulose.size() > 0 ?
								candidateBaulose.get(0).getMetaInformationId() : null);
					if (candidateBaulosId != null) {
						// scenario without Baulos --> with Baulos
						if (initiatorBaulosId != null && initiatorBaulosId.longValue() == candidateBaulosId.longValue()) {
							candidatesWithBaulos.add(candidatePositionJoins.get(candidatePositionId));
						} else {
							allCandidatesWithBaulos.add(candidatePositionJoins.get(candidatePositionId));
						}
					} else if (candidateBaulosId == null) {
						// scenario without Baulos --> without Baulos
						candidateWithoutBaulos = candidatePositionJoins.get(candidatePositionId);
					}
				}
				if (candidatesWithBaulos.size() > 0) {
					nextPositionJoins.addAll(candidatesWithBaulos);
					if (PlanningNotificationServiceImpl.log.isDebugEnabled()) {
						String idString = "";
						for (int n = 0; n < candidatesWithBaulos.size(); n++) {
							idString = idString + (n == 0 ? "" : ", ") + candidatesWithBaulos.get(n).getWorkflowNodePositionId();
						}
						PlanningNotificationServiceImpl.log.debug(
								"... case 'without Baulos --> with Baulos', found positions [" + idString + "]");
					}

				} else if (candidateWithoutBaulos != null) {
					nextPositionJoins.add(candidateWithoutBaulos);
					if (PlanningNotificationServiceImpl.log.isDebugEnabled()) {
						PlanningNotificationServiceImpl.log.debug(
								"... case 'without Baulos --> without Baulos', found position [" +
										candidateWithoutBaulos.getWorkflowNodePositionId() + "]");
					}
				} else {
					nextPositionJoins.addAll(allCandidatesWithBaulos);
					if (PlanningNotificationServiceImpl.log.isDebugEnabled()) {
						String idString = "";
						for (int n = 0; n < allCandidatesWithBaulos.size(); n++) {
							idString = idString + (n == 0 ? "" : ", ") + allCandidatesWithBaulos.get(n).getWorkflowNodePositionId();
						}
						PlanningNotificationServiceImpl.log.debug(
								"... case 'without Baulos --> with Baulos (allCandidates)', found positions [" + idString + "]");
					}
				}
			} else { // case with Baulos --> with Baulos or without Baulos
				for (Long candidatePositionId : candidatePositionJoins.keySet()) {
					List<WorkflowNodePositionMetaInformationMap> candidateBaulose =
							workflowNodePositionIdToBaulose.get(candidatePositionId);
					Long candidateBaulosId =
							(candidateBaulose != null && candidateBaulose.size() > 0 ?
								candidateBaulose.get(0).getMetaInformationId() : null);
					// scenario with Baulos --> with Baulos
					if (candidateBaulosId != null && currentBaulosId.longValue() == candidateBaulosId.longValue()) {
						nextPositionJoins.add(candidatePositionJoins.get(candidatePositionId));
						if (PlanningNotificationServiceImpl.log.isDebugEnabled()) {
							PlanningNotificationServiceImpl.log.debug(
									"... case 'with Baulos --> with Baulos', found position [" + candidatePositionId + "]");
						}
					}
				}
				if (nextPositionJoins.size() == 0) {
					for (Long candidatePositionId : candidatePositionJoins.keySet()) {
						List<WorkflowNodePositionMetaInformationMap> candidateBaulose =
								workflowNodePositionIdToBaulose.get(candidatePositionId);
						Long candidateBaulosId =
								(candidateBaulose != null && candidateBaulose.size() > 0 ?
									candidateBaulose.get(0).getMetaInformationId() : null);
						// scenario with Baulos --> without Baulos
						if (candidateBaulosId == null) {
							nextPositionJoins.add(candidatePositionJoins.get(candidatePositionId));
							if (PlanningNotificationServiceImpl.log.isDebugEnabled()) {
								PlanningNotificationServiceImpl.log.debug(
										"... case 'with Baulos --> without Baulos', found position ["
										+ candidatePositionId + "]");
							}
						}
					}
				}
			}
		}
		if (nextPositionJoins.size() == 0) {
			if (PlanningNotificationServiceImpl.log.isDebugEnabled()) {
				PlanningNotificationServiceImpl.log.debug(
						"Workflow node [" + oldTemplate.getName() + "] does not have a successor!");
			}
			// Returning null instead of an empty list signals "no successor"; every caller checks
			// for both null and empty.
			return null;
		} else {
			// Move the token to the first position and create new tokens for the others
			WorkflowNodePositionJoin firstPositionJoin = nextPositionJoins.get(0);
			token.setOwnerPositionId(firstPositionJoin.getWorkflowNodePositionId());
			workflowTokenDAO.update(token);
			if (PlanningNotificationServiceImpl.log.isDebugEnabled()) {
				PlanningNotificationServiceImpl.log.debug("... Updated token [" + token.getId() +
						"] with new ownerPosition [" + token.getOwnerPositionId() + "]");
			}
			if (nextPositionJoins.size() > 1) {
				List<WorkflowToken> newTokens = new ArrayList<> ();
				for (int n = 1; n < nextPositionJoins.size(); n++) {
					WorkflowNodePositionJoin currPositionJoin = nextPositionJoins.get(n);
					WorkflowToken newToken = new WorkflowToken ();
					newToken.setInitiatorPositionId(token.getInitiatorPositionId());
					newToken.setOwnerPositionId(currPositionJoin.getWorkflowNodePositionId());
					newTokens.add(newToken);
				}
				// The saved list replaces the local one so that the logged tokens carry the ids
				// assigned on save.
				newTokens = workflowTokenDAO.saveBatch(newTokens);
				if (PlanningNotificationServiceImpl.log.isDebugEnabled()) {
					for (WorkflowToken newToken : newTokens) {
						PlanningNotificationServiceImpl.log.debug("... Created token [" + newToken.getId() +
								"] with initiator [" + newToken.getInitiatorPositionId() +
								"] and owner [" + newToken.getOwnerPositionId() + "]");
					}
				}
			}
		}
		return nextPositionJoins;
	}

	/**
	 * This method creates a WorkflowActivity object for the given nextPositionJoin and signJoin
	 * information of a workflow token transition.
	 *
	 * @param signJoin
	 * @param nextPositionJoin
	 * @param workflowNodePositionIdToBaulose_
	 * @return the saved WorkflowActivity
	 */
	private WorkflowActivity recordTokenTransition(
			WorkflowSignJoin signJoin,
			WorkflowNodePositionJoin nextPositionJoin,
			Map<Long, PlanningNotificationTextMetaInformation> workflowNodePositionIdToBaulose_) {
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();

		WorkflowActivity historyActivity = new  WorkflowActivity ();
		WorkflowActivityHistoryEntry workflowActivityHistoryEntry = new WorkflowActivityHistoryEntry();
		ProjectParticipationJoin nextJoinPp = projectParticipationDAO.getParticipationJoin(
				nextPositionJoin.getWorkflowNodePositionProjectParticipationId());
		WorkflowNodeTemplate nextNodeTemplate = nextPositionJoin.getWorkflowNodeTemplate();
		/* prepare strings for History table */
        
		// Owner
		Long ownerWorkflowNodePositionId = signJoin.getWorkflowTokenOwnerPositionId();
		Long initiatorWorkflowNodePositionId = signJoin.getWorkflowTokenInitiatorPositionId();
		PlanningNotificationTextMetaInformation ownerBaulos = workflowNodePositionIdToBaulose_.get(
				ownerWorkflowNodePositionId);
		PlanningNotificationTextMetaInformation initiatorBaulos = workflowNodePositionIdToBaulose_.get(
				initiatorWorkflowNodePositionId);
		
		// Signer
		String previousNodeName = signJoin.getOwnerWorkflowNodeTemplateName();
		String previousOwnerString = PersonHelper.getOrganisationAndInverseCommonName(
				signJoin.getOwnerMainOrganisation(), signJoin.getOwnerMainPerson());
		// A position without Baulos is expected to map to an entry whose value is null, not to be
		// absent from the map.
		if (ownerBaulos.getValue() != null) {
			previousOwnerString =  previousOwnerString + " [" + ownerBaulos.getValue() + "]";
		}

		// Recipient
		String nextNodeName = nextNodeTemplate.getName();
		// The recipient is written as organisation followed by surname and given name in
		// parentheses, unlike the other names, which come from PersonHelper.
		String nextOwnerString = nextJoinPp.getOrganisationName() + " (" + nextJoinPp.getPersonSurName() +
				" " + nextJoinPp.getPersonGivenName() + ")";
		String nextPositionJoinBaulos = nextPositionJoin.getPlanningNotificationTextMetaInformationValue();
		if (nextPositionJoinBaulos != null) {
			nextOwnerString = nextOwnerString + " [" + nextPositionJoinBaulos + "]";
		}
		// TokenInitiator
		String initiatorString = PersonHelper.getOrganisationAndInverseCommonName(
				signJoin.getInitiatorOrganisation(), signJoin.getInitiatorPerson());
		if (initiatorBaulos.getValue() != null) {
			initiatorString = initiatorString + " [" + initiatorBaulos.getValue() + "]";
		}
		
		// TokenOwner
		String ownerString = PersonHelper.getOrganisationAndInverseCommonName(
						signJoin.getOwnerMainOrganisation(), signJoin.getOwnerMainPerson());
		if (ownerBaulos.getValue() != null) {
			ownerString = ownerString + " [" + ownerBaulos.getValue() + "]";
		}
		// Create entry for History table
        workflowActivityHistoryEntry.setAdministrative(false);
        // The pattern receives four arguments in this order: previous node name, previous owner,
        // next node name, next owner.
        String descriptionRawString = resourceBundle.getString("workflowReviewTransitionHistoryEntry");
        String description = MessageFormat.format(descriptionRawString, previousNodeName, previousOwnerString, nextNodeName, nextOwnerString);
        historyActivity.setDescription(description);
        // Issued is stored in seconds since the epoch with fractional milliseconds. Example: 1500
        // ms gives 1.5.
        historyActivity.setIssued(new Double (System.currentTimeMillis()) / 1000);
        historyActivity.setTokenInitiator(initiatorString);
        historyActivity.setTokenOwner(ownerString);
        historyActivity.setWorkflowId(signJoin.getInitiatorWorkflowId());
        historyActivity.setWorkflowNodeName(previousNodeName);
        // The activity must be saved before the history entry so its generated id can be
        // referenced.
        historyActivity = workflowActivityDAO.save(historyActivity);
        workflowActivityHistoryEntry.setWorkflowActivityId(historyActivity.getId());
        workflowActivityHistoryEntryDAO.save(workflowActivityHistoryEntry);
        return historyActivity;
	}

	/**
	 * Records the deletion, removes any pending review and then the token itself; the review goes
	 * first because it refers to the token.
	 */
	private void doDeleteToken(
			WorkflowSignJoin signJoin,
			WorkflowAction workflowAction,
			List<OrganisationPerson> allOrganisationPersonsInWorkflow,
			boolean batch) {
			// The deletion is recorded while the token still exists, so the record can still read
			// the sign data.
			recordTokenDeletion (signJoin, workflowAction);
			// Load the initiator position
			Long initiatorWorkflowNodePositionId = signJoin.getInitiatorWorkflowNodePositionId();
			WorkflowNodePosition initiatorWorkflowNodePosition =
					workflowNodePositionDAO.get(initiatorWorkflowNodePositionId);
			List<WorkflowActivity> activityList = new ArrayList<> ();
			/* delete Token Review and Token */
			if (signJoin.getWorkflowTokenReviewId() != null) {
				// Delete review
				workflowTokenReviewDAO.delete(signJoin.getWorkflowTokenReviewId());
			}
			workflowTokenDAO.delete (signJoin.getWorkflowTokenId());
	}

}
