/*
 * Adds a deletion by meta tag id to the GenPlanningNotificationTemplateMetaTagMapDAO contract.
 */
package at.cdes.impl.dao;

public interface PlanningNotificationTemplateMetaTagMapDAO
        extends GenPlanningNotificationTemplateMetaTagMapDAO {
    void deleteByMetaTag(Long metaTagId);
}
