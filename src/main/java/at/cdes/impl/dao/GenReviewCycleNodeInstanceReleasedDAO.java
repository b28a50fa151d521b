/*
 * Looks up ReviewCycleNodeInstanceReleased records by the ReviewCycleNode, by a released cell
 * instance, or by the live ReviewCycleNodeInstance they come from. Each reference has object,
 * Long-id and id-collection forms.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenReviewCycleNodeInstanceReleasedDAO extends IIdDAO<ReviewCycleNodeInstanceReleased> {
    List<ReviewCycleNodeInstanceReleased> getByReviewCycleNode(ReviewCycleNode reviewCycleNode);
    List<ReviewCycleNodeInstanceReleased> getByReviewCycleNode(Long reviewCycleNodeId);
    List<ReviewCycleNodeInstanceReleased> getByReviewCycleNodes(Collection<Long> reviewCycleNodeIds);
    /**
     * The cell lookups take ReviewCycleCellInstanceReleased, but the node-instance lookups further
     * down take the live ReviewCycleNodeInstance. So the ids passed here are released cell ids,
     * while those passed to getByReviewCycleNodeInstance are ids of live node instances.
     */
    List<ReviewCycleNodeInstanceReleased> getByReviewCycleCellInstance(ReviewCycleCellInstanceReleased reviewCycleCellInstance);
    List<ReviewCycleNodeInstanceReleased> getByReviewCycleCellInstance(Long reviewCycleCellInstanceId);
    List<ReviewCycleNodeInstanceReleased> getByReviewCycleCellInstances(Collection<Long> reviewCycleCellInstanceIds);
    List<ReviewCycleNodeInstanceReleased> getByReviewCycleNodeInstance(ReviewCycleNodeInstance nodeInstance);
    List<ReviewCycleNodeInstanceReleased> getByReviewCycleNodeInstance(Long nodeInstanceId);
    List<ReviewCycleNodeInstanceReleased> getByReviewCycleNodeInstances(Collection<Long> nodeInstanceIds);
}
