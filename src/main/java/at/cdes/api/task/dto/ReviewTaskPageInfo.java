/*
 * Holds a single flag, set through its setter, on whether late reviews may be queried.
 */
package at.cdes.api.task.dto;

public class ReviewTaskPageInfo {

	private boolean mayQueryLateReviews;

	public void setMayQueryLateReviews(boolean mayQueryLateReviews) { this.mayQueryLateReviews = mayQueryLateReviews; }
}
