/*
 * Computes Base64 SHA-1 hashes for released object lists, objects, object planners and review
 * cycle instances. Each method passes getHash a lambda that writes labelled field values as bytes
 * in a fixed order. The digest depends on that order, so reordering the writes or changing a label
 * changes every digest produced for the same data. The review cycle method walks cells, nodes and
 * positions through lookups on an ObjectReleaseContext, which must already hold the released
 * children of the instance.
 */
package at.cdes.impl.digest.impl;

import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.dto.ObjectPlannerPositionRelease;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodePositionReleased;
import at.cdes.impl.digest.AbstractDigester;
import at.cdes.impl.objects.ObjectReleaseContext;
import at.cdes.impl.util.ContainerHelper;

import java.util.Collections;
import java.util.List;

public class ObjectReleaseDigester extends AbstractDigester {
    
    /**
     * Hashes the list header plus the ids of its object releases, not their content.
     */
    public String getDigest(ObjectListRelease objectListRelease, List<ObjectRelease> objectReleases) {
        return getHash(stream -> {
            stream.write(("id="+objectListRelease.getId()).getBytes());
            stream.write(("objectListId="+objectListRelease.getObjectListId()).getBytes());
            stream.write(("subprojectId="+objectListRelease.getSubProjectId()).getBytes());
            stream.write(("version="+objectListRelease.getVersion()).getBytes());
            stream.write(("objects").getBytes());
            
            // The ids returned by ContainerHelper are sorted ascending before writing, so the
            // order of objectReleases does not affect the digest: releases with ids 9 and 4 write
            // "4" then "9".
            List<Long> objectReleaseIds = ContainerHelper.getPersistentIdsList((List) objectReleases);
            Collections.sort(objectReleaseIds);
            for (Long objectReleaseId : objectReleaseIds) {
                stream.write((objectReleaseId.toString()).getBytes());
            }
        });
    }

    /**
     * Hashes one object release's own fields; null values appear as the text "null" after their
     * label.
     */
    public String getDigest(ObjectRelease objectRelease) {
        return getHash(stream -> {
            stream.write(("id="+objectRelease.getId()).getBytes());
            stream.write(("objectListId="+objectRelease.getObjectListReleaseId()).getBytes());
            stream.write(("code="+objectRelease.getCode()).getBytes());
            stream.write(("name="+objectRelease.getName()).getBytes());
            stream.write(("comment="+objectRelease.getComment()).getBytes());
            stream.write(("stretchKmFrom="+objectRelease.getStretchKmFrom()).getBytes());
            stream.write(("stretchKmTo="+objectRelease.getStretchKmTo()).getBytes());
            stream.write(("version="+objectRelease.getObjectId()).getBytes());
            stream.write(("version="+objectRelease.getCode()).getBytes());
            stream.write(("objects").getBytes());
        });
    }
    
    /**
     * Combines the planner's fields with every position release given, in list order.
     */
    public String getDigest(ObjectPlannerRelease objectPlannerRelease, List<ObjectPlannerPositionRelease> positionReleases) {
        return getHash(stream -> {
            stream.write(("id="+objectPlannerRelease.getId()).getBytes());
            stream.write(("objectId="+objectPlannerRelease.getObjectId()).getBytes());
            stream.write(("objectPlannerId="+objectPlannerRelease.getObjectPlannerId()).getBytes());
            stream.write(("code="+objectPlannerRelease.getCode()).getBytes());
            stream.write(("area="+objectPlannerRelease.getArea()).getBytes());
            // The review cycle instance id and planner id are written only when set, so an absent
            // id adds nothing to the digest. Other fields would write "null" instead.
            if (objectPlannerRelease.getReviewCycleInstanceId() != null) {
                stream.write(("reviewCycleInstanceId="+objectPlannerRelease.getReviewCycleInstanceId()).getBytes());
            }
            if (objectPlannerRelease.getPlannerId() != null) {
                stream.write(("plannerId="+objectPlannerRelease.getPlannerId()).getBytes());
            }
            
            // Positions are not sorted, so the same positions in a different order give a
            // different digest; id 5 with participation 12 and role 3 writes "position5=12 3".
            for (ObjectPlannerPositionRelease positionRelease : positionReleases) {
                stream.write(("position" + positionRelease.getId() + "=" + positionRelease.getProjectParticipationId() + " " + positionRelease.getRoleId()).getBytes());
            }
        });
    }

