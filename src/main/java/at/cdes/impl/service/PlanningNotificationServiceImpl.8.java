package at.cdes.impl.service;
import at.cdes.api.compositeDto.PlanningNotificationOrderInfo;
import at.cdes.api.dto.MetaTag;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PlanningNotificationOrder;
import at.cdes.api.dto.PlanningNotificationOrderMap;
import at.cdes.api.dto.PlanningNotificationOrderTagMap;
import at.cdes.api.dto.SiteTypeMap;
import at.cdes.api.dto.WorkflowActivity;
import at.cdes.api.dto.WorkflowActivityPositionResult;
import at.cdes.api.dto.WorkflowActivityPositionResultMetaInformationsMap;
import at.cdes.api.dto.WorkflowEntity;
import at.cdes.api.dto.WorkflowNodePositionMetaInformationMap;
import at.cdes.api.dto.WorkflowToken;
import at.cdes.api.dto.WorkflowTokenReview;
import at.cdes.api.dto.searchModel.PlanningNotificationOrderSearchModel;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.PlanningNotificationJoin;
import at.cdes.api.joinDto.ProjectJoin;
import at.cdes.api.joinDto.WorkflowNodeJoin;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.MetaTagDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PlanningNotificationOrderDAO;
import at.cdes.impl.dao.PlanningNotificationOrderMapDAO;
import at.cdes.impl.dao.PlanningNotificationOrderTagMapDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.SiteTypeMapDAO;
import at.cdes.impl.dao.WorkflowActivityDAO;
import at.cdes.impl.dao.WorkflowActivityPositionResultDAO;
import at.cdes.impl.dao.WorkflowActivityPositionResultMetaInformationsMapDAO;
import at.cdes.impl.dao.WorkflowEntityDAO;
import at.cdes.impl.dao.WorkflowNodePositionMetaInformationMapDAO;
import at.cdes.impl.dao.WorkflowTokenDAO;
import at.cdes.impl.dao.WorkflowTokenReviewDAO;
import at.cdes.impl.email.EmailUtils;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.PersonHelper;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

public class PlanningNotificationServiceImpl implements PlanningNotificationService
{

	private ActionDAO actionDAO;

	private EmailUtils emailUtils;

	private MetaTagDAO metaTagDAO;

	private OrganisationPersonDAO organisationPersonDAO;

	private PlanningNotificationOrderDAO planningNotificationOrderDAO;

	private PlanningNotificationOrderMapDAO planningNotificationOrderMapDAO;

	private PlanningNotificationOrderTagMapDAO planningNotificationOrderTagMapDAO;

	private ProjectDAO projectDAO;

	private SiteTypeMapDAO siteTypeMapDAO;

	private WorkflowActivityDAO workflowActivityDAO;

	private WorkflowActivityPositionResultDAO workflowActivityPositionResultDAO;

	private WorkflowActivityPositionResultMetaInformationsMapDAO workflowActivityPositionResultMetaInformationsMapDAO;

	private WorkflowEntityDAO workflowEntityDAO;

	private WorkflowNodePositionMetaInformationMapDAO workflowNodePositionMetaInformationMapDAO;

	private WorkflowTokenDAO workflowTokenDAO;

	private WorkflowTokenReviewDAO workflowTokenReviewDAO;

