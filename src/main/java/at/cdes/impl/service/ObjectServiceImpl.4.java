package at.cdes.impl.service;

import at.cdes.api.dto.DocumentNumberPart;
import at.cdes.api.dto.ObjectList;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerPositionDefinition;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.ObjectType;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.guiService.ObjectService;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ObjectListReleaseJoin;
import at.cdes.api.joinDto.OrganisationPersonSelectionJoin;
import at.cdes.api.joinDto.ParticipationSelectionJoin;
import at.cdes.api.joinDto.ReviewNodeInstanceReleasedMatrixJoin;
import at.cdes.api.obj.dto.ObjectListPageInfo;
import at.cdes.api.obj.dto.ObjectListSearchInfo;
import at.cdes.api.review.compositeDto.ParticipationStringInfo;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.DocumentNumberPartDAO;
import at.cdes.impl.dao.ObjectDAO;
import at.cdes.impl.dao.ObjectListDAO;
import at.cdes.impl.dao.ObjectListReleaseDAO;
import at.cdes.impl.dao.ObjectPlannerDAO;
import at.cdes.impl.dao.ObjectPlannerPositionDefinitionDAO;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.dao.ObjectReleaseDAO;
import at.cdes.impl.dao.ObjectTypeDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.ReviewCycleInstanceDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.sec.util.SecurityHelper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ObjectServiceImpl implements ObjectService {

	private ActionDAO actionDAO;

	private DocumentNumberPartDAO documentNumberPartDAO;

	private Boolean enableCustomerLogo;
	

	private ObjectDAO objectDAO;
	
	private ObjectListDAO objectListDAO;
	
	private ObjectListReleaseDAO objectListReleaseDAO;

	private ObjectPlannerDAO objectPlannerDAO;
	
	private ObjectPlannerPositionDefinitionDAO objectPlannerPositionDefinitionDAO;
	
	private ObjectPlannerReleaseDAO objectPlannerReleaseDAO;
	
	private ObjectReleaseDAO objectReleaseDAO;

	private ObjectTypeDAO objectTypeDAO;
	
	private OrganisationPersonDAO organisationPersonDAO;
	
	private ProjectParticipationDAO projectParticipationDAO;
	
	private ReviewCycleInstanceDAO reviewCycleInstanceDAO;
	
	private SubProjectDAO subProjectDAO;

	private List<ParticipationStringInfo> getMatrixParticipationInfos(
			List<ReviewNodeInstanceReleasedMatrixJoin> matrixJoins) {

		Map<Long, List<ReviewNodeInstanceReleasedMatrixJoin>> participationIdToMatrixJoins = new HashMap<>();

		for (ReviewNodeInstanceReleasedMatrixJoin matrixJoin : matrixJoins) {
			Long participationId = matrixJoin.getProjectParticipationId();

			if (!participationIdToMatrixJoins.containsKey(participationId)) {
				participationIdToMatrixJoins.put(participationId, new ArrayList<ReviewNodeInstanceReleasedMatrixJoin>());
			}
			participationIdToMatrixJoins.get(participationId).add(matrixJoin);
		}

		List<ParticipationStringInfo> participationStringInfos = new ArrayList<>();

		// One info per distinct participation id. The output order follows HashMap key order, not
		// the order of the input; a null participation id forms its own group.
		for (Long participationId : participationIdToMatrixJoins.keySet()) {
			List<ReviewNodeInstanceReleasedMatrixJoin> currMatrixJoins = participationIdToMatrixJoins
					.get(participationId);
			// Every join in a group shares the participation, so the role, organisation and person
			// fields are taken from the first one. Each group has at least one entry because a
			// list is only created when a join is added.
			ReviewNodeInstanceReleasedMatrixJoin someMatrixJoin = currMatrixJoins.get(0);

			ParticipationStringInfo info = new ParticipationStringInfo();

			info.setParticipationId(someMatrixJoin.getProjectParticipationId());
			info.setParticipationComment(someMatrixJoin.getProjectParticipationComment());

			info.setRoleId(someMatrixJoin.getCdesRoleId());
			info.setRoleName(someMatrixJoin.getCdesRoleName());
			info.setRoleTypeId(someMatrixJoin.getCdesRoleTypeId());

			info.setOrganisationId(someMatrixJoin.getOrganisationId());
			info.setOrganisationName(someMatrixJoin.getOrganisationName());

			info.setPersonId(someMatrixJoin.getPersonId());
			info.setPersonGivenName(someMatrixJoin.getPersonGivenName());
			info.setPersonSurName(someMatrixJoin.getPersonSurName());

			participationStringInfos.add(info);
		}

		return participationStringInfos;
	}

	private Map<Long, Set<Long>> getRealmIdToSelectedParticipationIds(
			List<ReviewNodeInstanceReleasedMatrixJoin> matrixJoins, Long nodeInstanceReleasedId) {
		Map<Long, Set<Long>> realmIdToSelectedParticipationIds = new HashMap<>();

		for (ReviewNodeInstanceReleasedMatrixJoin matrixJoin : matrixJoins) {
			// Only joins of the given released node instance are collected. A null id on either
			// side matches nothing, so a null nodeInstanceReleasedId yields an empty map.
			if (matrixJoin.getReviewCycleNodeInstanceReleasedId() != null && nodeInstanceReleasedId != null
					&& matrixJoin.getReviewCycleNodeInstanceReleasedId().longValue() == nodeInstanceReleasedId
							.longValue()) {
				Long realmId = matrixJoin.getRealmId();
				Long participationId = matrixJoin.getProjectParticipationId();

				if (!realmIdToSelectedParticipationIds.containsKey(realmId)) {
					realmIdToSelectedParticipationIds.put(realmId, new HashSet<Long>());
				}
				// A Set, so the same participation listed twice for a realm is kept once.
				realmIdToSelectedParticipationIds.get(realmId).add(participationId);
			}
		}
		return realmIdToSelectedParticipationIds;
	}

	@Override
	public ObjectListPageInfo getObjectListPageInfo(
			/* Parameters */
			Long organisationPersonId, Long subProjectId) {

		// Check Security
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// Context
		ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
		Long projectId = contextJoin.getProjectId();

		// Project Actions
		Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId,
				Action.OBJECT_LISTS_OVERVIEW, Action.EDIT_OBJECT_LIST, Action.RELEASE_OBJECT_LIST);
		// Overview rights are needed for the whole page; the edit and release rights fetched in
		// the same call only switch single features on.
		if (!projectActions.contains(Action.OBJECT_LISTS_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
					+ "] is not allowed to query ObjectListPage related data, privilege ["
					+ Action.OBJECT_LISTS_OVERVIEW + "] is missing.");
		}

		// General Actions
		Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);

		ObjectListPageInfo pageInfo = new ObjectListPageInfo();

		ObjectList objectList = getObjectList(subProjectId);
		Integer objectListVersion = objectList != null ? objectList.getVersion() : null;
		pageInfo.setObjectListVersion(objectListVersion);

		List<ObjectListReleaseJoin> objectListReleaseJoins = objectListReleaseDAO
				.getObjectListReleaseJoinsBySubProjectId(subProjectId);

		// sort by objectListRelease.version
		Collections.sort(objectListReleaseJoins, new Comparator<ObjectListReleaseJoin>() {
		    @Override
		    public int compare(ObjectListReleaseJoin joinOne, ObjectListReleaseJoin joinTwo) {
		        // Swap one and two for descending order
		    	Integer versionOne = joinOne.getObjectListReleaseVersion() != null ? joinOne.getObjectListReleaseVersion(): 0;
		    	Integer versionTwo = joinTwo.getObjectListReleaseVersion() != null ? joinTwo.getObjectListReleaseVersion(): 0;
		        
		        // Sorts descending by release version, so the newest release comes first; a null
		        // version counts as 0 and ends up after every positive version. Subtraction cannot
		        // overflow for non-negative versions, but a large negative version could wrap
		        // around; Integer.compare(versionTwo, versionOne) gives the same order without
		        // that risk.
		        return versionTwo - versionOne;
		    }
		});

		pageInfo.setObjectListReleaseJoins(objectListReleaseJoins);

		// Both exports are allowed to anyone who may see the overview, which every caller past the
		// check above can.
		pageInfo.setMayExportPdf(projectActions.contains(Action.OBJECT_LISTS_OVERVIEW));
		pageInfo.setMayExportXls(projectActions.contains(Action.OBJECT_LISTS_OVERVIEW));

		// Checking and restoring tasks is tied to the global super admin right, not to any project
		// right.
		pageInfo.setMayCheckAndRestoreTasks(globalActions.contains(Action.SUPER_ADMIN_RIGHT));
		pageInfo.setMayCheckTasks(globalActions.contains(Action.SUPER_ADMIN_RIGHT));

		pageInfo.setMayEditObjectList(projectActions.contains(Action.EDIT_OBJECT_LIST));
		pageInfo.setMayRelease(projectActions.contains(Action.RELEASE_OBJECT_LIST));

		// As-Built-Part
		pageInfo.setAsBuiltSubproject(contextJoin.isSubProjectTypeIsAsBuiltType());
		pageInfo.setSubProjectAsBuiltReferenceId(contextJoin.getSubProjectAsBuiltReference());
		// Starts as an empty string, not null, so the page always gets a name even without an
		// as-built reference.
		pageInfo.setSubProjectAsBuiltReferenceName("");
		if (contextJoin.getSubProjectAsBuiltReference() != null) {
			ContextJoin asBuiltReferenceContextJoin = subProjectDAO
					.getSubProjectContextJoin(contextJoin.getSubProjectAsBuiltReference());
			// Built as "(" + code + number + ") " + name, for example code "AB" and number 3 give
			// "(AB3) Name". A null number is left out instead of showing "null".
			String subProjectAsBuiltReferenceName = "(" + asBuiltReferenceContextJoin.getSubProjectCode() + (asBuiltReferenceContextJoin.getSubProjectNumber() != null ? asBuiltReferenceContextJoin.getSubProjectNumber() : "") + ") " +  asBuiltReferenceContextJoin.getSubProjectName();
			pageInfo.setSubProjectAsBuiltReferenceName(subProjectAsBuiltReferenceName);
		}

		return pageInfo;
	}

	private ObjectList getObjectList(Long subProjectId) {
		List<ObjectList> objectLists = objectListDAO.getBySubProject(subProjectId);
		// When a sub project has several object lists, the first one the DAO returns counts as the
		// current one; with none, the page gets a null version.
		ObjectList currentObjectList = objectLists.size() > 0 ? objectLists.get(0) : null;
		return currentObjectList;
	}

	private Map<Long, List<ParticipationSelectionJoin>> getRoleTypeIdToSelectionJoins(Long subProjectId) {
		List<ParticipationSelectionJoin> selectionJoins = projectParticipationDAO
				.getSelectionJoinsBySubProjectAndRoleTypeId(subProjectId, null);

		Map<Long, List<ParticipationSelectionJoin>> roleTypeIdToSelectionJoins = new HashMap<>();

		for (ParticipationSelectionJoin selectionJoin : selectionJoins) {
			Long roleTypeId = selectionJoin.getCdesRoleTypeId();
			if (!roleTypeIdToSelectionJoins.containsKey(roleTypeId)) {
				roleTypeIdToSelectionJoins.put(roleTypeId, new ArrayList<ParticipationSelectionJoin>());
			}
			roleTypeIdToSelectionJoins.get(roleTypeId).add(selectionJoin);
		}

		return roleTypeIdToSelectionJoins;
	}

	@Override
	public List<ReviewCycleInstance> getReviewCycleInstancesBySubProjectWithLabelIfNecessary(Long organisationPersonId,
			Long subProjectId) {
		// Check Security
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// Context
		ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
		Long projectId = contextJoin.getProjectId();

		// Project Actions
		Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId,
				Action.OBJECT_LISTS_OVERVIEW);
		if (!projectActions.contains(Action.OBJECT_LISTS_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
					+ "] is not allowed to query ObjectListPage search related data, privilege ["
					+ Action.OBJECT_LISTS_OVERVIEW + "] is missing.");
		}

		List<ReviewCycleInstance> instances = reviewCycleInstanceDAO.getBySubProjectWithLabelIfNecessary(subProjectId);

		return instances;
	}

	@Override
	public ObjectListSearchInfo getObjectListSearchInfo(
			/* Parameters */
			Long organisationPersonId, Long subProjectId) {

		// Check Security
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// Context
		ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
		Long projectId = contextJoin.getProjectId();

		// Project Actions
		Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId,
				Action.OBJECT_LISTS_OVERVIEW);
		if (!projectActions.contains(Action.OBJECT_LISTS_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
					+ "] is not allowed to query ObjectListPage search related data, privilege ["
					+ Action.OBJECT_LISTS_OVERVIEW + "] is missing.");
		}

		ObjectListSearchInfo searchInfo = new ObjectListSearchInfo();
		
		// This search works on the live sub project data, so the release lists are set empty
		// rather than left null. getObjectListReleaseSearchInfo does the reverse.
		searchInfo.setObjectReleases(new ArrayList<ObjectRelease>());
		searchInfo.setObjectPlannerReleases(new ArrayList<ObjectPlannerRelease>());

		List<at.cdes.api.dto.Object> objects = objectDAO.getBySubProject(subProjectId);
		searchInfo.setObjects(objects);

		List<ObjectPlanner> objectPlanners = objectPlannerDAO.getBySubProject(subProjectId);
		searchInfo.setObjectPlanners(objectPlanners);

		List<ObjectList> objectLists = objectListDAO.getBySubProject(subProjectId);
		// Only the first object list of the sub project is used. If there is none, objectListId is
		// null and is still passed to the person search.
		ObjectList someObjectList = objectLists.size() > 0 ? objectLists.get(0) : null;
		Long objectListId = someObjectList != null ? someObjectList.getId() : null;

		List<OrganisationPersonSelectionJoin> opJoins = organisationPersonDAO
				.getOPSearchJoinsByObjectListId(objectListId);

		// Keys the joins by organisation person id so each person appears once; a later duplicate
		// replaces an earlier one. Going through HashMap.values() means the order of the DAO
		// result is lost.
		Map<Long, OrganisationPersonSelectionJoin> idToOpJoin = new HashMap<>();

		for (OrganisationPersonSelectionJoin opJoin : opJoins) {
			idToOpJoin.put(opJoin.getOrganisationPersonId(), opJoin);
		}

		List<OrganisationPersonSelectionJoin> filteredOpJoins = new ArrayList<>();

		filteredOpJoins.addAll(idToOpJoin.values());

		searchInfo.setOpJoins(filteredOpJoins);

		Map<Long, List<ParticipationSelectionJoin>> roleTypeIdToSelectionJoins = getRoleTypeIdToSelectionJoins(
				subProjectId);

		// role type 2 holds the planner participations
		List<ParticipationSelectionJoin> plannerSelectionJoins = roleTypeIdToSelectionJoins
				.containsKey(Long.valueOf(2L)) ? roleTypeIdToSelectionJoins
						.get(Long.valueOf(2L)) : new ArrayList<ParticipationSelectionJoin>();

		// The full role type map is also handed to the page, so the client gets the planner joins
		// again under key 2.
		searchInfo.setRoleTypeIdToParticipationSelectionJoin(roleTypeIdToSelectionJoins);

		searchInfo.setPlannerSelectionJoins(plannerSelectionJoins);

		List<ReviewCycleInstance> instances = reviewCycleInstanceDAO.getBySubProjectWithLabelIfNecessary(subProjectId);

		searchInfo.setReviewCycleInstances(instances);

		List<ObjectPlannerPositionDefinition> positionDefinitions = objectPlannerPositionDefinitionDAO.getByProjectId(projectId);

		searchInfo.setPositionDefinitions(positionDefinitions);

		List<ObjectType> objectTypes = objectTypeDAO.getByProject(contextJoin.getProjectId());
		searchInfo.setObjectTypes(objectTypes);
		
		searchInfo.setEnableCustomerLogo(enableCustomerLogo);
		
		// Document Number Parts
		boolean hasDocumentNumberPart =  getHasDocumentNumberPart(subProjectId);

		searchInfo.setHasDocumentNumberPart(hasDocumentNumberPart);
		

		// Check whether the object type is part of the document number and how long the object code may be
		boolean withObjectType = false;
		Integer maxObjectCodeLength = null;
		
		List<DocumentNumberPart> documentNumberParts = documentNumberPartDAO.getDocumentNumberPartsForSubProject(subProjectId);
		for (DocumentNumberPart documentNumberPart : documentNumberParts) {
			String ognlRule = documentNumberPart.getOgnlRule();
			Integer length = documentNumberPart.getLength();
			// The loop looks at every part and does not stop at the first match. Any part whose
			// rule mentions the object type sets withObjectType, and the flag is never cleared
			// again.
			if (ognlRule.contains(".object.objectType")) {
				withObjectType = true;
			}
			// Only positive lengths count. If several code parts qualify, the last one in DAO
			// order wins, so maxObjectCodeLength is not the largest of them. With no qualifying
			// part it stays null.
			if (ognlRule.contains(".object.code") && (length != null && length > 0)) {
				maxObjectCodeLength = length;
			}
		}
		
		searchInfo.setWithObjectType(withObjectType);
		searchInfo.setObjectCodeWithObjectTypeOnly(contextJoin.isProjectObjectCodeWithObjectTypeOnly());
		searchInfo.setMaxObjectCodeLength(maxObjectCodeLength);

		return searchInfo;
	}

	private boolean getHasDocumentNumberPart(Long subProjectId) {
		List<DocumentNumberPart> documentNumberParts = documentNumberPartDAO.getDocumentNumberPartsForSubProject(subProjectId);
		return getHasDocumentNumberPart(documentNumberParts);
	}

	private boolean getHasDocumentNumberPart(List<DocumentNumberPart> documentNumberParts) {
		boolean hasDocumentNumberPart = false;
		for (DocumentNumberPart documentNumberPart : documentNumberParts) {
			// A plain substring match: ".object.code" also matches ".object.codeWithoutType", so
			// the first test adds nothing beyond the second. The method throws a
			// NullPointerException if any part has a null OGNL rule.
			if (documentNumberPart.getOgnlRule().contains(".object.codeWithoutType")
					|| documentNumberPart.getOgnlRule().contains(".object.code")
					|| documentNumberPart.getOgnlRule().contains(".object.objectType")) {
				hasDocumentNumberPart = true;
			}
		}
		return hasDocumentNumberPart;
	}

	

	@Override
	public ObjectListSearchInfo getObjectListReleaseSearchInfo(
			/* Parameters */
			Long organisationPersonId, Long objectListReleaseId) {

		// Check Security
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// Context
		ContextJoin contextJoin = objectListReleaseDAO.getContextJoin(objectListReleaseId);
		Long projectId = contextJoin.getProjectId();

		// Project Actions
		Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId,
				Action.OBJECT_LISTS_OVERVIEW);
		if (!projectActions.contains(Action.OBJECT_LISTS_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
					+ "] is not allowed to query ObjectListPage search related data, privilege ["
					+ Action.OBJECT_LISTS_OVERVIEW + "] is missing.");
		}

		ObjectListSearchInfo searchInfo = new ObjectListSearchInfo();
		
		// A release search fills only the release collections; the live object and planner lists
		// are set empty so the client never mixes both views.
		searchInfo.setObjects(new ArrayList<at.cdes.api.dto.Object>());
		searchInfo.setObjectPlanners(new ArrayList<ObjectPlanner>());

		List<ObjectRelease> objectReleases = objectReleaseDAO.getActiveByObjectListReleaseId(objectListReleaseId);
		searchInfo.setObjectReleases(objectReleases);

		List<ObjectPlannerRelease> objectPlannerReleases = objectPlannerReleaseDAO.getActiveByObjectListReleaseId(objectListReleaseId);
		searchInfo.setObjectPlannerReleases(objectPlannerReleases);

		List<OrganisationPersonSelectionJoin> opJoins = organisationPersonDAO
				.getOPSearchJoinsByObjectListReleaseId(objectListReleaseId);

		// Removes duplicate persons the same way as the sub project search, so one person appears
		// once even if they occur in several release rows. The order of the DAO result is not
		// kept.
		Map<Long, OrganisationPersonSelectionJoin> idToOpJoin = new HashMap<>();

		for (OrganisationPersonSelectionJoin opJoin : opJoins) {
			idToOpJoin.put(opJoin.getOrganisationPersonId(), opJoin);
		}

		List<OrganisationPersonSelectionJoin> filteredOpJoins = new ArrayList<>();

		filteredOpJoins.addAll(idToOpJoin.values());

		List<ObjectType> objectTypes = objectTypeDAO.getByProject(contextJoin.getProjectId());
		searchInfo.setObjectTypes(objectTypes);

		searchInfo.setOpJoins(filteredOpJoins);

		// Release searches offer no participation selection, but an empty map is still set instead
		// of null.
		searchInfo.setRoleTypeIdToParticipationSelectionJoin(new HashMap<Long, List<ParticipationSelectionJoin>>());

		return searchInfo;
	}

}
