package at.cdes.impl.service;

import at.cdes.api.compositeDto.MasterDataInfo;
import at.cdes.api.compositeDto.PlanDeliverJoinCompositeDto;
import at.cdes.api.compositeDto.PlanDeliverSaveResult;
import at.cdes.api.compositeDto.PlanDeliverSearchData;
import at.cdes.api.dto.ActionInfo;
import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentDateHistoryPart;
import at.cdes.api.dto.DocumentList;
import at.cdes.api.dto.DocumentListRelease;
import at.cdes.api.dto.DocumentNumberPart;
import at.cdes.api.dto.DocumentNumberPartGroup;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.dto.DocumentType;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.ObjectType;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PlanDeliverSearchModel;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.Signature;
import at.cdes.api.guiService.ContextService;
import at.cdes.api.guiService.PlanDeliverService;
import at.cdes.api.guiService.TaskService;
import at.cdes.api.joinDto.DocumentHistoryJoin;
import at.cdes.api.joinDto.DocumentListReleaseVersion;
import at.cdes.api.joinDto.DocumentNumberUniqueJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.PlanDeliverJoinDto;
import at.cdes.api.joinDto.PlanDeliverNewJoin;
import at.cdes.api.joinDto.PlanDeliverSaveJoin;
import at.cdes.api.joinDto.PlanDeliverSearchJoin;
import at.cdes.api.joinDto.ProjectLocalisationJoin;
import at.cdes.api.joinDto.TaskWithEmailJoin;
import at.cdes.api.result.ResultSummary;
import at.cdes.api.sec.SignatureCalculator;
import at.cdes.api.voc.DocumentDateHistoryModType;
import at.cdes.api.voc.DocumentModifiedState;
import at.cdes.api.voc.DocumentNumberUniqueness;
import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.api.voc.EntityVoc;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.CertificateDAO;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.DocumentDateHistoryPartDAO;
import at.cdes.impl.dao.DocumentListDAO;
import at.cdes.impl.dao.DocumentListReleaseDAO;
import at.cdes.impl.dao.DocumentReleaseDAO;
import at.cdes.impl.dao.DocumentTaskDAO;
import at.cdes.impl.dao.EmailSnippetDAO;
import at.cdes.impl.dao.FutureEmailDAO;
import at.cdes.impl.dao.ObjectListReleaseDAO;
import at.cdes.impl.dao.ObjectPlannerDAO;
import at.cdes.impl.dao.OrderAddressDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PlottPropertiesDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.ReviewCycleEntryTaskDAO;
import at.cdes.impl.dao.SignatureDAO;
import at.cdes.impl.dao.TaskDAO;
import at.cdes.impl.dao.TaskEmailSnippetDAO;
import at.cdes.impl.dao.unionComponent.PlanDeliverNewComponent;
import at.cdes.impl.dao.unionComponent.PlanDeliverSaveComponent;
import at.cdes.impl.dao.unionComponent.PlanDeliverSearchComponent;
import at.cdes.impl.digest.DocumentDigester;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.BatchedDAOGetter;
import at.cdes.impl.util.CodeHelper;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.holiday.HolidayCalculator;
import at.cdes.impl.util.holiday.HolidayCalculatorFactory;
import at.cdes.impl.util.i18n.I18nHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Has no constructor logic; every collaborator below is null until its setter is called, so the
 * bean must be fully wired before any service method runs.
 */
public class PlanDeliverServiceImpl implements PlanDeliverService {

	private static final Logger log = LoggerFactory
			.getLogger(PlanDeliverServiceImpl.class);
	private ActionDAO actionDAO;
	
	private CertificateDAO certificateDAO;
	private ContextService contextService;
	private DocumentDAO documentDAO;
	private DocumentDateHistoryPartDAO documentDateHistoryPartDAO;
	private DocumentDigester documentDigester;
	private DocumentListDAO documentListDAO;
	private DocumentListReleaseDAO documentListReleaseDAO;
	private DocumentReleaseDAO documentReleaseDAO;
	private DocumentTaskDAO documentTaskDAO;
	private EmailSnippetDAO emailSnippetDAO;
	private FutureEmailDAO futureEmailDAO;
	private ObjectListReleaseDAO objectListReleaseDAO;
	private OrderAddressDAO orderAddressDAO;
	private ObjectPlannerDAO objectPlannerDAO;
	private OrganisationPersonDAO organisationPersonDAO;
	private PlottPropertiesDAO plotPropertiesDAO;
	private ProjectDAO projectDAO;
	private ProjectParticipantDAO projectParticipantDAO;
	private ProjectParticipationDAO projectParticipationDAO;
	private ReviewCycleEntryTaskDAO reviewCycleEntryTaskDAO;
	
	private SignatureCalculator signatureCalculator;
	private SignatureDAO signatureDAO;
	/**
	 * Chunk size handed to QueryHelper.executeDAOGetter in savePlanDeliverCatalogue, so the
	 * document ids are queried in batches of at most this many.
	 */
	private int sqlQueryBatchSize;
	private TaskDAO taskDAO;
	private TaskEmailSnippetDAO taskEmailSnippetDAO;
	private TaskService taskService;
	private HolidayCalculatorFactory holidayCalculatorFactory;
	private Boolean enableCustomerLogo;
	private String costumerLabel;
	/**
	 * Copied into PlanDeliverSearchData by getPlanDeliverSearchData; nothing else in this class
	 * reads it.
	 */
	private Boolean enableAutoInitSearch;
	
	/**
	 * Setter injection only; each setter simply replaces the stored reference.
	 */
	public void setActionDAO(ActionDAO actionDAO) {
		this.actionDAO = actionDAO;
	}

	public void setCertificateDAO(CertificateDAO certificateDAO) {
		this.certificateDAO = certificateDAO;
	}

	public void setContextService(ContextService contextService) {
		this.contextService = contextService;
	}

	public void setDocumentDAO(DocumentDAO documentDAO) {
		this.documentDAO = documentDAO;
	}

	public void setDocumentDateHistoryPartDAO(
			DocumentDateHistoryPartDAO documentDateHistoryPartDAO) {
		this.documentDateHistoryPartDAO = documentDateHistoryPartDAO;
	}

	public void setDocumentDigester(DocumentDigester documentDigester) {
		this.documentDigester = documentDigester;
	}

	public void setDocumentListDAO(DocumentListDAO documentListDAO) {
		this.documentListDAO = documentListDAO;
	}

	public void setDocumentListReleaseDAO(
			DocumentListReleaseDAO documentListReleaseDAO) {
		this.documentListReleaseDAO = documentListReleaseDAO;
	}

	public void setDocumentReleaseDAO(DocumentReleaseDAO documentReleaseDAO) {
		this.documentReleaseDAO = documentReleaseDAO;
	}

	public void setDocumentTaskDAO(DocumentTaskDAO documentTaskDAO) {
		this.documentTaskDAO = documentTaskDAO;
	}

	public void setEmailSnippetDAO(EmailSnippetDAO emailSnippetDAO) {
		this.emailSnippetDAO = emailSnippetDAO;
	}

	public void setFutureEmailDAO(FutureEmailDAO futureEmailDAO) {
		this.futureEmailDAO = futureEmailDAO;
	}

	public void setObjectListReleaseDAO(
			ObjectListReleaseDAO objectListReleaseDAO) {
		this.objectListReleaseDAO = objectListReleaseDAO;
	}

	public void setOrderAddressDAO(OrderAddressDAO orderAddressDAO) {
		this.orderAddressDAO = orderAddressDAO;
	}

	public void setObjectPlannerDAO(ObjectPlannerDAO objectPlannerDAO) {
		this.objectPlannerDAO = objectPlannerDAO;
	}

	public void setOrganisationPersonDAO(
			OrganisationPersonDAO organisationPersonDAO) {
		this.organisationPersonDAO = organisationPersonDAO;
	}

	public void setPlottPropertiesDAO(PlottPropertiesDAO plotPropertiesDAO) {
		this.plotPropertiesDAO = plotPropertiesDAO;
	}

	public void setProjectDAO(ProjectDAO projectDAO) {
		this.projectDAO = projectDAO;
	}

	public void setProjectParticipantDAO(
			ProjectParticipantDAO projectParticipantDAO) {
		this.projectParticipantDAO = projectParticipantDAO;
	}

	public void setProjectParticipationDAO(
			ProjectParticipationDAO projectParticipationDAO) {
		this.projectParticipationDAO = projectParticipationDAO;
	}

	public void setReviewCycleEntryTaskDAO(
			ReviewCycleEntryTaskDAO reviewCycleEntryTaskDAO) {
		this.reviewCycleEntryTaskDAO = reviewCycleEntryTaskDAO;
	}

	public void setSignatureCalculator(SignatureCalculator signatureCalculator) {
		this.signatureCalculator = signatureCalculator;
	}

	public void setSignatureDAO(SignatureDAO signatureDAO) {
		this.signatureDAO = signatureDAO;
	}

	public void setSqlQueryBatchSize(int sqlQueryBatchSize) {
		this.sqlQueryBatchSize = sqlQueryBatchSize;
	}

	public void setTaskDAO(TaskDAO taskDAO) {
		this.taskDAO = taskDAO;
	}

	public void setTaskEmailSnippetDAO(TaskEmailSnippetDAO taskEmailSnippetDAO) {
		this.taskEmailSnippetDAO = taskEmailSnippetDAO;
	}

	public void setTaskService(TaskService taskService) {
		this.taskService = taskService;
	}

	public void setHolidayCalculatorFactory(
			HolidayCalculatorFactory holidayCalculatorFactory) {
		this.holidayCalculatorFactory = holidayCalculatorFactory;
	}

	public void setEnableCustomerLogo(Boolean enableCustomerLogo) {
		this.enableCustomerLogo = enableCustomerLogo;
	}

	public void setCostumerLabel(String costumerLabel) {
		this.costumerLabel = costumerLabel;
	}

	public void setEnableAutoInitSearch(Boolean enableAutoInitSearch) {
		this.enableAutoInitSearch = enableAutoInitSearch;
	}
	
	/**
	 * Only the person id is checked against the principal; the list itself is selected by
	 * subProjectId alone.
	 */
	@Override
	public List<DocumentListReleaseVersion> getDocumentListReleaseVersions(
			Long organisationPersonId, Long subProjectId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		return documentListReleaseDAO.getDocumentListReleaseVersions(subProjectId);
	}

