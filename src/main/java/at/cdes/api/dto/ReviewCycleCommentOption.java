/*
 * One selectable comment option: a name, an Integer value, a finish-cell flag and the id of the
 * comment type it belongs to.
 */
package at.cdes.api.dto;

public class ReviewCycleCommentOption extends BaseDto implements Persistent {

	private Long id;
	private String name;
	private Boolean finishCellFlag;
	private Long reviewCycleCommentTypeId;
	/**
	 * An Integer wrapper, so it can be null, and nothing here keeps it unique within a type.
	 */
	private Integer value;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Boolean getFinishCellFlag() { return finishCellFlag; }
	public void setFinishCellFlag(Boolean finishCellFlag) { this.finishCellFlag = finishCellFlag; }
	public Long getReviewCycleCommentTypeId() { return reviewCycleCommentTypeId; }
	public void setReviewCycleCommentTypeId(Long reviewCycleCommentTypeId) { this.reviewCycleCommentTypeId = reviewCycleCommentTypeId; }
	public Integer getValue() { return value; }
	public void setValue(Integer value) { this.value = value; }
}
