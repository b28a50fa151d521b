/*
 * Holds one flat record that pairs an object-list release (id, version, sub-project, object list,
 * digest, digest calculator and signature reference) with a signature and the person who signed
 * it. Fields are filled through setters and read through getters, and no method combines them.
 * Every field is boxed, so each starts as null.
 */
package at.cdes.api.joinDto;

public class ObjectListReleaseJoin {

	private Long objectListReleaseId;
	private Integer objectListReleaseVersion;
	private Long objectListReleaseSubProjectId;
	private Long objectListReleaseObjectListId;
	/**
	 * The digest is kept as an opaque String next to the id of its calculator; this class neither
	 * computes nor checks it.
	 */
	private String objectListReleaseDigest;
	private Long objectListReleaseDigestCalculatorId;
	/**
	 * objectListReleaseSignatureId and signatureId are separate fields, and nothing requires them
	 * to match.
	 */
	private Long objectListReleaseSignatureId;
	private Long signatureId;
	/**
	 * signatureTime is a Double, so the time arrives as a bare number whose unit and epoch this
	 * class does not define; it is returned exactly as it was set.
	 */
	private Double signatureTime;
	private Long signerPersonId;
	private String signerPersonGivenName;
	private String signerPersonSurName;

	public Long getObjectListReleaseId() { return objectListReleaseId; }
	public void setObjectListReleaseId(Long objectListReleaseId) { this.objectListReleaseId = objectListReleaseId; }
	public Integer getObjectListReleaseVersion() { return objectListReleaseVersion; }
	public void setObjectListReleaseVersion(Integer objectListReleaseVersion) { this.objectListReleaseVersion = objectListReleaseVersion; }
	public void setObjectListReleaseSubProjectId(Long objectListReleaseSubProjectId) { this.objectListReleaseSubProjectId = objectListReleaseSubProjectId; }
	public void setObjectListReleaseObjectListId(Long objectListReleaseObjectListId) { this.objectListReleaseObjectListId = objectListReleaseObjectListId; }
	public void setObjectListReleaseDigest(String objectListReleaseDigest) { this.objectListReleaseDigest = objectListReleaseDigest; }
	public void setObjectListReleaseDigestCalculatorId(Long objectListReleaseDigestCalculatorId) { this.objectListReleaseDigestCalculatorId = objectListReleaseDigestCalculatorId; }
	public void setObjectListReleaseSignatureId(Long objectListReleaseSignatureId) { this.objectListReleaseSignatureId = objectListReleaseSignatureId; }
	public Long getSignatureId() { return signatureId; }
	public void setSignatureId(Long signatureId) { this.signatureId = signatureId; }
	public Double getSignatureTime() { return signatureTime; }
	public void setSignatureTime(Double signatureTime) { this.signatureTime = signatureTime; }
	public Long getSignerPersonId() { return signerPersonId; }
	public void setSignerPersonId(Long signerPersonId) { this.signerPersonId = signerPersonId; }
	public String getSignerPersonGivenName() { return signerPersonGivenName; }
	public void setSignerPersonGivenName(String signerPersonGivenName) { this.signerPersonGivenName = signerPersonGivenName; }
	public String getSignerPersonSurName() { return signerPersonSurName; }
	public void setSignerPersonSurName(String signerPersonSurName) { this.signerPersonSurName = signerPersonSurName; }
}