	@Override
	public PlanDeliverSearchData getPlanDeliverSearchData(
			Long organisationPersonId, Long subProjectId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		// One union query returns several kinds of rows; getUnionClause on each row tells which
		// kind it is, and the loop below sorts them into separate buckets.
		List<PlanDeliverSearchJoin> searchJoins = documentListReleaseDAO.getPlanDeliverSearchJoin(subProjectId);
		List<PlanDeliverSearchJoin> documentListReleaseVersions = new ArrayList<PlanDeliverSearchJoin>();
		List<PlanDeliverSearchJoin> persons = new ArrayList<PlanDeliverSearchJoin>();
		Map<Long,ObjectRelease> objectIdToObject = new HashMap<Long,ObjectRelease>();
		Map<Long,ObjectType> objectTypeIdToObjectType = new HashMap<Long,ObjectType>();
		List<ObjectPlannerRelease> objectPlanners = new ArrayList<ObjectPlannerRelease>();
		List<CdesRole> roles = new ArrayList<CdesRole>();
		for(PlanDeliverSearchJoin searchJoin : searchJoins){
			int component = searchJoin.getUnionClause();
			if(component == PlanDeliverSearchComponent.DOCUMENT_LIST_RELEASE_VERSION.getValue()){
				documentListReleaseVersions.add(searchJoin);
			}else if(component == PlanDeliverSearchComponent.OBJECT_PLANNER_POSITION_PERSON.getValue()){
				persons.add(searchJoin);
			}else if(component == PlanDeliverSearchComponent.OBJECT_PLANNER_PERSON.getValue()){
				persons.add(searchJoin);
			}else if(component == PlanDeliverSearchComponent.OBJECT_PLANNER.getValue()){
				// Keyed by object id, so an object that occurs in several planner rows appears
				// once in objects; the row read last decides which ObjectRelease is kept.
				objectIdToObject.put(searchJoin.getObjectReleaseObjectId(), searchJoin.getObjectRelease());
				// Rows without an object type id add nothing to the type map, so the map holds
				// only types that really occur.
				if(searchJoin.getObjectTypeId() != null){
					objectTypeIdToObjectType.put(searchJoin.getObjectTypeId(), searchJoin.getObjectType());
				}
				// Unlike objects, planners are not deduplicated; each OBJECT_PLANNER row adds one
				// entry.
				objectPlanners.add(searchJoin.getObjectPlannerRelease());
			}else if(component == PlanDeliverSearchComponent.CDES_ROLE.getValue()){
				roles.add(searchJoin.getCdesRole());
			}else{
				// An unknown discriminator aborts the whole call rather than silently dropping
				// rows, so a new union branch in the query must also be handled here.
				throw new IllegalArgumentException("Detected illegal join component: " + component + "; please check wether you have to improve getPlanDeliverSearchData.");
			}		
		}
		List<ObjectRelease> objects = new ArrayList<ObjectRelease>();
		// The order of objects follows HashMap iteration, not the order of the query rows.
		objects.addAll(objectIdToObject.values());
		// Passed to the client unchanged; insert, save and release in this class refuse to run
		// while this count is zero.
		int numberOfObjectListReleases = objectListReleaseDAO.getCountBySubProject(subProjectId);
		
		// Content locales of the project owning the sub project, used by the client to edit
		// multilingual content.
		List<String> contentLocales = I18nHelper.getContentLocales(projectDAO, subProjectId);
		
		PlanDeliverSearchData searchData = new PlanDeliverSearchData();
		searchData.setEnableAutoInitSearch(enableAutoInitSearch);
		searchData.setDocumentListReleaseVersions(documentListReleaseVersions);
		searchData.setPersons(persons);
		searchData.setObjects(objects);
		searchData.setObjectTypeIdToObjectType(objectTypeIdToObjectType);
		searchData.setObjectPlanners(objectPlanners);
		searchData.setNumberOfObjectListReleases(numberOfObjectListReleases);
		searchData.setContentLocales(contentLocales);
		searchData.setCdesRoles(roles);

		return searchData;
	}

	
	@Override
	public List<String> getPlanDeliverReleaseData(Long subProjectId) {
	
		// Unlike the other read methods, this one does not take an organisation person id and
		// returns only the project's content locales.
		List<String> contentLocales = I18nHelper.getContentLocales(projectDAO, subProjectId);
		return contentLocales;
	}
	
	@Override
	public PlanDeliverJoinCompositeDto getPlanDeliverUnreleasedJoin(
			PlanDeliverSearchModel searchModel) {
		// Same pipeline as the released variant; only the DAO query chosen inside
		// getPlanDeliverJoin differs.
		return getPlanDeliverJoin(searchModel, false);
	}

	@Override
	public PlanDeliverJoinCompositeDto getPlanDeliverReleasedJoin(
			PlanDeliverSearchModel searchModel) {
		return getPlanDeliverJoin(searchModel, true);
	}
	
	/**
	 * Builds the catalogue view: check the caller, load the allowed actions, fetch rows, convert
	 * content, drop rows of planners the caller may not see, then fold the rows into one join per
	 * document with a sorted history list.
	 */
	private PlanDeliverJoinCompositeDto getPlanDeliverJoin(
			PlanDeliverSearchModel searchModel, boolean released) {
		
		Long organisationPersonId = searchModel.getOrganisationPersonId();
		// The id is taken from the search model, so a model carrying another person's id is caught
		// here before any data is read.
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		Long projectId = searchModel.getProjectId();
		Long subProjectId = searchModel.getSubProjectId();
		
		long beforeMillis = System.currentTimeMillis();
		
		// Project-level actions decide whether anything is listed at all (overview) and whether
		// every planner is visible (SHOW_OBJECT_PLANNER); the dates action is requested too but
		// not read in this method.
		Map<Action,ActionInfo> allowedProjectActions =
				actionDAO.getActionsForProjectMap(
						organisationPersonId, 
						projectId, 
						Action.PLAN_DELIVER_CATALOGUE_OVERVIEW, 
						Action.SHOW_OBJECT_PLANNER,
						Action.EDIT_PLAN_DELIVER_CATALOGUE_DATES_PROJ_CONT
						);
		
		if (log.isDebugEnabled()) {
			log.debug("Fetched " + allowedProjectActions.size() + " allowed project actions in " + (System.currentTimeMillis() - beforeMillis) + "ms");
		}
		
		beforeMillis = System.currentTimeMillis();
		
		// Result maps each object planner id of the sub project to the subset of the listed
		// actions the caller holds on it; planners with none may be absent.
		Map<Long,Set<Action>> allowedObjectPlannerActions = actionDAO.getObjectPlannerActionsForSubProject(
				organisationPersonId, subProjectId, 
				Action.SHOW_OBJECT_PLANNER_OP_CONTEXT,
				Action.EDIT_PLAN_DELIVER_CATALOGUE,
				Action.EDIT_PLAN_DELIVER_CATALOGUE_DATES,
				Action.EDIT_PLAN_DELIVER_CATALOGUE_START_DATE,
				Action.EDIT_PLAN_DELIVER_CATALOGUE_END_DATE,
				Action.UPLOAD_DOCUMENT,
				Action.SUPER_ADMIN_RIGHT);
		
		if (log.isDebugEnabled()) {
			log.debug("Fetched allowed actions for " + allowedObjectPlannerActions.size() + " ObjectPlanners in " + (System.currentTimeMillis() - beforeMillis) + "ms");
		}
		
		List<PlanDeliverJoinDto> planDeliverJoinDtos;
		// Without the overview action the caller gets an empty list, but the method still
		// continues and returns the object planner action map.
		if ( !allowedProjectActions
				.containsKey(Action.PLAN_DELIVER_CATALOGUE_OVERVIEW) ) {

			planDeliverJoinDtos = new ArrayList<PlanDeliverJoinDto>();
			
		} else {
			
			beforeMillis = System.currentTimeMillis();
			
			// The search model is passed through unchanged, so any filters it carries are applied
			// by the DAO query.
			if (released) {
				planDeliverJoinDtos = documentDAO.getPlanDeliverReleasedJoin(searchModel);
			}
			else {
				planDeliverJoinDtos = documentDAO.getPlanDeliverUnreleasedJoin(searchModel);
			}
			
			if (log.isDebugEnabled()) {
				log.debug("Fetched planDeliverJoinDtos in " + (System.currentTimeMillis() - beforeMillis) + "ms");
			}
		}
		
		// The localisation join is loaded once and reused for every row, rather than querying per
		// document.
		ProjectLocalisationJoin localisationJoin = projectDAO.getLocalisationJoinBySubProject(subProjectId);
		String projectLocale = I18nHelper.getProjectLocale(localisationJoin);
		List<String> contentLocales = I18nHelper.getContentLocales(localisationJoin);
		for(PlanDeliverJoinDto planDeliverJoin : planDeliverJoinDtos){
			String documentContent = planDeliverJoin.getDocumentContent();
			// Converts when the project has content locales or when the stored content starts with
			// a brace; for example, with no content locales the content "abc" stays as it is,
			// while "{...}" is still converted.
			if(contentLocales != null || (documentContent != null && documentContent.startsWith("{"))){
				documentContent = I18nHelper.convertDatabaseToJs(documentContent, projectLocale, contentLocales);
			}
			planDeliverJoin.setDocumentContent(documentContent);
		}

		// Filter out documents of objectPlanners the caller may not see.
		//---------------------------------------------------------------------------------------------------
		
		List<PlanDeliverJoinDto> filteredPlanDeliverJoinDtos = new ArrayList<>();
		// The project-wide SHOW_OBJECT_PLANNER action grants every row; otherwise a row passes
		// only when the caller holds SHOW_OBJECT_PLANNER_OP_CONTEXT on that row's own planner, and
		// rows of planners missing from the map are dropped.
		for (PlanDeliverJoinDto joinDto : planDeliverJoinDtos) {
			if (allowedProjectActions.containsKey(Action.SHOW_OBJECT_PLANNER)) {
				filteredPlanDeliverJoinDtos.add(joinDto);
				if (log.isDebugEnabled()) {
					log.debug("Granted: Document [" + joinDto.getDocumentId() + "] for objectPlanner [" + joinDto.getObjectPlannerId() + "] due to action [showObjectPlanner]");
				}
			} else {
				Long objectPlannerId = joinDto.getObjectPlannerId();
				if (allowedObjectPlannerActions.containsKey(objectPlannerId) 
				  && allowedObjectPlannerActions.get(objectPlannerId).contains(Action.SHOW_OBJECT_PLANNER_OP_CONTEXT)) {
					filteredPlanDeliverJoinDtos.add(joinDto);
					if (log.isDebugEnabled()) {
						log.debug("Granted: Document [" + joinDto.getDocumentId() + "] for objectPlanner [" + joinDto.getObjectPlannerId() + "] due to action [showObjectPlannerOPContext]");
					}
				}
				else if (log.isDebugEnabled()) {
					log.debug("Filtered out document [" + joinDto.getDocumentId() + "] for objectPlanner [" + joinDto.getObjectPlannerId() + "] for security reasons");
				}
			}
		}
		
		//----------------------------------------------------------------------------------------
		// Postprocessing of the unique join components' dtos for better handling.
		//----------------------------------------------------------------------------------------
		
		// The main map keeps a map with historyItems for each document. The historyItems are thus
		// keyed with their historyPartId.
		Map<Long,Map<Long,DocumentHistoryJoin>> documentIdToHistoryItemMap = new HashMap<>();
		// This map simply constructs the main joinDto for each document by reusing the first one.
		Map<Long,PlanDeliverJoinDto> documentIdToJoinDto = new HashMap<>();

		// The caller's own participation ids, used below to mark documents whose planner belongs
		// to the caller.
		List<ProjectParticipation> ownParticipations = projectParticipationDAO.getParticipationsByOrganisationPerson(organisationPersonId);
		Set<Long> ownParticipationIds = new HashSet<>();
		for (ProjectParticipation ownParticipation : ownParticipations) {
			ownParticipationIds.add(ownParticipation.getId());
		}
		
		// The query returns one row per document and history part, so a document with three
		// history parts arrives as three rows; this loop keeps one history item per part and one
		// join per document.
		for(PlanDeliverJoinDto joinDto : filteredPlanDeliverJoinDtos){
			Long documentId = joinDto.getDocumentId();
			// The first tuple of a document becomes its main joinDto.
			boolean firstItem = !documentIdToHistoryItemMap.containsKey(documentId);
			if(firstItem){
				documentIdToHistoryItemMap.put(documentId, new HashMap<Long,DocumentHistoryJoin>());
			}
			Map<Long,DocumentHistoryJoin> historyItemMap = 
					documentIdToHistoryItemMap.get(documentId);

			// HashMap accepts a null key, so a document without any history part still gets
			// exactly one history item, keyed by null, which the sort below places last.
			if(!historyItemMap.containsKey(joinDto.getDocumentDateHistoryPartId())){
				DocumentHistoryJoin historyItem = new DocumentHistoryJoin();
				historyItem.setDocumentDateHistoryPart(joinDto.getDocumentDateHistoryPart());
				historyItem.setPerson(joinDto.getHistoryPerson());
				historyItemMap.put(joinDto.getDocumentDateHistoryPartId(), historyItem);
			}			

			if(firstItem){
				
				// The history fields are cleared on the kept join because history travels
				// separately in the history items map; rows after the first of a document are
				// discarded after their history is taken.
				joinDto.setDocumentDateHistoryPartNull();
				joinDto.setHistoryPersonNull();

				
				// Worked example: a last version status equal to DELETED gives true; a null status
				// gives false.
				boolean lastVersionDeleted = 
						joinDto.getLastVersionStatus() != null && joinDto.getLastVersionStatus().intValue() == DocumentVersionStatus.DELETED.getValue();
				// That flag indicates wether the documents last version has the status deleted.
				joinDto.setDerivedInfoLastVersionDeleted(lastVersionDeleted);

				// Only set when the last version is INVALIDATEDALL; if a revised last version
				// exists, its status decides, otherwise the result is true. For any other last
				// status the flag is left as the join object already had it.
				if (joinDto.getLastVersionStatus() != null && joinDto.getLastVersionStatus().intValue() == DocumentVersionStatus.INVALIDATEDALL.getValue()) {
					boolean lastVersionStatusU;
					if (joinDto.getRevisedLastVersionId() != null) {
						lastVersionStatusU = (joinDto.getRevisedLastVersionStatus().intValue() == DocumentVersionStatus.INVALIDATEDALL.getValue()); 
					}
					else {
						lastVersionStatusU = (joinDto.getLastVersionStatus().intValue() == DocumentVersionStatus.INVALIDATEDALL.getValue());
					}
					joinDto.setDerivedInfoLastVersionStatusU(lastVersionStatusU);
				}

				// True when the planner's participation is one of the caller's participations
				// loaded above.
				joinDto.setDerivedInfoOwnObjectPlanner(ownParticipationIds.contains(joinDto.getProjectParticipationId()));
				
				documentIdToJoinDto.put(joinDto.getDocumentId(), joinDto);
				
			}	
		
		}
		
		// Sort history items by id in ascending order; items without id come last.
		Map<Long,List<DocumentHistoryJoin>> documentIdToHistoryItems = new HashMap<>();
		// Comparator example: part ids 7, null, 3 sort to 3, 7, null; the comparator subtracts the
		// ids and casts to int.
		for(Long documentId : documentIdToHistoryItemMap.keySet()){
			Map<Long,DocumentHistoryJoin> idToHistoryJoin =
					documentIdToHistoryItemMap.get(documentId);
			List<DocumentHistoryJoin> historyJoins = new ArrayList<>();
			historyJoins.addAll(idToHistoryJoin.values());
			Collections.sort(historyJoins, new Comparator<DocumentHistoryJoin>() {
				@Override
				public int compare(DocumentHistoryJoin historyJoinOne,
						DocumentHistoryJoin historyJoinTwo) {
					if(historyJoinOne.getDocumentDateHistoryPartId() == null){
						return 1;
					}
					if(historyJoinTwo.getDocumentDateHistoryPartId() == null){
						return - 1;
					}
					return (int) (historyJoinOne.getDocumentDateHistoryPartId() - historyJoinTwo.getDocumentDateHistoryPartId());
				}
			});
			documentIdToHistoryItems.put(documentId, historyJoins);
		}
	
		// Order follows HashMap iteration over document ids, not the order in which the query
		// returned the rows.
		List<PlanDeliverJoinDto> reducedPlanDeliverJoinDtos = new ArrayList<>();
		reducedPlanDeliverJoinDtos.addAll(documentIdToJoinDto.values());
		
		PlanDeliverJoinCompositeDto planDeliverJoin = new PlanDeliverJoinCompositeDto();
		planDeliverJoin.setJoinDtos(reducedPlanDeliverJoinDtos);
		// Actions are sent to the client as strings so it can enable or disable editing per
		// planner.
		planDeliverJoin.setObjectPlannerIdToActions(ActionHelper.convertEnumToString(allowedObjectPlannerActions));
		planDeliverJoin.setHistoryItems(documentIdToHistoryItems);
		
		return planDeliverJoin;
	}
	
