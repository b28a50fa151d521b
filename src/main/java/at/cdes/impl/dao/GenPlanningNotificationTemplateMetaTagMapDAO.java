/*
 * Declares the lookup contract for PlanningNotificationTemplateMetaTagMap records, on top of the
 * id-based operations inherited from IIdDAO. Lookups come in groups of three per referenced type:
 * by the referenced DTO, by its Long id, and by a collection of ids for batch queries, and each
 * returns a List of map entries.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.MetaTag;
import at.cdes.api.dto.PlanningNotificationTemplate;
import at.cdes.api.dto.PlanningNotificationTemplateMetaTagMap;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

// @formatter:off
public interface GenPlanningNotificationTemplateMetaTagMapDAO extends IIdDAO<PlanningNotificationTemplateMetaTagMap> {
    /**
     * A bare null literal passed here does not compile, because it fits both this overload and the
     * Long one; a typed variable or cast is needed.
     */
    List<PlanningNotificationTemplateMetaTagMap> getByPlanningNotificationTemplate(PlanningNotificationTemplate        planningNotificationTemplate);
    List<PlanningNotificationTemplateMetaTagMap> getByPlanningNotificationTemplate(Long                                planningNotificationTemplateId);
    List<PlanningNotificationTemplateMetaTagMap> getByPlanningNotificationTemplates(Collection<Long>            planningNotificationTemplateIds);
    List<PlanningNotificationTemplateMetaTagMap> getByMetaTag(MetaTag                                metaTag);
    List<PlanningNotificationTemplateMetaTagMap> getByMetaTag(Long                                metaTagId);
    List<PlanningNotificationTemplateMetaTagMap> getByMetaTags(Collection<Long>            metaTagIds);
}
// @formatter:on
