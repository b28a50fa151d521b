/*
 * Extends GenObjectPlannerReleaseDAO with release queries by planner, document, list and document,
 * participation, sub-project and object list release. It also returns position release chain joins
 * and object join views.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.joinDto.ObjectPlannerPositionReleaseChainJoin;
import at.cdes.api.joinDto.ObjectPlannerReleaseObjectJoin;

import java.util.List;

public interface ObjectPlannerReleaseDAO extends GenObjectPlannerReleaseDAO {
    /**
     * Takes a person id and returns chain join views rather than ObjectPlannerRelease rows.
     */
    List<ObjectPlannerPositionReleaseChainJoin> getObjectPlannerPositionReleaseChainJoinsByPersonViaObjectPlannerPositionRelease(Long personId);
    ObjectPlannerRelease getReleasedObjectPlannerForObjectPlanner(Long objectPlannerId);
    ObjectPlannerRelease getReleasedObjectPlannerForDocument(Long documentId);
    ObjectPlannerReleaseObjectJoin getReleasedObjectPlannerObjectJoinForDocument(Long documentId);
    /**
     * Needs both a list id and a document id and returns a single release, not a list.
     */
    ObjectPlannerRelease getByListAndDocument(Long listId, Long documentId);

    List<ObjectPlannerRelease> getActiveByParticipationId(Long participationId);
    List<ObjectPlannerRelease> getActiveBySubProject(Long subProjectId);
    /**
     * Takes the same id as getByObjectListRelease below; the Active prefix marks the active-only
     * form.
     */
    List<ObjectPlannerRelease> getActiveByObjectListReleaseId(Long objectListReleaseId);
    List<ObjectPlannerRelease> getByObjectListRelease(Long objectListReleaseId);
}
