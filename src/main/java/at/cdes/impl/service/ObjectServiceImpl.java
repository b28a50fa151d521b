/*
 * Serves the object list screens. It loads objects, object planners, their positions and released
 * versions, and review cycle instances for display and search. It checks and saves edits to the
 * working list, schedules PDF and XLS exports, and copies or deletes review cycle instances.
 * Public entry points first match the organisation person against the principal, then look up the
 * needed Action values through actionDAO and throw SecurityException when one is missing. Read
 * paths fetch flat join rows, group them by id in HashMaps and build one info DTO per group,
 * taking shared columns from the group's first row. releaseObjectList passes a single
 * ObjectReleaseContext through a fixed chain of private steps: it snapshots the working rows into
 * release rows, signs their digests, and then brings document numbers, document versions and tasks
 * in line with the previous release.
 */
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
import at.cdes.api.compositeDto.ObjectPlannerNewDocumentInfo;
import at.cdes.api.compositeDto.ObjectShowInfo;
import at.cdes.api.dto.DocumentNumberPart;
import at.cdes.api.dto.DocumentType;
import at.cdes.api.dto.ObjectType;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.UniqueDocumentInfo;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ObjectPlannerWithObject;
import at.cdes.api.joinDto.ObjectShowInstanceJoin;
import at.cdes.api.joinDto.ObjectShowJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.ReviewNodeInstanceReleasedMatrixJoin;
import at.cdes.api.obj.dto.ObjectPlannerPositionReleaseInfo;
import at.cdes.api.obj.dto.ObjectPlannerReleaseInfo;
import at.cdes.api.review.compositeDto.CellInstanceReleasedInfo;
import at.cdes.api.review.compositeDto.ParticipationStringInfo;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.CodeHelper;
import at.cdes.impl.util.i18n.I18nHelper;
import at.cdes.impl.util.objects.ObjectHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import at.cdes.api.review.compositeDto.NodeInstanceReleasedInfo;
import at.cdes.api.review.compositeDto.NotificationListenerInfo;
import at.cdes.api.review.compositeDto.PlotListenerInfo;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import org.clazzes.util.aop.ThreadLocalManager;
import at.cdes.api.dto.ObjectList;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerPositionDefinition;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.joinDto.ObjectListReleaseJoin;
import at.cdes.api.joinDto.OrganisationPersonSelectionJoin;
import at.cdes.api.joinDto.ParticipationSelectionJoin;
import at.cdes.api.obj.dto.ObjectListPageInfo;
import at.cdes.api.obj.dto.ObjectListSearchInfo;
import java.util.HashSet;
import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.api.joinDto.ObjectJoin;
import at.cdes.api.joinDto.ObjectReleaseJoin;
import at.cdes.api.obj.dto.ObjectInfo;
import at.cdes.api.obj.dto.ObjectPlannerInfo;
import at.cdes.api.obj.dto.ObjectSearchModel;
import at.cdes.api.voc.misc.SortOrder;
import at.cdes.impl.dao.unionComponent.ObjectReleaseComponent;
import at.cdes.impl.export.obj.ObjectListPdfCallable;
import at.cdes.impl.export.obj.ObjectListXlsCallable;
import at.cdes.impl.export.obj.ObjectPlannerReleasePdfCallable;
import java.util.UUID;
import java.util.concurrent.Callable;
import org.clazzes.util.sched.cache.ScratchFile;
import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.ObjectPlannerDefinition;
import at.cdes.api.dto.ObjectPlannerPosition;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.SubProject;
import at.cdes.api.obj.dto.ObjectPlannerPositionSaveInfo;
import at.cdes.api.obj.dto.ObjectPlannerSaveInfo;
import at.cdes.api.obj.dto.ObjectSaveInfo;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.util.ContainerHelper;
import at.cdes.impl.util.odf.OdfHelper;
import java.util.ResourceBundle;
import at.cdes.api.dto.ObjectPlannerPositionRelease;
import at.cdes.api.dto.Persistent;
import at.cdes.api.obj.voc.ObjectChanged;
import at.cdes.impl.export.planning.CompareHelper;
import at.cdes.impl.util.DateHelper;
import java.text.MessageFormat;
import org.clazzes.util.sql.dao.IIdDAO;
import at.cdes.api.debug.DebugNode;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodePositionReleased;
import at.cdes.api.joinDto.ReviewCycleInstanceReleasedJoin;
import at.cdes.api.joinDto.ReviewCycleTreeJoin;
import at.cdes.api.obj.dto.ObjectPlannerPositionInfo;
import at.cdes.api.review.compositeDto.ReviewCycleInfo;
import at.cdes.api.voc.RoleTypeEnum;
import at.cdes.impl.objects.ObjectReleaseContext;
import java.util.Collection;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentTask;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodePosition;
import at.cdes.api.joinDto.DocumentNumberGenJoin;
import at.cdes.api.compositeDto.MasterDataInfo;
import at.cdes.api.dto.AttachedReviewCycleNodePosition;
import at.cdes.api.dto.AttachedReviewTask;
import at.cdes.api.dto.Signature;
import at.cdes.api.joinDto.AttachedReviewTaskInstanceChangeJoin;
import at.cdes.api.joinDto.ObjectReleaseDocumentVersionJoin;
import java.util.SortedMap;
import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.FutureEmail;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.api.dto.ReviewTask;
import at.cdes.api.dto.ReviewTaskPositionMap;
import at.cdes.api.joinDto.ObjectPlannerReleaseObjectJoin;
import at.cdes.api.joinDto.TaskTreeJoin;
import at.cdes.api.voc.StatusEmailSnippetType;
import at.cdes.api.voc.TaskEmailSnippetType;
import at.cdes.impl.document.context.GenerateTaskEmailSnippetsContextImpl;
import at.cdes.api.dto.ReviewCyclePositionResult;
import at.cdes.api.joinDto.InstanceJoin;
import at.cdes.api.joinDto.ReviewCycleEntryTaskJoin;
import at.cdes.api.joinDto.SelectCellConnectionTaskJoin;
import at.cdes.api.joinDto.SmallReviewTaskJoin;
import at.cdes.api.obj.dto.InstancePageInfo;
import at.cdes.api.obj.dto.InstanceSearchModel;
import at.cdes.api.task.voc.TaskStatus;
import at.cdes.impl.reviewCycle.WriteOnlyReviewTaskContext;
import at.cdes.api.dto.ProjectParticipationSubProjectRestrictions;
import at.cdes.api.dto.ReviewCycleNodeInstanceNotification;
import at.cdes.api.dto.ReviewCycleNodeInstancePlottOrderListener;
import at.cdes.api.dto.ReviewCycleNodeProjectParticipationsNotification;

public class ObjectServiceImpl implements ObjectService {
	/**
	 * Supplies the Action sets a person holds globally, per project or per object planner. Every
	 * access check and every may-flag in this service is derived from these sets, so a caller only
	 * ever sees flags for the actions it asked this DAO about.
	 */
	private ActionDAO actionDAO;
	private AttachedReviewTaskDAO attachedReviewTaskDAO;
	private AttachedReviewCycleNodePositionDAO attachedReviewCycleNodePositionDAO;
	/**
	 * Used only at the end of releaseObjectList. When the bundle's version qualifier is
	 * "SNAPSHOT", the collected debug nodes are returned to the caller; otherwise, or when no
	 * bundle is set, the method returns null.
	 */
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
	 * Passed unchanged to every export callable and to ObjectListSearchInfo, so the exports and
	 * the search screen share one switch for the customer logo.
	 */
	private Boolean enableCustomerLogo;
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
	/**
	 * Computes the digest strings for the list release, object releases, planner releases and
	 * released review cycle instances in updateObjectReleaseDigestsAndSign. These digests are
	 * concatenated and signed.
	 */
	private ObjectReleaseDigester objectReleaseDigester;
	private ObjectTypeDAO objectTypeDAO;
	/**
	 * Runs the export callables asynchronously. scheduleJob hands back a UUID, and the trigger
	 * methods return it as a string so the client can fetch the resulting scratch file later.
	 */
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
	 * Copied as-is onto every ObjectPlannerReleaseInfo built for the object show pages, next to
	 * the released pre-duration, so the client can decide how to present that duration.
	 */
	private Boolean reversePreduration;
	private ReviewCycleInstanceDAO reviewCycleInstanceDAO;
	private ReviewCycleNodeInstanceNotificationDAO reviewCycleNodeInstanceNotificationDAO;
	private ReviewCycleNodeInstancePlottOrderListenerDAO reviewCycleNodeInstancePlottOrderListenerDAO;
	private ReviewCycleNodeProjectParticipationsNotificationDAO reviewCycleNodeProjectParticipationsNotificationDAO;
	private ReviewCyclePositionResultDAO reviewCyclePositionResultDAO;
	private ReviewTaskDAO reviewTaskDAO;
	private ReviewTaskPositionMapDAO reviewTaskPositionMapDAO;
	/**
	 * Collaborator for review cycle logic. It builds the ReviewCycleInfo used during release,
	 * moves document versions to the next node, and aborts the document versions of an object when
	 * the object is made read-only.
	 */
	private ReviewUtils reviewUtils;
	private SelectCellConnectionTaskDAO selectCellConnectionTaskDAO;
	/**
	 * Turns the joined digest text, the signer participant, the certificate and the password into
	 * a Signature. The Signature is saved, and its id is stored on the new object list release.
	 */
	private SignatureCalculator signatureCalculator;
	private SignatureDAO signatureDAO;
	private int sqlQueryBatchSize;
	private SubProjectDAO subProjectDAO;
	private ObjectPlannerDefinitionDAO objectPlannerDefinitionDAO;
	private TaskDAO taskDAO;
	private DocumentVersionTaskDAO documentVersionTaskDAO;
	private TaskEmailSnippetDAO taskEmailSnippetDAO;
	/**
	 * Collaborator that creates, reschedules and deletes the task rows (review, select cell
	 * connection and entry tasks) and their email snippets and future emails during a release.
	 */
	private TaskUtils taskUtils;
	/**
	 * Provides master data per network id. updateDocumentNumbers uses it to rebuild document names
	 * when the object code or object type of a released object has changed.
	 */
	private ContextService contextService;
	private Boolean isTestInstance;

	/**
	 * The setters below are the injection points for every collaborator and configuration value.
	 * None of them checks its argument, so a missing injection only shows up when a method first
	 * uses that field.
	 */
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
	public void setProjectParticipationSubProjectRestrictionsDAO(ProjectParticipationSubProjectRestrictionsDAO projectParticipationSubProjectRestrictionsDAO) {
		// The parameter is stored in a field whose name is singular. doCopyInstance reads that
		// field to find the participations whose node positions must not be copied.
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

	/**
	 * General logger for release progress, rejected deletions and deadline recalculation traces.
	 */
	private static final Logger log = LoggerFactory.getLogger(ObjectServiceImpl.class);
	/**
	 * Separate logger category, the class name with the suffix "_FutureEmail". Only the spots that
	 * trigger generateTaskLateFutureEMail log to it, so that flow can be traced on its own.
	 */
	private static final Logger futureEmailLog = LoggerFactory.getLogger(ObjectServiceImpl.class.getName() + "_FutureEmail");

    /**
     * Collects what the client needs to attach a new document to an object planner in a sub
     * project. It returns unique document keys for every object and planner in the sub project,
     * one representative row per editable and active planner, and each planner's allowed edit
     * actions as strings. The keys are built from all candidate rows before the planner filter
     * runs, so they also cover planners the person cannot edit.
     */
    public ObjectPlannerNewDocumentInfo getEditableObjectPlannersForSubProject(final Long organisationPersonId, final Long subProjectId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        // Maps object planner ids to the subset of the four catalogue edit actions this person
        // holds. The filter below only looks for EDIT_PLAN_DELIVER_CATALOGUE, while all four sets
        // are passed to the client.
        final Map<Long, Set<Action>> objectPlannerToActions = actionDAO.getObjectPlannerActionsForSubProject(organisationPersonId,
                subProjectId, Action.EDIT_PLAN_DELIVER_CATALOGUE, Action.EDIT_PLAN_DELIVER_CATALOGUE_DATES,
                Action.EDIT_PLAN_DELIVER_CATALOGUE_START_DATE, Action.EDIT_PLAN_DELIVER_CATALOGUE_END_DATE);
        // all object planners of the sub project; not editable and inactive ones are filtered below
        final List<ObjectPlannerWithObject> candidates = objectPlannerDAO.getObjectPlannersBySubProject(subProjectId);

        // before filtering, extract the document keys
        final Project project = projectDAO.getBySubProject(subProjectId);
        // The document number parts, document types and object types are the inputs CodeHelper
        // needs to compute the same unique key that document numbering uses.
        final List<DocumentNumberPart> documentNumberParts = documentNumberPartDAO.getDocumentNumberPartsForSubProject(subProjectId);
        final List<DocumentType> documentTypes = documentTypeDAO.getBySubProject(subProjectId, false);
        final Map<Long, DocumentType> idToDocumentType = new HashMap<Long, DocumentType>();
        for (final DocumentType documentType : documentTypes) {
            idToDocumentType.put(documentType.getId(), documentType);
        }
        final List<ObjectType> objectTypes = objectTypeDAO.getByProject(project.getId());
        final Map<Long, ObjectType> idToObjectType = new HashMap<Long, ObjectType>();
        for (final ObjectType objectType : objectTypes) {
            idToObjectType.put(objectType.getId(), objectType);
        }
        // Keyed by document id and computed from the candidate rows. A row without a document has
        // a null id, so documentIdToUniqueKey.get returns null for it and that row's info carries
        // a null key.
        final Map<Long, String> documentIdToUniqueKey = CodeHelper.getUniqueKeysForDocuments(candidates, documentNumberParts, idToDocumentType, idToObjectType);
        final Map<Long, Map<Long, UniqueDocumentInfo>> objectIdToDocumentKeys = new HashMap<>();
        final Map<Long, Map<Long, UniqueDocumentInfo>> objectPlannerIdToDocumentKeys = new HashMap<>();
        // Each candidate row pairs one object and one planner with at most one document, so an
        // object or planner with several documents shows up in several rows. This loop merges
        // those rows into a map of document id to key info per object and per planner.
        for (final ObjectPlannerWithObject candidate : candidates) {
            final Long objectId = candidate.getObjectId();
            final Long objectPlannerId = candidate.getObjectPlannerId();
            final Long documentId = candidate.getDocumentId();
            final String documentKey = documentIdToUniqueKey.get(documentId);
            // One info per row, and that same instance goes into both maps. A change through the
            // object map therefore also shows up in the planner map.
            final UniqueDocumentInfo uniqueDocumentInfo = new UniqueDocumentInfo();
            uniqueDocumentInfo.setDocumentKey(documentKey);
            uniqueDocumentInfo.setDocumentNumber(candidate.getDocumentNumber());

            // An object or planner gets an entry even when its row has no document. The client
            // then receives an empty map rather than a missing key. Example: rows (planner 7, doc
            // 10), (planner 7, doc 11) and (planner 7, no doc) give planner 7 the map {10, 11}.
            if (!objectIdToDocumentKeys.containsKey(objectId)) {
                objectIdToDocumentKeys.put(objectId, new HashMap<>());
            }
            if (documentId != null) {
                objectIdToDocumentKeys.get(objectId).put(documentId, uniqueDocumentInfo);
            }
            if (!objectPlannerIdToDocumentKeys.containsKey(objectPlannerId)) {
                objectPlannerIdToDocumentKeys.put(objectPlannerId, new HashMap<>());
            }
            if (documentId != null) {
                objectPlannerIdToDocumentKeys.get(objectPlannerId).put(documentId, uniqueDocumentInfo);
            }
        }

        // Reduces the rows to one per planner id, keeping the first row seen. The later conditions
        // drop planners without an action entry, planners without EDIT_PLAN_DELIVER_CATALOGUE, and
        // planners whose inactive flag is true. A null inactive flag counts as active.
        final Map<Long, ObjectPlannerWithObject> objectPlannerIdToJoinDto = new HashMap<>();
        for (final ObjectPlannerWithObject candidate : candidates) {
            final Long candidateId = candidate.getObjectPlannerId();
            if (!objectPlannerIdToJoinDto.containsKey(candidateId)
                    && objectPlannerToActions.containsKey(candidateId)  // only object planners that have an entry in objectPlannerToActions
                    && objectPlannerToActions.get(candidateId).contains(Action.EDIT_PLAN_DELIVER_CATALOGUE) // editing the catalogue must be allowed
                    && (candidate.getObjectPlannerInactive() == null || !candidate.getObjectPlannerInactive())) {
                // Clears the document columns because the kept row now stands for the planner as a
                // whole. This has to happen after the key loop above, which still reads
                // getDocumentId from these same row objects.
                candidate.setDocumentNull();

                objectPlannerIdToJoinDto.put(candidateId, candidate);
            }
        }

        // Built from HashMap values, so the order of the planners in the result is not defined.
        final List<ObjectPlannerWithObject> objectPlannersWithObjects = new ArrayList<>();
        objectPlannersWithObjects.addAll(objectPlannerIdToJoinDto.values());

        ObjectPlannerNewDocumentInfo retInfo = new ObjectPlannerNewDocumentInfo();
        retInfo.setObjectIdToDocumentKeys(objectIdToDocumentKeys);
        retInfo.setObjectPlannerIdToDocumentKeys(objectPlannerIdToDocumentKeys);
        retInfo.setObjectPlannersWithObjects(objectPlannersWithObjects);
        // The Action enum sets are turned into strings for the client, keyed by the same planner
        // ids as in the action query.
        retInfo.setObjectPlannerIdToAllowedActions(ActionHelper.convertEnumToString(objectPlannerToActions));
        return retInfo;
    }

    /**
     * Copies the document, document version and document release columns from one join row onto
     * the info. Callers use this only when the info is meant to show a document block.
     */
    private void setDocumentRelatedObjectShowJoinFieldsToInfo(final ObjectShowJoin objectShowJoin, final ObjectShowInfo objectShowInfo) {
        objectShowInfo.setDocumentVersionId(objectShowJoin.getDocumentVersionId());
        objectShowInfo.setDocumentVersionName(objectShowJoin.getDocumentVersionName());
        objectShowInfo.setDocumentId(objectShowJoin.getDocumentId());
        objectShowInfo.setDocumentName(objectShowJoin.getDocumentName());
        objectShowInfo.setDocumentContent(objectShowJoin.getDocumentContent());
        objectShowInfo.setDocumentReleaseId(objectShowJoin.getDocumentReleaseId());
        objectShowInfo.setDocumentReleaseName(objectShowJoin.getDocumentReleaseName());
        objectShowInfo.setDocumentReleaseContent(objectShowJoin.getDocumentReleaseContent());
    }

    /**
     * Object show data reached through a document version. It checks the person and the show
     * privilege on the version's context, builds the released object view from the version's join
     * rows, and adds the document block from the first row when there is one.
     */
    @Override
    public ObjectShowInfo getObjectShowInfoByDocumentVersionId(final Long organisationPersonId, final Long documentVersionId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        // The context join supplies the project id and the object planner id that the privilege
        // check compares against.
        final ContextJoin contextJoin = documentVersionDAO.getContextJoin(documentVersionId);
        checkObjectShowPrivileges(organisationPersonId, contextJoin);

        final List<ObjectShowJoin> objectShowJoins = objectDAO.getObjectShowJoinsByDocumentVersion(documentVersionId);
        final ObjectShowInfo objectShowInfo = doGetObjectShowInfo(organisationPersonId, objectShowJoins);
        // Tells the client to render the document fields that are filled in below.
        objectShowInfo.setShowDocumentInfos(true);

        // An empty join list leaves the empty info from doGetObjectShowInfo without document
        // fields. All joins of one document version are taken to carry the same
        // document fields, so the first one stands for all.
        if (!objectShowJoins.isEmpty()) {
            final ObjectShowJoin someObjectShowJoin = objectShowJoins.get(0);
            setDocumentRelatedObjectShowJoinFieldsToInfo(someObjectShowJoin, objectShowInfo);
        }

        return objectShowInfo;
    }

    /**
     * Same as the document version variant, but the join rows are loaded by document id. It reads
     * the document fields from the first row without checking whether the list is empty.
     */
    @Override
    public ObjectShowInfo getObjectShowInfoByDocumentId(final Long organisationPersonId, final Long documentId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        final ContextJoin contextJoin = documentDAO.getContextJoin(documentId);
        checkObjectShowPrivileges(organisationPersonId, contextJoin);

        final List<ObjectShowJoin> objectShowJoins = objectDAO.getObjectShowJoinsByDocument(documentId);
        final ObjectShowInfo objectShowInfo = doGetObjectShowInfo(organisationPersonId, objectShowJoins);
        objectShowInfo.setShowDocumentInfos(true);

        // Unlike the version lookup, an empty join list throws here after
        // doGetObjectShowInfo has returned an empty info, and the document fields are read from
        // the first join only.
        final ObjectShowJoin someObjectShowJoin = objectShowJoins.get(0);
        setDocumentRelatedObjectShowJoinFieldsToInfo(someObjectShowJoin, objectShowInfo);

        return objectShowInfo;
    }

    /**
     * Object show data for one object at a given released list version. No document block is
     * shown, because the request names no document. The version selects which object release rows
     * the DAO returns.
     */
    @Override
    public ObjectShowInfo getObjectShowInfo(final Long organisationPersonId, final Long objectId, final Integer version) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        final ContextJoin contextJoin = objectDAO.getObjectContextJoin(objectId);
        checkObjectShowPrivileges(organisationPersonId, contextJoin);
        final List<ObjectShowJoin> objectShowJoins = objectDAO.getObjectShowJoins(objectId, version);
        final ObjectShowInfo objectShowInfo = doGetObjectShowInfo(organisationPersonId, objectShowJoins);
        objectShowInfo.setShowDocumentInfos(false);
        return objectShowInfo;
    }

