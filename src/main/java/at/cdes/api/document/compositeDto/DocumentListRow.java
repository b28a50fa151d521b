package at.cdes.api.document.compositeDto;

import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.review.compositeDto.AttachedNodePositionInfo;
import at.cdes.api.review.compositeDto.ReviewCycleCellInstanceReleasedInfo;
import at.cdes.api.review.compositeDto.ReviewCycleInstanceReleasedInfo;
import at.cdes.api.voc.DocumentVersionStatus;
import java.util.List;
import java.util.Set;

public class DocumentListRow {

	private List<ReviewCycleCellInstanceReleasedInfo> allCellInstanceReleasedInfos;
	private List<DocumentListOtherVersionCellResultInfo> allCellResultInfos;
	private Integer allOtherVersionsCellResultCount;
	private List<AttachedNodePositionInfo> attachedNodePositionInfos;
	private String cellConnectionResultComment;
	private Double cellConnectionResultResultDate;
	private Long cellConnectionResultSourceDocumentVersionId;
	private Long destCellResultCellId;
	private Document document;
	private String documentContent;
	private Double documentEndDate;
	private Boolean documentHasDocumentVersions;
	private Long documentId;
	private String documentName;
	private DocumentRelease documentRelease;
	private String documentReleaseContent;
	private Double documentReleaseEndDate;
	private Long documentReleaseId;
	private String documentReleaseName;
	private Double documentReleaseStartDate;
	private Double documentStartDate;
	private String documentVersionAlternativeName;
	private Long documentVersionId;
	private String documentVersionName;
	private DocumentVersionStatus documentVersionStatus;
	private Double documentVersionUploaded;
	private String entryResultComment;
	private Long entryResultDocumentVersionId;
	private Double entryResultResultDate;
	private DocumentListOtherVersionCellResultInfo firstOtherVersionActualCellResultInfo;
	private ReviewCycleInstanceReleasedInfo instanceReleasedInfo;
	private Set<Long> invalidateOptionIdsWithReactivationOption;
	private boolean isReleasedVersionOfRevision;
	private String key;
	private DocumentListOtherVersionCellResultInfo lastOtherVersionActualCellResultInfo;
	private Double latestNodeResultArrivalDate;
	private Long latestNodeResultNodeId;
	private Double latestPositionResultResultDate;
	private Long latestPositionResultResultOptionId;
	private Object object;
	private Long objectListReleaseId;
	private Long objectPlannerId;
	private Boolean objectPlannerInactive;
	private Long objectPlannerReleaseId;
	private String objectReleaseObjectTypeCode;
	private Integer openPositionCount;
	private Set<String> openPositionParticipationStrings;
	private List<DocumentListOtherVersionInfo> otherVersionInfos;
	private Boolean plannerMainParticipant;
	private String plannerMainPersonGivenName;
	private String plannerMainPersonSurName;
	private String plannerOrganisationName;
	private String plannerPersonGivenName;
	private String plannerPersonSurName;
	private Boolean prereviewed;
	private Long projectId;
	private Integer reviewCycleInstanceReleasedDuration;
	private Integer reviewCycleInstanceReleasedDurationMin;
	private Integer reviewCycleInstanceReleasedDurationPre;
	private String reviewCycleInstanceReleasedName;
	private Long reviewCycleNodeInstanceCellInstanceId;
	private Long reviewCycleNodeInstanceNodeId;
	private boolean showAsBuiltHint;
	private boolean showDeleteNotAvailableHint;
	private boolean showNoneHint;
	private Integer signedPositionResultCount;
	private List<StatementResultInfo> statementResultInfos;
	private Long subProjectId;
	private Boolean usePDCStartDateForTasks;