	/**
	 * Creates new catalogue documents grouped by object planner; every document is validated
	 * before any planner's documents are saved, and each planner is then processed in a separate
	 * pass.
	 */
	@Override
	public PlanDeliverJoinCompositeDto insertDocuments(List<Document> documents, Long organisationPersonId,
			Long subProjectId, Long projectId, Long networkId){
		
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		// Unlike the read path, SUPER_ADMIN_RIGHT is not requested, so it plays no part in
		// inserting.
		Map<Long,Set<Action>> allowedObjectPlannerActions = actionDAO.getObjectPlannerActionsForSubProject(
				organisationPersonId, subProjectId, 
				Action.SHOW_OBJECT_PLANNER_OP_CONTEXT,
				Action.EDIT_PLAN_DELIVER_CATALOGUE,
				Action.EDIT_PLAN_DELIVER_CATALOGUE_DATES,
				Action.EDIT_PLAN_DELIVER_CATALOGUE_START_DATE,
				Action.EDIT_PLAN_DELIVER_CATALOGUE_END_DATE,
				Action.UPLOAD_DOCUMENT);
		
		OrganisationPersonJoin callingOrganisationPersonJoin = 
				organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		// The user's locale selects the resource bundle used when building document names below.
		String userLocale = callingOrganisationPersonJoin.getPersonVariablesUserLocale();
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(userLocale);
		
		int numberOfObjectListReleases = objectListReleaseDAO.getCountBySubProject(subProjectId);
		// No documents may be inserted into a sub project that has no object list release.
		if (numberOfObjectListReleases == 0) {
			throw new SecurityException("Inserting documents is not allowed if no ObjectListReleases exist; subProjectId = [" + subProjectId + "]");
		}
		
		// The signer must hold the EDIT_PLAN_DELIVER_CATALOGUE action on the project; its id is
		// written into every date history part created below.
		ProjectParticipant signer = projectParticipantDAO.getSigner(organisationPersonId, projectId, Action.EDIT_PLAN_DELIVER_CATALOGUE.getName());
		if(signer == null){
			throw new SecurityException("No valid signer for organisationPersonId = [" + organisationPersonId + "] and projectId = [" + projectId + "] found.");
		}

		Map<Long,List<Document>> newObjectPlannerIdsToDocuments = new HashMap<Long,List<Document>>();
		
		List<Long> newObjectPlannerIds = new ArrayList<Long>();
		
		// Filtering removes entries from the caller's own list through the iterator; for example,
		// a number of -1 or null drops the document, while 0 is kept.
		Iterator<Document> documentIterator = documents.iterator();
		while(documentIterator.hasNext()){
			Document document = documentIterator.next();
			// Remove documents which content is completely empty or which do not specify a number.
			if(!I18nHelper.isAnyLanguageFilled(document.getContent()) || (document.getNumber() == null || document.getNumber() < 0)){
				documentIterator.remove();
				continue;
			}
			
			Long newObjectPlannerId = document.getObjectPlannerId();
			// A single remaining document whose planner lacks EDIT_PLAN_DELIVER_CATALOGUE aborts
			// the whole call before anything is saved.
			if(allowedObjectPlannerActions.containsKey(newObjectPlannerId) && 
					allowedObjectPlannerActions.get(newObjectPlannerId).contains(Action.EDIT_PLAN_DELIVER_CATALOGUE)){
				Set<Action> allowedActions = allowedObjectPlannerActions.get(newObjectPlannerId);
				if(!newObjectPlannerIdsToDocuments.containsKey(newObjectPlannerId)){
					// newObjectPlannerIds remembers the planners in first-seen order, which is the
					// order in which they are processed and their joins are returned.
					newObjectPlannerIds.add(newObjectPlannerId);
					newObjectPlannerIdsToDocuments.put(newObjectPlannerId, new ArrayList<Document>());
				}
				newObjectPlannerIdsToDocuments.get(newObjectPlannerId).add(document);
			}else{
				throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is not allowed " +
						"to [editPlanDeliverCatalogue] ObjectPlanner [" + newObjectPlannerId + "] (Project [" + projectId +
						"], SubProject [" + subProjectId + "]). Thus inserting documents is not allowed.");
			}
		}
		
