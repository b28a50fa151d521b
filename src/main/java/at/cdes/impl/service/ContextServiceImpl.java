/*
 * Assembles the per-request context for the GUI and serves related lookups. getPageContext
 * resolves network, planning notification network, project with holidays, sub project,
 * organisation person, allowed actions, config values and password and user-policy flags into one
 * PageContext. Each child id is dropped when its parent was not loaded or belongs to a different
 * parent. getMasterData folds flattened join rows into one MasterDataInfo per master data set over
 * several ordered passes. The other methods delegate to DAOs, read bundle headers, or update the
 * logged-in person's variables. Collaborators arrive through the setters and are used without null
 * checks, so they must be set before any method runs.
 */
package at.cdes.impl.service;

import at.cdes.api.compositeDto.MasterDataInfo;
import at.cdes.api.compositeDto.PageContext;
import at.cdes.api.compositeDto.VersionInfo;
import at.cdes.api.dto.ActionInfo;
import at.cdes.api.dto.DocumentNumberPart;
import at.cdes.api.dto.DocumentNumberPartGroup;
import at.cdes.api.dto.DocumentType;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PersonVariables;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.SubProject;
import at.cdes.api.dto.SubProjectType;
import at.cdes.api.guiService.ContextService;
import at.cdes.api.joinDto.DocumentNumberSpecJoinDto;
import at.cdes.api.joinDto.MasterDataJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.ProjectHolidayJoin;
import at.cdes.api.joinDto.SubProjectJoinDto;
import at.cdes.api.sec.CdesPrincipal;
import at.cdes.api.sec.PasswordStatus;
import at.cdes.api.sec.PasswordStatusChecker;
import at.cdes.api.sec.UserPolicyStatus;
import at.cdes.api.sec.UserPolicyStatusChecker;
import at.cdes.api.service.CdesWebConfigService;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.DocumentNumberPartDAO;
import at.cdes.impl.dao.DocumentTypeDAO;
import at.cdes.impl.dao.MasterDataSetDAO;
import at.cdes.impl.dao.NetworkDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.util.ActionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.clazzes.util.aop.ThreadLocalManager;
import org.osgi.framework.Bundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContextServiceImpl implements ContextService {
	private static final Logger log = LoggerFactory
			.getLogger(ContextServiceImpl.class);

	// MEMBER VARIABLES
	private ActionDAO actionDAO;
	/**
	 * Supplies the version string used by getPageContext and getVersionInfo, and the manifest
	 * headers read by getVersionInfo.
	 */
	private Bundle bundle;
	private CdesWebConfigService cdesWebConfigService;
	private DocumentNumberPartDAO documentNumberPartDAO;
	private DocumentTypeDAO documentTypeDAO;
	private MasterDataSetDAO masterDataSetDAO;
	private NetworkDAO networkDAO;
	private OrganisationPersonDAO organisationPersonDAO;
	private PersonVariablesDAO personVariablesDAO;
	private ProjectDAO projectDAO;
	private SubProjectDAO subProjectDAO;
	/**
	 * Only getPageContext uses this and the password checker, to derive its two expiry flags.
	 */
	private UserPolicyStatusChecker userPolicyStatusChecker;
	private PasswordStatusChecker passwordStatusChecker;

	// SETTERS
	public void setActionDAO(final ActionDAO actionDAO) {
		this.actionDAO = actionDAO;
	}

	public void setBundle(final Bundle bundle) {
		this.bundle = bundle;
	}

	public void setCdesWebConfigService(
			final CdesWebConfigService cdesWebConfigService) {
		this.cdesWebConfigService = cdesWebConfigService;
	}

	public void setDocumentNumberPartDAO(
			final DocumentNumberPartDAO documentNumberPartDAO) {
		this.documentNumberPartDAO = documentNumberPartDAO;
	}

	public void setDocumentTypeDAO(final DocumentTypeDAO documentTypeDAO) {
		this.documentTypeDAO = documentTypeDAO;
	}

	public void setMasterDataSetDAO(final MasterDataSetDAO masterDataSetDAO) {
		this.masterDataSetDAO = masterDataSetDAO;
	}

	public void setNetworkDAO(final NetworkDAO networkDAO) {
		this.networkDAO = networkDAO;
	}

	public void setOrganisationPersonDAO(
			final OrganisationPersonDAO organisationPersonDAO) {
		this.organisationPersonDAO = organisationPersonDAO;
	}

	public void setPersonVariablesDAO(
			final PersonVariablesDAO personVariablesDAO) {
		this.personVariablesDAO = personVariablesDAO;
	}

	public void setProjectDAO(final ProjectDAO projectDAO) {
		this.projectDAO = projectDAO;
	}

	public void setSubProjectDAO(final SubProjectDAO subProjectDAO) {
		this.subProjectDAO = subProjectDAO;
	}

	public void setUserPolicyStatusChecker(
			final UserPolicyStatusChecker userPolicyStatusChecker) {
		this.userPolicyStatusChecker = userPolicyStatusChecker;
	}

	public void setPasswordStatusChecker(
			final PasswordStatusChecker passwordStatusChecker) {
		this.passwordStatusChecker = passwordStatusChecker;
	}

	// ALGORITHMS
	public PageContext getPageContext(final Long networkId,
			Long projectId, Long subProjectId,
			final Long pnNetworkId, Long pnProjectId,
			final Long organisationPersonId) {
		// The steps run in a fixed order because each level survives only if its parent did:
		// projectId is dropped when the network was not loaded, and subProjectId is dropped when
		// no project was set. The parameters projectId, subProjectId and pnProjectId are
		// reassigned for this. projectId also feeds the action query, so a rejected project yields
		// actions queried without a project.
		final PageContext pageContext = new PageContext();

		// ///////////////////////////////////////////////////
		// network / planning notification network
		// ///////////////////////////////////////////////////
		List<Long> networkIds = new ArrayList<Long>();

		if (networkId != null) {
			networkIds.add(networkId);
		}
		if (pnNetworkId != null) {
			networkIds.add(pnNetworkId);
		}

		// Both ids go into one batch call; when both parameters are null, an empty id list is
		// passed.
		final List<Network> networks = this.networkDAO.getBatch(networkIds);

		for (final Network network : networks) {
			// Long.equals(null) is false, so a null parameter never matches. If networkId equals
			// pnNetworkId, the same Network fills both slots.
			if (network.getId().equals(networkId)) {
				pageContext.setNetwork(network);
			}
			if (network.getId().equals(pnNetworkId)) {
				pageContext.setPlanningNotificationNetwork(network);
			}
		}

		// //////////////////////////////////////////////////
		// null out project ids if the respective
		// networks were not found
		// //////////////////////////////////////////////////
		// if no network, there cannot be any project
		if (pageContext.getNetwork() == null) {
			// Reassigning the parameter also keeps the action lookup below from using this
			// project.
			projectId = null;
		}

		// //////////////////////////////////////////////////
		// if no planning notification network, there cannot
		// be any planning notification project
		// //////////////////////////////////////////////////
		if (pageContext.getPlanningNotificationNetwork() == null) {
			pnProjectId = null;
		}

		// ///////////////////////////////////////////////////
		// project / planning notification project
		// ///////////////////////////////////////////////////
		if (projectId != null) {
			Project project = null;

			// Each row carries the project together with an optional holiday. The project is taken
			// from the first row, and a row adds a holiday only when its holiday id is set. With
			// no rows at all, project stays null.
			final List<ProjectHolidayJoin> projectHolidayJoins = this.projectDAO
					.getHolidayJoin(projectId);
			List<ProjectHoliday> projectHolidays = new ArrayList<ProjectHoliday>();

			for (final ProjectHolidayJoin projectHolidayJoin : projectHolidayJoins) {
				if (project == null) {
					project = projectHolidayJoin.getProject();
				}

				if (projectHolidayJoin.getProjectHolidayId() != null) {
					projectHolidays.add(projectHolidayJoin.getProjectHoliday());
				}
			}

			// networkId cannot be null here, because projectId survives only when some loaded
			// network matched networkId. longValue compares values rather than Long references.
			if (project != null
					&& project.getNetworkId().longValue() != networkId
							.longValue()) {
				// project belongs to another network
				project = null;
				projectHolidays = null;
			}

			pageContext.setProject(project);
			pageContext.setProjectHolidays(projectHolidays);

			// A rejected project leaves holidays null, unlike the empty list set when no project
			// id was given. For example, project 5 of network 2, requested with networkId 3, gives
			// a null project, null holidays, and an action query with a null project.
			if (project == null) {
				projectId = null;
			}
		} else {
			pageContext.setProject(null);
			// No requested project gives an empty holiday list rather than null.
			pageContext.setProjectHolidays(new ArrayList<ProjectHoliday>());
		}

		if (pnProjectId != null) {
			// Unlike the main project, only the project row is loaded, with no holidays, and it
			// does not affect the action query.
			Project pnProject = this.projectDAO.get(pnProjectId);

			// pnNetworkId is non-null here by the same reasoning as for networkId above.
			if (pnProject != null
					&& pnProject.getNetworkId().longValue() != pnNetworkId
							.longValue()) {
				// project belongs to another network
				pnProject = null;
			}

			pageContext.setPlanningNotificationProject(pnProject);
		} else {
			pageContext.setPlanningNotificationProject(null);
		}

		// ///////////////////////////////////////////////////
		// sub project
		// ///////////////////////////////////////////////////
		// if no project was selected, we can safely assume that no
		// sub project was selected as well
		if (pageContext.getProject() == null) {
			subProjectId = null;
		}

		if (subProjectId != null) {
			final List<SubProjectJoinDto> subProjectJoinDtos = this.subProjectDAO
					.getSubProjectJoin(subProjectId);
			// Only the first join row is used. An empty result gives a null sub project and type,
			// both set below.
			SubProject subProject = subProjectJoinDtos.size() > 0 ? subProjectJoinDtos
					.get(0).getSubProject() : null;
			SubProjectType subProjectType = subProjectJoinDtos.size() > 0 ? subProjectJoinDtos
					.get(0).getSubProjectType() : null;

			// getProject() is non-null here, since subProjectId was cleared whenever no project
			// was set.
			if (subProject != null
					&& subProject.getProjectId().longValue() != pageContext
							.getProject().getId().longValue()) {
				// sub project belongs to another project
				subProject = null;
				subProjectType = null;
			}

			pageContext.setSubProject(subProject);
			pageContext.setSubProjectType(subProjectType);
		} else {
			pageContext.setSubProject(null);
			pageContext.setSubProjectType(null);
		}

		// //////////////////////////////////////////////////////
		// organisationPerson / organisation / person
		// //////////////////////////////////////////////////////

		final List<OrganisationPersonJoin> organisationPersonJoinDtos = this.organisationPersonDAO
				.getOrganisationPersonJoin(organisationPersonId);

		if (organisationPersonJoinDtos.size() == 0) {
			ContextServiceImpl.log
					.warn("Found no organisationPersonJoin for organisationPersonId = ["
							+ organisationPersonId + "]");
		}

		// The first join row supplies the organisation person, organisation, person and the
		// person's locale in one go.
		final OrganisationPersonJoin organisationPersonJoinDto = organisationPersonJoinDtos
				.get(0);

		final OrganisationPerson organisationPerson = organisationPersonJoinDto
				.getOrganisationPerson();
		final Organisation organisation = organisationPersonJoinDto
				.getOrganisation();
		final Person person = organisationPersonJoinDto.getPerson();

		pageContext.setOrganisationPerson(organisationPerson);
		pageContext.setOrganisation(organisation);
		pageContext.setPerson(person);
		pageContext.setPersonVariablesUserLocale(organisationPersonJoinDto
				.getPersonVariablesUserLocale());

		// //////////////////////////////////////////////////////
		// action list
		// //////////////////////////////////////////////////////
		final long beforeMillis = System.currentTimeMillis();

		// Uses projectId as adjusted above, so rejected or absent projects are queried with null.
		// The map is converted by ActionHelper before it is stored.
		final Map<Action, ActionInfo> actionsForProject = this.actionDAO
				.getActionsForProjectMap(organisationPersonId, projectId);
		pageContext.setActionsAllowedForProject(ActionHelper
				.convertEnumToActionInfoToString(actionsForProject));

		// The start time is taken unconditionally, but elapsed time is computed and logged only
		// when debug logging is on.
		if (ContextServiceImpl.log.isDebugEnabled()) {
			final long afterMillis = System.currentTimeMillis();

			ContextServiceImpl.log
					.debug("Queries " + actionsForProject.size()
							+ " allowed actions for orgPerson ["
							+ organisationPersonId + "] and project ["
							+ projectId + "] in "
							+ (afterMillis - beforeMillis) + "ms");
		}

		// //////////////////////////////////////////////////////
		// config settings
		// //////////////////////////////////////////////////////
		final Long gridCellLimit = this.cdesWebConfigService.getGridCellLimit();
		pageContext.setGridCellLimit(gridCellLimit);
		pageContext.setCdesDojoImplBundleVersion(this.bundle.getVersion()
				.toString());

		// Every status other than VALID sets the flag. Both checks use the person from the
		// organisation-person join, not the thread's login principal.
		pageContext.setPasswordExpired(this.passwordStatusChecker
				.checkPasswordStatus(person.getId(), null) != PasswordStatus.VALID);
		// Likewise, any status other than UP_TO_DATE marks the user policy as expired.
		pageContext.setUserPolicyExpired(this.userPolicyStatusChecker
				.checkStatus(person.getId()) != UserPolicyStatus.UP_TO_DATE);

		return pageContext;
	}

	public Network getNetwork(final Long networkId) {
		return this.networkDAO.get(networkId);
	}

	public List<DocumentNumberSpecJoinDto> getDocumentNumberSpec(
			final Long documentNumberPartGroupId) {
		// Sorts the returned list in place by ascending part position, so the list must be
		// modifiable. For example, positions 3, 1, 2 come back as 1, 2, 3.
		final List<DocumentNumberSpecJoinDto> dtos = this.documentNumberPartDAO
				.getDocumentNumberSpecJoin(documentNumberPartGroupId);
		Collections.sort(dtos, new Comparator<DocumentNumberSpecJoinDto>() {
			@Override
			public int compare(final DocumentNumberSpecJoinDto dto1,
					final DocumentNumberSpecJoinDto dto2) {
				return dto1.getPartPosition().intValue()
						- dto2.getPartPosition().intValue();
			}
		});

		return dtos;
	}

	public List<DocumentType> getAllDocumentTypes() {
		return this.documentTypeDAO.getAll();
	}

	@Override
	public Map<Long, MasterDataInfo> getMasterData(final Long networkId) {
		// Rows are a flattened join. Each row has a master data set id plus optional group, part,
		// document type, object type and sub project type columns. The passes must run in this
		// order: sets first, then groups (which create the part lists), then parts appended to
		// those lists, then sorting, then the type maps. Appending parts before the groups pass
		// would find no list for the group id.
		final List<MasterDataJoin> masterDataJoins = this.masterDataSetDAO
				.getMasterData(networkId);

		// first level: create all MasterDataInfo objects
		final Map<Long, MasterDataInfo> masterDataInfos = new HashMap<Long, MasterDataInfo>();
		for (final MasterDataJoin masterDataJoin : masterDataJoins) {
			// When several rows share a set id, the MasterDataSet from the first such row is kept.
			if (!masterDataInfos.containsKey(masterDataJoin.getMasterDataSetId())) {
				final MasterDataInfo masterDataInfo = new MasterDataInfo();

				masterDataInfo
						.setGroupIdToDocumentNumberGroup(new HashMap<Long, DocumentNumberPartGroup>());
				masterDataInfo
						.setGroupIdToDocumentNumberParts(new HashMap<Long, List<DocumentNumberPart>>());
				masterDataInfo.setIdToDocumentType(new HashMap<Long, DocumentType>());
				masterDataInfo.setIdToDocumentTypeChildren(new HashMap<Long, List<DocumentType>>());
				// The diamond takes its type arguments from the setter's parameter type.
				masterDataInfo.setIdToObjectType(new HashMap<>());
				masterDataInfo.setIdToSubProjectType(new HashMap<Long, SubProjectType>());
				masterDataInfo.setMasterDataSet(masterDataJoin.getMasterDataSet());

				masterDataInfos.put(masterDataJoin.getMasterDataSetId(), masterDataInfo);
			}
		}

		// second level: Integrate the document number groups
		for (final MasterDataJoin masterDataJoin : masterDataJoins) {
			final Long groupId = masterDataJoin.getDocumentNumberGroupId();

			if (groupId != null) {
				final Long masterDataSetId = masterDataJoin.getMasterDataSetId();
				final MasterDataInfo masterData = masterDataInfos
						.get(masterDataSetId);

				final Map<Long, DocumentNumberPartGroup> groupIdToDocumentNumberGroup = masterData
						.getGroupIdToDocumentNumberGroup();

				// The empty parts list is created together with the group, so the third pass
				// always finds a list for any group id seen here.
				if (!groupIdToDocumentNumberGroup.containsKey(groupId)) {
					groupIdToDocumentNumberGroup.put(groupId,
							masterDataJoin.getDocumentNumberGroup());

					masterData.getGroupIdToDocumentNumberParts().put(groupId,
							new ArrayList<DocumentNumberPart>());
				}
			}
		}

		// third level: Integrate the document numbers parts
		for (final MasterDataJoin masterDataJoin : masterDataJoins) {
			if (masterDataJoin.getDocumentNumberPartId() != null) {
				final Long masterDataSetId = masterDataJoin.getMasterDataSetId();

				final MasterDataInfo masterData = masterDataInfos
						.get(masterDataSetId);

				final Long groupId = masterDataJoin.getDocumentNumberGroupId();

				// The part is filed under the group id carried on the same row.
				masterData.getGroupIdToDocumentNumberParts().get(groupId)
						.add(masterDataJoin.getDocumentNumberPart());
			}
		}

		// fourth level: Order the document number parts
		for (final MasterDataInfo masterData : masterDataInfos.values()) {
			final Map<Long, List<DocumentNumberPart>> groupIdToNumberParts = masterData
					.getGroupIdToDocumentNumberParts();

			for (final Long groupId : groupIdToNumberParts.keySet()) {
				final List<DocumentNumberPart> parts = groupIdToNumberParts.get(groupId);

				Collections.sort(parts, new Comparator<DocumentNumberPart>() {
					@Override
					public int compare(final DocumentNumberPart partOne,
							final DocumentNumberPart partTwo) {

						// Parts without a position sort before positioned ones. For example,
						// positions null, 2, 1 become null, 1, 2, and two null positions compare
						// equal.
						if (partOne.getPosition() == null) {
							return partTwo.getPosition() == null ? 0 : -1;
						}

						if (partTwo.getPosition() == null) {
							return 1;
						}

						return partOne.getPosition().intValue()
								- partTwo.getPosition().intValue();
					}
				});
			}
		}

		// Final pass over all rows. In the id-keyed maps, a repeated id simply overwrites itself.
		for (final MasterDataJoin masterDataJoin : masterDataJoins) {
			final Long masterDataSetId = masterDataJoin.getMasterDataSetId();
			final MasterDataInfo masterData = masterDataInfos.get(masterDataSetId);

			// document types
			final Long documentTypeId = masterDataJoin.getDocumentTypeId();

			if (documentTypeId != null) {
				masterData.getIdToDocumentType().put(documentTypeId,
						masterDataJoin.getDocumentType());
			}

			// document type children
			final Long documentTypeGroupId = masterDataJoin
					.getDocumentTypeDocumentTypeGroupId();

			if (documentTypeGroupId != null) {
				final Map<Long, List<DocumentType>> idToDocumentTypeChildren = masterData
						.getIdToDocumentTypeChildren();

				if (!idToDocumentTypeChildren.containsKey(documentTypeGroupId)) {
					idToDocumentTypeChildren.put(documentTypeGroupId,
							new ArrayList<DocumentType>());
				}

				// Children are appended once per row carrying the group id, with no deduplication.
				idToDocumentTypeChildren.get(documentTypeGroupId).add(
						masterDataJoin.getDocumentType());
			}

			// object types
			final Long objectTypeId = masterDataJoin.getObjectTypeId();

			if (objectTypeId != null) {
				masterData.getIdToObjectType().put(objectTypeId,
						masterDataJoin.getObjectType());
			}

			// sub project types
			final Long subProjectTypeId = masterDataJoin.getSubProjectTypeId();

			if (subProjectTypeId != null) {
				masterData.getIdToSubProjectType().put(subProjectTypeId,
						masterDataJoin.getSubProjectType());
			}
		}

		return masterDataInfos;
	}

	@Override
	public VersionInfo getVersionInfo() {
		final VersionInfo versionInfo = new VersionInfo();

		versionInfo.setBundleVersion(this.bundle.getVersion().toString());

		// The header is read from the bundle's manifest headers and cast to String.
		final String buildTimeHeader = (String) this.bundle.getHeaders().get(
				"X-BuildNumber");

		// header format: <svn version>/<build time stamp>
		final int slashIndex = buildTimeHeader.indexOf("/");
		// The header is split at the first slash only. For example, "r12/t34" gives "r12" and
		// "t34", and "a/b/c" gives "a" and "b/c".
		final String svnVersion = buildTimeHeader.substring(0, slashIndex);
		final String buildTimeStamp = buildTimeHeader.substring(slashIndex + 1);

		versionInfo.setSvnVersion(svnVersion);
		versionInfo.setBuildTimeStamp(buildTimeStamp);

		return versionInfo;
	}

	public void setPnNetworkIdToPersonVariables(final Long networkId) {
		// The person comes from the thread-bound login principal, not from a parameter.
		final CdesPrincipal principal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
		
		final List<PersonVariables> personVariablesList = this.personVariablesDAO
				.getByPerson(principal.getPersonId());

		// Exactly one record is required. With zero or several, the exception is thrown before
		// anything is changed.
		if (personVariablesList.size() != 1) {
			throw new RuntimeException(
					"PersonVariables must exist exactly once, found ["
							+ personVariablesList.size()
							+ "] instances for person ["
							+ principal.getPersonId() + "]");
		}

		final PersonVariables personVariables = personVariablesList.get(0);
		ContextServiceImpl.log.info("Loaded personVariables, old pnNetworkId = ["
				+ personVariables.getActivePnNetworkId()
				+ "]; new pnNetworkId = [" + networkId + "]; for personId = ["
				+ principal.getPersonId() + "]");
		personVariables.setActivePnNetworkId(networkId);
		// Every call also sets the preselected tab to the fixed value 7, alongside the network id,
		// before both are persisted by update.
		personVariables.setPreselectedTab(7);

		this.personVariablesDAO.update(personVariables);
	}

}
