/*
 * Builds document-list data for documents that move through review cycles, and carries out the
 * invalidation, deletion and abort of document versions. The list path runs one union query
 * through the document DAO and splits the joins by their union clause. It indexes the unfiltered
 * base joins in a DocumentListBaseContext, narrows them to the most relevant join per document,
 * and assembles DocumentListRow objects plus a ReviewCycleInfo lookup of cycles, cells, nodes and
 * connections. The invalidation path first loads that data for one version in INVALIDATE mode,
 * where calculateInvalidateOptions decides which result options the user may pick;
 * doInvalidateDocumentVersion then writes a hashed and signed position result, and
 * invalidateDocumentVersion2 finishes the node, changes version statuses and creates or removes
 * tasks. All collaborators, sqlQueryBatchSize and timeZone come in through setters and must be set
 * before any other method runs, and the instance keeps no other state between calls.
 */
package at.cdes.impl.document;

import at.cdes.api.document.NumberCalculator;
import at.cdes.api.document.NumberCalculatorException;
import at.cdes.api.document.NumberCalculatorFullResult;
import at.cdes.api.document.compositeDto.DocumentListBaseContext;
import at.cdes.api.document.compositeDto.DocumentListData;
import at.cdes.api.document.compositeDto.DocumentListOtherVersionCellResultInfo;
import at.cdes.api.document.compositeDto.DocumentListOtherVersionInfo;
import at.cdes.api.document.compositeDto.DocumentListOtherVersionNodeResultInfo;
import at.cdes.api.document.compositeDto.DocumentListOtherVersionPositionResultInfo;
import at.cdes.api.document.compositeDto.DocumentListRow;
import at.cdes.api.document.compositeDto.StatementResultInfo;
import at.cdes.api.document.searchModel.DocumentSearchModel;
import at.cdes.api.dto.Attachment;
import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentNumberVersionPart;
import at.cdes.api.dto.DocumentReference;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.dto.DocumentTask;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.api.dto.ReviewCycleCellResult;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.api.dto.ReviewCyclePositionResult;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.dto.SelectCellConnectionTask;
import at.cdes.api.dto.Signature;
import at.cdes.api.joinDto.AttachedNodePositionJoin;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.DocumentListJoin;
import at.cdes.api.joinDto.IDocumentListJoin;
import at.cdes.api.joinDto.NodePositionJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.ProjectLocalisationJoin;
import at.cdes.api.review.compositeDto.AttachedNodePositionInfo;
import at.cdes.api.review.compositeDto.ReviewCycleCellInstanceReleasedInfo;
import at.cdes.api.review.compositeDto.ReviewCycleInfo;
import at.cdes.api.review.compositeDto.ReviewCycleInstanceReleasedInfo;
import at.cdes.api.review.compositeDto.ReviewCycleNodeInstanceReleasedInfo;
import at.cdes.api.review.compositeDto.ReviewCycleNodePositionReleasedInfo;
import at.cdes.api.sec.SignatureCalculator;
import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.api.voc.RoleTypeEnum;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.AttachedReviewCycleNodePositionDAO;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.DocumentNumberVersionPartDAO;
import at.cdes.impl.dao.DocumentReferenceDAO;
import at.cdes.impl.dao.DocumentTaskDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.ObjectDAO;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PlottOrderTemplateDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectHolidayDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.ReviewCycleCellResultDAO;
import at.cdes.impl.dao.ReviewCycleDAO;
import at.cdes.impl.dao.ReviewCycleInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodePositionReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodeResultDAO;
import at.cdes.impl.dao.ReviewCyclePositionResultDAO;
import at.cdes.impl.dao.ReviewCycleResultOptionDAO;
import at.cdes.impl.dao.SelectCellConnectionTaskDAO;
import at.cdes.impl.dao.SignatureDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.dao.unionComponent.DocumentListComponent;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.document.context.GenerateTaskEmailSnippetsContext;
import at.cdes.impl.document.context.GenerateTaskEmailSnippetsContextImpl;
import at.cdes.impl.reviewCycle.ReviewUtils;
import at.cdes.impl.reviewCycle.SmallReviewCycleSvgRenderer;
import at.cdes.impl.service.DocumentServiceImpl;
import at.cdes.impl.task.TaskUtils;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.BatchedDAOGetter;
import at.cdes.impl.util.BatchedDAOGetterMap;
import at.cdes.impl.util.ContainerHelper;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.holiday.HolidayCalculator;
import at.cdes.impl.util.holiday.HolidayCalculatorFactory;
import at.cdes.impl.util.i18n.I18nHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.bouncycastle.util.encoders.Base64;
import org.clazzes.util.lang.Triple;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every dependency arrives through a setter rather than a constructor, so a missing setter call
 * only shows up as a NullPointerException when the first method that needs that collaborator runs.
 */
