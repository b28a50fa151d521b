/*
 * Holds one flat row of base data for a review protocol. It covers the document, its release and
 * versions, and the object with its list release, planner release, object release and type. It
 * also covers the planner's organisation, participation and person, the project, sub project and
 * country, and the released review cycle instance. Every column is a boxed field with its own
 * accessors; no method builds entity objects or relates one column to another. Three columns, the
 * as-built document version id and name and the planner person id, have setters but no getter, so
 * values stored there cannot be read back through this class.
 */
package at.cdes.api.joinDto;

/**
 * All fields start null. Setters store the argument as given, so a column that is null or never
 * set stays null.
 */
public class ReviewProtocolBaseJoin {

	/**
	 * As-built document version columns, kept beside the regular documentVersion columns and never
	 * merged with them; of the three, only the file name has a getter.
	 */
	private Long asBuiltDocumentVersionId;
	private String asBuiltDocumentVersionName;
	private String asBuiltDocumentVersionFileName;
	/**
	 * Country id and its code column, each set on its own; nothing here ties the code to the id.
	 */
	private Long countryId;
	private String countryCode2;
	/**
	 * Document id with its scale and content strings, separate from the release's own scale and
	 * content below.
	 */
	private Long documentId;
	private String documentScale;
	private String documentContent;
	/**
	 * Document release columns. Start and end dates are Double values passed through unchanged,
	 * with no check that the start comes before the end.
	 */
	private Long documentReleaseId;
	private Double documentReleaseStartDate;
	private Double documentReleaseEndDate;
	private String documentReleaseScale;
	private String documentReleaseContent;
	private Long documentVersionId;
	private String documentVersionName;
	private String documentVersionFileName;
	/**
	 * Object id and its list release; the list release version is an Integer kept apart from the
	 * list release id.
	 */
	private Long objectId;
	private Long objectListReleaseId;
	private Integer objectListReleaseVersion;
	/**
	 * Object planner id and the planner release's id, code and area, stored without cross-checks.
	 */
	private Long objectPlannerId;
	private Long objectPlannerReleaseId;
	private String objectPlannerReleaseCode;
	private String objectPlannerReleaseArea;
	/**
	 * Object release columns. The stretch kilometre bounds are Doubles stored as given, with no
	 * order enforced between from and to.
	 */
	private Long objectReleaseId;
	private String objectReleaseCode;
	private String objectReleaseName;
	private Double objectReleaseStretchKmFrom;
	private Double objectReleaseStretchKmTo;
	private Long objectTypeId;
	private String objectTypeCode;
	/**
	 * Planner organisation, participation and person columns. The planner's given name and surname
	 * can be read back, but plannerPersonId cannot.
	 */
	private Long plannerOrganisationId;
	private String plannerOrganisationName;
	private Long plannerParticipationId;
	private String plannerParticipationComment;
	private Long plannerPersonId;
	private String plannerPersonGivenName;
	private String plannerPersonSurName;
	/**
	 * Project id, code and name.
	 */
	private Long projectId;
	private String projectCode;
	private String projectName;
	/**
	 * Released review cycle instance id and name, with its duration and durationPre as Integers;
	 * this class fixes no unit for either.
	 */
	private Long reviewCycleInstanceReleasedId;
	private String reviewCycleInstanceReleasedName;
	private Integer reviewCycleInstanceReleasedDuration;
	private Integer reviewCycleInstanceReleasedDurationPre;
	/**
	 * Sub project id and its boxed flag for additional role types.
	 */
	private Long subProjectId;
	private Boolean subProjectWithAdditionalRoleTypes;

