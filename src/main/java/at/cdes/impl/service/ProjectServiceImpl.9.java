package at.cdes.impl.service;

import at.cdes.api.dto.DocumentNumberPart;
import at.cdes.api.dto.DocumentNumberPartGroup;
import at.cdes.api.dto.Localisation;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.ObjectPlannerDefinition;
import at.cdes.api.dto.ObjectPlannerPositionDefinition;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.dto.RoleType;
import at.cdes.api.guiService.ProjectService;
import at.cdes.api.joinDto.ObjectPlannerDefinitionTemplateJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.OrganisationPersonSelectionJoin;
import at.cdes.api.joinDto.ProjectEditJoin;
import at.cdes.api.joinDto.ProjectLocalisationJoin;
import at.cdes.api.joinDto.ReviewCycleSelectJoin;
import at.cdes.api.project.compositeDto.ObjectPlannerDefinitionInfo;
import at.cdes.api.project.compositeDto.ObjectPlannerPositionDefinitionInfo;
import at.cdes.api.project.compositeDto.ProjectPageInfo;
import at.cdes.api.review.compositeDto.ReviewCycleTreeInfo;
import at.cdes.api.sec.CdesPrincipal;
import at.cdes.api.voc.ProjectStatus;
import at.cdes.api.voc.action.Action;
import at.cdes.api.voc.project.ProjectAccess;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.DocumentNumberPartDAO;
import at.cdes.impl.dao.DocumentNumberPartGroupDAO;
import at.cdes.impl.dao.LocalisationDAO;
import at.cdes.impl.dao.NetworkDAO;
import at.cdes.impl.dao.ObjectPlannerDefinitionTemplateDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PersonDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectHolidayDAO;
import at.cdes.impl.dao.RealmDAO;
import at.cdes.impl.dao.ReviewCycleDAO;
import at.cdes.impl.dao.ReviewCycleResultOptionDAO;
import at.cdes.impl.dao.RoleTypeDAO;
import at.cdes.impl.reviewCycle.ReviewUtils;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.i18n.I18nHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.clazzes.util.aop.ThreadLocalManager;

public class ProjectServiceImpl implements ProjectService {

	private OrganisationPersonDAO organisationPersonDAO;
	private ProjectDAO projectDAO;
	private ObjectPlannerDefinitionTemplateDAO objectPlannerDefinitionTemplateDAO;
	private RoleTypeDAO roleTypeDAO;
	private PersonDAO personDAO;
	private RealmDAO realmDAO;
	private ReviewCycleDAO reviewCycleDAO;
	private ActionDAO actionDAO;
	private ReviewUtils reviewUtils;
	private NetworkDAO networkDAO;
	private LocalisationDAO localisationDAO;
	private DocumentNumberPartGroupDAO documentNumberPartGroupDAO;
	private DocumentNumberPartDAO documentNumberPartDAO;
	private ProjectHolidayDAO projectHolidayDAO;
	private ReviewCycleResultOptionDAO reviewCycleResultOptionDAO;
	private DocumentDAO documentDAO;
	private Boolean enableCustomerLogo;

