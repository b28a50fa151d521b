/*
 * Adds to GenMetaTagDAO a tag lookup by a planning notification id, and a listing of all tags as
 * MetaTagJoin views.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.MetaTag;
import at.cdes.api.joinDto.MetaTagJoin;

import java.util.List;

public interface MetaTagDAO extends GenMetaTagDAO {

    List<MetaTag> getByPlanningNotificationTemplate(Long planningNotificationId);
    List<MetaTagJoin> getAllMetaTagsWithTemplates();
}
