/*
 * Implements the person-related service calls of the user interface: searching and listing
 * persons, creating, updating, deleting and invalidating persons with their organisationPersons
 * and PersonVariables, revoking logins and certificates, and assembling the main UI state and
 * context of the logged-in person. Entry points that take an organisationPersonId first tie it to
 * the login principal through SecurityHelper. They then load global, network or project actions
 * through ActionDAO and throw SecurityException when a required action is absent, and only after
 * that read or write through the DAOs. Methods acting on the logged-in person take the personId
 * from the ThreadLocalManager principal instead of a parameter. Private helpers hold the
 * permission checks, the trimming and mandatory checks when copying fields, the cascading removal
 * of an organisationPerson, and the localized hint tokens built by getPersonDeleteInfo, which
 * invalidatePerson reuses before it changes any data.
 */
package at.cdes.impl.service;

import at.cdes.api.compositeDto.PersonCertificates;
import at.cdes.api.compositeDto.VersionInfo;
import at.cdes.api.dto.Ca;
import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.CertificateRequest;
import at.cdes.api.dto.Country;
import at.cdes.api.dto.Email;
import at.cdes.api.dto.InfoMessage;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.OldPassword;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PersonSearchModel;
import at.cdes.api.dto.PersonVariables;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.Search;
import at.cdes.api.dto.SubProject;
import at.cdes.api.dto.util.MainUiInfo;
import at.cdes.api.guiService.ContextService;
import at.cdes.api.guiService.PersonService;
import at.cdes.api.guiService.TabSessionContextService;
import at.cdes.api.job.core.JobSearchModel;
import at.cdes.api.joinDto.CertificateRequestJoin;
import at.cdes.api.joinDto.JobJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.ParticipationInvalidatableJoin;
import at.cdes.api.joinDto.PersonJoin;
import at.cdes.api.joinDto.PersonSearchJoin;
import at.cdes.api.joinDto.ProjectParticipationJoin;
import at.cdes.api.person.PersonPasswordChanger;
import at.cdes.api.person.compositeDto.OrganisationPersonDeleteInfo;
import at.cdes.api.person.compositeDto.PasswordRequirements;
import at.cdes.api.person.compositeDto.PersonEditInfo;
import at.cdes.api.person.compositeDto.PersonInfo;
import at.cdes.api.person.compositeDto.PersonOwnEditInfo;
import at.cdes.api.person.compositeDto.PersonSearchInfo;
import at.cdes.api.sec.CdesPrincipal;
import at.cdes.api.sec.TabSessionService;
import at.cdes.api.voc.EmailSendMode;
import at.cdes.api.voc.ProjectStatus;
import at.cdes.api.voc.action.Action;
import at.cdes.api.voc.person.PersonStatus;
import at.cdes.impl.certificate.CertificateUtils;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.CaDAO;
import at.cdes.impl.dao.CdesRoleDAO;
import at.cdes.impl.dao.CertificateDAO;
import at.cdes.impl.dao.CertificateRequestDAO;
import at.cdes.impl.dao.CountryDAO;
import at.cdes.impl.dao.EmailDAO;
import at.cdes.impl.dao.InfoMessageDAO;
import at.cdes.impl.dao.JobDAO;
import at.cdes.impl.dao.NetworkDAO;
import at.cdes.impl.dao.ObjectPlannerDAO;
import at.cdes.impl.dao.ObjectPlannerPositionDAO;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.dao.OldPasswordDAO;
import at.cdes.impl.dao.OrganisationDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PersonDAO;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.SearchDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.dao.jdbc.JdbcProjectParticipationDAO;
import at.cdes.impl.dao.unionComponent.ParticipationInvalidatableComponent;
import at.cdes.impl.dao.unionComponent.PersonSearchComponent;
import at.cdes.impl.export.person.PersonListExporter;
import at.cdes.impl.export.person.PersonListPdfCallable;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.project.ProjectUtils;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.BatchedDAOGetter;
import at.cdes.impl.util.BatchedDAOGetterMap;
import at.cdes.impl.util.ContainerHelper;
import at.cdes.impl.util.GroupHelper;
import at.cdes.impl.util.PasswordUtil;
import at.cdes.impl.util.PersonHelper;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.SearchHelper;
import at.cdes.impl.util.i18n.I18nHelper;
import at.cdes.impl.util.sql.ForeignKeyHelper;

import java.text.MessageFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.lang.Pair;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.clazzes.util.sched.cache.ScratchFile;
import org.clazzes.util.sql.helper.ForeignKeyInstance;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the service class that provides all {@link Person}-related
 * functionality. It provides all modification, getter and
 * delete-methods concerning Person, OrganisationPerson and PersonVariables
 * objects. The class performs privilege checking and additional checks not
 * possible in the GUI.
 * 
 * @see at.cdes.api.guiService.PersonService
 */
public class PersonServiceImpl implements PersonService {

	/**
	 * Source of every privilege decision in this class: global actions, network actions and
	 * per-project actions of an organisationPerson are all read through it.
	 */
	private ActionDAO actionDAO;

	/**
	 * Resolves the Ca of each certificate, so that checkInvalidateUserLoginAndCertificates can
	 * test the network the Ca belongs to.
	 */
	private CaDAO caDAO;

	private CdesRoleDAO cdesRoleDAO;

	private CertificateDAO certificateDAO;

	private CertificateRequestDAO certificateRequestDAO;

	/**
	 * Used by invalidatePerson to invalidate the certificates of a person one at a time instead of
	 * deleting them.
	 */
	private CertificateUtils certificateUtils;

	private CountryDAO countryDAO;

	private EmailDAO emailDAO;

	/**
	 * Passed unchanged both to MainUiInfo and to the PDF export callable created in
	 * triggerExportPersonList.
	 */
	private Boolean enableCustomerLogo;

	/**
	 * Gates the planning notification section: getMainUiInfo and openBuekTasksByDefault combine it
	 * with AND into mayShowBuek, so false hides the section whatever actions are held. It is
	 * unboxed there, so it must be configured.
	 */
	private Boolean enablePlanningNotificationModul;

	private String costumerLabel;

	private Boolean isTestInstance;

	private String externalManualLink;

	private InfoMessageDAO infoMessageDAO;

	/**
	 * Limit for the password reuse check; isOldPasswordReused compares passwords only when this
	 * value is non-null and greater than 0, otherwise it reports no reuse.
	 */
	private Integer maximumNumberOfOldPasswords;

	private NetworkDAO networkDAO;

	private ObjectPlannerDAO objectPlannerDAO;

	private ObjectPlannerPositionDAO objectPlannerPositionDAO;

	private ObjectPlannerReleaseDAO objectPlannerReleaseDAO;

	private OldPasswordDAO oldPasswordDAO;

	/**
	 * Runs the export callables of triggerExportPersonList and hands back the UUID that identifies
	 * each scheduled job.
	 */
	private IOneTimeScheduler oneTimeScheduler;

	private OrganisationDAO organisationDAO;

	private OrganisationPersonDAO organisationPersonDAO;

	/**
	 * Reported to clients through getPasswordRequirements, together with securityAnswerMinLength.
	 */
	private Integer passwordMinLength;

	private PersonDAO personDAO;

	private PersonListExporter personListExporter;

	/**
	 * Receives the actual password and security question change; this class only supplies the
	 * personId taken from the login principal.
	 */
	private PersonPasswordChanger personPasswordChanger;

	private PersonVariablesDAO personVariablesDAO;

	private ProjectDAO projectDAO;

	private ProjectParticipantDAO projectParticipantDAO;

	private ProjectParticipationDAO projectParticipationDAO;

	/**
	 * Carries out the participation changes of invalidatePerson: invalidating a participation,
	 * replacing its main participant, or removing a single participant.
	 */
	private ProjectUtils projectUtils;

	private Integer securityAnswerMinLength;

	private SearchDAO searchDAO;

	private SubProjectDAO subProjectDAO;

	/**
	 * Batch size for the batched DAO getters in this class, which are always called with half of
	 * it; integer division applies, so 1000 gives 500 ids per batch and 999 gives 499.
	 */
	private int sqlQueryBatchSize;

	/**
	 * Maps a tab session id to the personId whose main UI is assembled in getMainUiInfo.
	 */
	private TabSessionService tabSessionService;

	/**
	 * Receives the context chosen in updateContext and updatePnContext, so the tab session and the
	 * stored PersonVariables carry the same ids.
	 */
	private TabSessionContextService tabSessionContextService;

	private Boolean enableLocaleSelection;

	private Boolean enableAutoInitSearch;

	/**
	 * Selects the certificate privilege model: when true the global action administrateCertificate
	 * decides, when false the network actions editPerson and editOrganisationPerson decide. It is
	 * read as a primitive in several conditions, so it must be set before the first call.
	 */
	private Boolean certificateAdministrationGlobal;

	/**
	 * Supplies the VersionInfo placed into MainUiInfo.
	 */
	private ContextService contextService;
	
	/**
	 * Counts the started and finished jobs of the first active organisationPerson for the main
	 * menu.
	 */
	private JobDAO jobDAO;

	/**
	 * Every field of this class is filled only through its setter, like this one; no method checks
	 * a collaborator for null, so the wiring must be complete before the first service call.
	 */
	public void setActionDAO(ActionDAO actionDAO) {
		this.actionDAO = actionDAO;
	}

	public void setCaDAO(CaDAO caDAO) {
		this.caDAO = caDAO;
	}

	public void setCdesRoleDAO(CdesRoleDAO cdesRoleDAO) {
		this.cdesRoleDAO = cdesRoleDAO;
	}

	public void setCertificateDAO(CertificateDAO certificateDAO) {
		this.certificateDAO = certificateDAO;
	}

	public void setCertificateRequestDAO(CertificateRequestDAO certificateRequestDAO) {
		this.certificateRequestDAO = certificateRequestDAO;
	}

	public void setCertificateUtils(CertificateUtils certificateUtils) {
		this.certificateUtils = certificateUtils;
	}

	public void setCountryDAO(CountryDAO countryDAO) {
		this.countryDAO = countryDAO;
	}

	public void setEmailDAO(EmailDAO emailDAO) {
		this.emailDAO = emailDAO;
	}

	public void setEnableCustomerLogo(Boolean enableCustomerLogo) {
		this.enableCustomerLogo = enableCustomerLogo;
	}

	public void setEnablePlanningNotificationModul(Boolean enablePlanningNotificationModul) {
		this.enablePlanningNotificationModul = enablePlanningNotificationModul;
	}

	public void setCostumerLabel(String costumerLabel) {
		this.costumerLabel = costumerLabel;
	}

	public void setIsTestInstance(Boolean isTestInstance) {
		this.isTestInstance = isTestInstance;
	}

	public void setExternalManualLink(String externalManualLink) {
		this.externalManualLink = externalManualLink;
	}

	public void setInfoMessageDAO(InfoMessageDAO infoMessageDAO) {
		this.infoMessageDAO = infoMessageDAO;
	}

	public void setMaximumNumberOfOldPasswords(Integer maximumNumberOfOldPasswords) {
		this.maximumNumberOfOldPasswords = maximumNumberOfOldPasswords;
	}

	public void setNetworkDAO(NetworkDAO networkDAO) {
		this.networkDAO = networkDAO;
	}

	public void setObjectPlannerDAO(ObjectPlannerDAO objectPlannerDAO) {
		this.objectPlannerDAO = objectPlannerDAO;
	}

	public void setObjectPlannerPositionDAO(ObjectPlannerPositionDAO objectPlannerPositionDAO) {
		this.objectPlannerPositionDAO = objectPlannerPositionDAO;
	}

	public void setObjectPlannerReleaseDAO(ObjectPlannerReleaseDAO objectPlannerReleaseDAO) {
		this.objectPlannerReleaseDAO = objectPlannerReleaseDAO;
	}

	public void setOldPasswordDAO(OldPasswordDAO oldPasswordDAO) {
		this.oldPasswordDAO = oldPasswordDAO;
	}

	public void setOneTimeScheduler(IOneTimeScheduler oneTimeScheduler) {
		this.oneTimeScheduler = oneTimeScheduler;
	}

	public void setOrganisationDAO(OrganisationDAO organisationDAO) {
		this.organisationDAO = organisationDAO;
	}

