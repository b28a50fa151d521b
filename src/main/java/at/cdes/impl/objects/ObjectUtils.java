/*
 * Cleans up a sub project's or project's object-list data through injected DAOs. One method marks
 * the objects and object planners reached through the sub project's context joins as inactive. The
 * others hard-delete working records, released records with their review cycles and signatures, or
 * a project's planner definitions. Each method loads the affected rows, reduces them to id lists
 * with QueryHelper.getPersistentIds, then issues batch updates or deletes in a fixed order. All
 * collaborators arrive through setters, so every DAO a method uses must be set before that method
 * is called; the class keeps no other state.
 */
package at.cdes.impl.objects;

import at.cdes.api.dto.ObjectList;
import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerDefinition;
import at.cdes.api.dto.ObjectPlannerPosition;
import at.cdes.api.dto.ObjectPlannerPositionDefinition;
import at.cdes.api.dto.ObjectPlannerPositionRelease;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.impl.dao.ObjectDAO;
import at.cdes.impl.dao.ObjectListDAO;
import at.cdes.impl.dao.ObjectListReleaseDAO;
import at.cdes.impl.dao.ObjectPlannerDAO;
import at.cdes.impl.dao.ObjectPlannerDefinitionDAO;
import at.cdes.impl.dao.ObjectPlannerPositionDAO;
import at.cdes.impl.dao.ObjectPlannerPositionDefinitionDAO;
import at.cdes.impl.dao.ObjectPlannerPositionReleaseDAO;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.dao.ObjectReleaseDAO;
import at.cdes.impl.dao.SignatureDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.reviewCycle.ReviewUtils;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.objects.ObjectHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ObjectUtils {

    private ObjectDAO objectDAO;
    private ObjectListDAO objectListDAO;
    private ObjectPlannerDAO objectPlannerDAO;
    private ObjectPlannerDefinitionDAO objectPlannerDefinitionDAO;
    private ObjectPlannerPositionDefinitionDAO objectPlannerPositionDefinitionDAO;
    private ObjectPlannerPositionDAO objectPlannerPositionDAO;
    private ObjectReleaseDAO objectReleaseDAO;
    private ObjectListReleaseDAO objectListReleaseDAO;
    private ObjectPlannerReleaseDAO objectPlannerReleaseDAO;
    private ObjectPlannerPositionReleaseDAO objectPlannerPositionReleaseDAO;
    private SubProjectDAO subProjectDAO;
    /**
     * Used only when the sub project has released object lists, to remove its released review
     * cycle instances.
     */
    private ReviewUtils reviewUtils;
    private SignatureDAO signatureDAO;

    public void setObjectDAO(ObjectDAO objectDAO) {
        this.objectDAO = objectDAO;
    }

    public void setObjectListDAO(ObjectListDAO objectListDAO) {
        this.objectListDAO = objectListDAO;
    }

    public void setObjectPlannerDAO(ObjectPlannerDAO objectPlannerDAO) {
        this.objectPlannerDAO = objectPlannerDAO;
    }

    public void setObjectPlannerDefinitionDAO(ObjectPlannerDefinitionDAO objectPlannerDefinitionDAO) {
        this.objectPlannerDefinitionDAO = objectPlannerDefinitionDAO;
    }

    public void setObjectPlannerPositionDefinitionDAO(ObjectPlannerPositionDefinitionDAO objectPlannerPositionDefinitionDAO) {
        this.objectPlannerPositionDefinitionDAO = objectPlannerPositionDefinitionDAO;
    }

    public void setObjectPlannerPositionDAO(ObjectPlannerPositionDAO objectPlannerPositionDAO) {
        this.objectPlannerPositionDAO = objectPlannerPositionDAO;
    }

    public void setObjectReleaseDAO(ObjectReleaseDAO objectReleaseDAO) {
        this.objectReleaseDAO = objectReleaseDAO;
    }

    public void setObjectListReleaseDAO(ObjectListReleaseDAO objectListReleaseDAO) {
        this.objectListReleaseDAO = objectListReleaseDAO;
    }

    public void setObjectPlannerReleaseDAO(ObjectPlannerReleaseDAO objectPlannerReleaseDAO) {
        this.objectPlannerReleaseDAO = objectPlannerReleaseDAO;
    }

    public void setObjectPlannerPositionReleaseDAO(ObjectPlannerPositionReleaseDAO objectPlannerPositionReleaseDAO) {
        this.objectPlannerPositionReleaseDAO = objectPlannerPositionReleaseDAO;
    }

    public void setSubProjectDAO(SubProjectDAO subProjectDAO) {
        this.subProjectDAO = subProjectDAO;
    }

    public void setReviewUtils(ReviewUtils reviewUtils) {
        this.reviewUtils = reviewUtils;
    }

    public void setSignatureDAO(SignatureDAO signatureDAO) {
        this.signatureDAO = signatureDAO;
    }

    /**
     * Soft-deletes rather than removes: objects and planners found through the sub project's
     * planner context joins get their inactive flags set and are written back in one batch each.
     */
    public void invalidateObjectListBySubProject(Long subProjectId){
        List<ContextJoin> contextJoins = subProjectDAO.getSubProjectToObjectPlannerContextJoins(subProjectId);
        Set<Long> objectIds = ObjectHelper.getObjectIdsFromContextJoins(contextJoins);
        Set<Long> objectPlannerIds = ObjectHelper.getObjectPlannerIdsFromContextJoins(contextJoins);

        // Batch loads run only for non-empty id sets; when none are found, the empty lists still
        // reach updateBatch below.
        List<at.cdes.api.dto.Object> objects = objectIds.size() > 0 ? this.objectDAO.getBatch(objectIds) : new ArrayList<>();
        List<ObjectPlanner> objectPlanners = objectPlannerIds.size() > 0 ? this.objectPlannerDAO.getBatch(objectPlannerIds) : new ArrayList<>();

        for(at.cdes.api.dto.Object object : objects){
            object.setInactiveFlag(true);
        }

        for(ObjectPlanner objectPlanner : objectPlanners){
            objectPlanner.setInactive(true);
        }

        this.objectDAO.updateBatch(objects);
        this.objectPlannerDAO.updateBatch(objectPlanners);
    }

    /**
     * Removes the working (non-released) positions, planners, objects and lists of one sub
     * project; each type is fetched directly by sub project, not through its parent records.
     */
    public void deleteNonReleasedObjectListBySubProject(Long subProjectId){
        List<ObjectList> objectLists =  this.objectListDAO.getBySubProject(subProjectId);
        List<at.cdes.api.dto.Object> objects =  this.objectDAO.getBySubProject(subProjectId);
        List<ObjectPlanner> objectPlanners =  this.objectPlannerDAO.getBySubProject(subProjectId);
        List<ObjectPlannerPosition> objectPlannerPositions =  this.objectPlannerPositionDAO.getBySubProject(subProjectId);

        List<Long> objectListIds = QueryHelper.getPersistentIds(objectLists);
        List<Long> objectIds = QueryHelper.getPersistentIds(objects);
        List<Long> objectPlannerIds = QueryHelper.getPersistentIds(objectPlanners);
        List<Long> objectPlannerPositionIds = QueryHelper.getPersistentIds(objectPlannerPositions);

        // Deletion runs positions, planners, objects, then lists, and each step is skipped when
        // its id list is empty, so deleteBatch never gets an empty list; e.g. a sub project with
        // two lists, three objects and no planners or positions issues just the object and list
        // deletes.
        if(objectPlannerPositionIds.size() > 0) this.objectPlannerPositionDAO.deleteBatch(objectPlannerPositionIds);
        if(objectPlannerIds.size() > 0) this.objectPlannerDAO.deleteBatch(objectPlannerIds);
        if(objectIds.size() > 0) this.objectDAO.deleteBatch(objectIds);
        if(objectListIds.size() > 0) this.objectListDAO.deleteBatch(objectListIds);

    }

    /**
     * Walks the release tree top-down to collect ids, then deletes bottom-up: list releases lead
     * to object releases, those to planner releases, those to position releases.
     */
    public void deleteReleasedObjectListAndReviewCyclesBySubProject(Long subProjectId){
        List<ObjectListRelease> objectListReleases = this.objectListReleaseDAO.getBySubProject(subProjectId);
        List<Long> objectListReleaseIds = QueryHelper.getPersistentIds(objectListReleases);
        // Signature ids are taken from the list releases before anything is deleted, since those
        // release rows are their only source here.
        List<Long> objectListReleaseSignatureIds = new ArrayList<>();

        for(ObjectListRelease objectListRelease : objectListReleases){
            objectListReleaseSignatureIds.add(objectListRelease.getSignatureId());
        }

        // The lookups run even when the previous id list is empty; only the deletes below are
        // guarded.
        List<ObjectRelease> objectReleases = this.objectReleaseDAO.getByObjectListReleases(objectListReleaseIds);
        List<Long> objectReleaseIds = QueryHelper.getPersistentIds(objectReleases);

        List<ObjectPlannerRelease> objectPlannerReleases = this.objectPlannerReleaseDAO.getByObjects(objectReleaseIds);
        List<Long> objectPlannerReleaseIds = QueryHelper.getPersistentIds(objectPlannerReleases);

        List<ObjectPlannerPositionRelease> objectPlannerReleasePositions = this.objectPlannerPositionReleaseDAO.getByObjectPlanners(objectPlannerReleaseIds);
        List<Long> objectPlannerPositionReleaseIds = QueryHelper.getPersistentIds(objectPlannerReleasePositions);

        if(objectPlannerPositionReleaseIds.size() > 0) this.objectPlannerPositionReleaseDAO.deleteBatch(objectPlannerPositionReleaseIds);
        if(objectPlannerReleaseIds.size() > 0) this.objectPlannerReleaseDAO.deleteBatch(objectPlannerReleaseIds);
        if(objectReleaseIds.size() > 0) this.objectReleaseDAO.deleteBatch(objectReleaseIds);

        // Review cycle instances, list releases and their signatures are removed only when the sub
        // project had list releases, with the review cycle call made before the list release rows
        // are deleted.
        if(objectListReleaseIds.size() > 0) {
            this.reviewUtils.deleteReleasedReviewCycleInstanceBySubProject(subProjectId);
            this.objectListReleaseDAO.deleteBatch(objectListReleaseIds);
            this.signatureDAO.deleteBatch(objectListReleaseSignatureIds);
        }
    }

    /**
     * Works per project rather than per sub project: position definitions are deleted before
     * planner definitions, and each delete runs only if any rows were found.
     */
    public void deleteObjectPlannerDefinitionByProjectId(Long projectId){
        List<ObjectPlannerDefinition> objectPlannerDefinitions = this.objectPlannerDefinitionDAO.getByProject(projectId);
        List<ObjectPlannerPositionDefinition> objectPlannerPositionDefinitions = this.objectPlannerPositionDefinitionDAO.getByProjectId(projectId);

        List<Long> definitionIds = QueryHelper.getPersistentIds(objectPlannerDefinitions);
        List<Long> positionDefinitionIds = QueryHelper.getPersistentIds(objectPlannerPositionDefinitions);

        if(positionDefinitionIds.size() > 0) this.objectPlannerPositionDefinitionDAO.deleteBatch(positionDefinitionIds);
        if(definitionIds.size() > 0) this.objectPlannerDefinitionDAO.deleteBatch(definitionIds);
    }
}