public class DocumentUtils  
	{
	private ActionDAO 											actionDAO;
	private AttachedReviewCycleNodePositionDAO 					attachedReviewCycleNodePositionDAO;
	private DocumentDAO 										documentDAO;
	private DocumentReferenceDAO								documentReferenceDAO;	
	private DocumentVersionDAO 									documentVersionDAO;
	private DocumentTaskDAO										documentTaskDAO;
	private ObjectDAO 											objectDAO;
	private ObjectPlannerReleaseDAO								objectPlannerReleaseDAO;
	private OrganisationPersonDAO 								organisationPersonDAO;
	/**
	 * The field and its setter are spelled differently from the DAO type; isDirectPlotPossible is
	 * its only user.
	 */
	private PlottOrderTemplateDAO 								plotOrderTemplateDAO;
	private ProjectDAO 											projectDAO;
	private ProjectHolidayDAO 									projectHolidayDAO;
	private ProjectParticipationDAO 							projectParticipationDAO;
	private ReviewCycleDAO 										reviewCycleDAO;
	private ReviewCycleInstanceReleasedDAO 						reviewCycleInstanceReleasedDAO;
	private ReviewCycleCellResultDAO 							reviewCycleCellResultDAO;
	private ReviewCycleNodeInstanceDAO							reviewCycleNodeInstanceDAO;
	private ReviewCycleNodeInstanceReleasedDAO 					reviewCycleNodeInstanceReleasedDAO;
	private ReviewCycleNodePositionReleasedDAO 					reviewCycleNodePositionReleasedDAO;
	private ReviewCycleNodeResultDAO 							reviewCycleNodeResultDAO;
	private ReviewCycleResultOptionDAO							reviewCycleResultOptionDAO;
	private ReviewCyclePositionResultDAO 						reviewCyclePositionResultDAO;
	private DocumentNumberVersionPartDAO						documentNumberVersionPartDAO;
	private ReviewUtils											reviewUtils;
	private SelectCellConnectionTaskDAO							selectCellConnectionTaskDAO;
	/**
	 * Turns the signer, comment, certificate and password into a Signature entity;
	 * doInvalidateDocumentVersion saves that entity and links it to the new position result.
	 */
	private SignatureCalculator									signatureCalculator;
	/**
	 * Computes the new version name parts when the chosen result option carries a cell change for
	 * part a or b; its checked exception is rethrown unchecked in invalidateDocumentVersion2.
	 */
	private NumberCalculator									numberCalculator;
	private SignatureDAO 										signatureDAO;
	/**
	 * Number of ids handed to one DAO call when QueryHelper batches id lists; the two position
	 * queries in fetchDocumentIdToReviewStatusSvgMap use half of it, by integer division, so 500
	 * becomes 250 and 1 becomes 0.
	 */
	private int													sqlQueryBatchSize;
	private SubProjectDAO 										subProjectDAO;
	/**
	 * Renders the small review-status SVG together with its tooltip text and delay value for one
	 * row.
	 */
	private SmallReviewCycleSvgRenderer							smallReviewCycleSvgRenderer;
	private TaskUtils 											taskUtils;
	/**
	 * Time zone ID used both for the working-day count and for the Calendar comparisons in
	 * calculateInvalidateOptions; java.util.TimeZone falls back to GMT for an unknown ID, so a
	 * misspelled value shifts the delete time window.
	 */
	private String                                              timeZone;
	public void setActionDAO(ActionDAO actionDAO)
		{
		this.actionDAO = actionDAO;
		}

	public void setAttachedReviewCycleNodePositionDAO(
			AttachedReviewCycleNodePositionDAO attachedReviewCycleNodePositionDAO)
		{
		this.attachedReviewCycleNodePositionDAO = attachedReviewCycleNodePositionDAO;
		}

	public void setDocumentDAO(DocumentDAO documentDAO)
		{
		this.documentDAO = documentDAO;
		}

	public void setDocumentReferenceDAO(DocumentReferenceDAO documentReferenceDAO)
		{
		this.documentReferenceDAO = documentReferenceDAO;
		}

	public void setDocumentVersionDAO(DocumentVersionDAO documentVersionDAO)
		{
		this.documentVersionDAO = documentVersionDAO;
		}

	public void setDocumentTaskDAO(DocumentTaskDAO documentTaskDAO)
		{
		this.documentTaskDAO = documentTaskDAO;
		}

	public void setObjectDAO(ObjectDAO objectDAO)
		{
		this.objectDAO = objectDAO;
		}

	public void setObjectPlannerReleaseDAO(ObjectPlannerReleaseDAO objectPlannerReleaseDAO)
		{
		this.objectPlannerReleaseDAO = objectPlannerReleaseDAO;
		}

	public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO)
		{
		this.organisationPersonDAO = organisationPersonDAO;
		}

	public void setPlotOrderTemplateDAO(PlottOrderTemplateDAO plotOrderTemplateDAO)
		{
		this.plotOrderTemplateDAO = plotOrderTemplateDAO;
		}

	public void setProjectDAO(ProjectDAO projectDAO)
		{
		this.projectDAO = projectDAO;
		}

	public void setProjectHolidayDAO(ProjectHolidayDAO projectHolidayDAO)
		{
		this.projectHolidayDAO = projectHolidayDAO;
		}

	public void setProjectParticipationDAO(ProjectParticipationDAO projectParticipationDAO)
		{
		this.projectParticipationDAO = projectParticipationDAO;
		}

	public void setReviewCycleDAO(ReviewCycleDAO reviewCycleDAO)
		{
		this.reviewCycleDAO = reviewCycleDAO;
		}

	public void setReviewCycleInstanceReleasedDAO(
			ReviewCycleInstanceReleasedDAO reviewCycleInstanceReleasedDAO)
		{
		this.reviewCycleInstanceReleasedDAO = reviewCycleInstanceReleasedDAO;
		}

	public void setReviewCycleCellResultDAO(ReviewCycleCellResultDAO reviewCycleCellResultDAO)
		{
		this.reviewCycleCellResultDAO = reviewCycleCellResultDAO;
		}

	public void setReviewCycleNodeInstanceDAO(ReviewCycleNodeInstanceDAO reviewCycleNodeInstanceDAO)
		{
		this.reviewCycleNodeInstanceDAO = reviewCycleNodeInstanceDAO;
		}

	public void setReviewCycleNodeInstanceReleasedDAO(
			ReviewCycleNodeInstanceReleasedDAO reviewCycleNodeInstanceReleasedDAO)
		{
		this.reviewCycleNodeInstanceReleasedDAO = reviewCycleNodeInstanceReleasedDAO;
		}

	public void setReviewCycleNodePositionReleasedDAO(
			ReviewCycleNodePositionReleasedDAO reviewCycleNodePositionReleasedDAO)
		{
		this.reviewCycleNodePositionReleasedDAO = reviewCycleNodePositionReleasedDAO;
		}

	public void setReviewCycleNodeResultDAO(ReviewCycleNodeResultDAO reviewCycleNodeResultDAO)
		{
		this.reviewCycleNodeResultDAO = reviewCycleNodeResultDAO;
		}

	public void setReviewCycleResultOptionDAO(ReviewCycleResultOptionDAO reviewCycleResultOptionDAO)
		{
		this.reviewCycleResultOptionDAO = reviewCycleResultOptionDAO;
		}

	public void setReviewCyclePositionResultDAO(
			ReviewCyclePositionResultDAO reviewCyclePositionResultDAO)
		{
		this.reviewCyclePositionResultDAO = reviewCyclePositionResultDAO;
		}

	public void setDocumentNumberVersionPartDAO(
			DocumentNumberVersionPartDAO documentNumberVersionPartDAO)
		{
		this.documentNumberVersionPartDAO = documentNumberVersionPartDAO;
		}

	public void setReviewUtils(ReviewUtils reviewUtils)
		{
		this.reviewUtils = reviewUtils;
		}

	public void setSelectCellConnectionTaskDAO(
			SelectCellConnectionTaskDAO selectCellConnectionTaskDAO)
		{
		this.selectCellConnectionTaskDAO = selectCellConnectionTaskDAO;
		}

	public void setSignatureCalculator(SignatureCalculator signatureCalculator)
		{
		this.signatureCalculator = signatureCalculator;
		}

	public void setNumberCalculator(NumberCalculator numberCalculator)
	    {
	    this.numberCalculator = numberCalculator;
	    }

	public void setSignatureDAO(SignatureDAO signatureDAO)
		{
		this.signatureDAO = signatureDAO;
		}

	/**
	 * Plain assignment; no range check is made here, so the half-size batches depend entirely on
	 * the value given.
	 */
	public void setSqlQueryBatchSize(int sqlQueryBatchSize)
		{
		this.sqlQueryBatchSize = sqlQueryBatchSize;
		}

	public void setSubProjectDAO(SubProjectDAO subProjectDAO)
		{
		this.subProjectDAO = subProjectDAO;
		}

	public void setSmallReviewCycleSvgRenderer(SmallReviewCycleSvgRenderer smallReviewCycleSvgRenderer)
		{
		this.smallReviewCycleSvgRenderer = smallReviewCycleSvgRenderer;
		}

	public void setTaskUtils(TaskUtils taskUtils)
		{
		this.taskUtils = taskUtils;
		}

	/**
	 * Stored as a String ID and resolved on each use, not cached as a TimeZone object.
	 */
	public void setTimeZone(String timeZone)
	    {
	    this.timeZone = timeZone;
	    }

	/**
	 * Most of the logging here is guarded by isDebugEnabled so that timing arithmetic and string
	 * building only happen when debug output is on.
	 */
	private static final Logger log = LoggerFactory.getLogger(DocumentUtils.class);
	
	/**
	 * Selects the non-deleted versions of the object's non-invalidated documents and passes them
	 * to the shared loop; no privilege lookup is made on this path, unlike in
	 * invalidateDocumentVersion.
	 */
	public void invalidateDocumentVersionsForObject(DebugContext debugContext, Long organisationPersonId, Long objectId, ProjectParticipant signer, Certificate certificate, String password, String comment)
		{
		// The DAO does the status filtering, so versions of documents already invalidated as a
		// whole never reach the loop.
		List<DocumentVersion> documentVersions = documentVersionDAO.getNonDeletedVersionsForNonInvalidatedDocumentsByObject(objectId);
		invalidateDocumentVersions(debugContext, organisationPersonId, documentVersions, signer, certificate, password, comment);
		}

	/**
	 * Same flow as the object variant, but the candidate versions are chosen by object planner.
	 */
	public void invalidateDocumentVersionsForObjectPlanner(DebugContext debugContext, Long organisationPersonId, Long objectPlannerId,
			ProjectParticipant signer, Certificate certificate, String password, String comment)
		{
		// Like the object query, this excludes deleted versions and versions of
		// already-invalidated documents.
		List<DocumentVersion> documentVersions = documentVersionDAO.getNonDeletedVersionsForNonInvalidatedDocumentsByObjectPlanner(objectPlannerId);
		invalidateDocumentVersions(debugContext, organisationPersonId, documentVersions, signer, certificate, password, comment);
		}

	// Invalidates each given version with the cycle's document invalidation option, without privilege checks
	private void invalidateDocumentVersions(DebugContext debugContext, Long organisationPersonId, List<DocumentVersion> documentVersions,
			ProjectParticipant signer, Certificate certificate, String password, String comment)
		{
		// Each version is handled on its own; an exception thrown for one version propagates and
		// leaves the remaining versions untouched, while the versions already processed keep their
		// changes.
		for(DocumentVersion documentVersion : documentVersions)
			{
			Long documentVersionId = documentVersion.getId();
			// restrictToMaxVersion is false, so the search matches exactly this version id rather
			// than the latest version of its document.
			DocumentListData documentListData = getDocumentListJoinForVersionId(organisationPersonId, documentVersionId, false);
			// The id-to-option map built here is handed on to invalidateDocumentVersion2, which
			// uses it when reading earlier position results during reactivation.
			List<ReviewCycleResultOption> resultOptions = documentListData.getResultOptions();
			Map<Long, ReviewCycleResultOption> idToResultOption = new HashMap<>();
			for(ReviewCycleResultOption resultOption : resultOptions)
				idToResultOption.put(resultOption.getId(), resultOption);
			ReviewCycleInfo cycleInfo = documentListData.getCycleInfo();
			// Takes the first row without a size check, so a version that produced no row ends in
			// an IndexOutOfBoundsException.
			DocumentListRow documentListRow = documentListData.getDocumentListRows().get(0);
			Long objectPlannerId = documentListRow.getObjectPlannerId();
			// The cycle comes from a DAO lookup by object planner, not from the cycleInfo built
			// from the query joins.
			ReviewCycle reviewCycle = reviewCycleDAO.getByObjectPlanner(objectPlannerId);
			Long documentInvalidationOptionId = reviewCycle.getDocumentInvalidationResultOptionId();
			// The document invalidation option id configured on the cycle must be among the loaded
			// result options, because the next line dereferences the result.
			ReviewCycleResultOption option = idToResultOption.get(documentInvalidationOptionId);
			// The option's needs-authorization flag is passed on unchanged as the authorized value
			// written to the new position result.
			Boolean authorized = option.getNeedsAuthorization();
			DocumentVersionStatus documentVersionStatus = documentListRow.getDocumentVersionStatus();
			// Versions whose status already equals the status the option produces are skipped; for
			// example, a row whose status is already the option's status leads to no position
			// result and no task change.
			if(documentVersionStatus != DocumentVersionStatus.getByValue(option.getDocumentVersionStatus()))
				doInvalidateDocumentVersion(debugContext, cycleInfo, idToResultOption, documentListRow, password, comment, option, signer, certificate, false, false, authorized);
			}
		}

	/**
	 * Aborts by applying a result option chosen by the caller; the option is not checked against
	 * the row's computed invalidate options, authorized is written as false and no reactivation
	 * takes place.
	 */
	public void invalidateDocumentVersionForAbort(Long organisationPersonId, Long documentVersionId,
			ProjectParticipant participant, Certificate certificate, String password, String comment,
			ReviewCycleResultOption selectedResultOption)
		{
		ContextJoin contextJoin = documentVersionDAO.getContextJoin(documentVersionId);
		Long objectPlannerId = contextJoin.getObjectPlannerId();
		Long projectId = contextJoin.getProjectId();
		Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId, Action.INVALIDATE_DOCUMENT, Action.DELETE_DOCUMENT_VERSION);
		Set<Action> objectPlannerActions = actionDAO.getObjectPlannerActions(organisationPersonId, objectPlannerId, Action.INVALIDATE_DOCUMENT_VERSION, Action.INVALIDATE_DOCUMENT_OP_CONTEXT);
		// get document list data
		DocumentListData documentListData = getDocumentListJoinForVersionId(organisationPersonId, documentVersionId, false);
		// This call also runs calculateInvalidateOptions on the row, although the abort path only
		// reads the cycle info, the option map and the row itself.
		List<ReviewCycleResultOption> resultOptions = documentListData.getResultOptions();
		Map<Long, ReviewCycleResultOption> idToResultOption = new HashMap<>();
		for(ReviewCycleResultOption resultOption : resultOptions)
			idToResultOption.put(resultOption.getId(), resultOption);
		ReviewCycleInfo cycleInfo = documentListData.getCycleInfo();
		// As in the bulk loop, an empty row list ends here with an IndexOutOfBoundsException.
		DocumentListRow documentListRow = documentListData.getDocumentListRows().get(0);
		boolean reactivate = false;

		// A fresh DebugContext is created per call; it is not returned, so its collected messages
		// stay local to this call.
		DebugContext debugContext = new DebugContext();
		doInvalidateDocumentVersion(debugContext, cycleInfo, idToResultOption, documentListRow, password, comment, selectedResultOption, participant, certificate, false, false,
				false);
		}

	/**
	 * Privileged invalidation entry point: it resolves the project and object planner of the
	 * version, fetches the relevant actions for both, loads the row with its computed invalidate
	 * options, validates the requested option against them and against the privileges its target
	 * status needs, and only then delegates to doInvalidateDocumentVersion.
	 */
	public void invalidateDocumentVersion(Long organisationPersonId, Long documentVersionId, ProjectParticipant participant, Certificate certificate,
			String password, String comment, Long resultOptionId, boolean reactivateLastReleasedVersion, Boolean authorized, boolean restrictToMaxVersion)
		{
		// The context join supplies the project and object planner ids needed to scope both
		// privilege queries.
		ContextJoin contextJoin = documentVersionDAO.getContextJoin(documentVersionId);
		Long objectPlannerId = contextJoin.getObjectPlannerId();
		Long projectId = contextJoin.getProjectId();
		// fetch privileges
		Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId, Action.INVALIDATE_DOCUMENT, Action.DELETE_DOCUMENT_VERSION);
		// Only two planner-level actions are requested, so checks for any other action on this set
		// would always fail.
		Set<Action> objectPlannerActions = actionDAO.getObjectPlannerActions(organisationPersonId, objectPlannerId, Action.INVALIDATE_DOCUMENT_VERSION, Action.INVALIDATE_DOCUMENT_OP_CONTEXT);

		// get document list data
		DocumentListData documentListData = getDocumentListJoinForVersionId(organisationPersonId, documentVersionId, restrictToMaxVersion);
		// With restrictToMaxVersion true the search is limited to the latest version, so the row
		// may belong to a different version than documentVersionId.
		List<ReviewCycleResultOption> resultOptions = documentListData.getResultOptions();
		Map<Long, ReviewCycleResultOption> idToResultOption = new HashMap<>();
		for(ReviewCycleResultOption resultOption : resultOptions)
			idToResultOption.put(resultOption.getId(), resultOption);
		ReviewCycleInfo cycleInfo = documentListData.getCycleInfo();
		DocumentListRow documentListRow = documentListData.getDocumentListRows().get(0);

		// get user specified result
		if(resultOptionId == null) throw new IllegalArgumentException("A resultOptionId needs to be specified");
		// hasInvalidateOption consults the options filled in by calculateInvalidateOptions during
		// the row load, so an option the user was not offered is refused before any data is
		// written.
		if(!documentListRow.hasInvalidateOption(resultOptionId)) throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] may not choose resultOptionId [" + resultOptionId
				+ "]");
		ReviewCycleResultOption resultOption = documentListRow.getInvalidateOption(resultOptionId);

		// check more precisely
		boolean isDocumentVersionInvalidateOption = (resultOption.getDocumentVersionStatus() != null && resultOption.getDocumentVersionStatus() == DocumentVersionStatus.INVALIDATEDVERSION
				.getValue());
		// Result option statuses are stored as Integers and compared by value here; a null status
		// sets none of the three flags, so none of the privilege checks below apply to such an
		// option.
		boolean isDocumentInvalidateOption = (resultOption.getDocumentVersionStatus() != null && resultOption.getDocumentVersionStatus() == DocumentVersionStatus.INVALIDATEDALL.getValue());
		boolean isDocumentDeleteOption = (resultOption.getDocumentVersionStatus() != null && resultOption.getDocumentVersionStatus() == DocumentVersionStatus.DELETED.getValue());
		// Invalidating the whole document needs either the project-wide INVALIDATE_DOCUMENT action
		// or the planner-level INVALIDATE_DOCUMENT_OP_CONTEXT action; either one is enough.
		if(isDocumentInvalidateOption && !projectActions.contains(Action.INVALIDATE_DOCUMENT) && !objectPlannerActions.contains(Action.INVALIDATE_DOCUMENT_OP_CONTEXT))
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] lacks privileges INVALIDATE_DOCUMENT or INVALIDATE_DOCUMENT_OP_CONTEXT for documentInvalidateOption - documentVersion [" + documentVersionId + "]");
		// Invalidating one version accepts the project-wide INVALIDATE_DOCUMENT action as well as
		// the planner-level INVALIDATE_DOCUMENT_VERSION action.
		if(isDocumentVersionInvalidateOption && !projectActions.contains(Action.INVALIDATE_DOCUMENT) && !objectPlannerActions.contains(Action.INVALIDATE_DOCUMENT_VERSION))
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] lacks privilege INVALIDATE_DOCUMENT_VERSION or INVALIDATE_DOCUMENT for documentVersionInvalidateOption - documentVersion [" + documentVersionId + "]");
		if(isDocumentDeleteOption && !projectActions.contains(Action.DELETE_DOCUMENT_VERSION))
			{
			}
		// Reactivation is honoured only for the delete option; for example,
		// reactivateLastReleasedVersion true together with a version invalidation option gives
		// false here.
		boolean reactivate = reactivateLastReleasedVersion && isDocumentDeleteOption;
		DebugContext debugContext = new DebugContext();
		// isInvalidationUpload is false, so the version invalidation branch in
		// invalidateDocumentVersion2 may create a select-cell task.
		doInvalidateDocumentVersion(debugContext, cycleInfo, idToResultOption, documentListRow, password, comment, resultOption, participant, certificate, false, reactivate, authorized);
		}
	
	/**
	 * Loads the document list for a single version without security filtering in INVALIDATE mode,
	 * then enriches the first row with its document references and its permitted invalidate
	 * options; with no matching row the data is returned without that enrichment.
	 */
	public DocumentListData getDocumentListJoinForVersionId(Long organisationPersonId, Long documentVersionId, boolean restrictToMaxVersion)
		{
		DocumentSearchModel searchModel;
		searchModel = new DocumentSearchModel();
		searchModel.setOrganisationPersonId(organisationPersonId);
		searchModel.setDocumentVersionId(documentVersionId);
		// INVALIDATE mode makes the query include cell connection results, entry results and
		// attached node positions, which calculateInvalidateOptions and the invalidation code read
		// from the row.
		DocumentListData documentListData = doGetDocumentListJoinWithoutSecurity(searchModel, DocumentServiceImpl.DocumentListMode.INVALIDATE, restrictToMaxVersion);
		List<DocumentListRow> rows = documentListData.getDocumentListRows();
		// An empty result yields a null row, and the enrichment below is skipped rather than
		// failing.
		DocumentListRow row = rows.size() > 0 ? rows.get(0) : null;
		if(row != null)
			{
			Long documentId = row.getDocumentId();
			List<DocumentReference> documentReferences = documentReferenceDAO.getByDocument(documentId);
			row.setDocumentReferences(documentReferences);
			Long projectId = row.getProjectId();
			// Holidays are loaded per call for the row's project so that the working-day count in
			// calculateInvalidateOptions respects that project's calendar.
			List<ProjectHoliday> projectHolidays = projectHolidayDAO.getByProject(projectId);
			// The fixed key "at" is passed to the factory together with the project holidays.
			HolidayCalculator holidayCalculator = HolidayCalculatorFactory.getInstance("at", projectHolidays);
			calculateInvalidateOptions(documentListData, row, holidayCalculator);
			}
		return documentListData;
		}

	/**
	 * Decides which result options the current user may apply to the row's version and stores
	 * them, plus hint flags and reactivation markers, on the row; it reads the privileges that
	 * doGetDocumentListJoinWithoutSecurity placed in documentListData.
	 */
	private void calculateInvalidateOptions(DocumentListData documentListData, DocumentListRow documentListRow, HolidayCalculator holidayCalculator)
		{
		// prepare some data
		List<ReviewCycleResultOption> allOptions = documentListData.getResultOptions();
		Map<Long, ReviewCycleResultOption> idToOption = new HashMap<>();
		for(ReviewCycleResultOption option : allOptions)
			idToOption.put(option.getId(), option);
		ReviewCycleInfo cycleInfo = documentListData.getCycleInfo();
		// Walks node to cell to cycle through cycleInfo, so the row's active node, its cell and
		// its cycle must all occur in the CYCLE joins the info was built from.
		Long nodeId = documentListRow.getReviewCycleNodeInstanceNodeId();
		ReviewCycleNode node = cycleInfo.getNodeById(nodeId);
		Long cellId = node.getReviewCycleCellId();
		ReviewCycleCell cell = cycleInfo.getCellById(cellId);
		Long cycleId = cell.getReviewCycleId();
		ReviewCycle cycle = cycleInfo.getCycleById(cycleId);
		// A null id means the cycle has no version invalidation option configured, and that option
		// is not offered at all.
		Long documentVersionInvalidationOptionId = cycle.getDocumentVersionInvalidationResultOptionId();
		// This runs one DAO query per call to look for versions that reference this version as
		// their as-built source.
		boolean isAsBuiltReferenced = isAsBuiltReferenced(documentListRow);
		List<ReviewCycleResultOption> invalidateOptions = new ArrayList<>();
		// Authorization indicator is logical OR of all potential
		// authorization indicators
		boolean authorizationNeeded = false;
		// Get privileges
		Map<Long, Map<String, Boolean>> objectPlannerIdToActions = documentListData.getObjectPlannerIdToActions();
		Long objectPlannerId = documentListRow.getObjectPlannerId();
		// Only the presence of the action name as a key counts here; the Boolean stored under that
		// key is not read.
		boolean hasInvalidateDocumentOp = (objectPlannerIdToActions.containsKey(objectPlannerId) && objectPlannerIdToActions.get(objectPlannerId).containsKey(
				Action.INVALIDATE_DOCUMENT_OP_CONTEXT.getName()));
		Set<String> projectActions = documentListData.getProjectActions();
		// Project actions arrive as names, as produced by ActionHelper.convertEnumToString in the
		// list loader.
		boolean hasInvalidateDocumentPrj = projectActions.contains(Action.INVALIDATE_DOCUMENT.getName());
		boolean hasInvalidateDocumentVersion = (objectPlannerIdToActions.containsKey(objectPlannerId) && objectPlannerIdToActions.get(objectPlannerId).containsKey(
				Action.INVALIDATE_DOCUMENT_VERSION.getName()));
		// calculate options
		if(documentVersionInvalidationOptionId != null && !documentListRow.isInvalidated() && !documentListRow.isDeleted() && !documentListRow.isReleasedNegativ() && !isAsBuiltReferenced
				&& (hasInvalidateDocumentVersion || hasInvalidateDocumentPrj))
			{
			// Reached only when the version is still active, not negatively released, not an
			// as-built reference target, and the user holds the planner version action or the
			// project action.
			ReviewCycleResultOption invalidationOption = idToOption.get(documentVersionInvalidationOptionId);
			// A null needs-authorization flag counts as false; the flag is OR-ed so one option
			// requiring authorization is enough.
			authorizationNeeded |= (invalidationOption.isNeedsAuthorization() != null && invalidationOption.isNeedsAuthorization());
			invalidateOptions.add(invalidationOption);
			}
		// The whole-document option is offered unless the document is already fully invalidated,
		// and needs the planner op-context action or the project action.
		if(!documentListRow.isInvalidatedAll() && (hasInvalidateDocumentOp || hasInvalidateDocumentPrj))
			{
			Long documentInvalidationOptionId = cycle.getDocumentInvalidationResultOptionId();
			ReviewCycleResultOption documentInvalidationOption = idToOption.get(documentInvalidationOptionId);
			// just in case not specified
			authorizationNeeded |= (documentInvalidationOption != null && documentInvalidationOption.isNeedsAuthorization() != null && documentInvalidationOption.isNeedsAuthorization());
			invalidateOptions.add(documentInvalidationOption);
			}
		// The deletion option is resolved up front because both the privileged and the time-window
		// path below may add it.
		Long documentVersionDeletedOptionId = cycle.getDocumentVersionDeletedOptionId();
		ReviewCycleResultOption documentVersionDeletedOption = idToOption.get(documentVersionDeletedOptionId);
		// Deletion is never offered for an already deleted version or for one still referenced as
		// an as-built source by a non-deleted version.
		if(documentVersionDeletedOptionId != null && !documentListRow.isDeleted() && !isAsBuiltReferenced)
			{
			// Holding the project-level delete action offers deletion with no time window and no
			// check for position results.
			boolean mayDeleteDocumentVersion = projectActions.contains(Action.DELETE_DOCUMENT_VERSION.getName());
			if(mayDeleteDocumentVersion)
				{
				authorizationNeeded |= (documentVersionDeletedOption != null && documentVersionDeletedOption.isNeedsAuthorization() != null && documentVersionDeletedOption.isNeedsAuthorization());
				invalidateOptions.add(documentVersionDeletedOption);
				}
			else
				{
				// Without the project action, deletion requires the planner version invalidation
				// action and a cell marked as allowing version deletion; a null flag counts as
				// false.
				if(hasInvalidateDocumentVersion && cell.getIsDocumentVersionDeletable() != null && cell.getIsDocumentVersionDeletable())
					{
					// Not privileged -> only see if within timeframe and no position results
					Double uploaded = documentListRow.getDocumentVersionUploaded();
					// The same instant is used for the working-day count and for the Calendar
					// below, so both comparisons refer to one moment.
					long currentMillis = System.currentTimeMillis();
					// Upload times are kept as seconds since the epoch in a Double, which is why
					// the milliseconds are divided by 1000 here and multiplied back at the
					// Calendar step.
					Double now = new Double(currentMillis) / 1000;
					// The working-day count between upload and now decides the window; holidays
					// and the configured time zone affect it through the calculator.
					int workingDaysBetween = holidayCalculator.getWorkingDaysBetween(uploaded, now, timeZone);
					// Prereviewed rows skip both time checks below, so isInTime stays true for
					// them whatever the upload date.
					boolean isStatusA = documentListRow.isPrereviewed();
					boolean isInTime = true;
					// With exactly one working day between them, deletion stays possible until the
					// upload's clock time on the following day. Example: uploaded Monday 14:00,
					// now Tuesday 10:00 gives hoursBetween 4, still in time; uploaded Monday
					// 09:00, now Tuesday 10:00 gives hoursBetween -1 and daysBetween 2-3 = -1, so
					// it is too late.
					if(workingDaysBetween == 1 && !isStatusA)
						{
						Calendar uploadedCalendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
						uploadedCalendar.setTimeInMillis((long)(uploaded * 1000.0));
						Calendar nowCalendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
						nowCalendar.setTimeInMillis(currentMillis);
						// Positive means the upload's hour of day is later than the current one;
						// the sign, not the size, drives the decision.
						int hoursBetween = uploadedCalendar.get(Calendar.HOUR_OF_DAY) - nowCalendar.get(Calendar.HOUR_OF_DAY);
						// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so a zero difference means
						// the same weekday and keeps the version in time regardless of the hours.
						int daysBetween = uploadedCalendar.get(Calendar.DAY_OF_WEEK)- nowCalendar.get(Calendar.DAY_OF_WEEK);
						if(hoursBetween < 0 && daysBetween != 0) isInTime = false;
						else if(hoursBetween == 0)
							{
							// Equal hours fall back to minutes: uploaded 10:30 and now 10:15 the
							// next day gives 15, still in time; uploaded 10:10 and now 10:25 gives
							// -15, too late.
							int minutesBetween = uploadedCalendar.get(Calendar.MINUTE) - nowCalendar.get(Calendar.MINUTE);
							if(minutesBetween < 0 && daysBetween != 0) isInTime = false;
							}
						}
					else if(workingDaysBetween > 1 && !isStatusA) isInTime = false;
					// Position results are only looked for when the time window still allows
					// deletion.
					boolean hasPosResults = false;
					if(isInTime)
						{
						// The scan covers every cell result of the row but counts only those for
						// the row's current cell and for this exact version.
						List<DocumentListOtherVersionCellResultInfo> cellResultInfos = documentListRow.getAllCellResultInfos();
						for(DocumentListOtherVersionCellResultInfo cellResultInfo : cellResultInfos)
							{
							if(cellResultInfo.getCellId().equals(cellId) && cellResultInfo.getCellResultDocumentVersionId().equals(documentListRow.getDocumentVersionId()))
								{
								List<DocumentListOtherVersionNodeResultInfo> nodeResultInfos = cellResultInfo.getAllNodeResultInfos();
								for(DocumentListOtherVersionNodeResultInfo nodeResultInfo : nodeResultInfos)
									{
									// One node result with any position result is enough to
									// withhold deletion from an unprivileged user.
									if(nodeResultInfo.hasPositionResults())
										{
										hasPosResults = true;
										break;
										}
									}
								}
							}
						// No position result so far?
						if(!hasPosResults)
							{
							// Same null-safe authorization OR as for the other options, applied
							// only when no reviewer has recorded a position result yet.
							authorizationNeeded |= (documentVersionDeletedOption != null && documentVersionDeletedOption.isNeedsAuthorization() != null
									&& documentVersionDeletedOption.isNeedsAuthorization());
							invalidateOptions.add(documentVersionDeletedOption);
							}
						}
					// The hint is set when deletion failed because of the time window or because
					// of existing position results, not when privileges or the cell flag were
					// missing.
					if(hasPosResults || !isInTime)
						{
						documentListRow.setShowDeleteNotAvailableHint(true);
						}
					}
				}
			}
		else if(isAsBuiltReferenced)
			documentListRow.setShowAsBuiltHint(true);
		// The generic no-options hint is suppressed for as-built references, which show their own
		// hint instead.
		if(invalidateOptions.isEmpty() && !isAsBuiltReferenced)
			documentListRow.setShowNoneHint(true);

		// reactivation options
		Long sourceDocumentVersionId = documentListRow.getCellConnectionResultSourceDocumentVersionId();
		// The predecessor version is found through the cell connection result's source version id
		// among the row's other-version infos; without a match there is no reactivation choice.
		DocumentListOtherVersionInfo otherVersionInfo = documentListRow.getOtherVersionInfoById(sourceDocumentVersionId);
		DocumentVersionStatus sourceStatus;
		sourceStatus = (otherVersionInfo != null ? otherVersionInfo.getDocumentVersionStatus() : null);
		Set<Long> invalidateOptionIdsWithReactivationOption = new HashSet<>();
		if(otherVersionInfo != null)
			{
			// Only a predecessor that was invalidated, replaced or made as-built can be brought
			// back.
			if(sourceStatus == DocumentVersionStatus.INVALIDATEDVERSION || sourceStatus == DocumentVersionStatus.REPLACED || sourceStatus == DocumentVersionStatus.ASBUILT)
				{
				for(ReviewCycleResultOption invalidateOption : invalidateOptions)
					{
					// Ids are compared with longValue because two Long objects with equal values
					// may still be different objects; only the deletion option gains a
					// reactivation choice.
					if(documentVersionDeletedOptionId != null && documentVersionDeletedOptionId.longValue() == invalidateOption.getId().longValue())
						invalidateOptionIdsWithReactivationOption.add(invalidateOption.getId());
					}
				}
			}
		// invalidateDocumentVersion later checks the user's choice against these options via
		// hasInvalidateOption, so both setters must run before any invalidation of this row.
		documentListRow.setInvalidateOptionIdsWithReactivationOption(invalidateOptionIdsWithReactivationOption);
		documentListRow.setInvalidateOptions(invalidateOptions);
		}

	/**
	 * Returns true when at least one version naming this version as its as-built reference is not
	 * deleted; no such versions, or only deleted ones, give false.
	 */
	private boolean isAsBuiltReferenced(DocumentListRow documentListRow)
		{
		Long documentVersionId = documentListRow.getDocumentVersionId();
		List<DocumentVersion> asBuiltReferenceSources = documentVersionDAO.getByAsBuiltReference(documentVersionId);
		boolean isAsBuiltReferenced = false;
		for (DocumentVersion asBuiltReferenceSource : asBuiltReferenceSources)
			{
			DocumentVersionStatus currStatus = DocumentVersionStatus.getByValue(asBuiltReferenceSource.getStatus());
			// The OR accumulates over all sources, so a single non-deleted referencing version is
			// enough.
			isAsBuiltReferenced |= (currStatus != DocumentVersionStatus.DELETED);
			}
		return isAsBuiltReferenced;
		}


	/**
	 * Runs the document list pipeline: context and locales, project actions, one union query, i18n
	 * conversion, a delete-privilege check, planner actions, cycle info and row construction, plus
	 * SVG data for GUI and PDF lists. It filters rows only through the search model and the
	 * showDeleted privilege check, not through per-document view rights.
	 */
	public DocumentListData doGetDocumentListJoinWithoutSecurity(DocumentSearchModel searchModel, DocumentServiceImpl.DocumentListMode mode, boolean restrictToMaxVersion)
		{
		// global data
		Long organisationPersonId = searchModel.getOrganisationPersonId();
 		// The person's locale and the content locales drive every database-to-JavaScript i18n
 		// conversion further down.
 		OrganisationPersonJoin orgPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		String personVariablesUserLocale = orgPersonJoin.getPersonVariablesUserLocale();
		// The context is chosen by version, then sub project, then object, whichever the search
		// model sets first.
		ContextJoin contextJoin = this.getContextJoinByDocumentSearchModel(searchModel);
		Long subProjectId = contextJoin.getSubProjectId();
		ProjectLocalisationJoin localisationJoin = projectDAO.getLocalisationJoinBySubProject(subProjectId);
		List<String> contentLocales = I18nHelper.getContentLocales(localisationJoin);
		Long projectId = contextJoin.getProjectId();
		// Only these four project actions are fetched; they reach the caller as names through
		// setProjectActions.
		Set<Action> actions = actionDAO.getActionsForProject(organisationPersonId, projectId, Action.DOCUMENT_VERSIONS_OVERVIEW,
				Action.INVALIDATE_DOCUMENT, Action.DELETE_DOCUMENT_VERSION, Action.REACTIVATE_PREVIOUS_DOCUMENT_VERSION);
		// preparation
		List<ProjectHoliday> projectHolidays = projectHolidayDAO.getByProject(projectId);
		HolidayCalculator holidayCalculator = HolidayCalculatorFactory.getInstance("at", projectHolidays);

		// query
		long prevMillis = System.currentTimeMillis();
		if(log.isDebugEnabled()) log.debug("Will query DocumentListJoin");
		// BASE, INSTANCE and CYCLE are always queried; the three result-related components are
		// added only for XLS and INVALIDATE, the modes whose rows carry result details.
		Set<DocumentListComponent> componentSet = DocumentListComponent.getSet(DocumentListComponent.BASE, DocumentListComponent.INSTANCE, DocumentListComponent.CYCLE);
		if(mode==DocumentServiceImpl.DocumentListMode.XLS || mode==DocumentServiceImpl.DocumentListMode.INVALIDATE)
			{
			componentSet.add(DocumentListComponent.CELL_CONNECTION_RESULT);
			componentSet.add(DocumentListComponent.ENTRY_RESULT);
			componentSet.add(DocumentListComponent.ATTACHED_NODE_POSITION);
			}
		// A single union query returns all components at once; each join carries a union clause
		// that getDocumentListJoinComponents later uses to split them.
		List<DocumentListJoin> allJoins = documentDAO.getDocumentListJoin(searchModel, holidayCalculator, componentSet, restrictToMaxVersion);

		if(log.isDebugEnabled())
			{
			long duration = System.currentTimeMillis() - prevMillis;
			log.debug("Queried [" + allJoins.size() + "] DocumentListJoins in [" + (duration) + "ms]");
			prevMillis = System.currentTimeMillis();			
			}
		/*
		 * Convert the i18n fields of the document list joins from
		 * database storage format to JavaScript format.
		 */
		convertI18nFields(allJoins, personVariablesUserLocale, contentLocales, searchModel);
		// get baseJoins
		List<DocumentListJoin> baseJoinsUnfiltered = getDocumentListJoinComponents(allJoins, DocumentListComponent.BASE);
		// Base joins are extracted before any filtering so that the base context can also serve
		// versions the filters drop.
		if(log.isDebugEnabled()) log.debug("Extracted [" + baseJoinsUnfiltered.size() + "] BASE joins.");
		// The base context indexes every base join; other-version infos and the revised-version
		// lookup in applyStateFilter depend on seeing all versions, not only the filtered ones.
		DocumentListBaseContext<DocumentListJoin> baseContext = new DocumentListBaseContext<>(baseJoinsUnfiltered);
		// These options are loaded in the user's locale and end up both in the returned data and
		// in the id map used by the released-date filter.
		List<ReviewCycleResultOption> resultOptions = reviewUtils.fetchAndConvertResultOptions(personVariablesUserLocale, contentLocales);
		Map<Long, ReviewCycleResultOption> idToResultOption = ContainerHelper.groupById(resultOptions);
		
		// check privilege for showing documents of deleted object planners
		checkDeletePrivilege(organisationPersonId, baseContext, idToResultOption, searchModel);

		// fetch objectPlannerToActions
		Set<Long> objectPlannerIds = this.getObjectPlannerIds(baseJoinsUnfiltered);
		// This duration is measured from the previous debug checkpoint and so covers both the
		// result option load and the privilege check.
		if(log.isDebugEnabled())
			{
			long duration = System.currentTimeMillis() - prevMillis;
			log.debug("Filtered these joins, extracting [" + baseJoinsUnfiltered.size() + "] filtered DocumentListJoins, in [" + (duration) + "ms]");
			prevMillis = System.currentTimeMillis();
			}
		// Planner actions are fetched in one batched call for every planner found in the
		// unfiltered base joins.
		Map<Long, Set<Action>> rawObjectPlannerIdToActions = actionDAO.getObjectPlannerActions(organisationPersonId, objectPlannerIds, Action.DELETE_DOCUMENT_VERSION,
				Action.DOWNLOAD_ATTACHMENT, Action.DOWNLOAD_DOCUMENT_VERSION, Action.DOWNLOAD_DOCUMENT_VERSION_OP_CONTEXT, Action.INVALIDATE_DOCUMENT, Action.INVALIDATE_DOCUMENT_OP_CONTEXT,
				Action.INVALIDATE_DOCUMENT_VERSION, Action.SHOW_OBJECT_PLANNER, Action.SHOW_OBJECT_PLANNER_OP_CONTEXT, Action.REQUEST_MANUAL_PLOT_OWN_RECIPIENT,
				Action.REQUEST_MANUAL_PLOT_ALL_RECIPIENTS, Action.REQUEST_MANUAL_PLOT_ALL_RIGHTS, Action.REQUEST_MANUAL_PLOT_OWN_RECIPIENT_OP_CONTEXT,
				Action.REQUEST_MANUAL_PLOT_ALL_RECIPIENTS_OP_CONTEXT, Action.REQUEST_MANUAL_PLOT_ALL_RIGHTS_OP_CONTEXT, Action.REQUEST_ORIGINAL_DOCUMENT,
				Action.REQUEST_ORIGINAL_DOCUMENT_OP_CONTEXT, Action.REVIEW_PROTOCOL, Action.REVIEW_PROTOCOL_OP_CONTEXT, Action.SUPER_ADMIN_RIGHT, Action.SHOW_PNG_PREVIEW);
		if(log.isDebugEnabled())
			{
			long duration = System.currentTimeMillis() - prevMillis;
			log.debug("Queried objectPlannerIdToActions in [" + (duration) + "ms]");
			prevMillis = System.currentTimeMillis();
			}
		// The result maps action names to Booleans; calculateInvalidateOptions only tests for key
		// presence in these inner maps.
		Map<Long, Map<String, Boolean>> objectPlannerIdToActions = ActionHelper.transformToMap(rawObjectPlannerIdToActions);
		boolean directPlotPossible = isDirectPlotPossible(searchModel);
		// other joins
		List<DocumentListJoin> instanceJoins = getDocumentListJoinComponents(allJoins, DocumentListComponent.INSTANCE);
		List<DocumentListJoin> cycleJoins = getDocumentListJoinComponents(allJoins, DocumentListComponent.CYCLE);
		// Cycle info is built from the CYCLE joins only and is shared by every row built below.
		ReviewCycleInfo cycleInfo = constructReviewCycleInfo(cycleJoins, personVariablesUserLocale, contentLocales);
		List<DocumentListJoin> cellConnectionResultJoins;
		// In modes that did not query the component, an empty list is used so the grouping code
		// further on still works.
		if(mode==DocumentServiceImpl.DocumentListMode.XLS || mode==DocumentServiceImpl.DocumentListMode.INVALIDATE) cellConnectionResultJoins = getDocumentListJoinComponents(allJoins, DocumentListComponent.CELL_CONNECTION_RESULT);
		else cellConnectionResultJoins = new ArrayList<>();
		List<DocumentListJoin> entryResultJoins;
		if(mode==DocumentServiceImpl.DocumentListMode.XLS || mode==DocumentServiceImpl.DocumentListMode.INVALIDATE) entryResultJoins = getDocumentListJoinComponents(allJoins, DocumentListComponent.ENTRY_RESULT);
		else entryResultJoins = new ArrayList<>();
		List<DocumentListJoin> attachedNodePositionJoins;
		if(mode==DocumentServiceImpl.DocumentListMode.XLS || mode==DocumentServiceImpl.DocumentListMode.INVALIDATE) attachedNodePositionJoins = getDocumentListJoinComponents(allJoins, DocumentListComponent.ATTACHED_NODE_POSITION);
		else attachedNodePositionJoins = new ArrayList<>();		
		if(log.isDebugEnabled()) log.debug("Queried: [" + instanceJoins.size() + "] instance joins, [" + cycleJoins.size() + "] cycle joins, [" + cellConnectionResultJoins.size() + "] cellConnectionResultJoins, [" + entryResultJoins.size() + "] entryResultJoins, [" + attachedNodePositionJoins.size() + "] attachedNodePositionJoins");
		// The rows are built from the unfiltered base joins; restriction to the latest version and
		// the filters happen inside constructDocumentListRows.
		List<DocumentListRow> documentListRows = constructDocumentListRows(baseContext, searchModel, cycleInfo, mode, baseJoinsUnfiltered, instanceJoins, cellConnectionResultJoins, entryResultJoins, attachedNodePositionJoins, idToResultOption);
		if(log.isDebugEnabled()) log.debug("Constructed [" + documentListRows.size() + "] documentListRows.");

		DocumentListData retData = new DocumentListData();
		// SVG mode is neither a GUI mode nor INVALIDATE, so in constructDocumentListRows it adds
		// rows for every version and fills in result data and other-version infos that the GUI
		// rows lack.
		if(mode == DocumentServiceImpl.DocumentListMode.GUI_LIST || mode == DocumentServiceImpl.DocumentListMode.PDF)
			{
			// We need another set of rows as the rendering for review cycle has
			// to be done with the same query joins
			List<DocumentListRow> svgRows = constructDocumentListRows(baseContext, searchModel, cycleInfo, DocumentServiceImpl.DocumentListMode.SVG, baseJoinsUnfiltered, instanceJoins, cellConnectionResultJoins,
					entryResultJoins, attachedNodePositionJoins, idToResultOption);
			Map<Long, String> documentIdToReviewStatusSvg = new HashMap<>();
			Map<Long, String> documentIdToReviewStatusToolTip = new HashMap<>();
			Map<Long, Integer> documentIdToDelay = new HashMap<>();
			// This call also writes signed-position counts and open-participation strings into the
			// SVG rows, which are not returned.
			fetchDocumentIdToReviewStatusSvgMap(documentIdToReviewStatusSvg, documentIdToReviewStatusToolTip, documentIdToDelay, svgRows, cycleInfo, personVariablesUserLocale, holidayCalculator);
			retData.setDocumentIdToReviewStatusSvg(documentIdToReviewStatusSvg);
			retData.setDocumentIdToReviewStatusToolTip(documentIdToReviewStatusToolTip);
			retData.setDocumentIdToDelay(documentIdToDelay);
			}
		// All remaining fields are set for every mode, so non-GUI callers get rows, cycle info and
		// privileges without the SVG maps.
		retData.setObjectPlannerIdToActions(objectPlannerIdToActions);
		retData.setProjectActions(ActionHelper.convertEnumToString(actions));
		retData.setResultOptions(resultOptions);
		retData.setDirectPlotPossible(directPlotPossible);
		retData.setDocumentListRows(documentListRows);
		retData.setCycleInfo(cycleInfo);
		if (log.isDebugEnabled()) log.debug("Successfully returning DocumentListData.");
		return retData;
		}

	/**
	 * Fills the three caller-owned maps keyed by document id and also mutates the given rows with
	 * signed position result counts and open reviewer participation strings; rows without a
	 * released cycle instance name get no map entries.
	 */
	public void fetchDocumentIdToReviewStatusSvgMap(Map<Long, String> documentIdToReviewStatusSvg, Map<Long, String> documentIdToReviewStatusToolTip, Map<Long, Integer> documentIdToDelay,  List<DocumentListRow> documentListRows, ReviewCycleInfo reviewCycleInfo, String personVariablesUserLocale, HolidayCalculator holidayCalculator)
		{
		// Calculate Participation String
		
		// get all document version IDs
		Set<Long> documentVersionIds = new HashSet<>();
		// Rows are keyed by version id; rows without a version are left out, and if two rows share
		// a version id the later one wins.
		Map<Long, DocumentListRow> documentVersionIdToRow = new HashMap<>();
		for(DocumentListRow documentListRow : documentListRows)
			{
			Long documentVersionId = documentListRow.getDocumentVersionId();
			if (documentVersionId != null)
				{
				documentVersionIds.add(documentVersionId);
				documentVersionIdToRow.put(documentVersionId, documentListRow);
				}
			
			}
		List<Long> documentVersionIdsList = new ArrayList<>();
		documentVersionIdsList.addAll(documentVersionIds);
		// The count query runs in batches of sqlQueryBatchSize ids; versions missing from the
		// result get a count of 0 below.
		Map<Long, Integer> documentVersionIdToSignedPositionResultCount = QueryHelper.executeDAOGetter(documentVersionIdsList, sqlQueryBatchSize, new BatchedDAOGetterMap<Integer, Long>()
			{
			public Map<Long, Integer> execute(List<Long> ids)
				{
				return reviewCycleNodePositionReleasedDAO.getSignedPositionResultCountByVersionIds(ids);
				}
			});
		for (Long documentVersionId:documentVersionIds)
			{
			DocumentListRow documentListRow = documentVersionIdToRow.get(documentVersionId);
			// An absent key means no signed position results, hence the 0 default.
			Integer signedCount = (documentVersionIdToSignedPositionResultCount.containsKey(documentVersionId)?documentVersionIdToSignedPositionResultCount.get(documentVersionId):0);
			documentListRow.setSignedPositionResultCount(signedCount);
			}
		
		// Open node positions and attached node positions are each fetched in batches of half the
		// configured size.
		List<NodePositionJoin> openNodePositionJoins = QueryHelper.executeDAOGetter(documentVersionIdsList, sqlQueryBatchSize/2, new BatchedDAOGetter<NodePositionJoin, Long>()
			{
			public List<NodePositionJoin> execute(List<Long> ids)
				{
				return reviewCycleNodePositionReleasedDAO.getNodePositionJoinsByVersionIds(ids);
				}
			});
		
		List<AttachedNodePositionJoin> openAttachedNodePositionJoins = QueryHelper.executeDAOGetter(documentVersionIdsList, sqlQueryBatchSize/2, new BatchedDAOGetter<AttachedNodePositionJoin, Long>()
			{
			public List<AttachedNodePositionJoin> execute(List<Long> ids)
				{
				return attachedReviewCycleNodePositionDAO.getAttachedNodePositionJoinsByVersionIds(ids);
				}
			});
		// Now register the open position participations
		
		for(NodePositionJoin openNodePositionJoin : openNodePositionJoins)
			{
			Long documentVersionId = openNodePositionJoin.getDocumentVersionId();
			DocumentListRow documentListRow = documentVersionIdToRow.get(documentVersionId);
			// Builds "Organisation (Surname GivenName) " with a trailing space; duplicates are
			// detected on this exact string, while the open count grows per join, so two open
			// positions of one person give one string and a count of 2.
			String s = openNodePositionJoin.getOrganisationName() + " (" + openNodePositionJoin.getPersonSurName() + " " + openNodePositionJoin.getPersonGivenName() + ") ";
			if(!documentListRow.hasOpenPositionParticipationString(s)) documentListRow.registerOpenPositionParticipationString(s);
			documentListRow.incrementOpenPositionCount();
			}

		for(AttachedNodePositionJoin openAttachedNodePositionJoin : openAttachedNodePositionJoins)
			{
			Long documentVersionId = openAttachedNodePositionJoin.getDocumentVersionId();
			DocumentListRow documentListRow = documentVersionIdToRow.get(documentVersionId);
			// Attached positions feed the same participation list and counter as regular node
			// positions.
			String s = openAttachedNodePositionJoin.getOrganisationName() + " (" + openAttachedNodePositionJoin.getPersonSurName() + " " + openAttachedNodePositionJoin.getPersonGivenName() + ") ";
			if(!documentListRow.hasOpenPositionParticipationString(s)) documentListRow.registerOpenPositionParticipationString(s);
			documentListRow.incrementOpenPositionCount();
			}
		
		// Calculate the Review Status
		
		for (DocumentListRow documentListRow:documentListRows)
			{
			Long documentId = documentListRow.getDocumentId();
			// Rows without a released cycle instance name are skipped, so their documents are
			// absent from all three maps.
			if(documentListRow.getReviewCycleInstanceReleasedName() == null) continue;
			// The row is rendered at 150 by 50; the Triple carries the SVG text, the tooltip text
			// and the delay value in that order.
			Triple<String, String, Integer> result = smallReviewCycleSvgRenderer.render(documentListRow, reviewCycleInfo, 150.0, 50.0, true, false, false, personVariablesUserLocale, holidayCalculator);
			documentIdToReviewStatusSvg.put(documentId, result.getFirst());
			documentIdToReviewStatusToolTip.put(documentId, result.getSecond());
			documentIdToDelay.put(documentId, result.getThird());
			}
		}

	public Map<Long, String> getDocumentIdToReviewStatusToolTipMap(List<DocumentListRow> documentListRows,
	        ReviewCycleInfo reviewCycleInfo, String personVariablesUserLocale, HolidayCalculator holidayCalculator)
    {
		Map<Long, String> documentIdToReviewStatusToolTip = new HashMap<>();
		
		for (DocumentListRow documentListRow:documentListRows)
			{
			Long documentId = documentListRow.getDocumentId();
			String result = "<b>server test</b>";
			documentIdToReviewStatusToolTip.put(documentId, result);
			}
		return documentIdToReviewStatusToolTip;
		}
   
	/**
	 * Builds the ReviewCycleInfo lookup tables from the CYCLE joins, translating cycle, cell and
	 * node names in place, and attaches all result options with translated names.
	 */
	private ReviewCycleInfo constructReviewCycleInfo(List<DocumentListJoin> joins, String personVariablesUserLocale, List<String> contentLocales)
		{
		// construct information about review cycle (based on joins)
		ReviewCycleInfo reviewCycleInfo = new ReviewCycleInfo();
		Map<Long, ReviewCycle> idToCycle = new HashMap<>();
		Map<Long, ReviewCycleCell> idToCell = new HashMap<>();
		Map<Long, ReviewCycleNode> idToNode = new HashMap<>();
		Set<Long> endNodeIds = new HashSet<>();
		Map<Long, List<ReviewCycleCell>> cycleIdToCells = new HashMap<>();
		Map<Long, List<ReviewCycleNode>> cellIdToNodes = new HashMap<>();
		Map<Long, List<ReviewCycleCellConnection>> cellIdToLeavingConnections = new HashMap<>();
		Map<Long, List<ReviewCycleCellConnection>> cellIdToIncomingConnections = new HashMap<>();
		// Each join may carry a cycle, a cell, a node, an end node and a cell connection at once,
		// so each part is indexed independently when its id is present.
		for(DocumentListJoin join : joins)
			{
			Long cycleId = join.getReviewCycleId();
			Long cellId = join.getReviewCycleCellId();
			Long nodeId = join.getReviewCycleNodeId();
			Long endNodeId = join.getEndNodeId();
			Long sourceCellId = join.getReviewCycleCellConnectionSourceCellId();
			Long destinationCellId = join.getReviewCycleCellConnectionDestinationCellId();
			String reviewCycleName = join.getReviewCycleName();
			// Names are converted and written back to the join, so later readers of the same join
			// see the converted text.
			reviewCycleName = I18nHelper.convertDatabaseToJs(reviewCycleName, personVariablesUserLocale, contentLocales);
			join.setReviewCycleName(reviewCycleName);
			String reviewCycleCellName = join.getReviewCycleCellName();
			reviewCycleCellName = I18nHelper.convertDatabaseToJs(reviewCycleCellName, personVariablesUserLocale, contentLocales);
			join.setReviewCycleCellName(reviewCycleCellName);
			String reviewCycleNodeName = join.getReviewCycleNodeName();
			reviewCycleNodeName = I18nHelper.convertDatabaseToJs(reviewCycleNodeName, personVariablesUserLocale, contentLocales);
			join.setReviewCycleNodeName(reviewCycleNodeName);
			// The id maps keep the last entity per id, so a cycle repeated over many joins is
			// stored once.
			if(cycleId != null) idToCycle.put(cycleId, join.getReviewCycle());
			if(cellId != null)
				{
				// The id map holds each cell once, but the per-cycle list receives the cell once
				// for every join that carries it.
				idToCell.put(cellId, join.getReviewCycleCell());
				if(!cycleIdToCells.containsKey(cycleId)) cycleIdToCells.put(cycleId, new ArrayList<ReviewCycleCell>());
				cycleIdToCells.get(cycleId).add(join.getReviewCycleCell());
				}
			if(nodeId != null)
				{
				idToNode.put(nodeId, join.getReviewCycleNode());
				// Nodes are grouped by their cell id taken from the same join.
				if(!cellIdToNodes.containsKey(cellId)) cellIdToNodes.put(cellId, new ArrayList<ReviewCycleNode>());
				cellIdToNodes.get(cellId).add(join.getReviewCycleNode());
				}
			if(endNodeId != null) endNodeIds.add(endNodeId);
			// One connection is filed twice, as leaving its source cell and as incoming to its
			// destination cell.
			if(sourceCellId != null)
				{
				if(!cellIdToLeavingConnections.containsKey(sourceCellId)) cellIdToLeavingConnections.put(sourceCellId, new ArrayList<ReviewCycleCellConnection>());
				cellIdToLeavingConnections.get(sourceCellId).add(join.getReviewCycleCellConnection());
				}
			if(destinationCellId != null)
				{
				if(!cellIdToIncomingConnections.containsKey(destinationCellId)) cellIdToIncomingConnections.put(destinationCellId, new ArrayList<ReviewCycleCellConnection>());
				cellIdToIncomingConnections.get(destinationCellId).add(join.getReviewCycleCellConnection());
				}
			}
		reviewCycleInfo.setIdToCycle(idToCycle);
		reviewCycleInfo.setIdToCell(idToCell);
		reviewCycleInfo.setIdToNode(idToNode);
		reviewCycleInfo.setEndNodeIds(endNodeIds);
		reviewCycleInfo.setCycleIdToCells(cycleIdToCells);
		reviewCycleInfo.setCellIdToNodes(cellIdToNodes);
		reviewCycleInfo.setCellIdToLeavingConnections(cellIdToLeavingConnections);
		reviewCycleInfo.setCellIdToIncomingConnections(cellIdToIncomingConnections);

		// Result options are loaded again here from the DAO and translated in place, independent
		// of the option list the list loader fetches through reviewUtils.
		List<ReviewCycleResultOption> resultOptions = reviewCycleResultOptionDAO.getAll();
		for(ReviewCycleResultOption resultOption : resultOptions)
			{
			String resultOptionName = resultOption.getName();
			resultOptionName = I18nHelper.convertDatabaseToJs(resultOptionName, personVariablesUserLocale, contentLocales);
			resultOption.setName(resultOptionName);
			}
		reviewCycleInfo.setResultOptions(resultOptions);
		return reviewCycleInfo;
		}

	/**
	 * Converts the text fields of every join from database i18n format to JavaScript format, but
	 * only when the search names a sub project; version-only searches, such as the one in
	 * getDocumentListJoinForVersionId, keep the stored format.
	 */
	public void convertI18nFields(List<DocumentListJoin> allJoins, String personVariablesUserLocale, List<String> contentLocales, DocumentSearchModel searchModel)
		{
		if(searchModel.getSubProjectId() != null)
			{
			for(DocumentListJoin documentListJoin : allJoins)
				{
				String documentContent = documentListJoin.getDocumentContent();
				documentContent = I18nHelper.convertDatabaseToJs(documentContent, personVariablesUserLocale, contentLocales);
				documentListJoin.setDocumentContent(documentContent);
				String documentReleaseContent = documentListJoin.getDocumentReleaseContent();
				documentReleaseContent = I18nHelper.convertDatabaseToJs(documentReleaseContent, personVariablesUserLocale, contentLocales);
				documentListJoin.setDocumentReleaseContent(documentReleaseContent);
				String realmName = documentListJoin.getRealmName();
				realmName = I18nHelper.convertDatabaseToJs(realmName, personVariablesUserLocale, contentLocales);
				documentListJoin.setRealmName(realmName);
				String reviewCycleNodeName = documentListJoin.getReviewCycleNodeName();
				reviewCycleNodeName = I18nHelper.convertDatabaseToJs(reviewCycleNodeName, personVariablesUserLocale, contentLocales);
				documentListJoin.setReviewCycleNodeName(reviewCycleNodeName);
				String reviewCycleCellName = documentListJoin.getReviewCycleCellName();
				reviewCycleCellName = I18nHelper.convertDatabaseToJs(reviewCycleCellName, personVariablesUserLocale, contentLocales);
				documentListJoin.setReviewCycleCellName(reviewCycleCellName);
				String resultOptionName = documentListJoin.getReviewCycleResultOptionName();
				resultOptionName = I18nHelper.convertDatabaseToJs(resultOptionName, personVariablesUserLocale, contentLocales);
				documentListJoin.setReviewCycleResultOptionName(resultOptionName);
				}
			}

		}

	/**
	 * Keeps the joins whose union clause maps to the requested component, in their original order;
	 * the input list is not modified.
	 */
	public <T extends IDocumentListJoin> List<T> getDocumentListJoinComponents(List<T> allJoins, DocumentListComponent component)
		{
		List<T> joins = new ArrayList<T>();
		for(T candidateJoin : allJoins)
			{
			Integer unionClause = candidateJoin.getUnionClause();
			if(component == DocumentListComponent.getByValue(unionClause)) joins.add(candidateJoin);
			}
		return joins;
		}

	/**
	 * An object id takes precedence; otherwise the sub project id decides, even when it is null.
	 */
	public boolean isDirectPlotPossible(DocumentSearchModel searchModel)
		{
		if(searchModel.getObjectId() != null) return plotOrderTemplateDAO.isDirectPlotPossibleByObject(searchModel.getObjectId());
		return plotOrderTemplateDAO.isDirectPlotPossibleBySubProject(searchModel.getSubProjectId());
		}

	/**
	 * Refuses searches with showDeleted set to true when any project touched by the results lacks
	 * SHOW_DOCUMENTS_OF_DELETED_OBJECT_PLANNERS; with showDeleted null or false nothing is thrown,
	 * although the action query still runs.
	 */
	public <T extends IDocumentListJoin> void checkDeletePrivilege(Long organisationPersonId, DocumentListBaseContext<T> baseContext, Map<Long, ReviewCycleResultOption> idToResultOption,
		DocumentSearchModel documentSearchModel)
		{
		// construct projectActions
		List<T> extractedJoins = new ArrayList<>();
		// Documents without any version are represented by one of their joins; every version then
		// adds one join below, so every project in the results is covered.
		for(Long documentId : baseContext.getAllDocumentIds())
			{
			if(!baseContext.hasAnyDocumentVersion(documentId))
				extractedJoins.add(baseContext.getSomeJoinForDocumentId(documentId));
			}
		for(Long documentVersionId : baseContext.getAllDocumentVersionIds())
			extractedJoins.add(baseContext.getSomeJoinForDocumentVersionId(documentVersionId));
		Set<Long> projectIds = new HashSet<>();
		for(T documentListJoin : extractedJoins)
			{
			projectIds.add(documentListJoin.getProjectId());
			}
		// One batched query covers all projects; a project missing from the result counts as
		// lacking the action.
		Map<Long, Set<Action>> projectIdToActions = actionDAO.getActionsForProjects(organisationPersonId, projectIds, Action.SHOW_DOCUMENTS_OF_DELETED_OBJECT_PLANNERS);
		// check
		for(T documentListJoin : extractedJoins)
			{
			Long projectId = documentListJoin.getProjectId();
			// check presence of permission to see documents of deleted object planners 
			if(documentSearchModel.getShowDeleted()!=null && documentSearchModel.getShowDeleted() && (!projectIdToActions.containsKey(projectId) || !projectIdToActions.get(projectId).contains(Action.SHOW_DOCUMENTS_OF_DELETED_OBJECT_PLANNERS)))
				throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] emitted a document search for project [" + projectId + "] with showDeleted == true, although the (for this purpose) necessary privilege [showDocumentsOfDeletedObjectPlanners] is missing.");
			}
		}

	/**
	 * The set removes duplicates, so each planner appears once however many joins mention it.
	 */
	private Set<Long> getObjectPlannerIds(List<DocumentListJoin> documentListJoins)
		{
		Set<Long> objectPlannerIds = new HashSet<>();
		for(DocumentListJoin documentListJoin : documentListJoins)
			objectPlannerIds.add(documentListJoin.getObjectPlannerId());
		return objectPlannerIds;
		}

	/**
	 * Same priority as in the search itself: version, then sub project, then object.
	 */
	public ContextJoin getContextJoinByDocumentSearchModel(DocumentSearchModel searchModel)
		{
		Long documentVersionId = searchModel.getDocumentVersionId();
		ContextJoin contextJoin;
		if(documentVersionId != null) contextJoin = documentVersionDAO.getContextJoin(documentVersionId);
		else if(searchModel.getSubProjectId() != null) contextJoin = subProjectDAO.getSubProjectContextJoin(searchModel.getSubProjectId());
		else contextJoin = objectDAO.getObjectContextJoin(searchModel.getObjectId());
		return contextJoin;
		}

	/**
	 * Builds one DocumentListRow per selected base join. GUI_LIST, PDF, ARCHIVE and INVALIDATE use
	 * only the filtered latest joins, while other modes add rows for every other version of each
	 * kept document and fill result, planner and attached-position data that GUI rows leave out.
	 */
	private List<DocumentListRow> constructDocumentListRows(DocumentListBaseContext<DocumentListJoin> baseContext, DocumentSearchModel searchModel, ReviewCycleInfo cycleInfo, DocumentServiceImpl.DocumentListMode mode, List<DocumentListJoin> baseJoins, List<DocumentListJoin> instanceJoins,
		List<DocumentListJoin> cellConnectionResultJoins, List<DocumentListJoin> entryResultJoins, List<DocumentListJoin> attachedNodePositionJoins, Map<Long, ReviewCycleResultOption> idToResultOption)
		{
		// construct helper data
		Map<Long, List<DocumentListJoin>> documentIdToInstanceJoins = groupDocumentListJoinsByDocumentId(instanceJoins);
		// The result and attached-position groupings are keyed by version; joins without a version
		// id are dropped from them.
		Map<Long, List<DocumentListJoin>> documentVersionIdToCellConnectionResultJoins = groupDocumentListJoinsByDocumentVersionId(cellConnectionResultJoins);
		Map<Long, List<DocumentListJoin>> documentVersionIdToEntryResultJoins = groupDocumentListJoinsByDocumentVersionId(entryResultJoins);
		Map<Long, List<DocumentListJoin>> documentVersionIdToAttachedNodePositionJoins = groupDocumentListJoinsByDocumentVersionId(attachedNodePositionJoins);
		
		// filter, only keep "most relevant" baseJoins 
		List<DocumentListJoin> filteredBaseJoins = restrictToLatestJoins(baseJoins, searchModel);
		// The filters run in this order: latest version per document, then released date range,
		// then version state.
		filteredBaseJoins = applyReleasedFromToFilter(filteredBaseJoins, searchModel, baseContext, idToResultOption);
		filteredBaseJoins = applyStateFilter(filteredBaseJoins, searchModel, baseContext);		
		// GUI_LIST, PDF and ARCHIVE get only the filtered latest joins; INVALIDATE does the same
		// in its own branch below.
		if(mode == DocumentServiceImpl.DocumentListMode.GUI_LIST || mode == DocumentServiceImpl.DocumentListMode.PDF || mode == DocumentServiceImpl.DocumentListMode.ARCHIVE)
			{
			baseJoins = filteredBaseJoins;
			}
		else if(mode == DocumentServiceImpl.DocumentListMode.INVALIDATE)
			{
			baseJoins = filteredBaseJoins;
			}
		else
			{
			// also create rows for other versions than the most relevant
			List<DocumentListJoin> effectiveBaseJoins = new ArrayList<>();
			// Versions dropped by the filters come back here as extra rows because the base
			// context was built from unfiltered joins; for a document with versions 11, 12 and 13
			// where 13 survives, the rows are 13 followed by 11 and 12 in set order.
			for(DocumentListJoin baseJoin : filteredBaseJoins)
				{
				effectiveBaseJoins.add(baseJoin);
				// find further joins
				if(baseJoin.isDocumentHasDocumentVersions())
					{
					// Only documents flagged as having versions are expanded; version-less
					// documents keep their single row.
					Set<Long> documentsDocumentVersionIds = baseContext.getVersionIdsByDocumentId(baseJoin.getDocumentId());
					if(!documentsDocumentVersionIds.isEmpty())
						{
						for(Long documentVersionId : documentsDocumentVersionIds)
							{
							DocumentListJoin additionalBaseJoin = baseContext.getSomeJoinForDocumentVersionId(documentVersionId);
							// do not add the baseJoin twice
							if(!documentVersionId.equals(baseJoin.getDocumentVersionId()))
								effectiveBaseJoins.add(additionalBaseJoin);
							}
						}
					}
				}
			baseJoins = effectiveBaseJoins;
			}
		// start construction
		List<DocumentListRow> rows = new ArrayList<>();
		for(DocumentListJoin baseJoin : baseJoins)
			{
			// Version-less rows are keyed by document name, versioned rows by version name.
			Long documentId = baseJoin.getDocumentId();
			Long documentVersionId = baseJoin.getDocumentVersionId();
			// construct key
			String key = (documentVersionId != null ? baseJoin.getDocumentVersionName() : baseJoin.getDocumentName());
			// create row
			DocumentListRow row = new DocumentListRow();
			row.setKey(key);
			row.setDocument(baseJoin.getDocument());
			row.setDocumentRelease(baseJoin.getDocumentRelease());
			row.setDocumentVersion(baseJoin.getDocumentVersion());
			// construction of instanceInfos
			List<DocumentListJoin> currInstanceJoins = documentIdToInstanceJoins.get(documentId);
			// A document without instance joins gets an empty instance info instead of null.
			ReviewCycleInstanceReleasedInfo instanceReleasedInfo = constructInstanceReleasedInfo(currInstanceJoins, cycleInfo, false);
			row.setInstanceReleasedInfo(instanceReleasedInfo);
			// add latest position and node results
			if(documentVersionId != null) 
				{
				// The position result with the latest result date that is not a comment reference
				// is shown; a null join leaves the row without one.
				DocumentListJoin latestPositionResultJoin = baseContext.getPositionResultJoinByVersionWithoutCommentReferenceAndMaxResultDate(documentVersionId);
				row.setLatestPositionResult( latestPositionResultJoin!=null ? latestPositionResultJoin.getReviewCyclePositionResult() : null );
				// The latest node result is looked up for the version's current node by maximum
				// arrival date.
				Long nodeId = baseJoin.getReviewCycleNodeInstanceReviewCycleNodeId();
				DocumentListJoin latestNodeResultJoin = baseContext.getNodeResultJoinByVersionNodeAndMaxArrivalDate(documentVersionId, nodeId);
				row.setLatestNodeResult( latestNodeResultJoin!=null ? latestNodeResultJoin.getReviewCycleNodeResult() : null );
				}
			// add more data
			row.setObject(baseJoin.getObject());
			row.setObjectPlanner(baseJoin.getObjectPlanner());
			row.setProject(baseJoin.getProject());
			row.setReviewCycleNodeInstance(baseJoin.getReviewCycleNodeInstance());
			row.setRevisedDocumentVersion(baseJoin.getRevisedDocumentVersion());
			row.setSubProject(baseJoin.getSubProject());
			row.setObjectPlannerRelease(baseJoin.getObjectPlannerRelease());
			row.setPreviewSupportDocumentVersion(baseJoin.getPreviewSupportDocumentVersion());
			// construct infos for otherVersions
			List<DocumentListOtherVersionInfo> otherVersionInfos = constructOtherVersionInfos(baseContext, instanceReleasedInfo, cycleInfo, documentId, false);
			// add fields that GUI needs
			if(mode == DocumentServiceImpl.DocumentListMode.GUI_LIST || mode == DocumentServiceImpl.DocumentListMode.PDF || mode == DocumentServiceImpl.DocumentListMode.ARCHIVE)
				{
				// revision?
				DocumentListOtherVersionInfo lastVersionInfo = (otherVersionInfos.size() > 0 ? otherVersionInfos.get(otherVersionInfos.size() - 1) : null);
				// The flag depends on the last entry of the other-version list, whose order
				// follows the base context's version id set.
				row.setIsReleasedVersionOfRevision(lastVersionInfo != null && lastVersionInfo.getDocumentVersionRevisedVersionId() != null);
				}
			else
				{
				// Non-GUI modes additionally get release, attached-position and result data below.
				row.setDocumentListRelease(baseJoin.getDocumentListRelease());
				row.setObjectRelease(baseJoin.getObjectRelease());
				row.setObjectListRelease(baseJoin.getObjectListRelease());
				row.setObjectReleaseObjectType(baseJoin.getObjectReleaseObjectType());
				List<AttachedNodePositionInfo> attachedNodePositionInfos = new ArrayList<>();
				// Versions without attached positions still get an empty list rather than null.
				if (documentVersionIdToAttachedNodePositionJoins.containsKey(documentVersionId))
					{
					for (DocumentListJoin join:documentVersionIdToAttachedNodePositionJoins.get(documentVersionId))
						{
						AttachedNodePositionInfo info = new AttachedNodePositionInfo();
						info.setAttachedReviewCycleNodePosition(join.getAttachedReviewCycleNodePosition());
						// The realm is only taken when the join carries a realm id.
						info.setRealm((join.getRealmId() != null) ? join.getRealm() : null);
						info.setReviewerMainPerson(join.getReviewerMainPerson());
						info.setReviewerParticipant(join.getReviewerParticipant());
						info.setReviewerOrganisation(join.getReviewerOrganisation());
						attachedNodePositionInfos.add(info);
						}
					}
				row.setAttachedNodePositionInfos(attachedNodePositionInfos);
				if(documentVersionId != null)
					{
					// Cell connection results take precedence; entry results are used only for
					// versions without any cell connection result join.
					List<DocumentListJoin> resultJoins = documentVersionIdToCellConnectionResultJoins.containsKey(documentVersionId) ? documentVersionIdToCellConnectionResultJoins.get(documentVersionId)
							: documentVersionIdToEntryResultJoins.get(documentVersionId);
					// get some of the joins (they all contain the same nodeResultInfo,destCellResult,...)
					DocumentListJoin someResultJoin = (resultJoins != null && resultJoins.size() > 0 ? resultJoins.get(0) : null);
					// All joins in the group share planner and destination result data, so the
					// first one supplies it.
					if(someResultJoin != null)
						{
						row.setPlannerParticipant(someResultJoin.getPlannerParticipant());
						row.setPlannerOrganisation(someResultJoin.getPlannerOrganisation());
						row.setPlannerPerson(someResultJoin.getPlannerPerson());
						row.setPlannerMainPerson(someResultJoin.getPlannerMainPerson());
						// A join carries either a cell connection result or an entry result; the
						// cell connection is checked first.
						if(someResultJoin.getReviewCycleCellConnectionResultId() != null)
							{
							row.setCellConnectionResult(someResultJoin.getReviewCycleCellConnectionResult());
							row.setDestCellResult(someResultJoin.getDestCellResult());
							}
						else if(someResultJoin.getReviewCycleEntryResultId() != null)
							{
							row.setEntryResult(someResultJoin.getReviewCycleEntryResult());
							}
						// One statement result info is added per join that carries a statement
						// result, each with its realm and result option.
						List<StatementResultInfo> statementResultInfos = new ArrayList<>();
						// add statementResults
						for(DocumentListJoin resultJoin : resultJoins)
							{
							Realm realm = resultJoin.getRealm();
							ReviewCycleResultOption resultOption = resultJoin.getReviewCycleResultOption();
							if(resultJoin.getReviewCycleCellConnectionStatementResultId() != null)
								{
								StatementResultInfo statementResultInfo = new StatementResultInfo();
								statementResultInfo.setCellConnectionStatementResult(resultJoin.getReviewCycleCellConnectionStatementResult());
								statementResultInfo.setRealm(realm);
								statementResultInfo.setResultOption(resultOption);
								statementResultInfos.add(statementResultInfo);
								}
							else if(resultJoin.getReviewCycleEntryStatementResultId() != null)
								{
								StatementResultInfo statementResultInfo = new StatementResultInfo();
								statementResultInfo.setEntryStatementResult(resultJoin.getReviewCycleEntryStatementResult());
								statementResultInfo.setRealm(realm);
								statementResultInfo.setResultOption(resultOption);
								statementResultInfos.add(statementResultInfo);
								}
							}
						row.setStatementResultInfos(statementResultInfos);
						}
					}
				else
					{
					// Version-less rows take the planner from the base join; the planner person is
					// not set on this path.
					row.setPlannerParticipant(baseJoin.getPlannerParticipant());
					row.setPlannerOrganisation(baseJoin.getPlannerOrganisation());
					row.setPlannerMainPerson(baseJoin.getPlannerMainPerson());
					}
				// Other-version infos are attached only outside the GUI modes, where
				// calculateInvalidateOptions and the SVG renderer read them.
				row.setOtherVersionInfos(otherVersionInfos);
				}
			// add row
			rows.add(row);
			}
		return rows;
		}

	/**
	 * Reduces the base joins to one per document. A lone version-less join is kept as is;
	 * otherwise the joins are sorted by upload time with null counted as 0 and the last one wins,
	 * so uploads 100, null and 250 keep the 250 join. Joins without a document id are dropped, and
	 * the output order follows the HashMap iteration.
	 */
	public <T extends IDocumentListJoin> List<T> restrictToLatestJoins(List<T> baseJoins, DocumentSearchModel searchModel)
		{
		// get searched for status
		Integer searchedStatusInt = searchModel.getStatus();
		DocumentVersionStatus searchedStatus = DocumentVersionStatus.getByValue(searchedStatusInt);
		// group baseJoins by document
		Map<Long, List<T>> documentIdToBaseJoins = groupDocumentListJoinsByDocumentId(baseJoins);
		List<T> greatestVersionBaseJoins = new ArrayList<>();
		for(Long documentId : documentIdToBaseJoins.keySet())
			{
			// if we have only one baseJoin without version then add it without further
			// consideration
			List<T> currBaseJoins = documentIdToBaseJoins.get(documentId);
			if(currBaseJoins.size() == 1 && (currBaseJoins.get(0).getDocumentVersionId() == null))
				{
				greatestVersionBaseJoins.add(currBaseJoins.get(0));
				}
			else
				{
				// Sorting mutates only the per-document lists in the grouping map, not the
				// caller's list; Collections.sort is stable, so among equal upload times the join
				// that came later in the input wins.
				Collections.sort(currBaseJoins, new Comparator<T>()
					{
					public int compare(T joinOne, T joinTwo)
						{
						double uploadedOne = (joinOne.getDocumentVersionUploaded() != null ? joinOne.getDocumentVersionUploaded().doubleValue() : 0.0);
						double uploadedTwo = (joinTwo.getDocumentVersionUploaded() != null ? joinTwo.getDocumentVersionUploaded().doubleValue() : 0.0);
						if(uploadedOne < uploadedTwo) return -1;
						else if(uploadedOne > uploadedTwo) return 1;
						else return 0;
						}
					});
				// take greatest
				T lastBaseJoin = currBaseJoins.get(currBaseJoins.size() - 1);
				greatestVersionBaseJoins.add(lastBaseJoin);
				}
			}
		return greatestVersionBaseJoins;
		}

	/**
	 * With neither bound set the list is returned unchanged. Otherwise only versions that are
	 * positively released and whose release date lies inside the bounds are kept; version-less
	 * joins and every other status are dropped.
	 */
	public <T extends IDocumentListJoin> List<T> applyReleasedFromToFilter(List<T> extractedJoins, DocumentSearchModel documentSearchModel, DocumentListBaseContext<T> baseContext,
		Map<Long, ReviewCycleResultOption> idToResultOption)
		{
		Double releasedFrom = documentSearchModel.getReleasedFrom();
		Double releasedTo = documentSearchModel.getReleasedTo();
		if(releasedFrom != null || releasedTo != null)
			{
			List<T> joinsAfterReleasedFilter = new ArrayList<>();
			for(T join : extractedJoins)
				{
				DocumentVersionStatus documentVersionStatus = DocumentVersionStatus.getByValue(join.getDocumentVersionStatus());
				// A join without a version starts as not kept, so it cannot survive the filter.
				boolean keep = (join.getDocumentVersionId() != null);
				if(documentVersionStatus == DocumentVersionStatus.RELEASEDPOSITIV)
					{
					Long documentVersionId = join.getDocumentVersionId();
					Long nodeId = join.getReviewCycleNodeInstanceReviewCycleNodeId();
					// A positively released version needs a node result or a position result to
					// provide a release date, otherwise it is dropped.
					T nodeResultJoin = baseContext.getNodeResultJoinByVersionNodeAndMaxArrivalDate(documentVersionId, nodeId);
					T positionResultJoin = baseContext.getPositionResultJoinByVersionWithoutCommentReferenceAndMaxResultDate(documentVersionId);
					// The result option comes from the latest non-comment position result; if
					// present, its date is used instead of the node arrival date.
					Long positionResultOptionId = (positionResultJoin != null ? positionResultJoin.getReviewCyclePositionResultReviewCycleResultOptionId() : null);
					ReviewCycleResultOption positionResultOption = (positionResultOptionId != null ? idToResultOption.get(positionResultOptionId) : null);
					if(nodeResultJoin == null && positionResultOption == null) keep = false;
					// the released to date is inclusive: add one day (in seconds) plus a small precision threshold
					if(releasedFrom != null)
						keep = keep && ((positionResultOption == null && nodeResultJoin.getReviewCycleNodeResultArrivalDate() >= releasedFrom) || (positionResultOption != null && DocumentVersionStatus
								.getByValue(positionResultOption.getDocumentVersionStatus()) == DocumentVersionStatus.RELEASEDPOSITIV && positionResultJoin
								.getReviewCyclePositionResultResultDate() >= releasedFrom));
					// With releasedTo = 1000000.0 the upper limit becomes 1086400.000000001
					// seconds. If a position result option exists but is not positively released,
					// the join fails whichever bound is set.
					if(releasedTo != null)
						keep = keep && ((positionResultOption == null && nodeResultJoin.getReviewCycleNodeResultArrivalDate() <= releasedTo + 86400.0 + 1e-09) || (positionResultOption != null && DocumentVersionStatus
								.getByValue(positionResultOption.getDocumentVersionStatus()) == DocumentVersionStatus.RELEASEDPOSITIV && positionResultJoin
								.getReviewCyclePositionResultResultDate() <= releasedTo + 86400.0 + 1e-09));
					}
				else
					keep = false;
				if(keep) joinsAfterReleasedFilter.add(join);
				}
			// Only a non-empty filter replaces the list, so callers always receive a new list once
			// a bound is given.
			extractedJoins = joinsAfterReleasedFilter;
			}
		return extractedJoins;
		}

	/**
	 * Drops certain versions that have a revised version and otherwise keeps the revised version's
	 * join in place of the original; throws when a revised version id has no join in the base
	 * context.
	 */
	public <T extends IDocumentListJoin> List<T> applyStateFilter(List<T> extractedJoins, DocumentSearchModel documentSearchModel, DocumentListBaseContext<T> baseContext)
		{
		// filter joins by the status of their document version and of the revised document version;
		// joins with a revised document version are replaced by the revised join
		Integer searchedStatus = documentSearchModel.getStatus();
		List<T> joinsBeforePrivileges = new ArrayList<>();
		for(T extractedJoin : extractedJoins)
			{
			// consider replace...
			Long documentVersionId = extractedJoin.getDocumentVersionId();
			// The version status is unboxed inside the skip test, so it is expected to be non-null
			// for versioned joins.
			Integer documentVersionStatus = extractedJoin.getDocumentVersionStatus();
			Long revisedDocumentVersionId = extractedJoin.getDocumentVersionRevisedDocumentVersionId();
			Integer revisedDocumentVersionStatus = null;
			T effectiveJoin = extractedJoin;
			// Lookups go through the base context, which holds unfiltered joins, so a revised
			// version removed by earlier filters is still found.
			if(revisedDocumentVersionId != null)
				{
				T revisedJoin = baseContext.getSomeJoinForDocumentVersionId(revisedDocumentVersionId);
				if(revisedJoin == null)
					throw new RuntimeException("Could not find revised DocumentListJoin starting from DocumentVersion [" + documentVersionId + "] with revisedDocumentVersionId ["
							+ revisedDocumentVersionId + "], something is strange here.");
				else revisedDocumentVersionStatus = revisedJoin.getDocumentVersionStatus();
				effectiveJoin = revisedJoin;
				}
			// skip versions with a revised version that is not invalidated, deleted or aborted,
			// if the version itself is in review, invalidated or deleted
			if(documentVersionId != null
					&& (revisedDocumentVersionId != null || searchedStatus == null || searchedStatus.intValue() != DocumentVersionStatus.INREVIEW.getValue())
					&& revisedDocumentVersionId != null
					&& revisedDocumentVersionStatus.intValue() != DocumentVersionStatus.INVALIDATEDVERSION.getValue()
					&& revisedDocumentVersionStatus.intValue() != DocumentVersionStatus.INVALIDATEDALL.getValue()
					&& revisedDocumentVersionStatus.intValue() != DocumentVersionStatus.DELETED.getValue()
					&& revisedDocumentVersionStatus.intValue() != DocumentVersionStatus.ABORTED.getValue()
					&& (documentVersionStatus.intValue() == DocumentVersionStatus.INREVIEW.getValue()
							|| documentVersionStatus.intValue() == DocumentVersionStatus.INVALIDATEDVERSION.getValue()
							|| documentVersionStatus.intValue() == DocumentVersionStatus.DELETED.getValue())
					&& (revisedDocumentVersionId == null
							|| (searchedStatus != null && searchedStatus.intValue() == DocumentVersionStatus.INREVIEW.getValue())
							|| revisedDocumentVersionStatus.intValue() == DocumentVersionStatus.INVALIDATEDVERSION.getValue()
							|| revisedDocumentVersionStatus.intValue() == DocumentVersionStatus.INVALIDATEDALL.getValue()
							|| revisedDocumentVersionStatus.intValue() == DocumentVersionStatus.DELETED.getValue()
							|| revisedDocumentVersionStatus.intValue() == DocumentVersionStatus.ABORTED.getValue()
							|| (documentVersionStatus.intValue() != DocumentVersionStatus.INREVIEW.getValue()
									&& documentVersionStatus.intValue() != DocumentVersionStatus.INVALIDATEDVERSION.getValue()
									&& documentVersionStatus.intValue() != DocumentVersionStatus.DELETED.getValue())))
				continue;
			// Traced through the clauses, a join is skipped only when it has a version and a
			// revised version, the revised version is not invalidated, fully invalidated, deleted
			// or aborted, its own status is in review, version-invalidated or deleted, and the
			// searched status is in review; e.g., an in-review version revised by a released one,
			// searched for in review, is dropped, and with no searched status it is kept.
			joinsBeforePrivileges.add(effectiveJoin);
			}
		return joinsBeforePrivileges;
		}


	/**
	 * Renders every given row, including those without a released cycle instance name, and returns
	 * only the SVG part of each result, keyed by document id.
	 */
	public Map<Long, String> getDocumentIdToReviewStatusSvgMap(List<DocumentListRow> documentListRows, ReviewCycleInfo reviewCycleInfo, String personVariablesUserLocale, HolidayCalculator holidayCalculator)
		{
		Map<Long, String> documentIdToReviewStatusSvg = new HashMap<>();
		for(DocumentListRow documentListRow : documentListRows)
			{
			Long documentId = documentListRow.getDocumentId();
			Triple<String, String, Integer> result = smallReviewCycleSvgRenderer.render(documentListRow, reviewCycleInfo, 150.0, 50.0, true, false, false, personVariablesUserLocale, holidayCalculator);
			documentIdToReviewStatusSvg.put(documentId, result.getFirst());
			}
		return documentIdToReviewStatusSvg;
		}

	/**
	 * Groups joins by version id, preserving their order within each group; joins without a
	 * version id are left out.
	 */
	private Map<Long, List<DocumentListJoin>> groupDocumentListJoinsByDocumentVersionId(List<DocumentListJoin> joins)
		{
		Map<Long, List<DocumentListJoin>> documentVersionIdToJoins = new HashMap<>();
		for(DocumentListJoin join : joins)
			{
			Long documentVersionId = join.getDocumentVersionId();
			if(documentVersionId != null)
				{
				if(!documentVersionIdToJoins.containsKey(documentVersionId)) documentVersionIdToJoins.put(documentVersionId, new ArrayList<DocumentListJoin>());
				documentVersionIdToJoins.get(documentVersionId).add(join);
				}
			}
		return documentVersionIdToJoins;
		}

	/**
	 * Same grouping keyed by document id; joins without a document id are left out.
	 */
	public <T extends IDocumentListJoin> Map<Long, List<T>> groupDocumentListJoinsByDocumentId(List<T> joins)
		{
		Map<Long, List<T>> documentIdToJoins = new HashMap<>();
		for(T join : joins)
			{
			Long documentId = join.getDocumentId();
			if(documentId != null)
				{
				if(!documentIdToJoins.containsKey(documentId)) documentIdToJoins.put(documentId, new ArrayList<T>());
				documentIdToJoins.get(documentId).add(join);
				}
			}
		return documentIdToJoins;
		}

	/**
	 * A null join list yields an empty info; a non-null list must not be empty, because its first
	 * join supplies the released cycle instance.
	 */
	public <T extends IDocumentListJoin> ReviewCycleInstanceReleasedInfo constructInstanceReleasedInfo(List<T> joins, ReviewCycleInfo cycleInfo, boolean small)
		{
		ReviewCycleInstanceReleasedInfo instanceReleasedInfo = new ReviewCycleInstanceReleasedInfo();
		if(joins == null) return instanceReleasedInfo;
		T someJoin = joins.get(0);
		instanceReleasedInfo.setReviewCycleInstanceReleased(someJoin.getReviewCycleInstanceReleased());
		// Joins without a cell instance released id fall out here and add no cell info.
		Map<Long, List<T>> cellInstanceReleasedIdToJoins = groupInstanceJoinsByCellInstanceReleasedId(joins);
		List<ReviewCycleCellInstanceReleasedInfo> cellInstanceReleasedInfos = new ArrayList<>();
		for(Long cellInstanceReleasedId : cellInstanceReleasedIdToJoins.keySet())
			{
			List<T> cellInstanceReleasedJoins = cellInstanceReleasedIdToJoins.get(cellInstanceReleasedId);
			// The cell infos follow the HashMap key order, not the cell order of the cycle.
			ReviewCycleCellInstanceReleasedInfo cellInstanceReleasedInfo = constructCellInstanceReleasedInfo(cellInstanceReleasedIdToJoins.get(cellInstanceReleasedId), cycleInfo, small);
			cellInstanceReleasedInfos.add(cellInstanceReleasedInfo);
			}
		instanceReleasedInfo.setCellInstanceReleasedInfos(cellInstanceReleasedInfos);
		return instanceReleasedInfo;
		}

	private <T extends IDocumentListJoin> Map<Long, List<T>> groupInstanceJoinsByCellInstanceReleasedId(List<T> joins)
		{
		Map<Long, List<T>> cellInstanceReleasedIdToJoins = new HashMap<>();
		for(T join : joins)
			{
			Long cellInstanceReleasedId = join.getReviewCycleCellInstanceReleasedId();
			if(cellInstanceReleasedId != null)
				{
				if(!cellInstanceReleasedIdToJoins.containsKey(cellInstanceReleasedId)) cellInstanceReleasedIdToJoins.put(cellInstanceReleasedId, new ArrayList<T>());
				cellInstanceReleasedIdToJoins.get(cellInstanceReleasedId).add(join);
				}
			}
		return cellInstanceReleasedIdToJoins;
		}

	/**
	 * The first join supplies the cell instance, and its cell is resolved through cycleInfo; node
	 * infos are built per node instance, and those whose node is missing from cycleInfo are
	 * skipped.
	 */
	private <T extends IDocumentListJoin> ReviewCycleCellInstanceReleasedInfo constructCellInstanceReleasedInfo(List<T> joins, ReviewCycleInfo cycleInfo, boolean small)
		{
		ReviewCycleCellInstanceReleasedInfo info = new ReviewCycleCellInstanceReleasedInfo();
		T someJoin = joins.get(0);
		ReviewCycleCellInstanceReleased cellInstanceReleased = someJoin.getReviewCycleCellInstanceReleased();
		// set cell
		Long cellId = cellInstanceReleased.getReviewCycleCellId();
		ReviewCycleCell cell = cycleInfo.getCellById(cellId);
		info.setReviewCycleCell(cell);
		// set instanceInfo
		info.setReviewCycleCellInstanceReleased(cellInstanceReleased);
		List<ReviewCycleNodeInstanceReleasedInfo> nodeInstanceReleasedInfos = new ArrayList<>();
		Map<Long, List<T>> nodeInstanceReleasedIdToJoins = groupCellInstanceJoinsByNodeInstanceReleasedId(joins);
		for(Long nodeInstanceReleasedId : nodeInstanceReleasedIdToJoins.keySet())
			{
			ReviewCycleNodeInstanceReleasedInfo nodeInstanceReleasedInfo = constructNodeInstanceReleasedInfo(nodeInstanceReleasedIdToJoins.get(nodeInstanceReleasedId), cycleInfo, small);
			if(nodeInstanceReleasedInfo != null) nodeInstanceReleasedInfos.add(nodeInstanceReleasedInfo);
			}
		info.setNodeInstanceReleasedInfos(nodeInstanceReleasedInfos);
		return info;
		}

	/**
	 * Joins without a node instance released id are excluded, so a cell with no node instances
	 * gets an empty list.
	 */
	private <T extends IDocumentListJoin> Map<Long, List<T>> groupCellInstanceJoinsByNodeInstanceReleasedId(List<T> joins)
		{
		Map<Long, List<T>> nodeInstanceReleasedIdToJoins = new HashMap<>();
		for(T join : joins)
			{
			if(join.getReviewCycleNodeInstanceReleasedId() != null)
				{
				Long nodeInstanceReleasedId = join.getReviewCycleNodeInstanceReleasedId();
				if(!nodeInstanceReleasedIdToJoins.containsKey(nodeInstanceReleasedId)) nodeInstanceReleasedIdToJoins.put(nodeInstanceReleasedId, new ArrayList<T>());
				nodeInstanceReleasedIdToJoins.get(nodeInstanceReleasedId).add(join);
				}
			}
		return nodeInstanceReleasedIdToJoins;
		}

	/**
	 * Returns null when the node of the released node instance is not in cycleInfo, which the
	 * caller treats as "skip"; otherwise collects one position info per distinct released node
	 * position.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private <T extends IDocumentListJoin> ReviewCycleNodeInstanceReleasedInfo constructNodeInstanceReleasedInfo(List<T> joins, ReviewCycleInfo cycleInfo, boolean small)
		{
		ReviewCycleNodeInstanceReleasedInfo info = new ReviewCycleNodeInstanceReleasedInfo();
		T someJoin = joins.get(0);
		// get basic data
		ReviewCycleNodeInstanceReleased nodeInstanceReleased = someJoin.getReviewCycleNodeInstanceReleased();
		Long nodeId = nodeInstanceReleased.getReviewCycleNodeId();
		ReviewCycleNode node = cycleInfo.getNodeById(nodeId);
		if(node == null) return null;
		info.setNodeInstanceReleased(nodeInstanceReleased);
		info.setNode(node);
		// set positionReleasedInfos
		List<DocumentListJoin> fullJoins = (List<DocumentListJoin>)(List)joins;
		List<ReviewCycleNodePositionReleasedInfo> nodePositionReleasedInfos = new ArrayList<>();
		// Several joins can repeat the same released position, for example one per realm row; the
		// id set keeps only the first occurrence of each.
		Set<Long> nodePositionReleasedIdsAlreadyAdded = new HashSet<>();
		for(T join : joins)
			{
			if(join.getReviewCycleNodePositionReleasedId() != null && !nodePositionReleasedIdsAlreadyAdded.contains(join.getReviewCycleNodePositionReleasedId()))
				{
				ReviewCycleNodePositionReleasedInfo nodePositionReleasedInfo = new ReviewCycleNodePositionReleasedInfo();
				nodePositionReleasedInfo.setReviewCycleNodePositionReleased(join.getReviewCycleNodePositionReleased());
				// The realm is only taken when the join carries a realm id, as in the
				// attached-position infos.
				nodePositionReleasedInfo.setRealm((join.getRealmId() != null) ? join.getRealm() : null);
				nodePositionReleasedInfo.setReviewerParticipant(join.getReviewerParticipant());
				nodePositionReleasedInfo.setReviewerOrganisation(join.getReviewerOrganisation());
				nodePositionReleasedInfo.setReviewerMainPerson(join.getReviewerMainPerson());
				nodePositionReleasedInfos.add(nodePositionReleasedInfo);
				nodePositionReleasedIdsAlreadyAdded.add(join.getReviewCycleNodePositionReleasedId());
				}
			}
		info.setNodePositionReleasedInfos(nodePositionReleasedInfos);
		return info;
		}

	
	/**
	 * Builds one info per version of the document taken from the unfiltered base context, each
	 * carrying its active node instance and a tree of cell, node and position results.
	 */
	public <T extends IDocumentListJoin> List<DocumentListOtherVersionInfo> constructOtherVersionInfos(DocumentListBaseContext<T> baseContext, ReviewCycleInstanceReleasedInfo instanceReleasedInfo, ReviewCycleInfo cycleInfo, Long documentId, boolean small)
		{
		List<DocumentListOtherVersionInfo> infos = new ArrayList<>();
		Set<Long> versionIds = baseContext.getVersionIdsByDocumentId(documentId);
		for(Long versionId : versionIds)
			{
			// Any join of the version serves here, since version-level fields are the same on all
			// of them.
			T someJoin = baseContext.getSomeJoinForDocumentVersionId(versionId);
			DocumentListOtherVersionInfo info = new DocumentListOtherVersionInfo();
			info.setDocumentVersion(someJoin.getDocumentVersion());
			info.setActiveNodeInstance(someJoin.getReviewCycleNodeInstance());
			List<DocumentListOtherVersionCellResultInfo> cellResultInfos = constructCellResultInfos(baseContext, instanceReleasedInfo, cycleInfo, versionId, small);
			info.setCellResultInfos(cellResultInfos);
			infos.add(info);
			}
		return infos;
		}

	/**
	 * Resolves each cell result's cell and cycle through cycleInfo, so the cell must appear in the
	 * CYCLE joins.
	 */
	private <T extends IDocumentListJoin> List<DocumentListOtherVersionCellResultInfo> constructCellResultInfos(DocumentListBaseContext<T> baseContext, ReviewCycleInstanceReleasedInfo instanceReleasedInfo, ReviewCycleInfo cycleInfo, Long documentVersionId,
		boolean small)
		{
		List<DocumentListOtherVersionCellResultInfo> infos = new ArrayList<>();
		Set<Long> cellResultIds = baseContext.getCellResultIdsByDocumentVersionId(documentVersionId);
		for(Long cellResultId : cellResultIds)
			{
			DocumentListOtherVersionCellResultInfo info = new DocumentListOtherVersionCellResultInfo();
			T someJoin = baseContext.getSomeJoinForCellResultId(cellResultId);
			Long cellId = someJoin.getReviewCycleCellResultReviewCycleCellId();
			ReviewCycleCell cell = cycleInfo.getCellById(cellId);
			Long cycleId = cell.getReviewCycleId();
			ReviewCycle cycle = cycleInfo.getCycleById(cycleId);
			ReviewCycleCellResult cellResult = someJoin.getReviewCycleCellResult();
			info.setReviewCycle(cycle);
			info.setReviewCycleCell(cell);
			info.setCellResult(cellResult);
			List<DocumentListOtherVersionNodeResultInfo> nodeResultInfos = constructNodeResultInfos(baseContext, instanceReleasedInfo, cycleInfo, cellResultId, small);
			info.setNodeResultInfos(nodeResultInfos);
			infos.add(info);
			}
		return infos;
		}

	/**
	 * The released node instance is matched by node id within the given instance info and stays
	 * null when that node has none.
	 */
	private <T extends IDocumentListJoin> List<DocumentListOtherVersionNodeResultInfo> constructNodeResultInfos(DocumentListBaseContext<T> baseContext, ReviewCycleInstanceReleasedInfo instanceReleasedInfo, ReviewCycleInfo cycleInfo, Long cellResultId,
		boolean small)
		{
		List<DocumentListOtherVersionNodeResultInfo> infos = new ArrayList<>();
		Set<Long> nodeResultIds = baseContext.getNodeResultIdsByCellResultId(cellResultId);
		for(Long nodeResultId : nodeResultIds)
			{
			T someJoin = baseContext.getSomeJoinForNodeResultId(nodeResultId);
			Long reviewCycleNodeId = someJoin.getReviewCycleNodeResultReviewCycleNodeId();
			ReviewCycleNode node = cycleInfo.getNodeById(reviewCycleNodeId);
			ReviewCycleNodeResult nodeResult = someJoin.getReviewCycleNodeResult();
			ReviewCycleNodeInstanceReleasedInfo nodeInstanceReleasedInfo = instanceReleasedInfo.getByNodeId(reviewCycleNodeId);
			ReviewCycleNodeInstanceReleased nodeInstanceReleased = (nodeInstanceReleasedInfo != null ? nodeInstanceReleasedInfo.getNodeInstanceReleased() : null);
			DocumentListOtherVersionNodeResultInfo info = new DocumentListOtherVersionNodeResultInfo();
			info.setNode(node);
			info.setNodeResult(nodeResult);
			// Departure instance and signature come from the fields this join carries for the node
			// result's departure.
			info.setDepartureNodeInstanceReleased(someJoin.getAllNodeDepNodeInstanceReleased());
			info.setDepartureObjectListReleaseSignature(someJoin.getAllNodeDepSignature());
			info.setReviewCycleNodeInstanceReleased(nodeInstanceReleased);
			List<DocumentListOtherVersionPositionResultInfo> positionResultInfos = constructPositionResultInfos(baseContext, nodeResultId, small);
			info.setPositionResultInfos(positionResultInfos);
			infos.add(info);
			}
		return infos;
		}

	/**
	 * Only joins carrying a position result produce an info. With small false the joins are cast
	 * to DocumentListJoin to read reviewer details, so the non-small path relies on T being that
	 * concrete type.
	 */
	private <T extends IDocumentListJoin> List<DocumentListOtherVersionPositionResultInfo> constructPositionResultInfos(DocumentListBaseContext<T> baseContext, Long nodeResultId, boolean small)
		{
		List<DocumentListOtherVersionPositionResultInfo> infos = new ArrayList<>();
		List<T> joins = baseContext.getJoinsByNodeResultId(nodeResultId);
		for(T join : joins)
			{
			if(join.getReviewCyclePositionResultId() != null)
				{
				DocumentListOtherVersionPositionResultInfo info = new DocumentListOtherVersionPositionResultInfo();
				ReviewCyclePositionResult positionResult = join.getReviewCyclePositionResult();
				info.setPositionResult(positionResult);
				if(!small)
					{
					// create infos
					DocumentListJoin documentListJoin = (DocumentListJoin)join;
					info.setRealm(documentListJoin.getRealm());
					info.setReviewerParticipant(documentListJoin.getReviewerParticipant());
					info.setReviewerOrganisation(documentListJoin.getReviewerOrganisation());
					info.setReviewerPerson(documentListJoin.getReviewerPerson());
					info.setReviewerMainPerson(documentListJoin.getReviewerMainPerson());
					// Marks a position result coming from an attached task whenever the join
					// carries an attached result id.
					info.setAttachedTask(documentListJoin.getIsAttachedResultId() != null);
					}
				infos.add(info);
				}
			}
		return infos;
		}

	/**
	 * Records the chosen option as a position result, gives it a digest and a signature, and then
	 * hands over to invalidateDocumentVersion2. The steps are ordered because the digest includes
	 * the saved id and the signature id can only be linked once the signature is saved, which
	 * costs one save and two updates.
	 */
	private void doInvalidateDocumentVersion(DebugContext debugContext, ReviewCycleInfo cycleInfo, Map<Long, ReviewCycleResultOption> idToResultOption, DocumentListRow documentListRow, String password, String comment,
			ReviewCycleResultOption resultOption, ProjectParticipant signer, Certificate certificate, boolean isInvalidationUpload, boolean reactivateLastReleasedVersion, Boolean authorized)
		{
		Long documentVersionId = documentListRow.getDocumentVersionId();
		String documentVersionName = documentListRow.getDocumentVersionName();
		debugContext.openDebugNode("doInvalidateDocumentVersion (documentVersion: id = [" + documentVersionId + "], name = [" + documentVersionName + "]");
		// Set nodeResult
		Long nodeId = documentListRow.getReviewCycleNodeInstanceNodeId();
		// The node result of the current node for this version must exist, because its id is
		// linked into the position result and the object is passed on.
		ReviewCycleNodeResult nodeResult = reviewCycleNodeResultDAO.getByNodeAndDocumentVersion(nodeId, documentVersionId);
		// The option is set only in memory here; the modified node result object goes on to
		// invalidateDocumentVersion2 and reviewUtils.finishReviewCycleNode.
		nodeResult.setReviewCycleResultOptionId(resultOption.getId());
		// Set positionResult
		ReviewCyclePositionResult positionResult = new ReviewCyclePositionResult();
		positionResult.setActiveObjectListId(documentListRow.getObjectListReleaseId());
		positionResult.setActiveDocumentListId(documentListRow.getDocumentListReleaseId());
		positionResult.setComment(comment);
		positionResult.setDocumentVersionId(documentListRow.getDocumentVersionId());
		positionResult.setProjectParticipantId(signer.getId());
		// Result dates are seconds since the epoch, matching the upload times compared elsewhere.
		positionResult.setResultDate(new Double(System.currentTimeMillis()) / 1000);
		positionResult.setReviewCycleNodeId(nodeId);
		positionResult.setReviewCycleNodeResultId(nodeResult.getId());
		positionResult.setIsAuthorized(authorized);
		positionResult.setReviewCycleResultOptionId(resultOption.getId());
		// Saving first yields the id, which the digest below includes.
		positionResult = reviewCyclePositionResultDAO.save(positionResult);
		debugContext.addSavePositionResultMessage(positionResult);
		// set digest
		positionResult.setDigestCalculatorId(null);
		// The new result has had no digest set in this method, so getPositionResultHash computes
		// one instead of returning an existing value.
		String hash = this.getPositionResultHash(positionResult, null);
		positionResult.setDigest(hash);
		reviewCyclePositionResultDAO.update(positionResult);
		debugContext.addUpdateMessage(positionResult.getId(), "PositionResult", "(set digest)");
		// sign it
		Signature signature = signatureCalculator.createSignature(signer, comment, certificate, password);
		signature = signatureDAO.save(signature);
		debugContext.addMessageSaveSignature(signature);
		// Set signature to positionResult
		positionResult.setSignatureId(signature.getId());
		reviewCyclePositionResultDAO.update(positionResult);
		debugContext.addUpdateMessage(positionResult.getId(), "PositionResult", "(set signatureId = [" + positionResult.getSignatureId() + "]");
		// invalidate documentVersion
		invalidateDocumentVersion2(debugContext, cycleInfo, idToResultOption, documentListRow, nodeResult, resultOption, isInvalidationUpload, reactivateLastReleasedVersion);
		debugContext.closeDebugNode();
		}

	/**
	 * Applies the effects of the chosen option: it removes the version's tasks, may rename the
	 * version, finishes the current node and may move the version back to the cell's last node. It
	 * then branches on which cycle option matched: deletion with optional reactivation of the
	 * predecessor, version invalidation with a select-cell task, or document invalidation and
	 * abort with task cleanup.
	 */
	@SuppressWarnings({ "deprecation", "unchecked", "rawtypes" })
	private void invalidateDocumentVersion2(DebugContext debugContext, ReviewCycleInfo cycleInfo, Map<Long, ReviewCycleResultOption> idToResultOption, DocumentListRow documentListRow,
			ReviewCycleNodeResult nodeResult, ReviewCycleResultOption resultOption, boolean isInvalidationUpload, boolean reactivateLastReleasedVersion)
		{
		debugContext.openDebugNode("invalidateDocumentVersion2");
		// data
		Long documentVersionId = documentListRow.getDocumentVersionId();
		Long projectId = documentListRow.getProjectId();
		List<ProjectHoliday> projectHolidays = projectHolidayDAO.getByProject(projectId);
		Project project = projectDAO.get(projectId);
		Long localisationId = project.getLocalisationId();
		Long nodeId = documentListRow.getReviewCycleNodeInstanceNodeId();
		// remove tasks under sameDocument
		taskUtils.removeTasks(debugContext, documentVersionId, projectId);
		// get instances
		ReviewCycleInstanceReleasedInfo instanceReleasedInfo = documentListRow.getInstanceReleasedInfo();
		// The node instance info for the row's current node and its cell instance must be present,
		// because the instance and the cell's last node instance are read from them below.
		Long instanceReleasedId = instanceReleasedInfo.getInstanceReleasedId();
		ReviewCycleNodeInstanceReleasedInfo nodeInstanceReleasedInfo = instanceReleasedInfo.getByNodeId(nodeId);
		if(nodeInstanceReleasedInfo == null || nodeInstanceReleasedInfo.getNodeInstanceReleased() == null)
			{
			log.error("invalidateDocumentVersion2: projectId=" + projectId + " documentVersionId=" + documentVersionId + " instanceReleasedId=" + instanceReleasedId + " nodeId=" + nodeId
					+ (nodeInstanceReleasedInfo == null ? " nodeInstanceReleasedInfo == null" : "nodeInstanceReleased == null"));
			}
		ReviewCycleNodeInstanceReleased nodeInstanceReleased = nodeInstanceReleasedInfo.getNodeInstanceReleased();
		Long cellInstanceReleasedId = nodeInstanceReleasedInfo.getCellInstanceReleasedId();
		ReviewCycleCellInstanceReleasedInfo cellInstanceReleasedInfo = instanceReleasedInfo.getByCellInstanceReleasedId(cellInstanceReleasedId);
		// The cell's last node instance is the move-back target for a version finished at an
		// earlier node.
		ReviewCycleNodeInstanceReleasedInfo lastNodeInstanceReleasedInfo = cellInstanceReleasedInfo.getLastNodeInstanceReleasedInfo();
		ReviewCycleNodeInstanceReleased lastNodeInstanceReleased = lastNodeInstanceReleasedInfo.getNodeInstanceReleased();
		Long lastNodeInstanceReleasedId = lastNodeInstanceReleased.getId();
		// get row data
		Long objectListReleaseId = documentListRow.getObjectListReleaseId();
		Long objectPlannerId = documentListRow.getObjectPlannerId();
		Long objectPlannerReleaseId = documentListRow.getObjectPlannerReleaseId();
		// get rest
		DocumentVersion documentVersion = documentVersionDAO.get(documentVersionId);
		// now, handle the change of the document version numbers, if so
		// configured
		ObjectPlannerRelease objectPlannerRelease = objectPlannerReleaseDAO.get(objectPlannerReleaseId);
		// The cycle instance is reached through the planner release, so the row must carry a
		// planner release id here.
		ReviewCycleInstanceReleased reviewCycleInstanceReleased = reviewCycleInstanceReleasedDAO.get(
				objectPlannerRelease.getReviewCycleInstanceId());
		// Renaming happens only when the option defines a non-empty change for version part a or
		// part b.
		if((resultOption.getCellChangeParta() != null && !resultOption.getCellChangeParta().isEmpty())
				|| (resultOption.getCellChangePartb() != null && !resultOption.getCellChangePartb().isEmpty())
			)
			{
			DocumentNumberVersionPart documentVersionNumber = documentNumberVersionPartDAO.getByReviewCycle(reviewCycleInstanceReleased.getReviewCycleId());
			NumberCalculatorFullResult numberResult;
			try
				{
				// The checked NumberCalculatorException is wrapped, so a numbering failure aborts
				// the invalidation after the position result and signature have already been
				// saved.
				numberResult = numberCalculator.getNumberForOption(documentVersion.getId(), resultOption.getId(), documentVersionNumber.getSeperator());
				}
			catch(NumberCalculatorException e)
				{
				throw new RuntimeException(e);
				}
			documentVersion.setVersionParta(numberResult.getVersionPartA());
			documentVersion.setVersionPartb(numberResult.getVersionPartB());
			documentVersion.setVersionPartSeperator(numberResult.getVersionPartSeperator());
			documentVersion.setName(numberResult.getPlanNumber());
			log.info("documentVersionId [" + documentVersion.getId() + "] changed to name " + numberResult.getPlanNumber() + " by cellChangeParta/b event");
			documentVersionDAO.update(documentVersion);
			}
		// finish the node and move back
		Long lastNodeId = lastNodeInstanceReleasedInfo.getNodeId();
		// The node is finished with the cell's last node id passed on to reviewUtils.
		reviewUtils.finishReviewCycleNode(debugContext, null, nodeInstanceReleased, nodeResult, objectListReleaseId, objectPlannerId, objectPlannerReleaseId, documentVersion, lastNodeId);
		ReviewCycle cycle = cycleInfo.getCycleByNodeId(nodeId);
		// A version at the cell's last node instance is not moved; otherwise it moves back, except
		// when a document invalidation is applied without a planner release.
		if(nodeInstanceReleased.getId().longValue() != lastNodeInstanceReleasedInfo.getNodeInstanceReleasedId().longValue())
			{
			// no move back for a document invalidation without object planner release
			if(objectPlannerReleaseId != null
					|| (cycle.getDocumentInvalidationResultOptionId() == null || cycle.getDocumentInvalidationResultOptionId().longValue() != resultOption.getId().longValue()))
				{
				reviewUtils.moveDocumentVersionToNode(debugContext, null, lastNodeInstanceReleased, objectListReleaseId, objectPlannerReleaseId, instanceReleasedId, nodeResult, documentVersion);
				}
			}
		// For invalidated documents and replaced versions re-insert the old
		// document
		Long sourceDocumentVersionId = documentListRow.getCellConnectionResultSourceDocumentVersionId();
		DocumentVersion sourceDocumentVersion = (sourceDocumentVersionId != null ? documentVersionDAO.get(sourceDocumentVersionId) : null);
		DocumentVersionStatus sourceDocumentVersionStatus = (sourceDocumentVersion != null? DocumentVersionStatus.getByValue(sourceDocumentVersion.getStatus()) : null);
		// Exactly one branch runs, chosen by which configured option id equals the chosen option:
		// deletion first, then version invalidation (skipped for invalidation uploads), then
		// document invalidation or abort.
		if(cycle.getDocumentVersionDeletedOptionId() != null && cycle.getDocumentVersionDeletedOptionId().longValue() == resultOption.getId().longValue())
			{
			// set state to deleted
			boolean hasDocumentVersions = setDocumentVersionToDeleted(documentVersion);
			// Without reactivation, deleting a version that has a predecessor creates a
			// select-cell task for the predecessor at its released node instance in the same
			// object list release.
			if(sourceDocumentVersion != null && !reactivateLastReleasedVersion)
				{
				lastNodeInstanceReleased = reviewCycleNodeInstanceReleasedDAO.getByDocumentVersionAndObjectListRelease(sourceDocumentVersionId,objectListReleaseId);
				lastNodeInstanceReleasedId = lastNodeInstanceReleased.getId();
				taskUtils.generateSelectCellTask(debugContext,objectListReleaseId,sourceDocumentVersionId,lastNodeInstanceReleased.getId(),false,false);
				}
			else
				{
				// if no predecessor and no document versions are left,
				// generate a review cycle entry task
				Long documentReleaseId = documentListRow.getDocumentReleaseId();
				if(documentReleaseId != null)
					{
					// A review cycle entry task is generated only when the document release has
					// started and no non-deleted version of the document remains.
					if(documentListRow.getDocumentReleaseStartDate() != null && !hasDocumentVersions)
						{
						GenerateTaskEmailSnippetsContext taskContext = new GenerateTaskEmailSnippetsContextImpl(null);
						// The project surveillant participations holding MONITOR_LATE_REVIEWS are
						// collected for the new entry task.
						List<ProjectParticipation> projectRoleParticipations = projectParticipationDAO.getParticipationsByProjectAndRoleTypeAndAction(projectId,
								RoleTypeEnum.PROJECT_SURVEILLANT.getValue(), Action.MONITOR_LATE_REVIEWS.getName());
						Set<Long> projectRoleParticipationIds = ContainerHelper.getPersistentIdsSet((List)projectRoleParticipations);
						ReviewCycleInstanceReleased instanceReleased = documentListRow.getInstanceReleasedInfo().getInstanceReleased();
						Document document = documentListRow.getDocument();
						DocumentRelease documentRelease = documentListRow.getDocumentRelease();
						taskUtils.generateReviewCycleEntryTask(debugContext, taskContext, null, projectHolidays, projectRoleParticipationIds, localisationId, objectPlannerRelease,
								instanceReleased, document, documentRelease);
						}
					}
				}
			// Reactivation only restores a predecessor that was invalidated, made as-built or
			// replaced.
			if(reactivateLastReleasedVersion && (sourceDocumentVersionStatus == DocumentVersionStatus.INVALIDATEDVERSION || sourceDocumentVersionStatus == DocumentVersionStatus.ASBUILT || sourceDocumentVersionStatus == DocumentVersionStatus.REPLACED))
				{
				List<ReviewCycleNodeResult> nodeResults = reviewCycleNodeResultDAO.getByDocumentVersionSortedByPosition(sourceDocumentVersionId);
				// Node results are sorted by position, so the last one is the predecessor's most
				// recent node.
				ReviewCycleNodeResult lastNodeResult = nodeResults.size() > 0 ? nodeResults.get(nodeResults.size() - 1) : null;
				List<ReviewCyclePositionResult> positionResults = reviewCyclePositionResultDAO.getByDocumentVersionWithoutCommentReferenceSortedByPosition(sourceDocumentVersionId);
				// Both helpers read the same position results sorted by position and pick
				// different kinds of last option.
				ReviewCycleResultOption lastStatusChangingPositionResultOption = getLastStatusChangingPositionResultOption(positionResults, idToResultOption);
				ReviewCycleResultOption lastResultOptionBeforeInvalidation = getLastResultOptionBeforeInvalidation(positionResults, idToResultOption);
				if(sourceDocumentVersionStatus == DocumentVersionStatus.INVALIDATEDVERSION || sourceDocumentVersionStatus == DocumentVersionStatus.ASBUILT || sourceDocumentVersionStatus == DocumentVersionStatus.REPLACED)
					{
					// If an earlier option without status or with version-invalidation status
					// exists, it is written back onto the cell result of the last node.
					if(lastResultOptionBeforeInvalidation != null)
						{
						// lastNodeResult is read without a null check, so the predecessor needs at
						// least one node result.
						ReviewCycleCellResult lastCellResult = reviewCycleCellResultDAO.get(lastNodeResult.getReviewCycleCellResultId());
						Long lastNodeResultNodeId = lastNodeResult.getReviewCycleNodeId();
						ReviewCycleNode lastNode = cycleInfo.getNodeById(lastNodeResultNodeId);
						lastCellResult.setReviewCycleResultOptionId(lastResultOptionBeforeInvalidation.getId());
						// for an end node, remove the nextReviewCycleCellId and the departureDate
						if(cycleInfo.isEndNode(lastNode.getId()))
							{
							// For an end node, the next cell and the departure date are cleared
							// from the cell result.
							lastCellResult.setNextReviewCycleCellId(null);
							lastCellResult.setDepartureDate(null);
							}
						reviewCycleCellResultDAO.update(lastCellResult);
						debugContext.addUpdateReviewCycleCellResultMessage(lastCellResult);
						}
					// The predecessor must have at least one status-changing position result,
					// because this line dereferences it.
					DocumentVersionStatus lastStatusChangingStatus = DocumentVersionStatus.getByValue(lastStatusChangingPositionResultOption.getDocumentVersionStatus());
					// treat INREVIEW specifically
					
					if(lastStatusChangingStatus == DocumentVersionStatus.INREVIEW 
							|| lastStatusChangingStatus == DocumentVersionStatus.RELEASEDPOSITIV 
							|| lastStatusChangingStatus == DocumentVersionStatus.RELEASEDNEGATIV)
							{
							// Only in review, released positive and released negative are restored
							// as they were; any other last status, such as replaced, is turned
							// into in review.
							sourceDocumentVersion.setStatus(lastStatusChangingStatus.getValue());
							}
					else 
						sourceDocumentVersion.setStatus(DocumentVersionStatus.INREVIEW.getValue());
					
					documentVersionDAO.update(sourceDocumentVersion);
					debugContext.addUpdateDocumentVersionStatusStatusChange(sourceDocumentVersion);
					
					// If the last node result carries an option, it is reopened in place and its
					// missing tasks are created again.
					if(lastNodeResult.getReviewCycleResultOptionId() != null)
						{
						lastNodeResult.setReviewCycleResultOptionId(null);
						lastNodeResult.setFinished(false);
						lastNodeResult.setDepartureDate(null);
						lastNodeResult.setDepartureObjectListId(null);
						reviewCycleNodeResultDAO.update(lastNodeResult);
						debugContext.addUpdateNodeResultMessage(lastNodeResult);
						taskUtils.insertCreateMissingTasks(debugContext,cycleInfo,idToResultOption,lastNodeResult, sourceDocumentVersion, true, 0);
						}
					else if(nodeResults.size() >= 2 && sourceDocumentVersionStatus != DocumentVersionStatus.ASBUILT && sourceDocumentVersionStatus != DocumentVersionStatus.REPLACED)
						{
						// Otherwise, for a version-invalidated predecessor with at least two node
						// results, the second-to-last node result is reopened and the last one is
						// deleted; as-built and replaced predecessors skip this.
						ReviewCycleNodeResult lastActiveNodeResult = nodeResults.get(nodeResults.size() - 2);
						lastActiveNodeResult.setReviewCycleResultOptionId(null);
						lastActiveNodeResult.setFinished(false);
						lastActiveNodeResult.setDepartureDate(null);
						lastActiveNodeResult.setDepartureObjectListId(null);
						reviewCycleNodeResultDAO.update(lastActiveNodeResult);
						debugContext.addUpdateNodeResultMessage(lastActiveNodeResult);
						reviewCycleNodeResultDAO.delete(lastNodeResult.getId());
						debugContext.addDeleteNodeResultMessage(lastNodeResult);
						Long oldActualNodeInstanceId = sourceDocumentVersion.getActiveNodeInstanceId();
						// The active node instance moves to the sibling instance that belongs to
						// the reopened node.
						ReviewCycleNodeInstance actualNodeInstance = reviewCycleNodeInstanceDAO.getSiblingByNode(oldActualNodeInstanceId, lastActiveNodeResult.getReviewCycleNodeId());
						sourceDocumentVersion.setActiveNodeInstanceId(actualNodeInstance.getId());
						documentVersionDAO.update(sourceDocumentVersion);
						debugContext.addUpdateDocumentVersionMessage(sourceDocumentVersion);
						taskUtils.insertCreateMissingTasks(debugContext,cycleInfo,idToResultOption,lastActiveNodeResult, sourceDocumentVersion, true, 0);
						}
					// The deleted version records which version it reactivated.
					documentVersion.setReactivatedDocumentVersionId(sourceDocumentVersionId);
					documentVersionDAO.update(documentVersion);
					debugContext.addUpdateDocumentVersionMessage(documentVersion);
					}
				}			
			} 
		else if(cycle.getDocumentVersionInvalidationResultOptionId() != null && cycle.getDocumentVersionInvalidationResultOptionId().longValue() == resultOption.getId().longValue() && !isInvalidationUpload)
			{
			// Revisions sorted by upload time; the last one decides whether a new select-cell task
			// is needed.
			List<DocumentVersion> revisions = documentVersionDAO.getRevisedDocumentVersionSourcesSortedByUploaded(documentVersionId);
			DocumentVersion lastRevision = (revisions.size() > 0 ? revisions.get(revisions.size() - 1) : null);
			DocumentVersionStatus lastRevisionStatus = (lastRevision != null ? DocumentVersionStatus.getByValue(lastRevision.getStatus()) : null);
			List<SelectCellConnectionTask> selectCellConnectionTasks = selectCellConnectionTaskDAO.getByDocumentVersion(documentVersionId);
			/*
			 * Only if {lastRevision==null or revision is in delete/all 
			 * state} 
			 * AND {no existing select cell
			 * tasks} have we to create a selectCellConnectionTask.
			 */
			if((lastRevision == null || lastRevisionStatus == DocumentVersionStatus.DELETED || lastRevisionStatus == DocumentVersionStatus.INVALIDATEDALL) && selectCellConnectionTasks.size() == 0)
				{
				// The select-cell task is attached to the cell's last released node instance.
				taskUtils.generateSelectCellTask(debugContext, objectListReleaseId, documentVersionId, lastNodeInstanceReleasedId, false, false);
				}
			}
		else if(cycle.getDocumentInvalidationResultOptionId() != null && cycle.getDocumentInvalidationResultOptionId().longValue() == resultOption.getId().longValue() 
			 || cycle.getDocumentVersionAbortedResultOptionId() != null && cycle.getDocumentVersionAbortedResultOptionId().longValue() == resultOption.getId().longValue())
			{
			// Tasks of the predecessor version are removed as well as those of the document's
			// entry tasks below.
			if(sourceDocumentVersion != null)
				{
				taskUtils.removeTasks(debugContext,sourceDocumentVersionId,projectId);
				}
			// remove documentTasks
			List<DocumentTask> documentTasks = documentTaskDAO.getByDocument(documentVersion.getDocumentId());
			// Task ids are collected first so that all of the document's entry tasks are deleted
			// in one call.
			List<Long> taskIds = new ArrayList<>();
			for(DocumentTask documentTask : documentTasks)
				{
				taskIds.add(documentTask.getTaskId());
				debugContext.addDeleteDocumentTaskMessage(documentTask);
				}
		    // now delete them
		    taskUtils.deleteReviewCycleEntryTasks(taskIds);
		    }
		// Closes the debug node opened at the start; every path through the method reaches this
		// line unless an exception is thrown.
		debugContext.closeDebugNode();		
		}

	/**
	 * Marks the version deleted, then returns true when any version of the document, re-read from
	 * the DAO, still has a status other than deleted; with none left, the document's has-versions
	 * flag is cleared. Example: statuses deleted and released give true.
	 */
	private boolean setDocumentVersionToDeleted(DocumentVersion documentVersion)
		{
		documentVersion.setStatus(DocumentVersionStatus.DELETED.getValue());
		documentVersionDAO.update(documentVersion);
		List<DocumentVersion> allVersions = documentVersionDAO.getByDocument(documentVersion.getDocumentId());

		boolean foundAny = false;
		for(DocumentVersion allVersion : allVersions)
			{
			// Each version is compared with the deleted status value; the freshly updated version
			// counts as deleted here.
			if(allVersion.getStatus() != DocumentVersionStatus.DELETED.getValue()) foundAny = true;
			}
		// if all document versions have been deleted, set "hasDocumentVersions"
		// to false
		if(!foundAny)
			{
			Document document = documentDAO.get(documentVersion.getDocumentId());
			document.setHasDocumentVersions(false);
			documentDAO.update(document);
			}
		return foundAny;
		}

	/**
	 * Walks the results in the given order and returns the last option whose status is set and is
	 * not version invalidation; null when none qualifies. For options A without status, B released
	 * positive and C version-invalidated, B is returned.
	 */
	private ReviewCycleResultOption getLastStatusChangingPositionResultOption(List<ReviewCyclePositionResult> positionResults, Map<Long, ReviewCycleResultOption> idToResultOption)
		{
		// get the last status changing option that is no version invalidation
		ReviewCycleResultOption lastStatusChangingPositionResultOption = null;
		for(ReviewCyclePositionResult positionResult : positionResults)
			{
			Long resultOptionId = positionResult.getReviewCycleResultOptionId();
			ReviewCycleResultOption resultOption = (resultOptionId != null ? idToResultOption.get(resultOptionId) : null);
			DocumentVersionStatus resultOptionStatus = (resultOption != null ? DocumentVersionStatus.getByValue(resultOption.getDocumentVersionStatus()) : null);
			// remember last status changing
			if(resultOption != null && resultOptionStatus != null && resultOptionStatus != DocumentVersionStatus.INVALIDATEDVERSION)
				{
				lastStatusChangingPositionResultOption = resultOption;
				}
			}
		return lastStatusChangingPositionResultOption;
		}

	/**
	 * Returns the last option with no status or with version-invalidation status; for the sequence
	 * A without status, B released positive, C version-invalidated, C is returned.
	 */
	private ReviewCycleResultOption getLastResultOptionBeforeInvalidation(List<ReviewCyclePositionResult> positionResults, Map<Long, ReviewCycleResultOption> idToResultOption)
		{
		// get the last option without status or with version invalidation status
		ReviewCycleResultOption lastResultOptionBeforeInvalidation = null;
		for(ReviewCyclePositionResult positionResult : positionResults)
			{
			Long resultOptionId = positionResult.getReviewCycleResultOptionId();
			ReviewCycleResultOption resultOption = (resultOptionId != null ? idToResultOption.get(resultOptionId) : null);
			DocumentVersionStatus resultOptionStatus = (resultOption != null ? DocumentVersionStatus.getByValue(resultOption.getDocumentVersionStatus()) : null);

			if(resultOption != null && (resultOptionStatus == null || resultOptionStatus == DocumentVersionStatus.INVALIDATEDVERSION))
				{
				lastResultOptionBeforeInvalidation = resultOption;
				}
			}
		return lastResultOptionBeforeInvalidation;
		}

	/**
	 * Computes a Base64 SHA1 digest over a fixed sequence of labelled fields, returning an already
	 * stored digest instead. Changing the order, labels or optional-field rules changes the digest
	 * for the same data.
	 */
	@SuppressWarnings("rawtypes")
	private String getPositionResultHash(ReviewCyclePositionResult positionResult, Map<Long, Attachment> attachments)
		{
		if(positionResult.getDigest() != null) return positionResult.getDigest();
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream osd = new DataOutputStream(os);
		try
			{
			// The SHA1 digest is requested from the provider named "BC"; if it is not registered,
			// the lookup fails and is rethrown as a RuntimeException.
			DigestOutputStream dos = new DigestOutputStream(osd, MessageDigest.getInstance("SHA1", "BC"));
			// getBytes uses the platform default charset, so non-ASCII comments hash according to
			// that charset.
			dos.write(("id=" + positionResult.getId()).getBytes());
			dos.write(("comment=" + positionResult.getComment()).getBytes());
			dos.write(("documentVersionId=" + positionResult.getDocumentVersionId()).getBytes());
			if(positionResult.getActiveDocumentListId() != null) dos.write(("activeDocumentListId=" + positionResult.getActiveDocumentListId()).getBytes());
			dos.write(("activeObjectListId=" + positionResult.getActiveObjectListId()).getBytes());
			dos.write(("projectParticipantId=" + positionResult.getProjectParticipantId()).getBytes());
			if(positionResult.getRealmId() != null) dos.write(("realmId=" + positionResult.getRealmId()).getBytes());
			// The node result id is written unless the result is a comment reference without a
			// node result; e.g. a comment reference with node result id null omits the field.
			if(positionResult.getCommentReferenceId() == null || positionResult.getReviewCycleNodeResultId() != null)
				{
				dos.write(("reviewCycleNodeResultId=" + positionResult.getReviewCycleNodeResultId()).getBytes());
				}
			if(positionResult.getReviewCycleResultOptionId() != null) dos.write(("reviewCycleResultOptionId=" + positionResult.getReviewCycleResultOptionId()).getBytes());
			if(positionResult.getReviewCycleCommentOptionId() != null) dos.write(("reviewCycleCommentOptionId=" + positionResult.getReviewCycleCommentOptionId()).getBytes());
			dos.write(("resultDate=" + positionResult.getResultDate()).getBytes());
			dos.write(("attachments=").getBytes());
			if(attachments != null)
				{
				Object[] attachmentKeys = attachments.keySet().toArray();
				// Keys are sorted so the attachment digests enter the hash in a stable order; only
				// attachments with a digest contribute.
				Arrays.sort(attachmentKeys);
				for(int i = 0; i < attachmentKeys.length; i++)
					{
					if(attachments.get(attachmentKeys[i]).getDigest() != null)
						{
						dos.write(attachmentKeys[i].toString().getBytes());
						dos.write("=".getBytes());
						dos.write(attachments.get(attachmentKeys[i]).getDigest().getBytes());
						dos.write("\n".getBytes());
						}
					}
				}
			dos.write(("reviewCycleNodeId=" + positionResult.getReviewCycleNodeId()).getBytes());
			// Only the digest is returned; the bytes collected by the underlying streams are not
			// used.
			String res = new String(Base64.encode(dos.getMessageDigest().digest()));
			return res;
			}
		catch(Exception e)
			{
			// Every failure, including a missing algorithm or provider, is rethrown unchecked with
			// the cause attached.
			throw new RuntimeException("Hashing DocumentList = ", e);
			}
		}
	}
