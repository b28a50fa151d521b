/*
 * Adds to GenObjectPlannerPositionDefinitionDAO a list of position definitions for a project id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ObjectPlannerPositionDefinition;

import java.util.List;

public interface ObjectPlannerPositionDefinitionDAO extends GenObjectPlannerPositionDefinitionDAO {
    List<ObjectPlannerPositionDefinition> getByProjectId(Long projectId);
}
