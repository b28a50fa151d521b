package at.cdes.impl.service;
import at.cdes.api.dao.TemporaryDocumentDAO;
import at.cdes.api.document.NumberCalculator;
import at.cdes.api.document.NumberCalculatorException;
import at.cdes.api.document.NumberCalculatorFullResult;
import at.cdes.api.document.compositeDto.PlanUploadCommentSaveInfo;
import at.cdes.api.document.compositeDto.ReviewCycleStatementInfo;
import at.cdes.api.document.compositeDto.ReviewCycleStatementSaveInfo;
import at.cdes.api.document.compositeDto.TemporaryDocumentVersion;
import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentTask;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.Persistent;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellResult;
import at.cdes.api.dto.ReviewCycleEntryCondition;
import at.cdes.api.dto.ReviewCycleEntryResult;
import at.cdes.api.dto.ReviewCycleEntryStatementResult;
import at.cdes.api.dto.ReviewCycleEntryTask;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.dto.SelectCellConnectionTask;
import at.cdes.api.dto.Signature;
import at.cdes.api.dto.SubProject;
import at.cdes.api.guiService.ReviewService;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ObjectPlannerReleaseObjectJoin;
import at.cdes.api.sec.SignatureCalculator;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.CertificateDAO;
import at.cdes.impl.dao.DigestCalculatorDAO;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.DocumentTaskDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.DocumentVersionTaskDAO;
import at.cdes.impl.dao.ObjectPlannerDAO;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ReviewCycleCellDAO;
import at.cdes.impl.dao.ReviewCycleCellResultDAO;
import at.cdes.impl.dao.ReviewCycleEntryConditionDAO;
import at.cdes.impl.dao.ReviewCycleEntryResultDAO;
import at.cdes.impl.dao.ReviewCycleEntryStatementResultDAO;
import at.cdes.impl.dao.ReviewCycleEntryTaskDAO;
import at.cdes.impl.dao.ReviewCycleInstanceReleasedDAO;
import at.cdes.impl.dao.SelectCellConnectionTaskDAO;
import at.cdes.impl.dao.SignatureDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.digest.FileDigester;
import at.cdes.impl.digest.ReviewCycleEntryResultDigester;
import at.cdes.impl.reviewCycle.ReviewUtils;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.task.TaskUtils;
import at.cdes.impl.util.ActionHelper;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.clazzes.util.lang.Pair;
import org.osgi.framework.Bundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReviewServiceImpl implements ReviewService {

	private static final Logger log = LoggerFactory.getLogger(ReviewServiceImpl.class);
	private static final Logger signLog = LoggerFactory.getLogger(
		"at.cdes.impl.service.ReviewServiceImpl_SignLog");
	
	private ActionDAO actionDAO;
	private TemporaryDocumentDAO temporaryDocumentDAO;
	
	private DocumentVersionTaskDAO documentVersionTaskDAO;
	private DocumentTaskDAO documentTaskDAO;
	private DocumentDAO documentDAO;
	private DocumentVersionDAO documentVersionDAO;

	private ProjectParticipantDAO projectParticipantDAO;
	private OrganisationPersonDAO organisationPersonDAO;
	private CertificateDAO certificateDAO;
	
	private ReviewCycleCellDAO reviewCycleCellDAO;
	private ReviewCycleEntryConditionDAO reviewCycleEntryConditionDAO;
	private NumberCalculator numberCalculator;
	
	private ObjectPlannerReleaseDAO objectPlannerReleaseDAO;
	private SubProjectDAO subProjectDAO;
	private ObjectPlannerDAO objectPlannerDAO;
	private TaskUtils taskUtils;
	private String planRepository;
	private ReviewCycleCellResultDAO reviewCycleCellResultDAO;
	private ReviewCycleEntryResultDAO reviewCycleEntryResultDAO;
	private ReviewCycleEntryTaskDAO reviewCycleEntryTaskDAO;
	private ReviewCycleInstanceReleasedDAO reviewCycleInstanceReleasedDAO;
	private DigestCalculatorDAO digestCalculatorDAO;
	private ReviewCycleEntryResultDigester reviewCycleEntryResultDigester;
	private FileDigester fileDigester;
	private SignatureCalculator signatureCalculator;
	private SignatureDAO signatureDAO;

	private Bundle bundle;

	private ReviewUtils reviewUtils;

	private SelectCellConnectionTaskDAO selectCellConnectionTaskDAO;
	private ReviewCycleEntryStatementResultDAO reviewCycleEntryStatementResultDAO;


	public List<String> signUpload(
			UUID temporaryDocumentVersionId,
			Set<Long> documentReferenceIdsToDelete,
			Long organisationPersonId,
			Long destinationId,
			String comment,
			String password,
			Integer previewRotation,
			String versionPartA,
			String versionPartB,
			List<ReviewCycleStatementSaveInfo> statements,
			List<PlanUploadCommentSaveInfo> comments,
			Map<Long, Map<Long, Boolean>> realmIdToAttachedParticipationIdToSelected) {
		// The temporary upload is the starting point for everything below; a missing entry aborts
		// before any lookup or security check.
		TemporaryDocumentVersion documentVersion = (TemporaryDocumentVersion)temporaryDocumentDAO.get(temporaryDocumentVersionId);
		if (documentVersion == null)
			throw new RuntimeException("This temporary document does not exist it has probably expired.");
		Long taskId = documentVersion.getTaskId();
		
		log.info("trying 'signUpload' for tempDocumentVersionId [" + documentVersion.getId() +
				"], planNumber [" + documentVersion.getPlanNumber() + 
				"] by organisationPersonId [" + organisationPersonId + "]");
		//--- the projectId is not a parameter, so it is taken from the document's context
		Long documentId = documentVersion.getUnreleasedDocumentId();
		// Project and object planner are not parameters, so both are derived from the unreleased
		// document's context join.
		ContextJoin contextJoin = documentDAO.getContextJoin(documentId);
		Long projectId = contextJoin.getProjectId();

		//--- organisationPersonId is allowed; basic security check:
		
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(
				organisationPersonDAO, organisationPersonId);
		//--- now here we have a user-based exception:
		if(!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId, Action.TASKS_OVERVIEW))
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId +
				"] is not allowed to execute sign for task [" + taskId + 
				"] in project [" + projectId + "]; privilege [" + Action.TASKS_OVERVIEW + "] is missing.");
	
		// Both stay null when the temporary version has no task, and then the signer comes from
		// the object planner.
		DocumentTask documentTask = null;
		DocumentVersionTask versionTask = null;
		
		if (taskId != null) {
			documentTask = (DocumentTask)documentTaskDAO.get(taskId);
			versionTask = (DocumentVersionTask)documentVersionTaskDAO.get(taskId);
			// Runs only when a task exists, so a task-less upload skips the consistency check
			// entirely.
			checkDocumentVersionConsistency(documentVersion, documentTask, versionTask);
		}
		// A plan number may appear only once per document; any existing version with the same name
		// rejects the upload.
		if (!documentVersionDAO.getByDocumentName(
				documentVersion.getUnreleasedDocumentId(), 
				documentVersion.getPlanNumber()).isEmpty())
			throw new RuntimeException("planNumber is already in use.");
		// Null version parts keep the values already stored on the temporary version, while
		// non-null values override them before the number calculator reads them.
		if (versionPartA != null)
			documentVersion.setVersionPartA(versionPartA);
		if (versionPartB != null)
			documentVersion.setVersionPartB(versionPartB);

		// Signer participation resolution order: version task, then document task, then the
		// planner of the context's object planner. The first non-null value wins.
		Long signerParticipationId = null;
		if (versionTask != null) {
			signerParticipationId = versionTask.getProjectParticipationId();
		}
		if (signerParticipationId == null && documentTask != null) {
			signerParticipationId = documentTask.getProjectParticipationId();
		}
		if (signerParticipationId == null) {
			Long objectPlannerId = contextJoin.getObjectPlannerId();
			ObjectPlanner objectPlanner = (ObjectPlanner) objectPlannerDAO.get(objectPlannerId);
			signerParticipationId = objectPlanner.getPlannerId();
		}
		if (signerParticipationId == null) {
			throw new RuntimeException("No signer found.");
		}
		
		// The signer is the caller's participant record within the resolved participation, so the
		// caller must belong to that participation.
		ProjectParticipant signer = projectParticipantDAO.getByParticipationAndOrganisationPerson(
				signerParticipationId, organisationPersonId);
		// A certificate is required to sign; without one the upload fails with a SecurityException
		// before anything is persisted.
		Certificate signerCertificate = certificateDAO.getSignerCertificate(organisationPersonId);
		if (signerCertificate == null)
			throw new SecurityException("No signerCertificate found for organisationPersonId [" + organisationPersonId + "]");		
		ObjectPlannerReleaseObjectJoin objectJoin = 
				objectPlannerReleaseDAO.getReleasedObjectPlannerObjectJoinForDocument(
						documentVersion.getUnreleasedDocumentId());
		
		// Messages are collected only when the bundle version qualifier is SNAPSHOT. Otherwise the
		// list stays null and the caller receives null.
		List<String> messages = null;
		if ((bundle != null) && "SNAPSHOT".equals(bundle.getVersion().getQualifier())){
			messages = new ArrayList<>();
		}
		// documentVersion cannot be null here because of the earlier check, so this is simply the
		// task id read again.
		Long documentVersionTaskId = documentVersion != null ? documentVersion.getTaskId() : null;
		ReviewCycleEntryTask entryTask = documentVersionTaskId != null ? (ReviewCycleEntryTask)reviewCycleEntryTaskDAO.get(documentVersionTaskId) : null;
		SelectCellConnectionTask connectionTask = documentVersionTaskId != null ? (SelectCellConnectionTask)selectCellConnectionTaskDAO.get(documentVersionTaskId) : null;
		
		// A connection task makes this a cell change. Without one it is an entry result, which may
		// not carry comments on earlier results.
		if(connectionTask == null) {
			if(comments != null && comments.size() > 0)
				throw new RuntimeException("entry result cannot comment on previous results.");
			return signReviewCycleEntryResult(messages, documentReferenceIdsToDelete, documentVersion, signer, password, destinationId, signerCertificate, comment, objectJoin,
					previewRotation, contextJoin, entryTask, documentTask, statements, realmIdToAttachedParticipationIdToSelected);
		} else {
			return signReviewCycleCellChange(messages, documentReferenceIdsToDelete, documentVersion, signer, password, destinationId, signerCertificate, comment, objectJoin,
					previewRotation, contextJoin, connectionTask, versionTask, statements, comments, organisationPersonId, realmIdToAttachedParticipationIdToSelected);
		}
	}

	@Override
	public ReviewCycleCellResult generateCellAndNodeResult(DocumentVersion documentVersion, ObjectPlannerReleaseObjectJoin objectJoin, ReviewCycleInstanceReleased reviewCycleInstance) {
		// Passes null for messages, so no debug lines are collected on this path.
		return generateNextCellResults(null, documentVersion, objectJoin, reviewCycleInstance);
	}

	/**
	 * Persists an entry result for a first upload into a review cycle cell: document version, cell
	 * results, signature, statements, references, and completion of the entry task.
	 */
	private List<String> signReviewCycleEntryResult(List<String> messages, Set<Long> documentReferenceIdsToDelete,
													TemporaryDocumentVersion documentVersion, ProjectParticipant signer,
													String password, Long destinationId,
													Certificate certificate, String comment,
													ObjectPlannerReleaseObjectJoin objectJoin,
													Integer previewRotation, ContextJoin context,
													ReviewCycleEntryTask entryTask,
													DocumentTask documentTask,
													List<ReviewCycleStatementSaveInfo> statements,
													Map<Long, Map<Long, Boolean>> realmIdToAttachedParticipationIdToSelected) {

		// Called for its validation side effect; the returned node instance is discarded, and an
		// invalid destination is expected to abort here.
		reviewUtils.getValidNodeInstanceReleasedForTask(documentVersion.getUnreleasedDocumentId(),
				destinationId, objectJoin.getObjectPlannerReleaseObjectPlannerId(),
				objectJoin.getObjectPlannerReleaseId(), false);

		ReviewCycleCell destination = (ReviewCycleCell)reviewCycleCellDAO.get(destinationId);
		ReviewCycleEntryCondition condition = (ReviewCycleEntryCondition)reviewCycleEntryConditionDAO.get(destination.getReviewCycleEntryConditionId());
		// Realms and result options allowed for statements come from the task and the
		// destination's entry condition. They are used further down to reject foreign ids.
		ReviewCycleStatementInfo statementInfos = getStatementInfos(documentVersion.getTaskId(), condition);
		Set<Long> statementRealmIds = statementInfos.getRealms().stream().map(Persistent::getId).collect(Collectors.toSet());
		Map<Long, ReviewCycleResultOption> statementResults = statementInfos.getResultOptions().stream().collect(Collectors.toMap(Persistent::getId, Function.identity()));

		NumberCalculatorFullResult numberCalculatorResult;
		try {
			// The full plan number is computed from document, destination cell and both version
			// parts, so it must run after the version parts are applied.
			numberCalculatorResult = numberCalculator.getFull(documentVersion.getUnreleasedDocumentId(), destination.getId(), documentVersion.getVersionPartA(), documentVersion.getVersionPartB());
		} catch (NumberCalculatorException e) {
			throw new RuntimeException(e);
		}

		// persist documentVersion
		Pair<DocumentVersion, ReviewCycleNodeInstanceReleased> p = insertDocumentVersion(messages, documentVersion,
				destination, numberCalculatorResult, condition.getDocumentVersionStatus(), documentVersion.getSeekResult(), objectJoin, previewRotation);
		DocumentVersion version = p.getFirst();
		ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased = p.getSecond(); 
		SubProject subProject = subProjectDAO.getByDocumentVersion(version.getId());

		// Attached positions need the persisted version id and node instance, so this must follow
		// insertDocumentVersion.
		updateAttachedReviewCyclePositions(version.getId(), reviewCycleNodeInstanceReleased, realmIdToAttachedParticipationIdToSelected);

		// generate result
		ReviewCycleEntryResult res = new ReviewCycleEntryResult();
		res.setDestinationObjectPlannerId(objectJoin.getObjectPlannerReleaseId());
		generateNextCellResults(messages, version, objectJoin,
				reviewCycleInstanceReleasedDAO.getByReviewCycleCellInstanceReleased(p.getSecond().getReviewCycleCellInstanceId()));
		res.setDocumentVersionId(version.getId());
		res.setProjectParticipantId(signer.getId());
		// Stored as epoch seconds with fractional milliseconds, for example 1500 ms becomes 1.5.
		res.setResultDate(Instant.now().toEpochMilli() / 1000.0);
		res.setComment(comment);
		res.setDigestCalculatorId(digestCalculatorDAO
				.getByName("at.cdes.bo.sec.digest.ReviewCycleEntryResultDigesterV1").getId());
		// The digest is taken before signatureId and id are set. Fields changed after this point
		// are not covered unless the digester ignores them.
		res.setDigest(reviewCycleEntryResultDigester.getDigest(res));
		
		java.nio.file.Path file = 
				Paths.get(planRepository, version.getFileName().replace("\\", FileSystems.getDefault().getSeparator()));
		version.setFileDigesterId(digestCalculatorDAO.getByName(
				"at.cdes.bo.sec.digest.FileDigestCalculator").getId());
		version.setFileDigest(fileDigester.getDigest(file));  
		// sign result
		if (signLog.isDebugEnabled())
			signLog.debug("signReviewCycleEntryResult createSignature: " + 
					"organisationPersonId = [" + "n/a" + 
					"] signerParticipationId = [" + signer.getParticipationId() + 
					"] password = [***]");
		// Signs the digester's signable content of the result as it stands now, using the caller's
		// password for the certificate.
		Signature signature = signatureCalculator.createSignature(signer.getId(), 
				reviewCycleEntryResultDigester.getSignableContent(res), certificate, password);
		signature = (Signature) signatureDAO.save(signature);	
		logDebug(messages, "INSERT: Signature [" + signature.getId() + 
				"] after creation based on [SignatureCalculator.createSignature");
		// Only an exception from this lookup is treated as an already-uploaded version. The
		// signature saved above remains persisted in that case.
		try {
			reviewCycleCellResultDAO.getByCellAndDocumentVersion(destination.getId(), version.getId());
			
		} catch (Exception e) {
			throw new RuntimeException("DocumentVersion has already been uploaded.");
		}
		res.setSignatureId(signature.getId());
		Document document = (Document) documentDAO.get(version.getDocumentId());
		// An as-built reference on the document links this version to the latest version of the
		// referenced document.
		if (document.getAsBuiltReference() != null) {
			version.setAsBuiltReference(documentVersionDAO.getLatest(document.getAsBuiltReference()).getId());
		}
		documentVersionDAO.update(version);
		logDocumentVersion(messages, version, false); //log changes to DocumentVersion
		// The result is saved before statements because each statement needs the generated result
		// id.
		res = (ReviewCycleEntryResult) reviewCycleEntryResultDAO.save(res);
		logDebug(messages, "INSERT: ReviewCycleEntryResult [" + res.getId() + "]");
		logDebug(messages, "... comment = [" + res.getComment() + "]");
		logDebug(messages, "... source/destObjectPlannerId [" + res.getSourceObjectPlannerId() + "] --> [" + 
				res.getDestinationObjectPlannerId() + ":" + 
				objectJoin.getObjectPlannerReleaseCode() + ":" +
				objectJoin.getObjectPlannerReleaseArea() + "]");
		logDebug(messages, "... documentVersionId [" + res.getDocumentVersionId() + "]");
		logDebug(messages, "... projectParticipantId [" + res.getProjectParticipantId() + "]");
		logDebug(messages, "... resultDate [" + res.getResultDate() + "]");
		logDebug(messages, "... signatureId [" + res.getSignatureId() + "]");

		if(statements != null) {
			for(ReviewCycleStatementSaveInfo statement : statements) {

				// Null realm or result option ids pass this check. Only non-null ids outside the
				// allowed sets are rejected, and any statements saved before a rejection stay
				// saved.
				if(statement.getRealmId() != null && !statementRealmIds.contains(statement.getRealmId()))
					throw new SecurityException("Tried to upload statement with a realm that cannot be used as a statement.");
				if(statement.getReviewCycleResultOptionId() != null && !statementResults.containsKey(statement.getReviewCycleResultOptionId()))
					throw new SecurityException("Tried to upload statement with a result option that cannot be used in a statement.");

				ReviewCycleEntryStatementResult result = new ReviewCycleEntryStatementResult();
				result.setRealmId(statement.getRealmId());
				result.setReviewCycleResultOptionId(statement.getReviewCycleResultOptionId());
				result.setReviewCycleEntryResultId(res.getId());
				result.setComment(statement.getComment());

				result = (ReviewCycleEntryStatementResult) reviewCycleEntryStatementResultDAO.save(result);
			}
		}

		// Uses the references carried by the temporary version but attaches them to the persisted
		// version; the ids in documentReferenceIdsToDelete are handled there.
		saveDocumentReferences(documentReferenceIdsToDelete, documentVersion.getDocumentReferences().values(), version, subProject.getProjectId(), objectJoin.getObjectReleaseObjectId());

		// handle task
		ReviewCycleEntryTask task = reviewCycleEntryTaskDAO.getByDocument(version.getDocumentId());
		// The entry task is looked up by document rather than by the task id of the upload.
		// Without one the result is still saved.
		if (task != null) {
			taskUtils.doReviewCycleEntryTask(task, res.getId());
			logDebug(messages, "ReviewCycleEntryTask ["
					+ task.getTaskId() + "] nach Done verschoben");
		}
		return messages;
	}
}
