/*
 * Adds to GenObjectPlannerPositionDAO a join view for one position id, and position lists by
 * sub-project or by object.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ObjectPlannerPosition;
import at.cdes.api.joinDto.ObjectPlannerPositionJoin;

import java.util.List;

public interface ObjectPlannerPositionDAO extends GenObjectPlannerPositionDAO {
    ObjectPlannerPositionJoin getPositionJoinByPositionId(Long positionId);

    List<ObjectPlannerPosition> getBySubProject(Long subProjectId);
    List<ObjectPlannerPosition> getByObject(Long objectId);
}
