package at.cdes.impl.service;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.WorkflowActivity;
import at.cdes.api.dto.WorkflowActivityHistoryEntry;
import at.cdes.api.dto.WorkflowActivityNotificationSnippet;
import at.cdes.api.dto.WorkflowEntity;
import at.cdes.api.dto.WorkflowEntityStatus;
import at.cdes.api.dto.WorkflowNode;
import at.cdes.api.dto.WorkflowNodePosition;
import at.cdes.api.dto.WorkflowNodePositionMetaInformationMap;
import at.cdes.api.dto.WorkflowNodeTemplate;
import at.cdes.api.dto.WorkflowToken;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.joinDto.ProjectParticipationJoin;
import at.cdes.api.joinDto.WorkflowNodePositionMetaJoin;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.WorkflowActivityDAO;
import at.cdes.impl.dao.WorkflowActivityHistoryEntryDAO;
import at.cdes.impl.dao.WorkflowActivityNotificationSnippetDAO;
import at.cdes.impl.dao.WorkflowEntityDAO;
import at.cdes.impl.dao.WorkflowEntityStatusDAO;
import at.cdes.impl.dao.WorkflowNodeDAO;
import at.cdes.impl.dao.WorkflowNodePositionDAO;
import at.cdes.impl.dao.WorkflowNodePositionMetaInformationMapDAO;
import at.cdes.impl.dao.WorkflowNodeTemplateDAO;
import at.cdes.impl.dao.WorkflowTokenDAO;
import at.cdes.impl.email.EmailHelper;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.PersonHelper;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;
import org.clazzes.util.lang.Pair;

public class PlanningNotificationServiceImpl implements PlanningNotificationService {
	private OrganisationPersonDAO organisationPersonDAO;
	private ProjectDAO projectDAO;
	private ProjectParticipationDAO projectParticipationDAO;

	private WorkflowActivityDAO workflowActivityDAO;
	private WorkflowActivityHistoryEntryDAO workflowActivityHistoryEntryDAO;
	private WorkflowActivityNotificationSnippetDAO workflowActivityNotificationSnippetDAO;

	private WorkflowEntityDAO workflowEntityDAO;
	private WorkflowEntityStatusDAO workflowEntityStatusDAO;
	private WorkflowNodeDAO workflowNodeDAO;
	private WorkflowNodePositionDAO workflowNodePositionDAO;
	private WorkflowNodePositionMetaInformationMapDAO workflowNodePositionMetaInformationMapDAO;
	private WorkflowNodeTemplateDAO workflowNodeTemplateDAO;
	private WorkflowTokenDAO workflowTokenDAO;

