/*
 * Binds the generic id-keyed IIdDAO contract to PlanningNotificationTemplate and adds no methods
 * of its own.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.PlanningNotificationTemplate;

import org.clazzes.util.sql.dao.IIdDAO;

public interface PlanningNotificationTemplateDAO
        extends IIdDAO<PlanningNotificationTemplate> {
}
