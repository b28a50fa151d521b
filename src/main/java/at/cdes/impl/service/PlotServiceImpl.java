/*
 * Serves the plot-order screens and workflows. Each service method checks the organisation person
 * against the logged-in principal, either directly or through the helper it delegates to. It then
 * loads joined rows through the injected DAOs and regroups them by plot order or template id to
 * derive counts, completion state or view objects. The signing paths build order steps, hash them
 * with the digesters and sign the hash with the person's certificate and password. They then save
 * signatures, steps, orders and items in an order where each save supplies the id the next row
 * needs. Exports run as callables on the one-time scheduler, template edits are synced against the
 * stored rows, and task acceptance and completion hand the actual state change to PlotUtils.
 */
package at.cdes.impl.service;

import at.cdes.api.compositeDto.Address;
import at.cdes.api.dto.ActionInfo;
import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.Country;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.OrderAddress;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationOrderStep;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PlotOrderSearchModel;
import at.cdes.api.dto.PlottOrder;
import at.cdes.api.dto.PlottOrderItem;
import at.cdes.api.dto.PlottOrderItemTemplate;
import at.cdes.api.dto.PlottOrderTemplate;
import at.cdes.api.dto.PlottProperties;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ProjectParticipationOrderStep;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstancePlottOrderListener;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCyclePlottTask;
import at.cdes.api.dto.Signature;
import at.cdes.api.dto.SubProject;
import at.cdes.api.guiService.PlotService;
import at.cdes.api.guiService.TaskService;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.PersonJoin;
import at.cdes.api.joinDto.PlotOrderDeleteJoin;
import at.cdes.api.joinDto.PlotOrderEditJoin;
import at.cdes.api.joinDto.PlotOrderJoin;
import at.cdes.api.joinDto.PlotOrderTemplateJoin;
import at.cdes.api.joinDto.PlotOrderTemplatePageJoin;
import at.cdes.api.joinDto.PlotOrderZipExportJoin;
import at.cdes.api.joinDto.PlotTaskJoin;
import at.cdes.api.joinDto.ProjectLocalisationJoin;
import at.cdes.api.joinDto.ReviewCycleSelectJoin;
import at.cdes.api.mime.VisitlessMimeSource;
import at.cdes.api.plot.compositeDto.CreatePlotOrderData;
import at.cdes.api.plot.compositeDto.OrderAddressEditInfo;
import at.cdes.api.plot.compositeDto.PlotOrderItemTemplateInfo;
import at.cdes.api.plot.compositeDto.PlotOrderSignInfo;
import at.cdes.api.plot.compositeDto.PlotOrderTemplateEditInfo;
import at.cdes.api.plot.compositeDto.PlotOrderTemplateInfo;
import at.cdes.api.plot.compositeDto.PlotOrderTemplatePageInfo;
import at.cdes.api.plot.compositeDto.PlotOrderTemplateSearchModel;
import at.cdes.api.plot.compositeDto.PlotTaskInfo;
import at.cdes.api.plot.compositeDto.PlotTaskItemInfo;
import at.cdes.api.plot.voc.OrderAddressType;
import at.cdes.api.plot.voc.PlotColor;
import at.cdes.api.plot.voc.PlotDeliveryTarget;
import at.cdes.api.plot.voc.PlotKindOfDelivery;
import at.cdes.api.plot.voc.PlotMargin;
import at.cdes.api.plot.voc.PlotPaperQuality;
import at.cdes.api.plot.voc.PlotScale;
import at.cdes.api.plot.voc.PlotTemplateResolver;
import at.cdes.api.review.compositeDto.ReviewCycleTreeInfo;
import at.cdes.api.sec.SignatureCalculator;
import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.api.voc.OrderStepMode;
import at.cdes.api.voc.action.Action;
import at.cdes.api.voc.plot.AcceptedMode;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.CertificateDAO;
import at.cdes.impl.dao.CountryDAO;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.DocumentReleaseDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.DocumentVersionTaskDAO;
import at.cdes.impl.dao.EmailSnippetDAO;
import at.cdes.impl.dao.FutureEmailDAO;
import at.cdes.impl.dao.ObjectPlannerDAO;
import at.cdes.impl.dao.OrderAddressDAO;
import at.cdes.impl.dao.OrderStepDAO;
import at.cdes.impl.dao.OrganisationOrderStepDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PersonDAO;
import at.cdes.impl.dao.PlotOrderAcceptanceTaskDAO;
import at.cdes.impl.dao.PlottOrderDAO;
import at.cdes.impl.dao.PlottOrderItemDAO;
import at.cdes.impl.dao.PlottOrderItemTemplateDAO;
import at.cdes.impl.dao.PlottOrderTemplateDAO;
import at.cdes.impl.dao.PlottPropertiesDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectHolidayDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.ProjectParticipationOrderStepDAO;
import at.cdes.impl.dao.ReviewCycleDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstancePlottOrderListenerDAO;
import at.cdes.impl.dao.ReviewCyclePlottTaskDAO;
import at.cdes.impl.dao.SignatureDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.dao.TaskDAO;
import at.cdes.impl.dao.TaskEmailSnippetDAO;
import at.cdes.impl.dao.unionComponent.PlotOrderTemplateSearchComponent;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.digest.DocumentDigester;
import at.cdes.impl.digest.PlotOrderDigester;
import at.cdes.impl.export.plot.PlotOrderPdfCallable;
import at.cdes.impl.export.plot.PlotOrderPdfExporter;
import at.cdes.impl.export.plot.PlotOrderZipExportCallable;
import at.cdes.impl.export.plot.PlotOrderZipExporter;
import at.cdes.impl.export.plot.PlotTaskPdfCallable;
import at.cdes.impl.export.plot.PlotTaskPdfExporter;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.plot.PlotUtils;
import at.cdes.impl.reviewCycle.ReviewUtils;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.task.TaskUtils;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.ContainerHelper;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.SyncWithDBResult;
import at.cdes.impl.util.i18n.I18nHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.clazzes.ooo.engine.OOoFileEngine;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.clazzes.util.sched.cache.ScratchFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no per-call state: apart from the logger, every field is assigned only by its setter, so a
 * new instance is usable only after its collaborators have been injected. The methods that create
 * rows do their permission and input checks before the first save. A rejected call therefore
 * throws before writing anything, but a failure in a later save is not rolled back by this class
 * itself.
 */
public class PlotServiceImpl implements PlotService {

	/**
	 * Used only for debug and info output: query timings, the arguments of the accept methods, and
	 * the note that a missing review cycle plot task is being generated.
	 */
	private static final Logger log = LoggerFactory.getLogger(PlotServiceImpl.class);

	/**
	 * The collaborators below are set only through the matching setters further down. Nothing in
	 * this class assigns or replaces them afterwards, so a method that touches an unset one fails
	 * at that call.
	 */
	private ActionDAO actionDAO;
	private Boolean enableCustomerLogo;
	private String costumerLabel;
	private CertificateDAO certificateDAO;
	private CountryDAO countryDAO;
	private DocumentDAO documentDAO;
	private DocumentReleaseDAO documentReleaseDAO;
	private DocumentDigester documentDigester;
	private DocumentVersionDAO documentVersionDAO;
	private VisitlessMimeSource documentVersionMimeSource;
	private DocumentVersionTaskDAO documentVersionTaskDAO;
	private EmailSnippetDAO emailSnippetDAO;
	private FutureEmailDAO futureEmailDAO;
	private String odfStylePrefix;
	private Long odfTimeout;
	/**
	 * Runs the PDF and zip export callables off the request thread. The UUID it returns from
	 * scheduleJob is the only handle the trigger methods pass back, so callers must keep it to
	 * collect the finished ScratchFile.
	 */
	private IOneTimeScheduler oneTimeScheduler;
	private ObjectPlannerDAO objectPlannerDAO;
	private OOoFileEngine oooFileEngine;
	private OrderAddressDAO orderAddressDAO;
	private OrderStepDAO orderStepDAO;
	private OrganisationOrderStepDAO organisationOrderStepDAO;
	private OrganisationPersonDAO organisationPersonDAO;
	private PersonDAO personDAO;
	private PlotOrderAcceptanceTaskDAO plotOrderAcceptanceTaskDAO;
	private PlotOrderDigester plotOrderDigester;
	/**
	 * Source of every joined read model here: overview joins, edit joins, delete joins, zip export
	 * joins and plot task joins. It also saves and updates the plot order rows themselves.
	 */
	private PlottOrderDAO plotOrderDAO;
	private PlottOrderItemDAO plotOrderItemDAO;
	private PlottOrderItemTemplateDAO plotOrderItemTemplateDAO;
	private PlottOrderTemplateDAO plotOrderTemplateDAO;
	private PlotTaskPdfExporter plotTaskPdfExporter;
	private PlotUtils plotUtils;
	private PlottPropertiesDAO plotPropertiesDAO;
	private ProjectHolidayDAO projectHolidayDAO;
	private ProjectParticipantDAO projectParticipantDAO;
	private ProjectParticipationDAO projectParticipationDAO;
	private ProjectParticipationOrderStepDAO projectParticipationOrderStepDAO;
	private ReviewCycleDAO reviewCycleDAO;
	private ReviewCycleNodeInstancePlottOrderListenerDAO reviewCycleNodeInstancePlottOrderListenerDAO;
	/**
	 * Its setter is named setReviewCyclePlotTaskDAO, without the double t that the parameter type
	 * uses. Wiring must therefore use that property name.
	 */
	private ReviewCyclePlottTaskDAO reviewCyclePlotTaskDAO;
	private SignatureCalculator signatureCalculator;
	private SignatureDAO signatureDAO;
	private TaskDAO taskDAO;
	private TaskEmailSnippetDAO taskEmailSnippetDAO;
	private ProjectDAO projectDAO;
	private ReviewUtils reviewUtils;
	private SubProjectDAO subProjectDAO;
	private TaskService taskService;
	private TaskUtils taskUtils;
	private PlotOrderPdfExporter plotOrderPdfExporter;
	private PlotOrderZipExporter plotOrderZipExporter;

	/**
	 * @param actionDAO the actionDAO to set
	 */
	public void setActionDAO(ActionDAO actionDAO) {
		this.actionDAO = actionDAO;
	}

	/**
	 * @param enableCustomerLogo the enableCustomerLogo to set
	 */
	public void setEnableCustomerLogo(Boolean enableCustomerLogo) {
		this.enableCustomerLogo = enableCustomerLogo;
	}

	/**
	 * @param costumerLabel the costumerLabel to set
	 */
	public void setCostumerLabel(String costumerLabel) {
		this.costumerLabel = costumerLabel;
	}

	/**
	 * @param certificateDAO the certificateDAO to set
	 */
	public void setCertificateDAO(CertificateDAO certificateDAO) {
		this.certificateDAO = certificateDAO;
	}

	/**
	 * @param countryDAO the countryDAO to set
	 */
	public void setCountryDAO(CountryDAO countryDAO) {
		this.countryDAO = countryDAO;
	}

	/**
	 * @param documentDAO the documentDAO to set
	 */
	public void setDocumentDAO(DocumentDAO documentDAO) {
		this.documentDAO = documentDAO;
	}

	/**
	 * @param documentReleaseDAO the documentReleaseDAO to set
	 */
	public void setDocumentReleaseDAO(DocumentReleaseDAO documentReleaseDAO) {
		this.documentReleaseDAO = documentReleaseDAO;
	}

	/**
	 * @param documentDigester the documentDigester to set
	 */
	public void setDocumentDigester(DocumentDigester documentDigester) {
		this.documentDigester = documentDigester;
	}

	/**
	 * @param documentVersionDAO the documentVersionDAO to set
	 */
	public void setDocumentVersionDAO(DocumentVersionDAO documentVersionDAO) {
		this.documentVersionDAO = documentVersionDAO;
	}

	/**
	 * @param documentVersionMimeSource the documentVersionMimeSource to set
	 */
	public void setDocumentVersionMimeSource(VisitlessMimeSource documentVersionMimeSource) {
		this.documentVersionMimeSource = documentVersionMimeSource;
	}

	/**
	 * @param documentVersionTaskDAO the documentVersionTaskDAO to set
	 */
	public void setDocumentVersionTaskDAO(DocumentVersionTaskDAO documentVersionTaskDAO) {
		this.documentVersionTaskDAO = documentVersionTaskDAO;
	}

	/**
	 * @param emailSnippetDAO the emailSnippetDAO to set
	 */
	public void setEmailSnippetDAO(EmailSnippetDAO emailSnippetDAO) {
		this.emailSnippetDAO = emailSnippetDAO;
	}

	/**
	 * @param futureEmailDAO the futureEmailDAO to set
	 */
	public void setFutureEmailDAO(FutureEmailDAO futureEmailDAO) {
		this.futureEmailDAO = futureEmailDAO;
	}

	/**
	 * @param odfStylePrefix the odfStylePrefix to set
	 */
	public void setOdfStylePrefix(String odfStylePrefix) {
		this.odfStylePrefix = odfStylePrefix;
	}

	/**
	 * @param odfTimeout the odfTimeout to set
	 */
	public void setOdfTimeout(Long odfTimeout) {
		this.odfTimeout = odfTimeout;
	}

	/**
	 * @param oneTimeScheduler the oneTimeScheduler to set
	 */
	public void setOneTimeScheduler(IOneTimeScheduler oneTimeScheduler) {
		this.oneTimeScheduler = oneTimeScheduler;
	}

	/**
	 * @param objectPlannerDAO the objectPlannerDAO to set
	 */
	public void setObjectPlannerDAO(ObjectPlannerDAO objectPlannerDAO) {
		this.objectPlannerDAO = objectPlannerDAO;
	}

	/**
	 * @param oooFileEngine the oooFileEngine to set
	 */
	public void setOooFileEngine(OOoFileEngine oooFileEngine) {
		this.oooFileEngine = oooFileEngine;
	}

	/**
	 * @param orderAddressDAO the orderAddressDAO to set
	 */
	public void setOrderAddressDAO(OrderAddressDAO orderAddressDAO) {
		this.orderAddressDAO = orderAddressDAO;
	}

	/**
	 * @param orderStepDAO the orderStepDAO to set
	 */
	public void setOrderStepDAO(OrderStepDAO orderStepDAO) {
		this.orderStepDAO = orderStepDAO;
	}

	/**
	 * @param organisationOrderStepDAO the organisationOrderStepDAO to set
	 */
	public void setOrganisationOrderStepDAO(OrganisationOrderStepDAO organisationOrderStepDAO) {
		this.organisationOrderStepDAO = organisationOrderStepDAO;
	}

