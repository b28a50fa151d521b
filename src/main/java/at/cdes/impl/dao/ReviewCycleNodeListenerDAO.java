/*
 * Adds one lookup to GenReviewCycleNodeListenerDAO that returns a single
 * ReviewCycleNodeListenerJoin for a participation id.
 */
package at.cdes.impl.dao;

import at.cdes.api.joinDto.ReviewCycleNodeListenerJoin;

public interface ReviewCycleNodeListenerDAO extends GenReviewCycleNodeListenerDAO {

	public ReviewCycleNodeListenerJoin getNodeListenerJoin(Long participationId);

}
