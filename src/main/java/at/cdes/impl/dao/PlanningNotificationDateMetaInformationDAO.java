/*
 * Looks up PlanningNotificationDateMetaInformation records by their
 * PlanningNotificationMetaInformation, passed as an entity, a single id or a collection of ids.
 * PlanningNotificationMetaInformationDAO in turn resolves those records by planning notification.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.PlanningNotificationDateMetaInformation;
import at.cdes.api.dto.PlanningNotificationMetaInformation;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface PlanningNotificationDateMetaInformationDAO extends IIdDAO<PlanningNotificationDateMetaInformation> {
	List<PlanningNotificationDateMetaInformation> getByMetaInformation(PlanningNotificationMetaInformation metaInformation);
	List<PlanningNotificationDateMetaInformation> getByMetaInformation(Long metaInformationId);
	List<PlanningNotificationDateMetaInformation> getByMetaInformations(Collection<Long> metaInformationIds);
}