	/**
	 * Moves a node position to another project participation, unless that participation already
	 * occupies this node with a matching text meta. Returns the conflicting pair in that case,
	 * otherwise null.
	 */
	public Pair<Long, Long> replaceWorkflowNodePositionsPP(Long organisationPersonId, Long workflowNodePositionId, Long newProjectParticipationId) {
		// Check for permission
		checkForWorkflowNodePositionEditRoles(organisationPersonId, workflowNodePositionId);

		final WorkflowNodePosition workflowNodePosition = workflowNodePositionDAO.get(workflowNodePositionId);
		final Long oldProjectParticipationId = workflowNodePosition.getProjectParticipationId();

		final Long workflowNodeId = workflowNodePosition.getWorkflowNodeId();
		// Collects, for every position on the same node, its participation and its text meta ids
		// under the "Baulos" key. These are used to detect duplicates.
		final List<WorkflowNodePositionMetaJoin> oldJoins = workflowNodePositionDAO.getTextMetaInformationJoins(workflowNodeId, "Baulos");

		final List<WorkflowNodePositionMetaInformationMap> newMetaInformations = workflowNodePositionMetaInformationMapDAO.getByWorkflowNodePosition(workflowNodePositionId);
		final List<Long> newMetaInformationIds = new ArrayList<>();
		for (WorkflowNodePositionMetaInformationMap newMetaInformation : newMetaInformations) {
			newMetaInformationIds.add(newMetaInformation.getMetaInformationId());
		}

		// Groups the joined meta ids by participation. A null meta id is kept in the set because
		// the empty-meta branch below tests for it.
		final Map<Long, Set<Long>> existingProjectParticipationIdToMetaInformationIds = new HashMap<>();
		for (WorkflowNodePositionMetaJoin oldJoin : oldJoins) {
			final Long projectParticipationId = oldJoin.getWorkflowNodePositionProjectParticipationId();
			final Long metaInformationId = oldJoin.getPlanningNotificationTextMetaInformationMetaInformationId();

			if (!existingProjectParticipationIdToMetaInformationIds.containsKey(projectParticipationId)) {
				existingProjectParticipationIdToMetaInformationIds.put(projectParticipationId, new HashSet<Long>());
			}

			existingProjectParticipationIdToMetaInformationIds.get(projectParticipationId).add(metaInformationId);
		}

		// An empty list here means the position carries no text metas. That counts as a conflict
		// only if the new participation already holds a position on this node whose joined meta is
		// null.
		if (newMetaInformationIds == null || newMetaInformationIds.size() == 0) {
			/*
			 * Remark: Then there are no text metas noted in the node positions metas.
			 * This equals no meta given for a null entry in old joins (select the new pp column from old joins with null meta field)
			 */

			boolean nullExists = false;
			final Set<Long> existingMetaInformationIds = existingProjectParticipationIdToMetaInformationIds.get(newProjectParticipationId);
			if (existingMetaInformationIds != null) {
				for (Long existingMetaInformationId : existingMetaInformationIds) {
					nullExists |= existingMetaInformationId == null;
				}
			}
			if (nullExists) {
				return new Pair<Long, Long>(newProjectParticipationId, null);
			}
		} else {
			//select the new pp column from old joins with the meta field is in new metas ids
			for (Long newMetaInformationId : newMetaInformationIds) {
				// The first new meta id that the new participation already holds on this node ends
				// the method. The returned pair names that participation and meta id, and nothing
				// is written.
				if (existingProjectParticipationIdToMetaInformationIds.containsKey(newProjectParticipationId)
						&& existingProjectParticipationIdToMetaInformationIds.get(newProjectParticipationId).contains(newMetaInformationId)) {
					return new Pair<Long, Long>(newProjectParticipationId, newMetaInformationId);
				}
			}
		}

		// A null new participation id still falls through to the activity step. The position then
		// keeps its old participation, and both the owner join and the old join refer to it.
		if (newProjectParticipationId != null) {
			workflowNodePosition.setProjectParticipationId(newProjectParticipationId);
			workflowNodePositionDAO.update(workflowNodePosition);
		}

		/*
		 * Get the token for the updated project participation
		 * and create a workflow activity
		 */
		final List<WorkflowToken> tokens = workflowTokenDAO.getByOwnerPosition(workflowNodePositionId);
		// An activity and notifications are produced only while this position owns at least one
		// token. Without a token, the participation change is stored silently.
		if (tokens != null && !tokens.isEmpty()) {
			Long initiatorPositionId = null;
			// If several tokens are owned by this position, the initiator of the last one in DAO
			// order is used. Earlier ones are overwritten.
			for (WorkflowToken token : tokens) {
				initiatorPositionId = token.getInitiatorPositionId();
			}

			final ProjectParticipationJoin ownerParticipationJoin = projectParticipationDAO.getParticipationJoin(workflowNodePosition.getProjectParticipationId());
			// The initiator lookup assumes every token has an initiator position. addInitialToken
			// sets it to the owner itself.
			final WorkflowNodePosition initiatorPosition = workflowNodePositionDAO.get(initiatorPositionId);
			final ProjectParticipationJoin initiatorParticipationJoin = projectParticipationDAO.getParticipationJoin(initiatorPosition.getProjectParticipationId());
			final ProjectParticipationJoin oldParticipationJoin = projectParticipationDAO.getParticipationJoin(oldProjectParticipationId);
			final ProjectParticipationJoin newParticipationJoin = projectParticipationDAO.getParticipationJoin(newProjectParticipationId);

			final WorkflowNode workflowNode = workflowNodeDAO.get(workflowNodeId);
			final WorkflowNodeTemplate workflowNodeTemplate = workflowNodeTemplateDAO.get(workflowNode.getWorkflowNodeTemplateId());
			// The activity is saved before the snippets are built, because each snippet takes the
			// activity's generated id.
			final WorkflowActivity workflowActivity = createAndSaveWorkflowActivityForReplaceWorkflowNodePositionsPP(ownerParticipationJoin,
																													 initiatorParticipationJoin,
																													 oldParticipationJoin,
																													 newParticipationJoin,
																													 workflowNode.getWorkflowId(),
																													 workflowNodeTemplate.getName());

			// Create workflow activity notification snippets
			// for the active persons of this particular node position
			final List<OrganisationPerson> organisationPersonsOfPosition = organisationPersonDAO.getActiveOrganisationPersonsByPosition(workflowNodePosition.getId());
			// Only active persons of this one position are notified, not everyone in the workflow.
			final List<WorkflowActivityNotificationSnippet> snippets = createWorkflowActivityNotificationSnippets(workflowActivity, organisationPersonsOfPosition);
			workflowActivityNotificationSnippetDAO.saveBatch(snippets);
		}

		// Null tells the caller the replacement went through. Any other result is the conflicting
		// (participation, meta) pair from above.
		return null;
	}

