/*
 * Adds one query to GenPlanningNotificationTextMetaInformationDAO that filters by a planning
 * notification id and by a meta tag given as a String rather than an id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.PlanningNotificationTextMetaInformation;

import java.util.List;

public interface PlanningNotificationTextMetaInformationDAO
        extends GenPlanningNotificationTextMetaInformationDAO {
    List<PlanningNotificationTextMetaInformation> getByPlanningNotificationAndMetaTag(Long planningNotificationId, String metaTag);
}
