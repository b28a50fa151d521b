/*
 * Extends GenReviewCycleNodeInstanceNotificationDAO with listener joins, per subproject with a
 * preReview flag or per instance, and notification lists by subproject, by instance, or by
 * listener within one instance.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleNodeInstanceNotification;
import at.cdes.api.joinDto.ListenerJoin;

import java.util.List;

public interface ReviewCycleNodeInstanceNotificationDAO extends GenReviewCycleNodeInstanceNotificationDAO {

	List<ListenerJoin> getListenerJoins(Long subProjectId, boolean preReview);

	List<ListenerJoin> getListenerJoinsByInstance(Long instanceId);

	List<ReviewCycleNodeInstanceNotification> getBySubProject(Long subProjectId);

	List<ReviewCycleNodeInstanceNotification> getByInstance(Long instanceId);

	List<ReviewCycleNodeInstanceNotification> getByListenerAndInstance(Long listenerId, Long instanceId);

}