	/**
	 * Builds the localized description from the old and new participations, then persists the
	 * activity and a non-administrative history entry that points to it. All four joins must be
	 * non-null, since each is dereferenced.
	 */
	private WorkflowActivity createAndSaveWorkflowActivityForReplaceWorkflowNodePositionsPP(
			final ProjectParticipationJoin ownerParticipationJoin,
			final ProjectParticipationJoin initiatorParticipationJoin,
			final ProjectParticipationJoin oldParticipationJoin,
			final ProjectParticipationJoin newParticipationJoin,
			final Long workflowId,
			final String workflowNodeTemplateName) {
		final ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();

		final String ownerInverseCommonName = PersonHelper.getInverseCommonName(ownerParticipationJoin.getPerson());
		// Every party is rendered as "Organisation (inverse common name)". The same shape is used
		// for owner, initiator, old and new.
		final String ownerString = ownerParticipationJoin.getOrganisationName() + " (" + ownerInverseCommonName + ")";

		final String initiatorInverseCommonName = PersonHelper.getInverseCommonName(initiatorParticipationJoin.getPerson());
		final String initiatorString = initiatorParticipationJoin.getOrganisationName() + " (" + initiatorInverseCommonName + ")";

		final String oldPPInverseCommonName = PersonHelper.getInverseCommonName(oldParticipationJoin.getPerson());
		final String oldPPString = oldParticipationJoin.getOrganisationName() + " (" + oldPPInverseCommonName + ")";

		final String newPPInverseCommonName = PersonHelper.getInverseCommonName(newParticipationJoin.getPerson());
		final String newPPString = newParticipationJoin.getOrganisationName() + " (" + newPPInverseCommonName + ")";

		final String descriptionRawString = resourceBundle.getString("workflowReviewReplaceWorkflowNodePositionsPP");
		// The bundle text receives the old participation as {0} and the new one as {1}.
		final String description = MessageFormat.format(descriptionRawString, oldPPString, newPPString);

		WorkflowActivity workflowActivity = new WorkflowActivity();
		workflowActivity.setDescription(description);
		// Issued time is stored in seconds with a fractional part. For example, 1700000000123 ms
		// becomes 1700000000.123.
		workflowActivity.setIssued(new Double(System.currentTimeMillis()) / 1000.);
		workflowActivity.setTokenInitiator(initiatorString);
		workflowActivity.setTokenOwner(ownerString);
		workflowActivity.setWorkflowId(workflowId);
		workflowActivity.setWorkflowNodeName(workflowNodeTemplateName);
		// The saved instance is reassigned because the id read below comes from the value the DAO
		// returns.
		workflowActivity = workflowActivityDAO.save(workflowActivity);

		final WorkflowActivityHistoryEntry historyEntry = new WorkflowActivityHistoryEntry();
		historyEntry.setAdministrative(false);
		historyEntry.setWorkflowActivityId(workflowActivity.getId());
		workflowActivityHistoryEntryDAO.save(historyEntry);
		return workflowActivity;
	}

