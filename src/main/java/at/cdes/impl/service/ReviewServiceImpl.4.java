package at.cdes.impl.service;
import at.cdes.api.document.NumberCalculator;
import at.cdes.api.document.NumberCalculatorException;
import at.cdes.api.document.NumberCalculatorFullResult;
import at.cdes.api.document.compositeDto.PlanUploadCommentSaveInfo;
import at.cdes.api.document.compositeDto.PlanUploadPreviousCommentInfo;
import at.cdes.api.document.compositeDto.ReviewCycleStatementInfo;
import at.cdes.api.document.compositeDto.ReviewCycleStatementSaveInfo;
import at.cdes.api.document.compositeDto.TemporaryDocumentVersion;
import at.cdes.api.dto.Attachment;
import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.Persistent;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.dto.ReviewCycleCellConnectionResult;
import at.cdes.api.dto.ReviewCycleCellConnectionStatementResult;
import at.cdes.api.dto.ReviewCycleCellResult;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.dto.SelectCellConnectionTask;
import at.cdes.api.dto.SubProject;
import at.cdes.api.guiService.ReviewService;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.IPlanUploadCommentResultJoin;
import at.cdes.api.joinDto.IReviewCycleCellConnectionStatementResultDigestJoin;
import at.cdes.api.joinDto.ObjectPlannerReleaseObjectJoin;
import at.cdes.api.joinDto.ReviewCycleCellConnectionStatementResultDigestJoin;
import at.cdes.api.joinDto.ReviewResultAttachmentJoin;
import at.cdes.api.ognl.OgnlEvaluator;
import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.impl.dao.AttachmentDAO;
import at.cdes.impl.dao.DigestCalculatorDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.ReviewCycleCellConnectionDAO;
import at.cdes.impl.dao.ReviewCycleCellConnectionResultDAO;
import at.cdes.impl.dao.ReviewCycleCellConnectionStatementResultDAO;
import at.cdes.impl.dao.ReviewCycleCellDAO;
import at.cdes.impl.dao.ReviewCycleCellResultDAO;
import at.cdes.impl.dao.ReviewCycleInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodeResultDAO;
import at.cdes.impl.dao.ReviewCycleResultOptionDAO;
import at.cdes.impl.dao.SelectCellConnectionTaskDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.digest.FileDigester;
import at.cdes.impl.digest.ReviewCycleCellConnectionResultDigester;
import at.cdes.impl.reviewCycle.ReviewUtils;
import at.cdes.impl.task.TaskUtils;
import at.cdes.impl.util.MappedCollection;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.clazzes.util.lang.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReviewServiceImpl implements ReviewService {
    private static final Logger log = LoggerFactory.getLogger(ReviewServiceImpl.class);
    /**
     * A separate named logger, so that signing traces can be switched on without the general
     * service log.
     */
    private static final Logger signLog = LoggerFactory.getLogger("at.cdes.impl.service.ReviewServiceImpl_SignLog");

    private NumberCalculator     numberCalculator;
    
    private SubProjectDAO subProjectDAO;
    
    private String planRepository;
    
    private ReviewCycleResultOptionDAO reviewCycleResultOptionDAO;
    
    private DigestCalculatorDAO digestCalculatorDAO;
    private AttachmentDAO attachmentDAO;
    private ReviewCycleCellConnectionResultDAO reviewCycleCellConnectionResultDAO;
    private ReviewCycleCellConnectionStatementResultDAO reviewCycleCellConnectionStatementResultDAO;
    
    private DocumentVersionDAO documentVersionDAO;
    private ReviewCycleCellDAO reviewCycleCellDAO;
    private ReviewCycleNodeInstanceReleasedDAO reviewCycleNodeInstanceReleasedDAO;
    private String attachmentPath;
    private ReviewCycleCellConnectionDAO reviewCycleCellConnectionDAO;
    private TaskUtils taskUtils;
    private ReviewCycleCellResultDAO reviewCycleCellResultDAO;
    private OgnlEvaluator ognlEvaluator;
    private ReviewCycleNodeResultDAO reviewCycleNodeResultDAO;
    private ReviewCycleInstanceReleasedDAO reviewCycleInstanceReleasedDAO;
    private FileDigester fileDigester;
    private ReviewUtils reviewUtils;
    private ReviewCycleCellConnectionResultDigester reviewCycleCellConnectionResultDigester;
    private SelectCellConnectionTaskDAO selectCellConnectionTaskDAO;


    /**
     * Moves a document version along one review cycle connection. It inserts the new version,
     * checks the connection's OGNL rule, saves the connection result and its statements, signs
     * them, digests the plan file and the comment attachments, closes the old node and cell
     * results, and invalidates revised versions when the destination is an end node. It returns
     * the same messages list that was passed in, with any entries added along the way.
     */
    private List<String> signReviewCycleCellChange(final List<String> messages, Set<Long> documentReferenceIdsToDelete, final TemporaryDocumentVersion documentVersion,
                                            final ProjectParticipant signer, final String password, final Long destinationId, Certificate certificate, final String comment,
                                            final ObjectPlannerReleaseObjectJoin objectJoin, Integer previewRotation, ContextJoin context, SelectCellConnectionTask connectionTask,
                                            DocumentVersionTask versionTask, List<ReviewCycleStatementSaveInfo> statements, List<PlanUploadCommentSaveInfo> comments, Long organisationPersonId,
                                            final Map<Long, Map<Long, Boolean>> realmIdToAttachedParticipationIdToSelected) {
        // Taken once, in epoch seconds with a fraction (1500 ms gives 1.5), so the departure dates
        // of the old node result and the old cell result are identical.
        double now = Instant.now().toEpochMilli() / 1000.0;
        final SubProject subProject = subProjectDAO.getByDocument(documentVersion.getUnreleasedDocumentId());

        // we need the associated connection and the destination cell for it:
        final ReviewCycleCellConnection destinationConnection = reviewCycleCellConnectionDAO.get(destinationId);
        final ReviewCycleCell destination = reviewCycleCellDAO.get(destinationConnection.getDestinationCellId());

        // used to detect whether the destination is an end node
        final ReviewCycleNodeInstanceReleased nodeInstance = reviewUtils.getValidNodeInstanceReleasedForTask(
                documentVersion.getUnreleasedDocumentId(), destinationConnection.getDestinationCellId(),
                objectJoin.getObjectPlannerReleaseObjectPlannerId(),
                objectJoin.getObjectPlannerReleaseId(),
                false);

        final DocumentVersion oldDocumentVersion = documentVersionDAO.get(versionTask.getDocumentVersionId());

        // Generate statement infos to verify we don't write any invalid data
        ReviewCycleStatementInfo statementInfos = getStatementInfos(documentVersion.getTaskId(), destinationConnection);
        // Only these realm ids and result option ids may appear in submitted statements. Both sets
        // come from the connection being taken, not from the client. Two options with the same id
        // would make toMap throw.
        Set<Long> statementRealmIds = statementInfos.getRealms().stream()
                .map(Persistent::getId)
                .collect(Collectors.toSet());
        Map<Long, ReviewCycleResultOption> statementResults = statementInfos.getResultOptions().stream()
                .collect(Collectors.toMap(Persistent::getId, Function.identity()));

        // The old cell result is read before the new version is inserted, while it is still the
        // active one for the old version.
        final ReviewCycleCellResult oldCellResult = reviewCycleCellResultDAO.getByActiveNodeInstanceAndDocumentVersion(oldDocumentVersion.getId());

        // generate number
        NumberCalculatorFullResult numberCalculatorResult;
        try {
            // The number is based on the cell result of the connection's source cell for the old
            // version.
            final ReviewCycleCellResult numberCellResult = reviewCycleCellResultDAO.getByCellAndDocumentVersion(destinationConnection.getSourceCellId(), oldDocumentVersion.getId());
            log.info("destinationConnection = {}", destinationConnection);
            log.info("numberCellResult = {}", numberCellResult);
            log.info("subProject = {}", subProject);
            // A NumberCalculatorException is rethrown unchecked, so the method signature stays
            // free of checked exceptions.
            numberCalculatorResult = numberCalculator.getConnectionFull(destinationConnection.getId(), numberCellResult.getId(), subProject.getProjectId());
        } catch (final NumberCalculatorException e) {
            throw new RuntimeException(e);
        }

        // now insert the new Plan
        final Pair<DocumentVersion, ReviewCycleNodeInstanceReleased> insertResult = insertDocumentVersion(
                messages, documentVersion,
                destination, numberCalculatorResult, destinationConnection.getDocumentVersionStatus(),
                documentVersion.getSeekResult(), objectJoin, previewRotation);

        DocumentVersion version = insertResult.getFirst();
        final ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased = insertResult.getSecond();

        ReviewCycleNodeInstanceReleased oldNodeInstance = reviewCycleNodeInstanceReleasedDAO.getActiveByDocumentVersion(oldDocumentVersion.getId());

        // should exist!
        final ReviewCycleNodeResult oldNodeResult = reviewCycleNodeResultDAO.getByActiveNodeAndDocumentVersion(oldDocumentVersion.getId());
        
        // This runs on the new version id and node instance, whether or not the connection rule
        // later passes.
        updateAttachedReviewCyclePositions(version.getId(), reviewCycleNodeInstanceReleased, realmIdToAttachedParticipationIdToSelected);

        // The connection must be allowed for the old cell result. Otherwise the whole call ends
        // with a RuntimeException.
        if (ognlEvaluator.evaluateConnection(oldCellResult.getId(), destinationConnection.getId())) {

            ReviewCycleCellConnectionResult connectionResult = new ReviewCycleCellConnectionResult();
            connectionResult.setDestinationDocumentVersionId(version.getId());
            connectionResult.setSourceReviewCycleCellResultId(oldCellResult.getId());
            connectionResult.setProjectParticipantId(signer.getId());
            connectionResult.setOgnlRule(destinationConnection.getOgnlRule());
            connectionResult.setComment(comment);
            connectionResult.setSourceDocumentVersionId(oldCellResult.getDocumentVersionId());
            // Computed again here, so it can be a few milliseconds later than now.
            connectionResult.setResultDate(Instant.now().toEpochMilli() / 1000.0);

            // The next cell results are generated against the released review cycle instance of
            // the newly inserted node instance.
            final ReviewCycleCellResult newCellResult = generateNextCellResults(messages, version, objectJoin,
                    reviewCycleInstanceReleasedDAO.getByReviewCycleCellInstanceReleased(insertResult.getSecond().getReviewCycleCellInstanceId()));
            // generating the next cell results may have changed the version, so reload it
            version = documentVersionDAO.get(newCellResult.getDocumentVersionId());

            connectionResult.setDestinationReviewCycleCellResultId(newCellResult.getId());
            // The saved connection result carries the id that the statements below reference and
            // that the signature covers.
            connectionResult = reviewCycleCellConnectionResultDAO.save(connectionResult);


            List<IReviewCycleCellConnectionStatementResultDigestJoin> digestStatements = new ArrayList<>();

            for (ReviewCycleStatementSaveInfo statement : statements) {

                ReviewCycleCellConnectionStatementResult result = new ReviewCycleCellConnectionStatementResult();
                // A null realm id or a null option id is accepted as is. A non-null id outside the
                // allowed sets aborts with a SecurityException.
                if (statement.getRealmId() != null && !statementRealmIds.contains(statement.getRealmId())) {
                    throw new SecurityException("Tried to upload statement with a realm that cannot be used as a statement.");
                } else if (statement.getReviewCycleResultOptionId() != null && !statementResults.containsKey(statement.getReviewCycleResultOptionId())) {
                    throw new SecurityException("Tried to upload statement with a result option that cannot be used in a statement.");
                }
                result.setRealmId(statement.getRealmId());
                result.setReviewCycleCellConnectionResultId(connectionResult.getId());
                result.setReviewCycleResultOptionId(statement.getReviewCycleResultOptionId());
                result.setComment(statement.getComment());

                result = reviewCycleCellConnectionStatementResultDAO.save(result);

                final ReviewCycleCellConnectionStatementResultDigestJoin join = new ReviewCycleCellConnectionStatementResultDigestJoin();
                join.setReviewCycleCellConnectionStatementResult(result);
                // When a statement has no result option, the get with a null key returns null, so
                // the digest join carries no option.
                join.setReviewCycleResultOption(statementResults.get(statement.getReviewCycleResultOptionId()));
                digestStatements.add(join);
            }

            // important here is that connectionResult has an ID
            final ReviewCycleCellConnectionResult finalConnectionResult = connectionResult;
            if (signLog.isDebugEnabled()) {
                signLog.debug("signReviewCycleCellChange createSignature: organisationPersonId = [" + organisationPersonId + "] signerParticipationId = [" + signer.getParticipationId() + "]");
            }
            // The digester class name must match a registered digest calculator. The digest and
            // the signable content are computed lazily through the suppliers.
            reviewUtils.signObject(connectionResult, "at.cdes.bo.sec.digest.ReviewCycleCellConnectionResultDigesterV1",
                    () -> reviewCycleCellConnectionResultDigester.getDigest(finalConnectionResult, digestStatements),
                    () -> reviewCycleCellConnectionResultDigester.getSignableContent(finalConnectionResult, digestStatements),
                    signer.getId(), certificate, password);

            // The file digest is taken from the version reloaded after the cell results were
            // generated, so it uses that version's current file name.
            final Path file = Paths.get(planRepository, version.getFileName());
            final String fileDigest = fileDigester.getDigest(file);
            version.setFileDigest(fileDigest);
            DigestCalculator fileDigestCalculator = digestCalculatorDAO.getByName("at.cdes.bo.sec.digest.FileDigestCalculator");
            version.setFileDigesterId(fileDigestCalculator.getId());
           
            PlanUploadPreviousCommentInfo previousCommentInfo = getPreviousCommentInfo(connectionTask.getTaskId(), organisationPersonId);
            // Each attachment of the previous comments gets a fresh digest of its file under
            // attachmentPath, tagged with the file digest calculator id.
            final List<ReviewResultAttachmentJoin> commentAttachments = getFilledAttachments(MappedCollection.newInstance(previousCommentInfo.getCommentResults(), IPlanUploadCommentResultJoin::getReviewCyclePositionResultId))
                    .map(attachment -> {
                        attachment.setAttachmentDigest(fileDigester.getDigest(Paths.get(attachmentPath, attachment.getAttachmentFilename())));
                        attachment.setAttachmentDigestCalculatorId(fileDigestCalculator.getId());
                        return attachment;
                    })
                    .collect(Collectors.toList());
            
            final Collection<Attachment> attachmentsToUpdate = MappedCollection.newInstance(commentAttachments, ReviewResultAttachmentJoin::getAttachment);
            log.info("signReviewCycleCellChange, version ["+version.getId()+"] with name ["+version.getName()+"]");
            for (Attachment attachment : attachmentsToUpdate ) {
                log.info("updating Attachment ["+attachment.getId()+"] with filename ["+attachment.getFilename()+"]");
            }
            
            // The attachment digests are persisted before the comments are saved and signed
            // against them.
            attachmentDAO.updateBatch(attachmentsToUpdate);

            // Attachments are grouped per position result. A null map result id would make
            // groupingBy throw.
            Map<Long, List<Attachment>> commentAttachmentsByResultId = commentAttachments
                    .stream()
                    .collect(Collectors.groupingBy(
                        ReviewResultAttachmentJoin::getPositionResultAttachmentMapResultId,
                            Collectors.mapping(ReviewResultAttachmentJoin::getAttachment, Collectors.toList())));

            // Each position result id may appear only once in comments. A duplicate makes toMap
            // throw IllegalStateException.
            Map<Long, PlanUploadCommentSaveInfo> commentSaveInfoByResultId = comments
                    .stream()
                    .collect(Collectors.toMap(PlanUploadCommentSaveInfo::getReviewCyclePositionResultId, Function.identity()));

            DigestCalculator reviewResultDigestCalc = digestCalculatorDAO.getByName("at.cdes.bo.sec.digest.ReviewResultDigesterV1");
            // The final true marks the call made during a cell change. The standalone save passes
            // false.
            doSaveReviewCycleCellChangeComment(previousCommentInfo, connectionTask, commentSaveInfoByResultId, commentAttachmentsByResultId, reviewResultDigestCalc,true);

            // The old node is closed with the same timestamp and object list release as this
            // transition.
            oldNodeResult.setFinished(true);
            oldNodeResult.setDepartureDate(now);
            oldNodeResult.setDepartureObjectListId(objectJoin.getObjectListReleaseId());
            reviewCycleNodeResultDAO.update(oldNodeResult);

            oldCellResult.setDepartureDate(now);
            // The old and new cell results are linked in both directions before both are updated.
            oldCellResult.setNextReviewCycleCellId(newCellResult.getReviewCycleCellId());

            newCellResult.setPreviousReviewCycleCellId(oldCellResult.getReviewCycleCellId());

            // The listeners receive the old node instance, which was read before this transition.
            reviewUtils.firePostListenersEvent(new DebugContext(), version, oldNodeInstance, objectJoin.getObjectPlannerReleaseId());

            reviewCycleCellResultDAO.update(oldCellResult);
            reviewCycleCellResultDAO.update(newCellResult);
            reviewCycleCellConnectionResultDAO.update(connectionResult);

            // carry the revised version link over unless the old version was invalidated
            if(oldDocumentVersion.getRevisedDocumentVersionId() != null &&
                    ! Integer.valueOf(DocumentVersionStatus.INVALIDATEDVERSION.getValue()).equals(oldDocumentVersion.getStatus())){
                version.setRevisedDocumentVersionId(oldDocumentVersion.getRevisedDocumentVersionId());
            }

            documentVersionDAO.update(version);

            // The old version's status changes only when the connection defines a source status.
            if (destinationConnection.getDocumentVersionStatusSource() != null) {
                oldDocumentVersion.setStatus(destinationConnection.getDocumentVersionStatusSource());
                documentVersionDAO.update(oldDocumentVersion);
            }

            // This completes the select cell task with the new connection result.
            taskUtils.doSelectCellTask(documentVersion.getTaskId(), connectionResult.getId());

            saveDocumentReferences(documentReferenceIdsToDelete, documentVersion.getDocumentReferences().values(),
                    version, subProject.getProjectId(), objectJoin.getObjectReleaseObjectId());
        } else {
            throw new RuntimeException("The connection is not possible for the given DocumentVersion and CellResult");
        }

        if (log.isDebugEnabled()) {
            log.debug("nodeInstance = {}", nodeInstance);
        }

        // A destination node with no result options counts as an end node. Reaching one
        // invalidates every revised version of the document.
        boolean isEndNode = reviewCycleResultOptionDAO.getByReviewCycleNode(nodeInstance.getReviewCycleNodeId()).isEmpty();

        if (isEndNode) {
            invalidateAllRevisedDocumentVersions(version.getDocumentId());
        }

        return messages;
    }

    /**
     * Saves comments and attachment digests for a connection task without moving the document. The
     * flag passed to doSaveReviewCycleCellChangeComment is false here.
     */
    public void saveReviewCycleCellChangeComment(Long organisationPersonId, Long documentVersionTaskId, List<PlanUploadCommentSaveInfo> comments) {


        SelectCellConnectionTask connectionTask = documentVersionTaskId != null ?
                selectCellConnectionTaskDAO.get(documentVersionTaskId) :
                null;


        final PlanUploadPreviousCommentInfo previousCommentInfo = getPreviousCommentInfo(connectionTask.getTaskId(), organisationPersonId);

        // A duplicate position result id in comments makes toMap throw IllegalStateException.
        Map<Long, PlanUploadCommentSaveInfo> commentSaveInfoByResultId = comments
                .stream()
                .collect(Collectors.toMap(PlanUploadCommentSaveInfo::getReviewCyclePositionResultId, Function.identity()));

        DigestCalculator fileDigestCalculator = digestCalculatorDAO.getByName("at.cdes.bo.sec.digest.FileDigestCalculator");
        DigestCalculator reviewResultDigestCalc = digestCalculatorDAO.getByName("at.cdes.bo.sec.digest.ReviewResultDigesterV1");

        // Attachment digests are recomputed from the files on disk, as in the cell change path.
        final List<ReviewResultAttachmentJoin> commentAttachments = getFilledAttachments(MappedCollection.newInstance(previousCommentInfo.getCommentResults(), IPlanUploadCommentResultJoin::getReviewCyclePositionResultId))
                .map(attachment -> {
                    attachment.setAttachmentDigest(fileDigester.getDigest(Paths.get(attachmentPath, attachment.getAttachmentFilename())));
                    attachment.setAttachmentDigestCalculatorId(fileDigestCalculator.getId());
                    return attachment;
                })
                .collect(Collectors.toList());

        Map<Long, List<Attachment>> commentAttachmentsByResultId = commentAttachments
                .stream()
                .collect(Collectors.groupingBy(
                        ReviewResultAttachmentJoin::getPositionResultAttachmentMapResultId,
                        Collectors.mapping(ReviewResultAttachmentJoin::getAttachment, Collectors.toList())));

        doSaveReviewCycleCellChangeComment(previousCommentInfo, connectionTask, commentSaveInfoByResultId,
                commentAttachmentsByResultId, reviewResultDigestCalc, false);
    }


}
