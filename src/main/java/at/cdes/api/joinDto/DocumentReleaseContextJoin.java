/*
 * Mutable holder for one flat record that links a document and its release to the surrounding
 * object, object list, object planner, network, project and sub-project identifiers. Each field is
 * a nullable wrapper with a plain getter and setter, so a caller fills it value by value and reads
 * back only what it needs. No field is derived from another, and nothing is validated or
 * converted.
 */
package at.cdes.api.joinDto;

public class DocumentReleaseContextJoin {

	private Long documentId;
	/**
	 * Boxed Boolean, so it stays null until a value is set. Its reader is isDocumentInvalidated,
	 * and unboxing a null from it in a condition throws NullPointerException.
	 */
	private Boolean documentInvalidated;
	private String documentName;
	private Long documentListReleaseId;
	private Long documentReleaseId;
	/**
	 * The start date is kept as a Double, not a date type. No conversion or rounding happens in
	 * this class, so every caller must agree on its unit.
	 */
	private Double documentReleaseStartDate;
	private Long networkId;
	private Long objectId;
	private String objectCode;
	private Long objectListId;
	private Long objectListReleaseId;
	private Long objectPlannerId;
	private String objectPlannerCode;
	/**
	 * The three objectPlannerRelease ids are separate values. Nothing here checks that they match
	 * objectPlannerId or each other, so their consistency depends entirely on whoever fills the
	 * record.
	 */
	private Long objectPlannerReleaseId;
	private Long objectPlannerReleasePlannerId;
	private Long objectPlannerReleaseReviewCycleInstanceId;
	private Long objectReleaseId;
	/**
	 * projectId, projectLocalisationId and subProjectId are stored independently. The class does
	 * not enforce that the sub-project or localisation belongs to the project.
	 */
	private Long projectId;
	private Long projectLocalisationId;
	private Long subProjectId;

	public Long getDocumentId() { return documentId; }
	public void setDocumentId(Long documentId) { this.documentId = documentId; }
	/**
	 * Uses the is prefix but returns the wrapper Boolean, so it can return null rather than false
	 * when the value was never set.
	 */
	public Boolean isDocumentInvalidated() { return documentInvalidated; }
	public void setDocumentInvalidated(Boolean documentInvalidated) { this.documentInvalidated = documentInvalidated; }
	public String getDocumentName() { return documentName; }
	public void setDocumentName(String documentName) { this.documentName = documentName; }
	public Long getDocumentListReleaseId() { return documentListReleaseId; }
	public void setDocumentListReleaseId(Long documentListReleaseId) { this.documentListReleaseId = documentListReleaseId; }
	public Long getDocumentReleaseId() { return documentReleaseId; }
	public void setDocumentReleaseId(Long documentReleaseId) { this.documentReleaseId = documentReleaseId; }
	public Double getDocumentReleaseStartDate() { return documentReleaseStartDate; }
	public void setDocumentReleaseStartDate(Double documentReleaseStartDate) { this.documentReleaseStartDate = documentReleaseStartDate; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public Long getObjectId() { return objectId; }
	public void setObjectId(Long objectId) { this.objectId = objectId; }
	public String getObjectCode() { return objectCode; }
	public void setObjectCode(String objectCode) { this.objectCode = objectCode; }
	public Long getObjectListId() { return objectListId; }
	public void setObjectListId(Long objectListId) { this.objectListId = objectListId; }
	public Long getObjectListReleaseId() { return objectListReleaseId; }
	public void setObjectListReleaseId(Long objectListReleaseId) { this.objectListReleaseId = objectListReleaseId; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	public String getObjectPlannerCode() { return objectPlannerCode; }
	public void setObjectPlannerCode(String objectPlannerCode) { this.objectPlannerCode = objectPlannerCode; }
	public Long getObjectPlannerReleaseId() { return objectPlannerReleaseId; }
	public void setObjectPlannerReleaseId(Long objectPlannerReleaseId) { this.objectPlannerReleaseId = objectPlannerReleaseId; }
	public Long getObjectPlannerReleasePlannerId() { return objectPlannerReleasePlannerId; }
	public void setObjectPlannerReleasePlannerId(Long objectPlannerReleasePlannerId) { this.objectPlannerReleasePlannerId = objectPlannerReleasePlannerId; }
	public Long getObjectPlannerReleaseReviewCycleInstanceId() { return objectPlannerReleaseReviewCycleInstanceId; }
	public void setObjectPlannerReleaseReviewCycleInstanceId(Long objectPlannerReleaseReviewCycleInstanceId) { this.objectPlannerReleaseReviewCycleInstanceId = objectPlannerReleaseReviewCycleInstanceId; }
	public Long getObjectReleaseId() { return objectReleaseId; }
	public void setObjectReleaseId(Long objectReleaseId) { this.objectReleaseId = objectReleaseId; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public Long getProjectLocalisationId() { return projectLocalisationId; }
	public void setProjectLocalisationId(Long projectLocalisationId) { this.projectLocalisationId = projectLocalisationId; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
}
