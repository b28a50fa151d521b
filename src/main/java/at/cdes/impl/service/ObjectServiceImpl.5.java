package at.cdes.impl.service;

import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.api.guiService.ObjectService;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ObjectJoin;
import at.cdes.api.joinDto.ObjectReleaseJoin;
import at.cdes.api.obj.dto.ObjectInfo;
import at.cdes.api.obj.dto.ObjectPlannerInfo;
import at.cdes.api.obj.dto.ObjectSearchModel;
import at.cdes.api.voc.action.Action;
import at.cdes.api.voc.misc.SortOrder;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.CertificateDAO;
import at.cdes.impl.dao.ObjectDAO;
import at.cdes.impl.dao.ObjectListReleaseDAO;
import at.cdes.impl.dao.ObjectReleaseDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.dao.unionComponent.ObjectReleaseComponent;
import at.cdes.impl.export.obj.ObjectListPdfCallable;
import at.cdes.impl.export.obj.ObjectListPdfExporter;
import at.cdes.impl.export.obj.ObjectListXlsCallable;
import at.cdes.impl.export.obj.ObjectListXlsExporter;
import at.cdes.impl.export.obj.ObjectPlannerReleasePdfCallable;
import at.cdes.impl.export.obj.ObjectPlannerReleasePdfExporter;
import at.cdes.impl.reviewCycle.ReviewUtils;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.objects.ObjectHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.clazzes.util.sched.cache.ScratchFile;

public class ObjectServiceImpl implements ObjectService {

	private ActionDAO actionDAO;

	private ObjectDAO objectDAO;

	private ObjectListReleaseDAO objectListReleaseDAO;

	private ObjectReleaseDAO objectReleaseDAO;

	private OrganisationPersonDAO organisationPersonDAO;

	private ProjectParticipantDAO projectParticipantDAO;

	private ReviewUtils reviewUtils;

	private SubProjectDAO subProjectDAO;

	private CertificateDAO certificateDAO;

	private IOneTimeScheduler oneTimeScheduler;

	private ObjectListPdfExporter objectListPdfExporter;

	private ObjectListXlsExporter objectListXlsExporter;

	private ObjectPlannerReleasePdfExporter objectPlannerReleasePdfExporter;

	private Boolean enableCustomerLogo;

