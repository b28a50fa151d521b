/*
 * Declares lookups and deletions for PlanningNotificationOrderTagMap records on top of the generic
 * id-keyed IIdDAO contract. Each query comes in three forms: by a PlanningNotificationOrder or
 * PlanningNotificationOrderTag object, by a single Long id, or by a collection of ids. Every form
 * returns a List.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.PlanningNotificationOrder;
import at.cdes.api.dto.PlanningNotificationOrderTag;
import at.cdes.api.dto.PlanningNotificationOrderTagMap;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface PlanningNotificationOrderTagMapDAO
        extends IIdDAO<PlanningNotificationOrderTagMap> {
    List<PlanningNotificationOrderTagMap> getByPlanningNotificationOrder(PlanningNotificationOrder planningNotificationOrder);
    List<PlanningNotificationOrderTagMap> getByPlanningNotificationOrder(Long planningNotificationOrderId);
    List<PlanningNotificationOrderTagMap> getByPlanningNotificationOrders(Collection<Long> planningNotificationOrderIds);
    List<PlanningNotificationOrderTagMap> getByPlanningNotificationOrderTag(PlanningNotificationOrderTag planningNotificationOrderTag);
    List<PlanningNotificationOrderTagMap> getByPlanningNotificationOrderTag(Long planningNotificationOrderTagId);
    List<PlanningNotificationOrderTagMap> getByPlanningNotificationOrderTags(Collection<Long> planningNotificationOrderTagIds);
    /**
     * Takes the order id first and the tag id second; both parameters are Long, so swapping them
     * still compiles and goes unnoticed.
     */
    void deleteInstance(Long planningNotificationOrderId, Long planningNotificationOrderTagId);
    void deleteByPlanningNotificationOrder(Long planningNotificationOrderId);
}
