package at.cdes.api.joinDto;

public interface IObjectPlannerReleaseObjectJoin {
	Long getObjectListReleaseId();
	Long getObjectPlannerReleaseId();
	Long getObjectPlannerReleaseReviewCycleInstanceId();
	Long getObjectPlannerReleaseObjectPlannerId();
	Long getObjectPlannerId();
}