	public void setAsBuiltDocumentVersionId(Long asBuiltDocumentVersionId) { this.asBuiltDocumentVersionId = asBuiltDocumentVersionId; }
	public void setAsBuiltDocumentVersionName(String asBuiltDocumentVersionName) { this.asBuiltDocumentVersionName = asBuiltDocumentVersionName; }
	public String getAsBuiltDocumentVersionFileName() { return asBuiltDocumentVersionFileName; }
	public void setAsBuiltDocumentVersionFileName(String asBuiltDocumentVersionFileName) { this.asBuiltDocumentVersionFileName = asBuiltDocumentVersionFileName; }
	public Long getCountryId() { return countryId; }
	public void setCountryId(Long countryId) { this.countryId = countryId; }
	public String getCountryCode2() { return countryCode2; }
	public void setCountryCode2(String countryCode2) { this.countryCode2 = countryCode2; }
	public Long getDocumentId() { return documentId; }
	public void setDocumentId(Long documentId) { this.documentId = documentId; }
	public String getDocumentScale() { return documentScale; }
	public void setDocumentScale(String documentScale) { this.documentScale = documentScale; }
	public String getDocumentContent() { return documentContent; }
	public void setDocumentContent(String documentContent) { this.documentContent = documentContent; }
	public Long getDocumentReleaseId() { return documentReleaseId; }
	public void setDocumentReleaseId(Long documentReleaseId) { this.documentReleaseId = documentReleaseId; }
	public Double getDocumentReleaseStartDate() { return documentReleaseStartDate; }
	public void setDocumentReleaseStartDate(Double documentReleaseStartDate) { this.documentReleaseStartDate = documentReleaseStartDate; }
	public Double getDocumentReleaseEndDate() { return documentReleaseEndDate; }
	public void setDocumentReleaseEndDate(Double documentReleaseEndDate) { this.documentReleaseEndDate = documentReleaseEndDate; }
	public String getDocumentReleaseScale() { return documentReleaseScale; }
	public void setDocumentReleaseScale(String documentReleaseScale) { this.documentReleaseScale = documentReleaseScale; }
	public String getDocumentReleaseContent() { return documentReleaseContent; }
	public void setDocumentReleaseContent(String documentReleaseContent) { this.documentReleaseContent = documentReleaseContent; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public String getDocumentVersionName() { return documentVersionName; }
	public void setDocumentVersionName(String documentVersionName) { this.documentVersionName = documentVersionName; }
	public String getDocumentVersionFileName() { return documentVersionFileName; }
	public void setDocumentVersionFileName(String documentVersionFileName) { this.documentVersionFileName = documentVersionFileName; }
	public Long getObjectId() { return objectId; }
	public void setObjectId(Long objectId) { this.objectId = objectId; }
	public Long getObjectListReleaseId() { return objectListReleaseId; }
	public void setObjectListReleaseId(Long objectListReleaseId) { this.objectListReleaseId = objectListReleaseId; }
	/**
	 * Returns the list release version, independent of getObjectListReleaseId.
	 */
	public Integer getObjectListReleaseVersion() { return objectListReleaseVersion; }
	public void setObjectListReleaseVersion(Integer objectListReleaseVersion) { this.objectListReleaseVersion = objectListReleaseVersion; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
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
	public Double getObjectReleaseStretchKmFrom() { return objectReleaseStretchKmFrom; }
	public void setObjectReleaseStretchKmFrom(Double objectReleaseStretchKmFrom) { this.objectReleaseStretchKmFrom = objectReleaseStretchKmFrom; }
	public Double getObjectReleaseStretchKmTo() { return objectReleaseStretchKmTo; }
	public void setObjectReleaseStretchKmTo(Double objectReleaseStretchKmTo) { this.objectReleaseStretchKmTo = objectReleaseStretchKmTo; }
	public Long getObjectTypeId() { return objectTypeId; }
	public void setObjectTypeId(Long objectTypeId) { this.objectTypeId = objectTypeId; }
	public String getObjectTypeCode() { return objectTypeCode; }
	public void setObjectTypeCode(String objectTypeCode) { this.objectTypeCode = objectTypeCode; }
	public Long getPlannerOrganisationId() { return plannerOrganisationId; }
	public void setPlannerOrganisationId(Long plannerOrganisationId) { this.plannerOrganisationId = plannerOrganisationId; }
	public String getPlannerOrganisationName() { return plannerOrganisationName; }
	public void setPlannerOrganisationName(String plannerOrganisationName) { this.plannerOrganisationName = plannerOrganisationName; }
	public Long getPlannerParticipationId() { return plannerParticipationId; }
	public void setPlannerParticipationId(Long plannerParticipationId) { this.plannerParticipationId = plannerParticipationId; }
	public String getPlannerParticipationComment() { return plannerParticipationComment; }
	public void setPlannerParticipationComment(String plannerParticipationComment) { this.plannerParticipationComment = plannerParticipationComment; }
	/**
	 * Stores the planner person id. With no matching getter, callers that need the id must take it
	 * from the row source, not from this object.
	 */
	public void setPlannerPersonId(Long plannerPersonId) { this.plannerPersonId = plannerPersonId; }
	public String getPlannerPersonGivenName() { return plannerPersonGivenName; }
	public void setPlannerPersonGivenName(String plannerPersonGivenName) { this.plannerPersonGivenName = plannerPersonGivenName; }
	public String getPlannerPersonSurName() { return plannerPersonSurName; }
	public void setPlannerPersonSurName(String plannerPersonSurName) { this.plannerPersonSurName = plannerPersonSurName; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public Long getReviewCycleInstanceReleasedId() { return reviewCycleInstanceReleasedId; }
	public void setReviewCycleInstanceReleasedId(Long reviewCycleInstanceReleasedId) { this.reviewCycleInstanceReleasedId = reviewCycleInstanceReleasedId; }
	public String getReviewCycleInstanceReleasedName() { return reviewCycleInstanceReleasedName; }
	public void setReviewCycleInstanceReleasedName(String reviewCycleInstanceReleasedName) { this.reviewCycleInstanceReleasedName = reviewCycleInstanceReleasedName; }
	public Integer getReviewCycleInstanceReleasedDuration() { return reviewCycleInstanceReleasedDuration; }
	public void setReviewCycleInstanceReleasedDuration(Integer reviewCycleInstanceReleasedDuration) { this.reviewCycleInstanceReleasedDuration = reviewCycleInstanceReleasedDuration; }
	public Integer getReviewCycleInstanceReleasedDurationPre() { return reviewCycleInstanceReleasedDurationPre; }
	public void setReviewCycleInstanceReleasedDurationPre(Integer reviewCycleInstanceReleasedDurationPre) { this.reviewCycleInstanceReleasedDurationPre = reviewCycleInstanceReleasedDurationPre; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	/**
	 * getSubProjectWithAdditionalRoleTypes and isSubProjectWithAdditionalRoleTypes return the same
	 * boxed field, which may be null. Unboxing it in a condition throws NullPointerException,
	 * while Boolean.TRUE.equals on it treats null as false.
	 */
	public Boolean getSubProjectWithAdditionalRoleTypes() { return subProjectWithAdditionalRoleTypes; }
	public Boolean isSubProjectWithAdditionalRoleTypes() { return subProjectWithAdditionalRoleTypes; }
	public void setSubProjectWithAdditionalRoleTypes(Boolean subProjectWithAdditionalRoleTypes) { this.subProjectWithAdditionalRoleTypes = subProjectWithAdditionalRoleTypes; }
}
