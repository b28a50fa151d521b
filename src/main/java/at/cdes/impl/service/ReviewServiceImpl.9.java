package at.cdes.impl.service;
import at.cdes.api.document.NumberCalculator;
import at.cdes.api.document.NumberCalculatorException;
import at.cdes.api.document.NumberCalculatorFullResult;
import at.cdes.api.document.compositeDto.ReviewCycleStatementInfo;
import at.cdes.api.dto.Attachment;
import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.DocumentNumberVersionPart;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.DocumentVersionStatusChange;
import at.cdes.api.dto.IReviewCycleCellConnectionOrEntry;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.api.dto.ReviewCyclePositionResult;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.dto.Signature;
import at.cdes.api.guiService.ReviewService;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.IReviewCommentResultJoin;
import at.cdes.api.joinDto.IReviewNodePositionJoin;
import at.cdes.api.joinDto.IReviewResultOptionJoin;
import at.cdes.api.joinDto.ReviewResultAttachmentJoin;
import at.cdes.api.review.compositeDto.ReviewData;
import at.cdes.api.review.compositeDto.ReviewSaveInfo;
import at.cdes.api.sec.SignatureCalculator;
import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.AttachmentDAO;
import at.cdes.impl.dao.CertificateDAO;
import at.cdes.impl.dao.DigestCalculatorDAO;
import at.cdes.impl.dao.DocumentNumberVersionPartDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.DocumentVersionStatusChangeDAO;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.RealmDAO;
import at.cdes.impl.dao.ReviewCycleCellConnectionDAO;
import at.cdes.impl.dao.ReviewCycleCellDAO;
import at.cdes.impl.dao.ReviewCycleDAO;
import at.cdes.impl.dao.ReviewCycleEntryConditionDAO;
import at.cdes.impl.dao.ReviewCycleInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodeResultDAO;
import at.cdes.impl.dao.ReviewCyclePositionResultDAO;
import at.cdes.impl.dao.ReviewCycleResultOptionDAO;
import at.cdes.impl.dao.SignatureDAO;
import at.cdes.impl.dao.TaskDAO;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.digest.FileDigester;
import at.cdes.impl.digest.ReviewResultDigester;
import at.cdes.impl.reviewCycle.ReviewUtils;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.task.TaskUtils;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.MappedCollection;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.clazzes.util.lang.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReviewServiceImpl implements ReviewService {

    static private final Logger log = LoggerFactory.getLogger(ReviewServiceImpl.class);

    static private final Logger signLog = LoggerFactory.getLogger("at.cdes.impl.service.ReviewServiceImpl_SignLog");

    private ActionDAO actionDAO;

    private DocumentVersionDAO documentVersionDAO;

    private ProjectDAO projectDAO;

    private OrganisationPersonDAO organisationPersonDAO;

    private CertificateDAO certificateDAO;

    private ReviewCycleDAO reviewCycleDAO;

    private ReviewCycleCellDAO reviewCycleCellDAO;

    private ReviewCycleEntryConditionDAO reviewCycleEntryConditionDAO;

    private RealmDAO realmDAO;

    private TaskDAO taskDAO;

    private NumberCalculator numberCalculator;

    private ObjectPlannerReleaseDAO objectPlannerReleaseDAO;

    private ReviewCycleNodeInstanceReleasedDAO reviewCycleNodeInstanceReleasedDAO;

    private String attachmentPath;

    private DocumentVersionStatusChangeDAO documentVersionStatusChangeDAO;

    private TaskUtils taskUtils;

    private ReviewCycleResultOptionDAO reviewCycleResultOptionDAO;

    private ReviewCycleNodeResultDAO reviewCycleNodeResultDAO;

    private ReviewCyclePositionResultDAO reviewCyclePositionResultDAO;

    private ReviewCycleInstanceReleasedDAO reviewCycleInstanceReleasedDAO;

    private DigestCalculatorDAO digestCalculatorDAO;

    private FileDigester fileDigester;

    private SignatureCalculator signatureCalculator;

    private SignatureDAO signatureDAO;

    private ReviewUtils reviewUtils;

    private AttachmentDAO attachmentDAO;

    private ReviewResultDigester reviewResultDigester;

    private ReviewCycleCellConnectionDAO reviewCycleCellConnectionDAO;

    private DocumentNumberVersionPartDAO documentNumberVersionPartDAO;

    /**
     * Signs every position result that has a chosen option, stores file and result digests,
     * applies renaming from result options, advances the review cycle node and finishes the task.
     * The caller must be the given organisation person and needs TASKS_OVERVIEW in the task's
     * project. Changes are written step by step, so a later exception leaves earlier updates in
     * place unless a surrounding transaction rolls them back.
     */
    private void signReview(ReviewData reviewData, Long taskId, Long organisationPersonId, String password) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        Project project = projectDAO.getByDocumentVersionTask(taskId);
        Long projectId = project.getId();
        // The permission check is repeated here because the public sign methods reach this method
        // without any earlier check.
        if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId, Action.TASKS_OVERVIEW)) {
            throw new SecurityException(
                    "OrganisationPersonId [" + organisationPersonId + "] is not allowed to execute "
                            + "saveReviewToSignatureFolder for taskId [" + taskId + "] in project [" + projectId
                            + "]; privilege [" + Action.TASKS_OVERVIEW + "] is missing.");
        }

        log.info("trying 'signReview' for taskId [" + taskId + "] by organisationPersonId [" + organisationPersonId
                + "] in projectId [" + projectId + "]");

        Certificate signerCertificate = certificateDAO.getSignerCertificate(organisationPersonId);

        // Taken once so every result, and any status change made below, carries the same
        // timestamp.
        double now = Instant.now().toEpochMilli() / 1000.0;

        // An overriding participant, when present, signs in place of the executing project
        // participant.
        Long signerParticipantId = reviewData.getExecutingParticipationJoin().getOverridingParticipantId() != null
                ? reviewData.getExecutingParticipationJoin().getOverridingParticipantId()
                : reviewData.getExecutingParticipationJoin().getProjectParticipantId();

        // Calculate digest and persist attachments
        List<ReviewResultAttachmentJoin> attachments = getFilledAttachments(
                Stream.concat(
                        reviewData.getPositions().stream().map(IReviewNodePositionJoin::getReviewCyclePositionResultId),
                        reviewData.getCommentResultsByCommentedNodeResultId().values().stream().flatMap(Collection::stream)
                                .map(IReviewCommentResultJoin::getCommentResultId)
                ).collect(Collectors.toList())).collect(Collectors.toList());


        DigestCalculator resultDigestCalculator = digestCalculatorDAO.getByName("at.cdes.bo.sec.digest.ReviewResultDigesterV1");
        DigestCalculator fileDigestCalculator = digestCalculatorDAO.getByName("at.cdes.bo.sec.digest.FileDigestCalculator");

        // File digests must be stored before the results are hashed, because the result digest
        // includes the attachment list taken from these joins.
        for (ReviewResultAttachmentJoin attachment : attachments) {
            attachment.setAttachmentDigestCalculatorId(fileDigestCalculator.getId());
            attachment.setAttachmentDigest(fileDigester.getDigest(Paths.get(attachmentPath, attachment.getAttachmentFilename())));

            log.info("signReview: Will update attachment [" + attachment.getAttachmentId() + "] with filename ["+attachment.getAttachmentFilename()+"] for documentVersion [" + attachment.getAttachmentDocumentVersionId() + "]");
        }
        attachmentDAO.updateBatch(MappedCollection.newInstance(attachments, ReviewResultAttachmentJoin::getAttachment));

        // Groups attachments by the result they belong to; results without attachments are absent
        // from the map, so get() returns null for them and getOrDefault is used where a stream is
        // needed.
        Map<Long, List<Attachment>> attachmentsByResultId = attachments.stream().collect(
                Collectors.groupingBy(
                        ReviewResultAttachmentJoin::getPositionResultAttachmentMapResultId,
                        Collectors.mapping(ReviewResultAttachmentJoin::getAttachment, Collectors.toList())
                )
        );

        // Calculate digests of the comment results and store them
        List<IReviewCommentResultJoin> commentResults = getFilledResults(
                true,
                reviewData.getCommentResultsByCommentedNodeResultId()
                        .values().stream()
                        .flatMap(Collection::stream),
                IReviewCommentResultJoin::getCommentResultId,
                IReviewCommentResultJoin::getCommentResult,
                join -> attachmentsByResultId.getOrDefault(join.getCommentResultId(), Collections.emptyList()).stream())
                .collect(Collectors.toList());

        Collection<ReviewCyclePositionResult> updatedCommentResults = commentResults.stream()
                .map(IReviewCommentResultJoin::getCommentResult)
                .map(commentResult -> {
                    // Comment results are hashed without attachments and not signed; only position
                    // results get signatures.
                    String digest = reviewResultDigester.getDigest(commentResult, null);
                    commentResult.setDigest(digest);
                    commentResult.setDigestCalculatorId(resultDigestCalculator.getId());
                    return commentResult;
                }).collect(Collectors.toList());

        reviewCyclePositionResultDAO.updateBatch(updatedCommentResults);

        if (log.isDebugEnabled())
            log.debug("results = {}", reviewData.getPositions());

        List<Pair<ReviewCyclePositionResult, Signature>> updatedPositionResults = reviewData.getPositions()
                .stream().map(IReviewNodePositionJoin::getReviewCyclePositionResult)
                .filter(position -> position.getReviewCycleResultOptionId() != null)
                .map(result -> {
                    // The result date is stored in epoch seconds with a fraction, e.g.
                    // 1700000000123 ms becomes 1700000000.123; it is set before hashing so the
                    // digest and the signature cover it.
                    result.setResultDate(now);
                    List<Attachment> attachments2 = attachmentsByResultId.get(result.getId());
                    String digest = reviewResultDigester.getDigest(result, attachments2);
                    result.setDigest(digest);
                    result.setDigestCalculatorId(resultDigestCalculator.getId());

                    if (signLog.isDebugEnabled()) {
                        signLog.debug("signReview createSignature: organisationPersonId = ["+organisationPersonId+"] signerParticipantId = ["+signerParticipantId+"] password = [***]");
                    }
                    // The signable content is built from the same result and attachment list that
                    // produced the digest, so the signature matches the stored digest.
                    Signature signature = signatureCalculator.createSignature(signerParticipantId,
                            reviewResultDigester.getSignableContent(result, attachments2),
                            signerCertificate, password);
                    return new Pair<>(result, signature);
                }).collect(Collectors.toList());


        List<Signature> savedSignatures = signatureDAO.saveBatch(updatedPositionResults.stream()
                .map(Pair::getSecond).collect(Collectors.toList()));
        // saveBatch is taken to return signatures in the order they were passed, so index n pairs
        // each saved signature id with the position result it was created for; a reordered or
        // shorter result list would attach signatures to the wrong results or throw.
        for (int n = 0; n < updatedPositionResults.size(); ++n) {
            updatedPositionResults.get(n).getFirst().setSignatureId(savedSignatures.get(n).getId());
        }
        reviewCyclePositionResultDAO.updateBatch(updatedPositionResults.stream().map(Pair::getFirst).collect(Collectors.toList()));

        // Check revision
        DocumentVersion documentVersion = documentVersionDAO.get(
                reviewData.getReviewCycleNode().getDocumentVersionId());

        ReviewCycleInstanceReleased reviewCycleInstRel = reviewCycleInstanceReleasedDAO.get(
                reviewData.getReviewCycleNode().getObjectPlannerReleaseReviewCycleInstanceId());
        ReviewCycle reviewCycle = reviewCycleDAO.get(reviewCycleInstRel.getReviewCycleId());

        DocumentNumberVersionPart documentVersionNumber = documentNumberVersionPartDAO.get(reviewCycle.getDocumentVersionNumberId());

        Long documentId = documentVersion.getDocumentId();
        ObjectPlannerRelease objectPlannerRelease = objectPlannerReleaseDAO.getReleasedObjectPlannerForDocument(documentId);
        Long objectPlannerReleaseId = objectPlannerRelease.getId();

        // Apply all results
        List<ReviewCyclePositionResult> updatedPositionResultsFilterd = updatedPositionResults.stream().map(Pair::getFirst).filter(positionResult -> positionResult.getCommentReferenceId() == null).collect(Collectors.toList());
        for (ReviewCyclePositionResult positionResult : updatedPositionResultsFilterd) {

            // Do not use an if/else betwen parta and partb
            // if parta and partb are not set in the DB we consider this not an intended update of the name.
            Long resultOptionId = positionResult.getReviewCycleResultOptionId();
            ReviewCycleResultOption resultOption = reviewCycleResultOptionDAO.get(resultOptionId);
            // Either part a or part b being non-empty is enough to recompute the number; both null
            // or empty means the option does not rename the version, so the name stays as it is.
            if ((resultOption.getCellChangeParta() != null && !resultOption.getCellChangeParta().isEmpty()) || (resultOption.getCellChangePartb() != null && !resultOption.getCellChangePartb().isEmpty())) {

                // ONLY update the name if this a/b change is set in the DB
                // Use NumberCalculator to calculate the new name
                NumberCalculatorFullResult numberResult;
                try {
                    // The new plan number is derived from the current document version and the
                    // chosen option, using the separator of the number part configured on the
                    // review cycle. A checked NumberCalculatorException is rethrown unchecked and
                    // aborts the signing.
                    numberResult = numberCalculator.getNumberForOption(documentVersion.getId(), positionResult.getReviewCycleResultOptionId(), documentVersionNumber.getSeperator());
                } catch (NumberCalculatorException e) {
                    throw new RuntimeException(e);
                }

                // UPDATE documentVersion with A and B value
                documentVersion.setVersionParta(numberResult.getVersionPartA());
                documentVersion.setVersionPartb(numberResult.getVersionPartB());
                documentVersion.setVersionPartSeperator(numberResult.getVersionPartSeperator());

                // UPDATE documentVersion with NEW NAME
                documentVersion.setName(numberResult.getPlanNumber());

                log.info("documentVersionId ["+documentVersion.getId()+"] changed to name "+numberResult.getPlanNumber()+" by cellChangeParta/b event");

                // store new name
                documentVersionDAO.update(documentVersion);
            }
        }

        ReviewCycleNodeResult nodeResult = reviewCycleNodeResultDAO
                .get(reviewData.getReviewCycleNode().getReviewCycleNodeResultId());

        // why is a documentVersion object loaded again here? should be the same as 'documentVersion' above?
        if (log.isDebugEnabled())
            log.debug("Getting nodeInstance documentVersion = {}", (Object) documentVersionDAO.get(documentVersion.getId()));

        ReviewCycleNodeInstanceReleased nodeInstance = reviewCycleNodeInstanceReleasedDAO
                .getByDocumentVersionAndNodeResult(documentVersion.getId(), nodeResult.getId());

        // Should we finish the node?
        boolean isNodeFinished;

        boolean hasBreakingResult = false;
        // Only the first result that finishes the cell takes effect: once a breaking option is
        // processed the loop stops, so later position results never change the node result or move
        // the document version again.
        for (ReviewCyclePositionResult positionResult : updatedPositionResultsFilterd) {

            // Assumes the executing node's position type has result options and that the chosen
            // option is among them; otherwise get() on the map or on the empty Optional throws and
            // the whole signing fails after signatures were already stored.
            IReviewResultOptionJoin option = reviewData.getResultOptionsByPositionTypeId()
                    .get(reviewData.getReviewCycleNode().getReviewCycleNodeReviewCyclePositionTypeId())
                    .stream().filter(option2 -> option2.getReviewCycleResultOptionId()
                            .equals(positionResult.getReviewCycleResultOptionId()))
                    .findAny().get();

            // Asked anew for every position result, because moving the document version in an
            // earlier iteration can change whether the node counts as finished.
            isNodeFinished = reviewCycleNodeInstanceReleasedDAO.isNodeFinished(nodeInstance.getId(),
                    documentVersion.getId());
            // hasBreakingResult is overwritten on each pass, so after the loop it reflects the
            // last option processed, which is the breaking one if the loop was left by break; this
            // value is handed to doReviewTask.
            hasBreakingResult = option.getReviewCycleResultOptionFinishCellFlag();
            if (isNodeFinished || hasBreakingResult) {
                nodeResult.setReviewCycleResultOptionId(option.getReviewCycleResultOptionId());
                reviewCycleNodeResultDAO.update(nodeResult);

                reviewUtils.moveDocumentVersionToNextNode(new DebugContext(), null, nodeInstance,
                        reviewData.getReviewCycleNode(), nodeResult, documentVersion,
                        option.getReviewCycleResultOptionFinishCellFlag());
            }

            // abort after the resultOption that causes a state change.
            // no further resultOptions should be processed.
            if (hasBreakingResult) {
                break;
            }

            // a finished node of a revising version invalidates or replaces the revised version
            if (isNodeFinished) {
                // Only a revising version (one with a revised version id) that has reached
                // RELEASEDPOSITIV or ASBUILT changes its predecessor: a positive release
                // invalidates it, an as-built version replaces it. The old status is recorded in a
                // status change before the revised version is updated.
                if (documentVersion.getRevisedDocumentVersionId() != null
                        && (documentVersion.getStatus() == DocumentVersionStatus.RELEASEDPOSITIV.getValue()
                        || documentVersion.getStatus() == DocumentVersionStatus.ASBUILT.getValue())) {
                    DocumentVersionStatus revisedStatus;
                    if (documentVersion.getStatus() == DocumentVersionStatus.RELEASEDPOSITIV.getValue()) {
                        revisedStatus = DocumentVersionStatus.INVALIDATEDVERSION;
                    } else if (documentVersion.getStatus() == DocumentVersionStatus.ASBUILT.getValue()) {
                        revisedStatus = DocumentVersionStatus.REPLACED;
                    } else
                        throw new RuntimeException("Illegal case, please inspect.");

                    DocumentVersionStatusChange statusChange = new DocumentVersionStatusChange();
                    DocumentVersion revisedVersion = documentVersionDAO.get(documentVersion.getRevisedDocumentVersionId());
                    statusChange.setChangeDate(now);
                    statusChange.setDocumentVersionId(revisedVersion.getId());
                    statusChange.setFileName(revisedVersion.getFileName());
                    statusChange.setName(revisedVersion.getName());
                    statusChange.setOldStatus(revisedVersion.getStatus());
                    statusChange.setNewStatus(revisedStatus.getValue());
                    revisedVersion.setStatus(revisedStatus.getValue());

                    documentVersionStatusChangeDAO.save(statusChange);
                    documentVersionDAO.update(revisedVersion);
                    reviewUtils.createObjectPlannerDefinitionEMailSnippets(new DebugContext(), null, documentVersion, objectPlannerReleaseId);
                }
            }
        } // end for loop

        // finish task

        taskUtils.doReviewTask(taskId, reviewData.isReviewTaskCase(),
                reviewData.getPositions().stream().filter(
                        position -> position.getReviewCyclePositionResultReviewCycleResultOptionId() != null)
                        .collect(Collectors.toList()),
                hasBreakingResult);
    }


    @Override
    public ReviewData saveAndSignReview(ReviewSaveInfo saveInfo, Long taskId, Long organisationPersonId, String password,
            boolean override) {
        log.info("trying 'saveAndSignReview' for taskId [" + taskId + "] by organisationPersonId [" + organisationPersonId + "]");

        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        Project project = projectDAO.getByDocumentVersionTask(taskId);
        // Only logged; a missing project still leads to a NullPointerException on the next line.
        if (project == null) {
            log.warn("Found no project for taskId [" + taskId + "]");
        }

        Long projectId = project.getId();
        if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId, Action.TASKS_OVERVIEW)) {
            throw new SecurityException(
                    "OrganisationPersonId [" + organisationPersonId + "] is not allowed to execute "
                            + "saveAndSignReview for taskId [" + taskId + "] in project [" + projectId
                            + "]; privilege [" + Action.TASKS_OVERVIEW + "] is missing.");
        }

        // The review data is loaded once and the same instance is saved and then signed, so the
        // signing sees the values written by saveReview.
        ReviewData reviewData = getReviewData(taskId, organisationPersonId, override);
        saveReview(reviewData, saveInfo, taskId, organisationPersonId, project.getId(), override);
        signReview(reviewData, taskId, organisationPersonId, password);
        return reviewData;
    }


    @Override
    public void signReviews(List<Long> taskIds, Long organisationPersonId, String password) {
        // Each task is loaded and signed on its own; an exception stops the loop and leaves the
        // earlier tasks signed.
        for (Long taskId : taskIds) {
            ReviewData reviewData = getReviewData(taskId, organisationPersonId, false);
            signReview(reviewData, taskId, organisationPersonId, password);
        }
    }

    @Override
    public ReviewData signReview(Long taskId, Long organisationPersonId, String password) {
        ReviewData ret = getReviewData(taskId, organisationPersonId, false);
        signReview(ret, taskId, organisationPersonId, password);
        return ret;
    }


    /**
     * Without a position type there are no realms or result options to offer, so both lists are
     * empty rather than queried.
     */
    private ReviewCycleStatementInfo getStatementInfos(Long taskId, IReviewCycleCellConnectionOrEntry entryOrConnection) {
        ContextJoin context = taskDAO.getContext(taskId);

        ReviewCycleStatementInfo ret = new ReviewCycleStatementInfo();
        ret.setRealms(entryOrConnection.getReviewCyclePositionTypeId() == null ? Collections.emptyList() : realmDAO.getByPositionType(context.getProjectId(), entryOrConnection.getReviewCyclePositionTypeId()));
        ret.setResultOptions(entryOrConnection.getReviewCyclePositionTypeId() == null ? Collections.emptyList() : reviewCycleResultOptionDAO.getByReviewCyclePositionType(entryOrConnection.getReviewCyclePositionTypeId()));
        return ret;
    }

    @Override
    public ReviewCycleStatementInfo getStatementInfosForConnection(Long taskId, Long reviewCycleCellConnectionId) {
        return getStatementInfos(taskId, (IReviewCycleCellConnectionOrEntry) reviewCycleCellConnectionDAO.get(reviewCycleCellConnectionId));
    }

    @Override
    public ReviewCycleStatementInfo getStatementInfosForEntry(Long taskId, Long reviewCycleCellId) {
        // An entry is resolved through its cell to the cell's entry condition, which carries the
        // position type used for the statement infos.
        return getStatementInfos(taskId,
                (IReviewCycleCellConnectionOrEntry) reviewCycleEntryConditionDAO.get(((ReviewCycleCell) reviewCycleCellDAO.get(reviewCycleCellId)).getReviewCycleEntryConditionId()));
    }
}
