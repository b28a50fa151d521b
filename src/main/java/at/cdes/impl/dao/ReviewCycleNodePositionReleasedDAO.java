/*
 * Extends GenReviewCycleNodePositionReleasedDAO with queries for released node positions. Two of
 * them are batch lookups over a Collection of version ids, returning either a Map from Long to
 * Integer counts or a list of NodePositionJoin rows.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleNodePositionReleased;
import at.cdes.api.joinDto.NodePositionJoin;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface ReviewCycleNodePositionReleasedDAO extends GenReviewCycleNodePositionReleasedDAO {

	public List<ReviewCycleNodePositionReleased> getPositionSignaturesOnLabel(Long labelId);

	public List<ReviewCycleNodePositionReleased> getActiveByParticipationId(Long participationId);

	public List<ReviewCycleNodePositionReleased> getByInstanceId(Long instanceId);

	public List<ReviewCycleNodePositionReleased> getCurrentByInstanceId(Long instanceId);

	public Map<Long, Integer> getSignedPositionResultCountByVersionIds(Collection<Long> versionIds);

	public List<NodePositionJoin> getNodePositionJoinsByVersionIds(Collection<Long> versionIds);

}