		//----------------------------------------------------------------------------------------
		// Process the new documents for each ObjectPlanner.
		//----------------------------------------------------------------------------------------
		PlanDeliverJoinCompositeDto planDeliverJoin = new PlanDeliverJoinCompositeDto();
		List<PlanDeliverJoinDto> allDocumentJoins = new ArrayList<PlanDeliverJoinDto>();
		Map<Long,List<DocumentHistoryJoin>> allDocumentIdToHistoryJoin = new HashMap<Long,List<DocumentHistoryJoin>>();
		for(Long newObjectPlannerId : newObjectPlannerIds){
		
			// Union rows for one planner: one OBJECT_PLANNER row with planner, object, project and
			// document list data, plus one PROJECT_HOLIDAY row per project holiday.
			List<PlanDeliverNewJoin> planDeliverNewJoins = 
					documentDAO.getPlanDeliverNewJoin(newObjectPlannerId);
		
			Long objectId = null;
			Long numberPartGroupId = null;
			Project project = null;
			List<Document> newObjectPlannersDocuments = newObjectPlannerIdsToDocuments.get(newObjectPlannerId);
			
			PlanDeliverNewJoin planDeliverNewJoin = null;

			//-----------------------------------------------------------------------------------------
			// Collect the ObjectPlanner join and the project holidays for the holiday calculator
			//-----------------------------------------------------------------------------------------
			List<ProjectHoliday> projectHolidays = new ArrayList<>();
			
			for(PlanDeliverNewJoin join : planDeliverNewJoins) {
				// If several OBJECT_PLANNER rows came back, the last one wins.
				if(join.getUnionClause().intValue() == PlanDeliverNewComponent.OBJECT_PLANNER.getValue()){
					planDeliverNewJoin = join;
					objectId = join.getObjectId();
					numberPartGroupId = join.getProjectDocumentNumberPartGroupId();
					project = join.getProject();
				}
				else if (join.getUnionClause().intValue() == PlanDeliverNewComponent.PROJECT_HOLIDAY.getValue()) {
					projectHolidays.add(join.getProjectHoliday());
				}
			}
			ObjectRelease newJoinsObjectRel = planDeliverNewJoin.getObjectRelease();
			ObjectPlanner newJoinsObjectPlanner = planDeliverNewJoin.getObjectPlanner();
			ProjectParticipation projectParticipation = 
					(ProjectParticipation) projectParticipationDAO.get(newJoinsObjectPlanner.getPlannerId());
			Map<Long,MasterDataInfo> idToMasterDataInfo =
					contextService.getMasterData(networkId);

			// Fetch documentType and object type
			Map<Long,DocumentType> idToDocumentType = null;
			Map<Long,ObjectType> idToObjectType = null;
			// Picks the master data set whose number part groups contain the project's group; if
			// several match, the last one visited wins.
			for (MasterDataInfo masterDataInfo : idToMasterDataInfo.values()) {
				for (DocumentNumberPartGroup	group : masterDataInfo.getGroupIdToDocumentNumberGroup().values() ) {
					if (group.getId().longValue() == project.getDocumentNumberPartGroupId().longValue()) {
						idToDocumentType = masterDataInfo.getIdToDocumentType();
						idToObjectType = masterDataInfo.getIdToObjectType();
 					}
				}
			}

			// This check shall never be true.
			if (idToDocumentType == null || idToObjectType == null) {
				log.warn("No matching documentType or objectType map could be located for networkId [" + networkId + "], project = [" + projectId + "], documentNumberPartGroupId = [" + project.getDocumentNumberPartGroupId() + "]; taking an arbitrary one to avoid a complete failure.");
				idToDocumentType = idToMasterDataInfo.values().iterator().next().getIdToDocumentType();
			}
			
			if(planDeliverNewJoin == null){
				throw new IllegalArgumentException("Could not find planDeliverNewJoin for objectPlannerId = [" + newObjectPlannerId + "]");
			}
			
			// Every new document is attached to this list below, so a planner without a document
			// list cannot receive documents.
			if(planDeliverNewJoin.getDocumentListId() == null){
				throw new IllegalArgumentException("PlanDeliverNewJoin does not contain " +
						"a document list id.");
			}
			
			// Built from the country code "at" and this planner's project holidays; used below to
			// shift a date by a number of working days.
			HolidayCalculator holidayCalculator =
					HolidayCalculatorFactory.getInstance("at", projectHolidays);
			
			List<DocumentNumberPart> numberParts = CodeHelper.getDocumentNumberPartsByGroupId(idToMasterDataInfo, numberPartGroupId);
			// Uniqueness is derived from the number parts and decides the scope in which numbers
			// must be unique.
			DocumentNumberUniqueness uniqueness = CodeHelper.getDocumentNumberUniqueness(numberParts);

			List<DocumentNumberUniqueJoin> existingDocumentJoins = null;
			// Loads the documents that share the scope: the same planner, the same object, or, in
			// any other case, the whole sub project.
			if(uniqueness == DocumentNumberUniqueness.OBJECT_PLANNER){
				Set<Long> objectPlannerIds = new HashSet<Long>();
				objectPlannerIds.add(newObjectPlannerId);
				existingDocumentJoins = documentDAO.getUniqueJoinByObjectPlanners(objectPlannerIds);
			}else if(uniqueness == DocumentNumberUniqueness.OBJECT){
				Set<Long> objectIds = new HashSet<Long>();
				objectIds.add(objectId);
				existingDocumentJoins = documentDAO.getByObjects(objectIds);
			}else{
				existingDocumentJoins = documentDAO.getBySubproject(subProjectId);
			}
			
			Set<String> existingDocumentNumbers = new HashSet<String>();
			// Invalidated documents are skipped, so their numbers may be reused; two valid
			// existing documents with the same key abort the insert.
			for(DocumentNumberUniqueJoin existingDocumentJoin : existingDocumentJoins){
				Document document = existingDocumentJoin.getDocument();
				if(document.isInvalidated() != null && document.isInvalidated()){
					continue;
				}
								
				String documentKey = CodeHelper.getUniqueKeyForDocument(document, numberParts, idToDocumentType, idToObjectType, 
						existingDocumentJoin.getProjectParticipation(), existingDocumentJoin.getObjectRelease());
				
				if(existingDocumentNumbers.contains(documentKey)){
					//CHECKSTYLE:OFF
					throw new RuntimeException("While adding new documents: Already the existing document numbers are not unique.  Example for objectPlannerId [" + newObjectPlannerId + "] and uniqueness [" + uniqueness + "]: documentNumber [" + document.getNumber()
							+ "] occurs multiple times, last for document [" + document.getId() + "]");
					//CHECKSTYLE:ON
				}else{
					existingDocumentNumbers.add(documentKey);
				}
			}
			// New documents are checked against existing ones and against each other, since each
			// accepted key is added to the set; two new documents with the same number in one call
			// make the second one throw.
			for(Document newDocument : newObjectPlannersDocuments){

				String documentKey = CodeHelper.getUniqueKeyForDocument(newDocument, numberParts, idToDocumentType, idToObjectType, projectParticipation, newJoinsObjectRel);
				
				if(existingDocumentNumbers.contains(documentKey)){
					throw new RuntimeException("Trying to add duplicate document number for objectPlanner [" + newObjectPlannerId + "]: " +
							// CHECKSTYLE:OFF
							"documentNumber [" + newDocument.getNumber() + "]");
							//CHECKSTYLE:ON
				}else{
					existingDocumentNumbers.add(documentKey);
				}
			}

			//---------------------------------------------------------------------
			// Save the documents.
			//---------------------------------------------------------------------
			for(Document newDocument : newObjectPlannersDocuments){
				// The id is cleared so saveBatch inserts rather than updates; the document is
				// marked NEW, unversioned and valid, and bound to the planner's list.
				newDocument.setId(null);
				newDocument.setDocumentListId(planDeliverNewJoin.getDocumentListId());
				newDocument.setObjectPlannerId(newObjectPlannerId);
				newDocument.setModified(DocumentModifiedState.NEW.getValue());
				newDocument.setHasDocumentVersions(false);
				newDocument.setInvalidated(false);
				// The name is computed from the number parts of the master data and the planner
				// join.
				String documentName = CodeHelper.getDocumentNumber(idToMasterDataInfo, newDocument, planDeliverNewJoin, false, resourceBundle);
				newDocument.setName(documentName);
				
				//--------------------------------------------------------------------------------------
				// If start or end date are readonly then the respective partner in the pair 
				// (start - end) is readonly, too.
				//--------------------------------------------------------------------------------------
				Set<Action> allowedActions = allowedObjectPlannerActions.get(newObjectPlannerId);
				// If start date is given and no end date is allowed, then calculate end date.
				if (newDocument.getStartDate() != null && 
				    !allowedActions.contains(Action.EDIT_PLAN_DELIVER_CATALOGUE_DATES) && 
				    !allowedActions.contains(Action.EDIT_PLAN_DELIVER_CATALOGUE_END_DATE) &&
					planDeliverNewJoin.getReviewCycleInstanceDuration() != null) {
					
					Double endDate = holidayCalculator.addWorkingDays(newDocument.getStartDate(), planDeliverNewJoin.getReviewCycleInstanceDuration().intValue());  
					newDocument.setEndDate(endDate);
					
				// If end date is given and no start date is allowed, then calculate start date.	
				} else if (newDocument.getEndDate()   != null &&
				           !allowedActions.contains(Action.EDIT_PLAN_DELIVER_CATALOGUE_DATES) && 
				           !allowedActions.contains(Action.EDIT_PLAN_DELIVER_CATALOGUE_START_DATE) &&
				           planDeliverNewJoin.getReviewCycleInstanceDuration() != null) {
					
					Double startDate = holidayCalculator.addWorkingDays(newDocument.getEndDate(), - planDeliverNewJoin.getReviewCycleInstanceDuration().intValue());  
					newDocument.setStartDate(startDate);
				}
				// The duration is always overwritten with the review cycle duration, null
				// included, whatever the client sent.
				newDocument.setDuration(planDeliverNewJoin.getReviewCycleInstanceDuration());
				
				log.info("Storing document: documentListId = " + newDocument.getDocumentListId() + "; newObjectPlannerId = " + newDocument.getObjectPlannerId());
			}
			// saveBatch returns the saved documents; their ids link the history parts created
			// below.
			List<Document> savedNewDocuments = documentDAO.saveBatch(newObjectPlannersDocuments);
		
			Map<Long,List<DocumentHistoryJoin>> documentIdToDocumentHistoryJoin = new HashMap<Long,List<DocumentHistoryJoin>>();
			List<DocumentDateHistoryPart> historyParts = new ArrayList<DocumentDateHistoryPart>();
			for(Document savedNewDocument : savedNewDocuments){
				// History items are only saved for documents with an end date.
				if(savedNewDocument.getEndDate() != null){
					DocumentDateHistoryPart historyPart = new DocumentDateHistoryPart();
					historyPart.setDocumentId(savedNewDocument.getId());
					// Edit time in seconds with a fraction, e.g. 12345 ms gives 12.345.
					historyPart.setEditDate(new Double(System.currentTimeMillis()) / 1000);
					historyPart.setProjectParticipantId(signer.getId());
					historyPart.setStartDate(savedNewDocument.getStartDate());
					historyPart.setEndDate(savedNewDocument.getEndDate());
					historyPart.setModType(DocumentDateHistoryModType.BOTH.getValue());
					historyParts.add(historyPart);
				
					DocumentHistoryJoin historyJoin = new DocumentHistoryJoin();
					historyJoin.setDocumentDateHistoryPart(historyPart);
					historyJoin.setPerson(planDeliverNewJoin.getPerson());
					List<DocumentHistoryJoin> historyJoins = new ArrayList<DocumentHistoryJoin>();
					historyJoins.add(historyJoin);
					documentIdToDocumentHistoryJoin.put(savedNewDocument.getId(), historyJoins);
				}
			}
		
			// History parts of all of this planner's documents are written in one batch after the
			// documents exist.
			documentDateHistoryPartDAO.saveBatch(historyParts);
			
			List<PlanDeliverJoinDto> documentJoins = new ArrayList<PlanDeliverJoinDto>();
			// Joins are built from planner data fetched before saving; a new document has no
			// releases yet, so its released count is 0.
			for(Document newDocument : newObjectPlannersDocuments){
				PlanDeliverJoinDto documentJoin = new PlanDeliverJoinDto();
				documentJoin.setObject(planDeliverNewJoin.getObject());
				documentJoin.setObjectPlanner(planDeliverNewJoin.getObjectPlanner());
				documentJoin.setReviewCycleInstance(planDeliverNewJoin.getReviewCycleInstance());
				documentJoin.setOrganisation(planDeliverNewJoin.getOrganisation());
				documentJoin.setProjectParticipation(planDeliverNewJoin.getProjectParticipation());
				documentJoin.setPerson(planDeliverNewJoin.getPerson());
				documentJoin.setDocument(newDocument);
				
				documentJoin.setDerivedInfoNumberOfReleasedDocuments(0);
				documentJoins.add(documentJoin);
			}

			// Each pass adds its joins and history to those of the planners processed before.
			allDocumentJoins.addAll(documentJoins);
			allDocumentIdToHistoryJoin.putAll(documentIdToDocumentHistoryJoin);
			planDeliverJoin.setJoinDtos(allDocumentJoins);
			planDeliverJoin.setHistoryItems(allDocumentIdToHistoryJoin);
			planDeliverJoin.setObjectPlannerIdToActions(ActionHelper.convertEnumToString(allowedObjectPlannerActions));
		
		}
		return planDeliverJoin;
	}
	
	/**
	 * Updates existing catalogue documents: client values are merged into the stored ones only
	 * where the caller may change them, numbers are rechecked for uniqueness, dates are derived,
	 * history is written and the release-relative modified state is set.
	 */
	@Override
	public PlanDeliverSaveResult savePlanDeliverCatalogue(List<Document> documents, 
			List<Long> documentIdsToDelete, Long organisationPersonId, Long subProjectId, Long projectId, Long networkId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		List<Long> documentIds = new ArrayList<Long>();
		Map<Long,Document> documentIdToNewDocument = new HashMap<Long,Document>();

		// Remove documents which content is completely empty or which do not specify a number.
		Iterator<Document> documentIterator = documents.iterator();
		// Same filter as in insertDocuments, again removing entries from the caller's list;
		// removed documents are neither checked nor saved.
		while(documentIterator.hasNext()){
			Document document = documentIterator.next();
			if(!I18nHelper.isAnyLanguageFilled(document.getContent()) || (document.getNumber() == null || document.getNumber() < 0)){
				documentIterator.remove();
			}
		}
		
		// Each remaining document must already have an id, since the ids select the stored rows
		// below.
		for(Document document : documents){
			documentIds.add(document.getId());
			documentIdToNewDocument.put(document.getId(), document);
		}
		
		//----------------------------------------------------------------------------------------------
		// Guard against saving when no object list releases exist.
		//----------------------------------------------------------------------------------------------
		int numberOfObjectListReleases = objectListReleaseDAO.getCountBySubProject(subProjectId);
		// Saving is refused while the sub project has no object list release.
		if (numberOfObjectListReleases == 0) {
			throw new SecurityException("Saving documents is not allowed if no ObjectListReleases exist; subProjectId = [" + subProjectId + "]");
		}
		

		// Fetches the save join in chunks of sqlQueryBatchSize ids; the anonymous getter reads the
		// method parameters, which is allowed because they are effectively final.
		List<PlanDeliverSaveJoin> saveJoins = 
			QueryHelper.executeDAOGetter(
				documentIds, 
				sqlQueryBatchSize, 
				new BatchedDAOGetter<PlanDeliverSaveJoin, Long>() {
					@Override
					public List<PlanDeliverSaveJoin> execute(List<Long> ids) {
						return documentDAO.getPlanDeliverSaveJoin(ids, organisationPersonId, subProjectId, projectId);
					} 
				}			
			);
		
		OrganisationPersonJoin callingOrganisationPersonJoin = 
				organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		String userLocale = callingOrganisationPersonJoin.getPersonVariablesUserLocale();
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(userLocale);

		// Per-document lookups filled from the DOCUMENT rows: the stored state, the last release,
		// and the version that governs whether dates may change.
		Map<Long,PlanDeliverSaveJoin> documentIdToOldPersistent = new HashMap<Long,PlanDeliverSaveJoin>();
		Map<Long,DocumentRelease> documentIdToRelease = new HashMap<Long,DocumentRelease>();
		Map<Long,DocumentVersion> documentIdToLastVersion = new HashMap<Long,DocumentVersion>();
		List<ProjectHoliday> projectHolidays = new ArrayList<>();
		String countryCodeTwo = null;
		Project project = null;
		ProjectParticipant signer = null;
		Person signerPerson = null;
		
		Long numberPartGroupId = null;
		Set<Long> objectPlannerIds = new HashSet<Long>();
		Set<Long> objectIds = new HashSet<Long>();
		Map<Long, ProjectParticipation> documentIdToProjectParticipation = 
				new HashMap<Long, ProjectParticipation>();
		// DOCUMENT rows fill the per-document maps; the other row kinds deliver holidays,
		// localisation and signer, and any unknown kind aborts.
		for(PlanDeliverSaveJoin saveJoin : saveJoins){
			if(saveJoin.getUnionClause().intValue() == PlanDeliverSaveComponent.DOCUMENT.getValue()){
				documentIdToOldPersistent.put(saveJoin.getDocumentId(), saveJoin);
				if(saveJoin.getDocumentReleaseId() != null){
					documentIdToRelease.put(saveJoin.getDocumentId(), saveJoin.getDocumentRelease());
				}
				// A reactivated version takes precedence over the plain last version when deciding
				// below whether dates are locked.
				if(saveJoin.getReactivatedVersionId() != null){
					documentIdToLastVersion.put(saveJoin.getDocumentId(), saveJoin.getReactivatedVersion());
				}else if(saveJoin.getLastVersionId() != null){
					documentIdToLastVersion.put(saveJoin.getDocumentId(), saveJoin.getLastVersion());
				}
				
				// Overwritten by every DOCUMENT row, so the group of the last row is used for all
				// documents.
				numberPartGroupId = saveJoin.getProjectDocumentNumberPartGroupId();
				objectPlannerIds.add(saveJoin.getObjectPlannerId());
				objectIds.add(saveJoin.getObjectId());
				documentIdToProjectParticipation.put(saveJoin.getDocumentId(), 
						saveJoin.getProjectParticipation());
			}
			else if(saveJoin.getUnionClause().intValue() == PlanDeliverSaveComponent.PROJECT_HOLIDAY.getValue()){
				projectHolidays.add(saveJoin.getProjectHoliday());
			}
			else if(saveJoin.getUnionClause().intValue() == PlanDeliverSaveComponent.PROJECT_LOCALISATION.getValue()){
				// The localisation row supplies the country code for the holiday calculator and
				// the project whose number part group selects the master data.
				countryCodeTwo = saveJoin.getCountryCode2();
				project = saveJoin.getProject();
			} else if(saveJoin.getUnionClause().intValue() == PlanDeliverSaveComponent.SIGNER.getValue()){
				signer = saveJoin.getProjectParticipant();
				signerPerson = saveJoin.getPerson();
				
			} else {
				throw new RuntimeException("Unknown PlanDeliverSaveComponent: " + saveJoin.getUnionClause());
			}
		}
		
		// Same master data selection and fallback as in insertDocuments, here based on the project
		// from the localisation row.
		Map<Long,MasterDataInfo> idToMasterDataInfo =
				contextService.getMasterData(networkId);

		// Fetch documentType and object type
		Map<Long,DocumentType> idToDocumentType = null;
		Map<Long,ObjectType> idToObjectType = null;
		for (MasterDataInfo masterDataInfo : idToMasterDataInfo.values()) {
			for (DocumentNumberPartGroup	group : masterDataInfo.getGroupIdToDocumentNumberGroup().values() ) {
				if (group.getId().longValue() == project.getDocumentNumberPartGroupId().longValue()) {
					idToDocumentType = masterDataInfo.getIdToDocumentType();
					idToObjectType = masterDataInfo.getIdToObjectType();
				}
			}
		}

		// This check shall always succeed.  Otherwise taking a more or less arbitrary map to avoid complete failure.
		if (idToDocumentType == null || idToObjectType == null) {
			log.warn("No matching documentType or objectType map could be located for networkId [" + networkId + "], project = [" + projectId + "], documentNumberPartGroupId = [" + project.getDocumentNumberPartGroupId() + "]; taking an arbitrary one to avoid a complete failure.");
			idToDocumentType = idToMasterDataInfo.values().iterator().next().getIdToDocumentType();
		}
  
		// Handle the special case that the organisationPerson is not the
		// signer for the project.
		if(signer == null){
			throw new SecurityException("No valid signer for organisationPersonId = [" + organisationPersonId + "] and projectId = [" + projectId + "] found.");
		}

		DocumentNumberUniqueness uniqueness = null;
		
		// documentIdToKey maps each valid document to its scope key (planner id, object id or sub
		// project id); keyToExistingDocuments maps each scope key to the unique keys already taken
		// in it.
		Map<Long,Long> documentIdToKey = new HashMap<Long,Long>();
		Map<Long,Set<String>> keyToExistingDocuments = new HashMap<Long,Set<String>>();
		
		List<DocumentNumberPart> numberParts = CodeHelper.getDocumentNumberPartsByGroupId(idToMasterDataInfo, numberPartGroupId);
		uniqueness = CodeHelper.getDocumentNumberUniqueness(numberParts);
		
		
		// Planner scope: existing documents of all planners touched by this save are loaded and
		// grouped by their planner id.
		if(uniqueness == DocumentNumberUniqueness.OBJECT_PLANNER){
			List<DocumentNumberUniqueJoin> existingDocuments = 
					documentDAO.getUniqueJoinByObjectPlanners(objectPlannerIds);
			for(DocumentNumberUniqueJoin uniqueJoin : existingDocuments){
				Document document = uniqueJoin.getDocument();
				
				// If a document has been modified, then the "oldDocument" is the modified one; the "new document" is computed by the database.
				Document oldDocument = documentIdToNewDocument.containsKey(document.getId()) ? documentIdToNewDocument.get(document.getId()) : null;
				// Compares the submitted number with the stored one; for example, stored 5 and
				// submitted 6 give true.
				boolean numberChanged = oldDocument != null ? didValueChange(oldDocument.getNumber(), document.getNumber()) : false;
				// Invalidated documents neither get a scope key nor reserve their number.
				if(document.isInvalidated()){
					continue;
				}
				Long key = document.getObjectPlannerId();
				documentIdToKey.put(document.getId(), key);
								Integer documentNumber = document.getNumber();							
				String documentKey = CodeHelper.getUniqueKeyForDocument(document, numberParts, idToDocumentType, idToObjectType, uniqueJoin.getProjectParticipation(), uniqueJoin.getObjectRelease());
				
				// A duplicate among the stored valid documents themselves aborts the save before
				// anything is changed.
				if(keyToExistingDocuments.containsKey(key) && keyToExistingDocuments.get(key).contains(documentKey)){
					// Theoretically there must be a uniqueness conflict at this point if already in the database the documentNumbers are not unique.
					// CHECKSTYLE:OFF
					throw new RuntimeException("While adding new documents: Already the existing document numbers are not unique. " +
							"Example for objectPlannerId [" + key + "] and uniqueness [" + uniqueness + "]: [" + documentNumber
							+ "] occurs multiple times, last for document [" + document.getId() + "]");
							// CHECKSTYLE:ON
				}else{
					// Documents whose number is being changed are not registered under their old number.
					if (!numberChanged) {
						if(!keyToExistingDocuments.containsKey(key)){
							keyToExistingDocuments.put(key, new HashSet<String>());
						}
						keyToExistingDocuments.get(key).add(documentKey);
					}
				}
			}
		}else if(uniqueness == DocumentNumberUniqueness.OBJECT){
			// Object scope: same procedure, grouped by the planner's object id.
			List<DocumentNumberUniqueJoin> existingDocumentJoins = documentDAO.getByObjects(objectIds);
			for(DocumentNumberUniqueJoin join : existingDocumentJoins){
				Document document = join.getDocument();
				
				// If a document has been modified, then the "oldDocument" is the modified one; the "new document" is computed by the database.
				Document oldDocument = documentIdToNewDocument.containsKey(document.getId()) ? documentIdToNewDocument.get(document.getId()) : null;
				boolean numberChanged = oldDocument != null ? didValueChange(oldDocument.getNumber(), document.getNumber()) : false;
				
				if(join.isDocumentInvalidated()){
					continue;
				}
				
				Long key = join.getObjectPlannerObjectId();
				documentIdToKey.put(join.getDocumentId(), key);
				Integer documentNumber = join.getDocumentNumber();
				
				String documentKey = CodeHelper.getUniqueKeyForDocument(join.getDocument(), numberParts, idToDocumentType, idToObjectType, join.getProjectParticipation(), join.getObjectRelease());
				
				if(keyToExistingDocuments.containsKey(key) && keyToExistingDocuments.get(key).contains(documentKey)){
					// CHECKSTYLE:OFF
					throw new RuntimeException("While adding new documents: Existing documentNumbers are not unique. " +
					// CHECKSTYLE:ON
							"Example for objectPlannerId [" + key + "] and uniqueness/number [" + uniqueness + "]/[" + documentNumber + 
							"] occurs multiple times, last for document [" + join.getDocumentId() + "], name [" + join.getDocumentName() + "]");
				}else{
					// Documents whose number is being changed are not registered under their old number.
					if (!numberChanged) {
						if(!keyToExistingDocuments.containsKey(key)){
							keyToExistingDocuments.put(key, new HashSet<String>());
						}
						keyToExistingDocuments.get(key).add(documentKey);
					}
				}
			}
		}else{
			// Sub project scope: all documents of the sub project share one key, the sub project
			// id.
			List<DocumentNumberUniqueJoin> existingDocumentJoins = 
					documentDAO.getBySubproject(subProjectId);
			for(DocumentNumberUniqueJoin join : existingDocumentJoins){
				Document document = join.getDocument();
				// If a document has been modified, then the "oldDocument" is the modified one; the "new document" is computed by the database.
				Document oldDocument = documentIdToNewDocument.containsKey(document.getId()) ? documentIdToNewDocument.get(document.getId()) : null;
				boolean numberChanged = oldDocument != null ? didValueChange(oldDocument.getNumber(), document.getNumber()) : false;

				if(join.isDocumentInvalidated()){
					continue;
				}
				Long key = subProjectId;
				documentIdToKey.put(join.getDocumentId(), key);
				Integer documentNumber = join.getDocumentNumber();
				String documentKey = CodeHelper.getUniqueKeyForDocument(join.getDocument(), numberParts, idToDocumentType, idToObjectType, join.getProjectParticipation(), join.getObjectRelease());
				
				
				if(keyToExistingDocuments.containsKey(key) && keyToExistingDocuments.get(key).contains(documentKey)){
					throw new RuntimeException("While adding new documents: Already the existing document numbers are not unique. " +
							"Example for subProjectId [" + key + "] and uniqueness [" + uniqueness + "]: [" + documentNumber + 
							"] occurs multiple times, last for document [" + join.getDocumentId() + "]");
				}else{
					// Documents whose number is being changed are not registered under their old number.
					if (!numberChanged) {
						if(!keyToExistingDocuments.containsKey(key)){
							keyToExistingDocuments.put(key, new HashSet<String>());
						}
						keyToExistingDocuments.get(key).add(documentKey);
					}
				}
			}
		}
		
		Set<Long> documentIdsWithChangedStartDate = new HashSet<Long>();
		Set<Long> documentIdsWithChangedEndDate = new HashSet<Long>();
		

		
		// Must run after the scope maps are built; it fills the two changed-date sets as output
		// and returns the documents to write, replacing the filtered input list.
		documents = checkDocumentsForSave(
				documents,
				documentIdToOldPersistent,
				documentIdToProjectParticipation,
				organisationPersonId,
				projectId,
				subProjectId,
				documentIdsWithChangedStartDate,
				documentIdsWithChangedEndDate, 
				idToMasterDataInfo,
				documentIdToKey, 
				documentIdToLastVersion, 
				numberParts, 
				idToDocumentType,
				idToObjectType,
				keyToExistingDocuments, 
				countryCodeTwo,
				projectHolidays, 
				null
				);
		
		// The country code comes from the PROJECT_LOCALISATION row; without it the save fails
		// here.
		if(countryCodeTwo == null){
			throw new IllegalArgumentException("Could not find a countryCode2 for projectId [" + projectId + "].  Please check the " +
					"project configuration.");
		}

		List<DocumentDateHistoryPart> newHistoryParts = new ArrayList<>();
		
		ProjectLocalisationJoin localisationJoin = projectDAO.getLocalisationJoinBySubProject(subProjectId);
		String projectLocale = I18nHelper.getProjectLocale(localisationJoin);

		// Check wether there has been a date change
		for(Document document : documents){
			// The name is recomputed for every saved document, using the stored join and the
			// merged document.
			PlanDeliverSaveJoin oldSaveJoin = documentIdToOldPersistent.get(document.getId());
			String documentName = CodeHelper.getDocumentNumber(idToMasterDataInfo, document, oldSaveJoin, false, resourceBundle);
			document.setName(documentName);
			
			// Content is converted from the client format to the stored format before comparison
			// with the release, so both sides use the stored format.
			String newDocumentContent = I18nHelper.convertJsToDatabase(document.getContent(), projectLocale);			
			document.setContent(newDocumentContent);		

			boolean startChanged = documentIdsWithChangedStartDate.contains(document.getId());
			boolean endChanged = documentIdsWithChangedEndDate.contains(document.getId());
			// A history part is written only for documents whose client-submitted start or end
			// date differed from the stored one.
			if(startChanged || endChanged){
				DocumentDateHistoryPart newHistoryPart = 
						constructDocumentDateHistoryPart(document, signer, startChanged, endChanged);
				newHistoryParts.add(newHistoryPart);
			}
	
			// Modified state is measured against the last release, not the previous save; e.g.
			// content and end date both changed gives DATE_MODIFIED, and a never released document
			// is NEW.
			if(documentIdToRelease.containsKey(document.getId())){
				DocumentRelease oldReleasedDocument = documentIdToRelease.get(document.getId());
				boolean nameChanged = didValueChange(
						oldReleasedDocument.getName(), document.getName());
				boolean contentChanged = didValueChange(
						oldReleasedDocument.getContent(), document.getContent());
				boolean scaleChanged = didValueChange(
						oldReleasedDocument.getScale(), document.getScale());
				boolean startDateChanged = didValueChange(
						oldReleasedDocument.getStartDate(), document.getStartDate());
				boolean endDateChanged = didValueChange(
						oldReleasedDocument.getEndDate(), document.getEndDate());
	
				if(startDateChanged || endDateChanged){
					// The date modification flag has precedence over the other modification flags.
					document.setModified(DocumentModifiedState.DATE_MODIFIED.getValue());
				}else if(nameChanged || contentChanged || scaleChanged){
					document.setModified(DocumentModifiedState.CONTENT_MODIFIED.getValue());
				}else{
					document.setModified(DocumentModifiedState.NOT_MODIFIED.getValue());
				}
			}
			else{
				document.setModified(DocumentModifiedState.NEW.getValue());
			}
			// A null invalidated flag is stored as false.
			if(document.getInvalidated() == null){
				document.setInvalidated(false);
			}
		}
		
		// History parts are saved first and the returned parts are used for the response; the
		// documents are written afterwards in one batch.
		newHistoryParts = documentDateHistoryPartDAO.saveBatch(newHistoryParts);
		documentDAO.updateBatch(documents);
		log.info(documents.size() + " documents are for save.");
		
		List<DocumentHistoryJoin> newHistoryJoins = new ArrayList<>();
		for(DocumentDateHistoryPart newHistoryPart : newHistoryParts){
			DocumentHistoryJoin newHistoryJoin = new DocumentHistoryJoin();
			newHistoryJoin.setDocumentDateHistoryPart(newHistoryPart);
			// Every new history entry is attributed to the signer's person, since the signer id is
			// what each part stores.
			newHistoryJoin.setPerson(signerPerson);
			newHistoryJoins.add(newHistoryJoin);
		}
		
		PlanDeliverSaveResult saveResult = new PlanDeliverSaveResult();
		saveResult.setSavedHistoryParts(newHistoryJoins);
		saveResult.setUpdatedDocuments(documents);
		
		return saveResult;
	}

	/**
	 * Null-safe inequality: (null, null) is false, (null, 5) true, (5, 5) false, (5, 6) true; uses
	 * equals, so a Double must match exactly and values of different boxed types count as changed.
	 */
	private boolean didValueChange(Object v1, Object v2) {
		return (v1 == null) != (v2 == null) ||   //only one is null
				(v1 != null && !v1.equals(v2));  //both exist and are not equal
	}
	
	/**
	 * Applies the permitted changes of the given documents to their persistent counterparts.
	 * Returns documents that need to be saved.
	 */
	private List<Document> checkDocumentsForSave(List<Document> documents, 
			Map<Long,PlanDeliverSaveJoin> documentIdToOldPersistent,
			Map<Long, ProjectParticipation> documentIdToProjectParticipation, 
			Long organisationPersonId,
			Long projectId, 
			Long subProjectId,
			Set<Long> documentIdsWithChangedStartDate,
			Set<Long> documentIdsWithChangedEndDate, 
			Map<Long,MasterDataInfo> idToMasterDataInfo, 
			Map<Long, Long> documentIdToKey,
			Map<Long,DocumentVersion> documentIdToLastVersion,
			List<DocumentNumberPart> numberParts, 
			Map<Long, DocumentType> idToDocumentType,
			Map<Long, ObjectType> idToObjectType,
			Map<Long, Set<String>> keyToExistingDocumentNumbers, 
			String countryCodeTwo,
			List<ProjectHoliday> projectHolidays, 
			ResourceBundle resourceBundle) {
		
		// Actions are loaded again here; the project-level PROJ_CONT action allows date edits on
		// every planner.
		Map<Action,ActionInfo> actionsForProject = 
				actionDAO.getActionsForProjectMap(organisationPersonId, projectId, 
						Action.EDIT_PLAN_DELIVER_CATALOGUE_DATES_PROJ_CONT);
		
		Map<Long,Set<Action>> allowedObjectPlannerActions =
				actionDAO.getObjectPlannerActionsForSubProject(
						organisationPersonId, subProjectId,
						Action.EDIT_PLAN_DELIVER_CATALOGUE, 
						Action.EDIT_PLAN_DELIVER_CATALOGUE_DATES,
						Action.EDIT_PLAN_DELIVER_CATALOGUE_START_DATE,
						Action.EDIT_PLAN_DELIVER_CATALOGUE_END_DATE,
						Action.SUPER_ADMIN_RIGHT);
		
		// Unlike insertDocuments, the calculator uses the project's own country code from the
		// localisation row.
		HolidayCalculator holidayCalculator =
				HolidayCalculatorFactory.getInstance(countryCodeTwo, projectHolidays);
		
		List<Document> retList = new ArrayList<>();
		for(Document document : documents){
			// Each submitted id must have a DOCUMENT row in documentIdToOldPersistent; otherwise
			// get returns null and the dereference throws.
			Document oldDocument =
					documentIdToOldPersistent.get(document.getId()).getDocument();
			Long objectPlannerId = 
					documentIdToOldPersistent.get(document.getId()).getDocumentObjectPlannerId();
			ObjectRelease objectRel =
					documentIdToOldPersistent.get(document.getId()).getObjectRelease();
			// Number, part and type may change only with EDIT_PLAN_DELIVER_CATALOGUE, and once the
			// document has versions also only with SUPER_ADMIN_RIGHT; e.g. a versioned document
			// edited without super admin right keeps its name locked.
			boolean editNameAllowed = (oldDocument.getHasDocumentVersions() == null || 
					!oldDocument.getHasDocumentVersions() || 
					ActionHelper.isObjectPlannerActionAllowed(allowedObjectPlannerActions, objectPlannerId, Action.SUPER_ADMIN_RIGHT)) &&
					ActionHelper.isObjectPlannerActionAllowed(
					allowedObjectPlannerActions, objectPlannerId, 
					Action.EDIT_PLAN_DELIVER_CATALOGUE);
			// Content, comment and scale all depend on the same single catalogue edit action.
			boolean editContentAllowed = 
					ActionHelper.isObjectPlannerActionAllowed(
					allowedObjectPlannerActions, objectPlannerId, 
					Action.EDIT_PLAN_DELIVER_CATALOGUE);
			boolean editCommentAllowed =
					ActionHelper.isObjectPlannerActionAllowed(
					allowedObjectPlannerActions, objectPlannerId, 
					Action.EDIT_PLAN_DELIVER_CATALOGUE);
			boolean editScaleAllowed =
					ActionHelper.isObjectPlannerActionAllowed(
					allowedObjectPlannerActions, objectPlannerId, 
					Action.EDIT_PLAN_DELIVER_CATALOGUE);
			// Dates are locked once the governing version (reactivated or last) has status
			// RELEASEDPOSITIV; documents without any version may always change dates, given the
			// action rights.
			boolean dateChangeAllowed =
					(!documentIdToLastVersion.containsKey(document.getId()) || 
					 documentIdToLastVersion.get(document.getId()).getStatus().intValue() != 
					 DocumentVersionStatus.RELEASEDPOSITIV.getValue());
			// Start date may change through the planner DATES or START_DATE action or the
			// project-level PROJ_CONT action; the end date below follows the same rule with
			// END_DATE.
			boolean editStartDateAllowed =
					dateChangeAllowed && 
					(ActionHelper.isObjectPlannerActionAllowed(
					 allowedObjectPlannerActions, objectPlannerId, 
					 Action.EDIT_PLAN_DELIVER_CATALOGUE_DATES) ||
					 ActionHelper.isObjectPlannerActionAllowed(
					 allowedObjectPlannerActions, objectPlannerId, 
					 Action.EDIT_PLAN_DELIVER_CATALOGUE_START_DATE) ||
					 actionsForProject.containsKey(Action.EDIT_PLAN_DELIVER_CATALOGUE_DATES_PROJ_CONT));
			boolean editEndDateAllowed =
					dateChangeAllowed && 
					(ActionHelper.isObjectPlannerActionAllowed(
					 allowedObjectPlannerActions, objectPlannerId, 
					 Action.EDIT_PLAN_DELIVER_CATALOGUE_DATES) ||
					 ActionHelper.isObjectPlannerActionAllowed(
					 allowedObjectPlannerActions, objectPlannerId, 
					 Action.EDIT_PLAN_DELIVER_CATALOGUE_END_DATE) ||
					 actionsForProject.containsKey(Action.EDIT_PLAN_DELIVER_CATALOGUE_DATES_PROJ_CONT));

			// Every field is compared with the stored document, not with the last release.
			boolean numberChanged = didValueChange(oldDocument.getNumber(), document.getNumber());
			boolean partChanged = didValueChange(oldDocument.getPart(), document.getPart());
			boolean documentTypeChanged = didValueChange(oldDocument.getDocumentTypeId(), document.getDocumentTypeId());
			boolean contentChanged = didValueChange(oldDocument.getContent(), document.getContent());
			boolean commentChanged = didValueChange(oldDocument.getComment(), document.getComment());
			boolean scaleChanged = didValueChange(oldDocument.getScale(), document.getScale()); 
			boolean startDateChanged = didValueChange(oldDocument.getStartDate(), document.getStartDate()); 
			boolean endDateChanged = didValueChange(oldDocument.getEndDate(), document.getEndDate()); 
			
			// Because saveNeverTheless is true, the condition always holds, so every submitted
			// document is checked and returned.
			boolean saveNeverTheless = true; // Documents are saved even if no change was detected.
			if (saveNeverTheless || numberChanged || partChanged || documentTypeChanged || contentChanged || commentChanged ||  scaleChanged ||  startDateChanged ||  endDateChanged) {
				
				// A date change is refused only if neither date may be edited, since changing one
				// date derives the other; e.g. with only END_DATE a changed start date still
				// passes.
				if (
						(numberChanged &&  !editNameAllowed) ||  
						(partChanged   &&  !editNameAllowed) ||  
						(documentTypeChanged && !editNameAllowed) ||  
						(contentChanged && !editContentAllowed) ||  
						(commentChanged && !editCommentAllowed) ||  
						(scaleChanged && !editScaleAllowed) ||  
						(startDateChanged && (!editStartDateAllowed && !editEndDateAllowed)) ||  
						(endDateChanged	 && (!editEndDateAllowed && !editStartDateAllowed))) {
					
					// CHECKSTYLE:OFF
					throw new SecurityException("Illegal field change: " 
							+    "name = ((" + numberChanged +             "," + partChanged +         "," + documentTypeChanged + ") / " + editNameAllowed + "), "
							+    "content = (" + contentChanged  +        " / " + editContentAllowed + "), " 
							+    "comment = (" + commentChanged   +       " / " + editCommentAllowed + "), "
							+    "scale = (" + scaleChanged   +           " / " + editScaleAllowed + "), "
							+    "startDate = (" + startDateChanged   +   " / " + editStartDateAllowed + "), "
							+    "endDate = (" + endDateChanged   +       " / " + editEndDateAllowed + ")");
					// CHECKSTYLE:ON
				}
				
				//CHECKSTYLE:OFF
				Document newDocument = oldDocument;
				//CHECKSTYLE:ON
				
				if (documentTypeChanged) {
					newDocument.setDocumentTypeId(document.getDocumentTypeId());
				}
				if (partChanged) {
					newDocument.setPart(document.getPart());
				}
					
				// The new number is set first so the unique key is built from it; the key is then
				// added to the scope's set, so when that set exists a second document moving to
				// the same number in the same scope throws.
				if(numberChanged){
					Long key = documentIdToKey.get(document.getId());

					Set<String> existingDocumentNumbers = new HashSet<String>();
					if(keyToExistingDocumentNumbers != null && keyToExistingDocumentNumbers.get(key) != null){
						existingDocumentNumbers = keyToExistingDocumentNumbers.get(key);
					}

					ProjectParticipation projectParticipation = documentIdToProjectParticipation.get(document.getId());
					newDocument.setNumber(document.getNumber());

					String documentKey = CodeHelper.getUniqueKeyForDocument(newDocument, numberParts, idToDocumentType, idToObjectType, projectParticipation, objectRel);
					
					if(existingDocumentNumbers.contains(documentKey)){
						// CHECKSTYLE:OFF
						throw new RuntimeException("Trying to add duplicate document number for key (ObjectPlanner or Object) [" + key + "]: " +
								"[" + document.getNumber() + "]");
								//CHECKSTYLE:ON
					}
					else{
						existingDocumentNumbers.add(documentKey);
					}

				}
				
				// Update name after saving number
				if (numberChanged || partChanged || documentTypeChanged) {
					PlanDeliverSaveJoin planDeliverSaveJoin = documentIdToOldPersistent.get(newDocument.getId());
					String documentName = CodeHelper.getDocumentNumber(idToMasterDataInfo, document, planDeliverSaveJoin, false, resourceBundle);
					newDocument.setName(documentName);
				}
					
				if(contentChanged){
					newDocument.setContent(document.getContent());
				}
			
				if(commentChanged){
					newDocument.setComment(document.getComment());
				}
				
				if(scaleChanged){
					newDocument.setScale(document.getScale());
				}
				
				// A changed start date wins over a changed end date: the end is recomputed from
				// start plus duration working days, and becomes null if either is missing,
				// discarding a submitted end date.
				if(startDateChanged){
					newDocument.setStartDate(document.getStartDate());
					Double endDate = null;
					
					if (document.getStartDate() != null && document.getDuration() != null) {
						endDate = holidayCalculator.addWorkingDays(document.getStartDate(), document.getDuration().intValue());
					}
					newDocument.setEndDate(endDate);
				}
				else if(endDateChanged){
					newDocument.setEndDate(document.getEndDate());
					// Calculate start date; will be <code>null</code> if either endDate or duration is null
					Double startDate = null;
					if (document.getEndDate() != null && document.getDuration() != null) {
						startDate = holidayCalculator.addWorkingDays(document.getEndDate(), - document.getDuration().intValue());
					}
					newDocument.setStartDate(startDate);
				}

				// With both dates present the duration is recomputed from the calendar, so it
				// stays consistent with the dates just set.
				if (newDocument.getEndDate() != null && newDocument.getStartDate() != null) {
					newDocument.setDuration(
							holidayCalculator.getWorkingDaysBetween(newDocument.getStartDate(), newDocument.getEndDate()));
				}

				retList.add(newDocument);
				// Only the date the client changed is recorded; a date derived above does not add
				// the id to the other set.
				if(startDateChanged){
					documentIdsWithChangedStartDate.add(newDocument.getId());
				}
				if(endDateChanged){
					documentIdsWithChangedEndDate.add(newDocument.getId());
				}
				
			}
		}
		return retList;
	}
	
	/**
	 * Builds one unsaved history entry for a document's current dates; the caller only invokes it
	 * when at least one date changed, otherwise the mod type stays unset.
	 */
	private DocumentDateHistoryPart constructDocumentDateHistoryPart(
			Document document, ProjectParticipant signer,
			boolean startChanged, boolean endChanged) {
		DocumentDateHistoryPart part = new DocumentDateHistoryPart();
		part.setProjectParticipantId(signer.getId());
		// Seconds with a fraction, the same unit as the edit date written by insertDocuments.
		part.setEditDate(new Double(System.currentTimeMillis() / 1000.0));
		part.setStartDate(document.getStartDate());
		part.setEndDate(document.getEndDate());
		part.setDocumentId(document.getId());
		if(startChanged && endChanged){
			part.setModType(DocumentDateHistoryModType.BOTH.getValue());
		}else if(startChanged){
			part.setModType(DocumentDateHistoryModType.START.getValue());
		}else if(endChanged){
			part.setModType(DocumentDateHistoryModType.END.getValue());
		}
		return part;
	}
	
	/**
	 * Releases the whole working catalogue of a sub project as a new signed version; all
	 * permission and signer checks run before anything is written.
	 */
	@Override
	public ResultSummary releasePlanDeliverCatalogue(Long organisationPersonId,
			Long projectId, Long subProjectId, String password, boolean updateAllDocuments) 
	{
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		if (log.isDebugEnabled()) {
			log.debug("==========================================================================");
			log.debug("==========================================================================");
			log.debug("Starting to release plan deliver catalogue for orgPerson [" + organisationPersonId + "]" +
				   ", project [" + projectId + "]" +
				   ", subProject [" + subProjectId + "]");
		}
		
		// Releasing requires the project-level RELEASE_PLAN_DELIVER_CATALOGUE action; the planner
		// actions play no part here.
		Map<Action,ActionInfo> projectActions = 
				actionDAO.getActionsForProjectMap(organisationPersonId, projectId, Action.RELEASE_PLAN_DELIVER_CATALOGUE);
		if(!projectActions.containsKey(Action.RELEASE_PLAN_DELIVER_CATALOGUE)){
			throw new SecurityException("Project permission [releasePlanDeliverCatalogue] is missing.");
		}
		if (log.isDebugEnabled()) {
			log.debug("Fetched " + projectActions.size() + " project actions.");
		}
		
		// No release is possible while the sub project has no object list release.
		int numberOfObjectListReleases = objectListReleaseDAO.getCountBySubProject(subProjectId);
		if (numberOfObjectListReleases == 0) {
			throw new SecurityException("Releasing the plan deliver catalogue is not allowed if no ObjectListReleases exist; subProjectId = [" + subProjectId + "]");
		}
		
		ResultSummary resultSummary = new ResultSummary();
		
		ProjectParticipant signer = 
				projectParticipantDAO.getSigner(organisationPersonId, 
				projectId, Action.RELEASE_PLAN_DELIVER_CATALOGUE.getName());
		// The summary counts one received participant whether or not a signer was found.
		resultSummary.recordReceivedTuples(EntityVoc.PROJECT_PARTICIPANT, 1);
		if(signer == null){
			throw new SecurityException("No valid signer for organisationPersonId = [" + organisationPersonId + "]" +
					" and projectId = [" + projectId + "] found; will NOT release the plan deliver catalogue.");
		}
		if (log.isDebugEnabled()) {
			log.debug("Fetched the signer.");
		}
		
		// The caller's certificate is needed later, together with the password, to create the
		// signature.
		Certificate certificate = certificateDAO.getSignerCertificate(organisationPersonId);
		resultSummary.recordReceivedTuples(EntityVoc.CERTIFICATE, 1);
		if(certificate == null){
			throw new SecurityException("No valid certificate found for organisationPersonId = [" + organisationPersonId + "]");
		}
		if (log.isDebugEnabled()) {
			log.debug("Fetched the signer certificate");
		}
		
		// Only the three ids are set on the model, and the unreleased join is read straight from
		// the DAO without the view-time permission filter.
		PlanDeliverSearchModel searchModel = new PlanDeliverSearchModel();
		searchModel.setOrganisationPersonId(organisationPersonId);
		searchModel.setProjectId(projectId);
		searchModel.setSubProjectId(subProjectId);
		List<PlanDeliverJoinDto> unreleasedJoinDtos =
				documentDAO.getPlanDeliverUnreleasedJoin(searchModel);
		resultSummary.recordReceivedJoinComponentTuples("PlanDeliverJoinDto", unreleasedJoinDtos.size());
		if (log.isDebugEnabled()) {
			log.debug("Fetched the unreleased plan deliver catalogue join, received " + unreleasedJoinDtos.size() + " tuples.");
		}
		DocumentList unreleasedDocumentList = null;
		// Because the input join is complex, the list may contain for a documentId the 
		// complete document but also only null values.
		Map<Long,Document> idToUnreleasedDocument = new HashMap<Long,Document>();

		// Every row carries the working document list, so the last row's list is used; if no rows
		// come back it stays null and the release lookup below fails with a NullPointerException.
		for(PlanDeliverJoinDto joinDto : unreleasedJoinDtos){
			unreleasedDocumentList = joinDto.getDocumentList();
			// Rows without a document id are skipped, and repeated rows of one document collapse
			// into one map entry.
			if(joinDto.getDocumentId() != null){
				idToUnreleasedDocument.put(joinDto.getDocumentId(), joinDto.getDocument());
			}
		}

		// Compares with the previous release; e.g. a working list at version 4 is compared with
		// released version 3.
		List<DocumentRelease> lastReleasedDocuments =
				documentReleaseDAO.getReleasedDocuments(unreleasedDocumentList.getId(), unreleasedDocumentList.getVersion() - 1);
		resultSummary.recordReceivedTuples(EntityVoc.DOCUMENT_RELEASE, lastReleasedDocuments.size());
		if (log.isDebugEnabled()) {
			log.debug("Fetched " + lastReleasedDocuments.size() + " lastReleasedDocuments.");
		}
		Map<Long,DocumentRelease> idToLastReleasedDocument = new HashMap<Long,DocumentRelease>();
		for(DocumentRelease lastReleasedDocument : lastReleasedDocuments){
			idToLastReleasedDocument.put(lastReleasedDocument.getDocumentId(), lastReleasedDocument);
		}
		
		// The release gets the working list's current version; its digest stays empty until the
		// release rows have been saved.
		DocumentListRelease documentListToRelease = new DocumentListRelease();
		documentListToRelease.setVersion(unreleasedDocumentList.getVersion());
		documentListToRelease.setSubProjectId(subProjectId);
		documentListToRelease.setDocumentListId(unreleasedDocumentList.getId());
		documentListToRelease.setDigest(null);
		documentListToRelease.setHasDocumentVersions(false);
		
		List<DocumentRelease> documentsToRelease = new ArrayList<DocumentRelease>();
		List<DocumentRelease> dateChangedDocuments = new ArrayList<DocumentRelease>();
		for(Document unreleasedDocument : idToUnreleasedDocument.values()){
			// Each release row copies the working document field by field; its digest and list id
			// are filled in only after saving.
			DocumentRelease documentToRelease = new DocumentRelease();
			documentToRelease.setDigest(null);
			documentToRelease.setDocumentId(unreleasedDocument.getId());
			documentToRelease.setDocumentTypeId(unreleasedDocument.getDocumentTypeId());
			documentToRelease.setDocumentListId(null);
			documentToRelease.setModified(unreleasedDocument.getModified());
			documentToRelease.setNumber(unreleasedDocument.getNumber());
			documentToRelease.setName(unreleasedDocument.getName());
			documentToRelease.setScale(unreleasedDocument.getScale());
			documentToRelease.setStartDate(unreleasedDocument.getStartDate());
			documentToRelease.setHasDocumentVersions(unreleasedDocument.isHasDocumentVersions());
			documentToRelease.setObjectPlannerId(unreleasedDocument.getObjectPlannerId());
			documentToRelease.setComment(unreleasedDocument.getComment());
			documentToRelease.setContent(unreleasedDocument.getContent());
			documentToRelease.setEndDate(unreleasedDocument.getEndDate());
			documentToRelease.setDuration(unreleasedDocument.getDuration());
			
			if (documentToRelease.isHasDocumentVersions() == null) {
				log.warn("hasDocVersions == null: unreleasedDocId = " + unreleasedDocument.getId());
			}
			
			documentsToRelease.add(documentToRelease);

			// With updateAllDocuments every document counts as date changed, so review tasks are
			// updated for all of them.
			if (updateAllDocuments) {
				dateChangedDocuments.add(documentToRelease);
				continue;
			}

			// When the last release had a start date, only the start dates are compared, within
			// 0.000001; e.g. 10.0 against 10.0000001 is unchanged. The end date is compared only
			// if the released start date was null.
			if (idToLastReleasedDocument.containsKey(unreleasedDocument.getId())) {
				DocumentRelease lastReleasedDocument = idToLastReleasedDocument.get(unreleasedDocument.getId());
				if(lastReleasedDocument.getStartDate() != null){
					if(documentToRelease.getStartDate() == null || 
					   Math.abs(documentToRelease.getStartDate() - lastReleasedDocument.getStartDate()) > 0.000001){
						dateChangedDocuments.add(documentToRelease);
					}
					//Else do nothing: The documents start date has not changed.
				}else if(documentToRelease.getStartDate() != null){
					// If there never has been a start date and now one is available, consider the document as date changed.
					dateChangedDocuments.add(documentToRelease);
				}else if(lastReleasedDocument.getEndDate() != null){
					if(documentToRelease.getEndDate() == null ||
					   Math.abs(documentToRelease.getEndDate() - lastReleasedDocument.getEndDate()) > 0.000001){
						dateChangedDocuments.add(documentToRelease);
					}
					//Else do nothing: The documents end date has not changed.
				}else if(documentToRelease.getEndDate() != null){
					// If there never has been an end date and now one is available, consider the document as date changed.
					dateChangedDocuments.add(documentToRelease);
				}
			}
			// A document that has never been released counts as date changed if it has a start or end date.
			else {
				// A document never released before counts as date changed as soon as it has any
				// date.
				if(documentToRelease.getStartDate() != null || documentToRelease.getEndDate() != null){
					dateChangedDocuments.add(documentToRelease);
				}
			}
			
		}
		
		// Save the DocumentListRelease and the document relases
		DocumentListRelease releasedDocumentList = 
				(DocumentListRelease) documentListReleaseDAO.save(documentListToRelease);
		// The list release is saved first so its id can be written into each release row before
		// they are saved.
		resultSummary.recordInsertedTuples(EntityVoc.DOCUMENT_LIST_RELEASE, 1);
		for(DocumentRelease documentToRelease : documentsToRelease){
			documentToRelease.setDocumentListId(releasedDocumentList.getId());
		}
		
		List<DocumentRelease> releasedDocuments =
				documentReleaseDAO.saveBatch(documentsToRelease);
		resultSummary.recordInsertedTuples(EntityVoc.DOCUMENT_RELEASE, documentsToRelease.size());
		
		if (log.isDebugEnabled()) {
			log.debug("Saved " + releasedDocuments.size() + " released documents.");
		}
		
		//Calculate the hashes and sign the list
		releasedDocumentList.setDigest(
				documentDigester.getDocumentListHash(
				releasedDocumentList, releasedDocuments));
		releasedDocumentList.setDigestCalculatorId(null);

		for(DocumentRelease releasedDocument : releasedDocuments){
			releasedDocument.setDigest(documentDigester.getDocumentHash(releasedDocument));
			releasedDocument.setDigestCalculatorId(null);
		}
		
		documentListReleaseDAO.update(releasedDocumentList);
		documentReleaseDAO.updateBatch(releasedDocuments);
		if (log.isDebugEnabled()) {
			log.debug("Updated " + releasedDocuments.size() + " released documents.");
		}
		
		// Calculate the signature
		String contentToSign = 
				documentDigester.getDocumentListCompositeHash(releasedDocumentList, releasedDocuments);
		
		Signature signature = signatureCalculator.createSignature(signer, 
				contentToSign, certificate, password);
		
		// Save the signature and update the documentListRelease
		signature = (Signature) signatureDAO.save(signature);
		resultSummary.recordInsertedTuples(EntityVoc.SIGNATURE, 1);
		if (log.isDebugEnabled()) {
			log.debug("Calculated and saved the signature.");
		}
		
		releasedDocumentList.setSignatureId(signature.getId());
		documentListReleaseDAO.update(releasedDocumentList);
		
		// Update the unreleased document list
		for(Document unreleasedDocument : idToUnreleasedDocument.values()){
			unreleasedDocument.setModified(DocumentModifiedState.NOT_MODIFIED.getValue());
		}
		List<Document> unreleasedDocumentsToSave =
				new ArrayList<Document>(idToUnreleasedDocument.values());
		
		documentDAO.updateBatch(unreleasedDocumentsToSave);
		resultSummary.recordUpdatedTuples(EntityVoc.DOCUMENT, unreleasedDocumentsToSave.size());
		if (log.isDebugEnabled()) {
			log.debug("Updated " + unreleasedDocumentsToSave.size() + " unreleased documents.");
		}
		
		// Advance the unreleased document list to the next version.
		unreleasedDocumentList.setVersion(unreleasedDocumentList.getVersion() + 1);
		documentListDAO.update(unreleasedDocumentList);
		resultSummary.recordUpdatedTuples(EntityVoc.DOCUMENT_LIST, 1);
		
		List<Long> unreleasedDocumentIds = new ArrayList<Long>();
		// Only ids of date-changed documents reach the task service, and it is called only when
		// there is at least one.
		for(DocumentRelease releasedDocument : dateChangedDocuments){
			unreleasedDocumentIds.add(releasedDocument.getDocumentId());
		}
		
		if (log.isDebugEnabled()) {
			log.debug("About to call updateReviewTasks for " + unreleasedDocumentIds.size() + " dateChanged documents (only done if that count is > 0)");
		}
		
		// Update the review tasks
		if (unreleasedDocumentIds.size() > 0) {
			taskService.updateReviewTasks(resultSummary, projectId, subProjectId, unreleasedDocumentIds);
		}
		
		if (log.isDebugEnabled()) {
			log.debug("Finished releasing the plan deliver catalogue; query summary:");
		}
		// Logs the tuple counts gathered during the release.
		resultSummary.printToLog(log);
		
		if (log.isDebugEnabled()) {
			log.debug("==========================================================================");
			log.debug("==========================================================================");
		}
		return resultSummary;
	}

	/**
	 * Removes a catalogue document, or marks it invalidated if it was ever released, after
	 * checking the planner's edit permission.
	 */
	@Override
	public void deleteDocument(Long organisationPersonId, Long documentId) {
		
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		Document document = (Document) documentDAO.get(documentId);
		// A missing document is only logged, so deleting twice is harmless.
		if(document == null){
			log.warn("Trying to delete non-existent document: [" + documentId + "]");
			return;
		}
		// Documents that already have versions can never be deleted or invalidated here.
		if(document.isHasDocumentVersions()){
			throw new SecurityException("Cannot delete document [" + documentId + "]: hasDocumentVersion is true.");
		}
		
		List<DocumentRelease> documentReleases = 
				documentReleaseDAO.getByDocument(documentId);
		// Any existing release keeps the document as an invalidated row instead of deleting it.
		boolean invalidate = documentReleases.size() > 0;
		
		Long objectPlannerId = document.getObjectPlannerId();
		List<Long> objectPlannerIds = new ArrayList<Long>();
		objectPlannerIds.add(objectPlannerId);
			
		// Permission is checked for the one planner that owns the document.
		Map<Long,Set<Action>> objectPlannerIdToActionNames =
				actionDAO.getObjectPlannerActions(
						organisationPersonId, objectPlannerIds, Action.EDIT_PLAN_DELIVER_CATALOGUE);
		
		if(objectPlannerIdToActionNames.containsKey(objectPlannerId) && 
				objectPlannerIdToActionNames.get(objectPlannerId).contains(Action.EDIT_PLAN_DELIVER_CATALOGUE)){
			
			// A document without any object list release may not be deleted.
			int objectListReleaseCount = objectListReleaseDAO.getCountByDocument(documentId);
			if (objectListReleaseCount == 0) {
				throw new SecurityException("May not delete document which no ObjectListReleases existing. documentId = [" + documentId + "]");
			}
			
			// Date history is removed only on the hard delete path; an invalidated document keeps
			// its history.
			if (!invalidate) {
				List<DocumentDateHistoryPart> dateHistoryParts =
						documentDateHistoryPartDAO.getByDocument(document.getId());
				List<Long> historyPartIdsToDelete = new ArrayList<Long>();
				for(DocumentDateHistoryPart part : dateHistoryParts){
					historyPartIdsToDelete.add(part.getId());
				}
				documentDateHistoryPartDAO.deleteBatch(historyPartIdsToDelete);
			}
			
			// Review tasks of the document are collected with their mail snippets and future
			// mails; they are removed in both the invalidate and the delete path.
			List<TaskWithEmailJoin> taskWithEmailJoins =
					reviewCycleEntryTaskDAO.getReviewCycleEntryTasksWithMail(documentId);
			
			Set<Long> taskIds = new HashSet<Long>();
			List<Long> emailSnippetIds = new ArrayList<Long>();
			List<Long> futureEmailIds = new ArrayList<Long>();
			for(TaskWithEmailJoin taskWithEmailJoin : taskWithEmailJoins){
				taskIds.add(taskWithEmailJoin.getTaskId());
				if(taskWithEmailJoin.getEmailSnippetId() != null){
					emailSnippetIds.add(taskWithEmailJoin.getEmailSnippetId());
				}if(taskWithEmailJoin.getFutureEmailId() != null){
					futureEmailIds.add(taskWithEmailJoin.getFutureEmailId());
				}
			}
			
			// Deletion order: future mails, snippet links and snippets, then review cycle entry
			// tasks and document tasks, and the tasks themselves last.
			futureEmailDAO.deleteBatch(futureEmailIds);
			taskEmailSnippetDAO.deleteBatch(emailSnippetIds);
			emailSnippetDAO.deleteBatch(emailSnippetIds);
			reviewCycleEntryTaskDAO.deleteBatch(taskIds);
			documentTaskDAO.deleteBatch(taskIds);
			taskDAO.deleteBatch(taskIds);
			
			// Only now is the document itself invalidated or deleted, after everything collected
			// for it above has been removed.
			if (invalidate) {
				document.setInvalidated(true);
				documentDAO.update(document);
			}
			else {
				documentDAO.delete(documentId);
			}
		}else{
			// Reached when the caller lacks EDIT_PLAN_DELIVER_CATALOGUE on the document's planner;
			// nothing has been changed at this point.
			throw new SecurityException("Trying to delete document [" + documentId + "] without role editPlanDeliverCatalogue " +
					"for objectPlanner [" + objectPlannerId + "]");
		}
		
	}

}