	/**
	 * A fresh token starts with the position as both initiator and owner.
	 */
	private WorkflowToken addInitialToken(Long workflowNodePositionId) {
		WorkflowToken token = new WorkflowToken();
		token.setInitiatorPositionId(workflowNodePositionId);
		token.setOwnerPositionId(workflowNodePositionId);
		token = workflowTokenDAO.save(token);
		return token;
	}

	/**
	 * Resets every entity of the workflow to the status the DAO reports as initial, then writes
	 * them in one batch.
	 */
	private void setAllWorkflowEntitiesOfWorkflowToInitialized(Long workflowId) {
		WorkflowEntityStatus initialStatus = workflowEntityStatusDAO.getInitialStatus();
		List<WorkflowEntity> workflowEntities = workflowEntityDAO.getByWorkflow(workflowId);
		for (WorkflowEntity workflowEntity : workflowEntities) {
			workflowEntity.setWorkflowEntityStatusId(initialStatus.getId());
		}
		workflowEntityDAO.updateBatch(workflowEntities);
	}

	private static Map<Long, ProjectParticipationJoin> getProjectParticipationIdToJoinMap(
			List<ProjectParticipationJoin> participationJoins) {
		Map<Long, ProjectParticipationJoin> projectParticipationIdToJoin = new HashMap<>();
		for (ProjectParticipationJoin participationJoin : participationJoins) {
			// Later joins with the same participation id replace earlier ones.
			projectParticipationIdToJoin.put(participationJoin.getProjectParticipationId(), participationJoin);
		}
		return projectParticipationIdToJoin;
	}

	/**
	 * Builds the activity in memory only. The caller must save it before snippets can refer to its
	 * id.
	 */
	private WorkflowActivity createWorkflowActivityForTokenCreation(
			final ProjectParticipationJoin participationJoin,
			final Long workflowId,
			final String workflowNodeTemplateName) {
		final String inverseCommonName = PersonHelper.getInverseCommonName(participationJoin.getPerson());
		final String ownerString = participationJoin.getOrganisationName() + " (" + inverseCommonName + ")";
		final String description = "Neue Aufgabe für Knoten " + workflowNodeTemplateName
								   + " - "
								   + ownerString
								   + " hinzugefügt";

		WorkflowActivity workflowActivity = new WorkflowActivity();
		workflowActivity.setDescription(description);
		workflowActivity.setIssued(new Double(System.currentTimeMillis()) / 1000.);
		// At creation the owner is also recorded as initiator.
		workflowActivity.setTokenInitiator(ownerString);
		workflowActivity.setTokenOwner(ownerString);
		workflowActivity.setWorkflowId(workflowId);
		workflowActivity.setWorkflowNodeName(workflowNodeTemplateName);
		return workflowActivity;
	}

	/**
	 * Persists an activity announcing a requested intermediate result on the given date, plus its
	 * history entry. The date argument is in seconds.
	 */
	private WorkflowActivity createAndSaveWorkflowActivityForOptionalDueDateChange(final ProjectParticipationJoin ownerParticipationJoin,
																				   final ProjectParticipationJoin initiatorParticipationJoin,
																				   final Long workflowId,
																				   final String workflowNodeTemplateName,
																				   final double newOptionalDueDate) {
		final String ownerInverseCommonName = PersonHelper.getInverseCommonName(ownerParticipationJoin.getPerson());
		final String ownerString = ownerParticipationJoin.getOrganisationName() + " (" + ownerInverseCommonName + ")";

		final String initiatorInverseCommonName = PersonHelper.getInverseCommonName(initiatorParticipationJoin.getPerson());
		final String initiatorString = initiatorParticipationJoin.getOrganisationName() + " (" + initiatorInverseCommonName + ")";

		// The calendar is pinned to Europe/Vienna, but the SimpleDateFormat below keeps the JVM
		// default zone. Calendar.getTime() yields a zone-free instant, so the printed day follows
		// the JVM zone.
		final Calendar newOptionalDueDateCal = Calendar.getInstance(TimeZone.getTimeZone("Europe/Vienna"));
		// The cast binds before the multiplication, so fractional seconds are dropped first. For
		// example, 1700000000.9 becomes 1700000000 and then 1700000000000 ms.
		newOptionalDueDateCal.setTimeInMillis((long) newOptionalDueDate * 1000L);
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		final String optionalDueDateString = dateFormat.format(newOptionalDueDateCal.getTime());

		String description = "Zwischenergebnis zum "
							 + optionalDueDateString
							 + " für Knoten "
							 + workflowNodeTemplateName
							 + " - "
							 + ownerString
							 + " angefordert.";

		WorkflowActivity workflowActivity = new WorkflowActivity();
		workflowActivity.setDescription(description);
		workflowActivity.setIssued(new Double(System.currentTimeMillis()) / 1000.);
		workflowActivity.setTokenInitiator(initiatorString);
		workflowActivity.setTokenOwner(ownerString);
		workflowActivity.setWorkflowId(workflowId);
		workflowActivity.setWorkflowNodeName(workflowNodeTemplateName);
		workflowActivity = workflowActivityDAO.save(workflowActivity);

		final WorkflowActivityHistoryEntry historyEntry = new WorkflowActivityHistoryEntry();
		historyEntry.setAdministrative(false);
		historyEntry.setWorkflowActivityId(workflowActivity.getId());
		workflowActivityHistoryEntryDAO.save(historyEntry);
		return workflowActivity;
	}

