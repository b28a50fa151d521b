/*
 * Holds one wide, flat record of values: a document with its release and version, an object with
 * its planner and release, the project, realm and sub-project, and review-cycle cell, node,
 * position, reviewer and participant values. Nothing is computed. Each setter stores its argument
 * unchanged and each getter returns its field as stored, so the instance is a passive carrier that
 * outside code fills and then reads field by field. Every field is a wrapper type that starts as
 * null, so a partly filled record is normal and readers must test for null before unboxing. No
 * setter depends on another, so the calls can come in any order.
 */
package at.cdes.api.joinDto;

/**
 * Declares no equals, hashCode or toString, so it inherits Object's identity-based versions. Two
 * instances holding identical values are therefore unequal, and a HashSet or HashMap keyed by
 * instances treats them as distinct.
 */
public class DocumentListSmallJoin {

	/**
	 * The allNodeDep values pair a released node instance id and its Integer duration with a
	 * signature id and its Double time. They are stored as given, with no unit or range enforced,
	 * and each stays null until its setter is called.
	 */
	private Long allNodeDepNodeInstanceReleasedId;
	private Integer allNodeDepNodeInstanceReleasedDuration;
	private Long allNodeDepSignatureId;
	private Double allNodeDepSignatureTime;
	/**
	 * Document values. documentNumber is an Integer and documentHasDocumentVersions is a Boolean,
	 * so either may be null. A null is a third state, distinct from 0 or false, and a reader that
	 * unboxes without checking throws NullPointerException.
	 */
	private Long documentId;
	private String documentContent;
	private String documentName;
	private Integer documentNumber;
	private Boolean documentHasDocumentVersions;
	/**
	 * Release values sit beside the document values under their own prefix. The start and end
	 * dates are independent Doubles, and nothing here keeps the start before the end or requires
	 * both to be present.
	 */
	private Long documentReleaseId;
	private String documentReleaseContent;
	private String documentReleaseName;
	private Double documentReleaseStartDate;
	private Double documentReleaseEndDate;
	/**
	 * Document version values. The status is a raw Integer that this class attaches no meaning to.
	 * The revised and reactivated references are plain Long ids rather than objects, so reaching
	 * the version they point at needs a separate lookup.
	 */
	private Long documentVersionId;
	private String documentVersionName;
	private String documentVersionAlternativeName;
	private String documentVersionFiletype;
	private Integer documentVersionStatus;
	private Double documentVersionUploaded;
	private Long documentVersionRevisedDocumentVersionId;
	private Long documentVersionReactivatedDocumentVersionId;
	private Long documentVersionAsBuiltReference;
	/**
	 * Object values plus the id and version of an object list release. objectReadOnly is a
	 * nullable Boolean, so unset and false are different states.
	 */
	private Long objectId;
	private String objectCode;
	private String objectName;
	private Boolean objectReadOnly;
	private Long objectListReleaseId;
	private Integer objectListReleaseVersion;
	/**
	 * Planner values and their released counterparts sit side by side under separate prefixes, for
	 * example objectPlannerCode next to objectPlannerReleaseCode. Nothing here keeps the two in
	 * step, so they may differ or one may be null.
	 */
	private Long objectPlannerId;
	private String objectPlannerCode;
	private String objectPlannerArea;
	private Boolean objectPlannerInactive;
	private Long objectPlannerReleaseId;
	private String objectPlannerReleaseCode;
	private String objectPlannerReleaseArea;
	/**
	 * Released object values, including the type id and type code of the released object, held
	 * independently of the current object values above.
	 */
	private Long objectReleaseId;
	private String objectReleaseCode;
	private String objectReleaseName;
	private Long objectReleaseObjectTypeId;
	private String objectReleaseObjectTypeCode;
	/**
	 * Planner main person and planner organisation, each an id with names. These are separate
	 * fields from the reviewer person and organisation further down, and nothing here links or
	 * checks them against each other.
	 */
	private Long plannerMainPersonId;
	private String plannerMainPersonGivenName;
	private String plannerMainPersonSurName;
	private Long plannerOrganisationId;
	private String plannerOrganisationName;
	private Long previewSupportDocumentVersionId;
	/**
	 * Project values. The start-date flag is a nullable Boolean stored exactly as passed in.
	 */
	private Long projectId;
	private String projectCode;
	private Boolean projectUsePDCStartDateForTasks;
	private Long realmId;
	private String realmCode;
	private String realmName;
	/**
	 * Review-cycle cell values. The previous and next cell ids are plain Longs, and a null in
	 * either is stored as is. The result's document version id is held apart from
	 * documentVersionId, and nothing here requires the two to match.
	 */
	private Long reviewCycleCellInstanceReleasedId;
	private Long reviewCycleCellInstanceReleasedReviewCycleCellId;
	private Long reviewCycleCellResultId;
	private Long reviewCycleCellResultReviewCycleCellId;
	private Double reviewCycleCellResultArrivalDate;
	private Double reviewCycleCellResultDepartureDate;
	private Boolean reviewCycleCellResultFinished;
	private Long reviewCycleCellResultPreviousReviewCycleCellId;
	private Long reviewCycleCellResultNextReviewCycleCellId;
	private Long reviewCycleCellResultDocumentVersionId;
	/**
	 * Three Integer durations (pre, main and min) are held independently for the released
	 * review-cycle instance, and nothing here checks one against another, such as min against
	 * main.
	 */
	private Long reviewCycleInstanceReleasedId;
	private String reviewCycleInstanceReleasedName;
	private Integer reviewCycleInstanceReleasedDurationPre;
	private Integer reviewCycleInstanceReleasedDuration;
	private Integer reviewCycleInstanceReleasedDurationMin;
	private Long reviewCycleInstanceReleasedReviewCycleInstanceId;
	private Long reviewCycleInstanceReleasedReviewCycleId;
	/**
	 * Node instance values and released node instance values are separate fields, each with its
	 * own node id, so the two may disagree.
	 */
	private Long reviewCycleNodeInstanceId;
	private Long reviewCycleNodeInstanceReviewCycleNodeId;
	private Long reviewCycleNodeInstanceReleasedId;
	private Long reviewCycleNodeInstanceReleasedReviewCycleNodeId;
	private Integer reviewCycleNodeInstanceReleasedDuration;
	private Long reviewCycleNodePositionReleasedId;
	private Long reviewCycleNodePositionReleasedProjectParticipationId;
	private Long reviewCycleNodePositionReleasedRealmId;
	/**
	 * Node result values. reviewCycleNodeResultReviewCycleCellResultId is a Long that can be
	 * matched against reviewCycleCellResultId in the same record, but that comparison must use
	 * equals, not ==.
	 */
	private Long reviewCycleNodeResultId;
	private Long reviewCycleNodeResultReviewCycleNodeId;
	private Double reviewCycleNodeResultArrivalDate;
	private Double reviewCycleNodeResultDepartureDate;
	private Boolean reviewCycleNodeResultFinished;
	private Long reviewCycleNodeResultReviewCycleResultOptionId;
	private Long reviewCycleNodeResultReviewCycleCellResultId;
	/**
	 * Position result values: an id, a Double result date, a result option id and a comment
	 * reference id. Each is independently nullable.
	 */
	private Long reviewCyclePositionResultId;
	private Double reviewCyclePositionResultResultDate;
	private Long reviewCyclePositionResultReviewCycleResultOptionId;
	private Long reviewCyclePositionResultCommentReferenceId;
	/**
	 * Two sets of reviewer names are held, the main person's and the person's own, each with its
	 * own id. They are stored separately and may differ or be null independently.
	 */
	private Long reviewerMainPersonId;
	private String reviewerMainPersonGivenName;
	private String reviewerMainPersonSurName;
	private Long reviewerOrganisationId;
	private String reviewerOrganisationName;
	private Long reviewerParticipantId;
	private Boolean reviewerParticipantMainParticipantFlag;
	private Long reviewerParticipantParticipationId;
	private Long reviewerPersonId;
	private String reviewerPersonGivenName;
	private String reviewerPersonSurName;
	/**
	 * These revised-version values are separate from documentVersionRevisedDocumentVersionId
	 * above. Nothing here requires the two revised ids to be equal.
	 */
	private Long revisedDocumentVersionId;
	private Integer revisedDocumentVersionStatus;
	private Long subProjectId;
	private Boolean subProjectInvalidated;
	private Boolean subProjectReadOnly;
	/**
	 * unionClause is an Integer whose meaning this class does not define. It is stored and
	 * returned unchanged.
	 */
	private Integer unionClause;

