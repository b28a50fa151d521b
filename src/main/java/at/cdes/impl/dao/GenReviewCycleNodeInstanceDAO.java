/*
 * Looks up ReviewCycleNodeInstance records by the ReviewCycleNode they instantiate or by the
 * ReviewCycleCellInstance that holds them. Each reference can be given as an object, a Long id or
 * a collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstance;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenReviewCycleNodeInstanceDAO extends IIdDAO<ReviewCycleNodeInstance> {
    List<ReviewCycleNodeInstance> getByReviewCycleNode(ReviewCycleNode reviewCycleNode);
    List<ReviewCycleNodeInstance> getByReviewCycleNode(Long reviewCycleNodeId);
    List<ReviewCycleNodeInstance> getByReviewCycleNodes(Collection<Long> reviewCycleNodeIds);
    /**
     * The cell lookups take the live ReviewCycleCellInstance type, not a released one.
     */
    List<ReviewCycleNodeInstance> getByReviewCycleCellInstance(ReviewCycleCellInstance reviewCycleCellInstance);
    List<ReviewCycleNodeInstance> getByReviewCycleCellInstance(Long reviewCycleCellInstanceId);
    List<ReviewCycleNodeInstance> getByReviewCycleCellInstances(Collection<Long> reviewCycleCellInstanceIds);
}
