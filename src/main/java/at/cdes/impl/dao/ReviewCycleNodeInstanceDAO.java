/*
 * Extends GenReviewCycleNodeInstanceDAO with one node instance by node result via the active
 * instance, one sibling by parent and type id, and lists by subproject or instance.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleNodeInstance;

import java.util.List;

public interface ReviewCycleNodeInstanceDAO extends GenReviewCycleNodeInstanceDAO {

	ReviewCycleNodeInstance getByNodeResultViaActiveInstance(Long nodeResultId);

	ReviewCycleNodeInstance getSiblingByNode(Long parentId, Long parentTypeId);

	List<ReviewCycleNodeInstance> getBySubProject(Long subProjectId);

	List<ReviewCycleNodeInstance> getByInstance(Long instanceId);

}
