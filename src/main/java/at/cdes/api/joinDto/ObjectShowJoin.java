/*
 * Holds one flat record of 61 values, grouped by name prefix into document, object, planner,
 * planner position, project, signature and sub-project parts, and gives each value a matching
 * getter and setter. No method reads one field to work out another, so the fields share no state
 * and can be filled in any order. Every field uses a boxed type, so a value that is never set
 * stays null rather than turning into 0, 0.0 or false. The class only stores values: it neither
 * validates nor converts anything passed to it.
 */
package at.cdes.api.joinDto;

/**
 * A caller fills an instance through the setters and later reads it back through the getters.
 * Nothing is computed on the way, so what a getter returns is exactly the last value given to the
 * matching setter, or null if that setter was never called.
 */
public class ObjectShowJoin {

	/**
	 * The document id, name and content are stored side by side but are never cross-checked. A row
	 * can carry a documentId with a null name, or the other way round, and both are kept as given.
	 */
	private Long documentId;
	private String documentName;
	private String documentContent;
	/**
	 * The documentRelease values sit next to the plain document values with the same id, name and
	 * content shape. They are separate fields, so setting one group never changes the other.
	 */
	private Long documentReleaseId;
	private String documentReleaseName;
	private String documentReleaseContent;
	/**
	 * The documentVersion group keeps only an id and a name, with no content field like the two
	 * groups above.
	 */
	private Long documentVersionId;
	private String documentVersionName;
	/**
	 * objectId is stored on its own and has no link to the objectRelease or objectType fields
	 * below.
	 */
	private Long objectId;
	private Long objectListReleaseId;
	/**
	 * objectListReleaseVersion is an Integer, not a Long like the ids around it. Values above
	 * Integer.MAX_VALUE, 2147483647, cannot be held here.
	 */
	private Integer objectListReleaseVersion;
	/**
	 * The objectPlannerRelease group pairs an id with two String values, code and area.
	 */
	private Long objectPlannerReleaseId;
	private String objectPlannerReleaseCode;
	private String objectPlannerReleaseArea;
	private Long objectReleaseId;
	private String objectReleaseCode;
	private String objectReleaseName;
	/**
	 * The two stretch kilometre values are independent Doubles with no check between them. A row
	 * could hold From 12.5 and To 3.0, and both are stored exactly as passed.
	 */
	private Double objectReleaseStretchKmFrom;
	private Double objectReleaseStretchKmTo;
	/**
	 * objectTypeId and objectTypeCode are two separate fields. Setting the id does not look up or
	 * fill the code.
	 */
	private Long objectTypeId;
	private String objectTypeCode;
	/**
	 * The plannerInstance part is split into cycle, label and released groups, each with its own
	 * id, so one row can carry all three or only some of them.
	 */
	private Long plannerInstanceCycleId;
	private String plannerInstanceCycleName;
	private Long plannerInstanceLabelId;
	private String plannerInstanceLabelName;
	private Long plannerInstanceReleasedId;
	private String plannerInstanceReleasedName;
	private String plannerInstanceReleasedDescription;
	/**
	 * The duration and durationPre values are Integers that can be null. Reading them into an int
	 * without a null check throws NullPointerException when the setter was never called.
	 */
	private Integer plannerInstanceReleasedDuration;
	private Integer plannerInstanceReleasedDurationPre;
	/**
	 * The plannerMainPerson, plannerOrganisation and plannerParticipation groups each keep an id
	 * next to the display values. The given and sur names are held separately and are never joined
	 * into one string here.
	 */
	private Long plannerMainPersonId;
	private String plannerMainPersonGivenName;
	private String plannerMainPersonSurName;
	private Long plannerOrganisationId;
	private String plannerOrganisationName;
	private Long plannerParticipationId;
	private String plannerParticipationComment;
	/**
	 * The plannerPosition groups mirror the planner groups above, with definition, main person,
	 * organisation and participation. They are separate fields, so a position can name a different
	 * person or organisation than the planner itself.
	 */
	private Long plannerPositionDefinitionId;
	private String plannerPositionDefinitionName;
	private Long plannerPositionMainPersonId;
	private String plannerPositionMainPersonGivenName;
	private String plannerPositionMainPersonSurName;
	private Long plannerPositionOrganisationId;
	private String plannerPositionOrganisationName;
	private Long plannerPositionParticipationId;
	private String plannerPositionParticipationComment;
	/**
	 * plannerPositionReleaseId is the only planner position value with an id and no name or
	 * comment beside it.
	 */
	private Long plannerPositionReleaseId;
	/**
	 * The project group holds id, code, name, comment, route name and stretch name as plain
	 * strings, with no check that they belong together.
	 */
	private Long projectId;
	private String projectCode;
	private String projectName;
	private String projectComment;
	private String projectRouteName;
	private String projectStretchName;
	/**
	 * The project stretch kilometre bounds are Doubles with no ordering check, just like the
	 * object release bounds above. Either bound may be null on its own.
	 */
	private Double projectStretchKmFrom;
	private Double projectStretchKmTo;
	/**
	 * signatureTime is kept as a Double next to the signatureId Long. The class does not convert
	 * it to any date or time type.
	 */
	private Long signatureId;
	private Double signatureTime;
	/**
	 * The subProject group pairs Long, String and Integer values. subProjectNumber is an Integer,
	 * so it has the same null-unboxing risk as the duration fields.
	 */
	private Long subProjectId;
	private String subProjectCode;
	private String subProjectName;
	private Integer subProjectNumber;

