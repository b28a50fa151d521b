/*
 * Declares no methods; PlanningNotificationOrderTag access comes only from IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.PlanningNotificationOrderTag;

import org.clazzes.util.sql.dao.IIdDAO;

public interface PlanningNotificationOrderTagDAO extends IIdDAO<PlanningNotificationOrderTag> {
}
