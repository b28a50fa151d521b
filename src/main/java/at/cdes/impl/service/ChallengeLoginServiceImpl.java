/*
 * Serves a user who signed in with a one-time challenge login. It looks up the person and
 * certificate request tied to that login, turns a form submission into an account login, password,
 * security answer and new certificate, and renders the request as a PDF letter. Every lookup
 * starts from the calling thread's login principal, whose name (after any prefix up to the first
 * slash) is the challenge value. requestCertificate validates input, returning a German message
 * for user errors, then updates the person, saves the certificate and disables older ones. PDF
 * generation builds the ODF styles first, shares them through a GenerationContext, appends the
 * letter sections in page order and converts the document to PDF through the office engine.
 */
package at.cdes.impl.service;

import at.cdes.api.certificate.CertificateGenerator;
import at.cdes.api.compositeDto.CertficateRequestPersonInfo;
import at.cdes.api.compositeDto.CertificateRequestResult;
import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.CertificateRequest;
import at.cdes.api.dto.Country;
import at.cdes.api.dto.ExportResult;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.guiService.ChallengeLoginService;
import at.cdes.api.joinDto.CertificateRequestPersonJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.person.PasswordUtils;
import at.cdes.api.person.PersonPasswordChanger;
import at.cdes.api.sec.PasswordValidationError;
import at.cdes.api.sec.PasswordValidator;
import at.cdes.api.sec.SecurityQuestionAnswerValidationError;
import at.cdes.api.sec.SecurityQuestionValidator;
import at.cdes.api.voc.OdfExportSlot;
import at.cdes.impl.dao.CertificateDAO;
import at.cdes.impl.dao.CertificateRequestDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PersonDAO;
import at.cdes.impl.export.ChallengeLoginGeneratePdfCallable;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.util.PersonHelper;
import at.cdes.impl.util.odf.OdfAddressHelper;
import at.cdes.impl.util.odf.OdfHelper;

import java.security.Principal;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.draw.FrameFactory;
import org.clazzes.odf.util.draw.ImageFactory;
import org.clazzes.odf.util.factory.DocumentFactory;
import org.clazzes.odf.util.file.OdfFileHelper;
import org.clazzes.odf.util.style.GraphicStyleFactory;
import org.clazzes.odf.util.style.ParagraphStyleFactory;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.style.TextStyleFactory;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.odf.util.table.TableStyleFactory;
import org.clazzes.odf.util.text.CompositeTextFactory;
import org.clazzes.odf.util.text.TextFactory;
import org.clazzes.ooo.engine.OOoFileConversionTicket;
import org.clazzes.ooo.engine.OOoFileEngine;
import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.datetime.ISO8601Format;
import org.clazzes.util.datetime.UtcTimestamp;
import org.clazzes.util.lang.Pair;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.clazzes.util.sched.cache.ScratchFile;
import org.odftoolkit.odfdom.doc.OdfTextDocument;
import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.draw.DrawFrameElement;
import org.odftoolkit.odfdom.dom.element.draw.DrawTextBoxElement;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.style.StyleFooterElement;
import org.odftoolkit.odfdom.dom.element.style.StyleGraphicPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleMasterPageElement;
import org.odftoolkit.odfdom.dom.element.style.StyleParagraphPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableCellPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTextPropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;
import org.odftoolkit.odfdom.incubator.doc.office.OdfOfficeMasterStyles;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Per-request data is never kept in fields: the login comes from ThreadLocalManager of the calling
 * thread, and PDF state lives in locals and a GenerationContext built per call; fields hold only
 * injected collaborators and configuration.
 */
public class ChallengeLoginServiceImpl implements ChallengeLoginService {
	private static final Logger log = LoggerFactory.getLogger(ChallengeLoginServiceImpl.class);	
	
	/**
	 * Switches both the footer text lines and the logo image in the sender block; it is unboxed
	 * without a null check in both places, so it has to be injected before a PDF is generated.
	 */
	private Boolean enableCustomerLogo;
	
	public void setEnableCustomerLogo(Boolean enableCustomerLogo) {
		this.enableCustomerLogo = enableCustomerLogo;
	}

	private String costumerLabel;

	public void setCostumerLabel(String costumerLabel) {
		this.costumerLabel = costumerLabel;
	}	
	
	/**
	 * Stores the newly generated certificate and is queried for the person's still-valid
	 * certificates when older ones are disabled.
	 */
	private CertificateDAO certificateDAO;
	
	/** 
	 * Setter method for injected property certificateDAO.
	 * @param certificateDAO new value for certificateDAO
	 */
	public void setCertificateDAO(CertificateDAO certificateDAO) {
		this.certificateDAO = certificateDAO;
	}
	private CertificateGenerator certificateGenerator;
	
	/** 
	 * Setter method for injected property certificateGenerator.
	 * @param certificateGenerator new value for certificateGenerator
	 */
	public void setCertificateGenerator(CertificateGenerator certificateGenerator) {
		this.certificateGenerator = certificateGenerator;
	}	
	
	/**
	 * Looked up by challenge value both for the form's start data and in requestCertificate, and
	 * updated after a certificate has been generated.
	 */
	private CertificateRequestDAO certificateRequestDAO;

	/** 
	 * Setter method for injected property certificateRequestDAO.
	 * @param certificateRequestDAO new value for certificateRequestDAO
	 */
	public void setCertificateRequestDAO(CertificateRequestDAO certificateRequestDAO) {
		this.certificateRequestDAO = certificateRequestDAO;
	}
	
	/**
	 * Handed to the OdfContext created for each generated document.
	 */
	private String odfStylePrefix;
	
	/** 
	 * Setter method for injected property odfStylePrefix.
	 * @param odfStylePrefix new value for odfStylePrefix
	 */
	public void setOdfStylePrefix(String odfStylePrefix) {
		this.odfStylePrefix = odfStylePrefix;
	}
	
	/**
	 * Handed to OdfFileHelper.saveAndConvert together with oooFileEngine when the ODT document is
	 * converted to PDF.
	 */
	private Long odfTimeout;
	
	/** 
	 * Setter method for injected property odfTimeout.
	 * @param odfTimeout new value for odfTimeout
	 */
	public void setOdfTimeout(Long odfTimeout) {
		this.odfTimeout = odfTimeout;
	}
	
	/**
	 * Runs the job queued by triggerGenerateCertificateRequestPdf; the UUID it returns is the only
	 * handle given back to the caller.
	 */
	private IOneTimeScheduler oneTimeScheduler;
	
	/** 
	 * Setter method for injected property oneTimeScheduler.
	 * @param oneTimeScheduler new value for oneTimeScheduler
	 */
	public void setOneTimeScheduler(IOneTimeScheduler oneTimeScheduler) {
		this.oneTimeScheduler = oneTimeScheduler;
	}

	private OOoFileEngine oooFileEngine = null;
	
	public void setOooFileEngine(OOoFileEngine oooFileEngine) {
		this.oooFileEngine = oooFileEngine;
	}
	
	/**
	 * Resolves a certificate request's createdFor id to organisation-person joins;
	 * requestCertificate insists on exactly one match.
	 */
	private OrganisationPersonDAO organisationPersonDAO;
	
