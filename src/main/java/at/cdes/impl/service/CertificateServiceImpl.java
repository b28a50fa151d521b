/*
 * Administers user certificates, certificate requests and their notification mails on behalf of a
 * logged-in organisation person. Each public service method first binds the passed organisation
 * person id to the principal via SecurityHelper. Most then require either the global
 * ADMINISTRATE_CERTIFICATE action or network-scoped actions, as chosen by the
 * certificateAdministrationGlobal flag, before DAOs are read or written. Invitation, signing,
 * renewal and confirmation flows resolve sender and receiver through an EmailContext and compose
 * mails in the receiver's locale, appending an English copy for other locales. Collaborators and
 * settings are injected through the setters before any service call.
 */
package at.cdes.impl.service;

import at.cdes.api.certificate.CertificateGenerator;
import at.cdes.api.compositeDto.CertificateSearchResult;
import at.cdes.api.compositeDto.EmailContext;
import at.cdes.api.dto.Ca;
import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.CertificateRequest;
import at.cdes.api.dto.CertificateSearchModel;
import at.cdes.api.dto.Email;
import at.cdes.api.dto.EmailAttachment;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.guiService.CertificateService;
import at.cdes.api.joinDto.CertificateJoin;
import at.cdes.api.joinDto.CertificateRequestJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.sec.PasswordStatus;
import at.cdes.api.sec.PasswordStatusChecker;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.CaDAO;
import at.cdes.impl.dao.CertificateDAO;
import at.cdes.impl.dao.CertificateRequestDAO;
import at.cdes.impl.dao.EmailAttachmentDAO;
import at.cdes.impl.dao.NetworkDAO;
import at.cdes.impl.dao.OrganisationDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PersonDAO;
import at.cdes.impl.dao.SupportContactDAO;
import at.cdes.impl.dao.unionComponent.CertificateJoinComponent;
import at.cdes.impl.email.EmailUtils;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.PersonHelper;

import java.text.MessageFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.clazzes.util.aop.ThreadLocalManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no per-call state: every field is a collaborator or a setting assigned only through the
 * setters below, so all mutable data lives in the entities that the methods load and persist.
 */
@SuppressWarnings("unused")
public class CertificateServiceImpl implements CertificateService {
	private static final Logger log = LoggerFactory.getLogger(CertificateServiceImpl.class);

	private ActionDAO actionDAO;

	/**
	 * Key under which ThreadLocalManager holds the application base URL for the current thread.
	 * The invitation mail reads it to build the challenge login link; an unbound key yields the
	 * text "null" as the URL prefix through String.valueOf.
	 */
	private String applicationUrlThreadLocalKey;

	private CaDAO caDAO;

	@SuppressWarnings("unused")
	private String cdesTapestryAppPath;

	private CertificateDAO certificateDAO;

	private CertificateRequestDAO certificateRequestDAO;

	/**
	 * Validity period in years, handed to the certificate generator for signing, direct signing
	 * and renewal.
	 */
	private Integer certUserCertYears;

	private CertificateGenerator certificateGenerator;

	private EmailUtils emailUtils;

	private NetworkDAO networkDAO;

	private EmailAttachmentDAO emailAttachmentDAO;

	/**
	 * Optional link to a user manual; only a non-empty value adds the manual paragraph to
	 * invitation mails.
	 */
	private String manualLink;

	private OrganisationPersonDAO organisationPersonDAO;

	private OrganisationDAO organisationDAO;

	private PersonDAO personDAO;

	/**
	 * Selects the alternative subject and first body paragraph keys of the user policy broadcast
	 * mail. It is unboxed there, so it has to be set before a policy mail is composed.
	 */
	private Boolean enableCustomerLogo;

	private String costumerLabel;

	/**
	 * A non-empty value enables the user policy broadcast and its button; the value itself is also
	 * passed to the GUI with every search result.
	 */
	private String userPolicyPath;

	/**
	 * Stored on a certificate request when its PDF is declared uploaded, and returned with search
	 * results.
	 */
	private Integer userPolicyVersion;

	/**
	 * Support address used in global administration mode: as reply and contact address of
	 * invitation and security code mails, and as the copy address of user policy mails.
	 */
	private String userPolicyEmail;

	/**
	 * Instant at the start of the day after the configured deadline day, in the JVM default zone.
	 * It stays null when no deadline is configured, which removes the deadline paragraph from user
	 * policy mails.
	 */
	private Instant userPolicyDeadline;

	/**
	 * Chooses the permission model: true requires the global ADMINISTRATE_CERTIFICATE action,
	 * false requires network actions on the affected network. It is unboxed in every check, so it
	 * has to be set.
	 */
	private Boolean certificateAdministrationGlobal;

	private SupportContactDAO supportContactDAO;

	private PasswordStatusChecker passwordStatusChecker;

	/**
	 * Passed through unchanged to search results.
	 */
	private Integer passwordExpireExtendInterval;

	public void setActionDAO(ActionDAO actionDAO) {
		this.actionDAO = actionDAO;
	}

	public void setApplicationUrlThreadLocalKey(String applicationUrlThreadLocalKey) {
		this.applicationUrlThreadLocalKey = applicationUrlThreadLocalKey;
	}

	public void setCaDAO(CaDAO caDAO) {
		this.caDAO = caDAO;
	}

	public void setCdesTapestryAppPath(String cdesTapestryAppPath) {
		this.cdesTapestryAppPath = cdesTapestryAppPath;
	}

	public void setCertificateDAO(CertificateDAO certificateDAO) {
		this.certificateDAO = certificateDAO;
	}

	public void setCertificateRequestDAO(CertificateRequestDAO certificateRequestDAO) {
		this.certificateRequestDAO = certificateRequestDAO;
	}

	public void setCertUserCertYears(Integer certUserCertYears) {
		this.certUserCertYears = certUserCertYears;
	}

	public void setCertificateGenerator(CertificateGenerator certificateGenerator) {
		this.certificateGenerator = certificateGenerator;
	}

	public void setEmailUtils(EmailUtils emailUtils) {
		this.emailUtils = emailUtils;
	}

	public void setNetworkDAO(NetworkDAO networkDAO) {
		this.networkDAO = networkDAO;
	}

	public void setEmailAttachmentDAO(EmailAttachmentDAO emailAttachmentDAO) {
		this.emailAttachmentDAO = emailAttachmentDAO;
	}

	public void setManualLink(String manualLink) {
		this.manualLink = manualLink;
	}

