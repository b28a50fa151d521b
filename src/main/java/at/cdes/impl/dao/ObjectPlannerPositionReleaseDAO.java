/*
 * Adds position release lists: the active ones for a participation id or a sub-project id, and
 * those for an object list release.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ObjectPlannerPositionRelease;

import java.util.List;

public interface ObjectPlannerPositionReleaseDAO extends GenObjectPlannerPositionReleaseDAO {
    List<ObjectPlannerPositionRelease> getActiveByParticipationId(Long participationId);
    List<ObjectPlannerPositionRelease> getActiveBySubProjectId(Long subProjectId);
    List<ObjectPlannerPositionRelease> getByObjectListRelease(Long objectListReleaseId);
}
