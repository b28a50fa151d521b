/*
 * Filter criteria for searching certificates and persons: a network, three name strings, a from/to
 * range and eight show flags. It extends neither BaseDto nor Persistent, so it carries no id and
 * no partial flag. Every field is boxed, so any criterion can be left null, and the code that runs
 * the search decides how null is read.
 */
package at.cdes.api.dto;

public class CertificateSearchModel {

	private Long networkId;
	/**
	 * The three name strings are stored exactly as given, without trimming or case changes.
	 */
	private String personName;
	private String organisationName;
	private String issuerName;
	/**
	 * from and to are Doubles, with no check that from is not after to.
	 */
	private Double from;
	private Double to;
	/**
	 * The eight flags are Booleans set one by one. No setter clears or implies another, so any
	 * mix, including all true or all null, can be passed on.
	 */
	private Boolean showValid;
	private Boolean showValidExpiredSoon;
	private Boolean showExpired;
	private Boolean showInvitations;
	private Boolean showRequested;
	private Boolean showPersonsWithoutCertificate;
	private Boolean showPasswordExpired;
	private Boolean showPasswordWillExpire;

	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getPersonName() { return personName; }
	public void setPersonName(String personName) { this.personName = personName; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public String getIssuerName() { return issuerName; }
	public void setIssuerName(String issuerName) { this.issuerName = issuerName; }
	public Double getFrom() { return from; }
	public void setFrom(Double from) { this.from = from; }
	public Double getTo() { return to; }
	public void setTo(Double to) { this.to = to; }
	public Boolean getShowValid() { return showValid; }
	public void setShowValid(Boolean showValid) { this.showValid = showValid; }
	public Boolean getShowValidExpiredSoon() { return showValidExpiredSoon; }
	public void setShowValidExpiredSoon(Boolean showValidExpiredSoon) { this.showValidExpiredSoon = showValidExpiredSoon; }
	public Boolean getShowExpired() { return showExpired; }
	public void setShowExpired(Boolean showExpired) { this.showExpired = showExpired; }
	public Boolean getShowInvitations() { return showInvitations; }
	public void setShowInvitations(Boolean showInvitations) { this.showInvitations = showInvitations; }
	public Boolean getShowRequested() { return showRequested; }
	public void setShowRequested(Boolean showRequested) { this.showRequested = showRequested; }
	public Boolean getShowPersonsWithoutCertificate() { return showPersonsWithoutCertificate; }
	public void setShowPersonsWithoutCertificate(Boolean showPersonsWithoutCertificate) { this.showPersonsWithoutCertificate = showPersonsWithoutCertificate; }
	public Boolean getShowPasswordExpired() { return showPasswordExpired; }
	public void setShowPasswordExpired(Boolean showPasswordExpired) { this.showPasswordExpired = showPasswordExpired; }
	public Boolean getShowPasswordWillExpire() { return showPasswordWillExpire; }
	public void setShowPasswordWillExpire(Boolean showPasswordWillExpire) { this.showPasswordWillExpire = showPasswordWillExpire; }
}
