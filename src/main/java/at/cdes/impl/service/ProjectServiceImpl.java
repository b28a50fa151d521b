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
    private IOneTimeScheduler oneTimeScheduler;
    private OrderStepDAO orderStepDAO;
    private OrganisationDAO organisationDAO;
    private OrganisationPersonDAO organisationPersonDAO;
    private ParticipationPdfExporter participationPdfExporter;
    private PersonDAO personDAO;
    private PlanDeliverUtils planDeliverUtils;
    private PlottOrderDAO plotOrderDAO;
    private PlotUtils plotUtils;
    private ProjectDAO projectDAO;
    private ProjectHolidayDAO projectHolidayDAO;
    private ProjectParticipantDAO projectParticipantDAO;
    private ProjectParticipantHistoryPartDAO projectParticipantHistoryPartDAO;
    private ProjectParticipationDAO projectParticipationDAO;
    private ProjectParticipationSubProjectRestrictionsDAO projectParticipationSubProjectRestrictionDAO;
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
    private PlottOrderDAO plottOrderDAO;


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

    @Override
    public ParticipationSecurityInfo getParticipationSecurityInfo(Long organisationPersonId, Long projectId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        ParticipationSecurityInfo participationSecurityInfo = new ParticipationSecurityInfo();
        // A null project yields a fresh info object without querying any action, so every flag
        // keeps its default; the identity check above still runs first.
        if (projectId == null) {
            return participationSecurityInfo;
        }
        // PROJECT_PARTICIPATIONS_OVERVIEW gates the whole method. Without it a SecurityException
        // is thrown rather than an info object with all flags false, so callers must be prepared
        // for the exception.
        if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId, Action.PROJECT_PARTICIPATIONS_OVERVIEW)) {
            throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is not allowed to query supported actions" +
                    " for project [" + projectId + "], due to lack of permission [" + Action.PROJECT_PARTICIPATIONS_OVERVIEW + "]");
        }

        // Only SUPER_ADMIN_RIGHT is asked for, so the returned set can hold at most that one
        // action; the contains check turns it into a flag.
        Set<Action> superAdminActions = actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);
        boolean hasSuperAdminRight = superAdminActions.contains(Action.SUPER_ADMIN_RIGHT);

        // Person rights are network-scoped, not project-scoped. Holding EDIT_PERSON or SHOW_PERSON
        // in any single network is enough, even a network that has nothing to do with this
        // project.
        Map<Long,Set<Action>> networkIdToActions = actionDAO.getNetworkActions(organisationPersonId, Action.EDIT_PERSON, Action.SHOW_PERSON);

        boolean hasEditPerson = ActionHelper.hasActionsForAnyNetwork(networkIdToActions, Action.EDIT_PERSON);
        boolean hasShowPerson = ActionHelper.hasActionsForAnyNetwork(networkIdToActions, Action.SHOW_PERSON);

        // Only these five project actions are fetched, so the contains checks below can only ever
        // see these. Adding a flag based on another project action means adding it to this list
        // too.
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

        // PDF export depends on the overview right. The check above has already thrown if that
        // right is missing, so for a non-null project this flag is set to true whenever the method
        // returns.
        participationSecurityInfo.setMayExportPdf(projectActions.contains(Action.PROJECT_PARTICIPATIONS_OVERVIEW));
        participationSecurityInfo.setMayInsertParticipation(hasInsertProjectParticipation);

        // Emailing all participants and emailing one participant use the same rule: either person
        // right in any network. Edit alone is enough, even without show.
        participationSecurityInfo.setMayEmailAllParticipations(hasEditPerson || hasShowPerson);
        // Unlike the email flags, showing a person requires SHOW_PERSON itself; EDIT_PERSON alone
        // does not grant it.
        participationSecurityInfo.setMayShowPerson(hasShowPerson);
        participationSecurityInfo.setMayEmailParticipation(hasEditPerson || hasShowPerson);

        // Deputy handling is the only place where the super-admin right widens access. Removing a
        // deputy and inserting oneself as deputy both follow edit-participation or super admin.
        participationSecurityInfo.setMayDeleteDeputy(hasEditProjectParticipation || hasSuperAdminRight);
        participationSecurityInfo.setMayInsertMeAsDeputy(hasEditProjectParticipation || hasSuperAdminRight);

        // History visibility follows edit rights, not show rights. A user who may only show
        // participations gets no history, and super admin alone does not grant it.
        participationSecurityInfo.setMayShowHistory(hasEditProjectParticipation);

        // Delete, edit and show each map to their own project action with no implication between
        // them. Edit does not grant show, and super admin grants none of these three.
        participationSecurityInfo.setMayDeleteParticipation(hasDeleteProjectParticipation);
        participationSecurityInfo.setMayEditParticipation(hasEditProjectParticipation);
        participationSecurityInfo.setMayShowParticipation(hasShowProjectParticipation);

        return participationSecurityInfo;
    }
}
