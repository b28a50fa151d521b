package at.cdes.impl.service;
import at.cdes.api.compositeDto.PlanningNotificationInfo;
import at.cdes.api.compositeDto.PlanningNotificationOrderInfo;
import at.cdes.api.dto.MetaTag;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.SiteType;
import at.cdes.api.dto.WorkflowActivity;
import at.cdes.api.dto.WorkflowEntity;
import at.cdes.api.dto.WorkflowNode;
import at.cdes.api.dto.WorkflowNodePosition;
import at.cdes.api.dto.WorkflowToken;
import at.cdes.api.dto.msp.MspFieldType;
import at.cdes.api.dto.msp.MspFieldValue;
import at.cdes.api.dto.msp.MspList;
import at.cdes.api.dto.msp.MspListField;
import at.cdes.api.dto.msp.MspResult;
import at.cdes.api.dto.searchModel.PlanningNotificationOrderSearchModel;
import at.cdes.api.dto.searchModel.PlanningNotificationSearchModel;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.joinDto.ProjectJoin;
import at.cdes.api.service.MspService;
import at.cdes.api.voc.action.Action;
import at.cdes.api.voc.msp.MspCheckInType;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.MetaTagDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PlanningNotificationOrderDAO;
import at.cdes.impl.dao.PlanningNotificationOrderMapDAO;
import at.cdes.impl.dao.PlanningNotificationOrderTagMapDAO;
import at.cdes.impl.dao.SiteTypeMapDAO;
import at.cdes.impl.dao.WorkflowActivityDAO;
import at.cdes.impl.dao.WorkflowDAO;
import at.cdes.impl.dao.WorkflowEntityDAO;
import at.cdes.impl.dao.WorkflowNodeDAO;
import at.cdes.impl.dao.WorkflowNodePositionDAO;
import at.cdes.impl.dao.WorkflowNodePositionMetaInformationMapDAO;
import at.cdes.impl.dao.WorkflowTokenDAO;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.job.util.JobHelper;
import at.cdes.impl.msp.MspHelper;
import at.cdes.impl.planning.PlanningReportResult;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.DateHelper;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.UUID;
import org.clazzes.util.lang.Pair;
import org.clazzes.util.sched.IJobStatus;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.clazzes.util.sched.cache.ScratchFile;
import org.clazzes.util.sched.impl.LoggingCallbackLogger;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service behind the planning notification GUI that exports report results to an MSP document
 * list, and deletes planning notification orders together with their workflow data.
 */
public class PlanningNotificationServiceImpl implements PlanningNotificationService {

	static private final Logger log = LoggerFactory.getLogger(PlanningNotificationServiceImpl.class);
	static private final Logger clog = new LoggingCallbackLogger(log);
	
	private ActionDAO actionDAO;
	private IOneTimeScheduler oneTimeScheduler;
	private MetaTagDAO metaTagDAO;
	private MspService rawMspService;
	private OrganisationPersonDAO organisationPersonDAO;
	private PlanningNotificationOrderDAO planningNotificationOrderDAO;
	private PlanningNotificationOrderMapDAO planningNotificationOrderMapDAO;
	private PlanningNotificationOrderTagMapDAO planningNotificationOrderTagMapDAO;
	private SiteTypeMapDAO siteTypeMapDAO;
	private WorkflowActivityDAO workflowActivityDAO;
	private WorkflowDAO workflowDAO;
	private WorkflowEntityDAO workflowEntityDAO;
	private WorkflowNodeDAO workflowNodeDAO;
	private WorkflowNodePositionDAO workflowNodePositionDAO;
	private WorkflowNodePositionMetaInformationMapDAO workflowNodePositionMetaInformationMapDAO;
	private WorkflowTokenDAO workflowTokenDAO;
	