	/**
	 * Builds unsaved object planner definitions from the network's templates, one definition per
	 * template id, with one position per join row. Ids and definition ids are left null so saving
	 * creates new records; only templateId links back to the template. HashMap key order means the
	 * definitions come out in no fixed order.
	 */
	private List<ObjectPlannerDefinitionInfo> getObjectPlannerDefinitionInfosByNetworkId(Long networkId) {
		List<ObjectPlannerDefinitionTemplateJoin> templateJoins = objectPlannerDefinitionTemplateDAO
			.getTemplateJoinsByNetwork(networkId);
		// map between templateId and its joins
		Map<Long, List<ObjectPlannerDefinitionTemplateJoin>> templateIdToJoins = new HashMap<>();
		for (ObjectPlannerDefinitionTemplateJoin templateJoin : templateJoins) {
			Long templateId = templateJoin.getObjectPlannerDefinitionTemplateId();
			if (!templateIdToJoins.containsKey(templateId)) {
				templateIdToJoins.put(templateId, new ArrayList<ObjectPlannerDefinitionTemplateJoin>());
			}
			templateIdToJoins.get(templateId).add(templateJoin);
		}
		List<ObjectPlannerDefinitionInfo> definitionInfos = new ArrayList<>();
		for (Long templateId : templateIdToJoins.keySet()) {
			List<ObjectPlannerDefinitionTemplateJoin> currTemplateJoins = templateIdToJoins.get(templateId);
			// truly the first
			ObjectPlannerDefinitionTemplateJoin someJoin = currTemplateJoins.get(0);
			ObjectPlannerDefinition definition = new ObjectPlannerDefinition();
			definition.setId(null);
			definition.setName(someJoin.getObjectPlannerDefinitionTemplateName());
			definition.setTemplateId(templateId);
			ObjectPlannerDefinitionInfo definitionInfo = new ObjectPlannerDefinitionInfo();
			definitionInfo.setObjectPlannerDefinition(definition);
			List<ObjectPlannerPositionDefinitionInfo> positionInfos = new ArrayList<>();
			for (ObjectPlannerDefinitionTemplateJoin currTemplateJoin : currTemplateJoins) {
				ObjectPlannerPositionDefinitionInfo positionInfo = new ObjectPlannerPositionDefinitionInfo();
				ObjectPlannerPositionDefinition positionDefinition = new ObjectPlannerPositionDefinition();
				positionDefinition.setId(null);
				positionDefinition.setDefinitionId(null);
				positionDefinition.setName(currTemplateJoin.getObjectPlannerPositionDefinitionTemplateName());
				positionDefinition.setRoleTypeId(currTemplateJoin.getObjectPlannerPositionDefinitionTemplateRoleTypeId());
				positionDefinition.setStatusNotification(currTemplateJoin
					.getObjectPlannerPositionDefinitionTemplateStatusNotification());
				// Bit n of the status-notification value (read as (value >> n) % 2 == 1) enables
				// one notification kind: bit 0 released positive, 1 released negative, 2
				// invalidated version, 3 invalidated all, 4 deleted, 5 revised. Example: 5 (binary
				// 101) enables released positive and invalidated version only. A null value fails
				// on unboxing here, and for a negative value % 2 yields -1 for set bits, so every
				// flag would read false.
				Integer notificationBitMap = positionDefinition.getStatusNotification();
				positionInfo.setNotificateReleasedPositiv((notificationBitMap >> 0) % 2 == 1);
				positionInfo.setNotificateReleasedNegative((notificationBitMap >> 1) % 2 == 1);
				positionInfo.setNotificateInvalidatedVersion((notificationBitMap >> 2) % 2 == 1);
				positionInfo.setNotificateInvalidatedAll((notificationBitMap >> 3) % 2 == 1);
				positionInfo.setNotificateDeleted((notificationBitMap >> 4) % 2 == 1);
				positionInfo.setNotificateRevised((notificationBitMap >> 5) % 2 == 1);
				positionInfo.setObjectPlannerPositionDefinition(positionDefinition);
				positionInfo.setRoleType(currTemplateJoin.getRoleType());
				positionInfos.add(positionInfo);
			}
			definitionInfo.setPositionInfos(positionInfos);
			definitionInfos.add(definitionInfo);
		}
		return definitionInfos;
	}