    /**
     * Hashes the instance header and then its whole released tree, depth first. Each cell's fields
     * are followed by its nodes, and each node's fields by its positions, all in the order the
     * context returns them.
     */
    public String getDigest(ReviewCycleInstanceReleased instanceReleased, ObjectReleaseContext context) {
        return getHash(stream -> {
            // Header fields come before the cell tree, so the digest changes if any header value
            // or any nested entry changes.
            stream.write(("id="+instanceReleased.getId()).getBytes());
            stream.write(("name="+instanceReleased.getName()).getBytes());
            
            stream.write(("subprojectId="+instanceReleased.getSubProjectId()).getBytes());
            stream.write(("version="+instanceReleased.getReviewCycleId()).getBytes());
            stream.write(("version="+instanceReleased.getReviewCycleInstanceId()).getBytes());
            // A missing label is written as "label=null".
            stream.write(("label="+(instanceReleased.getLabelId() != null ? instanceReleased.getLabelId() : "null")).getBytes());
            
            Long instanceReleasedId = instanceReleased.getId();
            // Each level is fetched by the released id of its parent; an empty result adds no
            // entries for that level.
            List<ReviewCycleCellInstanceReleased> cellInstanceReleaseds = context.getCellInstanceReleasedsByInstanceReleasedId(instanceReleasedId);
            
            for (ReviewCycleCellInstanceReleased cellInstanceReleased : cellInstanceReleaseds) {
                stream.write(("cell-id="+cellInstanceReleased.getId()).getBytes());
                stream.write(("cell-cellId="+cellInstanceReleased.getReviewCycleCellId()).getBytes());
                stream.write(("cell-cellInstanceId="+cellInstanceReleased.getReviewCycleCellInstanceId()).getBytes());
                stream.write(("cell-instanceId="+cellInstanceReleased.getReviewCycleInstanceId()).getBytes());
                stream.write(("cell-startCell"+cellInstanceReleased.isStartCell()).getBytes());
                
                Long cellInstanceReleasedId = cellInstanceReleased.getId();
                List<ReviewCycleNodeInstanceReleased> nodeInstanceReleaseds = context.getNodeInstanceReleasedsByCellInstanceReleasedId(cellInstanceReleasedId);
                for (ReviewCycleNodeInstanceReleased nodeInstanceReleased : nodeInstanceReleaseds) {
                    stream.write(("node-id="+nodeInstanceReleased.getId()).getBytes());
                    stream.write(("node-duration="+nodeInstanceReleased.getDuration()).getBytes());
                    stream.write(("node-cellInstanceId="+nodeInstanceReleased.getReviewCycleCellInstanceId()).getBytes());
                    stream.write(("node-nodeId="+nodeInstanceReleased.getReviewCycleNodeId()).getBytes());
                    stream.write(("node-nodeInstanceId="+nodeInstanceReleased.getReviewCycleNodeInstanceId()).getBytes());
                    
                    Long nodeInstanceReleasedId = nodeInstanceReleased.getId();
                    // Positions are looked up per node, so a node with no positions contributes
                    // only its own five fields.
                    List<ReviewCycleNodePositionReleased> nodePositionReleaseds = context.getNodePositionReleasedsByNodeInstanceReleasedId(nodeInstanceReleasedId);
                    for (ReviewCycleNodePositionReleased nodePositionReleased : nodePositionReleaseds) {
                        stream.write(("postion-id="+nodePositionReleased.getId()).getBytes());
                        stream.write(("postion-projectParticipationId="+nodePositionReleased.getProjectParticipationId()).getBytes());
                        stream.write(("postion-realmId="+nodePositionReleased.getRealmId()).getBytes());
                        stream.write(("postion-reviewCycleNodeInstanceId="+nodePositionReleased.getReviewCycleNodeInstanceId()).getBytes());
                    }
                }
            }
        });
    }
}
