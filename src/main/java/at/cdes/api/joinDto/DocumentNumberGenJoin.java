/*
 * Holds one flat record whose fields are grouped by name prefix (document, documentType,
 * documentTypeGroup, object, objectPlanner, objectPlannerRelease, objectRelease, objectType,
 * objectTypeRelease, project, projectParticipation, subProject, subProjectType) and splits it back
 * into separate dto objects. Values arrive one at a time through the setters. Each getX method
 * that returns a dto then creates a new instance and copies the matching prefixed fields into it.
 * getDocument copies all seventeen document-prefixed fields, and each of the other builders copies
 * two to five fields. No value is derived or validated, so every value, null included, passes
 * through as it was set, and the builders can be called in any order and any number of times.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentType;
import at.cdes.api.dto.Object;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.ObjectType;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.SubProject;
import at.cdes.api.dto.SubProjectType;

/**
 * Every field has a boxed type and starts as null. A value that is never set therefore reaches the
 * built dto as null rather than as 0 or false, and callers that unbox a getter result must handle
 * that case.
 */
public class DocumentNumberGenJoin {

	/**
	 * The seventeen fields from documentId through documentPart feed getDocument. Several of them,
	 * such as documentComment, documentDuration and documentPart, have a setter but no getter, so
	 * their values can be read outside this class only on the Document that getDocument returns.
	 */
	private Long documentId;
	private Integer documentNumber;
	private String documentName;
	private String documentScale;
	private String documentContent;
	private String documentComment;
	private Boolean documentHasDocumentVersions;
	private Long documentDocumentListId;
	/**
	 * Kept apart from objectPlannerId: getDocument copies this value into the Document, while
	 * getObjectPlanner uses objectPlannerId, and nothing here checks that the two agree.
	 */
	private Long documentObjectPlannerId;
	/**
	 * Likewise kept separate from documentTypeId: getDocument uses this value, and getDocumentType
	 * uses documentTypeId.
	 */
	private Long documentDocumentTypeId;
	private Double documentStartDate;
	private Double documentEndDate;
	private Integer documentDuration;
	private Integer documentModified;
	private Boolean documentInvalidated;
	private Long documentAsBuiltReference;
	private Integer documentPart;
	private Long documentTypeId;
	private String documentTypeCode;
	/**
	 * The documentTypeGroup fields form a second DocumentType, which getDocumentTypeGroup builds.
	 * documentTypeGroupDocumentTypeGroupId becomes that object's own documentTypeGroupId.
	 */
	private Long documentTypeGroupId;
	private String documentTypeGroupCode;
	private Long documentTypeGroupDocumentTypeGroupId;
	private Long objectId;
	private String objectCode;
	private Long objectPlannerId;
	private String objectPlannerCode;
	private Long objectPlannerReleaseId;
	private String objectPlannerReleaseCode;
	private Long objectReleaseId;
	private String objectReleaseCode;
	/**
	 * Read only by getObjectRelease, which sets it as the release's objectTypeId. It is
	 * independent of objectTypeId, so the two may hold different values.
	 */
	private Long objectReleaseObjectTypeId;
	private Long objectTypeId;
	private String objectTypeCode;
	/**
	 * getObjectTypeRelease turns the objectTypeRelease fields into an ObjectType, not into a
	 * release dto.
	 */
	private Long objectTypeReleaseId;
	private String objectTypeReleaseCode;
	private Long projectId;
	private String projectCode;
	private Long projectDocumentNumberPartGroupId;
	private Long projectParticipationId;
	private String projectParticipationCustomerId;
	private Long subProjectId;
	private String subProjectCode;
	private Integer subProjectNumber;
	private Long subProjectSubProjectTypeId;
	private Double subProjectCreated;
	private Long subProjectTypeId;
	private String subProjectTypeCode;

