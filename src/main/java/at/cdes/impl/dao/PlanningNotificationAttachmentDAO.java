/*
 * Declares no methods of its own; PlanningNotificationAttachment access comes entirely from
 * IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.PlanningNotificationAttachment;

import org.clazzes.util.sql.dao.IIdDAO;

public interface PlanningNotificationAttachmentDAO extends IIdDAO<PlanningNotificationAttachment> {
}
