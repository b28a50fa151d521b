/*
 * Holds a project's configuration as a mutable bean: an id, a content-locale string, two Boolean
 * switches and three Long bookkeeping values. Each is read and written only through its own getter
 * and setter, with no validation or defaults.
 */
package at.cdes.api.dto;

public class ProjectConfig extends BaseDto implements Persistent {

	private Long id;
	/**
	 * Kept as one string; nothing here splits or checks it, so callers own its format.
	 */
	private String contentLocales;
	/**
	 * Wrapper Booleans stay null until set, so unboxing either flag into a primitive throws
	 * NullPointerException.
	 */
	private Boolean planningNotificationOrderTagsEnabled;
	private Boolean workflowBaulosForAllNodes;
	/**
	 * The creation and mutation values are plain Longs that this class never fills in itself.
	 */
	private Long createTrx;
	private Long mutTrx;
	private Long mutTs;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getContentLocales() { return contentLocales; }
	public void setContentLocales(String contentLocales) { this.contentLocales = contentLocales; }
	public Boolean getPlanningNotificationOrderTagsEnabled() { return planningNotificationOrderTagsEnabled; }
	public void setPlanningNotificationOrderTagsEnabled(Boolean planningNotificationOrderTagsEnabled) { this.planningNotificationOrderTagsEnabled = planningNotificationOrderTagsEnabled; }
	public Boolean getWorkflowBaulosForAllNodes() { return workflowBaulosForAllNodes; }
	public void setWorkflowBaulosForAllNodes(Boolean workflowBaulosForAllNodes) { this.workflowBaulosForAllNodes = workflowBaulosForAllNodes; }
	public Long getCreateTrx() { return createTrx; }
	public void setCreateTrx(Long createTrx) { this.createTrx = createTrx; }
	public Long getMutTrx() { return mutTrx; }
	public void setMutTrx(Long mutTrx) { this.mutTrx = mutTrx; }
	public Long getMutTs() { return mutTs; }
	public void setMutTs(Long mutTs) { this.mutTs = mutTs; }
}
