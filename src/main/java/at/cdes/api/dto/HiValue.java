package at.cdes.api.dto;

public class HiValue implements Persistent {

	private Long id;
	private Long nextValue;
	private boolean onlyPartialInstance;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getNextValue() { return nextValue; }
	public void setNextValue(Long nextValue) { this.nextValue = nextValue; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
