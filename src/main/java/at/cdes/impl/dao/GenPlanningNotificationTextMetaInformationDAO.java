/*
 * Declares lookups of PlanningNotificationTextMetaInformation records by their
 * PlanningNotificationMetaInformation, given either as the DTO, as its Long id or as a collection
 * of ids, next to the id-based operations inherited from IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.PlanningNotificationMetaInformation;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

// @formatter:off
public interface GenPlanningNotificationTextMetaInformationDAO extends IIdDAO<PlanningNotificationTextMetaInformation> {
    List<PlanningNotificationTextMetaInformation> getByMetaInformation(PlanningNotificationMetaInformation        metaInformation);
    List<PlanningNotificationTextMetaInformation> getByMetaInformation(Long                                metaInformationId);
    List<PlanningNotificationTextMetaInformation> getByMetaInformations(Collection<Long>            metaInformationIds);
}
// @formatter:on