	public List<ReviewCycleCellInstanceReleasedInfo> getAllCellInstanceReleasedInfos() { return allCellInstanceReleasedInfos; }
	public List<DocumentListOtherVersionCellResultInfo> getAllCellResultInfos() { return allCellResultInfos; }
	public Integer getAllOtherVersionsCellResultCount() { return allOtherVersionsCellResultCount; }
	public List<AttachedNodePositionInfo> getAttachedNodePositionInfos() { return attachedNodePositionInfos; }
	public void setAttachedNodePositionInfos(List<AttachedNodePositionInfo> attachedNodePositionInfos) { this.attachedNodePositionInfos = attachedNodePositionInfos; }
	public String getCellConnectionResultComment() { return cellConnectionResultComment; }
	public Double getCellConnectionResultResultDate() { return cellConnectionResultResultDate; }
	public Long getCellConnectionResultSourceDocumentVersionId() { return cellConnectionResultSourceDocumentVersionId; }
	public <H6T> H6T isDeleted() { return null; } // H6UNKNOWN
	public Long getDestCellResultCellId() { return destCellResultCellId; }
	public Document getDocument() { return document; }
	public String getDocumentContent() { return documentContent; }
	public Double getDocumentEndDate() { return documentEndDate; }
	public Boolean getDocumentHasDocumentVersions() { return documentHasDocumentVersions; }
	public Long getDocumentId() { return documentId; }
	public <H6T> H6T getDocumentListReleaseId() { return null; } // H6UNKNOWN
	public String getDocumentName() { return documentName; }
	public DocumentRelease getDocumentRelease() { return documentRelease; }
	public String getDocumentReleaseContent() { return documentReleaseContent; }
	public Double getDocumentReleaseEndDate() { return documentReleaseEndDate; }
	public Long getDocumentReleaseId() { return documentReleaseId; }
	public String getDocumentReleaseName() { return documentReleaseName; }
	public Double getDocumentReleaseStartDate() { return documentReleaseStartDate; }
	public Double getDocumentStartDate() { return documentStartDate; }
	public String getDocumentVersionAlternativeName() { return documentVersionAlternativeName; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public String getDocumentVersionName() { return documentVersionName; }
	public DocumentVersionStatus getDocumentVersionStatus() { return documentVersionStatus; }
	public Double getDocumentVersionUploaded() { return documentVersionUploaded; }
	public String getEntryResultComment() { return entryResultComment; }
	public Long getEntryResultDocumentVersionId() { return entryResultDocumentVersionId; }
	public Double getEntryResultResultDate() { return entryResultResultDate; }
	public DocumentListOtherVersionCellResultInfo getFirstOtherVersionActualCellResultInfo() { return firstOtherVersionActualCellResultInfo; }
	public <H6T> H6T isInAction() { return null; } // H6UNKNOWN
	public ReviewCycleInstanceReleasedInfo getInstanceReleasedInfo() { return instanceReleasedInfo; }
	public void setInstanceReleasedInfo(ReviewCycleInstanceReleasedInfo instanceReleasedInfo) { this.instanceReleasedInfo = instanceReleasedInfo; }
	public void setInvalidateOptionIdsWithReactivationOption(Set<Long> invalidateOptionIdsWithReactivationOption) { this.invalidateOptionIdsWithReactivationOption = invalidateOptionIdsWithReactivationOption; }
	public <H6T> H6T isInvalidated() { return null; } // H6UNKNOWN
	public <H6T> H6T isInvalidatedAll() { return null; } // H6UNKNOWN
	public <H6T> H6T isInvalidatedOrDeleted() { return null; } // H6UNKNOWN
	public void setIsReleasedVersionOfRevision(boolean isReleasedVersionOfRevision) { this.isReleasedVersionOfRevision = isReleasedVersionOfRevision; }
	public void setKey(String key) { this.key = key; }
	public DocumentListOtherVersionCellResultInfo getLastOtherVersionActualCellResultInfo() { return lastOtherVersionActualCellResultInfo; }
	public <H6T> H6T isLastVersion() { return null; } // H6UNKNOWN
	public Double getLatestNodeResultArrivalDate() { return latestNodeResultArrivalDate; }
	public Long getLatestNodeResultNodeId() { return latestNodeResultNodeId; }
	public Double getLatestPositionResultResultDate() { return latestPositionResultResultDate; }
	public Long getLatestPositionResultResultOptionId() { return latestPositionResultResultOptionId; }
	public void setObject(Object object) { this.object = object; }
	public Long getObjectListReleaseId() { return objectListReleaseId; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public Boolean isObjectPlannerInactive() { return objectPlannerInactive; }
	public <H6T> H6T getObjectPlannerReleaseArea() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectPlannerReleaseCode() { return null; } // H6UNKNOWN
	public Long getObjectPlannerReleaseId() { return objectPlannerReleaseId; }
	public <H6T> H6T getObjectReleaseCode() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectReleaseName() { return null; } // H6UNKNOWN
	public String getObjectReleaseObjectTypeCode() { return objectReleaseObjectTypeCode; }
	public Integer getOpenPositionCount() { return openPositionCount; }
	public Set<String> getOpenPositionParticipationStrings() { return openPositionParticipationStrings; }
	public void setOtherVersionInfos(List<DocumentListOtherVersionInfo> otherVersionInfos) { this.otherVersionInfos = otherVersionInfos; }
	public Boolean isPlannerMainParticipant() { return plannerMainParticipant; }
	public String getPlannerMainPersonGivenName() { return plannerMainPersonGivenName; }
	public String getPlannerMainPersonSurName() { return plannerMainPersonSurName; }
	public String getPlannerOrganisationName() { return plannerOrganisationName; }
	public String getPlannerPersonGivenName() { return plannerPersonGivenName; }
	public String getPlannerPersonSurName() { return plannerPersonSurName; }
	public Boolean isPrereviewed() { return prereviewed; }
	public Long getProjectId() { return projectId; }
	public <H6T> H6T getRefString() { return null; } // H6UNKNOWN
	public <H6T> H6T isReleasedNegativ() { return null; } // H6UNKNOWN
	public <H6T> H6T isReleasedPositivOrNegativ() { return null; } // H6UNKNOWN
	public Integer getReviewCycleInstanceReleasedDuration() { return reviewCycleInstanceReleasedDuration; }
	public Integer getReviewCycleInstanceReleasedDurationMin() { return reviewCycleInstanceReleasedDurationMin; }
	public Integer getReviewCycleInstanceReleasedDurationPre() { return reviewCycleInstanceReleasedDurationPre; }
	public String getReviewCycleInstanceReleasedName() { return reviewCycleInstanceReleasedName; }
	public Long getReviewCycleNodeInstanceCellInstanceId() { return reviewCycleNodeInstanceCellInstanceId; }
	public Long getReviewCycleNodeInstanceNodeId() { return reviewCycleNodeInstanceNodeId; }
	public <H6T> H6T getRevisedDocumentVersionStatus() { return null; } // H6UNKNOWN
	public void setShowAsBuiltHint(boolean showAsBuiltHint) { this.showAsBuiltHint = showAsBuiltHint; }
	public void setShowDeleteNotAvailableHint(boolean showDeleteNotAvailableHint) { this.showDeleteNotAvailableHint = showDeleteNotAvailableHint; }
	public void setShowNoneHint(boolean showNoneHint) { this.showNoneHint = showNoneHint; }
	public Integer getSignedPositionResultCount() { return signedPositionResultCount; }
	public void setSignedPositionResultCount(Integer signedPositionResultCount) { this.signedPositionResultCount = signedPositionResultCount; }
	public void setStatementResultInfos(List<StatementResultInfo> statementResultInfos) { this.statementResultInfos = statementResultInfos; }
	public Long getSubProjectId() { return subProjectId; }
	public Boolean isUsePDCStartDateForTasks() { return usePDCStartDateForTasks; }
}
