/*
 * Extends GenReviewCycleNodeProjectParticipationsNotificationDAO with one query that returns the
 * notification records for a sub-project id as a list.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleNodeProjectParticipationsNotification;

import java.util.List;

public interface ReviewCycleNodeProjectParticipationsNotificationDAO extends GenReviewCycleNodeProjectParticipationsNotificationDAO {

	public List<ReviewCycleNodeProjectParticipationsNotification> getBySubProject(Long subProjectId);

}
