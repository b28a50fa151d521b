/*
 * Describes one node of a review cycle. It holds its cell by Long id and its Integer position, a
 * name and an Integer review type. It also holds role, comment and position types by id, a free
 * flag, a context id and a skipping rule string. All fields are plain storage with no validation.
 */
package at.cdes.api.dto;

public class ReviewCycleNode extends BaseDto implements Persistent {

	private Long id;
	private Long reviewCycleCellId;
	private Long reviewCyclePositionTypeId;
	/**
	 * position is a nullable Integer, and nothing here keeps it unique within a cell.
	 */
	private Integer position;
	private String name;
	/**
	 * reviewType is a bare Integer code; no enum or range check limits it in this class.
	 */
	private Integer reviewType;
	private Long roleTypeId;
	private Long reviewCycleCommentTypeId;
	/**
	 * getFree and isFree both return this boxed Boolean, so either one can yield null.
	 */
	private Boolean free;
	private Long contextId;
	private Long attachedReviewRoleTypeId;
	/**
	 * skippingRule is kept as an unparsed String; nothing in this class evaluates it, and null or
	 * empty values pass through unchanged.
	 */
	private String skippingRule;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getReviewCycleCellId() { return reviewCycleCellId; }
	public void setReviewCycleCellId(Long reviewCycleCellId) { this.reviewCycleCellId = reviewCycleCellId; }
	public Long getReviewCyclePositionTypeId() { return reviewCyclePositionTypeId; }
	public void setReviewCyclePositionTypeId(Long reviewCyclePositionTypeId) { this.reviewCyclePositionTypeId = reviewCyclePositionTypeId; }
	public Integer getPosition() { return position; }
	public void setPosition(Integer position) { this.position = position; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Integer getReviewType() { return reviewType; }
	public void setReviewType(Integer reviewType) { this.reviewType = reviewType; }
	public Long getRoleTypeId() { return roleTypeId; }
	public void setRoleTypeId(Long roleTypeId) { this.roleTypeId = roleTypeId; }
	public Long getReviewCycleCommentTypeId() { return reviewCycleCommentTypeId; }
	public void setReviewCycleCommentTypeId(Long reviewCycleCommentTypeId) { this.reviewCycleCommentTypeId = reviewCycleCommentTypeId; }
	public Boolean getFree() { return free; }
	public Boolean isFree() { return free; }
	public void setFree(Boolean free) { this.free = free; }
	public Long getContextId() { return contextId; }
	public void setContextId(Long contextId) { this.contextId = contextId; }
	public Long getAttachedReviewRoleTypeId() { return attachedReviewRoleTypeId; }
	public void setAttachedReviewRoleTypeId(Long attachedReviewRoleTypeId) { this.attachedReviewRoleTypeId = attachedReviewRoleTypeId; }
	public String getSkippingRule() { return skippingRule; }
	public void setSkippingRule(String skippingRule) { this.skippingRule = skippingRule; }
}
