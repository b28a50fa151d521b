/*
 * Collects in memory the records that take part in one object-list release and indexes each kind
 * by its own id and by its parent's id. With these indexes a caller can walk from a list release
 * down to object releases, planner releases and position releases, or from a review-cycle instance
 * down to cells, nodes and participations, without further queries. Register methods fill the
 * maps, and lookups return the stored lists. Questions about the review-cycle structure are
 * forwarded to a ReviewCycleInfo, which has to be set first. Timed work steps and a debug tree are
 * kept next to the data.
 */
package at.cdes.impl.objects;

import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerPositionRelease;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodePositionReleased;
import at.cdes.api.obj.voc.ObjectChanged;
import at.cdes.api.review.compositeDto.ReviewCycleInfo;
import at.cdes.impl.dao.ObjectDAO;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.reviewCycle.DurationCalcContext;
import at.cdes.impl.util.ContainerHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Answers the DurationCalcContext lookups from its own plain HashMaps. Nothing here is
 * synchronized, so the registrations and lookups of one instance share unguarded mutable state.
 */
public class ObjectReleaseContext implements DurationCalcContext {

	private final static Logger log = LoggerFactory.getLogger(ObjectReleaseContext.class);

	private Long projectId;
	private Long networkId;
	private Long subProjectId;
	private boolean usePdcStartDateForTasks;
	private Long localisationId;
	private Long organisationPersonId;

	/**
	 * Signer, certificate and password are only stored and handed back here; no method of this
	 * class reads them.
	 */
	private ProjectParticipant signer;
	private Certificate certificate;
	private String password;

	/**
	 * Keyed by object id. resetObjectChanged works on every value in this map.
	 */
	private Map<Long, at.cdes.api.dto.Object> idToObject = new HashMap<>();
	private Map<Long, ObjectPlanner> idToObjectPlanner = new HashMap<>();

	/**
	 * These two ids decide which registered instance-released list getPrevInstanceReleaseds and
	 * getNewInstanceReleaseds return.
	 */
	private Long prevObjectListReleaseId;
	private Long newObjectListReleaseId;
	private Map<Long, ObjectListRelease> idToObjectListRelease = new HashMap<>();
	/**
	 * Each kind of release has an id lookup and a parent-id grouping, and its register method
	 * fills both. A grouping list is created on the first child for a parent.
	 */
	private Map<Long, List<ObjectRelease>> objectListReleaseIdToObjectReleases = new HashMap<>();
	private Map<Long, ObjectRelease> idToObjectRelease = new HashMap<>();

	private Map<Long, ObjectPlannerRelease> idToObjectPlannerRelease = new HashMap<>();
	private Map<Long, List<ObjectPlannerRelease>> objectReleaseIdToPlannerReleases = new HashMap<>();

	private Map<Long, ObjectPlannerPositionRelease> idToPositionRelease = new HashMap<>();
	private Map<Long, List<ObjectPlannerPositionRelease>> objectPlannerReleaseIdToPositionReleases = new HashMap<>();

	/**
	 * The value is the very list passed to registerInstanceReleaseds, and a later call for the
	 * same list release replaces it.
	 */
	private Map<Long, List<ReviewCycleInstanceReleased>> objectListReleaseIdToInstanceReleaseds = new HashMap<>();
	private Map<Long, ReviewCycleInstanceReleased> idToInstanceReleased = new HashMap<>();

	private Map<Long, List<ReviewCycleCellInstanceReleased>> instanceReleasedIdToCellInstanceReleaseds = new HashMap<>();
	/**
	 * Node instances released have no id lookup, only this grouping by cell instance released id.
	 */
	private Map<Long, List<ReviewCycleNodeInstanceReleased>> cellInstanceReleasedIdToNodeInstanceReleaseds = new HashMap<>();
	private Map<Long, ReviewCycleCellInstanceReleased> idToCellInstanceReleased = new HashMap<>();

	private Map<Long, List<ReviewCycleNodePositionReleased>> nodeInstanceReleasedIdToPositionReleaseds = new HashMap<>();

