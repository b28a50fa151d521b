/*
 * Data record of a Ca entry: subject name, certificate bytes, serial, validity bounds, two
 * permission flags, a private key, and links to an organisation person, a CA certificate and a
 * network. Getters and setters pass values straight through with no checks or conversion.
 */
package at.cdes.api.dto;

public class Ca extends BaseDto implements Persistent {

	private Long id;
	private Long organisationPersonId;
	private Long caCertId;
	/**
	 * subjectDn is held as a String here, whereas certCaDn is held as raw bytes.
	 */
	private String subjectDn;
	/**
	 * The byte array fields are stored and returned by reference, not copied, so a caller that
	 * changes an array it passed in or got back changes this object too.
	 */
	private byte[] certificate;
	private String certSerial;
	private byte[] certCaDn;
	/**
	 * Both validity bounds are nullable Doubles, with no check that certValidFrom precedes
	 * certValidTo.
	 */
	private Double certValidFrom;
	private Double certValidTo;
	private Boolean mayIssue;
	private Boolean mayAuthenticate;
	private Long networkId;
	private byte[] privateKey;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public Long getCaCertId() { return caCertId; }
	public void setCaCertId(Long caCertId) { this.caCertId = caCertId; }
	public String getSubjectDn() { return subjectDn; }
	public void setSubjectDn(String subjectDn) { this.subjectDn = subjectDn; }
	public byte[] getCertificate() { return certificate; }
	public void setCertificate(byte[] certificate) { this.certificate = certificate; }
	public String getCertSerial() { return certSerial; }
	public void setCertSerial(String certSerial) { this.certSerial = certSerial; }
	public byte[] getCertCaDn() { return certCaDn; }
	public void setCertCaDn(byte[] certCaDn) { this.certCaDn = certCaDn; }
	public Double getCertValidFrom() { return certValidFrom; }
	public void setCertValidFrom(Double certValidFrom) { this.certValidFrom = certValidFrom; }
	public Double getCertValidTo() { return certValidTo; }
	public void setCertValidTo(Double certValidTo) { this.certValidTo = certValidTo; }
	public Boolean getMayIssue() { return mayIssue; }
	public void setMayIssue(Boolean mayIssue) { this.mayIssue = mayIssue; }
	public Boolean getMayAuthenticate() { return mayAuthenticate; }
	public void setMayAuthenticate(Boolean mayAuthenticate) { this.mayAuthenticate = mayAuthenticate; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public byte[] getPrivateKey() { return privateKey; }
	public void setPrivateKey(byte[] privateKey) { this.privateKey = privateKey; }
}
