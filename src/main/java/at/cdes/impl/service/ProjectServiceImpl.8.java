package at.cdes.impl.service;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentList;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ObjectList;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.SubProject;
import at.cdes.api.dto.SubProjectType;
import at.cdes.api.guiService.ProjectService;
import at.cdes.api.joinDto.ProjectPageJoin;
import at.cdes.api.joinDto.ProjectSearchJoin;
import at.cdes.api.person.compositeDto.OrganisationPersonInfo;
import at.cdes.api.project.compositeDto.ProjectInfo;
import at.cdes.api.project.compositeDto.ProjectPageSearchInfo;
import at.cdes.api.project.compositeDto.SubProjectEditInfo;
import at.cdes.api.project.compositeDto.SubProjectInfo;
import at.cdes.api.project.searchModel.ProjectPageSearchModel;
import at.cdes.api.voc.ProjectFlag;
import at.cdes.api.voc.ProjectStatus;
import at.cdes.api.voc.action.Action;
import at.cdes.api.voc.project.ProjectAccess;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.DocumentListDAO;
import at.cdes.impl.dao.DocumentReleaseDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.ObjectListDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.dao.SubProjectTypeDAO;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;

import com.google.gson.GsonBuilder;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectServiceImpl implements ProjectService {

	private static final Logger log = LoggerFactory
			.getLogger(ProjectServiceImpl.class);

	private DocumentListDAO documentListDAO;
	private ObjectListDAO objectListDAO;
	private OrganisationPersonDAO organisationPersonDAO;
	private ProjectDAO projectDAO;
	private SubProjectDAO subProjectDAO;
	private ActionDAO actionDAO;
	private SubProjectTypeDAO subProjectTypeDAO;

	private DocumentVersionDAO documentVersionDAO;
	private DocumentDAO documentDAO;

	private DocumentReleaseDAO documentReleaseDAO;

	public List<ProjectInfo> getProjectInfos(Long organisationPersonId, ProjectPageSearchModel searchModel) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO,
				organisationPersonId);

		// check what project leaders this org person is
		Set<Long> leadedProjectIds = projectDAO.getLeadedProjectIdsByProjectFlags(organisationPersonId, ProjectFlag.PROJECT_ADMIN_ROLE, ProjectFlag.PROJECT_ADMIN_PLANNING_NOTIFICATION);

		// map network id to list of its allowed actions
		Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkActions(organisationPersonId, Action.INSERT_PROJECT, Action.ADMINISTRATE_NETWORK_PROJECT);

		// Query project info data according to search
		List<ProjectInfo> projectInfos = projectDAO.getProjectPageJoins(organisationPersonId, searchModel)
				.stream().collect(Collectors.groupingBy(ProjectPageJoin::getProjectId))
				.values().stream().map(joins -> {

					// use first for general project data
					ProjectPageJoin someJoin = joins.get(0);

					Long networkId = someJoin.getNetworkId();
					Long projectId = someJoin.getProjectId();

					if (log.isDebugEnabled()) {
						log.debug("joins = {}", new GsonBuilder().setPrettyPrinting().create()
								.toJson(joins));
					}

					ProjectInfo ret = new ProjectInfo();
					ret.setNetworkId(networkId);
					ret.setNetworkName(someJoin.getNetworkName());
					ret.setProjectId(projectId);
					ret.setProjectCode(someJoin.getProjectCode());
					ret.setProjectName(someJoin.getProjectName());

					ret.setProjectCreated(someJoin.getProjectCreated());
					ret.setProjectRouteName(someJoin.getProjectRouteName());
					ret.setProjectStatus(ProjectStatus.fromValue(someJoin.getProjectStatus()));
					ret.setProjectAccess(ProjectAccess.fromValue(someJoin.getProjectAccess()));
					ret.setIsProjectAdmin(leadedProjectIds.contains(projectId));
					ret.setCreator(someJoin.getProjectCreatorPerson());

					boolean withSubProjectRestrictions = someJoin
							.isProjectWithParticipantsSubProjectRestriction();
					Set<Long> restrictedSubProjectIds = new HashSet<>();
					if (withSubProjectRestrictions) {
						restrictedSubProjectIds = getRestrictedSubProjectIdsByProjectId(projectId,
								organisationPersonId);
					}

					// the joined rows repeat sub-project and leader data; collect the distinct
					// sub-projects and project leaders by their ids, skipping rows without them
					Map<Long, ProjectPageJoin> idToSubProjectJoin = new HashMap<>();
					Map<Long, ProjectPageJoin> idToProjectLeaderJoin = new HashMap<>();

					for (ProjectPageJoin join : joins) {

						Long subProjectId = join.getSubProjectId();
						Long projectLeaderOrganisationPersonId = join
								.getProjectLeaderOrganisationPerson_Id();

						if (subProjectId != null) {
							idToSubProjectJoin.put(subProjectId, join);
						}

						if (projectLeaderOrganisationPersonId != null) {
							idToProjectLeaderJoin.put(projectLeaderOrganisationPersonId, join);
						}
					}

					List<SubProjectInfo> subProjectInfos = new ArrayList<>();
					List<OrganisationPersonInfo> projectLeaderInfos = new ArrayList<>();

					for (ProjectPageJoin subprojectJoin : idToSubProjectJoin.values()) {

						Long subProjectId = subprojectJoin.getSubProjectId();

						// remove restricted sub-projects from list
						if (restrictedSubProjectIds.size() != 0
								&& restrictedSubProjectIds.contains(subProjectId)) {
							continue;
						}

						SubProjectInfo subRet = new SubProjectInfo();
						subRet.setName(subprojectJoin.getSubProjectName());
						subRet.setCode(subprojectJoin.getSubProjectCode());
						subRet.setNumber(subprojectJoin.getSubProjectNumber());
						subRet.setComment(subprojectJoin.getSubProjectComment());
						subRet.setId(subprojectJoin.getSubProjectId());
						subRet.setReadOnly(subprojectJoin.getSubProjectReadOnly());
						subRet.setProjectId(subprojectJoin.getProjectId());
						subRet.setIsAsBuiltType(subprojectJoin.getSubProjectTypeIsAsBuiltType());

						subProjectInfos.add(subRet);
					}

					for (ProjectPageJoin projectLeaderJoin : idToProjectLeaderJoin.values()) {

						OrganisationPersonInfo projectLeaderInfo = new OrganisationPersonInfo();
						projectLeaderInfo.setOrganisation(projectLeaderJoin
								.getProjectLeaderOrganisation_());
						projectLeaderInfo
								.setPerson(projectLeaderJoin.getProjectLeaderPerson_());
						projectLeaderInfo
								.setOrganisationPerson(projectLeaderJoin
										.getProjectLeaderOrganisationPerson_());

						projectLeaderInfos.add(projectLeaderInfo);
					}

					ret.setSubProjects(subProjectInfos);
					ret.setProjectLeaderInfos(projectLeaderInfos);

					return ret;
				}).collect(Collectors.toList());

		// remove projects that this organisationPerson does not have permission to see
		Set<Long> allowedProjectIds = projectDAO.getProjectIdsByOrganisationPerson(organisationPersonId);
		List<ProjectInfo> filteredProjectInfos = new ArrayList<>();
		for (ProjectInfo projectInfo : projectInfos) {
			Long networkId = projectInfo.getNetworkId();
			Long projectId = projectInfo.getProjectId();

			// insert project possible; keep project
			if ((networkIdToActions.containsKey(networkId))
					&& networkIdToActions.get(networkId).contains(Action.INSERT_PROJECT)) {
				filteredProjectInfos.add(projectInfo);
			}

			// no insert project possible, but normal show action permitted; check if project invisible
			else if (allowedProjectIds.contains(projectId)) {
				if (projectInfo.getProjectAccess() != ProjectAccess.INVISIBLE) {
					filteredProjectInfos.add(projectInfo);
				}
			}
		}
		projectInfos = filteredProjectInfos;

		List<Long> projectIds = new ArrayList<>();
		Set<Long> networkIdsSet = new HashSet<>();
		for (ProjectInfo projectInfo : projectInfos) {
			projectIds.add(projectInfo.getProjectId());
			networkIdsSet.add(projectInfo.getNetworkId());
		}
		List<Long> networkIds = new ArrayList<>();
		networkIds.addAll(networkIdsSet);

		Map<Long, Set<Action>> projectIdToActions = actionDAO.getActionsForProjects(
				organisationPersonId, projectIds,
				Action.CHANGE_PROJECT_ACCESS_MODE,
				Action.ADMINISTRATE_NETWORK_PROJECT, Action.DELETE_PROJECT,
				Action.EDIT_PROJECT, Action.SHOW_PROJECT,
				Action.INSERT_PROJECT, Action.SHOW_PROJECT_PARTICIPATION,
				Action.EDIT_PROJECT_PARTICIPATION, Action.INSERT_SUB_PROJECT,
				Action.EDIT_SUB_PROJECT, Action.DELETE_SUB_PROJECT,
				Action.ADMINISTRATE_AS_BUILT_DOCUMENTS,
				Action.ADMINISTRATE_AS_BUILT_SUB_PROJECT,
				Action.OBJECT_LISTS_OVERVIEW,
				Action.REVIEW_CYCLE_INSTANCES_OVERVIEW,
				Action.PLAN_DELIVER_CATALOGUE_OVERVIEW,
				Action.DOCUMENT_VERSIONS_OVERVIEW);

		for (ProjectInfo projectInfo : projectInfos) {
			Long projectId = projectInfo.getProjectId();
			Long networkId = projectInfo.getNetworkId();
			ProjectStatus projectStatus = projectInfo.getProjectStatus();

			Set<Action> projectActions = projectIdToActions
					.containsKey(projectId) ? projectIdToActions.get(projectId)
							: new HashSet<>();
					Set<Action> networkActions = networkIdToActions.containsKey(networkId) ? networkIdToActions
							.get(networkId) : new HashSet<>();

					projectInfo.setMayChangeAccess(projectActions
							.contains(Action.CHANGE_PROJECT_ACCESS_MODE));
					projectInfo.setMayMakeProjectAdmin(networkActions
							.contains(Action.ADMINISTRATE_NETWORK_PROJECT));
					projectInfo.setMayDeleteProject(projectActions
							.contains(Action.DELETE_PROJECT));

					projectInfo
					.setMayEditProject(projectStatus == ProjectStatus.UNFINISHED ? projectActions
							.contains(Action.INSERT_PROJECT)
							: projectActions
							.contains(Action.EDIT_PROJECT));
					projectInfo.setMayShowProject(projectActions
							.contains(Action.SHOW_PROJECT));
					projectInfo.setMayShowParticipations(projectActions
							.contains(Action.SHOW_PROJECT_PARTICIPATION)
							|| projectActions
							.contains(Action.EDIT_PROJECT_PARTICIPATION));

					projectInfo.setMayAddSubProject(projectActions
							.contains(Action.INSERT_SUB_PROJECT));
					projectInfo.setMayEditSubProject(projectActions
							.contains(Action.EDIT_SUB_PROJECT));
					projectInfo.setMayDeleteSubProject(projectActions
							.contains(Action.DELETE_SUB_PROJECT));
					projectInfo.setMayReadWriteSubProject(projectActions
							.contains(Action.EDIT_SUB_PROJECT));

					projectInfo.setMayOpenObjectList(projectActions
							.contains(Action.OBJECT_LISTS_OVERVIEW));
					projectInfo
					.setMayOpenReviewCycleInstancesOverview(projectActions
							.contains(Action.REVIEW_CYCLE_INSTANCES_OVERVIEW));
					projectInfo
					.setMayOpenPlanDeliverCatalogue(projectActions
							.contains(Action.PLAN_DELIVER_CATALOGUE_OVERVIEW));
					projectInfo.setMayOpenDocumentList(projectActions
							.contains(Action.DOCUMENT_VERSIONS_OVERVIEW));

					projectInfo.setHasAsBuiltDocuments(projectActions
							.contains(Action.ADMINISTRATE_AS_BUILT_DOCUMENTS));
					projectInfo.setHasAsBuiltSubProject(projectActions
							.contains(Action.ADMINISTRATE_AS_BUILT_SUB_PROJECT));
		}

		return projectInfos;
	}

	public ProjectPageSearchInfo getProjectPageSearchInfo(Long organisationPersonId) {

		ProjectPageSearchInfo ret = new ProjectPageSearchInfo();

		// get list of all joins
		List<ProjectSearchJoin> searchJoins = projectDAO.getProjectSearchJoins();

		// filter and populate networks list
		ret.setNetworks(searchJoins.stream()
				.filter(a -> a
				.getUnionClause()
				.intValue() == 3)
				.map(ProjectSearchJoin::getNetwork)
				.collect(Collectors.toList()));

		// filter and populate projects by network map
		ret.setProjectsByNetwork(searchJoins
				.stream()
				.filter(a -> a.getUnionClause()
						.intValue() == 0)
						.collect(Collectors.groupingBy(
								ProjectSearchJoin::getNetworkId,
								Collectors.mapping(ProjectSearchJoin::getProject, Collectors.toList()))));

		// filter and populate sub-projects by project map
		ret.setSubProjectsByProject(searchJoins
				.stream()
				.filter(a -> a.getUnionClause()
						.intValue() == 1)
						.collect(Collectors.groupingBy(
								ProjectSearchJoin::getProjectId,
								Collectors.mapping(ProjectSearchJoin::getSubProject, Collectors.toList()))));

		// filter and populate project leaders by network map (overall)
		Map<Long, List<ProjectSearchJoin>> networkIdToProjectLeaderJoins = new HashMap<>();
		for (ProjectSearchJoin searchJoin : searchJoins) {
			if (searchJoin.getUnionClause().intValue() == 2) {
				Long networkId = searchJoin.getNetworkId();
				if (!networkIdToProjectLeaderJoins.containsKey(networkId)) {
					networkIdToProjectLeaderJoins.put(networkId, new ArrayList<>());
				}
				networkIdToProjectLeaderJoins.get(networkId).add(searchJoin);
			}
		}
		ret.setProjectLeadersByNetwork(networkIdToProjectLeaderJoins);

		return ret;
	}

	public SubProjectEditInfo getSubProjectEditInfo(Long organisationPersonId, Long projectId,
			Long subProjectId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO,
				organisationPersonId);
		if (subProjectId != null) {
			SubProject subProject = subProjectDAO.get(subProjectId);
			projectId = subProject.getProjectId();
		}

		Project project = projectDAO.get(projectId);
		Long networkId = project.getNetworkId();
		if (!ActionHelper.hasActionsForNetwork(actionDAO, organisationPersonId, networkId, Action.PROJECTS_OVERVIEW)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId
					+ "] is not allowed to query project related data for network ["
					+ networkId + "], it does not have privilege [" + Action.PROJECTS_OVERVIEW + "]");
		}

		Set<String> existingCodeNumbers = new HashSet<>();
		List<SubProject> existingSubProjects = subProjectDAO.getByProject(projectId);
		for (SubProject existingSubProject : existingSubProjects) {
			String currCodeNumber = getSubProjectCodeNumber(existingSubProject);

			if ((subProjectId != null)
					&& (subProjectId == existingSubProject.getId().longValue())) {
				continue;
			}

			existingCodeNumbers.add(currCodeNumber);
		}

		List<SubProjectType> subProjectTypes;
		if (subProjectId != null) {
			subProjectTypes = subProjectTypeDAO.getValidBySubProject(subProjectId);
		} else {
			subProjectTypes = subProjectTypeDAO.getValidByProject(projectId);
		}

		SubProject subProject;
		if (subProjectId != null) {
			subProject = subProjectDAO.get(subProjectId);
		} else {
			subProject = new SubProject();
			subProject.setProjectId(projectId);
			subProject.setInvalidated(false);
			subProject.setWithAdditionalRoleTypes(false);
			subProject.setReadOnly(false);
		}

		// the type stays editable only while the sub-project has no valid documents,
		// no active releases and no document versions
		List<Document> documents = documentDAO.getBySubProject(subProjectId);
		boolean isEditabel = true;
		for (Document document : documents) {
			if (!document.isInvalidated()) {
				isEditabel = false;
				break;
			}
		}
		if (isEditabel) {
			List<DocumentRelease> documentsReleased = documentReleaseDAO
					.getActiveBySubProject(subProjectId);
			isEditabel = documentsReleased.isEmpty();
			if (isEditabel) {
				List<DocumentVersion> documentVersions = documentVersionDAO
						.getBySubProjectViaInstance(subProjectId);
				isEditabel = documentVersions.isEmpty();
			}
		}

		SubProjectEditInfo subProjectEditInfo = new SubProjectEditInfo();
		subProjectEditInfo.setExistingCodeNumbers(existingCodeNumbers);
		subProjectEditInfo.setSubProjectTypes(subProjectTypes);
		subProjectEditInfo.setSubProject(subProject);
		subProjectEditInfo.setIsTypeEditable(isEditabel);

		return subProjectEditInfo;
	}

	private String getSubProjectCodeNumber(SubProject subProject) {
		return (subProject.getCode() != null ? subProject.getCode() : "")
				+ (subProject.getNumber() != null ? subProject.getNumber().toString() : "");
	}

	public SubProject saveSubProject(Long organisationPersonId, SubProject subProject) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO,
				organisationPersonId);

		// check edit/insert permissions against the stored project of the sub-project
		SubProject original = null;
		if (subProject.getId() != null) {
			original = subProjectDAO.get(subProject.getId());
		}

		Set<Action> actions = actionDAO.getActionsForProject(
				organisationPersonId, original != null ? original.getProjectId()
						: subProject.getProjectId(), Action.EDIT_SUB_PROJECT,
						Action.INSERT_SUB_PROJECT);
		if ((subProject.getId() != null)
				&& !actions.contains(Action.EDIT_SUB_PROJECT)) {
			throw new SecurityException("the organisation person " + organisationPersonId
					+ " does not have the editSubProject permission.");
		}
		if ((subProject.getId() == null)
				&& !actions.contains(Action.INSERT_SUB_PROJECT)) {
			throw new SecurityException("the organisation person " + organisationPersonId
					+ " does not have the insertSubProject permission.");
		}

		Long projectId = subProject.getProjectId();

		List<SubProject> existingSubProjects = subProjectDAO.getByProject(projectId);

		// check for duplicate occurrences of the code+number combination in the table
		String ourCodeNumber = getSubProjectCodeNumber(subProject);
		for (SubProject existingSubProject : existingSubProjects) {
			String currCodeNumber = getSubProjectCodeNumber(existingSubProject);
			if (ourCodeNumber.equals(currCodeNumber)) {
				if ((subProject.getId() == null)
						|| (subProject.getId().longValue() != existingSubProject.getId().longValue())) {
					throw new IllegalArgumentException(
							"Trying to supply duplicate code/number ["
									+ ourCodeNumber + "] for subProject ["
									+ subProject.getId() + "]; already exists for subProject ["
									+ existingSubProject.getId() + "]");
				}
			}

		}

		// take the code from the subProjectType
		SubProjectType subProjectType = subProjectTypeDAO.get(subProject.getSubProjectTypeId());

		SubProject toInsert = original == null ? subProject : original;
		toInsert.setCode(subProjectType.getCode());
		toInsert.setComment(subProject.getComment());
		toInsert.setName(subProject.getName());
		toInsert.setNumber(subProject.getNumber());
		toInsert.setSubProjectTypeId(subProject.getSubProjectTypeId());

		if (subProject.getId() == null) {
			log.info("inserting subProject.");

			toInsert.setCreated(Instant.now().toEpochMilli() / 1000.0);
			toInsert = subProjectDAO.save(toInsert);

			ObjectList objectList = new ObjectList();
			objectList.setSubProjectId(toInsert.getId());
			objectList.setVersion(0);
			objectList = objectListDAO.save(objectList);
			toInsert.setObjectListId(objectList.getId());

			DocumentList documentList = new DocumentList();
			documentList.setSubProjectId(toInsert.getId());
			documentList.setVersion(0);
			documentList = documentListDAO.save(documentList);
			toInsert.setDocumentListId(documentList.getId());

			subProjectDAO.update(toInsert);

			return toInsert;
		} else {
			log.info("updating subProject.");
			subProjectDAO.update(toInsert);

			return toInsert;
		}
	}

}