	public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
		this.organisationPersonDAO = organisationPersonDAO;
	}
	
	private PersonDAO personDAO;
	
	public void setPersonDAO(PersonDAO personDAO) {
		this.personDAO = personDAO;
	}	
	
	private PasswordUtils passwordUtils;
	
	public void setPasswordUtils(PasswordUtils passwordUtils) {
		this.passwordUtils = passwordUtils;
	}	

	private PasswordValidator passwordValidator;
	
	public void setPasswordValidator(PasswordValidator passwordValidator) {
		this.passwordValidator = passwordValidator;
	}

	/**
	 * Sets the new password by person id; requestCertificate reloads the person afterwards so
	 * later changes build on what this call stored.
	 */
	private PersonPasswordChanger personPasswordChanger;
	
	public void setPersonPasswordChanger(PersonPasswordChanger personPasswordChanger) {
		this.personPasswordChanger = personPasswordChanger;
	}

	/**
	 * Directory handed to saveAndConvert for the files it creates.
	 */
	private String tempDirName;
	
	public void setTempDir(String tempDirName) {
		this.tempDirName = tempDirName;
	}
	
	/**
	 * Its content is never read here; only whether it is non-null and non-empty matters, which
	 * becomes the hasUserPolicyPath flag of the person info.
	 */
	private String userPolicyPath;
	
	public void setUserPolicyPath(String userPolicyPath) {
		this.userPolicyPath = userPolicyPath;
	}
	
	/**
	 * Passed through unchanged to CertficateRequestPersonInfo along with passwordMinLength;
	 * requestCertificate reads neither value and leaves the checks to the injected validators.
	 */
	private Integer securityAnswerMinLength;
	
	public void setSecurityAnswerMinLength(Integer securityAnswerMinLength) {
		this.securityAnswerMinLength = securityAnswerMinLength;
	}
	
	private Integer passwordMinLength;
	
	public void setPasswordMinLength(Integer passwordMinLength) {
		this.passwordMinLength = passwordMinLength;
	}
	
	private SecurityQuestionValidator securityQuestionValidator;
	
	public void setSecurityQuestionValidator(SecurityQuestionValidator securityQuestionValidator) {
		this.securityQuestionValidator = securityQuestionValidator;
	}
	
	/**
	 * Resolves the Person whose first challenge value equals the principal name after the first
	 * slash; a principal named "realm/abc" looks up "abc", "a/b/c" looks up "b/c" because only the
	 * first slash counts, and a name without a slash is used whole. The principal's name is read
	 * without a null check, so a login principal must be present.
	 */
	public Person getPersonByChallengeOne() {
		Principal principal = ThreadLocalManager.getLoginPrincipal();
		String challengeOne = principal.getName();
		if (challengeOne.contains("/"))
			challengeOne = challengeOne.substring(challengeOne.indexOf("/") + 1);
		return personDAO.getPersonByChallengeLoginOne(challengeOne);
	}
	
	/**
	 * Builds the form's start data: the request join found through the same slash stripping as
	 * getPersonByChallengeOne, the policy flag and both minimum lengths. The join is stored as the
	 * DAO returns it, without a null check.
	 */
	public CertficateRequestPersonInfo getCertificateRequestPersonJoinByChallengeOne() {
		Principal principal = ThreadLocalManager.getLoginPrincipal();
		String challengeOne = principal.getName();
		if (challengeOne.contains("/"))
			challengeOne = challengeOne.substring(challengeOne.indexOf("/") + 1);
		CertificateRequestPersonJoin certificateRequestPersonJoin = certificateRequestDAO.getPersonJoinByChallengeOne(challengeOne);
		
		CertficateRequestPersonInfo certficateRequestPersonInfo = new CertficateRequestPersonInfo();
		certficateRequestPersonInfo.setCertificateRequestPersonJoin(certificateRequestPersonJoin);
		// Defaults the flag to false so a missing or empty policy path yields false; only a
		// non-empty string switches it to true.
		certficateRequestPersonInfo.setHasUserPolicyPath(false);
		certficateRequestPersonInfo.setSecurityAnswerMinLength(securityAnswerMinLength);
		certficateRequestPersonInfo.setPasswordMinLength(passwordMinLength);
		
		if (userPolicyPath != null && userPolicyPath.length() > 0) {
			certficateRequestPersonInfo.setHasUserPolicyPath(true);
		}
		
		return certficateRequestPersonInfo;
	}
	
	/**
	 * Same slash stripping as the two public lookups, but returns the CertificateRequest itself;
	 * requestCertificate takes its createdFor value as the organisation-person id.
	 */
	private CertificateRequest getCertificateRequest() {
		Principal principal = ThreadLocalManager.getLoginPrincipal();
		String challengeOne = principal.getName();
		if (challengeOne.contains("/"))
			challengeOne = challengeOne.substring(challengeOne.indexOf("/") + 1);
		return certificateRequestDAO.getByChallengeLoginOne(challengeOne);
	}
	
	private static final String LOGIN_PATTERN_STRING = "[a-zA-Z][a-zA-Z0-9\\-_.]*";
	private static final Pattern LOGIN_PATTERN = Pattern.compile(LOGIN_PATTERN_STRING);
	
	private static final String SECURITY_ANSWER_PATTERN_STRING = "[a-zA-Z0-9\\-_.]*";
	private static final Pattern SECURITY_ANSWER_PATTERN = Pattern.compile(SECURITY_ANSWER_PATTERN_STRING);
	
	/**
	 * Turns the challenge login into a regular account. Rejections come back as a result holding
	 * only a German message, checked in this order: unknown person, empty user name, password
	 * error, the reserved name root, bad security answer, then a login already taken by another
	 * person. A missing certificate request, or a createdFor value matching zero or several
	 * organisation-person joins, throws IllegalArgumentException instead. On success the result
	 * holds the request with its challenges and request data cleared.
	 */
	public CertificateRequestResult requestCertificate(String userName, String password, String securityQuestion, String securityAnswer) {

		Person person = getPersonByChallengeOne();
		CertificateRequest certificateRequest = getCertificateRequest();
		// Null when no request exists; the throw for a missing request below happens before this
		// id is ever used.
		Long certificateRequestOrgPersonId = certificateRequest != null ? certificateRequest.getCreatedFor() : null;
		
		// Both validators run before any decision is made, but the password check needs the
		// person's id and is skipped when no person was found; the null it leaves is never
		// compared because the person-null branch is tested first.
		PasswordValidationError passwordValidationError = person != null ? passwordValidator.validate(password, person.getId()) : null;
		SecurityQuestionAnswerValidationError answerValidationError = securityQuestionValidator.validateAnswer(securityAnswer);
		
		String result = null;
	
		// Only the first failing rule is reported; for example, an empty user name together with a
		// too short password yields just the user-name message.
		if (person == null) {
			result = "Die angegebene Person existiert nicht.";
		} else if (certificateRequest == null) {
			throw new IllegalArgumentException("Could not find CertificateRequest matching the challenge login.");
		} else if (userName.length() == 0) {
			result = "Bitte geben Sie einen nichtleeren Benutzernamen an.";
		} else if (passwordValidationError != PasswordValidationError.OK) {
			// Each handled validation error maps to a fixed German message. OLD_PW falls through
			// into the default branch, which only breaks, so its message stays in place.
			switch(passwordValidationError) {
				case LACKING_DIVERSITY:
					result = "Das neue Passwort muss Zeichen aus mindestens drei der nachfolgenden Kategorien enthalten: Kleinbuchstaben, Großbuchstaben, Sonderzeichen, Zahlen";
					break;
				case TOO_SHORT:
					result = "Das neue Passwort muss mindestens 12 Zeichen lang sein.";
					break;
				case INVALID_CHARS:
					result = "Das Passwort enthält nicht erlaubte Zeichen.  Erlaubt sind:"
						+ " Groß- und Kleinbuchstaben (inklusive Umlaute und ß), Ziffern,"
						+ " übliche Satz- und Sonderzeichen (d.h. .-_/\\!?,:§$%&€), Klammern (d.h. ()[]\\{\\})."
						+ "  Nicht erlaubt sind insbesondere Leerzeichen.";
					break; 
				case OLD_PW:
					result = "Alte Passwörter dürfen nicht wiederverwendet werden.";
				default:
					break;
			}
		} else if ("root".equals(userName)) {
			// Checked only after the password passes, so the name root combined with a bad
			// password reports the password problem.
			result = "root ist kein zulässiger Benutzername.";
		} else if (answerValidationError != SecurityQuestionAnswerValidationError.OK) {
			// The answer message comes from the validator itself, always requested for the de_AT
			// locale rather than the login locale.
			result = securityQuestionValidator.getMessage(new Locale("de", "AT"), answerValidationError);
		}
		
		// Nothing has been written yet; every rejection up to here returns before any DAO update
		// or password change.
		if (result != null) {
			return new CertificateRequestResult(null, result);
		}
		
		log.info("Received request Id: [" + certificateRequest.getId() + "] with type: [" + certificateRequest.getRequestType() + "]");

		// Login uniqueness is checked against stored persons; a match with the same person id is
		// allowed, so submitting one's own current login again passes.
		Person existingPerson = personDAO.getPersonByLogin(userName);
		if (existingPerson != null && !existingPerson.getId().equals(person.getId())) {
			result = "Der angegebene Benutzername ist bereits vergeben.  Bitte wählen Sie einen anderen.";
			return new CertificateRequestResult(null, result);
		}
		
		// Seconds since the epoch as a double; certificate validity ends are compared against this
		// value below, and yesterday is exactly 86400 seconds earlier, e.g. now = 1000000.0 gives
		// yesterday = 913600.0.
		double now = System.currentTimeMillis() / 1000.;
		double yesterday = now - 86400.;
		
		// The password is changed first and the person is then reloaded, so login, question and
		// answer are set on the state written by the password changer rather than on the copy
		// fetched at the start of the method.
		personPasswordChanger.setPassword(person.getId(), password);
		person = personDAO.get(person.getId());
		person.setLogin(userName);
		person.setQuestion(securityQuestion);
		// The stored security answer is encoded from both the new plain password and the given
		// answer.
		String encodedAnswer = passwordUtils.encryptSecurityAnswer(password, securityAnswer);
		person.setAnswerPassword(encodedAnswer);
		personDAO.update(person);
		
		// Exactly one join must exist for the request's createdFor id; zero or several throw, and
		// this happens after the person update above has already been issued.
		List<OrganisationPersonJoin> organisationPersonJoins = organisationPersonDAO.getOrganisationPersonJoin(certificateRequestOrgPersonId);
		if(organisationPersonJoins.size() == 0)
			throw new IllegalArgumentException("Could not find any OrganisationPersonJoin for certificateRequest organisationPersonId [" + certificateRequestOrgPersonId + "]; expected exactly one.");
		if(organisationPersonJoins.size() > 1)
			throw new IllegalArgumentException("Found more than one OrganisationPersonJoin for certificateRequest organisationPersonId [" + certificateRequestOrgPersonId + "]; expected exactly one.");
		OrganisationPersonJoin organisationPersonJoin = organisationPersonJoins.get(0);
		// The certificate is built from the request, the single join and the new plain password;
		// it is saved before the request is updated.
		Certificate newCertificate = certificateGenerator.generateCertificate(certificateRequest, organisationPersonJoin, password);

		// store the generated certificate
		certificateDAO.save(newCertificate);
		certificateRequestDAO.update(certificateRequest);
		
		// Expire all outdated certificates of that person
		List<Certificate> existingCertificates = certificateDAO.getValidCertificatesByPerson(person.getId(), false);
		// Older certificates are disabled in place: each one other than the new certificate that
		// may still sign and whose validity end lies after now loses both login and sign rights.
		// Only those belonging to the same organisation person also get their end moved to
		// yesterday; certificates of other organisation persons keep their date. E.g. validTo
		// 2000000 with now 1000000 for the same organisation person becomes 913600.
		for(Certificate existingCertificate : existingCertificates) {
			if (existingCertificate.getId().equals(newCertificate.getId()))
				continue;
			if (existingCertificate.isMaySign() && existingCertificate.getCertValidTo() > now) {
				existingCertificate.setMayLogin(false);
				existingCertificate.setMaySign(false);
				if(existingCertificate.getOrganisationPersonId().equals(certificateRequestOrgPersonId))
					existingCertificate.setCertValidTo(yesterday);
				certificateDAO.update(existingCertificate);
			}
		}
		
		// Cleared after the update call, on the object handed back to the caller.
		certificateRequest.setChallenge1(null);
		certificateRequest.setChallenge2(null);
		certificateRequest.setRequest(null);

		return new CertificateRequestResult(certificateRequest, null);
	}
	
	/**
	 * Holder for one PDF run: the document, its text root, the message bundle, the request join
	 * and the names of the shared styles, so each section generator takes a single argument. The
	 * created-for and created-by getters read straight through the join on every call and cache
	 * nothing.
	 */
	private static class GenerationContext {
		private OdfTextDocument document;
		private ResourceBundle resourceBundle;
		private CertificateRequestPersonJoin certificateRequestPersonJoin;
		private OfficeTextElement officeText;
		private OdfContext odfContext;
		private String standardStyle;
		private String subjectStyle;
		private String headerStyle;
		private String frameStyle;
		private String addressStyle;
		private String graphicsStyle;
		private String addressTextStyle;
		private String cdesLabelStyle;
		private String signatureTextStyle;
		
		private GenerationContext(OdfTextDocument document,
				ResourceBundle resourceBundle,
				CertificateRequestPersonJoin certificateRequestPersonJoin,
				OfficeTextElement officeText, OdfContext odfContext,
				String standardStyle, String subjectStyle, String headerStyle,
				String frameStyle, String addressStyle, String graphicsStyle,
				String addressTextStyle, String cdesLabelStyle,
				String signatureTextStyle) {
			super();
			this.document = document;
			this.resourceBundle = resourceBundle;
			this.certificateRequestPersonJoin = certificateRequestPersonJoin;
			this.officeText = officeText;
			this.odfContext = odfContext;
			this.standardStyle = standardStyle;
			this.subjectStyle = subjectStyle;
			this.headerStyle = headerStyle;
			this.frameStyle = frameStyle;
			this.addressStyle = addressStyle;
			this.graphicsStyle = graphicsStyle;
			this.addressTextStyle = addressTextStyle;
			this.cdesLabelStyle = cdesLabelStyle;
			this.signatureTextStyle = signatureTextStyle;
		}
		
		private OdfTextDocument getDocument() {
			return document;
		}
		private ResourceBundle getResourceBundle() {
			return resourceBundle;
		}
		private CertificateRequestPersonJoin getCertificateRequestPersonJoin() {
			return certificateRequestPersonJoin;
		}
		private CertificateRequest getCertificateRequest() {
			return getCertificateRequestPersonJoin().getCertificateRequest();
		}
		private OrganisationPerson getCreatedForOrgPerson() {
			return getCertificateRequestPersonJoin().getCreatedForOrgPerson();
		}
		private Person getCreatedForPerson() {
			return getCertificateRequestPersonJoin().getCreatedForPerson();
		}
		private Organisation getCreatedForOrganisation() {
			return getCertificateRequestPersonJoin().getCreatedForOrganisation();
		}
		private Country getCreatedForCountry() {
			return getCertificateRequestPersonJoin().getCreatedForCountry();
		}
		private OrganisationPerson getCreatedByOrgPerson() {
			return getCertificateRequestPersonJoin().getCreatedByOrgPerson();
		}
		private Person getCreatedByPerson() {
			return getCertificateRequestPersonJoin().getCreatedByPerson();
		}
		private Organisation getCreatedByOrganisation() {
			return getCertificateRequestPersonJoin().getCreatedByOrganisation();
		}
		private Country getCreatedByCountry() {
			return getCertificateRequestPersonJoin().getCreatedByCountry();
		}
		private OfficeTextElement getOfficeText() {
			return officeText;
		}
		private OdfContext getOdfContext() {
			return odfContext;
		}
		private String getStandardStyle() {
			return standardStyle;
		}
		private String getSubjectStyle() {
			return subjectStyle;
		}
		private String getHeaderStyle() {
			return headerStyle;
		}
		private String getFrameStyle() {
			return frameStyle;
		}
		private String getAddressStyle() {
			return addressStyle;
		}
		private String getGraphicsStyle() {
			return graphicsStyle;
		}
		private String getAddressTextStyle() {
			return addressTextStyle;
		}
		private String getCdesLabelStyle() {
			return cdesLabelStyle;
		}
		private String getSignatureTextStyle() {
			return signatureTextStyle;
		}
	}
	
	/** 
	 * Schedules the PDF generation job.
	 * 
	 * @return the UUID of the scheduled job
	 */
	public String triggerGenerateCertificateRequestPdf() {
		// The callable is given this service instance; the UUID string returned identifies the
		// queued job.
		Callable<ScratchFile> job = new ChallengeLoginGeneratePdfCallable(this);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}	
	
	/**
	 * Builds the letter in the calling thread's login context: the request join, the template
	 * locale and the time zone of the request date all come from ThreadLocalManager. The appends
	 * to officeText below follow the order of the content on the page.
	 */
	@Override
	public ExportResult generateCertificateRequestPdf() throws Exception {
		CertificateRequestPersonJoin certificateRequestPersonJoin = getCertificateRequestPersonJoinByChallengeOne().getCertificateRequestPersonJoin();
				
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
		
		// Starts from a bundled empty ODT template loaded relative to this class, in the login
		// locale.
		OdfTextDocument document = DocumentFactory.constructTextDocument("export/emptyOdtTemplate.odt", ChallengeLoginServiceImpl.class, ThreadLocalManager.getLoginLocale());
		
		OfficeTextElement officeText = document.getContentRoot();
		
		// One OdfContext per document provides both the office styles and the content automatic
		// styles that every style helper writes into.
		OdfContext odfContext = new OdfContext(document, odfStylePrefix);
		
		// Styles are created before any content because most of them inherit: subject, header,
		// address and signature text derive from the standard style, and the address text style
		// derives from the address style, so these calls must keep this order.
		String standardStyle = constructStandardStyle(odfContext);
		String subjectStyle = constructSubjectStyle(odfContext, standardStyle);
		String headerStyle = constructHeaderStyle(odfContext, standardStyle);
		String frameStyle = constructFrameGraphicStyle(odfContext);
		String addressStyle = constructAddressStyle(odfContext, standardStyle);
		String graphicsStyle = constructGraphicsStyle(odfContext);
		String addressTextStyle = constructDestAddressTextStyle(odfContext, addressStyle);
		// Italic text style that the composite bundle texts reach through the cdesLabelStyle key.
		String cdesLabelStyle = TextStyleFactory.constructTextStyleWithFontStyle(odfContext, "italic");
		String signatureTextStyle = constructSignatureTextStyle(odfContext, standardStyle);
		
		GenerationContext generationContext = new GenerationContext(document, 
				resourceBundle, 
				certificateRequestPersonJoin, 
				officeText, 
				odfContext, 
				standardStyle, 
				subjectStyle, 
				headerStyle, 
				frameStyle, 
				addressStyle, 
				graphicsStyle, 
				addressTextStyle, 
				cdesLabelStyle, 
				signatureTextStyle);

		// Writes into the master pages, not into officeText, so it adds nothing to the body
		// sequence that follows.
		generateFooter(generationContext);
		
		generateDestinationAddressBlock(generationContext);
		generateSourceAddressLogoBlock(generationContext);
		
		// Blank paragraphs act as vertical spacing; the counts here and below (2 plus 1, 1 plus 1,
		// 8, 3, 2) set the gaps between sections.
		TextFactory.appendEmptyTextNodes(officeText, standardStyle, 2);
		TextFactory.appendEmptyTextNode(officeText, subjectStyle);
		
		generatePleaseSendBlock(generationContext);
		
		TextFactory.appendEmptyTextNode(officeText, standardStyle);
		TextFactory.appendEmptyTextNode(officeText, subjectStyle);
		
		generateSubjectSection(generationContext);
		
		TextFactory.appendEmptyTextNodes(officeText, standardStyle, 8);
		
		generateConfirmationSection(generationContext);

		TextFactory.appendEmptyTextNodes(officeText, standardStyle, 3);
		
		generateOwnSignatureTableSection(generationContext);
		
		TextFactory.appendEmptyTextNodes(officeText, standardStyle, 2);
		
		generateAdminSignatureTableSection(generationContext);
		
		// Closing note below the administration table, taken from the bundle in the standard
		// style.
		TextFactory.constructTextNode(officeText, resourceBundle.getString("certificateRequestPleaseDoNotFill"), standardStyle);
		
		// Saves the ODT under tempDirName with base name CertificateRequest and converts it to PDF
		// through the office engine, using odfTimeout and the default export slot; the export
		// result is built from the returned PDF file name.
		String pdfFileName = OdfFileHelper.saveAndConvert(tempDirName, "CertificateRequest", document, OOoFileConversionTicket.TargetFileType.PDF, oooFileEngine, odfTimeout, Integer.valueOf(OdfExportSlot.DEFAULT.getValue()), null);
		return OdfHelper.constructExportResult(pdfFileName);
	}
	
	/**
	 * Adds a new footer to each master page of the template. With enableCustomerLogo set, three
	 * customer-specific bank lines are written, otherwise one generic line, all in the footer text
	 * style.
	 */
	private void generateFooter(GenerationContext generationContext) {
		OdfTextDocument document = generationContext.getDocument();
		OdfContext odfContext = generationContext.getOdfContext();
		ResourceBundle resourceBundle = generationContext.getResourceBundle();
		String standardStyle = generationContext.getStandardStyle();
		
		String footerStyle = generateFooterStyle(odfContext, standardStyle);
		String footerTextStyle = generateFooterTextStyle(odfContext, footerStyle);

		OdfOfficeMasterStyles masterStyles = document.getOfficeMasterStyles();
		Iterator<StyleMasterPageElement> masterPages = masterStyles.getMasterPages();
		while (masterPages.hasNext()) {
			StyleMasterPageElement masterPage = masterPages.next();
			StyleFooterElement footerElement = masterPage.newStyleFooterElement();
			if (enableCustomerLogo) {
				TextFactory.constructTextNode(footerElement, resourceBundle.getString("bankDataFooterLineOEBBOne"), footerTextStyle);
				TextFactory.constructTextNode(footerElement, resourceBundle.getString("bankDataFooterLineOEBBTwo"), footerTextStyle);
				TextFactory.constructTextNode(footerElement, resourceBundle.getString("bankDataFooterLineOEBBThree"), footerTextStyle);
			} else {
				TextFactory.constructTextNode(footerElement, resourceBundle.getString("bankDataFooterLineOne"), footerTextStyle);
			}
		}
	}
	
	/**
	 * Grey 7pt paragraph style derived from the standard style, with a centre tab stop at 8.5cm
	 * and a right tab stop at 17cm so a line can be split into left, centre and right parts by
	 * tabs.
	 */
	private String generateFooterStyle(OdfContext odfContext, String standardStyle) {
		Styles stylesOfficeStyles = odfContext.getStylesOfficeStyles();
		
		StyleParagraphPropertiesElement paragraphProperties = stylesOfficeStyles.constructParagraphProperties();
		ParagraphStyleFactory.setLineAttributes(paragraphProperties, Boolean.FALSE, Integer.valueOf(0));
		ParagraphStyleFactory.addTabStops(paragraphProperties, new Pair[] {
				new Pair<String, String>("8.5cm", "center"),
				new Pair<String, String>("17cm", "right")
		});		
		StyleTextPropertiesElement textProperties = stylesOfficeStyles.constructTextPropertiesWithColor("#999999");
		TextStyleFactory.setFontSizeProperties(textProperties, "7pt");
		return stylesOfficeStyles.getParagraphStyleWithParent(standardStyle, "extra", paragraphProperties, textProperties);
	}
	
	/**
	 * Layered on the footer style: keeps 7pt, switches to the Arial1 font and asks for the window
	 * font colour instead of the parent's grey.
	 */
	private String generateFooterTextStyle(OdfContext odfContext, String footerStyle) {
		Styles stylesOfficeStyles = odfContext.getStylesOfficeStyles();
		
		StyleTextPropertiesElement textProperties = stylesOfficeStyles.constructTextProperties();
		textProperties.setStyleUseWindowFontColorAttribute(Boolean.TRUE);
		TextStyleFactory.setFontSizeProperties(textProperties, "7pt");
		TextStyleFactory.setFontNameProperties(textProperties, "Arial1");		
		return stylesOfficeStyles.getParagraphStyleWithParent(footerStyle, textProperties);
	}
	
	/**
	 * Root of the style tree: a paragraph style requested under the name Standard with Arial 11pt
	 * regular text; most other paragraph styles pass the returned name as their parent.
	 */
	private String constructStandardStyle(OdfContext context) {
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		
		StyleTextPropertiesElement textProperties = TextStyleFactory.constructFontTextProperties(stylesOfficeStyles, 
				"Arial", "Arial", "11pt", "Regular", "swiss", "variable");
		
		return stylesOfficeStyles.getParagraphStyle("Standard", "text", textProperties);
	}
	
	/**
	 * Bold variant of the standard style, used for the spacing paragraphs around the subject and
	 * as parent of the subject section style.
	 */
	private String constructSubjectStyle(OdfContext context, String parentStyle) {
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();

		StyleTextPropertiesElement properties = stylesOfficeStyles.constructTextProperties();
		properties.setFoFontWeightAttribute("bold");
		return stylesOfficeStyles.getParagraphStyleWithParent(parentStyle, "text", properties);
	}
	
	/**
	 * Derived from the standard style with margin values 0cm and 0.106cm; parent of both the
	 * destination address text style and the sender block text style.
	 */
	private String constructAddressStyle(OdfContext context, String parentStyle) {
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
	
		StyleParagraphPropertiesElement properties = stylesOfficeStyles.constructParagraphProperties();
		ParagraphStyleFactory.setMarginAttributes(properties, null, null, "0cm", "0.106cm");
		ParagraphStyleFactory.setLineAttributes(properties, Boolean.FALSE, Integer.valueOf(0));
		return stylesOfficeStyles.getParagraphStyleWithParent(parentStyle, "extra", properties);
	}
	
	/**
	 * Common parent graphic style for both address frames: paragraph-anchored, top-aligned and
	 * centred relative to the paragraph content, with parallel wrapping and a thin black border;
	 * the child styles replace margins, border and position.
	 */
	private String constructFrameGraphicStyle(OdfContext context) {
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
	
		StyleGraphicPropertiesElement properties = stylesOfficeStyles.constructGraphicProperties();
		properties.setTextAnchorTypeAttribute("paragraph");
		GraphicStyleFactory.setMarginRelatedAttributes(properties, "0.201cm", "0.15cm", "0.06pt solid #000000");
		GraphicStyleFactory.setPositionAttributes(properties, "top", 
				"paragraph-content", "center", "paragraph-content");
		GraphicStyleFactory.setWrapRelatedAttributes(properties, "parallel", null, Boolean.FALSE);
		GraphicStyleFactory.setSvgPositionAttributes(properties, "0cm", "0cm");
		properties.setStyleWrapAttribute("parallel");
		
		return stylesOfficeStyles.getGraphicStyle("Frame", properties);
	}
	
	/**
	 * Parent of the logo frame style: paragraph-anchored, top and centre positioned relative to
	 * the paragraph, with dynamic wrapping.
	 */
	private String constructGraphicsStyle(OdfContext odfContext) {
		Styles stylesOfficeStyles = odfContext.getStylesOfficeStyles();
	
		StyleGraphicPropertiesElement properties = stylesOfficeStyles.constructGraphicProperties();
		properties.setTextAnchorTypeAttribute("paragraph");
		GraphicStyleFactory.setPositionAttributes(properties, "top", 
				"paragraph", "center", "paragraph");
		GraphicStyleFactory.setWrapRelatedAttributes(properties, "dynamic", null, Boolean.FALSE);
		GraphicStyleFactory.setSvgPositionAttributes(properties, "0cm", "0cm");
		
		return stylesOfficeStyles.getGraphicStyle("Graphics", properties);
	}
	
	/**
	 * Same tab stops, grey colour and 7pt size as the footer style, but the colour is set directly
	 * on the text properties; it is the parent of both name styles under the signature tables.
	 */
	private String constructHeaderStyle(OdfContext odfContext, String standardStyle) {
		Styles stylesOfficeStyles = odfContext.getStylesOfficeStyles();
		
		StyleParagraphPropertiesElement paragraphProperties = stylesOfficeStyles.constructParagraphProperties();
		ParagraphStyleFactory.setLineAttributes(paragraphProperties, Boolean.FALSE, Integer.valueOf(0));
		ParagraphStyleFactory.addTabStops(paragraphProperties, new Pair[] {
				new Pair<String, String>("8.5cm", "center"),
				new Pair<String, String>("17cm", "right")
		});				
		StyleTextPropertiesElement textProperties = stylesOfficeStyles.constructTextProperties();
		textProperties.setFoColorAttribute("#999999");
		TextStyleFactory.setFontSizeProperties(textProperties, "7pt");
		return stylesOfficeStyles.getParagraphStyleWithParent(standardStyle, "extra", paragraphProperties, textProperties);
	}

	/**
	 * Places the recipient's address in a paragraph-anchored frame at the top of the body, built
	 * from the created-for organisation person, organisation, person and country of the join.
	 */
	private void generateDestinationAddressBlock(GenerationContext generationContext) {
		OrganisationPerson createdForOrgPerson = generationContext.getCreatedForOrgPerson();
		Person createdForPerson = generationContext.getCreatedForPerson();
		Organisation createdForOrganisation = generationContext.getCreatedForOrganisation();
		Country createdForCountry = generationContext.getCreatedForCountry();
		OfficeTextElement officeText = generationContext.getOfficeText();
		ResourceBundle resourceBundle = generationContext.getResourceBundle();
		OdfContext odfContext = generationContext.getOdfContext();
		String standardStyle = generationContext.getStandardStyle();
		String frameStyle = generationContext.getFrameStyle();
		String addressTextStyle = generationContext.getAddressTextStyle();	
		
		TextPElement destAddressTopNode = TextFactory.constructTextNode(officeText, null, standardStyle);
		
		String destAddressGraphicStyle = constructDestAddressGraphicStyle(odfContext, frameStyle);
		DrawFrameElement destAddressdrawFrameElement = FrameFactory.constructDrawFrameNode(destAddressTopNode, destAddressGraphicStyle, "paragraph", null, null, "11.389cm", null, 0);
		DrawTextBoxElement destAddressTextBoxElement = TextFactory.constructTextBox(destAddressdrawFrameElement, "3.127cm");
		
		OdfAddressHelper.generateAddressBlock(destAddressTextBoxElement, resourceBundle, odfContext, addressTextStyle, createdForOrgPerson, createdForOrganisation, createdForPerson, createdForCountry);
	}
	
	/**
	 * Overrides the frame style: no margins or border, top-left against the page content,
	 * transparent background, no wrap or shadow, a single column.
	 */
	private String constructDestAddressGraphicStyle(OdfContext context, String parentStyle) {
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
	
		StyleGraphicPropertiesElement graphicProperties = stylesOfficeStyles.constructGraphicProperties();
		GraphicStyleFactory.setMarginRelatedAttributes(graphicProperties, "0cm", "0cm", "none");
		GraphicStyleFactory.setPositionAttributes(graphicProperties, "top", 
				"page-content", "left", "page-content");
		GraphicStyleFactory.setBackgroundColorAttributes(graphicProperties, "transparent", "100%");
		GraphicStyleFactory.setWrapRelatedAttributes(graphicProperties, "none", null, null);
		GraphicStyleFactory.setShadowAttributes(graphicProperties, "none", "100%");
		GraphicStyleFactory.appendColumnsAttribute(graphicProperties, 1, "0cm");		
		return stylesOfficeStyles.getGraphicStyleWithParent(parentStyle, graphicProperties);
	}
	
	/**
	 * Address lines: zero values for the last two margin arguments and 10pt for each of the three
	 * font-size arguments.
	 */
	private String constructDestAddressTextStyle(OdfContext context, String parentStyle) {
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		
		StyleParagraphPropertiesElement paragraphProperties = stylesOfficeStyles.constructParagraphProperties();
		ParagraphStyleFactory.setMarginAttributes(paragraphProperties, null, null, "0cm", "0cm");
		StyleTextPropertiesElement textProperties = stylesOfficeStyles.constructTextProperties();
		TextStyleFactory.setFontSizeProperties(textProperties, "10pt", "10pt", "10pt");
		return stylesOfficeStyles.getParagraphStyleWithParent(parentStyle, paragraphProperties, textProperties);
	}

	/**
	 * Sender block: a frame containing a nested logo frame, the administration label and the
	 * creator's address. The logo frame is built whether or not the logo is enabled; only the
	 * image inside it depends on enableCustomerLogo, so the block is laid out the same either way
	 * apart from the image.
	 */
	private void generateSourceAddressLogoBlock(GenerationContext generationContext) {
		OrganisationPerson createdByOrgPerson = generationContext.getCreatedByOrgPerson();
		Person createdByPerson = generationContext.getCreatedByPerson();
		Organisation createdByOrganisation = generationContext.getCreatedByOrganisation();
		Country createdByCountry = generationContext.getCreatedByCountry();
		OfficeTextElement officeText = generationContext.getOfficeText();
		ResourceBundle resourceBundle = generationContext.getResourceBundle();
		OdfContext odfContext = generationContext.getOdfContext();
		String standardStyle = generationContext.getStandardStyle();
		String frameStyle = generationContext.getFrameStyle();
		String addressStyle = generationContext.getAddressStyle();
		String graphicsStyle = generationContext.getGraphicsStyle();
		String addressTextStyle = generationContext.getAddressTextStyle();
		
		TextPElement sourceAddressBlockTopNode = TextFactory.constructTextNode(officeText, null, standardStyle);
		
		String sourceAddressLogoGraphicStyle = constructSourceAddressLogoGraphicStyle(odfContext, frameStyle);
		String sourceAddressBlockTextStyle = constructSourceAddressBlockTextStyle(odfContext, addressStyle);
		String logoGraphicStyle = constructLogoGraphicStyle(odfContext, graphicsStyle);
		String cdesAdministrationSourceLabel = resourceBundle.getString("cdesAdministrationSourceLabel");
		
		DrawFrameElement sourceAddressBlockDrawFrameElement = FrameFactory.constructDrawFrameNode(sourceAddressBlockTopNode, sourceAddressLogoGraphicStyle, "paragraph", "0cm", "0.388cm", "11.442cm", null, 1);
		DrawTextBoxElement sourceAddressBlockTextBoxElement = TextFactory.constructTextBox(sourceAddressBlockDrawFrameElement, "3.512cm");

		TextPElement sourceAddressLogoElement = TextFactory.constructTextNode(sourceAddressBlockTextBoxElement, null, sourceAddressBlockTextStyle);
		DrawFrameElement logoFrameElement = FrameFactory.constructDrawFrameNode(sourceAddressLogoElement, logoGraphicStyle, "paragraph", "13.259cm", "0.021cm", "2.923cm", "1.436cm", 2);
		if (enableCustomerLogo) {
			ImageFactory.constructImage(logoFrameElement, this.getClass().getClassLoader(), "export/oebbInfraLogo.tif");
		}
		// The label text follows the logo frame inside the same paragraph.
		TextFactory.appendSimpleTextNode(sourceAddressLogoElement, cdesAdministrationSourceLabel);
		
		// Same address helper as the destination block, fed with the created-by data.
		OdfAddressHelper.generateAddressBlock(sourceAddressBlockTextBoxElement, resourceBundle, odfContext, addressTextStyle, createdByOrgPerson, createdByOrganisation, createdByPerson, createdByCountry);		
	}
	
	/**
	 * Positioned by explicit offsets from the paragraph (from-top, from-left) so the coordinates
	 * given to the frame apply; no margins, border, wrap or shadow.
	 */
	private String constructSourceAddressLogoGraphicStyle(OdfContext context, String parentStyle) {
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
	
		StyleGraphicPropertiesElement graphicProperties = stylesOfficeStyles.constructGraphicProperties();
		GraphicStyleFactory.setMarginRelatedAttributes(graphicProperties, "0cm", "0cm", "none");
		GraphicStyleFactory.setPositionAttributes(graphicProperties, "from-top", 
				"paragraph", "from-left", "paragraph");
		GraphicStyleFactory.setWrapRelatedAttributes(graphicProperties, "none", null, null);
		GraphicStyleFactory.setShadowAttributes(graphicProperties, "none", "100%");
		return stylesOfficeStyles.getGraphicStyleWithParent(parentStyle, graphicProperties);
	}
	
	/**
	 * Logo image style: offset positioning, no mirroring, a zero clip rectangle and neutral colour
	 * settings.
	 */
	private String constructLogoGraphicStyle(OdfContext context, String parentStyle) {
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
	
		StyleGraphicPropertiesElement graphicProperties = stylesOfficeStyles.constructGraphicProperties();
		GraphicStyleFactory.setPositionAttributes(graphicProperties, "from-top",
				"paragraph", "from-left", "paragraph");
		graphicProperties.setStyleMirrorAttribute("none");
		graphicProperties.setFoClipAttribute("rect(0cm, 0cm, 0cm, 0cm)");
		GraphicStyleFactory.setColorAttributes(graphicProperties, "standard", "0%", "0%", "0%", "100%", Boolean.FALSE, "0%", "0%", "100%");
		return stylesOfficeStyles.getGraphicStyleWithParent(parentStyle, graphicProperties);
	}
	
	/**
	 * Sender block paragraphs: the address style with 10pt for each of the three font-size
	 * arguments.
	 */
	private String constructSourceAddressBlockTextStyle(OdfContext context, String parentStyle) {
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		
		StyleTextPropertiesElement textProperties = stylesOfficeStyles.constructTextProperties();
		TextStyleFactory.setFontSizeProperties(textProperties, "10pt", "10pt", "10pt");
		return stylesOfficeStyles.getParagraphStyleWithParent(parentStyle, textProperties);
	}	
	
	/**
	 * Asks for the signed form back, naming the creator's fax number and e-mail address; each is
	 * substituted into a bundle pattern with MessageFormat, and a missing value prints as "-", so
	 * a pattern such as "Fax: {0}" with no fax number gives "Fax: -".
	 */
	private void generatePleaseSendBlock(GenerationContext generationContext) {
		OrganisationPerson createdByOrgPerson = generationContext.getCreatedByOrgPerson();
		OfficeTextElement officeText = generationContext.getOfficeText();
		ResourceBundle resourceBundle = generationContext.getResourceBundle();
		OdfContext odfContext = generationContext.getOdfContext();
		String standardStyle = generationContext.getStandardStyle();

		String pleaseSendTextStyle = constructPleaseSendTextStyle(odfContext, standardStyle);
		String pleaseSendLabel = resourceBundle.getString("certificateRequestPdfPleaseSendLabel");
		
		TextFactory.constructTextNode(officeText, pleaseSendLabel, pleaseSendTextStyle);
		
		String facsimileLabelRaw = resourceBundle.getString("facsimileLabel");		
		String facsimileLabel = MessageFormat.format(facsimileLabelRaw, 
				(createdByOrgPerson.getFacsimileTelephoneNumber() != null ? createdByOrgPerson.getFacsimileTelephoneNumber() : "-"));
		TextFactory.constructTextNode(officeText, facsimileLabel, pleaseSendTextStyle);
				
		String emailLabelRaw = resourceBundle.getString("emailLabel");		
		String emailLabel = MessageFormat.format(emailLabelRaw, 
				(createdByOrgPerson.getEmailAddress() != null ? createdByOrgPerson.getEmailAddress() : "-"));
		TextFactory.constructTextNode(officeText, emailLabel, pleaseSendTextStyle);
	}	
	
	/**
	 * Bold for all three font-weight arguments on top of the standard style.
	 */
	private String constructPleaseSendTextStyle(OdfContext context, String parentStyle) {
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		
		StyleTextPropertiesElement textProperties = stylesOfficeStyles.constructTextProperties();
		TextStyleFactory.setFontWeightProperties(textProperties, "bold", "bold", "bold");
		return stylesOfficeStyles.getParagraphStyleWithParent(parentStyle, textProperties);
	}
	
	/**
	 * Subject line from a composite bundle entry; only a style mapping is supplied and the data
	 * map stays empty, so no data values are substituted.
	 */
	private void generateSubjectSection(GenerationContext generationContext) {
		OfficeTextElement officeText = generationContext.getOfficeText();
		ResourceBundle resourceBundle = generationContext.getResourceBundle();
		OdfContext odfContext = generationContext.getOdfContext();
		String subjectStyle = generationContext.getSubjectStyle();
		String cdesLabelStyle = generationContext.getCdesLabelStyle();

		String subjectSectionParagraphStyle = constructSubjectSectionParagraphStyle(odfContext, subjectStyle);
		
		Map<String, String> dataMap = new HashMap<String, String>();
		Map<String, String> styleMap = new HashMap<String, String>();
		
		styleMap.put("cdesLabelStyle", cdesLabelStyle);
		
		TextPElement subjectSectionNode = TextFactory.constructTextNode(officeText, null, subjectSectionParagraphStyle); 
		CompositeTextFactory.appendCompositeText(subjectSectionNode, resourceBundle, "certificateRequestSubjectLabel", dataMap, styleMap);
	}
	
	/**
	 * A single tab stop at 1.614cm on top of the bold subject style.
	 */
	private String constructSubjectSectionParagraphStyle(OdfContext context, String parentStyle) {
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		
		StyleParagraphPropertiesElement paragraphProperties = stylesOfficeStyles.constructParagraphProperties();
		ParagraphStyleFactory.addTabStops(paragraphProperties, new String[]{"1.614cm"});
		return stylesOfficeStyles.getParagraphStyleWithParent(parentStyle, paragraphProperties);
	}
	
	/**
	 * Confirmation paragraph: fills the composite entry with the first challenge value and the
	 * request date; the date is null when the request carries no timestamp.
	 */
	private void generateConfirmationSection(GenerationContext generationContext) {
		CertificateRequest certificateRequest = generationContext.getCertificateRequest();
		OfficeTextElement officeText = generationContext.getOfficeText();
		ResourceBundle resourceBundle = generationContext.getResourceBundle();
		OdfContext odfContext = generationContext.getOdfContext();
		String standardStyle = generationContext.getStandardStyle();
		String cdesLabelStyle = generationContext.getCdesLabelStyle();
		
		String confirmationSectionTextStyle = constructConfirmationSectionTextStyle(odfContext, standardStyle);
		// Courier New text style passed as challengeStyle so the challenge value is set apart from
		// the surrounding text.
		String challengeStyle = TextStyleFactory.constructTextStyleWithFontName(odfContext, "Courier New");

		String requestDateString = getRequestDateString(certificateRequest);
		
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("challenge1", certificateRequest.getChallenge1());
		dataMap.put("requestDate", requestDateString);
		
		Map<String, String> styleMap = new HashMap<String, String>();
		styleMap.put("challengeStyle", challengeStyle);
		styleMap.put("cdesLabelStyle", cdesLabelStyle);
		
		TextPElement confirmationSectionNode = TextFactory.constructTextNode(officeText, null, confirmationSectionTextStyle); 
		CompositeTextFactory.appendCompositeText(confirmationSectionNode, resourceBundle, "certificateRequestConfirmation", dataMap, styleMap);
	}
	
	private String constructConfirmationSectionTextStyle(OdfContext context, String parentStyle) {
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();

		StyleTextPropertiesElement textProperties = stylesOfficeStyles.constructTextProperties();
		TextStyleFactory.setFontNameProperties(textProperties, "Arial1");
		return stylesOfficeStyles.getParagraphStyleWithParent(parentStyle, textProperties);
	}
	
	/**
	 * Converts the stored request time from seconds to milliseconds for UtcTimestamp and formats
	 * it as an ISO 8601 date in the login time zone; e.g. 86400.5 becomes 86400500 ms, and the
	 * long cast drops any smaller fraction. Returns null when no time is stored, which the
	 * confirmation and the location line then pass on.
	 */
	private String getRequestDateString(CertificateRequest certificateRequest) {
		String requestDateString = null;
		if (certificateRequest.getRequestDatetime() != null) {
			UtcTimestamp utcTimestamp = new UtcTimestamp(ThreadLocalManager.getLoginTimeZone(), (long)(certificateRequest.getRequestDatetime() * 1000));
			requestDateString = utcTimestamp.toString(ISO8601Format.DATE_FORMAT);			
		} 
		return requestDateString;
	}	
	
	/**
	 * Applicant table with two columns, 10.382cm for place and date and 6.096cm for the signature,
	 * adding up to the 16.478cm table width. Column and cell styles go into the content automatic
	 * styles, while the text styles come from the office styles.
	 */
	private void generateOwnSignatureTableSection(GenerationContext generationContext) {
		OfficeTextElement officeText = generationContext.getOfficeText();
		ResourceBundle resourceBundle = generationContext.getResourceBundle();
		OdfContext odfContext = generationContext.getOdfContext();
		String standardStyle = generationContext.getStandardStyle();
		String headerStyle = generationContext.getHeaderStyle();
		String signatureTextStyle = generationContext.getSignatureTextStyle();
		OrganisationPerson createdForOrgPerson = generationContext.getCreatedForOrgPerson();
		Person createdForPerson = generationContext.getCreatedForPerson();
		CertificateRequest certificateRequest = generationContext.getCertificateRequest();
		
		Styles stylesOfficeAutomaticStyles = odfContext.getContentAutomaticStyles();
		
		// Same table parameters as the administration table below: 16.478cm width, 0.014cm, left
		// alignment and lr-tb writing mode.
		String ownSignatureTableStyle = TableStyleFactory.constructTableStyle(odfContext, "16.478cm", "0.014cm", "left", "lr-tb"); 
		TableTableElement tableElement = TableFactory.constructTableElement(officeText, ownSignatureTableStyle);
		TableFactory.appendColumnWithAbsoluteSize(stylesOfficeAutomaticStyles, tableElement, "10.382cm");
		TableFactory.appendColumnWithAbsoluteSize(stylesOfficeAutomaticStyles, tableElement, "6.096cm");

		TableTableRowElement row = tableElement.newTableTableRowElement();

		String locationTableCellStyle = constructLocationCellStyle(odfContext);
		// The location pattern receives the applicant's locality and the request date;
		// MessageFormat prints a null argument as the text null.
		String locationStringRaw = resourceBundle.getString("certificateRequestLocation");
		String localityName = createdForOrgPerson.getLocalityName();
		String requestDateString = getRequestDateString(certificateRequest);
		String locationString = MessageFormat.format(locationStringRaw, localityName, requestDateString);
		TableFactory.appendCell(locationTableCellStyle, standardStyle, row, 
				new String[]{locationString });

		String signatureTableCellStyle = constructSignatureTableCellStyle(odfContext);
		String signatureNameTextStyle = constructSignatureNameTextStyle(odfContext, headerStyle);
		// Signature cell: the label, three blank paragraphs as writing space, then the applicant's
		// name with title.
		TableTableCellElement signatureTableCellElement =  TableFactory.appendCellStyledCell(signatureTableCellStyle, row);
		String signatureLabel = resourceBundle.getString("certificateRequestSignature");
		TextFactory.constructTextNode(signatureTableCellElement, signatureLabel, signatureTextStyle);
		TextFactory.appendEmptyTextNodes(signatureTableCellElement, signatureTextStyle, 3);
		
		String titleWithCommonName = PersonHelper.getCommonNameWithTitle(resourceBundle, createdForPerson);
		TextFactory.constructTextNode(signatureTableCellElement, titleWithCommonName, signatureNameTextStyle);
	}
	
	/**
	 * Location cell: differs from the signature cell style only in the fourth border argument, set
	 * to none instead of a thin black line.
	 */
	private String constructLocationCellStyle(OdfContext odfContext) {
		Styles stylesOfficeAutomaticStyles = odfContext.getContentAutomaticStyles();
		
		StyleTableCellPropertiesElement tableCellProperties = stylesOfficeAutomaticStyles.constructTableCellPropertiesWithPaddingAndBorders("0.123cm", "0.05pt solid #000000",
				"0.123cm", "none", "0cm", "0.05pt solid #000000", "0cm", "0.05pt solid #000000");
		tableCellProperties.setStyleVerticalAlignAttribute("top");
		return stylesOfficeAutomaticStyles.getTableCellStyle(tableCellProperties);
	}
	
	private String constructSignatureTableCellStyle(OdfContext odfContext) {
		Styles stylesOfficeAutomaticStyles = odfContext.getContentAutomaticStyles();
		
		StyleTableCellPropertiesElement tableCellProperties = stylesOfficeAutomaticStyles.constructTableCellPropertiesWithPaddingAndBorders("0.123cm", "0.05pt solid #000000",
				"0.123cm", "0.05pt solid #000000", "0cm", "0.05pt solid #000000", "0cm", "0.05pt solid #000000");
		tableCellProperties.setStyleVerticalAlignAttribute("top");
		return stylesOfficeAutomaticStyles.getTableCellStyle(tableCellProperties);
	}

	/**
	 * Centred Arial1 text on the standard style, used for the signature labels and the blank lines
	 * in both tables.
	 */
	private String constructSignatureTextStyle(OdfContext odfContext, String standardStyle) {
		Styles stylesOfficeStyles = odfContext.getStylesOfficeStyles();
		
		StyleParagraphPropertiesElement paragraphProperties = stylesOfficeStyles.constructParagraphPropertiesWithTextAlign("center", Boolean.FALSE);
		StyleTextPropertiesElement textProperties = stylesOfficeStyles.constructTextProperties();
		TextStyleFactory.setFontNameProperties(textProperties, "Arial1");
		return stylesOfficeStyles.getParagraphStyleWithParent(standardStyle, paragraphProperties, textProperties);
	}
	
	/**
	 * Name under the applicant's signature: centred 9pt on the header style, with the language
	 * attribute set to en.
	 */
	private String constructSignatureNameTextStyle(OdfContext odfContext, String headerStyle) {
		Styles stylesOfficeStyles = odfContext.getStylesOfficeStyles();
		
		StyleParagraphPropertiesElement paragraphProperties = stylesOfficeStyles.constructParagraphPropertiesWithTextAlign("center", Boolean.FALSE);
		StyleTextPropertiesElement textProperties = stylesOfficeStyles.constructTextProperties();
		TextStyleFactory.setFontNameProperties(textProperties, "Arial1");
		TextStyleFactory.setFontSizeProperties(textProperties, "9pt");
		textProperties.setFoLanguageAttribute("en");
		return stylesOfficeStyles.getParagraphStyleWithParent(headerStyle, paragraphProperties, textProperties);
	}
	
	/**
	 * Administration table with three columns, 7.216cm for issue and place, 3.166cm for the serial
	 * number and 6.096cm for the signature, again 16.478cm in total; all its cells have a grey
	 * background.
	 */
	private void generateAdminSignatureTableSection(GenerationContext generationContext) {
		OfficeTextElement officeText = generationContext.getOfficeText();
		ResourceBundle resourceBundle = generationContext.getResourceBundle();
		OdfContext odfContext = generationContext.getOdfContext();
		String standardStyle = generationContext.getStandardStyle();
		String headerStyle = generationContext.getHeaderStyle();
		String signatureTextStyle = generationContext.getSignatureTextStyle();
		OrganisationPerson createdByOrgPerson = generationContext.getCreatedByOrgPerson();
		Person createdByPerson = generationContext.getCreatedByPerson();
		
		Styles stylesOfficeAutomaticStyles = odfContext.getContentAutomaticStyles();
		
		String adminSignatureTableStyle = TableStyleFactory.constructTableStyle(odfContext, "16.478cm", "0.014cm", "left", "lr-tb");
		TableTableElement tableElement = TableFactory.constructTableElement(officeText, adminSignatureTableStyle);
		TableFactory.appendColumnWithAbsoluteSize(stylesOfficeAutomaticStyles, tableElement, "7.216cm");
		TableFactory.appendColumnWithAbsoluteSize(stylesOfficeAutomaticStyles, tableElement, "3.166cm");
		TableFactory.appendColumnWithAbsoluteSize(stylesOfficeAutomaticStyles, tableElement, "6.096cm");

		TableTableRowElement row = tableElement.newTableTableRowElement();

		String adminLocationTableCellStyle = constructAdminLocationCellStyle(odfContext);
		String issueString = resourceBundle.getString("certificateRequestIssue");
		String locationStringRaw = resourceBundle.getString("certificateRequestLocation");
		String localityName = createdByOrgPerson.getLocalityName();
		// The date argument is an empty string, so the place line is printed without a date.
		String locationString = MessageFormat.format(locationStringRaw, localityName, "");
		TableFactory.appendCell(adminLocationTableCellStyle, standardStyle, row, 
				new String[]{issueString, locationString });

		String serialNumberString = resourceBundle.getString("certificateRequestSerialNumber");
		TableFactory.appendCell(adminLocationTableCellStyle, standardStyle, row, new String[] {serialNumberString});

		String adminSignatureTableCellStyle = constructAdminSignatureTableCellStyle(odfContext);
		TableTableCellElement signatureTableCellElement = TableFactory.appendCellStyledCell(adminSignatureTableCellStyle, row);
		String signatureLabel = resourceBundle.getString("certificateRequestSignature");
		TextFactory.constructTextNode(signatureTableCellElement, signatureLabel, signatureTextStyle);
		TextFactory.appendEmptyTextNodes(signatureTableCellElement, signatureTextStyle, 3);

		String signaturePersonTextStyle = constructSignaturePersonTextStyle(odfContext, headerStyle);
		// Plain common name, without the title used in the applicant table.
		String signaturePersonCommonName = PersonHelper.getCommonName(createdByPerson);
		TextFactory.constructTextNode(signatureTableCellElement, signaturePersonCommonName, signaturePersonTextStyle);
	}	

	/**
	 * Same padding and borders as the applicant's location cell plus a #e6e6e6 background; shared
	 * by the issue cell and the serial-number cell.
	 */
	private String constructAdminLocationCellStyle(OdfContext odfContext) {
		Styles stylesOfficeAutomaticStyles = odfContext.getContentAutomaticStyles();
		
		StyleTableCellPropertiesElement tableCellProperties = stylesOfficeAutomaticStyles.constructTableCellPropertiesWithPaddingAndBorders("0.123cm", "0.05pt solid #000000",
				"0.123cm", "none", "0cm", "0.05pt solid #000000", "0cm", "0.05pt solid #000000");
		tableCellProperties.setStyleVerticalAlignAttribute("top");
		tableCellProperties.setFoBackgroundColorAttribute("#e6e6e6");
		return stylesOfficeAutomaticStyles.getTableCellStyle(tableCellProperties);
	}

	/**
	 * Same borders as the applicant's signature cell plus the grey #e6e6e6 background used across
	 * the administration row.
	 */
	private String constructAdminSignatureTableCellStyle(OdfContext odfContext) {
		Styles stylesOfficeAutomaticStyles = odfContext.getContentAutomaticStyles();
		
		StyleTableCellPropertiesElement tableCellProperties = stylesOfficeAutomaticStyles.constructTableCellPropertiesWithPaddingAndBorders("0.123cm", "0.05pt solid #000000",
				"0.123cm", "0.05pt solid #000000", "0cm", "0.05pt solid #000000", "0cm", "0.05pt solid #000000");
		tableCellProperties.setStyleVerticalAlignAttribute("top");
		tableCellProperties.setFoBackgroundColorAttribute("#e6e6e6");
		return stylesOfficeAutomaticStyles.getTableCellStyle(tableCellProperties);
	}
	
	/**
	 * Like the applicant's name style, centred 9pt on the header style, but without font name or
	 * language.
	 */
	private String constructSignaturePersonTextStyle(OdfContext odfContext, String headerStyle) {
		Styles stylesOfficeStyles = odfContext.getStylesOfficeStyles();
		
		StyleParagraphPropertiesElement paragraphProperties = stylesOfficeStyles.constructParagraphPropertiesWithTextAlign("center", Boolean.FALSE);
		StyleTextPropertiesElement textProperties = stylesOfficeStyles.constructTextProperties();
		TextStyleFactory.setFontSizeProperties(textProperties, "9pt");
		return stylesOfficeStyles.getParagraphStyleWithParent(headerStyle, paragraphProperties, textProperties);
	}
}
