/*
 * Read-only row view exposing one attachment id.
 */
package at.cdes.api.joinDto;

public interface IReviewNodePositionAttachmentJoin {
	Long getAttachmentId();
}