	/**
	 * Setters store their arguments with no checks or conversion. Passing null clears a value, and
	 * when a field is set twice the last call wins.
	 */
	public void setAllNodeDepNodeInstanceReleasedId(Long allNodeDepNodeInstanceReleasedId) { this.allNodeDepNodeInstanceReleasedId = allNodeDepNodeInstanceReleasedId; }
	public void setAllNodeDepNodeInstanceReleasedDuration(Integer allNodeDepNodeInstanceReleasedDuration) { this.allNodeDepNodeInstanceReleasedDuration = allNodeDepNodeInstanceReleasedDuration; }
	public void setAllNodeDepSignatureId(Long allNodeDepSignatureId) { this.allNodeDepSignatureId = allNodeDepSignatureId; }
	public void setAllNodeDepSignatureTime(Double allNodeDepSignatureTime) { this.allNodeDepSignatureTime = allNodeDepSignatureTime; }
	/**
	 * Getters hand back the stored wrapper directly. Assigning the result to a primitive such as
	 * long, int, double or boolean unboxes it and throws NullPointerException while the field is
	 * null.
	 */
	public Long getDocumentId() { return documentId; }
	public void setDocumentId(Long documentId) { this.documentId = documentId; }
	public String getDocumentContent() { return documentContent; }
	public void setDocumentContent(String documentContent) { this.documentContent = documentContent; }
	public String getDocumentName() { return documentName; }
	public void setDocumentName(String documentName) { this.documentName = documentName; }
	public Integer getDocumentNumber() { return documentNumber; }
	public void setDocumentNumber(Integer documentNumber) { this.documentNumber = documentNumber; }
	/**
	 * Both accessors return the same field, null included, so code using either name reads the
	 * same value.
	 */
	public Boolean getDocumentHasDocumentVersions() { return documentHasDocumentVersions; }
	public Boolean isDocumentHasDocumentVersions() { return documentHasDocumentVersions; }
	public void setDocumentHasDocumentVersions(Boolean documentHasDocumentVersions) { this.documentHasDocumentVersions = documentHasDocumentVersions; }
	public Long getDocumentReleaseId() { return documentReleaseId; }
	public void setDocumentReleaseId(Long documentReleaseId) { this.documentReleaseId = documentReleaseId; }
	public String getDocumentReleaseContent() { return documentReleaseContent; }
	public void setDocumentReleaseContent(String documentReleaseContent) { this.documentReleaseContent = documentReleaseContent; }
	public String getDocumentReleaseName() { return documentReleaseName; }
	public void setDocumentReleaseName(String documentReleaseName) { this.documentReleaseName = documentReleaseName; }
	public Double getDocumentReleaseStartDate() { return documentReleaseStartDate; }
	public void setDocumentReleaseStartDate(Double documentReleaseStartDate) { this.documentReleaseStartDate = documentReleaseStartDate; }
	public Double getDocumentReleaseEndDate() { return documentReleaseEndDate; }
	public void setDocumentReleaseEndDate(Double documentReleaseEndDate) { this.documentReleaseEndDate = documentReleaseEndDate; }
	/**
	 * Ids are Long objects, so compare them with equals or Objects.equals. With ==,
	 * Long.valueOf(127) == Long.valueOf(127) is true because of the guaranteed cache, but 128
	 * compared with 128 is not guaranteed to be.
	 */
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public String getDocumentVersionName() { return documentVersionName; }
	public void setDocumentVersionName(String documentVersionName) { this.documentVersionName = documentVersionName; }
	public String getDocumentVersionAlternativeName() { return documentVersionAlternativeName; }
	public void setDocumentVersionAlternativeName(String documentVersionAlternativeName) { this.documentVersionAlternativeName = documentVersionAlternativeName; }
	public String getDocumentVersionFiletype() { return documentVersionFiletype; }
	public void setDocumentVersionFiletype(String documentVersionFiletype) { this.documentVersionFiletype = documentVersionFiletype; }
	/**
	 * The status comes back as a nullable Integer. A switch on it unboxes the value and throws
	 * NullPointerException when it is unset.
	 */
	public Integer getDocumentVersionStatus() { return documentVersionStatus; }
	public void setDocumentVersionStatus(Integer documentVersionStatus) { this.documentVersionStatus = documentVersionStatus; }
	public Double getDocumentVersionUploaded() { return documentVersionUploaded; }
	public void setDocumentVersionUploaded(Double documentVersionUploaded) { this.documentVersionUploaded = documentVersionUploaded; }
	public Long getDocumentVersionRevisedDocumentVersionId() { return documentVersionRevisedDocumentVersionId; }
	public void setDocumentVersionRevisedDocumentVersionId(Long documentVersionRevisedDocumentVersionId) { this.documentVersionRevisedDocumentVersionId = documentVersionRevisedDocumentVersionId; }
	public Long getDocumentVersionReactivatedDocumentVersionId() { return documentVersionReactivatedDocumentVersionId; }
	public void setDocumentVersionReactivatedDocumentVersionId(Long documentVersionReactivatedDocumentVersionId) { this.documentVersionReactivatedDocumentVersionId = documentVersionReactivatedDocumentVersionId; }
	public void setDocumentVersionAsBuiltReference(Long documentVersionAsBuiltReference) { this.documentVersionAsBuiltReference = documentVersionAsBuiltReference; }
	public Long getObjectId() { return objectId; }
	public void setObjectId(Long objectId) { this.objectId = objectId; }
	public String getObjectCode() { return objectCode; }
	public void setObjectCode(String objectCode) { this.objectCode = objectCode; }
	public String getObjectName() { return objectName; }
	public void setObjectName(String objectName) { this.objectName = objectName; }
	/**
	 * Writing if (getObjectReadOnly()) throws when the flag is unset, whereas
	 * Boolean.TRUE.equals(getObjectReadOnly()) treats null as false.
	 */
	public Boolean getObjectReadOnly() { return objectReadOnly; }
	public void setObjectReadOnly(Boolean objectReadOnly) { this.objectReadOnly = objectReadOnly; }
	public Long getObjectListReleaseId() { return objectListReleaseId; }
	public void setObjectListReleaseId(Long objectListReleaseId) { this.objectListReleaseId = objectListReleaseId; }
	public Integer getObjectListReleaseVersion() { return objectListReleaseVersion; }
	public void setObjectListReleaseVersion(Integer objectListReleaseVersion) { this.objectListReleaseVersion = objectListReleaseVersion; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	public String getObjectPlannerCode() { return objectPlannerCode; }
	public void setObjectPlannerCode(String objectPlannerCode) { this.objectPlannerCode = objectPlannerCode; }
	public String getObjectPlannerArea() { return objectPlannerArea; }
	public void setObjectPlannerArea(String objectPlannerArea) { this.objectPlannerArea = objectPlannerArea; }
	/**
	 * The get and is accessors below both return objectPlannerInactive unchanged, null included.
	 */
	public Boolean getObjectPlannerInactive() { return objectPlannerInactive; }
	public Boolean isObjectPlannerInactive() { return objectPlannerInactive; }
	public void setObjectPlannerInactive(Boolean objectPlannerInactive) { this.objectPlannerInactive = objectPlannerInactive; }
	public Long getObjectPlannerReleaseId() { return objectPlannerReleaseId; }
	public void setObjectPlannerReleaseId(Long objectPlannerReleaseId) { this.objectPlannerReleaseId = objectPlannerReleaseId; }
	public String getObjectPlannerReleaseCode() { return objectPlannerReleaseCode; }
	public void setObjectPlannerReleaseCode(String objectPlannerReleaseCode) { this.objectPlannerReleaseCode = objectPlannerReleaseCode; }
	public String getObjectPlannerReleaseArea() { return objectPlannerReleaseArea; }
	public void setObjectPlannerReleaseArea(String objectPlannerReleaseArea) { this.objectPlannerReleaseArea = objectPlannerReleaseArea; }
	public Long getObjectReleaseId() { return objectReleaseId; }
	public void setObjectReleaseId(Long objectReleaseId) { this.objectReleaseId = objectReleaseId; }
	public String getObjectReleaseCode() { return objectReleaseCode; }
	public void setObjectReleaseCode(String objectReleaseCode) { this.objectReleaseCode = objectReleaseCode; }
	public String getObjectReleaseName() { return objectReleaseName; }
	public void setObjectReleaseName(String objectReleaseName) { this.objectReleaseName = objectReleaseName; }
	public void setObjectReleaseObjectTypeId(Long objectReleaseObjectTypeId) { this.objectReleaseObjectTypeId = objectReleaseObjectTypeId; }
	public String getObjectReleaseObjectTypeCode() { return objectReleaseObjectTypeCode; }
	public void setObjectReleaseObjectTypeCode(String objectReleaseObjectTypeCode) { this.objectReleaseObjectTypeCode = objectReleaseObjectTypeCode; }
	public Long getPlannerMainPersonId() { return plannerMainPersonId; }
	public void setPlannerMainPersonId(Long plannerMainPersonId) { this.plannerMainPersonId = plannerMainPersonId; }
	public String getPlannerMainPersonGivenName() { return plannerMainPersonGivenName; }
	public void setPlannerMainPersonGivenName(String plannerMainPersonGivenName) { this.plannerMainPersonGivenName = plannerMainPersonGivenName; }
	public String getPlannerMainPersonSurName() { return plannerMainPersonSurName; }
	public void setPlannerMainPersonSurName(String plannerMainPersonSurName) { this.plannerMainPersonSurName = plannerMainPersonSurName; }
	public Long getPlannerOrganisationId() { return plannerOrganisationId; }
	public void setPlannerOrganisationId(Long plannerOrganisationId) { this.plannerOrganisationId = plannerOrganisationId; }
	public String getPlannerOrganisationName() { return plannerOrganisationName; }
	public void setPlannerOrganisationName(String plannerOrganisationName) { this.plannerOrganisationName = plannerOrganisationName; }
	public void setPreviewSupportDocumentVersionId(Long previewSupportDocumentVersionId) { this.previewSupportDocumentVersionId = previewSupportDocumentVersionId; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	/**
	 * Returns the nullable Boolean flag exactly as stored, with no default applied.
	 */
	public Boolean getProjectUsePDCStartDateForTasks() { return projectUsePDCStartDateForTasks; }
	public void setProjectUsePDCStartDateForTasks(Boolean projectUsePDCStartDateForTasks) { this.projectUsePDCStartDateForTasks = projectUsePDCStartDateForTasks; }
	public Long getRealmId() { return realmId; }
	public void setRealmId(Long realmId) { this.realmId = realmId; }
	public String getRealmCode() { return realmCode; }
	public void setRealmCode(String realmCode) { this.realmCode = realmCode; }
	public String getRealmName() { return realmName; }
	public void setRealmName(String realmName) { this.realmName = realmName; }
	public Long getReviewCycleCellInstanceReleasedId() { return reviewCycleCellInstanceReleasedId; }
	public void setReviewCycleCellInstanceReleasedId(Long reviewCycleCellInstanceReleasedId) { this.reviewCycleCellInstanceReleasedId = reviewCycleCellInstanceReleasedId; }
	public Long getReviewCycleCellInstanceReleasedReviewCycleCellId() { return reviewCycleCellInstanceReleasedReviewCycleCellId; }
	public void setReviewCycleCellInstanceReleasedReviewCycleCellId(Long reviewCycleCellInstanceReleasedReviewCycleCellId) { this.reviewCycleCellInstanceReleasedReviewCycleCellId = reviewCycleCellInstanceReleasedReviewCycleCellId; }
	public Long getReviewCycleCellResultId() { return reviewCycleCellResultId; }
	public void setReviewCycleCellResultId(Long reviewCycleCellResultId) { this.reviewCycleCellResultId = reviewCycleCellResultId; }
	public Long getReviewCycleCellResultReviewCycleCellId() { return reviewCycleCellResultReviewCycleCellId; }
	public void setReviewCycleCellResultReviewCycleCellId(Long reviewCycleCellResultReviewCycleCellId) { this.reviewCycleCellResultReviewCycleCellId = reviewCycleCellResultReviewCycleCellId; }
	/**
	 * The arrival and departure dates are nullable Doubles. Comparing them with < unboxes both, so
	 * check each for null first or use Double.compare after the check.
	 */
	public Double getReviewCycleCellResultArrivalDate() { return reviewCycleCellResultArrivalDate; }
	public void setReviewCycleCellResultArrivalDate(Double reviewCycleCellResultArrivalDate) { this.reviewCycleCellResultArrivalDate = reviewCycleCellResultArrivalDate; }
	public Double getReviewCycleCellResultDepartureDate() { return reviewCycleCellResultDepartureDate; }
	public void setReviewCycleCellResultDepartureDate(Double reviewCycleCellResultDepartureDate) { this.reviewCycleCellResultDepartureDate = reviewCycleCellResultDepartureDate; }
	/**
	 * The cell result's finished flag can be read only through this is-prefixed accessor. The node
	 * result's flag further down is read through a get-prefixed one, so code reading both must use
	 * each name as it stands.
	 */
	public Boolean isReviewCycleCellResultFinished() { return reviewCycleCellResultFinished; }
	public void setReviewCycleCellResultFinished(Boolean reviewCycleCellResultFinished) { this.reviewCycleCellResultFinished = reviewCycleCellResultFinished; }
	public Long getReviewCycleCellResultPreviousReviewCycleCellId() { return reviewCycleCellResultPreviousReviewCycleCellId; }
	public void setReviewCycleCellResultPreviousReviewCycleCellId(Long reviewCycleCellResultPreviousReviewCycleCellId) { this.reviewCycleCellResultPreviousReviewCycleCellId = reviewCycleCellResultPreviousReviewCycleCellId; }
	public Long getReviewCycleCellResultNextReviewCycleCellId() { return reviewCycleCellResultNextReviewCycleCellId; }
	public void setReviewCycleCellResultNextReviewCycleCellId(Long reviewCycleCellResultNextReviewCycleCellId) { this.reviewCycleCellResultNextReviewCycleCellId = reviewCycleCellResultNextReviewCycleCellId; }
	public void setReviewCycleCellResultDocumentVersionId(Long reviewCycleCellResultDocumentVersionId) { this.reviewCycleCellResultDocumentVersionId = reviewCycleCellResultDocumentVersionId; }
	public Long getReviewCycleInstanceReleasedId() { return reviewCycleInstanceReleasedId; }
	public void setReviewCycleInstanceReleasedId(Long reviewCycleInstanceReleasedId) { this.reviewCycleInstanceReleasedId = reviewCycleInstanceReleasedId; }
	public String getReviewCycleInstanceReleasedName() { return reviewCycleInstanceReleasedName; }
	public void setReviewCycleInstanceReleasedName(String reviewCycleInstanceReleasedName) { this.reviewCycleInstanceReleasedName = reviewCycleInstanceReleasedName; }
	/**
	 * Summing these durations unboxes each one, so any null throws. Integer arithmetic also wraps
	 * silently: Integer.MAX_VALUE + 1 gives -2147483648.
	 */
	public Integer getReviewCycleInstanceReleasedDurationPre() { return reviewCycleInstanceReleasedDurationPre; }
	public void setReviewCycleInstanceReleasedDurationPre(Integer reviewCycleInstanceReleasedDurationPre) { this.reviewCycleInstanceReleasedDurationPre = reviewCycleInstanceReleasedDurationPre; }
	public Integer getReviewCycleInstanceReleasedDuration() { return reviewCycleInstanceReleasedDuration; }
	public void setReviewCycleInstanceReleasedDuration(Integer reviewCycleInstanceReleasedDuration) { this.reviewCycleInstanceReleasedDuration = reviewCycleInstanceReleasedDuration; }
	public Integer getReviewCycleInstanceReleasedDurationMin() { return reviewCycleInstanceReleasedDurationMin; }
	public void setReviewCycleInstanceReleasedDurationMin(Integer reviewCycleInstanceReleasedDurationMin) { this.reviewCycleInstanceReleasedDurationMin = reviewCycleInstanceReleasedDurationMin; }
	public void setReviewCycleInstanceReleasedReviewCycleInstanceId(Long reviewCycleInstanceReleasedReviewCycleInstanceId) { this.reviewCycleInstanceReleasedReviewCycleInstanceId = reviewCycleInstanceReleasedReviewCycleInstanceId; }
	public void setReviewCycleInstanceReleasedReviewCycleId(Long reviewCycleInstanceReleasedReviewCycleId) { this.reviewCycleInstanceReleasedReviewCycleId = reviewCycleInstanceReleasedReviewCycleId; }
	public Long getReviewCycleNodeInstanceId() { return reviewCycleNodeInstanceId; }
	public void setReviewCycleNodeInstanceId(Long reviewCycleNodeInstanceId) { this.reviewCycleNodeInstanceId = reviewCycleNodeInstanceId; }
	public Long getReviewCycleNodeInstanceReviewCycleNodeId() { return reviewCycleNodeInstanceReviewCycleNodeId; }
	public void setReviewCycleNodeInstanceReviewCycleNodeId(Long reviewCycleNodeInstanceReviewCycleNodeId) { this.reviewCycleNodeInstanceReviewCycleNodeId = reviewCycleNodeInstanceReviewCycleNodeId; }
	public Long getReviewCycleNodeInstanceReleasedId() { return reviewCycleNodeInstanceReleasedId; }
	public void setReviewCycleNodeInstanceReleasedId(Long reviewCycleNodeInstanceReleasedId) { this.reviewCycleNodeInstanceReleasedId = reviewCycleNodeInstanceReleasedId; }
	public void setReviewCycleNodeInstanceReleasedReviewCycleNodeId(Long reviewCycleNodeInstanceReleasedReviewCycleNodeId) { this.reviewCycleNodeInstanceReleasedReviewCycleNodeId = reviewCycleNodeInstanceReleasedReviewCycleNodeId; }
	/**
	 * The released node duration is stored independently of the allNodeDep duration above, and
	 * nothing here keeps the two equal.
	 */
	public Integer getReviewCycleNodeInstanceReleasedDuration() { return reviewCycleNodeInstanceReleasedDuration; }
	public void setReviewCycleNodeInstanceReleasedDuration(Integer reviewCycleNodeInstanceReleasedDuration) { this.reviewCycleNodeInstanceReleasedDuration = reviewCycleNodeInstanceReleasedDuration; }
	public Long getReviewCycleNodePositionReleasedId() { return reviewCycleNodePositionReleasedId; }
	public void setReviewCycleNodePositionReleasedId(Long reviewCycleNodePositionReleasedId) { this.reviewCycleNodePositionReleasedId = reviewCycleNodePositionReleasedId; }
	public void setReviewCycleNodePositionReleasedProjectParticipationId(Long reviewCycleNodePositionReleasedProjectParticipationId) { this.reviewCycleNodePositionReleasedProjectParticipationId = reviewCycleNodePositionReleasedProjectParticipationId; }
	public void setReviewCycleNodePositionReleasedRealmId(Long reviewCycleNodePositionReleasedRealmId) { this.reviewCycleNodePositionReleasedRealmId = reviewCycleNodePositionReleasedRealmId; }
	public Long getReviewCycleNodeResultId() { return reviewCycleNodeResultId; }
	public void setReviewCycleNodeResultId(Long reviewCycleNodeResultId) { this.reviewCycleNodeResultId = reviewCycleNodeResultId; }
	public Long getReviewCycleNodeResultReviewCycleNodeId() { return reviewCycleNodeResultReviewCycleNodeId; }
	public void setReviewCycleNodeResultReviewCycleNodeId(Long reviewCycleNodeResultReviewCycleNodeId) { this.reviewCycleNodeResultReviewCycleNodeId = reviewCycleNodeResultReviewCycleNodeId; }
	public Double getReviewCycleNodeResultArrivalDate() { return reviewCycleNodeResultArrivalDate; }
	public void setReviewCycleNodeResultArrivalDate(Double reviewCycleNodeResultArrivalDate) { this.reviewCycleNodeResultArrivalDate = reviewCycleNodeResultArrivalDate; }
	public Double getReviewCycleNodeResultDepartureDate() { return reviewCycleNodeResultDepartureDate; }
	public void setReviewCycleNodeResultDepartureDate(Double reviewCycleNodeResultDepartureDate) { this.reviewCycleNodeResultDepartureDate = reviewCycleNodeResultDepartureDate; }
	/**
	 * Returns the node result's finished flag, which may be null when it was never set.
	 */
	public Boolean getReviewCycleNodeResultFinished() { return reviewCycleNodeResultFinished; }
	public void setReviewCycleNodeResultFinished(Boolean reviewCycleNodeResultFinished) { this.reviewCycleNodeResultFinished = reviewCycleNodeResultFinished; }
	public Long getReviewCycleNodeResultReviewCycleResultOptionId() { return reviewCycleNodeResultReviewCycleResultOptionId; }
	public void setReviewCycleNodeResultReviewCycleResultOptionId(Long reviewCycleNodeResultReviewCycleResultOptionId) { this.reviewCycleNodeResultReviewCycleResultOptionId = reviewCycleNodeResultReviewCycleResultOptionId; }
	public Long getReviewCycleNodeResultReviewCycleCellResultId() { return reviewCycleNodeResultReviewCycleCellResultId; }
	public void setReviewCycleNodeResultReviewCycleCellResultId(Long reviewCycleNodeResultReviewCycleCellResultId) { this.reviewCycleNodeResultReviewCycleCellResultId = reviewCycleNodeResultReviewCycleCellResultId; }
	public Long getReviewCyclePositionResultId() { return reviewCyclePositionResultId; }
	public void setReviewCyclePositionResultId(Long reviewCyclePositionResultId) { this.reviewCyclePositionResultId = reviewCyclePositionResultId; }
	/**
	 * The position result date is a nullable Double, and this class fixes no unit for it.
	 */
	public Double getReviewCyclePositionResultResultDate() { return reviewCyclePositionResultResultDate; }
	public void setReviewCyclePositionResultResultDate(Double reviewCyclePositionResultResultDate) { this.reviewCyclePositionResultResultDate = reviewCyclePositionResultResultDate; }
	public Long getReviewCyclePositionResultReviewCycleResultOptionId() { return reviewCyclePositionResultReviewCycleResultOptionId; }
	public void setReviewCyclePositionResultReviewCycleResultOptionId(Long reviewCyclePositionResultReviewCycleResultOptionId) { this.reviewCyclePositionResultReviewCycleResultOptionId = reviewCyclePositionResultReviewCycleResultOptionId; }
	public Long getReviewCyclePositionResultCommentReferenceId() { return reviewCyclePositionResultCommentReferenceId; }
	public void setReviewCyclePositionResultCommentReferenceId(Long reviewCyclePositionResultCommentReferenceId) { this.reviewCyclePositionResultCommentReferenceId = reviewCyclePositionResultCommentReferenceId; }
	public void setReviewerMainPersonId(Long reviewerMainPersonId) { this.reviewerMainPersonId = reviewerMainPersonId; }
	/**
	 * The reviewer main person's names are returned as stored, and either one may be null
	 * independently of the other.
	 */
	public String getReviewerMainPersonGivenName() { return reviewerMainPersonGivenName; }
	public void setReviewerMainPersonGivenName(String reviewerMainPersonGivenName) { this.reviewerMainPersonGivenName = reviewerMainPersonGivenName; }
	public String getReviewerMainPersonSurName() { return reviewerMainPersonSurName; }
	public void setReviewerMainPersonSurName(String reviewerMainPersonSurName) { this.reviewerMainPersonSurName = reviewerMainPersonSurName; }
	public void setReviewerOrganisationId(Long reviewerOrganisationId) { this.reviewerOrganisationId = reviewerOrganisationId; }
	public String getReviewerOrganisationName() { return reviewerOrganisationName; }
	public void setReviewerOrganisationName(String reviewerOrganisationName) { this.reviewerOrganisationName = reviewerOrganisationName; }
	public void setReviewerParticipantId(Long reviewerParticipantId) { this.reviewerParticipantId = reviewerParticipantId; }
	public void setReviewerParticipantMainParticipantFlag(Boolean reviewerParticipantMainParticipantFlag) { this.reviewerParticipantMainParticipantFlag = reviewerParticipantMainParticipantFlag; }
	public void setReviewerParticipantParticipationId(Long reviewerParticipantParticipationId) { this.reviewerParticipantParticipationId = reviewerParticipantParticipationId; }
	public void setReviewerPersonId(Long reviewerPersonId) { this.reviewerPersonId = reviewerPersonId; }
	public String getReviewerPersonGivenName() { return reviewerPersonGivenName; }
	public void setReviewerPersonGivenName(String reviewerPersonGivenName) { this.reviewerPersonGivenName = reviewerPersonGivenName; }
	public String getReviewerPersonSurName() { return reviewerPersonSurName; }
	public void setReviewerPersonSurName(String reviewerPersonSurName) { this.reviewerPersonSurName = reviewerPersonSurName; }
	/**
	 * The revised version's id and status are returned exactly as stored, and nothing here checks
	 * them against documentVersionStatus.
	 */
	public Long getRevisedDocumentVersionId() { return revisedDocumentVersionId; }
	public void setRevisedDocumentVersionId(Long revisedDocumentVersionId) { this.revisedDocumentVersionId = revisedDocumentVersionId; }
	public Integer getRevisedDocumentVersionStatus() { return revisedDocumentVersionStatus; }
	public void setRevisedDocumentVersionStatus(Integer revisedDocumentVersionStatus) { this.revisedDocumentVersionStatus = revisedDocumentVersionStatus; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	/**
	 * The get and is accessors below both return subProjectInvalidated unchanged, so a null is
	 * seen the same way through either.
	 */
	public Boolean getSubProjectInvalidated() { return subProjectInvalidated; }
	public Boolean isSubProjectInvalidated() { return subProjectInvalidated; }
	public void setSubProjectInvalidated(Boolean subProjectInvalidated) { this.subProjectInvalidated = subProjectInvalidated; }
	/**
	 * The get and is accessors below both return subProjectReadOnly unchanged, null included.
	 */
	public Boolean getSubProjectReadOnly() { return subProjectReadOnly; }
	public Boolean isSubProjectReadOnly() { return subProjectReadOnly; }
	public void setSubProjectReadOnly(Boolean subProjectReadOnly) { this.subProjectReadOnly = subProjectReadOnly; }
	/**
	 * Returns unionClause exactly as stored. Unboxing it to int while it is unset throws
	 * NullPointerException.
	 */
	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
}
