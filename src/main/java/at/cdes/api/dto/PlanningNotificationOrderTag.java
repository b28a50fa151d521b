/*
 * Holds one tag as an id and a label string, plus the createTrx, mutTrx and mutTs fields. The
 * getters and setters pass values through without checks, so an empty or null label is kept as
 * given.
 */
package at.cdes.api.dto;

public class PlanningNotificationOrderTag extends BaseDto implements Persistent {

	private Long id;
	private String label;
	private Long createTrx;
	private Long mutTrx;
	private Long mutTs;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getLabel() { return label; }
	public void setLabel(String label) { this.label = label; }
	public Long getCreateTrx() { return createTrx; }
	public void setCreateTrx(Long createTrx) { this.createTrx = createTrx; }
	public Long getMutTrx() { return mutTrx; }
	public void setMutTrx(Long mutTrx) { this.mutTrx = mutTrx; }
	public Long getMutTs() { return mutTs; }
	public void setMutTs(Long mutTs) { this.mutTs = mutTs; }
}
