/*
 * Finds the attachments of one position result, or ReviewResultAttachmentJoin rows for many
 * position results at once.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Attachment;
import at.cdes.api.joinDto.ReviewResultAttachmentJoin;

import java.util.Collection;
import java.util.List;

public interface AttachmentDAO extends GenAttachmentDAO
{
	public List<Attachment> getByPositionResult(Long positionResultId);
	/**
	 * The batch form returns join rows, not plain Attachment objects.
	 */
	public List<ReviewResultAttachmentJoin> getByPositionResults(Collection<Long> positionResultIds);
}
