/*
 * Holds one flat record that describes a certificate request together with two parties, the
 * creator ("createdBy") and the target ("createdFor"). Each party is expanded into country,
 * organisation-person, organisation and person values. Callers fill the flat fields through the
 * setters and then call the object-building getters. Each builder creates a new
 * CertificateRequest, Country, OrganisationPerson, Organisation or Person and copies the fields
 * with the matching prefix into it. The builders only read fields, so they can be called in any
 * order and any number of times, and each call yields a separate object. Nothing here checks that
 * the ids repeated across the groups agree.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.CertificateRequest;
import at.cdes.api.dto.Country;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;

public class CertificateRequestPersonJoin {

	/**
	 * Request group, which getCertificateRequest copies into a CertificateRequest. Of its thirteen
	 * fields, only the id, the request type, the created-for value and the PDF upload version also
	 * have direct getters.
	 */
	private Long certificateRequestId;
	private String certificateRequestChallenge1;
	private String certificateRequestChallenge2;
	/**
	 * Raw request bytes. Both setCertificateRequestRequest and getCertificateRequest pass the
	 * array reference along without making a copy in this class.
	 */
	private byte[] certificateRequestRequest;
	private Double certificateRequestRequestDatetime;
	private String certificateRequestRequestType;
	/**
	 * The request's creator and target ids are held apart from createdByPersonId,
	 * createdByOrgPersonId, createdForPersonId and createdForOrgPersonId. None of these is
	 * compared with another, so a record may hold values that do not match.
	 */
	private Long certificateRequestCreatedById;
	private Long certificateRequestCreatedFor;
	private Double certificateRequestCreated;
	private Boolean certificateRequestRequestPdfUploaded;
	private Integer certificateRequestRequestPdfUploadVersion;
	private Long certificateRequestRequestPdfUploadTs;
	private Long certificateRequestNetworkId;
	/**
	 * Creator's country, which getCreatedByCountry turns into a Country. The code and description
	 * strings are stored as given, with no format check.
	 */
	private Long createdByCountryId;
	private String createdByCountryCode2;
	private String createdByCountryCode3;
	private String createdByCountryDescEn;
	private String createdByCountryDescDe;
	/**
	 * Creator's organisation-person values, which getCreatedByOrgPerson copies. Its person id and
	 * organisation id are separate fields from createdByPersonId and createdByOrganisationId, so
	 * each built object carries whatever its own field was set to.
	 */
	private Long createdByOrgPersonId;
	private String createdByOrgPersonOrganisationalUnitName;
	private Long createdByOrgPersonPersonId;
	private Long createdByOrgPersonOrganisationId;
	private String createdByOrgPersonPostalAddress;
	private String createdByOrgPersonPostalCode;
	private String createdByOrgPersonLocalityName;
	private String createdByOrgPersonStateOrProvinceName;
	private String createdByOrgPersonTelephoneNumber;
	private String createdByOrgPersonMobileTelephoneNumber;
	private String createdByOrgPersonFacsimileTelephoneNumber;
	private String createdByOrgPersonEmailAddress;
	private Boolean createdByOrgPersonRetiredFlag;
	private String createdByOrgPersonRetiredComment;
	/**
	 * The email send time and send mode are plain Integers passed through unchanged. Their meaning
	 * is not interpreted anywhere in this class.
	 */
	private Integer createdByOrgPersonEmailSendTime;
	private Integer createdByOrgPersonEmailSendMode;
	/**
	 * The country id in this group is distinct from createdByCountryId and
	 * createdByOrganisationCountryId. Each builder copies only its own one, with no reconciling.
	 */
	private Long createdByOrgPersonCountryId;
	private Long createdByOrgPersonDirectCertificationRequestIssuer;
	/**
	 * Creator's organisation values, which getCreatedByOrganisation copies. The consortium flag is
	 * a Boolean wrapper and may be null.
	 */
	private Long createdByOrganisationId;
	private String createdByOrganisationName;
	private String createdByOrganisationPostalAddress;
	private String createdByOrganisationPostalCode;
	private String createdByOrganisationLocalityName;
	private String createdByOrganisationStateOrProvinceName;
	private String createdByOrganisationTelephoneNumber;
	private String createdByOrganisationMobileTelephoneNumber;
	private String createdByOrganisationFacsimileTelephoneNumber;
	private String createdByOrganisationEmailAddress;
	private Boolean createdByOrganisationConsortiumFlag;
	private Long createdByOrganisationCountryId;
	/**
	 * Creator's person values, which getCreatedByPerson copies. This includes the login, password,
	 * question and answer strings, which are passed on exactly as stored.
	 */
	private Long createdByPersonId;
	private String createdByPersonCommonName;
	private String createdByPersonGivenName;
	private String createdByPersonSurName;
	private String createdByPersonTitle;
	private Long createdByPersonRoleId;
	private Boolean createdByPersonZtPermission;
	private String createdByPersonLogin;
	private String createdByPersonPassword;
	private Long createdByPersonLastPasswordChangeTs;
	private String createdByPersonGender;
	private String createdByPersonQuestion;
	private String createdByPersonAnswerPassword;
	private Integer createdByPersonStatus;
	/**
	 * Target's country, laid out like the creator's country group and read only by
	 * getCreatedForCountry.
	 */
	private Long createdForCountryId;
	private String createdForCountryCode2;
	private String createdForCountryCode3;
	private String createdForCountryDescEn;
	private String createdForCountryDescDe;
	/**
	 * Target's organisation-person values, mirroring the creator group field for field and read by
	 * getCreatedForOrgPerson.
	 */
	private Long createdForOrgPersonId;
	private String createdForOrgPersonOrganisationalUnitName;
	private Long createdForOrgPersonPersonId;
	private Long createdForOrgPersonOrganisationId;
	private String createdForOrgPersonPostalAddress;
	private String createdForOrgPersonPostalCode;
	private String createdForOrgPersonLocalityName;
	private String createdForOrgPersonStateOrProvinceName;
	private String createdForOrgPersonTelephoneNumber;
	private String createdForOrgPersonMobileTelephoneNumber;
	private String createdForOrgPersonFacsimileTelephoneNumber;
	private String createdForOrgPersonEmailAddress;
	private Boolean createdForOrgPersonRetiredFlag;
	private String createdForOrgPersonRetiredComment;
	private Integer createdForOrgPersonEmailSendTime;
	private Integer createdForOrgPersonEmailSendMode;
	private Long createdForOrgPersonCountryId;
	private Long createdForOrgPersonDirectCertificationRequestIssuer;
	/**
	 * Target's organisation values, read only by getCreatedForOrganisation.
	 */
	private Long createdForOrganisationId;
	private String createdForOrganisationName;
	private String createdForOrganisationPostalAddress;
	private String createdForOrganisationPostalCode;
	private String createdForOrganisationLocalityName;
	private String createdForOrganisationStateOrProvinceName;
	private String createdForOrganisationTelephoneNumber;
	private String createdForOrganisationMobileTelephoneNumber;
	private String createdForOrganisationFacsimileTelephoneNumber;
	private String createdForOrganisationEmailAddress;
	private Boolean createdForOrganisationConsortiumFlag;
	private Long createdForOrganisationCountryId;
	/**
	 * Target's person values, read only by getCreatedForPerson. As on the creator side, they are
	 * independent of the ids held in the other groups.
	 */
	private Long createdForPersonId;
	private String createdForPersonCommonName;
	private String createdForPersonGivenName;
	private String createdForPersonSurName;
	private String createdForPersonTitle;
	private Long createdForPersonRoleId;
	private Boolean createdForPersonZtPermission;
	private String createdForPersonLogin;
	private String createdForPersonPassword;
	private Long createdForPersonLastPasswordChangeTs;
	private String createdForPersonGender;
	private String createdForPersonQuestion;
	private String createdForPersonAnswerPassword;
	private Integer createdForPersonStatus;

	/**
	 * Each setter writes exactly one field. Setting an id in one group never updates the matching
	 * id in another group.
	 */
	public Long getCertificateRequestId() { return certificateRequestId; }
	public void setCertificateRequestId(Long certificateRequestId) { this.certificateRequestId = certificateRequestId; }
	public void setCertificateRequestChallenge1(String certificateRequestChallenge1) { this.certificateRequestChallenge1 = certificateRequestChallenge1; }
	public void setCertificateRequestChallenge2(String certificateRequestChallenge2) { this.certificateRequestChallenge2 = certificateRequestChallenge2; }
	/**
	 * Stores the caller's array itself. Later changes the caller makes to that array therefore
	 * show up in this record and in any CertificateRequest built from it afterwards.
	 */
	public void setCertificateRequestRequest(byte[] certificateRequestRequest) { this.certificateRequestRequest = certificateRequestRequest; }
	public void setCertificateRequestRequestDatetime(Double certificateRequestRequestDatetime) { this.certificateRequestRequestDatetime = certificateRequestRequestDatetime; }
	public String getCertificateRequestRequestType() { return certificateRequestRequestType; }
	public void setCertificateRequestRequestType(String certificateRequestRequestType) { this.certificateRequestRequestType = certificateRequestRequestType; }
	public void setCertificateRequestCreatedById(Long certificateRequestCreatedById) { this.certificateRequestCreatedById = certificateRequestCreatedById; }
	public Long getCertificateRequestCreatedFor() { return certificateRequestCreatedFor; }
	public void setCertificateRequestCreatedFor(Long certificateRequestCreatedFor) { this.certificateRequestCreatedFor = certificateRequestCreatedFor; }
	public void setCertificateRequestCreated(Double certificateRequestCreated) { this.certificateRequestCreated = certificateRequestCreated; }
	public void setCertificateRequestRequestPdfUploaded(Boolean certificateRequestRequestPdfUploaded) { this.certificateRequestRequestPdfUploaded = certificateRequestRequestPdfUploaded; }
	public Integer getCertificateRequestRequestPdfUploadVersion() { return certificateRequestRequestPdfUploadVersion; }
	public void setCertificateRequestRequestPdfUploadVersion(Integer certificateRequestRequestPdfUploadVersion) { this.certificateRequestRequestPdfUploadVersion = certificateRequestRequestPdfUploadVersion; }
	public void setCertificateRequestRequestPdfUploadTs(Long certificateRequestRequestPdfUploadTs) { this.certificateRequestRequestPdfUploadTs = certificateRequestRequestPdfUploadTs; }
	public void setCertificateRequestNetworkId(Long certificateRequestNetworkId) { this.certificateRequestNetworkId = certificateRequestNetworkId; }
	/**
	 * Creator-side setters. Each field is read later by one createdBy builder. A value set after a
	 * builder has run is not seen in objects that builder already returned, because the builders
	 * copy field values into new objects.
	 */
	public void setCreatedByCountryId(Long createdByCountryId) { this.createdByCountryId = createdByCountryId; }
	public void setCreatedByCountryCode2(String createdByCountryCode2) { this.createdByCountryCode2 = createdByCountryCode2; }
	public void setCreatedByCountryCode3(String createdByCountryCode3) { this.createdByCountryCode3 = createdByCountryCode3; }
	public void setCreatedByCountryDescEn(String createdByCountryDescEn) { this.createdByCountryDescEn = createdByCountryDescEn; }
	public void setCreatedByCountryDescDe(String createdByCountryDescDe) { this.createdByCountryDescDe = createdByCountryDescDe; }
	public void setCreatedByOrgPersonId(Long createdByOrgPersonId) { this.createdByOrgPersonId = createdByOrgPersonId; }
	public void setCreatedByOrgPersonOrganisationalUnitName(String createdByOrgPersonOrganisationalUnitName) { this.createdByOrgPersonOrganisationalUnitName = createdByOrgPersonOrganisationalUnitName; }
	public void setCreatedByOrgPersonPersonId(Long createdByOrgPersonPersonId) { this.createdByOrgPersonPersonId = createdByOrgPersonPersonId; }
	public void setCreatedByOrgPersonOrganisationId(Long createdByOrgPersonOrganisationId) { this.createdByOrgPersonOrganisationId = createdByOrgPersonOrganisationId; }
	public void setCreatedByOrgPersonPostalAddress(String createdByOrgPersonPostalAddress) { this.createdByOrgPersonPostalAddress = createdByOrgPersonPostalAddress; }
	public void setCreatedByOrgPersonPostalCode(String createdByOrgPersonPostalCode) { this.createdByOrgPersonPostalCode = createdByOrgPersonPostalCode; }
	public void setCreatedByOrgPersonLocalityName(String createdByOrgPersonLocalityName) { this.createdByOrgPersonLocalityName = createdByOrgPersonLocalityName; }
	public void setCreatedByOrgPersonStateOrProvinceName(String createdByOrgPersonStateOrProvinceName) { this.createdByOrgPersonStateOrProvinceName = createdByOrgPersonStateOrProvinceName; }
	public void setCreatedByOrgPersonTelephoneNumber(String createdByOrgPersonTelephoneNumber) { this.createdByOrgPersonTelephoneNumber = createdByOrgPersonTelephoneNumber; }
	public void setCreatedByOrgPersonMobileTelephoneNumber(String createdByOrgPersonMobileTelephoneNumber) { this.createdByOrgPersonMobileTelephoneNumber = createdByOrgPersonMobileTelephoneNumber; }
	public void setCreatedByOrgPersonFacsimileTelephoneNumber(String createdByOrgPersonFacsimileTelephoneNumber) { this.createdByOrgPersonFacsimileTelephoneNumber = createdByOrgPersonFacsimileTelephoneNumber; }
	public void setCreatedByOrgPersonEmailAddress(String createdByOrgPersonEmailAddress) { this.createdByOrgPersonEmailAddress = createdByOrgPersonEmailAddress; }
	public void setCreatedByOrgPersonRetiredFlag(Boolean createdByOrgPersonRetiredFlag) { this.createdByOrgPersonRetiredFlag = createdByOrgPersonRetiredFlag; }
	public void setCreatedByOrgPersonRetiredComment(String createdByOrgPersonRetiredComment) { this.createdByOrgPersonRetiredComment = createdByOrgPersonRetiredComment; }
	public void setCreatedByOrgPersonEmailSendTime(Integer createdByOrgPersonEmailSendTime) { this.createdByOrgPersonEmailSendTime = createdByOrgPersonEmailSendTime; }
	public void setCreatedByOrgPersonEmailSendMode(Integer createdByOrgPersonEmailSendMode) { this.createdByOrgPersonEmailSendMode = createdByOrgPersonEmailSendMode; }
	public void setCreatedByOrgPersonCountryId(Long createdByOrgPersonCountryId) { this.createdByOrgPersonCountryId = createdByOrgPersonCountryId; }
	public void setCreatedByOrgPersonDirectCertificationRequestIssuer(Long createdByOrgPersonDirectCertificationRequestIssuer) { this.createdByOrgPersonDirectCertificationRequestIssuer = createdByOrgPersonDirectCertificationRequestIssuer; }
	public void setCreatedByOrganisationId(Long createdByOrganisationId) { this.createdByOrganisationId = createdByOrganisationId; }
	public void setCreatedByOrganisationName(String createdByOrganisationName) { this.createdByOrganisationName = createdByOrganisationName; }
	public void setCreatedByOrganisationPostalAddress(String createdByOrganisationPostalAddress) { this.createdByOrganisationPostalAddress = createdByOrganisationPostalAddress; }
	public void setCreatedByOrganisationPostalCode(String createdByOrganisationPostalCode) { this.createdByOrganisationPostalCode = createdByOrganisationPostalCode; }
	public void setCreatedByOrganisationLocalityName(String createdByOrganisationLocalityName) { this.createdByOrganisationLocalityName = createdByOrganisationLocalityName; }
	public void setCreatedByOrganisationStateOrProvinceName(String createdByOrganisationStateOrProvinceName) { this.createdByOrganisationStateOrProvinceName = createdByOrganisationStateOrProvinceName; }
	public void setCreatedByOrganisationTelephoneNumber(String createdByOrganisationTelephoneNumber) { this.createdByOrganisationTelephoneNumber = createdByOrganisationTelephoneNumber; }
	public void setCreatedByOrganisationMobileTelephoneNumber(String createdByOrganisationMobileTelephoneNumber) { this.createdByOrganisationMobileTelephoneNumber = createdByOrganisationMobileTelephoneNumber; }
	public void setCreatedByOrganisationFacsimileTelephoneNumber(String createdByOrganisationFacsimileTelephoneNumber) { this.createdByOrganisationFacsimileTelephoneNumber = createdByOrganisationFacsimileTelephoneNumber; }
	public void setCreatedByOrganisationEmailAddress(String createdByOrganisationEmailAddress) { this.createdByOrganisationEmailAddress = createdByOrganisationEmailAddress; }
	public void setCreatedByOrganisationConsortiumFlag(Boolean createdByOrganisationConsortiumFlag) { this.createdByOrganisationConsortiumFlag = createdByOrganisationConsortiumFlag; }
	public void setCreatedByOrganisationCountryId(Long createdByOrganisationCountryId) { this.createdByOrganisationCountryId = createdByOrganisationCountryId; }
	public void setCreatedByPersonId(Long createdByPersonId) { this.createdByPersonId = createdByPersonId; }
	public void setCreatedByPersonCommonName(String createdByPersonCommonName) { this.createdByPersonCommonName = createdByPersonCommonName; }
	public void setCreatedByPersonGivenName(String createdByPersonGivenName) { this.createdByPersonGivenName = createdByPersonGivenName; }
	public void setCreatedByPersonSurName(String createdByPersonSurName) { this.createdByPersonSurName = createdByPersonSurName; }
	public void setCreatedByPersonTitle(String createdByPersonTitle) { this.createdByPersonTitle = createdByPersonTitle; }
	public void setCreatedByPersonRoleId(Long createdByPersonRoleId) { this.createdByPersonRoleId = createdByPersonRoleId; }
	public void setCreatedByPersonZtPermission(Boolean createdByPersonZtPermission) { this.createdByPersonZtPermission = createdByPersonZtPermission; }
	public void setCreatedByPersonLogin(String createdByPersonLogin) { this.createdByPersonLogin = createdByPersonLogin; }
	public void setCreatedByPersonPassword(String createdByPersonPassword) { this.createdByPersonPassword = createdByPersonPassword; }
	public void setCreatedByPersonLastPasswordChangeTs(Long createdByPersonLastPasswordChangeTs) { this.createdByPersonLastPasswordChangeTs = createdByPersonLastPasswordChangeTs; }
	public void setCreatedByPersonGender(String createdByPersonGender) { this.createdByPersonGender = createdByPersonGender; }
	public void setCreatedByPersonQuestion(String createdByPersonQuestion) { this.createdByPersonQuestion = createdByPersonQuestion; }
	public void setCreatedByPersonAnswerPassword(String createdByPersonAnswerPassword) { this.createdByPersonAnswerPassword = createdByPersonAnswerPassword; }
	public void setCreatedByPersonStatus(Integer createdByPersonStatus) { this.createdByPersonStatus = createdByPersonStatus; }
	/**
	 * Target-side setters, mirroring the creator side. Each field feeds only the matching
	 * createdFor builder.
	 */
	public void setCreatedForCountryId(Long createdForCountryId) { this.createdForCountryId = createdForCountryId; }
	public void setCreatedForCountryCode2(String createdForCountryCode2) { this.createdForCountryCode2 = createdForCountryCode2; }
	public void setCreatedForCountryCode3(String createdForCountryCode3) { this.createdForCountryCode3 = createdForCountryCode3; }
	public void setCreatedForCountryDescEn(String createdForCountryDescEn) { this.createdForCountryDescEn = createdForCountryDescEn; }
	public void setCreatedForCountryDescDe(String createdForCountryDescDe) { this.createdForCountryDescDe = createdForCountryDescDe; }
	public void setCreatedForOrgPersonId(Long createdForOrgPersonId) { this.createdForOrgPersonId = createdForOrgPersonId; }
	public void setCreatedForOrgPersonOrganisationalUnitName(String createdForOrgPersonOrganisationalUnitName) { this.createdForOrgPersonOrganisationalUnitName = createdForOrgPersonOrganisationalUnitName; }
	public void setCreatedForOrgPersonPersonId(Long createdForOrgPersonPersonId) { this.createdForOrgPersonPersonId = createdForOrgPersonPersonId; }
	public void setCreatedForOrgPersonOrganisationId(Long createdForOrgPersonOrganisationId) { this.createdForOrgPersonOrganisationId = createdForOrgPersonOrganisationId; }
	public void setCreatedForOrgPersonPostalAddress(String createdForOrgPersonPostalAddress) { this.createdForOrgPersonPostalAddress = createdForOrgPersonPostalAddress; }
	public void setCreatedForOrgPersonPostalCode(String createdForOrgPersonPostalCode) { this.createdForOrgPersonPostalCode = createdForOrgPersonPostalCode; }
	public void setCreatedForOrgPersonLocalityName(String createdForOrgPersonLocalityName) { this.createdForOrgPersonLocalityName = createdForOrgPersonLocalityName; }
	public void setCreatedForOrgPersonStateOrProvinceName(String createdForOrgPersonStateOrProvinceName) { this.createdForOrgPersonStateOrProvinceName = createdForOrgPersonStateOrProvinceName; }
	public void setCreatedForOrgPersonTelephoneNumber(String createdForOrgPersonTelephoneNumber) { this.createdForOrgPersonTelephoneNumber = createdForOrgPersonTelephoneNumber; }
	public void setCreatedForOrgPersonMobileTelephoneNumber(String createdForOrgPersonMobileTelephoneNumber) { this.createdForOrgPersonMobileTelephoneNumber = createdForOrgPersonMobileTelephoneNumber; }
	public void setCreatedForOrgPersonFacsimileTelephoneNumber(String createdForOrgPersonFacsimileTelephoneNumber) { this.createdForOrgPersonFacsimileTelephoneNumber = createdForOrgPersonFacsimileTelephoneNumber; }
	public void setCreatedForOrgPersonEmailAddress(String createdForOrgPersonEmailAddress) { this.createdForOrgPersonEmailAddress = createdForOrgPersonEmailAddress; }
	public void setCreatedForOrgPersonRetiredFlag(Boolean createdForOrgPersonRetiredFlag) { this.createdForOrgPersonRetiredFlag = createdForOrgPersonRetiredFlag; }
	public void setCreatedForOrgPersonRetiredComment(String createdForOrgPersonRetiredComment) { this.createdForOrgPersonRetiredComment = createdForOrgPersonRetiredComment; }
	public void setCreatedForOrgPersonEmailSendTime(Integer createdForOrgPersonEmailSendTime) { this.createdForOrgPersonEmailSendTime = createdForOrgPersonEmailSendTime; }
	public void setCreatedForOrgPersonEmailSendMode(Integer createdForOrgPersonEmailSendMode) { this.createdForOrgPersonEmailSendMode = createdForOrgPersonEmailSendMode; }
	public void setCreatedForOrgPersonCountryId(Long createdForOrgPersonCountryId) { this.createdForOrgPersonCountryId = createdForOrgPersonCountryId; }
	public void setCreatedForOrgPersonDirectCertificationRequestIssuer(Long createdForOrgPersonDirectCertificationRequestIssuer) { this.createdForOrgPersonDirectCertificationRequestIssuer = createdForOrgPersonDirectCertificationRequestIssuer; }
	public void setCreatedForOrganisationId(Long createdForOrganisationId) { this.createdForOrganisationId = createdForOrganisationId; }
	public void setCreatedForOrganisationName(String createdForOrganisationName) { this.createdForOrganisationName = createdForOrganisationName; }
	public void setCreatedForOrganisationPostalAddress(String createdForOrganisationPostalAddress) { this.createdForOrganisationPostalAddress = createdForOrganisationPostalAddress; }
	public void setCreatedForOrganisationPostalCode(String createdForOrganisationPostalCode) { this.createdForOrganisationPostalCode = createdForOrganisationPostalCode; }
	public void setCreatedForOrganisationLocalityName(String createdForOrganisationLocalityName) { this.createdForOrganisationLocalityName = createdForOrganisationLocalityName; }
	public void setCreatedForOrganisationStateOrProvinceName(String createdForOrganisationStateOrProvinceName) { this.createdForOrganisationStateOrProvinceName = createdForOrganisationStateOrProvinceName; }
	public void setCreatedForOrganisationTelephoneNumber(String createdForOrganisationTelephoneNumber) { this.createdForOrganisationTelephoneNumber = createdForOrganisationTelephoneNumber; }
	public void setCreatedForOrganisationMobileTelephoneNumber(String createdForOrganisationMobileTelephoneNumber) { this.createdForOrganisationMobileTelephoneNumber = createdForOrganisationMobileTelephoneNumber; }
	public void setCreatedForOrganisationFacsimileTelephoneNumber(String createdForOrganisationFacsimileTelephoneNumber) { this.createdForOrganisationFacsimileTelephoneNumber = createdForOrganisationFacsimileTelephoneNumber; }
	public void setCreatedForOrganisationEmailAddress(String createdForOrganisationEmailAddress) { this.createdForOrganisationEmailAddress = createdForOrganisationEmailAddress; }
	public void setCreatedForOrganisationConsortiumFlag(Boolean createdForOrganisationConsortiumFlag) { this.createdForOrganisationConsortiumFlag = createdForOrganisationConsortiumFlag; }
	public void setCreatedForOrganisationCountryId(Long createdForOrganisationCountryId) { this.createdForOrganisationCountryId = createdForOrganisationCountryId; }
	public void setCreatedForPersonId(Long createdForPersonId) { this.createdForPersonId = createdForPersonId; }
	public void setCreatedForPersonCommonName(String createdForPersonCommonName) { this.createdForPersonCommonName = createdForPersonCommonName; }
	public void setCreatedForPersonGivenName(String createdForPersonGivenName) { this.createdForPersonGivenName = createdForPersonGivenName; }
	public void setCreatedForPersonSurName(String createdForPersonSurName) { this.createdForPersonSurName = createdForPersonSurName; }
	public void setCreatedForPersonTitle(String createdForPersonTitle) { this.createdForPersonTitle = createdForPersonTitle; }
	public void setCreatedForPersonRoleId(Long createdForPersonRoleId) { this.createdForPersonRoleId = createdForPersonRoleId; }
	public void setCreatedForPersonZtPermission(Boolean createdForPersonZtPermission) { this.createdForPersonZtPermission = createdForPersonZtPermission; }
	public void setCreatedForPersonLogin(String createdForPersonLogin) { this.createdForPersonLogin = createdForPersonLogin; }
	public void setCreatedForPersonPassword(String createdForPersonPassword) { this.createdForPersonPassword = createdForPersonPassword; }
	public void setCreatedForPersonLastPasswordChangeTs(Long createdForPersonLastPasswordChangeTs) { this.createdForPersonLastPasswordChangeTs = createdForPersonLastPasswordChangeTs; }
	public void setCreatedForPersonGender(String createdForPersonGender) { this.createdForPersonGender = createdForPersonGender; }
	public void setCreatedForPersonQuestion(String createdForPersonQuestion) { this.createdForPersonQuestion = createdForPersonQuestion; }
	public void setCreatedForPersonAnswerPassword(String createdForPersonAnswerPassword) { this.createdForPersonAnswerPassword = createdForPersonAnswerPassword; }
	public void setCreatedForPersonStatus(Integer createdForPersonStatus) { this.createdForPersonStatus = createdForPersonStatus; }
	/**
	 * Builds a new CertificateRequest from the thirteen request fields on every call. Editing the
	 * returned object leaves this record unchanged, except for the shared request byte array, and
	 * a second call returns a fresh object holding the current field values. Null fields reach the
	 * setters as null.
	 */
	public CertificateRequest getCertificateRequest() {
		CertificateRequest d = new CertificateRequest();
		d.setId(certificateRequestId);
		d.setChallenge1(certificateRequestChallenge1);
		d.setChallenge2(certificateRequestChallenge2);
		// Passes the same array reference that was stored by setCertificateRequestRequest.
		d.setRequest(certificateRequestRequest);
		d.setRequestDatetime(certificateRequestRequestDatetime);
		d.setRequestType(certificateRequestRequestType);
		d.setCreatedById(certificateRequestCreatedById);
		// The created-for value is copied verbatim; it is not derived from createdForPersonId or
		// any other target-side field.
		d.setCreatedFor(certificateRequestCreatedFor);
		d.setCreated(certificateRequestCreated);
		d.setRequestPdfUploaded(certificateRequestRequestPdfUploaded);
		d.setRequestPdfUploadVersion(certificateRequestRequestPdfUploadVersion);
		d.setRequestPdfUploadTs(certificateRequestRequestPdfUploadTs);
		d.setNetworkId(certificateRequestNetworkId);
		return d;
	}
	/**
	 * Builds a new Country from the five creator country fields. A non-null Country comes back
	 * even when none of those fields was set; its copied id is then simply null.
	 */
	public Country getCreatedByCountry() {
		Country d = new Country();
		d.setId(createdByCountryId);
		d.setCode2(createdByCountryCode2);
		d.setCode3(createdByCountryCode3);
		d.setDescEn(createdByCountryDescEn);
		d.setDescDe(createdByCountryDescDe);
		return d;
	}
	/**
	 * Builds a new OrganisationPerson from the eighteen creator organisation-person fields. As
	 * with every builder here, the result is never null, whether or not the fields were filled.
	 */
	public OrganisationPerson getCreatedByOrgPerson() {
		OrganisationPerson d = new OrganisationPerson();
		d.setId(createdByOrgPersonId);
		d.setOrganisationalUnitName(createdByOrgPersonOrganisationalUnitName);
		// The person id comes from the organisation-person group, not from createdByPersonId. For
		// example, if createdByOrgPersonPersonId is 12 and createdByPersonId is 15, this object
		// reports 12 while getCreatedByPerson reports 15.
		d.setPersonId(createdByOrgPersonPersonId);
		// Likewise, the organisation id comes from createdByOrgPersonOrganisationId, independent
		// of createdByOrganisationId.
		d.setOrganisationId(createdByOrgPersonOrganisationId);
		d.setPostalAddress(createdByOrgPersonPostalAddress);
		d.setPostalCode(createdByOrgPersonPostalCode);
		d.setLocalityName(createdByOrgPersonLocalityName);
		d.setStateOrProvinceName(createdByOrgPersonStateOrProvinceName);
		d.setTelephoneNumber(createdByOrgPersonTelephoneNumber);
		d.setMobileTelephoneNumber(createdByOrgPersonMobileTelephoneNumber);
		d.setFacsimileTelephoneNumber(createdByOrgPersonFacsimileTelephoneNumber);
		d.setEmailAddress(createdByOrgPersonEmailAddress);
		d.setRetiredFlag(createdByOrgPersonRetiredFlag);
		d.setRetiredComment(createdByOrgPersonRetiredComment);
		d.setEmailSendTime(createdByOrgPersonEmailSendTime);
		d.setEmailSendMode(createdByOrgPersonEmailSendMode);
		// Copies the organisation-person group's own country id, which can differ from the id
		// placed in getCreatedByCountry's result.
		d.setCountryId(createdByOrgPersonCountryId);
		d.setDirectCertificationRequestIssuer(createdByOrgPersonDirectCertificationRequestIssuer);
		return d;
	}
	/**
	 * Builds a new Organisation from the twelve creator organisation fields. Nothing else in the
	 * record is consulted.
	 */
	public Organisation getCreatedByOrganisation() {
		Organisation d = new Organisation();
		d.setId(createdByOrganisationId);
		d.setName(createdByOrganisationName);
		d.setPostalAddress(createdByOrganisationPostalAddress);
		d.setPostalCode(createdByOrganisationPostalCode);
		d.setLocalityName(createdByOrganisationLocalityName);
		d.setStateOrProvinceName(createdByOrganisationStateOrProvinceName);
		d.setTelephoneNumber(createdByOrganisationTelephoneNumber);
		d.setMobileTelephoneNumber(createdByOrganisationMobileTelephoneNumber);
		d.setFacsimileTelephoneNumber(createdByOrganisationFacsimileTelephoneNumber);
		d.setEmailAddress(createdByOrganisationEmailAddress);
		// The Boolean wrapper is passed as is, so a null flag stays null in the built
		// Organisation.
		d.setConsortiumFlag(createdByOrganisationConsortiumFlag);
		d.setCountryId(createdByOrganisationCountryId);
		return d;
	}
	/**
	 * Builds a new Person from the fourteen creator person fields. The id comes from
	 * createdByPersonId, not from certificateRequestCreatedById.
	 */
	public Person getCreatedByPerson() {
		Person d = new Person();
		d.setId(createdByPersonId);
		d.setCommonName(createdByPersonCommonName);
		d.setGivenName(createdByPersonGivenName);
		d.setSurName(createdByPersonSurName);
		d.setTitle(createdByPersonTitle);
		d.setRoleId(createdByPersonRoleId);
		d.setZtPermission(createdByPersonZtPermission);
		// The login, password, question and answer strings cross over unchanged, like every other
		// field here.
		d.setLogin(createdByPersonLogin);
		d.setPassword(createdByPersonPassword);
		d.setLastPasswordChangeTs(createdByPersonLastPasswordChangeTs);
		d.setGender(createdByPersonGender);
		d.setQuestion(createdByPersonQuestion);
		d.setAnswerPassword(createdByPersonAnswerPassword);
		d.setStatus(createdByPersonStatus);
		return d;
	}
	/**
	 * Builds a new Country from the five target country fields. It is independent of the creator
	 * country even when both hold the same values.
	 */
	public Country getCreatedForCountry() {
		Country d = new Country();
		d.setId(createdForCountryId);
		d.setCode2(createdForCountryCode2);
		d.setCode3(createdForCountryCode3);
		d.setDescEn(createdForCountryDescEn);
		d.setDescDe(createdForCountryDescDe);
		return d;
	}
	/**
	 * Builds a new OrganisationPerson from the eighteen target organisation-person fields. Its
	 * person id and organisation id come from this group, so they may disagree with
	 * getCreatedForPerson and getCreatedForOrganisation.
	 */
	public OrganisationPerson getCreatedForOrgPerson() {
		OrganisationPerson d = new OrganisationPerson();
		d.setId(createdForOrgPersonId);
		d.setOrganisationalUnitName(createdForOrgPersonOrganisationalUnitName);
		d.setPersonId(createdForOrgPersonPersonId);
		d.setOrganisationId(createdForOrgPersonOrganisationId);
		d.setPostalAddress(createdForOrgPersonPostalAddress);
		d.setPostalCode(createdForOrgPersonPostalCode);
		d.setLocalityName(createdForOrgPersonLocalityName);
		d.setStateOrProvinceName(createdForOrgPersonStateOrProvinceName);
		d.setTelephoneNumber(createdForOrgPersonTelephoneNumber);
		d.setMobileTelephoneNumber(createdForOrgPersonMobileTelephoneNumber);
		d.setFacsimileTelephoneNumber(createdForOrgPersonFacsimileTelephoneNumber);
		d.setEmailAddress(createdForOrgPersonEmailAddress);
		d.setRetiredFlag(createdForOrgPersonRetiredFlag);
		d.setRetiredComment(createdForOrgPersonRetiredComment);
		d.setEmailSendTime(createdForOrgPersonEmailSendTime);
		d.setEmailSendMode(createdForOrgPersonEmailSendMode);
		// Uses createdForOrgPersonCountryId, which is separate from createdForCountryId and
		// createdForOrganisationCountryId.
		d.setCountryId(createdForOrgPersonCountryId);
		d.setDirectCertificationRequestIssuer(createdForOrgPersonDirectCertificationRequestIssuer);
		return d;
	}
	/**
	 * Builds a new Organisation from the twelve target organisation fields. A fresh instance is
	 * returned on every call.
	 */
	public Organisation getCreatedForOrganisation() {
		Organisation d = new Organisation();
		d.setId(createdForOrganisationId);
		d.setName(createdForOrganisationName);
		d.setPostalAddress(createdForOrganisationPostalAddress);
		d.setPostalCode(createdForOrganisationPostalCode);
		d.setLocalityName(createdForOrganisationLocalityName);
		d.setStateOrProvinceName(createdForOrganisationStateOrProvinceName);
		d.setTelephoneNumber(createdForOrganisationTelephoneNumber);
		d.setMobileTelephoneNumber(createdForOrganisationMobileTelephoneNumber);
		d.setFacsimileTelephoneNumber(createdForOrganisationFacsimileTelephoneNumber);
		d.setEmailAddress(createdForOrganisationEmailAddress);
		// A null consortium flag is copied as null.
		d.setConsortiumFlag(createdForOrganisationConsortiumFlag);
		d.setCountryId(createdForOrganisationCountryId);
		return d;
	}
	/**
	 * Builds a new Person from the fourteen target person fields. Its id comes from
	 * createdForPersonId, not from certificateRequestCreatedFor, so the two values may differ.
	 */
	public Person getCreatedForPerson() {
		Person d = new Person();
		d.setId(createdForPersonId);
		d.setCommonName(createdForPersonCommonName);
		d.setGivenName(createdForPersonGivenName);
		d.setSurName(createdForPersonSurName);
		d.setTitle(createdForPersonTitle);
		d.setRoleId(createdForPersonRoleId);
		d.setZtPermission(createdForPersonZtPermission);
		d.setLogin(createdForPersonLogin);
		d.setPassword(createdForPersonPassword);
		d.setLastPasswordChangeTs(createdForPersonLastPasswordChangeTs);
		d.setGender(createdForPersonGender);
		d.setQuestion(createdForPersonQuestion);
		d.setAnswerPassword(createdForPersonAnswerPassword);
		// Status is an Integer wrapper and is copied as is, null included.
		d.setStatus(createdForPersonStatus);
		return d;
	}
}
