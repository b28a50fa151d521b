/*
 * Gathers the data behind a review protocol: a base join, flat lists of version and reference
 * joins, an SVG string with its height, and many id-keyed maps that index
 * ReviewProtocolVersionJoin rows. Every field has a getter and a setter that pass the reference
 * straight through without copying, so any map or list handed in stays shared with the caller.
 * Going by their key names, the maps form a chain from document version id to cell result ids,
 * then node results, then position results, then attachments.
 */
package at.cdes.api.document.compositeDto;

import at.cdes.api.dto.Attachment;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.joinDto.ReviewProtocolBaseJoin;
import at.cdes.api.joinDto.ReviewProtocolVersionJoin;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReviewProtocolData {

	private ReviewProtocolBaseJoin baseJoin;
	/**
	 * This is a two-level index from cell result id to node result id to that node result's join.
	 * For example, get(10L).get(20L) gives node result 20 under cell result 10. Either lookup
	 * returns null when its key is absent.
	 */
	private Map<Long,Map<Long,ReviewProtocolVersionJoin>> cellResultIdToNodeResultIdToNodeResult;
	/**
	 * Maps a document version id to its attached node position joins. get returns null for a
	 * version id with no entry, so callers need a null check or getOrDefault.
	 */
	private Map<Long,List<ReviewProtocolVersionJoin>> documentVersionIdToAttachedNodePositionJoins;
	/**
	 * Maps a document version id to its cell connection result joins. An absent key gives null
	 * rather than an empty list.
	 */
	private Map<Long,List<ReviewProtocolVersionJoin>> documentVersionIdToCellConnectionResultJoins;
	/**
	 * Maps a document version id to a set of cell result ids, each held at most once. By name,
	 * these match the outer keys of cellResultIdToNodeResultIdToNodeResult.
	 */
	private Map<Long,Set<Long>> documentVersionIdToCellResultIds;
	/**
	 * Maps a document version id to its entry result joins. Unknown ids give null.
	 */
	private Map<Long,List<ReviewProtocolVersionJoin>> documentVersionIdToEntryResultJoins;
	/**
	 * Maps a document version id to its node position joins. This is kept apart from the attached
	 * node position map above.
	 */
	private Map<Long,List<ReviewProtocolVersionJoin>> documentVersionIdToNodePositionJoins;
	/**
	 * A single-level index from id to position result join, held alongside the nested
	 * node-result-to-position-result map.
	 */
	private Map<Long,ReviewProtocolVersionJoin> idToPositionResultJoin;
	/**
	 * Resolves a result option id to its ReviewCycleResultOption.
	 */
	private Map<Long, ReviewCycleResultOption> idToResultOption;
	/**
	 * Maps a node result id to a list of comment join rows.
	 */
	private Map<Long,List<ReviewProtocolVersionJoin>> nodeResultIdToOebbCommentJoins;
	/**
	 * This is a two-level index from node result id to position result id to that position
	 * result's join. Missing keys at either level give null.
	 */
	private Map<Long,Map<Long,ReviewProtocolVersionJoin>> nodeResultIdToPositionResultIdToPositionResult;
	/**
	 * Maps a position result id to its attachments.
	 */
	private Map<Long,List<Attachment>> positionResultIdToAttachments;
	/**
	 * Reference join rows, kept in the order the caller supplied, since the class neither sorts
	 * nor copies them.
	 */
	private List<ReviewProtocolVersionJoin> referenceJoins;
	private String svgImage;
	/**
	 * This is a boxed Integer, so an unset height reads as null rather than 0.
	 */
	private Integer svgImageHeight;
	/**
	 * Version join rows, kept in the order the caller supplied. The class neither sorts nor copies
	 * the list.
	 */
	private List<ReviewProtocolVersionJoin> versionJoins;

	public ReviewProtocolBaseJoin getBaseJoin() { return baseJoin; }
	public void setBaseJoin(ReviewProtocolBaseJoin baseJoin) { this.baseJoin = baseJoin; }
	public Map<Long,Map<Long,ReviewProtocolVersionJoin>> getCellResultIdToNodeResultIdToNodeResult() { return cellResultIdToNodeResultIdToNodeResult; }
	public void setCellResultIdToNodeResultIdToNodeResult(Map<Long,Map<Long,ReviewProtocolVersionJoin>> cellResultIdToNodeResultIdToNodeResult) { this.cellResultIdToNodeResultIdToNodeResult = cellResultIdToNodeResultIdToNodeResult; }
	public Map<Long,List<ReviewProtocolVersionJoin>> getDocumentVersionIdToAttachedNodePositionJoins() { return documentVersionIdToAttachedNodePositionJoins; }
	public void setDocumentVersionIdToAttachedNodePositionJoins(Map<Long,List<ReviewProtocolVersionJoin>> documentVersionIdToAttachedNodePositionJoins) { this.documentVersionIdToAttachedNodePositionJoins = documentVersionIdToAttachedNodePositionJoins; }
	public Map<Long,List<ReviewProtocolVersionJoin>> getDocumentVersionIdToCellConnectionResultJoins() { return documentVersionIdToCellConnectionResultJoins; }
	public void setDocumentVersionIdToCellConnectionResultJoins(Map<Long,List<ReviewProtocolVersionJoin>> documentVersionIdToCellConnectionResultJoins) { this.documentVersionIdToCellConnectionResultJoins = documentVersionIdToCellConnectionResultJoins; }
	public Map<Long,Set<Long>> getDocumentVersionIdToCellResultIds() { return documentVersionIdToCellResultIds; }
	public void setDocumentVersionIdToCellResultIds(Map<Long,Set<Long>> documentVersionIdToCellResultIds) { this.documentVersionIdToCellResultIds = documentVersionIdToCellResultIds; }
	public Map<Long,List<ReviewProtocolVersionJoin>> getDocumentVersionIdToEntryResultJoins() { return documentVersionIdToEntryResultJoins; }
	public void setDocumentVersionIdToEntryResultJoins(Map<Long,List<ReviewProtocolVersionJoin>> documentVersionIdToEntryResultJoins) { this.documentVersionIdToEntryResultJoins = documentVersionIdToEntryResultJoins; }
	public Map<Long,List<ReviewProtocolVersionJoin>> getDocumentVersionIdToNodePositionJoins() { return documentVersionIdToNodePositionJoins; }
	public void setDocumentVersionIdToNodePositionJoins(Map<Long,List<ReviewProtocolVersionJoin>> documentVersionIdToNodePositionJoins) { this.documentVersionIdToNodePositionJoins = documentVersionIdToNodePositionJoins; }
	public Map<Long,ReviewProtocolVersionJoin> getIdToPositionResultJoin() { return idToPositionResultJoin; }
	public void setIdToPositionResultJoin(Map<Long,ReviewProtocolVersionJoin> idToPositionResultJoin) { this.idToPositionResultJoin = idToPositionResultJoin; }
	public Map<Long, ReviewCycleResultOption> getIdToResultOption() { return idToResultOption; }
	public void setIdToResultOption(Map<Long, ReviewCycleResultOption> idToResultOption) { this.idToResultOption = idToResultOption; }
	public Map<Long,List<ReviewProtocolVersionJoin>> getNodeResultIdToOebbCommentJoins() { return nodeResultIdToOebbCommentJoins; }
	public void setNodeResultIdToOebbCommentJoins(Map<Long,List<ReviewProtocolVersionJoin>> nodeResultIdToOebbCommentJoins) { this.nodeResultIdToOebbCommentJoins = nodeResultIdToOebbCommentJoins; }
	public Map<Long,Map<Long,ReviewProtocolVersionJoin>> getNodeResultIdToPositionResultIdToPositionResult() { return nodeResultIdToPositionResultIdToPositionResult; }
	public void setNodeResultIdToPositionResultIdToPositionResult(Map<Long,Map<Long,ReviewProtocolVersionJoin>> nodeResultIdToPositionResultIdToPositionResult) { this.nodeResultIdToPositionResultIdToPositionResult = nodeResultIdToPositionResultIdToPositionResult; }
	public Map<Long,List<Attachment>> getPositionResultIdToAttachments() { return positionResultIdToAttachments; }
	public void setPositionResultIdToAttachments(Map<Long,List<Attachment>> positionResultIdToAttachments) { this.positionResultIdToAttachments = positionResultIdToAttachments; }
	public List<ReviewProtocolVersionJoin> getReferenceJoins() { return referenceJoins; }
	public void setReferenceJoins(List<ReviewProtocolVersionJoin> referenceJoins) { this.referenceJoins = referenceJoins; }
	public String getSvgImage() { return svgImage; }
	public void setSvgImage(String svgImage) { this.svgImage = svgImage; }
	public Integer getSvgImageHeight() { return svgImageHeight; }
	public void setSvgImageHeight(Integer svgImageHeight) { this.svgImageHeight = svgImageHeight; }
	public List<ReviewProtocolVersionJoin> getVersionJoins() { return versionJoins; }
	public void setVersionJoins(List<ReviewProtocolVersionJoin> versionJoins) { this.versionJoins = versionJoins; }
}
