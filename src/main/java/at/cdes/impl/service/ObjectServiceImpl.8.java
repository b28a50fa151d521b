package at.cdes.impl.service;
import at.cdes.api.debug.DebugNode;
import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ObjectList;
import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerPositionRelease;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodePositionReleased;
import at.cdes.api.guiService.ObjectService;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ReviewCycleInstanceReleasedJoin;
import at.cdes.api.joinDto.ReviewCycleTreeJoin;
import at.cdes.api.obj.dto.ObjectInfo;
import at.cdes.api.obj.dto.ObjectPlannerInfo;
import at.cdes.api.obj.dto.ObjectPlannerPositionInfo;
import at.cdes.api.obj.dto.ObjectSearchModel;
import at.cdes.api.review.compositeDto.ReviewCycleInfo;
import at.cdes.api.voc.RoleTypeEnum;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.CertificateDAO;
import at.cdes.impl.dao.DocumentReleaseDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.ObjectDAO;
import at.cdes.impl.dao.ObjectListDAO;
import at.cdes.impl.dao.ObjectListReleaseDAO;
import at.cdes.impl.dao.ObjectPlannerDAO;
import at.cdes.impl.dao.ObjectPlannerPositionReleaseDAO;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.dao.ObjectReleaseDAO;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectHolidayDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.RealmDAO;
import at.cdes.impl.dao.ReviewCycleDAO;
import at.cdes.impl.dao.ReviewCycleInstanceReleasedDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.objects.ObjectReleaseContext;
import at.cdes.impl.reviewCycle.ReviewUtils;
import at.cdes.impl.util.ContainerHelper;
import at.cdes.impl.util.odf.OdfHelper;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import org.osgi.framework.Bundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObjectServiceImpl implements ObjectService {
    private Bundle bundle;
    private CertificateDAO certificateDAO;
    private DocumentReleaseDAO documentReleaseDAO;
    private DocumentVersionDAO documentVersionDAO;
    private ObjectDAO objectDAO;
    private ObjectListDAO objectListDAO;
    private ObjectListReleaseDAO objectListReleaseDAO;
    private ObjectPlannerDAO objectPlannerDAO;
    private ObjectPlannerPositionReleaseDAO objectPlannerPositionReleaseDAO;
    private ObjectPlannerReleaseDAO objectPlannerReleaseDAO;
    private ObjectReleaseDAO objectReleaseDAO;
    private PersonVariablesDAO personVariablesDAO;
    private ProjectDAO projectDAO;
    private ProjectHolidayDAO projectHolidayDAO;
    private ProjectParticipantDAO projectParticipantDAO;
    private ProjectParticipationDAO projectParticipationDAO;
    private RealmDAO realmDAO;
    private ReviewCycleDAO reviewCycleDAO;
    private ReviewCycleInstanceReleasedDAO reviewCycleInstanceReleasedDAO;
    private ReviewUtils reviewUtils;
    private SubProjectDAO subProjectDAO;

    private static final Logger log = LoggerFactory.getLogger(ObjectServiceImpl.class);

    /**
     * Holds one row to persist: an object release alone, an object release with one planner
     * release, or all three with one position release. Parents are shared by reference, so saving
     * them first lets child rows pick up the generated ids.
     */
    private static class SaveInfo<A, B, C> {
        A saveObject;
        A updateObject;
        B saveObjectPlanner;
        B updateObjectPlanner;
        C savePosition;

        private SaveInfo(A object, B objectPlanner, C objectPlannerPosition, A updateObject, B updateObjectPlanner) {
            this.saveObject = object;
            this.saveObjectPlanner = objectPlanner;
            this.savePosition = objectPlannerPosition;
            this.updateObject = updateObject;
            this.updateObjectPlanner = updateObjectPlanner;
        }
    }

    @Override
    public List<DebugNode> releaseObjectList(Long organisationPersonId,
                                             Long subProjectId,
                                             String password) {
        ObjectReleaseContext context = new ObjectReleaseContext();
        context.registerWork("Starting releaseObjectList");

        // get current context join
        ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
        Long projectId = contextJoin.getProjectId();

        // check security now, based on project => NO subproject object
        checkEditObjectListSecurity( organisationPersonId, contextJoin, Action.RELEASE_OBJECT_LIST, "release object list");
        context.registerWork("Security check");

        // Fetch user locale
        String personVariablesUserLocale = OdfHelper.getPersonVariablesUserLocaleByPrincipal(personVariablesDAO);
        ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariablesUserLocale);

        // Fetch projectLocalisation
        projectDAO.getLocalisationJoinBySubProject(subProjectId);
        // Passed as null to the review cycle info construction below.
        List<String> contentLocales = null;

        // The signer is looked up for the action RELEASE_OBJECT_LIST
        ProjectParticipant signer = projectParticipantDAO.getSigner(organisationPersonId, projectId, Action.RELEASE_OBJECT_LIST.getName());
        if (signer == null) {
            throw new SecurityException("No signer found for organisationPersonId [" + organisationPersonId + "] and projectId [" + projectId + "]");
        }
        Certificate signerCertificate = certificateDAO.getSignerCertificate(organisationPersonId);
        if (signerCertificate == null) {
            throw new SecurityException("No signerCertificate found for organisationPersonId [" + organisationPersonId + "]");
        }

        context.setProjectId(contextJoin.getProjectId());
        context.setNetworkId(contextJoin.getNetworkId());
        // A null project flag counts as false, so unboxing never fails here.
        context.setUsePdcStartDateForTasks(contextJoin.getProjectUsePDCStartDateForTasks() != null && contextJoin.getProjectUsePDCStartDateForTasks());
        context.setSubProjectId(subProjectId);
        context.setLocalisationId(contextJoin.getProjectLocalisationId());
        context.setOrganisationPersonId(organisationPersonId);
        context.setSigner(signer);
        context.setCertificate(signerCertificate);
        context.setPassword(password);
        context.registerWork("Fetched locale, signer, certificate");

        // Order matters: the current objects and planners are registered first, then the previous
        // release, then its released review cycle data, which needs the previous release id set
        // just before, and only then are the new release rows created.
        fetchObjectInstances(context, subProjectId);
        fetchPrevObjectListRelease(context, subProjectId);
        fetchPrevInstanceReleaseds(context);
        // This persists the new ObjectListRelease and all its object, planner and position rows
        // before any digest exists; digests and signatures are filled in later by
        // updateObjectReleaseDigestsAndSign.
        createReleasedObjectListInstances(context, organisationPersonId, subProjectId);
        createReleasableReviewCycleInstances(context, subProjectId);

        List<ProjectHoliday> projectHolidays = projectHolidayDAO.getByProject(projectId);
        context.setProjectHolidays(projectHolidays);
        context.registerWork("Fetched ProjectHolidays");

        Map<Long, DocumentRelease> documentVersionIdToDocumentRelease = documentReleaseDAO.getDocumentVersionIdToDocumentRelease(subProjectId);
        context.setDocumentVersionIdToDocumentRelease(documentVersionIdToDocumentRelease);
        context.registerWork("Fetched documentVersionIdToDocumentRelease");

        List<ReviewCycleTreeJoin> reviewCycleTreeJoins = reviewCycleDAO.getAllReviewCycleTreeJoins();
        ReviewCycleInfo cycleInfo = reviewUtils.constructReviewCycleInfoByTreeJoins(
                reviewCycleTreeJoins, personVariablesUserLocale, contentLocales
        );
        context.setReviewCycleInfo(cycleInfo);
        context.registerWork("Fetched ReviewCycleInfo");

        List<ProjectParticipation> projectRoleParticipations = projectParticipationDAO.getParticipationsByProjectAndRoleTypeAndAction(projectId, RoleTypeEnum.PROJECT_SURVEILLANT.getValue(), Action.MONITOR_LATE_REVIEWS.getName());
        Set<Long> projectRoleParticipationIds = ContainerHelper.getPersistentIdsSet((List) projectRoleParticipations);
        context.setProjectRoleParticipationIds(projectRoleParticipationIds);
        context.registerWork("Fetched ProjectRoleParticipations");

        List<Realm> realms = realmDAO.getByProject(projectId);
        context.setRealms(realms);
        context.registerWork("Fetched Realms");

        // Reset the changed state of the instances before processing
        resetInstanceChangedState(context, subProjectId);

        if (log.isInfoEnabled()) {
            log.info("Releasing object list: New ObjectListRelease.id = [" + context.getNewObjectListReleaseId() + "], project = [" + contextJoin.getProjectName() + "], subProject = [" + contextJoin.getSubProjectCode() + " " + contextJoin.getSubProjectName() + "]");
        }

        // The reset, invalidation and signing steps rely on every lookup collection above already
        // being set on the context, so they must stay after the fetch block.
        context.resetObjectChanged(context, objectDAO);
        resetObjectPlannerChangedState(context);
        setObjectPlannerReleaseInstances(context);
        processReleasedObjects(context, resourceBundle);
        processInvalidatedObjectPlanners(context, resourceBundle);
        updateObjectReleaseDigestsAndSign(context);
        updateDocumentVersionNodeInstances(context, subProjectId);

        // Document versions are fetched only after the document version node instances are
        // updated, so the review task updates see the state produced by this release.
        fetchDocumentVersions(context, subProjectId);
        callUpdateReviewTasksOfCycle(context);
        updateTasksOfObjectPlanners(context);
        updateSignatureFolderTasks(context);

        // The live object list version is raised only after its current value was stamped on the
        // new ObjectListRelease; with version 4, the release records 4 and the list moves on to 5.
        ObjectList objectList = getObjectListBySubProject(subProjectId);
        objectList.setVersion(objectList.getVersion() + 1);
        objectListDAO.update(objectList);
        context.registerWork("Increase version");

        updateAttachedReviewTasksOfDetachedReviewCycleInstances(context);

        context.outputWorks();

        // Debug nodes are returned only when the bundle version qualifier is SNAPSHOT; any other
        // build, or a missing bundle, yields null, so callers must accept null.
        if (bundle != null && "SNAPSHOT".equals(bundle.getVersion().getQualifier())) {
            List<DebugNode> debugNodes = context.getDebug().getDebugNodes();
            return debugNodes;
        } else {
            return null;
        }
    }

    /**
     * Loads the currently active release of the subproject and its object, planner and position
     * releases. With no active release, the previous id is set to null and nothing else is
     * registered, so later steps must handle a null previous id.
     */
    private void fetchPrevObjectListRelease(ObjectReleaseContext context, Long subProjectId) {
        ObjectListRelease objectListRelease = objectListReleaseDAO.getActiveBySubProject(subProjectId);
        Long objectListReleaseId = objectListRelease != null ? objectListRelease.getId() : null;
        context.setPrevObjectListReleaseId( objectListReleaseId );
        if (objectListRelease == null) return;

        context.registerObjectListRelease(objectListRelease);

        List<ObjectRelease> objectReleases = objectReleaseDAO.getByObjectListRelease( objectListReleaseId );
        for (ObjectRelease objectRelease: objectReleases) {
            context.registerObjectRelease(objectRelease);
        }

        List<ObjectPlannerRelease> objectPlannerReleases = objectPlannerReleaseDAO.getByObjectListRelease(objectListReleaseId);
        for (ObjectPlannerRelease objectPlannerRelease: objectPlannerReleases) {
            context.registerObjectPlannerRelease(objectPlannerRelease);
        }

        List<ObjectPlannerPositionRelease> objectPlannerPositionReleases = objectPlannerPositionReleaseDAO.getByObjectListRelease(objectListReleaseId);
        for (ObjectPlannerPositionRelease objectPlannerPositionRelease: objectPlannerPositionReleases) {
            context.registerPositionRelease(objectPlannerPositionRelease);
        }

        context.registerWork("fetchPrevObjectListRelease");
    }

    /**
     * Registers every current object and object planner of the subproject so later steps can
     * compare them with the released snapshot.
     */
    private void fetchObjectInstances(ObjectReleaseContext context, Long subProjectId) {
        List<at.cdes.api.dto.Object> objects = objectDAO.getBySubProject( subProjectId );
        for (at.cdes.api.dto.Object object: objects) {
            context.registerObject(object);
        }

        List<ObjectPlanner> objectPlanners = objectPlannerDAO.getBySubProject( subProjectId );
        for (ObjectPlanner objectPlanner: objectPlanners) {
            context.registerObjectPlanner(objectPlanner);
        }

        context.registerWork("fetchObjectInstances");
    }

    /*
        Create a list of ObjectRelease and ObjectPlannerRelease from list of ObjectInfo
     */
    private void createReleasedObjectListInstances(ObjectReleaseContext context, Long organisationPersonId, Long subProjectId) {
        // The new ObjectListRelease is saved first so its generated id exists before the object
        // releases refer to it.
        context.getDebug().openDebugNode("createReleasedObjectListInstances");
        ObjectSearchModel searchModel = new ObjectSearchModel();
        List<ObjectInfo> objectInfos = doGetObjectInfos(organisationPersonId, searchModel, subProjectId, null);
        ObjectList objectList = getObjectList(subProjectId);

        ObjectListRelease objectListRelease = new ObjectListRelease();
        objectListRelease.setVersion( objectList.getVersion() );
        objectListRelease.setObjectListId( objectList.getId() );
        objectListRelease.setSubProjectId( subProjectId );
        objectListRelease.setDigest(null);
        objectListRelease = (ObjectListRelease) objectListReleaseDAO.save(objectListRelease);

        context.setNewObjectListReleaseId(objectListRelease.getId());
        context.registerObjectListRelease(objectListRelease);

        List<SaveInfo<ObjectRelease, ObjectPlannerRelease,ObjectPlannerPositionRelease>> saveInfos = new ArrayList<>();

        for (ObjectInfo objectInfo : objectInfos ) {
            ObjectRelease objectRelease = new ObjectRelease();
            objectRelease.setObjectListReleaseId(objectListRelease.getId());
            objectRelease.setDigest(null);

            objectRelease.setCode( objectInfo.getCode() );
            objectRelease.setStretchKmFrom( objectInfo.getStretchKmFrom() );
            objectRelease.setStretchKmTo( objectInfo.getStretchKmTo() );
            objectRelease.setInactiveFlag( objectInfo.getInactive() );
            objectRelease.setName( objectInfo.getName() );
            objectRelease.setComment( objectInfo.getComment() );
            objectRelease.setObjectId( objectInfo.getId() );
            objectRelease.setObjectTypeId( objectInfo.getObjectTypeId() );
            objectRelease.setChanged( objectInfo.getChanged() );
            // The object release is added alone first, then once per planner and once per position
            // with the same instance, so it reaches the save step several times and must be saved
            // only once.
            saveInfos.add( new SaveInfo<>(objectRelease, null, null, null, null) );

            List<ObjectPlannerInfo> objectPlannerInfos = objectInfo.getObjectPlannerInfos();
            for (ObjectPlannerInfo objectPlannerInfo : objectPlannerInfos) {
                ObjectPlannerRelease objectPlannerRelease = new ObjectPlannerRelease();
                objectPlannerRelease.setCode(objectPlannerInfo.getCode());
                objectPlannerRelease.setArea(objectPlannerInfo.getArea());
                // The review cycle instance is left null at creation and linked in a later step.
                objectPlannerRelease.setReviewCycleInstanceId(null);
                objectPlannerRelease.setObjectPlannerId(objectPlannerInfo.getId());
                objectPlannerRelease.setPlannerId(objectPlannerInfo.getPlannerId());
                objectPlannerRelease.setChanged(objectPlannerInfo.getChanged());
                objectPlannerRelease.setDigest(null);
                saveInfos.add( new SaveInfo<>(objectRelease, objectPlannerRelease, null, null, null) );

                objectPlannerInfo.getPositionInfos();
                for (ObjectPlannerPositionInfo positionInfo : objectPlannerInfo.getPositionInfos()) {
                    ObjectPlannerPositionRelease positionRelease = new ObjectPlannerPositionRelease();
                    positionRelease.setRoleId(positionInfo.getRoleId());
                    positionRelease.setProjectParticipationId(positionInfo.getProjectParticipationId());
                    positionRelease.setDefinitionId(positionInfo.getPositionDefinitionId());
                    saveInfos.add( new SaveInfo<>(objectRelease, objectPlannerRelease, positionRelease, null, null) );
                }
            }
        }

        saveObjectSaveInfos(context.getDebug(), saveInfos, objectReleaseDAO, objectPlannerReleaseDAO, objectPlannerPositionReleaseDAO);
        // Each SaveInfo hands its three slots to the context, including nulls for an object-only
        // or planner-level entry, and the same object release is passed once per entry; the
        // register methods have to accept nulls and repeats.
        for (SaveInfo<ObjectRelease, ObjectPlannerRelease, ObjectPlannerPositionRelease> saveInfo : saveInfos) {
            context.registerObjectRelease(saveInfo.saveObject);
            context.registerObjectPlannerRelease(saveInfo.saveObjectPlanner);
            context.registerPositionRelease(saveInfo.savePosition);
        }

        context.registerWork("createReleasedObjectListInstances");
        context.getDebug().closeDebugNode();
    }

    private void fetchPrevInstanceReleaseds(ObjectReleaseContext context) {
        Long prevObjectListReleaseId = context.getPrevObjectListReleaseId();
        if (prevObjectListReleaseId != null) {
            // Everything below runs only when an active release existed before this one; for the
            // first release of a subproject no released review cycle data is registered, and only
            // the work entry is recorded.
            List<ReviewCycleInstanceReleasedJoin> instanceReleasedJoins = reviewCycleInstanceReleasedDAO.getInstanceReleasedJoinsByObjectListReleaseId(prevObjectListReleaseId);

            Map<Long, ReviewCycleInstanceReleased> idToInstanceReleased = new HashMap<>();
            Map<Long, ReviewCycleCellInstanceReleased> idToCellInstanceReleased = new HashMap<>();
            Map<Long, ReviewCycleNodeInstanceReleased> idToNodeInstanceReleased = new HashMap<>();
            Map<Long, ReviewCycleNodePositionReleased> idToNodePositionReleased = new HashMap<>();
            // One join row carries one instance, cell, node and position, any of which may be
            // null; the id-keyed maps collapse the repeats, so an instance shared by many rows is
            // kept once and the last row for an id wins.
            for (ReviewCycleInstanceReleasedJoin instanceReleasedJoin : instanceReleasedJoins) {
                Long instanceReleasedId = instanceReleasedJoin.getReviewCycleInstanceReleasedId();
                Long cellInstanceReleasedId = instanceReleasedJoin.getReviewCycleCellInstanceReleasedId();
                Long nodeInstanceReleasedId = instanceReleasedJoin.getReviewCycleNodeInstanceReleasedId();
                Long nodePositionReleasedId = instanceReleasedJoin.getReviewCycleNodePositionReleasedId();

                if (instanceReleasedId != null) {
                    idToInstanceReleased.put(instanceReleasedId, instanceReleasedJoin.getReviewCycleInstanceReleased());
                }
                if (cellInstanceReleasedId != null) {
                    idToCellInstanceReleased.put(cellInstanceReleasedId, instanceReleasedJoin.getReviewCycleCellInstanceReleased());
                }
                if (nodeInstanceReleasedId != null) {
                    idToNodeInstanceReleased.put(nodeInstanceReleasedId, instanceReleasedJoin.getReviewCycleNodeInstanceReleased());
                }
                if (nodePositionReleasedId != null) {
                    idToNodePositionReleased.put(nodePositionReleasedId, instanceReleasedJoin.getReviewCycleNodePositionReleased());
                }

                // These registrations sit inside the row loop, so the context receives the
                // accumulated lists again after every row, each time holding everything seen so
                // far; the register methods must tolerate being handed the same entries
                // repeatedly.
                Collection<ReviewCycleInstanceReleased> instanceReleaseds = idToInstanceReleased.values();
                Collection<ReviewCycleCellInstanceReleased> cellInstanceReleaseds = idToCellInstanceReleased.values();
                Collection<ReviewCycleNodeInstanceReleased> nodeInstanceReleaseds = idToNodeInstanceReleased.values();
                Collection<ReviewCycleNodePositionReleased> nodePositionReleaseds = idToNodePositionReleased.values();

                // The values views are copied into fresh lists so the context never holds a live
                // view of maps that the next row will go on changing.
                List<ReviewCycleInstanceReleased> instanceReleasedList = new ArrayList<>();
                List<ReviewCycleCellInstanceReleased> cellInstanceReleasedList = new ArrayList<>();
                List<ReviewCycleNodeInstanceReleased> nodeInstanceReleasedList = new ArrayList<>();
                List<ReviewCycleNodePositionReleased> nodePositionReleasedList = new ArrayList<>();
                instanceReleasedList.addAll(instanceReleaseds);
                cellInstanceReleasedList.addAll(cellInstanceReleaseds);
                nodeInstanceReleasedList.addAll(nodeInstanceReleaseds);
                nodePositionReleasedList.addAll(nodePositionReleaseds);

                context.registerInstanceReleaseds(prevObjectListReleaseId, instanceReleasedList);
                context.registerCellInstanceReleaseds(cellInstanceReleasedList);
                context.registerNodeInstanceReleaseds(nodeInstanceReleasedList);
                context.registerNodePositionReleaseds(nodePositionReleasedList);
            }
        }

        context.registerWork("fetchPrevInstanceReleaseds");
    }

    /**
     * Registers every document version reachable through the instances of the subproject for the
     * review task updates that follow.
     */
    private void fetchDocumentVersions(ObjectReleaseContext context, Long subProjectId) {
        List<DocumentVersion> documentVersions = documentVersionDAO.getBySubProjectViaInstance(subProjectId);
        for (DocumentVersion documentVersion : documentVersions) {
            context.registerDocumentVersion(documentVersion);
        }

        context.registerWork("fetchDocumentVersions");
    }

}
