/*
 * Extends GenObjectPlannerDAO with planner lookups by attachment, document, sub-project, document
 * order and as-built reference. It also finds planners by string codes and returns a context join.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ObjectPlannerWithObject;

import java.util.List;

public interface ObjectPlannerDAO extends GenObjectPlannerDAO {
    List<ObjectPlannerWithObject> getObjectPlannersBySubProject(Long subProjectId);
    ContextJoin getContextJoin(Long objectPlannerId);

    /**
     * All five codes are plain Strings, in the order project, object, planner, position, position
     * sources, so the compiler cannot catch swapped arguments.
     */
    List<ObjectPlanner> getByCodes(String project, String object, String objectPlanner, String objectPlannerPosition, String obectPlannerPositionSources);
    /**
     * Takes four string codes and leaves out the position code that getByCodes has.
     */
    List<ObjectPlanner> getByProjectObjectAndObjectPlanner(String project, String Object, String objectPlanner, String positionSources);

    List<ObjectPlanner> getByAttachment(Long attachmentId);
    ObjectPlanner getByDocument(Long documentId);
    List<ObjectPlanner> getBySubProject(Long subprojectId);
    List<ObjectPlanner> getByOriginalDocumentOrder(Long documentOrderId);
    List<ObjectPlanner> getByByAsBuiltReferenceAndSubProject(Long asBuiltId, Long subProjectId);
}
