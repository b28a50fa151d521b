/*
 * Contract for hashing a review cycle entry result and for producing its signable content text.
 */
package at.cdes.impl.digest;

import at.cdes.api.dto.ReviewCycleEntryResult;

public interface ReviewCycleEntryResultDigester {
	
    public String getDigest(final ReviewCycleEntryResult reviewCycleEntryResult);
    
    public String getSignableContent(final ReviewCycleEntryResult reviewCycleEntryResult);
    
}
