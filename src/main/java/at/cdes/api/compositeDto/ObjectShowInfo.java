/*
 * Flattens the data for displaying one object release into a single bean. It holds the project
 * with its stretch and route, the sub-project, the object release code, name, type and km range,
 * the object list release version and signature time, and the object planner releases. It also
 * holds optional names, ids and content for the document, document version and document release. A
 * showDocumentInfos flag travels with the document fields. Every field is reached through plain
 * accessors with no logic, so keeping related fields consistent is up to the code that fills the
 * bean.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.obj.dto.ObjectPlannerReleaseInfo;
import java.util.List;

public class ObjectShowInfo {

	/**
	 * The document content and the document release content are kept as separate strings, so one
	 * can be set while the other stays null.
	 */
	private String documentContent;
	/**
	 * Settable, but there is no getter for it, unlike the document name and content next to it.
	 */
	private Long documentId;
	private String documentName;
	private String documentReleaseContent;
	private Long documentReleaseId;
	private String documentReleaseName;
	private Long documentVersionId;
	private String documentVersionName;
	/**
	 * Held as a boxed Double rather than a date type, so its unit and reference point are whatever
	 * the filling code uses; it is null when unset.
	 */
	private Double objectListReleaseSignatureTime;
	private Integer objectListReleaseVersion;
	private Long objectPlannerReleaseId;
	/**
	 * Null until set, so callers should check it before iterating.
	 */
	private List<ObjectPlannerReleaseInfo> objectPlannerReleaseInfos;
	private String objectReleaseCode;
	/**
	 * The from and to km bounds are separate boxed Doubles and each can be null on its own;
	 * nothing here checks that from is below to.
	 */
	private Double objectReleaseKmFrom;
	private Double objectReleaseKmTo;
	private String objectReleaseName;
	private String objectReleaseTypeCode;
	private String projectCode;
	private String projectComment;
	private String projectName;
	private String projectRouteName;
	/**
	 * The stretch km range follows the same rules as the object release range: independently
	 * nullable and unchecked.
	 */
	private Double projectStretchKmFrom;
	private Double projectStretchKmTo;
	private String projectStretchName;
	/**
	 * Primitive boolean, so it defaults to false until it is set to true.
	 */
	private boolean showDocumentInfos;
	private String subProjectCode;
	private String subProjectName;
	/**
	 * Boxed Integer next to the code and name strings, so it is null when unset rather than zero.
	 */
	private Integer subProjectNumber;

	public String getDocumentContent() { return documentContent; }
	public void setDocumentContent(String documentContent) { this.documentContent = documentContent; }
	public void setDocumentId(Long documentId) { this.documentId = documentId; }
	public String getDocumentName() { return documentName; }
	public void setDocumentName(String documentName) { this.documentName = documentName; }
	public String getDocumentReleaseContent() { return documentReleaseContent; }
	public void setDocumentReleaseContent(String documentReleaseContent) { this.documentReleaseContent = documentReleaseContent; }
	public Long getDocumentReleaseId() { return documentReleaseId; }
	public void setDocumentReleaseId(Long documentReleaseId) { this.documentReleaseId = documentReleaseId; }
	public String getDocumentReleaseName() { return documentReleaseName; }
	public void setDocumentReleaseName(String documentReleaseName) { this.documentReleaseName = documentReleaseName; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public String getDocumentVersionName() { return documentVersionName; }
	public void setDocumentVersionName(String documentVersionName) { this.documentVersionName = documentVersionName; }
	public void setObjectListReleaseSignatureTime(Double objectListReleaseSignatureTime) { this.objectListReleaseSignatureTime = objectListReleaseSignatureTime; }
	public void setObjectListReleaseVersion(Integer objectListReleaseVersion) { this.objectListReleaseVersion = objectListReleaseVersion; }
	public Long getObjectPlannerReleaseId() { return objectPlannerReleaseId; }
	public void setObjectPlannerReleaseId(Long objectPlannerReleaseId) { this.objectPlannerReleaseId = objectPlannerReleaseId; }
	public List<ObjectPlannerReleaseInfo> getObjectPlannerReleaseInfos() { return objectPlannerReleaseInfos; }
	public void setObjectPlannerReleaseInfos(List<ObjectPlannerReleaseInfo> objectPlannerReleaseInfos) { this.objectPlannerReleaseInfos = objectPlannerReleaseInfos; }
	public String getObjectReleaseCode() { return objectReleaseCode; }
	public void setObjectReleaseCode(String objectReleaseCode) { this.objectReleaseCode = objectReleaseCode; }
	public Double getObjectReleaseKmFrom() { return objectReleaseKmFrom; }
	public void setObjectReleaseKmFrom(Double objectReleaseKmFrom) { this.objectReleaseKmFrom = objectReleaseKmFrom; }
	public Double getObjectReleaseKmTo() { return objectReleaseKmTo; }
	public void setObjectReleaseKmTo(Double objectReleaseKmTo) { this.objectReleaseKmTo = objectReleaseKmTo; }
	public String getObjectReleaseName() { return objectReleaseName; }
	public void setObjectReleaseName(String objectReleaseName) { this.objectReleaseName = objectReleaseName; }
	public String getObjectReleaseTypeCode() { return objectReleaseTypeCode; }
	public void setObjectReleaseTypeCode(String objectReleaseTypeCode) { this.objectReleaseTypeCode = objectReleaseTypeCode; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public String getProjectComment() { return projectComment; }
	public void setProjectComment(String projectComment) { this.projectComment = projectComment; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public void setProjectRouteName(String projectRouteName) { this.projectRouteName = projectRouteName; }
	public Double getProjectStretchKmFrom() { return projectStretchKmFrom; }
	public void setProjectStretchKmFrom(Double projectStretchKmFrom) { this.projectStretchKmFrom = projectStretchKmFrom; }
	public Double getProjectStretchKmTo() { return projectStretchKmTo; }
	public void setProjectStretchKmTo(Double projectStretchKmTo) { this.projectStretchKmTo = projectStretchKmTo; }
	public String getProjectStretchName() { return projectStretchName; }
	public void setProjectStretchName(String projectStretchName) { this.projectStretchName = projectStretchName; }
	public boolean isShowDocumentInfos() { return showDocumentInfos; }
	public void setShowDocumentInfos(boolean showDocumentInfos) { this.showDocumentInfos = showDocumentInfos; }
	public String getSubProjectCode() { return subProjectCode; }
	public void setSubProjectCode(String subProjectCode) { this.subProjectCode = subProjectCode; }
	public String getSubProjectName() { return subProjectName; }
	public void setSubProjectName(String subProjectName) { this.subProjectName = subProjectName; }
	public Integer getSubProjectNumber() { return subProjectNumber; }
	public void setSubProjectNumber(Integer subProjectNumber) { this.subProjectNumber = subProjectNumber; }
}
