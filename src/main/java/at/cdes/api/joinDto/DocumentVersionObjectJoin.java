/*
 * Flat, mutable record pairing a document version with an object list, that list's release, an
 * object planner release and a signature. Each value sits in a nullable wrapper behind a plain
 * getter and setter, and nothing is computed or checked.
 */
package at.cdes.api.joinDto;

public class DocumentVersionObjectJoin {

	private Long documentVersionId;
	private String documentVersionName;
	private Long objectListId;
	/**
	 * The list version and the list release version are separate Integers. The class does not
	 * compare them or require one to follow the other.
	 */
	private Integer objectListVersion;
	private Long objectListReleaseId;
	private Integer objectListReleaseVersion;
	private Long objectPlannerReleaseId;
	private Long signatureId;
	/**
	 * The signature time is a Double with no conversion here. When no signature is supplied, both
	 * signature fields simply remain null.
	 */
	private Double signatureTime;

	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public String getDocumentVersionName() { return documentVersionName; }
	public void setDocumentVersionName(String documentVersionName) { this.documentVersionName = documentVersionName; }
	public Long getObjectListId() { return objectListId; }
	public void setObjectListId(Long objectListId) { this.objectListId = objectListId; }
	public Integer getObjectListVersion() { return objectListVersion; }
	public void setObjectListVersion(Integer objectListVersion) { this.objectListVersion = objectListVersion; }
	public Long getObjectListReleaseId() { return objectListReleaseId; }
	public void setObjectListReleaseId(Long objectListReleaseId) { this.objectListReleaseId = objectListReleaseId; }
	public Integer getObjectListReleaseVersion() { return objectListReleaseVersion; }
	public void setObjectListReleaseVersion(Integer objectListReleaseVersion) { this.objectListReleaseVersion = objectListReleaseVersion; }
	public Long getObjectPlannerReleaseId() { return objectPlannerReleaseId; }
	public void setObjectPlannerReleaseId(Long objectPlannerReleaseId) { this.objectPlannerReleaseId = objectPlannerReleaseId; }
	public Long getSignatureId() { return signatureId; }
	public void setSignatureId(Long signatureId) { this.signatureId = signatureId; }
	public Double getSignatureTime() { return signatureTime; }
	public void setSignatureTime(Double signatureTime) { this.signatureTime = signatureTime; }
}
