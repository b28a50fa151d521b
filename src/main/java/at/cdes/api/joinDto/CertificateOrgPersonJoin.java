/*
 * Holds one flat record that combines certificate values, certificate-request values and
 * organisation-person values, with each field's prefix naming the group it belongs to. Callers
 * fill it through the setters and read it back through the getters. No method checks, converts or
 * derives anything, so each value comes back exactly as it was stored, null included. No call
 * order is needed, and the instance has no state beyond its own fields. Several groups repeat the
 * same kind of identifier, and nothing here keeps those copies consistent with each other.
 */
package at.cdes.api.joinDto;

public class CertificateOrgPersonJoin {

	/**
	 * Certificate group. Every field is a wrapper type, so any value may be null when the source
	 * record lacks it. Unboxing a null Boolean from getCertificateMayLogin or
	 * getCertificateMaySign into a boolean condition throws NullPointerException.
	 */
	private Long certificateId;
	/**
	 * This organisation-person reference is stored separately from organisationPersonId in the
	 * organisation-person group. No code in this class requires the two to be equal, so a caller
	 * that relies on them matching must compare them itself.
	 */
	private Long certificateOrganisationPersonId;
	private Long certificateCaCertId;
	private Long certificateCertificateRequestId;
	/**
	 * The validity bounds are held as Double exactly as set, with no unit conversion or range
	 * check. Nothing here stops ValidFrom from being later than ValidTo.
	 */
	private Double certificateCertValidFrom;
	private Double certificateCertValidTo;
	private Boolean certificateMayLogin;
	private Boolean certificateMaySign;
	private Long certificateCreatedById;
	/**
	 * Certificate-request group. Its id is independent of certificateCertificateRequestId above,
	 * and the class never compares the two. For example, a certificate id of 5 paired with a
	 * request id of 9 is stored as given.
	 */
	private Long certificateRequestId;
	private Double certificateRequestRequestDatetime;
	private String certificateRequestRequestType;
	private Long certificateRequestCreatedById;
	private Long certificateRequestCreatedFor;
	private Double certificateRequestCreated;
	private Boolean certificateRequestRequestPdfUploaded;
	/**
	 * The upload version and upload timestamp are Integer and Long, while the other times in this
	 * record are Double. Code that moves time values between these fields must convert them
	 * explicitly.
	 */
	private Integer certificateRequestRequestPdfUploadVersion;
	private Long certificateRequestRequestPdfUploadTs;
	private Long certificateRequestNetworkId;
	/**
	 * Organisation-person group: the contact strings and the retired flag. Each of them is
	 * nullable and is stored unchanged.
	 */
	private Long organisationPersonId;
	private String organisationPersonOrganisationalUnitName;
	private String organisationPersonPostalAddress;
	private String organisationPersonPostalCode;
	private String organisationPersonLocalityName;
	private String organisationPersonEmailAddress;
	private Boolean organisationPersonRetiredFlag;

	/**
	 * Each accessor is a plain field read or write. None of them validates, trims, copies or has
	 * any side effect.
	 */
	public Long getCertificateId() { return certificateId; }
	public void setCertificateId(Long certificateId) { this.certificateId = certificateId; }
	public Long getCertificateOrganisationPersonId() { return certificateOrganisationPersonId; }
	public void setCertificateOrganisationPersonId(Long certificateOrganisationPersonId) { this.certificateOrganisationPersonId = certificateOrganisationPersonId; }
	public void setCertificateCaCertId(Long certificateCaCertId) { this.certificateCaCertId = certificateCaCertId; }
	public void setCertificateCertificateRequestId(Long certificateCertificateRequestId) { this.certificateCertificateRequestId = certificateCertificateRequestId; }
	public Double getCertificateCertValidFrom() { return certificateCertValidFrom; }
	public void setCertificateCertValidFrom(Double certificateCertValidFrom) { this.certificateCertValidFrom = certificateCertValidFrom; }
	public void setCertificateCertValidTo(Double certificateCertValidTo) { this.certificateCertValidTo = certificateCertValidTo; }
	public Boolean getCertificateMayLogin() { return certificateMayLogin; }
	public void setCertificateMayLogin(Boolean certificateMayLogin) { this.certificateMayLogin = certificateMayLogin; }
	public Boolean getCertificateMaySign() { return certificateMaySign; }
	public void setCertificateMaySign(Boolean certificateMaySign) { this.certificateMaySign = certificateMaySign; }
	public void setCertificateCreatedById(Long certificateCreatedById) { this.certificateCreatedById = certificateCreatedById; }
	public Long getCertificateRequestId() { return certificateRequestId; }
	public void setCertificateRequestId(Long certificateRequestId) { this.certificateRequestId = certificateRequestId; }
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
	/**
	 * Returns the wrapper, so a caller must handle null before branching on it.
	 */
	public Boolean getOrganisationPersonRetiredFlag() { return organisationPersonRetiredFlag; }
	public void setOrganisationPersonRetiredFlag(Boolean organisationPersonRetiredFlag) { this.organisationPersonRetiredFlag = organisationPersonRetiredFlag; }
}