	public Long getDocumentId() { return documentId; }
	public void setDocumentId(Long documentId) { this.documentId = documentId; }
	public Integer getDocumentNumber() { return documentNumber; }
	public void setDocumentNumber(Integer documentNumber) { this.documentNumber = documentNumber; }
	public String getDocumentName() { return documentName; }
	public void setDocumentName(String documentName) { this.documentName = documentName; }
	public String getDocumentScale() { return documentScale; }
	public void setDocumentScale(String documentScale) { this.documentScale = documentScale; }
	public String getDocumentContent() { return documentContent; }
	public void setDocumentContent(String documentContent) { this.documentContent = documentContent; }
	public void setDocumentComment(String documentComment) { this.documentComment = documentComment; }
	public Boolean getDocumentHasDocumentVersions() { return documentHasDocumentVersions; }
	/**
	 * The get and is forms both return the same boxed value, which is null until it is set. In
	 * that case a condition such as if (row.isDocumentHasDocumentVersions()) throws
	 * NullPointerException when the value is unboxed.
	 */
	public Boolean isDocumentHasDocumentVersions() { return documentHasDocumentVersions; }
	public void setDocumentHasDocumentVersions(Boolean documentHasDocumentVersions) { this.documentHasDocumentVersions = documentHasDocumentVersions; }
	public void setDocumentDocumentListId(Long documentDocumentListId) { this.documentDocumentListId = documentDocumentListId; }
	public Long getDocumentObjectPlannerId() { return documentObjectPlannerId; }
	public void setDocumentObjectPlannerId(Long documentObjectPlannerId) { this.documentObjectPlannerId = documentObjectPlannerId; }
	public void setDocumentDocumentTypeId(Long documentDocumentTypeId) { this.documentDocumentTypeId = documentDocumentTypeId; }
	public Double getDocumentStartDate() { return documentStartDate; }
	public void setDocumentStartDate(Double documentStartDate) { this.documentStartDate = documentStartDate; }
	public Double getDocumentEndDate() { return documentEndDate; }
	public void setDocumentEndDate(Double documentEndDate) { this.documentEndDate = documentEndDate; }
	public void setDocumentDuration(Integer documentDuration) { this.documentDuration = documentDuration; }
	public void setDocumentModified(Integer documentModified) { this.documentModified = documentModified; }
	/**
	 * This flag has only an is form. Like the other Boolean fields, it returns null when unset.
	 */
	public Boolean isDocumentInvalidated() { return documentInvalidated; }
	public void setDocumentInvalidated(Boolean documentInvalidated) { this.documentInvalidated = documentInvalidated; }
	public void setDocumentAsBuiltReference(Long documentAsBuiltReference) { this.documentAsBuiltReference = documentAsBuiltReference; }
	public void setDocumentPart(Integer documentPart) { this.documentPart = documentPart; }
	public Long getDocumentTypeId() { return documentTypeId; }
	public void setDocumentTypeId(Long documentTypeId) { this.documentTypeId = documentTypeId; }
	public void setDocumentTypeCode(String documentTypeCode) { this.documentTypeCode = documentTypeCode; }
	public Long getDocumentTypeGroupId() { return documentTypeGroupId; }
	public void setDocumentTypeGroupId(Long documentTypeGroupId) { this.documentTypeGroupId = documentTypeGroupId; }
	public void setDocumentTypeGroupCode(String documentTypeGroupCode) { this.documentTypeGroupCode = documentTypeGroupCode; }
	public void setDocumentTypeGroupDocumentTypeGroupId(Long documentTypeGroupDocumentTypeGroupId) { this.documentTypeGroupDocumentTypeGroupId = documentTypeGroupDocumentTypeGroupId; }
	public Long getObjectId() { return objectId; }
	public void setObjectId(Long objectId) { this.objectId = objectId; }
	public String getObjectCode() { return objectCode; }
	public void setObjectCode(String objectCode) { this.objectCode = objectCode; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	public String getObjectPlannerCode() { return objectPlannerCode; }
	public void setObjectPlannerCode(String objectPlannerCode) { this.objectPlannerCode = objectPlannerCode; }
	public Long getObjectPlannerReleaseId() { return objectPlannerReleaseId; }
	public void setObjectPlannerReleaseId(Long objectPlannerReleaseId) { this.objectPlannerReleaseId = objectPlannerReleaseId; }
	public String getObjectPlannerReleaseCode() { return objectPlannerReleaseCode; }
	public void setObjectPlannerReleaseCode(String objectPlannerReleaseCode) { this.objectPlannerReleaseCode = objectPlannerReleaseCode; }
	public Long getObjectReleaseId() { return objectReleaseId; }
	public void setObjectReleaseId(Long objectReleaseId) { this.objectReleaseId = objectReleaseId; }
	public String getObjectReleaseCode() { return objectReleaseCode; }
	public void setObjectReleaseCode(String objectReleaseCode) { this.objectReleaseCode = objectReleaseCode; }
	public void setObjectReleaseObjectTypeId(Long objectReleaseObjectTypeId) { this.objectReleaseObjectTypeId = objectReleaseObjectTypeId; }
	public Long getObjectTypeId() { return objectTypeId; }
	public void setObjectTypeId(Long objectTypeId) { this.objectTypeId = objectTypeId; }
	public String getObjectTypeCode() { return objectTypeCode; }
	public void setObjectTypeCode(String objectTypeCode) { this.objectTypeCode = objectTypeCode; }
	public void setObjectTypeReleaseId(Long objectTypeReleaseId) { this.objectTypeReleaseId = objectTypeReleaseId; }
	public String getObjectTypeReleaseCode() { return objectTypeReleaseCode; }
	public void setObjectTypeReleaseCode(String objectTypeReleaseCode) { this.objectTypeReleaseCode = objectTypeReleaseCode; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public Long getProjectDocumentNumberPartGroupId() { return projectDocumentNumberPartGroupId; }
	public void setProjectDocumentNumberPartGroupId(Long projectDocumentNumberPartGroupId) { this.projectDocumentNumberPartGroupId = projectDocumentNumberPartGroupId; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public void setProjectParticipationCustomerId(String projectParticipationCustomerId) { this.projectParticipationCustomerId = projectParticipationCustomerId; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	public String getSubProjectCode() { return subProjectCode; }
	public void setSubProjectCode(String subProjectCode) { this.subProjectCode = subProjectCode; }
	public Integer getSubProjectNumber() { return subProjectNumber; }
	public void setSubProjectNumber(Integer subProjectNumber) { this.subProjectNumber = subProjectNumber; }
	public void setSubProjectSubProjectTypeId(Long subProjectSubProjectTypeId) { this.subProjectSubProjectTypeId = subProjectSubProjectTypeId; }
	public void setSubProjectCreated(Double subProjectCreated) { this.subProjectCreated = subProjectCreated; }
	public Long getSubProjectTypeId() { return subProjectTypeId; }
	public void setSubProjectTypeId(Long subProjectTypeId) { this.subProjectTypeId = subProjectTypeId; }
	public void setSubProjectTypeCode(String subProjectTypeCode) { this.subProjectTypeCode = subProjectTypeCode; }
	/**
	 * Creates a new Document on every call, so two calls give two distinct objects. It copies all
	 * seventeen document-prefixed fields in declaration order, including the ones that have no
	 * getter here.
	 */
	public Document getDocument() {
		Document d = new Document();
		d.setId(documentId);
		d.setNumber(documentNumber);
		d.setName(documentName);
		d.setScale(documentScale);
		d.setContent(documentContent);
		d.setComment(documentComment);
		d.setHasDocumentVersions(documentHasDocumentVersions);
		d.setDocumentListId(documentDocumentListId);
		d.setObjectPlannerId(documentObjectPlannerId);
		d.setDocumentTypeId(documentDocumentTypeId);
		d.setStartDate(documentStartDate);
		d.setEndDate(documentEndDate);
		d.setDuration(documentDuration);
		d.setModified(documentModified);
		d.setInvalidated(documentInvalidated);
		d.setAsBuiltReference(documentAsBuiltReference);
		d.setPart(documentPart);
		return d;
	}
	/**
	 * Sets only id and code, from documentTypeId and documentTypeCode. Every other DocumentType
	 * property keeps whatever the DocumentType constructor leaves in it.
	 */
	public DocumentType getDocumentType() {
		DocumentType d = new DocumentType();
		d.setId(documentTypeId);
		d.setCode(documentTypeCode);
		return d;
	}
	/**
	 * Returns the same DocumentType class as getDocumentType but fills it from the group-prefixed
	 * fields, so callers must pick the method that matches the values they want. For example, with
	 * documentTypeGroupId 7 and documentTypeId 3, this method returns id 7 and getDocumentType
	 * returns id 3.
	 */
	public DocumentType getDocumentTypeGroup() {
		DocumentType d = new DocumentType();
		d.setId(documentTypeGroupId);
		d.setCode(documentTypeGroupCode);
		d.setDocumentTypeGroupId(documentTypeGroupDocumentTypeGroupId);
		return d;
	}
	/**
	 * Object here is the imported at.cdes.api.dto.Object, which shadows java.lang.Object
	 * throughout this file. The builder sets only id and code.
	 */
	public Object getObject() {
		Object d = new Object();
		d.setId(objectId);
		d.setCode(objectCode);
		return d;
	}
	public ObjectPlanner getObjectPlanner() {
		ObjectPlanner d = new ObjectPlanner();
		d.setId(objectPlannerId);
		d.setCode(objectPlannerCode);
		return d;
	}
	public ObjectPlannerRelease getObjectPlannerRelease() {
		ObjectPlannerRelease d = new ObjectPlannerRelease();
		d.setId(objectPlannerReleaseId);
		d.setCode(objectPlannerReleaseCode);
		return d;
	}
	/**
	 * Copies id, code and objectReleaseObjectTypeId. This builder sets no other ObjectRelease
	 * property.
	 */
	public ObjectRelease getObjectRelease() {
		ObjectRelease d = new ObjectRelease();
		d.setId(objectReleaseId);
		d.setCode(objectReleaseCode);
		d.setObjectTypeId(objectReleaseObjectTypeId);
		return d;
	}
	public ObjectType getObjectType() {
		ObjectType d = new ObjectType();
		d.setId(objectTypeId);
		d.setCode(objectTypeCode);
		return d;
	}
	/**
	 * Fills an ObjectType, not a release type, from the objectTypeRelease fields, so its result
	 * cannot be told apart from getObjectType's result by class alone.
	 */
	public ObjectType getObjectTypeRelease() {
		ObjectType d = new ObjectType();
		d.setId(objectTypeReleaseId);
		d.setCode(objectTypeReleaseCode);
		return d;
	}
	/**
	 * Besides id and code, copies projectDocumentNumberPartGroupId onto the Project.
	 */
	public Project getProject() {
		Project d = new Project();
		d.setId(projectId);
		d.setCode(projectCode);
		d.setDocumentNumberPartGroupId(projectDocumentNumberPartGroupId);
		return d;
	}
	public ProjectParticipation getProjectParticipation() {
		ProjectParticipation d = new ProjectParticipation();
		d.setId(projectParticipationId);
		d.setCustomerId(projectParticipationCustomerId);
		return d;
	}
	/**
	 * Copies five fields, the most of any builder after getDocument. Two of them,
	 * subProjectCreated and subProjectSubProjectTypeId, have setters but no getters here.
	 */
	public SubProject getSubProject() {
		SubProject d = new SubProject();
		d.setId(subProjectId);
		d.setCode(subProjectCode);
		d.setNumber(subProjectNumber);
		d.setSubProjectTypeId(subProjectSubProjectTypeId);
		d.setCreated(subProjectCreated);
		return d;
	}
	public SubProjectType getSubProjectType() {
		SubProjectType d = new SubProjectType();
		d.setId(subProjectTypeId);
		d.setCode(subProjectTypeCode);
		return d;
	}
}
