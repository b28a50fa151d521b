/*
 * Describes one cell of a review cycle. It belongs to a cycle through reviewCycleId, has a name,
 * code, position and colour string, refers to an entry condition by id, and carries three Boolean
 * flags.
 */
package at.cdes.api.dto;

public class ReviewCycleCell extends BaseDto implements Persistent {

	private Long id;
	private Long reviewCycleId;
	private String name;
	private String code;
	private Long reviewCycleEntryConditionId;
	private Boolean isEndCell;
	/**
	 * An Integer whose range this class never checks and which it never compares with other cells.
	 */
	private Integer position;
	/**
	 * Stored as an arbitrary string; nothing here validates its format.
	 */
	private String svgColor;
	private Boolean isDocumentVersionDeletable;
	private Boolean asBuiltUnchangedDestination;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getReviewCycleId() { return reviewCycleId; }
	public void setReviewCycleId(Long reviewCycleId) { this.reviewCycleId = reviewCycleId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public Long getReviewCycleEntryConditionId() { return reviewCycleEntryConditionId; }
	public void setReviewCycleEntryConditionId(Long reviewCycleEntryConditionId) { this.reviewCycleEntryConditionId = reviewCycleEntryConditionId; }
	/**
	 * The is-prefixed fields use get accessors, giving getIsEndCell; a null return means the flag
	 * was never set.
	 */
	public Boolean getIsEndCell() { return isEndCell; }
	public void setIsEndCell(Boolean isEndCell) { this.isEndCell = isEndCell; }
	public Integer getPosition() { return position; }
	public void setPosition(Integer position) { this.position = position; }
	public String getSvgColor() { return svgColor; }
	public void setSvgColor(String svgColor) { this.svgColor = svgColor; }
	public Boolean getIsDocumentVersionDeletable() { return isDocumentVersionDeletable; }
	public void setIsDocumentVersionDeletable(Boolean isDocumentVersionDeletable) { this.isDocumentVersionDeletable = isDocumentVersionDeletable; }
	public Boolean getAsBuiltUnchangedDestination() { return asBuiltUnchangedDestination; }
	public void setAsBuiltUnchangedDestination(Boolean asBuiltUnchangedDestination) { this.asBuiltUnchangedDestination = asBuiltUnchangedDestination; }
}
