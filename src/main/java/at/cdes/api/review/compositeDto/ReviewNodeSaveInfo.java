/*
 * Carries the position result id, the chosen result option id, a comment, a boxed authorization
 * flag and attachment changes, all read through getters only.
 */
package at.cdes.api.review.compositeDto;

import java.util.List;
import java.util.UUID;

/** The result the reviewer enters for one position of a review. */
public class ReviewNodeSaveInfo {

	private Long reviewCyclePositionResultId;
	private Long reviewCycleResultOptionId;
	private String comment;
	private Boolean isAuthorized;
	/**
	 * Attachments to add are identified by UUID, and attachments to delete by Long id.
	 */
	private List<UUID> temporaryAttachmentIds;
	private List<Long> deletedAttachmentIds;

	public Long getReviewCyclePositionResultId() { return reviewCyclePositionResultId; }
	public Long getReviewCycleResultOptionId() { return reviewCycleResultOptionId; }
	public String getComment() { return comment; }
	public Boolean getIsAuthorized() { return isAuthorized; }
	public List<UUID> getTemporaryAttachmentIds() { return temporaryAttachmentIds; }
	public List<Long> getDeletedAttachmentIds() { return deletedAttachmentIds; }
}