	/**
	 * Yields at most one snippet per activity and person pair. Persons without a next send time
	 * are skipped.
	 */
	private List<WorkflowActivityNotificationSnippet> createWorkflowActivityNotificationSnippets(
			final List<WorkflowActivity> workflowActivities,
			final List<OrganisationPerson> organisationPersons) {
		final List<WorkflowActivityNotificationSnippet> notificationSnippets = new ArrayList<>();
		for (WorkflowActivity workflowActivity : workflowActivities) {
			for (OrganisationPerson organisationPerson : organisationPersons) {
				final WorkflowActivityNotificationSnippet notificationSnippet = createWorkflowActivityNotificationSnippet(workflowActivity, organisationPerson);
				if (notificationSnippet != null) {
					notificationSnippets.add(notificationSnippet);
				}
			}
		}
		return notificationSnippets;
	}

	private List<WorkflowActivityNotificationSnippet> createWorkflowActivityNotificationSnippets(
			final WorkflowActivity workflowActivity,
			final List<OrganisationPerson> organisationPersons) {
		final List<WorkflowActivityNotificationSnippet> notificationSnippets = new ArrayList<>();
		for (OrganisationPerson organisationPerson : organisationPersons) {
			final WorkflowActivityNotificationSnippet notificationSnippet = createWorkflowActivityNotificationSnippet(workflowActivity, organisationPerson);
			if (notificationSnippet != null) {
				notificationSnippets.add(notificationSnippet);
			}
		}
		return notificationSnippets;
	}

	private WorkflowActivityNotificationSnippet createWorkflowActivityNotificationSnippet(final WorkflowActivity workflowActivity, final OrganisationPerson organisationPerson) {
		// A null next send time means this person gets no mail, so no snippet is made.
		final Double nextSendTime = EmailHelper.getNextEmailSendTime(organisationPerson);
		if (nextSendTime != null) {
			final WorkflowActivityNotificationSnippet notificationSnippet = new WorkflowActivityNotificationSnippet();
			notificationSnippet.setOrganisationPersonId(organisationPerson.getId());
			notificationSnippet.setWorkflowActivityId(workflowActivity.getId());
			notificationSnippet.setSendTime(nextSendTime);
			return notificationSnippet;
		}
		return null;
	}

	/**
	 * Checks first that the id matches the logged-in principal, then that the person may edit the
	 * planning notification order in the project owning this position. Both checks run before any
	 * data is read.
	 */
	private void checkForWorkflowNodePositionEditRoles(Long organisationPersonId, Long workflowNodePositionId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		List<Long> workflowNodePositionIds = new ArrayList<>();
		workflowNodePositionIds.add(workflowNodePositionId);

		// Check for permission
		List<Long> affectedProjectIds = projectDAO.getProjectIdsByWorkflowNodePositionIds(workflowNodePositionIds);
		checkForProjectActions(organisationPersonId, affectedProjectIds, Action.EDIT_PLANNING_NOTIFICATION_ORDER);
	}

