/*
 * Holds one flat row that combines values from an object, an object list release, an object
 * planner, an object planner release and an object release, with each column in its own field
 * whose prefix names its source. Nothing is computed or checked here. Every field starts null and
 * changes only through its setter, and each getter hands the field back unchanged, so callers must
 * fill a row before reading it. Boxed types are used throughout, so an absent column reads back as
 * null rather than as zero or false.
 */
package at.cdes.api.joinDto;

/**
 * Only the implicit default constructor exists, and equals, hashCode and toString are not
 * overridden. Two rows with identical field values therefore compare unequal, hash differently and
 * print by identity, so rows cannot be de-duplicated in a Set or Map by content.
 */
public class ObjectPlannerReleaseObjectJoin implements IObjectPlannerReleaseObjectJoin {

	/**
	 * objectId stands apart from the prefixed groups. The same kind of id also arrives as
	 * objectPlannerObjectId, objectPlannerReleaseObjectId and objectReleaseObjectId, and nothing
	 * here keeps those copies equal, so a caller comparing them must do so itself.
	 */
	private Long objectId;
	/**
	 * The objectListRelease group has seven columns. The version is an Integer, so a row with no
	 * version returns null from getObjectListReleaseVersion, and assigning that straight to an int
	 * would throw NullPointerException on unboxing.
	 */
	private Long objectListReleaseId;
	private Integer objectListReleaseVersion;
	private Long objectListReleaseSubProjectId;
	private Long objectListReleaseObjectListId;
	private String objectListReleaseDigest;
	private Long objectListReleaseDigestCalculatorId;
	private Long objectListReleaseSignatureId;
	/**
	 * The objectPlanner group has ten columns. objectPlannerInactive and objectPlannerChanged are
	 * wrappers, so code that tests them with if or compares them with == to a primitive must check
	 * for null first or it fails on unboxing.
	 */
	private Long objectPlannerId;
	private Long objectPlannerObjectId;
	private Long objectPlannerReviewCycleInstanceId;
	private Long objectPlannerPlannerId;
	private String objectPlannerCode;
	private String objectPlannerArea;
	private Boolean objectPlannerInactive;
	private Long objectPlannerDefinitionId;
	private Integer objectPlannerChanged;
	private Long objectPlannerAsBuiltReference;
	/**
	 * The objectPlannerRelease group repeats most planner columns and adds digest and
	 * digest-calculator values. It keeps its own objectPlannerReleaseObjectPlannerId, which is
	 * stored independently of objectPlannerId and may differ or be null when the planner id is
	 * set.
	 */
	private Long objectPlannerReleaseId;
	private Long objectPlannerReleaseObjectId;
	private Long objectPlannerReleaseObjectPlannerId;
	private Long objectPlannerReleaseReviewCycleInstanceId;
	private Long objectPlannerReleasePlannerId;
	private String objectPlannerReleaseCode;
	private String objectPlannerReleaseArea;
	private String objectPlannerReleaseDigest;
	private Long objectPlannerReleaseDigestCalculatorId;
	private Long objectPlannerReleaseDefinitionId;
	private Integer objectPlannerReleaseChanged;
	/**
	 * The objectRelease group stores the stretch bounds as two separate Doubles. No code orders
	 * them, so from may exceed to, and either may be null while the other is set.
	 */
	private Long objectReleaseId;
	private Long objectReleaseObjectId;
	private Long objectReleaseObjectListReleaseId;
	private String objectReleaseCode;
	private String objectReleaseName;
	private String objectReleaseComment;
	private Double objectReleaseStretchKmFrom;
	private Double objectReleaseStretchKmTo;
	private Boolean objectReleaseInactiveFlag;
	private String objectReleaseDigest;
	private Long objectReleaseDigestCalculatorId;
	private Integer objectReleaseChanged;
	private Long objectReleaseObjectTypeId;