	@Override
	public ProjectPageInfo getProjectCreateInfo(Long organisationPersonId, Long networkId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkActions(organisationPersonId,
			Action.INSERT_PROJECT);
		// An empty map means the person may create a project in no network, so the page is refused
		// before anything is loaded.
		if (networkIdToActions.isEmpty()) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId
				+ "] is missing Action [" + Action.INSERT_PROJECT + "] needed for getProjectCreateInfo");
		}
		// With a network preselected, INSERT_PROJECT must also hold for that network itself;
		// without one, any permitted network is enough and the network-bound lists below stay
		// empty.
		if (networkId != null) {
			Set<Action> networkActions = networkIdToActions.get(networkId);
			if (networkActions == null || !networkActions.contains(Action.INSERT_PROJECT)) {
				throw new SecurityException("OrganisationPerson [" + organisationPersonId
					+ "] is missing Action [" + Action.INSERT_PROJECT + "] needed for getProjectCreateInfo; for network [" + networkId + "]");
			}
		}
		OrganisationPersonJoin callingOrganisationPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		String userLocale = callingOrganisationPersonJoin.getPersonVariablesUserLocale();
		OrganisationPerson organisationPerson = organisationPersonDAO.get(organisationPersonId);
		Long organisationId = organisationPerson.getOrganisationId();
		// The creator is the logged-in person from the thread's principal, not the person behind
		// organisationPersonId; the cast assumes the principal is a CdesPrincipal.
		CdesPrincipal loginPrincipal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
		Long personId = loginPrincipal.getPersonId();
		Person person = personDAO.get(personId);
		Network actualNetwork = null;
		if (networkId != null) {
			actualNetwork = networkDAO.get(networkId);
		}
		// Without a network there are no templates, number part groups or result options to offer,
		// so empty lists are used instead of querying with a null id.
		List<ObjectPlannerDefinitionInfo> definitionInfos = networkId != null ? getObjectPlannerDefinitionInfosByNetworkId(networkId) : new ArrayList<ObjectPlannerDefinitionInfo>();
		List<DocumentNumberPartGroup> documentNumberPartGroups = networkId != null ? getDocumentNumberPartGroups(networkId) : new ArrayList<DocumentNumberPartGroup>();
		List<ReviewCycleResultOption> reviewCycleResultOptions = networkId != null ? getReviewCycleResultOptions(networkId) : new ArrayList<ReviewCycleResultOption>();
		// Result option names are stored in the database in a multi-language form and are turned
		// into the caller's user locale here, changing the loaded objects in place.
		for (ReviewCycleResultOption reviewCycleResultOption : reviewCycleResultOptions) {
			String name = reviewCycleResultOption.getName();
			// internationalization
			name = I18nHelper.getLocaleStringFromDatabase(name, userLocale);
			reviewCycleResultOption.setName(name);
		}
		List<Localisation> localisations = getLocalisations();
		List<OrganisationPersonSelectionJoin> organisationPersonSelectionJoins = organisationPersonDAO.getOrganisationPersonSelectionJoinsByOrganisation(organisationId, true);
		List<RoleType> roleTypes = roleTypeDAO.getAll();
		HashMap<Long, Integer> partGroupIdToMaxProjectCodeLength = new HashMap<>();
		for (DocumentNumberPartGroup documentNumberPartGroup : documentNumberPartGroups) {
			List<DocumentNumberPart> documentNumberParts = documentNumberPartDAO.getByGroup(documentNumberPartGroup.getId());
			for (DocumentNumberPart documentNumberPart : documentNumberParts) {
				String ognlRule = documentNumberPart.getOgnlRule();
				Integer length = documentNumberPart.getLength();
				// A part whose OGNL rule mentions ".project.code" is where the project code goes,
				// so its length caps the project code for that group. If a group has several such
				// parts, the last one read wins. A null rule throws here.
				if (ognlRule.contains(".project.code")) { // means this is the project code destination
					// save length
					partGroupIdToMaxProjectCodeLength.put(documentNumberPartGroup.getId(), length);
				}
			}
		}
		ProjectPageInfo pageInfo = new ProjectPageInfo();
		List<Network> networks = networkDAO.getAll();
		List<Network> networksForClient = new ArrayList<>();
		// Only networks where the person holds INSERT_PROJECT are offered for selection, whichever
		// network was preselected.
		for (Network network : networks) {
			if (networkIdToActions.containsKey(network.getId())) {
				if (networkIdToActions.get(network.getId()).contains(Action.INSERT_PROJECT)) {
					networksForClient.add(network);
				}
			}
		}
		pageInfo.setNetworks(networksForClient);
		// Defaults for a new, unsaved project: active, read-write, and all optional behaviour
		// flags switched off.
		Project project = new Project();
		project.setCreatedById(personId);
		project.setStatus(ProjectStatus.ACTIVE.getValue());
		project.setAccess(ProjectAccess.READ_WRITE.getValue());
		project.setWithParticipantsSubProjectRestriction(false);
		project.setIgnorePlotOrderReceivedSteps(false);
		project.setUsePDCStartDateForTasks(false);
		pageInfo.setNetwork(actualNetwork);
		pageInfo.setProject(project);
		pageInfo.setProjectHolidays(new ArrayList<ProjectHoliday>());
		pageInfo.setCreatedBy(person);
		pageInfo.setProjectLeaders(new ArrayList<Person>());
		pageInfo.setObjectPlannerDefinitionInfos(definitionInfos);
		pageInfo.setRoleTypes(roleTypes);
		pageInfo.setPositionTypeIdToRealms(new HashMap<>());
		pageInfo.setDocumentNumberPartGroups(documentNumberPartGroups);
		pageInfo.setPartGroupIdToMaxProjectCodeLength(partGroupIdToMaxProjectCodeLength);
		pageInfo.setReviewCycleResultOptions(reviewCycleResultOptions);
		pageInfo.setLocalisations(localisations);
		pageInfo.setOrganisationPersonSelectionJoins(organisationPersonSelectionJoins);
		List<Project> existingProjects = networkId != null ? projectDAO.getByNetwork(networkId) : new ArrayList<Project>();
		pageInfo.setExistingProjects(existingProjects);
		// A project that does not exist yet cannot have documents.
		pageInfo.setHasExistingDocuments(false);
		pageInfo.setIsOebbProject(enableCustomerLogo);
		return pageInfo;
	}

	@Override
	public ProjectPageInfo getProjectEditInfo(Long organisationPersonId, Long projectId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		boolean hasActions = ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId,
			Action.EDIT_PROJECT);
		if (!hasActions) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId
				+ "] is missing Action [" + Action.EDIT_PROJECT + "] needed for getProjectEditInfo; for project [" + projectId + "]");
		}
		// Only the global SUPER_ADMIN_RIGHT is checked here; the result is passed to the page and
		// not used to grant any access in this method.
		Set<Action> superAdminActions = actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);
		boolean hasSuperAdminRight = superAdminActions.contains(Action.SUPER_ADMIN_RIGHT);
		OrganisationPerson organisationPerson = organisationPersonDAO.get(organisationPersonId);
		Long organisationId = organisationPerson.getOrganisationId();
		Project project = projectDAO.get(projectId);
		List<ProjectHoliday> holidays = projectHolidayDAO.getByProject(projectId);
		// createdById holds an organisation person id, so it is resolved to its organisation
		// person first and then to the person.
		Person createdBy = personDAO.get(organisationPersonDAO.get(project.getCreatedById()).getPersonId());
		List<Person> projectLeaders = personDAO.getProjectLeaders(projectId);
		List<ProjectEditJoin> projectEditJoins = projectDAO.getProjectEditJoins(projectId);
		ObjectPlannerDefinition objectPlannerDefinition = null;
		List<ObjectPlannerPositionDefinitionInfo> positionInfos = new ArrayList<>();
		for (ProjectEditJoin projectEditJoin : projectEditJoins) {
			Long currentObjectPlannerDefinitionId = projectEditJoin.getObjectPlannerDefinitionId();
			// The definition is taken from the first row only; later rows contribute positions.
			// With no rows it stays null and the network templates are offered instead.
			if (objectPlannerDefinition == null) {
				objectPlannerDefinition = projectEditJoin.getObjectPlannerDefinition();
			} else {
				// Every join row of a project must name the same ObjectPlannerDefinition; the
				// first row fixes it, and any row pointing at another definition aborts the whole
				// edit-info request.
				if (objectPlannerDefinition.getId().longValue() != currentObjectPlannerDefinitionId.longValue()) {
					throw new RuntimeException("Did not find unique ObjectPlannerDefinition for projectId [" + projectId + "]");
				}
			}
			ObjectPlannerPositionDefinitionInfo positionInfo = new ObjectPlannerPositionDefinitionInfo();
			ObjectPlannerPositionDefinition definition = projectEditJoin.getObjectPlannerPositionDefinition();
			positionInfo.setObjectPlannerPositionDefinition(definition);
			RoleType roleType = projectEditJoin.getRoleType();
			positionInfo.setRoleType(roleType);
			// Same bit layout as the template path: bit 0 released positive up to bit 5 revised,
			// so 34 (binary 100010) enables released negative and revised. Both places must be
			// changed together if the layout changes.
			Integer notificationBitMap = definition.getStatusNotification();
			positionInfo.setNotificateReleasedPositiv((notificationBitMap >> 0) % 2 == 1);
			positionInfo.setNotificateReleasedNegative((notificationBitMap >> 1) % 2 == 1);
			positionInfo.setNotificateInvalidatedVersion((notificationBitMap >> 2) % 2 == 1);
			positionInfo.setNotificateInvalidatedAll((notificationBitMap >> 3) % 2 == 1);
			positionInfo.setNotificateDeleted((notificationBitMap >> 4) % 2 == 1);
			positionInfo.setNotificateRevised((notificationBitMap >> 5) % 2 == 1);
			positionInfos.add(positionInfo);
		}
		Long networkId = project.getNetworkId();
		Network network = networkDAO.get(networkId);
		List<DocumentNumberPartGroup> documentNumberPartGroups = getDocumentNumberPartGroups(networkId);
		List<ReviewCycleResultOption> reviewCycleResultOptions = getReviewCycleResultOptions(networkId);
		List<Localisation> localisations = getLocalisations();
		List<OrganisationPersonSelectionJoin> organisationPersonSelectionJoins = organisationPersonDAO.getOrganisationPersonSelectionJoinsByOrganisation(organisationId, true);
		ObjectPlannerDefinitionInfo definitionInfo = new ObjectPlannerDefinitionInfo();
		definitionInfo.setObjectPlannerDefinition(objectPlannerDefinition);
		definitionInfo.setPositionInfos(positionInfos);
		List<ObjectPlannerDefinitionInfo> definitionInfos;
		if (objectPlannerDefinition != null) {
			definitionInfos = new ArrayList<>();
			definitionInfos.add(definitionInfo);
		} else {
			// fetch the templates of the network
			definitionInfos = getObjectPlannerDefinitionInfosByNetworkId(networkId);
		}

		HashMap<Long, Integer> partGroupIdToMaxProjectCodeLength = new HashMap<>();
		List<DocumentNumberPart> documentNumberParts = documentNumberPartDAO.getByNetworkId(project.getNetworkId());
		for (DocumentNumberPart documentNumberPart : documentNumberParts) {
			String ognlRule = documentNumberPart.getOgnlRule();
			Integer length = documentNumberPart.getLength();
			// Same rule as in getProjectCreateInfo, but parts are loaded for the whole network at
			// once and keyed by each part's own group id; with several matching parts in a group,
			// the last one read wins.
			if (ognlRule.contains(".project.code")) { // means this is the project code destination
				// save length
				partGroupIdToMaxProjectCodeLength.put(documentNumberPart.getGroupId(), length);
			}
		}
		List<RoleType> roleTypes = roleTypeDAO.getAll();
		// The returned tree joins are not used.
		reviewCycleDAO.getAllReviewCycleTreeJoins();
		ProjectLocalisationJoin localisationJoin = projectDAO.getLocalisationJoinByProject(projectId);
		List<String> contentLocales = I18nHelper.getContentLocales(localisationJoin);
		OrganisationPersonJoin orgPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		String personVariablesUserLocale = orgPersonJoin.getPersonVariablesUserLocale();
		List<ReviewCycleSelectJoin> reviewCycleSelectJoins = reviewCycleDAO.getReviewCycleSelectJoin(networkId);
		ReviewCycleTreeInfo reviewCycleTreeInfo = reviewUtils.getReviewCycleMaps(personVariablesUserLocale,
			contentLocales, reviewCycleSelectJoins);
		Map<Long, List<Realm>> positionTypeIdToRealms = realmDAO.getPositionTypeIdToRealmsByProjectId(projectId);
		ProjectPageInfo pageInfo = new ProjectPageInfo();
		pageInfo.setCreatedBy(createdBy);
		pageInfo.setNetwork(network);
		pageInfo.setProject(project);
		pageInfo.setProjectHolidays(holidays);
		pageInfo.setProjectLeaders(projectLeaders);
		pageInfo.setObjectPlannerDefinitionInfos(definitionInfos);
		pageInfo.setHasObjectPlannerDefinition(objectPlannerDefinition != null);
		pageInfo.setRoleTypes(roleTypes);
		pageInfo.setPositionTypeIdToRealms(positionTypeIdToRealms);
		pageInfo.setReviewCycleTreeInfo(reviewCycleTreeInfo);
		pageInfo.setDocumentNumberPartGroups(documentNumberPartGroups);
		pageInfo.setPartGroupIdToMaxProjectCodeLength(partGroupIdToMaxProjectCodeLength);
		pageInfo.setReviewCycleResultOptions(reviewCycleResultOptions);
		pageInfo.setLocalisations(localisations);
		pageInfo.setOrganisationPersonSelectionJoins(organisationPersonSelectionJoins);
		List<Project> existingProjects = projectDAO.getByNetwork(networkId);
		pageInfo.setExistingProjects(existingProjects);
		// Reports whether the project already has documents.
		Boolean hasExistingDocuments = !documentDAO.getByProject(projectId).isEmpty();
		pageInfo.setHasExistingDocuments(hasExistingDocuments);
		pageInfo.setIsOebbProject(enableCustomerLogo);
		pageInfo.setHasSuperAdminRight(hasSuperAdminRight);
		return pageInfo;
	}


	@Override
	public List<DocumentNumberPartGroup> getDocumentNumberPartGroups(Long networkId) {
		return documentNumberPartGroupDAO.getByNetwork(networkId);
	}

	@Override
	public List<Localisation> getLocalisations() {
		return localisationDAO.getAll();
	}

	@Override
	public List<ReviewCycleResultOption> getReviewCycleResultOptions(Long networkId) {
		return reviewCycleResultOptionDAO.getByNetwork(networkId);
	}

}