	/**
	 * Passes a workflow id to the lookup that takes node position ids.
	 */
	private void checkForWorkflowEditRoles(Long organisationPersonId, Long workflowId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		List<Long> workflowIds = new ArrayList<>();
		workflowIds.add(workflowId);

		// Check for permission
		List<Long> affectedProjectIds = projectDAO.getProjectIdsByWorkflowNodePositionIds(workflowIds);
		checkForProjectActions(organisationPersonId, affectedProjectIds, Action.EDIT_PLANNING_NOTIFICATION_ORDER);
	}

	/**
	 * Overwrites the due date and remark unconditionally, without creating an activity or
	 * notification.
	 */
	public void updateDueDate(Long organisationPersonId, Long workflowNodePositionId, Double dueDate, String dueDateRemark) {
		// Check for permission
		checkForWorkflowNodePositionEditRoles(organisationPersonId, workflowNodePositionId);

		WorkflowNodePosition workflowNodePosition = workflowNodePositionDAO.get(workflowNodePositionId);
		workflowNodePosition.setDueDate(dueDate);
		workflowNodePosition.setDueDateRemark(dueDateRemark);
		workflowNodePositionDAO.update(workflowNodePosition);
	}

	/**
	 * Records an activity and notifies the position's active persons only when a token exists and
	 * the date actually changed.
	 */
	public void updateOptionalDueDate(Long organisationPersonId, Long workflowNodePositionId, Double newOptionalDueDate) {
		// Check for permission
		checkForWorkflowNodePositionEditRoles(organisationPersonId, workflowNodePositionId);

		WorkflowNodePosition workflowNodePosition = workflowNodePositionDAO.get(workflowNodePositionId);
		Double oldOptionalDueDate = workflowNodePosition.getOptionalDueDate();

		final List<WorkflowToken> ownerTokens = workflowTokenDAO.getByOwnerPosition(workflowNodePositionId);
		// getByOwnerPosition is dereferenced directly here, so this path relies on it returning a
		// list, never null. The replace path does guard against null.
		if (ownerTokens.size() > 0 && newOptionalDueDate != null &&//Only if a token is available
				(oldOptionalDueDate == null || Math.abs(newOptionalDueDate - oldOptionalDueDate) > 0.0000001)) {//Only if the date was changed create an activity
			// Only the first owner token decides the initiator here. The replace path uses the
			// last one.
			final WorkflowToken ownerToken = ownerTokens.get(0);
			final Long initiatorPositionId = ownerToken.getInitiatorPositionId();
			final WorkflowNodePosition initiatorPosition = workflowNodePositionDAO.get(initiatorPositionId);
			final ProjectParticipationJoin ownerParticipationJoin = projectParticipationDAO.getParticipationJoin(workflowNodePosition.getProjectParticipationId());
			final ProjectParticipationJoin initiatorParticipationJoin = projectParticipationDAO.getParticipationJoin(initiatorPosition.getProjectParticipationId());
			final WorkflowNode workflowNode = workflowNodeDAO.get(workflowNodePosition.getWorkflowNodeId());
			final WorkflowNodeTemplate workflowNodeTemplate = workflowNodeTemplateDAO.get(workflowNode.getWorkflowNodeTemplateId());

			organisationPersonDAO.getActiveOrganisationPersonsByWorkflow(workflowNode.getWorkflowId());

			final WorkflowActivity workflowActivity = createAndSaveWorkflowActivityForOptionalDueDateChange(ownerParticipationJoin,
																											initiatorParticipationJoin,
																											workflowNode.getWorkflowId(),
																											workflowNodeTemplate.getName(),
																											newOptionalDueDate);

			// Create workflow activity notification snippets
			// for the active persons of this particular node position
			final List<OrganisationPerson> organisationPersonsOfPosition = organisationPersonDAO.getActiveOrganisationPersonsByPosition(workflowNodePositionId);
			final List<WorkflowActivityNotificationSnippet> snippets = createWorkflowActivityNotificationSnippets(workflowActivity, organisationPersonsOfPosition);
			workflowActivityNotificationSnippetDAO.saveBatch(snippets);
		}

		// The new optional due date is always written, including null, whether or not an activity
		// was created.
		workflowNodePosition.setOptionalDueDate(newOptionalDueDate);
		workflowNodePositionDAO.update(workflowNodePosition);
	}

}
