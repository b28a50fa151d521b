/*
 * Holds one flat record of certificate values and certificate-request values, with the field
 * prefixes naming the group each value comes from. It has the same shape as the certificate and
 * request part of CertificateOrgPersonJoin, except that it lacks the request's PDF upload version,
 * the upload timestamp and every organisation-person value. Values are stored and returned
 * unchanged, with no checks and no required call order.
 */
package at.cdes.api.joinDto;

public class CertificateRequestJoin {

	/**
	 * Certificate group. All fields are wrapper types, so each can be null, and the Boolean
	 * permission getters must be null-checked before they are unboxed.
	 */
	private Long certificateId;
	private Long certificateOrganisationPersonId;
	private Long certificateCaCertId;
	/**
	 * The certificate's own request reference, kept apart from certificateRequestId in the request
	 * group. Nothing here makes the two agree.
	 */
	private Long certificateCertificateRequestId;
	private Double certificateCertValidFrom;
	private Double certificateCertValidTo;
	private Boolean certificateMayLogin;
	private Boolean certificateMaySign;
	private Long certificateCreatedById;
	/**
	 * Request group. Among its time values, only the creation and request date-times are carried,
	 * both as Double.
	 */
	private Long certificateRequestId;
	private Double certificateRequestRequestDatetime;
	private String certificateRequestRequestType;
	private Long certificateRequestCreatedById;
	private Long certificateRequestCreatedFor;
	private Double certificateRequestCreated;
	private Boolean certificateRequestRequestPdfUploaded;
	private Long certificateRequestNetworkId;

	/**
	 * The accessors only read or assign their field. None of them converts or checks the value.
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
	public void setCertificateRequestNetworkId(Long certificateRequestNetworkId) { this.certificateRequestNetworkId = certificateRequestNetworkId; }
}
