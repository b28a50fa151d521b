/*
 * Carries one flat record that pairs a document list and its release, each with an id and a
 * version number, with a person's id and names and a signature's id and time. There is no logic,
 * so each getter returns exactly what the last setter stored. Every field is a wrapper type that
 * starts as null and may stay null, so readers must check before unboxing.
 */
package at.cdes.api.joinDto;

public class DocumentListReleaseVersion {

	private Long documentListId;
	private Integer documentListVersion;
	private Long documentListReleaseId;
	private Integer documentListReleaseVersion;
	private Long personId;
	private String personGivenName;
	private String personSurName;
	private Long signatureId;
	/**
	 * The time is held as a Double, and this class fixes no unit for it; unboxing it for
	 * arithmetic while it is unset throws NullPointerException.
	 */
	private Double signatureTime;

	public Long getDocumentListId() { return documentListId; }
	public void setDocumentListId(Long documentListId) { this.documentListId = documentListId; }
	public Integer getDocumentListVersion() { return documentListVersion; }
	public void setDocumentListVersion(Integer documentListVersion) { this.documentListVersion = documentListVersion; }
	public Long getDocumentListReleaseId() { return documentListReleaseId; }
	public void setDocumentListReleaseId(Long documentListReleaseId) { this.documentListReleaseId = documentListReleaseId; }
	public Integer getDocumentListReleaseVersion() { return documentListReleaseVersion; }
	public void setDocumentListReleaseVersion(Integer documentListReleaseVersion) { this.documentListReleaseVersion = documentListReleaseVersion; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public Long getSignatureId() { return signatureId; }
	public void setSignatureId(Long signatureId) { this.signatureId = signatureId; }
	public Double getSignatureTime() { return signatureTime; }
	public void setSignatureTime(Double signatureTime) { this.signatureTime = signatureTime; }
}
