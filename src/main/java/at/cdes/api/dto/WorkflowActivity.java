/*
 * Persistent record of one workflow activity, keyed by id and linked to a workflow id. It holds
 * the node name, token owner and token initiator as plain strings, along with a description, an
 * issued value and createTrx, mutTrx and mutTs.
 */
package at.cdes.api.dto;

public class WorkflowActivity extends BaseDto implements Persistent {

	private Long id;
	private Long workflowId;
	/**
	 * issued is a nullable Double. Nothing here fixes its unit, and null is a separate value from
	 * 0.0.
	 */
	private Double issued;
	private String description;
	private String workflowNodeName;
	/**
	 * Owner and initiator are stored as strings here, not as ids, so they carry whatever text the
	 * caller supplies.
	 */
	private String tokenOwner;
	private String tokenInitiator;
	/**
	 * createTrx, mutTrx and mutTs are stored as given. Nothing in this class sets or updates them.
	 */
	private Long createTrx;
	private Long mutTrx;
	private Long mutTs;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getWorkflowId() { return workflowId; }
	public void setWorkflowId(Long workflowId) { this.workflowId = workflowId; }
	public Double getIssued() { return issued; }
	public void setIssued(Double issued) { this.issued = issued; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getWorkflowNodeName() { return workflowNodeName; }
	public void setWorkflowNodeName(String workflowNodeName) { this.workflowNodeName = workflowNodeName; }
	public String getTokenOwner() { return tokenOwner; }
	public void setTokenOwner(String tokenOwner) { this.tokenOwner = tokenOwner; }
	public String getTokenInitiator() { return tokenInitiator; }
	public void setTokenInitiator(String tokenInitiator) { this.tokenInitiator = tokenInitiator; }
	public Long getCreateTrx() { return createTrx; }
	public void setCreateTrx(Long createTrx) { this.createTrx = createTrx; }
	public Long getMutTrx() { return mutTrx; }
	public void setMutTrx(Long mutTrx) { this.mutTrx = mutTrx; }
	public Long getMutTs() { return mutTs; }
	public void setMutTs(Long mutTs) { this.mutTs = mutTs; }
}
