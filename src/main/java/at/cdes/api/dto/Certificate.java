/*
 * Data record of a certificate: the encoded certificate and subject name as bytes, serial,
 * validity bounds, login name, private key, login and signing permissions, and links to an
 * organisation person, a CA certificate, the originating request and the creator. Every field is a
 * boxed type or an array, so null marks a value not set.
 */
package at.cdes.api.dto;

public class Certificate extends BaseDto implements Persistent {

	private Long id;
	private Long organisationPersonId;
	private Long caCertId;
	private Long certificateRequestId;
	/**
	 * Unlike Ca, where subjectDn is a String, here it is a byte array.
	 */
	private byte[] subjectDn;
	/**
	 * Arrays passed to setters or returned by getters are the stored instances, not copies, so
	 * edits through either reference change this record.
	 */
	private byte[] certificate;
	private String certSerial;
	private Double certValidFrom;
	private Double certValidTo;
	private String logname;
	private byte[] privateKey;
	private Boolean mayLogin;
	private Boolean maySign;
	private Long createdById;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public Long getCaCertId() { return caCertId; }
	public void setCaCertId(Long caCertId) { this.caCertId = caCertId; }
	public Long getCertificateRequestId() { return certificateRequestId; }
	public void setCertificateRequestId(Long certificateRequestId) { this.certificateRequestId = certificateRequestId; }
	public byte[] getSubjectDn() { return subjectDn; }
	public void setSubjectDn(byte[] subjectDn) { this.subjectDn = subjectDn; }
	public byte[] getCertificate() { return certificate; }
	public void setCertificate(byte[] certificate) { this.certificate = certificate; }
	public String getCertSerial() { return certSerial; }
	public void setCertSerial(String certSerial) { this.certSerial = certSerial; }
	public Double getCertValidFrom() { return certValidFrom; }
	public void setCertValidFrom(Double certValidFrom) { this.certValidFrom = certValidFrom; }
	public Double getCertValidTo() { return certValidTo; }
	public void setCertValidTo(Double certValidTo) { this.certValidTo = certValidTo; }
	public String getLogname() { return logname; }
	public void setLogname(String logname) { this.logname = logname; }
	public byte[] getPrivateKey() { return privateKey; }
	public void setPrivateKey(byte[] privateKey) { this.privateKey = privateKey; }
	public Boolean getMayLogin() { return mayLogin; }
	/**
	 * getMayLogin and isMayLogin return the same field, so both property-name styles see one
	 * value. Either may return null.
	 */
	public Boolean isMayLogin() { return mayLogin; }
	public void setMayLogin(Boolean mayLogin) { this.mayLogin = mayLogin; }
	public Boolean getMaySign() { return maySign; }
	/**
	 * Same pairing as for mayLogin, over the one maySign field.
	 */
	public Boolean isMaySign() { return maySign; }
	public void setMaySign(Boolean maySign) { this.maySign = maySign; }
	public Long getCreatedById() { return createdById; }
	public void setCreatedById(Long createdById) { this.createdById = createdById; }
}