	public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
		this.organisationPersonDAO = organisationPersonDAO;
	}

	public void setPasswordMinLength(Integer passwordMinLength) {
		this.passwordMinLength = passwordMinLength;
	}

	public void setPersonDAO(PersonDAO personDAO) {
		this.personDAO = personDAO;
	}

	public void setPersonListExporter(PersonListExporter personListExporter) {
		this.personListExporter = personListExporter;
	}

	public void setPersonPasswordChanger(PersonPasswordChanger personPasswordChanger) {
		this.personPasswordChanger = personPasswordChanger;
	}

	public void setPersonVariablesDAO(PersonVariablesDAO personVariablesDAO) {
		this.personVariablesDAO = personVariablesDAO;
	}

	public void setProjectDAO(ProjectDAO projectDAO) {
		this.projectDAO = projectDAO;
	}

	public void setProjectParticipantDAO(ProjectParticipantDAO projectParticipantDAO) {
		this.projectParticipantDAO = projectParticipantDAO;
	}

	public void setProjectParticipationDAO(ProjectParticipationDAO projectParticipationDAO) {
		this.projectParticipationDAO = projectParticipationDAO;
	}

	public void setProjectUtils(ProjectUtils projectUtils) {
		this.projectUtils = projectUtils;
	}

	public void setSecurityAnswerMinLength(Integer securityAnswerMinLength) {
		this.securityAnswerMinLength = securityAnswerMinLength;
	}

	public void setSearchDAO(SearchDAO searchDAO) {
		this.searchDAO = searchDAO;
	}

	public void setSubProjectDAO(SubProjectDAO subProjectDAO) {
		this.subProjectDAO = subProjectDAO;
	}

	public void setSqlQueryBatchSize(int sqlQueryBatchSize) {
		this.sqlQueryBatchSize = sqlQueryBatchSize;
	}

	public void setTabSessionService(TabSessionService tabSessionService) {
		this.tabSessionService = tabSessionService;
	}

	public void setTabSessionContextService(TabSessionContextService tabSessionContextService) {
		this.tabSessionContextService = tabSessionContextService;
	}

	public void setEnableLocaleSelection(Boolean enableLocaleSelection) {
		this.enableLocaleSelection = enableLocaleSelection;
	}

	public void setEnableAutoInitSearch(Boolean enableAutoInitSearch) {
		this.enableAutoInitSearch = enableAutoInitSearch;
	}

	public void setCertificateAdministrationGlobal(Boolean certificateAdministrationGlobal) {
		this.certificateAdministrationGlobal = certificateAdministrationGlobal;
	}

	public void setContextService(ContextService contextService) {
		this.contextService = contextService;
	}
	
	public void setJobDAO(JobDAO jobDAO) {
		this.jobDAO = jobDAO;
	}
	
	private final static Logger log = LoggerFactory.getLogger(PersonServiceImpl.class);

	/**
	 * Returns whether the calling organisationPerson may invalidate the login
	 * and the certificates of the given person.
	 * 
	 * @param organisationPersonId
	 * @param personId
	 * @return
	 */
	public boolean mayInvalidateUserLoginAndCertificates(Long organisationPersonId, Long personId) {
		// Runs the same checks as invalidateUserLoginAndCertificates without writing anything;
		// only SecurityException is turned into false, while any other exception from the DAOs or
		// the checks still reaches the caller.
		try {
			// Loaded with the same arguments as in invalidateUserLoginAndCertificates, so the
			// answer reflects exactly the certificates that call would check.
			List<Certificate> certificates = personDAO.getCertificatesByPerson(personId, true);
			checkInvalidateUserLoginAndCertificates(certificates, organisationPersonId, personId);
			return true;
		} catch (SecurityException e) {
			return false;
		}
	}

	/**
	 * This helper method, that is reused from various call contexts,
	 * makes sure, that no certificate is invalidated, where the calling
	 * organisationPerson doesn't have the right to administer the certificates.
	 * The following checks are made:
	 *  - If certificateAdministrationGlobal is set, the organisationPerson
	 *    needs the global action administrateCertificate.
	 *  - Otherwise the organisationPerson needs the network actions
	 *    editPerson and editOrganisationPerson for all networks of the person
	 *    and for the network of the Ca of every login or signing certificate.
	 * 
	 * @param certificates
	 * @param organisationPersonId
	 * @param personId
	 */
	private void checkInvalidateUserLoginAndCertificates(List<Certificate> certificates, Long organisationPersonId, Long personId) {

		// Loaded once and reused by the person-level test and by the per-certificate test below,
		// which differ only in their network-based branch.
		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId, Action.ADMINISTRATE_CERTIFICATE);

		// Networks reached through the organisations of the person; in the non-global model every
		// one of them must grant both network actions.
		List<Long> networkIds = personDAO.getNetworkIdsViaNetworkOrganisation(personId);

		// Builds a readable id list for the exception text only, e.g. network ids 3 and 7 give
		// "[3, 7]".
		String networkIdString = "[";
		for (int n = 0; n < networkIds.size(); n++) {
			networkIdString += networkIds.get(n);
			networkIdString += n < networkIds.size() - 1 ? ", " : "]";
		}

		// Depending on certificateAdministrationGlobal either the global action administrateCertificate
		// or the network actions editPerson and editOrganisationPerson are needed
		if (certificateAdministrationGlobal && !actions.contains(Action.ADMINISTRATE_CERTIFICATE) || !certificateAdministrationGlobal
				&& !ActionHelper.hasActionsForAllNetworks(actionDAO, organisationPersonId, networkIds, Action.EDIT_PERSON, Action.EDIT_ORGANISATION_PERSON)) {
			// Thrown because && binds tighter than ||: the condition reads (global model and
			// administrateCertificate missing) or (network model and some network of the person
			// lacks editPerson or editOrganisationPerson). Example: network model, networks 3 and
			// 7, both actions granted only on 3, so this throws.
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is missing privilege [editPerson, editOrganisationPerson]"
					+ " for one of the networks [" + networkIdString + "] of person [" + personId
					+ "].  Thus deleting the access of that person is not allowed.");
		}

		// Gathers the Ca ids first so that all Cas load with one batch call instead of one query
		// per certificate.
		List<Long> caIds = new ArrayList<Long>();
		for (Certificate certificate : certificates) {
			if (certificate.getCaCertId() != null) {
				caIds.add(certificate.getCaCertId());
			}
		}

		List<Ca> cas = caDAO.getBatch(caIds);

		// Index of the loaded Cas by id for the per-certificate lookup below.
		Map<Long, Ca> caIdToCa = new HashMap<Long, Ca>();
		for (Ca ca : cas) {
			caIdToCa.put(ca.getId(), ca);
		}

		for (Certificate certificate : certificates) {
			// Certificates that can neither log in nor sign are skipped, so they pass whatever
			// network their Ca belongs to.
			if (!certificate.isMayLogin() && !certificate.isMaySign())
				continue;
			Ca ca = caIdToCa.get(certificate.getCaCertId());
			// A Ca with a caCertId but no networkId cannot be matched against network actions, so
			// the whole invalidation is refused instead of skipping that certificate.
			if (ca.getCaCertId() != null && ca.getNetworkId() == null) {
				throw new SecurityException("Ca [" + ca.getId() + "] has no network id, " + "thus no privilege check can be performed, "
						+ "thus invalidating certificate [" + certificate.getId() + "] " + "for deleting the access of person [" + personId + "]" + " is not allowed.");
			}

			// Same two-branch test as for the person, but the network branch looks only at the
			// Ca's network. Example: network model, Ca network 5, caller holds both actions only
			// on networks 3 and 7; the person check passed, yet this throws.
			if (certificateAdministrationGlobal && !actions.contains(Action.ADMINISTRATE_CERTIFICATE) || !certificateAdministrationGlobal
					&& !ActionHelper.hasActionsForNetwork(actionDAO, organisationPersonId, ca.getNetworkId(), Action.EDIT_PERSON, Action.EDIT_ORGANISATION_PERSON)) {
				throw new SecurityException("No privilege [editPerson, editOrganisationPerson or administrateCertificate]"
						+ " to invalidate certificate [" + certificate.getId() + "] " + "signed " + "with ca [" + ca.getId() + "] " + "with network [" + ca.getNetworkId()
						+ "] exists for organisationPersonId [" + organisationPersonId + "].  Thus deleting the access of person [" + personId + "] is not allowed.");
			}
		}
	}

	/**
	 * Invalidates the login and the certificates of a person.
	 * 
	 * @param organisationPersonId
	 * @param personId
	 */
	public PersonCertificates invalidateUserLoginAndCertificates(Long organisationPersonId, Long personId) {
		// Ties the passed organisationPersonId to the logged-in principal before any data is read
		// or written.
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Person person = (Person) personDAO.get(personId);
		List<Certificate> certificates = personDAO.getCertificatesByPerson(personId, true);
		// All checks run before the first write, so a refused call leaves both the certificates
		// and the person unchanged.
		checkInvalidateUserLoginAndCertificates(certificates, organisationPersonId, personId);

		// Set all maySign and mayLogin flags for the certificates to false
		for (Certificate certificate : certificates) {
			certificate.setMaySign(false);
			certificate.setMayLogin(false);
		}
		// One batch update writes the cleared flags of all loaded certificates, including those
		// whose flags were already false.
		certificateDAO.updateBatch(certificates);

		// Delete the login name and the login password for the person
		person.setLogin(null);
		person.setPassword(null);
		// Clearing login and password is persisted after the certificates; the flags and the login
		// are changed on the same objects that are returned below.
		personDAO.update(person);

		// The returned PersonCertificates holds the modified objects themselves, so the caller
		// sees the cleared login and the cleared flags.
		PersonCertificates personCertificates = new PersonCertificates();
		personCertificates.setPerson(person);
		personCertificates.setCertificates(certificates);

		return personCertificates;
	}

	/**
	 * Implementation of {@link PersonService#getPersonSearchInfo(Long, Long)}.
	 * Collects the persons, organisations, networks, projects and roles of the
	 * given network together with the actions of the calling organisationPerson.
	 * 
	 * @param organisationPersonId
	 * @return
	 */
	public PersonSearchInfo getPersonSearchInfo(Long organisationPersonId, Long networkId) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		// Requires the global action networkSectionOverview or superAdminRight before any search
		// data is collected.
		checkForGlobalNetworkActions(organisationPersonId);

		PersonSearchInfo personSearchInfo = new PersonSearchInfo();

		// One query returns rows of five kinds; each row carries a union clause that tells which
		// of its getters holds the entity of that row.
		List<PersonSearchJoin> personSearchJoins = personDAO.getPersonSearchJoinByNetwork(networkId, false);

		List<Person> persons = new ArrayList<Person>();
		List<Organisation> organisations = new ArrayList<Organisation>();
		List<Network> networks = new ArrayList<Network>();
		List<Project> projects = new ArrayList<Project>();
		List<CdesRole> roles = new ArrayList<CdesRole>();

		for (PersonSearchJoin personSearchJoin : personSearchJoins) {
			// A value outside the five PersonSearchComponent values aborts the whole call, so a
			// new row kind added to the query must also get a branch here.
			int unionClause = personSearchJoin.getUnionClause();
			if (unionClause == PersonSearchComponent.PERSON.getValue()) {
				persons.add(personSearchJoin.getPerson());
			} else if (unionClause == PersonSearchComponent.ORGANISATION.getValue()) {
				organisations.add(personSearchJoin.getOrganisation());
			} else if (unionClause == PersonSearchComponent.NETWORK.getValue()) {
				networks.add(personSearchJoin.getNetwork());
			} else if (unionClause == PersonSearchComponent.PROJECT.getValue()) {
				projects.add(personSearchJoin.getProject());
			} else if (unionClause == PersonSearchComponent.ROLE.getValue()) {
				roles.add(personSearchJoin.getCdesRole());
			} else {
				throw new IllegalArgumentException("Found illegal unionClause [" + unionClause + "] when processing "
						+ "results of [JdbcPersonDAO.getPersonSearchJoinByNetwork].  Please check at.cdes.impl.service.PersonServiceImpl.getPersonSearchInfo(Long, Long)" + " and " + "at.cdes.impl.dao.jdbc.JdbcPersonDAO.getPersonSearchJoinByNetwork(Long, Boolean).");
			}
		}

		personSearchInfo.setEnableAutoInitSearch(enableAutoInitSearch);
		personSearchInfo.setNetworkId(networkId);

		for (Person person : persons) {
			// Security fields are stripped from each person before the list leaves the service.
			PersonHelper.removeSecurityPersonData(person);
		}

		personSearchInfo.setPersons(persons);
		personSearchInfo.setOrganisations(organisations);
		personSearchInfo.setNetworks(networks);
		personSearchInfo.setProjects(projects);
		personSearchInfo.setRoles(roles);

		// Networks the caller may administer, sent alongside the action flags below.
		List<Network> administratedNetworks = networkDAO.getNetworksToAdmin(organisationPersonId);
		personSearchInfo.setAdministratedNetworks(administratedNetworks);

		Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkActions(organisationPersonId, Action.EDIT_PERSON, Action.SHOW_PERSON, Action.ADMINISTRATE_CERTIFICATE);

		// Flag every action present for at least one network
		Map<String, Boolean> networkActionMap = new HashMap<String, Boolean>();
		// Only actions granted on at least one network get a key; an action missing on every
		// network has no entry rather than false. Example: editPerson on network 2 and showPerson
		// on network 5 give two keys, each mapped to true.
		for (Long currNetworkId : networkIdToActions.keySet()) {
			Set<Action> actions = networkIdToActions.get(currNetworkId);
			for (Action action : actions) {
				networkActionMap.put(action.getName(), true);
			}
		}

		// Global actions are sent as their string names, converted by ActionHelper.
		Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId, Action.ADMINISTRATE_CERTIFICATE, Action.SUPER_ADMIN_RIGHT);

		personSearchInfo.setGlobalActions(ActionHelper.convertEnumToString(globalActions));
		personSearchInfo.setNetworkActions(networkActionMap);
		personSearchInfo.setCertificateAdministrationGlobal(certificateAdministrationGlobal);

		return personSearchInfo;
	}

	/**
	 * Implementation of {@link PersonService#getPersonJoins(PersonSearchModel)}.
	 * This method retrieves all {@link Person}s which have been found using a
	 * {@link PersonSearchModel} and groups them with their organisations,
	 * projects, roles and networks.<br>
	 * 
	 * A first check makes sure, that the calling organisationPerson has the
	 * global action networkSectionOverview or superAdminRight.
	 */
	@Override
	public PersonInfo getPersonJoins(PersonSearchModel searchModel) {

		Long organisationPersonId = searchModel.getOrganisationPersonId();
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		// Requires the global action networkSectionOverview or superAdminRight before the search
		// runs.
		checkForGlobalNetworkActions(organisationPersonId);

		// Rows of a flat join: one person can appear many times, once per organisation and
		// participation combination, so the passes below collapse duplicates through maps keyed by
		// id.
		List<PersonJoin> personJoins = personDAO.getPersonJoins(searchModel);

		// Filter joins, first pass
		Map<Long, PersonJoin> organisationPersonIdToJoin = new HashMap<Long, PersonJoin>();

		for (PersonJoin personJoin : personJoins) {

			// One join per organisationPersonId
			Long currOrganisationPersonId = personJoin.getOrganisationPersonId();
			// Later rows overwrite earlier ones for the same key, so exactly one row per
			// organisationPerson remains in this map.
			organisationPersonIdToJoin.put(currOrganisationPersonId, personJoin);
		}

		List<PersonJoin> organisationPersonJoins = new ArrayList<PersonJoin>();
		organisationPersonJoins.addAll(organisationPersonIdToJoin.values());

		Set<Long> organisationIds = new HashSet<Long>();

		Map<Long, Person> personIdToPerson = new HashMap<Long, Person>();

		Map<Long, Map<Long, PersonJoin>> personIdToOrganisationJoins = new HashMap<Long, Map<Long, PersonJoin>>();

		Map<Long, Map<Long, PersonJoin>> organisationPersonIdToParticipationJoins = new HashMap<Long, Map<Long, PersonJoin>>();

		// Filter joins, second pass
		for (PersonJoin personJoin : personJoins) {

			Person person = personJoin.getPerson();
			// The same person can occur in many rows; each occurrence is stripped and the map
			// keeps the last one per personId.
			Long personId = person.getId();

			// Remove fields and store them in the map
			personIdToPerson.put(personId, PersonHelper.removeSecurityPersonData(person));

			Long organisationId = personJoin.getOrganisationId();
			if (organisationId != null) {

				if (!personIdToOrganisationJoins.containsKey(personId)) {
					personIdToOrganisationJoins.put(personId, new HashMap<Long, PersonJoin>());
				}

				Map<Long, PersonJoin> organisationIdToJoin = personIdToOrganisationJoins.get(personId);
				// Keyed by organisationId, so several rows for the same person and organisation
				// yield a single entry.
				organisationIdToJoin.put(organisationId, personJoin);

				organisationIds.add(organisationId);
			}

			Long currOrganisationPersonId = personJoin.getOrganisationPersonId();
			Long participationId = personJoin.getProjectParticipationId();

			// Rows without any participation information exist
			if (participationId != null) {
				if (!organisationPersonIdToParticipationJoins.containsKey(currOrganisationPersonId)) {
					organisationPersonIdToParticipationJoins.put(currOrganisationPersonId, new HashMap<Long, PersonJoin>());
				}

				Map<Long, PersonJoin> participationIdToJoin = organisationPersonIdToParticipationJoins.get(currOrganisationPersonId);

				// Keyed by participationId, so a participation repeated across rows is kept once
				// per organisationPerson.
				participationIdToJoin.put(participationId, personJoin);
			}

		}

		// Load the Networks of the found Organisations
		List<Long> organisationIdsList = new ArrayList<Long>();
		// Copied into a list because the batched getter takes a list of ids.
		organisationIdsList.addAll(organisationIds);

		// Batch size is half the configured SQL batch size, e.g. 1000 gives 500.
		Map<Long, List<Network>> organisationIdToNetworks = QueryHelper.executeDAOGetter(organisationIdsList, sqlQueryBatchSize / 2, new BatchedDAOGetterMap<List<Network>, Long>() {

			@Override
			public Map<Long, List<Network>> execute(List<Long> ids) {
				return networkDAO.getNetworksByOrganisations(organisationIds);
			}
		});

		Map<Long, Collection<PersonJoin>> personIdToOrganisationJoinList = new HashMap<Long, Collection<PersonJoin>>();
		for (Long personId : personIdToOrganisationJoins.keySet()) {
			Map<Long, PersonJoin> organisationIdToJoin = personIdToOrganisationJoins.get(personId);
			// Only the joins per person are exposed; the organisationId keys of the inner map are
			// dropped.
			personIdToOrganisationJoinList.put(personId, organisationIdToJoin != null ? organisationIdToJoin.values() : null);
		}

		// Projects of the participations per organisationPersonId
		Map<Long, Collection<Project>> organisationPersonIdToProjects = new HashMap<Long, Collection<Project>>();

		// Role joins of the participations per organisationPersonId and project
		Map<Long, Map<Long, Collection<PersonJoin>>> organisationPersonIdToProjectIdToRoleJoins = new HashMap<Long, Map<Long, Collection<PersonJoin>>>();

		for (Long currOrganisationPersonId : organisationPersonIdToParticipationJoins.keySet()) {

			Map<Long, Project> projectIdToProject = new HashMap<Long, Project>();
			Map<Long, Map<Long, PersonJoin>> projectIdToParticipationIdToRoleJoin = new HashMap<Long, Map<Long, PersonJoin>>();

			Map<Long, PersonJoin> participationIdToJoin = organisationPersonIdToParticipationJoins.get(currOrganisationPersonId);
			// Groups the participations of this organisationPerson by project: projects are
			// deduplicated by id, and each project keeps its participation joins, which carry the
			// roles.
			for (PersonJoin participationJoin : participationIdToJoin.values()) {

				Project project = participationJoin.getProject();
				Long projectId = project.getId();

				projectIdToProject.put(projectId, project);

				// Store the join, which contains the role
				if (!projectIdToParticipationIdToRoleJoin.containsKey(projectId)) {
					projectIdToParticipationIdToRoleJoin.put(projectId, new HashMap<Long, PersonJoin>());
				}

				projectIdToParticipationIdToRoleJoin.get(projectId).put(participationJoin.getProjectParticipationId(), participationJoin);
			}

			// values() is a view of the local map; that map receives no more entries after this
			// point, so the view stays as it is.
			organisationPersonIdToProjects.put(currOrganisationPersonId, projectIdToProject.values());

			Map<Long, Collection<PersonJoin>> projectIdToRoleJoins = new HashMap<Long, Collection<PersonJoin>>();

			// Collapses the participationId to roleJoins to a projectId to
			// roleJoins association by storing only the returned roleJoins.
			for (Long projectId : projectIdToParticipationIdToRoleJoin.keySet()) {
				Map<Long, PersonJoin> participationIdToRoleJoin = projectIdToParticipationIdToRoleJoin.get(projectId);
				if (participationIdToRoleJoin != null) {
					projectIdToRoleJoins.put(projectId, participationIdToRoleJoin.values());
				}
			}

			organisationPersonIdToProjectIdToRoleJoins.put(currOrganisationPersonId, projectIdToRoleJoins);
		}

		Map<Long, Collection<PersonJoin>> organisationPersonIdToParticipationJoinList = new HashMap<Long, Collection<PersonJoin>>();
		for (Long currOrganisationPersonId : organisationPersonIdToParticipationJoins.keySet()) {
			Map<Long, PersonJoin> participationIdToJoin = organisationPersonIdToParticipationJoins.get(currOrganisationPersonId);
			organisationPersonIdToParticipationJoinList.put(currOrganisationPersonId, participationIdToJoin != null ? participationIdToJoin.values() : null);
		}

		// Actions for all networks, not only the ones of the found organisations
		Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkActions(organisationPersonId, Action.EDIT_PERSON, Action.SHOW_PERSON, Action.EDIT_ORGANISATION_PERSON, Action.DELETE_PERSON,
				Action.REFERENCE_ORGANISATION, Action.ADMINISTRATE_CERTIFICATE);

		PersonInfo personInfo = new PersonInfo();
		// values() of a map keyed by personId, so every person appears once even when many rows
		// referred to it.
		personInfo.setPersons(personIdToPerson.values());
		personInfo.setPersonIdToOrganisationJoins(personIdToOrganisationJoinList);
		personInfo.setOrganisationPersonIdToProjects(organisationPersonIdToProjects);
		personInfo.setOrganisationPersonIdToProjectIdToRoleJoins(organisationPersonIdToProjectIdToRoleJoins);
		personInfo.setOrganisationIdToNetworks(organisationIdToNetworks);
		// Action sets are converted to string names per network id before being sent.
		personInfo.setNetworkIdToActions(ActionHelper.convertEnumToString(networkIdToActions));

		return personInfo;
	}

	/**
	 * This is the implementation of
	 * {@link PersonService#getPersonEditInfo(Long, Long)}. For a null personId
	 * the info for creating a new person is returned.
	 * 
	 * Checks:
	 * For an existing person the calling organisationPerson needs editPerson
	 * or showPerson for at least one network of the person.
	 * 
	 * @param organisationPersonId
	 * @param personId
	 * @return
	 */
	public PersonEditInfo getPersonEditInfo(Long organisationPersonId, Long personId) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		boolean hasEditPerson;

		// A null personId means a new person: no permission check runs and hasEditPerson stays
		// false, which also decides the certificate data and flags below.
		if (personId == null) {
			hasEditPerson = false;
		} else {
			List<Network> networks = networkDAO.getNetworksByPerson(personId);
			// The raw cast lets the network list pass to the generic id extractor.
			List<Long> networkIds = ContainerHelper.getPersistentIdsList((List) networks);

			Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkToActionMap(organisationPersonId, networkIds, Action.EDIT_PERSON, Action.SHOW_PERSON);

			// Either action on any single network of the person suffices to read the data; only
			// editPerson additionally unlocks the certificate request joins.
			hasEditPerson = ActionHelper.hasActionsForAnyNetwork(networkIdToActions, Action.EDIT_PERSON);
			boolean hasShowPerson = ActionHelper.hasActionsForAnyNetwork(networkIdToActions, Action.SHOW_PERSON);

			if (!hasEditPerson && !hasShowPerson) {
				throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] has no privilege [editPerson] or [showPerson]"
						+ " to access person [" + personId + "]");
			}
		}

		// Distinguishes between a create and edit operation
		Person person;
		if (personId == null) {
			person = new Person();
		} else {
			person = (Person) personDAO.get(personId);
		}

		// Remove security relevant fields from the transfer object
		PersonHelper.removeSecurityPersonData(person);

		List<OrganisationPersonJoin> organisationPersonJoins;

		// A new person gets one blank organisationPerson join with brief email mode and send time
		// 780 as the starting row of the form.
		if (personId == null) {
			OrganisationPersonJoin newOrganisationPersonJoin = new OrganisationPersonJoin();
			newOrganisationPersonJoin.setOrganisationPersonEmailSendMode(EmailSendMode.BRIEF.getValue());
			newOrganisationPersonJoin.setOrganisationPersonEmailSendTime(780);
			organisationPersonJoins = new ArrayList<OrganisationPersonJoin>();
			organisationPersonJoins.add(newOrganisationPersonJoin);
		} else {
			organisationPersonJoins = organisationPersonDAO.getOrganisationPersonJoinByPerson(personId);
		}

		// Search and store the available cdesRoles for the combobox
		PersonEditInfo personEditInfo = new PersonEditInfo();

		// Roles not bound to a network
		List<CdesRole> availableRoles = cdesRoleDAO.getWithoutNetwork();
		personEditInfo.setAvailableRoles(availableRoles);

		// For an existing person without editPerson the certificate request joins are left unset
		// rather than set to an empty list.
		if (personId == null) {
			personEditInfo.setCertificateRequestJoins(new ArrayList<CertificateRequestJoin>());
		} else if (hasEditPerson) {
			List<CertificateRequestJoin> certificateRequestJoins = certificateDAO.getCertificateRequestJoinsWithRequestsByPerson(personId);
			personEditInfo.setCertificateRequestJoins(certificateRequestJoins);
		}

		List<Person> personNames = personDAO.getAllPersonNames();

		PersonVariables personVariables;
		if (personId == null) {
			personVariables = new PersonVariables();
		} else {
			List<PersonVariables> personVariablesList = personVariablesDAO.getByPerson(personId);
			// Only the first PersonVariables is used; a person without any gets a fresh, empty
			// object.
			personVariables = personVariablesList.size() > 0 ? personVariablesList.get(0) : new PersonVariables();
		}

		personEditInfo.setPerson(person);
		personEditInfo.setPersonVariables(personVariables);
		personEditInfo.setPersonNames(personNames);
		personEditInfo.setOrganisationPersonJoins(organisationPersonJoins);
		personEditInfo.setEnableLocaleSelection(enableLocaleSelection);

		Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId, Action.ROLES_GLOBAL_OVERVIEW, Action.ADMINISTRATE_CERTIFICATE);

		personEditInfo.setHasRolesGlobalOverview(globalActions.contains(Action.ROLES_GLOBAL_OVERVIEW));
		// Reads as (network model and hasEditPerson) or (global model and administrateCertificate
		// held). Example: global model and the caller holds administrateCertificate gives true
		// even when it only has showPerson on the person's networks.
		personEditInfo.setHasCertificateAdministration(!certificateAdministrationGlobal && hasEditPerson || certificateAdministrationGlobal
				&& globalActions.contains(Action.ADMINISTRATE_CERTIFICATE));

		return personEditInfo;
	}

	/**
	 * This is the implementation of
	 * {@link PersonService#getSimilarPersons(Long, Person)}. This method is used
	 * to prevent duplicate persons in the database. It uses a maximum
	 * distance of 2 for the name comparison.
	 */
	public List<OrganisationPersonJoin> getSimilarPersons(Long organisationPersonId, Person person) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// Delegates to the private overload with a maximum distance of 2 as measured by
		// SearchHelper.areStringsSimilar.
		List<OrganisationPersonJoin> similarPersonJoins = getSimilarPersons(person, 2);

		return similarPersonJoins;
	}

	/**
	 * Compares the concatenated, trimmed given name and surname of the person
	 * against the ones of the candidates from the database and returns the
	 * OrganisationPersonJoins of all similar candidates.
	 * 
	 * @param person
	 * @param maxDistance
	 * @return
	 */
	private List<OrganisationPersonJoin> getSimilarPersons(Person person, int maxDistance) {

		String baseGivenName = person.getGivenName();
		String baseSurName = person.getSurName();

		// Names are trimmed and joined without a separator, so given name " Ab " and surname "Cd"
		// compare as "AbCd"; a missing part counts as empty.
		String baseName = (baseGivenName != null ? baseGivenName.trim() : "") + (baseSurName != null ? baseSurName.trim() : "");

		Long personId = person.getId();

		// The id of the passed person goes to the candidate query; for a person not yet saved it
		// is null.
		List<Person> candidates = personDAO.getSimilarPersonCandidates(personId);

		List<Person> matches = new ArrayList<Person>();
		for (Person candidatePerson : candidates) {

			String candidateGivenName = candidatePerson.getGivenName();
			String candidateSurName = candidatePerson.getSurName();

			String candidateName = (candidateGivenName != null ? candidateGivenName.trim() : "") + (candidateSurName != null ? candidateSurName.trim() : "");

			// Only the joined strings are compared, so a name split differently between given name
			// and surname still compares equal when the letters agree.
			if (SearchHelper.areStringsSimilar(baseName, candidateName, maxDistance)) {
				matches.add(candidatePerson);
			}
		}

		// Matches are reduced to ids and reloaded as OrganisationPersonJoins, which the caller
		// receives instead of the Person objects.
		List<Long> matchingPersonIds = ContainerHelper.getPersistentIdsList((List) matches);

		List<OrganisationPersonJoin> matchingOrganisationPersonJoins = organisationPersonDAO.getOrganisationPersonJoinByPersons(matchingPersonIds);

		for (OrganisationPersonJoin organisationPersonJoin : matchingOrganisationPersonJoins) {
			// Security fields are stripped from each returned join before it leaves the service.
			PersonHelper.removeSecurityPersonData(organisationPersonJoin);
		}

		return matchingOrganisationPersonJoins;
	}

	/**
	 * Implementation of
	 * {@link PersonService#saveOrganisationPerson(Long, OrganisationPerson)}. This
	 * method is used to persist a single new {@link OrganisationPerson}.
	 * 
	 * One check is executed:
	 * - permissions check for editPerson action.<br>
	 * 
	 * @param organisationPersonId
	 * @param passedOrganisationPerson
	 * @return
	 */
	public OrganisationPerson saveOrganisationPerson(Long organisationPersonId, OrganisationPerson passedOrganisationPerson) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Long organisationId = passedOrganisationPerson.getOrganisationId();

		// Permission comes from the networks of the target organisation; an organisation with no
		// networks always fails the check below.
		List<Network> networks = networkDAO.getNetworksByOrganisation(organisationId);
		List<Long> networkIds = ContainerHelper.getPersistentIdsList((List) networks);

		Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkToActionMap(organisationPersonId, networkIds, Action.EDIT_PERSON);

		boolean actionFound = false;
		for (Network network : networks) {
			Long networkId = network.getId();
			Set<Action> actionNames = networkIdToActions.get(networkId);

			// |= keeps actionFound true once any network grants editPerson; a network absent from
			// the action map counts as not granting it.
			actionFound |= actionNames != null && actionNames.contains(Action.EDIT_PERSON);
		}

		if (!actionFound) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] has no privilege to touch an OrganisationPerson with Organisation [" + organisationId
					+ "].  Would need:  The Organisation being member of a Network with permission [editPerson].");
		}

		Long personId = passedOrganisationPerson.getPersonId();
		// A fresh object is built, so the passed id never reaches the database and save assigns a
		// new one; the helper then copies and checks the remaining fields.
		OrganisationPerson organisationPerson = constructNewOrganisationPerson(personId, passedOrganisationPerson);
		checkAndCopyOrganisationPersonFieldsToSave(organisationPerson, passedOrganisationPerson);

		organisationPerson = (OrganisationPerson) organisationPersonDAO.save(organisationPerson);

		return organisationPerson;
	}

	/**
	 * This is the implementation of
	 * {@link PersonService#saveOrUpdatePersonAndOrganisationPersons(Long, Person, PersonVariables, Long, List, boolean)}.
	 * This method saves or updates the Person, PersonVariables and the
	 * OrganisationPersons. OrganisationPersons missing in the passed list are
	 * deleted, unless an existingPersonId is given.
	 * 
	 * Checks:
	 * 		1) Every old and new organisationPerson has an organisationId.
	 * 		2) For every organisation at least one of its networks grants
	 *            editPerson to the calling organisationPerson.
	 * 		3) Without the global action rolesGlobalOverview only roles with
	 *            a contextDefaultRoleFlag may be assigned.
	 * 		4) gender is one of "m", "f" and "-".
	 * 
	 * @param organisationPersonId
	 * @param passedPerson
	 * @param passedPersonVariables
	 * @param existingPersonId
	 * @param passedOrganisationPersons
	 * @param fetchNewPersonEditInfo
	 * @return
	 */
	public PersonEditInfo saveOrUpdatePersonAndOrganisationPersons(Long organisationPersonId, Person passedPerson, PersonVariables passedPersonVariables, Long existingPersonId,
			List<OrganisationPerson> passedOrganisationPersons, boolean fetchNewPersonEditInfo) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// existingPersonId takes precedence over the id inside passedPerson, both for loading the
		// stored organisationPersons and for choosing between create and update below.
		Long oldPersonId = existingPersonId != null ? existingPersonId : passedPerson.getId();
		Map<Long, OrganisationPerson> idToOldOrganisationPerson = getOldOrganisationPersons(oldPersonId);
		Map<Long, OrganisationPerson> idToNewOrganisationPerson = ContainerHelper.groupByIdIgnoreWithout(passedOrganisationPersons);

		// With existingPersonId nothing is deleted, so a partial list only adds or updates rows.
		// Otherwise stored ids missing from the passed list are deleted, e.g. stored 5 and 6,
		// passed 5 plus a new row: 6 is deleted.
		Set<Long> deletedOrganisationPersonIds = existingPersonId != null ? new HashSet<Long>() : ContainerHelper.getDeletedKeys(idToOldOrganisationPerson, idToNewOrganisationPerson);

		// Old and new organisations together, so moving an organisationPerson to another
		// organisation needs editPerson on both sides.
		List<Long> relevantOrganisationIds = getAllRelevantOrganisationIds(idToOldOrganisationPerson, passedOrganisationPersons);

		// Precheck: Check if there are networks attached to this organisationId
		// and at least one network has the actions
		Map<Long, List<Network>> organisationIdToNetworks = QueryHelper.executeDAOGetter(relevantOrganisationIds, sqlQueryBatchSize / 2, new BatchedDAOGetterMap<List<Network>, Long>() {

			@Override
			public Map<Long, List<Network>> execute(List<Long> ids) {
				// Batched with half the configured SQL batch size, like the other batched getters
				// of this class.
				return networkDAO.getNetworksByOrganisations(relevantOrganisationIds);
			}
		});

		// Networks of all relevant organisations flattened into one id list, so the action lookup
		// is a single call.
		List<Long> networkIds = ContainerHelper.getIdsFromMultiMapAsList(organisationIdToNetworks);

		Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkToActionMap(organisationPersonId, networkIds, Action.EDIT_PERSON);

		for (OrganisationPerson oldOrganisationPerson : idToOldOrganisationPerson.values()) {
			// Stored organisationPersons are checked as well, including ones about to be deleted,
			// so removing a row also needs editPerson on its organisation.
			checkForOrganisationPersonSavePermission(organisationPersonId, oldOrganisationPerson, organisationIdToNetworks, networkIdToActions);
		}

		for (OrganisationPerson newOrganisationPerson : passedOrganisationPersons) {
			// New and changed rows are checked after the stored ones; any failure throws before
			// the first write.
			checkForOrganisationPersonSavePermission(organisationPersonId, newOrganisationPerson, organisationIdToNetworks, networkIdToActions);
		}

		// Only rolesGlobalOverview is loaded; checkAndCopyPersonFieldsToSave uses it to restrict
		// which role may be assigned.
		Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId, Action.ROLES_GLOBAL_OVERVIEW);

		Long personId = existingPersonId != null ? existingPersonId : passedPerson.getId();

		if (personId == null) // New person
		{

			Person person = new Person();
			checkAndCopyPersonFieldsToSave(person, passedPerson, globalActions);
			// A new person always starts ACTIVE, whatever status the passed object carries.
			person.setStatus(PersonStatus.ACTIVE.getValue());
			person = (Person) personDAO.save(person);
			personId = person.getId();

			// The PersonVariables are created only after the person is saved, because they need
			// its new id.
			PersonVariables personVariables = constructNewPersonVariables(person.getId(), passedPersonVariables);
			personVariables = (PersonVariables) personVariablesDAO.save(personVariables);

			List<OrganisationPerson> organisationPersons = new ArrayList<OrganisationPerson>();
			for (OrganisationPerson passedOrganisationPerson : passedOrganisationPersons) {
				OrganisationPerson organisationPerson = constructNewOrganisationPerson(person.getId(), passedOrganisationPerson);
				checkAndCopyOrganisationPersonFieldsToSave(organisationPerson, passedOrganisationPerson);
				organisationPersons.add(organisationPerson);
			}

			// saveBatch is skipped for an empty list; its result replaces the list, so the saved
			// ids are available for the returned edit info.
			if (organisationPersons.size() > 0) {
				organisationPersons = organisationPersonDAO.saveBatch(organisationPersons);
			}

			List<Long> retList = new ArrayList<Long>();
			retList.add(person.getId());
			for (OrganisationPerson organisationPerson : organisationPersons) {
				retList.add(organisationPerson.getId());
			}

			return getUpdatedPersonEditInfo(organisationPersonId, personId, organisationPersons, fetchNewPersonEditInfo);
		} else // Update existing
		{

			Person person = (Person) personDAO.get(personId);
			// With existingPersonId the stored person and its PersonVariables are left as they
			// are; only organisationPersons are added or updated.
			if (existingPersonId == null) {
				checkAndCopyPersonFieldsToSave(person, passedPerson, globalActions);
				personDAO.update(person);

				// Suppose: exactly one PersonVariable
				List<PersonVariables> oldPersonVariablesList = personVariablesDAO.getByPerson(personId);
				// The person must already have PersonVariables; only the locale is taken over from
				// the passed ones.
				PersonVariables personVariables = oldPersonVariablesList.get(0);
				personVariables.setUserLocale(passedPersonVariables.getUserLocale());
				personVariablesDAO.update(personVariables);
			}

			List<OrganisationPerson> organisationPersons = new ArrayList<OrganisationPerson>();
			for (OrganisationPerson passedOrganisationPerson : passedOrganisationPersons) {
				// OrganisationPerson updated
				if (passedOrganisationPerson.getId() != null && passedOrganisationPerson.getId() >= 0) {
					// Ids of zero or more are looked up among the stored organisationPersons of
					// this person; null or negative ids mark new rows, which are built and saved
					// in the else branch.
					OrganisationPerson organisationPerson = idToOldOrganisationPerson.get(passedOrganisationPerson.getId());
					checkAndCopyOrganisationPersonFieldsToSave(organisationPerson, passedOrganisationPerson);
					organisationPersonDAO.update(organisationPerson);
					organisationPersons.add(organisationPerson);
				} else {
					OrganisationPerson organisationPerson = constructNewOrganisationPerson(person.getId(), passedOrganisationPerson);
					checkAndCopyOrganisationPersonFieldsToSave(organisationPerson, passedOrganisationPerson);
					organisationPerson = (OrganisationPerson) organisationPersonDAO.save(organisationPerson);
					organisationPersons.add(organisationPerson);
				}
			}

			// Delete organisationPersons that don't exist anymore
			for (Long organisationPersonIdToDelete : deletedOrganisationPersonIds) {
				// Deletion runs after all updates and inserts, and each deletion cascades to
				// certificates, certificate requests and email references of that row only.
				deleteOrganisationPerson(organisationPersonIdToDelete);
			}

			// The returned edit info follows the order of passedOrganisationPersons, because
			// organisationPersons was filled in that order.
			return getUpdatedPersonEditInfo(organisationPersonId, personId, organisationPersons, fetchNewPersonEditInfo);
		}
	}

	/**
	 * This method deletes an organisationPerson together with all its
	 * Certificates and CertificateRequests and removes its reference from its
	 * Emails. Please be aware of the fact, that this method doesn't check
	 * whether other references against this organisationPerson exist.
	 * 
	 * @param organisationPersonId
	 */
	private void deleteOrganisationPerson(Long organisationPersonId) {
		// Certificates and certificate requests are deleted and emails detached before the
		// organisationPerson itself, so no row still refers to it when it is removed.
		List<Certificate> certificates = certificateDAO.getByOrganisationPerson(organisationPersonId);
		List<Long> certificateIds = ContainerHelper.getPersistentIdsList((List) certificates);
		// Empty id lists skip the batch delete.
		if (certificateIds.size() > 0) {
			certificateDAO.deleteBatch(certificateIds);
		}

		List<CertificateRequest> certificateRequests = certificateRequestDAO.getByCreatedFor(organisationPersonId);

		List<Long> certificateRequestIds = ContainerHelper.getPersistentIdsList((List) certificateRequests);
		if (certificateRequestIds.size() > 0) {
			certificateRequestDAO.deleteBatch(certificateRequestIds);
		}

		List<Email> emails = emailDAO.getByOrganisationPerson(organisationPersonId);
		for (Email email : emails) {
			// The emails stay; only their reference to the organisationPerson is cleared, then
			// written in one batch.
			email.setOrganisationPersonId(null);
		}
		emailDAO.updateBatch(emails);

		organisationPersonDAO.delete(organisationPersonId);
	}

	/**
	 * This is a little helper method to subsume the aggregation of the old
	 * organisationPersons by the person Id.
	 * 
	 * @param oldPersonId
	 * @return
	 */
	private Map<Long, OrganisationPerson> getOldOrganisationPersons(Long oldPersonId) {

		List<OrganisationPerson> oldOrganisationPersons;
		// A new person has nothing stored, so an empty map makes every passed organisationPerson
		// count as new and none as deleted.
		if (oldPersonId == null) {
			oldOrganisationPersons = new ArrayList<OrganisationPerson>();
		} else {
			oldOrganisationPersons = organisationPersonDAO.getByPerson(oldPersonId);
		}

		return ContainerHelper.groupById(oldOrganisationPersons);
	}

	/**
	 * This is a little helper method to subsume the extraction of all
	 * organisationIds of the old as well as of the new organisationPersons.
	 * 
	 * @param oldOrganisationPersonMap
	 * @param newOrganisationPersons
	 * @return
	 */
	private List<Long> getAllRelevantOrganisationIds(Map<Long, OrganisationPerson> oldOrganisationPersonMap, List<OrganisationPerson> newOrganisationPersons) {

		// The set removes duplicate organisations; a null organisationId can enter it and is
		// rejected later by checkForOrganisationPersonSavePermission.
		Set<Long> organisationIds = new HashSet<Long>();

		for (OrganisationPerson organisationPerson : oldOrganisationPersonMap.values()) {
			organisationIds.add(organisationPerson.getOrganisationId());
		}

		for (OrganisationPerson organisationPerson : newOrganisationPersons) {
			organisationIds.add(organisationPerson.getOrganisationId());
		}

		List<Long> organisationIdsList = new ArrayList<Long>();
		organisationIdsList.addAll(organisationIds);

		return organisationIdsList;
	}

	/**
	 * This helper method checks, whether the given {@link OrganisationPerson}
	 * may be edited by the calling organisationPerson. The permission check
	 * makes sure, that for at least ONE of the networks of the organisation
	 * the privilege editPerson is found.
	 * 
	 * Both OrganisationPersons need to be tested, old as well as new, because
	 * the organisation reference in the organisationPerson can be changed.<br>
	 * 
	 * @param organisationPersonId
	 * @param organisationPerson
	 * @param organisationIdToNetworks
	 * @param networkIdToActions
	 */
	private void checkForOrganisationPersonSavePermission(Long organisationPersonId, OrganisationPerson organisationPerson, Map<Long, List<Network>> organisationIdToNetworks,
			Map<Long, Set<Action>> networkIdToActions) {

		Long organisationId = organisationPerson.getOrganisationId();

		// Checked before the network lookup, so a missing organisation reference gives
		// IllegalArgumentException rather than SecurityException.
		if (organisationId == null) {
			throw new IllegalArgumentException("Found OrganisationPerson [" + organisationPerson.getId() + "] without Organisation reference.");
		}

		boolean actionFound = false;
		List<Network> networks = organisationIdToNetworks.get(organisationId);
		// An organisation with no networks loops over an empty list and then fails the check
		// below.
		for (Network network : networks != null ? networks : new ArrayList<Network>()) {
			Long networkId = network.getId();

			Set<Action> actions = networkIdToActions.get(networkId);

			// The check is taken by the or operation, we are looking,
			// whether one action is found
			actionFound |= actions != null && actions.contains(Action.EDIT_PERSON);
		}

		if (!actionFound) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] has no privilege to touch an OrganisationPerson with Organisation [" + organisationId
					+ "].  Would need:  The Organisation being member of a Network with permission [editPerson].");
		}
	}

	/**
	 * Checks the fields of the passed person and copies them to the person to
	 * be saved. gender must be one of "m", "f" and "-", roleId, givenName,
	 * surName and ztPermission are mandatory.
	 */
	private void checkAndCopyPersonFieldsToSave(Person person, Person passedPerson, Set<Action> globalActions) {

		String gender = passedPerson.getGender();
		// Trimmed before checking, so " f " is stored as "f", while "F" or "x" is rejected.
		gender = gender != null ? gender.trim() : null;

		if (gender == null || gender.length() == 0) {
			throw new IllegalArgumentException("Must field gender not given / the empty string.");
		}

		if (!"m".equals(gender) && !"f".equals(gender) && !"-".equals(gender)) {
			throw new IllegalArgumentException("Only values 'm', 'f' and '-' are allowed for gender.");
		}
		person.setGender(gender);

		Long roleId = passedPerson.getRoleId();
		QueryHelper.checkMandatoryValue(roleId, "roleId");

		// Without rolesGlobalOverview the chosen role must carry a non-zero
		// contextDefaultRoleFlag; a null flag counts as zero.
		if (!globalActions.contains(Action.ROLES_GLOBAL_OVERVIEW)) {
			CdesRole role = (CdesRole) cdesRoleDAO.get(roleId);
			Integer contextDefaultRoleFlag = role.getContextDefaultRoleFlag();
			if (contextDefaultRoleFlag == null || contextDefaultRoleFlag.intValue() == 0) {
				throw new SecurityException("Permission [" + Action.ROLES_GLOBAL_OVERVIEW + "] is needed to create a person with role [" + role.getName() + "]");
			}
		}

		person.setRoleId(roleId);

		// The optional title is trimmed; givenName and surName go through the mandatory check
		// after trimming, in this order.
		person.setTitle(QueryHelper.trimOptionalFieldValue(passedPerson.getTitle()));
		person.setGivenName(QueryHelper.trimMandatoryFieldValue(passedPerson.getGivenName(), "givenName"));
		person.setSurName(QueryHelper.trimMandatoryFieldValue(passedPerson.getSurName(), "surName"));

		// ztPermission is checked for presence and copied as given.
		person.setZtPermission(QueryHelper.checkMandatoryValue(passedPerson.getZtPermission(), "ztPermission"));
	}

	/**
	 * Constructs the PersonVariables of a new person. The user locale
	 * defaults to "de".
	 * 
	 * @param personId
	 * @param passedPersonVariables
	 * @return
	 */
	private PersonVariables constructNewPersonVariables(Long personId, PersonVariables passedPersonVariables) {

		PersonVariables personVariables = new PersonVariables();
		personVariables.setPersonId(personId);

		String passedLocale = passedPersonVariables.getUserLocale();
		// A null, empty or blank locale becomes "de"; any other value is kept without trimming.
		if (passedLocale == null || passedLocale.trim().length() == 0) {
			passedLocale = "de";
		}

		personVariables.setUserLocale(passedLocale);

		// The display settings are copied without checks and may stay null.
		personVariables.setDisplayedDaysOfDoneTasks(passedPersonVariables.getDisplayedDaysOfDoneTasks());
		personVariables.setDisplayedDaysUntilDue(passedPersonVariables.getDisplayedDaysUntilDue());
		personVariables.setPreselectedTab(passedPersonVariables.getPreselectedTab());
		personVariables.setScreenSize(passedPersonVariables.getScreenSize());
		personVariables.setTabViewMode(passedPersonVariables.getTabViewMode());

		return personVariables;
	}

	/**
	 * Creates a new organisationPerson for the given person with the
	 * organisation and email settings of the passed one.
	 * 
	 * @param personId
	 * @param passedOrganisationPerson
	 * @return
	 */
	private OrganisationPerson constructNewOrganisationPerson(Long personId, OrganisationPerson passedOrganisationPerson) {

		OrganisationPerson organisationPerson = new OrganisationPerson();
		// Only person, organisation and email settings are set here; the id is not copied, so
		// saving creates a new row, and the remaining fields come from
		// checkAndCopyOrganisationPersonFieldsToSave.
		organisationPerson.setPersonId(personId);
		organisationPerson.setOrganisationId(passedOrganisationPerson.getOrganisationId());
		organisationPerson.setEmailSendMode(passedOrganisationPerson.getEmailSendMode());
		organisationPerson.setEmailSendTime(passedOrganisationPerson.getEmailSendTime());

		return organisationPerson;
	}

	/**
	 * Checks the editable fields of the passed organisationPerson and copies
	 * them trimmed to the organisationPerson to be saved. Mandatory fields
	 * must not be missing.
	 * 
	 * @param organisationPerson
	 * @param passedOrganisationPerson
	 */
	private void checkAndCopyOrganisationPersonFieldsToSave(OrganisationPerson organisationPerson, OrganisationPerson passedOrganisationPerson) {

		// Every call sets all of these fields, so on an update an optional field left empty in the
		// passed object replaces the stored value with what trimOptionalFieldValue returns.
		organisationPerson.setOrganisationalUnitName(QueryHelper.trimOptionalFieldValue(passedOrganisationPerson.getOrganisationalUnitName()));

		organisationPerson.setPostalAddress(QueryHelper.trimMandatoryFieldValue(passedOrganisationPerson.getPostalAddress(), "postalAddress"));
		organisationPerson.setPostalCode(QueryHelper.trimMandatoryFieldValue(passedOrganisationPerson.getPostalCode(), "postalCode"));
		organisationPerson.setLocalityName(QueryHelper.trimMandatoryFieldValue(passedOrganisationPerson.getLocalityName(), "localityName"));

		// countryId and retiredFlag are only checked for presence, not trimmed.
		organisationPerson.setCountryId(QueryHelper.checkMandatoryValue(passedOrganisationPerson.getCountryId(), "countryId"));
		organisationPerson.setRetiredFlag(QueryHelper.checkMandatoryValue(passedOrganisationPerson.getRetiredFlag(), "retiredFlag"));

		organisationPerson.setRetiredComment(QueryHelper.trimOptionalFieldValue(passedOrganisationPerson.getRetiredComment()));
		organisationPerson.setTelephoneNumber(QueryHelper.trimMandatoryFieldValue(passedOrganisationPerson.getTelephoneNumber(), "telephoneNumber"));
		organisationPerson.setMobileTelephoneNumber(QueryHelper.trimOptionalFieldValue(passedOrganisationPerson.getMobileTelephoneNumber()));
		organisationPerson.setFacsimileTelephoneNumber(QueryHelper.trimOptionalFieldValue(passedOrganisationPerson.getFacsimileTelephoneNumber()));

		organisationPerson.setEmailAddress(QueryHelper.trimMandatoryFieldValue(passedOrganisationPerson.getEmailAddress(), "emailAddress"));

	}

	/**
	 * Returns a fresh PersonEditInfo if fetchNewPersonEditInfo is set, whose
	 * OrganisationPersonJoins are ordered like the given organisationPersons;
	 * returns null otherwise.
	 * 
	 * @param organisationPersonId
	 * @param personId
	 * @param organisationPersons
	 * @param fetchNewPersonEditInfo
	 * @return
	 */
	private PersonEditInfo getUpdatedPersonEditInfo(Long organisationPersonId, Long personId, List<OrganisationPerson> organisationPersons, boolean fetchNewPersonEditInfo) {
		if (fetchNewPersonEditInfo) {
			// Reloads through getPersonEditInfo, so the caller's read permission is checked again
			// against the saved state.
			PersonEditInfo personEditInfo = getPersonEditInfo(organisationPersonId, personId);

			List<OrganisationPersonJoin> personEditOrganisationPersonJoins = personEditInfo.getOrganisationPersonJoins();
			Map<Long, OrganisationPersonJoin> personEditOPMap = new HashMap<Long, OrganisationPersonJoin>();
			for (OrganisationPersonJoin personEditOPJoin : personEditOrganisationPersonJoins) {
				// Index of the fresh joins by organisationPersonId, used to put them into the
				// order of the saved list.
				personEditOPMap.put(personEditOPJoin.getOrganisationPersonId(), personEditOPJoin);
			}

			List<OrganisationPersonJoin> newPersonEditOrganisationPersonJoins = new ArrayList<OrganisationPersonJoin>();
			for (OrganisationPerson organisationPerson : organisationPersons) {
				Long opId = organisationPerson.getId();
				OrganisationPersonJoin newPersonEditOrganisationPersonJoin = personEditOPMap.get(opId);

				// Create the organisation joins in the correct order
				// we can have null at this place for removed joins
				newPersonEditOrganisationPersonJoins.add(newPersonEditOrganisationPersonJoin);

			}

			personEditInfo.setOrganisationPersonJoins(newPersonEditOrganisationPersonJoins);
			return personEditInfo;
		} else {
			// Without the flag the caller receives null and must reload on its own.
			return null;
		}
	}

	/**
	 * Implementation of {@link PersonService#getPersonDeleteInfo(Long, Long)}.
	 * This method gathers for every organisationPerson of the given person,
	 * whether the calling organisationPerson may delete it, whether it is in
	 * use and which hints about invalidatable uses of its participations exist.<p>
	 * 
	 * Checks:<p>
	 * The calling organisationPerson needs the permission
	 * {@link Action#DELETE_PERSON} for at least one organisationPerson of the
	 * person.
	 * 
	 * @param organisationPersonId
	 * @param personId
	 * @return
	 */
	public List<OrganisationPersonDeleteInfo> getPersonDeleteInfo(Long organisationPersonId, Long personId) {

		if (log.isDebugEnabled()) {
			log.debug("Called getUndeletableOrganisationPersonJoinsByPerson");
		}

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		List<OrganisationPersonJoin> organisationPersonJoins = organisationPersonDAO.getOrganisationPersonJoinByPerson(personId);

		Map<Long, OrganisationPersonJoin> idToOrganisationPersonJoin = new HashMap<Long, OrganisationPersonJoin>();

		List<Long> organisationIds = new ArrayList<Long>();

		for (OrganisationPersonJoin organisationPersonJoin : organisationPersonJoins) {
			organisationIds.add(organisationPersonJoin.getOrganisationId());

			idToOrganisationPersonJoin.put(organisationPersonJoin.getOrganisationPersonId(), organisationPersonJoin);
		}

		// Networks of all organisations of the person, loaded in batches of half the SQL batch
		// size.
		Map<Long, List<Network>> organisationIdToNetworks = QueryHelper.executeDAOGetter(organisationIds, sqlQueryBatchSize / 2, new BatchedDAOGetterMap<List<Network>, Long>() {

			@Override
			public Map<Long, List<Network>> execute(List<Long> ids) {
				return networkDAO.getNetworksByOrganisations(organisationIds);
			}
		});

		List<Long> networkIds = ContainerHelper.getIdsFromMultiMapAsList(organisationIdToNetworks);
		// Only deletePerson is looked up; the decision is made per organisationPerson below.
		Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkToActionMap(organisationPersonId, networkIds, Action.DELETE_PERSON);

		// Collect the OrganisationPersons that can be deleted
		Set<Long> organisationPersonIdsWithPrivilege = new HashSet<Long>();
		for (OrganisationPersonJoin organisationPersonJoin : organisationPersonJoins) {
			boolean actionFound = false;

			Long organisationId = organisationPersonJoin.getOrganisationId();

			// An organisation without networks leaves its organisationPerson without privilege, so
			// it gets a negative entry later.
			List<Network> networks = organisationIdToNetworks.get(organisationId);
			// Nothing to do for this iteration
			if (networks == null) {
				continue;
			}

			for (Network network : networks) {
				Set<Action> actions = networkIdToActions.get(network.getId());
				if (log.isDebugEnabled()) {
					log.debug("Organisation [" + organisationId + "], Network [" + network.getId() + "]: Found " + "actions [" + actions + "]");
				}

				// Any network of the organisation granting deletePerson is enough for that
				// organisationPerson.
				actionFound |= actions != null && actions.contains(Action.DELETE_PERSON);
			}

			if (actionFound) {
				organisationPersonIdsWithPrivilege.add(organisationPersonJoin.getOrganisationPersonId());
			}
		}

		// Privilege for one organisationPerson suffices to get the info; the others still appear,
		// marked without permission.
		if (organisationPersonIdsWithPrivilege.isEmpty()) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is not allowed to gain "
					+ "information about deletion of person [" + personId + "]; needs privilege [deletePerson]" + " for at least one of its OrganisationPersons.");
		}

		// Hint texts use the locale of the calling person, not that of the person being deleted.
		OrganisationPersonJoin callingOrganisationPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		String userLocale = callingOrganisationPersonJoin.getPersonVariablesUserLocale();
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(userLocale);

		// Prepare an overview for privileges and deletability of the OrganisationPersons
		Map<Long, OrganisationPersonDeleteInfo> organisationPersonIdToDeleteInfo = new HashMap<Long, OrganisationPersonDeleteInfo>();
		List<Long> organisationPersonIds = new ArrayList<Long>();
		for (OrganisationPersonJoin organisationPersonJoin : organisationPersonJoins) {

			Long currOrganisationPersonId = organisationPersonJoin.getOrganisationPersonId();

			// Check, if we are allowed to delete.  Otherwise ADD A NEGATIVE
			// ENTRY
			if (!organisationPersonIdsWithPrivilege.contains(currOrganisationPersonId)) {
				if (log.isDebugEnabled()) {
					log.debug("[NO-PERMISSION] OrganisationPerson [" + organisationPersonId + "] " + "has no permission [deletePerson] to delete" + " OrganisationPerson ["
							+ currOrganisationPersonId + "]");
				}
				// Negative entries get no reference check and no in-use flag.
				OrganisationPersonDeleteInfo deleteInfo = new OrganisationPersonDeleteInfo(organisationPersonJoin);
				deleteInfo.setDeletePermission(false);
				organisationPersonIdToDeleteInfo.put(currOrganisationPersonId, deleteInfo);
				continue;
			}

			organisationPersonIds.add(organisationPersonJoin.getOrganisationPersonId());
		}

		// Only organisationPersons the caller may delete are checked for referring rows.
		List<ForeignKeyInstance> instancesReferringToOrganisationPersons = organisationPersonDAO.getReferringInstances(organisationPersonIds);
		if (log.isDebugEnabled()) {
			log.debug("getPersonDeleteInfo called by [" + organisationPersonId + "] finds [" + instancesReferringToOrganisationPersons.size() + "] referring instances for "
					+ "organisationPersonIds [" + organisationPersonIds + "] of person [" + personId + "]");
		}

		// Grouped per referenced id and then per "Entity.attribute" string, which the loop below
		// compares literally.
		Map<Long, Map<String, List<ForeignKeyInstance>>> ownIdToEntityToInstances = ForeignKeyHelper.groupForeignKeyInstances(instancesReferringToOrganisationPersons);

		List<ProjectParticipationJoin> allParticipationJoins = projectParticipationDAO.getParticipationJoinsByPerson(personId, true);
		List<Long> participationIds = JdbcProjectParticipationDAO.getParticipationIdsFromJoins(allParticipationJoins);

		List<ForeignKeyInstance> instancesReferringToParticipations = projectParticipationDAO.getReferringInstances(participationIds);
		if (log.isDebugEnabled()) {
			log.debug("getPersonDeleteInfo called by [" + organisationPersonId + "] finds [" + instancesReferringToParticipations.size() + "] referring instances for "
					+ "mainParticipationIds [" + participationIds + "] of person [" + personId + "]");
		}

		for (Long opId : organisationPersonIds) {
			if (log.isDebugEnabled()) {
				log.debug("Checking organisationPerson [" + opId + "]...");
			}
			OrganisationPersonJoin organisationPersonJoin = idToOrganisationPersonJoin.get(opId);

			OrganisationPersonDeleteInfo deleteInfo = new OrganisationPersonDeleteInfo(organisationPersonJoin);
			organisationPersonIdToDeleteInfo.put(opId, deleteInfo);

			deleteInfo.setDeletePermission(true);

			boolean inUse = false;
			// No referring rows at all means the organisationPerson is not in use.
			Map<String, List<ForeignKeyInstance>> entityToInstances = ownIdToEntityToInstances.get(opId);
			if (entityToInstances != null) {
				for (String entityWithAttribute : entityToInstances.keySet()) {
					List<ForeignKeyInstance> instances = entityToInstances.get(entityWithAttribute);

					// References from certificates, certificate requests and emails
					// are removed when deleting the organisationPerson
					if (!"Certificate.organisationPersonId".equals(entityWithAttribute) && !"CertificateRequest.createdFor".equals(entityWithAttribute)
							&& !"Email.organisationPersonId".equals(entityWithAttribute)) {
						if (log.isDebugEnabled()) {
							log.debug("[UNDELETABLE] found [" + instances.size() + "] instances of [" + entityWithAttribute + "]");
						}
						// Any referring entity other than the three listed marks the
						// organisationPerson as in use. Example: one Certificate row and one row
						// of any other entity give true because of the second row alone.
						inUse = true;
					} else {
						if (log.isDebugEnabled()) {
							log.debug("[  DELETABLE] found [" + instances.size() + "] instances of [" + entityWithAttribute + "]");
						}
					}
				}
			}
			deleteInfo.setInUse(inUse);
		}

		// Handle the invalidatable references
		List<ParticipationInvalidatableJoin> invalidatableJoins = projectParticipationDAO.getInvalidatableJoin(personId);
		for (ParticipationInvalidatableJoin invalidatableJoin : invalidatableJoins) {

			// The union clause of each row names the kind of object using a participation; the
			// matching builder turns the row into localized tokens added as one hint. Kinds
			// without a branch add no hint.
			ParticipationInvalidatableComponent component = ParticipationInvalidatableComponent.getByValue(invalidatableJoin.getUnionClause());

			Long opId = invalidatableJoin.getOrganisationPersonId();

			// The entry may be a negative one of an organisationPerson without privilege; hints
			// are attached to it as well.
			OrganisationPersonDeleteInfo deleteInfo = organisationPersonIdToDeleteInfo.get(opId);
			OrganisationPersonJoin organisationPersonJoin = idToOrganisationPersonJoin.get(opId);
			if (log.isDebugEnabled()) {
				log.debug("Processing invalidatableJoin: opId [" + opId + "], person [" + organisationPersonJoin.getPersonGivenName() + " " + organisationPersonJoin.getPersonSurName()
						+ "], component [" + component + "]");
			}

			// Add a token for the object planner invalidation
			if (component == ParticipationInvalidatableComponent.OBJECT_PLANNER) {
				// The released flag switches the same builder between the working and the released
				// object planner fields; false here, true in the release branches.
				List<String> hint = getParticipationUsesObjectPlannerMessage(resourceBundle, invalidatableJoin, false, userLocale);
				deleteInfo.addMainParticipationInUseHint(hint);
			}
			// Add a token for the object planner position invalidation
			else if (component == ParticipationInvalidatableComponent.OBJECT_PLANNER_POSITION) {
				List<String> hint = getParticipationUsesObjectPlannerPositionMessage(resourceBundle, invalidatableJoin, false, userLocale);
				deleteInfo.addMainParticipationInUseHint(hint);
			}
			// Add a token for the release of an object planner
			else if (component == ParticipationInvalidatableComponent.OBJECT_PLANNER_RELEASE) {
				List<String> hint = getParticipationUsesObjectPlannerMessage(resourceBundle, invalidatableJoin, true, userLocale);
				deleteInfo.addMainParticipationInUseHint(hint);
			}
			// Add a token for the release of an object planner position
			else if (component == ParticipationInvalidatableComponent.OBJECT_PLANNER_POSITION_RELEASE) {
				List<String> hint = getParticipationUsesObjectPlannerPositionMessage(resourceBundle, invalidatableJoin, true, userLocale);
				deleteInfo.addMainParticipationInUseHint(hint);
			}
			// Add a token for the review cycle node position
			else if (component == ParticipationInvalidatableComponent.REVIEW_CYCLE_NODE_POSITION) {
				List<String> hint = getParticipationUsesReviewCycleNodeInstanceMessage(resourceBundle, invalidatableJoin, userLocale);
				deleteInfo.addMainParticipationInUseHint(hint);
			}
			// Add a token for the review cycle node listener
			else if (component == ParticipationInvalidatableComponent.REVIEW_CYCLE_NODE_INSTANCE_NOTIFICATION) {
				List<String> hint = getParticipationUsesReviewCycleNodeInstanceNotificationMessage(resourceBundle, invalidatableJoin, userLocale);
				deleteInfo.addMainParticipationInUseHint(hint);
			}
			// Add a token for plott order template
			else if (component == ParticipationInvalidatableComponent.PLOT_ORDER_TEMPLATE) {
				List<String> hint = getParticipationUsesPlotOrderTemplateMessage(resourceBundle, invalidatableJoin, userLocale);
				deleteInfo.addMainParticipationInUseHint(hint);
			}
			// Add a token for plotter order item template
			else if (component == ParticipationInvalidatableComponent.PLOT_ORDER_ITEM_TEMPLATE) {
				List<String> hint = getParticipationUsesPlotOrderItemTemplateMessage(resourceBundle, invalidatableJoin, userLocale);
				deleteInfo.addMainParticipationInUseHint(hint);
			}
			// Add a token for a plotter order item
			else if (component == ParticipationInvalidatableComponent.PLOT_ORDER_ITEM) {
				List<String> hint = getParticipationUsesPlotOrderItemMessage(resourceBundle, invalidatableJoin, userLocale);
				deleteInfo.addMainParticipationInUseHint(hint);
			}
			// Add a token for a released cycle node position
			else if (component == ParticipationInvalidatableComponent.REVIEW_CYCLE_NODE_POSITION_RELEASED) {
				List<String> hint = getParticipationUsesReviewCycleNodeInstanceReleasedMessage(resourceBundle, invalidatableJoin, userLocale);
				deleteInfo.addMainParticipationInUseHint(hint);
			}
			// Add a token for a workflow node position
			else if (component == ParticipationInvalidatableComponent.WORKFLOW_NODE_POSITION) {
				List<String> hint = getParticipationUsesWorkflowNodePositionMessage(resourceBundle, invalidatableJoin, userLocale);
				deleteInfo.addMainParticipationInUseHint(hint);
			}

		}

		List<OrganisationPersonDeleteInfo> deleteInfos = new ArrayList<OrganisationPersonDeleteInfo>();
		// Values of a HashMap, so the list order does not follow the order of the joins.
		deleteInfos.addAll(organisationPersonIdToDeleteInfo.values());

		return deleteInfos;
	}

	/**
	 * Null or blank gives the placeholder "---"; otherwise the trimmed value, e.g. " A1 " gives
	 * "A1".
	 */
	private static String getNonNullInfoString(String s) {
		return (s != null && s.trim().length() > 0) ? s.trim() : "---";
	}

	private static void addContextTokensNetworkToProject(List<String> tokens, ResourceBundle resourceBundle, ParticipationInvalidatableJoin contextJoin) {

		// Each table row is four tokens: "<tr>", a localized label, the value, "</tr>"; this adds
		// the network row and the project row with code and name joined by a space.
		tokens.add("<tr>");
		tokens.add(resourceBundle.getString("network"));
		tokens.add(getNonNullInfoString(contextJoin.getNetworkName()));
		tokens.add("</tr>");

		tokens.add("<tr>");
		tokens.add(resourceBundle.getString("project"));
		tokens.add(getNonNullInfoString(contextJoin.getProjectCode()) + " " + getNonNullInfoString(contextJoin.getProjectName()));
		tokens.add("</tr>");
	}

	private static void addContextTokensNetworkToSubProject(List<String> tokens, ResourceBundle resourceBundle, ParticipationInvalidatableJoin contextJoin) {

		// Extends the project rows with a subproject row; the three context builders form a chain
		// from project to subproject to object planner.
		addContextTokensNetworkToProject(tokens, resourceBundle, contextJoin);

		tokens.add("<tr>");
		tokens.add(resourceBundle.getString("subProject"));
		tokens.add(getNonNullInfoString(contextJoin.getSubProjectCode()) + " " + getNonNullInfoString(contextJoin.getSubProjectName()));
		tokens.add("</tr>");
	}

	private static void addContextTokensNetworkToObjectPlanner(List<String> tokens, ResourceBundle resourceBundle, ParticipationInvalidatableJoin contextJoin, boolean released) {

		addContextTokensNetworkToSubProject(tokens, resourceBundle, contextJoin);

		// The release version row appears only for released planners; the object and planner rows
		// then read the release fields instead of the working ones.
		if (released) {

			tokens.add("<tr>");
			tokens.add(resourceBundle.getString("objectListReleaseItem"));
			tokens.add(contextJoin.getObjectListReleaseVersion() != null ? contextJoin.getObjectListReleaseVersion().toString() : "---");
			tokens.add("</tr>");
		}

		tokens.add("<tr>");
		tokens.add(resourceBundle.getString("object"));
		if (released) {
			tokens.add(getNonNullInfoString(contextJoin.getObjectReleaseCode()) + " " + getNonNullInfoString(contextJoin.getObjectReleaseName()));
		} else {
			tokens.add(getNonNullInfoString(contextJoin.getObjectCode()) + " " + getNonNullInfoString(contextJoin.getObjectName()));
		}
		tokens.add("</tr>");

		tokens.add("<tr>");
		tokens.add(resourceBundle.getString("objectPlanner"));
		if (released) {
			tokens.add(getNonNullInfoString(contextJoin.getObjectPlannerReleaseCode()) + " " + getNonNullInfoString(contextJoin.getObjectPlannerReleaseArea()));
		} else {
			tokens.add(getNonNullInfoString(contextJoin.getObjectPlannerCode()) + " " + getNonNullInfoString(contextJoin.getObjectPlannerArea()));
		}
		tokens.add("</tr>");
	}

	private List<String> getParticipationUsesObjectPlannerMessage(ResourceBundle resourceBundle, ParticipationInvalidatableJoin join, boolean released, String userLocale) {

		List<String> tokens = new ArrayList<String>();

		String prefixI18nKey = released ? "projectParticipationInUseObjectPlannerReleasePrefix" : "projectParticipationInUseObjectPlannerPrefix";
		String postfixI18nKey = released ? "projectParticipationInUseObjectPlannerReleasePostfix" : "projectParticipationInUseObjectPlannerPostfix";

		// Token layout: formatted prefix, "<table>", the context rows, "</table>", postfix.
		// MessageFormat fills {0} of the prefix pattern with the organisation name, and single
		// quotes in the pattern act as quoting.
		String prefix = MessageFormat.format(resourceBundle.getString(prefixI18nKey), getNonNullInfoString(join.getOrganisationName()));
		tokens.add(prefix);

		tokens.add("<table>");
		addContextTokensNetworkToObjectPlanner(tokens, resourceBundle, join, released);
		tokens.add("</table>");

		tokens.add(resourceBundle.getString(postfixI18nKey));

		return tokens;
	}

	private List<String> getParticipationUsesObjectPlannerPositionMessage(ResourceBundle resourceBundle, ParticipationInvalidatableJoin join, boolean released, String userLocale) {

		List<String> tokens = new ArrayList<String>();

		String prefixI18nKey = released ? "projectParticipationInUseObjectPlannerPositionReleasePrefix" : "projectParticipationInUseObjectPlannerPositionPrefix";
		String postfixI18nKey = released ? "projectParticipationInUseObjectPlannerPositionReleasePostfix" : "projectParticipationInUseObjectPlannerPositionPostfix";

		String prefix = MessageFormat.format(resourceBundle.getString(prefixI18nKey), getNonNullInfoString(join.getOrganisationName()));
		tokens.add(prefix);

		tokens.add("<table>");
		addContextTokensNetworkToObjectPlanner(tokens, resourceBundle, join, released);

		tokens.add("<tr>");
		tokens.add(resourceBundle.getString("objectPlannerPosition"));
		// The position row is added after the whole object planner chain and before the table
		// closes.
		tokens.add(getNonNullInfoString(join.getObjectPlannerPositionDefinitionName()));
		tokens.add("</tr>");

		tokens.add("</table>");

		// Unlike the planner message, this postfix is formatted as well, with the role name as its
		// argument.
		String postfix = MessageFormat.format(resourceBundle.getString(postfixI18nKey), getNonNullInfoString(join.getCdesRoleName()));
		tokens.add(postfix);

		return tokens;
	}

	private List<String> getParticipationUsesReviewCycleNodeInstanceMessage(ResourceBundle resourceBundle, ParticipationInvalidatableJoin join, String userLocale) {

		List<String> tokens = new ArrayList<String>();

		String prefixI18nKey = "projectParticipationInUseReviewCycleNodePositionPrefix";
		String postfixI18nKey = "projectParticipationInUseReviewCycleNodePositionPostfix";

		String prefix = MessageFormat.format(resourceBundle.getString(prefixI18nKey), getNonNullInfoString(join.getOrganisationName()));
		tokens.add(prefix);

		tokens.add("<table>");
		// Rows reach down to the subproject, then review cycle instance, cell and realm; names
		// stored in the database pass through I18nHelper with the caller's locale.
		addContextTokensNetworkToSubProject(tokens, resourceBundle, join);

		tokens.add("<tr>");
		tokens.add(resourceBundle.getString("reviewCycleInstanceItem"));
		tokens.add(getNonNullInfoString(I18nHelper.getLocaleStringFromDatabase(join.getReviewCycleInstanceName(), userLocale)));
		tokens.add("</tr>");

		tokens.add("<tr>");
		tokens.add(resourceBundle.getString("reviewCycleCellItem"));
		tokens.add(getNonNullInfoString(join.getReviewCycleCellCode() + " " + I18nHelper.getLocaleStringFromDatabase(join.getReviewCycleCellName(), userLocale)));
		tokens.add("</tr>");

		tokens.add("<tr>");
		tokens.add(resourceBundle.getString("realmItem"));
		tokens.add(getNonNullInfoString(join.getRealmCode() + " " + I18nHelper.getLocaleStringFromDatabase(join.getRealmName(), userLocale)));
		tokens.add("</tr>");

		tokens.add("</table>");

		String postfix = resourceBundle.getString(postfixI18nKey);
		tokens.add(postfix);

		return tokens;
	}

	private List<String> getParticipationUsesReviewCycleNodeInstanceNotificationMessage(ResourceBundle resourceBundle, ParticipationInvalidatableJoin join, String userLocale) {

		List<String> tokens = new ArrayList<String>();

		// Reuses the prefix key of the node position message; the rows add node and listener, and
		// only the postfix differs.
		String prefixI18nKey = "projectParticipationInUseReviewCycleNodePositionPrefix";

		String prefix = MessageFormat.format(resourceBundle.getString(prefixI18nKey), getNonNullInfoString(join.getOrganisationName()));
		tokens.add(prefix);

		tokens.add("<table>");
		addContextTokensNetworkToSubProject(tokens, resourceBundle, join);

		tokens.add("<tr>");
		tokens.add(resourceBundle.getString("reviewCycleInstanceItem"));
		tokens.add(getNonNullInfoString(I18nHelper.getLocaleStringFromDatabase(join.getReviewCycleInstanceName(), userLocale)));
		tokens.add("</tr>");

		tokens.add("<tr>");
		tokens.add(resourceBundle.getString("reviewCycleCellItem"));
		tokens.add(getNonNullInfoString(join.getReviewCycleCellCode() + " " + I18nHelper.getLocaleStringFromDatabase(join.getReviewCycleCellName(), userLocale)));
		tokens.add("</tr>");

		tokens.add("<tr>");
		tokens.add(resourceBundle.getString("reviewCycleNodeItem"));
		tokens.add(getNonNullInfoString(I18nHelper.getLocaleStringFromDatabase(join.getReviewCycleNodeName(), userLocale)));
		tokens.add("</tr>");

		tokens.add("<tr>");
		tokens.add(resourceBundle.getString("reviewCycleNodeListener"));
		tokens.add(getNonNullInfoString(I18nHelper.getLocaleStringFromDatabase(join.getReviewCycleNodeListenerName(), userLocale)));
		tokens.add("</tr>");
		tokens.add("</table>");

		// A null listener flag counts as a post listener.
		boolean isPreListener = join.getReviewCycleNodeListenerIsPreListener() != null ? join.getReviewCycleNodeListenerIsPreListener().booleanValue() : false;

		String postfix = MessageFormat.format(resourceBundle.getString("projectParticipationInUseReviewCycleNodeInstanceNotificationPostfix"),
				isPreListener ? resourceBundle.getString("reviewCycleNodeListenerPre") : resourceBundle.getString("reviewCycleNodeListenerPost"));
		tokens.add(postfix);

		return tokens;
	}

	private List<String> getParticipationUsesPlotOrderTemplateMessage(ResourceBundle resourceBundle, ParticipationInvalidatableJoin join, String userLocale) {

		List<String> tokens = new ArrayList<String>();

		String prefixI18nKey = "projectParticipationInUsePlotOrderTemplatePrefix";
		String postfixI18nKey = "projectParticipationInUsePlotOrderTemplatePostfix";

		String prefix = MessageFormat.format(resourceBundle.getString(prefixI18nKey), getNonNullInfoString(join.getOrganisationName()));
		tokens.add(prefix);

		tokens.add("<table>");
		// Plot order hints use the project level only, without a subproject row.
		addContextTokensNetworkToProject(tokens, resourceBundle, join);

		tokens.add("<tr>");
		tokens.add(resourceBundle.getString("plotOrderTemplate"));
		tokens.add(getNonNullInfoString(join.getPlottOrderTemplateName()));
		tokens.add("</tr>");

		tokens.add("</table>");

		tokens.add(resourceBundle.getString(postfixI18nKey));

		return tokens;
	}

	private List<String> getParticipationUsesPlotOrderItemTemplateMessage(ResourceBundle resourceBundle, ParticipationInvalidatableJoin join, String userLocale) {

		List<String> tokens = new ArrayList<String>();

		String prefixI18nKey = "projectParticipationInUsePlotOrderItemTemplatePrefix";
		String postfixI18nKey = "projectParticipationInUsePlotOrderItemTemplatePostfix";

		String prefix = MessageFormat.format(resourceBundle.getString(prefixI18nKey), getNonNullInfoString(join.getOrganisationName()));
		tokens.add(prefix);

		tokens.add("<table>");
		addContextTokensNetworkToProject(tokens, resourceBundle, join);

		tokens.add("<tr>");
		// Same layout as the template message with different keys; the row label stays
		// plotOrderTemplate.
		tokens.add(resourceBundle.getString("plotOrderTemplate"));
		tokens.add(getNonNullInfoString(join.getPlottOrderTemplateName()));
		tokens.add("</tr>");

		tokens.add("</table>");

		tokens.add(resourceBundle.getString(postfixI18nKey));

		return tokens;
	}

	private List<String> getParticipationUsesPlotOrderItemMessage(ResourceBundle resourceBundle, ParticipationInvalidatableJoin join, String userLocale) {

		List<String> tokens = new ArrayList<String>();

		String prefixI18nKey = "projectParticipationInUsePlotOrderItemPrefix";
		String postfixI18nKey = "projectParticipationInUsePlotOrderItemPostfix";

		String prefix = MessageFormat.format(resourceBundle.getString(prefixI18nKey), getNonNullInfoString(join.getOrganisationName()));
		tokens.add(prefix);

		tokens.add("<table>");
		addContextTokensNetworkToProject(tokens, resourceBundle, join);

		tokens.add("<tr>");
		tokens.add(resourceBundle.getString("plotOrderTemplate"));
		tokens.add(getNonNullInfoString(join.getPlottOrderTemplateName()));
		tokens.add("</tr>");

		tokens.add("<tr>");
		tokens.add(resourceBundle.getString("plotOrderJobNumber"));
		// The job number is shown through toString; null becomes "---".
		tokens.add(join.getPlottOrderJobNumber() != null ? join.getPlottOrderJobNumber().toString() : "---");
		tokens.add("</tr>");

		tokens.add("</table>");

		tokens.add(resourceBundle.getString(postfixI18nKey));

		return tokens;
	}

	/**
	 * Implementation of {@link PersonService#deletePerson(Long, Long)}.
	 * This method deletes a single Person object together with all its
	 * OrganisationPersons (including their Certificates and
	 * CertificateRequests), its Searches and its PersonVariables.
	 * 
	 * Checks:
	 * The calling organisationPerson needs deletePerson for every
	 * organisationPerson of the person.
	 * 
	 * @param organisationPersonId
	 * @param personId
	 */
	@Override
	public void deletePerson(Long organisationPersonId, Long personId) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// Requires deletePerson for every organisationPerson, which is stricter than
		// getPersonDeleteInfo, where one suffices.
		checkDeleteInvalidatePersonPrivileges(organisationPersonId, personId);

		List<OrganisationPerson> organisationPersons = organisationPersonDAO.getByPerson(personId);
		for (OrganisationPerson organisationPerson : organisationPersons) {
			// Each organisationPerson is removed together with its certificates and requests, and
			// detached from its emails, before the person row.
			deleteOrganisationPerson(organisationPerson.getId());
		}

		// Searches and person variables reference the person and are deleted as well
		List<Search> searches = searchDAO.getByPerson(personId);
		List<Long> searchIds = ContainerHelper.getPersistentIdsList((List) searches);
		if (searchIds.size() > 0) {
			// Searches and PersonVariables are deleted by id in batches, skipped when none exist.
			searchDAO.deleteBatch(searchIds);
		}
		List<PersonVariables> personVariables = personVariablesDAO.getByPerson(personId);
		List<Long> personVariablesIds = ContainerHelper.getPersistentIdsList((List) personVariables);
		if (personVariablesIds.size() > 0) {
			personVariablesDAO.deleteBatch(personVariablesIds);
		}

		// Deleted last, after the organisationPersons, searches and PersonVariables that refer to
		// it.
		personDAO.delete(personId);
	}

	/**
	 * Sets the person back to an active user. Beware that organisationPersons
	 * and certificates are not automatically reactivated.
	 * 
	 * @param organisationPersonId
	 * @param personId
	 */
	public void undeletePerson(Long organisationPersonId, Long personId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		checkDeleteInvalidatePersonPrivileges(organisationPersonId, personId);

		Person person = (Person) personDAO.get(personId);
		// Only the status changes; login, organisationPersons and certificates stay as they are.
		person.setStatus(PersonStatus.ACTIVE.getValue());
		personDAO.update(person);
	}

	/**
	 * @param resourceBundle
	 * @param join
	 * @param userLocale
	 * @return
	 */
	private List<String> getParticipationUsesReviewCycleNodeInstanceReleasedMessage(ResourceBundle resourceBundle, ParticipationInvalidatableJoin join, String userLocale) {

		List<String> tokens = new ArrayList<String>();

		String prefixI18nKey = "projectParticipationInUseReviewCycleNodePositionReleasedPrefix";
		String postfixI18nKey = "projectParticipationInUseReviewCycleNodePositionReleasedPostfix";

		String prefix = MessageFormat.format(resourceBundle.getString(prefixI18nKey), getNonNullInfoString(join.getOrganisationName()));
		tokens.add(prefix);

		tokens.add("<table>");
		addContextTokensNetworkToSubProject(tokens, resourceBundle, join);

		tokens.add("<tr>");
		// The released instance name is used as stored, without locale lookup, and a row for the
		// object list release version follows.
		tokens.add(resourceBundle.getString("reviewCycleInstanceReleasedItem"));
		tokens.add(getNonNullInfoString(join.getReviewCycleInstanceReleasedName()));
		tokens.add("</tr>");

		tokens.add("<tr>");
		tokens.add(resourceBundle.getString("objectListReleaseItem"));
		tokens.add(join.getObjectListReleaseVersion() != null ? join.getObjectListReleaseVersion().toString() : "---");
		tokens.add("</tr>");

		tokens.add("<tr>");
		tokens.add(resourceBundle.getString("reviewCycleCellItem"));
		tokens.add(getNonNullInfoString(join.getReviewCycleCellCode() + " " + I18nHelper.getLocaleStringFromDatabase(join.getReviewCycleCellName(), userLocale)));
		tokens.add("</tr>");

		tokens.add("<tr>");
		tokens.add(resourceBundle.getString("realmItem"));
		tokens.add(getNonNullInfoString(join.getRealmCode() + " " + I18nHelper.getLocaleStringFromDatabase(join.getRealmName(), userLocale)));
		tokens.add("</tr>");

		tokens.add("</table>");

		String postfix = resourceBundle.getString(postfixI18nKey);
		tokens.add(postfix);

		return tokens;
	}

	private List<String> getParticipationUsesWorkflowNodePositionMessage(ResourceBundle resourceBundle, ParticipationInvalidatableJoin join, String userLocale) {

		List<String> tokens = new ArrayList<String>();

		String prefixI18nKey = "projectParticipationInUseWorkflowNodePositionPrefix";
		String postfixI18nKey = "projectParticipationInUseWorkflowNodePositionPostfix";

		String prefix = MessageFormat.format(resourceBundle.getString(prefixI18nKey), getNonNullInfoString(join.getOrganisationName()));
		tokens.add(prefix);

		tokens.add("<table>");

		// Only the network row precedes the planning notification rows; there is no project chain
		// here.
		tokens.add("<tr>");
		tokens.add(resourceBundle.getString("network"));
		tokens.add(getNonNullInfoString(join.getNetworkName()));
		tokens.add("</tr>");

		tokens.add("<tr>");
		tokens.add(resourceBundle.getString("planningNotification"));
		tokens.add(getNonNullInfoString(join.getPlanningNotificationTitle()));
		tokens.add("</tr>");

		tokens.add("<tr>");
		tokens.add(resourceBundle.getString("planningNotificationOrder"));
		// A null order serial number is shown as "---".
		tokens.add(join.getPlanningNotificationOrderSerialNumber() != null ? join.getPlanningNotificationOrderSerialNumber().toString() : "---");
		tokens.add("</tr>");

		tokens.add("<tr>");
		tokens.add(resourceBundle.getString("workflowNodeTemplate"));
		tokens.add(getNonNullInfoString(join.getWorkflowNodeTemplateName()));
		tokens.add("</tr>");

		tokens.add("</table>");

		String postfix = resourceBundle.getString(postfixI18nKey);
		tokens.add(postfix);

		return tokens;
	}

	/**
	 * This is the implementation of
	 * {@link PersonService#invalidatePerson(Long, Long)}.
	 * Clears the personal data of the person and its organisationPersons,
	 * removes the person from its participations, invalidates its
	 * certificates and sets its status to invalid.
	 * 
	 * Checks:<p>
	 * 1. The calling organisationPerson needs deletePerson for every
	 * organisationPerson of the person.<p>
	 * 2. No main participation of the person may be in non-invalidatable use.<p>
	 * 
	 * @param organisationPersonId
	 * @param personId
	 */
	public void invalidatePerson(Long organisationPersonId, Long personId) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// Reuses the delete info, which already throws when the caller lacks deletePerson on every
		// organisationPerson.
		List<OrganisationPersonDeleteInfo> deleteInfos = getPersonDeleteInfo(organisationPersonId, personId);

		for (OrganisationPersonDeleteInfo deleteInfo : deleteInfos) {
			OrganisationPersonJoin organisationPersonJoin = deleteInfo.getOrganisationPersonJoin();
			Long opId = organisationPersonJoin.getOrganisationPersonId();

			// Every organisationPerson must be deletable by the caller and none may have its main
			// participation in use; both are checked before any write, so a refused call changes
			// nothing.
			if (!deleteInfo.isDeletePermission()) {
				throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is not allowed to delete/invalidate person [" + personId + "];" + " for its OrganisationPerson ["
						+ opId + "], privilege [deletePerson] is missing.");
			}

			if (deleteInfo.isMainParticipationInUse()) {
				throw new IllegalArgumentException("OrganisationPerson [" + organisationPersonId + "] cannot invalidate the mainParticipation of" + " organisationPerson [" + opId + "]"
						+ " since it is in non-invalidatable use.  ");
			}
		}

		List<ProjectParticipationJoin> participationJoins = projectParticipationDAO.getParticipationJoinsByPerson(personId, false);

		List<Long> participationIds = new ArrayList<Long>();
		for (ProjectParticipationJoin participationJoin : participationJoins) {
			participationIds.add(participationJoin.getProjectParticipationId());
		}

		// Clear the personal data of all OrganisationPersons of this person
		List<OrganisationPerson> organisationPersons = organisationPersonDAO.getByPerson(personId);
		for (OrganisationPerson organisationPerson : organisationPersons) {
			organisationPerson.setOrganisationalUnitName(null);
			// Fields that checkAndCopyOrganisationPersonFieldsToSave treats as mandatory become
			// empty strings, the optional ones become null.
			organisationPerson.setPostalCode("");
			organisationPerson.setPostalAddress("");
			organisationPerson.setLocalityName("");
			organisationPerson.setStateOrProvinceName(null);
			organisationPerson.setTelephoneNumber("");
			organisationPerson.setMobileTelephoneNumber(null);
			organisationPerson.setFacsimileTelephoneNumber(null);
			organisationPerson.setEmailAddress("");
		}
		organisationPersonDAO.updateBatch(organisationPersons);

		// All participants of the person's participations, loaded in batches of half the SQL batch
		// size and grouped below by participation.
		List<ProjectParticipant> allParticipants = QueryHelper.executeDAOGetter(participationIds, sqlQueryBatchSize / 2, new BatchedDAOGetter<ProjectParticipant, Long>() {

			@Override
			public List<ProjectParticipant> execute(List<Long> participationIds) {
				return projectParticipantDAO.getByParticipations(participationIds);
			}
		});

		Map<Long, List<ProjectParticipant>> participationIdToParticipants = GroupHelper.groupParticipantsByParticipation(allParticipants);

		// - If the person is the only participant of a participation, the
		//   participation is invalidated.
		// - If the person is main participant, another participant becomes
		//   main participant.
		// - Otherwise the participant is simply removed.
		for (ProjectParticipationJoin participationJoin : participationJoins) {
			Long participationId = participationJoin.getProjectParticipationId();
			ProjectParticipant participant = participationJoin.getProjectParticipant();
			// A null main participant flag counts as not main.
			boolean mainParticipantFlag = participant.getMainParticipantFlag() != null ? participant.getMainParticipantFlag().booleanValue() : false;

			List<ProjectParticipant> participantsForParticipation = participationIdToParticipants.get(participationId);

			if (mainParticipantFlag) {
				if (participantsForParticipation.size() <= 1) {
					// The person is the only participant, so the participation itself is
					// invalidated.
					projectUtils.setParticipationInvalid(participationId);
				} else {
					Long cdesRoleId = participationJoin.getProjectParticipationRoleId();

					// Pick another participant as new main participant
					ProjectParticipant newMainParticipant = null;
					// The loop does not stop at the first match, so the last other participant in
					// list order wins. Example: participants 4, 9 and 12 with the person as 9
					// gives 12.
					for (ProjectParticipant candidateParticipant : participantsForParticipation) {
						Long candidateParticipantId = candidateParticipant.getId();
						if (candidateParticipantId.longValue() != participant.getId().longValue()) {
							newMainParticipant = candidateParticipant;
						}
					}

					projectUtils.removeAndReplaceMainParticipant(organisationPersonId, cdesRoleId, participantsForParticipation, newMainParticipant);
				}
			} else {
				// A participant that is not the main participant is removed without touching the
				// participation.
				projectUtils.removeParticipant(organisationPersonId, participant);
			}
		}

		// Invalidate all Certificates of the person
		List<Certificate> certificates = certificateDAO.getCertificatesByPerson(personId);
		for (Certificate certificate : certificates) {
			// Certificates are invalidated one at a time through certificateUtils and remain
			// stored.
			certificateUtils.invalidateCertificate(certificate);
		}

		// Finally invalidate the person itself and clear its login data
		Person person = (Person) personDAO.get(personId);
		// The person row stays with status INVALID; names remain, while title, login, password,
		// gender, security question, answer and password change time are cleared.
		person.setStatus(PersonStatus.INVALID.getValue());
		person.setTitle(null);
		person.setLogin(null);
		person.setPassword(null);
		person.setGender("");
		person.setQuestion(null);
		person.setAnswerPassword(null);
		person.setLastPasswordChangeTs(null);
		personDAO.update(person);
	}

	/**
	 * Checks that the calling organisationPerson has deletePerson for at least
	 * one network of every organisationPerson of the person.
	 * 
	 * @param organisationPersonId
	 * @param personId
	 */
	private void checkDeleteInvalidatePersonPrivileges(Long organisationPersonId, Long personId) {

		// Networks grouped per organisationPerson of the person.
		Map<Long, List<Network>> organisationPersonIdToNetworks = networkDAO.getOPGroupedNetworksByPerson(personId);

		List<Network> allNetworks = ContainerHelper.getAllValues(organisationPersonIdToNetworks);
		List<Long> networkIds = ContainerHelper.getPersistentIdsList((List) allNetworks);

		Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkToActionMap(organisationPersonId, networkIds, Action.DELETE_PERSON);

		// Each organisationPerson needs at least one network granting deletePerson. Example:
		// organisationPerson 1 with networks 10 and 11 and deletePerson on 11 passes;
		// organisationPerson 2 with only network 12 and no grant throws.
		for (Long opId : organisationPersonIdToNetworks.keySet()) {
			boolean deletePersonFound = false;
			List<Network> networks = organisationPersonIdToNetworks.get(opId);
			// A null network list leaves deletePersonFound false, so that organisationPerson
			// fails.
			if (networks != null) {
				for (Network network : networks) {
					Set<Action> actions = networkIdToActions.get(network.getId());
					deletePersonFound |= actions != null && actions.contains(Action.DELETE_PERSON);
				}
			}

			if (!deletePersonFound) {
				throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is not allowed to delete/invalidate person [" + personId + "];"
						+ " for its OrganisationPerson [" + opId + "], privilege [deletePerson] is missing.");
			}
		}
	}

	/**
	 * Checks that the organisationPerson has the global action
	 * networkSectionOverview or superAdminRight.
	 * 
	 * @param organisationPersonId
	 */
	private void checkForGlobalNetworkActions(Long organisationPersonId) {

		Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId, Action.NETWORK_SECTION_OVERVIEW, Action.SUPER_ADMIN_RIGHT);

		// Either global action is enough; both missing throws.
		if (!globalActions.contains(Action.NETWORK_SECTION_OVERVIEW) && !globalActions.contains(Action.SUPER_ADMIN_RIGHT)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] has neither global permission [networkSectionOverview]"
					+ " nor global " + "permission [superAdminRight].");
		}
	}

	/**
	 * This is the Implementation of
	 * {@link PersonService#getOrganisationPersonJoins(Long, List)}.
	 * Loading foreign organisationPersons requires showPerson or editPerson
	 * for at least one of the networks of each requested organisationPerson.
	 * 
	 * @param askingOrganisationPersonId
	 * @param organisationPersonIds
	 * @return
	 */
	public List<OrganisationPersonJoin> getOrganisationPersonJoins(Long askingOrganisationPersonId, List<Long> organisationPersonIds) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, askingOrganisationPersonId);

		Map<Long, List<Network>> organisationPersonIdToNetworks = networkDAO.getOPGroupedNetworksByOrganisationPersons(organisationPersonIds);

		List<Network> allNetworks = ContainerHelper.getAllValues(organisationPersonIdToNetworks);

		List<Long> networkIds = ContainerHelper.getPersistentIdsList((List) allNetworks);
		Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkToActionMap(askingOrganisationPersonId, networkIds, Action.SHOW_PERSON, Action.EDIT_PERSON);

		for (Long organisationPersonId : organisationPersonIds) {
			// Actions restricted to this organisationPerson's networks, so grants on unrelated
			// networks of the caller do not count.
			Map<Long, Set<Action>> opNetworkIdToActions = new HashMap<Long, Set<Action>>();
			List<Network> opNetworks = organisationPersonIdToNetworks.get(organisationPersonId);
			if (opNetworks != null) {
				for (Network network : opNetworks) {
					Set<Action> actions = networkIdToActions.get(network.getId());
					if (actions != null) {
						opNetworkIdToActions.put(network.getId(), actions);
					}
				}
			}
			// The caller may always load its own organisationPerson; any other needs showPerson or
			// editPerson on at least one of its networks. One failing id aborts the whole call.
			if (organisationPersonId.longValue() != askingOrganisationPersonId.longValue() && !ActionHelper.hasActionsForAnyNetwork(opNetworkIdToActions, Action.SHOW_PERSON)
					&& !ActionHelper.hasActionsForAnyNetwork(opNetworkIdToActions, Action.EDIT_PERSON)) {
				throw new SecurityException("OrganisationPerson [" + askingOrganisationPersonId + "] is not allowed to load OrganisationPersonJoin "
						+ "about organisationPerson [" + organisationPersonId + "]; required action is either [showPerson] or [editPerson] for " + "at least one of its networks.");
			}
		}

		// The DAO takes an array, so the list is copied in its order.
		Long[] organisationPersonIdArray = new Long[organisationPersonIds.size()];
		for (int n = 0; n < organisationPersonIds.size(); n++) {
			organisationPersonIdArray[n] = organisationPersonIds.get(n);
		}

		List<OrganisationPersonJoin> organisationPersonJoins = organisationPersonDAO.getOrganisationPersonJoin(organisationPersonIdArray);
		for (OrganisationPersonJoin organisationPersonJoin : organisationPersonJoins) {
			// Security fields are stripped from each join before it is returned.
			PersonHelper.removeSecurityPersonData(organisationPersonJoin);
		}
		return organisationPersonJoins;
	}

	/**
	 * Schedules the PDF export of the person search result and returns the id
	 * of the scheduled job.
	 * 
	 * @param searchModel
	 * @param showDetails
	 * @param columnToWidth
	 * @param sortColumns
	 * @return
	 */
	public String triggerExportPersonList(PersonSearchModel searchModel, Boolean showDetails, Map<String, Double> columnToWidth, List<Pair<String, Boolean>> sortColumns) {

		Long organisationPersonId = searchModel.getOrganisationPersonId();
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		List<ColumnSortSpec> columnSortSpecs = ColumnSortSpec.getFromClient(sortColumns);

		// The export runs later in the scheduler; this service instance, the search model and the
		// layout options go into the callable, and the call returns at once.
		Callable<ScratchFile> job = new PersonListPdfCallable(personListExporter, this, searchModel, showDetails, columnToWidth, columnSortSpecs, enableCustomerLogo);

		UUID uuid = oneTimeScheduler.scheduleJob(job);

		// The UUID string identifies the scheduled job for the client.
		return uuid.toString();
	}

	/**
	 * Returns the login of the person, or "n/a" if it has none.
	 * 
	 * @param personId
	 * @return
	 */
	public String getPersonAdditonalInfo(Long personId) {
		Person person = (Person) personDAO.get(personId);
		// A null or empty login yields "n/a".
		return (person.getLogin() != null && person.getLogin().length() > 0) ? person.getLogin() : "n/a";
	}

	/**
	 * This is the implementation for {@link PersonService#getMainUiInfo(String)}.
	 * The method collects the permissions and data needed for rendering the
	 * MainUi of the person of the given tab session.
	 * 
	 * @param tabSessionId
	 * @return
	 */
	public MainUiInfo getMainUiInfo(String tabSessionId) {

		MainUiInfo mainUiInfo = new MainUiInfo();

		CdesPrincipal loginPrincipal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
		// The principal name is reported as is; the personId below comes from the tab session, not
		// from the principal.
		String principal = loginPrincipal.getName();

		mainUiInfo.setPrincipal(principal);

		// The person is taken from the tab session
		Long personId = tabSessionService.getTabSessionPersonId(tabSessionId);

		// Only active organisationPersons count; their rights are OR-combined in the loop, so a
		// right held by any one of them counts for the person.
		List<OrganisationPersonJoin> organisationPersonJoins = organisationPersonDAO.getActiveOrganisationPersonJoinByPerson(personId);

		// These are needed to get the operators actions regarding them.
		List<Project> allProjects = projectDAO.getAll();
		List<Long> projectIds = ContainerHelper.getPersistentIdsList((List) allProjects);

		boolean isSuperAdmin = false;

		boolean mayShowAdminMenu = false;

		boolean mayShowReviewSection = false;

		boolean mayShowBuek = false;

		boolean mayShowNetworkSection = false;

		boolean hasEditProject = false;

		// Network permissions
		boolean hasEditPerson = false;
		boolean hasShowPerson = false;
		boolean hasShowOrganisation = false;
		boolean hasShowConsortium = false;

		boolean hasGenerateReviewReport = false;

		for (OrganisationPersonJoin organisationPersonJoin : organisationPersonJoins) {

			Long organisationPersonId = organisationPersonJoin.getOrganisationPersonId();

			// Global actions are collected
			Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT,
					Action.MANAGE_ROOT_CAS, Action.EDIT_REVIEW_CYCLE,
					Action.REVIEW_SECTION_OVERVIEW,
					Action.NETWORK_SECTION_OVERVIEW, Action.PLANNING_NOTIFICATION_SECTION_OVERVIEW);

			isSuperAdmin |= globalActions.contains(Action.SUPER_ADMIN_RIGHT);

			// The admin menu needs any one of superAdminRight, manageRootCas or editReviewCycle.
			mayShowAdminMenu |= globalActions.contains(Action.SUPER_ADMIN_RIGHT) || globalActions.contains(Action.MANAGE_ROOT_CAS) || globalActions.contains(Action.EDIT_REVIEW_CYCLE);

			mayShowReviewSection |= globalActions.contains(Action.REVIEW_SECTION_OVERVIEW);

			// Check if global permission for planning notification is granted.
			mayShowBuek |= globalActions.contains(Action.PLANNING_NOTIFICATION_SECTION_OVERVIEW);

			mayShowNetworkSection |= globalActions.contains(Action.NETWORK_SECTION_OVERVIEW);

			// Project actions are queried against every project in the system, once per
			// organisationPerson.
			Map<Long, Set<Action>> projectIdToActions = actionDAO.getActionsForProjects(organisationPersonId, projectIds, Action.PLANNING_NOTIFICATION_OVERVIEW,
					Action.GENERATE_PLANNING_NOTIFICATION_REPORT, Action.EDIT_PROJECT);

			// Check if permission for the corresponding project is set for any project
			for (Long projectId : projectIdToActions.keySet()) {
				// Any project granting the overview turns mayShowBuek on, in addition to the
				// global action.
				mayShowBuek |= projectIdToActions.get(projectId).contains(Action.PLANNING_NOTIFICATION_OVERVIEW);

				hasEditProject |= projectIdToActions.get(projectId).contains(Action.EDIT_PROJECT);

				hasGenerateReviewReport |= projectIdToActions.get(projectId).contains(Action.GENERATE_PLANNING_NOTIFICATION_REPORT);
			}

			Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkActions(organisationPersonId, Action.EDIT_PERSON, Action.SHOW_PERSON, Action.SHOW_ORGANISATION,
					Action.SHOW_CONSORTIUM);

			for (Long networkId : networkIdToActions.keySet()) {
				hasEditPerson |= networkIdToActions.get(networkId).contains(Action.EDIT_PERSON);
				hasShowPerson |= networkIdToActions.get(networkId).contains(Action.SHOW_PERSON);
				hasShowOrganisation |= networkIdToActions.get(networkId).contains(Action.SHOW_ORGANISATION);
				hasShowConsortium |= networkIdToActions.get(networkId).contains(Action.SHOW_CONSORTIUM);
			}

		}

		// Applied after the loop, so a disabled module hides the section even with the global or
		// project action.
		mayShowBuek &= enablePlanningNotificationModul;

		mainUiInfo.setIsSuperAdmin(isSuperAdmin);
		mainUiInfo.setHasEditPerson(hasEditPerson);
		mainUiInfo.setHasShowPerson(hasShowPerson);
		mainUiInfo.setHasShowOrganisation(hasShowOrganisation);
		mainUiInfo.setHasShowConsortium(hasShowConsortium);
		mainUiInfo.setHasEditProject(hasEditProject);
		mainUiInfo.setHasGenerateReviewReport(hasGenerateReviewReport);

		mainUiInfo.setMayShowAdminMenu(mayShowAdminMenu);

		mainUiInfo.setMayShowReviewSection(mayShowReviewSection);
		mainUiInfo.setMayShowBuek(mayShowBuek);
		mainUiInfo.setMayShowNetworkSection(mayShowNetworkSection);

		// Checked after the permission loop; without any active organisationPerson the call fails
		// with RuntimeException.
		OrganisationPersonJoin firstJoin = organisationPersonJoins.size() > 0 ? organisationPersonJoins.get(0) : null;
		if (firstJoin == null) {
			throw new RuntimeException("Found no OrganisationPersonJoin for tabSessionId [" + tabSessionId + "] and resulting personId [" + personId + "]");
		}

		// Info messages active within three hours around midnight (UTC) of today
		ZonedDateTime midnightZonedDateTime = ZonedDateTime.now(ZoneId.of("Europe/Vienna"));
		// truncatedTo on an Instant cuts to the UTC day, so the Vienna zone only supplies the
		// current moment; 10800 s is three hours. Midnight at M milliseconds gives the window from
		// M/1000 - 10800 to M/1000 + 10800 seconds.
		Instant midnight = midnightZonedDateTime.toInstant().truncatedTo(ChronoUnit.DAYS);
		Double prevMidnightUtcSeconds = new Double(midnight.toEpochMilli()) / 1000 - 10800;
		Double afterMidnightUtcSeconds = new Double(midnight.toEpochMilli()) / 1000 + 10800;

		List<InfoMessage> infoMessages = infoMessageDAO.getActiveInfoMessages(prevMidnightUtcSeconds, afterMidnightUtcSeconds);

		// Person and PersonVariables come from the first active organisationPerson returned by the
		// DAO.
		PersonVariables personVariables = firstJoin.getPersonVariables();
		mainUiInfo.setPerson(firstJoin.getPerson());

		mainUiInfo.setPersonVariables(personVariables);
		mainUiInfo.setOrganisationPersonJoins(organisationPersonJoins);
		mainUiInfo.setInfoMessages(infoMessages);

		// Number of jobs of the user, shown in the main menu
		JobSearchModel searchModel = new JobSearchModel();
		searchModel.setOrganisationPersonId(organisationPersonJoins.get(0).getOrganisationPersonId());  //use first organisation person only for the search
		searchModel.setIncludeStarted(true);
		searchModel.setIncludeFinished(true);
		// Started and finished jobs are both included in the count.
		List<JobJoin> persistentJobJoins = jobDAO.getBySearchModel(searchModel);
		
		mainUiInfo.setNumberOfJobs(persistentJobJoins.size());
		
		VersionInfo versionInfo = contextService.getVersionInfo();
		mainUiInfo.setVersionInfo(versionInfo);
		
		Long activeNetworkId = personVariables.getActiveNetworkId();
		Long activeProjectId = personVariables.getActiveProjectId();
		Long activePnNetworkId = personVariables.getActivePnNetworkId();

		List<Long> organisationPersonIds = new ArrayList<Long>();
		for (OrganisationPersonJoin organisationPersonJoin : organisationPersonJoins) {
			organisationPersonIds.add(organisationPersonJoin.getOrganisationPersonId());
		}

		Map<Long, List<Network>> organisationPersonIdToNetworks = networkDAO.getNetworksForOrganisationPersons(organisationPersonIds);

		mainUiInfo.setOrganisationPersonIdToNetworks(organisationPersonIdToNetworks);

		// Projects are loaded only for the active network and subprojects only for the active
		// project, each placed in a single-entry map keyed by that id; a null id still becomes the
		// key.
		List<Project> projects = projectDAO.getUserVisibleByStatesAndNetwork(activeNetworkId, ProjectStatus.ACTIVE.getValue(), ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue());

		Map<Long, List<Project>> networkIdToProjects = new HashMap<Long, List<Project>>();
		networkIdToProjects.put(activeNetworkId, projects);
		mainUiInfo.setNetworkIdToProjects(networkIdToProjects);

		List<SubProject> subProjects = subProjectDAO.getValidByProject(activeProjectId);

		Map<Long, List<SubProject>> projectIdToSubProjects = new HashMap<Long, List<SubProject>>();
		projectIdToSubProjects.put(activeProjectId, subProjects);

		mainUiInfo.setProjectIdToSubProjects(projectIdToSubProjects);

		mainUiInfo.setEnableCustomerLogo(enableCustomerLogo);
		mainUiInfo.setCostumerLabel(costumerLabel);
		mainUiInfo.setIsTestInstance(isTestInstance);
		mainUiInfo.setCertificateAdministrationGlobal(certificateAdministrationGlobal);
		mainUiInfo.setExternalManualLink(externalManualLink);

		return mainUiInfo;
	}

	/**
	 * Stores the selected context in the person variables of the logged in
	 * person and in the tab session.
	 * 
	 * @param tabSessionId
	 * @param organisationPersonId
	 * @param networkId
	 * @param projectId
	 * @param subProjectId
	 */
	public void updateContext(String tabSessionId, Long organisationPersonId, Long networkId, Long projectId, Long subProjectId) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		CdesPrincipal loginPrincipal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
		// The PersonVariables belong to the logged-in person, against whom organisationPersonId
		// was checked above.
		Long personId = loginPrincipal.getPersonId();

		PersonVariables personVariables = personVariablesDAO.getUniqueByPerson(personId);

		personVariables.setActiveOrganisationPersonId(organisationPersonId);
		personVariables.setActiveNetworkId(networkId);
		personVariables.setActiveProjectId(projectId);
		personVariables.setActiveSubprojectId(subProjectId);
		// Tab 6 marks the regular context; openBuekTasksByDefault treats 7, set by
		// updatePnContext, as the planning notification context.
		personVariables.setPreselectedTab(6);
		personVariablesDAO.update(personVariables);

		// The tab session receives the same ids, so the session and the stored preferences agree.
		tabSessionContextService.writeContext(tabSessionId, organisationPersonId, networkId, projectId, subProjectId);

	}

	/**
	 * Stores the selected planning notification context in the person
	 * variables of the logged in person and in the tab session.
	 * 
	 * @param tabSessionId
	 * @param organisationPersonId
	 * @param networkId
	 * @param projectId
	 */
	public void updatePnContext(String tabSessionId, Long organisationPersonId, Long networkId, Long projectId) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		CdesPrincipal loginPrincipal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
		Long personId = loginPrincipal.getPersonId();

		PersonVariables personVariables = personVariablesDAO.getUniqueByPerson(personId);

		personVariables.setActiveOrganisationPersonId(organisationPersonId);
		personVariables.setActivePnNetworkId(networkId);
		personVariables.setActivePnProjectId(projectId);
		// Tab 7 is the value openBuekTasksByDefault looks for.
		personVariables.setPreselectedTab(7);
		personVariablesDAO.update(personVariables);

		// This writes the context to the session
		tabSessionContextService.writePnContext(tabSessionId, organisationPersonId, networkId, projectId);
	}

	/**
	 * Implementation of {@link PersonService#openBuekTasksByDefault()}.
	 * Decides by the preselected tab and the global actions of the logged in
	 * person, whether the planning notification tasks are opened by default.
	 * 
	 * @return
	 */
	public boolean openBuekTasksByDefault() {

		CdesPrincipal loginPrincipal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
		Long personId = loginPrincipal.getPersonId();

		PersonVariables personVariables = personVariablesDAO.getUniqueByPerson(personId);
		Integer preselectedTab = personVariables.getPreselectedTab();

		List<OrganisationPersonJoin> organisationPersonJoins = organisationPersonDAO.getActiveOrganisationPersonJoinByPerson(personId);

		boolean openBuekTasksByDefault = false;

		boolean mayShowReviewSection = false;
		boolean mayShowBuek = false;

		for (OrganisationPersonJoin organisationPersonJoin : organisationPersonJoins) {
			Long organisationPersonId = organisationPersonJoin.getOrganisationPersonId();

			Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId, Action.REVIEW_SECTION_OVERVIEW, Action.PLANNING_NOTIFICATION_SECTION_OVERVIEW);

			mayShowReviewSection |= globalActions.contains(Action.REVIEW_SECTION_OVERVIEW);
			// The module setting is applied per organisationPerson here, giving the same result as
			// the single AND in getMainUiInfo.
			mayShowBuek |= globalActions.contains(Action.PLANNING_NOTIFICATION_SECTION_OVERVIEW) && enablePlanningNotificationModul;
		}

		// Tab 7 with the permission to show it, or no tab beyond 6 without the review section
		if (preselectedTab != null && preselectedTab == 7 && mayShowBuek) {
			// Examples: tab 7 with mayShowBuek gives true; tab 7 without it gives false; tab 3 or
			// null gives true without the review section and false with it; tab 8 always gives
			// false.
			openBuekTasksByDefault = true;
		} else if ((preselectedTab == null || (preselectedTab != null && preselectedTab < 7)) && mayShowReviewSection == false) {
			openBuekTasksByDefault = true;
		}

		return openBuekTasksByDefault;
	}

	/**
	 * Implementation of {@link PersonService#getOwnPerson()}
	 * 
	 * Checks:
	 * Since this function relies on the logged in Id of the person,
	 * there can't be an IDOR
	 * 
	 * @return
	 */
	public Person getOwnPerson() {

		CdesPrincipal loginPrincipal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
		Long personId = loginPrincipal.getPersonId();

		Person person = (Person) personDAO.get(personId);

		// Security fields are stripped even though the person is the caller's own.
		PersonHelper.removeSecurityPersonData(person);

		return person;
	}

	/**
	 * Implementation of
	 * {@link PersonService#getPasswordRequirements()}. All password
	 * requirement related fields are copied to an object.
	 */
	public PasswordRequirements getPasswordRequirements() {
		PasswordRequirements passwordRequirements = new PasswordRequirements();
		// Both values are copied as configured and may be null.
		passwordRequirements.setPasswordMinLength(passwordMinLength);
		passwordRequirements.setSecurityAnswerMinLength(securityAnswerMinLength);
		return passwordRequirements;
	}

	/**
	 * Implementation of
	 * {@link PersonService#isOldPasswordReused(java.lang.String)}.
	 * Checks, if a given clear text password is reused by the logged in
	 * person. Only if maximumNumberOfOldPasswords is greater 0, the old
	 * passwords and the current password of the person are compared against
	 * the given password.
	 * 
	 * @param password
	 * @return
	 */
	public boolean isOldPasswordReused(String password) {
		CdesPrincipal loginPrincipal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
		Long personId = loginPrincipal.getPersonId();

		// A null or non-positive limit disables the check and reports no reuse.
		if (maximumNumberOfOldPasswords != null && maximumNumberOfOldPasswords > 0) {
			Person person = (Person) personDAO.get(personId);
			List<OldPassword> oldPasswords = oldPasswordDAO.getByPerson(personId);

			// Each stored old password is compared through PasswordUtil.checkPassword, then the
			// current password if it is set; anyMatch stops at the first hit.
			return oldPasswords.stream().anyMatch(oldPw -> PasswordUtil.checkPassword(oldPw.getPassword(), password))
					|| (null != person && null != person.getPassword() && PasswordUtil.checkPassword(person.getPassword(), password));
		}

		return false;
	}

	/**
	 * Implementation of
	 * {@link PersonService#changePersonPasswordAndSecurityQuestion
	 * (String, String, String, String)}. The PersonId is obtained
	 * from a {@link CdesPrincipal}, after that the passed values are
	 * simply passed to the implementation.
	 * 
	 * @param newPassword
	 * @param oldPassword
	 * @param question
	 * @param answer
	 */
	public void changePersonPasswordAndSecurityQuestion(String newPassword, String oldPassword,
			String question, String answer) {

		CdesPrincipal loginPrincipal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
		Long personId = loginPrincipal.getPersonId();

		log.info("Called PersonServiceImpl.changePersonPasswordAndSecurityQuestion for person [" + personId + "]");

		// All values are handed to personPasswordChanger unchanged, together with the principal's
		// personId.
		personPasswordChanger.changePersonPasswordAndSecurityQuestion(personId, newPassword, oldPassword,
				question, answer);
	}

	/**
	 * Implementation of {@link PersonService#getPersonOwnEditInfo()}
	 * 
	 * Provides the edit info of the logged in person.
	 * 
	 * @return
	 */
	public PersonOwnEditInfo getPersonOwnEditInfo() {

		PersonOwnEditInfo ownEditInfo = new PersonOwnEditInfo();

		CdesPrincipal loginPrincipal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
		Long personId = loginPrincipal.getPersonId();

		Person person = (Person) personDAO.get(personId);

		List<PersonVariables> personVariablesList = personVariablesDAO.getByPerson(personId);
		// The first PersonVariables, or null when the person has none.
		PersonVariables somePersonVariables = personVariablesList.size() > 0 ? personVariablesList.get(0) : null;

		List<OrganisationPersonJoin> organisationPersonJoins = organisationPersonDAO.getOrganisationPersonJoinByPerson(personId);

		List<Country> countries = countryDAO.getAll();

		// Make sure, that the fields are not provided to the transfer object
		PersonHelper.removeSecurityPersonData(person);

		ownEditInfo.setPerson(person);
		ownEditInfo.setPersonVariables(somePersonVariables);
		ownEditInfo.setOrganisationPersonJoins(organisationPersonJoins);
		ownEditInfo.setCountries(countries);
		ownEditInfo.setEnableLocaleSelection(enableLocaleSelection);

		return ownEditInfo;
	}

	/**
	 * This is the implementation of
	 * {@link PersonService#updateOwnPersonData(Person, PersonVariables, List)}.
	 * Saves changes to the data of the logged in person. Since the personId is
	 * taken from the login principal, only the own data can be changed.
	 * 
	 * @param newPerson
	 * @param newPersonVariables
	 * @param newOrganisationPersonJoins
	 */
	public void updateOwnPersonData(Person newPerson, PersonVariables newPersonVariables, List<OrganisationPersonJoin> newOrganisationPersonJoins) {

		CdesPrincipal loginPrincipal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
		Long personId = loginPrincipal.getPersonId();

		// Update person
		Person person = (Person) personDAO.get(personId);

		// Only gender, title and names are taken from newPerson; role, status, login and password
		// stay as stored.
		person.setGender(newPerson.getGender());

		person.setTitle(newPerson.getTitle());
		person.setGivenName(newPerson.getGivenName());
		person.setSurName(newPerson.getSurName());

		personDAO.update(person);

		// Update personVariables
		List<PersonVariables> personVariablesList = personVariablesDAO.getByPerson(personId);

		PersonVariables personVariables = personVariablesList.size() > 0 ? personVariablesList.get(0) : null;

		// The new locale goes into the first PersonVariables of the person.
		personVariables.setUserLocale(newPersonVariables.getUserLocale());
		personVariablesDAO.update(personVariables);

		// Update organisationPersons
		List<OrganisationPerson> organisationPersons = organisationPersonDAO.getByPerson(personId);
		// Lookup is limited to the logged-in person's own organisationPersons, so the passed joins
		// can only change those rows.
		Map<Long, OrganisationPerson> idToOrganisationPerson = ContainerHelper.groupById(organisationPersons);

		for (OrganisationPersonJoin newOrganisationPersonJoin : newOrganisationPersonJoins) {

			OrganisationPerson newOrganisationPerson = newOrganisationPersonJoin.getOrganisationPerson();
			OrganisationPerson organisationPerson = idToOrganisationPerson.get(newOrganisationPerson.getId());

			organisationPerson.setOrganisationalUnitName(newOrganisationPerson.getOrganisationalUnitName());
			organisationPerson.setPostalAddress(newOrganisationPerson.getPostalAddress());
			organisationPerson.setPostalCode(newOrganisationPerson.getPostalCode());
			organisationPerson.setLocalityName(newOrganisationPerson.getLocalityName());
			organisationPerson.setCountryId(newOrganisationPerson.getCountryId());
			organisationPerson.setTelephoneNumber(newOrganisationPerson.getTelephoneNumber());
			organisationPerson.setMobileTelephoneNumber(newOrganisationPerson.getMobileTelephoneNumber());
			organisationPerson.setFacsimileTelephoneNumber(newOrganisationPerson.getFacsimileTelephoneNumber());
			organisationPerson.setEmailAddress(newOrganisationPerson.getEmailAddress());
			organisationPerson.setEmailSendTime(newOrganisationPerson.getEmailSendTime());
			organisationPerson.setEmailSendMode(newOrganisationPerson.getEmailSendMode());

			// Log that the personal settings were updated
			log.info("personId [" + personId + "] changed personal settings: EmailAddress [" + newOrganisationPerson.getEmailAddress() + "] EmailSendMode ["
					+ newOrganisationPerson.getEmailSendMode() + "] EmailSendTime [" + newOrganisationPerson.getEmailSendTime() + "]");
		}

		// One batch update writes all of the person's organisationPersons, including any not
		// mentioned in the passed joins, which are written unchanged.
		organisationPersonDAO.updateBatch(organisationPersons);
	}
}
