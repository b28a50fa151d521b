/*
 * Looks up ReviewCycleNodeInstanceNotification records by the node instance they belong to or by
 * the ReviewCycleNodeListener they refer to. For both references, a caller may pass the object,
 * its Long id, or a collection of ids to collect notifications for several keys at once.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodeInstanceNotification;
import at.cdes.api.dto.ReviewCycleNodeListener;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenReviewCycleNodeInstanceNotificationDAO extends IIdDAO<ReviewCycleNodeInstanceNotification> {
    List<ReviewCycleNodeInstanceNotification> getByReviewCycleNodeInstance(ReviewCycleNodeInstance reviewCycleNodeInstance);
    List<ReviewCycleNodeInstanceNotification> getByReviewCycleNodeInstance(Long reviewCycleNodeInstanceId);
    List<ReviewCycleNodeInstanceNotification> getByReviewCycleNodeInstances(Collection<Long> reviewCycleNodeInstanceIds);
    /**
     * Listener lookups take the ReviewCycleNodeListener type that GenReviewCycleNodeListenerDAO
     * returns, so ids from that interface can be fed in here.
     */
    List<ReviewCycleNodeInstanceNotification> getByReviewCycleNodeListener(ReviewCycleNodeListener reviewCycleNodeListener);
    List<ReviewCycleNodeInstanceNotification> getByReviewCycleNodeListener(Long reviewCycleNodeListenerId);
    List<ReviewCycleNodeInstanceNotification> getByReviewCycleNodeListeners(Collection<Long> reviewCycleNodeListenerIds);
}
