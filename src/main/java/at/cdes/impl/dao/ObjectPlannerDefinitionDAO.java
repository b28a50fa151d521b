/*
 * Adds one query, without parameters, returning all definitions as ObjectPlannerDefinitionJoin
 * views.
 */
package at.cdes.impl.dao;

import at.cdes.api.joinDto.ObjectPlannerDefinitionJoin;

import java.util.List;

public interface ObjectPlannerDefinitionDAO extends GenObjectPlannerDefinitionDAO {
    List<ObjectPlannerDefinitionJoin> getAllObjectPlannerDefinitionJoins();
}