	/**
	 * Takes the finished report of job jobId, uploads its scratch file to mspDestUrl and fills in
	 * the list item's metadata: title, date, site classes, Strecke, Abschnitte and Unterlagenart.
	 * Finally it checks the file in as a minor version.
	 */
	@Override
	public void exportPlanningNotificationReportToMsp(Long organisationPersonId, String jobId,
											String mspDestUrl) {
		try {
			List<MspFieldValue> fieldValues = new ArrayList<MspFieldValue>();
			ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
			String dateToTimeFormatPattern = resourceBundle.getString("yearToSecondFormat");
			
			PlanningReportResult reportResult = getReportResult(jobId);
			ScratchFile scratchFile = reportResult.getScratchFile();
			File file = scratchFile.getFile();
			String mspFileName = JobHelper.getFileNameFromDisposition(scratchFile.getDisposition());

			// The set is filled from both notifications and orders, so each project is checked
			// once.
			Set<Long> projectIds = new HashSet<Long>();

			List<MetaTag> metaTags = metaTagDAO.getAll();
			
			List<PlanningNotificationInfo> notificationInfos = getNotificationInfosByReportResult(reportResult);
			
			Set<String> abschnitte = getMetaInformationsFromNotificationInfos(notificationInfos, metaTags, "Abschnitt");
			Set<String> strecken = getMetaInformationsFromNotificationInfos(notificationInfos, metaTags, "Strecke");
			
			List<PlanningNotificationOrderInfo> orderInfos = getPlanningNotificationOrderInfosByReportResult(reportResult);
			
			Set<String> anlagenTypen = getSiteTypesFromOrderInfos(orderInfos);
			
			// Projects are taken from notifications directly and from orders through their joins.
			for (PlanningNotificationInfo notificationInfo: notificationInfos) {
				List<Project> projects = notificationInfo.getProjects();
				for (Project project: projects) {
					projectIds.add(project.getId());
				}
			}
			for (PlanningNotificationOrderInfo orderInfo: orderInfos) {
				List<ProjectJoin> projectJoins = orderInfo.getProjectJoins();
				for (ProjectJoin projectJoin: projectJoins) {
					projectIds.add(projectJoin.getProjectId());
				}
			}
			
			// The caller is checked against the principal before the action lookup, so the ID
			// cannot belong to another person.
			SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
			Map<Long, Set<Action>> projectIdToActions = actionDAO.getActionsForProjects(organisationPersonId, projectIds, Action.EXPORT_PLANNING_NOTIFICATION_ORDERS_MSP);
			// Every project touched by the report's notifications or orders must pass. A single
			// project without the required action aborts the whole export with a SecurityException
			// before anything is sent to MSP.
			for (Long projectId : projectIds) {
				if (!(projectIdToActions.containsKey(projectId) && projectIdToActions
						.get(projectId).contains(Action.EXPORT_PLANNING_NOTIFICATION_REPORT_MSP))) {
					throw new SecurityException("OrganisationPerson [" + organisationPersonId
							+ "] is not allowed to export a report concerning data in project [" + projectId
							+ "] to MSP. Privilege [exportPlanningNotificationReportMSP] would be required.");
				}
			}
			
			URL rawDestUrl = new URL(mspDestUrl.endsWith("/") ? mspDestUrl.substring(0,
					mspDestUrl.length() - 1) : mspDestUrl);
			String relativePath = "/" + mspFileName;
			String completeDestUrl = new URL(rawDestUrl.toString() + relativePath).toString();
			
			String projectPath = rawMspService.getProjectPathForListUrl(completeDestUrl);			
			// List IDs are resolved from the list URL without the file name, while the project
			// path above comes from the full file URL.
			Pair<String,String> listIdWithItem = rawMspService.getIdsForList(rawDestUrl.toString());
			String destListGuid = listIdWithItem.getFirst();
			Map<String, MspListField> nameToField = MspHelper.getListFieldMap(rawMspService, projectPath, destListGuid);

			MspListField unterlagenArtField = nameToField.get("Unterlagenart");
			String taxonomyListId = unterlagenArtField.getList();
			Map<String, String> bericht = MspHelper.getFirstListDataByOneStringAttribute(rawMspService, projectPath, taxonomyListId, "Title", "Bericht", "ows_ID", "ows_UniqueId", "ows_Title");
			MspHelper.registerLookupFieldReferencesToItem(fieldValues, "Unterlagenart", bericht);
			// The document date is the current time in Europe/Vienna, formatted with the bundle's
			// "yearToSecondFormat" pattern.
			String dokumentenDatumString = DateHelper.formatCurrentTime("Europe/Vienna", dateToTimeFormatPattern);
			
			MspListField anlagentypField = nameToField.get("Anlagenklasse");
			String anlagentypString = rawMspService.getTaxonomyMultiString(projectPath, anlagentypField, anlagenTypen);
			
			// Only the last dot counts, so "a.b.pdf" gives the title "a.b". A name with no dot is
			// used unchanged.
			int lastDotInFileName = mspFileName.lastIndexOf('.');
			String fileNameWithoutSuffix = lastDotInFileName != -1 ? mspFileName.substring(0, lastDotInFileName) : mspFileName;
			fieldValues.add(new MspFieldValue("Titel", MspFieldType.TEXT, fileNameWithoutSuffix));
			fieldValues.add(new MspFieldValue("DokumentenDatum", MspFieldType.DATETIME, dokumentenDatumString));
			fieldValues.add(new MspFieldValue("Anlagenklasse_0", MspFieldType.NOTE, anlagentypString));

			if (log.isDebugEnabled())
				log.debug("Exporting [" + file.getAbsolutePath() + "] to [" + completeDestUrl + "]");
			
			String destinationUrl = null;
			// The stream is closed as soon as the upload returns, before the slower list item
			// updates that follow.
			try (InputStream dataStream = new FileInputStream(file.getAbsolutePath())) {
				MspResult result = rawMspService.copyIntoItems(completeDestUrl, completeDestUrl, dataStream, fieldValues);
				destinationUrl = result.getUrl();
			}
			// The URL returned by the copy may or may not end with the file name, so the name is
			// appended, with exactly one slash, unless it is already there. The ID lookup below
			// needs the URL of the file itself. For example, ".../Docs" becomes
			// ".../Docs/report.pdf", while ".../Docs/report.pdf" is left as it is.
			if (!destinationUrl.endsWith(mspFileName)) {
				if (!destinationUrl.endsWith("/")) {
					destinationUrl = destinationUrl + "/";
				}
				destinationUrl = destinationUrl + mspFileName;
			}

			Pair<String, String> createdItemListIdWithItemId = rawMspService.getIdsForListItem(destinationUrl);
			String listId = createdItemListIdWithItemId.getFirst();
			String createdItemId = createdItemListIdWithItemId.getSecond();
				
			MspListField streckeField = nameToField.get("Strecke");
			if (streckeField == null) {
				String msg = MessageFormat.format(resourceBundle.getString("mspColumnMissing"), "Strecke", completeDestUrl);
				clog.error(msg);
			}
			String streckenString = MspHelper.getLookupFieldMultiString(rawMspService, projectPath, streckeField, strecken);

			MspListField abschnitteField = nameToField.get("Abschnitte");
			if (abschnitteField == null) {
				String msg = MessageFormat.format(resourceBundle.getString("mspColumnMissing"), "Abschnitte", completeDestUrl);
				clog.error(msg);
			}
			
			String abschnitteString = MspHelper.getLookupFieldMultiString(rawMspService, projectPath,
					abschnitteField, abschnitte);
			
			// This is a single item keyed by the ID of the file just uploaded, so only that item
			// is updated.
			List<Map<String, String>> items = new ArrayList<Map<String, String>>();
			Map<String, String> item = new HashMap<String, String>();
			item.put("ID", createdItemId);
			item.put("Strecke", streckenString);
			item.put("Abschnitte", abschnitteString);

			String taxonomyFieldValue = "159;#Bericht";
			String taxonomyHiddenFieldValue = "Bericht|939A163D-16DF-49D1-B8FA-909E37FB8A64";

			item.put("Unterlagenart", taxonomyFieldValue);
			item.put("Unterlagenart_0", taxonomyHiddenFieldValue);
							
			items.add(item);
							
			rawMspService.updateListItems(projectPath, listId, items);
			
			MspList mspList = rawMspService.getListInfo(projectPath, listId);
			String listItemEntityTypeFullName = mspList.getListItemEntityTypeFullName();
				
			Map<String, String> attributeToValue = new HashMap<String, String>();
			rawMspService.updateListItemRest(projectPath, listItemEntityTypeFullName, listId, createdItemId, attributeToValue);
			rawMspService.checkInFile(projectPath, destinationUrl, "TODO Comment", MspCheckInType.MINOR);
		} catch (SecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns null when the scheduler knows no job with this ID, or when the job's result is not a
	 * PlanningReportResult. jobId must be a valid UUID string, otherwise UUID.fromString throws.
	 */
	private PlanningReportResult getReportResult(String jobId) {
		UUID jobIdAsUuid = UUID.fromString(jobId);
		IJobStatus jobStatus = oneTimeScheduler.getJobStatus(jobIdAsUuid);
		if (jobStatus != null) {
			Object jobResult = jobStatus.getResult();
			if (jobResult instanceof PlanningReportResult) {
				PlanningReportResult result = (PlanningReportResult) jobResult;
				return result;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	private List<PlanningNotificationInfo> getNotificationInfosByReportResult(PlanningReportResult reportResult) {
		List<Long> planningNotificationIds = reportResult.getPlanningNotificationIds();

		PlanningNotificationSearchModel searchModel = new PlanningNotificationSearchModel();
		searchModel.setPlanningNotificationIds(planningNotificationIds);
		
		List<PlanningNotificationInfo> notificationInfos = getPlanningNotificationJoins(searchModel);
		
		return notificationInfos;
	}
	
	private List<PlanningNotificationOrderInfo> getPlanningNotificationOrderInfosByReportResult(PlanningReportResult reportResult) {
		PlanningNotificationOrderSearchModel orderSearchModel = new PlanningNotificationOrderSearchModel();
		orderSearchModel.setIds(reportResult.getWorkflowEntityIds());
		List<PlanningNotificationOrderInfo> orderInfos = getPlanningNotificationOrderJoins(orderSearchModel);
		
		return orderInfos;
	}

	/**
	 * Collects the distinct values stored under the tag with this name. If several tags share the
	 * name, the last one in the list is used. If no tag matches, an empty set is returned, and
	 * notifications lacking the tag are skipped.
	 */
	private Set<String> getMetaInformationsFromNotificationInfos(List<PlanningNotificationInfo> notificationInfos, List<MetaTag> metaTags, String metaTagName) {
		Long metaTagId = null;
		for (MetaTag metaTag : metaTags) {
			if (metaTagName.equals(metaTag.getName())) {
				metaTagId = metaTag.getId();
			}
		}
		if (metaTagId == null) {
			return new HashSet<String>();
		}
		
		Set<String> metaInformationValues = new HashSet<String>();
		for (PlanningNotificationInfo notificationInfo : notificationInfos) {
			Map<Long, List<PlanningNotificationTextMetaInformation>> metaTagIdToTextMetaInformations = notificationInfo.getMetaTagIdToTextMetaInformations();
			if (metaTagIdToTextMetaInformations.containsKey(metaTagId)) {
				List<PlanningNotificationTextMetaInformation> metaInformations = metaTagIdToTextMetaInformations.get(metaTagId);
				for (PlanningNotificationTextMetaInformation metaInformation : metaInformations) {
					metaInformationValues.add(metaInformation.getValue());
				}
			}
		}
		return metaInformationValues;
	}
	
	/**
	 * Distinct site type names across all orders; duplicates collapse in the set.
	 */
	private Set<String> getSiteTypesFromOrderInfos(List<PlanningNotificationOrderInfo> orderInfos) {
		Set<String> siteTypeStrings = new HashSet<String>();
		for (PlanningNotificationOrderInfo orderInfo : orderInfos) {
			List<SiteType> siteTypes = orderInfo.getSiteTypes();
			for (SiteType siteType : siteTypes) {
				siteTypeStrings.add(siteType.getName());
			}
		}
		return siteTypeStrings;
	}
	
	private void doDeletePlanningNotificationOrder(Long planningNotificationOrderId, boolean hasRightToDeleteAll) {		
		WorkflowEntity workflowEntity = workflowEntityDAO.get(planningNotificationOrderId);
		
		Long workflowId = workflowEntity.getWorkflowId();
		
		// A null workflow ID counts as having no results and no positions, so the order can then
		// be deleted without the delete-all right.
		boolean hasResults = (workflowId != null) ? workflowDAO.hasWorkflowResults(workflowId) : false;
		if (hasResults && !hasRightToDeleteAll) {
			log.error("Error while deleting planningNotificationOrder: {}", planningNotificationOrderId);
			throw new RuntimeException("Error while deleting planningNotification");
		}
		
		boolean hasPositions = (workflowId != null) ? workflowDAO.hasWorkflowPositions(workflowId) : false;
		if (hasPositions && !hasRightToDeleteAll) {
			log.error("Error while deleting planningNotificationOrder: {}", planningNotificationOrderId);
			throw new RuntimeException("Error while deleting planningNotificationOrder");
		}
		
		// The ID list is built before the rows are removed, because the workflow is only reachable
		// through the entity that is deleted below.
		List<Long> workflowIds = new ArrayList<Long>();
		workflowIds.add(workflowId);
		
		// Tag maps and both directions of the order maps are removed first, so no link to this
		// order survives. Workflow data is removed last with type 2, which also deletes nodes and
		// the workflow itself.
		planningNotificationOrderTagMapDAO.deleteByPlanningNotificationOrder(planningNotificationOrderId);
		planningNotificationOrderMapDAO.deleteBySource(planningNotificationOrderId);
		planningNotificationOrderMapDAO.deleteByDestination(planningNotificationOrderId);
		workflowEntityDAO.delete(planningNotificationOrderId);
		siteTypeMapDAO.deleteByPlanningNotificationOrder(planningNotificationOrderId);
		planningNotificationOrderDAO.delete(planningNotificationOrderId);
		deleteWorkflows(workflowIds, 2);
	}

	// Activities and tokens are always deleted; type > 0 also deletes the node positions,
	// type > 1 additionally deletes the nodes and the workflows themselves.
	private void deleteWorkflows(List<Long> workflowIds, int type) {
		List<Long> workflowActivityIds = new ArrayList<Long>();
		// The size checks keep empty ID lists away from the DAO queries. An empty input therefore
		// deletes nothing.
		if (workflowIds.size() > 0) {
			List<WorkflowActivity> workflowActivities = workflowActivityDAO.getByWorkflows(workflowIds);
			for (WorkflowActivity workflowActivity : workflowActivities) {
				workflowActivityIds.add(workflowActivity.getId());
			}
		}

		// Node IDs are collected even when type is 0, because they are needed to find the
		// positions whose tokens must be deleted.
		List<Long> workflowNodeIds = new ArrayList<Long>();
		if (workflowIds.size() > 0) {
			List<WorkflowNode> workflowNodes = workflowNodeDAO.getByWorkflows(workflowIds);
			for (WorkflowNode workflowNode : workflowNodes) {
				workflowNodeIds.add(workflowNode.getId());
			}
		}
		List<Long> workflowNodePositionIds = new ArrayList<Long>();
		if (workflowNodeIds.size() > 0) {
			List<WorkflowNodePosition> workflowNodePositions = workflowNodePositionDAO.getByWorkflowNodes(workflowNodeIds);
			for (WorkflowNodePosition workflowNodePosition : workflowNodePositions) {
				workflowNodePositionIds.add(workflowNodePosition.getId());
			}
		}

		// Tokens are gathered both as initiator and as owner of a position. The ID set below
		// removes a token found by both queries.
		List<WorkflowToken> workflowTokens = new ArrayList<WorkflowToken>();
		if (workflowNodePositionIds.size() > 0) {
			workflowTokens.addAll(workflowTokenDAO.getByInitiatorPositions(workflowNodePositionIds));
			workflowTokens.addAll(workflowTokenDAO.getByOwnerPositions(workflowNodePositionIds));
		}

		Set<Long> workflowTokenIds = new HashSet<Long>();
		for (WorkflowToken workflowToken : workflowTokens) {
			workflowTokenIds.add(workflowToken.getId());
		}

		// Activities and tokens go first because they refer to positions and nodes, which may be
		// deleted further down.
		deleteWorkflowActivitys(workflowActivityIds);
		
		if (workflowTokenIds.size() > 0) {
			workflowTokenDAO.deleteBatch(workflowTokenIds);
		}

		if (type > 0) {
			// Meta information maps are removed per position before the positions themselves are
			// deleted in a batch.
			for (Long workflowNodePositionId : workflowNodePositionIds) {
				workflowNodePositionMetaInformationMapDAO.deleteByWorkflowNodePosition(workflowNodePositionId);
			}
			if (workflowNodePositionIds.size() > 0) {
				workflowNodePositionDAO.deleteBatch(workflowNodePositionIds);
			}
			if (type > 1) {
				if (workflowNodeIds.size() > 0) {
					workflowNodeDAO.deleteBatch(workflowNodeIds);
				}
	
				if (workflowIds.size() > 0) {
					workflowDAO.deleteBatch(workflowIds);
				}
			}
		}
	}
}
