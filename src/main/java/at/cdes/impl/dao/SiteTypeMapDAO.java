/*
 * Declares SiteTypeMap queries by SiteType or by PlanningNotificationOrder, each given as an
 * object, one id, or a collection of ids, plus two deletions, extending the generic id-based
 * IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.PlanningNotificationOrder;
import at.cdes.api.dto.SiteType;
import at.cdes.api.dto.SiteTypeMap;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface SiteTypeMapDAO extends IIdDAO<SiteTypeMap> {

    List<SiteTypeMap> getBySiteType(SiteType obj);
    List<SiteTypeMap> getBySiteType(Long id);
    List<SiteTypeMap> getBySiteTypes(Collection<Long> ids);
    List<SiteTypeMap> getByPlanningNotificationOrder(PlanningNotificationOrder obj);
    List<SiteTypeMap> getByPlanningNotificationOrder(Long id);
    List<SiteTypeMap> getByPlanningNotificationOrders(Collection<Long> ids);

    /**
     * Deletion here is keyed by the pair of a site type id and a planning notification order id,
     * not by the record's own id.
     */
    void deleteInstance(Long siteTypeId, Long planningNotificationOrderId);

    /**
     * Takes a single planning notification order id, unlike deleteInstance, which needs both ids.
     */
    void deleteByPlanningNotificationOrder(Long id);

}
