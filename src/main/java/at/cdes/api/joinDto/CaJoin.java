/*
 * Holds a flattened record that pairs certificate-authority data with an organisation person id
 * and a person's id and name. The ca fields are filled one by one through setters or all at once
 * through setCa, and getPerson turns the person fields back into a Person. The object is mutable
 * and unsynchronised, and setCa and the single setters write the same fields, so the last write
 * wins.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Ca;
import at.cdes.api.dto.Person;

public class CaJoin {

	/**
	 * Every field is a wrapper type or byte array, so each starts as null and stays null until a
	 * setter or setCa writes it; callers that unbox, for example caMayIssue inside an if, must
	 * check for null first.
	 */
	private Long caId;
	private Long caOrganisationPersonId;
	private Long caCaCertId;
	private String caSubjectDn;
	private byte[] caCertificate;
	private String caCertSerial;
	private byte[] caCertCaDn;
	private Double caCertValidFrom;
	private Double caCertValidTo;
	private Boolean caMayIssue;
	private Boolean caMayAuthenticate;
	private Long caNetworkId;
	private byte[] caPrivateKey;
	/**
	 * organisationPersonId and the person fields are written only by their own setters; setCa
	 * touches none of them and does not tie caOrganisationPersonId to these values.
	 */
	private Long organisationPersonId;
	private Long personId;
	private String personGivenName;
	private String personSurName;

	public Long getCaId() { return caId; }
	public void setCaId(Long caId) { this.caId = caId; }
	public void setCaOrganisationPersonId(Long caOrganisationPersonId) { this.caOrganisationPersonId = caOrganisationPersonId; }
	public Long getCaCaCertId() { return caCaCertId; }
	public void setCaCaCertId(Long caCaCertId) { this.caCaCertId = caCaCertId; }
	public String getCaSubjectDn() { return caSubjectDn; }
	public void setCaSubjectDn(String caSubjectDn) { this.caSubjectDn = caSubjectDn; }
	public void setCaCertificate(byte[] caCertificate) { this.caCertificate = caCertificate; }
	public void setCaCertSerial(String caCertSerial) { this.caCertSerial = caCertSerial; }
	public void setCaCertCaDn(byte[] caCertCaDn) { this.caCertCaDn = caCertCaDn; }
	public Double getCaCertValidFrom() { return caCertValidFrom; }
	public void setCaCertValidFrom(Double caCertValidFrom) { this.caCertValidFrom = caCertValidFrom; }
	public Double getCaCertValidTo() { return caCertValidTo; }
	public void setCaCertValidTo(Double caCertValidTo) { this.caCertValidTo = caCertValidTo; }
	public Boolean getCaMayIssue() { return caMayIssue; }
	public void setCaMayIssue(Boolean caMayIssue) { this.caMayIssue = caMayIssue; }
	public Boolean getCaMayAuthenticate() { return caMayAuthenticate; }
	public void setCaMayAuthenticate(Boolean caMayAuthenticate) { this.caMayAuthenticate = caMayAuthenticate; }
	public Long getCaNetworkId() { return caNetworkId; }
	public void setCaNetworkId(Long caNetworkId) { this.caNetworkId = caNetworkId; }
	public void setCaPrivateKey(byte[] caPrivateKey) { this.caPrivateKey = caPrivateKey; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	/**
	 * Copies all thirteen ca fields from the given Ca, overwriting earlier values even when the
	 * source value is null, and leaves organisationPersonId and the person fields as they were.
	 */
	public void setCa(Ca d) {
		// A null argument is replaced by a freshly constructed Ca instead of causing a
		// NullPointerException, so setCa(null) resets the ca fields to whatever a new Ca reports.
		if (d == null)
			d = new Ca();
		caId = d.getId();
		caOrganisationPersonId = d.getOrganisationPersonId();
		caCaCertId = d.getCaCertId();
		caSubjectDn = d.getSubjectDn();
		caCertificate = d.getCertificate();
		caCertSerial = d.getCertSerial();
		caCertCaDn = d.getCertCaDn();
		caCertValidFrom = d.getCertValidFrom();
		caCertValidTo = d.getCertValidTo();
		caMayIssue = d.getMayIssue();
		caMayAuthenticate = d.getMayAuthenticate();
		caNetworkId = d.getNetworkId();
		caPrivateKey = d.getPrivateKey();
	}
	/**
	 * Builds a new Person on every call from personId, personGivenName and personSurName only;
	 * other Person properties stay as its constructor leaves them, and reassigning values on the
	 * returned Person does not change this join.
	 */
	public Person getPerson() {
		Person d = new Person();
		d.setId(personId);
		d.setGivenName(personGivenName);
		d.setSurName(personSurName);
		return d;
	}
}
