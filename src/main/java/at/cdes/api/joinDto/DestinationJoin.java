/*
 * Holds a flat set of review cycle cell values together with the values of one entry condition,
 * each field prefixed by the record it belongs to. Callers fill it through the setters and read it
 * back through the getters. Unlike ContextJoin and DocumentArchiveJoin, it builds no nested
 * object. Reading is limited to the cell id, name, code, end flag, position and colour, plus the
 * entry condition id; the other fields, such as the rules and formats, have setters only.
 */
package at.cdes.api.joinDto;

/**
 * Fields are boxed types that start as null, and no setter validates or converts its argument.
 */
public class DestinationJoin {

	private Long reviewCycleCellId;
	private Long reviewCycleCellReviewCycleId;
	private String reviewCycleCellName;
	private String reviewCycleCellCode;
	/**
	 * reviewCycleCellReviewCycleEntryConditionId and reviewCycleEntryConditionId are separate
	 * fields that nothing here keeps equal; each holds whatever its own setter was given.
	 */
	private Long reviewCycleCellReviewCycleEntryConditionId;
	/**
	 * The end-cell flag describes the cell, while the default-start flag further below belongs to
	 * the entry condition group; the two are independent values.
	 */
	private Boolean reviewCycleCellIsEndCell;
	private Integer reviewCycleCellPosition;
	/**
	 * The colour is kept as an unparsed string; no format is checked here.
	 */
	private String reviewCycleCellSvgColor;
	private Boolean reviewCycleCellIsDocumentVersionDeletable;
	private Boolean reviewCycleCellAsBuiltUnchangedDestination;
	private Long reviewCycleEntryConditionId;
	/**
	 * The rule and format strings are stored as given, without any parsing or validation of their
	 * content.
	 */
	private String reviewCycleEntryConditionPartaRule;
	private String reviewCycleEntryConditionPartbRule;
	private String reviewCycleEntryConditionOgnlRule;
	private Boolean reviewCycleEntryConditionPartaUserInteractionAllowed;
	private Boolean reviewCycleEntryConditionPartbUserInteractionAllowed;
	private String reviewCycleEntryConditionPartaFormat;
	private String reviewCycleEntryConditionPartbFormat;
	private Boolean reviewCycleEntryConditionIsDefaultStartCell;
	private Long reviewCycleEntryConditionEntryStatementPositionTypeId;
	/**
	 * The document version status is a nullable Integer with no range check.
	 */
	private Integer reviewCycleEntryConditionDocumentVersionStatus;

