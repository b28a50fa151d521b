package at.cdes.impl.service;
import at.cdes.api.compositeDto.PlanningNotificationTaskInfo;
import at.cdes.api.compositeDto.ReviewSignInfo;
import at.cdes.api.compositeDto.WorkflowActivityResultInfo;
import at.cdes.api.dto.PlanningNotificationAttachment;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.WorkflowActivityPositionResult;
import at.cdes.api.dto.WorkflowNodePosition;
import at.cdes.api.dto.WorkflowTokenReview;
import at.cdes.api.dto.searchModel.PlanningReviewProtocolSearchModel;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.guiService.UtilService;
import at.cdes.api.joinDto.PlanningNotificationTaskJoin;
import at.cdes.api.joinDto.WorkflowActivityPositionResultJoin;
import at.cdes.api.joinDto.WorkflowSignJoin;
import at.cdes.api.planning.compositeDto.PlanningNotificationTaskSearchModel;
import at.cdes.api.planning.compositeDto.WorkflowTokenFileInfo;
import at.cdes.api.planning.voc.PlanningNotificationTaskSearchMode;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PlanningNotificationOrderDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.WorkflowActivityPositionResultDAO;
import at.cdes.impl.dao.WorkflowNodePositionDAO;
import at.cdes.impl.dao.WorkflowTokenReviewDAO;
import at.cdes.impl.dao.unionComponent.WorkflowActivityResultUnionComponent;
import at.cdes.impl.export.planning.PlanningNotificationTaskListExporter;
import at.cdes.impl.export.planning.PlanningNotificationTaskListPdfCallable;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.sec.util.SecurityHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.util.lang.Pair;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.clazzes.util.sched.cache.ScratchFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlanningNotificationServiceImpl
        implements PlanningNotificationService
{
	private final static Logger log = LoggerFactory
			.getLogger(PlanningNotificationServiceImpl.class);

	private ActionDAO actionDAO;
	private Boolean enableCustomerLogo;
	private IOneTimeScheduler oneTimeScheduler;
	public Long maxPlanningReviewUploadSizeMB;
	private OrganisationPersonDAO organisationPersonDAO;
	private String planningNotificationAttachmentRepository;
	private PlanningNotificationOrderDAO planningNotificationOrderDAO;
	private PlanningNotificationTaskListExporter planningNotificationTaskListExporter;
	private ProjectDAO projectDAO;
	private UtilService utilService;
	private WorkflowActivityPositionResultDAO workflowActivityPositionResultDAO;
	private WorkflowNodePositionDAO workflowNodePositionDAO;
	private WorkflowTokenReviewDAO workflowTokenReviewDAO;

	private static class SignWorkflowNodePositionResultData {
		private WorkflowActivityPositionResult workflowActivityPositionResult;
		private WorkflowSignJoin signJoin;

		private SignWorkflowNodePositionResultData(
				WorkflowActivityPositionResult workflowActivityPositionResult,
				WorkflowSignJoin signJoin) {
			super();
			this.workflowActivityPositionResult = workflowActivityPositionResult;
			this.signJoin = signJoin;
		}

		private WorkflowActivityPositionResult getPositionResult() {
			return workflowActivityPositionResult;
		}

		private WorkflowSignJoin getSignJoin() {
			return signJoin;
		}
	}


	private void fetchTaskResultJoinAndStoreInResultInfo(final Long workflowEntityId,
			final WorkflowActivityResultInfo resultInfo)
	{
		List<WorkflowActivityPositionResultJoin> joins = workflowActivityPositionResultDAO.getResultJoin(
				workflowEntityId,
				"Baulos", new PlanningReviewProtocolSearchModel());
		final List<WorkflowActivityPositionResultJoin> resultJoins = new ArrayList<>();
		final Map<Long, List<PlanningNotificationTextMetaInformation>> workflowActivityIdToBaulose = new HashMap<Long, List<PlanningNotificationTextMetaInformation>>();
		final Map<Long, List<PlanningNotificationAttachment>> workflowActivityIdToAttachments = new HashMap<Long, List<PlanningNotificationAttachment>>();
		splitUpWorkflowActivityPositionResultJoins(joins, resultJoins, workflowActivityIdToBaulose, null,
				workflowActivityIdToAttachments);

		PlanningNotificationTaskSearchModel searchModel = new PlanningNotificationTaskSearchModel();
		searchModel.setWorkflowEntityId(workflowEntityId);
		searchModel.setMode(PlanningNotificationTaskSearchMode.OPEN);
		List<PlanningNotificationTaskJoin> taskJoins = planningNotificationOrderDAO.getPlanningNotificationTaskJoins(null, searchModel);
		Set<Long> initiatorWorkflowNodePositionIds = new HashSet<>();
		Set<Long> ownerWorkflowNodePositionIds = new HashSet<>();
		for (PlanningNotificationTaskJoin taskJoin : taskJoins)
		{
			final Long initiatorWorkflowNodePositionId = taskJoin.getInitiatorWorkflowNodePositionId();
			final Long ownerWorkflowNodePositionId = taskJoin.getWorkflowTokenOwnerPositionId();
			if (initiatorWorkflowNodePositionId != null)
			{
				initiatorWorkflowNodePositionIds.add(initiatorWorkflowNodePositionId);
			}
			if (ownerWorkflowNodePositionId != null)
			{
				ownerWorkflowNodePositionIds.add(ownerWorkflowNodePositionId);
			}
		}
		List<Long> initiatorWorkflowNodePositionIdList = new ArrayList<>();
		initiatorWorkflowNodePositionIdList.addAll(initiatorWorkflowNodePositionIds);
		List<Long> ownerWorkflowNodePositionIdList = new ArrayList<>();
		ownerWorkflowNodePositionIdList.addAll(ownerWorkflowNodePositionIds);
		Map<Long, Map<Long, PlanningNotificationTextMetaInformation>> initiatorWorkflowNodePositionIdToMetaInformationIdToBaulos = getBaulosMap(
				initiatorWorkflowNodePositionIdList);
		Map<Long, Map<Long, PlanningNotificationTextMetaInformation>> ownerWorkflowNodePositionIdToMetaInformationIdToBaulos = getBaulosMap(
				ownerWorkflowNodePositionIdList);
		List<PlanningNotificationTaskInfo> openTaskInfos = new ArrayList<>();
		Set<Long> workflowTokenIdsAlreadyAdded = new HashSet<>();
		for (PlanningNotificationTaskJoin taskJoin : taskJoins)
		{
			Long workflowTokenId = taskJoin.getWorkflowTokenId();
			if (!workflowTokenIdsAlreadyAdded.contains(workflowTokenId))
			{
				PlanningNotificationTaskInfo taskInfo = new PlanningNotificationTaskInfo();
				taskInfo.setTaskJoin(taskJoin);
				Long workflowNodeOwnerPositionId = taskJoin.getWorkflowTokenOwnerPositionId();
				Long workflowNodeInitiatorPositionId = taskJoin.getInitiatorWorkflowNodePositionId();
				if (workflowNodeInitiatorPositionId != null)
				{
					List<PlanningNotificationTextMetaInformation> initiatorBaulose =
							new ArrayList<PlanningNotificationTextMetaInformation>();
					Map<Long, PlanningNotificationTextMetaInformation> metaInformationIdToBaulos =
							initiatorWorkflowNodePositionIdToMetaInformationIdToBaulos.
									get(workflowNodeInitiatorPositionId);
					if (metaInformationIdToBaulos != null)
					{
						initiatorBaulose.addAll(metaInformationIdToBaulos.values());
					}
					taskInfo.setWorkflowNodeInitiatorPositionBaulose(initiatorBaulose);
				}
				if (workflowNodeOwnerPositionId != null)
				{
					List<PlanningNotificationTextMetaInformation> ownerBaulose =
							new ArrayList<PlanningNotificationTextMetaInformation>();
					Map<Long, PlanningNotificationTextMetaInformation> metaInformationIdToBaulos =
							ownerWorkflowNodePositionIdToMetaInformationIdToBaulos.get(workflowNodeOwnerPositionId);
					if (metaInformationIdToBaulos != null)
					{
						ownerBaulose.addAll(metaInformationIdToBaulos.values());
					}
					taskInfo.setWorkflowNodePositionBaulose(ownerBaulose);
				}
				openTaskInfos.add(taskInfo);
				workflowTokenIdsAlreadyAdded.add(workflowTokenId);
			}
		}
		resultInfo.setOpenTaskInfos(openTaskInfos);
		resultInfo.setResultJoins(resultJoins);
		resultInfo.setWorkflowActivityIdToAttachments(workflowActivityIdToAttachments);
		resultInfo.setWorkflowActivityIdToBaulose(workflowActivityIdToBaulose);
	}


	private void splitUpWorkflowActivityPositionResultJoins(List<WorkflowActivityPositionResultJoin> joins,
			List<WorkflowActivityPositionResultJoin> resultJoins,
			Map<Long, List<PlanningNotificationTextMetaInformation>> workflowActivityIdToBaulose,
			Set<Long> matchingBaulosIds,
			Map<Long, List<PlanningNotificationAttachment>> workflowActivityIdToAttachments)
	{
		if (joins == null)
			return;
		for (WorkflowActivityPositionResultJoin join : joins)
		{
			int unionClause = join.getUnionClause();
			if (unionClause == WorkflowActivityResultUnionComponent.RESULT.getValue())
			{
				resultJoins.add(join);
			}
			else if (unionClause == WorkflowActivityResultUnionComponent.META_INFORMATION.getValue())
			{
				final Long workflowActivityId = join.getWorkflowActivitySmallId();
				if (!workflowActivityIdToBaulose.containsKey(workflowActivityId))
				{
					workflowActivityIdToBaulose.put(workflowActivityId, new ArrayList<PlanningNotificationTextMetaInformation>());
				}
				workflowActivityIdToBaulose.get(workflowActivityId).add(join.getPlanningNotificationTextMetaInformation());
				if (join.getFilterBaulosMetaInformationId() != null)
				{
					matchingBaulosIds.add(join.getFilterBaulosMetaInformationId());
				}
			}
			else if (unionClause == WorkflowActivityResultUnionComponent.ATTACHMENT.getValue())
			{
				final Long workflowActivityId = join.getWorkflowActivitySmallId();
				if (!workflowActivityIdToAttachments.containsKey(workflowActivityId))
				{
					workflowActivityIdToAttachments.put(workflowActivityId, new ArrayList<PlanningNotificationAttachment>());
				}
				workflowActivityIdToAttachments.get(workflowActivityId).add(join.getPlanningNotificationAttachment());
			}
			else
			{
				throw new IllegalArgumentException("Received unknown union clause [" + unionClause + "]");
			}
		}
		for (WorkflowActivityPositionResultJoin resultJoin : resultJoins)
		{
			String unsafeComment = resultJoin.getWorkflowActivityPositionResultComment();
			String safeComment = utilService.getSafeHtml(unsafeComment, false);
			resultJoin.setWorkflowActivityPositionResultComment(safeComment);
		}
	}


	private void checkReassignWorkflowNodePositionPermission(Long organisationPersonId, Long workflowNodePositionId, Action permission)
	{
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		List<Long> workflowNodePositionIds = new ArrayList<>();
		workflowNodePositionIds.add(workflowNodePositionId);
		List<Long> projectIds = projectDAO.getProjectIdsByWorkflowNodePositionIds(workflowNodePositionIds);
		Map<Long, Set<Action>> projectIdToAllowedActions = actionDAO.getActionsForProjects(organisationPersonId,
				projectIds, permission);
		boolean actionFound = false;
		for (Long projectId : projectIdToAllowedActions.keySet())
		{
			Set<Action> actions = projectIdToAllowedActions.get(projectId);
			actionFound |= actions != null && actions.contains(permission);
		}
		if (!actionFound)
		{
			throw new SecurityException("OrganisationPerson [" + organisationPersonId
					+ "] is not allowed to reassign workflowNodePosition [" + workflowNodePositionId
					+ "], permission [assignOpenReviewsPlanningNotification] (with project context) is missing.");
		}
	}


	public void reassignWorkflowNodePosition(Long organisationPersonId, Long workflowNodePositionId, Long projectParticipationId)
	{
		checkReassignWorkflowNodePositionPermission(organisationPersonId, workflowNodePositionId,
				Action.ASSIGN_OPEN_REVIEWS_PLANNING_NOTIFICATION);
		WorkflowNodePosition workflowNodePosition = workflowNodePositionDAO.get(workflowNodePositionId);
		workflowNodePosition.setProjectParticipationId(projectParticipationId);
		workflowNodePositionDAO.update(workflowNodePosition);
	}


	@Override
	public String triggerExportPlanningNotificationTaskList(PlanningNotificationTaskSearchModel searchModel,
			Map<String, Double> columnToWidth, List<Pair<String, Boolean>> sortColumns)
	{
		Long organisationPersonId = searchModel.getOrganisationPersonId();
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		List<ColumnSortSpec> columnSortSpecs = ColumnSortSpec.getFromClient(sortColumns);
		Callable<ScratchFile> job = new PlanningNotificationTaskListPdfCallable(
				planningNotificationTaskListExporter, this, searchModel, columnToWidth, columnSortSpecs,
				enableCustomerLogo);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}


	@Override
	public String checkPlanningReviewFileSize(List<Pair<String, Long>> fileSizes)
	{
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
		for (Pair<String, Long> fileSize : fileSizes)
		{
			if (fileSize.getSecond() >= maxPlanningReviewUploadSizeMB * 1024 * 1024)
			{
				Double size = ((double) (new Double(fileSize.getSecond())) / (1024 * 1024));
				DecimalFormat decimalFormat = new DecimalFormat("#.##");
				return MessageFormat.format(resourceBundle.getString("planningReviewFileSizeTooBig"),
						fileSize.getFirst(), decimalFormat.format(size), maxPlanningReviewUploadSizeMB);
			}
		}
		return null;
	}


	@Override
	public List<String> batchSignWorkflowNodePositionResults(List<ReviewSignInfo> reviewSignInfos)
	{
		// validate every entry and collect its temp attachments, then sign the valid ones
		Gson gson = new Gson();
		Type fileInfoArrayType = new TypeToken<List<WorkflowTokenFileInfo>>()
		{
		}.getType();
		List<ReviewSignInfo> reviewSignInfosChecked = new ArrayList<ReviewSignInfo>();
		List<String> errorList = new ArrayList<String>();
		log.info("starting batchSignWorkflowNodePositionResults");
		for (ReviewSignInfo reviewSignInfo : reviewSignInfos)
		{
			if (reviewSignInfo.getWorkflowNodePositionResultOptionId() == null)
			{
				errorList.add("Vorgabe " + reviewSignInfo.getPlanningNotificationOrderSerialNumber() + " hat kein Ergebnis!");
				log.error("batchSignWorkflowNodePositionResults: no workflowNodePositionResultOption set for workflowTokenId="
						+ reviewSignInfo.getWorkflowTokenId());
				continue;
			}
			else
			{
				try
				{
					getSignJoinsOrThrowException(reviewSignInfo.getWorkflowTokenId(), reviewSignInfo.getOrganisationPersonId(),
							reviewSignInfo.getWorkflowNodePositionResultOptionId());
				}
				catch (Exception e)
				{
					errorList.add("Vorgabe " + reviewSignInfo.getPlanningNotificationOrderSerialNumber() + " hat kein gültiges Ergebnis!");
					log.error("batchSignWorkflowNodePositionResults: no workflowNodePositionResultOption set for workflowTokenId="
							+ reviewSignInfo.getWorkflowTokenId());
					continue;
				}
			}
			Long workflowTokenId = reviewSignInfo.getWorkflowTokenId();
			List<WorkflowTokenReview> workflowTokenReviews = workflowTokenReviewDAO.getByWorkflowToken(workflowTokenId);
			WorkflowTokenReview workflowTokenReview = workflowTokenReviews != null && workflowTokenReviews.size() > 0
					? workflowTokenReviews.get(0) : null;
			Map<String, String> tempFileToOriginalFileName = new HashMap<String, String>();
			if (workflowTokenReview != null)
			{
				String attachments = workflowTokenReview.getAttachments();
				List<WorkflowTokenFileInfo> fileInfos = gson.fromJson(attachments, fileInfoArrayType);
				for (WorkflowTokenFileInfo fileInfo : fileInfos)
				{
					tempFileToOriginalFileName.put(fileInfo.getFile(), fileInfo.getOriginal());
				}
			}
			reviewSignInfo.setTempFileToOriginalFileName(tempFileToOriginalFileName);
			reviewSignInfosChecked.add(reviewSignInfo);
		}
		List<SignWorkflowNodePositionResultData> datas = new ArrayList<SignWorkflowNodePositionResultData>();
		for (ReviewSignInfo reviewSignInfo : reviewSignInfosChecked)
		{
			if (reviewSignInfo.getWorkflowNodePositionResultOptionId() == null)
			{
				log.error("batchSignWorkflowNodePositionResults: no workflowNodePositionResultOption set for workflowTokenId="
						+ reviewSignInfo.getWorkflowTokenId());
				continue;
			}
			SignWorkflowNodePositionResultData data = signWorkflowNodePositionResult(reviewSignInfo, true);
			datas.add(data);
		}
		log.info("ending batchSignWorkflowNodePositionResults");
		processFilesAfterWorkflowNodePositionSignature(reviewSignInfosChecked, datas, true);
		return errorList;
	}


	private void dropWorkflowTokenFromBatchSignature(Long organisationPersonId, Long workflowTokenId)
	{
		// delete all temp attachments from DB and filesystem
		List<WorkflowTokenReview> workflowTokenReviews = workflowTokenReviewDAO.getByWorkflowToken(workflowTokenId);
		if (workflowTokenReviews.size() > 0)
		{
			Gson gson = new Gson();
			Type fileInfoArrayType = new TypeToken<List<WorkflowTokenFileInfo>>()
			{
			}.getType();
			for (WorkflowTokenReview workflowTokenReview : workflowTokenReviews)
			{
				workflowTokenReviewDAO.delete(workflowTokenReview.getId());
				String attachments = workflowTokenReview.getAttachments();
				List<WorkflowTokenFileInfo> fileInfos = gson.fromJson(attachments, fileInfoArrayType);
				for (WorkflowTokenFileInfo fileInfo : fileInfos)
				{
					Path path = FileSystems.getDefault().getPath(planningNotificationAttachmentRepository, fileInfo.getFile());
					try
					{
						Files.delete(path);
					}
					catch (IOException e)
					{
						log.error("path " + path + " not found to delete temp attachments");
					}
				}
			}
		}
	}


	public void signWorkflowNodePositionResult(ReviewSignInfo reviewSignInfo)
	{
		Long organisationPersonId = reviewSignInfo.getOrganisationPersonId();
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		SignWorkflowNodePositionResultData data = signWorkflowNodePositionResult(reviewSignInfo, false);

		List<ReviewSignInfo> reviewSignInfos = new ArrayList<ReviewSignInfo>();
		reviewSignInfos.add(reviewSignInfo);
		List<SignWorkflowNodePositionResultData> datas = new ArrayList<PlanningNotificationServiceImpl.SignWorkflowNodePositionResultData>();
		datas.add(data);
		processFilesAfterWorkflowNodePositionSignature(reviewSignInfos, datas, false);
	}
}
