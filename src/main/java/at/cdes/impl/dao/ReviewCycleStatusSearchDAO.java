/*
 * Declares lookups over IIdDAO for ReviewCycleStatusSearch by nine references: search, review
 * cycle, cell, node, object, a second cell, a second node, document type and project
 * participation. Each reference comes in three forms, by the referenced object, by its Long id and
 * by a Collection of ids, giving 27 methods.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentType;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleStatusSearch;
import at.cdes.api.dto.Search;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface ReviewCycleStatusSearchDAO extends IIdDAO<ReviewCycleStatusSearch> {
	/**
	 * As with every object/id pair in this interface, a bare null argument matches both overloads
	 * and does not compile; cast it to the intended type.
	 */
	public List<ReviewCycleStatusSearch> getBySearch(Search search);
	public List<ReviewCycleStatusSearch> getBySearch(Long searchId);
	public List<ReviewCycleStatusSearch> getBySearchs(Collection<Long> searchs);
	public List<ReviewCycleStatusSearch> getByReviewCycle(ReviewCycle reviewCycle);
	public List<ReviewCycleStatusSearch> getByReviewCycle(Long reviewCycleId);
	public List<ReviewCycleStatusSearch> getByReviewCycles(Collection<Long> reviewCycles);
	public List<ReviewCycleStatusSearch> getByReviewCycleCell(ReviewCycleCell reviewCycleCell);
	public List<ReviewCycleStatusSearch> getByReviewCycleCell(Long reviewCycleCellId);
	public List<ReviewCycleStatusSearch> getByReviewCycleCells(Collection<Long> reviewCycleCells);
	public List<ReviewCycleStatusSearch> getByReviewCycleNode(ReviewCycleNode reviewCycleNode);
	public List<ReviewCycleStatusSearch> getByReviewCycleNode(Long reviewCycleNodeId);
	public List<ReviewCycleStatusSearch> getByReviewCycleNodes(Collection<Long> reviewCycleNodes);
	/**
	 * The entity type is written fully qualified because the simple name Object would resolve to
	 * java.lang.Object, and the parameter would then accept any argument.
	 */
	public List<ReviewCycleStatusSearch> getByObject(at.cdes.api.dto.Object object);
	public List<ReviewCycleStatusSearch> getByObject(Long objectId);
	public List<ReviewCycleStatusSearch> getByObjects(Collection<Long> objects);
	/**
	 * The Id2 forms take the same ReviewCycleCell type as getByReviewCycleCell, so passing a cell
	 * to the wrong method still compiles; choose the method by which reference is meant.
	 */
	public List<ReviewCycleStatusSearch> getByReviewCycleCellId2(ReviewCycleCell reviewCycleCellId2);
	public List<ReviewCycleStatusSearch> getByReviewCycleCellId2(Long reviewCycleCellId2);
	public List<ReviewCycleStatusSearch> getByReviewCycleCellId2s(Collection<Long> reviewCycleCellId2s);
	/**
	 * Likewise, these take ReviewCycleNode, the same type as getByReviewCycleNode.
	 */
	public List<ReviewCycleStatusSearch> getByReviewCycleNodeId2(ReviewCycleNode reviewCycleNodeId2);
	public List<ReviewCycleStatusSearch> getByReviewCycleNodeId2(Long reviewCycleNodeId2);
	public List<ReviewCycleStatusSearch> getByReviewCycleNodeId2s(Collection<Long> reviewCycleNodeId2s);
	public List<ReviewCycleStatusSearch> getByDocumentType(DocumentType documentType);
	public List<ReviewCycleStatusSearch> getByDocumentType(Long documentTypeId);
	public List<ReviewCycleStatusSearch> getByDocumentTypes(Collection<Long> documentTypes);
	public List<ReviewCycleStatusSearch> getByProjectParticipation(ProjectParticipation projectParticipation);
	public List<ReviewCycleStatusSearch> getByProjectParticipation(Long projectParticipationId);
	public List<ReviewCycleStatusSearch> getByProjectParticipations(Collection<Long> projectParticipations);
}
