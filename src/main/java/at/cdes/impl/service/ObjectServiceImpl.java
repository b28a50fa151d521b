package at.cdes.impl.service;

import at.cdes.api.guiService.ContextService;
import at.cdes.api.guiService.ObjectService;
import at.cdes.api.sec.SignatureCalculator;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.AttachedReviewCycleNodePositionDAO;
import at.cdes.impl.dao.AttachedReviewTaskDAO;
import at.cdes.impl.dao.CdesRoleDAO;
import at.cdes.impl.dao.CertificateDAO;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.DocumentNumberPartDAO;
import at.cdes.impl.dao.DocumentReleaseDAO;
import at.cdes.impl.dao.DocumentTaskDAO;
import at.cdes.impl.dao.DocumentTypeDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.DocumentVersionTaskDAO;
import at.cdes.impl.dao.EmailSnippetDAO;
import at.cdes.impl.dao.FutureEmailDAO;
import at.cdes.impl.dao.ObjectDAO;
import at.cdes.impl.dao.ObjectListDAO;
import at.cdes.impl.dao.ObjectListReleaseDAO;
import at.cdes.impl.dao.ObjectPlannerDAO;
import at.cdes.impl.dao.ObjectPlannerDefinitionDAO;
import at.cdes.impl.dao.ObjectPlannerPositionDAO;
import at.cdes.impl.dao.ObjectPlannerPositionDefinitionDAO;
import at.cdes.impl.dao.ObjectPlannerPositionReleaseDAO;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.dao.ObjectReleaseDAO;
import at.cdes.impl.dao.ObjectTypeDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectHolidayDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.ProjectParticipationSubProjectRestrictionsDAO;
import at.cdes.impl.dao.RealmDAO;
import at.cdes.impl.dao.ReviewCycleCellInstanceDAO;
import at.cdes.impl.dao.ReviewCycleCellInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleDAO;
import at.cdes.impl.dao.ReviewCycleEntryTaskDAO;
import at.cdes.impl.dao.ReviewCycleInstanceDAO;
import at.cdes.impl.dao.ReviewCycleInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceNotificationDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstancePlottOrderListenerDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodePositionDAO;
import at.cdes.impl.dao.ReviewCycleNodePositionReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodeProjectParticipationsNotificationDAO;
import at.cdes.impl.dao.ReviewCycleNodeResultDAO;
import at.cdes.impl.dao.ReviewCyclePositionResultDAO;
import at.cdes.impl.dao.ReviewTaskDAO;
import at.cdes.impl.dao.ReviewTaskPositionMapDAO;
import at.cdes.impl.dao.SelectCellConnectionTaskDAO;
import at.cdes.impl.dao.SignatureDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.dao.TaskDAO;
import at.cdes.impl.dao.TaskEmailSnippetDAO;
import at.cdes.impl.digest.impl.ObjectReleaseDigester;
import at.cdes.impl.document.DocumentUtils;
import at.cdes.impl.export.obj.ObjectListPdfExporter;
import at.cdes.impl.export.obj.ObjectListXlsExporter;
import at.cdes.impl.export.obj.ObjectPlannerReleasePdfExporter;
import at.cdes.impl.reviewCycle.ReviewUtils;
import at.cdes.impl.task.TaskUtils;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.osgi.framework.Bundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements ObjectService with setter injection only. There is no constructor and no check, so
 * every collaborator stays null until its setter has been called, and any method that touches an
 * unset DAO fails with a NullPointerException.
 */