	@Override
	public Long saveOrUpdatePlanningNotificationOrder(Long organisationPersonId,
			PlanningNotificationOrder newPlanningNotificationOrder, boolean invalidated, List<Long> newTagIds, List<Long> newSiteTypeIds,
			List<Long> newReferencedWorkflowEntityIds)
	{

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		WorkflowEntity oldWorkflowEntity;
		PlanningNotificationOrder oldPlanningNotificationOrder;
		Long planningNotificationId;

		if (newPlanningNotificationOrder.getWorkflowEntityId() == null)
		{
			oldWorkflowEntity = null;
			oldPlanningNotificationOrder = null;
			planningNotificationId = newPlanningNotificationOrder.getPlanningNotificationId();
		}
		else
		{
			oldWorkflowEntity = workflowEntityDAO.get(newPlanningNotificationOrder.getWorkflowEntityId());
			oldPlanningNotificationOrder = planningNotificationOrderDAO.get(newPlanningNotificationOrder.getWorkflowEntityId());
			planningNotificationId = newPlanningNotificationOrder.getPlanningNotificationId();
		}

		checkForPlanningNotificationActions(organisationPersonId, planningNotificationId, Action.EDIT_PLANNING_NOTIFICATION_ORDER);

		boolean changedToInvalidated = false;
		boolean planningNotificationOrderTagsEnabled = false;
		Long projectId = null;

		List<PlanningNotificationJoin> planningNotificationJoins = getPlanningNotificationJoins(newPlanningNotificationOrder
				.getPlanningNotificationId());

		for (PlanningNotificationJoin planningNotificationJoin : planningNotificationJoins)
		{
			projectId = planningNotificationJoin.getProjectId();
			break;
		}

		if (projectId != null)
		{
			ProjectJoin projectJoin = projectDAO.getProjectJoin(projectId);

			// we have to check for null as this field is not set everywhere
			planningNotificationOrderTagsEnabled = (projectJoin.getProjectConfigPlanningNotificationOrderTagsEnabled() != null ? projectJoin
					.getProjectConfigPlanningNotificationOrderTagsEnabled().booleanValue() : false);
		}

		boolean planningNotificationIdChanged = false;
		WorkflowEntity workflowEntity;

		// if this is a newly created workflowEntity
		if (newPlanningNotificationOrder.getWorkflowEntityId() == null)
		{

			// get serial number
			Set<Long> alreadyDistributedSerialNumbers = planningNotificationOrderDAO
					.getAllSerialNumbersInPlanningNotificationProject(planningNotificationId);
			Long chosenSerialNumber = 1L;

			if (!planningNotificationOrderTagsEnabled)
			{
				// TODO maybe better/faster with a DAO select max + 1
				// get next serial number
				while (alreadyDistributedSerialNumbers.contains(chosenSerialNumber))
				{
					chosenSerialNumber++;
				}

			}
			// take the highest existing as base and set this +1 for the new PO
			else if (!alreadyDistributedSerialNumbers.isEmpty())
			{
				List<Long> alreadyDistributedSerialNumbersList = new ArrayList<Long>(alreadyDistributedSerialNumbers);
				Collections.sort(alreadyDistributedSerialNumbersList);

				chosenSerialNumber = alreadyDistributedSerialNumbersList.get(alreadyDistributedSerialNumbersList.size() - 1);
				chosenSerialNumber++;
			}

			newPlanningNotificationOrder.setSerialNumber(chosenSerialNumber);

			// create new workflow for newly created PlanningNotificationOrder
			Long workflowId = createWorkflowInstancesForNewPlanningNotificationOrder();

			workflowEntity = new WorkflowEntity();
			workflowEntity.setInvalidated(invalidated);
			workflowEntity.setWorkflowId(workflowId);
			workflowEntity = workflowEntityDAO.save(workflowEntity);

			newPlanningNotificationOrder.setWorkflowEntityId(workflowEntity.getId());
			newPlanningNotificationOrder.setStatutoryDuty(false);
			newPlanningNotificationOrder = planningNotificationOrderDAO.save(newPlanningNotificationOrder);
		}
		else
		{
			Long workflowEntityId = newPlanningNotificationOrder.getWorkflowEntityId();

			boolean oldInvalidated = oldWorkflowEntity.isInvalidated();

			changedToInvalidated = !oldInvalidated && invalidated;

			// update workflowEntity to new status
			workflowEntity = workflowEntityDAO.get(workflowEntityId);
			workflowEntity.setInvalidated(invalidated);
			workflowEntityDAO.update(workflowEntity);

			newPlanningNotificationOrder.setStatutoryDuty(false);
			planningNotificationOrderDAO.update(newPlanningNotificationOrder);

			// test if planningNotificationId is changed
			if (!newPlanningNotificationOrder.getPlanningNotificationId().equals(oldPlanningNotificationOrder.getPlanningNotificationId()))
			{
				planningNotificationIdChanged = true;
			}
		}
		// if the planning notification id was changed, the "Baulos" meta information
		// of positions and activities is mapped to the values of the new planning notification
		if (planningNotificationIdChanged)
		{
			// get planningNotification area meta information

			List<MetaTag> metaTags = metaTagDAO.getAll();
			Long metaTagId = null;
			for (MetaTag metaTag : metaTags)
			{
				if (metaTag.getName().equals("Baulos"))
				{
					metaTagId = metaTag.getId();
				}
			}

			Map<Long, String> oldPlanningNotificationMetainformationsMap = fetchPlanningNotificationsMetainformationValuesByMetaTagName(
					oldPlanningNotificationOrder.getPlanningNotificationId(), "Baulos");

			Map<Long, String> newPlanningNotificationMetainformationsMap = fetchPlanningNotificationsMetainformationValuesByMetaTagName(
					newPlanningNotificationOrder.getPlanningNotificationId(), "Baulos");

			Map<Long, Long> correspondingMetaInformationValuesMap = createCorrespondingMetaInformationValuesMap(planningNotificationId, metaTagId,
					oldPlanningNotificationMetainformationsMap, newPlanningNotificationMetainformationsMap);

			// ======================================================================
			// now we have a map which tells us, if we change an old value id of a
			// "should be" dam, then which newValue id is correct

			// get all positions of the workflow
			Long workflowId = workflowEntity.getWorkflowId();
			List<WorkflowNodePositionMetaInformationMap> workflowNodePositionMetaInformations = workflowNodePositionMetaInformationMapDAO
					.getByWorkflow(workflowId);

			// change all dam values
			for (WorkflowNodePositionMetaInformationMap workflowNodePositionMetaInformation : workflowNodePositionMetaInformations)
			{
				Long oldWorkflowNodePositionMetaInformationId = workflowNodePositionMetaInformation.getMetaInformationId();

				Long newWorkflowNodePositionMetaInformationId = correspondingMetaInformationValuesMap
						.get(oldWorkflowNodePositionMetaInformationId);

				// change only, when it is not null, this don't disturb, when the dams were do not saved
				if (newWorkflowNodePositionMetaInformationId != null)
				{
					workflowNodePositionMetaInformation.setMetaInformationId(newWorkflowNodePositionMetaInformationId);
				}
			}

			workflowNodePositionMetaInformationMapDAO.updateBatch(workflowNodePositionMetaInformations);

			// ======================================================================
			// change now all the activities dams

			List<WorkflowActivity> workflowActivities = workflowActivityDAO.getByWorkflow(workflowId);

			for (WorkflowActivity workflowActivity : workflowActivities)
			{
				Long workflowActivityId = workflowActivity.getId();

				// activity dams
				List<WorkflowActivityPositionResultMetaInformationsMap> positionResultMetaInformationsMap = workflowActivityPositionResultMetaInformationsMapDAO
						.getByResult(workflowActivityId);

				// change the dams data
				for (WorkflowActivityPositionResultMetaInformationsMap positionResultMetaInformation : positionResultMetaInformationsMap)
				{
					Long oldMetaInformationId = positionResultMetaInformation.getMetaInformationId();

					Long newMetaInformationId = correspondingMetaInformationValuesMap.get(oldMetaInformationId);

					// change only, when it is not null, this don't disturb, when the dams were do not saved
					if (newMetaInformationId != null)
					{
						positionResultMetaInformation.setMetaInformationId(newMetaInformationId);
					}
				}

				workflowActivityPositionResultMetaInformationsMapDAO.updateBatch(positionResultMetaInformationsMap);
			}
		}

		Long workflowEntityId = workflowEntity.getId();

		List<PlanningNotificationOrderMap> oldMapsList = planningNotificationOrderMapDAO.getBySource(workflowEntityId);
		List<PlanningNotificationOrderTagMap> oldTagMapsList = planningNotificationOrderTagMapDAO
				.getByPlanningNotificationOrder(workflowEntityId);
		List<SiteTypeMap> oldSiteTypeMapsList = siteTypeMapDAO.getByPlanningNotificationOrder(workflowEntityId);

		// calculate things that have to be removed from database
		Set<Long> oldTagIds = new HashSet<Long>();
		Set<Long> oldSiteTypeIds = new HashSet<Long>();
		Set<Long> oldReferencedWorkflowIds = new HashSet<Long>();

		for (PlanningNotificationOrderTagMap oldTagMap : oldTagMapsList)
			oldTagIds.add(oldTagMap.getPlanningNotificationOrderTagId());
		for (SiteTypeMap oldSiteTypeMap : oldSiteTypeMapsList)
			oldSiteTypeIds.add(oldSiteTypeMap.getSiteTypeId());
		for (PlanningNotificationOrderMap oldMap : oldMapsList)
			oldReferencedWorkflowIds.add(oldMap.getDestinationId());

		Set<Long> tagIdsToBeAdded = new HashSet<Long>();
		Set<Long> siteTypeIdsToBeAdded = new HashSet<Long>();
		Set<Long> referencedWorkflowIdsToBeAdded = new HashSet<Long>();

		for (Long tagId : newTagIds)
			if (!oldTagIds.contains(tagId)) tagIdsToBeAdded.add(tagId);
			else oldTagIds.remove(tagId);
		for (Long siteTypeId : newSiteTypeIds)
			if (!oldSiteTypeIds.contains(siteTypeId)) siteTypeIdsToBeAdded.add(siteTypeId);
			else oldSiteTypeIds.remove(siteTypeId);
		for (Long referencedWorkflowId : newReferencedWorkflowEntityIds)
			if (!oldReferencedWorkflowIds.contains(referencedWorkflowId)) referencedWorkflowIdsToBeAdded.add(referencedWorkflowId);
			else oldReferencedWorkflowIds.remove(referencedWorkflowId);

		// first of all, store the new instances!
		List<PlanningNotificationOrderTagMap> newTagMaps = new ArrayList<PlanningNotificationOrderTagMap>();
		for (Long tagId : tagIdsToBeAdded)
		{
			PlanningNotificationOrderTagMap tagMap = new PlanningNotificationOrderTagMap();
			tagMap.setPlanningNotificationOrderId(workflowEntityId);
			tagMap.setPlanningNotificationOrderTagId(tagId);
			newTagMaps.add(tagMap);
		}

		if (newTagMaps.size() > 0) planningNotificationOrderTagMapDAO.saveBatch(newTagMaps);

		List<SiteTypeMap> newSiteTypeMaps = new ArrayList<SiteTypeMap>();
		for (Long siteTypeId : siteTypeIdsToBeAdded)
		{
			SiteTypeMap siteTypeMap = new SiteTypeMap();
			siteTypeMap.setPlanningNotificationOrderId(workflowEntityId);
			siteTypeMap.setSiteTypeId(siteTypeId);
			newSiteTypeMaps.add(siteTypeMap);
		}

		if (newSiteTypeMaps.size() > 0) siteTypeMapDAO.saveBatch(newSiteTypeMaps);

		List<PlanningNotificationOrderMap> newMaps = new ArrayList<PlanningNotificationOrderMap>();
		for (Long destPlanningNotificationOrderId : referencedWorkflowIdsToBeAdded)
		{
			PlanningNotificationOrderMap map = new PlanningNotificationOrderMap();
			map.setSourceId(workflowEntityId);
			map.setDestinationId(destPlanningNotificationOrderId);
			newMaps.add(map);
		}

		if (newMaps.size() > 0) planningNotificationOrderMapDAO.saveBatch(newMaps);

		// now we cleared the new additions from the list of instances to be deleted.
		// those which are in oldTagIds, oldSiteTypeIds and oldReferencedWorkflowIds need to be deleted.

		for (Long tagId : oldTagIds)
			planningNotificationOrderTagMapDAO.deleteInstance(workflowEntityId, tagId);
		for (Long siteTypeId : oldSiteTypeIds)
			siteTypeMapDAO.deleteInstance(siteTypeId, workflowEntityId);
		for (Long referencedWorkflowId : oldReferencedWorkflowIds)
			planningNotificationOrderMapDAO.deleteInstance(workflowEntityId, referencedWorkflowId);

		if (changedToInvalidated)
		{
			sendMailToWorkflowNodePositions(workflowEntityId, organisationPersonId, newPlanningNotificationOrder);
		}

		return newPlanningNotificationOrder.getWorkflowEntityId();
	}

