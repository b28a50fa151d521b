/*
 * Looks up ReviewCycleNodeListener records by the ReviewCycleNode they are attached to, given as
 * the node, its Long id, or a collection of node ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeListener;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenReviewCycleNodeListenerDAO extends IIdDAO<ReviewCycleNodeListener> {
    List<ReviewCycleNodeListener> getByReviewCycleNode(ReviewCycleNode reviewCycleNode);
    List<ReviewCycleNodeListener> getByReviewCycleNode(Long reviewCycleNodeId);
    List<ReviewCycleNodeListener> getByReviewCycleNodes(Collection<Long> reviewCycleNodeIds);
}
