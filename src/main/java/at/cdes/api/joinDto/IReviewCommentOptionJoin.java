/*
 * Read-only row view pairing a comment option id with its comment type id.
 */
package at.cdes.api.joinDto;

public interface IReviewCommentOptionJoin {
	Long getReviewCycleCommentOptionId();
	Long getReviewCycleCommentOptionReviewCycleCommentTypeId();
}
