package at.cdes.api.dto;

public class NodeRoleType {

	private Long reviewCycleNodeId;
	private Long roleTypeId;
	private boolean onlyPartialInstance;

	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public void setReviewCycleNodeId(Long reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
	public Long getRoleTypeId() { return roleTypeId; }
	public void setRoleTypeId(Long roleTypeId) { this.roleTypeId = roleTypeId; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
