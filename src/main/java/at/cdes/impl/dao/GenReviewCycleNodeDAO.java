/*
 * Looks up ReviewCycleNode records by six references: cell, position type, role type, comment
 * type, context and attached review role type. Every reference has the same trio of forms: the
 * referenced object, its Long id, and a collection of ids for a batch lookup returning one
 * combined list.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Context;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCommentType;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCyclePositionType;
import at.cdes.api.dto.RoleType;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenReviewCycleNodeDAO extends IIdDAO<ReviewCycleNode> {
    List<ReviewCycleNode> getByReviewCycleCell(ReviewCycleCell reviewCycleCell);
    List<ReviewCycleNode> getByReviewCycleCell(Long reviewCycleCellId);
    List<ReviewCycleNode> getByReviewCycleCells(Collection<Long> reviewCycleCellIds);
    List<ReviewCycleNode> getByReviewCyclePositionType(ReviewCyclePositionType reviewCyclePositionType);
    List<ReviewCycleNode> getByReviewCyclePositionType(Long reviewCyclePositionTypeId);
    List<ReviewCycleNode> getByReviewCyclePositionTypes(Collection<Long> reviewCyclePositionTypeIds);
    /**
     * RoleType is referenced twice, as roleType and as attachedReviewRoleType. Passing the same
     * RoleType to getByRoleType and to getByAttachedReviewRoleType matches different references
     * and may return different nodes.
     */
    List<ReviewCycleNode> getByRoleType(RoleType roleType);
    List<ReviewCycleNode> getByRoleType(Long roleTypeId);
    List<ReviewCycleNode> getByRoleTypes(Collection<Long> roleTypeIds);
    List<ReviewCycleNode> getByReviewCycleCommentType(ReviewCycleCommentType reviewCycleCommentType);
    List<ReviewCycleNode> getByReviewCycleCommentType(Long reviewCycleCommentTypeId);
    List<ReviewCycleNode> getByReviewCycleCommentTypes(Collection<Long> reviewCycleCommentTypeIds);
    /**
     * As with the other overloads, a null argument must be cast to Context or Long to pick a
     * method.
     */
    List<ReviewCycleNode> getByContext(Context context);
    List<ReviewCycleNode> getByContext(Long contextId);
    List<ReviewCycleNode> getByContexts(Collection<Long> contextIds);
    List<ReviewCycleNode> getByAttachedReviewRoleType(RoleType attachedReviewRoleType);
    List<ReviewCycleNode> getByAttachedReviewRoleType(Long attachedReviewRoleTypeId);
    List<ReviewCycleNode> getByAttachedReviewRoleTypes(Collection<Long> attachedReviewRoleTypeIds);
}