	public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
		this.organisationPersonDAO = organisationPersonDAO;
	}

	public void setOrganisationDAO(OrganisationDAO organisationDAO) {
		this.organisationDAO = organisationDAO;
	}

	public void setPersonDAO(PersonDAO personDAO) {
		this.personDAO = personDAO;
	}

	public void setEnableCustomerLogo(Boolean enableCustomerLogo) {
		this.enableCustomerLogo = enableCustomerLogo;
	}

	public void setCostumerLabel(String costumerLabel) {
		this.costumerLabel = costumerLabel;
	}

	public void setUserPolicyPath(String userPolicyPath) {
		this.userPolicyPath = userPolicyPath;
	}

	public void setUserPolicyVersion(Integer userPolicyVersion) {
		this.userPolicyVersion = userPolicyVersion;
	}

	public void setUserPolicyEmail(String userPolicyEmail) {
		this.userPolicyEmail = userPolicyEmail;
	}

	/**
	 * Parses the dd.MM.yyyy string, moves to the next day and takes that day's start in the system
	 * default zone, so the configured day counts as fully included. A null or empty string leaves
	 * the field as it is; a string in another format throws a DateTimeParseException.
	 */
	public void setUserPolicyDeadline(String userPolicyDeadline) {
		if (userPolicyDeadline != null && userPolicyDeadline.length() > 0) {
			this.userPolicyDeadline = LocalDate.parse(userPolicyDeadline, DateTimeFormatter.ofPattern("dd.MM.yyyy"))
					.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant();
		}
	}

	public void setCertificateAdministrationGlobal(Boolean certificateAdministrationGlobal) {
		this.certificateAdministrationGlobal = certificateAdministrationGlobal;
	}

	public void setSupportContactDAO(SupportContactDAO supportContactDAO) {
		this.supportContactDAO = supportContactDAO;
	}

	public void setPasswordStatusChecker(PasswordStatusChecker passwordStatusChecker) {
		this.passwordStatusChecker = passwordStatusChecker;
	}

	public void setPasswordExpireExtendInterval(Integer passwordExpireExtendInterval) {
		this.passwordExpireExtendInterval = passwordExpireExtendInterval;
	}

	/**
	 * Collects the valid user CAs of every network the caller may administer. With a request id,
	 * the list is narrowed to CAs of that request's network; a request without a network id
	 * applies no narrowing. CAs are appended in network order without removing duplicates, and the
	 * list is empty when the caller administers no network.
	 */
	@Override
	public List<Ca> getValidUserCas(final Long organisationPersonId, final Long certificateRequestId) {

		// Throws unless the id belongs to the logged-in principal; each public service method from
		// here on starts with this check.
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		CertificateRequest certificateRequest = null;
		Long certificateRequestNetworkId = null;
		if (certificateRequestId != null) {
			certificateRequest = certificateRequestDAO.get(certificateRequestId);
			certificateRequestNetworkId = certificateRequest.getNetworkId();
		}

		final List<Network> networksToAdmin = networkDAO
				.getNetworksToAdmin(organisationPersonId);

		final List<Ca> ret = new ArrayList<>();

		for (Network networkToAdmin : networksToAdmin) {

			if (certificateRequestNetworkId != null && !certificateRequestNetworkId.equals(networkToAdmin.getId())) {
				continue;
			}
			final List<Ca> cas = caDAO
					.getValidUserCas(networkToAdmin.getId());
			ret.addAll(cas);
		}

		return ret;

	}

	@Override
	public CertificateSearchResult getCertificateJoin(Long contextOrganisationPersonId,
			CertificateSearchModel searchModel) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, contextOrganisationPersonId);

		// The caller's network actions (EDIT_PERSON, EDIT_ORGANISATION_PERSON) keyed by network
		// id. They decide row visibility in network mode and are handed to the GUI as strings.
		Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkActions(contextOrganisationPersonId,
				new Action[] { Action.EDIT_PERSON, Action.EDIT_ORGANISATION_PERSON });

		Set<Action> globalActions = actionDAO.getGlobalActions(contextOrganisationPersonId,
				new Action[] { Action.ADMINISTRATE_CERTIFICATE });

		// The DAO returns a union of row kinds, told apart by getUnionClause. A certificate may
		// appear in several CERTIFICATES rows, and rows of other kinds are handled by the later
		// passes.
		List<CertificateJoin> certificatesBeforeFilter = certificateDAO.getCertificateJoin(searchModel);
		Set<Long> foundCertificates = new HashSet<>();
		List<CertificateJoin> certificates = new ArrayList<>();
		// First pass: CERTIFICATES rows pass the permission check and are kept at most once per
		// certificate id, while rows of every other kind are kept without a check here. In global
		// mode the caller needs ADMINISTRATE_CERTIFICATE; in network mode it needs EDIT_PERSON on
		// the row's network, so EDIT_ORGANISATION_PERSON alone hides the row.
		for (CertificateJoin certificateJoin : certificatesBeforeFilter) {
			if (certificateJoin.getUnionClause() == CertificateJoinComponent.CERTIFICATES.getValue()) {
				if (!foundCertificates.contains(certificateJoin.getCertificateId())) {
					Long networkId = certificateJoin.getNetworkId();

					if (certificateAdministrationGlobal && !globalActions.contains(Action.ADMINISTRATE_CERTIFICATE))
						continue;
					else if (!certificateAdministrationGlobal
							&& (!networkIdToActions.containsKey(networkId)
									|| !networkIdToActions.get(networkId).contains(Action.EDIT_PERSON)))
						continue;

					// The id is recorded only after the check passes, so a later duplicate row of
					// a rejected certificate is checked again against that row's own network.
					foundCertificates.add(certificateJoin.getCertificateId());

					certificates.add(certificateJoin);
				}
			} else {
				certificates.add(certificateJoin);
			}
		}

		// Second pass, over WITHOUT_CERTIFICATE rows only: for each organisation person, remember
		// the certificate with the greatest validFrom. Example: rows for person 7 with certificate
		// 10 at validFrom 100 and certificate 11 at validFrom 200 leave 200 and 11 in the maps. An
		// equal validFrom keeps the first certificate, because only a strictly greater value
		// replaces it.
		Map<Long, Double> organisationPersonIdToMaxValidFrom = new HashMap<>();
		Map<Long, Long> organisationPersonIdToCertificateId = new HashMap<>();
		Set<Long> organisationPersonIds = new HashSet<>();
		for (CertificateJoin certificateJoin : certificates) {
			Long organisationPersonId = certificateJoin.getOrganisationPersonId();
			// Organisation persons that appear in any other row kind are noted here; their
			// WITHOUT_CERTIFICATE rows that carry a certificate are dropped in the third pass.
			if (certificateJoin.getUnionClause() != CertificateJoinComponent.WITHOUT_CERTIFICATE.getValue()) {
				organisationPersonIds.add(certificateJoin.getOrganisationPersonId());
				continue;
			}

			Double certValidFrom = certificateJoin.getCertificateCertValidFrom();

			Long certificateId = certificateJoin.getCertificateId();
			// Rows lacking a certificate id or validFrom take no part in the newest-certificate
			// choice.
			if (certificateId != null && certValidFrom != null) {
				if (organisationPersonIdToCertificateId.containsKey(organisationPersonId)) {
					Double oldValue = organisationPersonIdToMaxValidFrom.get(organisationPersonId);
					organisationPersonIdToMaxValidFrom.put(organisationPersonId, Math.max(oldValue, certValidFrom));
					if (certValidFrom > oldValue)
						organisationPersonIdToCertificateId.put(organisationPersonId, certificateId);
					continue;
				}
				organisationPersonIdToMaxValidFrom.put(organisationPersonId, certValidFrom);
				organisationPersonIdToCertificateId.put(organisationPersonId, certificateId);
			}
		}
		List<CertificateJoin> returnedJoins = new ArrayList<>();
		Set<Long> organisationPersonIdsAlreadyAdded = new HashSet<>();
		// The third pass keeps a row in three cases. It is not a WITHOUT_CERTIFICATE row; or its
		// person has no other row kind, it is the newest certificate chosen above, and that
		// certificate may both sign and log in; or it has no certificate and no certificate was
		// chosen for its person. A person whose newest certificate is locked therefore gets no row
		// of this kind at all.
		for (CertificateJoin certificateJoin : certificates) {
			Long organisationPersonId = certificateJoin.getOrganisationPersonId();
			if (certificateJoin.getUnionClause() != CertificateJoinComponent.WITHOUT_CERTIFICATE.getValue()
					|| (!organisationPersonIds.contains(certificateJoin.getOrganisationPersonId())
							&& organisationPersonIdToCertificateId.containsKey(organisationPersonId)
							&& certificateJoin.getCertificateCertValidFrom() != null
							&& certificateJoin.getCertificateMaySign() && certificateJoin.getCertificateMayLogin() &&
							organisationPersonIdToCertificateId.get(organisationPersonId).longValue() == certificateJoin
									.getCertificateId().longValue())
					|| (certificateJoin.getCertificateId() == null
							&& !organisationPersonIdToCertificateId.containsKey(certificateJoin.getOrganisationPersonId()))) {
				// The stored password is not returned to the caller. A non-empty value is replaced
				// by its status (EXPIRED, WILL_EXPIRE or Given) and an empty one by null; the
				// password filters below read this status.
				if (certificateJoin.getPersonPassword() != null && certificateJoin.getPersonPassword().length() > 0) {
					PasswordStatus passwordStatus = passwordStatusChecker
							.checkPasswordStatus(certificateJoin.getPersonId(), certificateJoin.getPersonLastPasswordChangeTs());
					if (passwordStatus == PasswordStatus.EXPIRED)
						certificateJoin.setPersonPassword("EXPIRED");
					else if (passwordStatus == PasswordStatus.WARN)
						certificateJoin.setPersonPassword("WILL_EXPIRE");
					else {
						certificateJoin.setPersonPassword("Given");
					}
				} else {
					certificateJoin.setPersonPassword(null);
				}
				// Rows without a network name but with an organisation network id get the name
				// loaded from that network.
				if (certificateJoin.getNetworkName() == null && certificateJoin.getNetworkOrganisationNetworkId() != null) {
					Network organisationPersonsNetwork = networkDAO.get(certificateJoin.getNetworkOrganisationNetworkId());
					certificateJoin.setNetworkName(organisationPersonsNetwork.getName());
				}
				// A person without any certificate row borrows the first certificate join of the
				// same person, in the DAO's ordering, copying its certificate id and request data
				// and relabelling the row WITHOUT_CERTIFICATE_OlDREQUEST. When that join has no
				// request id, its certificate id is put into the request id field instead.
				if (certificateJoin.getCertificateId() == null && certificateJoin
						.getUnionClause() == CertificateJoinComponent.WITHOUT_CERTIFICATE.getValue()) {
					List<CertificateJoin> previousCertificates = certificateDAO
							.getCertificateJoinByPerson(certificateJoin.getPerson().getId());

					CertificateJoin previousCertificateJoin = null;
					if (!previousCertificates.isEmpty()) {
						previousCertificateJoin = previousCertificates.get(0);
						certificateJoin.setCertificateId(previousCertificateJoin.getCertificateId());
						if (previousCertificateJoin.getCertificateRequestId() != null) {
							certificateJoin.setCertificateRequestId(previousCertificateJoin.getCertificateRequestId());
							certificateJoin.setCertificateRequestRequestType(
									previousCertificateJoin.getCertificateRequestRequestType());
							certificateJoin.setCertificateRequestCreatedFor(
									previousCertificateJoin.getCertificateRequestCreatedFor());
						} else {
							certificateJoin.setCertificateRequestId(previousCertificateJoin.getCertificateId());
						}
						certificateJoin
								.setUnionClause(CertificateJoinComponent.WITHOUT_CERTIFICATE_OlDREQUEST.getValue());
					}
				}
				// A certificate row missing its request id is repaired in the database as a side
				// effect of the search. The person's request joins are scanned for another
				// certificate of the same organisation person with an Accepted request, and that
				// request id is written to both the row and the stored certificate.
				if (certificateJoin.getCertificateId() != null && certificateJoin.getCertificateRequestId() == null
						&& certificateJoin.getUnionClause() == CertificateJoinComponent.CERTIFICATES.getValue()) {
					log.info("---WARNING--- certificateRequestId == null for certificateId = "
							+ certificateJoin.getCertificateId());
					List<CertificateRequestJoin> previousCertificates = certificateDAO
							.getCertificateRequestJoinsWithRequestsByPerson(certificateJoin.getPerson().getId());

					boolean found = false;
					if (!previousCertificates.isEmpty()) {
						for (CertificateRequestJoin previousCertificate : previousCertificates) {
							log.info("previousCertificate: certificateId = "
									+ previousCertificate.getCertificateId() + " certificateRequestId = "
									+ previousCertificate.getCertificateRequestId()
									+ " certificateRequestRequestType = "
									+ previousCertificate.getCertificateRequestRequestType());
							if (previousCertificate.getCertificateId() != null
									&& !previousCertificate.getCertificateId()
											.equals(certificateJoin.getCertificateId()) && previousCertificate
													.getCertificateOrganisationPersonId()
													.equals(certificateJoin.getOrganisationPersonId())
									&& previousCertificate.getCertificateRequestId() != null
									&& previousCertificate.getCertificateRequestRequestType().equals("Accepted")) {
								log.info("updating missing certificateRequestId for certificateId = "
										+ certificateJoin.getCertificateId());
								certificateJoin
										.setCertificateRequestId(previousCertificate.getCertificateRequestId());
								Certificate cert = certificateDAO.get(certificateJoin.getCertificateId());
								cert.setCertificateRequestId(previousCertificate.getCertificateRequestId());
								certificateDAO.update(cert);
								found = true;
								break;
							}
						}
						// The second scan drops the same-organisation-person condition and takes
						// the first Accepted request of any other certificate of the person; the
						// break alone ends it after the first update.
						if (!found) {
							// fall back to an accepted request of any organisation person of the same person
							for (CertificateRequestJoin previousCertificate : previousCertificates) {
								log.info("previousCertificate: certificateId = "
										+ previousCertificate.getCertificateId() + " certificateRequestId = "
										+ previousCertificate.getCertificateRequestId()
										+ " certificateRequestRequestType = "
										+ previousCertificate.getCertificateRequestRequestType());
								if (previousCertificate.getCertificateId() != null
										&& !previousCertificate.getCertificateId()
												.equals(certificateJoin.getCertificateId())
										&& previousCertificate.getCertificateRequestId() != null
										&& previousCertificate.getCertificateRequestRequestType()
												.equals("Accepted")) {
									log.info("updating missing certificateRequestId for certificateId = "
											+ certificateJoin.getCertificateId());
									certificateJoin.setCertificateRequestId(
											previousCertificate.getCertificateRequestId());
									Certificate cert = certificateDAO.get(certificateJoin.getCertificateId());
									cert.setCertificateRequestId(previousCertificate.getCertificateRequestId());
									certificateDAO.update(cert);
									break;
								}
							}
						}
					}
				}
				// When either password filter flag is true, a row is returned only through the two
				// checks below, which compare the status string set above with the flag's status.
				// With neither flag set, every selected row is returned.
				if (searchModel.getShowPasswordExpired() != null && searchModel.getShowPasswordExpired()
						|| searchModel.getShowPasswordWillExpire() != null
								&& searchModel.getShowPasswordWillExpire()) {
					if (Boolean.TRUE.equals(searchModel.getShowPasswordExpired())
							&& certificateJoin.getPersonPassword() == PasswordStatus.EXPIRED.name()) {
						returnedJoins.add(certificateJoin);
					}
					if (Boolean.TRUE.equals(searchModel.getShowPasswordWillExpire())
							&& certificateJoin.getPersonPassword() == "WILL_EXPIRE") {
						returnedJoins.add(certificateJoin);
					}
				} else {
					returnedJoins.add(certificateJoin);
				}
				organisationPersonIdsAlreadyAdded.add(certificateJoin.getOrganisationPersonId());
			}
		}
		// The result bundles the rows with the caller's actions as strings and the configuration
		// the GUI needs for policy and password handling.
		CertificateSearchResult result = new CertificateSearchResult();
		result.setCertificateJoins(returnedJoins);
		result.setNetworkActions(ActionHelper.convertEnumToString(networkIdToActions));
		result.setGlobalActions(ActionHelper.convertEnumToString(globalActions));
		result.setUserPolicyPath(userPolicyPath);
		result.setUserPolicyVersion(userPolicyVersion);
		result.setCertificateAdministrationGlobal(certificateAdministrationGlobal);
		result.setPasswordExpireExtendInterval(passwordExpireExtendInterval);
		return result;
	}

	/**
	 * Returns the first certificate join of the person, or null. Null results when the person has
	 * no join, or when the caller lacks ADMINISTRATE_CERTIFICATE in global mode or EDIT_PERSON on
	 * that join's network otherwise. Only the first join's network decides, whatever networks
	 * later joins belong to.
	 */
	@Override
	public CertificateJoin getCertificateJoinForOrganisationPersonPerson(Long organisationPersonId, Long personId) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId,
				new Action[] { Action.ADMINISTRATE_CERTIFICATE });
		List<CertificateJoin> joins = certificateDAO.getCertificateJoinByPerson(personId);
		// size() > 0 guards get(0); an empty list returns null before any permission check is
		// made.
		CertificateJoin certificateJoin = (joins.size() > 0) ? joins.get(0) : null;
		if (certificateJoin == null)
			return null;

		Long networkId = certificateJoin.getNetworkId();
		if (certificateAdministrationGlobal && !globalActions.contains(Action.ADMINISTRATE_CERTIFICATE)
				|| (!certificateAdministrationGlobal
						&& !ActionHelper.hasActionsForNetwork(actionDAO, organisationPersonId, networkId,
								Action.EDIT_PERSON)))
			return null;

		return certificateJoin;
	}

	/**
	 * Deletes a certificate request together with its certificates. A request without a network id
	 * is refused outright, because the network check needs it. Then global mode requires
	 * ADMINISTRATE_CERTIFICATE, and network mode the EDIT_PERSON and EDIT_ORGANISATION_PERSON
	 * actions as tested by ActionHelper.
	 */
	@Override
	public void deleteCertificateRequest(Long certificateRequestId, Long organisationPersonId) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId,
				new Action[] { Action.ADMINISTRATE_CERTIFICATE });

		CertificateRequest certificateRequest = certificateRequestDAO.get(certificateRequestId);
		if (certificateRequest.getNetworkId() == null)
			throw new SecurityException(String.format(
					"CertificateRequest [%d] has no networkId, thus no security check is possible, thus deleting the certificate request is not allowed.",
					certificateRequest.getId()));
		// The flag selects the rule: with global administration on, only ADMINISTRATE_CERTIFICATE
		// counts, whatever network actions exist; with it off, only the network actions count.
		if ((certificateAdministrationGlobal && !actions.contains(Action.ADMINISTRATE_CERTIFICATE))
				|| (!certificateAdministrationGlobal && !ActionHelper.hasActionsForNetwork(actionDAO,
						organisationPersonId, certificateRequest.getNetworkId(), Action.EDIT_PERSON,
						Action.EDIT_ORGANISATION_PERSON)))
			throw new SecurityException(String.format(
					"No privileges [editPerson, editOrganisationPerson or administrateCertificate] for networkId [%s] of certificateRequest [%s] exists for organisationPerson [%s].  Thus deleting the certificate request is not allowed.",
					certificateRequest.getNetworkId(), certificateRequest.getId(), organisationPersonId));

		// Linked certificates are removed in one batch before the request, so no certificate
		// remains pointing at a deleted request.
		List<Certificate> certificates = certificateDAO.getByCertificateRequest(certificateRequestId);
		List<Long> certificateIds = new ArrayList<>();
		for (Certificate certificate : certificates) {
			certificateIds.add(certificate.getId());
		}

		certificateDAO.deleteBatch(certificateIds);
		certificateRequestDAO.delete(certificateRequestId);
	}

	/**
	 * Pushes back the password expiry of the certificate owner's person, with the permission
	 * checked on the network of the certificate's CA. Nothing changes when the person has no
	 * password or the checker reports a status other than EXPIRED. Only an expired password gets a
	 * new last-change timestamp from the checker, which is then stored.
	 */
	@Override
	public void extendChangePassword(Long certificateId, Long organisationPersonId) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId,
				new Action[] { Action.ADMINISTRATE_CERTIFICATE });

		Certificate certificate = certificateDAO.get(certificateId);

		final Ca ca = caDAO.get(certificate.getCaCertId());
		// A CA without a network cannot be checked, so the call is refused before the action test.
		if (ca.getNetworkId() == null)
			throw new SecurityException(String.format(
					"Ca [%d] has no network id, thus no privilege check can be performed, thus extending the password change for certificate [%s] is not allowed.",
					ca.getId(), certificate.getId()));
		if ((certificateAdministrationGlobal && !actions.contains(Action.ADMINISTRATE_CERTIFICATE))
				|| (!certificateAdministrationGlobal
						&& !ActionHelper.hasActionsForNetwork(actionDAO, organisationPersonId, ca.getNetworkId(),
								Action.EDIT_PERSON)))
			throw new SecurityException(String.format(
					"No privilege [editPerson or administrateCertificate] for networkId [%s] of ca [%s] of certificate [%s] exists for organisationPerson [%s].  Thus extending the password change is not allowed.",
					ca.getNetworkId(), certificate.getCaCertId(), certificate.getId(), organisationPersonId));

		OrganisationPerson orgPerson = organisationPersonDAO.get(certificate.getOrganisationPersonId());
		Person person = personDAO.get(orgPerson.getPersonId());

		if (person.getPassword() != null && person.getPassword().length() > 0) {
			PasswordStatus passwordStatus = passwordStatusChecker.checkPasswordStatus(person.getId(),
					person.getLastPasswordChangeTs());
			if (passwordStatus == PasswordStatus.EXPIRED) {
				Long newLastPasswordChangeTs = passwordStatusChecker.extendLastPasswordChangeTs(person.getId());
				person.setLastPasswordChangeTs(newLastPasswordChangeTs);
				personDAO.update(person);
			}
		}
	}

	/**
	 * Lists the networks the caller may administer; apart from binding the id to the principal, no
	 * action is checked.
	 */
	@Override
	public List<Network> getNetworksForInvitation(Long organisationPersonId) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		List<Network> networks = networkDAO.getNetworksToAdmin(organisationPersonId);
		return networks;
	}

	/**
	 * Issues a successor certificate that reuses the old private key and is signed by the given
	 * user CA, with the permission checked on that CA's network. The old certificate is disabled
	 * only after the generator returns, so a failing generator leaves it usable. The returned
	 * joins cover both the old and the new certificate.
	 */
	@Override
	public List<CertificateJoin> renewCertificate(Long certificateId, Long userCaId, String password,
			Long organisationPersonId) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Ca ca = caDAO.get(userCaId);

		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId,
				new Action[] { Action.ADMINISTRATE_CERTIFICATE });

		if (ca.getNetworkId() == null)
			throw new SecurityException(String.format(
					"Ca [%d] has no network id, thus no privilege check can be performed, thus renewing certificate [%s] is not allowed.",
					ca.getId(), certificateId));
		if ((certificateAdministrationGlobal && !actions.contains(Action.ADMINISTRATE_CERTIFICATE))
				|| (!certificateAdministrationGlobal
						&& !ActionHelper.hasActionsForNetwork(actionDAO, organisationPersonId, ca.getNetworkId(),
								Action.EDIT_PERSON)))
			throw new SecurityException(String.format(
					"No privilege [editPerson or administrateCertificate] for networkId [%s] of ca [%s] exists for organisationPerson [%s].  Thus renewing certificate [%s] is not allowed.",
					ca.getNetworkId(), userCaId, organisationPersonId, certificateId));

		List<Certificate> touchedCertificates = new ArrayList<>();
		try {
			/* create new certificate based on the old one, reusing its private key */
			Certificate oldCertificate = certificateDAO.get(certificateId);

			// The successor copies request, subject, creator, owner and key, and starts locked
			// with no certificate, serial or end date; it is then passed to the generator together
			// with the old one.
			Certificate newCertificate = new Certificate();
			newCertificate.setCertificateRequestId(oldCertificate.getCertificateRequestId());
			newCertificate.setCertificate(null);
			newCertificate.setSubjectDn(oldCertificate.getSubjectDn());
			newCertificate.setCreatedById(oldCertificate.getCreatedById());
			newCertificate.setMayLogin(false);
			newCertificate.setMaySign(false);
			newCertificate.setOrganisationPersonId(oldCertificate.getOrganisationPersonId());
			newCertificate.setPrivateKey(oldCertificate.getPrivateKey());
			newCertificate.setCertSerial(null);
			// Seconds since the epoch as a double, the unit used for certificate times: 123456 ms
			// gives 123.456.
			newCertificate.setCertValidFrom(System.currentTimeMillis() / 1000.0);
			newCertificate.setCertValidTo(null);

			certificateGenerator.renewCertificate(oldCertificate, newCertificate, ca, password, organisationPersonId,
					certUserCertYears);

			oldCertificate.setMayLogin(false);
			oldCertificate.setMaySign(false);
			certificateDAO.update(oldCertificate);
			touchedCertificates.add(oldCertificate);

			// save returns the stored entity, which supplies the id used for the result lookup
			// below.
			newCertificate = certificateDAO.save(newCertificate);
			// The caller is the sender and the owner the receiver; true selects the renewal
			// subject and body.
			sendCertificateSignedEmail(organisationPersonId, newCertificate.getOrganisationPersonId(), true);

			// result
			List<Long> certificateIds = new ArrayList<>();
			certificateIds.add(oldCertificate.getId());
			certificateIds.add(newCertificate.getId());
			final List<CertificateJoin> resultJoins = certificateDAO.getCertificateJoinById(certificateIds);

			return resultJoins;
		} catch (Exception e) {
			log.warn("Exception while renewCertificate()", e);
			throw e;
		}
	}

	/**
	 * Locks a certificate by clearing its sign and login flags, after the same CA-network
	 * permission check as unlockCertificate, and returns the updated entity.
	 */
	@Override
	public Certificate invalidateCertificate(Long certificateId, Long organisationPersonId) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Certificate certificate = certificateDAO.get(certificateId);

		Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId,
				new Action[] { Action.ADMINISTRATE_CERTIFICATE });
		Ca ca = caDAO.get(certificate.getCaCertId());
		if (ca.getNetworkId() == null)
			throw new SecurityException(String.format(
					"Ca [%d] has no network id, thus no privilege check can be performed, thus invalidating certificate [%s] is not allowed.",
					ca.getId(), certificateId));
		if ((certificateAdministrationGlobal && !actions.contains(Action.ADMINISTRATE_CERTIFICATE))
				|| (!certificateAdministrationGlobal
						&& !ActionHelper.hasActionsForNetwork(actionDAO, organisationPersonId, ca.getNetworkId(),
								Action.EDIT_PERSON)))
			throw new SecurityException(String.format(
					"No privilege [editPerson or administrateCertificate] for networkId [%s] of ca [%s] of certificate [%s] exists for organisationPerson [%s].  Thus invalidating the certificate is not allowed.",
					ca.getNetworkId(), certificate.getCaCertId(), certificate.getId(), organisationPersonId));

		certificate.setMaySign(false);
		certificate.setMayLogin(false);

		certificateDAO.update(certificate);

		return certificate;
	}

	/**
	 * Sends the receiver a confirmation mail about its certificate and records the caller as the
	 * receiver's direct certification request issuer. The request must have been created for
	 * certificateOrganisationPersonId, otherwise a SecurityException is thrown before any
	 * permission check. That id must not be null, because it is unboxed in the comparison.
	 */
	@Override
	public void sendCertificateConfirmation(Long certificateRequestId, Long certificateOrganisationPersonId,
			Long contextOrganisationPersonId) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, contextOrganisationPersonId);

		CertificateRequest certificateRequest = certificateRequestDAO.get(certificateRequestId);
		Long networkId = certificateRequest.getNetworkId();

		final Set<Action> actions = actionDAO.getGlobalActions(contextOrganisationPersonId, new Action[] {
				Action.ADMINISTRATE_CERTIFICATE });

		if (certificateRequest.getCreatedFor() != null
				&& certificateRequest.getCreatedFor().longValue() == certificateOrganisationPersonId.longValue()) {
			if ((certificateAdministrationGlobal && !actions.contains(Action.ADMINISTRATE_CERTIFICATE))
					|| (!certificateAdministrationGlobal
							&& !ActionHelper.hasActionsForNetwork(actionDAO, contextOrganisationPersonId, networkId,
									Action.EDIT_PERSON)))
				throw new SecurityException(String.format(
						"No privilege [editPerson or administrateCertificate] for network [%s] of certificateRequest [%s] for organisationPerson [%s].  Thus sending the certificate confirmation is not allowed.",
						networkId, certificateRequest.getId(), contextOrganisationPersonId));

			final EmailContext emailContext = getEmailContextForOrganisationPersonIds(contextOrganisationPersonId,
					certificateOrganisationPersonId);

			OrganisationPerson senderOrganisationPerson = emailContext.getSenderOrganisationPerson(); /* contextOrganisationPerson */
			Organisation senderOrganisation = emailContext.getSenderOrganisation();
			Person senderPerson = emailContext.getSenderPerson();

			OrganisationPerson receiverOrganisationPerson = emailContext.getReceiverOrganisationPerson(); /* certificateOrganisationPerson */
			Organisation receiverOrganisation = emailContext.getReceiverOrganisation();
			Person receiverPerson = emailContext.getReceiverPerson();

			final OrganisationPersonJoin receiverOrganisationPersonJoin = organisationPersonDAO
					.getOrganisationPersonJoinById(receiverOrganisationPerson.getId());
			final String locale = receiverOrganisationPersonJoin.getPersonVariablesUserLocale();
			ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(locale);

			// The receiver organisation's name fills both placeholders of the body text.
			String message = MessageFormat.format(resourceBundle.getString("certificateConfirmationMailBody"),
					receiverOrganisation.getName(), receiverOrganisation.getName()) + "\n\n";
			String salutation = PersonHelper.getSalutation(receiverPerson, resourceBundle) + "\n\n\n";
			String signature = PersonHelper.getSignature(senderOrganisation, senderPerson, resourceBundle);
			String body = salutation + message + signature;
			String subject = resourceBundle.getString("certificateConfirmationMailSubject");

			// Mails to de or en receivers are single-language; any other locale gets the English
			// text appended after a separator line, and a subject of the form local / English. The
			// locale must not be null, since equals is called on it.
			if (locale.equals("de") || locale.equals("en")) {
			} else {
				String secondLocale = "en";
				resourceBundle = CdesImplMessages.getResourceBundle(secondLocale);

				message = MessageFormat.format(resourceBundle.getString("certificateConfirmationMailBody"),
						receiverOrganisation.getName(), receiverOrganisation.getName()) + "\n\n";
				salutation = PersonHelper.getSalutation(receiverPerson, resourceBundle) + "\n\n\n";
				signature = PersonHelper.getSignature(senderOrganisation, senderPerson, resourceBundle);

				body += "\n____________________________\n" + salutation + message + signature;
				subject += " / " + resourceBundle.getString("certificateConfirmationMailSubject");
			}

			// Replies go to the sender's own address.
			final String replyTo = senderOrganisationPerson.getEmailAddress();
			emailUtils.createMail(receiverOrganisationPerson, receiverPerson, subject, body, replyTo, null, null);

			// Marks the sender as the receiver's direct certification request issuer;
			// signCertificateRequestDirectly resets this field on its signer.
			receiverOrganisationPerson.setDirectCertificationRequestIssuer(senderOrganisationPerson.getId());
			organisationPersonDAO.update(receiverOrganisationPerson);
		} else {
			throw new SecurityException(String.format(
					"Trying to send certificate confirmation for certificate request [%s]; it does not belong to given organisationPerson [%s].  Thus this is not allowed.",
					certificateRequestId, certificateOrganisationPersonId));
		}

	}

	/**
	 * Sends the type 1 invitation mail for a stored request: its creator becomes the sender and
	 * its createdFor the receiver.
	 */
	private void sendCertificateRequestInvitationMail(Long certificateRequestId) {
		final CertificateRequest certificateRequest = certificateRequestDAO.get(certificateRequestId);
		final EmailContext emailContext = getEmailContextForCertificateOrCertificateRequest(certificateRequest);

		sendCertificateRequestInvitationMailMail(emailContext, certificateRequest, 1);
	}

	/**
	 * Resends an invitation for a certificate or, when certificateId is null, for a certificate
	 * request; the network checked is the request's in both cases. Types 1 and 3 send the
	 * challenge invitation, type 3 also the security code, and any other value sends the user
	 * policy mail with attachment. With a certificate, its owner is the receiver; with a request,
	 * its createdFor.
	 */
	public void sendCertificateInvitationMail(Long organisationPersonId, Long certificateId, Long certificateRequestId,
			int type) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Certificate certificate = null;
		CertificateRequest certificateRequest = null;
		if (certificateId != null) {
			certificate = certificateDAO.get(certificateId);
			certificateRequest = certificateRequestDAO.get(certificate.getCertificateRequestId());
		} else {
			certificateRequest = certificateRequestDAO.get(certificateRequestId);
		}
		Long networkId = certificateRequest.getNetworkId();

		final Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId,
				new Action[] { Action.ADMINISTRATE_CERTIFICATE });
		if ((certificateAdministrationGlobal && !globalActions.contains(Action.ADMINISTRATE_CERTIFICATE))
				|| (!certificateAdministrationGlobal
						&& !ActionHelper.hasActionsForNetwork(actionDAO, organisationPersonId, networkId,
								Action.EDIT_PERSON)))
			throw new SecurityException(String.format(
					"OrganisationPersonId [%d] may not sendCertificateInvitationEmail. Reason: Missing actions.  Either global, or for network [%d]",
					organisationPersonId, networkId));

		final EmailContext emailContext = getEmailContextForCertificateOrCertificateRequest(
				(certificate != null) ? certificate : certificateRequest);

		sendCertificateRequestInvitationMailMail(emailContext, certificateRequest, type);
	}

	/**
	 * Composes and sends the mail chosen by type to the context's receiver, in the receiver's
	 * locale. For every created Email an unsaved user policy attachment is built, and all are
	 * stored in one batch. The attachments link by email id, so they rely on the ids carried by
	 * the mails that createMail returns.
	 */
	private void sendCertificateRequestInvitationMailMail(
		final EmailContext emailContext,
		final CertificateRequest certificateRequest,
		int type) {
		OrganisationPerson senderOrganisationPerson = emailContext.getSenderOrganisationPerson();
		final Organisation senderOrganisation = emailContext.getSenderOrganisation();
		Person senderPerson = emailContext.getSenderPerson();

		OrganisationPerson receiverOrganisationPerson = emailContext.getReceiverOrganisationPerson(); // certificateOrganisationPerson
		Person receiverPerson = emailContext.getReceiverPerson(); // firstname, lastname
		final Organisation receiverOrganisation = emailContext.getReceiverOrganisation(); // name
		emailContext.getReceiverOpCountry();

		final OrganisationPersonJoin receiverOrganisationPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(receiverOrganisationPerson.getId());
		final String locale = receiverOrganisationPersonJoin.getPersonVariablesUserLocale();
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(locale);

		String signature = null;
		String supportContactEMail = null;
		final String supportContactTitle = "c.des Support";

		// Contact address: the sender's own address in network mode, the configured support
		// address in global mode. It appears in the body and is passed as the reply address.
		if (!this.certificateAdministrationGlobal) {
			supportContactEMail = senderOrganisationPerson.getEmailAddress();
		} else {
			supportContactEMail = this.userPolicyEmail;
		}

		// The signature text gets the fixed support title in its second placeholder and empty
		// first and third placeholders.
		signature = MessageFormat.format(resourceBundle.getString("signature"), "", supportContactTitle, "");

		if (type == 1 || type == 3) {
			// Builds the challenge login link from the thread-bound application URL; the request's
			// first challenge serves as the user name in the mail.
			String applicationUrl = (String) ThreadLocalManager.getBoundResource(this.applicationUrlThreadLocalKey);
			String challengeLink = String.valueOf(applicationUrl) + "/cdes/frame.html#page=challengeLogin";
			String userName = certificateRequest.getChallenge1();

			String manualLinkString = null;
			if (this.manualLink != null && this.manualLink.length() > 0) {
				manualLinkString = this.manualLink;
			}

			// Placeholders of the postfix, in order: contact address, challenge link, user name.
			String bodyPostfix = MessageFormat.format(
					resourceBundle.getString("certificateInvitationMailBodyPostfix"),
					supportContactEMail, challengeLink, userName) + "\n\n";
			// The policy paragraph names the receiver's organisation.
			bodyPostfix += MessageFormat.format(resourceBundle.getString("certificateInvitationuserPolicyBroadcastEmailBody"),
					receiverOrganisation.getName()) + "\n\n";
			if (manualLinkString != null) {
				bodyPostfix += MessageFormat.format(resourceBundle.getString("certificateInvitationMailBodyManual"), manualLinkString);
			}

			String bodyPrefix = resourceBundle.getString("certificateInvitationMailBodyPrefix");
			String salutation = PersonHelper.getSalutation(receiverPerson, resourceBundle) + "\n\n\n";
			String body = salutation + bodyPrefix + bodyPostfix + "\n" + signature;
			String subject = resourceBundle.getString("certificateInvitationMailSubject");
			if (locale.equals("de") || locale.equals("en")) {
			} else {
				String secondLocale = "en";
				resourceBundle = CdesImplMessages.getResourceBundle(secondLocale);

				bodyPostfix = MessageFormat.format(
						resourceBundle.getString("certificateInvitationMailBodyPostfix"),
						supportContactEMail, challengeLink,
						userName) + "\n\n";
				bodyPostfix += MessageFormat.format(resourceBundle.getString("certificateInvitationuserPolicyBroadcastEmailBody"), receiverOrganisation.getName()) + "\n\n";

				if (manualLinkString != null) {
					bodyPostfix += MessageFormat.format(resourceBundle.getString("certificateInvitationMailBodyManual"), manualLinkString);
				}

				bodyPrefix = resourceBundle.getString("certificateInvitationMailBodyPrefix");
				salutation = PersonHelper.getSalutation(receiverPerson, resourceBundle) + "\n\n\n";
				signature = MessageFormat.format(resourceBundle.getString("signature"), "", supportContactTitle, "");
				body += "\n____________________________\n" + salutation + bodyPrefix + bodyPostfix + "\n" + signature;
				subject += " / " + resourceBundle.getString("certificateInvitationMailSubject");
			}
			// Each returned mail gets one policy attachment carrying the receiver's organisation
			// person id.
			List<Email> emails = emailUtils.createMail(receiverOrganisationPerson, receiverPerson, subject, body,
					supportContactEMail, null, null);
			this.emailAttachmentDAO.saveBatch(emails.stream()
					.map(email -> makeUserPolicyAttachment(email, receiverOrganisationPerson.getId()))
					.collect(Collectors.toList()));

			// Type 3 also mails the second challenge as a security code, separately from the link
			// and user name.
			if (type == 3) {
				sendSecurityCode(emailContext, certificateRequest.getChallenge2());
			}
		} else {
			// Any type other than 1 or 3 sends only the user policy mail, again with one
			// attachment per created mail.
			final Stream<Email> emails = createUserPolicyBroadcastEmails(senderOrganisationPerson,
					receiverOrganisationPersonJoin);
			emailAttachmentDAO.saveBatch(
					emails.map(e -> makeUserPolicyAttachment(e, receiverOrganisationPerson.getId()))
					.collect(Collectors.toList()));

		}
	}

	/**
	 * Builds an unsaved attachment that links a stored mail to the user policy source; the
	 * parameters are the organisation person id prefixed by L, for example L42 for id 42.
	 */
	private EmailAttachment makeUserPolicyAttachment(final Email email, final Long organisationPersonId) {
		final EmailAttachment attachment = new EmailAttachment();
		attachment.setEmailId(email.getId());
		attachment.setMimeSource("userPolicyMimeSource");
		attachment.setParameters("L" + organisationPersonId);
		return attachment;
	}

	/**
	 * Composes the user policy mail for one receiver and returns the created mails as a stream, so
	 * callers can map each mail to its attachment. The optional deadline paragraph and the
	 * receiver's organisation name enter the body. The copy address follows the same
	 * global-or-network rule as the other mails.
	 */
	private Stream<Email> createUserPolicyBroadcastEmails(OrganisationPerson senderOrganisationPerson,
			OrganisationPersonJoin receiver) {

		final String locale = receiver.getPersonVariablesUserLocale();
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(locale);

		String subject = (this.enableCustomerLogo.booleanValue())
				? resourceBundle.getString("userPolicyBroadcastEmailSubject_oebb")
				: resourceBundle.getString("userPolicyBroadcastEmailSubject");

		Organisation senderOrg = this.organisationDAO.get(senderOrganisationPerson.getOrganisationId());
		Person senderPerson = this.personDAO.get(senderOrganisationPerson.getPersonId());

		String recipientBCCEMail = null;
		String recipientBCCTitle = "c.des Support";

		// This address is passed both in the reply position and as the last createMail argument
		// below.
		if (!this.certificateAdministrationGlobal) {
			recipientBCCEMail = senderOrganisationPerson.getEmailAddress();
		} else {
			recipientBCCEMail = this.userPolicyEmail;
		}

		String bodyPrefix1 = (this.enableCustomerLogo.booleanValue())
				? resourceBundle.getString("userPolicyBroadcastEmailBodyP1_oebb")
				: resourceBundle.getString("userPolicyBroadcastEmailBodyP1");
		String bodyPrefix2 = "";
		if (this.userPolicyDeadline != null) {
			// The shown deadline is eight days before the stored instant. Because the setter
			// already added one day, a configured day D is shown as D minus seven, formatted by
			// DateHelper with the Europe/Vienna zone name and the bundle's yearToDayFormat
			// pattern.
			Instant shownDeadline = ChronoUnit.DAYS.addTo(this.userPolicyDeadline, -8L);
			String userPolicyDeadlineString = DateHelper.formatUtcSeconds(
					Long.valueOf(shownDeadline.getEpochSecond()).doubleValue(), "Europe/Vienna",
					resourceBundle.getString("yearToDayFormat"));
			bodyPrefix2 = MessageFormat.format(resourceBundle.getString("userPolicyBroadcastEmailBodyP2"),
					new Object[] { userPolicyDeadlineString });
		}

		// The third paragraph names the receiver's organisation.
		String bodyPrefix3 = MessageFormat.format(resourceBundle.getString("userPolicyBroadcastEmailBodyP3"),
				new Object[] { receiver.getOrganisationName() });
		String salutation = PersonHelper.getSalutation(receiver.getPerson(), resourceBundle) + "\n\n\n";
		String signature = MessageFormat.format(resourceBundle.getString("signature"), new Object[] { "", recipientBCCTitle, "" });
		String body = salutation + bodyPrefix1 + bodyPrefix2 + bodyPrefix3 + "\n\n" + signature;

		// For locales other than de and en, the English copy repeats every paragraph, including
		// the deadline computation.
		if (locale.equals("de") || locale.equals("en")) {
		} else {
			String secondLocale = "en";
			resourceBundle = CdesImplMessages.getResourceBundle(secondLocale);

			bodyPrefix1 = (this.enableCustomerLogo.booleanValue())
					? resourceBundle.getString("userPolicyBroadcastEmailBodyP1_oebb")
					: resourceBundle.getString("userPolicyBroadcastEmailBodyP1");
			bodyPrefix2 = "";
			if (this.userPolicyDeadline != null) {
				Instant shownDeadline = ChronoUnit.DAYS.addTo(this.userPolicyDeadline, -8L);
				String userPolicyDeadlineString = DateHelper.formatUtcSeconds(
						Long.valueOf(shownDeadline.getEpochSecond()).doubleValue(), "Europe/Vienna",
						resourceBundle.getString("yearToDayFormat"));
				bodyPrefix2 = MessageFormat.format(resourceBundle.getString("userPolicyBroadcastEmailBodyP2"),
						new Object[] { userPolicyDeadlineString });
			}

			bodyPrefix3 = MessageFormat.format(resourceBundle.getString("userPolicyBroadcastEmailBodyP3"),
					new Object[] { receiver.getOrganisationName() });
			salutation = PersonHelper.getSalutation(receiver.getPerson(), resourceBundle) + "\n\n\n";
			signature = MessageFormat.format(resourceBundle.getString("signature"),
					new Object[] { "", recipientBCCTitle, "" });
			body += "\n____________________________\n" + salutation + bodyPrefix1 + bodyPrefix2 + bodyPrefix3 + "\n\n"
					+ signature;
			subject += " / " + resourceBundle.getString("userPolicyBroadcastEmailSubject");
		}

		// createMail runs here, before the stream is returned, so the mails exist even if a caller
		// never consumes the stream.
		return emailUtils
				.createMail(receiver.getOrganisationPerson(), receiver.getPerson(), subject, body, recipientBCCEMail,
						null, recipientBCCEMail)
				.stream();
	}

	/**
	 * Returns true only when a user policy path is configured and the caller holds the global
	 * SUPER_ADMIN_RIGHT; the same two conditions gate broadcastUserPolicy.
	 */
	@Override
	public boolean isBroadcastUserPolicyButtonAvailable(Long organisationPersonId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		if (this.userPolicyPath != null && this.userPolicyPath.length() > 0) {
			final Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId,
					new Action[] { Action.SUPER_ADMIN_RIGHT });
			if (!actions.contains(Action.SUPER_ADMIN_RIGHT))
				return false;
			else
				return true;
		} else {
			return false;
		}
	}

	/**
	 * Sends the user policy mail to every active organisation person, with the caller as sender,
	 * and stores all attachments in one batch. A caller who is not a super admin gets a
	 * SecurityException; an unset path only logs an error and sends nothing.
	 */
	@Override
	public void broadcastUserPolicy(Long organisationPersonId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		if (this.userPolicyPath != null && this.userPolicyPath.length() > 0) {
			final Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId,
					new Action[] { Action.SUPER_ADMIN_RIGHT });
			if (!actions.contains(Action.SUPER_ADMIN_RIGHT))
				throw new SecurityException(
						"Users that are not super admins are not allowed to broadcast the user policy.");

			final OrganisationPerson thisOrganisationPerson = organisationPersonDAO.get(organisationPersonId);
			// flatMap turns each person's mails into attachments tied to that person's id;
			// collecting the stream triggers all mail creation before the single batch save.
			emailAttachmentDAO.saveBatch(this.organisationPersonDAO.getAllActiveOrganisationPersonJoins().stream()
					.flatMap(e -> createUserPolicyBroadcastEmails(thisOrganisationPerson, e)
							.map(m -> makeUserPolicyAttachment(m, e.getOrganisationPersonId())))
					.collect(Collectors.toList()));
		} else {
			log.error("broadcastUserPolicy skipped because userPolicyPath is not set!");
		}
	}

	/**
	 * Mails the security code to the context's receiver in the receiver's locale, with the contact
	 * address chosen by the global-or-network rule as the reply address.
	 */
	private void sendSecurityCode(final EmailContext emailContext, final String securityCode) {
		Organisation senderOrganisation = emailContext.getSenderOrganisation();
		OrganisationPerson senderOrganisationPerson = emailContext.getSenderOrganisationPerson();
		Person senderPerson = emailContext.getSenderPerson();

		final OrganisationPerson receiverOrganisationPerson = emailContext.getReceiverOrganisationPerson();
		final Person receiverPerson = emailContext.getReceiverPerson();
		final OrganisationPersonJoin receiverOrganisationPersonJoin = organisationPersonDAO
				.getOrganisationPersonJoinById(receiverOrganisationPerson.getId());

		final String locale = receiverOrganisationPersonJoin.getPersonVariablesUserLocale();
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(locale);

		String orgName = senderOrganisation.getName();

		// The code fills the single placeholder of the body.
		String message = MessageFormat.format(resourceBundle.getString("certificateSecurityCodeMailBody"),
				new Object[] { securityCode });
		String salutation = PersonHelper.getSalutation(receiverPerson, resourceBundle) + "\n\n\n";
		String signature = null;
		String supportContactTitle = "c.des Support";

		String supportContactEMail = null;
		if (!certificateAdministrationGlobal) {
			supportContactEMail = senderOrganisationPerson.getEmailAddress();
		} else {
			supportContactEMail = userPolicyEmail;
		}

		signature = MessageFormat.format(resourceBundle.getString("signature"),
				new Object[] { "", supportContactTitle, "" });

		String body = salutation + message + signature;
		String subject = resourceBundle.getString("certificateSecurityCodeMailSubject");
		if (locale.equals("de") || locale.equals("en")) {
		} else {
			String secondLocale = "en";
			resourceBundle = CdesImplMessages.getResourceBundle(secondLocale);

			message = MessageFormat.format(resourceBundle.getString("certificateSecurityCodeMailBody"),
					new Object[] { securityCode });
			salutation = PersonHelper.getSalutation(receiverPerson, resourceBundle) + "\n\n\n";
			signature = MessageFormat.format(resourceBundle.getString("signature"),
					new Object[] { "", supportContactTitle, "" });
			body += "\n____________________________\n" + salutation + message + signature;
			subject += " / " + resourceBundle.getString("certificateSecurityCodeMailSubject");
		}

		emailUtils.createMail(receiverOrganisationPerson, receiverPerson, subject, body,
                supportContactEMail, null, null);
	}

	/**
	 * @param arg arg can be Certificate or CertificateRequest
	 * @return the email context with the request's creator as sender and the certificate owner as receiver
	 */
	private EmailContext getEmailContextForCertificateOrCertificateRequest(final Object arg) {
		// A Certificate resolves its request to find the creator, and uses the certificate's owner
		// as receiver. A CertificateRequest is reloaded by id and uses createdFor. Any other
		// argument leaves both ids null, and the lookup below then fails on unboxing.
		Long senderOrganisationPersonId = null;
		Long receiverOrganisationPersonId = null;
		if (arg instanceof Certificate) {
			CertificateRequest certificateRequest = certificateRequestDAO
					.get(((Certificate) arg).getCertificateRequestId());
			senderOrganisationPersonId = certificateRequest.getCreatedById();
			receiverOrganisationPersonId = ((Certificate) arg).getOrganisationPersonId();
			certificateRequest.getChallenge2();
		} else if (arg instanceof CertificateRequest) {
			CertificateRequest certificateRequest = certificateRequestDAO.get(((CertificateRequest) arg).getId());
			senderOrganisationPersonId = certificateRequest.getCreatedById();
			receiverOrganisationPersonId = certificateRequest.getCreatedFor();
		}
		return getEmailContextForOrganisationPersonIds(senderOrganisationPersonId, receiverOrganisationPersonId);
	}

	/**
	 * Loads both organisation person joins in one query and matches them by id; when sender and
	 * receiver are equal, the same join fills both sides. A missing receiver or sender raises
	 * IllegalArgumentException, and both ids must be non-null because they are unboxed in the
	 * comparison.
	 */
	private EmailContext getEmailContextForOrganisationPersonIds(final Long senderOrganisationPersonId,
			final Long receiverOrganisationPersonId) {
		final List<OrganisationPersonJoin> organisationPersonJoins = organisationPersonDAO
				.getOrganisationPersonJoin(receiverOrganisationPersonId, senderOrganisationPersonId);
		OrganisationPersonJoin certificateJoin = null;
		OrganisationPersonJoin contextJoin = null;
		for (OrganisationPersonJoin join : organisationPersonJoins) {
			if (join.getOrganisationPersonId().longValue() == receiverOrganisationPersonId.longValue()) {
				certificateJoin = join;
			}
			if (join.getOrganisationPersonId().longValue() == senderOrganisationPersonId.longValue()) {
				contextJoin = join;
			}
		}

		if (certificateJoin == null)
			throw new IllegalArgumentException(
					"Call of sendCertificateConfirmation with certificateOrganisationPersonId = ["
							+ receiverOrganisationPersonId + "] --- cannot find this OrganisationPerson on the DB");
		if (contextJoin == null) {
			throw new IllegalArgumentException("Call of sendCertificateConfirmation with contextOrganisationPersonId = ["
					+ senderOrganisationPersonId + "] --- cannot find this OrganisationPerson on the DB");
		}

		EmailContext emailContext = new EmailContext();
		emailContext.setSenderOrganisationPerson(contextJoin.getOrganisationPerson()); /* contextOrganisationPerson */
		emailContext.setSenderOrganisation(contextJoin.getOrganisation());
		emailContext.setSenderPerson(contextJoin.getPerson());

		emailContext.setReceiverOrganisationPerson(certificateJoin.getOrganisationPerson()); /* certificateOrganisationPerson */
		emailContext.setReceiverOrganisation(certificateJoin.getOrganisation());
		emailContext.setReceiverPerson(certificateJoin.getPerson());
		emailContext.setReceiverOpCountry(certificateJoin.getOpCountry());
		return emailContext;
	}

	/**
	 * Builds, without saving, an invitation request with two fresh challenges: the first is sent
	 * as the user name in the invitation link, the second as a separate security code. created is
	 * in epoch seconds as a double, and the request payload stays empty.
	 */
	private CertificateRequest createCertificateRequest(Long invitedOrganisationPersonId, Long networkId,
			Long inviterOrganisationPersonId) {
		CertificateRequest cdes_request = new CertificateRequest();

		cdes_request.setChallenge1(certificateGenerator.generateChallenge());
		cdes_request.setChallenge2(certificateGenerator.generateChallenge());

		cdes_request.setCreatedById(inviterOrganisationPersonId);

		cdes_request.setCreatedFor(invitedOrganisationPersonId);

		cdes_request.setCreated(System.currentTimeMillis() / 1000.0);

		cdes_request.setRequest(null);
		cdes_request.setRequestType("Invitation");

		cdes_request.setNetworkId(networkId);
		return cdes_request;
	}

	/**
	 * Throws SecurityException unless networkId is among the networks the inviter may administer.
	 * The scan does not stop at the first match, and a null networkId fails on unboxing.
	 */
	private void checkInviterAllowedForNetwork(Long networkId, Long inviterOrganisationPersonId) {
		final List<Network> allowedNetworks = networkDAO.getNetworksToAdmin(inviterOrganisationPersonId);
		boolean found = false;
		for (Network network : allowedNetworks) {
			if (network.getId().longValue() == networkId.longValue()) {
				found = true;
			}
		}
		if (!found) {
			throw new SecurityException("Inviter OrganisationPerson is not allowed to invite someone for network ["
					+ networkId + "].");
		}
	}

	/**
	 * Creates and stores an invitation request for the invited organisation person on the given
	 * network, then mails the invitation and, separately, the security code. The inviter must
	 * administer the target network. In network mode, the inviter is also checked by
	 * ActionHelper.hasActionsForAnyNetwork for EDIT_PERSON against the networks the invited person
	 * reaches through its organisation.
	 */
	public void inviteAndSendAllPerMail(Long invitedOrganisationPersonId, Long networkId,
			Long inviterOrganisationPersonId) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, inviterOrganisationPersonId);

		List<Long> networkIds = organisationPersonDAO.getNetworkIdsViaNetworkOrganisation(invitedOrganisationPersonId);
		checkInviterAllowedForNetwork(networkId, inviterOrganisationPersonId);

		final Set<Action> actions = actionDAO.getGlobalActions(inviterOrganisationPersonId,
				new Action[] { Action.ADMINISTRATE_CERTIFICATE });
		if ((certificateAdministrationGlobal && !actions.contains(Action.ADMINISTRATE_CERTIFICATE))
				|| (!certificateAdministrationGlobal
						&& !ActionHelper.hasActionsForAnyNetwork(actionDAO, inviterOrganisationPersonId, networkIds,
								Action.EDIT_PERSON)))
			throw new SecurityException(String.format(
					"No privilege [editPerson or administrateCertificate] for any of the %d networks of the invited person [%s] exists for organisationPerson [%s].  Thus the invitation is not allowed.",
					networkIds.size(), invitedOrganisationPersonId, inviterOrganisationPersonId));

		CertificateRequest certificateRequest = createCertificateRequest(invitedOrganisationPersonId, networkId,
				inviterOrganisationPersonId);
		// Saved first, so the request has the id by which the invitation mail reloads it.
		certificateRequest = certificateRequestDAO.save(certificateRequest);
		// The type 1 invitation does not include the security code, so the code is sent by the
		// call below.
		sendCertificateRequestInvitationMail(certificateRequest.getId());

		final EmailContext emailContext = getEmailContextForCertificateOrCertificateRequest(certificateRequest);
		sendSecurityCode(emailContext, certificateRequest.getChallenge2());
	}

	/**
	 * Signs the first certificate attached to a request with the given CA, then reconciles the
	 * owner's other certificates and notifies the owner. The CA must belong to a network and, when
	 * the request has one, to the same network. Permissions are checked on the request's network,
	 * when set, and on the CA's network; a request without a network adopts the CA's network.
	 */
	@Override
	public void signCertificateRequest(Long certificateRequestId, Long caId, Long signerId, String password) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, signerId);

		/* load relevant entities */
		CertificateRequest certificateRequest = certificateRequestDAO.get(certificateRequestId);
		Long networkId = certificateRequest.getNetworkId();
		Long certificateRequestOrgPersonId = certificateRequest.getCreatedFor();
		OrganisationPerson certificateRequestOrgPerson = organisationPersonDAO.get(certificateRequestOrgPersonId);
		List<OrganisationPerson> orgPersonList = organisationPersonDAO
				.getByPerson(certificateRequestOrgPerson.getPersonId());

		final Set<Action> actions = actionDAO.getGlobalActions(signerId, new Action[] { Action.ADMINISTRATE_CERTIFICATE });
		List<Certificate> certificates = certificateDAO.getByCertificateRequest(certificateRequestId);
		Ca ca = caDAO.get(caId);

		/* check security */
		if (ca.getNetworkId() == null
				|| (networkId != null && networkId.longValue() != ca.getNetworkId().longValue()))
			throw new SecurityException("Trying to sign certificate request: The network [" + networkId
					+ "] of the certificate request and the network of the ca [" + ca.getNetworkId()
					+ "] differs.  Thus this is not allowed.");

		// This check runs only when the request names a network; the next one always checks the
		// CA's network.
		if(networkId != null) {
			if ((certificateAdministrationGlobal && !actions.contains(Action.ADMINISTRATE_CERTIFICATE))
					|| (!certificateAdministrationGlobal
					&& !ActionHelper.hasActionsForNetwork(actionDAO, signerId, networkId,
					Action.EDIT_PERSON, Action.EDIT_ORGANISATION_PERSON)))
				throw new SecurityException(String.format(
						"No privileges [editPerson, editOrganisationPerson or administrateCertificate] for network [%s] of certificateRequest [%s] for organisationPerson [%s].  Thus signing the certificate request is not allowed.",
						networkId, certificateRequest.getId(), signerId));
		}

		if ((certificateAdministrationGlobal && !actions.contains(Action.ADMINISTRATE_CERTIFICATE))
				|| (!certificateAdministrationGlobal
						&& !ActionHelper.hasActionsForNetwork(actionDAO, signerId, ca.getNetworkId(),
								Action.EDIT_PERSON, Action.EDIT_ORGANISATION_PERSON)))
			throw new SecurityException(String.format(
					"No privileges [editPerson, editOrganisationPerson or administrateCertificate] for ca.networkId [%s] of certificateRequest [%s] for organisationPerson [%s].  Thus signing the certificate request is not allowed.",
					ca.getNetworkId(), certificateRequest.getId(), signerId));

		// Set before the request is updated below, so the stored request carries the CA's network
		// from then on.
		if(networkId == null){
			certificateRequest.setNetworkId(ca.getNetworkId());
		}

		// Only the first certificate of the request is signed; a request without a certificate is
		// rejected, after the permission checks.
		Certificate certificate = (certificates.size() > 0) ? (Certificate) certificates.get(0) : null;
		if (certificate == null)
			throw new IllegalArgumentException(
					"No certificate found for certificateRequest [" + certificateRequest.getId() + "]");

		certificateGenerator.signCertificateRequest(certificate, certificateRequest, ca, password, signerId,
				this.certUserCertYears);

		certificateDAO.update(certificate);
		certificateRequestDAO.update(certificateRequest);

		// Times are epoch seconds, and yesterday is exactly 86400 seconds earlier: a now of
		// 1000000 gives 913600.
		final double now = System.currentTimeMillis() / 1000.0;
		final double yesterday = now - 24 * 60 * 60;

		// For the owning organisation person, each other certificate that may still sign and ends
		// after now is locked and given yesterday as its end, so it stops being usable alongside
		// the new one. For the person's other organisation persons, currently valid signing
		// certificates take over the new private key and, unless that organisation person is
		// retired, become usable. If none qualified before it, the last certificate in the list
		// also qualifies when it is valid and fully locked.
		for(OrganisationPerson orgPerson : orgPersonList) {
			if (orgPerson.getId().equals(certificateRequestOrgPersonId)) {
				List<Certificate> certificatesOfOrgPerson = certificateDAO.getByOrganisationPerson(certificateRequestOrgPersonId);
				for(Certificate certificateOfOrgPerson : certificatesOfOrgPerson) {
					if (!certificate.getId().equals(certificateOfOrgPerson.getId()) && certificateOfOrgPerson.isMaySign() && certificateOfOrgPerson.getCertValidTo() > now) {
						certificateOfOrgPerson.setMayLogin(false);
						certificateOfOrgPerson.setMaySign(false);
						certificateOfOrgPerson.setCertValidTo(yesterday);
						certificateDAO.update(certificateOfOrgPerson);
					}
				}
			} else {
				List<Certificate> otherCertificatesOfPerson = certificateDAO.getByOrganisationPerson(orgPerson.getId());
				boolean atLeastOneValid = false;
				for(int i = 0; i < otherCertificatesOfPerson.size(); i++) {
					Certificate otherCertificateOfPerson = otherCertificatesOfPerson.get(i);
					// Example: c1 is expired, and c2 is currently valid with both flags off and
					// last in the list. c1 fails the validity test, and c2 qualifies because no
					// earlier certificate did, so c2 gets the new key and, unless retired, both
					// flags. Had c2 still been able to log in but not sign, it would be left
					// unchanged.
					if (otherCertificateOfPerson.getCertValidFrom() < now
							&& otherCertificateOfPerson.getCertValidTo() != null
							&& otherCertificateOfPerson.getCertValidTo() >= now
							&& (otherCertificateOfPerson.isMaySign() || (!atLeastOneValid && (i == otherCertificatesOfPerson.size() - 1) && !otherCertificateOfPerson.isMaySign() && !otherCertificateOfPerson.isMayLogin()))) {
						otherCertificateOfPerson.setPrivateKey(certificate.getPrivateKey());
						if (!orgPerson.isRetiredFlag()) {
							otherCertificateOfPerson.setMayLogin(true);
							otherCertificateOfPerson.setMaySign(true);
						}
						certificateDAO.update(otherCertificateOfPerson);
						atLeastOneValid = true;
					}
				}
			}
		}

		// The signer is the sender; false selects the signed texts rather than the renewal texts.
		sendCertificateSignedEmail(signerId, certificate.getOrganisationPersonId(), false);
	}

	/**
	 * Issues a new certificate for organisationPersonId that reuses the private key of an existing
	 * certificate of the same person and is signed by the given CA. The principal check binds
	 * organisationPersonId, while the action check uses signerId on the CA's network. Both
	 * organisation persons must be found and belong to the same person, otherwise a
	 * SecurityException is thrown.
	 */
	@Override
	public void signCertificateRequestDirectly(Long certificateId, Long organisationPersonId, Long caId, Long signerId, String password) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Certificate oldCertificate = certificateDAO.get(certificateId);
		// One query loads the joins for the target, the old owner and the signer, which are then
		// matched by id.
		List<OrganisationPersonJoin> opJoins = organisationPersonDAO.getOrganisationPersonJoin(organisationPersonId, oldCertificate.getOrganisationPersonId(), signerId);
		OrganisationPersonJoin signerJoin = null;
		OrganisationPersonJoin givenOrgPersonJoin = null;
		OrganisationPersonJoin oldCertificateJoin = null;
		for(OrganisationPersonJoin join : opJoins) {
			if (join.getOrganisationPersonId().longValue() == signerId.longValue()) {
				signerJoin = join;
			}
			if (join.getOrganisationPersonId().longValue() == organisationPersonId.longValue()) {
				givenOrgPersonJoin = join;
			}
			if (join.getOrganisationPersonId().longValue() == oldCertificate.getOrganisationPersonId().longValue()) {
				oldCertificateJoin = join;
			}
		}

		// The null tests come first, so a target or old owner that could not be loaded also ends
		// in this SecurityException.
		if(givenOrgPersonJoin == null || oldCertificateJoin == null || givenOrgPersonJoin.getPersonId().longValue() != oldCertificateJoin.getPersonId().longValue()) {
			throw new SecurityException("While trying to create a certificate for orgPerson [" + organisationPersonId + "], based on certificate [" + certificateId + "] for [" + oldCertificate.getOrganisationPersonId() + "]: Either the organisationPersons could not be fetched, or they don't refer to the same Person.");
		}
		
		Ca ca = caDAO.get(caId);
		Set<Action> actions = actionDAO.getGlobalActions(signerId, new Action[] { Action.ADMINISTRATE_CERTIFICATE});
				
		if (ca.getNetworkId() == null)
			throw new SecurityException(String.format(
					"Ca [%d] has no network id, thus no privilege check can be performed, thus signing certificate based on [%s] is not allowed.",
					ca.getId(), oldCertificate.getId()));
		if ((certificateAdministrationGlobal && !actions.contains(Action.ADMINISTRATE_CERTIFICATE))
				|| (!certificateAdministrationGlobal
						&& !ActionHelper.hasActionsForNetwork(actionDAO, signerId, ca.getNetworkId(),
								Action.EDIT_PERSON, Action.EDIT_ORGANISATION_PERSON)))
			throw new SecurityException("OrganisationPerson [" + signerId + "] is not allowed to sign certificate [" + oldCertificate.getId() + "] based on Ca [" + ca.getId() + "] with network [" + ca.getNetworkId() + "], " +
					"with action editOrganisationPerson or administrateCertificate");
		
		// The signer's direct certification request issuer is cleared and stored before the
		// certificate is generated.
		OrganisationPerson signer = signerJoin.getOrganisationPerson();
		signer.setDirectCertificationRequestIssuer(null);
		organisationPersonDAO.update(signer);
		
		// The generator builds the certificate from the signer's join and the old key. The request
		// link and owner are set afterwards, so the owner is organisationPersonId whatever the
		// generator put there.
		Certificate certificateToSign = certificateGenerator.generateDirectCertificate(signerJoin, oldCertificate.getPrivateKey());
		certificateGenerator.signCertificateDirectly(
				certificateToSign, ca,
				password, signerId,
				this.certUserCertYears,
				oldCertificate);
		certificateToSign.setCertificateRequestId(oldCertificate.getCertificateRequestId());
		certificateToSign.setOrganisationPersonId(organisationPersonId);
		certificateDAO.save(certificateToSign);

		sendCertificateSignedEmail(signerId, certificateToSign.getOrganisationPersonId(), false);
	}

	/**
	 * Mails the certificate owner that a certificate was signed or renewed, with the signer as
	 * sender and reply address; renew picks the renewal subject and body keys.
	 */
	private void sendCertificateSignedEmail(final Long signerOrganisationPersonId, final Long certificateOrganisationPersonId, final boolean renew) {

		final EmailContext emailContext = getEmailContextForOrganisationPersonIds(signerOrganisationPersonId, certificateOrganisationPersonId);

		OrganisationPerson signerOrganisationPerson = emailContext.getSenderOrganisationPerson();
		Organisation signerOrganisation = emailContext.getSenderOrganisation();
		Person signerPerson = emailContext.getSenderPerson();

		OrganisationPerson receiverOrganisationPerson = emailContext.getReceiverOrganisationPerson();
		Person receiverPerson = emailContext.getReceiverPerson();

		final OrganisationPersonJoin receiverOrganisationPersonJoin = organisationPersonDAO
				.getOrganisationPersonJoinById(receiverOrganisationPerson.getId());
		final String locale = receiverOrganisationPersonJoin.getPersonVariablesUserLocale();
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(locale);

		final String receiverTitle = PersonHelper.getSalutation(receiverPerson, resourceBundle);
		String messageBody = renew ? resourceBundle.getString("certificateRequestRenewBody") : resourceBundle.getString("certificateRequestSignedBody");
		String salutation = receiverTitle + "\n\n\n";
		String signature =  null;

		final String supportContactTitle = "c.des Support";

		signature = MessageFormat.format(resourceBundle.getString("signature"), "", supportContactTitle, "");

		String body = salutation + messageBody + signature;
		String subject = renew ? resourceBundle.getString("certificateRequestRenewSubject") : resourceBundle.getString("certificateRequestSignedSubject");
		if (locale.equals("de") || locale.equals("en")) {
		} else {
			String secondLocale = "en";
			resourceBundle = CdesImplMessages.getResourceBundle(secondLocale);

			messageBody = renew
					? resourceBundle.getString("certificateRequestRenewBody")
					: resourceBundle.getString("certificateRequestSignedBody");
			salutation = PersonHelper.getSalutation(receiverPerson, resourceBundle) + "\n\n\n";
			signature = MessageFormat.format(resourceBundle.getString("signature"), "", supportContactTitle, "");
			body += "\n____________________________\n" + salutation + messageBody + signature;
			subject += " / "
					+ (renew
							? resourceBundle.getString("certificateRequestRenewSubject")
							: resourceBundle.getString("certificateRequestSignedSubject"));
		}

		final String replyTo = signerOrganisationPerson.getEmailAddress();
		emailUtils.createMail(receiverOrganisationPerson, receiverPerson,
				subject, body,
				replyTo, null, null);
	}
	
	/**
	 * Marks a request's PDF as uploaded after the global or network permission check, stamping the
	 * time and the current user policy version.
	 */
	@Override
	public void declareCertificateRequestPdfUploaded(final Long organisationPersonId,
			final Long certificateRequestId) {
		
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId); 

		final CertificateRequest certificateRequest = certificateRequestDAO.get(certificateRequestId);
		// Here the network test comes first, and the global action is fetched only in global mode.
		if (!this.certificateAdministrationGlobal) {
			if (!ActionHelper.hasActionsForNetwork( actionDAO,
					organisationPersonId, certificateRequest.getNetworkId(),
					Action.EDIT_PERSON, Action.EDIT_ORGANISATION_PERSON)) {
				throw new SecurityException("The organisation person " + organisationPersonId +
						" is trying to upload a certificate request pdf for certificate request " + certificateRequestId +
						" but it does not have the permissions for it. No privileges [editPerson, editOrganisationPerson or administrateCertificate] for network [" + certificateRequest.getNetworkId() + "]");
			}
		} else if (!actionDAO.getGlobalActions(organisationPersonId, new Action[] { Action.ADMINISTRATE_CERTIFICATE })
				.contains(Action.ADMINISTRATE_CERTIFICATE)) {
			throw new SecurityException("The organisation person " + organisationPersonId +
					" is trying to upload a certificate request pdf for certificate request " + certificateRequestId +
					" but it does not have the permissions for it. No privilege [administrateCertificate]");
		}

		certificateRequest.setRequestPdfUploaded(true);
		// The time is in milliseconds here, unlike the second-based doubles used for request
		// creation and certificate validity.
		certificateRequest.setRequestPdfUploadTs(System.currentTimeMillis());
		certificateRequest.setRequestPdfUploadVersion(this.userPolicyVersion);
		certificateRequestDAO.update(certificateRequest);
	}
	
	/**
	 * Reverses invalidateCertificate: after the same permission check on the certificate's CA
	 * network, both sign and login flags are set and stored, and the updated entity is returned.
	 */
	@Override
	public Certificate unlockCertificate(Long certificateId, Long organisationPersonId) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Certificate certificate = certificateDAO.get(certificateId);

		final Set<Action> actions = actionDAO.getGlobalActions(organisationPersonId,
				new Action[] { Action.ADMINISTRATE_CERTIFICATE });
		final Ca ca = caDAO.get(certificate.getCaCertId());
		if (ca.getNetworkId() == null)
			throw new SecurityException(String.format(
					"Ca [%d] has no network id, thus no privilege check can be performed, thus unlocking certificate [%s] is not allowed.",
					ca.getId(), certificate.getId()));
		if ((certificateAdministrationGlobal && !actions.contains(Action.ADMINISTRATE_CERTIFICATE))
				|| (!certificateAdministrationGlobal
				&& !ActionHelper.hasActionsForNetwork(actionDAO, organisationPersonId, ca.getNetworkId(),
				Action.EDIT_PERSON)))
			throw new SecurityException(String.format(
					"No privilege [editPerson or administrateCertificate] for networkId [%s] of ca [%s] of certificate [%s] exists for organisationPerson [%s].  Thus unlocking the certificate is not allowed.",
					ca.getNetworkId(), certificate.getCaCertId(), certificate.getId(), organisationPersonId));

		certificate.setMaySign(true);
		certificate.setMayLogin(true);

		certificateDAO.update(certificate);

		return certificate;
	}
}
