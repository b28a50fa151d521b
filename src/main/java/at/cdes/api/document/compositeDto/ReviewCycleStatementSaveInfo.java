/*
 * Holds a comment plus realm and result-option ids as nullable Longs. It has getters only, so the
 * class never assigns them itself.
 */
package at.cdes.api.document.compositeDto;

public class ReviewCycleStatementSaveInfo {

	private String comment;
	private Long realmId;
	private Long reviewCycleResultOptionId;

	public String getComment() { return comment; }
	public Long getRealmId() { return realmId; }
	public Long getReviewCycleResultOptionId() { return reviewCycleResultOptionId; }
}
