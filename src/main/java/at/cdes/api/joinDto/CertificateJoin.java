/*
 * Holds one flattened record that brings together a certificate, its certificate request, a ca id
 * and network, a network and its organisation link, an organisation, an organisation person, a
 * person, and two further persons recorded as invitator and issuer. Values arrive field by field
 * through setters, getters exist for only part of them, and getPerson rebuilds a Person from the
 * person fields. The object is mutable and unsynchronised and runs no checks, so any mix of set
 * and unset fields is accepted.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Person;

public class CertificateJoin {

	/**
	 * Every field is a wrapper type or byte array and starts as null; no setter validates its
	 * input, so each getter returns exactly the last value set, or null if none was.
	 */
	private Long caId;
	private Long caNetworkId;
	private Long certificateId;
	/**
	 * certificateCaCertId and certificateCertSerial have setters but no getters here, so they can
	 * be stored yet not read back through this class.
	 */
	private Long certificateCaCertId;
	private String certificateCertSerial;
	/**
	 * Validity bounds, request datetime and creation time are Double, while the PDF upload
	 * timestamp and last password change are Long, so comparing certificateCertValidFrom with
	 * personLastPasswordChangeTs needs an explicit conversion and an agreed unit, which this class
	 * does not define.
	 */
	private Double certificateCertValidFrom;
	private Double certificateCertValidTo;
	/**
	 * getCertificateMayLogin and getCertificateMaySign return Boolean, not boolean; writing if
	 * (join.getCertificateMaySign()) throws NullPointerException when the flag was never set, so
	 * use Boolean.TRUE.equals(...) where a null must not throw.
	 */
	private Boolean certificateMayLogin;
	private Boolean certificateMaySign;
	/**
	 * The certificateRequest fields form a group with their own network id; the class keeps them
	 * apart from the certificate fields and does not check that certificateRequestId or
	 * certificateRequestNetworkId matches any other value.
	 */
	private Long certificateRequestId;
	private String certificateRequestChallenge1;
	private String certificateRequestChallenge2;
	private byte[] certificateRequestRequest;
	private Double certificateRequestRequestDatetime;
	private String certificateRequestRequestType;
	private Long certificateRequestCreatedById;
	private Long certificateRequestCreatedFor;
	private Double certificateRequestCreated;
	private Boolean certificateRequestRequestPdfUploaded;
	private Integer certificateRequestRequestPdfUploadVersion;
	private Long certificateRequestRequestPdfUploadTs;
	private Long certificateRequestNetworkId;
	/**
	 * invitator and issuer each carry an id, a person id and a name pair, kept apart from the
	 * person fields; they have setters only, and getPerson never reads them, so their names never
	 * appear in the Person it returns.
	 */
	private Long invitatorId;
	private Long invitatorPersonId;
	private String invitatorPersonGivenName;
	private String invitatorPersonSurName;
	private Long issuerId;
	private Long issuerPersonId;
	private String issuerPersonGivenName;
	private String issuerPersonSurName;
	/**
	 * Four network ids sit side by side: networkId, networkOrganisationNetworkId, caNetworkId and
	 * certificateRequestNetworkId. Each is set on its own and nothing here requires them to be
	 * equal, so code that relies on them matching must check that itself.
	 */
	private Long networkId;
	private String networkName;
	private Long networkOrganisationOrganisationId;
	private Long networkOrganisationNetworkId;
	private Long organisationId;
	private String organisationName;
	/**
	 * The organisationPerson fields can be read through getters but are not copied by getPerson,
	 * which fills only Person properties.
	 */
	private Long organisationPersonId;
	private String organisationPersonOrganisationalUnitName;
	private String organisationPersonPostalAddress;
	private String organisationPersonPostalCode;
	private String organisationPersonLocalityName;
	private String organisationPersonEmailAddress;
	private Boolean organisationPersonRetiredFlag;
	private Long personId;
	private String personGivenName;
	private String personSurName;
	private String personLogin;
	/**
	 * personPassword is held as a String, returned by getPersonPassword and copied into every
	 * Person built by getPerson.
	 */
	private String personPassword;
	private Integer personStatus;
	private Long personLastPasswordChangeTs;
	/**
	 * unionClause is stored and returned unchanged; no method in this class interprets it or
	 * derives anything from it.
	 */
	private Integer unionClause;

	public Long getCaId() { return caId; }
	public void setCaId(Long caId) { this.caId = caId; }
	public Long getCaNetworkId() { return caNetworkId; }
	public void setCaNetworkId(Long caNetworkId) { this.caNetworkId = caNetworkId; }
	public Long getCertificateId() { return certificateId; }
	public void setCertificateId(Long certificateId) { this.certificateId = certificateId; }
	public void setCertificateCaCertId(Long certificateCaCertId) { this.certificateCaCertId = certificateCaCertId; }
	public void setCertificateCertSerial(String certificateCertSerial) { this.certificateCertSerial = certificateCertSerial; }
	public Double getCertificateCertValidFrom() { return certificateCertValidFrom; }
	public void setCertificateCertValidFrom(Double certificateCertValidFrom) { this.certificateCertValidFrom = certificateCertValidFrom; }
	public void setCertificateCertValidTo(Double certificateCertValidTo) { this.certificateCertValidTo = certificateCertValidTo; }
	public Boolean getCertificateMayLogin() { return certificateMayLogin; }
	public void setCertificateMayLogin(Boolean certificateMayLogin) { this.certificateMayLogin = certificateMayLogin; }
	public Boolean getCertificateMaySign() { return certificateMaySign; }
	public void setCertificateMaySign(Boolean certificateMaySign) { this.certificateMaySign = certificateMaySign; }
	public Long getCertificateRequestId() { return certificateRequestId; }
	public void setCertificateRequestId(Long certificateRequestId) { this.certificateRequestId = certificateRequestId; }
	public void setCertificateRequestChallenge1(String certificateRequestChallenge1) { this.certificateRequestChallenge1 = certificateRequestChallenge1; }
	public void setCertificateRequestChallenge2(String certificateRequestChallenge2) { this.certificateRequestChallenge2 = certificateRequestChallenge2; }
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
	public void setInvitatorId(Long invitatorId) { this.invitatorId = invitatorId; }
	public void setInvitatorPersonId(Long invitatorPersonId) { this.invitatorPersonId = invitatorPersonId; }
	public void setInvitatorPersonGivenName(String invitatorPersonGivenName) { this.invitatorPersonGivenName = invitatorPersonGivenName; }
	public void setInvitatorPersonSurName(String invitatorPersonSurName) { this.invitatorPersonSurName = invitatorPersonSurName; }
	public void setIssuerId(Long issuerId) { this.issuerId = issuerId; }
	public void setIssuerPersonId(Long issuerPersonId) { this.issuerPersonId = issuerPersonId; }
	public void setIssuerPersonGivenName(String issuerPersonGivenName) { this.issuerPersonGivenName = issuerPersonGivenName; }
	public void setIssuerPersonSurName(String issuerPersonSurName) { this.issuerPersonSurName = issuerPersonSurName; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getNetworkName() { return networkName; }
	public void setNetworkName(String networkName) { this.networkName = networkName; }
	public Long getNetworkOrganisationOrganisationId() { return networkOrganisationOrganisationId; }
	public void setNetworkOrganisationOrganisationId(Long networkOrganisationOrganisationId) { this.networkOrganisationOrganisationId = networkOrganisationOrganisationId; }
	public Long getNetworkOrganisationNetworkId() { return networkOrganisationNetworkId; }
	public void setNetworkOrganisationNetworkId(Long networkOrganisationNetworkId) { this.networkOrganisationNetworkId = networkOrganisationNetworkId; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public String getOrganisationPersonOrganisationalUnitName() { return organisationPersonOrganisationalUnitName; }
	public void setOrganisationPersonOrganisationalUnitName(String organisationPersonOrganisationalUnitName) { this.organisationPersonOrganisationalUnitName = organisationPersonOrganisationalUnitName; }
	public String getOrganisationPersonPostalAddress() { return organisationPersonPostalAddress; }
	public void setOrganisationPersonPostalAddress(String organisationPersonPostalAddress) { this.organisationPersonPostalAddress = organisationPersonPostalAddress; }
	public String getOrganisationPersonPostalCode() { return organisationPersonPostalCode; }
	public void setOrganisationPersonPostalCode(String organisationPersonPostalCode) { this.organisationPersonPostalCode = organisationPersonPostalCode; }
	public String getOrganisationPersonLocalityName() { return organisationPersonLocalityName; }
	public void setOrganisationPersonLocalityName(String organisationPersonLocalityName) { this.organisationPersonLocalityName = organisationPersonLocalityName; }
	public String getOrganisationPersonEmailAddress() { return organisationPersonEmailAddress; }
	public void setOrganisationPersonEmailAddress(String organisationPersonEmailAddress) { this.organisationPersonEmailAddress = organisationPersonEmailAddress; }
	public Boolean getOrganisationPersonRetiredFlag() { return organisationPersonRetiredFlag; }
	public void setOrganisationPersonRetiredFlag(Boolean organisationPersonRetiredFlag) { this.organisationPersonRetiredFlag = organisationPersonRetiredFlag; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public void setPersonLogin(String personLogin) { this.personLogin = personLogin; }
	public String getPersonPassword() { return personPassword; }
	public void setPersonPassword(String personPassword) { this.personPassword = personPassword; }
	public void setPersonStatus(Integer personStatus) { this.personStatus = personStatus; }
	public Long getPersonLastPasswordChangeTs() { return personLastPasswordChangeTs; }
	public void setPersonLastPasswordChangeTs(Long personLastPasswordChangeTs) { this.personLastPasswordChangeTs = personLastPasswordChangeTs; }
	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
	/**
	 * Builds a new Person on every call from the seven person fields: id, given name, surname,
	 * login, password, status and lastPasswordChangeTs. Nothing from organisationPerson, invitator
	 * or issuer is copied. Reassigning values on the returned Person leaves this join unchanged.
	 */
	public Person getPerson() {
		Person d = new Person();
		d.setId(personId);
		d.setGivenName(personGivenName);
		d.setSurName(personSurName);
		d.setLogin(personLogin);
		d.setPassword(personPassword);
		d.setStatus(personStatus);
		d.setLastPasswordChangeTs(personLastPasswordChangeTs);
		return d;
	}
}