	public Long getReviewCycleCellId() { return reviewCycleCellId; }
	public void setReviewCycleCellId(Long reviewCycleCellId) { this.reviewCycleCellId = reviewCycleCellId; }
	public void setReviewCycleCellReviewCycleId(Long reviewCycleCellReviewCycleId) { this.reviewCycleCellReviewCycleId = reviewCycleCellReviewCycleId; }
	public String getReviewCycleCellName() { return reviewCycleCellName; }
	public void setReviewCycleCellName(String reviewCycleCellName) { this.reviewCycleCellName = reviewCycleCellName; }
	public String getReviewCycleCellCode() { return reviewCycleCellCode; }
	public void setReviewCycleCellCode(String reviewCycleCellCode) { this.reviewCycleCellCode = reviewCycleCellCode; }
	public void setReviewCycleCellReviewCycleEntryConditionId(Long reviewCycleCellReviewCycleEntryConditionId) { this.reviewCycleCellReviewCycleEntryConditionId = reviewCycleCellReviewCycleEntryConditionId; }
	/**
	 * getReviewCycleCellIsEndCell and isReviewCycleCellIsEndCell return the same Boolean field,
	 * and unboxing a never-set value in a condition throws a NullPointerException.
	 */
	public Boolean getReviewCycleCellIsEndCell() { return reviewCycleCellIsEndCell; }
	public Boolean isReviewCycleCellIsEndCell() { return reviewCycleCellIsEndCell; }
	public void setReviewCycleCellIsEndCell(Boolean reviewCycleCellIsEndCell) { this.reviewCycleCellIsEndCell = reviewCycleCellIsEndCell; }
	/**
	 * Position is returned exactly as stored; nothing here sorts or renumbers cells by it.
	 */
	public Integer getReviewCycleCellPosition() { return reviewCycleCellPosition; }
	public void setReviewCycleCellPosition(Integer reviewCycleCellPosition) { this.reviewCycleCellPosition = reviewCycleCellPosition; }
	public String getReviewCycleCellSvgColor() { return reviewCycleCellSvgColor; }
	public void setReviewCycleCellSvgColor(String reviewCycleCellSvgColor) { this.reviewCycleCellSvgColor = reviewCycleCellSvgColor; }
	public void setReviewCycleCellIsDocumentVersionDeletable(Boolean reviewCycleCellIsDocumentVersionDeletable) { this.reviewCycleCellIsDocumentVersionDeletable = reviewCycleCellIsDocumentVersionDeletable; }
	public void setReviewCycleCellAsBuiltUnchangedDestination(Boolean reviewCycleCellAsBuiltUnchangedDestination) { this.reviewCycleCellAsBuiltUnchangedDestination = reviewCycleCellAsBuiltUnchangedDestination; }
	public Long getReviewCycleEntryConditionId() { return reviewCycleEntryConditionId; }
	public void setReviewCycleEntryConditionId(Long reviewCycleEntryConditionId) { this.reviewCycleEntryConditionId = reviewCycleEntryConditionId; }
	public void setReviewCycleEntryConditionPartaRule(String reviewCycleEntryConditionPartaRule) { this.reviewCycleEntryConditionPartaRule = reviewCycleEntryConditionPartaRule; }
	public void setReviewCycleEntryConditionPartbRule(String reviewCycleEntryConditionPartbRule) { this.reviewCycleEntryConditionPartbRule = reviewCycleEntryConditionPartbRule; }
	public void setReviewCycleEntryConditionOgnlRule(String reviewCycleEntryConditionOgnlRule) { this.reviewCycleEntryConditionOgnlRule = reviewCycleEntryConditionOgnlRule; }
	public void setReviewCycleEntryConditionPartaUserInteractionAllowed(Boolean reviewCycleEntryConditionPartaUserInteractionAllowed) { this.reviewCycleEntryConditionPartaUserInteractionAllowed = reviewCycleEntryConditionPartaUserInteractionAllowed; }
	public void setReviewCycleEntryConditionPartbUserInteractionAllowed(Boolean reviewCycleEntryConditionPartbUserInteractionAllowed) { this.reviewCycleEntryConditionPartbUserInteractionAllowed = reviewCycleEntryConditionPartbUserInteractionAllowed; }
	public void setReviewCycleEntryConditionPartaFormat(String reviewCycleEntryConditionPartaFormat) { this.reviewCycleEntryConditionPartaFormat = reviewCycleEntryConditionPartaFormat; }
	public void setReviewCycleEntryConditionPartbFormat(String reviewCycleEntryConditionPartbFormat) { this.reviewCycleEntryConditionPartbFormat = reviewCycleEntryConditionPartbFormat; }
	public void setReviewCycleEntryConditionIsDefaultStartCell(Boolean reviewCycleEntryConditionIsDefaultStartCell) { this.reviewCycleEntryConditionIsDefaultStartCell = reviewCycleEntryConditionIsDefaultStartCell; }
	public void setReviewCycleEntryConditionEntryStatementPositionTypeId(Long reviewCycleEntryConditionEntryStatementPositionTypeId) { this.reviewCycleEntryConditionEntryStatementPositionTypeId = reviewCycleEntryConditionEntryStatementPositionTypeId; }
	public void setReviewCycleEntryConditionDocumentVersionStatus(Integer reviewCycleEntryConditionDocumentVersionStatus) { this.reviewCycleEntryConditionDocumentVersionStatus = reviewCycleEntryConditionDocumentVersionStatus; }
}
