/*
 * Read-only row view of five Long ids around an object planner release; IReviewNodeJoin extends
 * it.
 */
package at.cdes.api.joinDto;

public interface IObjectPlannerReleaseObjectJoin {
	Long getObjectListReleaseId();
	Long getObjectPlannerId();
	Long getObjectPlannerReleaseId();
	Long getObjectPlannerReleaseObjectPlannerId();
	Long getObjectPlannerReleaseReviewCycleInstanceId();
}
