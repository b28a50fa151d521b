/*
 * Serves the project pages: project lists and edit forms, sub-projects, and the participations,
 * participants and sub-project restrictions that link organisation persons to a project. Many
 * public methods first check the passed organisation person against the logged-in principal
 * through SecurityHelper. They then ask ActionDAO or ActionHelper for the project, network or
 * global Action they need, throw SecurityException when it is missing, and only then read or write
 * through the injected DAOs and utilities. Read methods fetch flat join rows and regroup them by
 * id into the composite info objects the client consumes. Write paths such as
 * saveParticipationPageInfo, saveProject and deleteProject save parent rows before the child rows
 * that need their generated ids.
 */
package at.cdes.impl.service;
import at.cdes.api.guiService.ProjectService;
import at.cdes.api.project.compositeDto.ParticipationSecurityInfo;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.CdesRoleDAO;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.DocumentListDAO;
import at.cdes.impl.dao.DocumentNumberPartDAO;
import at.cdes.impl.dao.DocumentNumberPartGroupDAO;
import at.cdes.impl.dao.DocumentReleaseDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.DocumentVersionTaskDAO;
import at.cdes.impl.dao.FutureEmailDAO;
import at.cdes.impl.dao.LocalisationDAO;
import at.cdes.impl.dao.NetworkDAO;
import at.cdes.impl.dao.NetworkPersonDAO;
import at.cdes.impl.dao.ObjectListDAO;
import at.cdes.impl.dao.ObjectListReleaseDAO;
import at.cdes.impl.dao.ObjectPlannerDefinitionDAO;
import at.cdes.impl.dao.ObjectPlannerDefinitionTemplateDAO;
import at.cdes.impl.dao.ObjectPlannerPositionDefinitionDAO;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.dao.OrderStepDAO;
import at.cdes.impl.dao.OrganisationDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PersonDAO;
import at.cdes.impl.dao.PlottOrderDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectHolidayDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ProjectParticipantHistoryPartDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.ProjectParticipationSubProjectRestrictionsDAO;
import at.cdes.impl.dao.RealmDAO;
import at.cdes.impl.dao.ReviewCycleDAO;
import at.cdes.impl.dao.ReviewCycleNodePositionDAO;
import at.cdes.impl.dao.ReviewCycleResultOptionDAO;
import at.cdes.impl.dao.RoleTypeDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.dao.SubProjectTypeDAO;
import at.cdes.impl.email.EmailUtils;
import at.cdes.impl.export.project.ParticipationPdfExporter;
import at.cdes.impl.objects.ObjectUtils;
import at.cdes.impl.planDeliver.PlanDeliverUtils;
import at.cdes.impl.plot.PlotUtils;
import at.cdes.impl.project.ProjectUtils;
import at.cdes.impl.reviewCycle.ReviewUtils;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import java.util.Map;
import java.util.Set;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.ObjectPlannerPositionDefinition;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.SubProject;
import at.cdes.api.joinDto.ObjectPlannerPositionReleaseChainJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.OrganisationPersonSelectionJoin;
import at.cdes.api.joinDto.ProjectParticipationJoin;
import at.cdes.api.joinDto.ReviewCycleRealmChainJoin;
import at.cdes.api.project.compositeDto.ParticipationSearchInfo;
import at.cdes.impl.util.PersonHelper;
import at.cdes.impl.util.i18n.I18nHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ParticipationListJoin;
import at.cdes.api.joinDto.ProjectParticipantHistoryPartJoin;
import at.cdes.api.joinDto.SubProjectRestrictionsJoin;
import at.cdes.api.project.compositeDto.OrganisationParticipationInfo;
import at.cdes.api.project.compositeDto.ParticipantInfo;
import at.cdes.api.project.compositeDto.ParticipationInfo;
import at.cdes.api.project.compositeDto.ParticipationPageEditInfo;
import at.cdes.api.project.compositeDto.ParticipationPageInfo;
import at.cdes.api.project.searchModel.ParticipationPageSearchModel;
import at.cdes.api.project.searchModel.ProjectParticipationSearchModel;
import at.cdes.api.voc.ProjectStatus;
import at.cdes.api.voc.project.ProjectAccess;
import at.cdes.impl.util.ContainerHelper;
import at.cdes.impl.util.MappedCollection;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import org.clazzes.util.aop.ThreadLocalManager;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.joinDto.OrganisationJoin;
import at.cdes.api.joinDto.ParticipationPageEditJoin;
import at.cdes.api.joinDto.ParticipationPageSearchJoin;
import at.cdes.api.person.compositeDto.ConsortiumPersonInfo;
import at.cdes.api.person.compositeDto.OrganisationPersonInfo;
import at.cdes.api.project.compositeDto.IRestrictionParticipationEditInfo;
import at.cdes.api.project.compositeDto.OrganisationParticipationEditInfo;
import at.cdes.api.project.compositeDto.ParticipationEditInfo;
import at.cdes.api.project.compositeDto.ParticipationPageSearchInfo;
import at.cdes.api.voc.CdesErrors;
import at.cdes.impl.dao.unionComponent.ParticipationPageEditUnionComponent;
import at.cdes.impl.dao.unionComponent.ParticipationPageSearchUnionComponent;
import at.cdes.impl.i18n.CdesImplMessages;
import java.util.ResourceBundle;
import java.util.function.Supplier;
import java.util.stream.Stream;
import org.clazzes.gson.rpc2.JsonRpcException;
import at.cdes.api.dto.Persistent;
import at.cdes.api.dto.PlottOrder;
import at.cdes.api.dto.ProjectParticipantHistoryPart;
import at.cdes.impl.util.StreamUtil;
import org.clazzes.util.lang.Pair;
import at.cdes.api.dto.ProjectParticipationSubProjectRestrictions;
import at.cdes.api.joinDto.RoleConflictJoin;
import at.cdes.api.project.compositeDto.RestrictionParticipationEditInfo;
import at.cdes.api.project.compositeDto.RoleConflictInfo;
import com.google.gson.GsonBuilder;
import java.util.Collection;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.FutureEmail;
import at.cdes.api.dto.NetworkPerson;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.joinDto.ParticipationDeleteJoin;
import at.cdes.api.project.compositeDto.ParticipationDeleteInfo;
import at.cdes.api.project.compositeDto.ProjectListPageInfo;
import at.cdes.api.voc.ProjectFlag;
import at.cdes.api.voc.RoleTypeEnum;
import at.cdes.impl.util.QueryHelper;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.function.Function;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentList;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ObjectList;
import at.cdes.api.dto.SubProjectType;
import at.cdes.api.joinDto.ProjectPageJoin;
import at.cdes.api.joinDto.ProjectSearchJoin;
import at.cdes.api.project.compositeDto.ProjectInfo;
import at.cdes.api.project.compositeDto.ProjectPageSearchInfo;
import at.cdes.api.project.compositeDto.SubProjectEditInfo;
import at.cdes.api.project.compositeDto.SubProjectInfo;
import at.cdes.api.project.searchModel.ProjectPageSearchModel;
import java.time.Instant;
import at.cdes.api.dto.DocumentNumberPart;
import at.cdes.api.dto.DocumentNumberPartGroup;
import at.cdes.api.dto.Localisation;
import at.cdes.api.dto.ObjectPlannerDefinition;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.dto.RoleType;
import at.cdes.api.joinDto.ObjectPlannerDefinitionTemplateJoin;
import at.cdes.api.joinDto.ProjectEditJoin;
import at.cdes.api.joinDto.ProjectLocalisationJoin;
import at.cdes.api.joinDto.ReviewCycleSelectJoin;
import at.cdes.api.project.compositeDto.ObjectPlannerDefinitionInfo;
import at.cdes.api.project.compositeDto.ObjectPlannerPositionDefinitionInfo;
import at.cdes.api.project.compositeDto.ProjectPageInfo;
import at.cdes.api.review.compositeDto.ReviewCycleTreeInfo;
import at.cdes.api.sec.CdesPrincipal;
import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.joinDto.PlotOrderDeleteJoin;
import at.cdes.api.project.compositeDto.ProjectSaveInfo;
import at.cdes.impl.util.SyncWithDBResult;
import at.cdes.impl.export.project.ParticipationPdfCallable;
import java.util.UUID;
import java.util.concurrent.Callable;
import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.util.sched.cache.ScratchFile;

/**
 * No constructor fills the fields: every collaborator arrives through a setter, so each must be
 * set before a method that reaches it runs. Two pairs of fields share a type. plotOrderDAO serves
 * deleteSubProject and deleteProject, while plottOrderDAO serves the participation save paths.
 * projectParticipationSubProjectRestrictionDAO saves single restriction rows and deletes a
 * sub-project's rows, while projectParticipationSubProjectRestrictionsDAO handles restriction
 * reads, single and batch deletes, and batch saves.
 */
public class ProjectServiceImpl implements ProjectService {

    private static final Logger log = LoggerFactory.getLogger(ProjectServiceImpl.class);

    private Boolean isTestInstance; // whether this instance is a test instance or a production one

    private ActionDAO actionDAO;
    private CdesRoleDAO cdesRoleDAO;
    private DocumentDAO documentDAO;
    private DocumentListDAO documentListDAO;
    private DocumentNumberPartDAO documentNumberPartDAO;
    private DocumentNumberPartGroupDAO documentNumberPartGroupDAO;
    private DocumentReleaseDAO documentReleaseDAO;
    private DocumentVersionDAO documentVersionDAO;
    private DocumentVersionTaskDAO documentVersionTaskDAO;
    private EmailUtils emailUtils;
    private FutureEmailDAO futureEmailDAO;
    private LocalisationDAO localisationDAO;
    private NetworkDAO networkDAO;
    private NetworkPersonDAO networkPersonDAO;
    private ObjectListDAO objectListDAO;
    private ObjectListReleaseDAO objectListReleaseDAO;
    private ObjectPlannerDefinitionDAO objectPlannerDefinitionDAO;
    private ObjectPlannerDefinitionTemplateDAO objectPlannerDefinitionTemplateDAO;
    private ObjectPlannerPositionDefinitionDAO objectPlannerPositionDefinitionDAO;
    private ObjectPlannerReleaseDAO objectPlannerReleaseDAO;
    private ObjectUtils objectUtils;
    /**
     * Runs the participation PDF export as a background job; the UUID its scheduleJob returns is
     * the handle the client gets back.
     */
    private IOneTimeScheduler oneTimeScheduler;
    private OrderStepDAO orderStepDAO;
    private OrganisationDAO organisationDAO;
    private OrganisationPersonDAO organisationPersonDAO;
    private ParticipationPdfExporter participationPdfExporter;
    private PersonDAO personDAO;
    private PlanDeliverUtils planDeliverUtils;
    /**
     * Filled by setPlotOrderDAO; deleteSubProject and deleteProject read plot order delete joins
     * from it.
     */
    private PlottOrderDAO plotOrderDAO;
    private PlotUtils plotUtils;
    private ProjectDAO projectDAO;
    private ProjectHolidayDAO projectHolidayDAO;
    private ProjectParticipantDAO projectParticipantDAO;
    private ProjectParticipantHistoryPartDAO projectParticipantHistoryPartDAO;
    private ProjectParticipationDAO projectParticipationDAO;
    /**
     * Filled by setProjectParticipationSubProjectRestrictionDAO; used to save single restriction
     * rows in the list form of saveRestrictions and to drop a sub-project's rows when the
     * sub-project is deleted.
     */
    private ProjectParticipationSubProjectRestrictionsDAO projectParticipationSubProjectRestrictionDAO;
    /**
     * Filled by setProjectParticipationSubProjectRestrictionsDAO; used to read restriction rows,
     * delete single or batched rows and save batches.
     */
    private ProjectParticipationSubProjectRestrictionsDAO projectParticipationSubProjectRestrictionsDAO;
    private ProjectUtils projectUtils;
    private RealmDAO realmDAO;
    private ReviewCycleDAO reviewCycleDAO;
    private ReviewCycleNodePositionDAO reviewCycleNodePositionDAO;
    private ReviewCycleResultOptionDAO reviewCycleResultOptionDAO;
    private ReviewUtils reviewUtils;
    private RoleTypeDAO roleTypeDAO;
    private SubProjectDAO subProjectDAO;
    private SubProjectTypeDAO subProjectTypeDAO;
    /**
     * Same type as plotOrderDAO but a separate field, filled by setPlottOrderDAO; the
     * participation save paths ask it for unfinished plot orders.
     */
    private PlottOrderDAO plottOrderDAO;


    /**
     * Copied into every ProjectPageInfo built by getProjectCreateInfo and getProjectEditInfo and
     * handed to the participation PDF job.
     */
    private Boolean enableCustomerLogo; // whether or not to show logo of the customer
    private String costumerLabel;

    public void setCdesRoleDAO(CdesRoleDAO cdesRoleDAO) {
        this.cdesRoleDAO = cdesRoleDAO;
    }

    public void setDocumentVersionTaskDAO(DocumentVersionTaskDAO documentVersionTaskDAO) {
        this.documentVersionTaskDAO = documentVersionTaskDAO;
    }

    public void setEmailUtils(EmailUtils emailUtils) {
        this.emailUtils = emailUtils;
    }

    public void setEnableCustomerLogo(Boolean enableCustomerLogo) {
        this.enableCustomerLogo = enableCustomerLogo;
    }

    public void setCostumerLabel(String costumerLabel) {
        this.costumerLabel = costumerLabel;
    }


    public void setFutureEmailDAO(FutureEmailDAO futureEmailDAO) {
        this.futureEmailDAO = futureEmailDAO;
    }

    public void setPlanDeliverUtils(PlanDeliverUtils planDeliverUtils) {
        this.planDeliverUtils = planDeliverUtils;
    }

    public void setDocumentListDAO(DocumentListDAO documentListDAO) {
        this.documentListDAO = documentListDAO;
    }

    public void setObjectListDAO(ObjectListDAO objectListDAO) {
        this.objectListDAO = objectListDAO;
    }

    public void setObjectListReleaseDAO(ObjectListReleaseDAO objectListReleaseDAO) {
        this.objectListReleaseDAO = objectListReleaseDAO;
    }

    public void setObjectPlannerDefinitionDAO(ObjectPlannerDefinitionDAO objectPlannerDefinitionDAO) {
        this.objectPlannerDefinitionDAO = objectPlannerDefinitionDAO;
    }

    public void setObjectPlannerDefinitionTemplateDAO(ObjectPlannerDefinitionTemplateDAO objectPlannerDefinitionTemplateDAO) {
        this.objectPlannerDefinitionTemplateDAO = objectPlannerDefinitionTemplateDAO;
    }

    public void setObjectPlannerPositionDefinitionDAO(ObjectPlannerPositionDefinitionDAO objectPlannerPositionDefinitionDAO) {
        this.objectPlannerPositionDefinitionDAO = objectPlannerPositionDefinitionDAO;
    }

    public void setObjectPlannerReleaseDAO(ObjectPlannerReleaseDAO objectPlannerReleaseDAO) {
        this.objectPlannerReleaseDAO = objectPlannerReleaseDAO;
    }

    public void setObjectUtils(ObjectUtils objectUtils) {
        this.objectUtils = objectUtils;
    }

    public void setOneTimeScheduler(IOneTimeScheduler oneTimeScheduler) {
        this.oneTimeScheduler = oneTimeScheduler;
    }

    public void setOrderStepDAO(OrderStepDAO orderStepDAO) {
        this.orderStepDAO = orderStepDAO;
    }

    public void setOrganisationDAO(OrganisationDAO organisationDAO) {
        this.organisationDAO = organisationDAO;
    }

