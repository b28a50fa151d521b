/*
 * Pairs a review cycle node id with a role type id, both nullable Longs, with no id of its own.
 */
package at.cdes.api.dto;

public class NodeRoleType extends BaseDto {

	private Long reviewCycleNodeId;
	private Long roleTypeId;

	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public void setReviewCycleNodeId(Long reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
	public Long getRoleTypeId() { return roleTypeId; }
	public void setRoleTypeId(Long roleTypeId) { this.roleTypeId = roleTypeId; }
}