public class ObjectServiceImpl implements ObjectService {
	private ActionDAO actionDAO;
	private AttachedReviewTaskDAO attachedReviewTaskDAO;
	private AttachedReviewCycleNodePositionDAO attachedReviewCycleNodePositionDAO;
	private Bundle bundle;
	private CdesRoleDAO cdesRoleDAO;
	private CertificateDAO certificateDAO;
	private DocumentDAO documentDAO;
	private DocumentNumberPartDAO documentNumberPartDAO;
	private DocumentReleaseDAO documentReleaseDAO;
	private DocumentTaskDAO documentTaskDAO;
	private DocumentUtils documentUtils;
	private DocumentVersionDAO documentVersionDAO;
	private DocumentTypeDAO documentTypeDAO;
	private EmailSnippetDAO emailSnippetDAO;
	/**
	 * Boxed rather than primitive, so it is null until the setter runs. Unboxing it in a plain if
	 * statement would throw a NullPointerException, so compare with Boolean.TRUE or check for null
	 * first.
	 */
	private Boolean enableCustomerLogo;
	/**
	 * The property name is costumerLabel, as spelled here and in its setter. External wiring must
	 * use exactly this spelling or the value stays null.
	 */
	private String costumerLabel;
	private FutureEmailDAO futureEmailDAO;
	private ObjectDAO objectDAO;
	private ObjectListDAO objectListDAO;
	private ObjectListPdfExporter objectListPdfExporter;
	private ObjectListReleaseDAO objectListReleaseDAO;
	private ObjectListXlsExporter objectListXlsExporter;
	private ObjectPlannerDAO objectPlannerDAO;
	private ObjectPlannerPositionDAO objectPlannerPositionDAO;
	private ObjectPlannerPositionDefinitionDAO objectPlannerPositionDefinitionDAO;
	private ObjectPlannerPositionReleaseDAO objectPlannerPositionReleaseDAO;
	private ObjectPlannerReleaseDAO objectPlannerReleaseDAO;
	private ObjectPlannerReleasePdfExporter objectPlannerReleasePdfExporter;
	private ObjectReleaseDAO objectReleaseDAO;
	private ObjectReleaseDigester objectReleaseDigester;
	private ObjectTypeDAO objectTypeDAO;
	private IOneTimeScheduler oneTimeScheduler;
	private OrganisationPersonDAO organisationPersonDAO;
	private PersonVariablesDAO personVariablesDAO;
	private ProjectDAO projectDAO;
	private ProjectHolidayDAO projectHolidayDAO;
	private ProjectParticipantDAO projectParticipantDAO;
	private ProjectParticipationDAO projectParticipationDAO;
	private ProjectParticipationSubProjectRestrictionsDAO projectParticipationSubProjectRestrictionDAO;
	private RealmDAO realmDAO;
	private ReviewCycleDAO reviewCycleDAO;
	private ReviewCycleInstanceReleasedDAO reviewCycleInstanceReleasedDAO;
	private ReviewCycleCellInstanceDAO reviewCycleCellInstanceDAO;
	private ReviewCycleCellInstanceReleasedDAO reviewCycleCellInstanceReleasedDAO;
	private ReviewCycleEntryTaskDAO reviewCycleEntryTaskDAO;
	private ReviewCycleNodeInstanceDAO reviewCycleNodeInstanceDAO;
	private ReviewCycleNodeInstanceReleasedDAO reviewCycleNodeInstanceReleasedDAO;
	private ReviewCycleNodePositionDAO reviewCycleNodePositionDAO;
	private ReviewCycleNodePositionReleasedDAO reviewCycleNodePositionReleasedDAO;
	private ReviewCycleNodeResultDAO reviewCycleNodeResultDAO;
	/**
	 * Same rule as the other Boolean flags: null until set, so unboxing it directly throws a
	 * NullPointerException.
	 */
	private Boolean reversePreduration;
	private ReviewCycleInstanceDAO reviewCycleInstanceDAO;
	private ReviewCycleNodeInstanceNotificationDAO reviewCycleNodeInstanceNotificationDAO;
	private ReviewCycleNodeInstancePlottOrderListenerDAO reviewCycleNodeInstancePlottOrderListenerDAO;
	private ReviewCycleNodeProjectParticipationsNotificationDAO reviewCycleNodeProjectParticipationsNotificationDAO;
	private ReviewCyclePositionResultDAO reviewCyclePositionResultDAO;
	private ReviewTaskDAO reviewTaskDAO;
	private ReviewTaskPositionMapDAO reviewTaskPositionMapDAO;
	private ReviewUtils reviewUtils;
	private SelectCellConnectionTaskDAO selectCellConnectionTaskDAO;
	private SignatureCalculator signatureCalculator;
	private SignatureDAO signatureDAO;
	/**
	 * A primitive, so it reads 0 rather than null when never configured. Any code that splits
	 * queries by this size must guard against 0 before dividing or looping on it.
	 */
	private int sqlQueryBatchSize;
	private SubProjectDAO subProjectDAO;
	private ObjectPlannerDefinitionDAO objectPlannerDefinitionDAO;
	private TaskDAO taskDAO;
	private DocumentVersionTaskDAO documentVersionTaskDAO;
	private TaskEmailSnippetDAO taskEmailSnippetDAO;
	private TaskUtils taskUtils;
	private ContextService contextService;
	/**
	 * Boxed flag that is null until set. Treat null like false with
	 * Boolean.TRUE.equals(isTestInstance) rather than unboxing it.
	 */
	private Boolean isTestInstance;

