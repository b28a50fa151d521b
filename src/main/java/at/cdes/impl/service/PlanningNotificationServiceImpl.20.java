package at.cdes.impl.service;

import at.cdes.api.compositeDto.PlanningNotificationOrderImportLine;
import at.cdes.api.compositeDto.PlanningNotificationOrderInfo;
import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationOrder;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.StatutoryDuty;
import at.cdes.api.dto.SubjectArea;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.joinDto.PlanningNotificationOrderJoin;
import at.cdes.api.joinDto.ProjectJoin;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportExportInfo;
import at.cdes.api.planning.voc.PlanningNotificationReportFileType;
import at.cdes.api.planning.voc.PlanningNotificationReportType;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PlanningNotificationDAO;
import at.cdes.impl.dao.PlanningNotificationTextMetaInformationDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.StatutoryDutyDAO;
import at.cdes.impl.dao.SubjectAreaDAO;
import at.cdes.impl.export.planning.PlanningReportPdfCallable;
import at.cdes.impl.export.planning.PlanningReportPdfExporter;
import at.cdes.impl.export.planning.PlanningReportXlsCallable;
import at.cdes.impl.export.planning.PlanningReportXlsExporter;
import at.cdes.impl.imp.PlanningNotificationOrderImporter;
import at.cdes.impl.job.core.JobRegistry;
import at.cdes.impl.planning.PlanningReportResult;
import at.cdes.impl.sec.util.SecurityHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import org.clazzes.util.lang.Pair;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlanningNotificationServiceImpl implements PlanningNotificationService {
	private static final Logger log = LoggerFactory.getLogger(PlanningNotificationServiceImpl.class);

	private ActionDAO actionDAO;

	private Boolean enableCustomerLogo;
	private JobRegistry jobRegistry;
	private OrganisationPersonDAO organisationPersonDAO;
	private PlanningNotificationDAO planningNotificationDAO;
	private PlanningNotificationOrderImporter planningNotificationOrderImporter;
	private PlanningNotificationTextMetaInformationDAO planningNotificationTextMetaInformationDAO;
	private PlanningReportPdfExporter planningReportPdfExporter;
	private PlanningReportXlsExporter planningReportXlsExporter;
	private ProjectDAO projectDAO;
	private StatutoryDutyDAO statutoryDutyDAO;
	private SubjectAreaDAO subjectAreaDAO;
	private IOneTimeScheduler oneTimeScheduler;

	/**
	 * Builds a preview of a CSV order import without saving anything. If the importer reports any
	 * error lines, only those are returned and no preview lines are built.
	 */
	public List<PlanningNotificationOrderImportLine> getPlanningNotificationOrderCsvImportPreview(final Long organisationPersonId,
			final Long planningNotificationId, final String tempFileName) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		final List<PlanningNotificationOrderImportLine> errorImportLines = new ArrayList<>();
		final List<Pair<PlanningNotificationOrder, Boolean>> planningNotificationOrders = planningNotificationOrderImporter
				.getPlanningNotificationOrdersToImport(errorImportLines, organisationPersonId, planningNotificationId, tempFileName);
		if (errorImportLines.size() > 0) {
			return errorImportLines;
		}

		// The notification, its "Baulos" meta entries, the network's duties and subject areas, and
		// the projects are loaded once and shared by every preview line.
		PlanningNotification planningNotification = planningNotificationDAO.get(planningNotificationId);
		List<PlanningNotificationTextMetaInformation> baulose = planningNotificationTextMetaInformationDAO.getByPlanningNotificationAndMetaTag(planningNotificationId,
				"Baulos");

		Long networkId = planningNotification.getNetworkId();
		List<StatutoryDuty> statutoryDuties = statutoryDutyDAO.getByNetwork(networkId);
		final Map<Long, StatutoryDuty> idToStatutoryDuty = new HashMap<Long, StatutoryDuty>();
		// Lookup maps by id; an order whose duty or subject area id is not in the network gets
		// null on its join.
		for (StatutoryDuty statutoryDuty : statutoryDuties) {
			idToStatutoryDuty.put(statutoryDuty.getId(), statutoryDuty);
		}
		List<SubjectArea> subjectAreas = subjectAreaDAO.getByNetwork(networkId);
		final Map<Long, SubjectArea> idToSubjectArea = new HashMap<Long, SubjectArea>();
		for (SubjectArea subjectArea : subjectAreas) {
			idToSubjectArea.put(subjectArea.getId(), subjectArea);
		}
		List<Project> projects = projectDAO.getByPlanningNotification(planningNotificationId);

		final List<PlanningNotificationOrderImportLine> importLines = new ArrayList<>();
		// The Boolean of each pair is passed on as the workflow-invalidated flag of the order
		// join.
		for (final Pair<PlanningNotificationOrder, Boolean> planningNotificationOrderPair : planningNotificationOrders) {
			final PlanningNotificationOrderInfo orderInfo = new PlanningNotificationOrderInfo();
			// Preview lines carry no allowed actions and empty workflow, tag and reference data,
			// since the orders are not yet saved.
			orderInfo.setAllowedProjectActions(null);
			orderInfo.setBaulosMetaInformations(baulose);
			final at.cdes.api.dto.PlanningNotificationOrder planningNotificationOrder = planningNotificationOrderPair.getFirst();
			PlanningNotificationOrderJoin orderJoin = new PlanningNotificationOrderJoin();
			orderJoin.setPlanningNotification(planningNotification);
			orderJoin.setPlanningNotificationOrder(planningNotificationOrder);
			orderJoin.setWorkflowEntityInvalidated(planningNotificationOrderPair.getSecond());

			orderJoin.setStatutoryDuty(idToStatutoryDuty.get(planningNotificationOrder.getStatutoryDutyId()));
			orderJoin.setSubjectArea(idToSubjectArea.get(planningNotificationOrder.getSubjectAreaId()));
			orderInfo.setOrderJoin(orderJoin);
			List<ProjectJoin> projectJoins = new ArrayList<>();
			// Every order gets its own list of fresh ProjectJoin wrappers around the same Project
			// objects.
			for (Project project : projects) {
				ProjectJoin projectJoin = new ProjectJoin();
				projectJoin.setProject(project);
				projectJoins.add(projectJoin);
			}
			orderInfo.setProjectJoins(projectJoins);
			orderInfo.setReferenceInfos(new ArrayList<>());
			orderInfo.setTags(new ArrayList<>());
			orderInfo.setWorkflowInitialized(false);
			orderInfo.setWorkflowNodeIdToPositions(new HashMap<>());
			orderInfo.setWorkflowNodeJoins(new ArrayList<>());
			orderInfo.setWorkflowNodePositionIdToBaulose(new HashMap<>());

			PlanningNotificationOrderImportLine importLine = new PlanningNotificationOrderImportLine();
			importLine.setError(false);
			importLine.setPlanningNotificationOrderInfo(orderInfo);
			importLines.add(importLine);
		}
		return importLines;
	}

	/**
	 * Performs the actual import; the importer's result lines are returned unchanged.
	 */
	public List<PlanningNotificationOrderImportLine> importPlanningNotificationOrdersFromCsv(Long organisationPersonId,
			final Long planningNotificationId, final String tempFileName) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		List<PlanningNotificationOrderImportLine> importResult = planningNotificationOrderImporter.doImport(organisationPersonId, planningNotificationId, tempFileName);
		return importResult;
	}

	/**
	 * Checks report permission, then schedules the export asynchronously and returns the
	 * scheduler's job UUID, not the internal cdesUuid; the two are linked through the job
	 * registry.
	 */
	public String triggerExportReport(final PlanningNotificationReportExportInfo exportInfo) {
		final Long organisationPersonId = exportInfo.getOrganisationPersonId();
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		final Long projectId;
		// For ALL the project id must come from the export info itself; for any other type it
		// comes from the search model, where it may be null and is rejected further down.
		if (exportInfo.getType() == PlanningNotificationReportType.ALL) {
			projectId = exportInfo.getProjectId();
			if (projectId == null) {
				throw new SecurityException("Cannot create a report with type == ALL without specifying a project id.");
			}
		} else {
			projectId = exportInfo.getPlanningNotificationSearchModel().getProjectId();
		}

		// The permission lookup must run before any job is created, so a caller without
		// GENERATE_PLANNING_NOTIFICATION_REPORT on the project never gets a report scheduled.
		if (projectId != null) {
			List<Long> projectIds = new ArrayList<>();
			projectIds.add(projectId);
			Map<Long, Set<Action>> projectIdToAllowedActions = actionDAO.getActionsForProjects(organisationPersonId, projectIds,
					Action.GENERATE_PLANNING_NOTIFICATION_REPORT);
			Set<Action> allowedActions = projectIdToAllowedActions.get(projectId);
			// The lookup is made for exactly one project id, so the returned map is expected to
			// hold an entry for it; a missing entry would make this line throw a
			// NullPointerException instead of a SecurityException.
			if (!allowedActions.contains(Action.GENERATE_PLANNING_NOTIFICATION_REPORT)) {
				throw new SecurityException("Trying to generated report for project [" + projectId + "], but organisationPersonId [" + organisationPersonId
						+ "] has no privilege for doing so.");	
			}
		}

		// The exporters will decide on the specific projectId themselves. Be it in the exportInfo itself (type == ALL)
		// or be it within the searchModel (type == INDIVIDUAL).
		if (projectId == null) {
			throw new SecurityException("Cannot create a INDIVIDUAL report without specifying a project id.");
		}

		// Internal id handed to the callable; it is mapped to the scheduler UUID only after
		// scheduling, because the scheduler UUID is not known before scheduleJob returns.
		final String cdesUuid = UUID.randomUUID().toString();

		final PlanningNotificationReportFileType fileType = exportInfo.getFileType();
		final Callable<PlanningReportResult> job;
		// PDF and PDF_LIST share one callable, which receives the customer logo flag; XLS gets no
		// such flag. Any other file type is rejected before anything is scheduled.
		if (fileType == PlanningNotificationReportFileType.PDF || fileType == PlanningNotificationReportFileType.PDF_LIST) {
			job = new PlanningReportPdfCallable(cdesUuid, planningReportPdfExporter, exportInfo, enableCustomerLogo);
		} else if (fileType == PlanningNotificationReportFileType.XLS) {
			job = new PlanningReportXlsCallable(cdesUuid, planningReportXlsExporter, exportInfo);
		} else {
			throw new IllegalArgumentException("Unsupported file type");
		}
		UUID schedUtilUuid = oneTimeScheduler.scheduleJob(job);
		log.info("OneTimeScheduler scheduled job with uuid [" + schedUtilUuid.toString() + "]");
		// Registration happens after scheduling, so the job may already be running when the
		// mapping appears.
		jobRegistry.registerSchedUtilUuid(cdesUuid, schedUtilUuid);
		return schedUtilUuid.toString();
	}

}
