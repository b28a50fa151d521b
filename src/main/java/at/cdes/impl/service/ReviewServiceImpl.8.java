package at.cdes.impl.service;

import at.cdes.api.dao.TemporaryAttachmentDAO;
import at.cdes.api.dto.AttachedReviewTask;
import at.cdes.api.dto.Attachment;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PositionResultAttachmentMap;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ReviewCyclePositionResult;
import at.cdes.api.dto.ReviewTask;
import at.cdes.api.guiService.ReviewService;
import at.cdes.api.guiService.UtilService;
import at.cdes.api.joinDto.IReviewCommentOptionJoin;
import at.cdes.api.joinDto.IReviewCommentResultJoin;
import at.cdes.api.joinDto.IReviewNodeJoin;
import at.cdes.api.joinDto.IReviewNodePositionAttachmentJoin;
import at.cdes.api.joinDto.IReviewNodePositionJoin;
import at.cdes.api.joinDto.IReviewResultOptionJoin;
import at.cdes.api.joinDto.ReviewNodePositionAttachmentJoin;
import at.cdes.api.joinDto.ReviewResultAttachmentJoin;
import at.cdes.api.review.compositeDto.ReviewData;
import at.cdes.api.review.compositeDto.ReviewSaveInfo;
import at.cdes.api.task.voc.TaskStatus;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.AttachedReviewTaskDAO;
import at.cdes.impl.dao.AttachmentDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PersonDAO;
import at.cdes.impl.dao.PositionResultAttachmentMapDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ReviewCyclePositionResultDAO;
import at.cdes.impl.dao.ReviewTaskDAO;
import at.cdes.impl.reviewCycle.ReviewUtils;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.StreamUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.compress.utils.FileNameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReviewServiceImpl implements ReviewService {

	private static final Logger log = LoggerFactory.getLogger(ReviewServiceImpl.class);

	private ActionDAO actionDAO;

	private TemporaryAttachmentDAO temporaryAttachmentDAO;

	private ProjectDAO projectDAO;

	private OrganisationPersonDAO organisationPersonDAO;

	private String attachmentPath;

	private String tempPath;

	private ReviewCyclePositionResultDAO reviewCyclePositionResultDAO;

	private ReviewTaskDAO reviewTaskDAO;

	private AttachedReviewTaskDAO attachedReviewTaskDAO;

	private AttachmentDAO attachmentDAO;

	private PositionResultAttachmentMapDAO positionResultAttachmentMapDAO;

	private PersonDAO personDAO;

	private UtilService utilService;

	private void saveReview(final ReviewData reviewData, final ReviewSaveInfo saveInfo, final Long taskId,
	                        final Long organisationPersonId, final Long projectId, final boolean override) {
		// Result dates are stored as epoch seconds with a fractional part, e.g. 1700000000123 ms
		// becomes 1700000000.123. The same value is used for every result and attachment in this
		// save.
		final Double now = (double) Instant.now().toEpochMilli() / 1000;
		final Person person = personDAO.get(organisationPersonDAO.get(organisationPersonId).getPersonId());
		log.info("trying 'saveReview' for taskId [" + taskId + "] by organisationPersonId [" + organisationPersonId + "] by personName [" + person.getSurName() + " " + person.getGivenName() + "]");

		// update results
		final Long actualSignerId;
		// With override set, the executing participant is always recorded as the signer, even when
		// the caller is not that participant's organisation person. Otherwise a caller other than
		// the participant signs as proxy.
		if (reviewData.getExecutingParticipationJoin().getProjectParticipantOrganisationPersonId().equals(organisationPersonId) || override) {
			// normal signing
			actualSignerId = reviewData.getExecutingParticipationJoin().getProjectParticipantId();
		} else {
			// proxy signing
			actualSignerId = reviewData.getExecutingParticipationJoin().getActualProxyParticipantId();
		}

		final Long overridingSignerId = override ? reviewData.getExecutingParticipationJoin().getOverridingParticipantId() : null;
		// Collectors.toMap throws IllegalStateException on a duplicate key, so each result id may
		// occur only once among the positions and among the comment results.
		final Map<Long, IReviewNodePositionJoin> nodePositionJoinsByResultId = reviewData.getPositions().stream().collect(Collectors.toMap(IReviewNodePositionJoin::getReviewCyclePositionResultId, Function.identity()));
		final Map<Long, IReviewCommentResultJoin> commentResultJoinsByResultId = reviewData.getCommentResultsByCommentedNodeResultId().values().stream().flatMap(Collection::stream).collect(Collectors.toMap(IReviewCommentResultJoin::getCommentResultId, Function.identity()));
		// This stream is lazy; the mutations of positionJoin and result only happen when
		// updateBatch collects the concatenated stream. Results that already carry a signature are
		// dropped here, so signed results are never changed by a save.
		final Stream<ReviewCyclePositionResult> updatedResults = saveInfo.getNodes().stream().flatMap(nodeSaveInfo -> {
			final IReviewNodePositionJoin positionJoin = nodePositionJoinsByResultId.get(nodeSaveInfo.getReviewCyclePositionResultId());
			// findAny().get() throws NoSuchElementException when the submitted option id is not
			// among the options for this position type. Likewise, positionJoin is null, and this
			// line throws, when the submitted result id is not in reviewData.
			final IReviewResultOptionJoin option = reviewData.getResultOptionsByPositionTypeId().get(positionJoin.getReviewCycleNodeReviewCyclePositionTypeId()).stream().filter(option2 -> option2.getReviewCycleResultOptionId().equals(nodeSaveInfo.getReviewCycleResultOptionId())).findAny().get();
			ReviewCyclePositionResult result = positionJoin.getReviewCyclePositionResult();
			if (result.getSignatureId() != null) {
				return Stream.of();
			}
			result.setComment(utilService.getSafeHtml(nodeSaveInfo.getComment(), false));
			result.setIsAuthorized(nodeSaveInfo.getIsAuthorized());
			result.setReviewCycleResultOptionId(option.getReviewCycleResultOptionId());
			result.setActiveObjectListId(reviewData.getReviewCycleNode().getObjectListReleaseId());
			result.setActiveDocumentListId(reviewData.getReviewCycleNode().getDocumentListReleaseId());
			result.setProjectParticipantId(actualSignerId);
			result.setOverridingProjectParticipantId(overridingSignerId);
			result.setResultDate(now);
			result.setRealmId(positionJoin.getRealmId());
			positionJoin.setReviewCyclePositionResult(result);
			return Stream.of(result);
		});
		final Stream<ReviewCyclePositionResult> updatedCommentResults = saveInfo.getComments().stream().map(commentSaveInfo -> {
			final IReviewCommentResultJoin positionJoin = commentResultJoinsByResultId.get(commentSaveInfo.getReviewCyclePositionResultId());
			// A null comment option id clears the option. A non-null id that is not among the
			// options of the node's comment type makes get() throw.
			final IReviewCommentOptionJoin option = commentSaveInfo.getReviewCycleCommentOptionId() == null ? null : reviewData.getCommentOptionsByCommentTypeId().get(reviewData.getReviewCycleNode().getReviewCycleNodeReviewCycleCommentTypeId()).stream().filter(option2 -> option2.getReviewCycleCommentOptionId().equals(commentSaveInfo.getReviewCycleCommentOptionId())).findAny().get();
			ReviewCyclePositionResult result = positionJoin.getCommentResult();
			result.setActiveObjectListId(reviewData.getReviewCycleNode().getObjectListReleaseId());
			result.setActiveDocumentListId(reviewData.getReviewCycleNode().getDocumentListReleaseId());
			// Comments go through getSafeHtml with true, while position comments use false, so the
			// two kinds of comment are sanitised differently.
			result.setComment(utilService.getSafeHtml(commentSaveInfo.getComment(), true));
			result.setReviewCycleCommentOptionId(option == null ? null : option.getReviewCycleCommentOptionId());
			result.setResultDate(now);
			result.setReviewCycleNodeId(reviewData.getReviewCycleNode().getReviewCycleNodeId());
			result.setReviewCycleNodeResultId(reviewData.getReviewCycleNode().getReviewCycleNodeResultId());
			positionJoin.setCommentResult(result);
			return result;
		});
		reviewCyclePositionResultDAO.updateBatch(Stream.concat(updatedResults, updatedCommentResults).collect(Collectors.toList()));

		// insert attachments
		final Long signerParticipantId = reviewData.getExecutingParticipationJoin().getOverridingParticipantId() != null ? reviewData.getExecutingParticipationJoin().getOverridingParticipantId() : reviewData.getExecutingParticipationJoin().getProjectParticipantId();
		final List<ReviewResultAttachmentJoin> newAttachments = saveInfo.getNodes().stream().flatMap(nodeSaveInfo -> {
			final IReviewNodePositionJoin positionJoin = nodePositionJoinsByResultId.get(nodeSaveInfo.getReviewCyclePositionResultId());
			return nodeSaveInfo.getTemporaryAttachmentIds().stream().map(temporaryAttachmentDAO::get).map(temporaryAttachment -> {
				ReviewResultAttachmentJoin ret = new ReviewResultAttachmentJoin();
				ret.setPositionResultAttachmentMapResultId(positionJoin.getReviewCyclePositionResultId());
				ret.setAttachmentComment(null);
				ret.setAttachmentCreated(now);
				ret.setAttachmentDigest(null);
				ret.setAttachmentDigestCalculatorId(null);
				final IReviewNodeJoin nodeJoin = reviewData.getReviewCycleNode();
				ret.setAttachmentDocumentVersionId(nodeJoin.getDocumentVersionId());
				log.info("saveReview: documentVersionId [" + nodeJoin.getDocumentVersionId() + "], mapping to name [" + nodeJoin.getDocumentVersionName() + "]");
				try {
					// The stored file lives under attachmentPath/projectId/objectId, and its name
					// is derived from the document version and the original file extension.
					// Files.copy fails with FileAlreadyExistsException when the target exists, and
					// this is rethrown unchecked.
					final Path newPath = Paths.get(attachmentPath, nodeJoin.getProjectId().toString(), nodeJoin.getObjectReleaseObjectId().toString(), ReviewUtils.generateName(nodeJoin.getDocumentVersionId(), FileNameUtils.getExtension(temporaryAttachment.getOriginalFileName())));
					Files.createDirectories(newPath.getParent());
					Files.copy(Paths.get(tempPath, temporaryAttachment.getStoredFileName()), newPath);
					// The filename is stored relative to attachmentPath, e.g. "12/34/name.pdf", so
					// moving the root only needs a change to attachmentPath.
					ret.setAttachmentFilename(Paths.get(attachmentPath).relativize(newPath).toString());
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
				ret.setAttachmentFiletype(FileNameUtils.getExtension(temporaryAttachment.getOriginalFileName()));
				ret.setAttachmentIsRedliningDelta(false);
				ret.setAttachmentOriginalName(temporaryAttachment.getOriginalFileName());
				ret.setAttachmentProjectParticipantId(signerParticipantId);
				ret.setAttachmentReviewCycleNodeId(nodeJoin.getReviewCycleNodeId());
				ret.setAttachmentTempKey(null);
				return ret;
			});
		}).collect(Collectors.toList());
		final List<Attachment> savedAttachments = newAttachments.stream().map(ReviewResultAttachmentJoin::getAttachment).collect(Collectors.toList());
		log.info("saveReview, saving attachments, orgPersonId [" + organisationPersonId + "]");
		for (Attachment attachment: savedAttachments) {
			log.info("attachment [" + attachment.getId() + "], filename [" + attachment.getFilename() + "], documentVersionId [" + attachment.getDocumentVersionId() + "]");
		}
		// The files were already copied while the list was being built, so a failure here leaves
		// copied files with no attachment rows.
		attachmentDAO.saveBatch(savedAttachments);

		// delete removed attachments together with their result mappings
		final Set<Long> allDeletedAttachmentIds = saveInfo.getNodes().stream().flatMap(nodeSaveInfo -> nodeSaveInfo.getDeletedAttachmentIds().stream()).collect(Collectors.toSet());
		final List<Long> attachmentIdsToDelete = new ArrayList<>();
		// Deleted ids that are not among the loaded attachments are ignored, so only attachments
		// belonging to this review can be deleted.
		for (final Iterator<IReviewNodePositionAttachmentJoin> attachmentIt = reviewData.getAttachments().iterator(); attachmentIt.hasNext(); ) {
			final IReviewNodePositionAttachmentJoin attachment = attachmentIt.next();
			if (allDeletedAttachmentIds.contains(attachment.getAttachmentId())) {
				attachmentIdsToDelete.add(attachment.getAttachmentId());
				Attachment attachmentInstance = attachmentDAO.get(attachment.getAttachmentId());
				if (attachmentInstance != null) {
					log.info("About to delete attachment [" + attachmentInstance.getId() + "] with filename [" + attachmentInstance.getFilename() + "] for documentVersion [" + attachmentInstance.getDocumentVersionId() + "]");
				} else {
					log.info("About to delete attachment with id [" + attachment.getAttachmentId() + "], but unable to find Attachment instance");
				}
				attachmentIt.remove();
			}
		}
		// The result mappings are removed before the attachments they reference.
		for (Long attachmentId: attachmentIdsToDelete) {
			positionResultAttachmentMapDAO.deleteByAttachmentId(attachmentId);
		}
		attachmentDAO.deleteBatch(attachmentIdsToDelete);

		// add the new attachments to the review data and save their result mappings
		reviewData.setAttachments(new ArrayList<>(reviewData.getAttachments()));
		// The copy is taken because the list from getReviewData may not be modifiable, and the
		// previous loop already removed deleted entries through its iterator. Its order matches
		// the attachment list passed to saveBatch, so zipping pairs each saved attachment with the
		// join it came from.
		CollectionUtils.addAll(reviewData.getAttachments(), StreamUtil.zip(savedAttachments.stream(), newAttachments.stream(), (savedAttachment, newAttachment) -> {
			final ReviewNodePositionAttachmentJoin attachmentJoin = new ReviewNodePositionAttachmentJoin();
			attachmentJoin.setAttachment(savedAttachment);
			attachmentJoin.setAttachmentPerson(person);
			attachmentJoin.setPositionResultAttachmentMap(newAttachment.getPositionResultAttachmentMap());
			return attachmentJoin;
		}).iterator());
		// This zip runs over the same two lists as the one above, so both pair elements by
		// position. Any filter or reorder applied to one list but not the other would attach maps
		// to the wrong results.
		final List<PositionResultAttachmentMap> newMaps = StreamUtil.zip(savedAttachments.stream(), newAttachments.stream(), (savedAttachment, newAttachment) -> {
			// The saved attachment is read back for its id, so saveBatch must already have run on
			// savedAttachments before this point.
			newAttachment.setAttachment(savedAttachment);
			final PositionResultAttachmentMap ret = new PositionResultAttachmentMap();
			ret.setAttachmentId(savedAttachment.getId());
			ret.setResultId(newAttachment.getPositionResultAttachmentMapResultId());
			return ret;
		}).collect(Collectors.toList());
		positionResultAttachmentMapDAO.saveBatch(newMaps);
	}


	@Override
	public ReviewData saveReview(ReviewSaveInfo saveInfo, final Long taskId, final Long organisationPersonId, final boolean override) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		final Project project = projectDAO.getByDocumentVersionTask(taskId);
		// A missing project is only logged, and the next line then throws a NullPointerException
		// before any permission check or save.
		if (project == null) {
			log.warn("Found no project for taskId [" + taskId + "]");
		}
		Long projectId = project.getId();
		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId, Action.TASKS_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] is not allowed to execute saveReview for taskId [" + taskId + "] in project [" + projectId + "]; privilege [" + Action.TASKS_OVERVIEW + "] is missing.");
		}
		// The review data is loaded after the permission check and then mutated in place by
		// saveReview, so the returned object reflects the saved state.
		final ReviewData reviewData = getReviewData(taskId, organisationPersonId, override);
		saveReview(reviewData, saveInfo, taskId, organisationPersonId, project.getId(), override);
		return reviewData;
	}

	/**
	 * The status update targets whichever task table matches the review case; taskId must be an id
	 * of that kind of task.
	 */
	private void moveToSignatureFolder(final ReviewData reviewData, final Long taskId, final Long organisationPersonId) {
		if (reviewData.isReviewTaskCase()) {
			ReviewTask task = reviewTaskDAO.get(taskId);
			task.setTaskStatus(TaskStatus.IN_SIGNATURE_FOLDER.getValue());
			reviewTaskDAO.update(task);
		} else {
			AttachedReviewTask task = attachedReviewTaskDAO.get(taskId);
			task.setTaskStatus(TaskStatus.IN_SIGNATURE_FOLDER.getValue());
			attachedReviewTaskDAO.update(task);

		}
	}

	@Override
	public ReviewData moveToSignatureFolder(Long taskId, Long organisationPersonId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		final ReviewData reviewData = getReviewData(taskId, organisationPersonId, false);
		moveToSignatureFolder(reviewData, taskId, organisationPersonId);
		return reviewData;
	}

	@Override
	public ReviewData saveReviewToSignatureFolder(ReviewSaveInfo saveInfo, final Long taskId, final Long organisationPersonId, final boolean override) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		final Project project = projectDAO.getByDocumentVersionTask(taskId);
		if (project == null) {
			log.warn("Found no project for taskId [" + taskId + "]");
		}
		Long projectId = project.getId();
		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId, Action.TASKS_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] is not allowed to execute saveReviewToSignatureFolder for taskId [" + taskId + "] in project [" + projectId + "]; privilege [" + Action.TASKS_OVERVIEW + "] is missing.");
		}
		final ReviewData reviewData = getReviewData(taskId, organisationPersonId, override);
		saveReview(reviewData, saveInfo, taskId, organisationPersonId, project.getId(), override);
		// The save runs first, so a failure during the save leaves the task status unchanged.
		moveToSignatureFolder(reviewData, taskId, organisationPersonId);
		return reviewData;
	}

	/**
	 * Attachments with a null or empty filename are deleted from storage as a side effect of
	 * reading. Only attachments that have a filename are returned.
	 */
	private Stream<ReviewResultAttachmentJoin> getFilledAttachments(final Collection<Long> reviewCyclePositionResultIds) {
		List<ReviewResultAttachmentJoin> attachments = attachmentDAO.getByPositionResults(reviewCyclePositionResultIds);
		List<ReviewResultAttachmentJoin> attachmentsToDelete = attachments.stream().filter(attachment -> attachment.getAttachmentFilename() == null || attachment.getAttachmentFilename().isEmpty()).collect(Collectors.toList());
		for (ReviewResultAttachmentJoin attachment: attachmentsToDelete) {
			log.info("getFilledAttachments deletes attachment [" + attachment.getAttachmentId() + "] for filename [" + attachment.getAttachmentFilename() + "] and documentVersionId [" + attachment.getAttachmentDocumentVersionId() + "]");
		}
		List<Long> attachmentIds = attachmentsToDelete.stream().map(ReviewResultAttachmentJoin::getAttachmentId).collect(Collectors.toList());
		attachmentDAO.deleteBatch(attachmentIds);
		return attachments.stream().filter(attachment -> attachment.getAttachmentFilename() != null && !attachment.getAttachmentFilename().isEmpty());
	}

}