    /**
     * Shared access rule for the object show pages. It is enough to hold
     * SHOW_OBJECT_PLANNER_OP_CONTEXT on the object planner or SHOW_OBJECT_PLANNER on the project.
     * Example: a person with only the planner-level action for planner 4 may view objects under
     * planner 4, but not objects under other planners unless the project-level action is present.
     */
    private void checkObjectShowPrivileges(final Long organisationPersonId, final ContextJoin contextJoin) {
        final Long projectId = contextJoin.getProjectId();
        final Long objectPlannerId = contextJoin.getObjectPlannerId();
        final Set<Action> objectPlannerActions = actionDAO.getObjectPlannerActions(organisationPersonId, objectPlannerId,
                Action.SHOW_OBJECT_PLANNER_OP_CONTEXT);
        final Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId, Action.SHOW_OBJECT_PLANNER);
        if (!objectPlannerActions.contains(Action.SHOW_OBJECT_PLANNER_OP_CONTEXT) && !projectActions.contains(Action.SHOW_OBJECT_PLANNER)) {
            throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] is not allowed to show information about object ["
                    + contextJoin.getObjectId() + "]; it is missing action [" + Action.SHOW_OBJECT_PLANNER_OP_CONTEXT + "] for objectPlannerId ["
                    + objectPlannerId + "] or action [" + Action.SHOW_OBJECT_PLANNER + "] for projectId [" + projectId + "]");
        }
    }

    /**
     * Builds the released object view from join rows that all belong to one object version. The
     * super admin check and the caller's locale lookup run before the empty check, so the
     * organisation person must resolve even when there is nothing to show.
     */
    private ObjectShowInfo doGetObjectShowInfo(final Long organisationPersonId, final List<ObjectShowJoin> objectShowJoins) {
        final Set<Action> superAdminActions = actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);
        final boolean hasSuperAdminRight = superAdminActions.contains(Action.SUPER_ADMIN_RIGHT);
        final OrganisationPersonJoin callingOrganisationPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
        final String userLocale = callingOrganisationPersonJoin.getPersonVariablesUserLocale();

        final ObjectShowInfo objectShowInfo = new ObjectShowInfo();
        // With no rows the result is a bare info without codes or planner releases. Callers decide
        // whether they may go on and read document fields.
        if (objectShowJoins.size() == 0) {
            return objectShowInfo;
        }

        // Object id and list version are taken from the first row. Every realm, matrix and
        // instance query below is scoped to that pair, so all rows passed in must share them.
        final ObjectShowJoin someJoin = objectShowJoins.get(0);
        final Long objectId = someJoin.getObjectId();
        final Integer version = someJoin.getObjectListReleaseVersion();
        // Realms per released node instance and the matrix of selected participations per released
        // node instance, both for this object version. They feed the participation and realm lists
        // of every node further down.
        final Map<Long, List<Realm>> nodeInstanceReleasedIdToRealms = realmDAO
                .getNodeInstanceReleasedIdToRealmsByObjectVersion(objectId, version);
        final List<ReviewNodeInstanceReleasedMatrixJoin> nodeInstanceReleasedMatrixJoins = reviewCycleNodeInstanceReleasedDAO
                .getNodeInstanceReleasedMatrixJoinsByObject(objectId, version);
        // Reduces the matrix rows to one participation info per participation and node, so a
        // participation selected in several realms appears once per node.
        final Map<Long, List<ParticipationStringInfo>> nodeInstanceReleasedIdToMatrixParticipationInfos
                = getNodeInstanceReleasedIdToMatrixParticipationInfos(nodeInstanceReleasedMatrixJoins);

        objectShowInfo.setObjectReleaseCode(someJoin.getObjectReleaseCode());
        objectShowInfo.setObjectReleaseName(someJoin.getObjectReleaseName());
        objectShowInfo.setObjectReleaseKmFrom(someJoin.getObjectReleaseStretchKmFrom());
        objectShowInfo.setObjectReleaseKmTo(someJoin.getObjectReleaseStretchKmTo());
        objectShowInfo.setObjectReleaseTypeCode(someJoin.getObjectTypeCode());

        objectShowInfo.setObjectPlannerReleaseId(someJoin.getObjectPlannerReleaseId());
        objectShowInfo.setObjectListReleaseVersion(someJoin.getObjectListReleaseVersion());
        objectShowInfo.setObjectListReleaseSignatureTime(someJoin.getSignatureTime());

        objectShowInfo.setProjectCode(someJoin.getProjectCode());
        objectShowInfo.setProjectName(someJoin.getProjectName());
        objectShowInfo.setProjectRouteName(someJoin.getProjectRouteName());
        objectShowInfo.setProjectStretchName(someJoin.getProjectStretchName());
        objectShowInfo.setProjectStretchKmFrom(someJoin.getProjectStretchKmFrom());
        objectShowInfo.setProjectStretchKmTo(someJoin.getProjectStretchKmTo());
        objectShowInfo.setProjectComment(someJoin.getProjectComment());
        objectShowInfo.setSubProjectCode(someJoin.getSubProjectCode());
        objectShowInfo.setSubProjectNumber(someJoin.getSubProjectNumber());
        objectShowInfo.setSubProjectName(someJoin.getSubProjectName());

        // load the instance joins of this object version
        final List<ObjectShowInstanceJoin> objectShowInstanceJoins = objectDAO.getObjectShowInstanceJoins(objectId, version);

        // Replaces stored multilingual strings with the caller's locale in place, on the join
        // rows, the realms and the matrix rows. The builder below copies names from these same
        // objects, so this call has to come first.
        transformI18nStrings(objectShowJoins, objectShowInstanceJoins, nodeInstanceReleasedIdToRealms,
                nodeInstanceReleasedMatrixJoins, nodeInstanceReleasedIdToMatrixParticipationInfos, userLocale);

        // One ObjectPlannerReleaseInfo per planner release found in the rows, each with its cells,
        // nodes, listeners and positions.
        final List<ObjectPlannerReleaseInfo> objectPlannerReleaseInfos = constructObjectPlannerReleaseInfos(objectShowJoins,
                objectShowInstanceJoins, nodeInstanceReleasedMatrixJoins, nodeInstanceReleasedIdToRealms,
                nodeInstanceReleasedIdToMatrixParticipationInfos, userLocale, hasSuperAdminRight);

        objectShowInfo.setObjectPlannerReleaseInfos(objectPlannerReleaseInfos);

        return objectShowInfo;
    }

    /**
     * Mutates its arguments. Cycle, cell, node, position type, role and listener names, as well as
     * realm names in both the realm map and the matrix rows, are overwritten with the text
     * I18nHelper returns for userLocale.
     */
    private void transformI18nStrings(final List<ObjectShowJoin> objectShowJoins,
                                      final List<ObjectShowInstanceJoin> objectShowInstanceJoins,
                                      final Map<Long, List<Realm>> nodeInstanceReleasedIdToRealms,
                                      final List<ReviewNodeInstanceReleasedMatrixJoin> nodeInstanceReleasedMatrixJoins,
                                      final Map<Long, List<ParticipationStringInfo>> nodeInstanceReleasedIdToMatrixParticipationInfos,
                                      final String userLocale) {
        for (final ObjectShowJoin join : objectShowJoins) {
            join.setPlannerInstanceCycleName(I18nHelper.getLocaleStringFromDatabase(join.getPlannerInstanceCycleName(), userLocale));
        }
        for (final ObjectShowInstanceJoin join : objectShowInstanceJoins) {
            join.setReviewCycleCellName(I18nHelper.getLocaleStringFromDatabase(join.getReviewCycleCellName(), userLocale));
            join.setReviewCycleNodeName(I18nHelper.getLocaleStringFromDatabase(join.getReviewCycleNodeName(), userLocale));
            join.setReviewCyclePositionTypeName(I18nHelper.getLocaleStringFromDatabase(join.getReviewCyclePositionTypeName(), userLocale));
            join.setCdesRoleName(I18nHelper.getLocaleStringFromDatabase(join.getCdesRoleName(), userLocale));
            join.setReviewCycleNodeListenerName(I18nHelper.getLocaleStringFromDatabase(join.getReviewCycleNodeListenerName(), userLocale));
        }
        for (final List<Realm> realms : nodeInstanceReleasedIdToRealms.values()) { // transform realms
            for (final Realm realm : realms) {
                realm.setName(I18nHelper.getLocaleStringFromDatabase(realm.getName(), userLocale));
            }
        }
        for (final ReviewNodeInstanceReleasedMatrixJoin join : nodeInstanceReleasedMatrixJoins) { // transform matrix realms
            join.setRealmName(I18nHelper.getLocaleStringFromDatabase(join.getRealmName(), userLocale));
        }
    }

    /**
     * Constructs one {@link ObjectPlannerReleaseInfo} per object planner release from the object show joins and
     * the object show instance joins.
     *
     * @param objectShowJoins                            the joins without the instance joins
     * @param objectShowInstanceJoins                    the instance joins, needed to construct the {@link CellInstanceReleasedInfo}s
     * @param nodeInstanceReleasedMatrixJoins            needed for construction of the {@link CellInstanceReleasedInfo}s
     * @param nodeInstanceReleasedIdToRealms             needed for construction of the {@link CellInstanceReleasedInfo}s
     * @param nodeInstanceReleasedIdToMatrixParticipationInfos needed for construction of the {@link CellInstanceReleasedInfo}s
     * @param userLocale                                 user locale of the requesting organisationPerson
     * @param hasSuperAdminRight                         decides whether node ids may be shown
     * @return the list of all constructed ObjectPlannerReleaseInfos
     */
    private List<ObjectPlannerReleaseInfo> constructObjectPlannerReleaseInfos(
            final List<ObjectShowJoin> objectShowJoins, final List<ObjectShowInstanceJoin> objectShowInstanceJoins,
            final List<ReviewNodeInstanceReleasedMatrixJoin> nodeInstanceReleasedMatrixJoins,
            final Map<Long, List<Realm>> nodeInstanceReleasedIdToRealms,
            final Map<Long, List<ParticipationStringInfo>> nodeInstanceReleasedIdToMatrixParticipationInfos,
            final String userLocale, final boolean hasSuperAdminRight) {

        // The plain rows are grouped by planner release, and so are the instance rows (cells,
        // nodes, listeners). The second map is looked up with the planner release ids of the
        // first, so a release that has no instance rows gets a null list.
        final Map<Long, List<ObjectShowJoin>> objectPlannerReleaseIdToJoins
                = ObjectHelper.groupObjectShowJoinsByObjectPlannerReleaseId(objectShowJoins);
        final Map<Long, List<ObjectShowInstanceJoin>> objectPlannerReleaseIdToInstanceJoins
                = ObjectHelper.groupObjectShowInstanceJoinsByObjectPlannerReleaseId(objectShowInstanceJoins);
        final List<ObjectPlannerReleaseInfo> objectPlannerReleaseInfos = new ArrayList<ObjectPlannerReleaseInfo>();

        for (final Long objectPlannerReleaseId : objectPlannerReleaseIdToJoins.keySet()) {
            final List<ObjectShowJoin> joins = objectPlannerReleaseIdToJoins.get(objectPlannerReleaseId);

            // Planner release, planner participation, released instance and label columns repeat
            // on every row of one release, so the first row supplies them.
            final ObjectShowJoin someOPJoin = joins.get(0);
            final ObjectPlannerReleaseInfo objectPlannerReleaseInfo
                    = constructAndFillBasicObjectPlannerReleaseInfoFields(someOPJoin, userLocale);

            // publish cell instances
            final List<ObjectShowInstanceJoin> instanceJoins = objectPlannerReleaseIdToInstanceJoins.get(objectPlannerReleaseId);
            final List<CellInstanceReleasedInfo> cellInstanceReleasedInfos =
                    constructCellInstanceReleasedInfosByJoins(instanceJoins, userLocale, nodeInstanceReleasedMatrixJoins,
                            nodeInstanceReleasedIdToRealms, nodeInstanceReleasedIdToMatrixParticipationInfos);
            objectPlannerReleaseInfo.setCellInstanceReleasedInfos(cellInstanceReleasedInfos);

            // publish all position infos
            final List<ObjectPlannerPositionReleaseInfo> positionReleaseInfos = new ArrayList<ObjectPlannerPositionReleaseInfo>();
            for (final ObjectShowJoin join : joins) {
                // A row carries a planner position only when the planner release has one. Rows
                // without a position release id add nothing to the position list, so a release
                // without positions ends up with an empty list.
                if (join.getPlannerPositionReleaseId() != null) {
                    final ObjectPlannerPositionReleaseInfo positionReleaseInfo = constructPositionReleaseInfoByJoin(join);
                    positionReleaseInfos.add(positionReleaseInfo);
                }
            }
            objectPlannerReleaseInfo.setPositionReleaseInfos(positionReleaseInfos);

            // privilege-specific flags
            objectPlannerReleaseInfo.setMayShowNodeIds(hasSuperAdminRight);
            objectPlannerReleaseInfos.add(objectPlannerReleaseInfo);
        }

        return objectPlannerReleaseInfos;
    }
	
	/**
	 * Copies the per-release header fields from one join row and adds the injected
	 * reversePreduration flag. The cycle name is passed through I18nHelper again with the caller's
	 * locale.
	 */
	private ObjectPlannerReleaseInfo constructAndFillBasicObjectPlannerReleaseInfoFields(ObjectShowJoin someOPJoin, String userLocale) {
		ObjectPlannerReleaseInfo objectPlannerReleaseInfo = new ObjectPlannerReleaseInfo();
		
		objectPlannerReleaseInfo.setObjectPlannerReleaseId(someOPJoin.getObjectPlannerReleaseId());
		objectPlannerReleaseInfo.setObjectPlannerReleaseCode(someOPJoin.getObjectPlannerReleaseCode());
		objectPlannerReleaseInfo.setObjectPlannerReleaseArea(someOPJoin.getObjectPlannerReleaseArea());
		
		objectPlannerReleaseInfo.setPlannerParticipationId(someOPJoin.getPlannerParticipationId());
		objectPlannerReleaseInfo.setPlannerParticipationComment(someOPJoin.getPlannerParticipationComment());
		objectPlannerReleaseInfo.setPlannerOrganisationId(someOPJoin.getPlannerOrganisationId());
		objectPlannerReleaseInfo.setPlannerOrganisationName(someOPJoin.getPlannerOrganisationName());
		objectPlannerReleaseInfo.setPlannerMainPersonId(someOPJoin.getPlannerMainPersonId());
		objectPlannerReleaseInfo.setPlannerMainPersonGivenName(someOPJoin.getPlannerMainPersonGivenName());
		objectPlannerReleaseInfo.setPlannerMainPersonSurName(someOPJoin.getPlannerMainPersonSurName());
		
		objectPlannerReleaseInfo.setPlannerInstanceReleasedId(someOPJoin.getPlannerInstanceReleasedId());
		objectPlannerReleaseInfo.setPlannerInstanceReleasedName(someOPJoin.getPlannerInstanceReleasedName());
		objectPlannerReleaseInfo.setPlannerInstanceReleasedDescription(someOPJoin.getPlannerInstanceReleasedDescription());
		objectPlannerReleaseInfo.setPlannerInstanceReleasedDuration(someOPJoin.getPlannerInstanceReleasedDuration());
		objectPlannerReleaseInfo.setPlannerInstanceReleasedDurationPre(someOPJoin.getPlannerInstanceReleasedDurationPre());
		objectPlannerReleaseInfo.setReversePreduration(reversePreduration);
		
		String cycleNameRaw = someOPJoin.getPlannerInstanceCycleName();
		String cycleName = I18nHelper.getLocaleStringFromDatabase(cycleNameRaw, userLocale);
		objectPlannerReleaseInfo.setPlannerInstanceCycleName(cycleName);
		objectPlannerReleaseInfo.setPlannerInstanceCycleId(someOPJoin.getPlannerInstanceCycleId());
		
		objectPlannerReleaseInfo.setPlannerInstanceLabelId(someOPJoin.getPlannerInstanceLabelId());
		objectPlannerReleaseInfo.setPlannerInstanceLabelName(someOPJoin.getPlannerInstanceLabelName());
		
		return objectPlannerReleaseInfo;
	}
	
	/**
	 * Groups one planner release's instance rows by released cell instance. Each group's first row
	 * gives the cell id, position and name, and the whole group is passed on to build that cell's
	 * nodes. The resulting list is sorted by cell position.
	 */
	private List<CellInstanceReleasedInfo> constructCellInstanceReleasedInfosByJoins(List<ObjectShowInstanceJoin> instanceJoins,
			String userLocale, List<ReviewNodeInstanceReleasedMatrixJoin> nodeInstanceReleasedMatrixJoins,
			Map<Long, List<Realm>> nodeInstanceReleasedIdToRealms,
			Map<Long, List<ParticipationStringInfo>> nodeInstanceReleasedIdToMatrixParticipationInfos){
		
		List<CellInstanceReleasedInfo> cellInstanceReleasedInfos = new ArrayList<CellInstanceReleasedInfo>();
		
		Map<Long, List<ObjectShowInstanceJoin>> cellInstanceReleasedIdToJoins = ObjectHelper.groupObjectShowInstanceJoinsByCellInstanceReleasedId(instanceJoins);
		for(Long cellInstanceReleasedId : cellInstanceReleasedIdToJoins.keySet()){
			List<ObjectShowInstanceJoin> currJoins = cellInstanceReleasedIdToJoins.get(cellInstanceReleasedId);
			ObjectShowInstanceJoin someJoin = currJoins.get(0);
			
			CellInstanceReleasedInfo cellInstanceReleasedInfo = new CellInstanceReleasedInfo();
			cellInstanceReleasedInfo.setCellInstanceReleasedId(cellInstanceReleasedId);
			cellInstanceReleasedInfo.setCellId(someJoin.getReviewCycleCellId());
			cellInstanceReleasedInfo.setCellPosition(someJoin.getReviewCycleCellPosition());
			
			String cellNameRaw = someJoin.getReviewCycleCellName();
			String cellName = I18nHelper.getLocaleStringFromDatabase(cellNameRaw, userLocale);
			cellInstanceReleasedInfo.setCellName(cellName);
			
			List<NodeInstanceReleasedInfo> nodeInstanceReleasedInfos = constructNodeInstanceReleasedInfosByJoins(currJoins, userLocale,
					nodeInstanceReleasedMatrixJoins, nodeInstanceReleasedIdToRealms, nodeInstanceReleasedIdToMatrixParticipationInfos);
			cellInstanceReleasedInfo.setNodeInstanceReleasedInfos(nodeInstanceReleasedInfos);
			
			cellInstanceReleasedInfos.add(cellInstanceReleasedInfo);
		}
		
		// Sort cellInstanceInfos by position, cells without a position last
		Collections.sort(cellInstanceReleasedInfos, new Comparator<CellInstanceReleasedInfo>() {
			@Override
			public int compare(CellInstanceReleasedInfo infoOne, CellInstanceReleasedInfo infoTwo) {
				int positionOne = (infoOne.getCellPosition() != null)? infoOne.getCellPosition() : Integer.MAX_VALUE;
				int positionTwo = (infoTwo.getCellPosition() != null)? infoTwo.getCellPosition() : Integer.MAX_VALUE;
				// Plain subtraction of the two positions. Example: positions 3 and 1 give 2, so
				// the cell at position 1 comes first.
				return positionOne - positionTwo;
			}
		});
		
		return cellInstanceReleasedInfos;
	}
	
	/**
	 * Groups one cell's instance rows by released node instance. Node columns come from the
	 * group's first row, while listeners are collected from all rows of the group, because each
	 * listener and each notified participation is a row of its own. Realm and matrix data come
	 * from the maps prepared in doGetObjectShowInfo.
	 */
	private List<NodeInstanceReleasedInfo> constructNodeInstanceReleasedInfosByJoins(List<ObjectShowInstanceJoin> instanceJoins,
			String userLocale, List<ReviewNodeInstanceReleasedMatrixJoin> nodeInstanceReleasedMatrixJoins,
			Map<Long, List<Realm>> nodeInstanceReleasedIdToRealms,
			Map<Long, List<ParticipationStringInfo>> nodeInstanceReleasedIdToMatrixParticipationInfos){
		Map<Long, List<ObjectShowInstanceJoin>> nodeInstanceReleasedIdToJoins = ObjectHelper.groupObjectShowInstanceJoinsByNodeInstanceReleasedId(instanceJoins);
		
		List<NodeInstanceReleasedInfo> nodeInstanceReleasedInfos = new ArrayList<NodeInstanceReleasedInfo>();
		for(Long nodeInstanceReleasedId : nodeInstanceReleasedIdToJoins.keySet()){
			List<ObjectShowInstanceJoin> nodeInstanceJoins = nodeInstanceReleasedIdToJoins.get(nodeInstanceReleasedId);
			ObjectShowInstanceJoin someJoin = nodeInstanceJoins.get(0);
			
			NodeInstanceReleasedInfo nodeInstanceReleasedInfo = new NodeInstanceReleasedInfo();
			Long nodeId = someJoin.getReviewCycleNodeId();
			nodeInstanceReleasedInfo.setNodeInstanceReleasedId(someJoin.getReviewCycleNodeInstanceReleasedId());
			nodeInstanceReleasedInfo.setNodeInstanceReleasedDuration(someJoin.getReviewCycleNodeInstanceReleasedDuration());
			nodeInstanceReleasedInfo.setNodeInstanceReleasedFree(someJoin.getReviewCycleNodeInstanceReleasedFree());
			nodeInstanceReleasedInfo.setNodeInstanceId(someJoin.getReviewCycleNodeInstanceId());
			nodeInstanceReleasedInfo.setNodeId(nodeId);
			// A node counts as an end node when its row carries an end position type id, whatever
			// that id is.
			nodeInstanceReleasedInfo.setEndNode(someJoin.getEndPositionTypeId() != null);
			
			String nodeNameRaw = someJoin.getReviewCycleNodeName();
			String nodeName = I18nHelper.getLocaleStringFromDatabase(nodeNameRaw, userLocale);
			nodeInstanceReleasedInfo.setNodeName(nodeName);
			nodeInstanceReleasedInfo.setNodePosition(someJoin.getReviewCycleNodePosition());
			nodeInstanceReleasedInfo.setNodeReviewType(someJoin.getReviewCycleNodeReviewType());
			nodeInstanceReleasedInfo.setNodeRoleTypeId(someJoin.getReviewCycleNodeRoleTypeId());
			
			String positionTypeNameRaw = someJoin.getReviewCyclePositionTypeName();
			String positionTypeName = I18nHelper.getLocaleStringFromDatabase(positionTypeNameRaw, userLocale);
			nodeInstanceReleasedInfo.setPositionTypeName(positionTypeName);
			
			// add plot listener infos
			List<PlotListenerInfo> plotListenerInfos = getPlotListenerInfos(nodeInstanceJoins);
			nodeInstanceReleasedInfo.setPlotListenerInfos(plotListenerInfos);
			
			// add notification listener infos
			List<NotificationListenerInfo> notificationListenerInfos = getNotificationListenerInfos(nodeInstanceJoins);
			nodeInstanceReleasedInfo.setNotificationListenerInfos(notificationListenerInfos);
			
			// A new Collator for the login locale of the current thread, created per node. Both
			// the realm comparator and the participation comparator below use it, so names sort by
			// locale rules rather than by code point.
			final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
			
			// realms
			List<Realm> realms = nodeInstanceReleasedIdToRealms.get(nodeInstanceReleasedId);
			if(realms == null){
				realms = new ArrayList<Realm>();
			}
			// Realms are ordered by code, with a null code treated as the empty string.
			Collections.sort(realms, new Comparator<Realm>() {
				@Override
				public int compare(Realm realmOne, Realm realmTwo) {
					String codeOne = (realmOne.getCode() != null)? realmOne.getCode() : "";
					String codeTwo = (realmTwo.getCode() != null)? realmTwo.getCode() : "";
					return collator.compare(codeOne, codeTwo);
				}
			});
			
			// participations
			List<ParticipationStringInfo> matrixParticipationInfos = nodeInstanceReleasedIdToMatrixParticipationInfos.get(nodeInstanceReleasedId);
			if(matrixParticipationInfos == null){
				matrixParticipationInfos = new ArrayList<ParticipationStringInfo>();
			}
			// Orders by organisation name, then surname, then given name, joined without a
			// separator and compared by the collator. Example: organisation "Alpha", surname
			// "Berg" and given name "Carl" give the label "AlphaBergCarl". A null part counts as
			// empty.
			Collections.sort(matrixParticipationInfos, new Comparator<ParticipationStringInfo>() {
				
				@Override
				public int compare(ParticipationStringInfo infoOne, ParticipationStringInfo infoTwo) {

					
					String organisationOne = (infoOne.getOrganisationName() != null)? infoOne.getOrganisationName() : "";
					String organisationTwo = (infoTwo.getOrganisationName() != null)? infoTwo.getOrganisationName() : "";

					String givenNameOne = (infoOne.getPersonGivenName() != null)? infoOne.getPersonGivenName() : "";
					String givenNameTwo = (infoTwo.getPersonGivenName() != null)? infoTwo.getPersonGivenName() : "";

					String surNameOne = (infoOne.getPersonSurName() != null)? infoOne.getPersonSurName() : "";
					String surNameTwo = (infoTwo.getPersonSurName() != null)? infoTwo.getPersonSurName() : "";

					String labelOne = organisationOne + surNameOne + givenNameOne;
					String labelTwo = organisationTwo + surNameTwo + givenNameTwo;

					return collator.compare(labelOne, labelTwo);
				}
			});
			
			// map with selected participations grouped by realm
			Map<Long, Set<Long>> realmIdToSelectedParticipationIds = getRealmIdToSelectedParticipationIds(nodeInstanceReleasedMatrixJoins, nodeInstanceReleasedId);
			
			// add to infos
			nodeInstanceReleasedInfo.setRealms(realms);
			nodeInstanceReleasedInfo.setParticipationStringInfos(matrixParticipationInfos);
			nodeInstanceReleasedInfo.setRealmIdToSelectedParticipationIds(realmIdToSelectedParticipationIds);
			
			nodeInstanceReleasedInfos.add(nodeInstanceReleasedInfo);
		}
		
		// Sort nodeInstances by position, a missing position counts as 0
		Collections.sort(nodeInstanceReleasedInfos, new Comparator<NodeInstanceReleasedInfo>() {
			@Override
			public int compare(NodeInstanceReleasedInfo infoOne, NodeInstanceReleasedInfo infoTwo) {
				
				int positionOne = (infoOne.getNodePosition() != null)? infoOne.getNodePosition() : 0;
				int positionTwo = (infoTwo.getNodePosition() != null)? infoTwo.getNodePosition() : 0;
				// Same subtraction as for cells. Example: node positions 2 and 5 give -3, so
				// position 2 comes first. A null position counts as 0 and so sorts before positive
				// positions.
				return positionOne - positionTwo;
				
			}
		});
		
		return nodeInstanceReleasedInfos;
	}
	
	/**
	 * Builds plot listener infos from the rows whose listener class name equals
	 * "PlottOrderListener". Each matching row becomes its own info; rows are not merged by
	 * listener id here, unlike in the notification listener variant.
	 */
	private List<PlotListenerInfo> getPlotListenerInfos(List<ObjectShowInstanceJoin> instanceJoins){
		List<PlotListenerInfo> plotListenerInfos = new ArrayList<PlotListenerInfo>();
		for(ObjectShowInstanceJoin join : instanceJoins){
			String listenerName = join.getReviewCycleNodeListenerListenerName();
			if("PlottOrderListener".equals(listenerName)){
				
				PlotListenerInfo plotListenerInfo = new PlotListenerInfo();
				plotListenerInfo.setListenerId(join.getReviewCycleNodeListenerId());
				plotListenerInfo.setName(join.getReviewCycleNodeListenerName());
				plotListenerInfo.setListenerName(join.getReviewCycleNodeListenerListenerName());
				plotListenerInfo.setListenerPosition(join.getReviewCycleNodeListenerPosition());
				plotListenerInfo.setIsPreListener(join.getReviewCycleNodeListenerIsPreListener());
				plotListenerInfo.setPlotOrderTemplateId(join.getPlotOrderTemplateId());
				plotListenerInfo.setPlotOrderTemplateName(join.getPlotOrderTemplateName());
				
				plotListenerInfos.add(plotListenerInfo);
			}
		}
		
		return plotListenerInfos;
	}
	
	/**
	 * Collects the rows whose listener class name equals "NotificationListener" and groups them by
	 * listener id. Each group becomes one info. Its header comes from the first row, and its
	 * participation list comes from every row of the group that carries a participation id.
	 */
	private List<NotificationListenerInfo> getNotificationListenerInfos(List<ObjectShowInstanceJoin> instanceJoins){
		List<NotificationListenerInfo> notificationListenerInfos = new ArrayList<NotificationListenerInfo>();
		Map<Long, List<ObjectShowInstanceJoin>> listenerIdToJoins = new HashMap<Long, List<ObjectShowInstanceJoin>>();
		
		for(ObjectShowInstanceJoin currJoin : instanceJoins){
			String listenerName = currJoin.getReviewCycleNodeListenerListenerName();
			
			if("NotificationListener".equals(listenerName)){
				
				Long listenerId = currJoin.getReviewCycleNodeListenerId();
				if(!listenerIdToJoins.containsKey(listenerId)){
					listenerIdToJoins.put(listenerId, new ArrayList<ObjectShowInstanceJoin>());
				}
				listenerIdToJoins.get(listenerId).add(currJoin);
			}
		}

		// One collator for all notification listeners of this node, using the login locale of the
		// current thread.
		final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		
		// Iterates HashMap values, so the order of the listeners in the returned list is not
		// defined.
		for(List<ObjectShowInstanceJoin> notificationJoins : listenerIdToJoins.values()){
			ObjectShowInstanceJoin someJoin = notificationJoins.get(0);
			
			NotificationListenerInfo notificationListenerInfo = new NotificationListenerInfo();
			notificationListenerInfo.setListenerId(someJoin.getReviewCycleNodeListenerId());
			notificationListenerInfo.setName(someJoin.getReviewCycleNodeListenerName());
			notificationListenerInfo.setListenerName(someJoin.getReviewCycleNodeListenerListenerName());
			notificationListenerInfo.setListenerPosition(someJoin.getReviewCycleNodeListenerPosition());
			notificationListenerInfo.setIsPreListener(someJoin.getReviewCycleNodeListenerIsPreListener());
			
			List<ParticipationStringInfo> personInfos = new ArrayList<ParticipationStringInfo>();
			for(ObjectShowInstanceJoin join : notificationJoins){
				
				// A listener row without a participation contributes the listener header only.
				// Such a listener ends up with an empty participation list.
				if(join.getProjectParticipationId() != null){
					
					ParticipationStringInfo personInfo = new ParticipationStringInfo();
					personInfo.setParticipationId(join.getProjectParticipationId());
					personInfo.setParticipationComment(join.getProjectParticipationComment());
					personInfo.setRoleId(join.getCdesRoleId());
					personInfo.setRoleName(join.getCdesRoleName());
					personInfo.setRoleTypeId(join.getCdesRoleTypeId());
					personInfo.setOrganisationId(join.getOrganisationId());
					personInfo.setOrganisationName(join.getOrganisationName());
					personInfo.setPersonId(join.getPersonId());
					personInfo.setPersonGivenName(join.getPersonGivenName());
					personInfo.setPersonSurName(join.getPersonSurName());
					
					personInfos.add(personInfo);
				}
			}
			
			// Sorting the persons
			Collections.sort(personInfos, new Comparator<ParticipationStringInfo>() {
				@Override
				public int compare(ParticipationStringInfo infoOne, ParticipationStringInfo infoTwo) {
				
					String organisationOne = (infoOne.getOrganisationName() != null)? infoOne.getOrganisationName() : "";
					String organisationTwo = (infoTwo.getOrganisationName() != null)? infoTwo.getOrganisationName() : "";

					String givenNameOne = (infoOne.getPersonGivenName() != null)? infoOne.getPersonGivenName() : "";
					String givenNameTwo = (infoTwo.getPersonGivenName() != null)? infoTwo.getPersonGivenName() : "";

					String surNameOne = (infoOne.getPersonSurName() != null)? infoOne.getPersonSurName() : "";
					String surNameTwo = (infoTwo.getPersonSurName() != null)? infoTwo.getPersonSurName() : "";

					String labelOne = organisationOne + surNameOne + givenNameOne;
					String labelTwo = organisationTwo + surNameTwo + givenNameTwo;

					// Same label rule as the matrix participations. Example: "Alpha"+"Berg"+"Carl"
					// compares as "AlphaBergCarl", so people sort within their organisation by
					// surname first.
					return collator.compare(labelOne, labelTwo);
				}
			});
			
			notificationListenerInfo.setParticipationStringInfos(personInfos);
			
			notificationListenerInfos.add(notificationListenerInfo);
		}
		
		return notificationListenerInfos;
	}

	/**
	 * Copies the released position's definition, participation, organisation and main person
	 * columns from one plain join row.
	 */
	private ObjectPlannerPositionReleaseInfo constructPositionReleaseInfoByJoin(ObjectShowJoin join){
		ObjectPlannerPositionReleaseInfo positionReleaseInfo = new ObjectPlannerPositionReleaseInfo();
		
		positionReleaseInfo.setPositionReleaseId(join.getPlannerPositionReleaseId());
		positionReleaseInfo.setPositionDefinitionId(join.getPlannerPositionDefinitionId());
		positionReleaseInfo.setPositionDefinitionName(join.getPlannerPositionDefinitionName());
		positionReleaseInfo.setPositionParticipationId(join.getPlannerPositionParticipationId());
		positionReleaseInfo.setPositionParticipationComment(join.getPlannerPositionParticipationComment());
		positionReleaseInfo.setPositionOrganisationId(join.getPlannerPositionOrganisationId());
		positionReleaseInfo.setPositionOrganisationName(join.getPlannerPositionOrganisationName());
		positionReleaseInfo.setPositionMainPersonId(join.getPlannerPositionMainPersonId());
		positionReleaseInfo.setPositionMainPersonGivenName(join.getPlannerPositionMainPersonGivenName());
		positionReleaseInfo.setPositionMainPersonSurName(join.getPlannerPositionMainPersonSurName());
		
		return positionReleaseInfo;
	}
	
	/**
	 * Two-stage grouping of the matrix rows. First the rows are split by released node instance,
	 * then within each node they are reduced to one info per participation. Example: participation
	 * 5 selected in realms 1 and 2 of node 9 gives two rows, but only one info under key 9.
	 */
	private Map<Long, List<ParticipationStringInfo>> getNodeInstanceReleasedIdToMatrixParticipationInfos(List<ReviewNodeInstanceReleasedMatrixJoin> matrixJoins){
		
		Map<Long, List<ReviewNodeInstanceReleasedMatrixJoin>> nodeInstanceReleasedIdToMatrixJoins =  new HashMap<Long, List<ReviewNodeInstanceReleasedMatrixJoin>>();
		
		for(ReviewNodeInstanceReleasedMatrixJoin matrixJoin : matrixJoins){
			
			Long nodeInstanceReleasedId = matrixJoin.getReviewCycleNodeInstanceReleasedId();
			if(!nodeInstanceReleasedIdToMatrixJoins.containsKey(nodeInstanceReleasedId)){
				nodeInstanceReleasedIdToMatrixJoins.put(nodeInstanceReleasedId, new ArrayList<ReviewNodeInstanceReleasedMatrixJoin>());
			}
			nodeInstanceReleasedIdToMatrixJoins.get(nodeInstanceReleasedId).add(matrixJoin);
		}
		
		Map<Long, List<ParticipationStringInfo>> nodeInstanceReleasedIdToMatrixParticipationInfos =  new HashMap<Long, List<ParticipationStringInfo>>();
		
		for(Long nodeInstanceReleasedId : nodeInstanceReleasedIdToMatrixJoins.keySet()){
			List<ReviewNodeInstanceReleasedMatrixJoin> currMatrixJoins = nodeInstanceReleasedIdToMatrixJoins.get(nodeInstanceReleasedId);
			
			List<ParticipationStringInfo> participationStringInfos = getMatrixParticipationInfos(currMatrixJoins);
			nodeInstanceReleasedIdToMatrixParticipationInfos.put(nodeInstanceReleasedId, participationStringInfos);
		}
		
		return nodeInstanceReleasedIdToMatrixParticipationInfos;
	}

	/**
	 * Groups the matrix rows of one node by participation id and builds one
	 * ParticipationStringInfo per participation from that group's first row. Role, organisation
	 * and person columns are the same on every row of one participation, so the first row is
	 * representative.
	 */
	private List<ParticipationStringInfo> getMatrixParticipationInfos(
			List<ReviewNodeInstanceReleasedMatrixJoin> matrixJoins) {

		Map<Long, List<ReviewNodeInstanceReleasedMatrixJoin>> participationIdToMatrixJoins = new HashMap<>();

		for (ReviewNodeInstanceReleasedMatrixJoin matrixJoin : matrixJoins) {
			Long participationId = matrixJoin.getProjectParticipationId();

			if (!participationIdToMatrixJoins.containsKey(participationId)) {
				participationIdToMatrixJoins.put(participationId, new ArrayList<ReviewNodeInstanceReleasedMatrixJoin>());
			}
			participationIdToMatrixJoins.get(participationId).add(matrixJoin);
		}

		List<ParticipationStringInfo> participationStringInfos = new ArrayList<>();

		for (Long participationId : participationIdToMatrixJoins.keySet()) {
			List<ReviewNodeInstanceReleasedMatrixJoin> currMatrixJoins = participationIdToMatrixJoins
					.get(participationId);
			ReviewNodeInstanceReleasedMatrixJoin someMatrixJoin = currMatrixJoins.get(0);

			ParticipationStringInfo info = new ParticipationStringInfo();

			info.setParticipationId(someMatrixJoin.getProjectParticipationId());
			info.setParticipationComment(someMatrixJoin.getProjectParticipationComment());

			info.setRoleId(someMatrixJoin.getCdesRoleId());
			info.setRoleName(someMatrixJoin.getCdesRoleName());
			info.setRoleTypeId(someMatrixJoin.getCdesRoleTypeId());

			info.setOrganisationId(someMatrixJoin.getOrganisationId());
			info.setOrganisationName(someMatrixJoin.getOrganisationName());

			info.setPersonId(someMatrixJoin.getPersonId());
			info.setPersonGivenName(someMatrixJoin.getPersonGivenName());
			info.setPersonSurName(someMatrixJoin.getPersonSurName());

			participationStringInfos.add(info);
		}

		return participationStringInfos;
	}

	/**
	 * Builds, for one released node instance, the map of realm id to selected participation ids.
	 * The id comparison guards against null on both sides before comparing long values. Example:
	 * rows (node 9, realm 1, part 5), (node 9, realm 2, part 5) and (node 8, realm 1, part 6) give
	 * {1: {5}, 2: {5}} for node 9.
	 */
	private Map<Long, Set<Long>> getRealmIdToSelectedParticipationIds(
			List<ReviewNodeInstanceReleasedMatrixJoin> matrixJoins, Long nodeInstanceReleasedId) {
		Map<Long, Set<Long>> realmIdToSelectedParticipationIds = new HashMap<>();

		for (ReviewNodeInstanceReleasedMatrixJoin matrixJoin : matrixJoins) {
			if (matrixJoin.getReviewCycleNodeInstanceReleasedId() != null && nodeInstanceReleasedId != null
					&& matrixJoin.getReviewCycleNodeInstanceReleasedId().longValue() == nodeInstanceReleasedId
							.longValue()) {
				Long realmId = matrixJoin.getRealmId();
				Long participationId = matrixJoin.getProjectParticipationId();

				if (!realmIdToSelectedParticipationIds.containsKey(realmId)) {
					realmIdToSelectedParticipationIds.put(realmId, new HashSet<Long>());
				}
				realmIdToSelectedParticipationIds.get(realmId).add(participationId);
			}
		}
		return realmIdToSelectedParticipationIds;
	}

	/**
	 * Data for the object list overview page. It returns the current list version, all list
	 * releases of the sub project newest first, may-flags for export, editing, release and task
	 * checks, and the as-built reference of the sub project. Only OBJECT_LISTS_OVERVIEW is
	 * required; the other actions only set flags.
	 */
	@Override
	public ObjectListPageInfo getObjectListPageInfo(
			/* Parameters */
			Long organisationPersonId, Long subProjectId) {

		// Check Security
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// Context
		ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
		// All actions in this method are project-level, resolved from the sub project's context
		// join.
		Long projectId = contextJoin.getProjectId();

		// Project Actions
		Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId,
				Action.OBJECT_LISTS_OVERVIEW, Action.EDIT_OBJECT_LIST, Action.RELEASE_OBJECT_LIST);
		// One query fetches all three project actions. Only the overview action is mandatory;
		// EDIT_OBJECT_LIST and RELEASE_OBJECT_LIST only switch the edit and release flags.
		if (!projectActions.contains(Action.OBJECT_LISTS_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
					+ "] is not allowed to query ObjectListPage related data, privilege ["
					+ Action.OBJECT_LISTS_OVERVIEW + "] is missing.");
		}

		// General Actions
		Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);

		// The global super admin right, fetched just above, controls both task check flags below.
		ObjectListPageInfo pageInfo = new ObjectListPageInfo();

		ObjectList objectList = getObjectList(subProjectId);
		// A sub project without an object list gives a null version rather than an error.
		Integer objectListVersion = objectList != null ? objectList.getVersion() : null;
		pageInfo.setObjectListVersion(objectListVersion);

		List<ObjectListReleaseJoin> objectListReleaseJoins = objectListReleaseDAO
				.getObjectListReleaseJoinsBySubProjectId(subProjectId);

		// sort by objectListRelease.version
		Collections.sort(objectListReleaseJoins, new Comparator<ObjectListReleaseJoin>() {
		    @Override
		    public int compare(ObjectListReleaseJoin joinOne, ObjectListReleaseJoin joinTwo) {
		        // Swap one and two for descending order
		    	Integer versionOne = joinOne.getObjectListReleaseVersion() != null ? joinOne.getObjectListReleaseVersion(): 0;
		    	Integer versionTwo = joinTwo.getObjectListReleaseVersion() != null ? joinTwo.getObjectListReleaseVersion(): 0;
		        
		        // versionTwo minus versionOne sorts the releases descending. Example: versions 3
		        // and 5 give 2, so version 5 comes first. A missing version counts as 0 and sorts
		        // last.
		        return versionTwo - versionOne;
		    }
		});

		pageInfo.setObjectListReleaseJoins(objectListReleaseJoins);

		// Both export flags test OBJECT_LISTS_OVERVIEW, which the check above has already
		// required. Whenever this method returns, both flags are therefore true.
		pageInfo.setMayExportPdf(projectActions.contains(Action.OBJECT_LISTS_OVERVIEW));
		pageInfo.setMayExportXls(projectActions.contains(Action.OBJECT_LISTS_OVERVIEW));

		pageInfo.setMayCheckAndRestoreTasks(globalActions.contains(Action.SUPER_ADMIN_RIGHT));
		pageInfo.setMayCheckTasks(globalActions.contains(Action.SUPER_ADMIN_RIGHT));

		pageInfo.setMayEditObjectList(projectActions.contains(Action.EDIT_OBJECT_LIST));
		pageInfo.setMayRelease(projectActions.contains(Action.RELEASE_OBJECT_LIST));

		// As-Built-Part
		pageInfo.setAsBuiltSubproject(contextJoin.isSubProjectTypeIsAsBuiltType());
		// The display name starts out as an empty string and is replaced only when a reference
		// exists.
		pageInfo.setSubProjectAsBuiltReferenceId(contextJoin.getSubProjectAsBuiltReference());
		pageInfo.setSubProjectAsBuiltReferenceName("");
		if (contextJoin.getSubProjectAsBuiltReference() != null) {
			ContextJoin asBuiltReferenceContextJoin = subProjectDAO
					.getSubProjectContextJoin(contextJoin.getSubProjectAsBuiltReference());
			// The format is "(code number) name" with a null number left out. Example: code "SP",
			// number 2 and name "North" give "(SP2) North"; with no number the result is "(SP)
			// North".
			String subProjectAsBuiltReferenceName = "(" + asBuiltReferenceContextJoin.getSubProjectCode() + (asBuiltReferenceContextJoin.getSubProjectNumber() != null ? asBuiltReferenceContextJoin.getSubProjectNumber() : "") + ") " +  asBuiltReferenceContextJoin.getSubProjectName();
			pageInfo.setSubProjectAsBuiltReferenceName(subProjectAsBuiltReferenceName);
		}

		return pageInfo;
	}

	/**
	 * Returns the first object list the DAO reports for the sub project, or null when there is
	 * none. Callers here treat a sub project as having a single object list.
	 */
	private ObjectList getObjectList(Long subProjectId) {
		List<ObjectList> objectLists = objectListDAO.getBySubProject(subProjectId);
		ObjectList currentObjectList = objectLists.size() > 0 ? objectLists.get(0) : null;
		return currentObjectList;
	}

	/**
	 * Loads the participation selection rows of the sub project with a null role type argument and
	 * groups whatever the DAO returns by their role type id. This map feeds both the search screen
	 * and the participation check in saveObjects.
	 */
	private Map<Long, List<ParticipationSelectionJoin>> getRoleTypeIdToSelectionJoins(Long subProjectId) {
		List<ParticipationSelectionJoin> selectionJoins = projectParticipationDAO
				.getSelectionJoinsBySubProjectAndRoleTypeId(subProjectId, null);

		Map<Long, List<ParticipationSelectionJoin>> roleTypeIdToSelectionJoins = new HashMap<>();

		for (ParticipationSelectionJoin selectionJoin : selectionJoins) {
			Long roleTypeId = selectionJoin.getCdesRoleTypeId();
			if (!roleTypeIdToSelectionJoins.containsKey(roleTypeId)) {
				roleTypeIdToSelectionJoins.put(roleTypeId, new ArrayList<ParticipationSelectionJoin>());
			}
			roleTypeIdToSelectionJoins.get(roleTypeId).add(selectionJoin);
		}

		return roleTypeIdToSelectionJoins;
	}

	/**
	 * Thin, access-checked pass-through. The person needs OBJECT_LISTS_OVERVIEW in the sub
	 * project's project, and the DAO result is returned unchanged.
	 */
	@Override
	public List<ReviewCycleInstance> getReviewCycleInstancesBySubProjectWithLabelIfNecessary(Long organisationPersonId,
			Long subProjectId) {
		// Check Security
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// Context
		ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
		Long projectId = contextJoin.getProjectId();

		// Project Actions
		Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId,
				Action.OBJECT_LISTS_OVERVIEW);
		if (!projectActions.contains(Action.OBJECT_LISTS_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
					+ "] is not allowed to query ObjectListPage search related data, privilege ["
					+ Action.OBJECT_LISTS_OVERVIEW + "] is missing.");
		}

		List<ReviewCycleInstance> instances = reviewCycleInstanceDAO.getBySubProjectWithLabelIfNecessary(subProjectId);

		return instances;
	}

	/**
	 * Filter options for searching the working object list. It returns the sub project's objects
	 * and planners, the people who worked on the list, participations by role type, review cycle
	 * instances, position definitions and object types, and flags that describe how object code
	 * and object type take part in document numbers.
	 */
	@Override
	public ObjectListSearchInfo getObjectListSearchInfo(
			/* Parameters */
			Long organisationPersonId, Long subProjectId) {

		// Check Security
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// Context
		ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
		Long projectId = contextJoin.getProjectId();

		// Project Actions
		Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId,
				Action.OBJECT_LISTS_OVERVIEW);
		if (!projectActions.contains(Action.OBJECT_LISTS_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
					+ "] is not allowed to query ObjectListPage search related data, privilege ["
					+ Action.OBJECT_LISTS_OVERVIEW + "] is missing.");
		}

		ObjectListSearchInfo searchInfo = new ObjectListSearchInfo();
		
		// The release lists are empty on purpose, because this screen searches the working list.
		// getObjectListReleaseSearchInfo fills these lists instead and leaves the working ones
		// empty.
		searchInfo.setObjectReleases(new ArrayList<ObjectRelease>());
		searchInfo.setObjectPlannerReleases(new ArrayList<ObjectPlannerRelease>());

		List<at.cdes.api.dto.Object> objects = objectDAO.getBySubProject(subProjectId);
		searchInfo.setObjects(objects);

		List<ObjectPlanner> objectPlanners = objectPlannerDAO.getBySubProject(subProjectId);
		searchInfo.setObjectPlanners(objectPlanners);

		List<ObjectList> objectLists = objectListDAO.getBySubProject(subProjectId);
		ObjectList someObjectList = objectLists.size() > 0 ? objectLists.get(0) : null;
		// Without an object list the person query runs with a null list id.
		Long objectListId = someObjectList != null ? someObjectList.getId() : null;

		List<OrganisationPersonSelectionJoin> opJoins = organisationPersonDAO
				.getOPSearchJoinsByObjectListId(objectListId);

		// Removes duplicate persons by organisation person id; a later row with the same id
		// replaces an earlier one. The list built from it has no defined order.
		Map<Long, OrganisationPersonSelectionJoin> idToOpJoin = new HashMap<>();

		for (OrganisationPersonSelectionJoin opJoin : opJoins) {
			idToOpJoin.put(opJoin.getOrganisationPersonId(), opJoin);
		}

		List<OrganisationPersonSelectionJoin> filteredOpJoins = new ArrayList<>();

		filteredOpJoins.addAll(idToOpJoin.values());

		searchInfo.setOpJoins(filteredOpJoins);

		Map<Long, List<ParticipationSelectionJoin>> roleTypeIdToSelectionJoins = getRoleTypeIdToSelectionJoins(
				subProjectId);

		// role type 2 holds the planner participations
		List<ParticipationSelectionJoin> plannerSelectionJoins = roleTypeIdToSelectionJoins
				.containsKey(Long.valueOf(2L)) ? roleTypeIdToSelectionJoins
						.get(Long.valueOf(2L)) : new ArrayList<ParticipationSelectionJoin>();

		// The full role type map goes to the client as well as the role-type-2 extract, so any
		// role type can be used as a filter.
		searchInfo.setRoleTypeIdToParticipationSelectionJoin(roleTypeIdToSelectionJoins);

		searchInfo.setPlannerSelectionJoins(plannerSelectionJoins);

		List<ReviewCycleInstance> instances = reviewCycleInstanceDAO.getBySubProjectWithLabelIfNecessary(subProjectId);

		searchInfo.setReviewCycleInstances(instances);

		List<ObjectPlannerPositionDefinition> positionDefinitions = objectPlannerPositionDefinitionDAO.getByProjectId(projectId);

		searchInfo.setPositionDefinitions(positionDefinitions);

		List<ObjectType> objectTypes = objectTypeDAO.getByProject(contextJoin.getProjectId());
		searchInfo.setObjectTypes(objectTypes);
		
		searchInfo.setEnableCustomerLogo(enableCustomerLogo);
		
		// Document Number Parts
		boolean hasDocumentNumberPart =  getHasDocumentNumberPart(subProjectId);

		// True when any document number rule refers to the object's code or type. It tells the
		// client whether object edits can change document numbers.
		searchInfo.setHasDocumentNumberPart(hasDocumentNumberPart);
		

		// Check whether the object type is part of the document number and how long the object code may be
		boolean withObjectType = false;
		// Stays null when no rule with ".object.code" has a positive length. The client then gets
		// no length limit.
		Integer maxObjectCodeLength = null;
		
		List<DocumentNumberPart> documentNumberParts = documentNumberPartDAO.getDocumentNumberPartsForSubProject(subProjectId);
		for (DocumentNumberPart documentNumberPart : documentNumberParts) {
			String ognlRule = documentNumberPart.getOgnlRule();
			Integer length = documentNumberPart.getLength();
			// A rule containing ".object.objectType" means the object type is part of the number.
			// Note that ".object.codeWithoutType" also contains ".object.code", so such a rule
			// passes the code test below as well.
			if (ognlRule.contains(".object.objectType")) {
				withObjectType = true;
			}
			// When several code parts have a positive length, the last one in DAO order wins.
			// Example: lengths 4 and then 6 give 6.
			if (ognlRule.contains(".object.code") && (length != null && length > 0)) {
				maxObjectCodeLength = length;
			}
		}
		
		searchInfo.setWithObjectType(withObjectType);
		searchInfo.setObjectCodeWithObjectTypeOnly(contextJoin.isProjectObjectCodeWithObjectTypeOnly());
		searchInfo.setMaxObjectCodeLength(maxObjectCodeLength);

		return searchInfo;
	}

	/**
	 * Loads the sub project's number parts and applies the list overload. processReleasedObjects
	 * calls the list overload directly because it already holds the parts.
	 */
	private boolean getHasDocumentNumberPart(Long subProjectId) {
		List<DocumentNumberPart> documentNumberParts = documentNumberPartDAO.getDocumentNumberPartsForSubProject(subProjectId);
		return getHasDocumentNumberPart(documentNumberParts);
	}

	/**
	 * Any rule that mentions ".object.code" or ".object.objectType" makes this true. The
	 * ".object.codeWithoutType" test never changes the result on its own, because that text also
	 * contains ".object.code". An empty list gives false.
	 */
	private boolean getHasDocumentNumberPart(List<DocumentNumberPart> documentNumberParts) {
		boolean hasDocumentNumberPart = false;
		for (DocumentNumberPart documentNumberPart : documentNumberParts) {
			if (documentNumberPart.getOgnlRule().contains(".object.codeWithoutType")
					|| documentNumberPart.getOgnlRule().contains(".object.code")
					|| documentNumberPart.getOgnlRule().contains(".object.objectType")) {
				hasDocumentNumberPart = true;
			}
		}
		return hasDocumentNumberPart;
	}

	

	/**
	 * Filter options for searching one released list. Objects and planners stay empty while the
	 * active object and planner releases of that list release are filled in. The role type map is
	 * empty, and planner selections and instances are not set here.
	 */
	@Override
	public ObjectListSearchInfo getObjectListReleaseSearchInfo(
			/* Parameters */
			Long organisationPersonId, Long objectListReleaseId) {

		// Check Security
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// Context
		ContextJoin contextJoin = objectListReleaseDAO.getContextJoin(objectListReleaseId);
		Long projectId = contextJoin.getProjectId();

		// Project Actions
		Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId,
				Action.OBJECT_LISTS_OVERVIEW);
		if (!projectActions.contains(Action.OBJECT_LISTS_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
					+ "] is not allowed to query ObjectListPage search related data, privilege ["
					+ Action.OBJECT_LISTS_OVERVIEW + "] is missing.");
		}

		ObjectListSearchInfo searchInfo = new ObjectListSearchInfo();
		
		searchInfo.setObjects(new ArrayList<at.cdes.api.dto.Object>());
		searchInfo.setObjectPlanners(new ArrayList<ObjectPlanner>());

		// Only active releases are offered, as the DAO method name says. Inactive rows of that
		// release are not offered as filter options.
		List<ObjectRelease> objectReleases = objectReleaseDAO.getActiveByObjectListReleaseId(objectListReleaseId);
		searchInfo.setObjectReleases(objectReleases);

		List<ObjectPlannerRelease> objectPlannerReleases = objectPlannerReleaseDAO.getActiveByObjectListReleaseId(objectListReleaseId);
		searchInfo.setObjectPlannerReleases(objectPlannerReleases);

		List<OrganisationPersonSelectionJoin> opJoins = organisationPersonDAO
				.getOPSearchJoinsByObjectListReleaseId(objectListReleaseId);

		// Same person removal as for the working list: keyed by organisation person id, with a
		// later row replacing an earlier one.
		Map<Long, OrganisationPersonSelectionJoin> idToOpJoin = new HashMap<>();

		for (OrganisationPersonSelectionJoin opJoin : opJoins) {
			idToOpJoin.put(opJoin.getOrganisationPersonId(), opJoin);
		}

		List<OrganisationPersonSelectionJoin> filteredOpJoins = new ArrayList<>();

		filteredOpJoins.addAll(idToOpJoin.values());

		List<ObjectType> objectTypes = objectTypeDAO.getByProject(contextJoin.getProjectId());
		searchInfo.setObjectTypes(objectTypes);

		searchInfo.setOpJoins(filteredOpJoins);

		searchInfo.setRoleTypeIdToParticipationSelectionJoin(new HashMap<Long, List<ParticipationSelectionJoin>>());

		return searchInfo;
	}

	/**
	 * 
	 * This method returns a list ObjectInfos collected under the given
	 * ObjectSearchModel. If the search model names a destination sub project,
	 * the returned ObjectInfos are marked as already copied where the
	 * destination sub project holds copies of them.
	 * 
	 * @param organisationPersonId
	 *            the organisationPersonId to check permissions against.
	 * @param searchModel
	 *            the search model to use for querying
	 * @return the list of ObjectInfos collected under the given search model
	 */
	@Override
	public List<ObjectInfo> getObjectInfos(Long organisationPersonId, ObjectSearchModel searchModel) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		// first query for object infos by the sourceSubProjectId
		final Long sourceSubProjectId = searchModel.getSourceSubProjectId();
		// When a destination sub project is given, the source results are annotated with as-built
		// copy flags. Both sub projects are queried with the same search model.
		final Long detinationSubProjectId = searchModel.getDetinationSubProjectId();
		final ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(sourceSubProjectId);
		final Long projectId = contextJoin.getProjectId();
		// SHOW_OBJECT_PLANNER is fetched along with the mandatory overview action and handed to
		// doGetObjectInfos, where it enables details for every object.
		final Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId, Action.OBJECT_LISTS_OVERVIEW, Action.SHOW_OBJECT_PLANNER);
		if (!projectActions.contains(Action.OBJECT_LISTS_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
			        + "] is not allowed to query ObjectListPage related data, privilege [" + Action.OBJECT_LISTS_OVERVIEW + "] is missing.");
		}
		// Both queries use the source project's actions, because the destination was not checked
		// separately.
		List<ObjectInfo> sourceObjectInfos = doGetObjectInfos(organisationPersonId, searchModel, sourceSubProjectId, projectActions);
		if (detinationSubProjectId != null) {
			// second query for objectInfos by the detinationSubProjectId
			List<ObjectInfo> destObjectInfos = doGetObjectInfos(organisationPersonId, searchModel, detinationSubProjectId, projectActions);
			// identify Objects that are already copied as AsBuiltObjects to the destination SubProject
			List<Long> alreadyCopiedObjects = new ArrayList<>();
			// Destination objects and planners record in their as-built reference id the source id
			// they were copied from. These lists collect those ids; an object without a reference
			// adds null.
			List<Long> alreadyCopiedObjectPlanners = new ArrayList<>();
			for (ObjectInfo objInfo : destObjectInfos) {
				alreadyCopiedObjects.add(objInfo.getAsBuiltReferenceId());
				for (ObjectPlannerInfo opInfo : objInfo.getObjectPlannerInfos()) {
					alreadyCopiedObjectPlanners.add(opInfo.getAsBuiltReferenceId());
				}
			}
			// update sourceObjectInfo.alreadyCopied according to the previous identifications
			for (ObjectInfo objInfo : sourceObjectInfos) {
				// update alreadyCopied on all objectPlanners of objInfo
				boolean objectCopiedAllObjectPlanners = !objInfo.getObjectPlannerInfos().isEmpty();
				// The flag starts false for an object without object planners, so it is never marked as
				// already copied, even if its own id appears among the destination's as-built
				// references.
				for (ObjectPlannerInfo opInfo : objInfo.getObjectPlannerInfos()) {
					// Example: an object with planners A and B, where only A appears among the
					// destination references, marks A copied and B not. The object flag then drops
					// to false even if the object itself was copied.
					if (alreadyCopiedObjectPlanners.contains(opInfo.getId())) {
						opInfo.setAlreadyCopied(true);
					} else {
						opInfo.setAlreadyCopied(false);
						objectCopiedAllObjectPlanners &= false;
					}
				}
				// if the Object and all of its ObjectPlanners are already copied then this Object is already copied
				if (alreadyCopiedObjects.contains(objInfo.getId()) && objectCopiedAllObjectPlanners) {
					objInfo.setAlreadyCopied(true);
				} else {
					objInfo.setAlreadyCopied(false);
				}
			}
		}
		return sourceObjectInfos;
	}

	/**
	 * Turns one union query into ObjectInfos. Rows are split by union clause: base rows grouped by
	 * object id, cell instance rows and position rows grouped by planner id. ObjectHelper then
	 * assembles one info per object. mayShowDetails is true when the project actions hold
	 * SHOW_OBJECT_PLANNER or when any of the object's planners has SHOW_OBJECT_PLANNER_OP_CONTEXT.
	 */
	private List<ObjectInfo> doGetObjectInfos(Long organisationPersonId, ObjectSearchModel searchModel, Long subProjectId, Set<Action> projectActions) {
		List<ObjectJoin> objectJoins = objectDAO.getObjectJoins(searchModel, subProjectId);
		Map<Integer, List<ObjectJoin>> componentToJoins = groupObjectJoinsByComponent(objectJoins);
		// The grouping pre-seeds all three component keys, so these lookups always return a list,
		// possibly empty.
		List<ObjectJoin> baseJoins = componentToJoins.get(ObjectReleaseComponent.BASE.getValue());
		Map<Long, List<ObjectJoin>> objectIdToBaseJoins = ObjectHelper.groupObjectJoinsByObjectId(baseJoins);
		List<ObjectJoin> instanceJoins = componentToJoins.get(ObjectReleaseComponent.CELL_INSTANCE.getValue());
		Map<Long, List<ReviewCycleCellInstance>> objectPlannerIdToCellInstances = getObjectPlannerIdToCellInstances(instanceJoins);
		List<ObjectJoin> positionJoins = componentToJoins.get(ObjectReleaseComponent.PLANNER_POSITION.getValue());
		Map<Long, List<ObjectJoin>> objectPlannerIdToPositionJoins = getObjectPlannerIdToPositionJoins(positionJoins);
		Set<Long> objectPlannerIds = new HashSet<>();
		for (ObjectJoin objectJoin : objectJoins) {
			objectPlannerIds.add(objectJoin.getObjectPlannerId());
		}
		// actions the given organisationPerson holds per object planner
		Map<Long, Set<Action>> objectPlannerIdsToActions = actionDAO.getObjectPlannerActions(organisationPersonId, objectPlannerIds, Action.SHOW_OBJECT_PLANNER_OP_CONTEXT);
		// The planner-level actions were fetched above in one call for every planner id seen in
		// the rows, rather than once per planner.
		List<ObjectInfo> objectInfos = new ArrayList<>();
		for (Long objectId : objectIdToBaseJoins.keySet()) {
			List<ObjectJoin> currBaseJoins = objectIdToBaseJoins.get(objectId);
			ObjectInfo objectInfo = ObjectHelper.getObjectInfoByObjectJoins(currBaseJoins, objectPlannerIdToCellInstances, objectPlannerIdToPositionJoins);
			// The release path passes null actions, which starts the flag at false. There it ends
			// up reflecting planner-level rights only, and the release ignores it anyway.
			boolean mayShowDetails = projectActions != null ? projectActions.contains(Action.SHOW_OBJECT_PLANNER) : false;
			for (ObjectPlannerInfo objectPlannerInfo : objectInfo.getObjectPlannerInfos()) {
				Long objectPlannerId = objectPlannerInfo.getObjectPlannerId();
				mayShowDetails |= ((objectPlannerIdsToActions.containsKey(objectPlannerId)) && (objectPlannerIdsToActions.get(objectPlannerId)
								.contains(Action.SHOW_OBJECT_PLANNER_OP_CONTEXT)));
			}
			objectInfo.setMayShowDetails(mayShowDetails);
			objectInfos.add(objectInfo);
		}
		return objectInfos;
	}

	/**
	 * Same assembly as doGetObjectInfos, but for the rows of one object list release. The project
	 * comes from the release's sub project, base rows are grouped by object release id, and cell
	 * and position rows by planner release id. Access follows the same rules as the working-list
	 * variant.
	 */
	@Override
	public List<ObjectInfo> getObjectReleaseInfos(Long organisationPersonId, ObjectSearchModel searchModel) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		Long objectListReleaseId = searchModel.getObjectListReleaseId();
		// The list release is loaded first so its sub project can be resolved. It is also passed
		// to ObjectHelper with every object's rows.
		ObjectListRelease objectListRelease = (ObjectListRelease) objectListReleaseDAO.get(objectListReleaseId);
		Long subProjectId = objectListRelease.getSubProjectId();
		ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
		Long projectId = contextJoin.getProjectId();
		Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId, Action.OBJECT_LISTS_OVERVIEW, Action.SHOW_OBJECT_PLANNER);
		if (!projectActions.contains(Action.OBJECT_LISTS_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
			        + "] is not allowed to query ObjectListPage related data, privilege [" + Action.OBJECT_LISTS_OVERVIEW + "] is missing.");
		}
		List<ObjectReleaseJoin> objectReleaseJoins = objectReleaseDAO.getObjectReleaseJoins(searchModel);
		Map<Integer, List<ObjectReleaseJoin>> componentToJoins = groupObjectReleaseJoinsByComponent(objectReleaseJoins);
		List<ObjectReleaseJoin> baseJoins = componentToJoins.get(ObjectReleaseComponent.BASE.getValue());
		Map<Long, List<ObjectReleaseJoin>> objectReleaseIdToBaseJoins = ObjectHelper.groupObjectReleaseJoinsByObjectReleaseId(baseJoins);
		List<ObjectReleaseJoin> instanceJoins = componentToJoins.get(ObjectReleaseComponent.CELL_INSTANCE.getValue());
		Map<Long, List<ReviewCycleCellInstanceReleased>> objectPlannerReleasedIdToCellInstanceReleaseds = getObjectPlannerReleasedIdToCellInstanceReleaseds(instanceJoins);
		List<ObjectReleaseJoin> positionJoins = componentToJoins.get(ObjectReleaseComponent.PLANNER_POSITION.getValue());
		Map<Long, List<ObjectReleaseJoin>> objectPlannerReleasedIdToPositionJoins = getObjectPlannerReleasedIdToPositionJoins(positionJoins);
		Set<Long> objectPlannerIds = new HashSet<>();
		for (ObjectReleaseJoin objectReleaseJoin : objectReleaseJoins) {
			objectPlannerIds.add(objectReleaseJoin.getObjectPlannerId());
		}
		// actions the given organisationPerson holds per object planner
		Map<Long, Set<Action>> objectPlannerIdsToActions = actionDAO.getObjectPlannerActions(organisationPersonId, objectPlannerIds, Action.SHOW_OBJECT_PLANNER_OP_CONTEXT);
		List<ObjectInfo> objectInfos = new ArrayList<>();
		for (Long objectReleaseId : objectReleaseIdToBaseJoins.keySet()) {
			List<ObjectReleaseJoin> currBaseJoins = objectReleaseIdToBaseJoins.get(objectReleaseId);
			ObjectInfo objectInfo = ObjectHelper.getObjectInfoByObjectReleaseJoins(objectListRelease, currBaseJoins, objectPlannerReleasedIdToCellInstanceReleaseds, objectPlannerReleasedIdToPositionJoins);
			boolean mayShowDetails = projectActions.contains(Action.SHOW_OBJECT_PLANNER);
			for (ObjectPlannerInfo objectPlannerInfo : objectInfo.getObjectPlannerInfos()) {
				Long objectPlannerId = objectPlannerInfo.getObjectPlannerId();
				mayShowDetails |= ((objectPlannerIdsToActions.containsKey(objectPlannerId)) && (objectPlannerIdsToActions.get(objectPlannerId)
								.contains(Action.SHOW_OBJECT_PLANNER_OP_CONTEXT)));
			}
			objectInfo.setMayShowDetails(mayShowDetails);
			objectInfos.add(objectInfo);
		}
		return objectInfos;
	}

	/**
	 * Splits union query rows by their union clause value. The three known components are seeded
	 * with empty lists so callers can read them without null checks, and any other clause value
	 * gets its own list.
	 */
	private Map<Integer, List<ObjectReleaseJoin>> groupObjectReleaseJoinsByComponent(List<ObjectReleaseJoin> objectReleaseJoins) {
		Map<Integer, List<ObjectReleaseJoin>> componentToJoins = new HashMap<>();
		componentToJoins.put(ObjectReleaseComponent.BASE.getValue(), new ArrayList<ObjectReleaseJoin>());
		componentToJoins.put(ObjectReleaseComponent.CELL_INSTANCE.getValue(), new ArrayList<ObjectReleaseJoin>());
		componentToJoins.put(ObjectReleaseComponent.PLANNER_POSITION.getValue(), new ArrayList<ObjectReleaseJoin>());
		for (ObjectReleaseJoin join : objectReleaseJoins) {
			Integer component = join.getUnionClause();
			if (!componentToJoins.containsKey(component)) {
				componentToJoins.put(component, new ArrayList<ObjectReleaseJoin>());
			}
			componentToJoins.get(component).add(join);
		}
		return componentToJoins;
	}

	private Map<Integer, List<ObjectJoin>> groupObjectJoinsByComponent(List<ObjectJoin> objectJoins) {
		Map<Integer, List<ObjectJoin>> componentToJoins = new HashMap<>();
		componentToJoins.put(ObjectReleaseComponent.BASE.getValue(), new ArrayList<ObjectJoin>());
		componentToJoins.put(ObjectReleaseComponent.CELL_INSTANCE.getValue(), new ArrayList<ObjectJoin>());
		componentToJoins.put(ObjectReleaseComponent.PLANNER_POSITION.getValue(), new ArrayList<ObjectJoin>());
		for (ObjectJoin join : objectJoins) {
			Integer component = join.getUnionClause();
			if (!componentToJoins.containsKey(component)) {
				componentToJoins.put(component, new ArrayList<ObjectJoin>());
			}
			componentToJoins.get(component).add(join);
		}
		return componentToJoins;
	}

	/**
	 * Keeps only rows that carry a released cell instance and groups those instances by planner
	 * release id. A planner release whose rows carry none has no key in the map.
	 */
	private Map<Long, List<ReviewCycleCellInstanceReleased>> getObjectPlannerReleasedIdToCellInstanceReleaseds(List<ObjectReleaseJoin> instanceJoins) {
		Map<Long, List<ReviewCycleCellInstanceReleased>> objectPlannerReleasedIdToCellInstanceReleaseds = new HashMap<>();
		for (ObjectReleaseJoin instanceJoin : instanceJoins) {
			// only add if reviewCycleCellInstanceReleasedId != null
			if (instanceJoin.getReviewCycleCellInstanceReleasedId() != null) {
				Long objectPlannerReleasedId = instanceJoin.getObjectPlannerReleaseId();
				if (!objectPlannerReleasedIdToCellInstanceReleaseds.containsKey(objectPlannerReleasedId)) {
					objectPlannerReleasedIdToCellInstanceReleaseds.put(objectPlannerReleasedId, new ArrayList<ReviewCycleCellInstanceReleased>());
				}
				objectPlannerReleasedIdToCellInstanceReleaseds.get(objectPlannerReleasedId).add(instanceJoin.getReviewCycleCellInstanceReleased());
			}
		}
		return objectPlannerReleasedIdToCellInstanceReleaseds;
	}

	/**
	 * Working-list counterpart: rows with a cell instance are grouped by object planner id, and
	 * the row's ReviewCycleCellInstance becomes the value.
	 */
	private Map<Long, List<ReviewCycleCellInstance>> getObjectPlannerIdToCellInstances(List<ObjectJoin> instanceJoins) {
		Map<Long, List<ReviewCycleCellInstance>> objectPlannerIdToCellInstances = new HashMap<>();
		for (ObjectJoin instanceJoin : instanceJoins) {
			if (instanceJoin.getReviewCycleCellInstanceId() != null) {
				Long objectPlannerId = instanceJoin.getObjectPlannerId();
				if (!objectPlannerIdToCellInstances.containsKey(objectPlannerId)) {
					objectPlannerIdToCellInstances.put(objectPlannerId, new ArrayList<ReviewCycleCellInstance>());
				}
				objectPlannerIdToCellInstances.get(objectPlannerId).add(instanceJoin.getReviewCycleCellInstance());
			}
		}
		return objectPlannerIdToCellInstances;
	}

	/**
	 * Groups released position rows by planner release id, skipping rows without a position
	 * release. The rows themselves are kept, because ObjectHelper reads several position columns
	 * from them.
	 */
	private Map<Long, List<ObjectReleaseJoin>> getObjectPlannerReleasedIdToPositionJoins(List<ObjectReleaseJoin> positionJoins) {
		Map<Long, List<ObjectReleaseJoin>> objectPlannerReleasedIdToPositionJoins = new HashMap<>();
		for (ObjectReleaseJoin positionJoin : positionJoins) {
			if (positionJoin.getObjectPlannerPositionReleaseId() != null) {
				Long objectPlannerReleasedId = positionJoin.getObjectPlannerReleaseId();
				if (!objectPlannerReleasedIdToPositionJoins.containsKey(objectPlannerReleasedId)) {
					objectPlannerReleasedIdToPositionJoins.put(objectPlannerReleasedId, new ArrayList<ObjectReleaseJoin>());
				}
				objectPlannerReleasedIdToPositionJoins.get(objectPlannerReleasedId).add(positionJoin);
			}
		}
		return objectPlannerReleasedIdToPositionJoins;
	}

	/**
	 * Groups working position rows by object planner id, skipping rows without a position id.
	 */
	private Map<Long, List<ObjectJoin>> getObjectPlannerIdToPositionJoins(List<ObjectJoin> positionJoins) {
		Map<Long, List<ObjectJoin>> objectPlannerIdToPositionJoins = new HashMap<>();
		for (ObjectJoin positionJoin : positionJoins) {
			if (positionJoin.getObjectPlannerPositionId() != null) {
				Long objectPlannerId = positionJoin.getObjectPlannerId();
				if (!objectPlannerIdToPositionJoins.containsKey(objectPlannerId)) {
					objectPlannerIdToPositionJoins.put(objectPlannerId, new ArrayList<ObjectJoin>());
				}
				objectPlannerIdToPositionJoins.get(objectPlannerId).add(positionJoin);
			}
		}
		return objectPlannerIdToPositionJoins;
	}

	/**
	 * Schedules a PDF export of one planner release of an object version and returns the job's
	 * UUID string. The callable receives this service and fetches its data when it runs; the
	 * document version and document slots are null in this variant.
	 */
	public String triggerExportObjectPlannerReleasePdf(Long loginOrganisationPersonId, Long objectId, Integer version, Long objectPlannerReleaseId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, loginOrganisationPersonId);
		Callable<ScratchFile> job = new ObjectPlannerReleasePdfCallable(objectPlannerReleasePdfExporter, loginOrganisationPersonId, this, objectId, version, objectPlannerReleaseId,
		        null, null, enableCustomerLogo);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}

	/**
	 * Same export selected by document version. The object, version and planner release slots are
	 * null, so the callable resolves the planner release from the document version.
	 */
	public String triggerExportObjectPlannerReleasePdfByDocumentVersion(Long loginOrganisationPersonId, Long documentVersionId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, loginOrganisationPersonId);
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, loginOrganisationPersonId);
		Callable<ScratchFile> job = new ObjectPlannerReleasePdfCallable(objectPlannerReleasePdfExporter, loginOrganisationPersonId, this, null, null, null, documentVersionId, null,
		        enableCustomerLogo);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}

	/**
	 * Same export selected by document. Only the document slot is filled in; every other selector
	 * is null.
	 */
	public String triggerExportObjectPlannerReleasePdfByDocument(Long loginOrganisationPersonId, Long documentId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, loginOrganisationPersonId);
		Callable<ScratchFile> job = new ObjectPlannerReleasePdfCallable(objectPlannerReleasePdfExporter, loginOrganisationPersonId, this, null, null, null, null, documentId,
		        enableCustomerLogo);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}

	/**
	 * Schedules an object list PDF for the given search model and sort order. The callable calls
	 * back into this service with the caller's id, so the normal access checks apply when the job
	 * runs.
	 */
	public String triggerExportObjectListReleasePdf(Long organisationPersonId, ObjectSearchModel searchModel, SortOrder sortOrder) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		Callable<ScratchFile> job = new ObjectListPdfCallable(objectListPdfExporter, this, organisationPersonId, searchModel, sortOrder, enableCustomerLogo);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}

	/**
	 * XLS counterpart of the list PDF export. It takes the same search model and sort order and
	 * returns the job UUID string.
	 */
	public String triggerExportObjectListReleaseXls(Long organisationPersonId, ObjectSearchModel searchModel, SortOrder sortOrder) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		Callable<ScratchFile> job = new ObjectListXlsCallable(objectListXlsExporter, this, organisationPersonId, searchModel, sortOrder, enableCustomerLogo);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}

	/**
	 * Sets or clears an object's read-only flag. This requires EDIT_OBJECT_LIST in the object's
	 * project and has no other side effects.
	 */
	public void changeObjectAccess(Long organisationPersonId, Long objectId, boolean readOnly) {
		checkEditObjectListSecurity(organisationPersonId, objectId, "change access of");
		at.cdes.api.dto.Object object = (at.cdes.api.dto.Object) objectDAO.get(objectId);
		object.setReadOnly(readOnly);
		objectDAO.update(object);
	}

	/**
	 * Makes a writable object read-only and then aborts its document versions' reviews, signing
	 * with the caller's signer participation, certificate and password. An object that is already
	 * read-only is rejected with IllegalArgumentException. The flag is written before the signer
	 * certificate is looked up.
	 */
	public void changeObjectAccessToReadOnlyAndStopReviews(Long organisationPersonId, Long objectId, String password) {
		final ContextJoin contextJoin = checkEditObjectListSecurity(organisationPersonId, objectId, "change access of");
		at.cdes.api.dto.Object object = (at.cdes.api.dto.Object) objectDAO.get(objectId);
		if (object.getReadOnly() != null && object.getReadOnly() == true) {
			throw new IllegalArgumentException("May not be called on readOnly object, object [" + objectId + "] is already readOnly.");
		}
		object.setReadOnly(true);
		objectDAO.update(object);
		final Certificate signerCertificate = certificateDAO.getSignerCertificate(organisationPersonId);
		if (signerCertificate == null) {
			throw new SecurityException("No signerCertificate found for organisationPersonId [" + organisationPersonId + "]");
		}
		final Long projectId = contextJoin.getProjectId();
		// The signer participation is looked up for the action name of RELEASE_OBJECT_LIST, the
		// same as in releaseObjectList.
		ProjectParticipant participant = projectParticipantDAO.getSigner(organisationPersonId, projectId, Action.RELEASE_OBJECT_LIST.getName());
		reviewUtils.abortDocumentsVersionOfObject(organisationPersonId, objectId, signerCertificate, participant, password);

	}

    /**
     * One row to insert, described in terms of its parents. The kind depends on which save fields
     * are set: saveObject alone means an object, saveObjectPlanner without savePosition means a
     * planner, and savePosition means a position. The update fields name an existing parent to
     * link to when the new row hangs under a persisted one. The type parameters let the same
     * holder serve working rows and release rows.
     */
    private static class SaveInfo<A, B, C> {
        A saveObject;
        A updateObject;
        B saveObjectPlanner;
        B updateObjectPlanner;
        C savePosition;

        /**
         * The argument order (object, planner, position, updateObject, updatePlanner) differs from
         * the field order. Callers pass the new parent triple first and the existing parents last.
         */
        private SaveInfo(A object, B objectPlanner, C objectPlannerPosition, A updateObject, B updateObjectPlanner) {
            this.saveObject = object;
            this.saveObjectPlanner = objectPlanner;
            this.savePosition = objectPlannerPosition;
            this.updateObject = updateObject;
            this.updateObjectPlanner = updateObjectPlanner;
        }
    }

	/**
	 * Resolves the object's project and requires EDIT_OBJECT_LIST there. The reason text is built
	 * into the exception message, and the context join is returned so callers do not need to load
	 * it again.
	 */
	private ContextJoin checkEditObjectListSecurity(Long organisationPersonId,
																									Long objectId, String reason) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO,
				organisationPersonId);

		ContextJoin contextJoin = objectDAO.getObjectContextJoin(objectId);
		Long projectId = contextJoin.getProjectId();

		Set<Action> projectActions =
				actionDAO
						.getActionsForProject(organisationPersonId, projectId,
								Action.EDIT_OBJECT_LIST);

		if (!projectActions.contains(Action.EDIT_OBJECT_LIST)) {
			throw new SecurityException("OrganisationPersonId ["
					+ organisationPersonId + "] is not allowed to " + reason
					+ " object [" + objectId + "], privilege ["
					+ Action.EDIT_OBJECT_LIST + "] is missing.");
		}

		return contextJoin;
	}

	/**
	 * Variant for callers that already hold a context join, checking any single project action.
	 * The reason text describes the blocked operation in the message.
	 */
	private void checkEditObjectListSecurity(Long organisationPersonId,
																					 ContextJoin contextJoin, Action action, String reason) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO,
				organisationPersonId);

		Long projectId = contextJoin.getProjectId();

		Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId,
				projectId, action);

		if (!projectActions.contains(action)) {
			throw new SecurityException("OrganisationPersonId ["
					+ organisationPersonId + "] is not allowed to " + reason
					+ " in project [" + projectId + "], privilege " + "[" + action + "] is missing.");
		}
	}

	/**
	 * True when at least one object release references this object, which means deleting it would
	 * only deactivate it. The caller needs EDIT_OBJECT_LIST.
	 */
	public boolean hasObjectReleasedVersions(Long organisationPersonId,
																					 Long objectId) {

		checkEditObjectListSecurity(organisationPersonId, objectId,
				"query released versions of");
		List<ObjectRelease> objectReleases = objectReleaseDAO.getByObject(objectId);
		return objectReleases.size() > 0;
	}

	/**
	 * Removes an object that has never been released, working bottom up: positions by object, then
	 * planners, then the object itself. Empty id lists skip their batch delete.
	 */
	private void deleteObject(Long objectId) {
		List<ObjectPlannerPosition> objectPlannerPositions = objectPlannerPositionDAO
				.getByObject(objectId);
		List<Long> objectPlannerPositionIds = ContainerHelper
				.getPersistentIdsList((List) objectPlannerPositions);
		if (objectPlannerPositionIds.size() > 0) {
			objectPlannerPositionDAO.deleteBatch(objectPlannerPositionIds);
		}
		List<ObjectPlanner> objectPlanners = objectPlannerDAO
				.getByObject(objectId);
		List<Long> objectPlannerIds = ContainerHelper
				.getPersistentIdsList((List) objectPlanners);
		if (objectPlannerIds.size() > 0) {
			objectPlannerDAO.deleteBatch(objectPlannerIds);
		}
		objectDAO.delete(objectId);
	}

	/**
	 * Keeps the rows but marks every planner inactive and sets the object's inactive flag.
	 * saveObjects takes this path when release rows reference the object, so those releases keep
	 * their targets.
	 */
	private void setObjectInactive(Long objectId) {
		List<ObjectPlanner> objectPlanners = objectPlannerDAO.getByObject(objectId);
		for (ObjectPlanner objectPlanner : objectPlanners) {
			objectPlanner.setInactive(true);
		}
		if (objectPlanners.size() > 0) {
			objectPlannerDAO.updateBatch(objectPlanners);
		}
		at.cdes.api.dto.Object object = (at.cdes.api.dto.Object) objectDAO.get(objectId);
		object.setInactiveFlag(true);
		objectDAO.update(object);
  }

  /**
   * Proposes a free code for each code to copy. The result list is position-aligned with origCodes
   * and holds null where no code was found. The caller's existingClientCodes set is mutated: each
   * generated code is added so later entries in the same call do not get it again.
   */
  public List<String> getCodeForObjectCopy(Long organisationPersonId, Long subProjectId,
                                           List<String> origCodes, Set<String> existingClientCodes) {

    SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO,
            organisationPersonId);

    ContextJoin contextJoin =
            subProjectDAO.getSubProjectContextJoin(subProjectId);
    Long projectId = contextJoin.getProjectId();

    Set<Action> projectActions =
            actionDAO
                    .getActionsForProject(organisationPersonId, projectId,
                            Action.EDIT_OBJECT_LIST);

    if (!projectActions.contains(Action.EDIT_OBJECT_LIST)) {
      throw new SecurityException("OrganisationPersonId ["
              + organisationPersonId
              + "] is not allowed to fetch copy related informations in subproject ["
              + subProjectId + "], privilege [" + Action.EDIT_OBJECT_LIST
              + "] is missing.");
    }

    List<String> generatedCodes = new ArrayList<String>();
    for (int n = 0; n < origCodes.size(); n++) {
      String origCode = origCodes.get(n);
      String code = doGetCodeForObjectCopy(subProjectId, origCode, existingClientCodes);
      generatedCodes.add(code);
      if (code != null) {
        // Remember code so that following copies do not reuse it
        existingClientCodes.add(code);
      }
    }

    return generatedCodes;
  }

  /**
   * Tries the original code cut to 4 characters, then variants with "~" and a counter, against all
   * object codes of the sub project and the client's codes. Example: "BRIDGE" becomes "BRID"; if
   * that is taken the next candidate is "BR~0", then "BR~1", and so on. At most nine candidates
   * are tested (the cut code and BR~0 to BR~7). If all are taken, the result is null.
   */
  private String doGetCodeForObjectCopy(Long subProjectId, String origCode, Set<String> existingClientCodes) {

    boolean findingUniqueCode = true;
    int count = 0;

    String newCode = origCode;

    final int codeMaxLength = 4;
    if (newCode.length() > codeMaxLength) {
      // Set to max length to allow postfix
      newCode = newCode.substring(0, codeMaxLength);
    }

		String postfix = "~";
    String resultCode = null;

    List<at.cdes.api.dto.Object> objects = objectDAO.getBySubProject(subProjectId);

    String candidateCode = newCode;

    // Each pass compares the candidate against every object of the sub project, including inactive
    // ones, so codes of deactivated objects are not reused.
    while (findingUniqueCode && count < 9) {
      boolean foundSameCode = false;
      for (at.cdes.api.dto.Object object : objects) {
        if (object.getCode().equals(candidateCode)) {
          foundSameCode = true;
        }
      }
      // Check for a match among the codes known to the client
      if (existingClientCodes.contains(candidateCode)) {
        foundSameCode = true;
      }

      if (foundSameCode) {
        // Keeps the first 2 characters, which leaves room for "~" and a single-digit counter
        // within the 4-character limit. Example: taken "BR~0" gives "BR" + "~" + "1".
        if (candidateCode.length() > codeMaxLength - 2) {
          // Shorten to make room for the postfix
          candidateCode = candidateCode.substring(0, codeMaxLength - 2) + postfix + count;
        } else {
          candidateCode = candidateCode + postfix + count;
        }
        count++;
      } else {
        resultCode = candidateCode;
        findingUniqueCode = false;
      }
    }

    // resultCode is set only in the branch that also clears findingUniqueCode, so hitting the try
    // limit always ends in null.
    if (resultCode != null && !findingUniqueCode) {
      return resultCode;
    }

    return null;
  }

	/**
	 * Participations a planner may be chosen from when editing planners. These are the selection
	 * rows with role type id 2 in the sub project, and the caller needs EDIT_OBJECT_LIST.
	 */
	public List<ParticipationSelectionJoin> getObjectPlannerPlannerOptions(
			Long organisationPersonId, Long subProjectId
	) {
		ContextJoin contextJoin = subProjectDAO
				.getSubProjectContextJoin(subProjectId);
		checkEditObjectListSecurity(organisationPersonId, contextJoin,
				Action.EDIT_OBJECT_LIST,
				"query options for object planner planners of");

		List<ParticipationSelectionJoin> selectionJoins =
				projectParticipationDAO.getSelectionJoinsBySubProjectAndRoleTypeId(subProjectId,
						2L);
		return selectionJoins;
	}

	/**
	 * Applies the client's edit of the whole object list. New rows (null or negative ids) are
	 * built and checked, existing ones are updated in place, and deletions are collected.
	 * Everything is then written: inserts first, then batch updates and deletes, then
	 * release-aware removal, and finally a recalculation of all change flags. It returns null on
	 * success or a localized duplicate-code message. When a message is returned, the as-built
	 * reference and positions with an invalid participation may already have been written.
	 */
	public String saveObjects(Long organisationPersonId, Long subProjectId, Long as_built_referenceId,
														List<ObjectSaveInfo> objectSaveInfos) {
		ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
		SubProject subProject = (SubProject) subProjectDAO.get(subProjectId);

		checkEditObjectListSecurity(organisationPersonId, contextJoin, Action.EDIT_OBJECT_LIST,
				"save objects of");

		// The as-built reference is set only once. A sub project that already has one keeps it,
		// whatever id later requests send.
		if (as_built_referenceId != null  && contextJoin.getSubProjectAsBuiltReference() == null) {
			contextJoin.setSubProjectAsBuiltReference(as_built_referenceId);
			subProject.setAsBuiltReference(as_built_referenceId);
			subProjectDAO.update(subProject);
		}

		List<ObjectPlannerDefinition> prevObjectPlannerDefinitions = objectPlannerDefinitionDAO
				.getByProject(subProject.getProjectId());
		// The project's first planner definition becomes the default for planners saved without
		// one. This needs at least one definition.
		Long objectPlannerDefinitionId = prevObjectPlannerDefinitions.get(0).getId();

		// Get object list
		List<ObjectList> objectLists = objectListDAO.getBySubProject(subProjectId);

		// The first object list of the sub project receives all new objects, so one has to exist.
		ObjectList objectList = objectLists.get(0);

		// Get object types for lookup of ids
		List<ObjectType> objectTypes = objectTypeDAO.getAll();
		// All object types, not only the project's, keyed by id for turning type ids into type
		// codes.
		Map<Long, ObjectType> idToObjectType = ContainerHelper.groupById(objectTypes);

		contextJoin.getProjectId();

		// Get objects for code validation
		List<at.cdes.api.dto.Object> existingObjects = objectDAO.getBySubProject(subProjectId);
		Map<Long, at.cdes.api.dto.Object> idToExistingObject = ContainerHelper.groupById(existingObjects);
		// Keys are the object code followed by the object type code, for active objects only.
		// Example: code "B1" with type code "BR" gives "B1BR". Inactive objects are skipped, so
		// their keys can be used by new objects.
		Set<String> usedObjectKeys = new HashSet<String>();
		for (at.cdes.api.dto.Object existingObject : idToExistingObject.values()) {
			if (existingObject.isInactiveFlag()) {
				continue;
			}
			String code = existingObject.getCode();
			Long objectTypeId = existingObject.getObjectTypeId();
			if (objectTypeId != null) {
				ObjectType objectType = idToObjectType.get(objectTypeId);
				usedObjectKeys.add(code + objectType.getCode());
			} else {
				usedObjectKeys.add(code);
			}
		}

		String personVariablesUserLocale =
				OdfHelper.getPersonVariablesUserLocaleByPrincipal(personVariablesDAO);
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariablesUserLocale);

		// For validation of code uniqueness of savable object planners
		List<ObjectPlanner> existingObjectPlanners = objectPlannerDAO.getBySubProject(subProjectId);
		// Existing planners are looked up by id both to check ownership of deletions and to update
		// them in place.
		Map<Long, ObjectPlanner> idToExistingObjectPlanner =
				ContainerHelper.groupById(existingObjectPlanners);

		// For validation of object planner positions when changed
		List<ObjectPlannerPosition> existingPositions =
				objectPlannerPositionDAO.getBySubProject(subProjectId);
		Map<Long, ObjectPlannerPosition> idToExistingPosition =
				ContainerHelper.groupById(existingPositions);

		// For deletion of existing positions which were not updated
		Map<Long, Set<Long>> objectPlannerIdToExistingPositions =
				new HashMap<Long, Set<Long>>();
		// Records every existing position per planner. Positions that a planner update does not
		// mention are deleted below.
		for (ObjectPlannerPosition existingPosition : existingPositions) {
			Long objectPlannerId = existingPosition.getObjectPlannerId();
			Long positionId = existingPosition.getId();
			if (!objectPlannerIdToExistingPositions.containsKey(objectPlannerId)) {
				objectPlannerIdToExistingPositions.put(objectPlannerId, new HashSet<Long>());
			}
			objectPlannerIdToExistingPositions.get(objectPlannerId).add(positionId);
		}

		// Used for service validation
		Map<Long, ProjectParticipation> idToParticipation =
				getIdToPositionParticipationBySaveInfos(objectSaveInfos);
		// Loads the last released object per object of the sub project.
		getObjectIdToReleased(subProjectId);

		// For persistence

		List<SaveInfo<at.cdes.api.dto.Object, ObjectPlanner, ObjectPlannerPosition>> saveInfos
				= new ArrayList<SaveInfo<at.cdes.api.dto.Object, ObjectPlanner, ObjectPlannerPosition>>();

		// Updates and deletions are only collected during validation and written after it. A
		// validation message therefore leaves these rows untouched.
		List<at.cdes.api.dto.Object> objectsToUpdate = new ArrayList<at.cdes.api.dto.Object>();
		List<ObjectPlanner> objectPlannersToUpdate = new ArrayList<ObjectPlanner>();
		List<ObjectPlannerPosition> positionsToUpdate = new ArrayList<ObjectPlannerPosition>();

		Set<Long> objectIdsToInvalidateDelete = new HashSet<Long>();
		Set<Long> objectPlannerIdsToInvalidateDelete = new HashSet<Long>();
		List<Long> positionIdsToDelete = new ArrayList<Long>();

		// Prepare service validation
		Map<Long, List<ParticipationSelectionJoin>> roleTypeIdToParticipationSelectionJoins =
				getRoleTypeIdToSelectionJoins(subProjectId);
		// All roles by id, so isPositionParticipationOk can go from a participation's role to its
		// role type.
		List<CdesRole> allRoles = cdesRoleDAO.getAll();
		Map<Long, CdesRole> idToRole = ContainerHelper.groupById(allRoles);

		// Setting definitionId on OPs
		for (ObjectSaveInfo objectSaveInfo : objectSaveInfos) {
			// The default definition is filled in before validation, so new and updated planners
			// both carry a definition id.
			List<ObjectPlannerSaveInfo> objectPlannerSaveInfos =
					objectSaveInfo.getObjectPlannerInfos();
			for (ObjectPlannerSaveInfo objectPlannerSaveInfo : objectPlannerSaveInfos) {
				if (objectPlannerSaveInfo.getDefinitionId() == null) {
					objectPlannerSaveInfo.setDefinitionId(objectPlannerDefinitionId);
				}
			}
		}
		
		// Validation, Preparation
		for (ObjectSaveInfo objectSaveInfo : objectSaveInfos) {
			// Negative ids are client-side placeholders for rows that do not exist yet. Example:
			// id -1 is treated like null and saved as a new object.
			if (objectSaveInfo.getId() == null || objectSaveInfo.getId() < 0) {
				// To be saved, extract code

				String msg = constructObjectBySaveInfo(organisationPersonId,
						objectList, saveInfos, objectSaveInfo,
						idToParticipation, usedObjectKeys, idToObjectType,
						new HashSet<>(), resourceBundle);
				// A new object gets a fresh empty code set, so its planner codes are only checked
				// against the other planners of that same object.
				if (msg != null) {
					// Service validation error
					return msg;
				}

			} else {
				// A deletion must name an object of this sub project. Any other id is rejected as
				// a SecurityException rather than ignored.
				if (objectSaveInfo.getToBeDeleted() != null && objectSaveInfo.getToBeDeleted()) {
					if (!idToExistingObject.containsKey(objectSaveInfo.getId())) {
						throw new SecurityException("Object [" + objectSaveInfo.getId()
								+ "] does not belong to subproject [" + subProjectId + "].");
					}
					objectIdsToInvalidateDelete.add(objectSaveInfo.getId());
				} else {
					Long objectId = objectSaveInfo.getId();
					at.cdes.api.dto.Object objectToUpdate = idToExistingObject.get(objectId);
					// Updates the loaded instance in place, and usedObjectKeys is adjusted as a
					// side effect. A later object in the same request therefore sees this object's
					// new key as taken and its old key as free.
					String msg = updateObjectFieldsFromSaveInfo(organisationPersonId,
							objectToUpdate, objectSaveInfo, usedObjectKeys, idToObjectType, resourceBundle);
					if (msg != null) {
						// Service validation error
						return msg;
					}
					objectsToUpdate.add(objectToUpdate);

					// Check code for object planners
					Set<String> existingObjectPlannerCodes = new HashSet<String>();
					// Planner codes only have to be unique among the active planners of the same
					// object.
					for (ObjectPlanner existingObjectPlanner : idToExistingObjectPlanner.values()) {
						if (existingObjectPlanner.isInactive()) {
							continue;
						}
						if (existingObjectPlanner.getObjectId().longValue() != objectId.longValue()) {
							continue;
						}
						existingObjectPlannerCodes.add(existingObjectPlanner.getCode());
					}

					// Same for object planners
					List<ObjectPlannerSaveInfo> objectPlannerSaveInfos =
							objectSaveInfo.getObjectPlannerInfos();
					for (ObjectPlannerSaveInfo objectPlannerSaveInfo : objectPlannerSaveInfos) {
						Long objectPlannerId = objectPlannerSaveInfo.getId();
						// A new planner under an existing object keeps the persisted object as
						// updateObject. saveObjectSaveInfos then takes its object id from that
						// object instead of from a new one.
						if (objectPlannerId == null || objectPlannerId < 0) {
							String currMsg = constructObjectPlannerBySaveInfo(
									saveInfos, null,
									objectToUpdate, objectPlannerSaveInfo,
									idToParticipation, existingObjectPlannerCodes, resourceBundle);

							if (currMsg != null) {
								// Validation error
								return currMsg;
							}
						} else {
							if (objectPlannerSaveInfo.getToBeDeleted() != null
									&& objectPlannerSaveInfo.getToBeDeleted()) {
								// As for objects, deleting a planner of another sub project is
								// rejected as a SecurityException.
								if (!idToExistingObjectPlanner.containsKey(objectPlannerId)) {
									throw new SecurityException("Object planner [" + objectPlannerId
											+ "] does not belong to subproject [" + subProjectId + "].");
								}
								objectPlannerIdsToInvalidateDelete.add(objectPlannerId);
							} else {
								ObjectPlanner objectPlannerToUpdate = idToExistingObjectPlanner.get(objectPlannerId);
								String currMsg = updateObjectPlannerFieldsFromSaveInfo(
										objectPlannerToUpdate, objectPlannerSaveInfo,
										existingObjectPlannerCodes, resourceBundle);
								if (currMsg != null) {
									// Validation error
									return currMsg;
								}
								objectPlannersToUpdate.add(objectPlannerToUpdate);

								// Collects the ids of positions that this request keeps. Any other
								// existing position of the planner is deleted further down.
								Set<Long> updatedPositionIds = new HashSet<Long>();

								List<ObjectPlannerPositionSaveInfo> positionInfos =
										objectPlannerSaveInfo.getPositionInfos();
								for (ObjectPlannerPositionSaveInfo positionInfo : positionInfos) {
									if (positionInfo.getProjectParticipationId() == null) {
										// Ignore position, because not assigned
										continue;
									}
									Long positionId = positionInfo.getId();
									// New positions under an existing planner link to it through
									// updateObjectPlanner.
									if (positionId == null || positionId < 0) {
										// To be added
										constructObjectPlannerPositionBySaveInfo(
												saveInfos, null,
												objectToUpdate, null, objectPlannerToUpdate,
												positionInfo, idToParticipation);
									} else {
										// Position ids are checked against the sub project's
										// positions; an unknown id is rejected as a
										// SecurityException.
										ObjectPlannerPosition positionToUpdate = idToExistingPosition.get(positionId);
										if (positionToUpdate == null) {
											throw new SecurityException("Position [" + positionId
													+ "] does not belong to subproject [" + subProjectId + "].");
										}

										// Updates only positions whose participation is still
										// selectable under its role type in this sub project.
										if (isPositionParticipationOk(positionInfo, idToParticipation, idToRole,
												roleTypeIdToParticipationSelectionJoins)) {
											updateObjectPlannerPositionFieldsFromSaveInfo(positionToUpdate,
													positionInfo,
													idToParticipation);
											positionsToUpdate.add(positionToUpdate);
											updatedPositionIds.add(positionToUpdate.getId());
										} else {
											log.info("Deleting position [" + positionId + "] because of invalid participationId.");
											// A position with a participation that is no longer
											// valid is deleted right away, while validation is
											// still running, rather than with the batch at the
											// end.
											objectPlannerPositionDAO.delete(positionId);
										}
									}
								}

								// Existing positions that were not updated are scheduled for
								// deletion. Positions the client sent without a participation were
								// skipped above and are not in updatedPositionIds, so they are
								// removed as well.
								Set<Long> existingPositionIds =	objectPlannerIdToExistingPositions.get(objectPlannerId);
								if (existingPositionIds != null) {
									for (Long existingPositionId : existingPositionIds) {
										if (!updatedPositionIds.contains(existingPositionId)) {
											positionIdsToDelete.add(existingPositionId);
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// Inserts all new objects, planners and positions in three batches, parent before child,
		// filling in parent ids as it goes.
		saveObjectSaveInfos(new DebugContext(), saveInfos, objectDAO,
				objectPlannerDAO, objectPlannerPositionDAO);

		// Update
		if (objectsToUpdate.size() > 0) {
			// Updated rows are written only after the inserts, so the new ids are in place before
			// the recalculation at the end.
			objectDAO.updateBatch(objectsToUpdate);
		}
		if (objectPlannersToUpdate.size() > 0) {
			objectPlannerDAO.updateBatch(objectPlannersToUpdate);
		}
		if (positionsToUpdate.size() > 0) {
			objectPlannerPositionDAO.updateBatch(positionsToUpdate);
		}

		// Positions of kept planners that were dropped or not mentioned.
		if (positionIdsToDelete.size() > 0) {
			objectPlannerPositionDAO.deleteBatch(positionIdsToDelete);
		}

		// Handle of already released objectPlanners to delete
		for (Long objectPlannerId : objectPlannerIdsToInvalidateDelete) {
			// A planner with release rows is only deactivated. One without releases is deleted
			// together with its positions.
			List<ObjectPlannerRelease> releasedVersions = objectPlannerReleaseDAO.getByObjectPlanner(objectPlannerId);
			if (releasedVersions.size() > 0) {
				ObjectPlanner objectPlanner = idToExistingObjectPlanner.get(objectPlannerId);
				objectPlanner.setInactive(true);
				objectPlannerDAO.update(objectPlanner);
			} else {
				objectPlannerPositionDAO.deleteByObjectPlannerId(objectPlannerId);
				objectPlannerDAO.delete(objectPlannerId);
			}
		}

		// Handle of already released objects to delete
		for (Long objectId : objectIdsToInvalidateDelete) {
			// Objects follow the same rule: released ones are deactivated with their planners,
			// unreleased ones are deleted bottom up.
			List<ObjectRelease> releasedVersions = objectReleaseDAO.getByObject(objectId);
			if (releasedVersions.size() > 0) {
				setObjectInactive(objectId);
			} else {
				deleteObject(objectId);
			}
		}
		
		// Runs after every write, so the NEW, CHANGED and UNCHANGED flags reflect the saved state
		// of the whole sub project, not only the rows in this request.
		updateObjectChanged(subProjectId);

		return null;
	}

	// Loads the participations referenced by positions which are not to be deleted
	private Map<Long, ProjectParticipation> getIdToPositionParticipationBySaveInfos(List<ObjectSaveInfo> saveInfos) {
		// Collects participation ids only from positions that will still exist. Objects and
		// planners marked for deletion are skipped, and positions without a participation are
		// ignored.
		Set<Long> participationIds = new HashSet<Long>();
		for (ObjectSaveInfo saveInfo : saveInfos) {
			if (saveInfo.getToBeDeleted() != null && saveInfo.getToBeDeleted()) {
				continue;
			}
			for (ObjectPlannerSaveInfo objectPlannerSaveInfo : saveInfo.getObjectPlannerInfos()) {
				if (objectPlannerSaveInfo.getToBeDeleted() != null && objectPlannerSaveInfo.getToBeDeleted()) {
					continue;
				}
				for (ObjectPlannerPositionSaveInfo positionSaveInfo : objectPlannerSaveInfo.getPositionInfos()) {
					if (positionSaveInfo.getProjectParticipationId() != null) {
						participationIds.add(positionSaveInfo.getProjectParticipationId());
					}
				}
			}
		}
		// One batch load for all referenced participations, returned by id. Ids unknown to the DAO
		// are simply missing from the map.
		List<ProjectParticipation> participations = projectParticipationDAO.getBatch(participationIds);
		return ContainerHelper.groupById(participations);
	}

	/**
	 * Maps each object id to one of the last released object rows of the sub project. If the DAO
	 * returns several for one object, the later one replaces the earlier.
	 */
	private Map<Long, ObjectRelease> getObjectIdToReleased(Long subProjectId) {
		Map<Long, ObjectRelease> objectIdToReleased = new HashMap<>();
		final List<ObjectRelease> objectReleases = objectReleaseDAO.getLastReleasedObjects(subProjectId);
		for (final ObjectRelease objectRelease : objectReleases) {
			Long objectId = objectRelease.getObjectId();
			objectIdToReleased.put(objectId, objectRelease);
		}
		return objectIdToReleased;
	}

	/**
	 * Inserts objects, then planners, then positions, each in one batch. After each batch the
	 * saved rows are put back into their SaveInfos by counting positions, and the new ids are
	 * copied into the children. This relies on saveBatch returning the rows in input order.
	 * Example: infos [O1, P1 under O1, X1 under P1, O2] give objects [O1, O2], then planner P1
	 * with O1's id, then position X1 with P1's id.
	 */
	private <A extends Persistent, B extends Persistent, C extends Persistent> void saveObjectSaveInfos(DebugContext debugContext, List<SaveInfo<A, B, C>> saveInfos, IIdDAO<A> aDAO, IIdDAO<B> bDAO, IIdDAO<C> cDAO) {
		List<A> objects = new ArrayList<>();
		List<B> objectPlanners = new ArrayList<>();
		List<C> objectPlannerPositions = new ArrayList<>();

		for (SaveInfo<A, B, C> saveInfo : saveInfos) {
			if (saveInfo.saveObject != null && saveInfo.saveObjectPlanner == null && saveInfo.savePosition == null) {
				objects.add(saveInfo.saveObject);
			}
			if (saveInfo.saveObjectPlanner != null && saveInfo.savePosition == null) {
				objectPlanners.add(saveInfo.saveObjectPlanner);
			}
			if (saveInfo.savePosition != null) {
				objectPlannerPositions.add(saveInfo.savePosition);
			}
		}

		// The k-th object-kind SaveInfo gets the k-th saved object. The same kind test as in the
		// collection loop keeps the indexes in line.
		objects = aDAO.saveBatch(objects);
		// Put the saved objects back into their save infos.
		int objectIndex = -1;
		for (SaveInfo<A, B, C> saveInfo : saveInfos) {
			if (saveInfo.saveObject != null && saveInfo.saveObjectPlanner == null && saveInfo.savePosition == null) {
				objectIndex++;
				saveInfo.saveObject = objects.get(objectIndex);
			}
		}

		// Update objectId on object planners.
		for (SaveInfo<A, B, C> saveInfo : saveInfos) {
			if (saveInfo.saveObjectPlanner != null && saveInfo.savePosition == null) {
				// An existing parent wins. Otherwise the id is read from the object instance held
				// in this planner's own SaveInfo, which is the instance passed to saveBatch above.
				Long refObjectId = saveInfo.updateObject != null ? saveInfo.updateObject.getId() : saveInfo.saveObject.getId();
				if (saveInfo.saveObjectPlanner instanceof ObjectPlanner) {
					ObjectPlanner saveObjectPlanner = (ObjectPlanner) saveInfo.saveObjectPlanner;
					saveObjectPlanner.setObjectId(refObjectId);
				} else if (saveInfo.saveObjectPlanner instanceof ObjectPlannerRelease) {
					ObjectPlannerRelease saveObjectPlannerRelease = (ObjectPlannerRelease) saveInfo.saveObjectPlanner;
					saveObjectPlannerRelease.setObjectId(refObjectId);
				} else {
					throw new IllegalArgumentException("Only ObjectPlanner and ObjectPlannerRelease supported here.");
				}
			}
		}

		// Planner rows now carry their object ids. For release rows this is the id of the object
		// release saved just before.
		objectPlanners = bDAO.saveBatch(objectPlanners);
		// Put the saved object planners back into their save infos.
		int objectPlannerIndex = -1;
		for (SaveInfo<A, B, C> saveInfo : saveInfos) {
			if (saveInfo.saveObjectPlanner != null && saveInfo.savePosition == null) {
				objectPlannerIndex++;
				saveInfo.saveObjectPlanner = objectPlanners.get(objectPlannerIndex);
			}
		}

		// Update objectPlannerId on object planner positions.
		for (SaveInfo<A, B, C> saveInfo : saveInfos) {
			if (saveInfo.savePosition != null) {
				// Positions take the existing planner's id when one is set, and otherwise the id
				// of the planner instance held in their SaveInfo.
				Long refObjectPlannerId = saveInfo.updateObjectPlanner != null ? saveInfo.updateObjectPlanner.getId() : saveInfo.saveObjectPlanner.getId();
				if (saveInfo.savePosition instanceof ObjectPlannerPosition) {
					ObjectPlannerPosition savePosition = (ObjectPlannerPosition) saveInfo.savePosition;
					savePosition.setObjectPlannerId(refObjectPlannerId);
				} else if (saveInfo.savePosition instanceof ObjectPlannerPositionRelease) {
					ObjectPlannerPositionRelease savePositionRelease = (ObjectPlannerPositionRelease) saveInfo.savePosition;
					savePositionRelease.setObjectPlannerId(refObjectPlannerId);
				} else {
					throw new IllegalArgumentException("Only ObjectPlannerPosition and ObjectPlannerPositionRelease supported here.");
				}
			}
		}

		// The saved position list is not used further. Positions are leaves and no ids have to be
		// passed on from them.
		objectPlannerPositions = cDAO.saveBatch(objectPlannerPositions);
	}

	/**
	 * Builds a new object flagged NEW, active and writable in the given list. It checks its key,
	 * queues it as an object-kind SaveInfo, then builds its planners with this object as the new
	 * parent. The first validation message stops it and is returned.
	 */
	private String constructObjectBySaveInfo(Long organisationPersonId, ObjectList objectList, List<SaveInfo<at.cdes.api.dto.Object, ObjectPlanner, ObjectPlannerPosition>> saveInfos, ObjectSaveInfo saveInfo, Map<Long, ProjectParticipation> idToParticipation, Set<String> usedObjectKeys, Map<Long, ObjectType> idToObjectType, Set<String> usedObjectPlannerCodes, ResourceBundle resourceBundle) {
		// Construct new object
		at.cdes.api.dto.Object newObject = new at.cdes.api.dto.Object();
		// Marked NEW here; updateObjectChanged later recalculates the flag for the whole sub
		// project anyway.
		newObject.setHasChanged(ObjectChanged.NEW.getValue());
		newObject.setInactiveFlag(false);
		newObject.setReadOnly(false);
		newObject.setObjectListId(objectList.getId());
		String msg = updateObjectFieldsFromSaveInfo(organisationPersonId, newObject, saveInfo, usedObjectKeys, idToObjectType, resourceBundle);
		if (msg != null) {
			return msg;
		}

		// The object is queued before its planners, but the insert order comes from
		// saveObjectSaveInfos' three passes, not from list order.
		saveInfos.add(new SaveInfo<at.cdes.api.dto.Object, ObjectPlanner, ObjectPlannerPosition>(newObject, null, null, null, null));

		List<ObjectPlannerSaveInfo> objectPlannerSaveInfos = saveInfo.getObjectPlannerInfos();
		for (ObjectPlannerSaveInfo objectPlannerSaveInfo : objectPlannerSaveInfos) {
			String currMsg = constructObjectPlannerBySaveInfo(saveInfos, newObject, null, objectPlannerSaveInfo, idToParticipation, usedObjectPlannerCodes, resourceBundle);
			if (currMsg != null) {
				return currMsg;
			}
		}

		return null;
	}

	private String updateObjectFieldsFromSaveInfo(Long organisationPersonId, at.cdes.api.dto.Object object, ObjectSaveInfo saveInfo, Set<String> usedObjectKeys, Map<Long, ObjectType> idToObjectType, ResourceBundle resourceBundle) {
		// The old key is null for an unsaved object. For a persisted one it is code plus type
		// code, the same form as usedObjectKeys.
		String oldKey = ((object.getId() != null) ? object.getCode() + (object.getObjectTypeId() != null ? idToObjectType.get(object.getObjectTypeId()).getCode() : "") : null);
		String newKey = saveInfo.getCode() + (saveInfo.getObjectTypeId() != null ? idToObjectType.get(saveInfo.getObjectTypeId()).getCode() : "");
		String newCode = saveInfo.getCode();
		// Keeping the old key is allowed even though that key is in the set. Otherwise the new key
		// must be unused. Example: renaming "B1BR" to "B2BR" succeeds when no active object uses
		// "B2BR", which then replaces "B1BR" in the set.
		if ((oldKey != null && oldKey.equals(newKey)) || !usedObjectKeys.contains(newKey)) {
			usedObjectKeys.remove(oldKey);
			usedObjectKeys.add(newKey);
			object.setCode(newCode);
			object.setObjectTypeId(saveInfo.getObjectTypeId());
			object.setName(saveInfo.getName());

			object.setStretchKmFrom(saveInfo.getStretchKmFrom());
			object.setStretchKmTo(saveInfo.getStretchKmTo());
			object.setModifiedById(organisationPersonId);
			object.setModifiedDate(DateHelper.getCurrentUtcSeconds());
			object.setAsBuiltReference(saveInfo.getAsBuiltReferenceId());
		} else {
			// The message comes from the caller's resource bundle under "objectListDuplicateCode",
			// with the rejected key filled in.
			String message = MessageFormat.format(resourceBundle.getString("objectListDuplicateCode"), newKey);
			return message;
		}
		return null;
	}

	/**
	 * Builds a new planner flagged NEW and active, checks its code against
	 * existingObjectPlannerCodes, queues it, then queues its positions. Exactly one of saveObject
	 * and updateObject is expected to name the parent, new or existing.
	 */
	private String constructObjectPlannerBySaveInfo(List<SaveInfo<at.cdes.api.dto.Object, ObjectPlanner, ObjectPlannerPosition>> saveInfos, at.cdes.api.dto.Object saveObject, at.cdes.api.dto.Object updateObject, ObjectPlannerSaveInfo saveInfo, Map<Long, ProjectParticipation> idToParticipation, Set<String> existingObjectPlannerCodes, ResourceBundle resourceBundle) {
		ObjectPlanner objectPlanner = new ObjectPlanner();
		objectPlanner.setInactive(false);
		objectPlanner.setChanged(ObjectChanged.NEW.getValue());
		String msg = updateObjectPlannerFieldsFromSaveInfo(objectPlanner, saveInfo, existingObjectPlannerCodes, resourceBundle);
		if (msg != null) {
			return msg;
		}
		// The parent triple makes this a planner-kind SaveInfo: object set, planner set, no
		// position.
		saveInfos.add(new SaveInfo<at.cdes.api.dto.Object, ObjectPlanner, ObjectPlannerPosition>(saveObject, objectPlanner, null, updateObject, null));

		List<ObjectPlannerPositionSaveInfo> positionSaveInfos = saveInfo.getPositionInfos();
		for (ObjectPlannerPositionSaveInfo positionSaveInfo : positionSaveInfos) {
			constructObjectPlannerPositionBySaveInfo(saveInfos, saveObject, updateObject, objectPlanner, null, positionSaveInfo, idToParticipation);
		}

		return null;
	}

	/**
	 * Same uniqueness rule as for objects, applied to planner codes. Keeping the current code is
	 * allowed, and otherwise the code must be free. On success the set is updated and the area,
	 * instance, planner, definition and as-built fields are copied. On a clash the
	 * "objectListDuplicateObjectPlannerCode" message is returned.
	 */
	private String updateObjectPlannerFieldsFromSaveInfo(ObjectPlanner objectPlanner, ObjectPlannerSaveInfo saveInfo, Set<String> existingObjectPlannerCodes, ResourceBundle resourceBundle) {
		String oldCode = objectPlanner.getCode();
		String newCode = saveInfo.getCode();
		if ((oldCode != null && oldCode.equals(newCode)) || !existingObjectPlannerCodes.contains(newCode)) {
			objectPlanner.setCode(newCode);
			existingObjectPlannerCodes.remove(oldCode);
			existingObjectPlannerCodes.add(newCode);
			objectPlanner.setArea(saveInfo.getArea());
			objectPlanner.setReviewCycleInstanceId(saveInfo.getReviewCycleInstanceId());
			objectPlanner.setPlannerId(saveInfo.getPlannerId());
			objectPlanner.setDefinitionId(saveInfo.getDefinitionId());
			objectPlanner.setAsBuiltReference(saveInfo.getAsBuiltReferenceId());
		} else {
			String message = MessageFormat.format(resourceBundle.getString("objectListDuplicateObjectPlannerCode"), newCode);
			return message;
		}
		return null;
	}

	/**
	 * Queues a new position only when a participation is chosen, so positions without one are
	 * dropped silently. The SaveInfo carries both new and existing parents so saveObjectSaveInfos
	 * can resolve the planner id either way.
	 */
	private void constructObjectPlannerPositionBySaveInfo(List<SaveInfo<at.cdes.api.dto.Object, ObjectPlanner, ObjectPlannerPosition>> saveInfos, at.cdes.api.dto.Object saveObject, at.cdes.api.dto.Object updateObject, ObjectPlanner saveObjectPlanner, ObjectPlanner updateObjectPlanner, ObjectPlannerPositionSaveInfo saveInfo, Map<Long, ProjectParticipation> idToParticipation) {
		if (saveInfo.getProjectParticipationId() != null) {
			ObjectPlannerPosition objectPlannerPosition = new ObjectPlannerPosition();
			updateObjectPlannerPositionFieldsFromSaveInfo(objectPlannerPosition, saveInfo, idToParticipation);
			saveInfos.add(new SaveInfo<at.cdes.api.dto.Object, ObjectPlanner, ObjectPlannerPosition>(saveObject, saveObjectPlanner, objectPlannerPosition, updateObject, updateObjectPlanner));
		}
	}

	/**
	 * Follows participation to role to role type and accepts the position when the participation
	 * id appears among the sub project's selection rows of that role type. An unknown
	 * participation or role gives false.
	 */
	private boolean isPositionParticipationOk(ObjectPlannerPositionSaveInfo saveInfo, Map<Long, ProjectParticipation> idToParticipation, Map<Long, CdesRole> idToRole, Map<Long, List<ParticipationSelectionJoin>> roleTypeIdToParticipationSelectionJoins) {

		Long participationId = saveInfo.getProjectParticipationId();
		ProjectParticipation participation = idToParticipation.get(participationId);
		Long roleId = participation != null ? participation.getRoleId() : null;
		CdesRole cdesRole = roleId != null ? idToRole.get(roleId) : null;
		Long roleTypeId = cdesRole != null ? cdesRole.getTypeId() : null;

		boolean found = false;
		if (roleTypeId != null) {
			for (ParticipationSelectionJoin join : roleTypeIdToParticipationSelectionJoins.get(roleTypeId)) {
				if (join.getProjectParticipationId().longValue() == participationId.longValue()) {
					found = true;
				}
			}
		}
		return found;
	}

	/**
	 * The role id is copied from the participation onto the position. It stays null when the
	 * participation was not among those loaded in saveObjects.
	 */
	private void updateObjectPlannerPositionFieldsFromSaveInfo(ObjectPlannerPosition objectPlannerPosition, ObjectPlannerPositionSaveInfo saveInfo, Map<Long, ProjectParticipation> idToParticipation) {
		Long participationId = saveInfo.getProjectParticipationId();
		ProjectParticipation participation = idToParticipation.get(participationId);
		Long roleId = participation != null ? participation.getRoleId() : null;
		objectPlannerPosition.setDefinitionId(saveInfo.getPositionDefinitionId());
		objectPlannerPosition.setProjectParticipationId(participationId);
		objectPlannerPosition.setRoleId(roleId);
	}

	/**
	 * Recalculates change flags against the last release. An active object that was never released
	 * becomes NEW along with all its planners. Otherwise each active planner becomes NEW, CHANGED
	 * or UNCHANGED by comparing its fields and positions, and the object becomes CHANGED if any
	 * active planner is not UNCHANGED or its own fields differ. Inactive objects keep their flags,
	 * but every object and planner is written back.
	 */
	private void updateObjectChanged(Long subProjectId) {
		// Init the objects which will be updated
		List<at.cdes.api.dto.Object> objects = objectDAO.getBySubProject(subProjectId);
		List<ObjectRelease> objectReleases = objectReleaseDAO.getLastReleasedObjects(subProjectId);
		List<ObjectPlanner> allObjectPlanners = objectPlannerDAO.getBySubProject(subProjectId);
		List<ObjectPlannerRelease> objectPlannerReleases = objectPlannerReleaseDAO.getActiveBySubProject(subProjectId);
		List<ObjectPlannerPosition> objectPlannerPositions = objectPlannerPositionDAO.getBySubProject(subProjectId);
		List<ObjectPlannerPositionRelease> objectPlannerPositionReleases = objectPlannerPositionReleaseDAO.getActiveBySubProjectId(subProjectId);

		Map<Long, ObjectRelease> objectIdToRelease = ObjectHelper.getObjectIdToRelease(objectReleases);
		Map<Long, List<ObjectPlanner>> objectIdToPlanners = ObjectHelper.getObjectIdToPlanners(allObjectPlanners);
		Map<Long, ObjectPlannerRelease> objectPlannerIdToRelease = ObjectHelper.getObjectPlannerIdToRelease(objectPlannerReleases);
		Map<Long, List<ObjectPlannerPosition>> plannerIdToPositions = ObjectHelper.getPlannerIdToPositions(objectPlannerPositions);
		Map<Long, List<ObjectPlannerPositionRelease>> plannerReleasedIdToPositions = ObjectHelper.getPlannerReleaseIdToPositions(objectPlannerPositionReleases);

		for (final at.cdes.api.dto.Object object : objects) {
			Long objectId = object.getId();
			if (object.getInactiveFlag() == null || !object.getInactiveFlag()) {
				// No release row means the object has never been released, so it and every planner
				// are new regardless of their own state.
				if (!objectIdToRelease.containsKey(objectId)) {
					object.setHasChanged(ObjectChanged.NEW.getValue());
					List<ObjectPlanner> objectPlanners = objectIdToPlanners.get(objectId);
					if (objectPlanners != null) {
						for (ObjectPlanner objectPlanner : objectPlanners) {
							objectPlanner.setChanged(ObjectChanged.NEW.getValue());
						}
					}
				} else {
					List<ObjectPlanner> objectPlanners = objectIdToPlanners.get(objectId);
					if (objectPlanners == null) {
						objectPlanners = new ArrayList<>();
					}
					for (ObjectPlanner objectPlanner : objectPlanners) {
						Long objectPlannerId = objectPlanner.getId();
						ObjectPlannerRelease objectPlannerRelease = objectPlannerIdToRelease.get(objectPlannerId);
						Boolean inactive = objectPlanner.getInactive();
						if (inactive == null || !inactive) {
							// Order of the tests: an unreleased planner is NEW; a differing code,
							// area or planner is CHANGED; only with equal fields are the positions
							// compared.
							if (!objectPlannerIdToRelease.containsKey(objectPlannerId)) {
								objectPlanner.setChanged(ObjectChanged.NEW.getValue());
							} else if (!areObjectPlannerAndReleaseEqual(objectPlanner, objectPlannerRelease)) {
								objectPlanner.setChanged(ObjectChanged.CHANGED.getValue());
							} else {
								Long objectPlannerReleaseId = objectPlannerRelease.getId();
								List<ObjectPlannerPosition> positions = plannerIdToPositions.get(objectPlannerId);
								List<ObjectPlannerPositionRelease> positionReleases = plannerReleasedIdToPositions.get(objectPlannerReleaseId);

								// Positions are compared as sets of
								// "participation-role-definition" strings.
								Set<String> positionStrings = getPositionCompareStrings(positions);
								Set<String> positionReleaseStrings = getPositionReleaseCompareStrings(positionReleases);

								// Example: working {"5-3-1"} against released {"5-3-2"} have the
								// same size, but the contains test finds the difference, so the
								// planner is CHANGED.
								if (positionStrings.size() != positionReleaseStrings.size()) {
									objectPlanner.setChanged(ObjectChanged.CHANGED.getValue());
								} else {
									boolean differenceFound = false;
									for (String positionString : positionStrings) {
										differenceFound |= !positionReleaseStrings.contains(positionString);
									}
									if (differenceFound) {
										objectPlanner.setChanged(ObjectChanged.CHANGED.getValue());
									} else {
										objectPlanner.setChanged(ObjectChanged.UNCHANGED.getValue());
									}
								}
							}
						}
					}

					// Inactive planners are ignored when deciding whether the object changed.
					boolean anyObjectPlannerChanged = false;
					for (ObjectPlanner objectPlanner : objectPlanners) {
						if (objectPlanner.getInactive() == null || !objectPlanner.getInactive()) {
							anyObjectPlannerChanged |= objectPlanner.getChanged().intValue() != ObjectChanged.UNCHANGED.getValue();
						}
					}

					// Object fields are compared only when no planner has already marked the
					// object CHANGED, because the || stops at the first true operand.
					if (anyObjectPlannerChanged || !areObjectAndReleaseEqual(object, objectIdToRelease.get(objectId))) {
						object.setHasChanged(ObjectChanged.CHANGED.getValue());
					} else {
						object.setHasChanged(ObjectChanged.UNCHANGED.getValue());
					}
				}
			}
		}

		if (objects.size() > 0) {
			objectDAO.updateBatch(objects);
		}
		if (allObjectPlanners.size() > 0) {
			objectPlannerDAO.updateBatch(allObjectPlanners);
		}
	}

	/**
	 * An object matches its release when code, name, comment and both km values are equal by
	 * CompareHelper's rules. The object type is not compared.
	 */
	private boolean areObjectAndReleaseEqual(at.cdes.api.dto.Object object, ObjectRelease objectRelease) {
		return CompareHelper.areStringsEqual(object.getCode(), objectRelease.getCode()) && CompareHelper.areStringsEqual(object.getName(), objectRelease.getName()) && CompareHelper.areStringsEqual(object.getComment(), objectRelease.getComment()) && CompareHelper.areDoublesEqual(object.getStretchKmFrom(), objectRelease.getStretchKmFrom()) && CompareHelper.areDoublesEqual(object.getStretchKmTo(), objectRelease.getStretchKmTo());
	}

	/**
	 * A planner matches its release on code, area and planner participation only. The review cycle
	 * instance and definition are not compared.
	 */
	private boolean areObjectPlannerAndReleaseEqual(ObjectPlanner objectPlanner, ObjectPlannerRelease objectPlannerRelease) {
		return CompareHelper.areStringsEqual(objectPlanner.getCode(), objectPlannerRelease.getCode()) && CompareHelper.areStringsEqual(objectPlanner.getArea(), objectPlannerRelease.getArea()) && CompareHelper.areLongsEqual(objectPlanner.getPlannerId(), objectPlannerRelease.getPlannerId());
	}

	/**
	 * One string per position, made of participation, role and definition id joined by "-".
	 * Example: 12, 4, 7 give "12-4-7", and a null id appears as "null". Identical positions
	 * collapse in the set. A null list gives an empty set.
	 */
	private Set<String> getPositionCompareStrings(List<ObjectPlannerPosition> positions) {
		Set<String> compareStrings = new HashSet<>();
		if (positions != null) {
			for (ObjectPlannerPosition position : positions) {
				Long participationId = position.getProjectParticipationId();
				Long roleId = position.getRoleId();
				Long definitionId = position.getDefinitionId();
				compareStrings.add(participationId + "-" + roleId + "-" + definitionId);
			}
		}
		return compareStrings;
	}

	/**
	 * Same string form for released positions, so the two sets can be compared directly.
	 */
	private Set<String> getPositionReleaseCompareStrings(List<ObjectPlannerPositionRelease> positionReleases) {
		Set<String> compareStrings = new HashSet<>();
		if (positionReleases != null) {
			for (ObjectPlannerPositionRelease position : positionReleases) {
				Long participationId = position.getProjectParticipationId();
				Long roleId = position.getRoleId();
				Long definitionId = position.getDefinitionId();
				compareStrings.add(participationId + "-" + roleId + "-" + definitionId);
			}
		}
		return compareStrings;
	}

    /**
     * Releases the working object list of a sub project. It checks RELEASE_OBJECT_LIST and the
     * signer, then runs a fixed chain of steps that share one ObjectReleaseContext: snapshot the
     * working rows, link released instances, handle inactive objects and planners, digest and
     * sign, realign document versions and tasks, and raise the list version. It returns debug
     * nodes only on SNAPSHOT bundles.
     */
    @Override
    public List<DebugNode> releaseObjectList(Long organisationPersonId,
                                             Long subProjectId,
                                             String password) {
        // The context records each step's work and debug messages, and holds every row loaded or
        // created during the release, so later steps read from it instead of querying again.
        ObjectReleaseContext context = new ObjectReleaseContext();
        context.registerWork("Starting releaseObjectList");

        // get current context join
        ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
        Long projectId = contextJoin.getProjectId();

        // check security now, based on project => NO subproject object
        checkEditObjectListSecurity( organisationPersonId, contextJoin, Action.RELEASE_OBJECT_LIST, "release object list");
        // RELEASE_OBJECT_LIST is checked at project level through the sub project's context.
        context.registerWork("Security check");

        // Fetch user locale
        String personVariablesUserLocale = OdfHelper.getPersonVariablesUserLocaleByPrincipal(personVariablesDAO);
        ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariablesUserLocale);

        // Fetch projectLocalisation
        projectDAO.getLocalisationJoinBySubProject(subProjectId);
        List<String> contentLocales = null;

        // The signer is looked up for the action RELEASE_OBJECT_LIST
        ProjectParticipant signer = projectParticipantDAO.getSigner(organisationPersonId, projectId, Action.RELEASE_OBJECT_LIST.getName());
        // A release needs a signer participation for RELEASE_OBJECT_LIST and a signer certificate.
        // Without either the release stops before any row is written.
        if (signer == null) {
            throw new SecurityException("No signer found for organisationPersonId [" + organisationPersonId + "] and projectId [" + projectId + "]");
        }
        Certificate signerCertificate = certificateDAO.getSignerCertificate(organisationPersonId);
        if (signerCertificate == null) {
            throw new SecurityException("No signerCertificate found for organisationPersonId [" + organisationPersonId + "]");
        }

        // Project, network, localisation, signer and password are stored once here and read by the
        // signing, task and document number steps.
        context.setProjectId(contextJoin.getProjectId());
        context.setNetworkId(contextJoin.getNetworkId());
        context.setUsePdcStartDateForTasks(contextJoin.getProjectUsePDCStartDateForTasks() != null && contextJoin.getProjectUsePDCStartDateForTasks());
        context.setSubProjectId(subProjectId);
        context.setLocalisationId(contextJoin.getProjectLocalisationId());
        context.setOrganisationPersonId(organisationPersonId);
        context.setSigner(signer);
        context.setCertificate(signerCertificate);
        context.setPassword(password);
        context.registerWork("Fetched locale, signer, certificate");

        // Order matters. fetchPrevObjectListRelease sets the previous id that
        // fetchPrevInstanceReleaseds reads, and createReleasedObjectListInstances sets the new
        // list release id that createReleasableReviewCycleInstances stamps on its rows.
        fetchObjectInstances(context, subProjectId);
        fetchPrevObjectListRelease(context, subProjectId);
        fetchPrevInstanceReleaseds(context);
        createReleasedObjectListInstances(context, organisationPersonId, subProjectId);
        createReleasableReviewCycleInstances(context, subProjectId);

        // Holidays are needed whenever task deadlines are recalculated further down.
        List<ProjectHoliday> projectHolidays = projectHolidayDAO.getByProject(projectId);
        context.setProjectHolidays(projectHolidays);
        context.registerWork("Fetched ProjectHolidays");

        // Gives the release start and end date per document version, which rescheduling passes to
        // generateTaskDeadlines.
        Map<Long, DocumentRelease> documentVersionIdToDocumentRelease = documentReleaseDAO.getDocumentVersionIdToDocumentRelease(subProjectId);
        context.setDocumentVersionIdToDocumentRelease(documentVersionIdToDocumentRelease);
        context.registerWork("Fetched documentVersionIdToDocumentRelease");

        List<ReviewCycleTreeJoin> reviewCycleTreeJoins = reviewCycleDAO.getAllReviewCycleTreeJoins();
        // The cycle info built from all cycle trees is what
        // moveDocumentVersionsToNextNodeIfNecessary asks whether a node is an end node.
        ReviewCycleInfo cycleInfo = reviewUtils.constructReviewCycleInfoByTreeJoins(
                reviewCycleTreeJoins, personVariablesUserLocale, contentLocales
        );
        context.setReviewCycleInfo(cycleInfo);
        context.registerWork("Fetched ReviewCycleInfo");

        // Participations with the project surveillant role type and MONITOR_LATE_REVIEWS.
        // Late-task future emails generated during rescheduling go to these.
        List<ProjectParticipation> projectRoleParticipations = projectParticipationDAO.getParticipationsByProjectAndRoleTypeAndAction(projectId, RoleTypeEnum.PROJECT_SURVEILLANT.getValue(), Action.MONITOR_LATE_REVIEWS.getName());
        Set<Long> projectRoleParticipationIds = ContainerHelper.getPersistentIdsSet((List) projectRoleParticipations);
        context.setProjectRoleParticipationIds(projectRoleParticipationIds);
        context.registerWork("Fetched ProjectRoleParticipations");

        // Realms by project, used to turn position realms into the comma-separated realm codes of
        // review tasks.
        List<Realm> realms = realmDAO.getByProject(projectId);
        context.setRealms(realms);
        context.registerWork("Fetched Realms");

        // Reset the changed state of the instances before processing
        resetInstanceChangedState(context, subProjectId);

        if (log.isInfoEnabled()) {
            log.info("Releasing object list: New ObjectListRelease.id = [" + context.getNewObjectListReleaseId() + "], project = [" + contextJoin.getProjectName() + "], subProject = [" + contextJoin.getSubProjectCode() + " " + contextJoin.getSubProjectName() + "]");
        }

        context.resetObjectChanged(context, objectDAO);
        // Working planners are set to UNCHANGED because they now match the release being created.
        resetObjectPlannerChangedState(context);
        // Must run before digesting, so the planner release rows already carry their released
        // instance ids when they are digested and saved.
        setObjectPlannerReleaseInstances(context);
        processReleasedObjects(context, resourceBundle);
        processInvalidatedObjectPlanners(context, resourceBundle);
        // Signs one text built from all new digests and stores the signature id on the new list
        // release.
        updateObjectReleaseDigestsAndSign(context);
        updateDocumentVersionNodeInstances(context, subProjectId);

        // Loaded after updateDocumentVersionNodeInstances has saved the reassigned active node
        // instances, so the task steps see the updated values.
        fetchDocumentVersions(context, subProjectId);
        // Task changes follow document versions: review tasks per node and participation first,
        // then planner-owned tasks, then signature folder states.
        callUpdateReviewTasksOfCycle(context);
        updateTasksOfObjectPlanners(context);
        updateSignatureFolderTasks(context);

        ObjectList objectList = getObjectListBySubProject(subProjectId);
        // The list release stored the version before this increment. Example: working version 4
        // produces release version 4, and the working list moves on to 5.
        objectList.setVersion(objectList.getVersion() + 1);
        objectListDAO.update(objectList);
        context.registerWork("Increase version");

        // Runs last, after every other release step.
        updateAttachedReviewTasksOfDetachedReviewCycleInstances(context);

        context.outputWorks();

        // Debug nodes go to the caller only when the bundle's version qualifier is "SNAPSHOT".
        // Otherwise the caller gets null.
        if (bundle != null && "SNAPSHOT".equals(bundle.getVersion().getQualifier())) {
            List<DebugNode> debugNodes = context.getDebug().getDebugNodes();
            return debugNodes;
        } else {
            return null;
        }
    }

    /**
     * Records the active list release before the new one, or null on a first release. It then
     * registers that release's object, planner and position rows so later steps can compare
     * against them.
     */
    private void fetchPrevObjectListRelease(ObjectReleaseContext context, Long subProjectId) {
        ObjectListRelease objectListRelease = objectListReleaseDAO.getActiveBySubProject(subProjectId);
        Long objectListReleaseId = objectListRelease != null ? objectListRelease.getId() : null;
        context.setPrevObjectListReleaseId( objectListReleaseId );
        // On a first release there is nothing more to load, and later steps that look for a
        // previous release find a null id.
        if (objectListRelease == null) return;

        context.registerObjectListRelease(objectListRelease);

        List<ObjectRelease> objectReleases = objectReleaseDAO.getByObjectListRelease( objectListReleaseId );
        for (ObjectRelease objectRelease: objectReleases) {
            context.registerObjectRelease(objectRelease);
        }

        List<ObjectPlannerRelease> objectPlannerReleases = objectPlannerReleaseDAO.getByObjectListRelease(objectListReleaseId);
        for (ObjectPlannerRelease objectPlannerRelease: objectPlannerReleases) {
            context.registerObjectPlannerRelease(objectPlannerRelease);
        }

        List<ObjectPlannerPositionRelease> objectPlannerPositionReleases = objectPlannerPositionReleaseDAO.getByObjectListRelease(objectListReleaseId);
        for (ObjectPlannerPositionRelease objectPlannerPositionRelease: objectPlannerPositionReleases) {
            context.registerPositionRelease(objectPlannerPositionRelease);
        }

        context.registerWork("fetchPrevObjectListRelease");
    }

    /**
     * Registers all working objects and planners of the sub project, inactive ones included,
     * because the inactive ones are processed separately later.
     */
    private void fetchObjectInstances(ObjectReleaseContext context, Long subProjectId) {
        List<at.cdes.api.dto.Object> objects = objectDAO.getBySubProject( subProjectId );
        for (at.cdes.api.dto.Object object: objects) {
            context.registerObject(object);
        }

        List<ObjectPlanner> objectPlanners = objectPlannerDAO.getBySubProject( subProjectId );
        for (ObjectPlanner objectPlanner: objectPlanners) {
            context.registerObjectPlanner(objectPlanner);
        }

        context.registerWork("fetchObjectInstances");
    }

    /*
        Create a list of ObjectRelease and ObjectPlannerRelease from list of ObjectInfo
     */
    private void createReleasedObjectListInstances(ObjectReleaseContext context, Long organisationPersonId, Long subProjectId) {
        // Opens a debug node that is closed at the end of this method.
        context.getDebug().openDebugNode("createReleasedObjectListInstances");
        ObjectSearchModel searchModel = new ObjectSearchModel();
        // An empty search model selects all objects of the sub project. Null actions are passed
        // because the show-details flag does not matter here.
        List<ObjectInfo> objectInfos = doGetObjectInfos(organisationPersonId, searchModel, subProjectId, null);
        ObjectList objectList = getObjectList(subProjectId);

        // The new list release takes the current working version. Its digest stays null until
        // updateObjectReleaseDigestsAndSign.
        ObjectListRelease objectListRelease = new ObjectListRelease();
        objectListRelease.setVersion( objectList.getVersion() );
        objectListRelease.setObjectListId( objectList.getId() );
        objectListRelease.setSubProjectId( subProjectId );
        objectListRelease.setDigest(null);
        objectListRelease = (ObjectListRelease) objectListReleaseDAO.save(objectListRelease);

        context.setNewObjectListReleaseId(objectListRelease.getId());
        context.registerObjectListRelease(objectListRelease);

        // Same SaveInfo scheme as saveObjects, with release types. saveObjectSaveInfos therefore
        // writes the object release id into each planner release's object id and the planner
        // release id into each position release.
        List<SaveInfo<ObjectRelease, ObjectPlannerRelease,ObjectPlannerPositionRelease>> saveInfos = new ArrayList<>();

        for (ObjectInfo objectInfo : objectInfos ) {
            ObjectRelease objectRelease = new ObjectRelease();
            objectRelease.setObjectListReleaseId(objectListRelease.getId());
            objectRelease.setDigest(null);

            objectRelease.setCode( objectInfo.getCode() );
            objectRelease.setStretchKmFrom( objectInfo.getStretchKmFrom() );
            objectRelease.setStretchKmTo( objectInfo.getStretchKmTo() );
            objectRelease.setInactiveFlag( objectInfo.getInactive() );
            objectRelease.setName( objectInfo.getName() );
            objectRelease.setComment( objectInfo.getComment() );
            objectRelease.setObjectId( objectInfo.getId() );
            objectRelease.setObjectTypeId( objectInfo.getObjectTypeId() );
            objectRelease.setChanged( objectInfo.getChanged() );
            saveInfos.add( new SaveInfo<>(objectRelease, null, null, null, null) );

            List<ObjectPlannerInfo> objectPlannerInfos = objectInfo.getObjectPlannerInfos();
            for (ObjectPlannerInfo objectPlannerInfo : objectPlannerInfos) {
                ObjectPlannerRelease objectPlannerRelease = new ObjectPlannerRelease();
                objectPlannerRelease.setCode(objectPlannerInfo.getCode());
                objectPlannerRelease.setArea(objectPlannerInfo.getArea());
                // Left null here and filled in by setObjectPlannerReleaseInstances once the
                // released instances exist.
                objectPlannerRelease.setReviewCycleInstanceId(null);
                objectPlannerRelease.setObjectPlannerId(objectPlannerInfo.getId());
                objectPlannerRelease.setPlannerId(objectPlannerInfo.getPlannerId());
                objectPlannerRelease.setChanged(objectPlannerInfo.getChanged());
                objectPlannerRelease.setDigest(null);
                // Planner-kind SaveInfo: the object release is the new parent, and there is no
                // position.
                saveInfos.add( new SaveInfo<>(objectRelease, objectPlannerRelease, null, null, null) );

                objectPlannerInfo.getPositionInfos();
                for (ObjectPlannerPositionInfo positionInfo : objectPlannerInfo.getPositionInfos()) {
                    ObjectPlannerPositionRelease positionRelease = new ObjectPlannerPositionRelease();
                    positionRelease.setRoleId(positionInfo.getRoleId());
                    positionRelease.setProjectParticipationId(positionInfo.getProjectParticipationId());
                    positionRelease.setDefinitionId(positionInfo.getPositionDefinitionId());
                    saveInfos.add( new SaveInfo<>(objectRelease, objectPlannerRelease, positionRelease, null, null) );
                }
            }
        }

        saveObjectSaveInfos(context.getDebug(), saveInfos, objectReleaseDAO, objectPlannerReleaseDAO, objectPlannerPositionReleaseDAO);
        // Registers the three fields of every SaveInfo. Object and planner releases are shared by
        // several SaveInfos and are registered once per SaveInfo that holds them.
        for (SaveInfo<ObjectRelease, ObjectPlannerRelease, ObjectPlannerPositionRelease> saveInfo : saveInfos) {
            context.registerObjectRelease(saveInfo.saveObject);
            context.registerObjectPlannerRelease(saveInfo.saveObjectPlanner);
            context.registerPositionRelease(saveInfo.savePosition);
        }

        context.registerWork("createReleasedObjectListInstances");
        context.getDebug().closeDebugNode();
    }

    /**
     * Loads the previous list release's review cycle instance tree as join rows. Rows repeat
     * parents for every child, so each level is collected in a map by id before being registered.
     */
    private void fetchPrevInstanceReleaseds(ObjectReleaseContext context) {
        Long prevObjectListReleaseId = context.getPrevObjectListReleaseId();
        if (prevObjectListReleaseId != null) {
            List<ReviewCycleInstanceReleasedJoin> instanceReleasedJoins = reviewCycleInstanceReleasedDAO.getInstanceReleasedJoinsByObjectListReleaseId(prevObjectListReleaseId);

            Map<Long, ReviewCycleInstanceReleased> idToInstanceReleased = new HashMap<>();
            Map<Long, ReviewCycleCellInstanceReleased> idToCellInstanceReleased = new HashMap<>();
            Map<Long, ReviewCycleNodeInstanceReleased> idToNodeInstanceReleased = new HashMap<>();
            Map<Long, ReviewCycleNodePositionReleased> idToNodePositionReleased = new HashMap<>();
            for (ReviewCycleInstanceReleasedJoin instanceReleasedJoin : instanceReleasedJoins) {
                Long instanceReleasedId = instanceReleasedJoin.getReviewCycleInstanceReleasedId();
                Long cellInstanceReleasedId = instanceReleasedJoin.getReviewCycleCellInstanceReleasedId();
                Long nodeInstanceReleasedId = instanceReleasedJoin.getReviewCycleNodeInstanceReleasedId();
                Long nodePositionReleasedId = instanceReleasedJoin.getReviewCycleNodePositionReleasedId();

                if (instanceReleasedId != null) {
                    idToInstanceReleased.put(instanceReleasedId, instanceReleasedJoin.getReviewCycleInstanceReleased());
                }
                if (cellInstanceReleasedId != null) {
                    idToCellInstanceReleased.put(cellInstanceReleasedId, instanceReleasedJoin.getReviewCycleCellInstanceReleased());
                }
                if (nodeInstanceReleasedId != null) {
                    idToNodeInstanceReleased.put(nodeInstanceReleasedId, instanceReleasedJoin.getReviewCycleNodeInstanceReleased());
                }
                if (nodePositionReleasedId != null) {
                    idToNodePositionReleased.put(nodePositionReleasedId, instanceReleasedJoin.getReviewCycleNodePositionReleased());
                }

                Collection<ReviewCycleInstanceReleased> instanceReleaseds = idToInstanceReleased.values();
                Collection<ReviewCycleCellInstanceReleased> cellInstanceReleaseds = idToCellInstanceReleased.values();
                Collection<ReviewCycleNodeInstanceReleased> nodeInstanceReleaseds = idToNodeInstanceReleased.values();
                Collection<ReviewCycleNodePositionReleased> nodePositionReleaseds = idToNodePositionReleased.values();

                List<ReviewCycleInstanceReleased> instanceReleasedList = new ArrayList<>();
                List<ReviewCycleCellInstanceReleased> cellInstanceReleasedList = new ArrayList<>();
                List<ReviewCycleNodeInstanceReleased> nodeInstanceReleasedList = new ArrayList<>();
                List<ReviewCycleNodePositionReleased> nodePositionReleasedList = new ArrayList<>();
                instanceReleasedList.addAll(instanceReleaseds);
                cellInstanceReleasedList.addAll(cellInstanceReleaseds);
                nodeInstanceReleasedList.addAll(nodeInstanceReleaseds);
                nodePositionReleasedList.addAll(nodePositionReleaseds);

                context.registerInstanceReleaseds(prevObjectListReleaseId, instanceReleasedList);
                context.registerCellInstanceReleaseds(cellInstanceReleasedList);
                context.registerNodeInstanceReleaseds(nodeInstanceReleasedList);
                context.registerNodePositionReleaseds(nodePositionReleasedList);
            }
        }

        context.registerWork("fetchPrevInstanceReleaseds");
    }

    /**
     * Registers the sub project's document versions reached through review cycle instances, so
     * node-level task steps can look them up by active node instance.
     */
    private void fetchDocumentVersions(ObjectReleaseContext context, Long subProjectId) {
        List<DocumentVersion> documentVersions = documentVersionDAO.getBySubProjectViaInstance(subProjectId);
        for (DocumentVersion documentVersion : documentVersions) {
            context.registerDocumentVersion(documentVersion);
        }

        context.registerWork("fetchDocumentVersions");
    }

    /**
     * Copies the working review cycle tree (instances, cells, nodes, positions) into released rows
     * tied to the new list release. Each level is saved in one batch, and a map from working id to
     * released id then lets the next level point at its released parent. Example: instance 10
     * saved as released 55 makes every cell of instance 10 point to 55.
     */
    private void createReleasableReviewCycleInstances(ObjectReleaseContext context, Long subProjectId) {
        context.openDebugNode("createReleasableReviewCycleInstances");

        Long newObjectListReleaseId = context.getNewObjectListReleaseId();

        List<ReviewCycleInstance> instances = reviewCycleInstanceDAO.getBySubProject(subProjectId);
        List<ReviewCycleInstanceReleased> instanceReleaseds = new ArrayList<>();
        for (ReviewCycleInstance instance : instances) {
            ReviewCycleInstanceReleased instanceReleased = new ReviewCycleInstanceReleased();

            // The setter is named for the object list, but it receives the new list release id.
            instanceReleased.setObjectListId(newObjectListReleaseId);

            instanceReleased.setName(instance.getName());
            instanceReleased.setReviewCycleId(instance.getReviewCycleId());
            instanceReleased.setChanged(instance.getChanged());
            instanceReleased.setSubProjectId(instance.getSubProjectId());
            instanceReleased.setReviewCycleInstanceId(instance.getId());
            instanceReleased.setDuration(instance.getDuration());
            instanceReleased.setDurationMin(instance.getDurationMin());
            instanceReleased.setDurationPre(instance.getDurationPre());
            instanceReleased.setLabelId(instance.getLabelId());
            instanceReleased.setDescription(instance.getDescription());

            instanceReleaseds.add(instanceReleased);
        }
        // The saved batch replaces the list because the ids assigned there are needed for the id
        // map and for the context.
        instanceReleaseds = reviewCycleInstanceReleasedDAO.saveBatch(instanceReleaseds);
        context.openDebugNode("instanceReleaseds");

        for (ReviewCycleInstanceReleased instanceReleased : instanceReleaseds) {
            context.getDebug().addSaveReviewCycleInstanceReleasedMessage(instanceReleased);
        }
        context.closeDebugNode();
        context.registerInstanceReleaseds(newObjectListReleaseId, instanceReleaseds);

        Map<Long, Long> instanceIdToReleasedId = new HashMap<>();
        for (ReviewCycleInstanceReleased instanceReleased : instanceReleaseds) {
            instanceIdToReleasedId.put(instanceReleased.getReviewCycleInstanceId(), instanceReleased.getId());
        }

        List<ReviewCycleCellInstance> cellInstances = reviewCycleCellInstanceDAO.getBySubProject(subProjectId);
        List<ReviewCycleCellInstanceReleased> cellInstanceReleaseds = new ArrayList<>();
        for (ReviewCycleCellInstance cellInstance : cellInstances) {
            Long instanceId = cellInstance.getReviewCycleInstanceId();
            // A cell whose instance was not copied gets a null released parent.
            Long instanceReleasedId = instanceIdToReleasedId.get(instanceId);
            ReviewCycleCellInstanceReleased cellInstanceReleased = new ReviewCycleCellInstanceReleased();
            cellInstanceReleased.setReviewCycleInstanceId(instanceReleasedId);
            cellInstanceReleased.setReviewCycleCellId(cellInstance.getReviewCycleCellId());
            cellInstanceReleased.setStartCell(cellInstance.getStartCell());
            cellInstanceReleased.setReviewCycleCellInstanceId(cellInstance.getId());
            cellInstanceReleased.setChanged(cellInstance.getChanged());
            cellInstanceReleaseds.add(cellInstanceReleased);
        }

        cellInstanceReleaseds = reviewCycleCellInstanceReleasedDAO.saveBatch(cellInstanceReleaseds);
        context.openDebugNode("cellInstanceReleaseds");
        for (ReviewCycleCellInstanceReleased cellInstanceReleased : cellInstanceReleaseds) {
            context.getDebug().addSaveReviewCycleCellInstanceReleasedMessage(cellInstanceReleased);
        }
        context.closeDebugNode();
        context.registerCellInstanceReleaseds(cellInstanceReleaseds);

        Map<Long, Long> cellInstanceIdToReleasedId = new HashMap<>();
        for (ReviewCycleCellInstanceReleased cellInstanceReleased : cellInstanceReleaseds) {
            cellInstanceIdToReleasedId.put(cellInstanceReleased.getReviewCycleCellInstanceId(), cellInstanceReleased.getId());
        }

        // Node instances are attached to released cells through the second id map.
        List<ReviewCycleNodeInstance> nodeInstances = reviewCycleNodeInstanceDAO.getBySubProject(subProjectId);
        List<ReviewCycleNodeInstanceReleased> nodeInstanceReleaseds = new ArrayList<>();
        for (ReviewCycleNodeInstance nodeInstance : nodeInstances) {
            Long cellInstanceId = nodeInstance.getReviewCycleCellInstanceId();
            Long cellInstanceReleasedId = cellInstanceIdToReleasedId.get(cellInstanceId);
            ReviewCycleNodeInstanceReleased nodeInstanceReleased = new ReviewCycleNodeInstanceReleased();
            nodeInstanceReleased.setReviewCycleCellInstanceId(cellInstanceReleasedId);
            nodeInstanceReleased.setDuration(nodeInstance.getDuration());
            nodeInstanceReleased.setDurationMin(nodeInstance.getDurationMin());
            nodeInstanceReleased.setReviewCycleNodeId(nodeInstance.getReviewCycleNodeId());
            nodeInstanceReleased.setReviewCycleNodeInstanceId(nodeInstance.getId());
            nodeInstanceReleased.setFree(nodeInstance.getFree());
            nodeInstanceReleaseds.add(nodeInstanceReleased);
        }

        nodeInstanceReleaseds = reviewCycleNodeInstanceReleasedDAO.saveBatch(nodeInstanceReleaseds);
        context.openDebugNode("nodeInstanceReleaseds");
        for (ReviewCycleNodeInstanceReleased nodeInstanceReleased : nodeInstanceReleaseds) {
            context.getDebug().addSaveReviewCycleNodeInstanceReleasedMessage(nodeInstanceReleased);
        }
        context.closeDebugNode();
        context.registerNodeInstanceReleaseds(nodeInstanceReleaseds);

        Map<Long, Long> nodeInstanceIdToReleasedId = new HashMap<>();
        for (ReviewCycleNodeInstanceReleased nodeInstanceReleased : nodeInstanceReleaseds) {
            nodeInstanceIdToReleasedId.put(nodeInstanceReleased.getReviewCycleNodeInstanceId(), nodeInstanceReleased.getId());
        }

        // Positions carry realm and participation onto the released node. These are what the
        // node-level task sync compares.
        List<ReviewCycleNodePosition> nodePositions = reviewCycleNodePositionDAO.getBySubProject(subProjectId);
        List<ReviewCycleNodePositionReleased> nodePositionReleaseds = new ArrayList<>();
        for (ReviewCycleNodePosition nodePosition : nodePositions) {
            Long nodeInstanceId = nodePosition.getReviewCycleNodeInstanceId();
            Long nodeInstanceReleasedId = nodeInstanceIdToReleasedId.get(nodeInstanceId);
            ReviewCycleNodePositionReleased nodePositionReleased = new ReviewCycleNodePositionReleased();
            nodePositionReleased.setRealmId(nodePosition.getRealmId());
            nodePositionReleased.setReviewCycleNodeInstanceId(nodeInstanceReleasedId);
            nodePositionReleased.setProjectParticipationId(nodePosition.getProjectParticipationId());
            nodePositionReleaseds.add(nodePositionReleased);
        }

        nodePositionReleaseds = reviewCycleNodePositionReleasedDAO.saveBatch(nodePositionReleaseds);
        context.openDebugNode("nodePositionReleaseds");
        for (ReviewCycleNodePositionReleased nodePositionReleased : nodePositionReleaseds) {
            context.getDebug().addSaveNodePositionReleasedMessage(nodePositionReleased);
        }
        context.closeDebugNode();
        context.registerNodePositionReleaseds(nodePositionReleaseds);

        context.registerWork("createReleasableReviewCycleInstances");
        context.closeDebugNode();
    }

    /**
     * Gets the objectList for a sub-project.
     * Returns null if no list exists
     */
    private ObjectList getObjectListBySubProject(Long subProjectId) {
        List<ObjectList> objectLists = objectListDAO.getBySubProject(subProjectId);
        return objectLists.size() > 0 ? objectLists.get(0) : null;
    }

    /**
     * After a release all working planners match it, so each one's flag is set to UNCHANGED and
     * written back in one batch.
     */
    private void resetObjectPlannerChangedState(ObjectReleaseContext context) {

        context.openDebugNode("resetObjectPlannerChangedState");
        Collection<ObjectPlanner> objectPlanners = context.getAllObjectPlanners();

        for (ObjectPlanner objectPlanner : objectPlanners) {
            objectPlanner.setChanged(ObjectChanged.UNCHANGED.getValue());
            context.getDebug().addUpdateMessage(objectPlanner.getId(), "ObjectPlanner", "changed [" + objectPlanner.getChanged() + "]");
        }
        objectPlannerDAO.updateBatch(objectPlanners);
        context.registerWork("resetObjectPlannerChangedState");
        context.closeDebugNode();
    }

    /**
     * Same reset for cell instances and instances, so the instance page shows them as unchanged
     * after the release.
     */
    private void resetInstanceChangedState(ObjectReleaseContext context, Long subProjectId) {

        List<ReviewCycleCellInstance> cellInstances = reviewCycleCellInstanceDAO.getBySubProject(subProjectId);

        for (ReviewCycleCellInstance cellInstance : cellInstances) {
            cellInstance.setChanged(ObjectChanged.UNCHANGED.getValue());
        }
        reviewCycleCellInstanceDAO.updateBatch(cellInstances);

        List<ReviewCycleInstance> instances = reviewCycleInstanceDAO.getBySubProject(subProjectId);

        for (ReviewCycleInstance instance : instances) {
            instance.setChanged(ObjectChanged.UNCHANGED.getValue());
        }
        reviewCycleInstanceDAO.updateBatch(instances);
        context.registerWork("resetInstanceChangedState");
    }

    /**
     * For each inactive working planner, invalidates its document versions and documents and
     * deletes its document tasks.
     */
    private void processInvalidatedObjectPlanners(ObjectReleaseContext context, ResourceBundle resourceBundle) {
        context.openDebugNode("processInvalidatedObjectPlanners");

        Collection<ObjectPlanner> objectPlanners = context.getAllObjectPlanners();

        for (ObjectPlanner objectPlanner : objectPlanners) {
            if (objectPlanner.isInactive()) {
                Long objectPlannerId = objectPlanner.getId();
                processInactiveObjectPlanner(context, objectPlannerId, resourceBundle);
            }
        }

        context.registerWork("processInvalidatedObjectPlanners");
        context.closeDebugNode();
    }

    /**
     * Points each new planner release at the released copy of its working planner's instance. The
     * path is planner id to working instance id to released instance id. A planner without an
     * instance keeps null.
     */
    private void setObjectPlannerReleaseInstances(ObjectReleaseContext context) {

        context.openDebugNode("setObjectPlannerReleaseInstances");
        Map<Long, Long> objectPlannerIdToInstanceId = new HashMap<>();

        for (ObjectPlanner objectPlanner : context.getAllObjectPlanners()) {
            Long objectPlannerId = objectPlanner.getId();
            Long instanceId = objectPlanner.getReviewCycleInstanceId();
            objectPlannerIdToInstanceId.put(objectPlannerId, instanceId);
        }

        Map<Long, Long> instanceIdToInstanceReleasedId = new HashMap<>();

        for (ReviewCycleInstanceReleased instanceReleased : context.getNewInstanceReleaseds()) {
            Long instanceReleasedId = instanceReleased.getId();
            Long instanceId = instanceReleased.getReviewCycleInstanceId();
            instanceIdToInstanceReleasedId.put(instanceId, instanceReleasedId);
        }

        Long objectListReleaseId = context.getNewObjectListReleaseId();
        List<ObjectPlannerRelease> objectPlannerReleases = context.getObjectPlannerReleasesByObjectListReleaseId(objectListReleaseId);

        for (ObjectPlannerRelease objectPlannerRelease : objectPlannerReleases) {
            Long objectPlannerId = objectPlannerRelease.getObjectPlannerId();
            Long instanceId = objectPlannerIdToInstanceId.get(objectPlannerId);

            if (instanceId != null) {
                Long instanceReleasedId = instanceIdToInstanceReleasedId.get(instanceId);

                // Every working instance was copied earlier in this release, so a missing released
                // id means the planner references an instance outside this sub project. The
                // release then stops with a RuntimeException.
                if (instanceReleasedId == null) {
                    throw new RuntimeException("Cannot set ReviewCycleInstanceId on ObjectPlannerRelease [" + objectPlannerRelease.getId() + "]; objectPlannerId [" + objectPlannerId + "], instanceId [" + instanceId + "]");
                }
                objectPlannerRelease.setReviewCycleInstanceId(instanceReleasedId);
            }
        }

        objectPlannerReleaseDAO.updateBatch(objectPlannerReleases);
        for (ObjectPlannerRelease objectPlannerRelease : objectPlannerReleases) {
            context.getDebug().addUpdateObjectPlannerReleasedMessage(objectPlannerRelease);
        }
        context.registerWork("setObjectPlannerReleaseInstances");
        context.closeDebugNode();
    }

    /**
     * Handles the object releases of the new list release. Inactive objects have their documents
     * invalidated. Active objects get their document names recalculated when code or type changed
     * since the previous release and document numbers use object fields.
     */
    private void processReleasedObjects(ObjectReleaseContext context, ResourceBundle resourceBundle) {

        context.openDebugNode("processReleasedObjects");
        Long newObjectListReleaseId = context.getNewObjectListReleaseId();
        List<ObjectRelease> objectReleases = context.getObjectReleasesByObjectListReleaseId(newObjectListReleaseId);

        Long prevObjectListReleaseId = context.getPrevObjectListReleaseId();
        // Previous object releases by object id. On a first release the previous id is null, and
        // no object finds a previous release.
        Map<Long, ObjectRelease> objectIdToPrevRelease = context.getObjectIdToObjectReleaseByListReleaseId(prevObjectListReleaseId);

        Long subProjectId = context.getSubProjectId();
        List<DocumentNumberPart> documentNumberParts
                = documentNumberPartDAO.getDocumentNumberPartsForSubProject(subProjectId);
        boolean hasDocumentNumberPart = getHasDocumentNumberPart(documentNumberParts);

        // Document number join rows of the new release, grouped by object release id for the
        // recalculation below.
        Map<Long, List<DocumentNumberGenJoin>> objectReleaseIdToGenJoins = getObjectReleaseIdToGenJoins(newObjectListReleaseId);

        for (ObjectRelease objectRelease : objectReleases) {
            Long objectReleaseId = objectRelease.getId();
            Long objectId = objectRelease.getObjectId();
            ObjectRelease prevObjectRelease = objectIdToPrevRelease.get(objectId);
            at.cdes.api.dto.Object object = context.getObjectById(objectId);

            if (object.isInactiveFlag()) {
                processInactiveObject(context, objectRelease, resourceBundle);
                continue;
            }

            // Numbers are rebuilt only when there was a previous release and a number rule refers
            // to object code or type.
            if (prevObjectRelease != null && hasDocumentNumberPart) {
                if (hasDocumentNumberInfoChanged(objectRelease, prevObjectRelease)) {
                    List<DocumentNumberGenJoin> genJoins = objectReleaseIdToGenJoins.get(objectReleaseId);
                    updateDocumentNumbers(context, documentNumberParts, genJoins, resourceBundle);
                }
            }
        }
        context.registerWork("processReleasedObjects");
        context.closeDebugNode();
    }

    /**
     * Invalidates the document versions of an inactive object, signed with the release's signer
     * and a localized comment, then flags its documents invalidated and deletes its document tasks
     * through the entry task cleanup.
     */
    private void processInactiveObject(ObjectReleaseContext context, ObjectRelease objectRelease, ResourceBundle resourceBundle) {

        context.openDebugNode("processInactiveObject");
        Long objectId = objectRelease.getObjectId();

        if (log.isInfoEnabled()) {
            log.info("ObjectRelease [" + objectRelease.getId() + "]: Object [" + objectId + "] is inactive, will call invalidateDocumentsVersionOfObject");
        }
        Long organisationPersonId = context.getOrganisationPersonId();

        ProjectParticipant signer = context.getSigner();
        Certificate certificate = context.getCertificate();
        String password = context.getPassword();
        // The comment text comes from the caller's locale bundle, under the same key as for
        // inactive planners.
        String comment = resourceBundle.getString("documentVersionInvalidateDeleteObjectPlannerLabel");
        DebugContext debugContext = context.getDebug();
        documentUtils.invalidateDocumentVersionsForObject(debugContext, organisationPersonId, objectId, signer, certificate, password, comment);

        List<Document> documents = documentDAO.getByObject(objectId);
        for (Document document : documents) {
            document.setInvalidated(true);
            debugContext.addUpdateDocumentInvalidateMessage(document);
        }
        documentDAO.updateBatch(documents);

        List<DocumentTask> documentTasks = documentTaskDAO.getByObject(objectId);
        List<Long> taskIds = new ArrayList<>();
        for (DocumentTask documentTask : documentTasks) {
            taskIds.add(documentTask.getTaskId());
            debugContext.addDeleteDocumentTaskMessage(documentTask);
        }
        // The ids of the object's document tasks are handed to deleteReviewCycleEntryTasks.
        taskUtils.deleteReviewCycleEntryTasks(taskIds);
        context.closeDebugNode();
    }

    /**
     * Same cleanup as for inactive objects, scoped to one planner: invalidate its document
     * versions, flag its documents and delete its document tasks.
     */
    private void processInactiveObjectPlanner(ObjectReleaseContext context, Long objectPlannerId, ResourceBundle resourceBundle) {

        context.openDebugNode("processInactiveObjectPlanner (objectPlannerId = [" + objectPlannerId + "])");

        if (log.isInfoEnabled()) {
            log.info("ObjectPlanner [" + objectPlannerId + "] is inactive, will call invalidateDocumentsVersionOfObjectPlanner");
        }
        Long organisationPersonId = context.getOrganisationPersonId();

        ProjectParticipant signer = context.getSigner();
        Certificate certificate = context.getCertificate();
        String password = context.getPassword();
        String comment = resourceBundle.getString("documentVersionInvalidateDeleteObjectPlannerLabel");
        DebugContext debugContext = context.getDebug();
        documentUtils.invalidateDocumentVersionsForObjectPlanner(debugContext, organisationPersonId, objectPlannerId, signer, certificate, password, comment);

        List<Document> documents = documentDAO.getByObjectPlanner(objectPlannerId);
        for (Document document : documents) {
            document.setInvalidated(true);
            context.getDebug().addUpdateDocumentInvalidateMessage(document);
        }
        documentDAO.updateBatch(documents);

        List<DocumentTask> documentTasks = documentTaskDAO.getByObjectPlanner(objectPlannerId);
        List<Long> taskIds = new ArrayList<>();
        for (DocumentTask documentTask : documentTasks) {
            taskIds.add(documentTask.getTaskId());
            context.getDebug().addDeleteDocumentTaskMessage(documentTask);
        }
        taskUtils.deleteReviewCycleEntryTasks(taskIds);
        context.closeDebugNode();
    }

    /**
     * True when code or object type differs in any way, including one side null. Example: "B1" and
     * "B2" give true, and two null codes with equal types give false.
     */
    private boolean hasDocumentNumberInfoChanged(ObjectRelease objectRelease, ObjectRelease prevObjectRelease) {
        String code = objectRelease.getCode();
        Long objectTypeId = objectRelease.getObjectTypeId();
        String prevCode = prevObjectRelease.getCode();
        Long prevObjectTypeId = prevObjectRelease.getObjectTypeId();
        return ((code == null) != (prevCode == null))
                || ((objectTypeId == null) != (prevObjectTypeId == null))
                || (code != null && !code.equals(prevCode))
                || (objectTypeId != null && !objectTypeId.equals(prevObjectTypeId));
    }

   
   
   
   

   // Get objectReleaseId -> List<DocumentNumberGenJoin>
   // objectReleaseId can be null!
   private Map<Long, List<DocumentNumberGenJoin>> getObjectReleaseIdToGenJoins(Long objectListReleaseId) {
      // Loads the number generation rows of one list release and groups them by object release id.
      // Rows without an object release end up under a null key.
      List<DocumentNumberGenJoin> documentNumberGenJoins = documentNumberPartDAO.getGenJoinsByObjectListReleaseId(objectListReleaseId);

      Map<Long, List<DocumentNumberGenJoin>> objectReleaseIdToGenJoins = new HashMap<Long, List<DocumentNumberGenJoin>>();
      for (DocumentNumberGenJoin genJoin : documentNumberGenJoins) {
         Long objectReleaseId = genJoin.getObjectReleaseId();

         if (objectReleaseIdToGenJoins.containsKey(objectReleaseId) == false) {
            objectReleaseIdToGenJoins.put(objectReleaseId, new ArrayList<DocumentNumberGenJoin>());
         }

         objectReleaseIdToGenJoins.get(objectReleaseId).add(genJoin);
      }

      return objectReleaseIdToGenJoins;
   }
   
   
   // Udate the document-numbers from the gen-join list.
   private void updateDocumentNumbers(ObjectReleaseContext context, List<DocumentNumberPart> documentNumberParts, List<DocumentNumberGenJoin> genJoins, ResourceBundle resourceBundle) {
      // Rebuilds the name of every persisted document in the given rows from master data and the
      // number parts, then saves them in one batch.
      context.openDebugNode("updateDocumentNumbers");

      // Master data is keyed by id for the release's network.
      Map<Long, MasterDataInfo> idToMasterDataInfo = contextService.getMasterData(context.getNetworkId());

      List<Document> documents = new ArrayList<Document>();
      for (DocumentNumberGenJoin genJoin : genJoins) {
         Document document = genJoin.getDocument();

         // Documents without an id are skipped, so only stored documents are renamed.
         if (document.getId() != null) {
         
         
         String name = CodeHelper.getDocumentNumber(idToMasterDataInfo, document, genJoin, false, resourceBundle);
         document.setName(name);

         documents.add(document);
         
         context.getDebug().addUpdateMessage(document.getId(), "Document", "name = [" + name + "]");
      }
      }
      
      if (documents.size() > 0) {
         documentDAO.updateBatch(documents);
      }

      context.closeDebugNode();
   }

   
   
   
   // Update digests on and signature-ids.
   private void updateObjectReleaseDigestsAndSign(ObjectReleaseContext context) {
      // Digests the new list release, each object release, each planner release with its positions
      // and each new released instance, in that order. It signs the numbered list of digests and
      // stores the digests and the signature id. The digest calculator id is set to null on every
      // row.
      context.openDebugNode("updateObjectReleaseDigestsAndSign");
   
      // Create a list of strings that will be signed!
      List<String> digests = new ArrayList<String>();
   
      // Handle object-list
      Long newObjectListReleaseId = context.getNewObjectListReleaseId();
      // The list release registered during createReleasedObjectListInstances, now given its digest
      // and signature.
      ObjectListRelease objectListRelease = context.getObjectListRelease(newObjectListReleaseId);
      List<ObjectRelease> objectReleases = context.getObjectReleasesByObjectListReleaseId(newObjectListReleaseId);

      // Create object-list digest.
      String objectListReleaseDigest = objectReleaseDigester.getDigest(objectListRelease, objectReleases);
      // The list digest comes first, so it is numbered 0 in the signed text.
      digests.add(objectListReleaseDigest);
      objectListRelease.setDigest(objectListReleaseDigest);
      objectListRelease.setDigestCalculatorId(null);

      for (ObjectRelease objectRelease : objectReleases) {
         // Create the object-release digest.
         String objectReleaseDigest = objectReleaseDigester.getDigest(objectRelease);
         objectRelease.setDigest(objectReleaseDigest);
         digests.add(objectReleaseDigest);
         objectRelease.setDigestCalculatorId(null);
      }

      // Object-planner-releases.
      List<ObjectPlannerRelease> objectPlannerReleases = context.getObjectPlannerReleasesByObjectListReleaseId(newObjectListReleaseId);
      // Each planner release is digested together with its released positions.
      for (ObjectPlannerRelease objectPlannerRelease : objectPlannerReleases) {
         Long objectPlannerReleaseId = objectPlannerRelease.getId();
         List<ObjectPlannerPositionRelease> positionReleases = context.getPositionReleasesByObjectPlannerReleasedId(objectPlannerReleaseId);

         // Create the object-planner-release digest.
         String objectPlannerReleaseDigest = objectReleaseDigester.getDigest(objectPlannerRelease, positionReleases);
         objectPlannerRelease.setDigest(objectPlannerReleaseDigest);
         digests.add(objectPlannerReleaseDigest);
         objectPlannerRelease.setDigestCalculatorId(null);
      }

      // Instances-released.
      List<ReviewCycleInstanceReleased> instanceReleaseds = context.getNewInstanceReleaseds();
      // Instance digests get the context, where the released cells, nodes and positions are
      // registered.
      for (ReviewCycleInstanceReleased instanceReleased : instanceReleaseds) {
         // Create the review-cycle-instance-releaes digest.
         String instanceReleasedDigest = objectReleaseDigester.getDigest(instanceReleased, context);
         instanceReleased.setDigest(instanceReleasedDigest);
         digests.add(instanceReleasedDigest);
         instanceReleased.setDigestCalculatorId(null);
      }

      // The signed text has one line per digest, "index = digest". Example: "0 = <list digest>",
      // then "1 = <first object digest>". Changing the order or format of the digests changes what
      // the signature covers.
      StringBuffer sb = new StringBuffer();
      int n = 0;
      for (String digest : digests) {
         sb.append(n + " = " + digest + "\n");
         n++;
      }
      String content = sb.toString();

      // Create the signature and update the object-list-release.
      ProjectParticipant signer = context.getSigner();
      Certificate certificate = context.getCertificate();
      String password = context.getPassword();
      // The signer, certificate and password are the ones checked at the start of
      // releaseObjectList.
      Signature signature = signatureCalculator.createSignature(signer, content, certificate, password);
      signature = (Signature) signatureDAO.save(signature);
      context.getDebug().addMessageSaveSignature(signature);
      // The signature is saved first because its id has to be on the list release before that row
      // is updated.
      objectListRelease.setSignatureId(signature.getId());

      // Save all digests.
      objectListReleaseDAO.update(objectListRelease);
      // All digested rows are saved after signing. If signing throws, no digests are written.
      objectReleaseDAO.updateBatch(objectReleases);
      objectPlannerReleaseDAO.updateBatch(objectPlannerReleases);
      reviewCycleInstanceReleasedDAO.updateBatch(instanceReleaseds);

      context.registerWork("updateObjectReleaseDigestsAndSign");
      context.closeDebugNode();
   }

   
   
   // Reassign the attached review-tasks and op-positions of object-planners whose
   // review-cycle-instance changed since the previous release to the node-instances
   // of the new review-cycle-instance.
   private void updateAttachedReviewTasksOfDetachedReviewCycleInstances(ObjectReleaseContext context) {
      // Works on every planner release of the previous list release. On a first release the lookup
      // is done with a null id.
      context.openDebugNode("updateAttachedReviewTasksOfDetachedReviewCycleInstances");

      // Get the object-planner-releases of the previous release.
      Long prevObjectListReleaseId = context.getPrevObjectListReleaseId();
      // Planner releases of the previous list release. Their released instance ids point into the
      // previous release's instance copies.
      List<ObjectPlannerRelease> prevObjectPlannerReleases = context.getObjectPlannerReleasesByObjectListReleaseId(prevObjectListReleaseId);

      // Collect the prev instance-released ids.
      Set<Long> prevInstanceReleasedIds = new HashSet<Long>();
      // Planner releases without an instance are left out of the batch lookup.
      for (ObjectPlannerRelease prevObjectPlannerRelease : prevObjectPlannerReleases) {
         Long prevInstanceReleasedId = prevObjectPlannerRelease.getReviewCycleInstanceId();
         
         if (prevInstanceReleasedId != null) {
         prevInstanceReleasedIds.add(prevObjectPlannerRelease.getReviewCycleInstanceId());
      }
      }
      
      // Get all prev instancex-released and create prevRicirId -> instanceId.
      List<ReviewCycleInstanceReleased> prevInstanceReleaseds = reviewCycleInstanceReleasedDAO.getBatch(prevInstanceReleasedIds);
      // Maps each previous released instance to the working instance it was copied from, so the
      // old and new working instances can be compared.
      Map<Long, Long> prevInstanceReleasedIdToInstanceId = new HashMap<Long, Long>();
      for (ReviewCycleInstanceReleased prevInstanceReleased : prevInstanceReleaseds) {
         prevInstanceReleasedIdToInstanceId.put(prevInstanceReleased.getId(), prevInstanceReleased.getReviewCycleInstanceId());
      }
      
      // Create a list of tasks and op-postions mapped by the instance-release-change-joins. 
      List<AttachedReviewTask>                attachedReviewTasks                  = new ArrayList<AttachedReviewTask>();
      // Task and position changes are collected over all planners and written in two batches after
      // the loop.
      List<AttachedReviewCycleNodePosition>   attachedReviewCycleNodePositions     = new ArrayList<AttachedReviewCycleNodePosition>();
      
      for (ObjectPlannerRelease prevObjectPlannerRelease : prevObjectPlannerReleases) {
         Long prevInstanceReleasedId = prevObjectPlannerRelease.getReviewCycleInstanceId();
         // Planner releases without an instance give a null previous instance and are skipped by
         // the null check below.
         Long prevInstanceId = prevInstanceReleasedIdToInstanceId.get(prevInstanceReleasedId);

         Long objectPlannerId = prevObjectPlannerRelease.getObjectPlannerId();
         ObjectPlanner objectPlanner = context.getObjectPlannerById(objectPlannerId);
         // The planner's current working instance, which the previous one is compared against.
         Long instanceId = objectPlanner.getReviewCycleInstanceId();

         // Change the instance, if...
         //    - the prevInstanceId is known AND
         //    - the instanceId is known AND
         //    - the prev/new instanceId differs
         if (prevInstanceId != null) {
            if (instanceId != null) {
               if (prevInstanceId.longValue() != instanceId.longValue()) {
                  // The DAO matches the attached rows of the old instance to node instances of the
                  // new one. Each row carries one attached review task, one attached node position
                  // and the target node instance.
                  List<AttachedReviewTaskInstanceChangeJoin> instanceChangeJoins =  attachedReviewTaskDAO.getInstanceChangeJoins(prevInstanceId, instanceId);

                  // 1. Update task.rcni to valid id!
                  Map<Long, List<AttachedReviewTaskInstanceChangeJoin>> taskIdToInstanceChangeJoin = new HashMap<Long, List<AttachedReviewTaskInstanceChangeJoin>>();
                  // Groups the rows by task id, so each task is updated once while all of its
                  // attached positions are still visited.
                  for (AttachedReviewTaskInstanceChangeJoin instanceChangeJoin : instanceChangeJoins) {
                     Long taskId = instanceChangeJoin.getAttachedReviewTaskTaskId();
                     
                     if (taskIdToInstanceChangeJoin.containsKey(taskId) == false) {
                        taskIdToInstanceChangeJoin.put(taskId, new ArrayList<AttachedReviewTaskInstanceChangeJoin>());
                     }
                     
                     taskIdToInstanceChangeJoin.get(taskId).add(instanceChangeJoin);
                  }
                  for (List<AttachedReviewTaskInstanceChangeJoin> currInstanceChangeJoins : taskIdToInstanceChangeJoin.values()) {
                     AttachedReviewTaskInstanceChangeJoin someInstanceChangeJoin = currInstanceChangeJoins.get(0);
                     
                     
                     AttachedReviewTask attachedReviewTask = someInstanceChangeJoin.getAttachedReviewTask();
                     // The target node instance is taken from the task's first row and applied to
                     // the task and to all of its positions.
                     Long nodeInstanceId = someInstanceChangeJoin.getReviewCycleNodeInstanceId();
                     attachedReviewTask.setReviewCycleNodeInstanceId(nodeInstanceId);
                     attachedReviewTasks.add(attachedReviewTask);

                     // 2. Update opPositions.rcni to valid id!
                     for (AttachedReviewTaskInstanceChangeJoin instanceChangeJoin: currInstanceChangeJoins) {
                        AttachedReviewCycleNodePosition attachedReviewCycleNodePosition = instanceChangeJoin.getAttachedReviewCycleNodePosition();
                        attachedReviewCycleNodePosition.setReviewCycleNodeInstanceId(nodeInstanceId);
                        attachedReviewCycleNodePositions.add(attachedReviewCycleNodePosition);
                  }
               }
            }
         }
      }
      }
      
      // 1. Update the review-tasks in the database.
      attachedReviewTaskDAO.updateBatch(attachedReviewTasks);
      
      // 2. Update the op-positions in the database.
      attachedReviewCycleNodePositionDAO.updateBatch(attachedReviewCycleNodePositions);
      
      // 3. add debug-messages
      for (AttachedReviewTask attachedReviewTask : attachedReviewTasks) {
         context.getDebug().addSaveAttachedReviewTaskMessage(attachedReviewTask);
      }
      for (AttachedReviewCycleNodePosition position : attachedReviewCycleNodePositions) {
         context.getDebug().addUpdateAttachedReviewCycleNodePositionMessage(position);
      }

      context.registerWork("updateAttachedReviewTasksOfDetachedReviewCycleInstances");
      context.closeDebugNode();
   }
   
   
   // Reassign the active node-instance of document-versions whose review-cycle-instance
   // differs from the review-cycle-instance of their object-planner.
   private void updateDocumentVersionNodeInstances(ObjectReleaseContext context, Long subProjectId) {
      // Finds document versions whose review cycle instance no longer matches their planner's and
      // moves their active node instance to the node instance the DAO reports as correct. All are
      // saved in one batch.
      context.openDebugNode("updateDocumentVersionNodeInstances");

      List<ObjectReleaseDocumentVersionJoin> objectReleaseDVJoins = documentVersionDAO.getObjectReleaseDVJoinsBySubProject(subProjectId);

      List<DocumentVersion> documentVersionsToUpdate = new ArrayList<DocumentVersion>();
      for (ObjectReleaseDocumentVersionJoin join : objectReleaseDVJoins) {
         Long documentVersionInstanceId            = join.getReviewCycleInstanceId();
         Long objectPlannerInstanceId              = join.getObjectPlannerReviewCycleInstanceId();
         
         // Rows where either instance id is null are skipped.
         if (documentVersionInstanceId != null && objectPlannerInstanceId != null) {
            if (documentVersionInstanceId.longValue() != objectPlannerInstanceId.longValue()) {
         Long correctNodeInstanceId                = join.getCorrectNodeInstanceId();
         DocumentVersion documentVersion         = join.getDocumentVersion();
               documentVersion.setActiveNodeInstanceId(correctNodeInstanceId);
         documentVersionsToUpdate.add(documentVersion);
      }
      }
      }

      documentVersionDAO.updateBatch(documentVersionsToUpdate);
      
      // Debug...
      for (DocumentVersion documentVersion : documentVersionsToUpdate) {
         context.getDebug().addUpdateDocumentVersionMessage(documentVersion);
      }
      
      context.registerWork("updateDocumentVersionNodeInstances");
      context.closeDebugNode();
   }
   
   
   // Iterate over all instances and try to find update-candidates for every review-task
   // of every node.
   private void callUpdateReviewTasksOfCycle(ObjectReleaseContext context) {
      // Walks the previous release's released instances and matches each one to the new released
      // copy of the same working instance. Matched pairs go on to cell and node level.
      context.openDebugNode("callUpdateReviewTasksOfCycle");
      
      Long prevObjectListReleaseId = context.getPrevObjectListReleaseId();
      // A first release has no previous instances and no existing review tasks to adjust.
      if (prevObjectListReleaseId != null) {
         List<ReviewCycleInstanceReleased>            prevInstancesReleased                  = context.getPrevInstanceReleaseds();
         List<ReviewCycleInstanceReleased>            newInstanceReleaseds                   = context.getNewInstanceReleaseds();

         // Both maps are keyed by working instance id, because the released ids differ between the
         // two releases.
         Map<Long, ReviewCycleInstanceReleased>       prevInstanceIdToReleased                  = context.getInstanceIdToReleasedMap(prevInstancesReleased);
         Map<Long, ReviewCycleInstanceReleased>       newInstanceIdToReleased                   = context.getInstanceIdToReleasedMap(newInstanceReleaseds);

         for (Long instanceId : prevInstanceIdToReleased.keySet()) {
            ReviewCycleInstanceReleased prevReleased = prevInstanceIdToReleased.get(instanceId);
            ReviewCycleInstanceReleased newReleased = newInstanceIdToReleased.get(instanceId);

            // Instances that are missing from either release are skipped.
            if (prevReleased != null && newReleased != null) {
               updateReviewTasksOfCycle(context, prevReleased, newReleased);
            }
         }
      }

      context.closeDebugNode();
   }

   // Update review-tasks of a review-cycle-instance-release.
   private void updateReviewTasksOfCycle(ObjectReleaseContext context, ReviewCycleInstanceReleased prevInstanceReleased, ReviewCycleInstanceReleased newInstanceReleased) {
      
      // The id is only used in the debug node label.
      Long prevId = prevInstanceReleased.getId() != null ? prevInstanceReleased.getId() : null; 
      Long newId = newInstanceReleased.getId() != null ? newInstanceReleased.getId() : null; 
      context.openDebugNode("updateReviewTasksOfCycle(prevInstanceReleased [" + prevId + "], newInstanceReleased [" + newId + "])");

      // Cells are matched by review cycle cell id within the two released instances.
      Map<Long, ReviewCycleCellInstanceReleased>      prevCellIdToCellInstanceReleased    = context.getCellIdToCellInstanceReleased(prevInstanceReleased.getId());
      Map<Long, ReviewCycleCellInstanceReleased>      newCellIdToCellInstanceReleased     = context.getCellIdToCellInstanceReleased(newInstanceReleased.getId());

      for (Long cellId : prevCellIdToCellInstanceReleased.keySet()) {
         ReviewCycleCellInstanceReleased prevCellInstanceReleased = prevCellIdToCellInstanceReleased.get(cellId);
         ReviewCycleCellInstanceReleased newCellInstanceReleased = newCellIdToCellInstanceReleased.get(cellId);
         if (prevCellInstanceReleased != null && newCellInstanceReleased != null) {
         updateReviewTasksOfCell(context, prevCellInstanceReleased, newCellInstanceReleased);
      }
      }

      context.closeDebugNode();
   }

   /**
    * Matches the node instances of two released copies of one cell by node position and updates
    * review tasks for each matched pair.
    */
   private void updateReviewTasksOfCell(ObjectReleaseContext context, ReviewCycleCellInstanceReleased prevCellInstanceReleased, ReviewCycleCellInstanceReleased newCellInstanceReleased) {
      
      Long prevId = prevCellInstanceReleased.getId();
      Long newId = newCellInstanceReleased.getId();
      context.openDebugNode("updateReviewTasksOfCell(prevCellInstanceReleased [" + prevId + "], newCellInstanceReleased [" + newId + "])");

      // Sorted by position, so matching goes through the positions in ascending order. A position
      // missing from the new cell is skipped.
      SortedMap<Integer, ReviewCycleNodeInstanceReleased> prevPositionToNodeInstanceReleased   = context.getPositionToNodeInstanceReleased(prevCellInstanceReleased.getId());
      SortedMap<Integer, ReviewCycleNodeInstanceReleased> newPositionToNodeInstanceReleased    = context.getPositionToNodeInstanceReleased(newCellInstanceReleased.getId());

      for (Integer position : prevPositionToNodeInstanceReleased.keySet()) {
         ReviewCycleNodeInstanceReleased prevNodeInstanceReleased = prevPositionToNodeInstanceReleased.get(position);
         ReviewCycleNodeInstanceReleased newNodeInstanceReleased = newPositionToNodeInstanceReleased.get(position);
         if (prevNodeInstanceReleased != null && newNodeInstanceReleased != null) {
         updateReviewTasksOfNode(context, prevNodeInstanceReleased, newNodeInstanceReleased);
   }
      }
      
      context.closeDebugNode();
   }

   // Here we finally catch up with the problem at hand...
   // We will add and remove review-tasks.
   // If nodes change, then the active-node-instances of docvers must be reevaluated!
   private void updateReviewTasksOfNode(ObjectReleaseContext context, ReviewCycleNodeInstanceReleased prevNodeInstanceReleased, ReviewCycleNodeInstanceReleased newNodeInstanceReleased) {
      // These strings only label the debug node, and callers pass non-null nodes.
      String prevId = prevNodeInstanceReleased != null ? prevNodeInstanceReleased.getId().toString() : "---";
      String newId = newNodeInstanceReleased != null ? newNodeInstanceReleased.getId().toString() : "---";
      context.openDebugNode("updateReviewTasksOfNode(prevNodeInstanceReleased [" + prevId + "], newNodeInstanceReleased [" + newId + "])");
      
      // The working node instance id that document versions use as their active node instance.
      Long newNodeInstanceId = newNodeInstanceReleased.getReviewCycleNodeInstanceId();      

      // Released positions of each node grouped by participation. This is what decides whether a
      // participation gains, keeps or loses review tasks.
      Map<Long, List<ReviewCycleNodePositionReleased>>      prevParticipationIdToPositionReleased      = context.getParticipationIdToNodePositionReleaseds(prevNodeInstanceReleased.getId());
      Map<Long, List<ReviewCycleNodePositionReleased>>      newParticipationIdToPositionReleased       = context.getParticipationIdToNodePositionReleaseds(newNodeInstanceReleased.getId());

      // Create new tasks.
      for (Long participationId : newParticipationIdToPositionReleased.keySet()) {
         
         context.openDebugNode("participationId [" + participationId + "]");

         List<ReviewCycleNodePositionReleased>         newPositionReleaseds                = newParticipationIdToPositionReleased.get(participationId);
         
         // A participation present in both releases is compared realm by realm. A participation
         // that only appears now gets tasks for every document version currently at this node.
         if (prevParticipationIdToPositionReleased.containsKey(participationId)) {
            List<ReviewCycleNodePositionReleased>         prevPositionReleaseds            = prevParticipationIdToPositionReleased.get(participationId);

            syncPositionReleaseds(context, participationId, prevNodeInstanceReleased, newNodeInstanceReleased, prevPositionReleaseds, newPositionReleaseds);
         } else {
            // Get all DVs whose active node-instance is the new node-instance.
            List<DocumentVersion> documentVersions = context.getDocumentVersionsByActiveNodeInstanceId(newNodeInstanceId);

            for (DocumentVersion documentVersion : documentVersions) {
               Long documentVersionId = documentVersion.getId();
               
               // Create task for DV...
               taskUtils.generateReviewTasksForParticipation(context.getDebug(), documentVersionId, newNodeInstanceReleased.getId(), participationId, newPositionReleaseds);
            }
         }

         context.closeDebugNode();
      }
      
      
      
      // Remove old tasks.
      for (Long participationId : prevParticipationIdToPositionReleased.keySet()) {
         // Participations that are gone from the new node lose their tasks through
         // removeReviewTasks.
         if (newParticipationIdToPositionReleased.containsKey(participationId) == false) {
            List<ReviewCycleNodePositionReleased>         prevPositionReleaseds         = prevParticipationIdToPositionReleased.get(participationId);

         removeReviewTasks(context, prevNodeInstanceReleased, newNodeInstanceReleased, prevPositionReleaseds);
      }
      }

      // Runs after task changes, because removed positions can leave a node finished for a
      // document version.
      moveDocumentVersionsToNextNodeIfNecessary(context, prevNodeInstanceReleased, newNodeInstanceReleased);

      context.registerWork("updateReviewTasksOfNode(" + prevId + "," + newId + ")");
      context.closeDebugNode();
   }

	/**
	 * Compares one participation's released positions at a node by realm. Example: previous realms
	 * {1, 2} and new realms {2, 3} remap realm 2's task mappings, remove the tasks tied to realm 1
	 * and create tasks for realm 3.
	 */
	private void syncPositionReleaseds(ObjectReleaseContext context,
			Long participationId, ReviewCycleNodeInstanceReleased prevNodeInstanceReleased,
			ReviewCycleNodeInstanceReleased newNodeInstanceReleased,
			List<ReviewCycleNodePositionReleased> prevPositionReleaseds,
			List<ReviewCycleNodePositionReleased> newPositionReleaseds) {

		context.openDebugNode("syncPositionReleaseds");
		
		// One position per realm; if a participation had two positions in one realm, only the last
		// one in the list is kept.
		Map<Long, ReviewCycleNodePositionReleased> realmIdToPrevPositionReleased = groupPositionReleasedsByRealmId(prevPositionReleaseds);
		Map<Long, ReviewCycleNodePositionReleased> realmIdToNewPositionReleased = groupPositionReleasedsByRealmId(newPositionReleaseds);

		Long newNodeInstanceId = newNodeInstanceReleased
				.getReviewCycleNodeInstanceId();

		List<ReviewCycleNodePositionReleased> insertPositionReleaseds = new ArrayList<>();
		List<ReviewCycleNodePositionReleased> removePositionReleaseds = new ArrayList<>();

		for (Long prevRealmId : realmIdToPrevPositionReleased.keySet()) {
			ReviewCycleNodePositionReleased prevPositionReleased = realmIdToPrevPositionReleased
					.get(prevRealmId);
			if (realmIdToNewPositionReleased.containsKey(prevRealmId)) {
				// We've got a new position released for the corresponding
				// realm
				ReviewCycleNodePositionReleased newPositionReleased = realmIdToNewPositionReleased
						.get(prevRealmId);
				// Replace the ReviewTaskMapping
				adjustReviewTasksMapping(context,
						prevNodeInstanceReleased, newNodeInstanceReleased, prevPositionReleased,
						newPositionReleased);
			} else {
				removePositionReleaseds.add(prevPositionReleased);
			}
		}
		
		for (Long newRealmId : realmIdToNewPositionReleased.keySet()) {
			if (!realmIdToPrevPositionReleased.containsKey(newRealmId)) {
				ReviewCycleNodePositionReleased newPositionReleased = realmIdToNewPositionReleased.get(newRealmId);
				insertPositionReleaseds.add(newPositionReleased);
			}
		}
		
		if (insertPositionReleaseds.size() > 0) {
			
			// New realms create tasks only for document versions whose active node instance is
			// this node's working instance.
			List<DocumentVersion> documentVersions = context.getDocumentVersionsByActiveNodeInstanceId(newNodeInstanceId);
			
			for (DocumentVersion documentVersion : documentVersions) {
				Long documentVersionId = documentVersion.getId();
				taskUtils.generateReviewTasksForParticipation(context.getDebug(), documentVersionId, newNodeInstanceReleased.getId(), participationId, insertPositionReleaseds);
			}
		}
		
		if (removePositionReleaseds.size() > 0) {
			// Remove task/ReviewTask/ReviewTaskPositionMapping for all positionReleaseds in removePositionReleaseds
			// A ReviewTask that loses its last NodePositionReleased is deleted, the others get their realm description and schedule updated
			removeReviewTasks(context, prevNodeInstanceReleased, newNodeInstanceReleased, removePositionReleaseds); 
		}
		
		context.closeDebugNode();
	}

	/**
	 * Maps realm id to released position, with a later position in the same realm replacing an
	 * earlier one.
	 */
	private Map<Long, ReviewCycleNodePositionReleased> groupPositionReleasedsByRealmId(
			List<ReviewCycleNodePositionReleased> positionReleaseds) {
		Map<Long, ReviewCycleNodePositionReleased> realmIdToPositionReleased = new HashMap<Long, ReviewCycleNodePositionReleased>();
		for (ReviewCycleNodePositionReleased nodePositionReleased : positionReleaseds) {
			Long realmId = nodePositionReleased.getRealmId();
			realmIdToPositionReleased.put(realmId, nodePositionReleased);
		}
		return realmIdToPositionReleased;
	}

	/**
	 * Maps all review tasks of the previous position released to the new
	 * position released and updates the affected review tasks (realm
	 * description and, if the duration changed, their schedule and task
	 * rescheduled email snippets).
	 * 
	 * @param context
	 * @param prevNodeInstanceReleased
	 * @param newNodeInstanceReleased
	 * @param prevNodePositionReleased
	 * @param newNodePositionReleased
	 */
	private void adjustReviewTasksMapping(ObjectReleaseContext context,
			ReviewCycleNodeInstanceReleased prevNodeInstanceReleased,
			ReviewCycleNodeInstanceReleased newNodeInstanceReleased,
			ReviewCycleNodePositionReleased prevNodePositionReleased,
			ReviewCycleNodePositionReleased newNodePositionReleased) {
		// The debug node label lists both node and position ids of the swap.
		context.openDebugNode("adjustReviewTasksMapping (prevNodeInstanceReleased ["
				+ prevNodeInstanceReleased.getId()
				+ "], prevNodePositionReleased ["
				+ prevNodePositionReleased.getId()
				+ "], " + "newNodeInstanceReleased ["
				+ newNodeInstanceReleased.getId()
				+ "], newNodePositionReleasd ["
				+ newNodePositionReleased.getId() + "])");

		// replace all old positions with the new ones
		List<ReviewTaskPositionMap> positionMaps = reviewTaskPositionMapDAO
				.getByReviewCycleNodePositionReleased(prevNodePositionReleased
						.getId());
		// Each map row of the previous position is deleted and saved again pointing at the new
		// position. The review task keeps its id.
		for (ReviewTaskPositionMap positionMap : positionMaps) {
			reviewTaskPositionMapDAO.deleteInstance(positionMap.getReviewTaskId(), positionMap.getReviewCycleNodePositionReleasedId());
			ReviewTaskPositionMap newInstance = new ReviewTaskPositionMap();
			newInstance.setReviewCycleNodePositionReleasedId(newNodePositionReleased.getId());
			newInstance.setReviewTaskId(positionMap.getReviewTaskId());
			reviewTaskPositionMapDAO.save(newInstance);
			context.getDebug().addUpdateReviewTaskPositionMapMessage(newInstance);
		}

		// The tasks touched by the swap, used to reload all of their mappings below.
		Set<Long> taskIds = new HashSet<Long>();

		for (ReviewTaskPositionMap positionMap : positionMaps) {
			Long reviewTaskId = positionMap.getReviewTaskId();
			taskIds.add(reviewTaskId);
		}

		// Reloads every mapping of the affected tasks after the swap, so each task's full set of
		// current positions is known, including positions outside this realm.
		List<ReviewTaskPositionMap> allPositionMaps = reviewTaskPositionMapDAO
				.getByReviewTasks(taskIds);

		Set<Long> allNodePositionReleasedIds = new HashSet<Long>();

		for (ReviewTaskPositionMap positionMap : allPositionMaps) {
			allNodePositionReleasedIds.add(positionMap
					.getReviewCycleNodePositionReleasedId());
		}

		List<ReviewCycleNodePositionReleased> allNodePositionReleaseds = reviewCycleNodePositionReleasedDAO
				.getBatch(allNodePositionReleasedIds);

		Map<Long, ReviewCycleNodePositionReleased> idToNodePositionReleased = ContainerHelper
				.groupById(allNodePositionReleaseds);

		Map<Long, List<ReviewCycleNodePositionReleased>> taskIdToPositionReleaseds = new HashMap<Long, List<ReviewCycleNodePositionReleased>>();

		// Builds task id to its current released positions, resolved through a single batch load.
		for (ReviewTaskPositionMap positionMap : allPositionMaps) {
			Long taskId = positionMap.getReviewTaskId();
			Long nodePositionReleasedId = positionMap.getReviewCycleNodePositionReleasedId();
			ReviewCycleNodePositionReleased nodePositionReleased = idToNodePositionReleased.get(nodePositionReleasedId);
			if (!taskIdToPositionReleaseds.containsKey(taskId)) {
				taskIdToPositionReleaseds.put(taskId, new ArrayList<ReviewCycleNodePositionReleased>());
			}
			taskIdToPositionReleaseds.get(taskId).add(nodePositionReleased);
		}

		// Each affected task gets its realm description rebuilt and, if the node duration changed,
		// its schedule.
		for (Long taskId : taskIdToPositionReleaseds.keySet()) {
			List<ReviewCycleNodePositionReleased> positionReleaseds = taskIdToPositionReleaseds.get(taskId);
			updateReviewTaskOnPositionMapChange(context, taskId, positionReleaseds, prevNodeInstanceReleased, newNodeInstanceReleased);
		}

		context.closeDebugNode();
	}
	
	/**
	 * Removes the given released positions from their review tasks. A task left with no position
	 * is deleted after a TASKS_OBSOLETED status snippet is generated. A task that keeps positions
	 * is updated for the positions it still has. Example: task T mapped to {11, 12}; removing 11
	 * leaves {12} and T is updated, while removing both deletes T.
	 */
	private void removeReviewTasks(ObjectReleaseContext context,
			ReviewCycleNodeInstanceReleased prevNodeInstanceReleased,
			ReviewCycleNodeInstanceReleased newNodeInstanceReleased,
			List<ReviewCycleNodePositionReleased> positionReleaseds) {

		context.openDebugNode("removeReviewTasks");

		Long projectId = context.getProjectId();

		List<Long> positionReleasedIds = ContainerHelper.getPersistentIdsList((List) positionReleaseds);

		// Finds every mapping to the positions being removed, and from those the set of affected
		// tasks.
		List<ReviewTaskPositionMap> positionMapsToBeDeleted = reviewTaskPositionMapDAO
				.getByReviewCycleNodePositionReleaseds(positionReleasedIds);

		Set<Long> affectedTaskIds = new HashSet<Long>();
		
		for (ReviewTaskPositionMap positionMap : positionMapsToBeDeleted) {
			affectedTaskIds.add(positionMap.getReviewTaskId());
		}
		
		// Loads all mappings of those tasks, so the positions each task keeps can be computed.
		List<ReviewTaskPositionMap> positionMapsForAffectedTasks = reviewTaskPositionMapDAO.getByReviewTasks(affectedTaskIds);
		Map<Long, Set<Long>> affectedTaskIdsToPositionReleasedIds = new HashMap<Long, Set<Long>>();
		for (ReviewTaskPositionMap positionMapForAffectedTask : positionMapsForAffectedTasks) {
			Long affectedTaskId = positionMapForAffectedTask.getReviewTaskId();
			Long positionReleasedId = positionMapForAffectedTask.getReviewCycleNodePositionReleasedId();
			if (!affectedTaskIdsToPositionReleasedIds.containsKey(affectedTaskId)) {
				affectedTaskIdsToPositionReleasedIds.put(affectedTaskId, new HashSet<Long>());
			}
			affectedTaskIdsToPositionReleasedIds.get(affectedTaskId).add(positionReleasedId);
		}

		for (ReviewTaskPositionMap positionMap : positionMapsToBeDeleted) {
			Long affectedTaskId = positionMap.getReviewTaskId();
			Long positionReleasedId = positionMap.getReviewCycleNodePositionReleasedId();
			// The removed positions are taken off the in-memory sets first, leaving each task's
			// remaining positions for the decision below.
			affectedTaskIdsToPositionReleasedIds.get(affectedTaskId).remove(positionReleasedId);
		}

		// Delete all ReviewTaskPositionMappings for the review tasks and
		// positions removed.
		for (Long positionReleasedId : positionReleasedIds) {
			// Deletes the mappings of each removed position by position id.
			reviewTaskPositionMapDAO.deleteByNodePositionReleasedId(positionReleasedId);
			context.getDebug().addDeleteMessage(null, "ReviewTaskPositionMap", "deleteByNodePositionReleasedId(" + positionReleasedId + "])");
		}

		for (Long affectedTaskId : affectedTaskIdsToPositionReleasedIds.keySet()) {
			Set<Long> remainingPositionReleasedIds = affectedTaskIdsToPositionReleasedIds
					.get(affectedTaskId);
			// An empty remaining set means the task has lost its last position.
			if (remainingPositionReleasedIds.size() == 0) {
				// No position left: generate the obsoleted status email
				// snippets and delete the review task

				TaskTreeJoin taskTreeJoin = taskDAO.getTaskTreeJoinByTaskId(affectedTaskId);
				
				// The document version comes from the task tree, because the status snippets are
				// generated per document version.
				DocumentVersionTask documentVersionTask = taskTreeJoin.getDocumentVersionTask();
				Long documentVersionId = documentVersionTask.getDocumentVersionId();
				
				taskUtils.generateStatusEMailSnippetsForReviewTask(
						context.getDebug(),
						documentVersionId, projectId,
						taskTreeJoin,
						StatusEmailSnippetType.TASKS_OBSOLETED);

				// deleteReviewTask runs after the snippet generation, which still reads the task
				// tree loaded above.
				taskUtils.deleteReviewTask(affectedTaskId);
				context.getDebug().addDeleteMessage(affectedTaskId, "Task/DocumentVersionTask/ReviewTask/Snippets/FutureEmails", "");
			} else {
				// Remaining positions are reloaded by id so their realms can be rendered into the
				// description.
				List<ReviewCycleNodePositionReleased> remainingPositionReleaseds = reviewCycleNodePositionReleasedDAO
						.getBatch(remainingPositionReleasedIds);
				updateReviewTaskOnPositionMapChange(context,
						affectedTaskId, remainingPositionReleaseds, prevNodeInstanceReleased, newNodeInstanceReleased);
			}
		}

		context.closeDebugNode();
	}

	/**
	 * We have to update the realm description of the review task. If necessary
	 * we need to reschedule the task. If we reschedule the task we also have to
	 * generate a task rescheduled email.
	 * 
	 * @param context
	 * @param taskId
	 * @param remainingPositionReleaseds
	 * @param prevNodeInstanceReleased
	 * @param newNodeInstanceReleased
	 */
	private void updateReviewTaskOnPositionMapChange(
			ObjectReleaseContext context, Long taskId,
			List<ReviewCycleNodePositionReleased> remainingPositionReleaseds,
			ReviewCycleNodeInstanceReleased prevNodeInstanceReleased,
			ReviewCycleNodeInstanceReleased newNodeInstanceReleased) {

		// The debug node label names the task being updated.
		context.openDebugNode("updateReviewTaskOnPositionMapChange(taskId ["
				+ taskId + "])");

		Long documentVersionId;
		Long projectId = context.getProjectId();

		DebugContext debugContext = context.getDebug();
		
		// The task tree supplies the base task, the document version task and the review task, all
		// updated below.
		TaskTreeJoin taskTreeJoin = taskDAO.getTaskTreeJoinByTaskId(taskId);

		BaseTask baseTask = taskTreeJoin.getTask();
		
		DocumentVersionTask documentVersionTask = taskTreeJoin.getDocumentVersionTask();

		documentVersionId = documentVersionTask.getDocumentVersionId();
		
		// The participation the task belongs to. It receives the rescheduled snippet.
		Long participationId = documentVersionTask
				.getProjectParticipationId();

		// Update the review task realm description
		makeRealmDescription(context, taskTreeJoin, remainingPositionReleaseds);

		// Update task duration , start date and deadline date of task and documentVersionTask
		Integer prevDuration = prevNodeInstanceReleased.getDuration();
		// Rescheduling depends only on the node duration. Example: 5 before and 7 now recalculates
		// the deadlines, while 5 and 5 only updates the realm description.
		Integer newDuration = newNodeInstanceReleased.getDuration();

		if (!CompareHelper.areIntsEqual(prevDuration, newDuration)) {
			// Duration has changed --> reschedule task

			List<ProjectHoliday> projectHolidays = context.getProjectHolidays();

			// The document version's release start and end dates, registered on the context, bound
			// the recalculated deadlines.
			Double documentReleaseStartDate = context
					.getDocumentReleaseStartDateByDocumentVersionId(documentVersionId);
			Double documentReleaseEndDate = context
					.getDocumentReleaseEndDateByDocumentVersionId(documentVersionId);
			
			// false is passed for the PDC start date argument, whatever the project's setting.
			taskUtils.generateTaskDeadlines(context, baseTask, documentVersionTask,
					documentReleaseStartDate, documentReleaseEndDate, projectHolidays,
					newNodeInstanceReleased, false, projectId);

			// Task and document version task are saved right after generateTaskDeadlines and
			// before the email snippets, which are built from the saved task.
			taskDAO.update(baseTask);
			debugContext.addUpdateTaskMessage(baseTask);
			documentVersionTaskDAO.update(documentVersionTask);
			debugContext.addUpdateDocumentVersionTaskMessage(documentVersionTask);

			// Generate task rescheduled email snippet
			GenerateTaskEmailSnippetsContextImpl taskContext = new GenerateTaskEmailSnippetsContextImpl(
					projectHolidays);

			// Existing future emails of the task are passed on so generateTaskEmailSnippets can
			// take them into account.
			List<FutureEmail> futureEmails = futureEmailDAO
					.getByTask(baseTask);

			Set<Long> projectRoleParticipationIds = context
					.getProjectRoleParticipationIds();

			taskUtils.generateTaskEmailSnippets(debugContext, taskContext,
					futureEmails, projectHolidays, participationId, baseTask,
					TaskEmailSnippetType.TYPE_TASK_RESCHEDULED);
			
			if (futureEmailLog.isDebugEnabled()) {
				futureEmailLog
						.debug("updateReviewTaskOnPositionMap will call generateTaskLateFutureEmail");
			}
			
			// Late future emails go to the surveillant participations gathered at the start of the
			// release.
			taskUtils.generateTaskLateFutureEMail(debugContext,
					taskContext, projectHolidays,
					projectRoleParticipationIds, baseTask);
			
			// Snippets and future emails are collected in the task context and only written by
			// commitAll.
			taskContext.commitAll(debugContext, emailSnippetDAO,
					taskEmailSnippetDAO, futureEmailDAO);
		}

		context.closeDebugNode();
	}

	/**
	 * Updates the realm description of the review task according to the
	 * position releaseds
	 * 
	 * @param context
	 * @param taskTreeJoin
	 * @param remainingPositionReleaseds
	 */
	private void makeRealmDescription(ObjectReleaseContext context,
			TaskTreeJoin taskTreeJoin,
			List<ReviewCycleNodePositionReleased> remainingPositionReleaseds) {
		// Joins the realm codes of the remaining positions with ", ". Example: codes "N" and "S"
		// give "N, S", and no positions give an empty description.
		String realmDescription = "";
		for (ReviewCycleNodePositionReleased nodePositionReleased : remainingPositionReleaseds) {
			Long realmId = nodePositionReleased.getRealmId();
			Realm realm = context.getRealmById(realmId);
			if (realmDescription.length() > 0) {
				realmDescription += ", ";
			}
			realmDescription += realm.getCode();
		}
		
		// The description is set on the task tree join, then the join's review task is saved.
		taskTreeJoin.setReviewTaskRealmDescription(realmDescription);
		ReviewTask reviewTask = taskTreeJoin.getReviewTask();
		
		reviewTaskDAO.update(reviewTask);
	}

	/**
	 * After a node's tasks change, moves forward the document versions that were waiting at the
	 * previous working node instance when the new released node is not an end node and the DAO
	 * reports the node as finished for them.
	 */
	private void moveDocumentVersionsToNextNodeIfNecessary(
			ObjectReleaseContext context,
			ReviewCycleNodeInstanceReleased prevNodeInstanceReleased,
			ReviewCycleNodeInstanceReleased newNodeInstanceReleased) {

		// Callers in this class pass a non-null previous node, so this branch only opens and
		// closes a debug node.
		if (prevNodeInstanceReleased == null) {
			// There was no previous version and thus no need to move objects
			// forward
			context.openDebugNode("moveDocumentVersionsToNextNodeIfNecessary");
			context.closeDebugNode("no prevNodeInstanceReleased --> return");
			return;
		}

		Long prevId = prevNodeInstanceReleased.getId(); 
		Long newId = newNodeInstanceReleased.getId(); 

		context.openDebugNode("moveDocumentVersionsToNextNodeIfNecessary(prevNodeInstanceReleased ["
				+ prevId + "], newNodeInstanceReleased [" + newId + "])");

		Long prevNodeInstanceId = prevNodeInstanceReleased
				.getReviewCycleNodeInstanceId();
		Long newNodeInstanceReleasedId = newNodeInstanceReleased.getId();
		Long nodeId = newNodeInstanceReleased.getReviewCycleNodeId();

		// Candidates are the document versions whose active node instance is the previous node's
		// working instance. groupById removes any duplicates.
		List<DocumentVersion> candidateDocumentVersionsToMove = documentVersionDAO
				.getByActiveNodeInstance(prevNodeInstanceId);
		Map<Long, DocumentVersion> idToCandidateDocumentVersionToMove = ContainerHelper
				.groupById(candidateDocumentVersionsToMove);

		for (DocumentVersion candidateDocumentVersionToMove : idToCandidateDocumentVersionToMove
				.values()) {
			Long candidateDocumentVersionId = candidateDocumentVersionToMove
					.getId();
			// End nodes are asked of the cycle info built during the release.
			if (!context.getCycleInfo().isEndNode(nodeId)) {
				// the next one is not the end node --> move the document
				// version if the node is finished for it
				if (reviewCycleNodeInstanceReleasedDAO.isNodeFinished(
						newNodeInstanceReleasedId,
						candidateDocumentVersionId)) {
					Long documentId = candidateDocumentVersionToMove.getDocumentId();
					
					// The released planner and object of the document, together with the node
					// result, are what moveDocumentVersionToNextNode needs to pick the next node.
					ObjectPlannerReleaseObjectJoin objectJoin = objectPlannerReleaseDAO.getReleasedObjectPlannerObjectJoinForDocument(documentId);
				
					ReviewCycleNodeResult nodeResult = reviewCycleNodeResultDAO
							.getByNodeAndDocumentVersion(nodeId,
									candidateDocumentVersionId);
					// The final argument is false in every call from this class.
					reviewUtils.moveDocumentVersionToNextNode(context.getDebug(), null,
							newNodeInstanceReleased, objectJoin,
							nodeResult, candidateDocumentVersionToMove, false);
				}
			}
		}

		context.closeDebugNode();
	}

	/**
	 * Brings planner-owned tasks in line with the new release. For each previous planner release
	 * that had a planner, its select cell connection tasks keep their owner but get recalculated
	 * deadlines if that owner is still the planner, and are otherwise deleted and regenerated. Its
	 * entry tasks are left alone if the owner is unchanged and are otherwise regenerated.
	 */
	private void updateTasksOfObjectPlanners(ObjectReleaseContext context) {
		context.openDebugNode("updateTasksOfObjectPlanners");
		Long subProjectId = context.getSubProjectId();

		// Both task kinds are loaded for the whole sub project once and grouped by planner id
		// below, rather than queried per planner.
		List<SelectCellConnectionTaskJoin> selectCellConnectionTaskJoins = selectCellConnectionTaskDAO.getConnectionTaskJoinsBySubProject(subProjectId);
		List<ReviewCycleEntryTaskJoin> reviewCycleEntryTaskJoins = reviewCycleEntryTaskDAO.getEntryTaskJoinsBySubProject(subProjectId);

		// create helper map for tasks, they are already loaded so don't load them from the db again
		Map<Long, List<SelectCellConnectionTaskJoin>> objectPlannerIdToSelectCellConnectionTaskTreeJoins = groupSelectCellConnectionTaskJoinsByObjectPlannerId(selectCellConnectionTaskJoins);
		// Entry tasks are grouped by the planner id on their document task.
		Map<Long, List<ReviewCycleEntryTaskJoin>> objectPlannerIdToReviewCycleEntryTaskJoins = groupEntryTaskJoinsByObjectPlannerId(reviewCycleEntryTaskJoins);

		// old object list
		Long prevObjectListReleaseId = context.getPrevObjectListReleaseId();
		// The previous planner releases drive the loop, so planners that are new in this release
		// are not visited here.
		List<ObjectPlannerRelease> prevObjectPlannerReleases = context.getObjectPlannerReleasesByObjectListReleaseId(prevObjectListReleaseId);

		// the releases of the object planners of the new release
		Long newObjectListReleaseId = context.getNewObjectListReleaseId();
		List<ObjectPlannerRelease> newObjectPlannerReleases = context.getObjectPlannerReleasesByObjectListReleaseId(newObjectListReleaseId);

		// create map objectPlannerId -> new Release to get the responsible person.
		// we need the new release because the responsible person can be changed.
		Map<Long, ObjectPlannerRelease> objectPlannerIdToNewRelease = new HashMap<Long, ObjectPlannerRelease>();
		// The new release row per working planner id. It tells who the planner is now, or is
		// missing when the planner is not in the new release.
		for (ObjectPlannerRelease newObjectPlannerRelease : newObjectPlannerReleases) {
			Long objectPlannerId = newObjectPlannerRelease.getObjectPlannerId();
			objectPlannerIdToNewRelease.put(objectPlannerId, newObjectPlannerRelease);
		}

		// one task context shared by all entry tasks regenerated below
		WriteOnlyReviewTaskContext taskContext = new WriteOnlyReviewTaskContext();

		// 1. iterate over the previous object planner release
		// if it was deleted then it is not contained in objectPlannerIdToNewRelease 
		for (ObjectPlannerRelease prevObjectPlannerRelease : prevObjectPlannerReleases) {
                    prevObjectPlannerRelease.getPlannerId();
                    // Planner releases without a planner participation are skipped, so their tasks
                    // stay as they are.
                    if (prevObjectPlannerRelease.getPlannerId() == null) {
                            continue;
                    }
                    Long objectPlannerId = prevObjectPlannerRelease.getObjectPlannerId();

                    // get the new object planner release to get the responsible person. Can be changed.
                    ObjectPlannerRelease newObjectPlannerRelease = objectPlannerIdToNewRelease.get(objectPlannerId);
                    // null when the planner left the release or has no planner now. Every task of
                    // that planner is then regenerated, which only deletes it.
                    Long newPlannerId = newObjectPlannerRelease != null ? newObjectPlannerRelease.getPlannerId() : null;

                    // this trees contains all select cell connection task trees of this object planner.
                    List<SelectCellConnectionTaskJoin> currSelectCellConnectionTaskJoins;
                    // Planners without tasks get empty lists so the loops below simply do nothing.
                    if (objectPlannerIdToSelectCellConnectionTaskTreeJoins.containsKey(objectPlannerId)) {
                            currSelectCellConnectionTaskJoins = objectPlannerIdToSelectCellConnectionTaskTreeJoins.get(objectPlannerId);
                    } else {
                            currSelectCellConnectionTaskJoins = new ArrayList<SelectCellConnectionTaskJoin>();
                    }

                    List<ReviewCycleEntryTaskJoin> currReviewCycleEntryTaskJoins;
                    if (objectPlannerIdToReviewCycleEntryTaskJoins.containsKey(objectPlannerId)) {
                            currReviewCycleEntryTaskJoins = objectPlannerIdToReviewCycleEntryTaskJoins.get(objectPlannerId);
                    } else {
                            currReviewCycleEntryTaskJoins = new ArrayList<ReviewCycleEntryTaskJoin>();
                    }

                    // all select cell connection tasks of this object planner (may be empty but never null)
                    for (SelectCellConnectionTaskJoin selectCellConnectionTaskJoin : currSelectCellConnectionTaskJoins) {
                            // The participation that currently owns the connection task, compared
                            // with the planner participation of the new release.
                            Long projectParticipationId = selectCellConnectionTaskJoin.getDocumentVersionTaskProjectParticipationId();
                            // the responsible person id has not changed. Check if deadlines need to be updated.
                            if (newPlannerId != null && newPlannerId.longValue() == projectParticipationId.longValue() ) {
                                    // just update the deadlines, regenerate future email and snippets
                                    updateRecalculatedTaskDeadlines(context, selectCellConnectionTaskJoin, false);
                            }
                            // the object planner has been deleted or the responsible person has changed -> regenerate the task.
                            else {
                                    // Also reached when the planner is missing from the new
                                    // release; regenerateSelectCellConnectionTask then only
                                    // deletes the task.
                                    regenerateSelectCellConnectionTask(context, selectCellConnectionTaskJoin, newObjectPlannerRelease);
                            }
                    }
                    // check the entry task as well
                    for (ReviewCycleEntryTaskJoin reviewCycleEntryTaskJoin : currReviewCycleEntryTaskJoins) {
                            // Entry tasks compare their document task's participation. A null on
                            // either side counts as changed.
                            Long participationId = reviewCycleEntryTaskJoin.getDocumentTaskProjectParticipationId();

                            // responsible person may be null, delete and regenerate
                            if( newPlannerId != null && participationId != null 
                            	&& newPlannerId.longValue() == participationId.longValue()) {
                                    // responsible person unchanged, keep the entry task
                                    continue;
                            }
                            else {
                                    // All regenerated entry tasks share one task context created
                                    // before the loop.
                                    regenerateReviewCycleEntryTask(context, taskContext, reviewCycleEntryTaskJoin, newObjectPlannerRelease);
                            }
                    }
		}
		context.registerWork("updateTasksOfObjectPlanners");
		context.closeDebugNode();
	}

	/**
	 * Groups select cell connection task rows by the planner id on their document version task.
	 */
	private Map<Long, List<SelectCellConnectionTaskJoin>> groupSelectCellConnectionTaskJoinsByObjectPlannerId(List<SelectCellConnectionTaskJoin> selectCellConnectionTaskJoins) {
		Map<Long, List<SelectCellConnectionTaskJoin>> objectPlannerIdToJoins = new HashMap<Long, List<SelectCellConnectionTaskJoin>>();
		for (SelectCellConnectionTaskJoin join : selectCellConnectionTaskJoins) {
			Long objectPlannerId = join.getDocumentVersionTaskObjectPlannerId();
			if (!objectPlannerIdToJoins.containsKey(objectPlannerId)) {
				objectPlannerIdToJoins.put(objectPlannerId, new ArrayList<SelectCellConnectionTaskJoin>());
			}
			objectPlannerIdToJoins.get(objectPlannerId).add(join);
		}
		return objectPlannerIdToJoins;
	}

	/**
	 * Groups entry task rows by the planner id on their document task.
	 */
	private Map<Long, List<ReviewCycleEntryTaskJoin>> groupEntryTaskJoinsByObjectPlannerId(List<ReviewCycleEntryTaskJoin> entryTaskJoins) {
		Map<Long, List<ReviewCycleEntryTaskJoin>> objectPlannerIdToEntryTaskJoins = new HashMap<Long, List<ReviewCycleEntryTaskJoin>>();
		for (ReviewCycleEntryTaskJoin entryTaskJoin : entryTaskJoins) {
			Long objectPlannerId = entryTaskJoin.getDocumentTaskObjectPlannerId();
			if (!objectPlannerIdToEntryTaskJoins.containsKey(objectPlannerId)) {
				objectPlannerIdToEntryTaskJoins.put(objectPlannerId, new ArrayList<ReviewCycleEntryTaskJoin>());
			}
			objectPlannerIdToEntryTaskJoins.get(objectPlannerId).add(entryTaskJoin);
		}
		return objectPlannerIdToEntryTaskJoins;
	}

	/**
	 * Recalculates a connection task's deadlines from its release dates, holidays and released
	 * node, and always saves the task and its document version task. Only when begin or end moved
	 * by more than 1e-9 and testOnly is false does it regenerate the rescheduled snippet and late
	 * future email. With testOnly true the new dates are still saved but no emails are produced.
	 */
	public void updateRecalculatedTaskDeadlines(ObjectReleaseContext context, 
                SelectCellConnectionTaskJoin selectCellConnectionTaskJoin, boolean testOnly) {
		
            DebugContext debugContext = context.getDebug();
            debugContext.openDebugNode("updateRecalculatedTaskDeadlines");
            // The old dates are read before generateTaskDeadlines, so they can be compared with
            // the dates read from the join afterwards.
            Double oldStart = selectCellConnectionTaskJoin.getTaskBeginDate();
            Double oldEnd = selectCellConnectionTaskJoin.getTaskEndDate();

            boolean usePDCStartDateForTasks = context.isUsePdcStartDateForTasks();
            boolean isFirstDocumentVersion = false;
            boolean reviewableTask = false;
            boolean usePDCStartDate = usePDCStartDateForTasks 
                            && reviewableTask 
                            && isFirstDocumentVersion;

            Long taskId = selectCellConnectionTaskJoin.getTaskId();
            // regenerate
            List<ProjectHoliday> projectHolidays = context.getProjectHolidays();
            Double documentReleaseStartDate = selectCellConnectionTaskJoin.getDocumentReleaseStartDate();
            Double documentReleaseEndDate = selectCellConnectionTaskJoin.getDocumentReleaseEndDate();
            ReviewCycleNodeInstanceReleased nodeInstanceReleased = selectCellConnectionTaskJoin.getReviewCycleNodeInstanceReleased();
            Long projectId = context.getProjectId();
            boolean usePdcStartDate = context.isUsePdcStartDateForTasks();

            BaseTask baseTask = selectCellConnectionTaskJoin.getTask();
            DocumentVersionTask documentVersionTask = selectCellConnectionTaskJoin.getDocumentVersionTask();
            // The project's PDC start date setting from the context is passed as the start date
            // flag.
            taskUtils.generateTaskDeadlines(context, baseTask, 
                    documentVersionTask, 
                    documentReleaseStartDate, documentReleaseEndDate, projectHolidays, 
                    nodeInstanceReleased, 
                    usePdcStartDate, 
                    projectId);

            // Saved before the comparison, so the recalculated dates are kept even when no emails
            // follow.
            taskDAO.update(baseTask);
            debugContext.addUpdateTaskMessage(baseTask);
            documentVersionTaskDAO.update(documentVersionTask);
            debugContext.addUpdateDocumentVersionTaskMessage(documentVersionTask);

            // check if the old date is still ok
            // we may have new calculated individual deadlines.
            Double taskBeginDate = selectCellConnectionTaskJoin.getTaskBeginDate();
            // Example: an old end of 45000.0 and a new one of 45002.0 differ by 2 and trigger the
            // snippets, while equal values only log at debug level.
            Double taskEndDate = selectCellConnectionTaskJoin.getTaskEndDate();

            // If it is the same, don't do anything
            // if not, delete email snippets, future emails and add generate task snippet plus future email.
            if ( Math.abs(taskBeginDate - oldStart) > 1e-9 
            		|| Math.abs(taskEndDate - oldEnd) > 1e-9) {
                    if (log.isDebugEnabled()) {
                            log.debug("Found deadlines to update for task "
                                    + "with id=[" + taskId + "]: "
                                    + "oldStart=[" + oldStart + "] "
                                    + "newStart=[" + taskBeginDate + "] "
                                    + "oldEnd=[" + oldEnd + "] "
                                    + "newEnd=[" + taskEndDate + "]");
                    }
			if (!testOnly) {
                            // The owner participation receives the rescheduled snippet.
                            Long participationId = selectCellConnectionTaskJoin.getDocumentVersionTaskProjectParticipationId();
                            

                            GenerateTaskEmailSnippetsContextImpl taskContext = 
                                    new GenerateTaskEmailSnippetsContextImpl(projectHolidays);

                            List<FutureEmail> futureEmails = futureEmailDAO.getByTask(baseTask);
                            

                            Set<Long> projectRoleParticipationIds = context.getProjectRoleParticipationIds();
                            taskUtils.generateTaskEmailSnippets(debugContext, taskContext, futureEmails, projectHolidays, 
                            		participationId, baseTask, 
                            		TaskEmailSnippetType.TYPE_TASK_RESCHEDULED);

                            if (futureEmailLog.isDebugEnabled()) {
                                    futureEmailLog.debug("updateRecalculatedTaskDeadlines will call generateTaskLateFutureEmail");
                            }
                            taskUtils.generateTaskLateFutureEMail(debugContext, taskContext, projectHolidays, 
                            		projectRoleParticipationIds, baseTask);
                            // Nothing is written to the snippet and future email tables until
                            // commitAll.
                            taskContext.commitAll(debugContext, emailSnippetDAO, taskEmailSnippetDAO, futureEmailDAO);
                    }
            }
            else {
                    if (log.isDebugEnabled()) {
                            log.debug("deadlines for task with id=[" + taskId + "] seem correct and do not need an update.");
                    }
            }

            debugContext.closeDebugNode();
	}

	/**
	 * Deletes a connection task with its children, then recreates it when the new planner release
	 * has a planner. The document version's active working node instance is mapped to the released
	 * node instance of the planner's new released instance; if none is found, null is passed as
	 * the released node id.
	 */
	private void regenerateSelectCellConnectionTask(ObjectReleaseContext context, SelectCellConnectionTaskJoin join,
			ObjectPlannerRelease newObjectPlannerRelease) {
		Long taskId = join.getTaskId();
		
		context.openDebugNode("regenerateSelectCellConnectionTask(taskId = [" + taskId + "])");

		// first delete task and children
		taskUtils.deleteSelectCellConnectionTask(taskId);
		// The label lists what deleteSelectCellConnectionTask removes alongside the task.
		context.getDebug().addDeleteMessage(taskId, 
				"Task/DocumentVersionTask/SelectCellConnectionTask/SelectCellConnectionMap/FutureEmail/Snippets", "");

		// and recreate an selectCellConnectionTask
		if( newObjectPlannerRelease != null
			&& newObjectPlannerRelease.getPlannerId() != null) {
                    // The new task is tied to the new list release.
                    Long objectListReleaseId = context.getNewObjectListReleaseId();
                    Long documentVersionId = join.getDocumentVersionId();
                    // find the released node instance for the active node instance of the document version.
                    Long nodeInstanceId = join.getDocumentVersionActiveNodeInstanceId();
                    Long instanceReleasedId = newObjectPlannerRelease.getReviewCycleInstanceId();
                    // The lookup takes the released instance first and the working node instance
                    // second.
                    ReviewCycleNodeInstanceReleased nodeInstanceReleased = context.getNodeInstanceReleasedByNodeInstanceAndInstanceReleased(instanceReleasedId, nodeInstanceId);
                    Long nodeInstanceReleasedId = nodeInstanceReleased != null ? 
                            nodeInstanceReleased.getId() : null;

                    taskUtils.generateSelectCellTask(context.getDebug(), 
                            objectListReleaseId, 
                            documentVersionId, 
                            nodeInstanceReleasedId,
                            false, 
                            false);
		}
		context.closeDebugNode();
	}

	private void regenerateReviewCycleEntryTask(ObjectReleaseContext context, WriteOnlyReviewTaskContext taskContext, 
			ReviewCycleEntryTaskJoin reviewCycleEntryTaskJoin,
			ObjectPlannerRelease newObjectPlannerRelease) {

		// Deletes an entry task with its emails and snippets. When the new planner release has a
		// planner, it generates a new entry task for the same document and document release under
		// the new release's released instance, using the shared task context.
		Long taskId = reviewCycleEntryTaskJoin.getTaskId();

		context.openDebugNode("regenerateReviewCycleEntryTask(taskId = [" + taskId + "])");

		// delete reviewCycleEntry task along with future emails and snippets
		taskUtils.deleteReviewCycleEntryTask(taskId);
		context.getDebug().addDeleteMessage(taskId, "Task/DocumentVersionTask/ReviewCycleEntryTask/FutureEmail/Snippets", "");

		// Without a planner in the new release the task is only deleted.
		if( newObjectPlannerRelease != null
			&& newObjectPlannerRelease.getPlannerId() != null) {	

                    // recreate the ReviewCycleEntryTask
                    List<ProjectHoliday> projectHolidays = context.getProjectHolidays();
                    Set<Long> projectRoleParticipationIds = context.getProjectRoleParticipationIds();
                    Long localisationId = context.getLocalisationId();
                    Long instanceReleasedId = newObjectPlannerRelease.getReviewCycleInstanceId();
                    // The released instance comes from the new planner release, so the new entry
                    // task follows the planner's current review cycle.
                    ReviewCycleInstanceReleased instanceReleased = context.getInstanceReleasedById(instanceReleasedId);
                    Document document = reviewCycleEntryTaskJoin.getDocument();
                    DocumentRelease documentRelease = reviewCycleEntryTaskJoin.getDocumentRelease();
                    // The null argument and the shared taskContext are passed as-is to
                    // generateReviewCycleEntryTask.
                    taskUtils.generateReviewCycleEntryTask(context.getDebug(), taskContext, null, projectHolidays, projectRoleParticipationIds, 
                                    localisationId, 
                                    newObjectPlannerRelease, 
                                    instanceReleased, 
                                    document, 
                                    documentRelease);
		}
		context.closeDebugNode();
	}

        // When a ObjectList is released check the tasks in 
        // IN_SIGNATURE_FOLDER status and revert their status to UNREVIEWED
        // depending on their unsigned position results
	private void updateSignatureFolderTasks(ObjectReleaseContext context) {

		// Visits the sub project's review tasks with status IN_SIGNATURE_FOLDER and moves each
		// back to UNREVIEWED when it has no unsigned position results or when one of them has no
		// result option.
		context.openDebugNode("updateSignatureFolderTasks");

		Long subProjectId = context.getSubProjectId();
                
                // get all ReviewTasks of the related subproject that are also in IN_SIGNATURE_FOLDER status
		List<SmallReviewTaskJoin> smallReviewTaskJoins = reviewTaskDAO.getSmallReviewTaskJoinsBySubProject(subProjectId,
				TaskStatus.IN_SIGNATURE_FOLDER.getValue());
                // iterate over ReviewTasks returned above:
		for (SmallReviewTaskJoin smallReviewTaskJoin: smallReviewTaskJoins) {
			Long taskId = smallReviewTaskJoin.getTaskId();

			// load the unsigned position results of this task
			List<ReviewCyclePositionResult> positionResults = reviewCyclePositionResultDAO.getUnsignedPositionResultsByTask(taskId);
                        // flags for existing position results and for results without a result option
			boolean hasEmptyOrNullResult = false;
			// Example: results with options [3, null] revert the task, an empty list reverts it,
			// and [3, 4] leave it in the signature folder.
			boolean hasValidResult = positionResults.size() > 0;
			for (ReviewCyclePositionResult positionResult : positionResults) {
				if (positionResult.getReviewCycleResultOptionId() == null) {
					hasEmptyOrNullResult = true;
				}
			}
                        // no position result or one without a result option:
                        // revert task status to UNREVIEWED 
			if (!hasValidResult || hasEmptyOrNullResult) { 
				ReviewTask reviewTask = smallReviewTaskJoin.getReviewTask();
				reviewTask.setTaskStatus(TaskStatus.UNREVIEWED.getValue());
				reviewTaskDAO.update(reviewTask);
				context.getDebug().addUpdateReviewTaskMessage(reviewTask);
			}
		}
		context.registerWork("updateSignatureFolderTasks");
		context.closeDebugNode();
	}

	/**
	 * Data for the review cycle instance page. It returns may-flags for delete, copy, edit and
	 * show, the object list, the instances that match the search with localized cycle names, all
	 * instances, and a change flag per matched instance. OBJECT_LISTS_OVERVIEW is required, and a
	 * read-only sub project turns off the three editing flags.
	 */
	public InstancePageInfo getInstancePageInfo(Long organisationPersonId, Long subProjectId, InstanceSearchModel searchModel) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// check rights, action OBJECT_LISTS_OVERVIEW is required, the others decide about the menu items
		ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
		Long projectId = contextJoin.getProjectId();
		Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId,
                                Action.OBJECT_LISTS_OVERVIEW,
				Action.DELETE_OBJECT_PLANNER,
				Action.INSERT_OBJECT_PLANNER,
				Action.EDIT_OBJECT_PLANNER);

		if (!projectActions.contains(Action.OBJECT_LISTS_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] "
					+ "is not allowed to load instance related data in project [" + projectId + "], "
					+ "privilege [" + Action.OBJECT_LISTS_OVERVIEW + "] is missing.");
		}

		InstancePageInfo instancePageInfo = new InstancePageInfo();

		// the context join in our set determines if right menu items are shown or not.
		boolean readOnly = contextJoin.isSubProjectReadOnly();
		// Each editing flag needs both a writable sub project and its project action. The show
		// flag only needs the overview action, which is always present here.
		instancePageInfo.setMayDeleteInstance(!readOnly && projectActions.contains(Action.DELETE_OBJECT_PLANNER));
		instancePageInfo.setMayCopyInstance(!readOnly && projectActions.contains(Action.INSERT_OBJECT_PLANNER));
		instancePageInfo.setMayEditInstance(!readOnly && projectActions.contains(Action.EDIT_OBJECT_PLANNER));
		instancePageInfo.setMayShowInstance(projectActions.contains(Action.OBJECT_LISTS_OVERVIEW));

		// the user locale for conversion.
		OrganisationPersonJoin callingOrganisationPersonJoin = 
			organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		// The caller's locale, used to localize the review cycle names of the matched instances.
		String userLocale = callingOrganisationPersonJoin.getPersonVariablesUserLocale();

		// only one ObjectList per SubProject
		List<ObjectList> objectLists = objectListDAO.getBySubProject(subProjectId);
		// Needs at least one object list for the sub project; only the first one is returned.
		instancePageInfo.setObjectList(objectLists.get(0));

		List<InstanceJoin> instanceJoins = reviewCycleInstanceDAO.getInstanceJoinsBySubProject(subProjectId, searchModel);
		for (InstanceJoin instanceJoin : instanceJoins) {
			instanceJoin.setReviewCycleName(I18nHelper.getLocaleStringFromDatabase(instanceJoin.getReviewCycleName(), userLocale));
		}
		instancePageInfo.setInstanceJoins(instanceJoins);

		List<ReviewCycleInstance> allInstances = reviewCycleInstanceDAO.getBySubProject(subProjectId);
		instancePageInfo.setAllInstances(allInstances);

		List<ReviewCycleCellInstance> cellInstances = reviewCycleCellInstanceDAO.getBySubProject(subProjectId);
		// Groups the sub project's cell instances by instance id, so getInstanceChanged can scan
		// an instance's cells without another query.
		Map<Long, List<ReviewCycleCellInstance>> instanceIdToCellInstances = new HashMap<>();
		for (ReviewCycleCellInstance cellInstance : cellInstances) {
			Long instanceId = cellInstance.getReviewCycleInstanceId();
			if (!instanceIdToCellInstances.containsKey(instanceId)) {
				instanceIdToCellInstances.put(instanceId, new ArrayList<ReviewCycleCellInstance>());
			}
			instanceIdToCellInstances.get(instanceId).add(cellInstance);
		}
		
		// Change flags are computed only for the instances that matched the search.
		Map<Long, Integer> instanceIdToChanged = new HashMap<>();
		for (InstanceJoin instanceJoin : instanceJoins) {
			Long instanceId = instanceJoin.getReviewCycleInstanceId();
			int instanceChanged =  getInstanceChanged(instanceJoin, instanceIdToCellInstances);
			instanceIdToChanged.put(instanceId, instanceChanged);
		}
		instancePageInfo.setInstanceIdToChanged(instanceIdToChanged);

		return instancePageInfo;
	}

    /**
     * Gets the identifier for the object state for object planner purposes.
     * @param instanceJoin joined instances
     * @param instanceIdToCellInstances map reviewCycleInstanceId to its cell instances
     * @return CHANGED if the instance or one of its cell instances is changed,
     *      NEW if the instance or one of its cell instances is new,
     *      UNCHANGED otherwise
     */
    private int getInstanceChanged( InstanceJoin instanceJoin,
                                    Map<Long, List<ReviewCycleCellInstance>> instanceIdToCellInstances )
    {
        // The instance's own flag is checked first: CHANGED or NEW on the instance decides the
        // result without looking at its cells.
        Integer changed = instanceJoin.getReviewCycleInstanceChanged();

        if ( changed != null && changed == ObjectChanged.CHANGED.getValue() )
        {
            return ObjectChanged.CHANGED.getValue();
        }

        if ( changed != null && changed == ObjectChanged.NEW.getValue() )
        {
            return ObjectChanged.NEW.getValue();
        }

        Long instanceId = instanceJoin.getReviewCycleInstanceId();

        // Instances without cell instances get an empty list and fall through to UNCHANGED.
        List<ReviewCycleCellInstance> cellInstances = instanceIdToCellInstances.containsKey( instanceId ) ?
                instanceIdToCellInstances.get( instanceId ) : new ArrayList<ReviewCycleCellInstance>();
        // Cells are scanned in list order, and the first cell flagged CHANGED or NEW decides the
        // result.
        for ( ReviewCycleCellInstance cellInstance : cellInstances )
        {
            Integer cellInstanceChanged = cellInstance.getChanged();
            if ( cellInstanceChanged != null && cellInstanceChanged == ObjectChanged.CHANGED.getValue() )
            {
                return ObjectChanged.CHANGED.getValue();
            }
            if ( cellInstanceChanged != null && cellInstanceChanged == ObjectChanged.NEW.getValue() )
            {
                return ObjectChanged.NEW.getValue();
            }
        }

        return ObjectChanged.UNCHANGED.getValue();
    }

    /**
     * Deletes a review cycle instance with both its released copies and its working tree. It
     * returns false, without deleting, when any released copy is referenced by a planner release.
     * Any exception during deletion is logged and reported as false instead of being thrown.
     * DELETE_OBJECT_PLANNER is required in the instance's project.
     */
    @Override
    public boolean deleteInstance( final Long organisationPersonId, final Long instanceId )
    {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal( organisationPersonDAO, organisationPersonId );
        final ReviewCycleInstance instance = reviewCycleInstanceDAO.get( instanceId );
        final Long subProjectId = instance.getSubProjectId();
        final ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin( subProjectId );
        final Long projectId = contextJoin.getProjectId();

        Set<Action> projectActions = actionDAO.getActionsForProject( organisationPersonId, projectId,
                Action.DELETE_OBJECT_PLANNER );
        if ( !projectActions.contains( Action.DELETE_OBJECT_PLANNER ) )
        {
            final String msg = "OrganisationPersonId [" + organisationPersonId
                    + "] is not allowed to delete instance in project [" + projectId + "], privilege ["
                    + Action.DELETE_OBJECT_PLANNER + "] is missing.";
            throw new SecurityException( msg );
        }

        try
        {
            // All released copies of this instance across list releases.
            final List<ReviewCycleInstanceReleased> instanceReleaseds = reviewCycleInstanceReleasedDAO
                    .getByReviewCycleInstance( instanceId );

            // Gibt es bereits freigegebene ObjectPlannerReleases, so darf dieses Objekt nicht geloescht werden!
            for ( final ReviewCycleInstanceReleased reviewCycleInstanceReleased : instanceReleaseds )
            {
                // One planner release referring to any released copy is enough to block the
                // deletion.
                final List<ObjectPlannerRelease> objectPlannerReleased = objectPlannerReleaseDAO.getByReviewCycleInstance( reviewCycleInstanceReleased );
                if ( objectPlannerReleased.size() > 0 )
                {
                    log.warn( "Deleting reviewCycleInstance id= " + instanceId
                            + " not allowed because of existing references!" );
                    return false;
                }
            }

            // Lösche alle referenzierten Daten dieses Objekts in absteigender Reihenfolge
            final List<ReviewCycleNodePositionReleased> nodePositionReleaseds = reviewCycleNodePositionReleasedDAO
                    .getByInstanceId( instanceId );
            // Released rows are removed first, from positions up to the instances, and then the
            // working rows, children before parents.
            final List<Long> nodePositionReleasedIds = ContainerHelper.getPersistentIdsList( nodePositionReleaseds );
            reviewCycleNodePositionReleasedDAO.deleteBatch( nodePositionReleasedIds );

            final List<ReviewCycleNodeInstanceReleased> nodeInstanceReleaseds = reviewCycleNodeInstanceReleasedDAO
                    .getByInstanceId( instanceId );
            final List<Long> nodeInstanceReleasedIds = ContainerHelper.getPersistentIdsList( nodeInstanceReleaseds );
            reviewCycleNodeInstanceReleasedDAO.deleteBatch( nodeInstanceReleasedIds );

            final List<ReviewCycleCellInstanceReleased> cellInstanceReleaseds = reviewCycleCellInstanceReleasedDAO
                    .getByInstanceId( instanceId );
            final List<Long> cellInstanceReleasedIds = ContainerHelper.getPersistentIdsList( cellInstanceReleaseds );
            reviewCycleCellInstanceReleasedDAO.deleteBatch( cellInstanceReleasedIds );

            final List<Long> instanceReleasedIds = ContainerHelper.getPersistentIdsList( instanceReleaseds );
            reviewCycleInstanceReleasedDAO.deleteBatch( instanceReleasedIds );

            final List<ReviewCycleNodePosition> nodePositions = reviewCycleNodePositionDAO
                    .getByInstanceId( instanceId );
            final List<Long> nodePositionIds = ContainerHelper.getPersistentIdsList( nodePositions );
            reviewCycleNodePositionDAO.deleteBatch( nodePositionIds );

            // Plot listeners and notifications hang off working node instances, so they go before
            // the node instances.
            final List<ReviewCycleNodeInstancePlottOrderListener> plotOrderListeners = reviewCycleNodeInstancePlottOrderListenerDAO
                    .getByInstance( instanceId );
            final List<Long> plotOrderListenerIds = ContainerHelper.getPersistentIdsList( plotOrderListeners );
            reviewCycleNodeInstancePlottOrderListenerDAO.deleteBatch( plotOrderListenerIds );

            final List<ReviewCycleNodeInstanceNotification> notifications = reviewCycleNodeInstanceNotificationDAO
                    .getByInstance( instanceId );
            final List<Long> notificationIds = ContainerHelper.getPersistentIdsList( notifications );
            // Each notification's participation links are removed before the notification itself.
            for ( final Long notificationId : notificationIds )
            {
                reviewCycleNodeProjectParticipationsNotificationDAO.deleteByNotification( notificationId );
            }
            reviewCycleNodeInstanceNotificationDAO.deleteBatch( notificationIds );

            final List<ReviewCycleNodeInstance> nodeInstances = reviewCycleNodeInstanceDAO.getByInstance( instanceId );
            final List<Long> nodeInstanceIds = ContainerHelper.getPersistentIdsList( nodeInstances );
            reviewCycleNodeInstanceDAO.deleteBatch( nodeInstanceIds );

            final List<ReviewCycleCellInstance> cellInstances = reviewCycleCellInstanceDAO
                    .getByReviewCycleInstance( instanceId );
            final List<Long> cellInstanceIds = ContainerHelper.getPersistentIdsList( cellInstances );
            reviewCycleCellInstanceDAO.deleteBatch( cellInstanceIds );

            // The instance row is removed last, after every row that refers to it.
            reviewCycleInstanceDAO.delete( instanceId );

            return true;
        }
        catch ( final Exception e )
        {
            log.warn( "Caught Exception: ", e );
            return false;
        }
    }

    /**
     * Copies several instances into one sub project. INSERT_OBJECT_PLANNER is required in the
     * target project and in every distinct source project. All checks finish before the first
     * copy, so a failed check copies nothing.
     */
    @Override
    public void copyInstances( final Long organisationPersonId, List<Long> instanceIds, final Long subProjectId )
    {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal( organisationPersonDAO, organisationPersonId );
        final ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin( subProjectId );
        final Long projectId = contextJoin.getProjectId();

        Set<Action> projectActions = actionDAO.getActionsForProject( organisationPersonId, projectId,
                Action.INSERT_OBJECT_PLANNER );
        if ( !projectActions.contains( Action.INSERT_OBJECT_PLANNER ) )
        {
            final String msg = "OrganisationPersonId [" + organisationPersonId
                    + "] is not allowed to copy instances in project [" + projectId + "], privilege ["
                    + Action.INSERT_OBJECT_PLANNER + "] is missing.";
            throw new SecurityException( msg );
        }

        // Projects already checked, starting with the target. add returns false for a project seen
        // before, so each source project is checked once. Example: instances from projects 3, 3
        // and 8 with target 3 check only project 8.
        final Set<Long> checkedProjectIds = new HashSet<Long>();
        checkedProjectIds.add( projectId );
        for ( Long instanceId : instanceIds )
        {
            final ReviewCycleInstance origInstance = reviewCycleInstanceDAO.get( instanceId );
            final ContextJoin sourceContextJoin = subProjectDAO.getSubProjectContextJoin( origInstance
                    .getSubProjectId() );
            final Long sourceProjectId = sourceContextJoin.getProjectId();
            if ( checkedProjectIds.add( sourceProjectId ) )
            {
                Set<Action> sourceProjectActions = actionDAO.getActionsForProject( organisationPersonId,
                        sourceProjectId, Action.INSERT_OBJECT_PLANNER );
                if ( !sourceProjectActions.contains( Action.INSERT_OBJECT_PLANNER ) )
                {
                    final String msg = "OrganisationPersonId [" + organisationPersonId
                            + "] is not allowed to copy instances from project [" + sourceProjectId
                            + "], privilege [" + Action.INSERT_OBJECT_PLANNER + "] is missing.";
                    throw new SecurityException( msg );
                }
            }
        }

        // Copies in list order, so copy names are chosen knowing the copies made earlier in this
        // call.
        for ( Long instanceId : instanceIds )
        {
            doCopyInstance( instanceId, subProjectId );
        }
    }

    /**
     * Duplicates an instance within its own sub project. It requires INSERT_OBJECT_PLANNER in that
     * project.
     */
    @Override
    public void copyInstance( final Long organisationPersonId, final Long instanceId )
    {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal( organisationPersonDAO, organisationPersonId );
        final ReviewCycleInstance origInstance = reviewCycleInstanceDAO.get( instanceId );
        final Long subProjectId = origInstance.getSubProjectId();
        final ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin( subProjectId );
        final Long projectId = contextJoin.getProjectId();

        Set<Action> projectActions = actionDAO.getActionsForProject( organisationPersonId, projectId,
                Action.INSERT_OBJECT_PLANNER );
        if ( !projectActions.contains( Action.INSERT_OBJECT_PLANNER ) )
        {
            final String msg = "OrganisationPersonId [" + organisationPersonId
                    + "] is not allowed to copy instance in project [" + projectId + "], privilege ["
                    + Action.INSERT_OBJECT_PLANNER + "] is missing.";
            throw new SecurityException( msg );
        }

        // Kopiere ReviewCycleInstance
        doCopyInstance( instanceId, subProjectId );
    }

    /**
     * Creates a NEW copy of an instance in the target sub project and copies its cells, nodes,
     * notifications with their participation links, plot listeners and node positions, each
     * pointing at the new parent. Positions whose participation is restricted in the target sub
     * project are left out.
     */
    private void doCopyInstance( final Long instanceId, final Long subProjectId )
    {
        final ReviewCycleInstance origInstance = reviewCycleInstanceDAO.get( instanceId );
        // The name is chosen before saving, so it is checked against the target sub project's
        // current instances.
        final String copyInstanceName = getCopyInstanceName( origInstance, subProjectId );
        ReviewCycleInstance copyInstance = new ReviewCycleInstance();
        copyInstance.setName( copyInstanceName );
        copyInstance.setChanged( ObjectChanged.NEW.getValue() );
        copyInstance.setDescription( origInstance.getDescription() );
        copyInstance.setDuration( origInstance.getDuration() );
        copyInstance.setDurationMin( origInstance.getDurationMin() );
        copyInstance.setLabelId( origInstance.getLabelId() );
        copyInstance.setDurationPre( origInstance.getDurationPre() );
        copyInstance.setReviewCycleId( origInstance.getReviewCycleId() );
        copyInstance.setSubProjectId( subProjectId );
        copyInstance.setRenderLabelOutside( origInstance.getRenderLabelOutside() );
        copyInstance = reviewCycleInstanceDAO.save( copyInstance );

        // Lade Participations-Restriktionen
        final List<ProjectParticipationSubProjectRestrictions> subProjectRestrictions =
                projectParticipationSubProjectRestrictionDAO.getBySubProject( subProjectId );
        // Participations listed in the target sub project's restrictions. Node positions held by
        // them are not copied.
        final Set<Long> restrictedParticipationIds = new HashSet<Long>();
        for ( final ProjectParticipationSubProjectRestrictions subProjectRestriction : subProjectRestrictions )
        {
            restrictedParticipationIds.add( subProjectRestriction.getProjectParticipationId() );
        }

        // Kopiere ReviewCycleCellInstance
        final List<ReviewCycleCellInstance> origCellInstances = reviewCycleCellInstanceDAO
                .getByReviewCycleInstance( instanceId );
        for ( final ReviewCycleCellInstance origCellInstance : origCellInstances )
        {
            ReviewCycleCellInstance copyCellInstance = new ReviewCycleCellInstance();
            copyCellInstance.setChanged( ObjectChanged.NEW.getValue() );
            copyCellInstance.setReviewCycleCellId( origCellInstance.getReviewCycleCellId() );
            copyCellInstance.setStartCell( origCellInstance.isStartCell() );
            copyCellInstance.setReviewCycleInstanceId( copyInstance.getId() );
            // Each copied level is saved before its children are built, because the children need
            // the new parent id.
            copyCellInstance = reviewCycleCellInstanceDAO.save( copyCellInstance );

            // Kopiere ReviewCycleNodeInstance
            final List<ReviewCycleNodeInstance> origNodeInstances = reviewCycleNodeInstanceDAO
                    .getByReviewCycleCellInstance( origCellInstance.getId() );
            for ( final ReviewCycleNodeInstance origNodeInstance : origNodeInstances )
            {
                ReviewCycleNodeInstance copyNodeInstance = new ReviewCycleNodeInstance();
                copyNodeInstance.setDuration( origNodeInstance.getDuration() );
                copyNodeInstance.setDurationMin( origNodeInstance.getDurationMin() );
                copyNodeInstance.setFree( origNodeInstance.isFree() );
                copyNodeInstance.setReviewCycleNodeId( origNodeInstance.getReviewCycleNodeId() );
                copyNodeInstance.setReviewCycleCellInstanceId( copyCellInstance.getId() );
                copyNodeInstance = reviewCycleNodeInstanceDAO.save( copyNodeInstance );

                // Kopiere ReviewCycleNodeIntanceNotification (mit ReviewCycleNodeProjectParticipationsNotification)
                final List<ReviewCycleNodeInstanceNotification> origNotifications = reviewCycleNodeInstanceNotificationDAO
                        .getByReviewCycleNodeInstance( origNodeInstance.getId() );
                for ( final ReviewCycleNodeInstanceNotification origNotification : origNotifications )
                {
                    ReviewCycleNodeInstanceNotification copyNotification = new ReviewCycleNodeInstanceNotification();
                    copyNotification.setReviewCycleNodeInstanceId( copyNodeInstance.getId() );
                    copyNotification.setReviewCycleNodeListenerId( origNotification.getReviewCycleNodeListenerId() );
                    // The return value of save is not used. The participation links below read the
                    // id from copyNotification itself.
                    reviewCycleNodeInstanceNotificationDAO.save( copyNotification );

                    final List<ReviewCycleNodeProjectParticipationsNotification> origParticipationNotifications = reviewCycleNodeProjectParticipationsNotificationDAO
                            .getByNotification( origNotification.getId() );
                    final List<ReviewCycleNodeProjectParticipationsNotification> copyParticipationNotifications = new ArrayList<ReviewCycleNodeProjectParticipationsNotification>();
                    for ( final ReviewCycleNodeProjectParticipationsNotification origParticipationNotification : origParticipationNotifications )
                    {
                        ReviewCycleNodeProjectParticipationsNotification copyParticipationNotification = new ReviewCycleNodeProjectParticipationsNotification();
                        copyParticipationNotification.setNotificationId( copyNotification.getId() );
                        copyParticipationNotification.setProjectParticipationId( origParticipationNotification
                                .getProjectParticipationId() );
                        copyParticipationNotifications.add( copyParticipationNotification );
                    }
                    // Each notification's participation links are saved in one batch.
                    reviewCycleNodeProjectParticipationsNotificationDAO.saveBatch( copyParticipationNotifications );
                }

                // Kopiere ReviewCycleNodeInstancePlottOrderListener
                final List<ReviewCycleNodeInstancePlottOrderListener> origPlotOrderListeners = reviewCycleNodeInstancePlottOrderListenerDAO
                        .getByReviewCycleNodeInstance( origNodeInstance.getId() );
                for ( final ReviewCycleNodeInstancePlottOrderListener origPlotOrderListener : origPlotOrderListeners )
                {
                    ReviewCycleNodeInstancePlottOrderListener copyPlotOrderListener = new ReviewCycleNodeInstancePlottOrderListener();
                    copyPlotOrderListener.setReviewCycleNodeInstanceId( copyNodeInstance.getId() );
                    copyPlotOrderListener.setReferenceId( origPlotOrderListener.getReferenceId() );
                    copyPlotOrderListener.setReviewCycleNodeListenerId( origPlotOrderListener
                            .getReviewCycleNodeListenerId() );
                    reviewCycleNodeInstancePlottOrderListenerDAO.save( copyPlotOrderListener );
                }

                // Kopiere ReviewCycleNodePosition
                final List<ReviewCycleNodePosition> origNodePositions = reviewCycleNodePositionDAO
                        .getByReviewCycleNodeInstance( origNodeInstance.getId() );
                final List<ReviewCycleNodePosition> copyNodePositions = new ArrayList<ReviewCycleNodePosition>();
                for ( final ReviewCycleNodePosition origNodePosition : origNodePositions )
                {
                    final Long participationId = origNodePosition.getProjectParticipationId();
                    // Example: a node with positions for participations 5 and 9, where 9 is
                    // restricted in the target, copies only the position of 5.
                    if ( !restrictedParticipationIds.contains( participationId ) )
                    {
                        ReviewCycleNodePosition copyNodePosition = new ReviewCycleNodePosition();
                        copyNodePosition.setReviewCycleNodeInstanceId( copyNodeInstance.getId() );
                        copyNodePosition.setRealmId( origNodePosition.getRealmId() );
                        copyNodePosition.setProjectParticipationId( origNodePosition.getProjectParticipationId() );
                        copyNodePositions.add( copyNodePosition );
                    }
                }
                // Saved in one batch per node; an empty list is passed as it is.
                reviewCycleNodePositionDAO.saveBatch( copyNodePositions );
            }
        }
    }

    /**
     * Produces "Kopie_<n>_<name>" with the n found free by a pass over the sorted names and a final
     * check against all
     * names. Example: original "A" in a sub-project that already holds "Kopie_1_A" and "Kopie_2_A"
     * gives "Kopie_3_A"; with no earlier copy it gives "Kopie_1_A".
     */
    private String getCopyInstanceName( final ReviewCycleInstance origInstance, final Long subProjectId )
    {
        // Every instance of the target sub project takes part in the name search.
        final List<ReviewCycleInstance> allCycleInstances = reviewCycleInstanceDAO.getBySubProject( subProjectId );
        String prefix = "Kopie_";
        int prefixcount = 1;
        String originalName = origInstance.getName();

        List<String> cycleNames = new ArrayList<String>();

        for(ReviewCycleInstance rci: allCycleInstances)
        {
            // Instances whose name equals the original are left out, so only names that differ
            // from it are compared.
            if(!rci.getName().equals( originalName )){
                cycleNames.add( rci.getName() );
            }
        }
        // Sorted so that consecutive copy names are likely met in ascending order during the
        // single pass.
        Collections.sort( cycleNames );
        for ( String cycleName: cycleNames )
        {
            // The counter only moves on a name equal to the current candidate. Example: names
            // "Kopie_1_A" and "Kopie_2_A" move it from 1 to 3.
            if (cycleName.equals( prefix + prefixcount  + "_" + originalName))
            {
                prefixcount += 1;
            }
        }
        // Lexical order puts "Kopie_10_A" before "Kopie_1_A", so skip any name that is still taken.
        while ( cycleNames.contains( prefix + prefixcount + "_" + originalName ) )
        {
            prefixcount += 1;
        }

        // The chosen number is joined to the prefix, and the original name is appended after an
        // underscore.
        prefix = prefix + prefixcount;

        return prefix + "_" + origInstance.getName();
    }
}
