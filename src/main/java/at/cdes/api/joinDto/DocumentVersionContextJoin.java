/*
 * Mutable flat record joining one document version with its document, network, object, object
 * planner, project and sub-project. It holds ids, codes, names and content as nullable wrappers.
 * Plain getters and setters move single values in and out. getDocumentVersion assembles the three
 * documentVersion fields into a separate DocumentVersion object for callers that want that type
 * rather than the flat fields.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.DocumentVersion;

public class DocumentVersionContextJoin {

	private Long documentId;
	private String documentName;
	/**
	 * The content is held as a String like the names. The class places no limit on its length and
	 * does not parse it.
	 */
	private String documentContent;
	private Long documentVersionId;
	private String documentVersionName;
	/**
	 * The status is kept as a nullable Integer. The class attaches no meaning to particular values
	 * and passes it unchanged into the DocumentVersion built by getDocumentVersion.
	 */
	private Integer documentVersionStatus;
	private Long networkId;
	private String networkName;
	private Long objectId;
	private String objectCode;
	private String objectName;
	private Long objectPlannerId;
	private String objectPlannerCode;
	private String objectPlannerArea;
	/**
	 * Project and sub-project values are stored independently. Nothing checks that subProjectId
	 * belongs to projectId.
	 */
	private Long projectId;
	private String projectCode;
	private String projectName;
	private Long subProjectId;
	private String subProjectCode;
	private String subProjectName;
	/**
	 * subProjectNumber is an Integer kept apart from subProjectCode and subProjectName, and
	 * nothing here derives one from another.
	 */
	private Integer subProjectNumber;

	public Long getDocumentId() { return documentId; }
	public void setDocumentId(Long documentId) { this.documentId = documentId; }
	public String getDocumentName() { return documentName; }
	public void setDocumentName(String documentName) { this.documentName = documentName; }
	public String getDocumentContent() { return documentContent; }
	public void setDocumentContent(String documentContent) { this.documentContent = documentContent; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public String getDocumentVersionName() { return documentVersionName; }
	public void setDocumentVersionName(String documentVersionName) { this.documentVersionName = documentVersionName; }
	public Integer getDocumentVersionStatus() { return documentVersionStatus; }
	public void setDocumentVersionStatus(Integer documentVersionStatus) { this.documentVersionStatus = documentVersionStatus; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getNetworkName() { return networkName; }
	public void setNetworkName(String networkName) { this.networkName = networkName; }
	public Long getObjectId() { return objectId; }
	public void setObjectId(Long objectId) { this.objectId = objectId; }
	public String getObjectCode() { return objectCode; }
	public void setObjectCode(String objectCode) { this.objectCode = objectCode; }
	public String getObjectName() { return objectName; }
	public void setObjectName(String objectName) { this.objectName = objectName; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	public String getObjectPlannerCode() { return objectPlannerCode; }
	public void setObjectPlannerCode(String objectPlannerCode) { this.objectPlannerCode = objectPlannerCode; }
	public String getObjectPlannerArea() { return objectPlannerArea; }
	public void setObjectPlannerArea(String objectPlannerArea) { this.objectPlannerArea = objectPlannerArea; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	public String getSubProjectCode() { return subProjectCode; }
	public void setSubProjectCode(String subProjectCode) { this.subProjectCode = subProjectCode; }
	public String getSubProjectName() { return subProjectName; }
	public void setSubProjectName(String subProjectName) { this.subProjectName = subProjectName; }
	public Integer getSubProjectNumber() { return subProjectNumber; }
	public void setSubProjectNumber(Integer subProjectNumber) { this.subProjectNumber = subProjectNumber; }
	/**
	 * Builds a new DocumentVersion on each call from documentVersionId, documentVersionName and
	 * documentVersionStatus only. Any other property of the result is left as DocumentVersion sets
	 * it by default. Because the object is new, changes to it do not flow back into this record,
	 * and a later setter call here does not alter a DocumentVersion already returned. Null fields
	 * are handed to its setters as null.
	 */
	public DocumentVersion getDocumentVersion() {
		DocumentVersion d = new DocumentVersion();
		d.setId(documentVersionId);
		d.setName(documentVersionName);
		d.setStatus(documentVersionStatus);
		return d;
	}
}
