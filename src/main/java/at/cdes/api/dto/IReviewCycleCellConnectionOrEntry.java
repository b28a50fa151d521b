package at.cdes.api.dto;

/**
 * Read-only contract for a review-cycle position type id and the format and rule strings of two
 * parts.
 */
public interface IReviewCycleCellConnectionOrEntry {
	Long getReviewCyclePositionTypeId();
	String getPartaFormat();
	String getPartbFormat();
	String getPartaRule();
	String getPartbRule();
}
