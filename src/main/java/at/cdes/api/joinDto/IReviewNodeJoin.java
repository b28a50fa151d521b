package at.cdes.api.joinDto;

public interface IReviewNodeJoin {
	Long getDocumentVersionId();
	String getDocumentVersionName();
	Long getProjectId();
	Long getObjectReleaseObjectId();
	Long getReviewCycleNodeId();
	Long getDocumentListReleaseId();
	Long getObjectListReleaseId();
	Long getReviewCycleNodeResultId();
}
