/*
 * Declares lookups of PlanningNotificationMetaInformation records, which relate to both a
 * MetaInformation and a PlanningNotification, from either side. Each lookup comes as an entity, a
 * single id or a collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.MetaInformation;
import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationMetaInformation;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface PlanningNotificationMetaInformationDAO extends IIdDAO<PlanningNotificationMetaInformation> {
	List<PlanningNotificationMetaInformation> getByMetaInformation(MetaInformation metaInformation);
	List<PlanningNotificationMetaInformation> getByMetaInformation(Long metaInformationId);
	/**
	 * The plural methods take a Collection, so any set or list of ids can be resolved in one call.
	 */
	List<PlanningNotificationMetaInformation> getByMetaInformations(Collection<Long> metaInformationIds);
	List<PlanningNotificationMetaInformation> getByPlanningNotification(PlanningNotification planningNotification);
	List<PlanningNotificationMetaInformation> getByPlanningNotification(Long planningNotificationId);
	List<PlanningNotificationMetaInformation> getByPlanningNotifications(Collection<Long> planningNotificationIds);
}
