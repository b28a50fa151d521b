package at.cdes.api.document.compositeDto;

import at.cdes.api.review.compositeDto.AttachedNodePositionInfo;
import at.cdes.api.review.compositeDto.ReviewCycleInstanceReleasedInfo;
import java.util.List;
import java.util.Set;

public class DocumentListRow {

	private List<AttachedNodePositionInfo> attachedNodePositionInfos;
	private ReviewCycleInstanceReleasedInfo instanceReleasedInfo;
	private Set<Long> invalidateOptionIdsWithReactivationOption;
	private String key;
	private latestNode[...] null latestNodeResult;
	private latestPosi[...] null latestPositionResult;
	private List<DocumentListOtherVersionInfo> otherVersionInfos;
	private boolean showAsBuiltHint;
	private boolean showDeleteNotAvailableHint;
	private boolean showNoneHint;
	private Integer signedPositionResultCount;
	private List<StatementResultInfo> statementResultInfos;

	public <H6T> H6T getAllCellInstanceReleasedInfos() { return null; } // H6UNKNOWN
	public <H6T> H6T getAllCellResultInfos() { return null; } // H6UNKNOWN
	public <H6T> H6T getAllOtherVersionsCellResultCount() { return null; } // H6UNKNOWN
	public List<AttachedNodePositionInfo> getAttachedNodePositionInfos() { return attachedNodePositionInfos; }
	public void setAttachedNodePositionInfos(List<AttachedNodePositionInfo> attachedNodePositionInfos) { this.attachedNodePositionInfos = attachedNodePositionInfos; }
	public <H6T> H6T getCellConnectionResultComment() { return null; } // H6UNKNOWN
	public <H6T> H6T getCellConnectionResultResultDate() { return null; } // H6UNKNOWN
	public <H6T> H6T getCellConnectionResultSourceDocumentVersionId() { return null; } // H6UNKNOWN
	public <H6T> H6T isDeleted() { return null; } // H6UNKNOWN
	public <H6T> H6T getDestCellResultCellId() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocument() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentContent() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentEndDate() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentHasDocumentVersions() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentId() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentListReleaseId() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentName() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentRelease() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentReleaseContent() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentReleaseEndDate() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentReleaseId() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentReleaseName() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentReleaseStartDate() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentStartDate() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentVersionAlternativeName() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentVersionId() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentVersionName() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentVersionStatus() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentVersionUploaded() { return null; } // H6UNKNOWN
	public <H6T> H6T getEntryResultComment() { return null; } // H6UNKNOWN
	public <H6T> H6T getEntryResultDocumentVersionId() { return null; } // H6UNKNOWN
	public <H6T> H6T getEntryResultResultDate() { return null; } // H6UNKNOWN
	public <H6T> H6T getFirstOtherVersionActualCellResultInfo() { return null; } // H6UNKNOWN
	public <H6T> H6T isInAction() { return null; } // H6UNKNOWN
	public ReviewCycleInstanceReleasedInfo getInstanceReleasedInfo() { return instanceReleasedInfo; }
	public void setInstanceReleasedInfo(ReviewCycleInstanceReleasedInfo instanceReleasedInfo) { this.instanceReleasedInfo = instanceReleasedInfo; }
	public void setInvalidateOptionIdsWithReactivationOption(Set<Long> invalidateOptionIdsWithReactivationOption) { this.invalidateOptionIdsWithReactivationOption = invalidateOptionIdsWithReactivationOption; }
	public <H6T> H6T isInvalidated() { return null; } // H6UNKNOWN
	public <H6T> H6T isInvalidatedAll() { return null; } // H6UNKNOWN
	public <H6T> H6T isInvalidatedOrDeleted() { return null; } // H6UNKNOWN
	public void setKey(String key) { this.key = key; }
	public <H6T> H6T getLastOtherVersionActualCellResultInfo() { return null; } // H6UNKNOWN
	public <H6T> H6T isLastVersion() { return null; } // H6UNKNOWN
	public void setLatestNodeResult(latestNode[...] null latestNodeResult) { this.latestNodeResult = latestNodeResult; }
	public <H6T> H6T getLatestNodeResultArrivalDate() { return null; } // H6UNKNOWN
	public <H6T> H6T getLatestNodeResultNodeId() { return null; } // H6UNKNOWN
	public void setLatestPositionResult(latestPosi[...] null latestPositionResult) { this.latestPositionResult = latestPositionResult; }
	public <H6T> H6T getLatestPositionResultResultDate() { return null; } // H6UNKNOWN
	public <H6T> H6T getLatestPositionResultResultOptionId() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectListReleaseId() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectPlannerId() { return null; } // H6UNKNOWN
	public <H6T> H6T isObjectPlannerInactive() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectPlannerReleaseArea() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectPlannerReleaseCode() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectPlannerReleaseId() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectReleaseCode() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectReleaseName() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectReleaseObjectTypeCode() { return null; } // H6UNKNOWN
	public <H6T> H6T getOpenPositionCount() { return null; } // H6UNKNOWN
	public <H6T> H6T getOpenPositionParticipationStrings() { return null; } // H6UNKNOWN
	public void setOtherVersionInfos(List<DocumentListOtherVersionInfo> otherVersionInfos) { this.otherVersionInfos = otherVersionInfos; }
	public <H6T> H6T isPlannerMainParticipant() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlannerMainPersonGivenName() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlannerMainPersonSurName() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlannerOrganisationName() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlannerPersonGivenName() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlannerPersonSurName() { return null; } // H6UNKNOWN
	public <H6T> H6T isPrereviewed() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjectId() { return null; } // H6UNKNOWN
	public <H6T> H6T getRefString() { return null; } // H6UNKNOWN
	public <H6T> H6T isReleasedNegativ() { return null; } // H6UNKNOWN
	public <H6T> H6T isReleasedPositivOrNegativ() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleInstanceReleasedDuration() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleInstanceReleasedDurationMin() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleInstanceReleasedDurationPre() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleInstanceReleasedName() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleNodeInstanceCellInstanceId() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleNodeInstanceNodeId() { return null; } // H6UNKNOWN
	public <H6T> H6T getRevisedDocumentVersionStatus() { return null; } // H6UNKNOWN
	public void setShowAsBuiltHint(boolean showAsBuiltHint) { this.showAsBuiltHint = showAsBuiltHint; }
	public void setShowDeleteNotAvailableHint(boolean showDeleteNotAvailableHint) { this.showDeleteNotAvailableHint = showDeleteNotAvailableHint; }
	public void setShowNoneHint(boolean showNoneHint) { this.showNoneHint = showNoneHint; }
	public Integer getSignedPositionResultCount() { return signedPositionResultCount; }
	public void setSignedPositionResultCount(Integer signedPositionResultCount) { this.signedPositionResultCount = signedPositionResultCount; }
	public void setStatementResultInfos(List<StatementResultInfo> statementResultInfos) { this.statementResultInfos = statementResultInfos; }
	public <H6T> H6T getSubProjectId() { return null; } // H6UNKNOWN
	public <H6T> H6T isUsePDCStartDateForTasks() { return null; } // H6UNKNOWN
}