	/**
	 * Has no initializer, so it stays null until setDocumentVersionIdToDocumentRelease is called;
	 * the date lookups below fail before that.
	 */
	private Map<Long, DocumentRelease> documentVersionIdToDocumentRelease;

	private Set<Long> projectRoleParticipationIds;

	private List<ProjectHoliday> projectHolidays;

	private Map<Long, Realm> idToRealm;

	private ReviewCycleInfo reviewCycleInfo;

	private Map<Long, List<DocumentVersion>> nodeInstanceIdToDocumentVersions = new HashMap<>();

	/**
	 * Entries are kept in call order, and each one's duration is measured from the entry before
	 * it.
	 */
	private List<Work> works = new ArrayList<>();
	
	private DebugContext debugContext = new DebugContext();

	// ##########################
	// Basic properties
	// ##########################
	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public Long getNetworkId() {
		return networkId;
	}

	public void setNetworkId(Long networkId) {
		this.networkId = networkId;
	}

	public Long getSubProjectId() {
		return subProjectId;
	}

	public void setSubProjectId(Long subProjectId) {
		this.subProjectId = subProjectId;
	}

	public boolean isUsePdcStartDateForTasks() {
		return usePdcStartDateForTasks;
	}

	public void setUsePdcStartDateForTasks(boolean usePdcStartDateForTasks) {
		this.usePdcStartDateForTasks = usePdcStartDateForTasks;
	}

	public Long getLocalisationId() {
		return localisationId;
	}

	public void setLocalisationId(Long localisationId) {
		this.localisationId = localisationId;
	}

	public Long getOrganisationPersonId() {
		return organisationPersonId;
	}

	public void setOrganisationPersonId(Long organisationPersonId) {
		this.organisationPersonId = organisationPersonId;
	}

	public ProjectParticipant getSigner() {
		return signer;
	}

