/*
 * Adds to GenObjectTypeDAO a list of ObjectType entries for one project id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ObjectType;

import java.util.List;

public interface ObjectTypeDAO extends GenObjectTypeDAO {
	List<ObjectType> getByProject(Long projectId);
}