	/**
	 * Every accessor below is a single assignment or return with no validation, trimming or
	 * copying. Null or any other value passes straight through, and a getter returns the exact
	 * reference its setter last received.
	 */
	public Long getObjectId() { return objectId; }
	public void setObjectId(Long objectId) { this.objectId = objectId; }
	public Long getObjectListReleaseId() { return objectListReleaseId; }
	public void setObjectListReleaseId(Long objectListReleaseId) { this.objectListReleaseId = objectListReleaseId; }
	public Integer getObjectListReleaseVersion() { return objectListReleaseVersion; }
	public void setObjectListReleaseVersion(Integer objectListReleaseVersion) { this.objectListReleaseVersion = objectListReleaseVersion; }
	public void setObjectListReleaseSubProjectId(Long objectListReleaseSubProjectId) { this.objectListReleaseSubProjectId = objectListReleaseSubProjectId; }
	public void setObjectListReleaseObjectListId(Long objectListReleaseObjectListId) { this.objectListReleaseObjectListId = objectListReleaseObjectListId; }
	public void setObjectListReleaseDigest(String objectListReleaseDigest) { this.objectListReleaseDigest = objectListReleaseDigest; }
	public void setObjectListReleaseDigestCalculatorId(Long objectListReleaseDigestCalculatorId) { this.objectListReleaseDigestCalculatorId = objectListReleaseDigestCalculatorId; }
	public void setObjectListReleaseSignatureId(Long objectListReleaseSignatureId) { this.objectListReleaseSignatureId = objectListReleaseSignatureId; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	public Long getObjectPlannerObjectId() { return objectPlannerObjectId; }
	public void setObjectPlannerObjectId(Long objectPlannerObjectId) { this.objectPlannerObjectId = objectPlannerObjectId; }
	public Long getObjectPlannerReviewCycleInstanceId() { return objectPlannerReviewCycleInstanceId; }
	public void setObjectPlannerReviewCycleInstanceId(Long objectPlannerReviewCycleInstanceId) { this.objectPlannerReviewCycleInstanceId = objectPlannerReviewCycleInstanceId; }
	public Long getObjectPlannerPlannerId() { return objectPlannerPlannerId; }
	public void setObjectPlannerPlannerId(Long objectPlannerPlannerId) { this.objectPlannerPlannerId = objectPlannerPlannerId; }
	public String getObjectPlannerCode() { return objectPlannerCode; }
	public void setObjectPlannerCode(String objectPlannerCode) { this.objectPlannerCode = objectPlannerCode; }
	public String getObjectPlannerArea() { return objectPlannerArea; }
	public void setObjectPlannerArea(String objectPlannerArea) { this.objectPlannerArea = objectPlannerArea; }
	/**
	 * Both getObjectPlannerInactive and isObjectPlannerInactive return the same field. Under the
	 * JavaBeans convention an is-prefixed reader counts only for a primitive boolean, so bean
	 * introspection finds this Boolean property through the get form.
	 */
	public Boolean getObjectPlannerInactive() { return objectPlannerInactive; }
	public Boolean isObjectPlannerInactive() { return objectPlannerInactive; }
	public void setObjectPlannerInactive(Boolean objectPlannerInactive) { this.objectPlannerInactive = objectPlannerInactive; }
	public Long getObjectPlannerDefinitionId() { return objectPlannerDefinitionId; }
	public void setObjectPlannerDefinitionId(Long objectPlannerDefinitionId) { this.objectPlannerDefinitionId = objectPlannerDefinitionId; }
	public Integer getObjectPlannerChanged() { return objectPlannerChanged; }
	public void setObjectPlannerChanged(Integer objectPlannerChanged) { this.objectPlannerChanged = objectPlannerChanged; }
	public Long getObjectPlannerAsBuiltReference() { return objectPlannerAsBuiltReference; }
	public void setObjectPlannerAsBuiltReference(Long objectPlannerAsBuiltReference) { this.objectPlannerAsBuiltReference = objectPlannerAsBuiltReference; }
	public Long getObjectPlannerReleaseId() { return objectPlannerReleaseId; }
	public void setObjectPlannerReleaseId(Long objectPlannerReleaseId) { this.objectPlannerReleaseId = objectPlannerReleaseId; }
	public void setObjectPlannerReleaseObjectId(Long objectPlannerReleaseObjectId) { this.objectPlannerReleaseObjectId = objectPlannerReleaseObjectId; }
	public Long getObjectPlannerReleaseObjectPlannerId() { return objectPlannerReleaseObjectPlannerId; }
	public void setObjectPlannerReleaseObjectPlannerId(Long objectPlannerReleaseObjectPlannerId) { this.objectPlannerReleaseObjectPlannerId = objectPlannerReleaseObjectPlannerId; }
	public Long getObjectPlannerReleaseReviewCycleInstanceId() { return objectPlannerReleaseReviewCycleInstanceId; }
	public void setObjectPlannerReleaseReviewCycleInstanceId(Long objectPlannerReleaseReviewCycleInstanceId) { this.objectPlannerReleaseReviewCycleInstanceId = objectPlannerReleaseReviewCycleInstanceId; }
	public Long getObjectPlannerReleasePlannerId() { return objectPlannerReleasePlannerId; }
	public void setObjectPlannerReleasePlannerId(Long objectPlannerReleasePlannerId) { this.objectPlannerReleasePlannerId = objectPlannerReleasePlannerId; }
	public String getObjectPlannerReleaseCode() { return objectPlannerReleaseCode; }
	public void setObjectPlannerReleaseCode(String objectPlannerReleaseCode) { this.objectPlannerReleaseCode = objectPlannerReleaseCode; }
	public String getObjectPlannerReleaseArea() { return objectPlannerReleaseArea; }
	public void setObjectPlannerReleaseArea(String objectPlannerReleaseArea) { this.objectPlannerReleaseArea = objectPlannerReleaseArea; }
	public void setObjectPlannerReleaseDigest(String objectPlannerReleaseDigest) { this.objectPlannerReleaseDigest = objectPlannerReleaseDigest; }
	public void setObjectPlannerReleaseDigestCalculatorId(Long objectPlannerReleaseDigestCalculatorId) { this.objectPlannerReleaseDigestCalculatorId = objectPlannerReleaseDigestCalculatorId; }
	public void setObjectPlannerReleaseDefinitionId(Long objectPlannerReleaseDefinitionId) { this.objectPlannerReleaseDefinitionId = objectPlannerReleaseDefinitionId; }
	public Integer getObjectPlannerReleaseChanged() { return objectPlannerReleaseChanged; }
	public void setObjectPlannerReleaseChanged(Integer objectPlannerReleaseChanged) { this.objectPlannerReleaseChanged = objectPlannerReleaseChanged; }
	/**
	 * These objectRelease accessors read only the objectRelease-prefixed fields. Setting
	 * objectReleaseObjectId leaves objectId untouched, so callers must set each copy that they
	 * later read.
	 */
	public Long getObjectReleaseId() { return objectReleaseId; }
	public void setObjectReleaseId(Long objectReleaseId) { this.objectReleaseId = objectReleaseId; }
	public Long getObjectReleaseObjectId() { return objectReleaseObjectId; }
	public void setObjectReleaseObjectId(Long objectReleaseObjectId) { this.objectReleaseObjectId = objectReleaseObjectId; }
	public void setObjectReleaseObjectListReleaseId(Long objectReleaseObjectListReleaseId) { this.objectReleaseObjectListReleaseId = objectReleaseObjectListReleaseId; }
	public String getObjectReleaseCode() { return objectReleaseCode; }
	public void setObjectReleaseCode(String objectReleaseCode) { this.objectReleaseCode = objectReleaseCode; }
	public String getObjectReleaseName() { return objectReleaseName; }
	public void setObjectReleaseName(String objectReleaseName) { this.objectReleaseName = objectReleaseName; }
	public String getObjectReleaseComment() { return objectReleaseComment; }
	public void setObjectReleaseComment(String objectReleaseComment) { this.objectReleaseComment = objectReleaseComment; }
	public Double getObjectReleaseStretchKmFrom() { return objectReleaseStretchKmFrom; }
	public void setObjectReleaseStretchKmFrom(Double objectReleaseStretchKmFrom) { this.objectReleaseStretchKmFrom = objectReleaseStretchKmFrom; }
	public Double getObjectReleaseStretchKmTo() { return objectReleaseStretchKmTo; }
	public void setObjectReleaseStretchKmTo(Double objectReleaseStretchKmTo) { this.objectReleaseStretchKmTo = objectReleaseStretchKmTo; }
	public Boolean getObjectReleaseInactiveFlag() { return objectReleaseInactiveFlag; }
	public void setObjectReleaseInactiveFlag(Boolean objectReleaseInactiveFlag) { this.objectReleaseInactiveFlag = objectReleaseInactiveFlag; }
	public void setObjectReleaseDigest(String objectReleaseDigest) { this.objectReleaseDigest = objectReleaseDigest; }
	public void setObjectReleaseDigestCalculatorId(Long objectReleaseDigestCalculatorId) { this.objectReleaseDigestCalculatorId = objectReleaseDigestCalculatorId; }
	public Integer getObjectReleaseChanged() { return objectReleaseChanged; }
	public void setObjectReleaseChanged(Integer objectReleaseChanged) { this.objectReleaseChanged = objectReleaseChanged; }
	public void setObjectReleaseObjectTypeId(Long objectReleaseObjectTypeId) { this.objectReleaseObjectTypeId = objectReleaseObjectTypeId; }
}