	/**
	 * 
	 * This method returns a list ObjectInfos collected under the given
	 * ObjectSearchModel. If the search model names a destination sub project,
	 * the returned ObjectInfos are marked as already copied where the
	 * destination sub project holds copies of them.
	 * 
	 * @param organisationPersonId
	 *            the organisationPersonId to check permissions against.
	 * @param searchModel
	 *            the search model to use for querying
	 * @return the list of ObjectInfos collected under the given search model
	 */
	@Override
	public List<ObjectInfo> getObjectInfos(Long organisationPersonId, ObjectSearchModel searchModel) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		// first query for object infos by the sourceSubProjectId
		final Long sourceSubProjectId = searchModel.getSourceSubProjectId();
		final Long detinationSubProjectId = searchModel.getDetinationSubProjectId();
		// The project, and with it the permission check, comes from the source sub project. A
		// search model without a source id cannot be resolved here.
		final ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(sourceSubProjectId);
		final Long projectId = contextJoin.getProjectId();
		final Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId, Action.OBJECT_LISTS_OVERVIEW, Action.SHOW_OBJECT_PLANNER);
		// OBJECT_LISTS_OVERVIEW is required. SHOW_OBJECT_PLANNER is fetched in the same call only
		// to decide mayShowDetails later.
		if (!projectActions.contains(Action.OBJECT_LISTS_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
			        + "] is not allowed to query ObjectListPage related data, privilege [" + Action.OBJECT_LISTS_OVERVIEW + "] is missing.");
		}
		// The same projectActions set is reused for the destination query. Its permissions are
		// checked against the source sub project's project only.
		List<ObjectInfo> sourceObjectInfos = doGetObjectInfos(organisationPersonId, searchModel, sourceSubProjectId, projectActions);
		// Without a destination sub project, the source infos are returned with alreadyCopied left
		// as ObjectHelper built them.
		if (detinationSubProjectId != null) {
			// second query for objectInfos by the detinationSubProjectId
			List<ObjectInfo> destObjectInfos = doGetObjectInfos(organisationPersonId, searchModel, detinationSubProjectId, projectActions);
			// identify Objects that are already copied as AsBuiltObjects to the destination SubProject
			List<Long> alreadyCopiedObjects = new ArrayList<>();
			List<Long> alreadyCopiedObjectPlanners = new ArrayList<>();
			// The destination infos carry the id of their source as an as-built reference.
			// Collecting these lets the source ids be matched directly below.
			for (ObjectInfo objInfo : destObjectInfos) {
				// The as-built reference is added unchecked, so the list may hold nulls. A null
				// entry never matches a source id, because these ids come from real rows.
				alreadyCopiedObjects.add(objInfo.getAsBuiltReferenceId());
				for (ObjectPlannerInfo opInfo : objInfo.getObjectPlannerInfos()) {
					alreadyCopiedObjectPlanners.add(opInfo.getAsBuiltReferenceId());
				}
			}
			// update sourceObjectInfo.alreadyCopied according to the previous identifications
			for (ObjectInfo objInfo : sourceObjectInfos) {
				// update alreadyCopied on all objectPlanners of objInfo
				boolean objectCopiedAllObjectPlanners = false;
				// The flag starts false, so an object with no object planners is never marked as
				// already copied, even if its own id appears among the destination's as-built
				// references.
				for (ObjectPlannerInfo opInfo : objInfo.getObjectPlannerInfos()) {
					if (alreadyCopiedObjectPlanners.contains(opInfo.getId())) {
						opInfo.setAlreadyCopied(true);
						objectCopiedAllObjectPlanners |= true;
					} else {
						opInfo.setAlreadyCopied(false);
						objectCopiedAllObjectPlanners &= false;
					}
				}
				// if the Object and all of its ObjectPlanners are already copied then this Object is already copied
				if (alreadyCopiedObjects.contains(objInfo.getId()) && objectCopiedAllObjectPlanners) {
					objInfo.setAlreadyCopied(true);
				} else {
					objInfo.setAlreadyCopied(false);
				}
			}
		}
		return sourceObjectInfos;
	}

	private List<ObjectInfo> doGetObjectInfos(Long organisationPersonId, ObjectSearchModel searchModel, Long subProjectId, Set<Action> projectActions) {
		List<ObjectJoin> objectJoins = objectDAO.getObjectJoins(searchModel, subProjectId);
		Map<Integer, List<ObjectJoin>> componentToJoins = groupObjectJoinsByComponent(objectJoins);
		// groupObjectJoinsByComponent always pre-seeds BASE, CELL_INSTANCE and PLANNER_POSITION
		// with empty lists, so these three lookups never return null, even when the query yields
		// no rows.
		List<ObjectJoin> baseJoins = componentToJoins.get(ObjectReleaseComponent.BASE.getValue());
		Map<Long, List<ObjectJoin>> objectIdToBaseJoins = ObjectHelper.groupObjectJoinsByObjectId(baseJoins);
		List<ObjectJoin> instanceJoins = componentToJoins.get(ObjectReleaseComponent.CELL_INSTANCE.getValue());
		Map<Long, List<ReviewCycleCellInstance>> objectPlannerIdToCellInstances = getObjectPlannerIdToCellInstances(instanceJoins);
		List<ObjectJoin> positionJoins = componentToJoins.get(ObjectReleaseComponent.PLANNER_POSITION.getValue());
		Map<Long, List<ObjectJoin>> objectPlannerIdToPositionJoins = getObjectPlannerIdToPositionJoins(positionJoins);
		Set<Long> objectPlannerIds = new HashSet<>();
		for (ObjectJoin objectJoin : objectJoins) {
			// Ids are taken from all joins, not only base joins, so one action lookup covers every
			// planner that any component refers to. The set removes duplicate rows.
			objectPlannerIds.add(objectJoin.getObjectPlannerId());
		}
		// actions the given organisationPerson holds per object planner
		Map<Long, Set<Action>> objectPlannerIdsToActions = actionDAO.getObjectPlannerActions(organisationPersonId, objectPlannerIds, Action.SHOW_OBJECT_PLANNER_OP_CONTEXT);
		List<ObjectInfo> objectInfos = new ArrayList<>();
		// One ObjectInfo is built per object id found among the base joins. Cell-instance or
		// position rows without a matching base row produce no entry.
		for (Long objectId : objectIdToBaseJoins.keySet()) {
			List<ObjectJoin> currBaseJoins = objectIdToBaseJoins.get(objectId);
			// Cell instances and positions are passed as maps keyed by object planner id, so
			// ObjectHelper can attach them per planner.
			ObjectInfo objectInfo = ObjectHelper.getObjectInfoByObjectJoins(currBaseJoins, objectPlannerIdToCellInstances, objectPlannerIdToPositionJoins);
			// Holding SHOW_OBJECT_PLANNER on the project unlocks details for every object.
			// Otherwise one planner of the object with SHOW_OBJECT_PLANNER_OP_CONTEXT is enough.
			boolean mayShowDetails = projectActions != null ? projectActions.contains(Action.SHOW_OBJECT_PLANNER) : false;
			for (ObjectPlannerInfo objectPlannerInfo : objectInfo.getObjectPlannerInfos()) {
				Long objectPlannerId = objectPlannerInfo.getObjectPlannerId();
				// containsKey is checked first because get returns null for planners the person
				// holds no actions on.
				mayShowDetails |= ((objectPlannerIdsToActions.containsKey(objectPlannerId)) && (objectPlannerIdsToActions.get(objectPlannerId)
								.contains(Action.SHOW_OBJECT_PLANNER_OP_CONTEXT)));
			}
			objectInfo.setMayShowDetails(mayShowDetails);
			objectInfos.add(objectInfo);
		}
		return objectInfos;
	}

	@Override
	public List<ObjectInfo> getObjectReleaseInfos(Long organisationPersonId, ObjectSearchModel searchModel) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		Long objectListReleaseId = searchModel.getObjectListReleaseId();
		// The release's sub project, not the search model, decides which project's permissions
		// apply.
		ObjectListRelease objectListRelease = (ObjectListRelease) objectListReleaseDAO.get(objectListReleaseId);
		Long subProjectId = objectListRelease.getSubProjectId();
		ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
		Long projectId = contextJoin.getProjectId();
		Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId, Action.OBJECT_LISTS_OVERVIEW, Action.SHOW_OBJECT_PLANNER);
		if (!projectActions.contains(Action.OBJECT_LISTS_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
			        + "] is not allowed to query ObjectListPage related data, privilege [" + Action.OBJECT_LISTS_OVERVIEW + "] is missing.");
		}
		List<ObjectReleaseJoin> objectReleaseJoins = objectReleaseDAO.getObjectReleaseJoins(searchModel);
		Map<Integer, List<ObjectReleaseJoin>> componentToJoins = groupObjectReleaseJoinsByComponent(objectReleaseJoins);
		// Like the live query, the component lists are pre-seeded, so an empty release yields an
		// empty result rather than a null lookup.
		List<ObjectReleaseJoin> baseJoins = componentToJoins.get(ObjectReleaseComponent.BASE.getValue());
		Map<Long, List<ObjectReleaseJoin>> objectReleaseIdToBaseJoins = ObjectHelper.groupObjectReleaseJoinsByObjectReleaseId(baseJoins);
		List<ObjectReleaseJoin> instanceJoins = componentToJoins.get(ObjectReleaseComponent.CELL_INSTANCE.getValue());
		Map<Long, List<ReviewCycleCellInstanceReleased>> objectPlannerReleasedIdToCellInstanceReleaseds = getObjectPlannerReleasedIdToCellInstanceReleaseds(instanceJoins);
		List<ObjectReleaseJoin> positionJoins = componentToJoins.get(ObjectReleaseComponent.PLANNER_POSITION.getValue());
		Map<Long, List<ObjectReleaseJoin>> objectPlannerReleasedIdToPositionJoins = getObjectPlannerReleasedIdToPositionJoins(positionJoins);
		Set<Long> objectPlannerIds = new HashSet<>();
		for (ObjectReleaseJoin objectReleaseJoin : objectReleaseJoins) {
			objectPlannerIds.add(objectReleaseJoin.getObjectPlannerId());
		}
		// actions the given organisationPerson holds per object planner
		Map<Long, Set<Action>> objectPlannerIdsToActions = actionDAO.getObjectPlannerActions(organisationPersonId, objectPlannerIds, Action.SHOW_OBJECT_PLANNER_OP_CONTEXT);
		List<ObjectInfo> objectInfos = new ArrayList<>();
		// One ObjectInfo is built per object release id among the base rows.
		for (Long objectReleaseId : objectReleaseIdToBaseJoins.keySet()) {
			List<ObjectReleaseJoin> currBaseJoins = objectReleaseIdToBaseJoins.get(objectReleaseId);
			ObjectInfo objectInfo = ObjectHelper.getObjectInfoByObjectReleaseJoins(objectListRelease, currBaseJoins, objectPlannerReleasedIdToCellInstanceReleaseds, objectPlannerReleasedIdToPositionJoins);
			// No null guard here, unlike doGetObjectInfos: projectActions was already dereferenced
			// by the permission check above.
			boolean mayShowDetails = projectActions.contains(Action.SHOW_OBJECT_PLANNER);
			for (ObjectPlannerInfo objectPlannerInfo : objectInfo.getObjectPlannerInfos()) {
				Long objectPlannerId = objectPlannerInfo.getObjectPlannerId();
				mayShowDetails |= ((objectPlannerIdsToActions.containsKey(objectPlannerId)) && (objectPlannerIdsToActions.get(objectPlannerId)
								.contains(Action.SHOW_OBJECT_PLANNER_OP_CONTEXT)));
			}
			objectInfo.setMayShowDetails(mayShowDetails);
			objectInfos.add(objectInfo);
		}
		return objectInfos;
	}

	private Map<Integer, List<ObjectReleaseJoin>> groupObjectReleaseJoinsByComponent(List<ObjectReleaseJoin> objectReleaseJoins) {
		Map<Integer, List<ObjectReleaseJoin>> componentToJoins = new HashMap<>();
		componentToJoins.put(ObjectReleaseComponent.BASE.getValue(), new ArrayList<ObjectReleaseJoin>());
		componentToJoins.put(ObjectReleaseComponent.CELL_INSTANCE.getValue(), new ArrayList<ObjectReleaseJoin>());
		componentToJoins.put(ObjectReleaseComponent.PLANNER_POSITION.getValue(), new ArrayList<ObjectReleaseJoin>());
		for (ObjectReleaseJoin join : objectReleaseJoins) {
			Integer component = join.getUnionClause();
			// A union clause outside the three known components still gets its own list, but the
			// callers read only the three seeded keys, so such rows are collected and then
			// ignored.
			if (!componentToJoins.containsKey(component)) {
				componentToJoins.put(component, new ArrayList<ObjectReleaseJoin>());
			}
			componentToJoins.get(component).add(join);
		}
		return componentToJoins;
	}

	private Map<Integer, List<ObjectJoin>> groupObjectJoinsByComponent(List<ObjectJoin> objectJoins) {
		Map<Integer, List<ObjectJoin>> componentToJoins = new HashMap<>();
		componentToJoins.put(ObjectReleaseComponent.BASE.getValue(), new ArrayList<ObjectJoin>());
		componentToJoins.put(ObjectReleaseComponent.CELL_INSTANCE.getValue(), new ArrayList<ObjectJoin>());
		componentToJoins.put(ObjectReleaseComponent.PLANNER_POSITION.getValue(), new ArrayList<ObjectJoin>());
		for (ObjectJoin join : objectJoins) {
			Integer component = join.getUnionClause();
			// A union clause outside the three known components still gets its own list, but
			// doGetObjectInfos reads only the three seeded keys.
			if (!componentToJoins.containsKey(component)) {
				componentToJoins.put(component, new ArrayList<ObjectJoin>());
			}
			componentToJoins.get(component).add(join);
		}
		return componentToJoins;
	}

	private Map<Long, List<ReviewCycleCellInstanceReleased>> getObjectPlannerReleasedIdToCellInstanceReleaseds(List<ObjectReleaseJoin> instanceJoins) {
		Map<Long, List<ReviewCycleCellInstanceReleased>> objectPlannerReleasedIdToCellInstanceReleaseds = new HashMap<>();
		for (ObjectReleaseJoin instanceJoin : instanceJoins) {
			// only add if reviewCycleCellInstanceReleasedId != null
			if (instanceJoin.getReviewCycleCellInstanceReleasedId() != null) {
				Long objectPlannerReleasedId = instanceJoin.getObjectPlannerReleaseId();
				if (!objectPlannerReleasedIdToCellInstanceReleaseds.containsKey(objectPlannerReleasedId)) {
					objectPlannerReleasedIdToCellInstanceReleaseds.put(objectPlannerReleasedId, new ArrayList<ReviewCycleCellInstanceReleased>());
				}
				// The map is keyed by the object planner release id, matching what
				// getObjectInfoByObjectReleaseJoins looks up.
				objectPlannerReleasedIdToCellInstanceReleaseds.get(objectPlannerReleasedId).add(instanceJoin.getReviewCycleCellInstanceReleased());
			}
		}
		return objectPlannerReleasedIdToCellInstanceReleaseds;
	}

	private Map<Long, List<ReviewCycleCellInstance>> getObjectPlannerIdToCellInstances(List<ObjectJoin> instanceJoins) {
		Map<Long, List<ReviewCycleCellInstance>> objectPlannerIdToCellInstances = new HashMap<>();
		for (ObjectJoin instanceJoin : instanceJoins) {
			// Rows without a cell instance id are skipped, so planners without instances have no
			// key in the returned map.
			if (instanceJoin.getReviewCycleCellInstanceId() != null) {
				Long objectPlannerId = instanceJoin.getObjectPlannerId();
				if (!objectPlannerIdToCellInstances.containsKey(objectPlannerId)) {
					objectPlannerIdToCellInstances.put(objectPlannerId, new ArrayList<ReviewCycleCellInstance>());
				}
				objectPlannerIdToCellInstances.get(objectPlannerId).add(instanceJoin.getReviewCycleCellInstance());
			}
		}
		return objectPlannerIdToCellInstances;
	}

	private Map<Long, List<ObjectReleaseJoin>> getObjectPlannerReleasedIdToPositionJoins(List<ObjectReleaseJoin> positionJoins) {
		Map<Long, List<ObjectReleaseJoin>> objectPlannerReleasedIdToPositionJoins = new HashMap<>();
		for (ObjectReleaseJoin positionJoin : positionJoins) {
			// Only rows with a released position id are kept. A planner release with none has no
			// key in the map.
			if (positionJoin.getObjectPlannerPositionReleaseId() != null) {
				Long objectPlannerReleasedId = positionJoin.getObjectPlannerReleaseId();
				if (!objectPlannerReleasedIdToPositionJoins.containsKey(objectPlannerReleasedId)) {
					objectPlannerReleasedIdToPositionJoins.put(objectPlannerReleasedId, new ArrayList<ObjectReleaseJoin>());
				}
				objectPlannerReleasedIdToPositionJoins.get(objectPlannerReleasedId).add(positionJoin);
			}
		}
		return objectPlannerReleasedIdToPositionJoins;
	}

	private Map<Long, List<ObjectJoin>> getObjectPlannerIdToPositionJoins(List<ObjectJoin> positionJoins) {
		Map<Long, List<ObjectJoin>> objectPlannerIdToPositionJoins = new HashMap<>();
		for (ObjectJoin positionJoin : positionJoins) {
			// Only rows with a position id are kept. A planner with no positions has no key in the
			// map.
			if (positionJoin.getObjectPlannerPositionId() != null) {
				Long objectPlannerId = positionJoin.getObjectPlannerId();
				if (!objectPlannerIdToPositionJoins.containsKey(objectPlannerId)) {
					objectPlannerIdToPositionJoins.put(objectPlannerId, new ArrayList<ObjectJoin>());
				}
				objectPlannerIdToPositionJoins.get(objectPlannerId).add(positionJoin);
			}
		}
		return objectPlannerIdToPositionJoins;
	}

	public String triggerExportObjectPlannerReleasePdf(Long loginOrganisationPersonId, Long objectId, Integer version, Long objectPlannerReleaseId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, loginOrganisationPersonId);
		// Exactly one of the three selectors is filled per trigger method: object id with version
		// and planner release id, a document version id, or a document id. The others are passed
		// as null.
		Callable<ScratchFile> job = new ObjectPlannerReleasePdfCallable(objectPlannerReleasePdfExporter, loginOrganisationPersonId, this, objectId, version, objectPlannerReleaseId,
		        null, null, enableCustomerLogo);
		// The export runs later on the scheduler. The returned UUID string is the only handle the
		// caller gets for fetching the resulting scratch file.
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}

	public String triggerExportObjectPlannerReleasePdfByDocumentVersion(Long loginOrganisationPersonId, Long documentVersionId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, loginOrganisationPersonId);
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, loginOrganisationPersonId);
		Callable<ScratchFile> job = new ObjectPlannerReleasePdfCallable(objectPlannerReleasePdfExporter, loginOrganisationPersonId, this, null, null, null, documentVersionId, null,
		        enableCustomerLogo);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}

	public String triggerExportObjectPlannerReleasePdfByDocument(Long loginOrganisationPersonId, Long documentId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, loginOrganisationPersonId);
		Callable<ScratchFile> job = new ObjectPlannerReleasePdfCallable(objectPlannerReleasePdfExporter, loginOrganisationPersonId, this, null, null, null, null, documentId,
		        enableCustomerLogo);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}

	public String triggerExportObjectListReleasePdf(Long organisationPersonId, ObjectSearchModel searchModel, SortOrder sortOrder) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		// The search model and sort order are handed to the job as given, and the job receives
		// this service to run the query when it executes.
		Callable<ScratchFile> job = new ObjectListPdfCallable(objectListPdfExporter, this, organisationPersonId, searchModel, sortOrder, enableCustomerLogo);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}

	public String triggerExportObjectListReleaseXls(Long organisationPersonId, ObjectSearchModel searchModel, SortOrder sortOrder) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		Callable<ScratchFile> job = new ObjectListXlsCallable(objectListXlsExporter, this, organisationPersonId, searchModel, sortOrder, enableCustomerLogo);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}

	public void changeObjectAccess(Long organisationPersonId, Long objectId, boolean readOnly) {
		// The returned context join is not needed here. The check only has to pass before the
		// object is loaded.
		checkEditObjectListSecurity(organisationPersonId, objectId, "change access of");
		at.cdes.api.dto.Object object = (at.cdes.api.dto.Object) objectDAO.get(objectId);
		object.setReadOnly(readOnly);
		objectDAO.update(object);
	}

	public void changeObjectAccessToReadOnlyAndStopReviews(Long organisationPersonId, Long objectId, String password) {
		final ContextJoin contextJoin = checkEditObjectListSecurity(organisationPersonId, objectId, "change access of");
		at.cdes.api.dto.Object object = (at.cdes.api.dto.Object) objectDAO.get(objectId);
		// A null readOnly counts as writable. Only an explicit true is rejected.
		if (object.getReadOnly() != null && object.getReadOnly() == true) {
			throw new IllegalArgumentException("May not be called on readOnly object, object [" + objectId + "] is already readOnly.");
		}
		object.setReadOnly(true);
		objectDAO.update(object);
		// The signer certificate is needed to abort the document versions below. Without one, a
		// SecurityException is thrown.
		final Certificate signerCertificate = certificateDAO.getSignerCertificate(organisationPersonId);
		if (signerCertificate == null) {
			throw new SecurityException("No signerCertificate found for organisationPersonId [" + organisationPersonId + "]");
		}
		final Long projectId = contextJoin.getProjectId();
		// The participant is looked up as a signer holding RELEASE_OBJECT_LIST in the object's
		// project, which comes from the security check's context join.
		ProjectParticipant participant = projectParticipantDAO.getSigner(organisationPersonId, projectId, Action.RELEASE_OBJECT_LIST.getName());
		// The password is passed through unchanged, so ReviewUtils can use it together with the
		// signer certificate.
		reviewUtils.abortDocumentsVersionOfObject(organisationPersonId, objectId, signerCertificate, participant, password);

	}

}