	private void sendMailToWorkflowNodePositions(Long workflowEntityId, Long organisationPersonId,
			PlanningNotificationOrder planningNotificationOrder)
	{
		OrganisationPersonJoin senderOrganisationPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		OrganisationPerson senderOrganisationPerson = senderOrganisationPersonJoin.getOrganisationPerson();
		Organisation senderOrganisation = senderOrganisationPersonJoin.getOrganisation();
		Person senderPerson = senderOrganisationPersonJoin.getPerson();

		List<Long> workflowEntityIds = new ArrayList<Long>();
		workflowEntityIds.add(workflowEntityId);
		PlanningNotificationOrderSearchModel searchModel = new PlanningNotificationOrderSearchModel();
		searchModel.setIds(workflowEntityIds);
		searchModel.setOrganisationPersonId(organisationPersonId);

		List<PlanningNotificationOrderInfo> orderInfos = getPlanningNotificationOrderJoins(searchModel);
		PlanningNotificationOrderInfo orderInfo = orderInfos.get(0);
		Map<Long, List<WorkflowNodeJoin>> workflowNodeIdToPositions = orderInfo.getWorkflowNodeIdToPositions();

		for (List<WorkflowNodeJoin> workflowNodeJoins : workflowNodeIdToPositions.values())
		{
			for (WorkflowNodeJoin workflowNodeJoin : workflowNodeJoins)
			{
				Person receiverPerson = workflowNodeJoin.getPerson();
				OrganisationPerson receiverOrganisationPerson = workflowNodeJoin.getOrganisationPerson();
				OrganisationPersonJoin receiverOrganisationPersonJoin = organisationPersonDAO
						.getOrganisationPersonJoinById(receiverOrganisationPerson.getId());

				String locale = receiverOrganisationPersonJoin.getPersonVariablesUserLocale();
				ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(locale);

				String salutation = PersonHelper.getSalutation(receiverPerson, resourceBundle) + "\n\n";
				String signature = PersonHelper.getSignature(senderOrganisation, senderPerson, resourceBundle);
				String serialNumber = String.valueOf(planningNotificationOrder.getSerialNumber());

				String workflowNodeTemplateName = workflowNodeJoin.getWorkflowNodeTemplateName();
				String roleTypeName = workflowNodeJoin.getRoleTypeName();
				String text = planningNotificationOrder.getText();
				String subjectRaw = resourceBundle.getString("planningNotificationOrderInvalidatedMailSubject");
				String subject = MessageFormat.format(subjectRaw, serialNumber);
				String bodyTextRaw = resourceBundle.getString("planningNotificationOrderInvalidatedMailBody");
				String bodyText = MessageFormat.format(bodyTextRaw, serialNumber, workflowNodeTemplateName, roleTypeName, text);
				String body = salutation + bodyText + "\n\n" + signature;
				String replyTo = senderOrganisationPerson.getEmailAddress();
				emailUtils.createMail(receiverOrganisationPerson, receiverPerson, subject, body, replyTo, null, null);
			}
		}
	}

