/*
 * Contract for a review cycle cell connection result and its statement-result digest joins:
 * getDigest returns a hash of them, and getSignableContent returns the text to be signed from the
 * same inputs.
 */
package at.cdes.impl.digest;

import at.cdes.api.dto.ReviewCycleCellConnectionResult;
import at.cdes.api.joinDto.IReviewCycleCellConnectionStatementResultDigestJoin;

public interface ReviewCycleCellConnectionResultDigester {
	
    public String getDigest(final ReviewCycleCellConnectionResult reviewCycleCellConnectionResult, final Iterable<IReviewCycleCellConnectionStatementResultDigestJoin> checkResultDigestJoins);
    
    public String getSignableContent(final ReviewCycleCellConnectionResult reviewCycleCellConnectionResult, final Iterable<IReviewCycleCellConnectionStatementResultDigestJoin> checkResultDigestJoins);
    
}