	/**
	 * @param organisationPersonDAO the organisationPersonDAO to set
	 */
	public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
		this.organisationPersonDAO = organisationPersonDAO;
	}

	/**
	 * @param personDAO the personDAO to set
	 */
	public void setPersonDAO(PersonDAO personDAO) {
		this.personDAO = personDAO;
	}

	/**
	 * @param plotOrderAcceptanceTaskDAO the plotOrderAcceptanceTaskDAO to set
	 */
	public void setPlotOrderAcceptanceTaskDAO(PlotOrderAcceptanceTaskDAO plotOrderAcceptanceTaskDAO) {
		this.plotOrderAcceptanceTaskDAO = plotOrderAcceptanceTaskDAO;
	}

	/**
	 * @param plotOrderDigester the plotOrderDigester to set
	 */
	public void setPlotOrderDigester(PlotOrderDigester plotOrderDigester) {
		this.plotOrderDigester = plotOrderDigester;
	}

	/**
	 * @param plotOrderDAO the plotOrderDAO to set
	 */
	public void setPlotOrderDAO(PlottOrderDAO plotOrderDAO) {
		this.plotOrderDAO = plotOrderDAO;
	}

	/**
	 * @param plotOrderItemDAO the plotOrderItemDAO to set
	 */
	public void setPlotOrderItemDAO(PlottOrderItemDAO plotOrderItemDAO) {
		this.plotOrderItemDAO = plotOrderItemDAO;
	}

	/**
	 * @param plotOrderItemTemplateDAO the plotOrderItemTemplateDAO to set
	 */
	public void setPlotOrderItemTemplateDAO(PlottOrderItemTemplateDAO plotOrderItemTemplateDAO) {
		this.plotOrderItemTemplateDAO = plotOrderItemTemplateDAO;
	}

	/**
	 * @param plotOrderTemplateDAO the plotOrderTemplateDAO to set
	 */
	public void setPlotOrderTemplateDAO(PlottOrderTemplateDAO plotOrderTemplateDAO) {
		this.plotOrderTemplateDAO = plotOrderTemplateDAO;
	}

	/**
	 * @param plotTaskPdfExporter the plotTaskPdfExporter to set
	 */
	public void setPlotTaskPdfExporter(PlotTaskPdfExporter plotTaskPdfExporter) {
		this.plotTaskPdfExporter = plotTaskPdfExporter;
	}

	/**
	 * @param plotUtils the plotUtils to set
	 */
	public void setPlotUtils(PlotUtils plotUtils) {
		this.plotUtils = plotUtils;
	}

	/**
	 * @param plotPropertiesDAO the plotPropertiesDAO to set
	 */
	public void setPlotPropertiesDAO(PlottPropertiesDAO plotPropertiesDAO) {
		this.plotPropertiesDAO = plotPropertiesDAO;
	}

	/**
	 * @param projectHolidayDAO the projectHolidayDAO to set
	 */
	public void setProjectHolidayDAO(ProjectHolidayDAO projectHolidayDAO) {
		this.projectHolidayDAO = projectHolidayDAO;
	}

	/**
	 * @param projectParticipantDAO the projectParticipantDAO to set
	 */
	public void setProjectParticipantDAO(ProjectParticipantDAO projectParticipantDAO) {
		this.projectParticipantDAO = projectParticipantDAO;
	}

	/**
	 * @param projectParticipationDAO the projectParticipationDAO to set
	 */
	public void setProjectParticipationDAO(ProjectParticipationDAO projectParticipationDAO) {
		this.projectParticipationDAO = projectParticipationDAO;
	}

	/**
	 * @param projectParticipationOrderStepDAO the projectParticipationOrderStepDAO to set
	 */
	public void setProjectParticipationOrderStepDAO(ProjectParticipationOrderStepDAO projectParticipationOrderStepDAO) {
		this.projectParticipationOrderStepDAO = projectParticipationOrderStepDAO;
	}

	/**
	 * @param reviewCycleDAO the reviewCycleDAO to set
	 */
	public void setReviewCycleDAO(ReviewCycleDAO reviewCycleDAO) {
		this.reviewCycleDAO = reviewCycleDAO;
	}

	/**
	 * @return the reviewCycleNodeInstancePlottOrderListenerDAO
	 */
	public ReviewCycleNodeInstancePlottOrderListenerDAO getReviewCycleNodeInstancePlottOrderListenerDAO() {
		return reviewCycleNodeInstancePlottOrderListenerDAO;
	}

	/**
	 * @param reviewCycleNodeInstancePlottOrderListenerDAO the reviewCycleNodeInstancePlottOrderListenerDAO to set
	 */
	public void setReviewCycleNodeInstancePlottOrderListenerDAO(
			ReviewCycleNodeInstancePlottOrderListenerDAO reviewCycleNodeInstancePlottOrderListenerDAO) {
		this.reviewCycleNodeInstancePlottOrderListenerDAO = reviewCycleNodeInstancePlottOrderListenerDAO;
	}

	/**
	 * @param reviewCyclePlottTaskDAO the reviewCyclePlottTaskDAO to set
	 */
	public void setReviewCyclePlotTaskDAO(ReviewCyclePlottTaskDAO reviewCyclePlottTaskDAO) {
		reviewCyclePlotTaskDAO = reviewCyclePlottTaskDAO;
	}

	/**
	 * @param signatureCalculator the signatureCalculator to set
	 */
	public void setSignatureCalculator(SignatureCalculator signatureCalculator) {
		this.signatureCalculator = signatureCalculator;
	}

	/**
	 * @param signatureDAO the signatureDAO to set
	 */
	public void setSignatureDAO(SignatureDAO signatureDAO) {
		this.signatureDAO = signatureDAO;
	}

	/**
	 * @param taskDAO the taskDAO to set
	 */
	public void setTaskDAO(TaskDAO taskDAO) {
		this.taskDAO = taskDAO;
	}

	/**
	 * @param taskEmailSnippetDAO the taskEmailSnippetDAO to set
	 */
	public void setTaskEmailSnippetDAO(TaskEmailSnippetDAO taskEmailSnippetDAO) {
		this.taskEmailSnippetDAO = taskEmailSnippetDAO;
	}

	/**
	 * @param projectDAO the projectDAO to set
	 */
	public void setProjectDAO(ProjectDAO projectDAO) {
		this.projectDAO = projectDAO;
	}

	/**
	 * @param reviewUtils the reviewUtils to set
	 */
	public void setReviewUtils(ReviewUtils reviewUtils) {
		this.reviewUtils = reviewUtils;
	}

	/**
	 * @param subProjectDAO the subProjectDAO to set
	 */
	public void setSubProjectDAO(SubProjectDAO subProjectDAO) {
		this.subProjectDAO = subProjectDAO;
	}

	/**
	 * @param taskService the taskService to set
	 */
	public void setTaskService(TaskService taskService) {
		this.taskService = taskService;
	}

	/**
	 * @param taskUtils the taskUtils to set
	 */
	public void setTaskUtils(TaskUtils taskUtils) {
		this.taskUtils = taskUtils;
	}

	/**
	 * @param plotOrderPdfExporter the plotOrderPdfExporter to set
	 */
	public void setPlotOrderPdfExporter(PlotOrderPdfExporter plotOrderPdfExporter) {
		this.plotOrderPdfExporter = plotOrderPdfExporter;
	}

	/**
	 * @param plotOrderZipExporter the plotOrderZipExporter to set
	 */
	public void setPlotOrderZipExporter(PlotOrderZipExporter plotOrderZipExporter) {
		this.plotOrderZipExporter = plotOrderZipExporter;
	}

	@Override
	public List<PlotOrderJoin> getPlotOrderJoinByIds(Long organisationPersonId, List<Long> plotOrderIds) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		return doGetPlotOrderJoinByIds(plotOrderIds);
	}

	/**
	 * Does no principal check of its own. Each caller must have done that before, as
	 * getPlotOrderJoinByIds and declarePlotOrdersCharged both do.
	 */
	private List<PlotOrderJoin> doGetPlotOrderJoinByIds(List<Long> plotOrderIds) {
		// The start time is taken unconditionally, but the elapsed time is only computed and
		// logged when debug logging is enabled.
		long beforeMillis = System.currentTimeMillis();
		List<PlotOrderJoin> joinDtosFromQuery = plotOrderDAO.getPlotOrderJoin(plotOrderIds);
		if (log.isDebugEnabled()) {
			long afterMillis = System.currentTimeMillis();
			log.debug("Queried " + joinDtosFromQuery.size() + " dtos in " + (afterMillis - beforeMillis) + "ms.");
		}
		// With includeCompleted fixed to true, no order is filtered out. The result therefore
		// holds one row per plot order found by the id query, carrying that order's counts.
		return processPlotOrderJoin(joinDtosFromQuery, true, null);
	}

	/**
	 * Queries the PlotOrderJoins matching the search model and aggregates their item counts per plot order.
	 */
	@Override
	public List<PlotOrderJoin> getPlotOrderJoin(Long organisationPersonId, PlotOrderSearchModel searchModel) {
		// The search model decides both filters applied after the query: its includeCompleted flag
		// and its organisation person id, which drives countOwn. This can differ from the caller
		// id checked here.
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		long beforeMillis = System.currentTimeMillis();

		List<PlotOrderJoin> joinDtosFromQuery = plotOrderDAO.getPlotOrderJoin(searchModel);

		if (log.isDebugEnabled()) {
			long afterMillis = System.currentTimeMillis();
			log.debug("Queried " + joinDtosFromQuery.size() + " dtos in " + (afterMillis - beforeMillis) + "ms.");
		}
		// A null includeCompleted in the search model is treated like false, so completed orders
		// are dropped from the result.
		return processPlotOrderJoin(joinDtosFromQuery, searchModel.getIncludeCompleted(),
				searchModel.getOrganisationPersonId());
	}

	/**
	 * This method processes joinDtos (returned by the queries called by getPlotOrderJoin(Long organisationPersonId, PlotOrderSearchModel searchModel))
	 * <p/>
	 * For every order in the list a count of all plotOrderItems is calculated. These counts are set on the first PlotOrderJoin object of
	 * the order.
	 */
	private List<PlotOrderJoin> processPlotOrderJoin(List<PlotOrderJoin> joinDtosFromQuery, Boolean includeCompleted,
			Long organisationPersonId) {
		// put the dtos into a map, grouped by their plot order id
		Map<Long, List<PlotOrderJoin>> plotOrderIdToJoinDtos = new HashMap<Long, List<PlotOrderJoin>>();
		// Grouping goes through a HashMap, so the returned list does not keep the order of the
		// query result. Rows of the same plot order, however, stay in their query order inside
		// each group.
		for (PlotOrderJoin joinDto : joinDtosFromQuery) {
			Long plotOrderId = joinDto.getPlotOrderId();
			if (!plotOrderIdToJoinDtos.containsKey(plotOrderId))
				plotOrderIdToJoinDtos.put(plotOrderId, new ArrayList<PlotOrderJoin>());
			plotOrderIdToJoinDtos.get(plotOrderId).add(joinDto);
		}

		// determine for every plotOrderId list if all plot orders are completed
		Set<Long> completedPlotOrderIds = new HashSet<Long>();
		// Each order is judged once, on all its rows together. numberOfReceivedSigned counts the
		// rows whose received step has a finished time, whether or not the item was declined.
		for (Long plotOrderId : plotOrderIdToJoinDtos.keySet()) {
			List<PlotOrderJoin> receivedJoinDtos = plotOrderIdToJoinDtos.get(plotOrderId);
			int numberOfReceivedSigned = 0;
			for (PlotOrderJoin joinDto : receivedJoinDtos) {
				if (joinDto.getReceivedStepFinished() != null)
					numberOfReceivedSigned++;
			}
			// The acceptance, completed step and project flags are read from the first row only.
			// The code therefore relies on these order-level columns being equal on every row of
			// the same order.
			PlotOrderJoin joinDto = receivedJoinDtos.get(0);
			// Because && binds tighter than ||, this is four alternatives. The order counts as
			// completed when its acceptance step was declined, when its completed step was
			// declined, when every row has a finished received step, or when the project ignores
			// received steps and the completed step is signed. Example: three rows with two
			// finished received steps fail the third test, but the order is still completed if its
			// acceptance was declined.
			if (joinDto.getAcceptanceStepAcceptedMode() != null
					&& joinDto.getAcceptanceStepAcceptedMode() == OrderStepMode.DECLINED.getValue()
					|| joinDto.getCompletedStepAcceptedMode() != null
					&& joinDto.getCompletedStepAcceptedMode() == OrderStepMode.DECLINED.getValue()
					|| receivedJoinDtos.size() > 0 && receivedJoinDtos.size() == numberOfReceivedSigned
					|| joinDto.isProjectIgnorePlotOrderReceivedSteps() != null
					&& joinDto.isProjectIgnorePlotOrderReceivedSteps()
					&& joinDto.getCompletedStepSignatureId() != null)
				completedPlotOrderIds.add(joinDto.getPlotOrderId());
		}

		// lastly, filter out possibly completed plot orders through the includeCompleted flag
		List<PlotOrderJoin> returnedJoinDtos = new ArrayList<PlotOrderJoin>();
		// An order is kept when includeCompleted is true, or when it was not marked completed
		// above. With includeCompleted null or false, only open orders remain.
		for (Long plotOrderId : plotOrderIdToJoinDtos.keySet())
			if (includeCompleted != null && includeCompleted || !completedPlotOrderIds.contains(plotOrderId)) {
				// The counts are written onto the first row of the group, and only that row is
				// added to the result. Callers therefore get exactly one PlotOrderJoin per plot
				// order, and the objects from the query are changed in place.
				PlotOrderJoin joinDto = plotOrderIdToJoinDtos.get(plotOrderId).get(0);
				Integer countTotal = 0;
				Integer countSigned = 0;
				Integer countDeclined = 0;
				Integer countOwn = 0;

				// get all plot order items, that have a valid documentVersion
				List<PlottOrderItem> pItems = plotOrderItemDAO.getByOrderContractWithValidDocumentVersion(plotOrderId);
				countTotal = pItems.size();

				for (PlotOrderJoin currJoinDto : plotOrderIdToJoinDtos.get(plotOrderId)) {
					// only count the items, that are not invalidated
					if (currJoinDto.getReceivedStepSignatureId() != null
								&& currJoinDto.getReceivedStepFinished() != null
								&& currJoinDto.getDocumentVersionStatus() != null
								&& !currJoinDto.getDocumentVersionStatus().equals(
										DocumentVersionStatus.DELETED)
								&& !currJoinDto.getDocumentVersionStatus().equals(
										DocumentVersionStatus.INVALIDATEDALL)
								&& !currJoinDto.getDocumentVersionStatus().equals(
										DocumentVersionStatus.INVALIDATEDVERSION))
						countSigned++;
					// Declines are counted from the received step's accepted mode alone, without
					// the document version status test that countSigned applies.
					if (currJoinDto.getReceivedStepAcceptedMode() != null
								&& currJoinDto.getReceivedStepAcceptedMode() == OrderStepMode.DECLINED.getValue())
						countDeclined++;
					
					// if this PlotOrder contains some plot order items
					// addressed to the user, that are still pending
					// (signing is not completed)
					if (currJoinDto.getPlotOrderItemReceiverId() != null
								&& organisationPersonId != null
								&& (currJoinDto.getSubProjectInvalidated() == null || !currJoinDto
										.getSubProjectInvalidated())
								&& currJoinDto.getReceivedStepFinished() == null) {
						// determine receiver by evaluating the projectParticipantList
						List<ProjectParticipant> pps = projectParticipantDAO
								.getByParticipation(currJoinDto.getPlotOrderItemReceiverId());
						// countOwn rises once for each participant entry of that participation
						// that belongs to the person. One item can therefore add more than one if
						// the person is listed in it more than once.
						for (ProjectParticipant pp : pps)
							if (pp.getOrganisationPersonId().equals(organisationPersonId))
								countOwn++;
					}
				}
				joinDto.setPlotOrderCountsCountTotal(countTotal);
				joinDto.setPlotOrderCountsCountSigned(countSigned);
				joinDto.setPlotOrderCountsCountDeclined(countDeclined);
				joinDto.setPlotOrderCountsCountOwn(countOwn);

				returnedJoinDtos.add(joinDto);
			}
		return returnedJoinDtos;
	}

	@Override
	public List<PlotOrderEditJoin> getPlotOrderEditJoin(Long plotOrderId, Long organisationPersonId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// One row per item of the order. An empty list means the order was not found or has no
		// rows, and it is returned unchanged before any get(0).
		List<PlotOrderEditJoin> joins = plotOrderDAO.getPlotOrderEditJoin(plotOrderId);
		if (joins.size() <= 0)
			return joins;

		// The sub project, and with it the project's content locales, are taken from the first row
		// and used for every row of the order.
		Long subProjectId = joins.get(0).getSubProjectId();
		ProjectLocalisationJoin localisationJoin = projectDAO.getLocalisationJoinBySubProject(subProjectId);
		OrganisationPersonJoin orgPersonJoin = organisationPersonDAO
				.getOrganisationPersonJoinById(organisationPersonId);
		// The caller's own user locale chooses which localisation the JavaScript-side strings are
		// prepared for.
		String personVariablesUserLocale = orgPersonJoin.getPersonVariablesUserLocale();
		List<String> contentLocales = I18nHelper.getContentLocales(localisationJoin);

		for (PlotOrderEditJoin plotOrderEditJoin : joins) {
			String documentReleaseContent = plotOrderEditJoin.getDocumentReleaseContent();
			// When the item has a document release, only the release content is converted;
			// otherwise the document content is converted. Each row therefore ends with exactly
			// one of the two fields prepared for the client.
			if (documentReleaseContent != null) {
				documentReleaseContent = I18nHelper.convertDatabaseToJs(documentReleaseContent,
						personVariablesUserLocale, contentLocales);
				plotOrderEditJoin.setDocumentReleaseContent(documentReleaseContent);
			}
			else {
				String documentContent = plotOrderEditJoin.getDocumentContent();
				documentContent = I18nHelper.convertDatabaseToJs(documentContent,
						personVariablesUserLocale, contentLocales);
				plotOrderEditJoin.setDocumentContent(documentContent);
			}

			// The review cycle node name is converted on every row regardless of which content
			// branch ran above.
			String reviewCycleNodeName = plotOrderEditJoin.getReviewCycleNodeName();
			reviewCycleNodeName = I18nHelper.convertDatabaseToJs(reviewCycleNodeName, personVariablesUserLocale,
					contentLocales);
			plotOrderEditJoin.setReviewCycleNodeName(reviewCycleNodeName);
		}

		return joins;
	}
	
	@Override
	public void deletePlotOrder(Long plotOrderId, Long organisationPersonId, Long projectId){
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		// Deleting needs the EDIT_PROJECT action in the project passed by the caller. Without it a
		// SecurityException is thrown before any row is read.
		Map<Action,ActionInfo> allowedProjectActions = actionDAO.getActionsForProjectMap(organisationPersonId, projectId, Action.EDIT_PROJECT);
		if (!allowedProjectActions.containsKey(Action.EDIT_PROJECT))
			throw new SecurityException("Cannot delete the plot order due to missing project role [editProject]");
		
		// The delete join repeats the order and acceptance step on many rows. The loop keeps the
		// last non-null one of each and collects items and review cycle plot tasks into id-keyed
		// maps, so duplicates collapse.
		List<PlotOrderDeleteJoin> deleteJoins = plotOrderDAO.getPlotOrderDeleteJoin(plotOrderId);
		PlottOrder plotOrder = null;
		OrderStep acceptanceStep = null;
		Map<Long,PlottOrderItem> idToPlotOrderItem = new HashMap<>();
		Map<Long,ReviewCyclePlottTask> taskIdToTask = new HashMap<>();
		for (PlotOrderDeleteJoin deleteJoin : deleteJoins){
			if (deleteJoin.getPlotOrderId() != null)
				plotOrder = deleteJoin.getPlotOrder();
			if (deleteJoin.getAcceptanceStepId() != null)
				acceptanceStep = deleteJoin.getAcceptanceStep();
			if (deleteJoin.getPlotOrderItemId() != null)
				idToPlotOrderItem.put(deleteJoin.getPlotOrderItemId(), deleteJoin.getPlotOrderItem());
			if (deleteJoin.getReviewCyclePlotTaskTaskId() != null)
				taskIdToTask.put(deleteJoin.getReviewCyclePlotTaskTaskId(), deleteJoin.getReviewCyclePlotTask());
		}
		
		// Deletion is allowed only while there is no acceptance step or its step has no signature
		// yet. Once the plotter has signed the acceptance, the call throws instead of deleting.
		if (acceptanceStep == null || acceptanceStep.getSignatureId() == null){
			// first delete all tasks
			List<Long> taskIdsToDelete = new ArrayList<>(taskIdToTask.keySet());
			reviewCyclePlotTaskDAO.deleteBatch(taskIdsToDelete);
			documentVersionTaskDAO.deleteBatch(taskIdsToDelete);
			taskDAO.deleteBatch(taskIdsToDelete);
			// now the plot order items and unreferenced subtypes
			Set<Long> plotPropertyIdsToDelete = new HashSet<>();
			Set<Long> orderAddressIdsToDelete = new HashSet<>();
			for (PlottOrderItem plotOrderItem : idToPlotOrderItem.values()){
				plotPropertyIdsToDelete.add(plotOrderItem.getPlottPropertiesId());
				orderAddressIdsToDelete.add(plotOrderItem.getDeliveryAddressId());
			}
			plotOrderItemDAO.deleteBatch(idToPlotOrderItem.keySet());
			plotPropertiesDAO.deleteBatch(plotPropertyIdsToDelete);
			orderAddressDAO.deleteBatch(orderAddressIdsToDelete);
			// now the plot order with its order steps, but not any associations to signatures or certificates
			Set<Long> orderStepIdsToDelete = new HashSet<>();
			// Only the acceptance and request steps are collected. This step needs at least one
			// join row carrying the plot order, since plotOrder is dereferenced here.
			orderStepIdsToDelete.add(plotOrder.getAcceptanceId());
			orderStepIdsToDelete.add(plotOrder.getRequestId());
			// The order row goes before its order steps. The organisation and project
			// participation links of those steps are then read in one batch each and deleted by
			// their order step ids.
			plotOrderDAO.delete(plotOrder.getId());
			List<OrganisationOrderStep> organisationOrderSteps = organisationOrderStepDAO.getBatch(orderStepIdsToDelete);
			List<Long> organisationOrderStepIdsToDelete = new ArrayList<>();
			for (OrganisationOrderStep organisationOrderStep : organisationOrderSteps)
				organisationOrderStepIdsToDelete.add(organisationOrderStep.getOrderStepId());
			organisationOrderStepDAO.deleteBatch(organisationOrderStepIdsToDelete);

			List<ProjectParticipationOrderStep> projectParticipationOrderSteps = projectParticipationOrderStepDAO.getBatch(orderStepIdsToDelete);
			List<Long> projectParticipationOrderStepIdsToDelete = new ArrayList<>();
			for (ProjectParticipationOrderStep projectParticipationOrderStep : projectParticipationOrderSteps)
				projectParticipationOrderStepIdsToDelete.add(projectParticipationOrderStep.getOrderStepId());
			projectParticipationOrderStepDAO.deleteBatch(projectParticipationOrderStepIdsToDelete);

			// The order steps themselves are deleted last, after every row that links to them is
			// gone.
			orderStepDAO.deleteBatch(orderStepIdsToDelete);
		}else {
			throw new RuntimeException("Cannot delete plot order, since it was already accepted.");
		}
	}

	@Override
	public void deletePlotOrderItem(Long plotOrderItemId, Long organisationPersonId, Long projectId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		Map<Action,ActionInfo> allowedProjectActions = actionDAO.getActionsForProjectMap(organisationPersonId, projectId, Action.EDIT_PROJECT);
		if (!allowedProjectActions.containsKey(Action.EDIT_PROJECT))
			throw new SecurityException("Cannot delete the plot order item due to missing project role [editProject]");

		// The item is loaded only to find its plot order. The delete joins of that order then
		// supply the acceptance step and the item row as they appear in the join.
		PlottOrderItem requestedItem = plotOrderItemDAO.get(plotOrderItemId);
		List<PlotOrderDeleteJoin> deleteJoins = plotOrderDAO.getPlotOrderDeleteJoin(requestedItem.getOrderContractId());
		OrderStep acceptanceStep = null;
		PlottOrderItem plotOrderItem = null;
		for (PlotOrderDeleteJoin deleteJoin : deleteJoins) {
			if (deleteJoin.getAcceptanceStepId() != null)
				acceptanceStep = deleteJoin.getAcceptanceStep();
			// The comparison is made on the non-null argument, so join rows without an item id
			// simply never match.
			if(plotOrderItemId.equals(deleteJoin.getPlotOrderItemId()))
				plotOrderItem = deleteJoin.getPlotOrderItem();
		}

		// The item may be removed only while its order's acceptance has no signature, the same
		// rule deletePlotOrder applies to whole orders.
		if (acceptanceStep == null || acceptanceStep.getSignatureId() == null) {
			// delete plot order item
			if(plotOrderItem != null) {
				// The delivery address and plot properties are deleted before the item itself,
				// each only when the item references one.
				if(plotOrderItem.getDeliveryAddressId() != null)
					orderAddressDAO.delete(plotOrderItem.getDeliveryAddressId());
				if(plotOrderItem.getPlottPropertiesId() != null)
					plotPropertiesDAO.delete(plotOrderItem.getPlottPropertiesId());
				plotOrderItemDAO.delete(plotOrderItem.getId());
			}
		}
		else {
			throw new RuntimeException("Cannot delete plot order item, since its plot order was already accepted.");
		}
	}

	@Override
	public void declarePlotOrdersCharged(Long organisationPersonId, Long projectId, List<Long> plotOrderIds,
			String password) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// Step 1: Get signer, certificate
		ProjectParticipant signer = projectParticipantDAO.getSigner(organisationPersonId, projectId,
				"chargePlotOrder");
		if (signer == null)
			throw new SecurityException("No valid signer for organisationPersonId = [" + organisationPersonId
					+ "] and projectId = [" + projectId + "] found; will NOT declare the plotOrderIds charged.");

		Certificate certificate = certificateDAO.getSignerCertificate(organisationPersonId);
		if (certificate == null)
			throw new SecurityException("No valid certificate found for organisationPersonId = [" + organisationPersonId
					+ "]");

		// Step 2: Get PlotOrderJoins for all plotOrderIds, verify statuses
		List<PlotOrderJoin> plotOrderJoins = doGetPlotOrderJoinByIds(plotOrderIds);
		Map<Long, List<PlotOrderJoin>> plotOrderIdToJoins = new HashMap<Long, List<PlotOrderJoin>>();
		for (PlotOrderJoin plotOrderJoin : plotOrderJoins)
			if (plotOrderJoin.getPlotOrderCountsCountSigned() != null
					&& plotOrderJoin.getPlotOrderCountsCountDeclined() != null
					&& plotOrderJoin.getPlotOrderCountsCountTotal() != null
					&& (plotOrderJoin.getPlotOrderCountsCountSigned() + plotOrderJoin.getPlotOrderCountsCountDeclined()) == plotOrderJoin
							.getPlotOrderCountsCountTotal()) {
				// An order whose charged step already has a signature is rejected, so no order can
				// get a second charge step.
				if (plotOrderJoin.getChargedStepSignatureId() != null)
					throw new IllegalArgumentException("Trying to declare already charged plot order charged again.");

				Long plotOrderId = plotOrderJoin.getPlotOrderId();
				if (!plotOrderIdToJoins.containsKey(plotOrderId))
					plotOrderIdToJoins.put(plotOrderId, new ArrayList<PlotOrderJoin>());
				plotOrderIdToJoins.get(plotOrderId).add(plotOrderJoin);
			}
			else
				throw new IllegalArgumentException("Only plotOrders with countSigned == countTotal may be declared charged.");

		// Step 3: create Arrays to store order steps and signatures that must be created, create digests
		List<PlottOrder> plotOrders = new ArrayList<PlottOrder>();
		List<OrderStep> chargeOrderSteps = new ArrayList<OrderStep>();
		List<Signature> signatures = new ArrayList<Signature>();
		// plotOrders, chargeOrderSteps and signatures each get one entry per order in the same
		// iteration. The later loops pair them by index, so the saved lists must keep this order.
		for (Long plotOrderId : plotOrderIdToJoins.keySet()) {
			List<PlotOrderJoin> plotOrderJoinsForPlotOrder = plotOrderIdToJoins.get(plotOrderId);

			// Collect the plotOrderItems with the additional data needed for calculating their digests
			PlottOrder plotOrder = null;
			OrderAddress billingAddress = null;
			List<PlottOrderItem> plotOrderItems = new ArrayList<PlottOrderItem>();
			List<String> plotOrderItemDigests = new ArrayList<>();
			// The order and billing address are overwritten on each row; all rows of one order
			// carry the same values. Each row adds its item and the item's digest over its
			// properties and delivery address.
			for (PlotOrderJoin plotOrderJoin : plotOrderJoinsForPlotOrder) {
				plotOrder = plotOrderJoin.getPlotOrder();
				billingAddress = plotOrderJoin.getBillingAddress();
				PlottOrderItem plotOrderItem = plotOrderJoin.getPlotOrderItem();
				PlottProperties plotProperties = plotOrderJoin.getPlotProperties();
				OrderAddress deliveryAddress = plotOrderJoin.getDeliveryOrderAddress();
				plotOrderItems.add(plotOrderItem);
				String plotOrderItemDigest = plotOrderDigester.getPlotOrderItemHash(plotOrderItem, plotProperties,
						deliveryAddress);
				plotOrderItemDigests.add(plotOrderItemDigest);
			}

			plotOrders.add(plotOrder);

			// Step 3.1: Create OrderStep & content to sign
			String plotOrderDigest = plotOrderDigester.getPlotOrderHash(plotOrder, billingAddress);
			String contentToSign = plotOrderDigester.getPlotOrderCompositeHash(plotOrderDigest, plotOrderItemDigests);

			OrderStep chargeOrderStep = new OrderStep();
			chargeOrderStep.setDigest(contentToSign);
			chargeOrderStep.setDigestCalculatorId(null);
			// One timestamp is used for both created and finished, so the charge step is stored as
			// already completed and accepted at the moment of charging.
			Double currentUtcSeconds = DateHelper.getCurrentUtcSeconds();
			chargeOrderStep.setCreated(currentUtcSeconds);
			chargeOrderStep.setFinished(currentUtcSeconds);
			chargeOrderStep.setAcceptedMode(OrderStepMode.ACCEPTED.getValue());
			chargeOrderStep.setComment(null);

			chargeOrderSteps.add(chargeOrderStep);

			// Step 3.2: Create signature
			Signature signature = signatureCalculator.createSignature(signer, contentToSign, certificate, password);
			signatures.add(signature);
		}

		// Step 4: batch-save signatures
		signatures = signatureDAO.saveBatch(signatures);

		// Step 5: associate signatures with orderSteps, save chargeOrderSteps
		for (int n = 0; n < signatures.size(); n++) {
			Signature signature = signatures.get(n);
			OrderStep chargeOrderStep = chargeOrderSteps.get(n);
			chargeOrderStep.setSignatureId(signature.getId());
			// The charge step belongs to the whole order, not to a single item, so the item link
			// stays null.
			chargeOrderStep.setOrderItemId(null);
		}
		// Steps are saved only after they carry their signature ids. The returned list supplies
		// the step ids that the orders need next.
		chargeOrderSteps = orderStepDAO.saveBatch(chargeOrderSteps);

		// Step 6: Assign chargeOrderSteps to plotOrders, then update plotOrders
		for (int n = 0; n < chargeOrderSteps.size(); n++) {
			OrderStep chargeOrderStep = chargeOrderSteps.get(n);
			PlottOrder plotOrder = plotOrders.get(n);
			// Each order gets the id of the charge step built for it, matched by index. All orders
			// are then written in one batch update.
			plotOrder.setChargedStepId(chargeOrderStep.getId());
		}
		plotOrderDAO.updateBatch(plotOrders);
	}

	/**
	 * Schedules a PlotOrderPdfCallable on the oneTimeScheduler and returns the UUID of the scheduled job, by which
	 * the caller can fetch the result later.
	 */
	@Override
	public String triggerExportPlotOrdersToPdf(Long organisationPersonId, Network network, Project project,
			List<PlotOrderJoin> plotOrderJoins, String personVariablesUserLocale) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// The callable receives this service so it can call back into it while running. The joins
		// are passed exactly as the caller supplied them.
		Callable<ScratchFile> job = new PlotOrderPdfCallable(plotOrderPdfExporter, this, organisationPersonId,
				network, project, plotOrderJoins, personVariablesUserLocale);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}

	@Override
	public String triggerExportPlotTaskToPdf(Long organisationPersonId, Long taskId, boolean plotOrderAcceptance) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// The plotOrderAcceptance flag is handed on to the callable unchanged; this method only
		// schedules the job and returns its UUID.
		Callable<ScratchFile> job = new PlotTaskPdfCallable(plotTaskPdfExporter, this,
				organisationPersonId, taskId, plotOrderAcceptance);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}

	/**
	 * Directory name for the zip export's temporary files. It is set through setTempDir and passed
	 * unchanged to each PlotOrderZipExportCallable.
	 */
	private String tempDirName;

	/**
	 * @param tempDirName
	 *        the tempDirName to set
	 */
	public void setTempDir(String tempDirName) {
		this.tempDirName = tempDirName;
	}

	@Override
	public String triggerExportCompletePlotOrder(Long organisationPersonId, Long projectId, Long plotOrderId,
			String personVariablesUserLocale) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// The document content of each zip row is reduced to a single locale string on the calling
		// thread, before the job is scheduled. The scheduled job therefore works with already
		// localised names.
		List<PlotOrderZipExportJoin> zipExportJoins = plotOrderDAO.getPlotOrderZipExportJoin(plotOrderId);
		ProjectLocalisationJoin localisationJoin = projectDAO.getLocalisationJoinByProject(projectId);
		List<String> contentLocales = I18nHelper.getContentLocales(localisationJoin);
		for (PlotOrderZipExportJoin plotOrderZipExportJoin : zipExportJoins) {
			String documentContent = plotOrderZipExportJoin.getDocumentContent();
			documentContent = I18nHelper.getLocaleStringFromDatabase(documentContent, personVariablesUserLocale,
					contentLocales);
			plotOrderZipExportJoin.setDocumentContent(documentContent);
		}

		Callable<ScratchFile> job = new PlotOrderZipExportCallable(plotOrderZipExporter, this,
				documentVersionMimeSource, organisationPersonId, projectId, plotOrderId, zipExportJoins,
				tempDirName, personVariablesUserLocale);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}

	@Override
	public String checkAndCreatePlotTask(Long organisationPersonId, Long projectId, Long plotOrderId, String personVariablesUserLocale) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// Returns a message string in every outcome instead of throwing when a task already
		// exists.
		PlottOrder plotOrder = plotOrderDAO.get(plotOrderId);

		List<ReviewCyclePlottTask> reviewCyclePlotTasks = reviewCyclePlotTaskDAO.getByOrder(plotOrderId);
		// If any review cycle plot task is linked to the order, nothing is generated.
		if (!reviewCyclePlotTasks.isEmpty())
			return "ReviewCyclePlotTask for plotOrderId = [" + plotOrderId + "] allready exists";

		List<PlottOrderItem> plotOrderItems = plotOrderItemDAO.getByOrderContract(plotOrder);

		// The document version for the new task is taken from the order's first item. With no
		// items the id stays null.
		Long documentVersionId = null;
		if (!plotOrderItems.isEmpty()) {
			PlottOrderItem plotOrderItem = plotOrderItems.get(0);
			documentVersionId = plotOrderItem.getDocumentVersionId();
		}

		// The template join supplies the plotter's user locale and the plotter participation the
		// task will be assigned to.
		PlotOrderTemplateJoin templateJoin = plotOrderTemplateDAO.getSignPlotOrdersJoin(plotOrder.getTemplateId(),
				projectId);

		String locale = templateJoin.getPlotterPersonVariablesUserLocale();

		templateJoin.getPlottOrderTemplatePlotterId();
		// We interpret the 'plotterId' as a ProjectParticipationId...
		Long participationId = templateJoin.getPlottOrderTemplatePlotterId();

		// The document version's context gives the object planner and the project localisation
		// that the task generator needs.
		ContextJoin contextJoin = documentVersionDAO.getContextJoin(documentVersionId);
		Long objectPlannerId = contextJoin.getObjectPlannerId();
		Long localisationId = contextJoin.getProjectLocalisationId();

		// Picks the step that still needs a task. The acceptance step is chosen when it is
		// unfinished; otherwise the completed step is chosen when it is unfinished. Example:
		// acceptance finished and completed step open yields the completed step's id.
		Long acceptanceId = plotOrder.getAcceptanceId();
		Long missingTaskForStepId = null;
		if (acceptanceId != null) {
			OrderStep acceptanceStep = orderStepDAO.get(acceptanceId);
			if (acceptanceStep.getFinished() == null)
				missingTaskForStepId = acceptanceId;
			else {
				Long completedId = plotOrder.getCompletedId();
				OrderStep completedStep = orderStepDAO.get(completedId);
				if (completedStep.getFinished() == null)
					missingTaskForStepId = completedId;
			}
		}

		// A null step id covers both an order without an acceptance step and one whose acceptance
		// and completed steps are both finished. Both get the same message as an existing task.
		if (missingTaskForStepId == null)
			return "ReviewCyclePlotTask for plotOrderId = [" + plotOrderId + "] allready exists";
		if(log.isInfoEnabled())
			log.info("Generating missing ReviewCyclePlotTask for plotOrderId = [" + plotOrderId + "]");
		// A fresh DebugContext is passed per call, and the id of the created task is reported back
		// in the message.
		Long generatedTaskId = taskUtils.generateReviewCyclePlotTask(new DebugContext(), documentVersionId,
				plotOrderId,
				missingTaskForStepId, projectId, locale, localisationId, participationId, objectPlannerId);
		return "Generated missing ReviewCyclePlotTask with id=" + generatedTaskId;
	}

	@Override
	public CreatePlotOrderData getCreateManualPlotOrderData(Long organisationPersonId, Long documentVersionId,
			PlotOrderTemplateSearchModel searchModel) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		CreatePlotOrderData createPlotOrderData = new CreatePlotOrderData();

		// The document and sub project are both resolved from the document version. The released
		// document list is then narrowed to this one document within that sub project.
		Document document = documentDAO.getByDocumentVersion(documentVersionId);
		createPlotOrderData.setDocument(document);

		SubProject subProject = subProjectDAO.getByDocumentVersion(documentVersionId);
		List<Long> documentIds = new ArrayList<Long>(Arrays.asList(document.getId()));
		List<DocumentRelease> documentRelList = documentReleaseDAO.getReleasedDocuments(
				documentIds, subProject.getId());
		// When several releases are returned, only the first one is offered to the client.
		if (!documentRelList.isEmpty())
			createPlotOrderData.setDocumentRelease(documentRelList.get(0));

		List<PlotOrderTemplateJoin> templateJoins = new ArrayList<PlotOrderTemplateJoin>();
		Map<Long, List<PlotOrderTemplateJoin>> templateIdToItemJoins = new HashMap<Long, List<PlotOrderTemplateJoin>>();
		// The union query mixes two row kinds, told apart by unionClause. Template rows go to
		// templateJoins, while item rows are grouped under the id of the template they belong to.
		// Any other clause value aborts the call.
		List<PlotOrderTemplateJoin> joins = plotOrderTemplateDAO.getPlotOrderTemplateJoins(searchModel);
		for (PlotOrderTemplateJoin join : joins) {
			int unionClause = join.getUnionClause();
			if (unionClause == PlotOrderTemplateSearchComponent.PLOT_ORDER.getValue()) {
				templateJoins.add(join);
			}
			else if (unionClause == PlotOrderTemplateSearchComponent.PLOT_ORDER_ITEM.getValue()) {
				Long templateId = join.getPlottOrderItemTemplateOrderContractId();
				if (!templateIdToItemJoins.containsKey(templateId)) {
					templateIdToItemJoins.put(templateId,
							new ArrayList<PlotOrderTemplateJoin>());
				}
				templateIdToItemJoins.get(templateId).add(join);
			}
			else {
				throw new IllegalArgumentException("Unsupported unionClause [" + unionClause + "]");
			}
		}
		createPlotOrderData.setTemplateJoins(templateJoins);
		createPlotOrderData.setTemplateIdToItemJoins(templateIdToItemJoins);

		// Receivers and the editable flag are computed only when the search model asks for valid
		// receivers. A null flag counts as false, leaving both unset.
		if (searchModel.getWithValidReceivers() != null && searchModel.getWithValidReceivers()) {
			// The project is found through the document's object planner, and rights are read both
			// at project level and in the object planner context.
			ContextJoin contextJoin = objectPlannerDAO.getContextJoin(document.getObjectPlannerId());
			Long projectId = contextJoin.getProjectId();

			Set<Action> projectActions = getProjectRequestActions(organisationPersonId, projectId);
			Set<Action> objectPlannerActions = getObjectPlannerRequestActions(organisationPersonId,
					document.getObjectPlannerId());

			// Each flag is true when the matching action is held either project-wide or in the
			// object planner context.
			boolean ownRecipient = hasRequestManualOwnRecipient(projectActions, objectPlannerActions);
			boolean allRecipients = hasRequestManualAllRecipients(projectActions, objectPlannerActions);
			boolean allRights = hasRequestManualAllRights(projectActions, objectPlannerActions);

			List<OrganisationPersonJoin> validReceivers = getValidReceivers(organisationPersonId, projectId,
					ownRecipient, allRecipients, allRights);
			createPlotOrderData.setValidReceivers(validReceivers);

			// Plot properties may be edited by the client only with the all-rights action; the
			// all-recipients action widens only the receiver list.
			createPlotOrderData.setEditablePlotProperties(allRights);
		}

		return createPlotOrderData;
	}

	/**
	 * Resolves receivers from the widest right held. All-recipients or all-rights returns every
	 * project participant, own-recipient returns just the caller, and no right returns an empty
	 * list. The empty list makes checkReceivers reject any sign info.
	 */
	private List<OrganisationPersonJoin> getValidReceivers(Long organisationPersonId, Long projectId,
			boolean ownRecipient, boolean allRecipients, boolean allRights) {
		if (allRecipients || allRights) {
			return organisationPersonDAO.getOrganisationPersonJoinForProjectParticipants(projectId);
		}
		else if (ownRecipient) {
			OrganisationPersonJoin organisationPersonJoin = organisationPersonDAO
					.getOrganisationPersonJoinById(organisationPersonId);

			List<OrganisationPersonJoin> validReceivers = new ArrayList<OrganisationPersonJoin>();
			validReceivers.add(organisationPersonJoin);

			return validReceivers;
		}
		else {
			return new ArrayList<OrganisationPersonJoin>();
		}
	}

	/**
	 * Queried with the three project-level manual plot actions. The has* helpers below only test
	 * membership in the returned set.
	 */
	private Set<Action> getProjectRequestActions(Long organisationPersonId, Long projectId) {
		return actionDAO.getActionsForProject(organisationPersonId, projectId,
				Action.REQUEST_MANUAL_PLOT_OWN_RECIPIENT,
				Action.REQUEST_MANUAL_PLOT_ALL_RECIPIENTS,
				Action.REQUEST_MANUAL_PLOT_ALL_RIGHTS);
	}

	/**
	 * Same as above, but for the three object-planner-context variants of the manual plot actions.
	 */
	private Set<Action> getObjectPlannerRequestActions(Long organisationPersonId, Long objectPlannerId) {
		return actionDAO.getObjectPlannerActions(organisationPersonId, objectPlannerId,
				Action.REQUEST_MANUAL_PLOT_OWN_RECIPIENT_OP_CONTEXT,
				Action.REQUEST_MANUAL_PLOT_ALL_RECIPIENTS_OP_CONTEXT,
				Action.REQUEST_MANUAL_PLOT_ALL_RIGHTS_OP_CONTEXT);
	}

	/**
	 * True when the own-recipient right is held at either level.
	 */
	private boolean hasRequestManualOwnRecipient(Set<Action> projectActions, Set<Action> objectPlannerActions) {
		return projectActions.contains(Action.REQUEST_MANUAL_PLOT_OWN_RECIPIENT)
				|| objectPlannerActions.contains(Action.REQUEST_MANUAL_PLOT_OWN_RECIPIENT_OP_CONTEXT);
	}

	/**
	 * True when the all-recipients right is held at either level.
	 */
	private boolean hasRequestManualAllRecipients(Set<Action> projectActions, Set<Action> objectPlannerActions) {
		return projectActions.contains(Action.REQUEST_MANUAL_PLOT_ALL_RECIPIENTS)
				|| objectPlannerActions.contains(Action.REQUEST_MANUAL_PLOT_ALL_RECIPIENTS_OP_CONTEXT);
	}

	/**
	 * True when the all-rights right is held at either level.
	 */
	private boolean hasRequestManualAllRights(Set<Action> projectActions, Set<Action> objectPlannerActions) {
		return projectActions.contains(Action.REQUEST_MANUAL_PLOT_ALL_RIGHTS)
				|| objectPlannerActions.contains(Action.REQUEST_MANUAL_PLOT_ALL_RIGHTS_OP_CONTEXT);
	}

	@Override
	public void signPlotOrders(Long organisationPersonId, Long documentVersionId, String comment,
			String password, List<PlotOrderSignInfo> signInfos) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// Project and object planner are derived from the document version, not taken from the
		// caller, so the rights checked belong to that document's context.
		ContextJoin contextJoin = documentVersionDAO.getContextJoin(documentVersionId);
		Long projectId = contextJoin.getProjectId();

		Set<Action> projectActions = getProjectRequestActions(organisationPersonId, projectId);
		Set<Action> objectPlannerActions = getObjectPlannerRequestActions(organisationPersonId,
				contextJoin.getObjectPlannerId());

		boolean ownRecipient = hasRequestManualOwnRecipient(projectActions, objectPlannerActions);
		boolean allRecipients = hasRequestManualAllRecipients(projectActions, objectPlannerActions);
		boolean allRights = hasRequestManualAllRights(projectActions, objectPlannerActions);

		String actionName;
		// The name of the widest action held is chosen, all rights before all recipients before
		// own recipient. The signer is then looked up for that action; with none of the three the
		// call is refused.
		if (allRights) {
			actionName = Action.REQUEST_MANUAL_PLOT_ALL_RIGHTS.getName();
		}
		else if (allRecipients) {
			actionName = Action.REQUEST_MANUAL_PLOT_ALL_RECIPIENTS.getName();
		}
		else if (ownRecipient) {
			actionName = Action.REQUEST_MANUAL_PLOT_OWN_RECIPIENT.getName();
		}
		else {
			throw new SecurityException("No privilege for calling signPlotOrders found");
		}

		// Step 1.1: check valid recipients
		List<OrganisationPersonJoin> validReceivers = getValidReceivers(organisationPersonId, projectId,
				ownRecipient, allRecipients, allRights);
		// Every requested receiver is checked against the allowed list before any row is written.
		checkReceivers(organisationPersonId, validReceivers, signInfos);

		// Step 1.2: Get signer
		ProjectParticipant signer = projectParticipantDAO.getSigner(organisationPersonId, projectId, actionName);
		if (signer == null) {
			throw new SecurityException("No valid signer for organisationPersonId = [" + organisationPersonId
					+ "] and projectId = [" + projectId + "] found; will NOT sign the manual plot orders.");
		}

		// Step 1.3: Get the signer certificate
		Certificate certificate = certificateDAO.getSignerCertificate(organisationPersonId);
		if (certificate == null)
			throw new SecurityException("No valid certificate found for organisationPersonId = [" + organisationPersonId
					+ "]");

		// Step 2: Get PlottOrderTemplate
		Long plotOrderTemplateId = getPlotOrderTemplateId(signInfos);

		// Step 3: First case: no PlotOrder yet, create it with its order steps and items
		PlotOrderTemplateJoin templateJoin = plotOrderTemplateDAO.getSignPlotOrdersJoin(plotOrderTemplateId,
				projectId);
		Long plotOrderId = templateJoin.getPlottOrderId();
		// A null order id from the template join means no plot order exists yet for this template
		// in the project, so a full order with request and acceptance steps is built.
		if (plotOrderId == null) {
			PlottOrder plotOrder = new PlottOrder();
			plotOrder.setBillingAddressId(templateJoin.getBillingAddressId());
			plotOrder.setPlotterId(templateJoin.getPlotterOrganisationId());
			plotOrder.setTemplateId(templateJoin.getPlottOrderTemplateId());
			plotOrder.setProjectId(projectId);
			plotOrder.setKindOfDelivery(templateJoin.getPlottOrderTemplateKindOfDelivery());
			plotOrder.setComment(comment);
			
			// job number derived from the current time
			plotOrder.setJobNumber(System.currentTimeMillis());

			// Building the items already saves their plot properties and delivery addresses,
			// before the order or its steps exist.
			List<PlottOrderItem> plotOrderItems = constructPlottOrderItems(documentVersionId, contextJoin, signer, signInfos);

			OrderStep requestStep = new OrderStep();
			// Seconds are derived from milliseconds, e.g. 1500 ms gives 1.5. Created and finished
			// are read from two separate clock calls, so they may differ by a few milliseconds.
			requestStep.setCreated(new Double(System.currentTimeMillis())/1000.0);
			requestStep.setFinished(new Double(System.currentTimeMillis())/1000.0);
			requestStep.setAcceptedMode(AcceptedMode.UNDEFINED.getValue());
			// The request step is saved first so its id exists for the participation step. The
			// digest is computed from both saved rows, then signed, and the step is updated with
			// the signature id.
			requestStep = orderStepDAO.save(requestStep);

			ProjectParticipationOrderStep requestParticipationStep = new ProjectParticipationOrderStep();
			requestParticipationStep.setOrderStepId(requestStep.getId());
			requestParticipationStep.setProjectParticipationId(signer.getParticipationId());
			requestParticipationStep.setSignerId(signer.getId());

			projectParticipationOrderStepDAO.save(requestParticipationStep);

			requestStep.setDigestCalculatorId(null);
			// The digest is built only after the step and its participation link exist and the
			// digest calculator id has been cleared.
			requestStep.setDigest(documentDigester.getOrderStepHash(requestStep, requestParticipationStep));
			Signature signature = signatureCalculator.createSignature(signer, requestStep.getDigest(), certificate, password);
			requestStep.setSignatureId(signatureDAO.save(signature).getId());
			orderStepDAO.update(requestStep);

			// The acceptance step gets no finished time and no signature; it stays open until the
			// plotter accepts. Its participation is the template's plotter participation.
			OrderStep acceptanceStep = new OrderStep();
			acceptanceStep.setCreated(new Double(System.currentTimeMillis())/1000.0);
			acceptanceStep.setAcceptedMode(AcceptedMode.UNDEFINED.getValue());
			acceptanceStep = orderStepDAO.save(acceptanceStep);

			ProjectParticipationOrderStep acceptanceParticipationStep = new ProjectParticipationOrderStep();
			acceptanceParticipationStep.setProjectParticipationId(templateJoin.getPlottOrderTemplatePlotterId());
			acceptanceParticipationStep.setOrderStepId(acceptanceStep.getId());

			projectParticipationOrderStepDAO.save(acceptanceParticipationStep);

			// The order is saved only once both step ids are known, and its saved id is then set
			// on every item.
			plotOrder.setRequestId(requestStep.getId());
			plotOrder.setAcceptanceId(acceptanceStep.getId());

			plotOrder = plotOrderDAO.save(plotOrder);

			linkAndSavePlotOrderItems(plotOrderItems, plotOrder.getId());

			// A review cycle plot task is generated for the new acceptance step, so the plotter
			// has something to act on.
			taskUtils.generateReviewCyclePlotTask(documentVersionId, plotOrder.getId(), acceptanceStep.getId(), templateJoin, contextJoin);
		}

		// Step 4: Second case: PlotOrder exists, add new PlotOrderItems to this order
		else {
			// For an existing order, a blank or missing comment leaves the stored comment as it
			// is. A non-blank one replaces it.
			if (comment != null && comment.trim().length() > 0) {
				// Secondary case: Add comment to order, if given
				PlottOrder plotOrder = plotOrderDAO.get(plotOrderId);
				plotOrder.setComment(comment);
				plotOrderDAO.update(plotOrder);
			}

			// The new items are appended to the existing order; no new steps or tasks are created
			// in this branch.
			List<PlottOrderItem> plotOrderItems = constructPlottOrderItems(documentVersionId, contextJoin, signer, signInfos);
			linkAndSavePlotOrderItems(plotOrderItems, plotOrderId);
		}
	}

	/**
	 * Builds the set of allowed organisation person ids once. The first sign info whose receiver
	 * is outside that set aborts with a SecurityException naming both sides.
	 */
	private void checkReceivers(Long organisationPersonId, List<OrganisationPersonJoin> validReceivers,
			List<PlotOrderSignInfo> signInfos) {
		Set<Long> validOrganisationPersonIds = new HashSet<Long>();
		for (OrganisationPersonJoin validReceiver : validReceivers)
			validOrganisationPersonIds.add(validReceiver.getOrganisationPersonId());

		for (PlotOrderSignInfo signInfo : signInfos) {
			Long receiverOrganisationPersonId = signInfo.getReceiverOrganisationPersonId();
			if (!validOrganisationPersonIds.contains(receiverOrganisationPersonId))
				throw new SecurityException("OrganisationPersonId [" + organisationPersonId
						+ "] is not allowed to send a plot to [" + receiverOrganisationPersonId + "]");
		}
	}

	private List<PlottOrderItem> constructPlottOrderItems(Long documentVersionId,
			ContextJoin contextJoin, ProjectParticipant signer, List<PlotOrderSignInfo> signInfos) {
		Long projectId = contextJoin.getProjectId();
		// Step 1: get Map from ReceiverOrganisationPersonId to ProjectParticipation
		Set<Long> receiverOrganisationPersonIds = new HashSet<Long>();
		for (PlotOrderSignInfo signInfo : signInfos)
			receiverOrganisationPersonIds.add(signInfo.getReceiverOrganisationPersonId());
		Map<Long, ProjectParticipation> receiverOrganisationPersonIdToParticipation = projectParticipationDAO
				.getMainOrOtherParticipationByOrganisationPersons(projectId, receiverOrganisationPersonIds);

		// get Map from ReceiverOrganisationPersonId to OrganisationPersonJoin
		Long[] receiverOrganisationPersonIdArray = receiverOrganisationPersonIds.toArray(new Long[0]);
		List<OrganisationPersonJoin> receiverJoins = organisationPersonDAO
				.getOrganisationPersonJoin(receiverOrganisationPersonIdArray);
		Map<Long, OrganisationPersonJoin> receiverOrganisationPersonIdToJoin = new HashMap<Long, OrganisationPersonJoin>();
		for (OrganisationPersonJoin receiverJoin : receiverJoins)
			receiverOrganisationPersonIdToJoin.put(receiverJoin.getOrganisationPersonId(), receiverJoin);

		// Step 2: now we may create OrderAddresses, PlottProperties & PlottOrderItems
		List<PlottOrderItem> plotOrderItems = new ArrayList<PlottOrderItem>();
		List<OrderAddress> orderAddresses = new ArrayList<OrderAddress>();
		List<PlottProperties> plotProperties = new ArrayList<PlottProperties>();
		for (PlotOrderSignInfo signInfo : signInfos) {
			PlottOrderItem plotOrderItem = new PlottOrderItem();
			plotOrderItem.setDocumentVersionId(documentVersionId);
			plotOrderItem.setInitiatorId(signer.getId());

			// fill signInfo with the bounding box and user unit of the document version
			DocumentVersion documentVersion = documentVersionDAO.get(documentVersionId);
			signInfo.setLlx(documentVersion.getLlx());
			signInfo.setLly(documentVersion.getLly());
			signInfo.setUrx(documentVersion.getUrx());
			signInfo.setUry(documentVersion.getUry());
			signInfo.setUserUnit(documentVersion.getUserUnit());

			Long receiverOrganisationPersonId = signInfo.getReceiverOrganisationPersonId();
			plotOrderItem.setReceiverOrganisationPersonId(receiverOrganisationPersonId);
			ProjectParticipation receiverParticipation = receiverOrganisationPersonIdToParticipation
					.get(receiverOrganisationPersonId);
			// A receiver without a main or other participation in the project aborts the whole
			// batch; nothing has been saved at this point.
			if (receiverParticipation == null)
				throw new SecurityException("Found no receiverParticipation for organisationPersonId ["
						+ receiverOrganisationPersonId + "]");
			plotOrderItem.setReceiverId(receiverParticipation.getId());
			plotOrderItem.setCreated(DateHelper.getCurrentUtcSeconds());

			OrganisationPersonJoin receiverJoin = receiverOrganisationPersonIdToJoin
					.get(receiverOrganisationPersonId);

			// The delivery address is a fresh copy of the receiver's postal and name data, so
			// later changes to the person do not change the order.
			OrderAddress orderAddress = constructOrderAddress(receiverJoin);
			orderAddresses.add(orderAddress);

			PlottProperties plotPropertiesInstance = constructPlotProperties(signInfo);
			plotProperties.add(plotPropertiesInstance);

			plotOrderItems.add(plotOrderItem);
		}

		// batch save all orderAddresses & plotProperties, link those with plotOrderItems
		plotProperties = plotPropertiesDAO.saveBatch(plotProperties);
		orderAddresses = orderAddressDAO.saveBatch(orderAddresses);
		for (int n = 0; n < plotOrderItems.size(); n++) {
			PlottOrderItem plotOrderItem = plotOrderItems.get(n);
			plotOrderItem.setDeliveryAddressId(orderAddresses.get(n).getId());
			plotOrderItem.setPlottPropertiesId(plotProperties.get(n).getId());
		}

		return plotOrderItems;
	}

	/**
	 * Sets the order id on every item and saves them in one batch. Ids assigned on save stay in
	 * the returned list and are not handed back to the caller.
	 */
	private void linkAndSavePlotOrderItems(List<PlottOrderItem> plotOrderItems, Long plotOrderId) {
		for (PlottOrderItem plotOrderItem : plotOrderItems)
			plotOrderItem.setOrderContractId(plotOrderId);
		plotOrderItems = plotOrderItemDAO.saveBatch(plotOrderItems);
	}

	private OrderAddress constructOrderAddress(OrganisationPersonJoin organisationPersonJoin) {
		// hard coded order address type (value: 0)
		OrderAddress orderAddress = new OrderAddress();
		orderAddress.setType(0);
		// Copies the organisation person's country and postal fields and the person's title,
		// gender and names into the address. The person's title and gender are copied as they are.
		orderAddress.setCountryId(organisationPersonJoin.getOrganisationPersonCountryId());
		orderAddress.setPostalAddress(organisationPersonJoin.getOrganisationPersonPostalAddress());
		orderAddress.setPostalCode(organisationPersonJoin.getOrganisationPersonPostalCode());
		orderAddress.setLocalityName(organisationPersonJoin.getOrganisationPersonLocalityName());
		orderAddress.setTitle(organisationPersonJoin.getPersonTitle());
		orderAddress.setGender(organisationPersonJoin.getPersonGender());
		orderAddress.setGivenName(organisationPersonJoin.getPersonGivenName());
		orderAddress.setSurName(organisationPersonJoin.getPersonSurName());
		orderAddress.setOrganisationalUnitName(organisationPersonJoin
				.getOrganisationPersonOrganisationalUnitName());
		orderAddress.setOrganisationName(organisationPersonJoin.getOrganisationName());
		return orderAddress;
	}

	/**
	 * Copies the sign info's raw values directly. Unlike the template path, no enum conversion or
	 * mirror default is applied here.
	 */
	private PlottProperties constructPlotProperties(PlotOrderSignInfo plotOrderSignInfo) {
		PlottProperties plotProperties = new PlottProperties();
		plotProperties.setCount(plotOrderSignInfo.getCount());
		plotProperties.setIsInColor(plotOrderSignInfo.getIsInColor());
		plotProperties.setMargin(plotOrderSignInfo.getMargin());
		plotProperties.setMirror(plotOrderSignInfo.getMirror());
		plotProperties.setPaperQuality(plotOrderSignInfo.getPaperQuality());
		plotProperties.setScale(plotOrderSignInfo.getScale());
		plotProperties.setLlx(plotOrderSignInfo.getLlx());
		plotProperties.setLly(plotOrderSignInfo.getLly());
		plotProperties.setUrx(plotOrderSignInfo.getUrx());
		plotProperties.setUry(plotOrderSignInfo.getUry());
		plotProperties.setUserUnit(plotOrderSignInfo.getUserUnit());
		return plotProperties;
	}

	/**
	 * Each sign info must carry a template id, and all of them must be equal. Example: ids 7, 7, 9
	 * throw at the third entry. An empty list returns null.
	 */
	private Long getPlotOrderTemplateId(List<PlotOrderSignInfo> plotOrderSignInfos) {
		Long plotOrderTemplateId = null;
		for (PlotOrderSignInfo signInfo : plotOrderSignInfos) {
			if (signInfo.getPlottOrderItemTemplateOrderContractId() == null)
				throw new IllegalArgumentException("No plottOrderItemTemplateOrderContractId - the client did something strange...");
			if (plotOrderTemplateId != null
					&& plotOrderTemplateId.longValue() != signInfo.getPlottOrderItemTemplateOrderContractId().longValue()) {
				throw new IllegalArgumentException(
						"The given PlotOrderTemplateJoin instances don't share the same plot order template.  ");
			}
			plotOrderTemplateId = signInfo.getPlottOrderItemTemplateOrderContractId();
		}
		return plotOrderTemplateId;
	}

	@Override
	public PlotOrderTemplatePageInfo getPlotOrderTemplatePageInfo(Long organisationPersonId, Long projectId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// Access is refused without EDIT_PROJECT. mayEditTemplate is then set from a second lookup
		// of the same action.
		Map<Action, ActionInfo> allowedProjectActions = actionDAO.getActionsForProjectMap(organisationPersonId,
				projectId, Action.EDIT_PROJECT);
		if (!allowedProjectActions.containsKey(Action.EDIT_PROJECT))
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
					+ "] has no permission EDIT_PROJECT for project [" + projectId + "]");

		Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId,
				Action.EDIT_PROJECT);

		PlotOrderTemplatePageInfo pageInfo = new PlotOrderTemplatePageInfo();
		pageInfo.setMayEditTemplate(projectActions.contains(Action.EDIT_PROJECT));

		return pageInfo;
	}

	@Override
	public PlotOrderTemplateEditInfo getPlotOrderTemplateEditInfo(Long organisationPersonId,
			Long plotOrderTemplateId, Long projectId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		PlotOrderTemplateInfo templateInfo;
		// A null template id prepares a blank, not invalidated template in the given project.
		// Otherwise the project is taken from the stored template, so rights are checked where the
		// template actually lives.
		if (plotOrderTemplateId == null) {
			templateInfo = new PlotOrderTemplateInfo();
			templateInfo.setInvalidated(false);
			templateInfo.setProjectId(projectId);
		}
		else {
			templateInfo = getPlotOrderTemplateInfoById(organisationPersonId, plotOrderTemplateId);
			projectId = templateInfo.getProjectId();
		}

		Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId,
				Action.EDIT_PROJECT);

		if (!projectActions.contains(Action.EDIT_PROJECT))
			throw new SecurityException("OrganisationPerson [" + organisationPersonId
					+ "] is not allowed to create/edit PlotOrderTemplate [" + plotOrderTemplateId
					+ "] in project [" + projectId + "], action [" + Action.EDIT_PROJECT + "] is missing.");

		Project project = projectDAO.get(projectId);
		Long networkId = project.getNetworkId();

		PlotOrderTemplateEditInfo editInfo = new PlotOrderTemplateEditInfo();
		editInfo.setTemplateInfo(templateInfo);

		ProjectLocalisationJoin localisationJoin = projectDAO.getLocalisationJoinByProject(projectId);
		List<String> contentLocales = I18nHelper.getContentLocales(localisationJoin);
		OrganisationPersonJoin orgPersonJoin = organisationPersonDAO
				.getOrganisationPersonJoinById(organisationPersonId);
		String personVariablesUserLocale = orgPersonJoin.getPersonVariablesUserLocale();
		// Review cycles are listed for the project's network and turned into a tree localised for
		// the caller.
		List<ReviewCycleSelectJoin> reviewCycleSelectJoins = reviewCycleDAO.getReviewCycleSelectJoin(networkId);
		ReviewCycleTreeInfo treeInfo = reviewUtils.getReviewCycleMaps(personVariablesUserLocale, contentLocales,
				reviewCycleSelectJoins);
		editInfo.setReviewCycleTreeInfo(treeInfo);

		// Manual order addresses are loaded with a null network argument.
		List<OrderAddress> orderAddresses = orderAddressDAO.getByNetworkAndType(null, OrderAddressType.MANUAL);
		editInfo.setOrderAddresses(orderAddresses);

		// add plotters, project participations with role type 8
		Integer typeId = 8;
		List<PersonJoin> plotterJoins = personDAO.getByProjectAndRole(projectId, typeId);
		editInfo.setPlotterJoins(plotterJoins);

		// add project participations without role restriction
		List<PersonJoin> deliveryPersonJoins = personDAO.getByProjectAndRole(projectId, null);
		editInfo.setDeliveryPersonJoins(deliveryPersonJoins);

		return editInfo;
	}

	@Override
	public PlotOrderTemplateInfo getPlotOrderTemplateInfoById(Long organisationPersonId, Long plotOrderTemplateId) {
		// Builds a search model restricted to one template id and returns the first assembled
		// info, or null when none matches.
		PlotOrderTemplateSearchModel searchModel = new PlotOrderTemplateSearchModel();
		searchModel.setPlotOrderTemplateId(plotOrderTemplateId);

		List<PlotOrderTemplateInfo> templateInfos = getPlotOrderTemplateInfos(organisationPersonId, searchModel);
		return templateInfos.size() == 0 ? null : templateInfos.get(0);
	}

	@Override
	public List<PlotOrderTemplateInfo> getPlotOrderTemplateInfos(Long organisationPersonId,
			PlotOrderTemplateSearchModel searchModel) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		OrganisationPersonJoin organisationPersonJoin = organisationPersonDAO
				.getOrganisationPersonJoinById(organisationPersonId);
		String locale = organisationPersonJoin.getPersonVariablesUserLocale();

		// One row per item template, joined with its template; a template without items still
		// yields one row.
		List<PlotOrderTemplatePageJoin> joins = plotOrderTemplateDAO.getPlotOrderTemplatePageJoins(searchModel);

		Map<Long, List<PlotOrderTemplatePageJoin>> idToJoins = new HashMap<Long, List<PlotOrderTemplatePageJoin>>();
		for (PlotOrderTemplatePageJoin join : joins) {
			Long id = join.getPlottOrderTemplateId();
			Long projectId = join.getPlottOrderTemplateProjectId();

			// Permission is checked for each row's project. A single row from a project without
			// EDIT_PROJECT aborts the whole call, and the lookup repeats for every row.
			Map<Action, ActionInfo> allowedProjectActions = actionDAO.getActionsForProjectMap(organisationPersonId,
					projectId, Action.EDIT_PROJECT);
			if (!allowedProjectActions.containsKey(Action.EDIT_PROJECT))
				throw new SecurityException("OrganisationPersonId [" + organisationPersonId
						+ "] has no permission EDIT_PROJECT for project [" + projectId + "]");

			if (!idToJoins.containsKey(id))
				idToJoins.put(id, new ArrayList<PlotOrderTemplatePageJoin>());
			idToJoins.get(id).add(join);
		}

		List<PlotOrderTemplateInfo> templateInfos = new ArrayList<PlotOrderTemplateInfo>();
		// HashMap iteration order decides the order of the returned infos, not the query order.
		for (Long id : idToJoins.keySet()) {
			List<PlotOrderTemplatePageJoin> currJoins = idToJoins.get(id);
			// Template-level fields and both addresses are filled from the first row of the group,
			// since they repeat on each row.
			PlotOrderTemplatePageJoin someJoin = currJoins.get(0);

			PlotOrderTemplateInfo templateInfo = new PlotOrderTemplateInfo();
			templateInfo.setId(id);
			templateInfo.setProjectId(someJoin.getPlottOrderTemplateProjectId());
			templateInfo.setName(someJoin.getPlottOrderTemplateName());
			templateInfo.setDescription(someJoin.getPlottOrderTemplateDescription());
			templateInfo.setComment(someJoin.getPlottOrderTemplateComment());
			templateInfo.setInvalidated(someJoin.getPlottOrderTemplateInvalidated());
			templateInfo.setTemplateResolver(PlotTemplateResolver.getByValue(someJoin
					.getPlottOrderTemplateTemplateResolver()));
			templateInfo.setKindOfDelivery(PlotKindOfDelivery.getByValue(someJoin
					.getPlottOrderTemplateKindOfDelivery()));
			templateInfo.setPlotterProjectParticipationId(someJoin.getPlottOrderTemplatePlotterId());
			templateInfo.setReviewCycleId(someJoin.getReviewCycleId());

			Address plotterOrganisationAddress = new Address();
			plotterOrganisationAddress.setOrganisationName(someJoin.getPlotterOrganisationName());
			plotterOrganisationAddress.setPostalAddress(someJoin.getPlotterOrganisationPostalAddress());
			plotterOrganisationAddress.setPostalCode(someJoin.getPlotterOrganisationPostalCode());
			plotterOrganisationAddress.setLocalityName(someJoin.getPlotterOrganisationLocalityName());
			plotterOrganisationAddress.setCountry(someJoin.getPlotterCountryDescDe());
			templateInfo.setPlotterOrganisationAddress(plotterOrganisationAddress);

			Address billingAddress = new Address();
			billingAddress.setOrganisationName(someJoin.getBillingAddressOrganisationName());
			billingAddress.setPostalAddress(someJoin.getBillingAddressPostalAddress());
			billingAddress.setPostalCode(someJoin.getBillingAddressPostalCode());
			billingAddress.setLocalityName(someJoin.getBillingAddressLocalityName());
			billingAddress.setCountry(someJoin.getBillingCountryDescDe());
			templateInfo.setBillingAddressId(someJoin.getBillingAddressId());
			templateInfo.setBillingAddress(billingAddress);

			List<PlotOrderItemTemplateInfo> itemInfos = new ArrayList<PlotOrderItemTemplateInfo>();
			// Rows with no item template id add no item, so a template without items ends with an
			// empty item list.
			for (PlotOrderTemplatePageJoin currJoin : currJoins)
				if (currJoin.getPlottOrderItemTemplateId() != null) {
					PlotOrderItemTemplateInfo itemInfo = new PlotOrderItemTemplateInfo();
					itemInfo.setId(currJoin.getPlottOrderItemTemplateId());
					itemInfo.setDeliveryAddressId(currJoin.getPlottOrderItemTemplateDeliveryAddressId());
					itemInfo.setEvaluateMailReceivers(currJoin
							.getPlottOrderItemTemplateEvaluateMailReceivers());
					itemInfo.setInvalidated(currJoin.getPlottOrderItemTemplateInvalidated());

					PlottProperties plotProperties = currJoin.getPlottProperties();
					itemInfo.setPlotPropertiesId(plotProperties.getId());
					itemInfo.setPlotPropertiesCount(plotProperties.getCount());
					itemInfo.setPlotPropertiesIsInColor(PlotColor.getByValue(plotProperties.getIsInColor()));
					itemInfo.setPlotPropertiesLlx(plotProperties.getLlx());
					itemInfo.setPlotPropertiesLly(plotProperties.getLly());
					itemInfo.setPlotPropertiesMargin(PlotMargin.getByValue(plotProperties.getMargin()));
					itemInfo.setPlotPropertiesMirror(plotProperties.getMirror());
					itemInfo.setPlotPropertiesPaperQuality(PlotPaperQuality.getByValue(plotProperties
							.getPaperQuality()));
					itemInfo.setPlotPropertiesScale(PlotScale.getByValue(plotProperties.getScale()));
					itemInfo.setPlotPropertiesUrx(plotProperties.getUrx());
					itemInfo.setPlotPropertiesUry(plotProperties.getUry());
					itemInfo.setPlotPropertiesUserUnit(plotProperties.getUserUnit());

					// A delivery organisation makes the target a project participation; otherwise
					// a review cycle node makes it a review cycle node. With neither, the target
					// stays unset.
					if (currJoin.getDeliveryOrganisationId() != null) {
						itemInfo.setTarget(PlotDeliveryTarget.PROJECT_PARTICIPATION);
						itemInfo.setOrganisationName(currJoin.getDeliveryOrganisationName());
						itemInfo.setPersonGivenName(currJoin.getDeliveryPersonGivenName());
						itemInfo.setPersonSurName(currJoin.getDeliveryPersonSurName());
					}
					else if (currJoin.getReviewCycleNodeId() != null) {
						itemInfo.setTarget(PlotDeliveryTarget.REVIEW_CYCLE_NODE);
						itemInfo.setReviewCycleNodeName(I18nHelper.getLocaleStringFromDatabase(currJoin.getReviewCycleNodeName(), locale));
						itemInfo.setReviewCycleName(I18nHelper.getLocaleStringFromDatabase(currJoin.getReviewCycleName(), locale));
					}

					itemInfos.add(itemInfo);
				}
			templateInfo.setItems(itemInfos);

			templateInfos.add(templateInfo);
		}
		return templateInfos;
	}

	@Override
	public void saveOrUpdatePlotOrderTemplate(Long organisationPersonId, PlotOrderTemplateInfo templateInfo) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// For an existing template the project is read from the stored row rather than from the
		// submitted info, so EDIT_PROJECT is checked against the template's current project.
		PlottOrderTemplate plotOrderTemplate = getPlotOrderTemplateFromInfo(templateInfo);
		Long projectId;
		if (plotOrderTemplate.getId() != null) {
			PlottOrderTemplate oldTemplate = plotOrderTemplateDAO.get(plotOrderTemplate.getId());
			projectId = oldTemplate.getProjectId();
		}
		else
			projectId = plotOrderTemplate.getProjectId();

		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId, Action.EDIT_PROJECT))
			throw new SecurityException("OrganisationPersonId ["+organisationPersonId+"] is missing action ["+
					Action.EDIT_PROJECT +"] for project ["+ projectId+"], may not saveOrUpdatePlotOrderTemplate ["+plotOrderTemplate.getId()+"]");

		// Both lists use the same filter over the same item infos, so their entries line up by
		// index. Example: counts 2, 0, 1 give two item templates and two property rows.
		List<PlottOrderItemTemplate> plotOrderItemTemplates = getPlotOrderItemTemplatesFromInfo(templateInfo);
		List<PlottProperties> plotPropertiesList = getPlotPropertiesFromInfo(templateInfo);

		// A missing id means insert; the saved instance replaces the local one so its new id can
		// be set on the item templates.
		boolean save = plotOrderTemplate.getId() == null;
		if (save)
			plotOrderTemplate = plotOrderTemplateDAO.save(plotOrderTemplate);
		else
			plotOrderTemplateDAO.update(plotOrderTemplate);

		for (PlottOrderItemTemplate plotOrderItemTemplate : plotOrderItemTemplates)
			plotOrderItemTemplate.setOrderContractId(plotOrderTemplate.getId());
		Long plotOrderTemplateId = plotOrderTemplate.getId();

		// A new template has no stored properties, so the sync only inserts. For an update the
		// stored properties of the template are compared with the submitted ones.
		List<PlottProperties> oldPlotPropertiesList = save ? new ArrayList<PlottProperties>()
				: plotPropertiesDAO.getByTemplate(plotOrderTemplateId);
		SyncWithDBResult<PlottProperties> plotPropertiesSyncResult = QueryHelper.syncWithDatabase(
				plotPropertiesDAO, plotPropertiesList, oldPlotPropertiesList, true);
		List<PlottProperties> newPropertiesList = plotPropertiesSyncResult.getInstances();
		// Each item template receives the id of the properties row at the same index. This relies
		// on the sync result keeping the submitted order.
		for (int n = 0; n < plotOrderItemTemplates.size(); n++) {
			PlottOrderItemTemplate itemTemplate = plotOrderItemTemplates.get(n);
			itemTemplate.setPlottPropertiesId(newPropertiesList.get(n).getId());
		}

		List<PlottOrderItemTemplate> oldItemTemplates = plotOrderItemTemplateDAO
				.getByOrderContract(plotOrderTemplateId);
		SyncWithDBResult<PlottOrderItemTemplate> itemTemplateSyncResult = QueryHelper.syncWithDatabase(
				plotOrderItemTemplateDAO, plotOrderItemTemplates, oldItemTemplates);
		// Stored item templates that the sync could not delete are marked invalidated instead, one
		// update each.
		Set<Long> nonDeletableItemTemplateIds = itemTemplateSyncResult.getNotDeletableIds();
		if (nonDeletableItemTemplateIds.size() > 0) {
			Map<Long, PlottOrderItemTemplate> idToOldItemTemplate = ContainerHelper.groupById(oldItemTemplates);
			for (Long nonDeletableItemTemplateId : nonDeletableItemTemplateIds) {
				PlottOrderItemTemplate oldItemTemplate = idToOldItemTemplate.get(nonDeletableItemTemplateId);
				oldItemTemplate.setInvalidated(true);
				plotOrderItemTemplateDAO.update(oldItemTemplate);
			}
		}
	}

	@Override
	public String mayDeletePlotOrderTemplate(Long organisationPersonId, Long plotOrderTemplateId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		PlottOrderTemplate plotOrderTemplate = plotOrderTemplateDAO.get(plotOrderTemplateId);
		Long projectId = plotOrderTemplate.getProjectId();

		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId, Action.EDIT_PROJECT))
			throw new SecurityException("OrganisationPersonId ["+organisationPersonId+"] is missing action ["+
					Action.EDIT_PROJECT +"] for project ["+ projectId+"], may not mayDeletePlotOrderTemplate ["+plotOrderTemplate.getId()+"]");

		List<ReviewCycleNodeInstancePlottOrderListener> listeners = reviewCycleNodeInstancePlottOrderListenerDAO
				.getByReference(plotOrderTemplateId);
		if (listeners.size() > 0) {
			ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
			return resourceBundle.getString("plotOrderTemplateCannotDeleteMessage");
		}

		return null;
	}

	@Override
	public void invalidatePlotOrderTemplate(Long organisationPersonId, Long plotOrderTemplateId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		PlottOrderTemplate plotOrderTemplate = plotOrderTemplateDAO.get(plotOrderTemplateId);
		Long projectId = plotOrderTemplate.getProjectId();

		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId, Action.EDIT_PROJECT))
			throw new SecurityException("OrganisationPersonId ["+organisationPersonId+"] is missing action ["+
					Action.EDIT_PROJECT +"] for project ["+ projectId+"], may not invalidatePlotOrderTemplate ["+plotOrderTemplate.getId()+"]");

		// The review cycle listeners that refer to the template are deleted. Its item templates
		// and the template itself are only flagged invalidated, not removed.
		List<ReviewCycleNodeInstancePlottOrderListener> listeners = reviewCycleNodeInstancePlottOrderListenerDAO
				.getByReference(plotOrderTemplateId);
		List<Long> listenerIds = QueryHelper.getPersistentIds((List) listeners);
		reviewCycleNodeInstancePlottOrderListenerDAO.deleteBatch(listenerIds);

		List<PlottOrderItemTemplate> itemTemplates = plotOrderItemTemplateDAO
				.getByOrderContract(plotOrderTemplateId);
		for (PlottOrderItemTemplate itemTemplate : itemTemplates)
			itemTemplate.setInvalidated(true);
		plotOrderItemTemplateDAO.updateBatch(itemTemplates);

		// The template is loaded again here, and this fresh instance is the one marked invalidated
		// and updated.
		PlottOrderTemplate template = plotOrderTemplateDAO.get(plotOrderTemplateId);
		template.setInvalidated(true);
		plotOrderTemplateDAO.update(template);
	}

	/**
	 * Enum fields are stored as their values; a null enum stays null.
	 */
	private PlottOrderTemplate getPlotOrderTemplateFromInfo(PlotOrderTemplateInfo plotOrderTemplateInfo) {
		PlottOrderTemplate plotOrderTemplate = new PlottOrderTemplate();
		plotOrderTemplate.setId(plotOrderTemplateInfo.getId());
		plotOrderTemplate.setBillingAddressId(plotOrderTemplateInfo.getBillingAddressId());
		plotOrderTemplate.setPlotterId(plotOrderTemplateInfo.getPlotterProjectParticipationId());
		plotOrderTemplate.setProjectId(plotOrderTemplateInfo.getProjectId());
		plotOrderTemplate.setReviewCycleId(plotOrderTemplateInfo.getReviewCycleId());
		plotOrderTemplate.setName(plotOrderTemplateInfo.getName());
		plotOrderTemplate.setDescription(plotOrderTemplateInfo.getDescription());
		plotOrderTemplate.setComment(plotOrderTemplateInfo.getComment());
		plotOrderTemplate
			.setKindOfDelivery(plotOrderTemplateInfo.getKindOfDelivery() != null ? plotOrderTemplateInfo
					.getKindOfDelivery().getValue() : null);
		plotOrderTemplate
			.setTemplateResolver(plotOrderTemplateInfo.getTemplateResolver() != null ? plotOrderTemplateInfo
					.getTemplateResolver().getValue() : null);
		plotOrderTemplate.setInvalidated(plotOrderTemplateInfo.getInvalidated());
		return plotOrderTemplate;
	}

	private List<PlottOrderItemTemplate> getPlotOrderItemTemplatesFromInfo(PlotOrderTemplateInfo plotOrderTemplateInfo) {
		List<PlottOrderItemTemplate> items = new ArrayList<PlottOrderItemTemplate>();
		for (PlotOrderItemTemplateInfo itemInfo : plotOrderTemplateInfo.getItems()) {
			Integer count = itemInfo.getPlotPropertiesCount();
			// An item is kept only with a count above zero and either a delivery address or the
			// MANUAL resolver. Example: count 3, no address and a non-manual resolver is skipped.
			if (count != null && count > 0
					&& (itemInfo.getDeliveryAddressId() != null
							|| plotOrderTemplateInfo.getTemplateResolver() == PlotTemplateResolver.MANUAL)) {
				PlottOrderItemTemplate item = new PlottOrderItemTemplate();
				item.setDeliveryAddressId(itemInfo.getDeliveryAddressId());
				item.setEvaluateMailReceivers(itemInfo.getEvaluateMailReceivers());
				item.setId(itemInfo.getId());
				item.setInvalidated(itemInfo.getInvalidated());
				item.setOrderContractId(plotOrderTemplateInfo.getId());
				item.setPlottPropertiesId(itemInfo.getPlotPropertiesId());
				items.add(item);
			}
		}
		return items;
	}

	private List<PlottProperties> getPlotPropertiesFromInfo(PlotOrderTemplateInfo plotOrderTemplateInfo) {
		List<PlottProperties> plotPropertiesList = new ArrayList<PlottProperties>();
		for (PlotOrderItemTemplateInfo itemInfo : plotOrderTemplateInfo.getItems()) {
			Integer count = itemInfo.getPlotPropertiesCount();
			if (count != null && count > 0
					&& (itemInfo.getDeliveryAddressId() != null
							|| plotOrderTemplateInfo.getTemplateResolver() == PlotTemplateResolver.MANUAL)) {
				PlottProperties plotProperties = new PlottProperties();
				plotProperties.setId(itemInfo.getPlotPropertiesId());
				plotProperties.setCount(itemInfo.getPlotPropertiesCount());
				plotProperties.setIsInColor(itemInfo.getPlotPropertiesIsInColor() != null ? itemInfo
						.getPlotPropertiesIsInColor().getValue() : null);
				plotProperties.setMargin(itemInfo.getPlotPropertiesMargin() != null ? itemInfo
						.getPlotPropertiesMargin().getValue() : null);
				plotProperties.setPaperQuality(itemInfo.getPlotPropertiesPaperQuality() != null ? itemInfo
						.getPlotPropertiesPaperQuality().getValue() : null);
				// A missing mirror flag is stored as false, while the other enum-backed fields
				// stay null when unset.
				plotProperties.setMirror(itemInfo.getPlotPropertiesMirror() != null ? itemInfo
						.getPlotPropertiesMirror() : false);
				plotProperties.setScale(itemInfo.getPlotPropertiesScale() != null ? itemInfo
						.getPlotPropertiesScale().getValue() : null);
				plotProperties.setLlx(itemInfo.getPlotPropertiesLlx());
				plotProperties.setLly(itemInfo.getPlotPropertiesLly());
				plotProperties.setUrx(itemInfo.getPlotPropertiesUrx());
				plotProperties.setUry(itemInfo.getPlotPropertiesUry());
				plotProperties.setUserUnit(itemInfo.getPlotPropertiesUserUnit());
				plotPropertiesList.add(plotProperties);
			}
		}
		return plotPropertiesList;
	}

	@Override
	public OrderAddressEditInfo getOrderAddressEditInfo(Long organisationPersonId, Long orderAddressId,
			Long networkId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		OrderAddress orderAddress = new OrderAddress();
		// A null id prepares a new address bound to the given network. Otherwise the stored
		// address is loaded; all countries are added for selection either way.
		if (orderAddressId == null) {
			orderAddress = new OrderAddress();
			orderAddress.setNetworkId(networkId);
		}
		else
			orderAddress = orderAddressDAO.get(orderAddressId);

		List<Country> countries = countryDAO.getAll();

		OrderAddressEditInfo orderAddressEditInfo = new OrderAddressEditInfo();
		orderAddressEditInfo.setOrderAddress(orderAddress);
		orderAddressEditInfo.setCountries(countries);

		return orderAddressEditInfo;
	}

	@Override
	public OrderAddress saveOrUpdateOrderAddress(Long organisationPersonId, OrderAddress orderAddress) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// A new address returns the saved instance with its id, while an update returns the
		// argument itself.
		if (orderAddress.getId() == null)
			return orderAddressDAO.save(orderAddress);
		else {
			orderAddressDAO.update(orderAddress);
			return orderAddress;
		}
	}

	@Override
	public List<PlotOrderDeleteJoin> getPlotOrderDeleteJoinsPreventingSubProjectInvalidate(Long organisationPersonId,
	        Long subProjectId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		SubProject subProject = subProjectDAO.get(subProjectId);
		Long projectId = subProject.getProjectId();
		// The sub project's project needs the DELETE_PROJECT action. The project's delete joins
		// are then narrowed by PlotUtils for this sub project with the flag set to false.
		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId, Action.DELETE_PROJECT))
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is missing Action ["
			        + Action.DELETE_PROJECT + "] needed for deleting sub project [" + subProjectId + "]");

		List<PlotOrderDeleteJoin> allDeleteJoins = plotOrderDAO.getPlotOrderDeleteJoinByProjectOfSubProject(subProjectId);

		List<PlotOrderDeleteJoin> plotOrderNonDeletableJoins = new ArrayList<PlotOrderDeleteJoin>();
		plotOrderNonDeletableJoins = plotUtils.getPlotOrderDeleteJoinsPreventingSubProjectInvalidate(
				allDeleteJoins, false, subProject.getId());

		return plotOrderNonDeletableJoins;
	}

	@Override
	public List<PlotOrderDeleteJoin> getPlotOrderDeleteJoinsPreventingProjectInvalidate(Long organisationPersonId,
			Long projectId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId, Action.DELETE_PROJECT))
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is missing Action ["
					+ Action.DELETE_PROJECT + "] needed for deleting project [" + projectId + "]");

		List<PlotOrderDeleteJoin> plotOrderNonDeletableJoins = new ArrayList<PlotOrderDeleteJoin>();

		// collect the non deletable plot order joins per sub project:
		List<SubProject> subProjects = subProjectDAO.getByProject(projectId);
		// Each sub project gets its own join query and is narrowed with the flag set to true. The
		// blocking rows of all sub projects are concatenated.
		for (SubProject subProject : subProjects) {
			List<PlotOrderDeleteJoin> allDeleteJoins = plotOrderDAO
					.getPlotOrderDeleteJoinByProjectOfSubProject(subProject.getId());

			List<PlotOrderDeleteJoin> currJoins = plotUtils.getPlotOrderDeleteJoinsPreventingSubProjectInvalidate(
					allDeleteJoins, true, subProject.getId());
			plotOrderNonDeletableJoins.addAll(currJoins);
		}

		return plotOrderNonDeletableJoins;
	}

	@Override
	public PlotTaskInfo getPlotOrderAcceptanceTaskInfoByPlotOrderId(Long organisationPersonId, Long plotOrderId) {
		// Loads the acceptance rows by order id, for an order that may have no task yet, and
		// builds the same acceptance view as the task-based variant.
		List<PlotTaskJoin> plotTaskJoins = plotOrderDAO.getPlotTaskJoinsByOrderIdWithoutTask(plotOrderId);
		return getPlotTaskInfo(organisationPersonId, plotTaskJoins, true, true);
	}

	@Override
	public PlotTaskInfo getPlotOrderAcceptanceTaskInfo(Long organisationPersonId, Long taskId) {
		// The table name chooses the acceptance task joins; the review cycle variant below uses
		// review_cycle_plott_task.
		List<PlotTaskJoin> plotTaskJoins = plotOrderDAO.getPlotTaskJoins(taskId, "plot_order_acceptance_task");
		return getPlotTaskInfo(organisationPersonId, plotTaskJoins, true, true);
	}

	@Override
	public PlotTaskInfo getReviewCyclePlotTaskInfo(Long organisationPersonId, Long taskId) {
		List<PlotTaskJoin> plotTaskJoins = plotOrderDAO.getPlotTaskJoins(taskId, "review_cycle_plott_task");
		return getPlotTaskInfo(organisationPersonId, plotTaskJoins, true, false);
	}

	private PlotTaskInfo getPlotTaskInfo(Long organisationPersonId, List<PlotTaskJoin> plotTaskJoins,
			boolean checkPrivileges, boolean acceptance) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// Needs at least one join row. Order, steps, persons and the task are read from the first
		// row only.
		PlotTaskJoin someJoin = plotTaskJoins.get(0);
		Long networkId = someJoin.getNetworkId();
		// When several rows are present, their long attributes are logged for comparison.
		if(plotTaskJoins.size() > 1)
			ContainerHelper.logLongAttributeCompareStrings(log, plotTaskJoins);
		// The network privilege check is skipped when the caller passes false. The accept methods
		// do so after checking TASKS_OVERVIEW on the project themselves.
		if (checkPrivileges
				&& !ActionHelper.hasActionsForNetwork(actionDAO, organisationPersonId, someJoin.getNetworkId(),
						Action.TASKS_OVERVIEW))
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
					+ "] is not allowed to execute a plot task in network [" + networkId
					+ "] due to missing privilege [" + Action.TASKS_OVERVIEW + "]");

		// The task's participation decides, in acceptance mode, which items belong to the person
		// executing the task.
		Long taskParticipationId = someJoin.getDocumentVersionTaskProjectParticipationId();

		DocumentVersionTask documentVersionTask = someJoin.getDocumentVersionTask();
		PlottOrder plotOrder = someJoin.getPlotOrder();
		OrderAddress billingAddress = someJoin.getBillingAddress();
		Country billingCountry = someJoin.getBillingCountry();
		Organisation plotterOrganisation = someJoin.getPlotterOrganisation();
		Country plotterCountry = someJoin.getPlotterCountry();
		Project project = someJoin.getProject();
		Network network = someJoin.getNetwork();

		OrderStep requestStep = someJoin.getRequestStep();
		Person requestPerson = someJoin.getRequestPerson();

		OrderStep acceptanceStep = someJoin.getAcceptanceStep();
		Person acceptancePerson = someJoin.getAcceptancePerson();

		OrderStep completedStep = someJoin.getCompletedStep();
		Person completedPerson = someJoin.getCompletedPerson();

		OrderStep taskStep = someJoin.getTaskStep();

		Long documentVersionId = documentVersionTask.getDocumentVersionId();
		ContextJoin contextJoin = documentVersionDAO.getContextJoin(documentVersionId);

		PlotTaskInfo plotTaskInfo = new PlotTaskInfo();
		plotTaskInfo.setDocumentVersionTask(documentVersionTask);
		plotTaskInfo.setPlotOrder(plotOrder);
		plotTaskInfo.setBillingAddress(billingAddress);
		plotTaskInfo.setBillingCountry(billingCountry);
		plotTaskInfo.setPlotterOrganisation(plotterOrganisation);
		plotTaskInfo.setPlotterCountry(plotterCountry);
		plotTaskInfo.setProject(project);
		plotTaskInfo.setNetwork(network);
		plotTaskInfo.setRequestStep(requestStep);
		plotTaskInfo.setRequestPerson(requestPerson);
		plotTaskInfo.setAcceptanceStep(acceptanceStep);
		plotTaskInfo.setAcceptancePerson(acceptancePerson);
		plotTaskInfo.setCompletedStep(completedStep);
		plotTaskInfo.setCompletedPerson(completedPerson);
		plotTaskInfo.setTaskStep(taskStep);
		plotTaskInfo.setContextJoin(contextJoin);

		List<PlotTaskItemInfo> itemInfos = new ArrayList<PlotTaskItemInfo>();
		for (PlotTaskJoin plotTaskJoin : plotTaskJoins) {
			PlottOrderItem plotOrderItem = plotTaskJoin.getPlotOrderItem();
			// filter for task material specific plot order item receiver
			Long receiverParticipationId = plotOrderItem.getReceiverId();
			// In acceptance mode an item is skipped when another participation receives it, when
			// its receipt is already signed, when it has no received step, or when its sub project
			// is invalidated. In review cycle mode every item is kept.
			if (acceptance
					&& (
					// not the task owner
					!receiverParticipationId.equals(taskParticipationId)
							// receiver, but already signed
							|| receiverParticipationId.equals(taskParticipationId)
							&& plotTaskJoin.getReceivedSignatureId() != null
							// no received step for the plot order item
							|| plotTaskJoin.getReceivedStepId() == null
							// or sub project is invalidated
							|| plotTaskJoin.isSubProjectInvalidated()
							))
				continue; // not the task's material or already signed

			DocumentVersion documentVersion = plotTaskJoin.getDocumentVersion();
			Document document = plotTaskJoin.getDocument();
			DocumentRelease documentRelease = plotTaskJoin.getDocumentRelease();
			PlottProperties plotProperties = plotTaskJoin.getPlotProperties();
			OrderAddress deliveryAddress = plotTaskJoin.getDeliveryAddress();
			Country deliveryCountry = plotTaskJoin.getDeliveryCountry();
			ProjectParticipant initiatorParticipant = plotTaskJoin.getInitiatorParticipant();
			Person initiatorPerson = plotTaskJoin.getInitiatorPerson();
			ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased = plotTaskJoin
					.getReviewCycleNodeInstanceReleased();
			ReviewCycleNode reviewCycleNode = plotTaskJoin.getReviewCycleNode();

			DocumentVersion firstVersion = plotTaskJoin.getFirstVersion();
			DocumentVersion otherVersion = plotTaskJoin.getOtherVersion();
			DocumentVersion asBuiltDocumentVersion = plotTaskJoin.getAsBuiltFirstVersion();
			DocumentVersion previewSupportDocumentVersion = plotTaskJoin.getPreviewSupportDocumentVersion();

			OrderStep receivedStep = plotTaskJoin.getReceivedStep();
			plotTaskJoin.getReceivedSignature();
			Person receivedPerson = plotTaskJoin.getReceivedPerson();

			PlotTaskItemInfo itemInfo = new PlotTaskItemInfo();
			itemInfo.setPlotOrderItem(plotOrderItem);
			itemInfo.setDocumentVersion(documentVersion);
			itemInfo.setDocument(document);
			itemInfo.setDocumentRelease(documentRelease);
			itemInfo.setPlotProperties(plotProperties);
			itemInfo.setDeliveryAddress(deliveryAddress);
			itemInfo.setDeliveryCountry(deliveryCountry);
			itemInfo.setInitiatorParticipant(initiatorParticipant);
			itemInfo.setInitiatorPerson(initiatorPerson);
			itemInfo.setReviewCycleNodeInstanceReleased(reviewCycleNodeInstanceReleased);
			itemInfo.setReviewCycleNode(reviewCycleNode);

			// Received step and person are exposed only in acceptance mode.
			if (acceptance) {
				itemInfo.setReceivedStep(receivedStep);
				itemInfo.setReceivedPerson(receivedPerson);
			}

			itemInfo.setFirstVersion(firstVersion);
			itemInfo.setOtherVersion(otherVersion);
			itemInfo.setAsBuiltFirstVersion(asBuiltDocumentVersion);
			itemInfo.setPreviewSupportDocumentVersion(previewSupportDocumentVersion);

			itemInfos.add(itemInfo);
		}
		plotTaskInfo.setItemInfos(itemInfos);

		return plotTaskInfo;
	}

	private void doAcceptReviewCyclePlotTask(Long organisationPersonId, Long taskId, String comment,
			String password, boolean ok, boolean complete) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// The project is found through the task. TASKS_OVERVIEW is checked there before building
		// the task view with its own privilege check turned off and without item filtering.
		Project project = projectDAO.getByDocumentVersionTask(taskId);
		Long projectId = project.getId();
		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId, Action.TASKS_OVERVIEW))
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
					+ "] is not allowed to execute doAcceptReviewCyclePlotTask for taskId [" + taskId
					+ "] in project [" + projectId + "]; privilege [" + Action.TASKS_OVERVIEW + "] is missing.");

		List<PlotTaskJoin> plotTaskJoins = plotOrderDAO.getPlotTaskJoins(taskId, "review_cycle_plott_task");
		PlotTaskInfo plotTaskInfo = getPlotTaskInfo(organisationPersonId, plotTaskJoins, false, false);
		Long participationId = plotTaskInfo.getDocumentVersionTask().getProjectParticipationId();

		// The signing participant is the caller within the task's participation.
		ProjectParticipant participant = projectParticipantDAO.getByParticipationAndOrganisationPerson(
				participationId, organisationPersonId);

		Certificate certificate = certificateDAO.getSignerCertificate(organisationPersonId);
		if (certificate == null)
			throw new RuntimeException("Didn't find a signerCertificate for organisationPersonId ["
					+ organisationPersonId + "]");

		// Accept the plot order unless already accepted, then complete it if requested.
		OrderStep acceptanceStep = plotTaskInfo.getAcceptanceStep();
		Long nextTaskId = null;
		// When the acceptance step is already finished, no second acceptance happens and
		// completion continues with the current task. Otherwise acceptPlotOrder runs and returns
		// the task to continue with.
		if (acceptanceStep != null && acceptanceStep.getFinished() != null)
			// plot order already accepted, continue with the current task
			nextTaskId = plotTaskInfo.getDocumentVersionTask().getTaskId();
		else
			nextTaskId = plotUtils.acceptPlotOrder(plotTaskInfo, participant, certificate, password, ok, comment);
		
		// Completion runs only when requested and when acceptance yielded a task id.
		if (complete && nextTaskId != null)
			plotUtils.completePlotOrder(plotTaskInfo, nextTaskId, comment, ok, participant, certificate, password);
	}

	@Override
	public void acceptReviewCyclePlotTask(Long organisationPersonId, Long taskId, String comment, String password,
			boolean ok) {
		if (log.isDebugEnabled())
			log.debug("acceptReviewCyclePlotTask, taskId = [" + taskId + "], ok = [" + ok + "]");

		// Accepts or declines only; completion is not attempted.
		doAcceptReviewCyclePlotTask(organisationPersonId, taskId, comment, password, ok, false);
	}

	@Override
	public void acceptAndCompleteReviewCyclePlotTask(Long organisationPersonId, Long taskId, String comment,
			String password, boolean ok) {
		if (log.isDebugEnabled())
			log.debug("acceptAndCompleteReviewCyclePlotTask, taskId = [" + taskId + "], ok = [" + ok + "]");

		// Accepts unless already accepted, then completes the order in the same call.
		doAcceptReviewCyclePlotTask(organisationPersonId, taskId, comment, password, ok, true);
	}

	@Override
	public void acceptPlotOrderItemTask(Long organisationPersonId, Long taskId, String comment, String password,
			boolean ok, Set<Long> selectedPlotOrderItemIds) {
		if (log.isDebugEnabled())
			log.debug("acceptPlotOrderItemTask, taskId = [" + taskId + "], ok = ["
					+ ok + "], selectedItemIds [" + selectedPlotOrderItemIds + "]");

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Project project = projectDAO.getByDocumentVersionTask(taskId);
		Long projectId = project.getId();
		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId, Action.TASKS_OVERVIEW))
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
					+ "] is not allowed to execute acceptPlotOrderAcceptanceTask for taskId [" + taskId
					+ "] in project [" + projectId + "]; privilege [" + Action.TASKS_OVERVIEW + "] is missing.");

		// Acceptance mode limits the view to the caller's own unsigned items. receivePlotOrder
		// then handles those together with the selected item ids.
		List<PlotTaskJoin> plotTaskJoins = plotOrderDAO.getPlotTaskJoins(taskId, "plot_order_acceptance_task");
		PlotTaskInfo plotTaskInfo = getPlotTaskInfo(organisationPersonId, plotTaskJoins, false, true);

		plotUtils.receivePlotOrder(organisationPersonId, plotTaskInfo, comment, password, ok, selectedPlotOrderItemIds);
	}
}
