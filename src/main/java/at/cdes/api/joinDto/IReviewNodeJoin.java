/*
 * Read-only row view of a review node with its document, release, project and type ids. It
 * redeclares two getters already inherited from IObjectPlannerReleaseObjectJoin; because the
 * signatures are identical, one implementation satisfies both.
 */
package at.cdes.api.joinDto;

public interface IReviewNodeJoin extends IObjectPlannerReleaseObjectJoin {
	Long getDocumentListReleaseId();
	Long getDocumentVersionId();
	String getDocumentVersionName();
	Long getObjectListReleaseId();
	Long getObjectPlannerReleaseReviewCycleInstanceId();
	Long getObjectReleaseObjectId();
	Long getProjectId();
	Long getReviewCycleNodeId();
	Long getReviewCycleNodeResultId();
	Long getReviewCycleNodeReviewCycleCommentTypeId();
	Long getReviewCycleNodeReviewCyclePositionTypeId();
}