	/**
	 * Every getter returns the field directly and every setter assigns its argument unchanged,
	 * with no null or range check. Passing null clears a value, and the next get returns null.
	 */
	public Long getDocumentId() { return documentId; }
	public void setDocumentId(Long documentId) { this.documentId = documentId; }
	public String getDocumentName() { return documentName; }
	public void setDocumentName(String documentName) { this.documentName = documentName; }
	public String getDocumentContent() { return documentContent; }
	public void setDocumentContent(String documentContent) { this.documentContent = documentContent; }
	public Long getDocumentReleaseId() { return documentReleaseId; }
	public void setDocumentReleaseId(Long documentReleaseId) { this.documentReleaseId = documentReleaseId; }
	public String getDocumentReleaseName() { return documentReleaseName; }
	public void setDocumentReleaseName(String documentReleaseName) { this.documentReleaseName = documentReleaseName; }
	public String getDocumentReleaseContent() { return documentReleaseContent; }
	public void setDocumentReleaseContent(String documentReleaseContent) { this.documentReleaseContent = documentReleaseContent; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public String getDocumentVersionName() { return documentVersionName; }
	public void setDocumentVersionName(String documentVersionName) { this.documentVersionName = documentVersionName; }
	public Long getObjectId() { return objectId; }
	public void setObjectId(Long objectId) { this.objectId = objectId; }
	public Long getObjectListReleaseId() { return objectListReleaseId; }
	public void setObjectListReleaseId(Long objectListReleaseId) { this.objectListReleaseId = objectListReleaseId; }
	public Integer getObjectListReleaseVersion() { return objectListReleaseVersion; }
	public void setObjectListReleaseVersion(Integer objectListReleaseVersion) { this.objectListReleaseVersion = objectListReleaseVersion; }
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
	/**
	 * These accessors hand back the boxed Double. For example, double km =
	 * getObjectReleaseStretchKmFrom() on a fresh instance throws NullPointerException, because the
	 * field starts as null.
	 */
	public Double getObjectReleaseStretchKmFrom() { return objectReleaseStretchKmFrom; }
	public void setObjectReleaseStretchKmFrom(Double objectReleaseStretchKmFrom) { this.objectReleaseStretchKmFrom = objectReleaseStretchKmFrom; }
	public Double getObjectReleaseStretchKmTo() { return objectReleaseStretchKmTo; }
	public void setObjectReleaseStretchKmTo(Double objectReleaseStretchKmTo) { this.objectReleaseStretchKmTo = objectReleaseStretchKmTo; }
	public Long getObjectTypeId() { return objectTypeId; }
	public void setObjectTypeId(Long objectTypeId) { this.objectTypeId = objectTypeId; }
	public String getObjectTypeCode() { return objectTypeCode; }
	public void setObjectTypeCode(String objectTypeCode) { this.objectTypeCode = objectTypeCode; }
	public Long getPlannerInstanceCycleId() { return plannerInstanceCycleId; }
	public void setPlannerInstanceCycleId(Long plannerInstanceCycleId) { this.plannerInstanceCycleId = plannerInstanceCycleId; }
	public String getPlannerInstanceCycleName() { return plannerInstanceCycleName; }
	public void setPlannerInstanceCycleName(String plannerInstanceCycleName) { this.plannerInstanceCycleName = plannerInstanceCycleName; }
	public Long getPlannerInstanceLabelId() { return plannerInstanceLabelId; }
	public void setPlannerInstanceLabelId(Long plannerInstanceLabelId) { this.plannerInstanceLabelId = plannerInstanceLabelId; }
	public String getPlannerInstanceLabelName() { return plannerInstanceLabelName; }
	public void setPlannerInstanceLabelName(String plannerInstanceLabelName) { this.plannerInstanceLabelName = plannerInstanceLabelName; }
	public Long getPlannerInstanceReleasedId() { return plannerInstanceReleasedId; }
	public void setPlannerInstanceReleasedId(Long plannerInstanceReleasedId) { this.plannerInstanceReleasedId = plannerInstanceReleasedId; }
	public String getPlannerInstanceReleasedName() { return plannerInstanceReleasedName; }
	public void setPlannerInstanceReleasedName(String plannerInstanceReleasedName) { this.plannerInstanceReleasedName = plannerInstanceReleasedName; }
	public String getPlannerInstanceReleasedDescription() { return plannerInstanceReleasedDescription; }
	public void setPlannerInstanceReleasedDescription(String plannerInstanceReleasedDescription) { this.plannerInstanceReleasedDescription = plannerInstanceReleasedDescription; }
	/**
	 * Both duration setters accept any Integer, including negatives or null. Nothing here limits
	 * the value to a range.
	 */
	public Integer getPlannerInstanceReleasedDuration() { return plannerInstanceReleasedDuration; }
	public void setPlannerInstanceReleasedDuration(Integer plannerInstanceReleasedDuration) { this.plannerInstanceReleasedDuration = plannerInstanceReleasedDuration; }
	public Integer getPlannerInstanceReleasedDurationPre() { return plannerInstanceReleasedDurationPre; }
	public void setPlannerInstanceReleasedDurationPre(Integer plannerInstanceReleasedDurationPre) { this.plannerInstanceReleasedDurationPre = plannerInstanceReleasedDurationPre; }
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
	public Long getPlannerParticipationId() { return plannerParticipationId; }
	public void setPlannerParticipationId(Long plannerParticipationId) { this.plannerParticipationId = plannerParticipationId; }
	public String getPlannerParticipationComment() { return plannerParticipationComment; }
	public void setPlannerParticipationComment(String plannerParticipationComment) { this.plannerParticipationComment = plannerParticipationComment; }
	public Long getPlannerPositionDefinitionId() { return plannerPositionDefinitionId; }
	public void setPlannerPositionDefinitionId(Long plannerPositionDefinitionId) { this.plannerPositionDefinitionId = plannerPositionDefinitionId; }
	public String getPlannerPositionDefinitionName() { return plannerPositionDefinitionName; }
	public void setPlannerPositionDefinitionName(String plannerPositionDefinitionName) { this.plannerPositionDefinitionName = plannerPositionDefinitionName; }
	/**
	 * The plannerPosition accessors follow the same plain get and set pattern as the
	 * plannerMainPerson ones. Changing one group leaves the other untouched.
	 */
	public Long getPlannerPositionMainPersonId() { return plannerPositionMainPersonId; }
	public void setPlannerPositionMainPersonId(Long plannerPositionMainPersonId) { this.plannerPositionMainPersonId = plannerPositionMainPersonId; }
	public String getPlannerPositionMainPersonGivenName() { return plannerPositionMainPersonGivenName; }
	public void setPlannerPositionMainPersonGivenName(String plannerPositionMainPersonGivenName) { this.plannerPositionMainPersonGivenName = plannerPositionMainPersonGivenName; }
	public String getPlannerPositionMainPersonSurName() { return plannerPositionMainPersonSurName; }
	public void setPlannerPositionMainPersonSurName(String plannerPositionMainPersonSurName) { this.plannerPositionMainPersonSurName = plannerPositionMainPersonSurName; }
	public Long getPlannerPositionOrganisationId() { return plannerPositionOrganisationId; }
	public void setPlannerPositionOrganisationId(Long plannerPositionOrganisationId) { this.plannerPositionOrganisationId = plannerPositionOrganisationId; }
	public String getPlannerPositionOrganisationName() { return plannerPositionOrganisationName; }
	public void setPlannerPositionOrganisationName(String plannerPositionOrganisationName) { this.plannerPositionOrganisationName = plannerPositionOrganisationName; }
	public Long getPlannerPositionParticipationId() { return plannerPositionParticipationId; }
	public void setPlannerPositionParticipationId(Long plannerPositionParticipationId) { this.plannerPositionParticipationId = plannerPositionParticipationId; }
	public String getPlannerPositionParticipationComment() { return plannerPositionParticipationComment; }
	public void setPlannerPositionParticipationComment(String plannerPositionParticipationComment) { this.plannerPositionParticipationComment = plannerPositionParticipationComment; }
	public Long getPlannerPositionReleaseId() { return plannerPositionReleaseId; }
	public void setPlannerPositionReleaseId(Long plannerPositionReleaseId) { this.plannerPositionReleaseId = plannerPositionReleaseId; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public String getProjectComment() { return projectComment; }
	public void setProjectComment(String projectComment) { this.projectComment = projectComment; }
	public String getProjectRouteName() { return projectRouteName; }
	public void setProjectRouteName(String projectRouteName) { this.projectRouteName = projectRouteName; }
	public String getProjectStretchName() { return projectStretchName; }
	public void setProjectStretchName(String projectStretchName) { this.projectStretchName = projectStretchName; }
	public Double getProjectStretchKmFrom() { return projectStretchKmFrom; }
	public void setProjectStretchKmFrom(Double projectStretchKmFrom) { this.projectStretchKmFrom = projectStretchKmFrom; }
	public Double getProjectStretchKmTo() { return projectStretchKmTo; }
	public void setProjectStretchKmTo(Double projectStretchKmTo) { this.projectStretchKmTo = projectStretchKmTo; }
	public Long getSignatureId() { return signatureId; }
	public void setSignatureId(Long signatureId) { this.signatureId = signatureId; }
	/**
	 * setSignatureTime stores the Double as given. Any rounding or unit handling is up to the
	 * caller.
	 */
	public Double getSignatureTime() { return signatureTime; }
	public void setSignatureTime(Double signatureTime) { this.signatureTime = signatureTime; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	public String getSubProjectCode() { return subProjectCode; }
	public void setSubProjectCode(String subProjectCode) { this.subProjectCode = subProjectCode; }
	public String getSubProjectName() { return subProjectName; }
	public void setSubProjectName(String subProjectName) { this.subProjectName = subProjectName; }
	/**
	 * The last accessor pair works like all the others: a plain read and write of a boxed Integer
	 * that starts as null.
	 */
	public Integer getSubProjectNumber() { return subProjectNumber; }
	public void setSubProjectNumber(Integer subProjectNumber) { this.subProjectNumber = subProjectNumber; }
}