	public void setActionDAO(ActionDAO actionDAO) {
		this.actionDAO = actionDAO;
	}
	public void setAttachedReviewTaskDAO(
			AttachedReviewTaskDAO attachedReviewTaskDAO) {
		this.attachedReviewTaskDAO = attachedReviewTaskDAO;
	}
	public void setAttachedReviewCycleNodePositionDAO(
			AttachedReviewCycleNodePositionDAO attachedReviewCycleNodePositionDAO) {
		this.attachedReviewCycleNodePositionDAO = attachedReviewCycleNodePositionDAO;
	}
	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}
	public void setCdesRoleDAO(CdesRoleDAO cdesRoleDAO) {
		this.cdesRoleDAO = cdesRoleDAO;
	}
	public void setCertificateDAO(CertificateDAO certificateDAO) {
		this.certificateDAO = certificateDAO;
	}
	public void setDocumentDAO(DocumentDAO documentDAO) {
		this.documentDAO = documentDAO;
	}
	public void setDocumentNumberPartDAO(DocumentNumberPartDAO documentNumberPartDAO) {
		this.documentNumberPartDAO = documentNumberPartDAO;
	}
	public void setDocumentReleaseDAO(DocumentReleaseDAO documentReleaseDAO) {
		this.documentReleaseDAO = documentReleaseDAO;
	}
	public void setDocumentTaskDAO(DocumentTaskDAO documentTaskDAO) {
		this.documentTaskDAO = documentTaskDAO;
	}
	public void setDocumentUtils(DocumentUtils documentUtils) {
		this.documentUtils = documentUtils;
	}
	public void setDocumentVersionDAO(DocumentVersionDAO documentVersionDAO) {
		this.documentVersionDAO = documentVersionDAO;
	}
	public void setDocumentTypeDAO(DocumentTypeDAO documentTypeDAO) {
		this.documentTypeDAO = documentTypeDAO;
	}
	public void setEmailSnippetDAO(EmailSnippetDAO emailSnippetDAO) {
		this.emailSnippetDAO = emailSnippetDAO;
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
	public void setObjectDAO(ObjectDAO objectDAO) {
		this.objectDAO = objectDAO;
	}
	public void setObjectListDAO(ObjectListDAO objectListDAO) {
		this.objectListDAO = objectListDAO;
	}
	public void setObjectListPdfExporter(ObjectListPdfExporter objectListPdfExporter) {
		this.objectListPdfExporter = objectListPdfExporter;
	}
	public void setObjectListReleaseDAO(ObjectListReleaseDAO objectListReleaseDAO) {
		this.objectListReleaseDAO = objectListReleaseDAO;
	}
	public void setObjectListXlsExporter(ObjectListXlsExporter objectListXlsExporter) {
		this.objectListXlsExporter = objectListXlsExporter;
	}
	public void setObjectPlannerDAO(ObjectPlannerDAO objectPlannerDAO) {
		this.objectPlannerDAO = objectPlannerDAO;
	}
	public void setObjectPlannerPositionDAO(ObjectPlannerPositionDAO objectPlannerPositionDAO) {
		this.objectPlannerPositionDAO = objectPlannerPositionDAO;
	}
	public void setObjectPlannerPositionDefinitionDAO(ObjectPlannerPositionDefinitionDAO objectPlannerPositionDefinitionDAO) {
		this.objectPlannerPositionDefinitionDAO = objectPlannerPositionDefinitionDAO;
	}
	public void setObjectPlannerPositionReleaseDAO(ObjectPlannerPositionReleaseDAO objectPlannerPositionReleaseDAO) {
		this.objectPlannerPositionReleaseDAO = objectPlannerPositionReleaseDAO;
	}
	public void setObjectPlannerReleaseDAO(ObjectPlannerReleaseDAO objectPlannerReleaseDAO) {
		this.objectPlannerReleaseDAO = objectPlannerReleaseDAO;
	}
	public void setObjectPlannerReleasePdfExporter(ObjectPlannerReleasePdfExporter objectPlannerReleasePdfExporter) {
		this.objectPlannerReleasePdfExporter = objectPlannerReleasePdfExporter;
	}
	public void setObjectReleaseDAO(ObjectReleaseDAO objectReleaseDAO) {
		this.objectReleaseDAO = objectReleaseDAO;
	}
	public void setObjectReleaseDigester(ObjectReleaseDigester objectReleaseDigester) {
		this.objectReleaseDigester = objectReleaseDigester;
	}
	public void setObjectTypeDAO(ObjectTypeDAO objectTypeDAO) {
		this.objectTypeDAO = objectTypeDAO;
	}
	public void setOneTimeScheduler(IOneTimeScheduler oneTimeScheduler) {
		this.oneTimeScheduler = oneTimeScheduler;
	}
	public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
		this.organisationPersonDAO = organisationPersonDAO;
	}
	public void setPersonVariablesDAO(PersonVariablesDAO personVariablesDAO) {
		this.personVariablesDAO = personVariablesDAO;
	}
	public void setProjectDAO(ProjectDAO projectDAO) {
		this.projectDAO = projectDAO;
	}
	public void setProjectHolidayDAO(ProjectHolidayDAO projectHolidayDAO) {
		this.projectHolidayDAO = projectHolidayDAO;
	}
	public void setProjectParticipantDAO(ProjectParticipantDAO projectParticipantDAO) {
		this.projectParticipantDAO = projectParticipantDAO;
	}
	public void setProjectParticipationDAO(ProjectParticipationDAO projectParticipationDAO) {
		this.projectParticipationDAO = projectParticipationDAO;
	}
	/**
	 * The setter name uses "Restrictions" but the field it fills is
	 * projectParticipationSubProjectRestrictionDAO without the trailing "s". Injection frameworks
	 * resolve the property by the setter name, so a rename must keep the setter and its
	 * configuration entry in step.
	 */
	public void setProjectParticipationSubProjectRestrictionsDAO(ProjectParticipationSubProjectRestrictionsDAO projectParticipationSubProjectRestrictionsDAO) {
		this.projectParticipationSubProjectRestrictionDAO = projectParticipationSubProjectRestrictionsDAO;
	}
	public void setRealmDAO(RealmDAO realmDAO) {
		this.realmDAO = realmDAO;
	}	
	public void setReviewCycleDAO(ReviewCycleDAO reviewCycleDAO) {
		this.reviewCycleDAO = reviewCycleDAO;
	}
	public void setReviewCycleInstanceReleasedDAO(ReviewCycleInstanceReleasedDAO reviewCycleInstanceReleasedDAO) {
		this.reviewCycleInstanceReleasedDAO = reviewCycleInstanceReleasedDAO;
	}
	public void setReviewCycleCellInstanceDAO(ReviewCycleCellInstanceDAO reviewCycleCellInstanceDAO) {
		this.reviewCycleCellInstanceDAO = reviewCycleCellInstanceDAO;
	}
	public void setReviewCycleCellInstanceReleasedDAO(ReviewCycleCellInstanceReleasedDAO reviewCycleCellInstanceReleasedDAO) {
		this.reviewCycleCellInstanceReleasedDAO = reviewCycleCellInstanceReleasedDAO;
	}
	public void setReviewCycleEntryTaskDAO(ReviewCycleEntryTaskDAO reviewCycleEntryTaskDAO) {
		this.reviewCycleEntryTaskDAO = reviewCycleEntryTaskDAO;
	}
	public void setReviewCycleNodeInstanceDAO(ReviewCycleNodeInstanceDAO reviewCycleNodeInstanceDAO) {
		this.reviewCycleNodeInstanceDAO = reviewCycleNodeInstanceDAO;
	}
	public void setReviewCycleNodeInstanceReleasedDAO(ReviewCycleNodeInstanceReleasedDAO reviewCycleNodeInstanceReleasedDAO) {
		this.reviewCycleNodeInstanceReleasedDAO = reviewCycleNodeInstanceReleasedDAO;
	}
	public void setReviewCycleNodePositionDAO(ReviewCycleNodePositionDAO reviewCycleNodePositionDAO) {
		this.reviewCycleNodePositionDAO = reviewCycleNodePositionDAO;
	}
	public void setReviewCycleNodePositionReleasedDAO(ReviewCycleNodePositionReleasedDAO reviewCycleNodePositionReleasedDAO) {
		this.reviewCycleNodePositionReleasedDAO = reviewCycleNodePositionReleasedDAO;
	}
	public void setReviewCycleNodeResultDAO(ReviewCycleNodeResultDAO reviewCycleNodeResultDAO) {
		this.reviewCycleNodeResultDAO = reviewCycleNodeResultDAO;
	}
	public void setReversePreduration(Boolean reversePreduration) {
		this.reversePreduration = reversePreduration;
	}
	public void setReviewCycleInstanceDAO(ReviewCycleInstanceDAO reviewCycleInstanceDAO) {
		this.reviewCycleInstanceDAO = reviewCycleInstanceDAO;
	}
	public void setReviewCycleNodeInstanceNotificationDAO(ReviewCycleNodeInstanceNotificationDAO reviewCycleNodeInstanceNotificationDAO) {
		this.reviewCycleNodeInstanceNotificationDAO = reviewCycleNodeInstanceNotificationDAO;
	}
	public void setReviewCycleNodeInstancePlottOrderListenerDAO(ReviewCycleNodeInstancePlottOrderListenerDAO reviewCycleNodeInstancePlottOrderListenerDAO) {
		this.reviewCycleNodeInstancePlottOrderListenerDAO = reviewCycleNodeInstancePlottOrderListenerDAO;
	}
	public void setReviewCycleNodeProjectParticipationsNotificationDAO(ReviewCycleNodeProjectParticipationsNotificationDAO reviewCycleNodeProjectParticipationsNotificationDAO) {
		this.reviewCycleNodeProjectParticipationsNotificationDAO = reviewCycleNodeProjectParticipationsNotificationDAO;
	}
	public void setReviewCyclePositionResultDAO(ReviewCyclePositionResultDAO reviewCyclePositionResultDAO) {
		this.reviewCyclePositionResultDAO = reviewCyclePositionResultDAO;
	}
	public void setReviewTaskDAO(ReviewTaskDAO reviewTaskDAO) {
		this.reviewTaskDAO = reviewTaskDAO;
	}
	public void setReviewTaskPositionMapDAO(ReviewTaskPositionMapDAO reviewTaskPositionMapDAO) {
		this.reviewTaskPositionMapDAO = reviewTaskPositionMapDAO;
	}
	public void setReviewUtils(ReviewUtils reviewUtils) {
		this.reviewUtils = reviewUtils;
	}
	public void setSelectCellConnectionTaskDAO(SelectCellConnectionTaskDAO selectCellConnectionTaskDAO) {
		this.selectCellConnectionTaskDAO = selectCellConnectionTaskDAO;
	}
	public void setSignatureCalculator(SignatureCalculator signatureCalculator) {
		this.signatureCalculator = signatureCalculator;
	}
	public void setSignatureDAO(SignatureDAO signatureDAO) {
		this.signatureDAO = signatureDAO;
	}
	/**
	 * Accepts any int, including 0 and negatives. No range is enforced here.
	 */
	public void setSqlQueryBatchSize(int sqlQueryBatchSize) {
		this.sqlQueryBatchSize = sqlQueryBatchSize;
	}
	public void setSubProjectDAO(SubProjectDAO subProjectDAO) {
		this.subProjectDAO = subProjectDAO;
	}
	public void setObjectPlannerDefinitionDAO(ObjectPlannerDefinitionDAO objectPlannerDefinitionDAO) {
		this.objectPlannerDefinitionDAO = objectPlannerDefinitionDAO;
	}
	public void setTaskDAO(TaskDAO taskDAO) {
		this.taskDAO = taskDAO;
	}
	public void setDocumentVersionTaskDAO(DocumentVersionTaskDAO documentVersionTaskDAO) {
		this.documentVersionTaskDAO = documentVersionTaskDAO;
	}
	public void setTaskEmailSnippetDAO(TaskEmailSnippetDAO taskEmailSnippetDAO) {
		this.taskEmailSnippetDAO = taskEmailSnippetDAO;
	}
	public void setTaskUtils(TaskUtils taskUtils) {
		this.taskUtils = taskUtils;
	}
	public void setContextService(ContextService contextService) {
		this.contextService = contextService;
	}
	public void setIsTestInstance(Boolean isTestInstance) {
		this.isTestInstance = isTestInstance;
	}

	private static final Logger log = LoggerFactory.getLogger(ObjectServiceImpl.class);
	/**
	 * Separate logger whose name is the class name plus a suffix, here
	 * "at.cdes.impl.service.ObjectServiceImpl_FutureEmail". This lets the future-email messages
	 * get their own level or appender, independent of the main class logger above.
	 */
	private static final Logger futureEmailLog = LoggerFactory.getLogger(ObjectServiceImpl.class.getName() + "_FutureEmail");
}
