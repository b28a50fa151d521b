package at.cdes.impl.dao;

import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycleNodeInstanceNotification;
import at.cdes.api.dto.ReviewCycleNodeProjectParticipationsNotification;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

/**
 * Link records between a node instance notification and the project participations it addresses.
 */
public interface GenReviewCycleNodeProjectParticipationsNotificationDAO extends IIdDAO<ReviewCycleNodeProjectParticipationsNotification> {
    List<ReviewCycleNodeProjectParticipationsNotification> getByNotification(ReviewCycleNodeInstanceNotification notification);
    List<ReviewCycleNodeProjectParticipationsNotification> getByNotification(Long notificationId);
    List<ReviewCycleNodeProjectParticipationsNotification> getByNotifications(Collection<Long> notificationIds);
    List<ReviewCycleNodeProjectParticipationsNotification> getByProjectParticipation(ProjectParticipation projectParticipation);
    List<ReviewCycleNodeProjectParticipationsNotification> getByProjectParticipation(Long projectParticipationId);
    List<ReviewCycleNodeProjectParticipationsNotification> getByProjectParticipations(Collection<Long> projectParticipationIds);
    /**
     * Deletes the records referring to the given notification.
     *
     * @param notificationId The notification id
     */
    void deleteByNotification(Long notificationId);
    /**
     * Deletes the records referring to the given project participation.
     *
     * @param projectParticipationId The project participation id
     */
    void deleteByParticipation(Long projectParticipationId);
    /**
     * Deletes the record linking the given notification and project participation.
     *
     * @param notificationId The notification id
     * @param projectParticipationId The project participation id
     */
    void deleteInstance(Long notificationId, Long projectParticipationId);
}
