/*
 * Contract for hashing a review cycle position result with its attachments, alongside the signable
 * content for the same inputs.
 */
package at.cdes.impl.digest;

import at.cdes.api.dto.Attachment;
import at.cdes.api.dto.ReviewCyclePositionResult;

import java.util.List;

public interface ReviewResultDigester {

	/**
	 * Getting signable content for a review cycle result
	 */
	public String getSignableContent(ReviewCyclePositionResult positionResult, List<Attachment> attachments);
	
	public String getDigest(ReviewCyclePositionResult result, List<Attachment> attachments);

}
