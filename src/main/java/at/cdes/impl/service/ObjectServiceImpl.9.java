package at.cdes.impl.service;
import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentNumberPart;
import at.cdes.api.dto.DocumentTask;
import at.cdes.api.dto.ObjectList;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodePosition;
import at.cdes.api.dto.ReviewCycleNodePositionReleased;
import at.cdes.api.guiService.ObjectService;
import at.cdes.api.joinDto.DocumentNumberGenJoin;
import at.cdes.api.obj.voc.ObjectChanged;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.DocumentNumberPartDAO;
import at.cdes.impl.dao.DocumentTaskDAO;
import at.cdes.impl.dao.ObjectListDAO;
import at.cdes.impl.dao.ObjectPlannerDAO;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.dao.ReviewCycleCellInstanceDAO;
import at.cdes.impl.dao.ReviewCycleCellInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleInstanceDAO;
import at.cdes.impl.dao.ReviewCycleInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodePositionDAO;
import at.cdes.impl.dao.ReviewCycleNodePositionReleasedDAO;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.document.DocumentUtils;
import at.cdes.impl.objects.ObjectReleaseContext;
import at.cdes.impl.task.TaskUtils;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObjectServiceImpl implements ObjectService {

    private static final Logger log = LoggerFactory.getLogger(ObjectServiceImpl.class);

    private DocumentDAO documentDAO;
    private DocumentNumberPartDAO documentNumberPartDAO;
    private DocumentTaskDAO documentTaskDAO;
    private DocumentUtils documentUtils;
    private ObjectListDAO objectListDAO;
    private ObjectPlannerDAO objectPlannerDAO;
    private ObjectPlannerReleaseDAO objectPlannerReleaseDAO;
    private ReviewCycleInstanceReleasedDAO reviewCycleInstanceReleasedDAO;
    private ReviewCycleCellInstanceDAO reviewCycleCellInstanceDAO;
    private ReviewCycleCellInstanceReleasedDAO reviewCycleCellInstanceReleasedDAO;
    private ReviewCycleNodeInstanceDAO reviewCycleNodeInstanceDAO;
    private ReviewCycleNodeInstanceReleasedDAO reviewCycleNodeInstanceReleasedDAO;
    private ReviewCycleNodePositionDAO reviewCycleNodePositionDAO;
    private ReviewCycleNodePositionReleasedDAO reviewCycleNodePositionReleasedDAO;
    private ReviewCycleInstanceDAO reviewCycleInstanceDAO;
    private TaskUtils taskUtils;

    /**
     * Copies every review cycle instance of the sub-project, with its cells, nodes and node
     * positions, into released rows under the new object list release. Each released row keeps the
     * id of its live source, and the saved rows are registered on the context so later steps can
     * resolve live ids to released ids. Empty source lists give empty batches.
     */
    private void createReleasableReviewCycleInstances(ObjectReleaseContext context, Long subProjectId) {
        context.openDebugNode("createReleasableReviewCycleInstances");

        Long newObjectListReleaseId = context.getNewObjectListReleaseId();

        List<ReviewCycleInstance> instances = reviewCycleInstanceDAO.getBySubProject(subProjectId);
        List<ReviewCycleInstanceReleased> instanceReleaseds = new ArrayList<>();
        for (ReviewCycleInstance instance : instances) {
            ReviewCycleInstanceReleased instanceReleased = new ReviewCycleInstanceReleased();

            // Only the top-level instance carries the new release id; cells, nodes and positions
            // reach the release through their parent chain.
            instanceReleased.setObjectListId(newObjectListReleaseId);

            instanceReleased.setName(instance.getName());
            instanceReleased.setReviewCycleId(instance.getReviewCycleId());
            instanceReleased.setChanged(instance.getChanged());
            instanceReleased.setSubProjectId(instance.getSubProjectId());
            instanceReleased.setReviewCycleInstanceId(instance.getId());
            instanceReleased.setDuration(instance.getDuration());
            instanceReleased.setDurationMin(instance.getDurationMin());
            instanceReleased.setDurationPre(instance.getDurationPre());
            instanceReleased.setLabelId(instance.getLabelId());
            instanceReleased.setDescription(instance.getDescription());

            instanceReleaseds.add(instanceReleased);
        }
        // The list is replaced by what saveBatch returns, so everything after this point works
        // with the persisted rows.
        instanceReleaseds = reviewCycleInstanceReleasedDAO.saveBatch(instanceReleaseds);
        context.openDebugNode("instanceReleaseds");

        for (ReviewCycleInstanceReleased instanceReleased : instanceReleaseds) {
            context.getDebug().addSaveReviewCycleInstanceReleasedMessage(instanceReleased);
        }
        context.closeDebugNode();
        context.registerInstanceReleaseds(newObjectListReleaseId, instanceReleaseds);

        // Built from the saved batch, so the ids used here are the ones assigned on save; the copy
        // step below relies on saveBatch returning entities with ids set.
        Map<Long, Long> instanceIdToReleasedId = new HashMap<>();
        for (ReviewCycleInstanceReleased instanceReleased : instanceReleaseds) {
            instanceIdToReleasedId.put(instanceReleased.getReviewCycleInstanceId(), instanceReleased.getId());
        }

        List<ReviewCycleCellInstance> cellInstances = reviewCycleCellInstanceDAO.getBySubProject(subProjectId);
        List<ReviewCycleCellInstanceReleased> cellInstanceReleaseds = new ArrayList<>();
        for (ReviewCycleCellInstance cellInstance : cellInstances) {
            // Each level is copied with its parent link rewritten from the live id to the released
            // id, so instances must be saved before cells, cells before nodes and nodes before
            // positions.
            Long instanceId = cellInstance.getReviewCycleInstanceId();
            // A cell whose instance was not copied above gets a null parent id here rather than an
            // error; the later levels behave the same way.
            Long instanceReleasedId = instanceIdToReleasedId.get(instanceId);
            ReviewCycleCellInstanceReleased cellInstanceReleased = new ReviewCycleCellInstanceReleased();
            cellInstanceReleased.setReviewCycleInstanceId(instanceReleasedId);
            cellInstanceReleased.setReviewCycleCellId(cellInstance.getReviewCycleCellId());
            cellInstanceReleased.setStartCell(cellInstance.getStartCell());
            cellInstanceReleased.setReviewCycleCellInstanceId(cellInstance.getId());
            cellInstanceReleased.setChanged(cellInstance.getChanged());
            cellInstanceReleaseds.add(cellInstanceReleased);
        }

        cellInstanceReleaseds = reviewCycleCellInstanceReleasedDAO.saveBatch(cellInstanceReleaseds);
        context.openDebugNode("cellInstanceReleaseds");
        for (ReviewCycleCellInstanceReleased cellInstanceReleased : cellInstanceReleaseds) {
            context.getDebug().addSaveReviewCycleCellInstanceReleasedMessage(cellInstanceReleased);
        }
        context.closeDebugNode();
        context.registerCellInstanceReleaseds(cellInstanceReleaseds);

        Map<Long, Long> cellInstanceIdToReleasedId = new HashMap<>();
        for (ReviewCycleCellInstanceReleased cellInstanceReleased : cellInstanceReleaseds) {
            cellInstanceIdToReleasedId.put(cellInstanceReleased.getReviewCycleCellInstanceId(), cellInstanceReleased.getId());
        }

        List<ReviewCycleNodeInstance> nodeInstances = reviewCycleNodeInstanceDAO.getBySubProject(subProjectId);
        List<ReviewCycleNodeInstanceReleased> nodeInstanceReleaseds = new ArrayList<>();
        for (ReviewCycleNodeInstance nodeInstance : nodeInstances) {
            Long cellInstanceId = nodeInstance.getReviewCycleCellInstanceId();
            Long cellInstanceReleasedId = cellInstanceIdToReleasedId.get(cellInstanceId);
            ReviewCycleNodeInstanceReleased nodeInstanceReleased = new ReviewCycleNodeInstanceReleased();
            nodeInstanceReleased.setReviewCycleCellInstanceId(cellInstanceReleasedId);
            nodeInstanceReleased.setDuration(nodeInstance.getDuration());
            nodeInstanceReleased.setDurationMin(nodeInstance.getDurationMin());
            nodeInstanceReleased.setReviewCycleNodeId(nodeInstance.getReviewCycleNodeId());
            nodeInstanceReleased.setReviewCycleNodeInstanceId(nodeInstance.getId());
            nodeInstanceReleased.setFree(nodeInstance.getFree());
            nodeInstanceReleaseds.add(nodeInstanceReleased);
        }

        nodeInstanceReleaseds = reviewCycleNodeInstanceReleasedDAO.saveBatch(nodeInstanceReleaseds);
        context.openDebugNode("nodeInstanceReleaseds");
        for (ReviewCycleNodeInstanceReleased nodeInstanceReleased : nodeInstanceReleaseds) {
            context.getDebug().addSaveReviewCycleNodeInstanceReleasedMessage(nodeInstanceReleased);
        }
        context.closeDebugNode();
        context.registerNodeInstanceReleaseds(nodeInstanceReleaseds);

        Map<Long, Long> nodeInstanceIdToReleasedId = new HashMap<>();
        for (ReviewCycleNodeInstanceReleased nodeInstanceReleased : nodeInstanceReleaseds) {
            nodeInstanceIdToReleasedId.put(nodeInstanceReleased.getReviewCycleNodeInstanceId(), nodeInstanceReleased.getId());
        }

        List<ReviewCycleNodePosition> nodePositions = reviewCycleNodePositionDAO.getBySubProject(subProjectId);
        List<ReviewCycleNodePositionReleased> nodePositionReleaseds = new ArrayList<>();
        for (ReviewCycleNodePosition nodePosition : nodePositions) {
            Long nodeInstanceId = nodePosition.getReviewCycleNodeInstanceId();
            Long nodeInstanceReleasedId = nodeInstanceIdToReleasedId.get(nodeInstanceId);
            ReviewCycleNodePositionReleased nodePositionReleased = new ReviewCycleNodePositionReleased();
            nodePositionReleased.setRealmId(nodePosition.getRealmId());
            nodePositionReleased.setReviewCycleNodeInstanceId(nodeInstanceReleasedId);
            nodePositionReleased.setProjectParticipationId(nodePosition.getProjectParticipationId());
            nodePositionReleaseds.add(nodePositionReleased);
        }

        nodePositionReleaseds = reviewCycleNodePositionReleasedDAO.saveBatch(nodePositionReleaseds);
        context.openDebugNode("nodePositionReleaseds");
        for (ReviewCycleNodePositionReleased nodePositionReleased : nodePositionReleaseds) {
            context.getDebug().addSaveNodePositionReleasedMessage(nodePositionReleased);
        }
        context.closeDebugNode();
        context.registerNodePositionReleaseds(nodePositionReleaseds);

        context.registerWork("createReleasableReviewCycleInstances");
        // Closes the node opened at the start; each inner node is opened and closed around its own
        // debug loop, which keeps the debug tree balanced.
        context.closeDebugNode();
    }

    /**
     * Gets the objectList for a sub-project.
     * Returns null if no list exists
     */
    private ObjectList getObjectListBySubProject(Long subProjectId) {
        List<ObjectList> objectLists = objectListDAO.getBySubProject(subProjectId);
        // When several lists exist for the sub-project, the first one returned by the DAO is used.
        return objectLists.size() > 0 ? objectLists.get(0) : null;
    }

    /**
     * Marks every planner held by the context as unchanged and writes them back in one batch; the
     * debug message records the value after the reset.
     */
    private void resetObjectPlannerChangedState(ObjectReleaseContext context) {

        context.openDebugNode("resetObjectPlannerChangedState");
        Collection<ObjectPlanner> objectPlanners = context.getAllObjectPlanners();

        for (ObjectPlanner objectPlanner : objectPlanners) {
            objectPlanner.setChanged(ObjectChanged.UNCHANGED.getValue());
            context.getDebug().addUpdateMessage(objectPlanner.getId(), "ObjectPlanner", "changed [" + objectPlanner.getChanged() + "]");
        }
        objectPlannerDAO.updateBatch(objectPlanners);
        context.registerWork("resetObjectPlannerChangedState");
        context.closeDebugNode();
    }

    /**
     * Marks the sub-project's live cell instances and review cycle instances as unchanged. Cells
     * are updated first, then instances. Nodes and positions are not touched.
     */
    private void resetInstanceChangedState(ObjectReleaseContext context, Long subProjectId) {

        List<ReviewCycleCellInstance> cellInstances = reviewCycleCellInstanceDAO.getBySubProject(subProjectId);

        for (ReviewCycleCellInstance cellInstance : cellInstances) {
            cellInstance.setChanged(ObjectChanged.UNCHANGED.getValue());
        }
        reviewCycleCellInstanceDAO.updateBatch(cellInstances);

        List<ReviewCycleInstance> instances = reviewCycleInstanceDAO.getBySubProject(subProjectId);

        for (ReviewCycleInstance instance : instances) {
            instance.setChanged(ObjectChanged.UNCHANGED.getValue());
        }
        reviewCycleInstanceDAO.updateBatch(instances);
        context.registerWork("resetInstanceChangedState");
    }

    /**
     * Only planners flagged inactive are processed. Each is handled on its own, so one planner's
     * documents and tasks are invalidated independently of the others.
     */
    private void processInvalidatedObjectPlanners(ObjectReleaseContext context, ResourceBundle resourceBundle) {
        context.openDebugNode("processInvalidatedObjectPlanners");

        Collection<ObjectPlanner> objectPlanners = context.getAllObjectPlanners();

        for (ObjectPlanner objectPlanner : objectPlanners) {
            if (objectPlanner.isInactive()) {
                Long objectPlannerId = objectPlanner.getId();
                processInactiveObjectPlanner(context, objectPlannerId, resourceBundle);
            }
        }

        context.registerWork("processInvalidatedObjectPlanners");
        context.closeDebugNode();
    }

    /**
     * Rewrites the review cycle instance id on each planner release of the new list release, from
     * the live instance to its released copy. It depends on the released instances having been
     * registered on the context beforehand.
     */
    private void setObjectPlannerReleaseInstances(ObjectReleaseContext context) {

        context.openDebugNode("setObjectPlannerReleaseInstances");
        Map<Long, Long> objectPlannerIdToInstanceId = new HashMap<>();

        for (ObjectPlanner objectPlanner : context.getAllObjectPlanners()) {
            Long objectPlannerId = objectPlanner.getId();
            Long instanceId = objectPlanner.getReviewCycleInstanceId();
            objectPlannerIdToInstanceId.put(objectPlannerId, instanceId);
        }

        Map<Long, Long> instanceIdToInstanceReleasedId = new HashMap<>();

        for (ReviewCycleInstanceReleased instanceReleased : context.getNewInstanceReleaseds()) {
            Long instanceReleasedId = instanceReleased.getId();
            Long instanceId = instanceReleased.getReviewCycleInstanceId();
            instanceIdToInstanceReleasedId.put(instanceId, instanceReleasedId);
        }

        Long objectListReleaseId = context.getNewObjectListReleaseId();
        List<ObjectPlannerRelease> objectPlannerReleases = context.getObjectPlannerReleasesByObjectListReleaseId(objectListReleaseId);

        for (ObjectPlannerRelease objectPlannerRelease : objectPlannerReleases) {
            Long objectPlannerId = objectPlannerRelease.getObjectPlannerId();
            // Release rows whose planner is not among the context's planners also yield null here
            // and are left unchanged.
            Long instanceId = objectPlannerIdToInstanceId.get(objectPlannerId);

            // Planners without a review cycle instance keep the release row as it is; only mapped
            // planners get their instance id rewritten to the released copy's id.
            if (instanceId != null) {
                Long instanceReleasedId = instanceIdToInstanceReleasedId.get(instanceId);

                // A planner that points at an instance with no released copy in this release stops
                // the whole release, since leaving the live instance id on the release row would
                // link it to an unreleased instance.
                if (instanceReleasedId == null) {
                    throw new RuntimeException("Cannot set ReviewCycleInstanceId on ObjectPlannerRelease [" + objectPlannerRelease.getId() + "]; objectPlannerId [" + objectPlannerId + "], instanceId [" + instanceId + "]");
                }
                objectPlannerRelease.setReviewCycleInstanceId(instanceReleasedId);
            }
        }

        objectPlannerReleaseDAO.updateBatch(objectPlannerReleases);
        for (ObjectPlannerRelease objectPlannerRelease : objectPlannerReleases) {
            context.getDebug().addUpdateObjectPlannerReleasedMessage(objectPlannerRelease);
        }
        context.registerWork("setObjectPlannerReleaseInstances");
        context.closeDebugNode();
    }

    /**
     * Walks the object releases of the new list release. Inactive objects invalidate their
     * documents and tasks and skip the rest. Active objects get new document numbers only when a
     * previous release exists, the sub-project defines number parts, and the code or object type
     * differs from the previous release.
     */
    private void processReleasedObjects(ObjectReleaseContext context, ResourceBundle resourceBundle) {

        context.openDebugNode("processReleasedObjects");
        Long newObjectListReleaseId = context.getNewObjectListReleaseId();
        List<ObjectRelease> objectReleases = context.getObjectReleasesByObjectListReleaseId(newObjectListReleaseId);

        Long prevObjectListReleaseId = context.getPrevObjectListReleaseId();
        Map<Long, ObjectRelease> objectIdToPrevRelease = context.getObjectIdToObjectReleaseByListReleaseId(prevObjectListReleaseId);

        Long subProjectId = context.getSubProjectId();
        List<DocumentNumberPart> documentNumberParts
                = documentNumberPartDAO.getDocumentNumberPartsForSubProject(subProjectId);
        boolean hasDocumentNumberPart = getHasDocumentNumberPart(documentNumberParts);

        Map<Long, List<DocumentNumberGenJoin>> objectReleaseIdToGenJoins = getObjectReleaseIdToGenJoins(newObjectListReleaseId);

        for (ObjectRelease objectRelease : objectReleases) {
            Long objectReleaseId = objectRelease.getId();
            Long objectId = objectRelease.getObjectId();
            ObjectRelease prevObjectRelease = objectIdToPrevRelease.get(objectId);
            // The object must be known to the context; a missing object would fail on the inactive
            // check below.
            at.cdes.api.dto.Object object = context.getObjectById(objectId);

            if (object.isInactiveFlag()) {
                processInactiveObject(context, objectRelease, resourceBundle);
                continue;
            }

            // An object with no previous release is new in this release, so there is no earlier
            // number to compare against and nothing is renumbered.
            if (prevObjectRelease != null && hasDocumentNumberPart) {
                if (hasDocumentNumberInfoChanged(objectRelease, prevObjectRelease)) {
                    // May be null when no generation joins exist for this release;
                    // updateDocumentNumbers receives whatever the map holds.
                    List<DocumentNumberGenJoin> genJoins = objectReleaseIdToGenJoins.get(objectReleaseId);
                    updateDocumentNumbers(context, documentNumberParts, genJoins, resourceBundle);
                }
            }
        }
        context.registerWork("processReleasedObjects");
        context.closeDebugNode();
    }

    /**
     * Invalidates the stored document versions of an inactive object using the context's signer,
     * certificate and password, marks every document of the object invalidated, and removes the
     * review cycle tasks that are linked to those documents.
     */
    private void processInactiveObject(ObjectReleaseContext context, ObjectRelease objectRelease, ResourceBundle resourceBundle) {

        context.openDebugNode("processInactiveObject");
        Long objectId = objectRelease.getObjectId();

        if (log.isInfoEnabled()) {
            log.info("ObjectRelease [" + objectRelease.getId() + "]: Object [" + objectId + "] is inactive, will call invalidateDocumentsVersionOfObject");
        }
        Long organisationPersonId = context.getOrganisationPersonId();

        ProjectParticipant signer = context.getSigner();
        Certificate certificate = context.getCertificate();
        String password = context.getPassword();
        // This reuses the planner deletion label as the invalidation comment for objects as well.
        String comment = resourceBundle.getString("documentVersionInvalidateDeleteObjectPlannerLabel");
        DebugContext debugContext = context.getDebug();
        documentUtils.invalidateDocumentVersionsForObject(debugContext, organisationPersonId, objectId, signer, certificate, password, comment);

        List<Document> documents = documentDAO.getByObject(objectId);
        for (Document document : documents) {
            document.setInvalidated(true);
            debugContext.addUpdateDocumentInvalidateMessage(document);
        }
        documentDAO.updateBatch(documents);

        List<DocumentTask> documentTasks = documentTaskDAO.getByObject(objectId);
        List<Long> taskIds = new ArrayList<>();
        for (DocumentTask documentTask : documentTasks) {
            taskIds.add(documentTask.getTaskId());
            debugContext.addDeleteDocumentTaskMessage(documentTask);
        }
        // Runs even when the list is empty; only the task ids are collected, and the document task
        // rows are not deleted here.
        taskUtils.deleteReviewCycleEntryTasks(taskIds);
        context.closeDebugNode();
    }

    /**
     * Does the same as processInactiveObject, but for documents and tasks attached to one object
     * planner instead of an object.
     */
    private void processInactiveObjectPlanner(ObjectReleaseContext context, Long objectPlannerId, ResourceBundle resourceBundle) {

        context.openDebugNode("processInactiveObjectPlanner (objectPlannerId = [" + objectPlannerId + "])");

        if (log.isInfoEnabled()) {
            log.info("ObjectPlanner [" + objectPlannerId + "] is inactive, will call invalidateDocumentsVersionOfObjectPlanner");
        }
        Long organisationPersonId = context.getOrganisationPersonId();

        ProjectParticipant signer = context.getSigner();
        Certificate certificate = context.getCertificate();
        String password = context.getPassword();
        String comment = resourceBundle.getString("documentVersionInvalidateDeleteObjectPlannerLabel");
        DebugContext debugContext = context.getDebug();
        documentUtils.invalidateDocumentVersionsForObjectPlanner(debugContext, organisationPersonId, objectPlannerId, signer, certificate, password, comment);

        List<Document> documents = documentDAO.getByObjectPlanner(objectPlannerId);
        for (Document document : documents) {
            document.setInvalidated(true);
            context.getDebug().addUpdateDocumentInvalidateMessage(document);
        }
        documentDAO.updateBatch(documents);

        List<DocumentTask> documentTasks = documentTaskDAO.getByObjectPlanner(objectPlannerId);
        List<Long> taskIds = new ArrayList<>();
        for (DocumentTask documentTask : documentTasks) {
            taskIds.add(documentTask.getTaskId());
            context.getDebug().addDeleteDocumentTaskMessage(documentTask);
        }
        taskUtils.deleteReviewCycleEntryTasks(taskIds);
        context.closeDebugNode();
    }

    private boolean hasDocumentNumberInfoChanged(ObjectRelease objectRelease, ObjectRelease prevObjectRelease) {
        String code = objectRelease.getCode();
        Long objectTypeId = objectRelease.getObjectTypeId();
        String prevCode = prevObjectRelease.getCode();
        Long prevObjectTypeId = prevObjectRelease.getObjectTypeId();
        // Treats a null on one side and a value on the other as a change, then compares values
        // only when non-null; equal nulls on both sides count as unchanged, and equals is never
        // called on a null receiver.
        return ((code == null) != (prevCode == null))
                || ((objectTypeId == null) != (prevObjectTypeId == null))
                || (code != null && !code.equals(prevCode))
                || (objectTypeId != null && !objectTypeId.equals(prevObjectTypeId));
    }
}