	public void deletePlanningNotificationOrder(Long organisationPersonId, Long planningNotificationOrderId)
	{
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		PlanningNotificationOrder planningNotificationOrder = planningNotificationOrderDAO.get(planningNotificationOrderId);

		Long planningNotificationId = planningNotificationOrder.getPlanningNotificationId();
		checkForPlanningNotificationActions(organisationPersonId, planningNotificationId, Action.DELETE_PLANNING_NOTIFICATION);

		Set<Action> superAdminActions = actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);
		boolean hasRightToDeleteAll = superAdminActions.contains(Action.SUPER_ADMIN_RIGHT);

		doDeletePlanningNotificationOrder(planningNotificationOrderId, hasRightToDeleteAll);
	}

	public int resetPlanningNotificationWorkflow(Long workflowId, Long organisationPersonId, boolean includingPositions)
	{
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// only super admins may reset a workflow
		Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);
		boolean hasSuperAdminRight = globalActions.contains(Action.SUPER_ADMIN_RIGHT);
		if (!hasSuperAdminRight) return -1;

		List<Long> workflowIds = new ArrayList<Long>();
		workflowIds.add(workflowId);
		int type = 0;
		if (includingPositions) type = 1;

		deleteWorkflows(workflowIds, type);

		return type;
	}

	public int deleteWorkflowActivityResult(Long workflowActivityId, Long organisationPersonId)
	{
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// requires the global right to delete tasks
		Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId, Action.DELETE_TASK);
		boolean hasRightToDeleteTask = globalActions.contains(Action.DELETE_TASK);
		if (!hasRightToDeleteTask) return -1;

		List<Long> workflowActivityIds = new ArrayList<Long>();
		workflowActivityIds.add(workflowActivityId);

		List<WorkflowActivityPositionResult> workflowActivityPositionResults = workflowActivityPositionResultDAO
				.getByWorkflowActivity(workflowActivityId);

		deleteWorkflowActivitys(workflowActivityIds);

		if (workflowActivityPositionResults.size() > 0)
		{
			WorkflowActivityPositionResult workflowActivityPositionResult = workflowActivityPositionResults.get(0);

			Long InitiatorPosition = workflowActivityPositionResult.getTokenInitiatorId();

			List<WorkflowToken> workflowTokens = workflowTokenDAO.getByInitiatorPosition(InitiatorPosition);

			if (workflowTokens.size() > 0)
			{
				WorkflowToken token = workflowTokens.get(0);

				List<WorkflowTokenReview> tokenReviews = workflowTokenReviewDAO.getByWorkflowToken(token.getId());

				if (tokenReviews.size() > 0)
				{
					List<Long> tokenReviewIds = new ArrayList<Long>();
					for (WorkflowTokenReview tokenReview : tokenReviews)
						tokenReviewIds.add(tokenReview.getId());

					workflowTokenReviewDAO.deleteBatch(tokenReviewIds);
				}

				workflowTokenDAO.delete(token.getId());
			}

		}

		return 0;
	}

}
