package at.cdes.impl.service;
import at.cdes.api.document.NumberCalculatorFullResult;
import at.cdes.api.document.compositeDto.LabelStatus;
import at.cdes.api.document.compositeDto.PlanUploadCommentSaveInfo;
import at.cdes.api.document.compositeDto.PlanUploadPreviousCommentInfo;
import at.cdes.api.document.compositeDto.SeekLabelResult;
import at.cdes.api.document.compositeDto.TemporaryDocumentVersion;
import at.cdes.api.dto.AttachedReviewCycleNodePosition;
import at.cdes.api.dto.Attachment;
import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentList;
import at.cdes.api.dto.DocumentReference;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.DocumentVersionStatusChange;
import at.cdes.api.dto.IReviewCycleNodePosition;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Persistent;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellResult;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.api.dto.SelectCellConnectionTask;
import at.cdes.api.dto.SubProject;
import at.cdes.api.guiService.ReviewService;
import at.cdes.api.joinDto.IPlanUploadCommentResultJoin;
import at.cdes.api.joinDto.ObjectPlannerReleaseObjectJoin;
import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.impl.dao.AttachedReviewCycleNodePositionDAO;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.DocumentListDAO;
import at.cdes.impl.dao.DocumentReferenceDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.DocumentVersionStatusChangeDAO;
import at.cdes.impl.dao.ObjectPlannerDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ReviewCycleCellDAO;
import at.cdes.impl.dao.ReviewCycleCellResultDAO;
import at.cdes.impl.dao.ReviewCycleNodeDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodePositionDAO;
import at.cdes.impl.dao.ReviewCyclePositionResultDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.digest.ReviewResultDigester;
import at.cdes.impl.reviewCycle.ReviewOgnlHelper;
import at.cdes.impl.reviewCycle.ReviewUtils;
import at.cdes.impl.task.TaskUtils;
import at.cdes.impl.util.ContainerHelper;
import at.cdes.impl.util.MappedCollection;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.apache.commons.io.FilenameUtils;
import org.clazzes.util.lang.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReviewServiceImpl implements ReviewService {

	private static final Logger log = LoggerFactory.getLogger(ReviewServiceImpl.class);

	private AttachedReviewCycleNodePositionDAO attachedReviewCycleNodePositionDAO;
	private DocumentVersionDAO documentVersionDAO;
	private OrganisationPersonDAO organisationPersonDAO;
	private ReviewCycleCellDAO reviewCycleCellDAO;
	private ReviewCycleNodeDAO reviewCycleNodeDAO;
	private ReviewCycleNodeInstanceReleasedDAO reviewCycleNodeInstanceReleasedDAO;
	private DocumentDAO documentDAO;
	private SubProjectDAO subProjectDAO;
	private DocumentListDAO documentListDAO;
	private ObjectPlannerDAO objectPlannerDAO;
	private String documentPath;
	private DocumentVersionStatusChangeDAO documentVersionStatusChangeDAO;
	private TaskUtils taskUtils;
	private ReviewCycleCellResultDAO reviewCycleCellResultDAO;
	private ReviewCycleNodePositionDAO reviewCycleNodePositionDAO;
	private ReviewCyclePositionResultDAO reviewCyclePositionResultDAO;
	private ReviewOgnlHelper reviewOgnlHelper;
	private DocumentReferenceDAO documentReferenceDAO;
	private String documentRefsRepository;
	private ReviewUtils reviewUtils;
	private ReviewResultDigester reviewResultDigester;

	private void doSaveReviewCycleCellChangeComment(
			PlanUploadPreviousCommentInfo previousCommentInfo, SelectCellConnectionTask connectionTask,
			Map<Long, PlanUploadCommentSaveInfo> commentSaveInfoByResultId,
			Map<Long, List<Attachment>> commentAttachmentsByResultId, DigestCalculator positionResultDigestCalculator,
			boolean deleteEmpty) {
		reviewCyclePositionResultDAO.updateBatch(getFilledResults(deleteEmpty,
				previousCommentInfo.getCommentResults().stream().map(resultJoin -> {
					if (log.isDebugEnabled()) {
						log.debug("resultJoin = {}", resultJoin);
					}
					PlanUploadCommentSaveInfo saveInfo = commentSaveInfoByResultId
							.get(resultJoin.getReviewCyclePositionResultId());
					if (log.isDebugEnabled()) {
						log.debug("Found saveInfo {}", saveInfo);
					}
					if (saveInfo != null) {
						resultJoin.setReviewCyclePositionResultComment(saveInfo.getComment());
						resultJoin.setReviewCyclePositionResultReviewCycleCommentOptionId(saveInfo.getCommentOptionId());
						return resultJoin;
					} else {
						return resultJoin;
					}
				}), IPlanUploadCommentResultJoin::getReviewCyclePositionResultId,
				IPlanUploadCommentResultJoin::getReviewCyclePositionResult,
				join -> commentAttachmentsByResultId.getOrDefault(join.getReviewCyclePositionResultId(), Collections.emptyList())
						.stream()).map(resultJoin -> {
					resultJoin.setReviewCyclePositionResultDigest(reviewResultDigester.getDigest(
							resultJoin.getReviewCyclePositionResult(),
							commentAttachmentsByResultId.get(resultJoin.getReviewCyclePositionResultId())));
					resultJoin.setReviewCyclePositionResultDigestCalculatorId(positionResultDigestCalculator.getId());

					if (log.isDebugEnabled()) {
						log.debug("Hashed result = {}", resultJoin);
					}
					return resultJoin;
				}).map(IPlanUploadCommentResultJoin::getReviewCyclePositionResult).collect(Collectors.toList()));
	}

	private void updateAttachedReviewCyclePositions(
			Long documentVersionId,
			ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased,
			Map<Long, Map<Long, Boolean>> realmIdToAttachedParticipationIdToSelected) {
		Long reviewCycleNodeInstanceId = reviewCycleNodeInstanceReleased.getReviewCycleNodeInstanceId();
		Long reviewCycleNodeInstanceReleasedId = reviewCycleNodeInstanceReleased.getId();
		List<AttachedReviewCycleNodePosition> attachedReviewCycleNodePositions = new ArrayList<>();

		for (Long realmId : realmIdToAttachedParticipationIdToSelected.keySet()) {
			Map<Long, Boolean> participationIdToSelected = realmIdToAttachedParticipationIdToSelected.get(realmId);
			for (Long participationId : participationIdToSelected.keySet()) {
				Boolean selected = participationIdToSelected.get(participationId);
				if (selected != null && selected) {
					AttachedReviewCycleNodePosition attachedReviewCycleNodePosition = new AttachedReviewCycleNodePosition();
					attachedReviewCycleNodePosition.setRealmId(realmId);
					attachedReviewCycleNodePosition.setProjectParticipationId(participationId);
					attachedReviewCycleNodePosition.setDocumentVersionId(documentVersionId);
					attachedReviewCycleNodePosition.setReviewCycleNodeInstanceId(reviewCycleNodeInstanceId);
					attachedReviewCycleNodePositions.add(attachedReviewCycleNodePosition);
				}
			}
		}

		if (attachedReviewCycleNodePositions.size() > 0) {
			attachedReviewCycleNodePositions = attachedReviewCycleNodePositionDAO
					.saveBatch(attachedReviewCycleNodePositions);

			taskUtils.generateAttachedReviewTasks(new DebugContext(), documentVersionId,
					reviewCycleNodeInstanceReleasedId, null, false, attachedReviewCycleNodePositions);
		}
	}

	private void invalidateAllRevisedDocumentVersions(Long documentId) {
		final double now = Instant.now().toEpochMilli() / 1000d;
		List<Pair<DocumentVersion, DocumentVersionStatusChange>> updatedDocuments =
				documentVersionDAO.getAllRevisedAndReleasedPositiveDocumentVersionsByDocument(documentId).stream().map(documentVersion -> {
					documentVersion.setStatus(DocumentVersionStatus.INVALIDATEDVERSION.getValue());

					DocumentVersionStatusChange change = new DocumentVersionStatusChange();
					change.setChangeDate(now);
					change.setDocumentVersionId(documentVersion.getId());
					change.setFileName(documentVersion.getFileName());
					change.setName(documentVersion.getName());
					change.setNewStatus(DocumentVersionStatus.INVALIDATEDVERSION.getValue());
					change.setOldStatus(DocumentVersionStatus.RELEASEDPOSITIV.getValue());
					return new Pair<>(documentVersion, change);
				}).collect(Collectors.toList());

		documentVersionDAO.updateBatch(MappedCollection.newInstance(updatedDocuments, Pair::getFirst));
		documentVersionStatusChangeDAO.updateBatch(MappedCollection.newInstance(updatedDocuments, Pair::getSecond));
	}

	private void saveDocumentReferences(
			final Set<Long> documentReferenceIdsToDelete,
			final Collection<DocumentReference> references,
			final DocumentVersion version,
			final Long projectId,
			final Long objectId) {
		final Map<Long, DocumentReference> oldReferences =
				documentReferenceDAO.getByDocument(version.getDocumentId()).stream().collect(Collectors.toMap(Persistent::getId, Function.identity()));

		final double now = Instant.now().toEpochMilli() / 1000d;
		for (DocumentReference ref : references) {
			if (ref.getId() != null) {
				final DocumentReference oldRef = oldReferences.get(ref.getId());

				if (!documentReferenceIdsToDelete.contains(ref.getId())) {
					// update documentReference:
					ref.setUntilDocversionId(version.getId());
				} else {
					// delete documentReference:
					log.info("Deleting documentReference [" + ref.getId() + "], i.e. not setting its until version to [" + version.getId() + "]");
				}
				ref.setDocumentId(version.getDocumentId());
				ref.setSinceDocversionId(oldRef.getSinceDocversionId());
				ref.setCreated(oldRef.getCreated());

				// Attachments are always taken over unchanged from the stored reference:
				ref.setAttachmentFilename(oldRef.getAttachmentFilename());
				ref.setAttachmentFiletype(oldRef.getAttachmentFiletype());
				ref.setAttachmentOriginalFilename(oldRef.getAttachmentOriginalFilename());
			} else {
				// create documentReference:
				ref.setDocumentId(version.getDocumentId());
				ref.setSinceDocversionId(version.getId());
				ref.setUntilDocversionId(version.getId());
				ref = documentReferenceDAO.save(ref);

				if (ref.getAttachmentFilename() != null) {
					final Path newPath = Paths.get(documentRefsRepository, projectId.toString(), objectId.toString(),
							ReviewUtils.generateName(ref.getId(), ref.getAttachmentFiletype()));
					try {
						Files.createDirectories(newPath.getParent());
						Files.copy(Paths.get(ref.getAttachmentFilename()), newPath);
						ref.setAttachmentFilename(Paths.get(documentRefsRepository).relativize(newPath).toString());
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
		documentReferenceDAO.updateBatch(references);
	}

	private ReviewCycleCellResult generateNextCellResults(
			List<String> messages,
			DocumentVersion documentVersion,
			ObjectPlannerReleaseObjectJoin objectJoin,
			ReviewCycleInstanceReleased reviewCycleInstance) {
		final ReviewCycleCellResult newCellResult =
				insertReviewCycleCellResult(messages, documentVersion,
						reviewCycleCellDAO.getByReviewCycleNodeInstance(documentVersion.getActiveNodeInstanceId()));

		// ... zum naechsten (naemlich jetzt gerade aktiven) Knoten:
		final Long objectListReleaseId = objectJoin.getObjectListReleaseId();
		final Long objectPlannerReleaseId = objectJoin.getObjectPlannerReleaseId();
		final Long reviewCycleInstanceReleasedId = objectJoin.getObjectPlannerReleaseReviewCycleInstanceId();
		final ReviewCycleNodeResult nodeResult =
				reviewUtils.insertReviewCycleNodeResult(new DebugContext(), messages, documentVersion,
						reviewCycleNodeDAO.getActiveByDocumentVersion(documentVersion.getId()),
						objectListReleaseId, objectPlannerReleaseId,
						reviewCycleInstanceReleasedId, newCellResult);

		// Jetzt nachsehen, ob wir den neuen Knoten mit Pruefaufgaben versehen muessen.
		final ReviewCycleNodeInstanceReleased nodeInstance =
				reviewCycleNodeInstanceReleasedDAO.getByReviewCycleInstanceReleased(reviewCycleInstance.getId(), nodeResult.getReviewCycleNodeId());
		final List<IReviewCycleNodePosition> positions =
				reviewCycleNodePositionDAO.getByNodeInstanceReleasedAndDocumentVersion(nodeInstance.getId(), documentVersion.getId());
		final ReviewCycleNode node = reviewCycleNodeDAO.get(nodeInstance.getReviewCycleNodeId());
		boolean skipNode = false;
		if (node.getSkippingRule() != null && !node.getSkippingRule().isEmpty()) {
			OrganisationPerson asBuiltContractorOrgPerson = organisationPersonDAO.getAsBuiltContractorOrganisationPerson(objectJoin.getObjectPlannerReleaseObjectPlannerId());
			skipNode = reviewOgnlHelper.verifyReviewCycleNodeSkippingRule(nodeInstance.getId(), documentVersion.getId(), asBuiltContractorOrgPerson);
		}
		if (nodeInstance != null &&
				!positions.isEmpty() &&
				!skipNode) {
			taskUtils.generateReviewTasks(new DebugContext(), documentVersion.getId(), nodeInstance.getId(), nodeResult, false);
			logDebug(messages, "Aufruf: Bereits existierende Methode [TaskUtils.generateReviewTasks]");
		} else {
			reviewUtils.moveDocumentVersionToNextNode(new DebugContext(), messages, nodeInstance,
					objectJoin, nodeResult, documentVersion, false);
		}
		return newCellResult;
	}

	private static <T> T assertSingular(Collection<T> coll) {
		if (coll == null) {
			return null;
		}
		if (coll.size() > 1) {
			log.warn("Expected at most one element in Collection:");
			List<T> collList = new ArrayList<>();
			collList.addAll(coll);
			ContainerHelper.logLongAttributeCompareStrings(log, collList, 2);

			throw new RuntimeException("Collection bigger then 1.");
		}
		if (coll.size() < 1) {
			return null;
		}
		return coll.iterator().next();
	}

	private ReviewCycleCellResult insertReviewCycleCellResult(List<String> messages, DocumentVersion documentVersion, ReviewCycleCell byReviewCycleNodeInstance) {
		ReviewCycleCellResult cellResult = new ReviewCycleCellResult();
		cellResult.setArrivalDate(Instant.now().toEpochMilli() / 1000d);
		cellResult.setDocumentVersionId(documentVersion.getId());
		cellResult.setFinished(false);
		cellResult.setReviewCycleCellId(byReviewCycleNodeInstance.getId());
		cellResult.setReviewCycleResultOptionId(null);
		cellResult = reviewCycleCellResultDAO.save(cellResult);
		logDebug(messages, "INSERT: ReviewCycleCellResult [" + cellResult.getId() + "]; zu DocumentVersion [" + cellResult.getDocumentVersionId() + ":" + documentVersion.getName() + "]");
		logDebug(messages, "... finished [" + cellResult.getFinished() + "]; ReviewCycleCell [" + cellResult.getReviewCycleCellId() + ":" + byReviewCycleNodeInstance.getCode() + ":" + byReviewCycleNodeInstance.getName() + "]");
		return cellResult;
	}

	private Pair<DocumentVersion, ReviewCycleNodeInstanceReleased> insertDocumentVersion(List<String> messages, TemporaryDocumentVersion temporaryDocumentVersion, ReviewCycleCell destination, NumberCalculatorFullResult numberCalculatorResult, Integer status, SeekLabelResult seekResult, ObjectPlannerReleaseObjectJoin objectJoin, Integer previewRotation) {
		final Instant now = Instant.now();
		final DocumentVersion version = new DocumentVersion();
		final Document document = documentDAO.get(temporaryDocumentVersion.getUnreleasedDocumentId());
		version.setDocumentId(temporaryDocumentVersion.getUnreleasedDocumentId());
		version.setUploaded(now.toEpochMilli() / 1000d);
		version.setIssued(now.toEpochMilli() / 1000d);

		if (status == null) {
			version.setStatus(DocumentVersionStatus.INREVIEW.getValue());
		} else {
			version.setStatus(status);
		}

		version.setName(numberCalculatorResult.getPlanNumber());
		version.setVersionParta(numberCalculatorResult.getVersionPartA());
		version.setVersionPartb(numberCalculatorResult.getVersionPartB());
		version.setVersionPartSeperator(numberCalculatorResult.getVersionPartSeperator());

		final Path fileName = generateFileName(document, subProjectDAO.get(documentListDAO.get(
						document.getDocumentListId()).getSubProjectId()).getProjectId(),
				objectPlannerDAO.get(document.getObjectPlannerId()).getObjectId(),
				temporaryDocumentVersion.getStoredFileName());
		final Path storedFileName = Paths.get(documentPath).resolve(fileName);

		try {
			Files.createDirectories(storedFileName.getParent());
			logDebug(messages, "Verzeichnis [" + storedFileName.getParent() + "] angelegt.");
			Files.copy(Paths.get(temporaryDocumentVersion.getStoredFileName()), storedFileName);
			logDebug(messages, "Datei [" + temporaryDocumentVersion.getStoredFileName() + "] nach [" + storedFileName + "] verschoben.");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		version.setFileName(fileName.toString());
		version.setFiletype(FilenameUtils.getExtension(temporaryDocumentVersion.getStoredFileName()));
		version.setAlternativeName(null);

		version.setPreviewRotation(previewRotation != null ? previewRotation : seekResult.getPreviewRotation());
		version.setNativeRotation(seekResult.getNativeRotation());
		if (seekResult.getLabelStatus() != LabelStatus.IGNORED) {
			version.setLabelCorrelation(seekResult.getLabelCorrelation());
			version.setLabelOverlap(seekResult.getLabelOverlap());
			version.setLabelSeparation(seekResult.getLabelSeperation());
			version.setLabelXOffset(seekResult.getLabelXOffset());
			version.setLabelYOffset(seekResult.getLabelYOffset());
			version.setLabelId(seekResult.getLabelContentId());
		}
		version.setLlx(seekResult.getLlx());
		version.setLly(seekResult.getLly());
		version.setUrx(seekResult.getUrx());
		version.setUry(seekResult.getUry());
		version.setUserUnit(seekResult.getUserUnit());
		version.setNumberOfPages(seekResult.getNumberOfPages());

		final ReviewCycleNode node = reviewCycleNodeDAO.getFirst(destination.getId());
		final ReviewCycleNodeInstanceReleased actualNodeInstance =
				reviewCycleNodeInstanceReleasedDAO.getByReviewCycleInstanceReleased(objectJoin.getObjectPlannerReleaseReviewCycleInstanceId(), node.getId());
		version.setActiveNodeInstanceId(actualNodeInstance.getReviewCycleNodeInstanceId());

		document.setHasDocumentVersions(true);
		documentDAO.update(document);
		logDebug(messages, "UPDATE: Document [" + document.getId() + ":" + document.getName() + "] auf hasDocumentVersions gesetzt.");

		documentVersionDAO.save(version);

		logDocumentVersion(messages, version, true, actualNodeInstance, objectJoin, node);

		final DocumentVersionStatusChange change = new DocumentVersionStatusChange();
		change.setChangeDate(Instant.now().toEpochMilli() / 1000d);
		change.setDocumentVersionId(version.getId());
		change.setFileName(version.getFileName());
		change.setName(version.getName());
		change.setNewStatus(version.getStatus());
		change.setReviewCycleNodeId(0L);
		documentVersionStatusChangeDAO.save(change);
		logDocumentVersionStatusChangeSave(messages, change);

		reviewUtils.createObjectPlannerDefinitionEMailSnippets(new DebugContext(), messages, version, objectJoin.getObjectPlannerReleaseId());

		return new Pair<>(version, actualNodeInstance);
	}

	private Path generateFileName(Document document, Long objectId, Long projectId, String originalFileName) {
		/* Aufbau: <erster Id-Parameter>/<zweiter Id-Parameter>/Unique-ID.extension
		 */
		return Paths.get(objectId.toString(),
				projectId.toString(),
				ReviewUtils.generateName(document.getId(), FilenameUtils.getExtension(originalFileName)));
	}
}
