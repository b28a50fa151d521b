package at.cdes.impl.export.document;

import at.cdes.api.document.compositeDto.ReviewProtocolData;
import at.cdes.api.dto.Attachment;
import at.cdes.api.joinDto.ReviewProtocolVersionJoin;
import at.cdes.impl.util.PersonHelper;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReviewProtocolPdfExporter {

	private static final Logger log = LoggerFactory.getLogger(ReviewProtocolPdfExporter.class);

	/**
	 * Collects, for the given node result, the position results that cross-comment position
	 * results of earlier node results in the same cell result. Earlier means a lower node
	 * position. Returns an empty list if the cell result has no node results.
	 */
	private List<ReviewProtocolVersionJoin> getCrossCommentNodeResultJoins(ReviewProtocolData reviewProtocolData,
			ReviewProtocolVersionJoin nodeResultJoin) {
		List<ReviewProtocolVersionJoin> crossCommentNodeResultJoins = new ArrayList<>();

		// We have to find all joins for the given cell result which are based on the
		// current one
		if (log.isDebugEnabled()) {
			log.debug("Called getCrossCommentNodeResultJoins for nodeResultId = ["
					+ nodeResultJoin.getReviewCycleNodeResultId() + "]");
		}
		Map<Long, ReviewProtocolVersionJoin> idToPositionResultJoin = reviewProtocolData.getIdToPositionResultJoin();
		// Now we find these corresponding node result joins
		Long cellResultId = nodeResultJoin.getReviewCycleCellResultId();
		Map<Long, Map<Long, ReviewProtocolVersionJoin>> cellResultIdToNodeResultIdToNodeResultJoin = reviewProtocolData
				.getCellResultIdToNodeResultIdToNodeResult();
		Map<Long, ReviewProtocolVersionJoin> nodeResultIdToNodeResultJoin = cellResultIdToNodeResultIdToNodeResultJoin
				.get(cellResultId);
		List<ReviewProtocolVersionJoin> nodeResultJoins = new ArrayList<>();
		if (nodeResultIdToNodeResultJoin != null) {
			nodeResultJoins.addAll(nodeResultIdToNodeResultJoin.values());
		}

		// sort nodeResultJoins by node position before going forward
		Collections.sort(nodeResultJoins, new Comparator<ReviewProtocolVersionJoin>() {

			@Override
			public int compare(ReviewProtocolVersionJoin nodeResultJoinOne, ReviewProtocolVersionJoin nodeResultJoinTwo) {
				Integer positionOne = nodeResultJoinOne.getReviewCycleNodePosition();
				Integer positionTwo = nodeResultJoinTwo.getReviewCycleNodePosition();
				// Missing positions count as 0, so such node results sort first. Subtraction stays
				// exact for small positions but can overflow for values far apart in sign.
				return (positionOne != null ? positionOne : 0) - (positionTwo != null ? positionTwo : 0);
			}
		});

		if (log.isDebugEnabled()) {
			log.debug("CellResultId = [" + cellResultId + "], found [" + nodeResultJoins.size()
					+ "] corresponding nodeResultJoins");
		}
		// We collect the chosen position results of all earlier node results
		List<ReviewProtocolVersionJoin> allChosenPositionResultJoins = new ArrayList<>();
		// Now we collect all position result joins for these node results
		for (ReviewProtocolVersionJoin currNodeResultJoin : nodeResultJoins) {
			Long nodeResultId = currNodeResultJoin.getReviewCycleNodeResultId();
			if (log.isDebugEnabled()) {
				log.debug("... Inspecting nodeResultId = [" + nodeResultId + "]");
			}
			// Node results at or after the given one never contribute: the list is sorted by node
			// position, so the loop stops at the first entry with the same node result id.
			// Unboxing throws if either id is null.
			if (currNodeResultJoin.getReviewCycleNodeResultId().longValue() == nodeResultJoin.getReviewCycleNodeResultId().longValue()) {
				// stop later node results
				if (log.isDebugEnabled()) {
					log.debug("... Breaking, since reviewCycleNodeResultIds are equal = ["
							+ currNodeResultJoin.getReviewCycleNodeResultId() + "]");
				}
				break;
			}
			// Earlier node results without a cross-comment node are skipped entirely.
			if (currNodeResultJoin.getCrossCommentNodeId() == null) {
				if (log.isDebugEnabled()) {
					log.debug("... Continuing, since crossCommentId is null");
				}
				continue;
			}

			Map<Long, Map<Long, ReviewProtocolVersionJoin>> nodeResultIdToPositionResultIdToPosition = reviewProtocolData.getNodeResultIdToPositionResultIdToPositionResult();
			Map<Long, ReviewProtocolVersionJoin> positionResultIdToPositionResultJoins = nodeResultIdToPositionResultIdToPosition.get(currNodeResultJoin.getReviewCycleNodeResultId());
			List<ReviewProtocolVersionJoin> positionResultJoinsForBaseNodeResult = new ArrayList<>();
			if(positionResultIdToPositionResultJoins != null) {
				positionResultJoinsForBaseNodeResult.addAll(positionResultIdToPositionResultJoins.values());
			}
			// create a map with base position result joins
			Map<Long, ReviewProtocolVersionJoin> idToBasePositionResultJoin = new HashMap<Long, ReviewProtocolVersionJoin>();
			for (ReviewProtocolVersionJoin basePositionResultJoin : positionResultJoinsForBaseNodeResult) {
				idToBasePositionResultJoin.put(basePositionResultJoin.getReviewCyclePositionResultId(), basePositionResultJoin);
			}

			// test all position result joins of nodeResultJoin to decide which position result joins will be used
			// the position result of the base node which is referenced by the comment id will be used
			Map<Long, ReviewProtocolVersionJoin> positionResultIdToPositionResultJoin = nodeResultIdToPositionResultIdToPosition.get(nodeResultJoin.getReviewCycleNodeResultId());
			List<ReviewProtocolVersionJoin> positionResultJoins = new ArrayList<>();
			if(positionResultIdToPositionResultJoin != null) {
				positionResultJoins.addAll(positionResultIdToPositionResultJoin.values());
			}
			if (log.isDebugEnabled()) {
				log.debug("... Found [" + positionResultJoins.size() + "] position result joins");
			}
			boolean chooseThisNodeResult = false;
			List<ReviewProtocolVersionJoin> chosenPositionResultJoins = new ArrayList<>();
			for (ReviewProtocolVersionJoin positionResultJoin : positionResultJoins) {
				Long positionResultId = positionResultJoin.getReviewCyclePositionResultId();
				String digest = positionResultJoin.getReviewCyclePositionResultDigest();
				String comment = positionResultJoin.getReviewCyclePositionResultComment();
				Long commentOptionId = positionResultJoin.getReviewCyclePositionResultReviewCycleCommentOptionId();
				boolean hasAttachments = hasPositionResultAttachments(reviewProtocolData, positionResultId);
				if (log.isDebugEnabled()) {
					log.debug("...... Processing position result join [" + positionResultId + "] with (digest != null) ["
							+ (digest != null) + "]; (comment filled) [" + (comment != null && comment.length() > 0)
							+ "]; (commentOptionId != null) [" + (commentOptionId != null) + "]; (hasAttachments) ["
							+ hasAttachments + "]");
				}

				Long commentReferenceId = positionResultJoin.getReviewCyclePositionResultCommentReferenceId();
				if (log.isDebugEnabled()) {
					log.debug("...... commentReferenceId = [" + commentReferenceId + "]");
				}
				// A position result of the current node is kept only if its comment reference
				// points at a position result of this earlier node. It is added to the chosen list
				// even when it carries no content.
				if (commentReferenceId != null && idToBasePositionResultJoin.containsKey(commentReferenceId)) {
					chosenPositionResultJoins.add(positionResultJoin);
					// The whole group is emitted only if at least one referencing position result
					// has a digest plus content: a non-empty comment, a comment option, or at
					// least one attachment. Otherwise the collected joins of this node result are
					// dropped.
					if (digest != null && ((comment != null && comment.length() > 0) || commentOptionId != null || hasAttachments)) {
						// we have a commentReferenceId pointing to a position result in the base node
						chooseThisNodeResult = true;
					}
				}
			}

			if (chooseThisNodeResult) {
				// sort by result date of the referenced position results
				Collections.sort(chosenPositionResultJoins, new Comparator<ReviewProtocolVersionJoin>() {

					@Override
					public int compare(ReviewProtocolVersionJoin joinOne, ReviewProtocolVersionJoin joinTwo) {

						Long idOne = joinOne.getReviewCyclePositionResultId();
						Long commentReferenceIdOne = joinOne.getReviewCyclePositionResultCommentReferenceId();
						// Dates are looked up through the global id-to-position-result map, not
						// the per-node base map. A missing reference or missing date counts as 0d,
						// so such entries sort first.
						ReviewProtocolVersionJoin oldPositionJoinOne = commentReferenceIdOne != null ? idToPositionResultJoin
								.get(commentReferenceIdOne) : null;
						Double resultDateOne = (oldPositionJoinOne != null
								&& oldPositionJoinOne.getReviewCyclePositionResultResultDate() != null) ? oldPositionJoinOne
								.getReviewCyclePositionResultResultDate().doubleValue() : 0d;

						Long idTwo = joinTwo.getReviewCyclePositionResultId();
						Long commentReferenceIdTwo = joinTwo.getReviewCyclePositionResultCommentReferenceId();
						ReviewProtocolVersionJoin oldPositionJoinTwo = commentReferenceIdTwo != null ? idToPositionResultJoin
								.get(commentReferenceIdTwo) : null;
						Double resultDateTwo = (oldPositionJoinTwo != null
								&& oldPositionJoinTwo.getReviewCyclePositionResultResultDate() != null) ? oldPositionJoinTwo
										.getReviewCyclePositionResultResultDate().doubleValue() : 0d;
						// With debug enabled, the old joins are dereferenced for the surname, so
						// an unresolved comment reference throws here rather than sorting as 0d.
						if (log.isDebugEnabled()) {
							log.debug("Comparing for position results [" + idOne + "] vs. [" + idTwo
									+ "]: Result dates [" + resultDateOne + "] with resultDateTwo [" + resultDateTwo
									+ "] for persons [" + oldPositionJoinOne.getPositionMainPersonSurName() + "] vs. ["
									+ oldPositionJoinTwo.getPositionMainPersonSurName() + "]");
						}

						// The sign of the difference is mapped to -1, 0 or 1 instead of casting,
						// so fractional gaps such as 0.4 are not truncated to 0.
						double delta = resultDateOne - resultDateTwo;
						if (delta < 0) {
							return -1;
						} else if (delta > 0) {
							return 1;
						}
						return 0;
					}
				});
				for (ReviewProtocolVersionJoin chosenPositionResultJoin : chosenPositionResultJoins) {
					allChosenPositionResultJoins.add(chosenPositionResultJoin);
				}
			}
		}


		if (log.isDebugEnabled()) {
			log.debug("Returning [" + crossCommentNodeResultJoins.size() + "] cross comment node result joins");
		}
		// The returned list holds position result joins, grouped per earlier node result in node
		// order and date-sorted within each group. The local cross-comment list stays empty, so
		// the logged count before this is always 0.
		return allChosenPositionResultJoins;
	}

	/**
	 * Reports attachments only for a non-empty list; a null map, an absent key or an empty list
	 * all yield false.
	 */
	private boolean hasPositionResultAttachments(ReviewProtocolData reviewProtocolData, Long positionResultId) {
		Map<Long, List<Attachment>> positionResultIdToAttachments = reviewProtocolData
				.getPositionResultIdToAttachments();
		List<Attachment> attachments = positionResultIdToAttachments != null
				? positionResultIdToAttachments.get(positionResultId) : null;
		return attachments != null && attachments.size() > 0;
	}

	private String getPositionPersonWithOrganisationString(ReviewProtocolVersionJoin versionJoin) {
		return PersonHelper.getOrganisationAndCommonName(versionJoin.getPositionOrganisation(), versionJoin.getPositionPerson());
	}

	private String getPositionMainPersonWithOrganisationString(ReviewProtocolVersionJoin versionJoin) {
		return PersonHelper.getOrganisationAndCommonName(versionJoin.getPositionMainOrganisation(), versionJoin.getPositionMainPerson());
	}

	/**
	 * Fills the "reviewProtocolDeputy" pattern with the main person's common name only. Throws
	 * MissingResourceException if the key is absent from the bundle.
	 */
	private String getPositionMainPersonDebString(ReviewProtocolVersionJoin versionJoin, ResourceBundle resourceBundle) {
			return MessageFormat.format(resourceBundle.getString("reviewProtocolDeputy"),
					PersonHelper.getCommonName(versionJoin.getPositionMainPerson()));
	}

	/**
	 * Same pattern as above, but the argument puts the common name before the organisation, the
	 * reverse of the non-deputy variant.
	 */
	private String getPositionMainPersonWithOrganisationDebString(ReviewProtocolVersionJoin versionJoin, ResourceBundle resourceBundle) {
			return MessageFormat.format(resourceBundle.getString("reviewProtocolDeputy"),
					PersonHelper.getCommonNameAndOrganisation(versionJoin.getPositionMainOrganisation(),versionJoin.getPositionMainPerson()));
	}
}