	public void setSigner(ProjectParticipant signer) {
		this.signer = signer;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Certificate getCertificate() {
		return certificate;
	}

	public void setCertificate(Certificate certificate) {
		this.certificate = certificate;
	}

	// ##########################
	// Objects
	// ##########################
	public void registerObject(at.cdes.api.dto.Object object) {
		// A later object with the same id replaces the earlier one.
		idToObject.put(object.getId(), object);
	}

	public void registerObjectPlanner(ObjectPlanner objectPlanner) {
		idToObjectPlanner.put(objectPlanner.getId(), objectPlanner);
	}

	public ObjectPlanner getObjectPlannerById(Long objectPlannerId) {
		return idToObjectPlanner.get(objectPlannerId);
	}

	public Long getPrevObjectListReleaseId() {
		return prevObjectListReleaseId;
	}

	public void setPrevObjectListReleaseId(Long prevObjectListReleaseId) {
		this.prevObjectListReleaseId = prevObjectListReleaseId;
	}

	public Long getNewObjectListReleaseId() {
		return newObjectListReleaseId;
	}

	public void setNewObjectListReleaseId(Long newObjectListReleaseId) {
		this.newObjectListReleaseId = newObjectListReleaseId;
	}

	public void registerObjectListRelease(ObjectListRelease objectListRelease) {
		Long objectListReleaseId = objectListRelease.getId();
		idToObjectListRelease.put(objectListReleaseId, objectListRelease);
	}

	public ObjectListRelease getObjectListRelease(Long objectListReleaseId) {
		return idToObjectListRelease.get(objectListReleaseId);
	}

	/**
	 * A null release is ignored. Registering the same id again overwrites the id entry but appends
	 * a second entry to the grouping list.
	 */
	public void registerObjectRelease(ObjectRelease objectRelease) {
		if (objectRelease != null) {
			idToObjectRelease.put(objectRelease.getId(), objectRelease);
			Long objectListReleaseId = objectRelease.getObjectListReleaseId();
			// The list is created on the first release for a list release, so the add below always
			// finds one.
			if (!objectListReleaseIdToObjectReleases.containsKey(objectListReleaseId)) {
				objectListReleaseIdToObjectReleases.put(objectListReleaseId, new ArrayList<>());
			}
			objectListReleaseIdToObjectReleases.get(objectListReleaseId).add(objectRelease);
		}
	}

	// ##########################
	// ObjectPlanner life cycle
	// ##########################
	public void registerObjectPlannerRelease(ObjectPlannerRelease objectPlannerRelease) {
		if (objectPlannerRelease == null) {
			return;
		}
		Long objectPlannerReleaseId = objectPlannerRelease.getId();
		// A release id that is already known is skipped. The first registration wins, and the
		// grouping list holds each id once.
		if (!idToObjectPlannerRelease.containsKey(objectPlannerReleaseId)) {
			idToObjectPlannerRelease.put(objectPlannerReleaseId, objectPlannerRelease);
			// The grouping key is getObjectId, and getObjectPlannerReleasesByObjectReleaseId looks
			// it up as an object release id.
			Long objectReleaseId = objectPlannerRelease.getObjectId();

			if (!objectReleaseIdToPlannerReleases.containsKey(objectReleaseId)) {
				objectReleaseIdToPlannerReleases.put(objectReleaseId, new ArrayList<>());
			}
			objectReleaseIdToPlannerReleases.get(objectReleaseId).add(objectPlannerRelease);
		}
	}

	public void registerPositionRelease(ObjectPlannerPositionRelease positionRelease) {
		if (positionRelease == null) {
			return;
		}
		Long positionReleaseId = positionRelease.getId();
		// Same first-wins rule as planner releases: a known position release id is skipped
		// entirely.
		if (!idToPositionRelease.containsKey(positionReleaseId)) {
			idToPositionRelease.put(positionReleaseId, positionRelease);
			// The grouping key is getObjectPlannerId, and
			// getPositionReleasesByObjectPlannerReleasedId reads it as a planner release id.
			Long objectPlannerReleaseId = positionRelease.getObjectPlannerId();
			if (!objectPlannerReleaseIdToPositionReleases.containsKey(objectPlannerReleaseId)) {
				objectPlannerReleaseIdToPositionReleases.put(objectPlannerReleaseId, new ArrayList<>());
			}
			objectPlannerReleaseIdToPositionReleases.get(objectPlannerReleaseId).add(positionRelease);
		}
	}

	// ##########################
	// ReviewCycle life cycle
	// ##########################
	public void registerInstanceReleaseds(Long objectListReleaseId, List<ReviewCycleInstanceReleased> instanceReleaseds) {
		// The grouping is replaced, but the id map keeps the entries of any earlier call for the
		// same list release. A null list throws in the loop below.
		objectListReleaseIdToInstanceReleaseds.put(objectListReleaseId, instanceReleaseds);
		for (ReviewCycleInstanceReleased instanceReleased : instanceReleaseds) {
			Long instanceReleasedId = instanceReleased.getId();
			idToInstanceReleased.put(instanceReleasedId, instanceReleased);
		}
	}

	@Override
	public ReviewCycleInstanceReleased getInstanceReleasedById(Long instanceReleasedId) {
		return idToInstanceReleased.get(instanceReleasedId);
	}

	/**
	 * Returns null, not an empty list, when nothing is registered under newObjectListReleaseId.
	 */
	public List<ReviewCycleInstanceReleased> getNewInstanceReleaseds() {
		return objectListReleaseIdToInstanceReleaseds.get(newObjectListReleaseId);
	}

	public List<ReviewCycleInstanceReleased> getPrevInstanceReleaseds() {
		// Falls back to a fresh empty list, so callers can iterate the previous release even when
		// none was registered.
		return objectListReleaseIdToInstanceReleaseds.containsKey(prevObjectListReleaseId) ? objectListReleaseIdToInstanceReleaseds.get(prevObjectListReleaseId) : new ArrayList<>();
	}

	/**
	 * Keys by review-cycle instance id, not by released id, so records of two releases can be
	 * matched by instance. If two records share an instance id, the later one in the list wins.
	 * For example, [A(instance 5), B(instance 5)] gives {5→B}.
	 */
	public Map<Long, ReviewCycleInstanceReleased> getInstanceIdToReleasedMap(List<ReviewCycleInstanceReleased> instanceReleaseds) {
		Map<Long, ReviewCycleInstanceReleased> instanceIdToReleased = new HashMap<>();
		for (ReviewCycleInstanceReleased instanceReleased : instanceReleaseds) {
			Long instanceId = instanceReleased.getReviewCycleInstanceId();
			instanceIdToReleased.put(instanceId, instanceReleased);
		}
		return instanceIdToReleased;
	}

	/**
	 * Each record goes into the id map and is grouped under getReviewCycleInstanceId, which the
	 * lookups read as the instance released id.
	 */
	public void registerCellInstanceReleaseds(List<ReviewCycleCellInstanceReleased> cellInstanceReleaseds) {

		for (ReviewCycleCellInstanceReleased cellInstanceReleased : cellInstanceReleaseds) {
			Long id = cellInstanceReleased.getId();
			idToCellInstanceReleased.put(id, cellInstanceReleased);
			Long instanceReleasedId = cellInstanceReleased.getReviewCycleInstanceId();
			if (!instanceReleasedIdToCellInstanceReleaseds.containsKey(instanceReleasedId)) {
				instanceReleasedIdToCellInstanceReleaseds.put(instanceReleasedId, new ArrayList<>());
			}

			instanceReleasedIdToCellInstanceReleaseds.get(instanceReleasedId).add(cellInstanceReleased);
		}
	}

	@Override
	public ReviewCycleCellInstanceReleased getCellInstanceReleasedById(Long cellInstanceReleasedId) {
		return idToCellInstanceReleased.get(cellInstanceReleasedId);
	}

	@Override
	public Collection<ReviewCycleCellInstanceReleased> getAllCellInstancesReleased() {
		// Returns the live values view of the map, so it reflects registrations made after the
		// call.
		return idToCellInstanceReleased.values();
	}

	/**
	 * Builds a new map keyed by review-cycle cell id, where the last record for a cell wins. An
	 * unknown instance released id gives an empty map.
	 */
	public Map<Long, ReviewCycleCellInstanceReleased> getCellIdToCellInstanceReleased(Long instanceReleasedId) {
		List<ReviewCycleCellInstanceReleased> cellInstanceReleaseds = instanceReleasedIdToCellInstanceReleaseds.get(instanceReleasedId);
		Map<Long, ReviewCycleCellInstanceReleased> cellIdToCellInstanceReleased = new HashMap<>();

		if (cellInstanceReleaseds != null) {
			for (ReviewCycleCellInstanceReleased cellInstanceReleased : cellInstanceReleaseds) {
				Long cellId = cellInstanceReleased.getReviewCycleCellId();
				cellIdToCellInstanceReleased.put(cellId, cellInstanceReleased);
			}
		}

		return cellIdToCellInstanceReleased;
	}

	/**
	 * Returns the stored list itself when present. Otherwise it returns a fresh empty list that is
	 * not stored, so adding to it registers nothing.
	 */
	public List<ReviewCycleCellInstanceReleased> getCellInstanceReleasedsByInstanceReleasedId(Long instanceReleasedId) {
		if (instanceReleasedIdToCellInstanceReleaseds.containsKey(instanceReleasedId)) {
			return instanceReleasedIdToCellInstanceReleaseds.get(instanceReleasedId);
		} else {
			return new ArrayList<>();
		}
	}

	/**
	 * There is no duplicate check here, so registering the same record twice puts it in the cell's
	 * list twice.
	 */
	public void registerNodeInstanceReleaseds(List<ReviewCycleNodeInstanceReleased> nodeInstanceReleaseds) {
		for (ReviewCycleNodeInstanceReleased nodeInstanceReleased : nodeInstanceReleaseds) {
			Long cellInstanceReleasedId = nodeInstanceReleased.getReviewCycleCellInstanceId();
			if (!cellInstanceReleasedIdToNodeInstanceReleaseds.containsKey(cellInstanceReleasedId)) {
				cellInstanceReleasedIdToNodeInstanceReleaseds.put(cellInstanceReleasedId, new ArrayList<>());
			}

			cellInstanceReleasedIdToNodeInstanceReleaseds.get(cellInstanceReleasedId).add(nodeInstanceReleased);
		}
	}

	// We need position-ordered map (it uses TreeMap inside)
	public SortedMap<Integer, ReviewCycleNodeInstanceReleased> getPositionToNodeInstanceReleased(
			Long cellInstanceReleasedId) {
		// Needs reviewCycleInfo to be set, because each node's position is read from it. If nodes
		// arrive with positions 2, 0, 1, the map iterates them as 0, 1, 2. Two nodes with the same
		// position keep only the later one.
		TreeMap<Integer, ReviewCycleNodeInstanceReleased> positionToNodeInstanceReleased = new TreeMap<>();
		List<ReviewCycleNodeInstanceReleased> nodeInstanceReleaseds = getNodeInstanceReleasedsByCellInstanceReleasedId(cellInstanceReleasedId);
		if (nodeInstanceReleaseds != null) {
			for (ReviewCycleNodeInstanceReleased nodeInstanceReleased : nodeInstanceReleaseds) {
				Long nodeId = nodeInstanceReleased.getReviewCycleNodeId();
				ReviewCycleNode node = reviewCycleInfo.getNodeById(nodeId);
				Integer position = node.getPosition();
				positionToNodeInstanceReleased.put(position, nodeInstanceReleased);
			}
		}
		return positionToNodeInstanceReleased;
	}

	@Override
	public List<ReviewCycleNodeInstanceReleased> getNodeInstanceReleasedsByCellInstanceReleasedId(
			Long cellInstanceReleasedId) {
		if (cellInstanceReleasedIdToNodeInstanceReleaseds.containsKey(cellInstanceReleasedId)) {
			return cellInstanceReleasedIdToNodeInstanceReleaseds.get(cellInstanceReleasedId);
		} else {
			return new ArrayList<>();
		}
	}

	public ReviewCycleNodeInstanceReleased getNodeInstanceReleasedByNodeInstanceAndInstanceReleased(
			Long instanceReleasedId, Long nodeInstanceId) {
		// A null node instance id gives null at once, which also keeps the longValue comparison
		// below from unboxing null.
		if (nodeInstanceId == null) {
			return null;
		}

		// Searches only the cells of this instance released, cell by cell and then node by node,
		// and returns the first match.
		List<ReviewCycleCellInstanceReleased> cellInstanceReleaseds = getCellInstanceReleasedsByInstanceReleasedId(
				instanceReleasedId);

		for (ReviewCycleCellInstanceReleased cellInstanceReleased : cellInstanceReleaseds) {
			Long cellInstanceReleasedId = cellInstanceReleased.getId();
			List<ReviewCycleNodeInstanceReleased> nodeInstanceReleaseds = getNodeInstanceReleasedsByCellInstanceReleasedId(
					cellInstanceReleasedId);

			for (ReviewCycleNodeInstanceReleased nodeInstanceReleased : nodeInstanceReleaseds) {
				// Compares primitive values, because == on two Long objects compares references,
				// and that only matches reliably for small cached values.
				if (nodeInstanceReleased.getReviewCycleNodeInstanceId().longValue() == nodeInstanceId.longValue()) {
					return nodeInstanceReleased;
				}
			}
		}

		// Not found
		return null;
	}

	public void registerNodePositionReleaseds(List<ReviewCycleNodePositionReleased> nodePositionReleaseds) {
		for (ReviewCycleNodePositionReleased nodePositionReleased : nodePositionReleaseds) {
			// The grouping key is getReviewCycleNodeInstanceId, which the lookups read as the node
			// instance released id.
			Long nodeInstanceReleasedId = nodePositionReleased.getReviewCycleNodeInstanceId();
			if (!nodeInstanceReleasedIdToPositionReleaseds.containsKey(nodeInstanceReleasedId)) {
				nodeInstanceReleasedIdToPositionReleaseds.put(nodeInstanceReleasedId, new ArrayList<>());
			}

			nodeInstanceReleasedIdToPositionReleaseds.get(nodeInstanceReleasedId).add(nodePositionReleased);
		}
	}

	@Override
	public boolean hasNodePositionReleased(Long nodeInstanceReleasedId) {
		// True as soon as at least one position released is registered for the node instance
		// released.
		return getNodePositionReleasedsByNodeInstanceReleasedId(nodeInstanceReleasedId).size() > 0;
	}

	public List<ReviewCycleNodePositionReleased> getNodePositionReleasedsByNodeInstanceReleasedId(
			Long nodeInstanceReleasedId) {
		if (nodeInstanceReleasedIdToPositionReleaseds.containsKey(nodeInstanceReleasedId)) {
			return nodeInstanceReleasedIdToPositionReleaseds.get(nodeInstanceReleasedId);
		} else {
			return new ArrayList<>();
		}
	}

	public Map<Long, List<ReviewCycleNodePositionReleased>> getParticipationIdToNodePositionReleaseds(
			Long nodeInstanceReleasedId) {

		// Builds a new map per call. Within each participation, entries keep their registration
		// order, and a null participation id becomes an ordinary HashMap key.
		Map<Long, List<ReviewCycleNodePositionReleased>> participationIdToNodePositionReleaseds = new HashMap<>();
		List<ReviewCycleNodePositionReleased> nodePositionReleaseds = getNodePositionReleasedsByNodeInstanceReleasedId(
				nodeInstanceReleasedId);

		for (ReviewCycleNodePositionReleased nodePositionReleased : nodePositionReleaseds) {
			Long participationId = nodePositionReleased.getProjectParticipationId();
			if (!participationIdToNodePositionReleaseds.containsKey(participationId)) {
				participationIdToNodePositionReleaseds.put(participationId, new ArrayList<>());
			}

			participationIdToNodePositionReleaseds.get(participationId).add(nodePositionReleased);
		}

		return participationIdToNodePositionReleaseds;
	}

	public at.cdes.api.dto.Object getObjectById(Long objectId) {
		return idToObject.get(objectId);
	}

	public Collection<ObjectPlanner> getAllObjectPlanners() {
		return idToObjectPlanner.values();
	}

	public List<ObjectRelease> getObjectReleasesByObjectListReleaseId(Long objectListReleaseId) {
		if (objectListReleaseIdToObjectReleases.containsKey(objectListReleaseId)) {
			return objectListReleaseIdToObjectReleases.get(objectListReleaseId);
		} else {
			return new ArrayList<>();
		}
	}

	public List<ObjectPlannerRelease> getObjectPlannerReleasesByObjectReleaseId(Long objectReleaseId) {
		if (objectReleaseIdToPlannerReleases.containsKey(objectReleaseId)) {
			return objectReleaseIdToPlannerReleases.get(objectReleaseId);
		} else {
			return new ArrayList<>();
		}
	}

	public List<ObjectPlannerRelease> getObjectPlannerReleasesByObjectListReleaseId(Long objectListReleaseId) {
		// Concatenates in the order the object releases were registered. An object release with no
		// planner releases adds nothing.
		List<ObjectRelease> objectReleases = getObjectReleasesByObjectListReleaseId(objectListReleaseId);
		List<ObjectPlannerRelease> objectPlannerReleases = new ArrayList<>();

		for (ObjectRelease objectRelease : objectReleases) {
			Long objectReleaseId = objectRelease.getId();
			List<ObjectPlannerRelease> currObjectPlannerReleases = getObjectPlannerReleasesByObjectReleaseId(
					objectReleaseId);
			objectPlannerReleases.addAll(currObjectPlannerReleases);
		}

		return objectPlannerReleases;
	}

	public List<ObjectPlannerPositionRelease> getPositionReleasesByObjectPlannerReleasedId(Long objectPlannerReleasedId) {
		if (objectPlannerReleaseIdToPositionReleases.containsKey(objectPlannerReleasedId)) {
			return objectPlannerReleaseIdToPositionReleases.get(objectPlannerReleasedId);
		} else {
			return new ArrayList<>();
		}
	}

	/**
	 * Keyed by object id, so if two releases in the list share an object, the later registered one
	 * wins.
	 */
	public Map<Long, ObjectRelease> getObjectIdToObjectReleaseByListReleaseId(Long objectListReleaseId) {
		List<ObjectRelease> objectReleases = getObjectReleasesByObjectListReleaseId(objectListReleaseId);
		Map<Long, ObjectRelease> objectIdToObjectRelease = new HashMap<>();

		for (ObjectRelease objectRelease : objectReleases) {
			Long objectId = objectRelease.getObjectId();
			objectIdToObjectRelease.put(objectId, objectRelease);
		}

		return objectIdToObjectRelease;
	}

	/**
	 * Objects come from this instance, while the debug messages and the work entry go to the given
	 * context, which can be a different instance.
	 */
	public void resetObjectChanged(ObjectReleaseContext context, ObjectDAO objectDAO) {
		context.openDebugNode("resetObjectChanged");
		List<at.cdes.api.dto.Object> objects = new ArrayList<>();
		for (at.cdes.api.dto.Object object : idToObject.values()) {
			// Every registered object is set to UNCHANGED first, and then all of them are written
			// in one updateBatch call.
			object.setHasChanged(ObjectChanged.UNCHANGED.getValue());
			objects.add(object);
			
			context.getDebug().addUpdateMessage(object.getId(), "Object", "changed [" + object.getHasChanged() + "]");
		}
		objectDAO.updateBatch(objects);
		// Registered after the batch update, so this step's duration includes the database write.
		context.registerWork("resetObjectChanged");
		context.closeDebugNode();
	}

	/**
	 * Must be called before getPositionToNodeInstanceReleased and the delegating overrides below,
	 * which dereference this field.
	 */
	public void setReviewCycleInfo(ReviewCycleInfo reviewCycleInfo) {
		this.reviewCycleInfo = reviewCycleInfo;
	}

	public ReviewCycleInfo getCycleInfo() {
		return reviewCycleInfo;
	}

	/**
	 * Plain delegation to reviewCycleInfo; it throws NullPointerException while that field is
	 * unset.
	 */
	@Override
	public boolean isEndNode(Long nodeId) {
		return reviewCycleInfo.isEndNode(nodeId);
	}

	@Override
	public ReviewCycleNode getNodeById(Long nodeId) {
		return reviewCycleInfo.getNodeById(nodeId);
	}

	@Override
	public ReviewCycleCell getCellById(Long cellId) {
		return reviewCycleInfo.getCellById(cellId);
	}

	@Override
	public List<ReviewCycleCellConnection> getLeavingConnectionsForCell(Long cellId) {
		return reviewCycleInfo.getLeavingConnectionsForCell(cellId);
	}

	// ##########################
	// Document version
	// ##########################

	public void registerDocumentVersion(DocumentVersion documentVersion) {
		// Grouped by active node instance id, so all versions with a null id share one null key.
		Long nodeInstanceId = documentVersion.getActiveNodeInstanceId();
		if (!nodeInstanceIdToDocumentVersions.containsKey(nodeInstanceId)) {
			nodeInstanceIdToDocumentVersions.put(nodeInstanceId, new ArrayList<>());
		}
		nodeInstanceIdToDocumentVersions.get(nodeInstanceId).add(documentVersion);
	}

	public List<DocumentVersion> getDocumentVersionsByActiveNodeInstanceId(Long nodeInstanceId) {
		if (nodeInstanceIdToDocumentVersions.containsKey(nodeInstanceId)) {
			return nodeInstanceIdToDocumentVersions.get(nodeInstanceId);
		} else {
			return new ArrayList<>();
		}
	}

	public List<ProjectHoliday> getProjectHolidays() {
		return projectHolidays;
	}

	public void setProjectHolidays(List<ProjectHoliday> projectHolidays) {
		this.projectHolidays = projectHolidays;
	}

	public Map<Long, DocumentRelease> getDocumentVersionIdToDocumentRelease() {
		return documentVersionIdToDocumentRelease;
	}

	public void setDocumentVersionIdToDocumentRelease(
			Map<Long, DocumentRelease> documentVersionIdToDocumentRelease) {
		this.documentVersionIdToDocumentRelease = documentVersionIdToDocumentRelease;
	}

	/**
	 * Gives null when the version has no release. The whole map has to be set first.
	 */
	public Double getDocumentReleaseStartDateByDocumentVersionId(Long documentVersionId) {

		if (documentVersionIdToDocumentRelease.containsKey(documentVersionId)) {
			return documentVersionIdToDocumentRelease.get(documentVersionId).getStartDate();
		} else {
			return null;
		}
	}

	public Double getDocumentReleaseEndDateByDocumentVersionId(Long documentVersionId) {

		if (documentVersionIdToDocumentRelease.containsKey(documentVersionId)) {
			return documentVersionIdToDocumentRelease.get(documentVersionId).getEndDate();
		} else {
			return null;
		}
	}

	public void setProjectRoleParticipationIds(Set<Long> projectRoleParticipationIds) {
		this.projectRoleParticipationIds = projectRoleParticipationIds;
	}

	public Set<Long> getProjectRoleParticipationIds() {
		return projectRoleParticipationIds;
	}

	/**
	 * Each call replaces the whole lookup with one built from the given list.
	 */
	public void setRealms(List<Realm> realms) {
		idToRealm = ContainerHelper.groupById(realms);
	}

	/**
	 * Throws while setRealms has not been called yet; an unknown id gives null.
	 */
	public Realm getRealmById(Long realmId) {
		return idToRealm.get(realmId);
	}

	/**
	 * One finished step: its topic, the wall-clock time it ended, and the milliseconds since the
	 * previous step.
	 */
	private static class Work {
		String topic;
		Long duration;
		long endMillis;

		Work(String topic, long endMillis, Long duration) {
			this.endMillis = endMillis;
			this.topic = topic;
			this.duration = duration;
		}
	}

	public void registerWork(String topic) {

		// The first step has no predecessor, so its duration is null.
		Work prevWork = works.size() > 0 ? works.get(works.size() - 1) : null;
		long endMillis = System.currentTimeMillis();
		Long duration = prevWork != null ? (endMillis - prevWork.endMillis) : null;

		Work newWork = new Work(topic, endMillis, duration);
		works.add(newWork);

		if (log.isDebugEnabled()) {
			// For example, an end at 1250 ms after a previous end at 1000 ms gives 250, logged as
			// "0.25s". A null duration is logged as "---".
			String durationString = (duration != null ? (duration.doubleValue() / 1000.0) + "" : "---");
			log.debug("[Work Done][" + durationString + "s]: " + topic);
		}
	}

	public void outputWorks() {

		if (log.isDebugEnabled()) {
			log.debug("=====================================");
			log.debug("Work summary:");
			for (Work work : works) {

				String durationString = (work.duration != null ? (work.duration.doubleValue() / 1000.0) + "" : "---");
				log.debug("[" + durationString + "s]: " + work.topic);
			}
			log.debug("=====================================");
			if (works.size() > 0) {
				// Measured from the first step's end to the last step's end, so time before the
				// first registerWork is not counted. For example, ends at 1000 and 4500 give 3.5s.
				long totalMillis = works.get(works.size() - 1).endMillis - works.get(0).endMillis;
				String totalMillisString = (totalMillis / 1000.0) + "s";
				log.debug("Total time: [" + totalMillisString + "]");
			}
			log.debug("=====================================");
		}
	}

	/**
	 * Shares one DebugContext, which resetObjectChanged also writes update messages into.
	 */
	public DebugContext getDebug() {
		return debugContext;
	}
	
	/**
	 * Each open should be paired with a closeDebugNode, following resetObjectChanged's order:
	 * open, do the work, register the work, close.
	 */
	public void openDebugNode(String message) {
		debugContext.openDebugNode(message);
	}

	public void closeDebugNode() {
		debugContext.closeDebugNode();
	}
	
	public void closeDebugNode(String message) {
		debugContext.closeDebugNode(message);
	}
}
