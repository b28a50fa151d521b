/*
 * Declares lookups and deletions for PlanningNotificationProjectMap records, extending the generic
 * id-keyed IIdDAO contract. Lookups go by PlanningNotification or Project, each as an object, a
 * single Long id or a collection of ids, and return Lists.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationProjectMap;
import at.cdes.api.dto.Project;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface PlanningNotificationProjectMapDAO
        extends IIdDAO<PlanningNotificationProjectMap> {
    List<PlanningNotificationProjectMap> getByPlanningNotification(PlanningNotification planningNotification);
    List<PlanningNotificationProjectMap> getByPlanningNotification(Long planningNotificationId);
    List<PlanningNotificationProjectMap> getByPlanningNotifications(Collection<Long> planningNotificationIds);
    List<PlanningNotificationProjectMap> getByProject(Project project);
    List<PlanningNotificationProjectMap> getByProject(Long projectId);
    List<PlanningNotificationProjectMap> getByProjects(Collection<Long> projectIds);
    /**
     * Argument order is notification id, then project id; both are Long, so the compiler will not
     * catch a swap.
     */
    void deleteInstance(Long planningNotificationId, Long projectId);
    void deleteByPlanningNotification(Long planningNotificationId);
}