    public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
        this.organisationPersonDAO = organisationPersonDAO;
    }

    public void setParticipationPdfExporter(ParticipationPdfExporter participationPdfExporter) {
        this.participationPdfExporter = participationPdfExporter;
    }

    public void setPlotOrderDAO(PlottOrderDAO plotOrderDAO) {
        this.plotOrderDAO = plotOrderDAO;
    }

    public void setPlotUtils(PlotUtils plotUtils) {
        this.plotUtils = plotUtils;
    }

    public void setProjectDAO(ProjectDAO projectDAO) {
        this.projectDAO = projectDAO;
    }

    public void setProjectParticipantHistoryPartDAO(ProjectParticipantHistoryPartDAO projectParticipantHistoryPartDAO) {
        this.projectParticipantHistoryPartDAO = projectParticipantHistoryPartDAO;
    }

    public void setProjectParticipationDAO(ProjectParticipationDAO projectParticipationDAO) {
        this.projectParticipationDAO = projectParticipationDAO;
    }

    public void setProjectParticipationSubProjectRestrictionDAO(ProjectParticipationSubProjectRestrictionsDAO projectParticipationSubProjectRestrictionDAO) {
        this.projectParticipationSubProjectRestrictionDAO = projectParticipationSubProjectRestrictionDAO;
    }

    public void setProjectUtils(ProjectUtils projectUtils) {
        this.projectUtils = projectUtils;
    }

    public void setRealmDAO(RealmDAO realmDAO) {
        this.realmDAO = realmDAO;
    }

    public void setReviewCycleDAO(ReviewCycleDAO reviewCycleDAO) {
        this.reviewCycleDAO = reviewCycleDAO;
    }

    public void setReviewCycleNodePositionDAO(ReviewCycleNodePositionDAO reviewCycleNodePositionDAO) {
        this.reviewCycleNodePositionDAO = reviewCycleNodePositionDAO;
    }

    public void setReviewUtils(ReviewUtils reviewUtils) {
        this.reviewUtils = reviewUtils;
    }

    public void setRoleTypeDAO(RoleTypeDAO roleTypeDAO) {
        this.roleTypeDAO = roleTypeDAO;
    }

    public void setPersonDAO(PersonDAO personDAO) {
        this.personDAO = personDAO;
    }

    public void setSubProjectDAO(SubProjectDAO subProjectDAO) {
        this.subProjectDAO = subProjectDAO;
    }

    public void setProjectParticipantDAO(ProjectParticipantDAO projectParticipantDAO) {
        this.projectParticipantDAO = projectParticipantDAO;
    }

    public void setActionDAO(ActionDAO actionDAO) {
        this.actionDAO = actionDAO;
    }

    public void setPlottOrderDAO(PlottOrderDAO plottOrderDAO) {
        this.plottOrderDAO = plottOrderDAO;
    }

    public void setProjectParticipationSubProjectRestrictionsDAO(ProjectParticipationSubProjectRestrictionsDAO projectParticipationSubProjectRestrictionsDAO) {
        this.projectParticipationSubProjectRestrictionsDAO = projectParticipationSubProjectRestrictionsDAO;
    }

    public void setNetworkDAO(NetworkDAO networkDAO) {
        this.networkDAO = networkDAO;
    }

    public void setSubProjectTypeDAO(SubProjectTypeDAO subProjectTypeDAO) {
        this.subProjectTypeDAO = subProjectTypeDAO;
    }

    public void setLocalisationDAO(LocalisationDAO localisationDAO) {
        this.localisationDAO = localisationDAO;
    }

    public void setDocumentNumberPartGroupDAO(DocumentNumberPartGroupDAO documentNumberPartGroupDAO) {
        this.documentNumberPartGroupDAO = documentNumberPartGroupDAO;
    }

    public void setDocumentNumberPartDAO(DocumentNumberPartDAO documentNumberPartDAO) {
        this.documentNumberPartDAO = documentNumberPartDAO;
    }

    public void setProjectHolidayDAO(ProjectHolidayDAO projectHolidayDAO) {
        this.projectHolidayDAO = projectHolidayDAO;
    }

    public void setReviewCycleResultOptionDAO(ReviewCycleResultOptionDAO reviewCycleResultOptionDAO) {
        this.reviewCycleResultOptionDAO = reviewCycleResultOptionDAO;
    }

    public void setDocumentVersionDAO(DocumentVersionDAO documentVersionDAO) {
        this.documentVersionDAO = documentVersionDAO;
    }

    public void setDocumentDAO(DocumentDAO documentDAO) {
        this.documentDAO = documentDAO;
    }

    public void setDocumentReleaseDAO(DocumentReleaseDAO documentReleaseDAO) {
        this.documentReleaseDAO = documentReleaseDAO;
    }

    public void setNetworkPersonDAO(NetworkPersonDAO networkPersonDAO) {
        this.networkPersonDAO = networkPersonDAO;
    }

    public void setIsTestInstance(Boolean isTestInstance) {
        this.isTestInstance = isTestInstance;
    }

    /**
     * Returns the button flags of the participation page for the caller. A null projectId returns
     * a fresh info with no flag set and skips every Action lookup. Otherwise
     * PROJECT_PARTICIPATIONS_OVERVIEW on the project is required. The flags then come from three
     * lookups: the global super-admin right, EDIT_PERSON or SHOW_PERSON in any network, and five
     * participation Actions on this project. Removing a deputy and inserting oneself as deputy
     * need the project edit right or super-admin, the same rule deleteDeputy and doInsertDeputy
     * enforce.
     */
    @Override
    public ParticipationSecurityInfo getParticipationSecurityInfo(Long organisationPersonId, Long projectId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        ParticipationSecurityInfo participationSecurityInfo = new ParticipationSecurityInfo();
        if (projectId == null) {
            return participationSecurityInfo;
        }
        if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId, Action.PROJECT_PARTICIPATIONS_OVERVIEW)) {
            throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is not allowed to query supported actions" +
                    " for project [" + projectId + "], due to lack of permission [" + Action.PROJECT_PARTICIPATIONS_OVERVIEW + "]");
        }

        Set<Action> superAdminActions = actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);
        boolean hasSuperAdminRight = superAdminActions.contains(Action.SUPER_ADMIN_RIGHT);

        // networkIdToActions maps each network to the subset of the two Actions the person holds
        // there. EDIT_PERSON or SHOW_PERSON in any one network is enough for both email flags,
        // whether or not that network owns this project; showing a person needs SHOW_PERSON
        // itself.
        Map<Long,Set<Action>> networkIdToActions = actionDAO.getNetworkActions(organisationPersonId, Action.EDIT_PERSON, Action.SHOW_PERSON);

        boolean hasEditPerson = ActionHelper.hasActionsForAnyNetwork(networkIdToActions, Action.EDIT_PERSON);
        boolean hasShowPerson = ActionHelper.hasActionsForAnyNetwork(networkIdToActions, Action.SHOW_PERSON);

        Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId,
                Action.PROJECT_PARTICIPATIONS_OVERVIEW,
                Action.EDIT_PROJECT_PARTICIPATION,
                Action.DELETE_PROJECT_PARTICIPATION,
                Action.SHOW_PROJECT_PARTICIPATION,
                Action.INSERT_PROJECT_PARTICIPATION);

        boolean hasEditProjectParticipation = projectActions.contains(Action.EDIT_PROJECT_PARTICIPATION);
        boolean hasShowProjectParticipation = projectActions.contains(Action.SHOW_PROJECT_PARTICIPATION);
        boolean hasDeleteProjectParticipation = projectActions.contains(Action.DELETE_PROJECT_PARTICIPATION);
        boolean hasInsertProjectParticipation = projectActions.contains(Action.INSERT_PROJECT_PARTICIPATION);

        participationSecurityInfo.setMayExportPdf(projectActions.contains(Action.PROJECT_PARTICIPATIONS_OVERVIEW));
        participationSecurityInfo.setMayInsertParticipation(hasInsertProjectParticipation);

        participationSecurityInfo.setMayEmailAllParticipations(hasEditPerson || hasShowPerson);
        participationSecurityInfo.setMayShowPerson(hasShowPerson);
        participationSecurityInfo.setMayEmailParticipation(hasEditPerson || hasShowPerson);

        // Super-admin is global, so it alone enables deputy handling even without any
        // participation right in this project.
        participationSecurityInfo.setMayDeleteDeputy(hasEditProjectParticipation || hasSuperAdminRight);
        participationSecurityInfo.setMayInsertMeAsDeputy(hasEditProjectParticipation || hasSuperAdminRight);

        // Showing the history needs the edit right, the same Action getParticipantHistoryPartJoins
        // checks when a history is opened.
        participationSecurityInfo.setMayShowHistory(hasEditProjectParticipation);

        participationSecurityInfo.setMayDeleteParticipation(hasDeleteProjectParticipation);
        participationSecurityInfo.setMayEditParticipation(hasEditProjectParticipation);
        participationSecurityInfo.setMayShowParticipation(hasShowProjectParticipation);

        return participationSecurityInfo;
    }
    
    /**
     * Gathers the filter values for a participation search about personId. These are the
     * organisations and person records of its selection joins, its roles, and what its object
     * planner positions and released review cycle instances lead to. Two chain-join loops write
     * into shared id-keyed maps, so an entity reached by both paths ends up once. The caller is
     * checked against the principal only; no project Action is asked for. The getUnique helpers
     * then reduce most lists to one entry per display key.
     */
    @Override
    public ParticipationSearchInfo getParticipationSearchInfo( Long organisationPersonId, Long personId )
    {
        // Security check
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        
        // Get overview of person and organisation variety
        Map<Long, Person> idToPerson = new HashMap<>();
        Map<Long, Organisation> idToOrganisation = new HashMap<>();
        Person person = personDAO.get(personId);
        List<OrganisationPersonSelectionJoin> orgPersonJoins = organisationPersonDAO
                .getParticipationSearchOrganisationPersonSelectionJoins(personId);
        // Selection joins may repeat a person or an organisation; keying by id keeps the object of
        // the last row seen for each id.
        for (OrganisationPersonSelectionJoin join : orgPersonJoins)
        {
            idToPerson.put(join.getPersonId(), join.getPerson());
            idToOrganisation.put(join.getOrganisationId(), join.getOrganisation());
        }
        // Get CdesRoles
        List<CdesRole> cdesRoles = cdesRoleDAO.getByPersonViaParticipations(personId);
        
        // Get networks, projects, subprojects and object releases
        Map<Long, Network> idToNetwork = new HashMap<>();
        Map<Long, Project> idToProject = new HashMap<>();
        Map<Long, SubProject> idToSubProject = new HashMap<>();
        Map<Long, ObjectRelease> idToObjectRelease = new HashMap<>();
        Map<Long, Set<Long>> subProjectIdToObjectReleaseIds = new HashMap<>();
        
        // Get object planner releases and basic peripherals
        Map<Long, ObjectPlannerRelease> idToObjectPlannerRelease = new HashMap<>();
        Map<Long, ReviewCycleInstanceReleased> idToReviewCycleInstanceReleased = new HashMap<>();
        Map<Long, ObjectPlannerPositionDefinition> idToObjectPlannerPositionDefinition =
                new HashMap<>();
        Map<Long, List<Long>> projectIdToObjectPlannerPositionDefinitionIds =
                new HashMap<>();
        // Find object planner positions and object planner releases
        List<ObjectPlannerPositionReleaseChainJoin> objectPlannerReleaseChainJoins = objectPlannerReleaseDAO
                .getObjectPlannerPositionReleaseChainJoinsByPersonViaObjectPlannerPositionRelease(
                        personId);
        // Each chain join may leave any part null, so each part is recorded only when its id is
        // present. Release ids are collected per sub-project in a set, so a release reached twice
        // counts once. A release on a join without sub-project is filed under the null key, which
        // HashMap accepts.
        for (ObjectPlannerPositionReleaseChainJoin join : objectPlannerReleaseChainJoins)
        {
            // Add object planner peripherals
            if (join.getNetworkId() != null)
            {
                idToNetwork.put(join.getNetworkId(), join.getNetwork());
            }
            if (join.getProjectId() != null)
            {
                idToProject.put(join.getProjectId(), join.getProject());
            }
            if (join.getSubProjectId() != null)
            {
                idToSubProject.put(join.getSubProjectId(), join.getSubProject());
            }
            if (join.getObjectReleaseId() != null)
            {
                idToObjectRelease.put(join.getObjectReleaseId(), join.getObjectRelease());
                Long subProjectId = join.getSubProjectId();
                if (!subProjectIdToObjectReleaseIds.containsKey(subProjectId))
                {
                    subProjectIdToObjectReleaseIds.put(subProjectId, new HashSet<>());
                }
                subProjectIdToObjectReleaseIds.get(subProjectId).add(join.getObjectReleaseId());
            }
            if (join.getObjectPlannerReleaseId() != null)
            {
                idToObjectPlannerRelease.put(join.getObjectPlannerReleaseId(), join.getObjectPlannerRelease());
            }
            // Here both the object and its id must be present; the other parts test only the id.
            if (join.getReviewCycleInstanceReleased() != null
                    && join.getReviewCycleInstanceReleasedId() != null)
            {
                idToReviewCycleInstanceReleased.put(join.getReviewCycleInstanceReleasedId(),
                        join.getReviewCycleInstanceReleased());
            }
            Long positionDefinitionId = join.getObjectPlannerPositionDefinitionId();
            if (positionDefinitionId != null)
            {
                idToObjectPlannerPositionDefinition.put(positionDefinitionId,
                        join.getObjectPlannerPositionDefinition());
                // Deal with associations to projects
                Long projectId = join.getObjectPlannerDefinitionProjectId();
                if (projectId != null)
                {
                    if (!projectIdToObjectPlannerPositionDefinitionIds.containsKey(projectId))
                    {
                        projectIdToObjectPlannerPositionDefinitionIds.put(projectId, new ArrayList<>());
                    }
                    projectIdToObjectPlannerPositionDefinitionIds.get(projectId)
                            .add(positionDefinitionId);    
                }
            }
        }
        
        // Person language variables
        OrganisationPersonJoin orgPersonJoin = organisationPersonDAO
                .getOrganisationPersonJoinById(organisationPersonId);
        String personVariablesUserLocale = orgPersonJoin.getPersonVariablesUserLocale();
        
        // Find review cycle instance release positions
        Map<Long, ReviewCycle> idToReviewCycle = new HashMap<>();
        Map<Long, List<Long>> networkIdToReviewCycleIds = new HashMap<>();
        Map<Long, ReviewCycleCell> idToReviewCycleCell = new HashMap<>();
        Map<Long, ReviewCycleNode> idToReviewCycleNode = new HashMap<>();
        Map<Long, Realm> idToRealm = new HashMap<>();
        List<ReviewCycleRealmChainJoin> reviewCycleRealmChainJoins = reviewCycleDAO
                .getReviewCycleRealmChainJoinsByPersonViaInstanceReleased(personId);
        // Second pass, over the person's released review cycle instances. Review cycle, cell, node
        // and realm objects are renamed in place with the localised name before being stored, so
        // the maps hold display names. The planner-side parts of each row go into the same maps as
        // in the first loop, so the same id collapses to one entry.
        for (ReviewCycleRealmChainJoin join : reviewCycleRealmChainJoins)
        {
            if (join.getReviewCycleId() != null)
            {
                ReviewCycle reviewCycle = join.getReviewCycle();
                String reviewCycleName = I18nHelper.convertDatabaseToJs(reviewCycle.getName(),
                        personVariablesUserLocale, null);
                reviewCycle.setName(reviewCycleName);
                idToReviewCycle.put(join.getReviewCycleId(), reviewCycle);
            }
            // Filled for every row without a null test. A row without a network review cycle adds
            // a null id under a null network key, and a cycle met on several rows is listed again
            // for its network.
            Long networkId = join.getNetworkReviewCycleNetworkId();
            if (!networkIdToReviewCycleIds.containsKey(networkId))
            {
                networkIdToReviewCycleIds.put(networkId, new ArrayList<>());
            }
            networkIdToReviewCycleIds.get(networkId).add(join.getNetworkReviewCycleReviewCycleId());
            if (join.getReviewCycleCellId() != null)
            {
                ReviewCycleCell reviewCycleCell = join.getReviewCycleCell();
                String reviewCycleCellName = I18nHelper.convertDatabaseToJs(
                        reviewCycleCell.getName(), personVariablesUserLocale,
                        null);
                reviewCycleCell.setName(reviewCycleCellName);
                idToReviewCycleCell.put(join.getReviewCycleCellId(), reviewCycleCell);
            }
            if (join.getReviewCycleNodeId() != null)
            {
                ReviewCycleNode reviewCycleNode = join.getReviewCycleNode();
                String reviewCycleNodeName = I18nHelper.convertDatabaseToJs(
                        reviewCycleNode.getName(), personVariablesUserLocale,
                        null);
                reviewCycleNode.setName(reviewCycleNodeName);
                idToReviewCycleNode.put(join.getReviewCycleNodeId(), reviewCycleNode);
            }
            if (join.getRealmId() != null)
            {
                Realm realm = join.getRealm();
                String realmName = I18nHelper.convertDatabaseToJs(realm.getName(),
                        personVariablesUserLocale, null);
                realm.setName(realmName);
                idToRealm.put(join.getRealmId(), realm);
            }
            // Add object planner peripherals
            if (join.getSubProjectId() != null)
            {
                idToSubProject.put(join.getSubProjectId(), join.getSubProject());
            }
            if (join.getObjectReleaseId() != null)
            {
                idToObjectRelease.put(join.getObjectReleaseId(), join.getObjectRelease());
                Long subProjectId = join.getSubProjectId();
                if (!subProjectIdToObjectReleaseIds.containsKey(subProjectId))
                {
                    subProjectIdToObjectReleaseIds.put(subProjectId, new HashSet<>());
                }
                subProjectIdToObjectReleaseIds.get(subProjectId).add(join.getObjectReleaseId());
            }
            if (join.getObjectPlannerReleaseId() != null)
            {
                idToObjectPlannerRelease.put(join.getObjectPlannerReleaseId(), join.getObjectPlannerRelease());
            }
            if (join.getNetworkId() != null)
            {
                idToNetwork.put(join.getNetworkId(), join.getNetwork());
            }
            if (join.getProjectId() != null)
            {
                idToProject.put(join.getProjectId(), join.getProject());
            }
        }
        
        // Construct result object
        ParticipationSearchInfo searchInfo = new ParticipationSearchInfo();
        // Surname first, one space, then given name: surname A and given name B give "A B".
        searchInfo.setPersonName(person.getSurName() + " " + person.getGivenName());
        searchInfo.setOrganisations(getUniqueOrganisationList(idToOrganisation));
        searchInfo.setPersons(getUniquePersonList(idToPerson));
        searchInfo.setCdesRoles(getUniqueCdesRoleList(cdesRoles));
        // Networks and projects are deduplicated only by id through their maps, not by name as the
        // lists built by the helpers are.
        searchInfo.setNetworks(idToNetwork.values().stream().collect(Collectors.toList()));
        searchInfo.setProjects(idToProject.values().stream().collect(Collectors.toList()));
        searchInfo.setSubProjects(getUniqueSubProjectList(idToSubProject));
        searchInfo.setIdToObjectRelease(getUniqueObjectReleaseMap(idToObjectRelease));
        searchInfo.setSubProjectIdToObjectReleaseIds(subProjectIdToObjectReleaseIds);
        searchInfo.setObjectPlannerReleases(getUniqueObjectPlannerReleaseList(idToObjectPlannerRelease));
        searchInfo.setReviewCycleInstanceReleaseds(getUniqueReviewCycleInstanceReleasedList(idToReviewCycleInstanceReleased));
        searchInfo.setIdToObjectPlannerPositionDefinition(getUniqueObjectPlannerPositionDefinitionMap(idToObjectPlannerPositionDefinition));
        searchInfo.setProjectIdToObjectPlannerPositionDefinitionIds(projectIdToObjectPlannerPositionDefinitionIds);
        searchInfo.setIdToReviewCycle(idToReviewCycle);
        searchInfo.setNetworkIdToReviewCycleIds(networkIdToReviewCycleIds);
        searchInfo.setReviewCycleCells(getUniqueReviewCycleCellList(idToReviewCycleCell));
        searchInfo.setReviewCycleNodes(getUniqueReviewCycleNodeList(idToReviewCycleNode));
        searchInfo.setRealms(getUniqueRealmList(idToRealm));
        
        return searchInfo;
        
    }
    
    
    
    /**
     * Keeps the first role of each name in list order and drops later ones even when their ids
     * differ, so the filter shows one entry per visible name. A null name is one key like any
     * other, since HashSet stores null.
     */
    private List<CdesRole> getUniqueCdesRoleList( List<CdesRole> roles )
    {
        List<CdesRole> newRoles = new ArrayList<>();
        Set<String> roleNamesSoFar = new HashSet<>();
        for (CdesRole role : roles)
        {
            String name = role.getName();
            if (!roleNamesSoFar.contains(name))
            {
                newRoles.add(role);
                roleNamesSoFar.add(name);
            }
        }
        return newRoles;
    }
    
    
    
    /**
     * Reduces the persons to one per inverse common name from PersonHelper, so two person records
     * that print the same are offered once. Which record survives follows HashMap value order, not
     * id order.
     */
    private List<Person> getUniquePersonList( Map<Long, Person> idToPerson )
    {
        List<Person> persons = new ArrayList<>();
        Set<String> foundPersonKeys = new HashSet<>();
        for (Person person : idToPerson.values())
        {
            String key = PersonHelper.getInverseCommonName(person);
            if (!foundPersonKeys.contains(key))
            {
                persons.add(person);
                foundPersonKeys.add(key);
            }
        }
        return persons;
    }
    
    
    
    /**
     * One organisation per name; among organisations sharing a name, the one met first in HashMap
     * value order is kept.
     */
    private List<Organisation> getUniqueOrganisationList( Map<Long, Organisation> idToOrganisation )
    {
        List<Organisation> organisations = new ArrayList<>();
        Set<String> foundOrganisationNames = new HashSet<>();
        for (Organisation organisation : idToOrganisation.values())
        {
            String organisationName = organisation.getName();
            if (!foundOrganisationNames.contains(organisationName))
            {
                organisations.add(organisation);
                foundOrganisationNames.add(organisationName);
            }
        }
        return organisations;
    }
    
    
    
    /**
     * The key joins code, number (empty when null), a space and the name. Code A, number 3 and
     * name North give "A3 North"; with a null number it is "A North". A null code becomes the text
     * null through string concatenation.
     */
    private List<SubProject> getUniqueSubProjectList( Map<Long, SubProject> idToSubProject )
    {
        List<SubProject> subProjects = new ArrayList<>();
        Set<String> foundSubProjectKeys = new HashSet<>();
        for (SubProject subProject : idToSubProject.values())
        {
            String subProjectKey = subProject.getCode()
                    + (subProject.getNumber() != null ? subProject.getNumber() : "") + " "
                    + subProject.getName();
            if (!foundSubProjectKeys.contains(subProjectKey))
            {
                subProjects.add(subProject);
                foundSubProjectKeys.add(subProjectKey);
            }
        }
        return subProjects;
    }
    
    
    
    /**
     * The key is code, a space and name; a release whose key was already seen is left out. The
     * kept releases remain keyed by their own ids, as the client looks them up by id.
     */
    private Map<Long, ObjectRelease> getUniqueObjectReleaseMap(Map<Long, ObjectRelease> idToObjectRelease)
    {
        Map<Long, ObjectRelease> newObjectReleases = new HashMap<>();
        Set<String> foundObjectReleaseKeys = new HashSet<>();
        for (ObjectRelease objectRelease : idToObjectRelease.values())
        {
            String subProjectKey = objectRelease.getCode() + " " + objectRelease.getName();
            if (!foundObjectReleaseKeys.contains(subProjectKey))
            {
                newObjectReleases.put(objectRelease.getId(), objectRelease);
                foundObjectReleaseKeys.add(subProjectKey);
            }
        }
        return newObjectReleases;
    }
    
    
    
    /**
     * Planner releases are told apart by code and area joined with a space: code P1 and area W
     * give "P1 W".
     */
    private List<ObjectPlannerRelease> getUniqueObjectPlannerReleaseList(
            Map<Long, ObjectPlannerRelease> idToObjectPlannerRelease)
    {
        List<ObjectPlannerRelease> objectPlannerReleases = new ArrayList<>();
        Set<String> foundObjectPlannerReleaseKeys = new HashSet<>();
        for (ObjectPlannerRelease objectPlannerRelease : idToObjectPlannerRelease.values())
        {
            String subProjectKey = objectPlannerRelease.getCode() + " "
                    + objectPlannerRelease.getArea();
            if (!foundObjectPlannerReleaseKeys.contains(subProjectKey))
            {
                objectPlannerReleases.add(objectPlannerRelease);
                foundObjectPlannerReleaseKeys.add(subProjectKey);
            }
        }
        return objectPlannerReleases;
    }
    
    
    
    /**
     * Position definitions are deduplicated by name alone; the kept ones stay keyed by their ids.
     */
    private Map<Long, ObjectPlannerPositionDefinition> getUniqueObjectPlannerPositionDefinitionMap(
            Map<Long, ObjectPlannerPositionDefinition> idToObjectPlannerPositionDefinition )
    {
        Map<Long, ObjectPlannerPositionDefinition> newObjectPlannerPositionDefinitions = new HashMap<>();
        Set<String> foundObjectPlannerPositionDefinitionNames = new HashSet<>();
        for (ObjectPlannerPositionDefinition objectPlannerPositionDefinition : idToObjectPlannerPositionDefinition
                .values())
        {
            String objectPlannerPositionDefinitionName = objectPlannerPositionDefinition.getName();
            if (!foundObjectPlannerPositionDefinitionNames.contains(objectPlannerPositionDefinitionName))
            {
                newObjectPlannerPositionDefinitions.put(objectPlannerPositionDefinition.getId(),
                        objectPlannerPositionDefinition);
                foundObjectPlannerPositionDefinitionNames.add(objectPlannerPositionDefinitionName);
            }
        }
        return newObjectPlannerPositionDefinitions;
    }
    
    
    
    /**
     * One released review cycle instance is kept per name.
     */
    private List<ReviewCycleInstanceReleased> getUniqueReviewCycleInstanceReleasedList(
            Map<Long, ReviewCycleInstanceReleased> idToReviewCycleInstanceReleased)
    {
        List<ReviewCycleInstanceReleased> reviewCycleInstanceReleaseds = new ArrayList<>();
        Set<String> foundReviewCycleInstanceReleasedNames = new HashSet<>();
        for (ReviewCycleInstanceReleased reviewCycleInstanceReleased : idToReviewCycleInstanceReleased
                .values())
        {
            String reviewCycleInstanceReleasedName = reviewCycleInstanceReleased.getName();
            if (!foundReviewCycleInstanceReleasedNames.contains(reviewCycleInstanceReleasedName))
            {
                reviewCycleInstanceReleaseds.add(reviewCycleInstanceReleased);
                foundReviewCycleInstanceReleasedNames.add(reviewCycleInstanceReleasedName);
            }
        }
        return reviewCycleInstanceReleaseds;
    }
    
    
    
    /**
     * The key is code, a space and the name; the name was already localised in the second loop, so
     * the key uses the caller's language.
     */
    private List<ReviewCycleCell> getUniqueReviewCycleCellList(
            Map<Long, ReviewCycleCell> idToReviewCycleCell )
    {
        List<ReviewCycleCell> reviewCycleCells = new ArrayList<>();
        Set<String> foundReviewCycleCellKeys = new HashSet<>();
        for (ReviewCycleCell reviewCycleCell : idToReviewCycleCell.values())
        {
            String reviewCycleCellKey = reviewCycleCell.getCode() + " "
                    + reviewCycleCell.getName();
            if (!foundReviewCycleCellKeys.contains(reviewCycleCellKey))
            {
                reviewCycleCells.add(reviewCycleCell);
                foundReviewCycleCellKeys.add(reviewCycleCellKey);
            }
        }
        return reviewCycleCells;
    }
    
    
    
    /**
     * Nodes are deduplicated by their localised name only, with no code in the key.
     */
    private List<ReviewCycleNode> getUniqueReviewCycleNodeList(
            Map<Long, ReviewCycleNode> idToReviewCycleNode )
    {
        List<ReviewCycleNode> reviewCycleNodes = new ArrayList<>();
        Set<String> foundReviewCycleNodeKeys = new HashSet<>();
        for (ReviewCycleNode reviewCycleNode : idToReviewCycleNode.values())
        {
            String reviewCycleNodeKey = reviewCycleNode.getName();
            if (!foundReviewCycleNodeKeys.contains(reviewCycleNodeKey))
            {
                reviewCycleNodes.add(reviewCycleNode);
                foundReviewCycleNodeKeys.add(reviewCycleNodeKey);
            }
        }
        return reviewCycleNodes;
    }
    
    
    
    /**
     * Realms use code, a space and the localised name as key, so realms with equal code and name
     * in different projects merge.
     */
    private List<Realm> getUniqueRealmList( Map<Long, Realm> idToRealm )
    {
        List<Realm> realms = new ArrayList<>();
        Set<String> foundRealmKeys = new HashSet<>();
        for (Realm realm : idToRealm.values())
        {
            String realmKey = realm.getCode() + " " + realm.getName();
            if (!foundRealmKeys.contains(realmKey))
            {
                realms.add(realm);
                foundRealmKeys.add(realmKey);
            }
        }
        return realms;
    }
    
    
    
    /**
     * Returns what the DAO finds for the role type and project ids unchanged; beyond the principal
     * check no project Action is tested.
     */
    @Override
    public List<ProjectParticipationJoin> getParticipationJoins(
            Long organisationPersonId, Long roleTypeId, List<Long> projectIds )
    {
        // Security check
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        List<ProjectParticipationJoin> participationJoins = projectParticipationDAO.getParticipationJoins(roleTypeId, projectIds);
        return participationJoins;
    }



    /**
     * Runs one query per participation id and keeps, for each organisation person, the join seen
     * last. An organisation person in several of the given participations therefore appears once,
     * carrying the participation that came later in the id list. Result order follows HashMap
     * iteration, not input order.
     */
    @Override
    public List<ProjectParticipationJoin> getParticipationJoinsByIds( Long organisationPersonId,
            List<Long> projectParticipationIds )
    {
        // Security check
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        Map<Long, ProjectParticipationJoin> participationJoins = new HashMap<>();
        for (Long id : projectParticipationIds)
        {
            List<ProjectParticipationJoin> participationJoinsPart = projectParticipationDAO.getParticipationJoins(id);
            for (ProjectParticipationJoin pj : participationJoinsPart)
            {
                // Keep one join per organisation person
                participationJoins.put(pj.getOrganisationPersonId(), pj);
            }
        }
        return new ArrayList<>(participationJoins.values());
    }

	/**
	 * Loads the participation list rows for the search model and prepares them for display. It
	 * translates review cycle, cell, node and realm names into the caller's locale, lifts
	 * position-specific values into the general fields and numbers the rows. Only the principal
	 * check guards it.
	 */
	public List<ParticipationListJoin> getParticipationListJoins(Long organisationPersonId,
			ProjectParticipationSearchModel searchModel) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		List<ParticipationListJoin> participationListJoins = projectParticipationDAO
				.getParticipationListJoins(searchModel);

		// set the correct localized names
		OrganisationPersonJoin orgPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);

		String personVariablesUserLocale = orgPersonJoin.getPersonVariablesUserLocale();

		for (ParticipationListJoin participationListJoin : participationListJoins) {

			String reviewCycleName = participationListJoin.getReviewCycleName();
			String reviewCycleCellName = participationListJoin.getReviewCycleCellName();
			String reviewCycleNodeName = participationListJoin.getReviewCycleNodeName();
			String realmName = participationListJoin.getRealmName();

			reviewCycleName = I18nHelper.convertDatabaseToJs(reviewCycleName, personVariablesUserLocale, null);
			reviewCycleCellName = I18nHelper.convertDatabaseToJs(reviewCycleCellName, personVariablesUserLocale, null);
			reviewCycleNodeName = I18nHelper.convertDatabaseToJs(reviewCycleNodeName, personVariablesUserLocale, null);
			realmName = I18nHelper.convertDatabaseToJs(realmName, personVariablesUserLocale, null);

			participationListJoin.setReviewCycleName(reviewCycleName);
			participationListJoin.setReviewCycleCellName(reviewCycleCellName);
			participationListJoin.setReviewCycleNodeName(reviewCycleNodeName);
			participationListJoin.setRealmName(realmName);

			// A row that carries a position-specific planner release, object release or
			// sub-project gets that value copied over the general field, so the client reads one
			// field whichever source filled it.
			if (participationListJoin.getObjectPlannerReleasePositionId() != null) {
				participationListJoin.setObjectPlannerRelease(participationListJoin.getObjectPlannerReleasePosition());
			}

			if (participationListJoin.getObjectReleasePositionId() != null) {
				participationListJoin.setObjectRelease(participationListJoin.getObjectReleasePosition());
			}

			if (participationListJoin.getSubProjectPositionId() != null) {
				participationListJoin.setSubProject(participationListJoin.getSubProjectPosition());
			}

		}

		// set a running artificial id on each join
		long artificialId = 0;
		for (ParticipationListJoin participationListJoin : participationListJoins) {
			participationListJoin.setArtificialId(artificialId);
			artificialId++;
		}

		return participationListJoins;
	}

	/**
	 * Opening a participation's history needs EDIT_PROJECT_PARTICIPATION in the project the
	 * participation belongs to. The project is taken from the stored participation, not from the
	 * caller.
	 */
	public List<ProjectParticipantHistoryPartJoin> getParticipantHistoryPartJoins(Long organisationPersonId,
			Long participationId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		ProjectParticipation participation = projectParticipationDAO.get(participationId);
		Long projectId = participation.getProjectId();
		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId,
				Action.EDIT_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId
					+ "] is not allowed to open history of ProjectParticipation [" + participationId + "] in project ["
					+ projectId + "] due to lack of permission [" + Action.EDIT_PROJECT_PARTICIPATION + "]");
		}
		return projectParticipantHistoryPartDAO.getJoinByParticipation(participationId);
	}

	/**
	 * buekMode selects projects with status PLANNING_NOTIFICATION_PROJECT, otherwise ACTIVE ones;
	 * the DAO limits both to user-visible projects. No caller check is made here.
	 */
	public List<Project> getValidProjectsByNetworkId(Long networkId, boolean buekMode) {

		if (buekMode)
			return projectDAO.getUserVisibleByStatesAndNetwork(networkId,
					ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue());
		else
			return projectDAO.getUserVisibleByStatesAndNetwork(networkId, ProjectStatus.ACTIVE.getValue());
	}

	/**
	 * Uses the same status choice as getValidProjectsByNetworkId, then narrows to the projects of
	 * the organisation person when one is given.
	 */
	public List<Project> getValidProjectsByNetworkIdAndOrgPersonId(Long networkId, Long organisationPersonId,
			boolean buekMode) {
		List<Project> visibleProjects = new ArrayList<Project>();

		if (buekMode) {
			visibleProjects = projectDAO.getUserVisibleByStatesAndNetwork(networkId,
					ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue());
		} else {
			visibleProjects = projectDAO.getUserVisibleByStatesAndNetwork(networkId, ProjectStatus.ACTIVE.getValue());
		}

		// without an organisation person all visible projects are returned unfiltered
		if (organisationPersonId != null) {
			Set<Long> allowedProjectIds = projectDAO.getProjectIdsByOrganisationPerson(organisationPersonId);

			if (log.isDebugEnabled()) {
				log.debug("getValidProjectsByNetworkIdAndOrgPersonId: orgPersonId = " + organisationPersonId
						+ ", visibleProjects = " + visibleProjects.toString());
				log.debug("getValidProjectsByNetworkIdAndOrgPersonId: orgPersonId = " + organisationPersonId
						+ ", allowedProjectIds = " + allowedProjectIds.toString());
			}

			List<Project> filteredProjects = new ArrayList<Project>();
			for (Project project : visibleProjects) {
				project.getNetworkId();
				Long projectId = project.getId();

				// A project passes only when its id is among the person's projects and its access
				// value is not INVISIBLE; network rights play no part here, unlike in
				// getProjectInfos.
				if (allowedProjectIds.contains(projectId)
						&& (project.getAccess() != ProjectAccess.INVISIBLE.getValue())) {
					// allow projects that the user is an participant
					filteredProjects.add(project);
				}
			}

			if (log.isDebugEnabled()) {
				log.debug("getValidProjectsByNetworkIdAndOrgPersonId: orgPersonId = " + organisationPersonId
						+ ", filteredProjects = " + filteredProjects.toString());
			}

			return filteredProjects;

		} else {
			return visibleProjects;
		}

	}

	/**
	 * A sub-project counts as restricted only when every active participation of the person
	 * appears in that sub-project's restricted participation set. For example, with active
	 * participations {1, 2}, sub-project 7 restricting {1, 2, 5} is restricted, while sub-project
	 * 8 restricting {1} is not, since participation 2 still reaches it. With no active
	 * participations, every sub-project in the map counts as restricted. Sub-projects absent from
	 * the map are never candidates.
	 */
	private Set<Long> getRestrictedSubProjectIds(Long organisationPersonId) {
		Map<Long, Set<Long>> restrictedSubProjectIdToParticipationIds = subProjectDAO
				.getRestrictedSubProjectIdToParticipationIds(organisationPersonId);
		Set<Long> participationIds = projectParticipationDAO
				.getActiveParticipationIdsByOrganisationPerson(organisationPersonId);
		Set<Long> restrictedSubProjectIds = new HashSet<Long>();

		for (Long subProjectId : restrictedSubProjectIdToParticipationIds.keySet()) {
			boolean restricted = true;
			Set<Long> currParticipationIds = restrictedSubProjectIdToParticipationIds.get(subProjectId);
			for (Long participationId : participationIds) {
				if (!currParticipationIds.contains(participationId)) {
					restricted = false;
				}
			}
			if (restricted) {
				restrictedSubProjectIds.add(subProjectId);
			}
		}

		return restrictedSubProjectIds;

	}

	/**
	 * Applies the same rule as getRestrictedSubProjectIds. Only the person's active participations
	 * in projectId are tested against each sub-project's restricted participation set, but the map
	 * itself covers all sub-projects the DAO returns for the person.
	 */
	private Set<Long> getRestrictedSubProjectIdsByProjectId(Long projectId, Long organisationPersonId) {
		Map<Long, Set<Long>> restrictedSubProjectIdToParticipationIds = subProjectDAO
				.getRestrictedSubProjectIdToParticipationIds(organisationPersonId);
		Set<Long> participationIds = projectParticipationDAO
				.getActiveParticipationIdsByByProjectAndOrganisationPerson(projectId, organisationPersonId);
		Set<Long> restrictedSubProjectIds = new HashSet<Long>();

		for (Long subProjectId : restrictedSubProjectIdToParticipationIds.keySet()) {
			boolean restricted = true;
			Set<Long> currParticipationIds = restrictedSubProjectIdToParticipationIds.get(subProjectId);
			for (Long participationId : participationIds) {
				if (!currParticipationIds.contains(participationId)) {
					restricted = false;
				}
			}
			if (restricted) {
				restrictedSubProjectIds.add(subProjectId);
			}
		}

		return restrictedSubProjectIds;

	}

	/**
	 * Returns the sub-project context joins of a network whose project is ACTIVE, not INVISIBLE,
	 * and grants EDIT_OBJECT_LIST to the caller. The Actions come from one lookup for all projects
	 * of the network; a project absent from that map counts as having none.
	 */
	public List<ContextJoin> getCopyContextJoinsByNetworkId(Long organisationPersonId, Long networkId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		// get projects for the network
		List<Project> projects = projectDAO.getByNetwork(networkId);
		List<Long> projectIds = ContainerHelper.getPersistentIdsList((List) projects);
		Map<Long, Set<Action>> projectIdToActions = actionDAO.getActionsForProjects(organisationPersonId, projectIds,
				Action.EDIT_OBJECT_LIST);
		List<ContextJoin> unfilteredContextJoins = subProjectDAO.getSubProjectContextJoinsByNetwork(networkId);
		List<ContextJoin> contextJoins = new ArrayList<ContextJoin>();
		for (ContextJoin contextJoin : unfilteredContextJoins) {
			Long projectId = contextJoin.getProjectId();
			// check status
			ProjectStatus projectStatus = ProjectStatus.fromValue(contextJoin.getProjectStatus());
			ProjectAccess projectAccess = ProjectAccess.fromValue(contextJoin.getProjectAccess());
			// check permission
			if ((projectStatus == ProjectStatus.ACTIVE) && (projectAccess != ProjectAccess.INVISIBLE)
					&& projectIdToActions.containsKey(projectId)
					&& projectIdToActions.get(projectId).contains(Action.EDIT_OBJECT_LIST)) {
				contextJoins.add(contextJoin);
			}
		}
		return contextJoins;
	}

	/**
	 * Without an active organisation person every valid sub-project of the project is returned.
	 * Otherwise those the person is restricted from in this project, by the rule of
	 * getRestrictedSubProjectIdsByProjectId, are left out.
	 */
	public List<SubProject> getValidSubProjectsByProjectId(Long projectId, Long activeOrganisationPersonId) {
		// first get all sub projects
		List<SubProject> validSubProjects = subProjectDAO.getValidByProject(projectId);

		// if we have no active person, we are done here
		if (activeOrganisationPersonId == null) {
			return validSubProjects;
		}

		// or else check if the organisation person has any restrictions
		List<SubProject> validRestrictedSubProjects = new ArrayList<SubProject>();
		Set<Long> restrictedSubProjectIds = getRestrictedSubProjectIdsByProjectId(projectId,
				activeOrganisationPersonId);
		for (SubProject subProject : validSubProjects) {
			if (!restrictedSubProjectIds.contains(subProject.getId())) {
				validRestrictedSubProjects.add(subProject);
			}
		}

		return validRestrictedSubProjects;
	}

	/**
	 * Combines the organisation groups from getParticipationPageInfos with the edit data of the
	 * project. The edit info is built even when the organisation list comes back empty because of
	 * newForOrgMode or a null project.
	 */
	@Override
	public ParticipationPageInfo getParticipationPageInfo(Long organisationPersonId,
			ParticipationPageSearchModel searchModel) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		ParticipationPageInfo retInfo = new ParticipationPageInfo();

		Long projectId = searchModel.getProjectId();

		List<OrganisationParticipationInfo> organisationParticipationInfos = getParticipationPageInfos(
				organisationPersonId, searchModel);
		ParticipationPageEditInfo editInfo = getParticipationPageEditInfo(projectId);

		retInfo.setOrganisationParticipationInfos(organisationParticipationInfos);
		retInfo.setEditInfo(editInfo);

		return retInfo;
	}

	/**
	 * Builds the participation table of a project. Each organisation lists its participations, and
	 * each participation has one main participant, its deputies and the sub-projects it may use. A
	 * positive newForOrgMode or a null project returns an empty list before any Action check.
	 * Otherwise the SHOW or EDIT participation right is required. All rows come from one query and
	 * are grouped through HashMaps, so the order of organisations and participations is not that
	 * of the query.
	 */
	private List<OrganisationParticipationInfo> getParticipationPageInfos(Long organisationPersonId,
			ParticipationPageSearchModel searchModel) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		if (searchModel.getNewForOrgMode() != null && searchModel.getNewForOrgMode() > 0) {
			List<OrganisationParticipationInfo> infos = new ArrayList<OrganisationParticipationInfo>();
			return infos;
		}
		Long projectId = searchModel.getProjectId();
		List<OrganisationParticipationInfo> organisationParticipationInfos = new ArrayList<OrganisationParticipationInfo>();
		if (projectId == null) {
			return organisationParticipationInfos;
		}

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		Set<Action> actions = actionDAO.getActionsForProject(organisationPersonId, projectId,
				Action.SHOW_PROJECT_PARTICIPATION, Action.EDIT_PROJECT_PARTICIPATION);
		if (!(actions.contains(Action.SHOW_PROJECT_PARTICIPATION) || actions.contains(Action.EDIT_PROJECT_PARTICIPATION)))
			throw new SecurityException("OrganisationPerson [" + organisationPersonId
					+ "] may not fetch ParticipationPageInfos for Project [" + projectId + "]."
					+ "  Needs either privilege [" + Action.SHOW_PROJECT_PARTICIPATION + "] or privilege ["
					+ Action.EDIT_PROJECT_PARTICIPATION + "]");

		// now get the basics list of all participations for the project, enriched with participations / participants and
		// organisation person / organisations & co.
		List<ProjectParticipationJoin> participationJoins = projectParticipationDAO
				.getParticipationJoinsByPageSearchModel(searchModel);

		// put all of the organisations we have together, as well as participations
		Map<Long, List<ProjectParticipationJoin>> organisationIdToJoins = new HashMap<Long, List<ProjectParticipationJoin>>();
		for (ProjectParticipationJoin participationJoin : participationJoins) {
			Long organisationId = participationJoin.getOrganisationId();
			if (!organisationIdToJoins.containsKey(organisationId)) {
				organisationIdToJoins.put(organisationId, new ArrayList<ProjectParticipationJoin>());
			}
			organisationIdToJoins.get(organisationId).add(participationJoin);
		}

		// also fetch the restrictions for these participations
		Map<Long, List<SubProject>> allowedSubProjects = projectParticipationSubProjectRestrictionsDAO
				.getPositiveByProjectParticipations(
						MappedCollection.newInstance(participationJoins, ProjectParticipationJoin::getProjectParticipationId))
				.stream()
				.collect(Collectors.groupingBy(SubProjectRestrictionsJoin::getProjectParticipationId,
					Collectors.mapping(SubProjectRestrictionsJoin::getSubProject, Collectors.toList())));

		for (Long organisationId : organisationIdToJoins.keySet()) {
			List<ProjectParticipationJoin> joins = organisationIdToJoins.get(organisationId);
			// The first row stands for the whole organisation; its organisation and the project's
			// restriction flag are the same on all the organisation's rows.
			ProjectParticipationJoin someJoin = joins.get(0);
			OrganisationParticipationInfo organisationParticipationInfo = new OrganisationParticipationInfo();
			organisationParticipationInfo.setOrganisation(someJoin.getOrganisation());
			organisationParticipationInfo.setWithSubProjectRestrictions(someJoin.getProjectWithParticipantsSubProjectRestriction());

			// Within one organisation, rows are grouped again per participation; each row of such
			// a group becomes one participant.
			Map<Long, List<ProjectParticipationJoin>> participationIdToJoins = new HashMap<Long, List<ProjectParticipationJoin>>();
			for (ProjectParticipationJoin participationJoin : joins) {
				Long participationId = participationJoin.getProjectParticipationId();
				if (!participationIdToJoins.containsKey(participationId)) {
					participationIdToJoins.put(participationId, new ArrayList<ProjectParticipationJoin>());
				}
				participationIdToJoins.get(participationId).add(participationJoin);
			}
			List<ParticipationInfo> participationInfos = new ArrayList<ParticipationInfo>();
			for (Long participationId : participationIdToJoins.keySet()) {
				ParticipationInfo participationInfo = new ParticipationInfo();

				List<ProjectParticipationJoin> participantJoins = participationIdToJoins.get(participationId);
				ProjectParticipationJoin someParticipantJoin = participantJoins.get(0);

				participationInfo.setCdesRole(someParticipantJoin.getCdesRole());
				participationInfo.setProjectParticipation(someParticipantJoin.getProjectParticipation());

				// A row with a true main flag becomes the main participant. If several rows have
				// it the last wins; if none does, mainParticipantInfo stays null. A null flag
				// counts as deputy.
				ParticipantInfo mainParticipantInfo = null;
				List<ParticipantInfo> deputyInfos = new ArrayList<ParticipantInfo>();
				for (ProjectParticipationJoin participantJoin : participantJoins) {
					ParticipantInfo participantInfo = new ParticipantInfo();

					participantInfo.setParticipant(participantJoin.getProjectParticipant());
					participantInfo.setOrganisationPerson(participantJoin.getOrganisationPerson());
					participantInfo.setOrganisation(participantJoin.getOpOrganisation());
					participantInfo.setPerson(participantJoin.getPerson());

					if (participantJoin.getProjectParticipantMainParticipantFlag() != null
							&& participantJoin.getProjectParticipantMainParticipantFlag()) {
						mainParticipantInfo = participantInfo;
					} else {
						deputyInfos.add(participantInfo);
					}
				}
				participationInfo.setMainParticipantInfo(mainParticipantInfo);
				participationInfo.setDeputyInfos(deputyInfos);
				// Sub-projects sort by code followed by number as text, compared with a Collator
				// for the login locale; null parts count as empty. The Collator compares
				// characters, not numbers, so code A with number 10 ("A10") sorts before code A
				// with number 9 ("A9"). The list taken from the map is sorted in place.
				Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());

				List<SubProject> allowedSubProjectsList = allowedSubProjects.getOrDefault(participationId,
						Collections.emptyList());
				Collections.sort(allowedSubProjectsList, new Comparator<SubProject>() {
					@Override
					public int compare(SubProject s1, SubProject s2) {
						String codeOne = s1.getCode() != null ? s1.getCode() : "";
						String codeTwo = s2.getCode() != null ? s2.getCode() : "";
						String numberOne = s1.getNumber() != null ? s1.getNumber().toString() : "";
						String numberTwo = s2.getNumber() != null ? s2.getNumber().toString() : "";
						String l1 = codeOne + numberOne;
						String l2 = codeTwo + numberTwo;
						return collator.compare(l1, l2);
					}
				});
				participationInfo.setAllowedSubProjects(allowedSubProjectsList);
				participationInfos.add(participationInfo);
			}
			organisationParticipationInfo.setParticipationInfos(participationInfos);
			organisationParticipationInfos.add(organisationParticipationInfo);
		}

		return organisationParticipationInfos;
	}

	/**
	 * Tells the client whether the participation may be restricted from the sub-project, as the
	 * DAO decides. The caller needs PROJECT_PARTICIPATIONS_OVERVIEW in the sub-project's project.
	 * saveRestrictions runs the same DAO check and throws when it fails, so the client is expected
	 * to ask here first.
	 */
	public boolean mayAddSubProjectRestriction(Long organisationPersonId, Long participationId, Long subProjectId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		SubProject subProject = subProjectDAO.get(subProjectId);
		// check against the sub project
		Long projectId = subProject.getProjectId();
		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId,
				Action.PROJECT_PARTICIPATIONS_OVERVIEW)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId
					+ "] is not allowed to check sub project restrictions for project [" + projectId
					+ "], due to lack of permission [" + Action.PROJECT_PARTICIPATIONS_OVERVIEW + "]");
		}

		return projectParticipationDAO.mayRestrictParticipation(participationId, subProjectId);
	}


	/**
	 * Reads one union query whose rows each carry a clause value naming what they hold: an
	 * organisation, a role, a sub-project or a participant. Organisations, roles and sub-projects
	 * are listed as the rows deliver them. Participants are split into main participants and
	 * deputies by their main flag, where null counts as deputy, and each list is then reduced to
	 * one entry per organisation person.
	 */
	@Override
	public ParticipationPageSearchInfo getParticipationPageSearchInfo(Long projectId) {
		List<ParticipationPageSearchJoin> pageSearchJoins = projectParticipationDAO.getParticipationPageSearchJoins(projectId);
		List<Organisation> organisations = new ArrayList<>();
		List<CdesRole> roles = new ArrayList<>();
		List<SubProject> subProjects = new ArrayList<>();
		List<OrganisationPersonInfo> mainParticipants = new ArrayList<>();
		List<OrganisationPersonInfo> deputies = new ArrayList<>();
		for (ParticipationPageSearchJoin pageSearchJoin : pageSearchJoins) {
			ParticipationPageSearchUnionComponent component = ParticipationPageSearchUnionComponent.getByValue(pageSearchJoin.getUnionClause());
			if (component == ParticipationPageSearchUnionComponent.ORGANISATION) {
				organisations.add(pageSearchJoin.getOrganisation());
			} else if (component == ParticipationPageSearchUnionComponent.CDES_ROLE) {
				roles.add(pageSearchJoin.getCdesRole());
			} else if (component == ParticipationPageSearchUnionComponent.SUB_PROJECT) {
				subProjects.add(pageSearchJoin.getSubProject());
			} else if (component == ParticipationPageSearchUnionComponent.PARTICIPANT) {
				OrganisationPersonInfo participant = new OrganisationPersonInfo();
				participant.setOrganisation(pageSearchJoin.getOrganisation());
				participant.setPerson(pageSearchJoin.getPerson());
				participant.setOrganisationPerson(pageSearchJoin.getOrganisationPerson());
				Boolean isMainParticipant = pageSearchJoin.getProjectParticipantMainParticipantFlag();
				
				if (isMainParticipant != null && isMainParticipant.booleanValue()) {
					mainParticipants.add(participant);
				} else {
					deputies.add(participant);
				}
			} else {
				// Any component other than the four handled above ends the call with
				// IllegalArgumentException.
				throw new IllegalArgumentException("Unsupported component [" + component + "]");
			}
		}
		// A person is delivered once per participation, so the same person can be listed several
		// times; grouping leaves one entry per organisation person in each list. A person can
		// still appear in both lists.
		mainParticipants = groupOpInfosByOpId(mainParticipants);
		deputies = groupOpInfosByOpId(deputies);
		ParticipationPageSearchInfo pageSearchInfo = new ParticipationPageSearchInfo();
		pageSearchInfo.setOrganisations(organisations);
		pageSearchInfo.setCdesRoles(roles);
		pageSearchInfo.setSubProjects(subProjects);
		pageSearchInfo.setMainParticipantInfos(mainParticipants);
		pageSearchInfo.setDeputyInfos(deputies);
		return pageSearchInfo;
	}

	/**
	 * Keeps one info per organisation person id, the last one in list order. The result order
	 * follows HashMap iteration, not the input order.
	 */
	private List<OrganisationPersonInfo> groupOpInfosByOpId(List<OrganisationPersonInfo> opInfos) {
		List<OrganisationPersonInfo> restrictedInfos = new ArrayList<>();
		Map<Long, OrganisationPersonInfo> opIdToOpInfo = new HashMap<>();
		for (OrganisationPersonInfo opInfo : opInfos) {
			Long opId = opInfo.getOrganisationPerson().getId();
			opIdToOpInfo.put(opId, opInfo);
		}
		restrictedInfos.addAll(opIdToOpInfo.values());
		return restrictedInfos;
	}

	/**
	 * Reads the union query for the participation edit form. It produces the selectable
	 * organisations (consortia together with their member organisations), the project, the roles,
	 * the sub-projects sorted by code and number, and the organisation persons grouped by
	 * consortium or organisation. Unknown components throw IllegalArgumentException, as in
	 * getParticipationPageSearchInfo.
	 */
	@Override
	public ParticipationPageEditInfo getParticipationPageEditInfo(Long projectId) {
		List<ParticipationPageEditJoin> editJoins = projectParticipationDAO.getParticipationPageEditJoins(projectId);
		Map<Long, Organisation> idToOrganisation = new HashMap<>();
		List<CdesRole> roles = new ArrayList<>();
		List<SubProject> subProjects = new ArrayList<>();
		Project project = null;
		Map<Long, List<ConsortiumPersonInfo>> groupingIdToPersonInfos = new HashMap<>();
		Map<Long, List<Organisation>> consortiumIdToOrganisations = new HashMap<>();
		for (ParticipationPageEditJoin editJoin : editJoins) {
			ParticipationPageEditUnionComponent component = ParticipationPageEditUnionComponent.getByValue(editJoin.getUnionClause());
			if (component == ParticipationPageEditUnionComponent.ORGANISATION) {
				// ORGANISATION rows put the selectable organisation in the consortium slot. When
				// the row also names an organisation, that one is collected under the consortium's
				// id. An organisation without such rows is still listed, only without an entry in
				// consortiumIdToOrganisations.
				Organisation org = editJoin.getConsortium();
				idToOrganisation.put(org.getId(), org);
				if (editJoin.getOrganisationId() != null) {
					if (!consortiumIdToOrganisations.containsKey(org.getId())) {
						consortiumIdToOrganisations.put(org.getId(), new ArrayList<>());
					}
					consortiumIdToOrganisations.get(org.getId()).add(editJoin.getOrganisation());
				}
			} else if (component == ParticipationPageEditUnionComponent.PROJECT) {
				// The last PROJECT row wins; without any such row the project stays null.
				project = editJoin.getProject();
			} else if (component == ParticipationPageEditUnionComponent.CDES_ROLE) {
				roles.add(editJoin.getCdesRole());
			} else if (component == ParticipationPageEditUnionComponent.SUB_PROJECT) {
				subProjects.add(editJoin.getSubProject());
			} else if (component == ParticipationPageEditUnionComponent.PARTICIPANT) {
				ConsortiumPersonInfo info = new ConsortiumPersonInfo();
				
				// Persons are grouped under their consortium when the row names one, otherwise
				// under their own organisation. A person whose row names consortium 10 is listed
				// under 10; a person of organisation 20 without consortium is listed under 20.
				Long groupingId = null;
				if (editJoin.getConsortiumId() != null) {
					groupingId = editJoin.getConsortiumId();
					info.setConsortium(editJoin.getConsortium());
					info.setConsortiumMember(editJoin.getConsortiumMember());
				} else {
					groupingId = editJoin.getOrganisationId();
				}
				info.setOrganisation(editJoin.getOrganisation());
				info.setPerson(editJoin.getPerson());
				info.setOrganisationPerson(editJoin.getOrganisationPerson());
				groupingIdToPersonInfos.computeIfAbsent(groupingId, id -> new ArrayList<>()).add(info);
			} else {
				throw new IllegalArgumentException("Unsupported component [" + component + "]");
			}
		}
		// Same ordering as in getParticipationPageInfos: code followed by number as text, compared
		// with the login locale's Collator, nulls as empty.
		final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		Collections.sort(subProjects, new Comparator<SubProject>() {

			@Override
			public int compare(SubProject s1, SubProject s2) {
				String codeOne = s1.getCode() != null ? s1.getCode() : "";
				String codeTwo = s2.getCode() != null ? s2.getCode() : "";
				String numberOne = s1.getNumber() != null ? s1.getNumber().toString() : "";
				String numberTwo = s2.getNumber() != null ? s2.getNumber().toString() : "";
				String l1 = codeOne + numberOne;
				String l2 = codeTwo + numberTwo;
				return collator.compare(l1, l2);
			}
		});
		
		// Organisations are copied out of the id map, so each appears once, in HashMap order.
		List<Organisation> organisationCollection = new ArrayList<>();
		organisationCollection.addAll(idToOrganisation.values());
		ParticipationPageEditInfo editInfo = new ParticipationPageEditInfo();
		editInfo.setOrganisations(organisationCollection);
		editInfo.setProject(project);
		editInfo.setCdesRoles(roles);
		editInfo.setSubProjects(subProjects);
		editInfo.setPersonInfos(groupingIdToPersonInfos);
		editInfo.setConsortiumIdToOrganisations(consortiumIdToOrganisations);
		return editInfo;
	}

	/**
	 * Holds suppliers rather than streams so the caller can start a fresh stream as often as
	 * needed. Both suppliers yield the created items first and then the updated ones, so the n-th
	 * edit info belongs to the n-th participation.
	 */
	private static class SaveParticipationsRet {
		public Supplier<Stream<ParticipationEditInfo>> editInfos;
		public Supplier<Stream<ProjectParticipation>> participations;
		public SaveParticipationsRet(Supplier<Stream<ParticipationEditInfo>> editInfos, Supplier<Stream<ProjectParticipation>> participations) {
			this.editInfos = editInfos;
			this.participations = participations;
		}
	}

	/**
	 * Four-argument callback used by forEachParticipants: edit info, participation, organisation
	 * person id and main flag.
	 */
	@FunctionalInterface
	private static interface QuadConsumer<A, B, C, D> {
		void consume(A first, B second, C third, D fourth);
	}

	/**
	 * Saves the whole participation edit of one organisation in a fixed order. It checks rights
	 * and the project of every touched participation, resolves each participation's organisation,
	 * and then writes created, updated and invalidated participations. After that it computes and
	 * writes the participants, adds history parts, and finally stores the sub-project
	 * restrictions. Creation runs before participants and restrictions because both need the ids
	 * of the new participations.
	 */
	@Override
	public void saveParticipationPageInfo(Long projectId, Long orgPersonId, OrganisationParticipationEditInfo info) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, orgPersonId);

		List<ParticipationEditInfo> createParticipationEditInfos = new ArrayList<>();
		List<ParticipationEditInfo> updateParticipationEditInfos = new ArrayList<>();
		// An edit info with a participation id updates that participation; one without an id
		// creates a new one.
		for (ParticipationEditInfo editInfo : info.getParticipations()) {
			Long participationId = editInfo.getParticipationId();
			if (participationId != null) {
				updateParticipationEditInfos.add(editInfo);
			} else {
				createParticipationEditInfos.add(editInfo);
			}
		}
		Project project = projectDAO.get(projectId);
		// Each kind of change needs its own Action and is checked only when present. A save that
		// only deletes needs DELETE_PROJECT_PARTICIPATION alone; one that creates and updates
		// needs both INSERT and EDIT.
		Set<Action> actions = actionDAO.getActionsForProject(orgPersonId, projectId, Action.EDIT_PROJECT_PARTICIPATION, Action.INSERT_PROJECT_PARTICIPATION, Action.DELETE_PROJECT_PARTICIPATION);
		if (updateParticipationEditInfos.size() != 0 && !actions.contains(Action.EDIT_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson [" + orgPersonId + "] does not have privilege [" + Action.EDIT_PROJECT_PARTICIPATION + "] to edit ProjectParticipations in project [" + projectId + "]");
		}
		if (createParticipationEditInfos.size() != 0 && !actions.contains(Action.INSERT_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson [" + orgPersonId + "] does not have privilege [" + Action.INSERT_PROJECT_PARTICIPATION + "] to insert ProjectParticipations into project [" + projectId + "]");
		}
		if (info.getDeletedParticipationIds().size() != 0 && !actions.contains(Action.DELETE_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson [" + orgPersonId + "] does not have privilege [" + Action.DELETE_PROJECT_PARTICIPATION + "] to delete ProjectParticipations from project [" + projectId + "]");
		}

		// The participations to update and to delete are loaded and checked against projectId
		// before any write, so an id from another project stops the save with SecurityException.
		Set<Long> updateParticipationIds = getParticipationEditIds(updateParticipationEditInfos);
		List<ProjectParticipation> oldParticipations = projectParticipationDAO.getBatch(updateParticipationIds);
		Map<Long, ProjectParticipation> idToOldParticipation = ContainerHelper.groupById(oldParticipations);
		checkForProject(oldParticipations, projectId);
		List<ProjectParticipation> participationsToDelete = projectParticipationDAO.getBatch(new HashSet<>(info.getDeletedParticipationIds()));
		checkForProject(participationsToDelete, projectId);
		// Loads the main participants' organisation persons and the consortium members of the
		// passed organisation once; both feed the organisation choice for every participation.
		Map<Long, OrganisationPerson> idToOrgPerson = getIdToAffectedMainParticipantOrgPerson(createParticipationEditInfos, updateParticipationEditInfos);
		Map<Long, List<OrganisationJoin>> consortiumIdToMemberJoins = getConsortiumIdToMemberJoins(info);
		
		Long passedOrganisationId = info.getOrganisationId();
		updateParticipationEditOrganisationIds(createParticipationEditInfos, idToOrgPerson, passedOrganisationId, consortiumIdToMemberJoins);
		updateParticipationEditOrganisationIds(updateParticipationEditInfos, idToOrgPerson, passedOrganisationId, consortiumIdToMemberJoins);
		// Each new participation is saved and its id written back into its edit info; the
		// participant and restriction steps below read it there.
		saveParticipationsToCreate(createParticipationEditInfos, projectId);
		// Updates start from the stored participations, so fields the edit info does not carry
		// keep their stored values.
		List<ProjectParticipation> participationsToUpdate = getParticipationsToUpdate(updateParticipationEditInfos, project, idToOldParticipation);
		List<Long> participationIdsToDelete = info.getDeletedParticipationIds();
		if (participationsToUpdate.size() > 0) {
			projectParticipationDAO.updateBatch(participationsToUpdate);
		}
		if (participationIdsToDelete.size() > 0) {
			// Deleted participations are only marked invalidated here; their rows and their
			// participants' rows remain, the participants being deactivated below.
			projectParticipationDAO.invalidateBatch(participationIdsToDelete);
		}
		List<ProjectParticipant> participantsToCreate = new ArrayList<>();
		List<ProjectParticipant> participantsToUpdate = new ArrayList<>();
		OrganisationPersonJoin orgPersonJoin =  organisationPersonDAO.getOrganisationPersonJoinById(orgPersonId);
		// The inactive comment written on deactivated participants comes from the message bundle
		// in the caller's locale.
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(orgPersonJoin.getPersonVariablesUserLocale());
		// These three steps only fill participantsToCreate and participantsToUpdate; participant
		// rows are written after the plot order check.
		processParticipantsToCreateParticipations(createParticipationEditInfos, participantsToCreate);
		processParticipantsForUpdateParticipations(updateParticipationEditInfos, participantsToCreate, participantsToUpdate, resourceBundle);
		processParticipantsForDeleteParticipations(participationIdsToDelete, participantsToUpdate, resourceBundle);
		// Participants about to be deactivated must not hold unfinished plot orders in this
		// project; otherwise JsonRpcException UNFINISHED_PLOT_ORDERS is thrown before any
		// participant row changes.
		checkForUnfinishedPlotOrders(participantsToUpdate, projectId);
		if (participantsToCreate.size() > 0) {
			projectParticipantDAO.saveBatch(participantsToCreate);
		}
		if (participantsToUpdate.size() > 0) {
			projectParticipantDAO.updateBatch(participantsToUpdate);
		}
		// History parts refer to the participants written just above, so this step follows both
		// batches.
		processHistoryParts(orgPersonId, participantsToCreate, participantsToUpdate);
		List<IRestrictionParticipationEditInfo> editInfos = new ArrayList<>();
		editInfos.addAll(createParticipationEditInfos);
		editInfos.addAll(updateParticipationEditInfos);
		// Restrictions are saved for created and updated participations only; deleted ones keep
		// theirs.
		saveRestrictions(editInfos, projectId);
	}

	/**
	 * Changes only the comment of one participation. The project, and with it the needed
	 * EDIT_PROJECT_PARTICIPATION, is taken from the stored participation.
	 */
	@Override
	public void saveParticipationComment(Long orgPersonId, Long participationId, String comment) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, orgPersonId);

		ProjectParticipation participation = projectParticipationDAO.get(participationId);
		Long projectId = participation.getProjectId();

		Set<Action> actions = actionDAO.getActionsForProject(orgPersonId, projectId, Action.EDIT_PROJECT_PARTICIPATION);
		if (!actions.contains(Action.EDIT_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson [" + orgPersonId + "] does not have privilege [" + Action.EDIT_PROJECT_PARTICIPATION + "] to edit ProjectParticipation comment in project [" + projectId + "]");
		}
		participation.setComment(comment);
		projectParticipationDAO.update(participation);
	}

	/**
	 * Collects the participation ids as a set, so a participation edited twice in one request is
	 * loaded once; a null id is kept as an element.
	 */
	private Set<Long> getParticipationEditIds(List<ParticipationEditInfo> editInfos) {
		Set<Long> ids = new HashSet<>();
		for (ParticipationEditInfo editInfo : editInfos) {
			ids.add(editInfo.getParticipationId());
		}
		return ids;
	}

	/**
	 * Throws SecurityException at the first participation whose project differs from projectId; an
	 * empty list passes.
	 */
	private void checkForProject(List<ProjectParticipation> participations, Long projectId) {
		for (ProjectParticipation participation : participations) {
			Long currProjectId = participation.getProjectId();
			if (currProjectId.longValue() != projectId.longValue()) {
				throw new SecurityException("Editing ProjectParticipation [" + participation.getId() + "] in project [" + currProjectId + "] is not allowed; is not in currently processed project [" + projectId + "]");
			}
		}
	}

	/**
	 * Loads in one batch the organisation persons named as main participant by any created or
	 * updated participation, keyed by id. Each edit info must name one that can be found here, as
	 * updateParticipationEditOrganisationIds reads its organisation.
	 */
	private Map<Long, OrganisationPerson> getIdToAffectedMainParticipantOrgPerson(List<ParticipationEditInfo> createEditInfos, List<ParticipationEditInfo> updateEditInfos) {
		Set<Long> mainParticipantOrgPersonIds = new HashSet<>();
		for (ParticipationEditInfo editInfo : createEditInfos) {
			mainParticipantOrgPersonIds.add(editInfo.getMainParticipantOrganisationPersonId());
		}
		for (ParticipationEditInfo editInfo : updateEditInfos) {
			mainParticipantOrgPersonIds.add(editInfo.getMainParticipantOrganisationPersonId());
		}
		List<OrganisationPerson> orgPersons = organisationPersonDAO.getBatch(mainParticipantOrgPersonIds);
		Map<Long, OrganisationPerson> idToOrgPerson = ContainerHelper.groupById(orgPersons);
		return idToOrgPerson;
	}
	
	/**
	 * Asks for the member joins of the single organisation passed in info, keyed by consortium id;
	 * updateParticipationEditOrganisationIds reads the entry of that organisation.
	 */
	public Map<Long, List<OrganisationJoin>> getConsortiumIdToMemberJoins(OrganisationParticipationEditInfo info) {
		List<Long> organisationIdsList = new ArrayList<>();
		organisationIdsList.add(info.getOrganisationId());
		return organisationDAO.getMemberJoinsByConsortiums(organisationIdsList);
	}

	/**
	 * Linear search comparing organisation ids by value.
	 */
	private boolean doesOrganisationJoinsContainOrganisation(List<OrganisationJoin> organisationJoins, Long organisationId) {
		for (OrganisationJoin organisationJoin : organisationJoins) {
			if (organisationJoin.getOrganisationId().longValue() == organisationId.longValue()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A participation is booked on the passed organisation when that organisation is a consortium
	 * whose members include the main participant's organisation; otherwise it is booked on the
	 * main participant's own organisation. With passed consortium 10 and members {11, 12}, a main
	 * participant in organisation 12 gives 10, and one in organisation 13 gives 13.
	 */
	private void updateParticipationEditOrganisationIds(List<ParticipationEditInfo> editInfos, Map<Long, OrganisationPerson> idToOrgPerson, Long passedOrganisationId, Map<Long, List<OrganisationJoin>> consortiumIdToMemberJoins) {
		for (ParticipationEditInfo editInfo : editInfos) {
			Long orgPersonId = editInfo.getMainParticipantOrganisationPersonId();
			OrganisationPerson orgPerson = idToOrgPerson.get(orgPersonId);
			Long organisationId = orgPerson.getOrganisationId();
			
			if (passedOrganisationId != null && consortiumIdToMemberJoins.containsKey(passedOrganisationId)
					&& doesOrganisationJoinsContainOrganisation(consortiumIdToMemberJoins.get(passedOrganisationId), organisationId)) {
				editInfo.setOrganisationId(passedOrganisationId);
			} else {
				editInfo.setOrganisationId(organisationId);
			}
		}
	}

	/**
	 * Overwrites every participation field that an edit info carries and sets invalidated to 0, so
	 * saving an update also revives an invalidated participation. The id comes from the edit info
	 * and is null for new participations.
	 */
	private void updateParticipationFromEditInfo(ProjectParticipation participation, Long projectId, ParticipationEditInfo editInfo) {
		participation.setId(editInfo.getParticipationId());
		participation.setProjectId(projectId);
		participation.setRoleId(editInfo.getCdesRoleId());
		participation.setComment(editInfo.getComment());
		participation.setAttachmentEmailAddress(editInfo.getAttachmentEmailAddress());
		participation.setOrganisationId(editInfo.getOrganisationId());
		participation.setMailFlag(editInfo.getMailFlag());
		participation.setInvalidated(0);
		participation.setCustomerId(editInfo.getCustomerId());
	}

	/**
	 * Saves new participations one at a time and writes each generated id back into its edit info.
	 */
	private void saveParticipationsToCreate(List<ParticipationEditInfo> createEditInfos, Long projectId) {
		for (ParticipationEditInfo createEditInfo : createEditInfos) {
			ProjectParticipation participation = new ProjectParticipation();
			updateParticipationFromEditInfo(participation, projectId, createEditInfo);
			participation = projectParticipationDAO.save(participation);
			createEditInfo.setParticipationId(participation.getId());
		}
	}

	/**
	 * Applies each edit to the stored participation. In a project with status
	 * PLANNING_NOTIFICATION_PROJECT the role must stay the same: role 3 changed to role 4 throws
	 * JsonRpcException CANNOT_CHANGE_ROLE. Each participation is checked before it is modified.
	 */
	private List<ProjectParticipation> getParticipationsToUpdate(List<ParticipationEditInfo> updateEditInfos, Project project, Map<Long, ProjectParticipation> idToOldParticipation) {
		Long projectId = project.getId();
		List<ProjectParticipation> participationsToUpdate = new ArrayList<>();
		for (ParticipationEditInfo updateEditInfo : updateEditInfos) {
			Long participationId = updateEditInfo.getParticipationId();
			ProjectParticipation oldParticipation = idToOldParticipation.get(participationId);
			if (project.getStatus().intValue() == ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue()) {
				Long oldRoleId = oldParticipation.getRoleId();
				Long newRoleId = updateEditInfo.getCdesRoleId();
				if (oldRoleId.longValue() != newRoleId.longValue()) {
					throw new JsonRpcException("Cannot change role of participation [" + participationId + "] in project [" + projectId + "] from [" + oldRoleId + "] to [" + newRoleId + "]", CdesErrors.CANNOT_CHANGE_ROLE);
				}
			}
			updateParticipationFromEditInfo(oldParticipation, projectId, updateEditInfo);
			participationsToUpdate.add(oldParticipation);
		}
		return participationsToUpdate;
	}

	/**
	 * New participations get the main participant and every deputy as fresh participants. Null
	 * deputy ids and a deputy equal to the main participant are skipped; the same deputy listed
	 * twice gets two participants.
	 */
	private void processParticipantsToCreateParticipations(List<ParticipationEditInfo> createEditInfos,
			List<ProjectParticipant> participantsToCreate) {
		for (ParticipationEditInfo editInfo : createEditInfos) {
			Long participationId = editInfo.getParticipationId();
			Long mainParticipantOrgPersonId = editInfo.getMainParticipantOrganisationPersonId();
			List<Long> deputyOrgPersonIds = editInfo.getDeputyOrganisationPersonIds();

			if (mainParticipantOrgPersonId != null) {
				ProjectParticipant participant = createParticipant(mainParticipantOrgPersonId, participationId, true);
				participantsToCreate.add(participant);
			}
			for (Long deputyOrgPersonId : deputyOrgPersonIds) {
				if (deputyOrgPersonId != null
						&& (mainParticipantOrgPersonId == null || mainParticipantOrgPersonId.longValue() != deputyOrgPersonId.longValue())) {
					ProjectParticipant participant = createParticipant(deputyOrgPersonId, participationId, false);
					participantsToCreate.add(participant);
				}
			}
		}
	}

	/**
	 * All active participants of the deleted participations are marked inactive with the localized
	 * comment; participants already inactive are left as they are. Only the list is filled here;
	 * the caller persists it.
	 */
	private void processParticipantsForDeleteParticipations(List<Long> deleteParticipationIds,
			List<ProjectParticipant> participantsToUpdate, ResourceBundle resourceBundle) {
		if (deleteParticipationIds.size() > 0) {
			List<ProjectParticipant> oldParticipants = projectParticipantDAO.getByParticipations(deleteParticipationIds);
			for (ProjectParticipant oldParticipant : oldParticipants) {
				if (oldParticipant.getInactiveFlag() != null && oldParticipant.getInactiveFlag()) {
					continue;
				}
				oldParticipant.setInactiveFlag(true);
				oldParticipant.setInactiveComment(resourceBundle.getString("projectParticipantOrdinaryParticipantInactiveComment"));
				participantsToUpdate.add(oldParticipant);
			}
		}
	}

	/**
	 * Compares the requested main participant and deputies of each updated participation with its
	 * stored active participants. A person still present with the same main flag is kept
	 * unchanged. A new person, or one whose main flag changed, gets a fresh participant. Every
	 * stored participant not kept is deactivated. For example, with stored main 5 and deputy 6 and
	 * a request for main 5 and deputy 7, participant 5 is kept, 7 is created and 6 is deactivated.
	 */
	private void processParticipantsForUpdateParticipations(List<ParticipationEditInfo> updateEditInfos,
			List<ProjectParticipant> participantsToCreate, List<ProjectParticipant> participantsToUpdate, ResourceBundle resourceBundle) {
		Set<Long> participationIds = getParticipationEditIds(updateEditInfos);
		List<ProjectParticipant> oldParticipants = projectParticipantDAO.getByParticipations(participationIds);
		Map<Long, Map<Long, ProjectParticipant>> participationIdToOrgPersonIdToOldParticipant = getActiveParticipationIdToOrgPersonIdToParticipant(oldParticipants);
		for (ParticipationEditInfo editInfo : updateEditInfos) {
			Long participationId = editInfo.getParticipationId();
			// A participation without active participants gets an empty map, so every person
			// listed for it becomes a new participant.
			Map<Long, ProjectParticipant> orgPersonIdToParticipant = participationIdToOrgPersonIdToOldParticipant.containsKey(participationId)
					? participationIdToOrgPersonIdToOldParticipant.get(participationId)
					: new HashMap<Long, ProjectParticipant>();
			Long mainParticipantOrgPersonId = editInfo.getMainParticipantOrganisationPersonId();
			List<Long> deputyOrgPersonIds = editInfo.getDeputyOrganisationPersonIds();
			Set<Long> keptParticipantIds = new HashSet<Long>();
			processUpdateOrgPersonId(orgPersonIdToParticipant, mainParticipantOrgPersonId, participationId, participantsToCreate, participantsToUpdate,
					keptParticipantIds, true, resourceBundle);
			for (Long deputyOrgPersonId : deputyOrgPersonIds) {
				if (deputyOrgPersonId != null
						&& (mainParticipantOrgPersonId == null || deputyOrgPersonId.longValue() != mainParticipantOrgPersonId.longValue())) {
					processUpdateOrgPersonId(orgPersonIdToParticipant, deputyOrgPersonId, participationId,
							participantsToCreate, participantsToUpdate, keptParticipantIds, false, resourceBundle);
				}
			}

			// Whatever was not marked kept, including a person whose role flipped between main and
			// deputy, is deactivated with the localised comment.
			for (ProjectParticipant participant : orgPersonIdToParticipant.values()) {
				Long participantId = participant.getId();
				if (!keptParticipantIds.contains(participantId)) {
					participant.setInactiveFlag(true);
					participant.setInactiveComment(resourceBundle.getString("projectParticipantOrdinaryParticipantInactiveComment"));
					participantsToUpdate.add(participant);
				}
			}
		}
	}

	/**
	 * Indexes the active participants by participation and then by organisation person; inactive
	 * ones are skipped, so only active rows can be reused. Two active rows for one person and
	 * participation leave the later one.
	 */
	private Map<Long, Map<Long, ProjectParticipant>> getActiveParticipationIdToOrgPersonIdToParticipant(List<ProjectParticipant> participants) {
		Map<Long, Map<Long, ProjectParticipant>> participationIdToOrgPersonIdToParticipant = new HashMap<Long, Map<Long, ProjectParticipant>>();
		for (ProjectParticipant participant : participants) {
			Long participationId = participant.getParticipationId();
			Long orgPersonId = participant.getOrganisationPersonId();
			Boolean invalidated = participant.getInactiveFlag();
			if (invalidated != null && invalidated)
				continue;
			if (!participationIdToOrgPersonIdToParticipant.containsKey(participationId)) {
				participationIdToOrgPersonIdToParticipant.put(participationId, new HashMap<Long, ProjectParticipant>());
			}
			Map<Long, ProjectParticipant> orgPersonIdToParticipant = participationIdToOrgPersonIdToParticipant.get(participationId);
			orgPersonIdToParticipant.put(orgPersonId, participant);
		}
		return participationIdToOrgPersonIdToParticipant;
	}

	/**
	 * Decides the fate of one requested person. When the person has no active participant, a new
	 * one is created. When the person exists with the other main flag, a new participant with the
	 * requested flag is created and the old one is not marked kept, so the caller deactivates it.
	 * For example, a deputy promoted to main gets a fresh row, and the deputy row ends. A null
	 * stored flag counts as matching.
	 */
	private void processUpdateOrgPersonId(Map<Long, ProjectParticipant> orgPersonIdToParticipant, Long orgPersonId, Long participationId,
			List<ProjectParticipant> participantsToCreate, List<ProjectParticipant> participantsToUpdate, Set<Long> keptParticipantIds, boolean mainParticipantFlag,
			ResourceBundle resourceBundle) {
		if (orgPersonId == null) {
			log.warn("Received null orgPersonId for participation [" + participationId + "].  Will do nothing.");
		} else {
			ProjectParticipant existingParticipant = orgPersonIdToParticipant.get(orgPersonId);
			if (existingParticipant != null) {
				Boolean existingMainParticipantFlag = existingParticipant.getMainParticipantFlag();
				if (existingMainParticipantFlag != null && existingMainParticipantFlag.booleanValue() != mainParticipantFlag) {
					ProjectParticipant participant = createParticipant(orgPersonId, participationId, mainParticipantFlag);
					participantsToCreate.add(participant);
				} else {
					keptParticipantIds.add(existingParticipant.getId());
				}
			} else {
				ProjectParticipant participant = createParticipant(orgPersonId, participationId, mainParticipantFlag);
				participantsToCreate.add(participant);
			}

		}
	}

	/**
	 * Builds an active participant without id, ready for saveBatch.
	 */
	private ProjectParticipant createParticipant(Long orgPersonId, Long participationId, boolean mainParticipantFlag) {
		ProjectParticipant participant = new ProjectParticipant();
		participant.setInactiveFlag(false);
		participant.setInactiveComment(null);
		participant.setMainParticipantFlag(mainParticipantFlag);
		participant.setOrganisationPersonId(orgPersonId);
		participant.setParticipationId(participationId);
		return participant;
	}

	/**
	 * Collects the organisation persons of all participants in the update list that are being set
	 * inactive. If any of them has an unfinished plot order in the project, JsonRpcException
	 * UNFINISHED_PLOT_ORDERS is thrown.
	 */
	private void checkForUnfinishedPlotOrders(List<ProjectParticipant> updatedParticipants, Long projectId) {
		Set<Long> invalidateOrgPersonIds = new HashSet<Long>();
		for (ProjectParticipant participant : updatedParticipants) {
			if (participant.getInactiveFlag())
				invalidateOrgPersonIds.add(participant.getOrganisationPersonId());
		}
		if (invalidateOrgPersonIds.size() > 0) {
			List<PlottOrder> unfinishedPlotOrders = plottOrderDAO.getUnfinishedByProjectAndPersons(projectId, invalidateOrgPersonIds);
			if (unfinishedPlotOrders.size() > 0) {
				throw new JsonRpcException("Unfinished plot orders.", CdesErrors.UNFINISHED_PLOT_ORDERS);
			}
		}
	}

	/**
	 * Records participation history. Each created participant gets a part whose start and edit
	 * dates are now, in epoch seconds with fractions: 1700000000123 ms gives 1700000000.123. Each
	 * deactivated participant has its newest part ended at now, or a new part with only an end
	 * date when none exists. The caller is stored as editor on every part.
	 */
	private void processHistoryParts(Long organisationPersonId, List<ProjectParticipant> createdParticipants,
			List<ProjectParticipant> updatedParticipants) {
		List<ProjectParticipantHistoryPart> historyPartsToCreate = new ArrayList<ProjectParticipantHistoryPart>();
		List<ProjectParticipantHistoryPart> historyPartsToUpdate = new ArrayList<ProjectParticipantHistoryPart>();

		for (ProjectParticipant toCreateParticipant : createdParticipants) {
			ProjectParticipantHistoryPart historyPart = new ProjectParticipantHistoryPart();
			historyPart.setProjectParticipantId(toCreateParticipant.getId());
			historyPart.setOrganisationPersonId(organisationPersonId);
			historyPart.setStartDate(new Double(System.currentTimeMillis()) / 1000.0);
			historyPart.setEditDate(new Double(System.currentTimeMillis()) / 1000.0);
			historyPartsToCreate.add(historyPart);
		}
		for (ProjectParticipant toDeleteParticipant : updatedParticipants) {
			if (toDeleteParticipant.getInactiveFlag() != null && toDeleteParticipant.getInactiveFlag()) {
				ProjectParticipantHistoryPart latestHistoryPart = projectParticipantHistoryPartDAO.getNewestByParticipant(toDeleteParticipant.getId());
				if (latestHistoryPart == null) {
					latestHistoryPart = new ProjectParticipantHistoryPart();
					latestHistoryPart.setProjectParticipantId(toDeleteParticipant.getId());
				}
				latestHistoryPart.setEndDate(new Double(System.currentTimeMillis()) / 1000.0);
				latestHistoryPart.setEditDate(new Double(System.currentTimeMillis()) / 1000.0);
				latestHistoryPart.setOrganisationPersonId(organisationPersonId);
				if (latestHistoryPart.getId() == null) {
					historyPartsToCreate.add(latestHistoryPart);
				} else {
					historyPartsToUpdate.add(latestHistoryPart);
				}
			}
		}
		if (historyPartsToCreate.size() > 0) {
			projectParticipantHistoryPartDAO.saveBatch(historyPartsToCreate);
		}
		if (historyPartsToUpdate.size() > 0) {
			projectParticipantHistoryPartDAO.updateBatch(historyPartsToUpdate);
		}
	}

	/**
	 * Writes an organisation's participation edit in one pass and returns suppliers that pair edit
	 * infos with the written participations. Every participation is booked on its main
	 * participant's own organisation; consortium membership is not consulted. Participations to
	 * update or delete must lie in projectId, or a RuntimeException is thrown. In a
	 * PLANNING_NOTIFICATION_PROJECT project the role of an updated participation must not change.
	 * New participations get their ids copied back into their edit infos.
	 */
	private SaveParticipationsRet saveParticipations(Long projectId, OrganisationParticipationEditInfo info, List<ParticipationEditInfo> toUpdate, List<ParticipationEditInfo> toCreate,
			Project project
	) throws Error {
		List<ProjectParticipation> originalParticipations = toUpdate.size() > 0
				? projectParticipationDAO.getBatch(toUpdate.stream().map(ParticipationEditInfo::getParticipationId).collect(Collectors.toList()))
				: new ArrayList<>();
		Map<Long, ProjectParticipation> originalParticipationsById = originalParticipations.stream().collect(Collectors.toMap(Persistent::getId, a -> a));

		if (!originalParticipations.stream().allMatch(a -> a.getProjectId().equals(projectId))) {
			throw new RuntimeException("trying to edit project participations that are not in the current project.");
		}

		if (info.getDeletedParticipationIds().size() > 0) {
			List<ProjectParticipation> deletedParticipations = projectParticipationDAO.getBatch(new ArrayList<Long>(info.getDeletedParticipationIds()));
			if (!deletedParticipations.stream().allMatch(a -> projectId.equals(a.getProjectId()))) {
				throw new RuntimeException("trying to delete project participations that are not in the current project.");
			}
		}

		Set<Long> mainParticipantOrgPersonIds = new HashSet<>();
		for (ParticipationEditInfo editInfo : toUpdate) {
			mainParticipantOrgPersonIds.add(editInfo.getMainParticipantOrganisationPersonId());
		}
		for (ParticipationEditInfo editInfo : toCreate) {
			mainParticipantOrgPersonIds.add(editInfo.getMainParticipantOrganisationPersonId());
		}

		List<OrganisationPerson> orgPersons = organisationPersonDAO.getBatch(mainParticipantOrgPersonIds);
		Map<Long, OrganisationPerson> idToOrgPerson = ContainerHelper.groupById(orgPersons);

		for (ParticipationEditInfo editInfo : toUpdate) {
			Long orgPersonId = editInfo.getMainParticipantOrganisationPersonId();
			OrganisationPerson orgPerson = idToOrgPerson.get(orgPersonId);
			Long organisationId = orgPerson.getOrganisationId();
			editInfo.setOrganisationId(organisationId);
		}

		for (ParticipationEditInfo editInfo : toCreate) {
			Long orgPersonId = editInfo.getMainParticipantOrganisationPersonId();
			OrganisationPerson orgPerson = idToOrgPerson.get(orgPersonId);
			Long organisationId = orgPerson.getOrganisationId();
			editInfo.setOrganisationId(organisationId);
		}

		// Fresh objects are built from the edit infos, so every stored field they do not carry,
		// such as asBuiltPlannerParticipationId, is written as its new value.
		List<ProjectParticipation> updated = toUpdate.stream().map(editInfo -> mapFromProjectParticipationEditInfo(projectId, editInfo)).collect(Collectors.toList());
		List<ProjectParticipation> created = toCreate.stream().map(editInfo -> mapFromProjectParticipationEditInfo(projectId, editInfo)).collect(Collectors.toList());

		if (project.getStatus().intValue() == ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue()) {
			for (ProjectParticipation newParticipation : updated) {
				ProjectParticipation originalParticipation = originalParticipationsById.get(newParticipation.getId());
				if (!originalParticipation.getRoleId().equals(newParticipation.getRoleId())) {
					throw new JsonRpcException("cannot change role", CdesErrors.CANNOT_CHANGE_ROLE);
				}
			}
		}

		if (updated.size() > 0) {
			projectParticipationDAO.updateBatch(updated);
		}

		if (created.size() > 0) {
			projectParticipationDAO.saveBatch(created);
			// Saved participations and their edit infos are zipped by position, and each generated
			// id is copied back into the edit info at the same place.
			StreamUtil.zip(created.stream(), toCreate.stream(), Pair::new)
				.forEach(p -> p.getSecond().setParticipationId(p.getFirst().getId()));
		}

		if (info.getDeletedParticipationIds().size() > 0) {
			projectParticipationDAO.invalidateBatch(info.getDeletedParticipationIds());
		}

		// Both suppliers list created items before updated ones, so their positions line up for
		// forEachParticipants.
		return new SaveParticipationsRet(
			() -> Stream.concat(toCreate.stream(), toUpdate.stream()),
			() -> Stream.concat(created.stream(), updated.stream())
		);
	}

	/**
	 * Reconciles the active participants of the given participations with the requested main
	 * participants and deputies. Participants are matched on the pair of participation id and
	 * organisation person id. A match is rewritten, a missing pair is created, and every active
	 * participant left unmatched is deactivated and gets its history ended. Created participants
	 * get a history part starting now.
	 */
	private void saveParticipants(Long projectId, Supplier<Stream<ParticipationEditInfo>> editInfos, Supplier<Stream<ProjectParticipation>> participations, Long organisationPersonId) {
		List<ProjectParticipant> originalParticipants = projectParticipantDAO.getByParticipations(participations.get().map(Persistent::getId).collect(Collectors.toList()));
		List<ProjectParticipant> originalParticipantsWithoutInactive = new ArrayList<>();
		for (ProjectParticipant projectParticipant2 : originalParticipants) {
			if (!projectParticipant2.isInactiveFlag()) {
				originalParticipantsWithoutInactive.add(projectParticipant2);
			}
		}

		Map<Long, ProjectParticipant> originalParticipantsById = originalParticipantsWithoutInactive.stream().collect(Collectors.toMap(Persistent::getId, a -> a));
		// A pair seen twice keeps the first participant, so toMap does not fail on duplicates.
		Map<Pair<Long, Long>, ProjectParticipant> originalParticipantsByParticipationAndPerson = originalParticipantsWithoutInactive.stream()
				.collect(Collectors.toMap(participant -> new Pair<>(participant.getParticipationId(), participant.getOrganisationPersonId()), a -> a, (participantA, participantB) -> participantA));
		Map<Long, ProjectParticipant> toDeleteParticipants = new HashMap<>(originalParticipantsById);
		List<ProjectParticipant> toCreateParticipants = new ArrayList<>();
		List<ProjectParticipant> toUpdateParticipants = new ArrayList<>();
		// Each requested person, main participant or deputy, reuses the stored participant of the
		// same pair or becomes a new one. A reused participant is taken out of
		// toDeleteParticipants, so what is left there gets deactivated.
		ProjectServiceImpl.forEachParticipants(
				editInfos.get().iterator(),
				participations.get().iterator(),
				(editInfo, participation, personId, mainParticipantFlag) -> {
			ProjectParticipant original = originalParticipantsByParticipationAndPerson.get(new Pair<>(editInfo.getParticipationId(),
			        personId));
			if (original != null) {
				toDeleteParticipants.remove(original.getId());
				toUpdateParticipants.add(makeUpdateParticipant(original, participation, personId, mainParticipantFlag));
			} else {
				toCreateParticipants.add(makeParticipant(participation, personId, mainParticipantFlag));
			}
		});

		List<PlottOrder> unfinishedPlotOrders = plottOrderDAO.getUnfinishedByProjectAndPersons(
			projectId,
			toUpdateParticipants.stream().filter(ProjectParticipant::getMainParticipantFlag).map(Persistent::getId).collect(Collectors.toList())
		);

		// Any unfinished plot order found stops the save before any participant row is written.
		if (unfinishedPlotOrders.size() > 0) {
			throw new JsonRpcException("Unfinished plot orders.", CdesErrors.UNFINISHED_PLOT_ORDERS);
		}
		OrganisationPersonJoin orgPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(orgPersonJoin.getPersonVariablesUserLocale());
		// Writes created participants, then updates, then deactivates the leftovers with the
		// localised comment in one batch call.
		projectParticipantDAO.saveBatch(toCreateParticipants);
		projectParticipantDAO.updateBatch(toUpdateParticipants);
		if (toDeleteParticipants.size() > 0) {
			projectParticipantDAO.deactiveBatch(toDeleteParticipants.keySet(),
					resourceBundle.getString("projectParticipantOrdinaryParticipantInactiveComment"));
		}

		for (ProjectParticipant toCreateParticipant : toCreateParticipants) {
			ProjectParticipantHistoryPart historyPart = new ProjectParticipantHistoryPart();
			historyPart.setProjectParticipantId(toCreateParticipant.getId());
			historyPart.setOrganisationPersonId(organisationPersonId);
			historyPart.setStartDate(new Double(System.currentTimeMillis()) / 1000.0);
			historyPart.setEditDate(new Double(System.currentTimeMillis()) / 1000.0);
			historyPart = (ProjectParticipantHistoryPart) projectParticipantHistoryPartDAO.save(historyPart);
		}
		// Each deactivated participant gets its newest history part ended, or a new part holding
		// only the end date, with the caller as editor.
		for (ProjectParticipant toDeleteParticipant : toDeleteParticipants.values()) {
			ProjectParticipantHistoryPart latestHistoryPart = projectParticipantHistoryPartDAO.getNewestByParticipant(toDeleteParticipant.getId());
			if (latestHistoryPart == null) {
				latestHistoryPart = new ProjectParticipantHistoryPart();
				latestHistoryPart.setProjectParticipantId(toDeleteParticipant.getId());
			}
			latestHistoryPart.setEndDate(new Double(System.currentTimeMillis()) / 1000.0);
			latestHistoryPart.setEditDate(new Double(System.currentTimeMillis()) / 1000.0);
			latestHistoryPart.setOrganisationPersonId(organisationPersonId);
			if (latestHistoryPart.getId() == null) {
				projectParticipantHistoryPartDAO.save(latestHistoryPart);
			} else {
				projectParticipantHistoryPartDAO.update(latestHistoryPart);
			}
		}
	}

	/**
	 * Restrictions are stored negatively: a row means the participation may not use that
	 * sub-project. Rows for sub-projects now allowed are deleted, and each valid sub-project
	 * neither allowed nor already restricted gets a new row. For example, with valid {1, 2, 3},
	 * stored rows for participation 5 on {2, 3} and allowed {2}: row (5, 2) is deleted, (5, 1) is
	 * created and (5, 3) stays. Allowed ids outside the valid set are ignored.
	 */
	private void saveRestrictions(List<IRestrictionParticipationEditInfo> editInfos, Long projectId) {
		Set<Long> participationIds = getParticipationIdsFromRestrictionEditInfos(editInfos);
		List<ProjectParticipationSubProjectRestrictions> originalRestrictions = this.projectParticipationSubProjectRestrictionsDAO
				.getByProjectParticipations(participationIds);
		Map<Long, Set<Long>> oldParticipationIdToRestrictedSubProjects = groupRestrictionsByParticipation(
				originalRestrictions);
		Set<Long> allSubProjectIds = getValidSubProjectIds(projectId);
		List<ProjectParticipationSubProjectRestrictions> restrictionsForInsert = new ArrayList<>();
		for (IRestrictionParticipationEditInfo editInfo : editInfos) {
			Long participationId = editInfo.getParticipationId();
			List<Long> allowedSubProjectIdsList = editInfo.getAllowedSubProjectIds();
			Set<Long> allowedSubProjectIds = new HashSet<>();
			allowedSubProjectIds.addAll(allowedSubProjectIdsList);
			// First: Find forbidden sub projects which are no longer forbidden and delete
			// corresponding restrictions:
			Set<Long> currOldRestrictedSubProjectIds = oldParticipationIdToRestrictedSubProjects.get(participationId);
			for (Long allowedSubProjectId : allowedSubProjectIds) {
				if (currOldRestrictedSubProjectIds != null && currOldRestrictedSubProjectIds.contains(allowedSubProjectId)) {
					this.projectParticipationSubProjectRestrictionsDAO.deleteInstance(allowedSubProjectId,
							participationId);
				}
			}
			// Second: Find all still restricted sub projects and make restrictions:
			for (Long subProjectId : allSubProjectIds) {
				if (allowedSubProjectIds.contains(subProjectId)) {
					// If allowed --> do not restrict!
					continue;
				}
				if (currOldRestrictedSubProjectIds != null && currOldRestrictedSubProjectIds.contains(subProjectId)) {
					// If already restricted --> do not restrict again!
					continue;
				}
				// A participation already in use in the sub-project may not be restricted from it.
				// The RuntimeException comes after the deletions and saves made earlier in this
				// loop.
				boolean mayRestrictParticipation = this.projectParticipationDAO.mayRestrictParticipation(participationId, subProjectId);
				if (!mayRestrictParticipation) {
					throw new RuntimeException("May not add sub project restriction since participation [" + participationId + "] is already in use in subProject [" + subProjectId + "].  Hint: This should be treated by the client beforehand (--> at.cdes.api.guiService.ProjectService.mayAddSubProjectRestriction(Long, Long, Long)).  Please inspect why we end up here.");
				}
				ProjectParticipationSubProjectRestrictions restrictions = new ProjectParticipationSubProjectRestrictions();
				restrictions.setProjectParticipationId(participationId);
				restrictions.setSubProjectId(subProjectId);
				this.projectParticipationSubProjectRestrictionDAO.save(restrictions);
			}
		}
	}

	private Set<Long> getParticipationIdsFromRestrictionEditInfos(List<IRestrictionParticipationEditInfo> editInfos) {
		Set<Long> participationIds = new HashSet<>();
		for (IRestrictionParticipationEditInfo editInfo : editInfos) {
			participationIds.add(editInfo.getParticipationId());
		}
		return participationIds;
	}

	/**
	 * Turns restriction rows into participation id to restricted sub-project ids; a participation
	 * without rows has no key.
	 */
	private Map<Long, Set<Long>> groupRestrictionsByParticipation(
			List<ProjectParticipationSubProjectRestrictions> restrictions) {
		Map<Long, Set<Long>> participationIdToRestrictedSubProjects = new HashMap<>();
		for (ProjectParticipationSubProjectRestrictions restriction : restrictions) {
			Long participationId = restriction.getProjectParticipationId();
			Long subProjectId = restriction.getSubProjectId();
			if (!participationIdToRestrictedSubProjects.containsKey(participationId)) {
				participationIdToRestrictedSubProjects.put(participationId, new HashSet<>());
			}
			participationIdToRestrictedSubProjects.get(participationId).add(subProjectId);
		}
		return participationIdToRestrictedSubProjects;
	}

	/**
	 * Collects the ids of the sub-projects the DAO reports as valid for the project.
	 */
	private Set<Long> getValidSubProjectIds(Long projectId) {
		List<SubProject> validSubProjects = this.subProjectDAO.getValidByProject(projectId);
		Set<Long> validSubProjectIds = new HashSet<>();
		for (SubProject subProject : validSubProjects) {
			validSubProjectIds.add(subProject.getId());
		}
		return validSubProjectIds;
	}

	/**
	 * Set-based variant of saveRestrictions. The wanted rows are every pair of an edited
	 * participation and a valid sub-project, minus the allowed pairs. Each wanted row must pass
	 * mayRestrictParticipation, or a RuntimeException is thrown before anything is written. Stored
	 * rows not wanted are deleted, and wanted rows not stored are created. With valid {1, 2, 3},
	 * allowed {2} and stored {(5, 2), (5, 3)}: wanted {(5, 1), (5, 3)}, delete (5, 2), create (5,
	 * 1). Matching relies on the equals and hashCode of
	 * ProjectParticipationSubProjectRestrictions.
	 */
	private void saveRestrictions(Supplier<? extends Stream<? extends IRestrictionParticipationEditInfo>> editInfos, Long projectId) {
		List<ProjectParticipationSubProjectRestrictions> originalRestrictions = this.projectParticipationSubProjectRestrictionsDAO
				.getByProjectParticipations(editInfos.get()
						.map(IRestrictionParticipationEditInfo::getParticipationId)
						.collect(Collectors.toList()));

		Set<Long> validSubProjectIds = this.subProjectDAO.getValidByProject(projectId)
				.stream()
				.map(Persistent::getId)
				.collect(Collectors.toSet());

		// All possible restrictions: the Cartesian product of the edited participations
		// with all valid sub projects
		Set<ProjectParticipationSubProjectRestrictions> allPossibleRestriction = editInfos.get()
				.map(IRestrictionParticipationEditInfo::getParticipationId)
				.flatMap(participation -> validSubProjectIds.stream()
						.map(makeRestriction(participation)))
				.collect(Collectors.toSet());
		Set<ProjectParticipationSubProjectRestrictions> inverseRestrictions
				= editInfos.get()
				.flatMap(editInfo -> editInfo.getAllowedSubProjectIds()
						.stream()
						.map(makeRestriction(editInfo.getParticipationId())))
				.collect(Collectors.toSet());

		Set<ProjectParticipationSubProjectRestrictions> toCreateRestrictions = new HashSet<>(allPossibleRestriction);
		toCreateRestrictions.removeAll(inverseRestrictions);

		for (ProjectParticipationSubProjectRestrictions restriction : toCreateRestrictions) {
			Long participationId = restriction.getProjectParticipationId();
			Long subProjectId = restriction.getSubProjectId();
			boolean mayRestrictParticipation = this.projectParticipationDAO.mayRestrictParticipation(participationId, subProjectId);
			if (!mayRestrictParticipation) {
				throw new RuntimeException(
						"May not add sub project restriction since participation [" + participationId + "] is already in use in subProject [" + subProjectId + "].  Hint: This should be treated by the client beforehand (--> at.cdes.api.guiService.ProjectService.mayAddSubProjectRestriction(Long, Long, Long)).  Please inspect why we end up here.");
			}
		}

		// The wanted set is subtracted from the stored rows before the stored rows are subtracted
		// from the wanted set; the second step leaves only the rows that do not exist yet.
		Set<ProjectParticipationSubProjectRestrictions> toDeleteRestrictions = new HashSet<>(originalRestrictions);
		toDeleteRestrictions.removeAll(toCreateRestrictions);
		toCreateRestrictions.removeAll(originalRestrictions);

		// Both sets are serialised with pretty-printing Gson on each call, at info level.
		log.info("toCreate = {}, toDelete = {}",
				new GsonBuilder().setPrettyPrinting().create().toJson(toCreateRestrictions),
				new GsonBuilder().setPrettyPrinting().create().toJson(toDeleteRestrictions));

		this.projectParticipationSubProjectRestrictionsDAO.saveBatch(toCreateRestrictions.stream()
				.collect(Collectors.toList()));
		this.projectParticipationSubProjectRestrictionsDAO.deleteBatch(toDeleteRestrictions);
	}

	/**
	 * Saves the allowed sub-projects of one participation. The project, and the needed
	 * EDIT_PROJECT_PARTICIPATION, is taken from the stored participation before the list form of
	 * saveRestrictions runs.
	 */
	@Override
	public void saveSubProjectRestrictions(Long organisationPersonId,
			Long projectParticipationId,
			List<Long> allowedSubProjectIds) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		ProjectParticipation participation = projectParticipationDAO.get(projectParticipationId);

		if (!actionDAO.getActionsForProject(organisationPersonId, participation.getProjectId(), Action.EDIT_PROJECT_PARTICIPATION).contains(Action.EDIT_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] does not have privilege [" + Action.EDIT_PROJECT_PARTICIPATION + "] to edit ProjectParticipations in project [" + participation.getProjectId() + "]");
		}
		RestrictionParticipationEditInfo editInfo = new RestrictionParticipationEditInfo();
		editInfo.setParticipationId(projectParticipationId);
		editInfo.setAllowedSubProjectIds(allowedSubProjectIds);
		List<IRestrictionParticipationEditInfo> editInfos = new ArrayList<>();
		editInfos.add(editInfo);
		saveRestrictions(editInfos, participation.getProjectId());
	}



	/**
	 * Builds a new object that keeps only the stored participant's id and sets participation,
	 * person, main flag and active state. The inactive comment is left unset on the object sent to
	 * updateBatch.
	 */
	private ProjectParticipant makeUpdateParticipant(ProjectParticipant original,
			ProjectParticipation participation,
			Long organisationPersonId,
			boolean mainParticipant) {
		ProjectParticipant dto = new ProjectParticipant();
		dto.setId(original.getId());
		dto.setParticipationId(participation.getId());
		dto.setOrganisationPersonId(organisationPersonId);
		dto.setMainParticipantFlag(mainParticipant);
		dto.setInactiveFlag(false);
		return dto;
	}

	/**
	 * Builds an active participant without id for saveBatch.
	 */
	private ProjectParticipant makeParticipant(ProjectParticipation participation,
			Long organisationPersonId,
			boolean mainParticipant) {
		ProjectParticipant dto = new ProjectParticipant();
		dto.setParticipationId(participation.getId());
		dto.setOrganisationPersonId(organisationPersonId);
		dto.setMainParticipantFlag(mainParticipant);
		dto.setInactiveFlag(false);
		return dto;
	}




	/**
	 * Builds a fresh participation from an edit info with invalidated 0 and
	 * asBuiltPlannerParticipationId null. Unlike updateParticipationFromEditInfo it starts from an
	 * empty object rather than the stored row.
	 */
	private ProjectParticipation mapFromProjectParticipationEditInfo(
			Long projectId,
			ParticipationEditInfo editInfo) {
		ProjectParticipation dto = new ProjectParticipation();
		dto.setId(editInfo.getParticipationId());
		dto.setProjectId(projectId);
		dto.setRoleId(editInfo.getCdesRoleId());
		dto.setComment(editInfo.getComment());
		dto.setAttachmentEmailAddress(editInfo.getAttachmentEmailAddress());
		dto.setOrganisationId(editInfo.getOrganisationId());
		dto.setMailFlag(editInfo.getMailFlag());
		dto.setInvalidated(0);
		dto.setCustomerId(editInfo.getCustomerId());
		dto.setAsBuiltPlannerParticipationId(null);
		return dto;
	}


	/**
	 * Reports participations whose role type changes, in the edited organisation's participations
	 * of the project, where review cycle node positions depend on them. A participation counts
	 * only when both the old and the new role type are known and differ. For example, a change
	 * from a role of type 2 to one of type 5 counts, while new participations never do. Returns
	 * null when nothing changes type or no node position is affected.
	 */
	@Override
	public RoleConflictInfo getRoleConflictInfo(Long organisationPersonId,
			OrganisationParticipationEditInfo orgEditInfo,
			Long organisationId,
			Long projectId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Map<Long, Long> participationIdToNewCdesRoleId = getParticipationIdToCdesRoleId(orgEditInfo);
		Map<Long, CdesRole> idToNewCdesRole = getIdToCdesRolesByMap(participationIdToNewCdesRoleId);
		Map<Long, CdesRole> participationIdToOldCdesRole = getOldParticipationIdToCdesRole(projectId, organisationId);
		List<Long> conflictParticipationIds = new ArrayList<>();
		for (Long participationId : participationIdToNewCdesRoleId.keySet()) {
			Long cdesRoleId = participationIdToNewCdesRoleId.get(participationId);
			CdesRole oldCdesRole = participationIdToOldCdesRole.get(participationId);
			CdesRole newCdesRole = idToNewCdesRole.get(cdesRoleId);
			Long oldRoleTypeId = oldCdesRole != null ? oldCdesRole.getTypeId() : null;
			Long newRoleTypeId = newCdesRole.getTypeId();
			if (oldRoleTypeId != null && newRoleTypeId != null &&
					oldRoleTypeId != newRoleTypeId.longValue()) {
				// The role type of an existing participation changes
				conflictParticipationIds.add(participationId);
			}
		}

		if (conflictParticipationIds.size() > 0) {
			List<RoleConflictJoin> roleConflictJoins = this.reviewCycleNodePositionDAO
					.getRoleConflictJoins(conflictParticipationIds, projectId);
			if (roleConflictJoins.size() > 0) {
				RoleConflictInfo roleConflictInfo = new RoleConflictInfo();
				roleConflictInfo.setRoleConflictJoins(roleConflictJoins);
				return roleConflictInfo;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Maps each participation id to its requested role id. New participations share the null key,
	 * so only the last of them remains.
	 */
	private Map<Long, Long> getParticipationIdToCdesRoleId(
			OrganisationParticipationEditInfo orgEditInfo) {
		Map<Long, Long> participationIdToNewCdesRoleId = new HashMap<>();
		List<ParticipationEditInfo> editInfos = orgEditInfo.getParticipations();
		for (ParticipationEditInfo editInfo : editInfos) {
			participationIdToNewCdesRoleId.put(editInfo.getParticipationId(), editInfo.getCdesRoleId());
		}
		return participationIdToNewCdesRoleId;
	}

	/**
	 * Loads the requested roles by id; an empty id collection returns an empty map without a DAO
	 * call.
	 */
	private Map<Long, CdesRole> getIdToCdesRolesByMap(
			Map<Long, Long> participationIdToCdesRoleId) {
		Collection<Long> cdesRoleIds = participationIdToCdesRoleId.values();
		List<CdesRole> cdesRoles = cdesRoleIds.size() > 0 ? this.cdesRoleDAO.getBatch(cdesRoleIds) : new ArrayList<>();
		return ContainerHelper.groupById(cdesRoles);
	}

	/**
	 * Each join row is one participant, so a participation repeats; its role is the same on each
	 * row, and the last write is kept.
	 */
	private Map<Long, CdesRole> getOldParticipationIdToCdesRole(Long projectId,
			Long organisationId) {

		List<ProjectParticipationJoin> oldParticipationJoins = this.projectParticipationDAO
				.getParticipationJoinsByProjectAndOrganisation(projectId, organisationId);
		Map<Long, CdesRole> participationIdToCdesRole = new HashMap<>();
		for (ProjectParticipationJoin join : oldParticipationJoins) {
			Long participationId = join.getProjectParticipationId();
			CdesRole cdesRole = join.getCdesRole();
			participationIdToCdesRole.put(participationId, cdesRole);
		}
		return participationIdToCdesRole;
	}

	/**
	 * Deactivates one deputy. The project is found through the participant, and the caller needs
	 * EDIT_PROJECT_PARTICIPATION there or the global super-admin right. A main participant is
	 * refused with IllegalArgumentException. An already inactive deputy leaves everything
	 * unchanged. Otherwise the participant gets the localised inactive comment, and its newest
	 * history part is ended now with the caller as editor, or a part with only an end date is
	 * created.
	 */
	@Override
	public void deleteDeputy(Long organisationPersonId, Long participantId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Project project = this.projectDAO.getByParticipant(participantId);
		Long projectId = project.getId();
		// Check if OrganisationPerson may edit ProjectParticipations for project:
		Set<Action> superAdminActions = this.actionDAO.getGlobalActions(organisationPersonId,
				Action.SUPER_ADMIN_RIGHT);
		boolean hasSuperAdminRight = superAdminActions.contains(Action.SUPER_ADMIN_RIGHT);
		if (!ActionHelper.hasActionsForProject(this.actionDAO, organisationPersonId, projectId,
				Action.EDIT_PROJECT_PARTICIPATION) && !hasSuperAdminRight) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] may not delete participant [" + participantId + "] in project [" + projectId + "]; it has neither permission [" + Action.EDIT_PROJECT_PARTICIPATION + "] nor the super admin permission.");
		}
		ProjectParticipant participant = this.projectParticipantDAO.get(participantId);
		if (participant.isMainParticipantFlag()) {
			throw new IllegalArgumentException("Trying to delete participant [" + participantId + "], may not delete a mainParticipant using this method.");
		}
		OrganisationPersonJoin orgPersonJoin = this.organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(orgPersonJoin.getPersonVariablesUserLocale());
		if (!participant.isInactiveFlag()) {
			// Deactivate the participant and end its latest ProjectParticipantHistoryPart:
			participant.setInactiveFlag(true);
			participant.setInactiveComment(resourceBundle.getString("projectParticipantOrdinaryParticipantInactiveComment"));
			this.projectParticipantDAO.update(participant);
			ProjectParticipantHistoryPart latestHistoryPart = this.projectParticipantHistoryPartDAO.getNewestByParticipant(participantId);
			if (latestHistoryPart == null) {
				// No history part yet: create one
				latestHistoryPart = new ProjectParticipantHistoryPart();
				latestHistoryPart.setProjectParticipantId(participantId);
			}
			latestHistoryPart.setEndDate(new Double(System.currentTimeMillis()) / 1000.0d);
			latestHistoryPart.setEditDate(new Double(System.currentTimeMillis()) / 1000.0d);
			latestHistoryPart.setOrganisationPersonId(organisationPersonId);
			if (latestHistoryPart.getId() == null) {
				this.projectParticipantHistoryPartDAO.save(latestHistoryPart);
			} else {
				this.projectParticipantHistoryPartDAO.update(latestHistoryPart);
			}
		}
	}

	/**
	 * The caller adds another organisation person as deputy; rights and checks are those of
	 * doInsertDeputy.
	 */
	@Override
	public ParticipantInfo insertDeputy(Long organisationPersonId,
			Long deputyOrganisationPersonId,
			Long projectParticipationId) {
		return doInsertDeputy(organisationPersonId, deputyOrganisationPersonId, projectParticipationId);
	}

	/**
	 * The caller adds itself as deputy, so caller and deputy are the same organisation person.
	 */
	@Override
	public ParticipantInfo insertMeAsDeputy(Long organisationPersonId, Long projectParticipationId) {
		return doInsertDeputy(organisationPersonId, organisationPersonId, projectParticipationId);
	}

	// Adds the given organisation person as (non-main) participant of the participation
	private ParticipantInfo doInsertDeputy(Long organisationPersonId,
			Long deputyOrganisationPersonId, Long projectParticipationId) {
		// Rights are checked for the caller, not for the deputy: EDIT_PROJECT_PARTICIPATION in the
		// participation's project or the global super-admin right.
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(
				organisationPersonDAO, organisationPersonId);

		ProjectParticipation participation = projectParticipationDAO
				.get(projectParticipationId);
		Long projectId = participation.getProjectId();

		Set<Action> superAdminActions = actionDAO.getGlobalActions(
				organisationPersonId, Action.SUPER_ADMIN_RIGHT);
		boolean hasSuperAdminRight = superAdminActions
				.contains(Action.SUPER_ADMIN_RIGHT);

		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId,
				projectId, Action.EDIT_PROJECT_PARTICIPATION)
				&& !hasSuperAdminRight) {
			throw new SecurityException("OrganisationPerson ["
					+ organisationPersonId
					+ "] may not insert itself as deputy of participation ["
					+ projectParticipationId + "] in project [" + projectId
					+ "]; it has neither permission ["
					+ Action.EDIT_PROJECT_PARTICIPATION
					+ "] nor the super admin permission.");
		}

		// Any participant row the DAO returns for this pair of participation and person blocks the
		// insert with a RuntimeException.
		ProjectParticipant oldParticipant = projectParticipantDAO
				.getByParticipationAndOrganisationPerson(projectParticipationId,
						deputyOrganisationPersonId);

		if (oldParticipant != null) {
			throw new RuntimeException(
					"ProjectParticipant for organisationPersonId ["
							+ deputyOrganisationPersonId
							+ "] and participationId ["
							+ projectParticipationId + "] already exists.");
		}

		ProjectParticipant participant = new ProjectParticipant();
		participant.setOrganisationPersonId(deputyOrganisationPersonId);
		participant.setParticipationId(projectParticipationId);
		participant.setMainParticipantFlag(false);
		participant.setInactiveFlag(false);
		participant.setInactiveComment(null);
		participant = projectParticipantDAO.save(participant);

		Long participantId = participant.getId();
		Long cdesRoleId = participation.getRoleId();

		// When the participation's role is of type PROJECT_SURVEILLANT with MONITOR_LATE_REVIEWS,
		// the new deputy is passed to createLateTaskEmail together with its participant id.
		boolean isSurveillantRole = cdesRoleDAO.hasTypeAndAction(cdesRoleId,
				RoleTypeEnum.PROJECT_SURVEILLANT, Action.MONITOR_LATE_REVIEWS);

		if (isSurveillantRole) {
			emailUtils.createLateTaskEmail(deputyOrganisationPersonId,
					participantId);
		}

		// The history part starts now; the caller, not the deputy, is recorded as editor.
		ProjectParticipantHistoryPart historyPart = new ProjectParticipantHistoryPart();
		historyPart.setProjectParticipantId(participantId);
		historyPart.setOrganisationPersonId(organisationPersonId);
		historyPart.setStartDate(System.currentTimeMillis() / 1000.0);
		historyPart.setEditDate(System.currentTimeMillis() / 1000.0);
		historyPart = projectParticipantHistoryPartDAO.save(historyPart);

		// The returned info carries the saved participant plus the deputy's organisation person,
		// person and organisation, so the client can add the row without reloading.
		OrganisationPersonJoin deputyOrganisationPersonJoin = organisationPersonDAO
				.getOrganisationPersonJoinById(deputyOrganisationPersonId);
		OrganisationPerson deputyOrganisationPerson = deputyOrganisationPersonJoin
				.getOrganisationPerson();
		Person person = deputyOrganisationPersonJoin.getPerson();
		Organisation organisation = deputyOrganisationPersonJoin
				.getOrganisation();

		ParticipantInfo participantInfo = new ParticipantInfo();
		participantInfo.setParticipant(participant);
		participantInfo.setOrganisationPerson(deputyOrganisationPerson);
		participantInfo.setOrganisation(organisation);
		participantInfo.setPerson(person);

		return participantInfo;
	}

	/**
	 * Returns the first blocking message among the organisation's participations in the project,
	 * or null when none blocks deletion. Needs DELETE_PROJECT_PARTICIPATION in the project.
	 */
	@Override
	public String getDeleteParticipationMessageByOrganisation(
			Long organisationPersonId, Long projectId, Long organisationId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(
				organisationPersonDAO, organisationPersonId);

		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId,
				projectId, Action.DELETE_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson ["
					+ organisationPersonId
					+ "] does not have privilege ["
					+ Action.DELETE_PROJECT_PARTICIPATION
					+ "] to delete ProjectParticipations from project ["
					+ projectId + "]");
		}

		List<ProjectParticipationJoin> participationJoins = projectParticipationDAO
				.getParticipationJoinsByProjectAndOrganisation(projectId,
						organisationId);

		for (ProjectParticipationJoin participationJoin : participationJoins) {
			String message = getDeleteParticipationMessage(participationJoin);

			if (message != null) {
				return message;
			}
		}

		return null;
	}

	/**
	 * Returns the blocking message for one participation, or null. The project is read from the
	 * participation's join before the DELETE_PROJECT_PARTICIPATION check.
	 */
	@Override
	public String getDeleteParticipationMessageByParticipation(
			Long organisationPersonId, Long projectParticipationId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(
				organisationPersonDAO, organisationPersonId);

		ProjectParticipationJoin participationJoin = projectParticipationDAO
				.getParticipationJoin(projectParticipationId);

		Long projectId = participationJoin.getProjectId();

		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId,
				projectId, Action.DELETE_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson ["
					+ organisationPersonId
					+ "] does not have privilege ["
					+ Action.DELETE_PROJECT_PARTICIPATION
					+ "] to delete ProjectParticipations from project ["
					+ projectId + "]");
		}

		return getDeleteParticipationMessage(participationJoin);
	}

	/**
	 * Tests the reasons a participation may not be deleted, in this order: other participations
	 * depending on it, losing the last manager or admin, and plot tasks or order steps. The first
	 * reason found returns its message with the role name filled in; null means no reason. The
	 * bundle is the default one, without the caller's locale.
	 */
	private String getDeleteParticipationMessage(
			ProjectParticipationJoin participationJoin) {
		Long projectParticipationId = participationJoin
				.getProjectParticipationId();
		Integer projectFlag = participationJoin.getCdesRoleProjectFlag();
		String roleName = participationJoin.getCdesRoleName();
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();

		List<ProjectParticipation> participationsPreventingInvalidate = projectParticipationDAO
				.mayInvalidateParticipation(projectParticipationId);

		// A non-empty list means other participations stand in the way; the message names only the
		// role.
		if (participationsPreventingInvalidate.size() > 0) {
			return MessageFormat.format(
					resourceBundle.getString("projectParticipationDeleteUsedError"),
					roleName);
		}

		// A participation with a manager, admin or planning-notification admin role flag may go
		// only if another active participant in a different participation of the project holds one
		// of those flags. For example, a project with a single admin participation cannot lose it.
		if (projectFlag == ProjectFlag.PROJECT_MANAGER_ROLE.getValue()
				|| projectFlag == ProjectFlag.PROJECT_ADMIN_ROLE.getValue()
				|| projectFlag == ProjectFlag.PROJECT_ADMIN_PLANNING_NOTIFICATION
						.getValue()) {
			Long projectId = participationJoin.getProjectId();
			List<ProjectParticipationJoin> allJoinsInProject = projectParticipationDAO
					.getParticipationJoinsByProject(projectId, false);

			boolean deletePossible = false;
			for (ProjectParticipationJoin currJoin : allJoinsInProject) {
				int currProjectFlag = currJoin.getCdesRoleProjectFlag();

				if (!currJoin.isProjectParticipantInactiveFlag()
						&& currJoin.getProjectParticipationId()
								.longValue() != participationJoin
								.getProjectParticipationId().longValue()
						&& (currProjectFlag == ProjectFlag.PROJECT_MANAGER_ROLE
								.getValue()
								|| currProjectFlag == ProjectFlag.PROJECT_ADMIN_ROLE
										.getValue() || currProjectFlag == ProjectFlag.PROJECT_ADMIN_PLANNING_NOTIFICATION
								.getValue())) {
					deletePossible = true;
					break;
				}
			}

			// The wording depends on the project status: one key for PLANNING_NOTIFICATION_PROJECT
			// projects, another for all other statuses.
			if (!deletePossible) {
				int projectStatus = participationJoin.getProjectStatus();

				if (projectStatus != ProjectStatus.PLANNING_NOTIFICATION_PROJECT
						.getValue()) {
					return MessageFormat
							.format(resourceBundle
									.getString("projectParticipationDeleteAdminErrorNonBuek"),
									roleName);
				} else {
					return MessageFormat
							.format(resourceBundle
									.getString("projectParticipationDeleteAdminErrorBuek"),
									roleName);
				}
			}
		}

		// Plot tasks of the participation or order steps that depend on it block the deletion with
		// the same message.
		List<DocumentVersionTask> affectedPlotTasks = documentVersionTaskDAO
				.getPlotTasksByParticipationId(projectParticipationId);
		List<OrderStep> orderStepsPreventingDelete = orderStepDAO
				.getOrderStepsPreventingParticipationDeletion(projectParticipationId);

		if (affectedPlotTasks.size() > 0 || orderStepsPreventingDelete.size() > 0) {
			return MessageFormat.format(
					resourceBundle.getString("projectParticipationDeleteTaskError"),
					roleName);
		}

		return null;
	}

	/**
	 * Gathers what would be affected by deleting the organisation's participations in the project;
	 * projectUtils turns the delete joins into the info. Needs DELETE_PROJECT_PARTICIPATION.
	 */
	@Override
	public ParticipationDeleteInfo getDeleteParticipationInfoByOrganisation(
			Long organisationPersonId, Long projectId, Long organisationId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(
				organisationPersonDAO, organisationPersonId);

		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId,
				projectId, Action.DELETE_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson ["
					+ organisationPersonId
					+ "] does not have privilege ["
					+ Action.DELETE_PROJECT_PARTICIPATION
					+ "] to delete ProjectParticipations from project ["
					+ projectId + "]");
		}

		List<ParticipationDeleteJoin> deleteJoins = projectParticipationDAO
				.getParticipationDeleteJoins(projectId, organisationId, null);

		return projectUtils.getInfoByParticipationDeleteJoins(deleteJoins,
				projectId, null);
	}

	/**
	 * Same as getDeleteParticipationInfoByOrganisation for one participation; the project for the
	 * right check comes from the stored participation.
	 */
	@Override
	public ParticipationDeleteInfo getDeleteParticipationInfoByParticipation(
			Long organisationPersonId, Long projectParticipationId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(
				organisationPersonDAO, organisationPersonId);

		ProjectParticipation participation = projectParticipationDAO
				.get(projectParticipationId);
		Long projectId = participation.getProjectId();

		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId,
				projectId, Action.DELETE_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson ["
					+ organisationPersonId
					+ "] does not have privilege ["
					+ Action.DELETE_PROJECT_PARTICIPATION
					+ "] to delete ProjectParticipations from project ["
					+ projectId + "]");
		}

		List<ParticipationDeleteJoin> deleteJoins = projectParticipationDAO
				.getParticipationDeleteJoins(null, null, projectParticipationId);

		return projectUtils.getInfoByParticipationDeleteJoins(deleteJoins, null,
				projectParticipationId);
	}

	/**
	 * Tries to remove the participation with its participants, history and future emails. On any
	 * RuntimeException, including a blocking message from getDeleteParticipationMessage, it only
	 * marks the participation invalidated instead.
	 */
	@Override
	public void deleteParticipationById(Long organisationPersonId,
			Long projectParticipationId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(
				organisationPersonDAO, organisationPersonId);

		ProjectParticipation participation = projectParticipationDAO
				.get(projectParticipationId);
		Long projectId = participation.getProjectId();

		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId,
				projectId, Action.DELETE_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson ["
					+ organisationPersonId
					+ "] does not have privilege ["
					+ Action.DELETE_PROJECT_PARTICIPATION
					+ "] to delete ProjectParticipations from project ["
					+ projectId + "]");
		}

		try {
			doDeleteParticipationById(organisationPersonId, projectParticipationId);
		} catch (RuntimeException e) {
			invalidateParticipationById(organisationPersonId, projectParticipationId);
		}
	}

	/**
	 * The blocking message is checked first. Then history parts are deleted before the
	 * participants they point to, future emails of the participation follow, and the participation
	 * row goes last, after everything that refers to it.
	 */
	private void doDeleteParticipationById(final Long organisationPersonId,
			final Long projectParticipationId) {

		ProjectParticipationJoin participationJoin = projectParticipationDAO
				.getParticipationJoin(projectParticipationId);

		String message = getDeleteParticipationMessage(participationJoin);

		if (message != null) {
			throw new RuntimeException("Cannot delete ProjectParticipation ["
					+ projectParticipationId
					+ "] for the following reason: "
					+ message
					+ "; Hint: This should already be checked at client side, "
					+ "we should (almost, --> e.g. deletion of all administrators in one transaction) "
					+ "never end up here.");
		}

		// ProjectParticipant
		List<ProjectParticipant> participants = this.projectParticipantDAO
				.getByParticipation(projectParticipationId);

		// ProjectParticipantHistoryPart
		List<ProjectParticipantHistoryPart> historyParts = this.projectParticipantHistoryPartDAO
				.getByParticipation(projectParticipationId);

		List<Long> participantIds = QueryHelper.getPersistentIds(participants);
		List<Long> historyPartIds = QueryHelper.getPersistentIds(historyParts);

		this.projectParticipantHistoryPartDAO.deleteBatch(historyPartIds);
		this.projectParticipantDAO.deleteBatch(participantIds);

		// FutureEmail
		List<FutureEmail> futureEmails = this.futureEmailDAO
				.getByProjectParticipation(projectParticipationId);

		List<Long> futureEmailIds = QueryHelper.getPersistentIds(futureEmails);

		this.futureEmailDAO.deleteBatch(futureEmailIds);

		// ProjectParticipation
		this.projectParticipationDAO.delete(projectParticipationId);
	}

	/**
	 * Fallback of the delete methods: the participation row stays and only its invalidated value
	 * becomes 1.
	 */
	private void invalidateParticipationById(final Long organisationPersonId,
			final Long projectParticipationId) {
		ProjectParticipation participation = this.projectParticipationDAO
				.get(projectParticipationId);

		participation.setInvalidated(1);

		this.projectParticipationDAO.update(participation);
	}

	/**
	 * Handles each active participation of the organisation in the project on its own, so one that
	 * cannot be removed is invalidated while the others are still deleted.
	 */
	@Override
	public void deleteParticipationByOrganisation(Long organisationPersonId,
			Long organisationId, Long projectId) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(
				organisationPersonDAO, organisationPersonId);

		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId,
				projectId, Action.DELETE_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson ["
					+ organisationPersonId
					+ "] does not have privilege ["
					+ Action.DELETE_PROJECT_PARTICIPATION
					+ "] to delete participations for project ["
					+ projectId
					+ "] and organisation ["
					+ organisationId
					+ "]");
		}

		List<ProjectParticipation> participationsToDelete = projectParticipationDAO
				.getActiveParticipationsByProjectAndOrganisation(projectId,
						organisationId);

		for (ProjectParticipation participation : participationsToDelete) {
			final Long projectParticipationId = participation.getId();

			try {
				doDeleteParticipationById(organisationPersonId, projectParticipationId);
			} catch (RuntimeException e) {
				invalidateParticipationById(organisationPersonId, projectParticipationId);
			}
		}
	}

	/**
	 * Implementation of
	 * ProjectService#deleteParticipationWithRelationsById.
	 */
	@Override
	public void deleteParticipationWithRelationsById(Long organisationPersonId,
			Long projectParticipationId) {
		// The project is read from the stored participation and DELETE_PROJECT_PARTICIPATION is
		// required there. Deletion itself, including dependent data, is left to projectUtils,
		// without the invalidate fallback of deleteParticipationById.
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(
				organisationPersonDAO, organisationPersonId);

		ProjectParticipation participation = projectParticipationDAO
				.get(projectParticipationId);

		Long projectId = participation.getProjectId();

		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId,
				projectId, Action.DELETE_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson ["
					+ organisationPersonId
					+ "] does not have privilege ["
					+ Action.DELETE_PROJECT_PARTICIPATION
					+ "] to delete ProjectParticipations from project ["
					+ projectId + "]");
		}

		this.projectUtils
				.doDeleteParticipationWithRelationsById(projectParticipationId);
	}

	/**
	 * Deletes each active participation of the organisation in the project, with its dependent
	 * data, through projectUtils. There is no fallback, so an exception stops the loop at that
	 * participation.
	 */
	@Override
	public void deleteParticipationWithRelationsByOrganisation(
			Long organisationPersonId, Long projectId, Long organisationId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(
				organisationPersonDAO, organisationPersonId);

		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId,
				projectId, Action.DELETE_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson ["
					+ organisationPersonId
					+ "] does not have privilege ["
					+ Action.DELETE_PROJECT_PARTICIPATION
					+ "] to delete participations for project ["
					+ projectId
					+ "] and organisation ["
					+ organisationId
					+ "]");
		}

		List<ProjectParticipation> participationsToDelete = projectParticipationDAO
				.getActiveParticipationsByProjectAndOrganisation(projectId,
						organisationId);

		for (ProjectParticipation participation : participationsToDelete) {
			Long projectParticipationId = participation.getId();
			this.projectUtils
					.doDeleteParticipationWithRelationsById(projectParticipationId);
		}
	}

	/**
	 * Call consumer function for main participant and each of deputies
	 * @param editInfos
	 * @param participations
	 * @param consumer - (editInfo, participation, organisationPersonId, is_mainparticipant)
	 */
	private static void forEachParticipants(Iterator<ParticipationEditInfo> editInfos,
			Iterator<ProjectParticipation> participations,
			QuadConsumer<ParticipationEditInfo, ProjectParticipation, Long, Boolean> consumer) {
		// Walks both iterators in step and stops at the shorter one. The main participant id is
		// passed even when null, and deputies are passed as listed, including one equal to the
		// main participant.
		while(editInfos.hasNext() && participations.hasNext()) {
			ParticipationEditInfo editInfo = editInfos.next();
			ProjectParticipation participation = participations.next();

			consumer.consume(editInfo, participation,
					editInfo.getMainParticipantOrganisationPersonId(), true);
			for(Long deputyId: editInfo.getDeputyOrganisationPersonIds()) {
				consumer.consume(editInfo, participation, deputyId, false);
			}
		}
	}
	
	/**
	 * Returns a function that, given a sub-project id, builds an unsaved restriction for the fixed
	 * participation; the stream code maps sub-project ids through it.
	 */
	private static Function<Long, ProjectParticipationSubProjectRestrictions>
		makeRestriction(Long projectParticipationId) {

			return (subProjectId) -> {
				ProjectParticipationSubProjectRestrictions ret =
					new ProjectParticipationSubProjectRestrictions();
				ret.setProjectParticipationId(projectParticipationId);
				ret.setSubProjectId(subProjectId);

				return ret;
			};
		}

	/*
	 * (non-Javadoc)
	 * @see at.cdes.api.guiService.ProjectService#getProjectListPageInfo(java.lang.Long, java.lang.Long)
	 */
	@Override
	public ProjectListPageInfo getProjectListPageInfo(Long organisationPersonId,
			Long networkId) {
		// Reports whether the caller may add a project. Without a network, the caller needs
		// PROJECTS_OVERVIEW in one of the networks it belongs to, and INSERT_PROJECT in any of its
		// network-person networks allows adding. With a network, both Actions are tested for that
		// network only.
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(
				organisationPersonDAO, organisationPersonId);

		Map<Long, Set<Action>> networkIdToActions = new HashMap<>();
		List<Long> networkPersonsNetworkIds = new ArrayList<>();
		List<Long> organisationPersonsNetworkIds = new ArrayList<>();

		if (networkId == null) {
			List<NetworkPerson> networkPersons = this.networkPersonDAO
					.getByOrganisationPerson(organisationPersonId);

			for (NetworkPerson networkPerson : networkPersons) {
				networkPersonsNetworkIds.add(networkPerson.getNetworkId());
			}

			networkIdToActions = this.actionDAO.getNetworkToActionMap(
					organisationPersonId, networkPersonsNetworkIds,
					Action.INSERT_PROJECT);

			List<Network> organisationPersonsNetworks = this.networkDAO
					.getNetworksByOrganisationPerson(organisationPersonId);

			for (Network organisationPersonsNetwork : organisationPersonsNetworks) {
				organisationPersonsNetworkIds.add(organisationPersonsNetwork
						.getId());
			}

			if (!ActionHelper.hasActionsForAnyNetwork(actionDAO,
					organisationPersonId, organisationPersonsNetworkIds,
					Action.PROJECTS_OVERVIEW)) {
				throw new SecurityException(
						"OrganisationPerson ["
								+ organisationPersonId
								+ "] is not allowed to query project related data for any"
								+ " networkPersonsNetworks , it does not have privilege ["
								+ Action.PROJECTS_OVERVIEW + "]");
			}
		} else {
			networkIdToActions = this.actionDAO.getNetworkToActionMap(
					organisationPersonId, networkId, Action.INSERT_PROJECT);

			if (!ActionHelper.hasActionsForNetwork(actionDAO,
					organisationPersonId, networkId, Action.PROJECTS_OVERVIEW)) {
				throw new SecurityException(
						"OrganisationPerson ["
								+ organisationPersonId
								+ "] is not allowed to query project related data for network ["
								+ networkId + "], it does not have privilege ["
								+ Action.PROJECTS_OVERVIEW + "]");
			}
		}

		Set<Action> actions = new HashSet<>();

		boolean hasInsertProject = false;

		// Stops at the first network-person network that grants INSERT_PROJECT; an empty action
		// map leaves mayAddProject false.
		if (networkId == null) {
			for (Long networkPersonsNetworkId : networkPersonsNetworkIds) {
				if (networkIdToActions != null && !networkIdToActions.isEmpty()) {
					actions = networkIdToActions.get(networkPersonsNetworkId);

					hasInsertProject = actions
							.contains(Action.INSERT_PROJECT);

					if (hasInsertProject) {
						break;
					}
				}
			}
		} else {
			if (networkIdToActions != null && !networkIdToActions.isEmpty()) {
				actions = networkIdToActions.get(networkId);

				hasInsertProject = actions.contains(Action.INSERT_PROJECT);
			}
		}

		ProjectListPageInfo projectListPageInfo = new ProjectListPageInfo();
		projectListPageInfo.setMayAddProject(hasInsertProject);

		return projectListPageInfo;
	}

	/**
	 * Builds the project list for the search model. The DAO returns one row per combination of
	 * project, sub-project and leader. Rows are grouped per project into a ProjectInfo with
	 * distinct sub-projects, minus those the person is restricted from, and distinct leaders. The
	 * result is filtered by visibility, and each remaining project gets its permission flags from
	 * one batch Action lookup.
	 */
	public List<ProjectInfo> getProjectInfos(Long organisationPersonId, ProjectPageSearchModel searchModel) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO,
				organisationPersonId);

		// check what project leaders this org person is
		Set<Long> leadedProjectIds = projectDAO.getLeadedProjectIdsByProjectFlags(organisationPersonId, ProjectFlag.PROJECT_ADMIN_ROLE, ProjectFlag.PROJECT_ADMIN_PLANNING_NOTIFICATION);

		// map network id to list of its allowed actions
		Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkActions(organisationPersonId, Action.INSERT_PROJECT, Action.ADMINISTRATE_NETWORK_PROJECT);

		// Query project info data according to search
		List<ProjectInfo> projectInfos = projectDAO.getProjectPageJoins(organisationPersonId, searchModel)
				.stream().collect(Collectors.groupingBy(ProjectPageJoin::getProjectId))
				.values().stream().map(joins -> {

					// use first for general project data
					ProjectPageJoin someJoin = joins.get(0);

					Long networkId = someJoin.getNetworkId();
					Long projectId = someJoin.getProjectId();

					if (log.isDebugEnabled()) {
						log.debug("joins = {}", new GsonBuilder().setPrettyPrinting().create()
								.toJson(joins));
					}

					ProjectInfo ret = new ProjectInfo();
					ret.setNetworkId(networkId);
					ret.setNetworkName(someJoin.getNetworkName());
					ret.setProjectId(projectId);
					ret.setProjectCode(someJoin.getProjectCode());
					ret.setProjectName(someJoin.getProjectName());

					ret.setProjectCreated(someJoin.getProjectCreated());
					ret.setProjectRouteName(someJoin.getProjectRouteName());
					ret.setProjectStatus(ProjectStatus.fromValue(someJoin.getProjectStatus()));
					ret.setProjectAccess(ProjectAccess.fromValue(someJoin.getProjectAccess()));
					ret.setIsProjectAdmin(leadedProjectIds.contains(projectId));
					ret.setCreator(someJoin.getProjectCreatorPerson());

					// Restricted sub-projects are looked up only for projects that restrict their
					// participants.
					boolean withSubProjectRestrictions = someJoin
							.isProjectWithParticipantsSubProjectRestriction();
					Set<Long> restrictedSubProjectIds = new HashSet<>();
					if (withSubProjectRestrictions) {
						restrictedSubProjectIds = getRestrictedSubProjectIdsByProjectId(projectId,
								organisationPersonId);
					}

					// the joined rows repeat sub-project and leader data; collect the distinct
					// sub-projects and project leaders by their ids, skipping rows without them
					Map<Long, ProjectPageJoin> idToSubProjectJoin = new HashMap<>();
					Map<Long, ProjectPageJoin> idToProjectLeaderJoin = new HashMap<>();

					for (ProjectPageJoin join : joins) {

						Long subProjectId = join.getSubProjectId();
						Long projectLeaderOrganisationPersonId = join
								.getProjectLeaderOrganisationPerson_Id();

						if (subProjectId != null) {
							idToSubProjectJoin.put(subProjectId, join);
						}

						if (projectLeaderOrganisationPersonId != null) {
							idToProjectLeaderJoin.put(projectLeaderOrganisationPersonId, join);
						}
					}

					List<SubProjectInfo> subProjectInfos = new ArrayList<>();
					List<OrganisationPersonInfo> projectLeaderInfos = new ArrayList<>();

					for (ProjectPageJoin subprojectJoin : idToSubProjectJoin.values()) {

						Long subProjectId = subprojectJoin.getSubProjectId();

						// remove restricted sub-projects from list
						if (restrictedSubProjectIds.size() != 0
								&& restrictedSubProjectIds.contains(subProjectId)) {
							continue;
						}

						SubProjectInfo subRet = new SubProjectInfo();
						subRet.setName(subprojectJoin.getSubProjectName());
						subRet.setCode(subprojectJoin.getSubProjectCode());
						subRet.setNumber(subprojectJoin.getSubProjectNumber());
						subRet.setComment(subprojectJoin.getSubProjectComment());
						subRet.setId(subprojectJoin.getSubProjectId());
						subRet.setReadOnly(subprojectJoin.getSubProjectReadOnly());
						subRet.setProjectId(subprojectJoin.getProjectId());
						subRet.setIsAsBuiltType(subprojectJoin.getSubProjectTypeIsAsBuiltType());

						subProjectInfos.add(subRet);
					}

					for (ProjectPageJoin projectLeaderJoin : idToProjectLeaderJoin.values()) {

						OrganisationPersonInfo projectLeaderInfo = new OrganisationPersonInfo();
						projectLeaderInfo.setOrganisation(projectLeaderJoin
								.getProjectLeaderOrganisation_());
						projectLeaderInfo
								.setPerson(projectLeaderJoin.getProjectLeaderPerson_());
						projectLeaderInfo
								.setOrganisationPerson(projectLeaderJoin
										.getProjectLeaderOrganisationPerson_());

						projectLeaderInfos.add(projectLeaderInfo);
					}

					ret.setSubProjects(subProjectInfos);
					ret.setProjectLeaderInfos(projectLeaderInfos);

					return ret;
				}).collect(Collectors.toList());

		// remove projects that this organisationPerson does not have permission to see
		Set<Long> allowedProjectIds = projectDAO.getProjectIdsByOrganisationPerson(organisationPersonId);
		List<ProjectInfo> filteredProjectInfos = new ArrayList<>();
		for (ProjectInfo projectInfo : projectInfos) {
			Long networkId = projectInfo.getNetworkId();
			Long projectId = projectInfo.getProjectId();

			// insert project possible; keep project
			if ((networkIdToActions.containsKey(networkId))
					&& networkIdToActions.get(networkId).contains(Action.INSERT_PROJECT)) {
				filteredProjectInfos.add(projectInfo);
			}

			// no insert project possible, but normal show action permitted; check if project invisible
			else if (allowedProjectIds.contains(projectId)) {
				if (projectInfo.getProjectAccess() != ProjectAccess.INVISIBLE) {
					filteredProjectInfos.add(projectInfo);
				}
			}
		}
		projectInfos = filteredProjectInfos;

		List<Long> projectIds = new ArrayList<>();
		Set<Long> networkIdsSet = new HashSet<>();
		for (ProjectInfo projectInfo : projectInfos) {
			projectIds.add(projectInfo.getProjectId());
			networkIdsSet.add(projectInfo.getNetworkId());
		}
		List<Long> networkIds = new ArrayList<>();
		networkIds.addAll(networkIdsSet);

		// One lookup fetches all flag-relevant Actions for the remaining projects; a project
		// missing from the map gets an empty set below.
		Map<Long, Set<Action>> projectIdToActions = actionDAO.getActionsForProjects(
				organisationPersonId, projectIds,
				Action.CHANGE_PROJECT_ACCESS_MODE,
				Action.ADMINISTRATE_NETWORK_PROJECT, Action.DELETE_PROJECT,
				Action.EDIT_PROJECT, Action.SHOW_PROJECT,
				Action.INSERT_PROJECT, Action.SHOW_PROJECT_PARTICIPATION,
				Action.EDIT_PROJECT_PARTICIPATION, Action.INSERT_SUB_PROJECT,
				Action.EDIT_SUB_PROJECT, Action.DELETE_SUB_PROJECT,
				Action.ADMINISTRATE_AS_BUILT_DOCUMENTS,
				Action.ADMINISTRATE_AS_BUILT_SUB_PROJECT,
				Action.OBJECT_LISTS_OVERVIEW,
				Action.REVIEW_CYCLE_INSTANCES_OVERVIEW,
				Action.PLAN_DELIVER_CATALOGUE_OVERVIEW,
				Action.DOCUMENT_VERSIONS_OVERVIEW);

		for (ProjectInfo projectInfo : projectInfos) {
			Long projectId = projectInfo.getProjectId();
			Long networkId = projectInfo.getNetworkId();
			ProjectStatus projectStatus = projectInfo.getProjectStatus();

			Set<Action> projectActions = projectIdToActions
					.containsKey(projectId) ? projectIdToActions.get(projectId)
							: new HashSet<>();
					Set<Action> networkActions = networkIdToActions.containsKey(networkId) ? networkIdToActions
							.get(networkId) : new HashSet<>();

					projectInfo.setMayChangeAccess(projectActions
							.contains(Action.CHANGE_PROJECT_ACCESS_MODE));
					// Making oneself project admin depends on the network right, matching the
					// check in makeProjectAdmin.
					projectInfo.setMayMakeProjectAdmin(networkActions
							.contains(Action.ADMINISTRATE_NETWORK_PROJECT));
					projectInfo.setMayDeleteProject(projectActions
							.contains(Action.DELETE_PROJECT));

					// An UNFINISHED project is editable with INSERT_PROJECT; all other statuses
					// need EDIT_PROJECT.
					projectInfo
					.setMayEditProject(projectStatus == ProjectStatus.UNFINISHED ? projectActions
							.contains(Action.INSERT_PROJECT)
							: projectActions
							.contains(Action.EDIT_PROJECT));
					projectInfo.setMayShowProject(projectActions
							.contains(Action.SHOW_PROJECT));
					projectInfo.setMayShowParticipations(projectActions
							.contains(Action.SHOW_PROJECT_PARTICIPATION)
							|| projectActions
							.contains(Action.EDIT_PROJECT_PARTICIPATION));

					projectInfo.setMayAddSubProject(projectActions
							.contains(Action.INSERT_SUB_PROJECT));
					projectInfo.setMayEditSubProject(projectActions
							.contains(Action.EDIT_SUB_PROJECT));
					projectInfo.setMayDeleteSubProject(projectActions
							.contains(Action.DELETE_SUB_PROJECT));
					// Switching a sub-project between read-only and writable uses the same
					// EDIT_SUB_PROJECT right as editing it, as setSubProjectAccess checks.
					projectInfo.setMayReadWriteSubProject(projectActions
							.contains(Action.EDIT_SUB_PROJECT));

					projectInfo.setMayOpenObjectList(projectActions
							.contains(Action.OBJECT_LISTS_OVERVIEW));
					projectInfo
					.setMayOpenReviewCycleInstancesOverview(projectActions
							.contains(Action.REVIEW_CYCLE_INSTANCES_OVERVIEW));
					projectInfo
					.setMayOpenPlanDeliverCatalogue(projectActions
							.contains(Action.PLAN_DELIVER_CATALOGUE_OVERVIEW));
					projectInfo.setMayOpenDocumentList(projectActions
							.contains(Action.DOCUMENT_VERSIONS_OVERVIEW));

					projectInfo.setHasAsBuiltDocuments(projectActions
							.contains(Action.ADMINISTRATE_AS_BUILT_DOCUMENTS));
					projectInfo.setHasAsBuiltSubProject(projectActions
							.contains(Action.ADMINISTRATE_AS_BUILT_SUB_PROJECT));
		}

		return projectInfos;
	}

	/**
	 * Builds the search choices of the project page from one union query, whose clause value tells
	 * the row kinds apart. Value 3 gives the networks, 0 projects per network, 1 sub-projects per
	 * project and 2 project leader rows per network. organisationPersonId is not consulted, so
	 * every caller gets the same lists.
	 */
	public ProjectPageSearchInfo getProjectPageSearchInfo(Long organisationPersonId) {

		ProjectPageSearchInfo ret = new ProjectPageSearchInfo();

		// get list of all joins
		List<ProjectSearchJoin> searchJoins = projectDAO.getProjectSearchJoins();

		// filter and populate networks list
		ret.setNetworks(searchJoins.stream()
				.filter(a -> a
				.getUnionClause()
				.intValue() == 3)
				.map(ProjectSearchJoin::getNetwork)
				.collect(Collectors.toList()));

		// filter and populate projects by network map
		ret.setProjectsByNetwork(searchJoins
				.stream()
				.filter(a -> a.getUnionClause()
						.intValue() == 0)
						.collect(Collectors.groupingBy(
								ProjectSearchJoin::getNetworkId,
								Collectors.mapping(ProjectSearchJoin::getProject, Collectors.toList()))));

		// filter and populate sub-projects by project map
		ret.setSubProjectsByProject(searchJoins
				.stream()
				.filter(a -> a.getUnionClause()
						.intValue() == 1)
						.collect(Collectors.groupingBy(
								ProjectSearchJoin::getProjectId,
								Collectors.mapping(ProjectSearchJoin::getSubProject, Collectors.toList()))));

		// filter and populate project leaders by network map (overall)
		Map<Long, List<ProjectSearchJoin>> networkIdToProjectLeaderJoins = new HashMap<>();
		for (ProjectSearchJoin searchJoin : searchJoins) {
			if (searchJoin.getUnionClause().intValue() == 2) {
				Long networkId = searchJoin.getNetworkId();
				if (!networkIdToProjectLeaderJoins.containsKey(networkId)) {
					networkIdToProjectLeaderJoins.put(networkId, new ArrayList<>());
				}
				networkIdToProjectLeaderJoins.get(networkId).add(searchJoin);
			}
		}
		ret.setProjectLeadersByNetwork(networkIdToProjectLeaderJoins);

		return ret;
	}

	/**
	 * Prepares the sub-project form. A given subProjectId replaces projectId with the
	 * sub-project's own project before PROJECTS_OVERVIEW is checked in that project's network.
	 * Without a subProjectId, a new unsaved sub-project with default flags is returned.
	 */
	public SubProjectEditInfo getSubProjectEditInfo(Long organisationPersonId, Long projectId,
			Long subProjectId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO,
				organisationPersonId);
		if (subProjectId != null) {
			SubProject subProject = subProjectDAO.get(subProjectId);
			projectId = subProject.getProjectId();
		}

		Project project = projectDAO.get(projectId);
		Long networkId = project.getNetworkId();
		if (!ActionHelper.hasActionsForNetwork(actionDAO, organisationPersonId, networkId, Action.PROJECTS_OVERVIEW)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId
					+ "] is not allowed to query project related data for network ["
					+ networkId + "], it does not have privilege [" + Action.PROJECTS_OVERVIEW + "]");
		}

		// The code-number values of the project's other sub-projects let the client reject
		// duplicates. The edited sub-project is left out, so its own value does not count as
		// taken.
		Set<String> existingCodeNumbers = new HashSet<>();
		List<SubProject> existingSubProjects = subProjectDAO.getByProject(projectId);
		for (SubProject existingSubProject : existingSubProjects) {
			String currCodeNumber = getSubProjectCodeNumber(existingSubProject);

			if ((subProjectId != null)
					&& (subProjectId == existingSubProject.getId().longValue())) {
				continue;
			}

			existingCodeNumbers.add(currCodeNumber);
		}

		// An existing sub-project gets the types valid for it, a new one the types valid for the
		// project.
		List<SubProjectType> subProjectTypes;
		if (subProjectId != null) {
			subProjectTypes = subProjectTypeDAO.getValidBySubProject(subProjectId);
		} else {
			subProjectTypes = subProjectTypeDAO.getValidByProject(projectId);
		}

		SubProject subProject;
		if (subProjectId != null) {
			subProject = subProjectDAO.get(subProjectId);
		} else {
			subProject = new SubProject();
			subProject.setProjectId(projectId);
			subProject.setInvalidated(false);
			subProject.setWithAdditionalRoleTypes(false);
			subProject.setReadOnly(false);
		}

		// the type stays editable only while the sub-project has no valid documents,
		// no active releases and no document versions
		List<Document> documents = documentDAO.getBySubProject(subProjectId);
		boolean isEditabel = true;
		for (Document document : documents) {
			if (!document.isInvalidated()) {
				isEditabel = false;
				break;
			}
		}
		if (isEditabel) {
			List<DocumentRelease> documentsReleased = documentReleaseDAO
					.getActiveBySubProject(subProjectId);
			isEditabel = documentsReleased.isEmpty();
			if (isEditabel) {
				List<DocumentVersion> documentVersions = documentVersionDAO
						.getBySubProjectViaInstance(subProjectId);
				isEditabel = documentVersions.isEmpty();
			}
		}

		SubProjectEditInfo subProjectEditInfo = new SubProjectEditInfo();
		subProjectEditInfo.setExistingCodeNumbers(existingCodeNumbers);
		subProjectEditInfo.setSubProjectTypes(subProjectTypes);
		subProjectEditInfo.setSubProject(subProject);
		subProjectEditInfo.setIsTypeEditable(isEditabel);

		return subProjectEditInfo;
	}

	/**
	 * Code followed by number, with nulls as empty: code B and number 2 give "B2". Code B1 with
	 * number 2 also gives "B12", the same as code B with number 12, so these two count as
	 * duplicates.
	 */
	private String getSubProjectCodeNumber(SubProject subProject) {
		return (subProject.getCode() != null ? subProject.getCode() : "")
				+ (subProject.getNumber() != null ? subProject.getNumber().toString() : "");
	}

	/**
	 * Creates or updates a sub-project. Rights are looked up in the stored sub-project's project
	 * for an update and in the requested project for a new one: an id needs EDIT_SUB_PROJECT, no
	 * id needs INSERT_SUB_PROJECT. The code always comes from the chosen sub-project type. The
	 * combined code and number must be unique in the project, so a new sub-project with type code
	 * B and number 2 fails if B2 exists, while an existing one may keep its own value.
	 */
	public SubProject saveSubProject(Long organisationPersonId, SubProject subProject) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO,
				organisationPersonId);

		// check edit/insert permissions against the stored project of the sub-project
		SubProject original = null;
		if (subProject.getId() != null) {
			original = subProjectDAO.get(subProject.getId());
		}

		Set<Action> actions = actionDAO.getActionsForProject(
				organisationPersonId, original != null ? original.getProjectId()
						: subProject.getProjectId(), Action.EDIT_SUB_PROJECT,
						Action.INSERT_SUB_PROJECT);
		if ((subProject.getId() != null)
				&& !actions.contains(Action.EDIT_SUB_PROJECT)) {
			throw new SecurityException("the organisation person " + organisationPersonId
					+ " does not have the editSubProject permission.");
		}
		if ((subProject.getId() == null)
				&& !actions.contains(Action.INSERT_SUB_PROJECT)) {
			throw new SecurityException("the organisation person " + organisationPersonId
					+ " does not have the insertSubProject permission.");
		}

		Long projectId = subProject.getProjectId();

		List<SubProject> existingSubProjects = subProjectDAO.getByProject(projectId);

		// take the code from the subProjectType
		SubProjectType subProjectType = subProjectTypeDAO.get(subProject.getSubProjectTypeId());
		subProject.setCode(subProjectType.getCode());

		// check for duplicate occurrences of the code+number combination in the table
		String ourCodeNumber = getSubProjectCodeNumber(subProject);
		for (SubProject existingSubProject : existingSubProjects) {
			String currCodeNumber = getSubProjectCodeNumber(existingSubProject);
			if (ourCodeNumber.equals(currCodeNumber)) {
				if ((subProject.getId() == null)
						|| (subProject.getId().longValue() != existingSubProject.getId().longValue())) {
					throw new IllegalArgumentException(
							"Trying to supply duplicate code/number ["
									+ ourCodeNumber + "] for subProject ["
									+ subProject.getId() + "]; already exists for subProject ["
									+ existingSubProject.getId() + "]");
				}
			}

		}

		// An update changes the stored record, so only code, comment, name, number and type come
		// from the request; read-only state, invalidation and list ids keep their stored values.
		SubProject toInsert = original == null ? subProject : original;
		toInsert.setCode(subProjectType.getCode());
		toInsert.setComment(subProject.getComment());
		toInsert.setName(subProject.getName());
		toInsert.setNumber(subProject.getNumber());
		toInsert.setSubProjectTypeId(subProject.getSubProjectTypeId());

		if (subProject.getId() == null) {
			log.info("inserting subProject.");

			toInsert.setCreated(Instant.now().toEpochMilli() / 1000.0);
			toInsert = subProjectDAO.save(toInsert);

			// A new sub-project must be saved first to get its id. Its object list and document
			// list start at version 0 and are saved with that id, and a second update stores their
			// ids on the sub-project.
			ObjectList objectList = new ObjectList();
			objectList.setSubProjectId(toInsert.getId());
			objectList.setVersion(0);
			objectList = objectListDAO.save(objectList);
			toInsert.setObjectListId(objectList.getId());

			DocumentList documentList = new DocumentList();
			documentList.setSubProjectId(toInsert.getId());
			documentList.setVersion(0);
			documentList = documentListDAO.save(documentList);
			toInsert.setDocumentListId(documentList.getId());

			subProjectDAO.update(toInsert);

			return toInsert;
		} else {
			log.info("updating subProject.");
			subProjectDAO.update(toInsert);

			return toInsert;
		}
	}

	/**
	 * Turns the network's planner definition templates into unsaved definitions: ids stay null,
	 * and each definition keeps its template id. The template rows are grouped per template, and
	 * each row becomes one position. Templates come out in HashMap order.
	 */
	private List<ObjectPlannerDefinitionInfo> getObjectPlannerDefinitionInfosByNetworkId(Long networkId) {
		List<ObjectPlannerDefinitionTemplateJoin> templateJoins = objectPlannerDefinitionTemplateDAO
			.getTemplateJoinsByNetwork(networkId);
		// map between templateId and its joins
		Map<Long, List<ObjectPlannerDefinitionTemplateJoin>> templateIdToJoins = new HashMap<>();
		for (ObjectPlannerDefinitionTemplateJoin templateJoin : templateJoins) {
			Long templateId = templateJoin.getObjectPlannerDefinitionTemplateId();
			if (!templateIdToJoins.containsKey(templateId)) {
				templateIdToJoins.put(templateId, new ArrayList<ObjectPlannerDefinitionTemplateJoin>());
			}
			templateIdToJoins.get(templateId).add(templateJoin);
		}
		List<ObjectPlannerDefinitionInfo> definitionInfos = new ArrayList<>();
		for (Long templateId : templateIdToJoins.keySet()) {
			List<ObjectPlannerDefinitionTemplateJoin> currTemplateJoins = templateIdToJoins.get(templateId);
			// truly the first
			ObjectPlannerDefinitionTemplateJoin someJoin = currTemplateJoins.get(0);
			ObjectPlannerDefinition definition = new ObjectPlannerDefinition();
			definition.setId(null);
			definition.setName(someJoin.getObjectPlannerDefinitionTemplateName());
			definition.setTemplateId(templateId);
			ObjectPlannerDefinitionInfo definitionInfo = new ObjectPlannerDefinitionInfo();
			definitionInfo.setObjectPlannerDefinition(definition);
			List<ObjectPlannerPositionDefinitionInfo> positionInfos = new ArrayList<>();
			for (ObjectPlannerDefinitionTemplateJoin currTemplateJoin : currTemplateJoins) {
				ObjectPlannerPositionDefinitionInfo positionInfo = new ObjectPlannerPositionDefinitionInfo();
				ObjectPlannerPositionDefinition positionDefinition = new ObjectPlannerPositionDefinition();
				positionDefinition.setId(null);
				positionDefinition.setDefinitionId(null);
				positionDefinition.setName(currTemplateJoin.getObjectPlannerPositionDefinitionTemplateName());
				positionDefinition.setRoleTypeId(currTemplateJoin.getObjectPlannerPositionDefinitionTemplateRoleTypeId());
				positionDefinition.setStatusNotification(currTemplateJoin
					.getObjectPlannerPositionDefinitionTemplateStatusNotification());
				Integer notificationBitMap = positionDefinition.getStatusNotification();
				// Bit n of the status notification enables the n-th flag, from released positive
				// at bit 0 to revised at bit 5. For example, 37 (binary 100101) sets released
				// positive, invalidated version and revised.
				positionInfo.setNotificateReleasedPositiv((notificationBitMap >> 0) % 2 == 1);
				positionInfo.setNotificateReleasedNegative((notificationBitMap >> 1) % 2 == 1);
				positionInfo.setNotificateInvalidatedVersion((notificationBitMap >> 2) % 2 == 1);
				positionInfo.setNotificateInvalidatedAll((notificationBitMap >> 3) % 2 == 1);
				positionInfo.setNotificateDeleted((notificationBitMap >> 4) % 2 == 1);
				positionInfo.setNotificateRevised((notificationBitMap >> 5) % 2 == 1);
				positionInfo.setObjectPlannerPositionDefinition(positionDefinition);
				positionInfo.setRoleType(currTemplateJoin.getRoleType());
				positionInfos.add(positionInfo);
			}
			definitionInfo.setPositionInfos(positionInfos);
			definitionInfos.add(definitionInfo);
		}
		return definitionInfos;
	}

	/**
	 * Prefills the create form. The caller needs INSERT_PROJECT in some network, and in networkId
	 * when one is given. The new project is ACTIVE and READ_WRITE with every option flag off, and
	 * createdById holds the logged-in person id. Only networks granting INSERT_PROJECT are
	 * offered. Planner templates, number part groups, result options and existing projects are
	 * filled only when networkId is given.
	 */
	@Override
	public ProjectPageInfo getProjectCreateInfo(Long organisationPersonId, Long networkId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkActions(organisationPersonId,
			Action.INSERT_PROJECT);
		if (networkIdToActions.isEmpty()) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId
				+ "] is missing Action [" + Action.INSERT_PROJECT + "] needed for getProjectCreateInfo");
		}
		if (networkId != null) {
			Set<Action> networkActions = networkIdToActions.get(networkId);
			if (networkActions == null || !networkActions.contains(Action.INSERT_PROJECT)) {
				throw new SecurityException("OrganisationPerson [" + organisationPersonId
					+ "] is missing Action [" + Action.INSERT_PROJECT + "] needed for getProjectCreateInfo; for network [" + networkId + "]");
			}
		}
		OrganisationPersonJoin callingOrganisationPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		String userLocale = callingOrganisationPersonJoin.getPersonVariablesUserLocale();
		OrganisationPerson organisationPerson = organisationPersonDAO.get(organisationPersonId);
		Long organisationId = organisationPerson.getOrganisationId();
		CdesPrincipal loginPrincipal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
		Long personId = loginPrincipal.getPersonId();
		Person person = personDAO.get(personId);
		Network actualNetwork = null;
		if (networkId != null) {
			actualNetwork = networkDAO.get(networkId);
		}
		List<ObjectPlannerDefinitionInfo> definitionInfos = networkId != null ? getObjectPlannerDefinitionInfosByNetworkId(networkId) : new ArrayList<ObjectPlannerDefinitionInfo>();
		List<DocumentNumberPartGroup> documentNumberPartGroups = networkId != null ? getDocumentNumberPartGroups(networkId) : new ArrayList<DocumentNumberPartGroup>();
		List<ReviewCycleResultOption> reviewCycleResultOptions = networkId != null ? getReviewCycleResultOptions(networkId) : new ArrayList<ReviewCycleResultOption>();
		// Result option names are translated into the caller's locale in place before being sent.
		for (ReviewCycleResultOption reviewCycleResultOption : reviewCycleResultOptions) {
			String name = reviewCycleResultOption.getName();
			// internationalization
			name = I18nHelper.getLocaleStringFromDatabase(name, userLocale);
			reviewCycleResultOption.setName(name);
		}
		List<Localisation> localisations = getLocalisations();
		List<OrganisationPersonSelectionJoin> organisationPersonSelectionJoins = organisationPersonDAO.getOrganisationPersonSelectionJoinsByOrganisation(organisationId, true);
		List<RoleType> roleTypes = roleTypeDAO.getAll();
		// For each number part group, the length of its part whose OGNL rule contains
		// .project.code bounds the project code. If several parts of a group match, the last one
		// read wins, and a group without such a part gets no entry.
		HashMap<Long, Integer> partGroupIdToMaxProjectCodeLength = new HashMap<>();
		for (DocumentNumberPartGroup documentNumberPartGroup : documentNumberPartGroups) {
			List<DocumentNumberPart> documentNumberParts = documentNumberPartDAO.getByGroup(documentNumberPartGroup.getId());
			for (DocumentNumberPart documentNumberPart : documentNumberParts) {
				String ognlRule = documentNumberPart.getOgnlRule();
				Integer length = documentNumberPart.getLength();
				if (ognlRule.contains(".project.code")) { // means this is the project code destination
					// save length
					partGroupIdToMaxProjectCodeLength.put(documentNumberPartGroup.getId(), length);
				}
			}
		}
		ProjectPageInfo pageInfo = new ProjectPageInfo();
		List<Network> networks = networkDAO.getAll();
		List<Network> networksForClient = new ArrayList<>();
		for (Network network : networks) {
			if (networkIdToActions.containsKey(network.getId())) {
				if (networkIdToActions.get(network.getId()).contains(Action.INSERT_PROJECT)) {
					networksForClient.add(network);
				}
			}
		}
		pageInfo.setNetworks(networksForClient);
		Project project = new Project();
		project.setCreatedById(personId);
		project.setStatus(ProjectStatus.ACTIVE.getValue());
		project.setAccess(ProjectAccess.READ_WRITE.getValue());
		project.setWithParticipantsSubProjectRestriction(false);
		project.setIgnorePlotOrderReceivedSteps(false);
		project.setUsePDCStartDateForTasks(false);
		pageInfo.setNetwork(actualNetwork);
		pageInfo.setProject(project);
		pageInfo.setProjectHolidays(new ArrayList<ProjectHoliday>());
		pageInfo.setCreatedBy(person);
		pageInfo.setProjectLeaders(new ArrayList<Person>());
		pageInfo.setObjectPlannerDefinitionInfos(definitionInfos);
		pageInfo.setRoleTypes(roleTypes);
		pageInfo.setPositionTypeIdToRealms(new HashMap<>());
		pageInfo.setDocumentNumberPartGroups(documentNumberPartGroups);
		pageInfo.setPartGroupIdToMaxProjectCodeLength(partGroupIdToMaxProjectCodeLength);
		pageInfo.setReviewCycleResultOptions(reviewCycleResultOptions);
		pageInfo.setLocalisations(localisations);
		pageInfo.setOrganisationPersonSelectionJoins(organisationPersonSelectionJoins);
		List<Project> existingProjects = networkId != null ? projectDAO.getByNetwork(networkId) : new ArrayList<Project>();
		pageInfo.setExistingProjects(existingProjects);
		pageInfo.setHasExistingDocuments(false);
		pageInfo.setIsOebbProject(enableCustomerLogo);
		return pageInfo;
	}

	/**
	 * Loads a project into the edit form; the caller needs EDIT_PROJECT in the project.
	 * createdById is read as an organisation person id and resolved to its person. Positions come
	 * from the project's edit joins. When the project has no planner definition, the network's
	 * templates are offered as in the create form. The super-admin flag tells the client whether
	 * realms can be changed, matching the rule in saveProject.
	 */
	@Override
	public ProjectPageInfo getProjectEditInfo(Long organisationPersonId, Long projectId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		boolean hasActions = ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId,
			Action.EDIT_PROJECT);
		if (!hasActions) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId
				+ "] is missing Action [" + Action.EDIT_PROJECT + "] needed for getProjectEditInfo; for project [" + projectId + "]");
		}
		Set<Action> superAdminActions = actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);
		boolean hasSuperAdminRight = superAdminActions.contains(Action.SUPER_ADMIN_RIGHT);
		OrganisationPerson organisationPerson = organisationPersonDAO.get(organisationPersonId);
		Long organisationId = organisationPerson.getOrganisationId();
		Project project = projectDAO.get(projectId);
		List<ProjectHoliday> holidays = projectHolidayDAO.getByProject(projectId);
		Person createdBy = personDAO.get(organisationPersonDAO.get(project.getCreatedById()).getPersonId());
		List<Person> projectLeaders = personDAO.getProjectLeaders(projectId);
		List<ProjectEditJoin> projectEditJoins = projectDAO.getProjectEditJoins(projectId);
		ObjectPlannerDefinition objectPlannerDefinition = null;
		List<ObjectPlannerPositionDefinitionInfo> positionInfos = new ArrayList<>();
		// All edit joins must share one planner definition; a second id throws a RuntimeException.
		// A project without edit joins leaves the definition null.
		for (ProjectEditJoin projectEditJoin : projectEditJoins) {
			Long currentObjectPlannerDefinitionId = projectEditJoin.getObjectPlannerDefinitionId();
			if (objectPlannerDefinition == null) {
				objectPlannerDefinition = projectEditJoin.getObjectPlannerDefinition();
			} else {
				if (objectPlannerDefinition.getId().longValue() != currentObjectPlannerDefinitionId.longValue()) {
					throw new RuntimeException("Did not find unique ObjectPlannerDefinition for projectId [" + projectId + "]");
				}
			}
			ObjectPlannerPositionDefinitionInfo positionInfo = new ObjectPlannerPositionDefinitionInfo();
			ObjectPlannerPositionDefinition definition = projectEditJoin.getObjectPlannerPositionDefinition();
			positionInfo.setObjectPlannerPositionDefinition(definition);
			RoleType roleType = projectEditJoin.getRoleType();
			positionInfo.setRoleType(roleType);
			// Same bit layout as in getObjectPlannerDefinitionInfosByNetworkId: bit 0 released
			// positive through bit 5 revised.
			Integer notificationBitMap = definition.getStatusNotification();
			positionInfo.setNotificateReleasedPositiv((notificationBitMap >> 0) % 2 == 1);
			positionInfo.setNotificateReleasedNegative((notificationBitMap >> 1) % 2 == 1);
			positionInfo.setNotificateInvalidatedVersion((notificationBitMap >> 2) % 2 == 1);
			positionInfo.setNotificateInvalidatedAll((notificationBitMap >> 3) % 2 == 1);
			positionInfo.setNotificateDeleted((notificationBitMap >> 4) % 2 == 1);
			positionInfo.setNotificateRevised((notificationBitMap >> 5) % 2 == 1);
			positionInfos.add(positionInfo);
		}
		Long networkId = project.getNetworkId();
		Network network = networkDAO.get(networkId);
		List<DocumentNumberPartGroup> documentNumberPartGroups = getDocumentNumberPartGroups(networkId);
		List<ReviewCycleResultOption> reviewCycleResultOptions = getReviewCycleResultOptions(networkId);
		List<Localisation> localisations = getLocalisations();
		List<OrganisationPersonSelectionJoin> organisationPersonSelectionJoins = organisationPersonDAO.getOrganisationPersonSelectionJoinsByOrganisation(organisationId, true);
		ObjectPlannerDefinitionInfo definitionInfo = new ObjectPlannerDefinitionInfo();
		definitionInfo.setObjectPlannerDefinition(objectPlannerDefinition);
		definitionInfo.setPositionInfos(positionInfos);
		List<ObjectPlannerDefinitionInfo> definitionInfos;
		if (objectPlannerDefinition != null) {
			definitionInfos = new ArrayList<>();
			definitionInfos.add(definitionInfo);
		} else {
			// fetch the templates of the network
			definitionInfos = getObjectPlannerDefinitionInfosByNetworkId(networkId);
		}

		HashMap<Long, Integer> partGroupIdToMaxProjectCodeLength = new HashMap<>();
		// Here the parts are read across the whole network and filed by their group id, rather
		// than group by group as in the create form; the last matching part per group still wins.
		List<DocumentNumberPart> documentNumberParts = documentNumberPartDAO.getByNetworkId(project.getNetworkId());
		for (DocumentNumberPart documentNumberPart : documentNumberParts) {
			String ognlRule = documentNumberPart.getOgnlRule();
			Integer length = documentNumberPart.getLength();
			if (ognlRule.contains(".project.code")) { // means this is the project code destination
				// save length
				partGroupIdToMaxProjectCodeLength.put(documentNumberPart.getGroupId(), length);
			}
		}
		List<RoleType> roleTypes = roleTypeDAO.getAll();
		reviewCycleDAO.getAllReviewCycleTreeJoins();
		ProjectLocalisationJoin localisationJoin = projectDAO.getLocalisationJoinByProject(projectId);
		List<String> contentLocales = I18nHelper.getContentLocales(localisationJoin);
		OrganisationPersonJoin orgPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		String personVariablesUserLocale = orgPersonJoin.getPersonVariablesUserLocale();
		List<ReviewCycleSelectJoin> reviewCycleSelectJoins = reviewCycleDAO.getReviewCycleSelectJoin(networkId);
		// Builds the review cycle tree from the network's cycles, translated into the caller's
		// locale, using the project's content locales.
		ReviewCycleTreeInfo reviewCycleTreeInfo = reviewUtils.getReviewCycleMaps(personVariablesUserLocale,
			contentLocales, reviewCycleSelectJoins);
		Map<Long, List<Realm>> positionTypeIdToRealms = realmDAO.getPositionTypeIdToRealmsByProjectId(projectId);
		ProjectPageInfo pageInfo = new ProjectPageInfo();
		pageInfo.setCreatedBy(createdBy);
		pageInfo.setNetwork(network);
		pageInfo.setProject(project);
		pageInfo.setProjectHolidays(holidays);
		pageInfo.setProjectLeaders(projectLeaders);
		pageInfo.setObjectPlannerDefinitionInfos(definitionInfos);
		pageInfo.setHasObjectPlannerDefinition(objectPlannerDefinition != null);
		pageInfo.setRoleTypes(roleTypes);
		pageInfo.setPositionTypeIdToRealms(positionTypeIdToRealms);
		pageInfo.setReviewCycleTreeInfo(reviewCycleTreeInfo);
		pageInfo.setDocumentNumberPartGroups(documentNumberPartGroups);
		pageInfo.setPartGroupIdToMaxProjectCodeLength(partGroupIdToMaxProjectCodeLength);
		pageInfo.setReviewCycleResultOptions(reviewCycleResultOptions);
		pageInfo.setLocalisations(localisations);
		pageInfo.setOrganisationPersonSelectionJoins(organisationPersonSelectionJoins);
		List<Project> existingProjects = projectDAO.getByNetwork(networkId);
		pageInfo.setExistingProjects(existingProjects);
		Boolean hasExistingDocuments = !documentDAO.getByProject(projectId).isEmpty();
		pageInfo.setHasExistingDocuments(hasExistingDocuments);
		pageInfo.setIsOebbProject(enableCustomerLogo);
		pageInfo.setHasSuperAdminRight(hasSuperAdminRight);
		return pageInfo;
	}


	@Override
	public List<DocumentNumberPartGroup> getDocumentNumberPartGroups(Long networkId) {
		return documentNumberPartGroupDAO.getByNetwork(networkId);
	}

	@Override
	public List<Localisation> getLocalisations() {
		return localisationDAO.getAll();
	}

	@Override
	public List<ReviewCycleResultOption> getReviewCycleResultOptions(Long networkId) {
		return reviewCycleResultOptionDAO.getByNetwork(networkId);
	}

	/**
	 * Creates or updates a project. Updates need EDIT_PROJECT on the stored project, creation
	 * needs INSERT_PROJECT in the network. Project codes are checked unless the network allows
	 * ambiguous codes. An update copies a fixed set of fields onto the stored project. A creation
	 * saves the project with READ_WRITE access, an admin participation for the creator, an
	 * optional leader participation and copied realm templates. Holidays, realms (super-admin
	 * only), the planner definition and positions are then synced.
	 */
	public ProjectSaveInfo saveProject(Long organisationPersonId, ProjectSaveInfo info) {
		// Authentication check
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Project original = null;

		if (info.getProject().getId() != null) {
			original = (Project) this.projectDAO.get(info.getProject().getId());
		}

		// The id is taken from the stored record, so a request id with no stored project is
		// cleared. Later steps test info.getProject().getId() to tell an update from a creation.
		info.getProject().setId(original != null ? original.getId() : null);

		Long networkId = original != null ? original.getNetworkId() : info.getProject().getNetworkId();

		if (info.getProject().getId() == null) {

			if (!ActionHelper.hasActionsForNetwork(this.actionDAO, organisationPersonId, networkId, Action.INSERT_PROJECT)) {
				throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is missing Action [" + Action.INSERT_PROJECT
						+ "] needed for saveProject; for network [" + networkId + "]");
			}

		} else {

			if (!ActionHelper.hasActionsForProject(this.actionDAO, organisationPersonId, original.getId(), Action.EDIT_PROJECT)) {
				throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is missing Action [" + Action.EDIT_PROJECT
						+ "] needed for saveProject; for project [" + original.getId() + "]");
			}

		}

		Set<Action> superAdminActions = this.actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);
		final boolean hasSuperAdminRight = superAdminActions.contains(Action.SUPER_ADMIN_RIGHT);

		{
			// Check if the network allows ambiguous project codes. If not, check for consistent project code.
			// A PLANNING_NOTIFICATION_PROJECT must not share its code with another PLANNING_NOTIFICATION_PROJECT of the network,
			// any other project must not share its code with an active project of the network.
			Network network = this.networkDAO.get(networkId);
			// In a network without ambiguous codes, a planning notification project may not reuse
			// the code of another one, and any other project may not reuse the code of an ACTIVE
			// one. For example, an ACTIVE project with code X fails if another ACTIVE project has
			// X, but not if only a planning notification project has X. The project itself is
			// skipped.
			if (!network.isAmbiguousProjectCodes()) {
				final boolean buekProject = info.getProject().getStatus().intValue() == ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue();

				List<Project> networkProjects = this.projectDAO.getByNetwork(networkId);
				Set<String> forbiddenCodes = new HashSet<>();
				for (Project currProject : networkProjects) {
					if (info.getProject().getId() != null && info.getProject().getId().longValue() == currProject.getId().longValue()) {
						// skip self
						continue;
					}
					if ((buekProject && currProject.getStatus().intValue() == ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue())
							|| (!buekProject && currProject.getStatus().intValue() == ProjectStatus.ACTIVE.getValue())) {
						forbiddenCodes.add(currProject.getCode());
					}
				}
				if (forbiddenCodes.contains(info.getProject().getCode())) {
					throw new RuntimeException("Duplicate project code.");
				}
			}
		}

		double nowEpochSeconds = Instant.now().toEpochMilli() / 1000.0;
		ProjectSaveInfo newProjectSaveInfo = new ProjectSaveInfo();
		Project newProject;

		// Status, access, network and creation data are not among the copied fields, so an update
		// keeps their stored values.
		if (original != null) {
			original.setCode(info.getProject().getCode());
			original.setName(info.getProject().getName());
			original.setComment(info.getProject().getComment());

			original.setRouteName(info.getProject().getRouteName());
			original.setStretchName(info.getProject().getStretchName());
			original.setStretchKmFrom(info.getProject().getStretchKmFrom());
			original.setStretchKmTo(info.getProject().getStretchKmTo());

			original.setLocalisationId(info.getProject().getLocalisationId());
			original.setDocumentNumberPartGroupId(info.getProject().getDocumentNumberPartGroupId());

			original.setWithParticipantsSubProjectRestriction(info.getProject().getWithParticipantsSubProjectRestriction());

			original.setObjectCodeWithObjectTypeOnly(info.getProject().getObjectCodeWithObjectTypeOnly());
			original.setIgnorePlotOrderReceivedSteps(info.getProject().getIgnorePlotOrderReceivedSteps());

			original.setAllowedResultOptionId(info.getProject().getAllowedResultOptionId());
			original.setAllowedResultOptionOnLabel(info.getProject().getAllowedResultOptionOnLabel());

			original.setPrincipalProject(info.getProject().getPrincipalProject());

			original.setModified(Instant.now().toEpochMilli() / 1000.0);
			original.setModifiedById(organisationPersonId);

			this.projectDAO.update(original);

			newProject = original;
		} else {
			// A new project is always READ_WRITE, and the caller's organisation person id is
			// stored as creator and editor.
			newProject = info.getProject();
			newProject.setModified(nowEpochSeconds);
			newProject.setModifiedById(organisationPersonId);
			newProject.setCreated(nowEpochSeconds);
			newProject.setCreatedById(organisationPersonId);
			newProject.setAccess(ProjectAccess.READ_WRITE.getValue());

			newProject = this.projectDAO.save(newProject);

			// The first role carrying each flag in the network is used; a network lacking either
			// role makes creation fail after the project row was saved.
			List<CdesRole> adminRoles = this.cdesRoleDAO.getByAttributes(newProject.getNetworkId(), ProjectFlag.PROJECT_ADMIN_ROLE.getValue());
			List<CdesRole> leaderRoles = this.cdesRoleDAO.getByAttributes(newProject.getNetworkId(), ProjectFlag.PROJECT_MANAGER_ROLE.getValue());

			if (adminRoles.size() < 1) {
				throw new RuntimeException("Could not find a project administrator role.");
			}
			if (leaderRoles.size() < 1) {
				throw new RuntimeException("Could not find a project leader role.");
			}

			OrganisationPerson creatorOrganisationPerson = this.organisationPersonDAO.get(organisationPersonId);
			// Check if project leader is in the same organisation than the project creator
			if (info.getProjectLeaderOrganisationPersonId() != null) {
				OrganisationPerson leaderOrganisationPerson = this.organisationPersonDAO.get(info.getProjectLeaderOrganisationPersonId());
				if (leaderOrganisationPerson != null
						&& !creatorOrganisationPerson.getOrganisationId().equals(leaderOrganisationPerson.getOrganisationId())) {
					throw new SecurityException("The project leader is not a part of the same organisation as the project creator.");
				}
				if (leaderOrganisationPerson != null) {
					ProjectParticipation projectLeaderParticipation = new ProjectParticipation();
					projectLeaderParticipation.setProjectId(newProject.getId());
					projectLeaderParticipation.setRoleId(leaderRoles.get(0).getId());
					projectLeaderParticipation.setOrganisationId(leaderOrganisationPerson.getOrganisationId());
					projectLeaderParticipation.setMailFlag(false);
					projectLeaderParticipation.setInvalidated(0);
					this.projectParticipationDAO.save(projectLeaderParticipation);

					ProjectParticipant leaderParticipant = new ProjectParticipant();
					leaderParticipant.setParticipationId(projectLeaderParticipation.getId());
					leaderParticipant.setMainParticipantFlag(true);
					leaderParticipant.setOrganisationPersonId(leaderOrganisationPerson.getId());
					leaderParticipant.setInactiveFlag(false);
					this.projectParticipantDAO.save(leaderParticipant);
				}

			}

			// The creator always becomes main participant of a participation with the admin role,
			// booked on the creator's organisation.
			ProjectParticipation adminParticipation = new ProjectParticipation();

			adminParticipation.setProjectId(newProject.getId());
			adminParticipation.setRoleId(adminRoles.get(0).getId());
			adminParticipation.setOrganisationId(creatorOrganisationPerson.getOrganisationId());
			adminParticipation.setMailFlag(false);
			adminParticipation.setInvalidated(0);
			this.projectParticipationDAO.save(adminParticipation);

			ProjectParticipant adminParticipant = new ProjectParticipant();
			adminParticipant.setParticipationId(adminParticipation.getId());
			adminParticipant.setMainParticipantFlag(true);
			adminParticipant.setOrganisationPersonId(creatorOrganisationPerson.getId());
			adminParticipant.setInactiveFlag(false);
			this.projectParticipantDAO.save(adminParticipant);

			copyRealmTemplates(newProject.getId(), nowEpochSeconds);
		}

		List<ProjectHoliday> newHolidaysToSave = new ArrayList<>();
		// Check for new holidays
		for (ProjectHoliday newHoliday : info.getProjectHolidays()) {
			newHoliday.setProjectId(newProject.getId());
			if (newHoliday.getDescription() == null || newHoliday.getDescription().length() <= 0 || newHoliday.getStartDate() == null
					|| newHoliday.getEndDate() == null) {
				continue;
			}
			newHolidaysToSave.add(newHoliday);
		}

		List<ProjectHoliday> originalHolidays = this.projectHolidayDAO.getByProject(newProject);
		QueryHelper.syncWithDatabase(this.projectHolidayDAO, newHolidaysToSave, originalHolidays);

		// update or create new realms
		Long positionTypeToUpdateId = null;
		// Update the realms only if user has super admin right 
		// and the list of realms passed is not null
		if (hasSuperAdminRight && info.getRealms() != null) {
			List<Realm> realmsToUpdate = info.getRealms();

			for (Realm realmToUpdate : realmsToUpdate) {
				positionTypeToUpdateId = realmToUpdate.getReviewCyclePositionTypeId();
				if (realmToUpdate.getId() == null && realmToUpdate.getValidToDate() == null) {
					realmToUpdate.setValidFromDate(new Double(System.currentTimeMillis()) / 1000.0);
				}
			}

			if (positionTypeToUpdateId != null) {
				List<Realm> originalRealmByPositionTypes = this.realmDAO.getByPositionType(newProject.getId(), positionTypeToUpdateId);

				SyncWithDBResult<Realm> syncResult = QueryHelper.syncWithDatabase(this.realmDAO, info.getRealms(), originalRealmByPositionTypes,
						false);
				List<Long> notDeletableIds = new ArrayList<>();
				notDeletableIds.addAll(syncResult.getNotDeletableIds());

				List<Realm> realmsToInvalidate = new ArrayList<>();

				if (notDeletableIds.size() > 0) {
					for (Realm originalRealm : originalRealmByPositionTypes) {
						if (notDeletableIds.contains(originalRealm.getId())) {
							originalRealm.setValidToDate(System.currentTimeMillis() / 1000.0);
							this.reviewCycleNodePositionDAO.deleteByRealm(originalRealm.getId());
							realmsToInvalidate.add(originalRealm);
						}
					}
					this.realmDAO.updateBatch(realmsToInvalidate);
				}
				newProjectSaveInfo.setNotDeletableRealmIds(notDeletableIds);
			}

		}

		// Update the object planner definition
		List<ObjectPlannerDefinition> prevObjectPlannerDefinitions = this.objectPlannerDefinitionDAO.getByProject(newProject.getId());
		ObjectPlannerDefinition objectPlannerDefinition = info.getObjectPlannerDefinition();
		List<ObjectPlannerPositionDefinition> positionDefinitions = info.getPositionDefinitions();
		Long objectPlannerDefinitionId = null;

		// A planner definition is created only when the project has none; otherwise the first
		// stored one is kept, and the one sent is ignored. Positions are bound to the resulting
		// id, which stays null when neither exists.
		if (prevObjectPlannerDefinitions.size() == 0 && objectPlannerDefinition != null) {
			objectPlannerDefinition.setProjectId(newProject.getId());
			objectPlannerDefinition = this.objectPlannerDefinitionDAO.save(objectPlannerDefinition);

			objectPlannerDefinitionId = objectPlannerDefinition.getId();
		} else if (prevObjectPlannerDefinitions.size() > 0) {
			objectPlannerDefinitionId = prevObjectPlannerDefinitions.get(0).getId();
		}

		for (ObjectPlannerPositionDefinition positionDefinition : positionDefinitions) {
			positionDefinition.setDefinitionId(objectPlannerDefinitionId);
		}

		Long projectId = newProject.getId();
		List<ObjectPlannerPositionDefinition> originalPositionDefinitions = this.objectPlannerPositionDefinitionDAO.getByProjectId(projectId);

		QueryHelper.syncWithDatabase(this.objectPlannerPositionDefinitionDAO, positionDefinitions, originalPositionDefinitions);

		newProjectSaveInfo.setProject(newProject);

		return newProjectSaveInfo;
	}


	/**
	 * Switches a sub-project between read-only and writable; EDIT_SUB_PROJECT is checked in the
	 * sub-project's own project.
	 */
	public SubProject setSubProjectAccess(Long organisationPersonId, Long subProjectId, boolean readOnly) {
		// Authentication check
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		SubProject subProject = this.subProjectDAO.get(subProjectId);

		Long projectId = subProject.getProjectId();

		if (!ActionHelper.hasActionsForProject(this.actionDAO, organisationPersonId, projectId, Action.EDIT_SUB_PROJECT)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is missing Action [" + Action.EDIT_SUB_PROJECT
					+ "] needed for setSubProjectAccess; for project [" + projectId + "]");
		}

		subProject.setReadOnly(readOnly);
		this.subProjectDAO.update(subProject);

		return subProject;
	}

	/**
	 * Needs DELETE_SUB_PROJECT in the sub-project's project. Plot orders that were accepted but
	 * not completed and have items in more than one sub-project block the deletion with a
	 * RuntimeException before anything is removed. Otherwise doDeleteSubProject runs.
	 */
	public void deleteSubProject(Long organisationPersonId, Long subProjectId) {
		// Authentication check
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		SubProject subProject = this.subProjectDAO.get(subProjectId);

		Long projectId = subProject.getProjectId();

		if (!ActionHelper.hasActionsForProject(this.actionDAO, organisationPersonId, projectId, Action.DELETE_SUB_PROJECT)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is missing Action [" + Action.DELETE_SUB_PROJECT
					+ "] needed for deleteSubProject; for project [" + projectId + "]");
		}

		List<PlotOrderDeleteJoin> allDeleteJoins = this.plotOrderDAO.getPlotOrderDeleteJoinByProjectOfSubProject(subProjectId);
		List<PlotOrderDeleteJoin> nonDeletableJoins = this.plotUtils.getPlotOrderDeleteJoinsPreventingSubProjectInvalidate(allDeleteJoins, false, subProjectId);
		if (nonDeletableJoins.size() > 0) {
			throw new RuntimeException("Cannot invalidate subProject [" + subProjectId + "]; there are [" + nonDeletableJoins.size()
					+ "] PlotOrderDeleteJoins preventing this (accepted but not completed; items in more than one SubProject). "
					+ "Hint: The client should prevent us from ending up here.");
		}
		doDeleteSubProject(subProjectId);
	}

	/**
	 * Deletes the sub project together with its plot orders, document lists, object lists and review cycles,
	 * or only invalidates it. Assumes permissions are already checked.
	 *  
	 * @param subProjectId the sub project to delete
	 * @return true if the sub project was deleted, false if it was only invalidated
	 */
	private boolean doDeleteSubProject(Long subProjectId) {
		// With released object lists, plot orders tied to the sub-project are deleted first. Then
		// released and unreleased document lists, object lists with their review cycles,
		// unreleased review cycle instances, tasks and restrictions go, and the sub-project row
		// goes last.
		boolean deleteAtAll = true;
		List<ObjectListRelease> objectListReleases = this.objectListReleaseDAO.getBySubProject(subProjectId);

		if (objectListReleases.size() > 0) {
			List<PlotOrderDeleteJoin> allDeleteJoins = this.plotOrderDAO.getPlotOrderDeleteJoinByProjectOfSubProject(subProjectId);
			this.plotUtils.deletePlotOrdersForSubProjectInvalidate(allDeleteJoins);
			if (deleteAtAll) {
				log.info("Released object lists exist, deleting sub project [" + subProjectId + "]");
				// deleting for good!

				this.planDeliverUtils.deleteReleasedDocumentListBySubProjectId(subProjectId);

				this.planDeliverUtils.deleteNonReleasedDocumentListBySubProjectId(subProjectId);

				this.objectUtils.deleteReleasedObjectListAndReviewCyclesBySubProject(subProjectId);

				this.objectUtils.deleteNonReleasedObjectListBySubProject(subProjectId);

				this.reviewUtils.deleteNonReleasedReviewCycleInstanceBySubProject(subProjectId);

				this.projectUtils.deleteTasksForSubProjectDelete(subProjectId);

				this.projectParticipationSubProjectRestrictionDAO.deleteBySubProject(subProjectId);

				this.subProjectDAO.delete(subProjectId);
				return true;
			} else {
				log.info("Released object lists exist, invalidating sub project [" + subProjectId + "]");
				// just invalidate
				this.objectUtils.invalidateObjectListBySubProject(subProjectId);

				this.projectUtils.deleteTasksForSubProjectDelete(subProjectId);

				SubProject subProject = this.subProjectDAO.get(subProjectId);
				subProject.setInvalidated(true);
				this.subProjectDAO.update(subProject);
				return false;
			}
		} else {
			// Without released object lists, there are no released document or object lists to
			// remove, so only the unreleased data, restrictions and the sub-project row are
			// deleted.
			log.info("No released object lists exist, deleting sub project [" + subProjectId + "]");
			// deleting for good!
			this.planDeliverUtils.deleteNonReleasedDocumentListBySubProjectId(subProjectId);

			this.objectUtils.deleteNonReleasedObjectListBySubProject(subProjectId);

			this.reviewUtils.deleteNonReleasedReviewCycleInstanceBySubProject(subProjectId);

			this.projectParticipationSubProjectRestrictionDAO.deleteBySubProject(subProjectId);

			this.subProjectDAO.delete(subProjectId);
			return true;
		}
	}

	/**
	 * Deletes a project for a super-admin or a holder of DELETE_PROJECT. Each sub-project is
	 * checked for blocking plot orders immediately before it is deleted, not all of them up front.
	 * When every sub-project reports it was deleted, participations, realms, holidays, planner
	 * definitions, the project and its config follow. Otherwise the project stays, set INVISIBLE
	 * and ACTIVE.
	 */
	@Override
	public void deleteProject(Long organisationPersonId, Long projectId) {
		// Authentication check
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Set<Action> actions = this.actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);

		if (!actions.contains(Action.SUPER_ADMIN_RIGHT)
				&& !ActionHelper.hasActionsForProject(this.actionDAO, organisationPersonId, projectId, Action.DELETE_PROJECT)) {

			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is missing Action [" + Action.DELETE_PROJECT + "] or SUPER_ADMIN_RIGHT needed for deleting project [" + projectId + "]");
		}

		boolean deletable = true;

		Project project = this.projectDAO.get(projectId);

		List<SubProject> subProjects = this.subProjectDAO.getByProject(projectId);

		for (SubProject subProject : subProjects) {
			List<PlotOrderDeleteJoin> allDeleteJoins = this.plotOrderDAO.getPlotOrderDeleteJoinByProjectOfSubProject(subProject.getId());
			List<PlotOrderDeleteJoin> nonDeletableJoins = this.plotUtils.getPlotOrderDeleteJoinsPreventingSubProjectInvalidate(allDeleteJoins, true, subProject.getId());
			if (nonDeletableJoins.size() > 0) {
				throw new RuntimeException("Cannot invalidate subProject [" + subProject.getId() + "]; there are ["
						+ nonDeletableJoins.size() + "] PlotOrderDeleteJoins preventing this (accepted but not completed; items in more than one SubProject). "
						+ "Hint: The client should prevent us from ending up here.");
			}
			deletable &= doDeleteSubProject(subProject.getId());
		}


		if (deletable) {
			this.projectUtils.deleteParticipationsByProjectId(projectId);

			this.reviewUtils.deleteRealmsByProjectId(projectId);

			this.projectUtils.deleteProjectHolidaysByProjectId(projectId);

			this.objectUtils.deleteObjectPlannerDefinitionByProjectId(projectId);

			this.projectDAO.delete(projectId);

			// The config id is read from the project object loaded before the project row was
			// deleted.
			this.projectUtils.deleteProjectConfigById(project.getProjectConfigId());
		} else {
			project.setAccess(ProjectAccess.INVISIBLE.getValue());
			project.setStatus(ProjectStatus.ACTIVE.getValue());
			this.projectDAO.update(project);
		}
	}

	/**
	 * Adds the caller as main participant of a new participation with the project's admin role,
	 * booked on the caller's organisation. A planning notification project uses the
	 * PROJECT_ADMIN_PLANNING_NOTIFICATION flag to find the role. The needed Action is
	 * ADMINISTRATE_NETWORK_PROJECT in the network, not a project right, so the caller need not
	 * belong to the project. Each call adds another participation.
	 */
	@Override
	public void makeProjectAdmin(Long organisationPersonId, Long projectId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		Project project = projectDAO.get(projectId);
		Long networkId = project.getNetworkId();
		if (!ActionHelper.hasActionsForNetwork(actionDAO, organisationPersonId, networkId,
				Action.ADMINISTRATE_NETWORK_PROJECT)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is missing Action [" +
					Action.ADMINISTRATE_NETWORK_PROJECT + "] needed for making it admin of project [" + projectId +
					"] in network [" + networkId + "]");
		}
		ProjectParticipation participation = new ProjectParticipation();
		participation.setProjectId(projectId);

		ProjectStatus projectStatus = ProjectStatus.fromValue(project.getStatus());
		boolean isPlanningNotification = projectStatus == ProjectStatus.PLANNING_NOTIFICATION_PROJECT;
		ProjectFlag projectFlag =
				(isPlanningNotification ? ProjectFlag.PROJECT_ADMIN_PLANNING_NOTIFICATION : ProjectFlag.PROJECT_ADMIN_ROLE);
		List<CdesRole> roles = cdesRoleDAO.getByNetworkAndProjectFlag(networkId, projectFlag.getValue());
		if (roles.size() == 0) {
			throw new RuntimeException("Did not find the project administrator role for networkId [" +
					networkId + "]");
		}
		participation.setRoleId(roles.get(0).getId());
		OrganisationPerson organisationPerson = organisationPersonDAO.get(organisationPersonId);
		participation.setOrganisationId(organisationPerson.getOrganisationId());
		participation.setMailFlag(false);
		participation.setInvalidated(0);
		participation = projectParticipationDAO.save(participation);

		ProjectParticipant participant = new ProjectParticipant();
		participant.setMainParticipantFlag(true);
		participant.setParticipationId(participation.getId());
		participant.setOrganisationPersonId(organisationPersonId);
		participant.setInactiveFlag(false);
		projectParticipantDAO.save(participant);
	}

	/**
	 * Sets the access mode of a project; the caller needs CHANGE_PROJECT_ACCESS_MODE in that
	 * project.
	 */
	@Override
	public void setProjectAccess(Long organisationPersonId, Long projectId, ProjectAccess projectAccess) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId,
				Action.CHANGE_PROJECT_ACCESS_MODE)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is missing Action [" +
					Action.CHANGE_PROJECT_ACCESS_MODE + "] needed for changing project access mode of project [" +
					projectId + "] to [" + projectAccess + "]");
		}
		Project project = projectDAO.get(projectId);
		project.setAccess(projectAccess.getValue());
		projectDAO.update(project);
	}

	/**
	 * Copy the realm templates found for the given project into new realms of that project, valid from the given
	 * current time.
	 * 
	 * @param projectId
	 *            The project identifier.
	 * @param nowEpochSeconds
	 *            The current time.
	 */
	private void copyRealmTemplates(final Long projectId, final double nowEpochSeconds) {
		List<Realm> templates = realmDAO.getTemplates(projectId);
		List<Realm> projReals = templates.stream().map(src -> {
			Realm dest = new Realm(src);
			// Clearing the id keeps the template's id out of the copy that saveBatch receives.
			dest.setId(null);
			dest.setProjectId(projectId);
			dest.setValidFromDate(nowEpochSeconds);
			return dest;
		}).collect(Collectors.toList());
		realmDAO.saveBatch(projReals);
	}

	/**
	 * Delegates to the DAO without any caller check.
	 */
	@Override
	public List<Project> getByCode(String code, Long networkId) {
		return projectDAO.getByCode(code, networkId);
	}

	/**
	 * Only the principal check guards this lookup; no project Action is tested.
	 */
	@Override
	public List<Project> getByMasterDataSet(Long organisationPersonId, Long masterDataSetId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		return projectDAO.getByMasterDataSet(masterDataSetId);
	}

	@Override
	public boolean hasDocuments(Long projectId) {
		return !documentDAO.getByProject(projectId).isEmpty();
	}

	/**
	 * Starts the participation PDF export in the background and returns the job's UUID as text for
	 * the client to fetch the result later. The job receives this service together with the
	 * caller, search model, column widths, sort specifications and logo setting. The sort columns
	 * are converted to ColumnSortSpec before scheduling.
	 */
	@Override
	public String triggerExportParticipationPdf(Long organisationPersonId, ParticipationPageSearchModel searchModel,
			Map<String, Double> columnToWidth, List<Pair<String, Boolean>> sortColumns) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		List<ColumnSortSpec> columnSortSpecs = ColumnSortSpec.getFromClient(sortColumns);
		Callable<ScratchFile> job = new ParticipationPdfCallable(participationPdfExporter, this, organisationPersonId,
				searchModel, columnToWidth, columnSortSpecs, enableCustomerLogo);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}

	/**
	 * Delegates to the DAO without any caller check.
	 */
	@Override
	public Project getById(Long projectId) {
		return projectDAO.get(projectId);
	}
}
