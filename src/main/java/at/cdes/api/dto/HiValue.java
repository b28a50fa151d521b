/*
 * Persistent record holding a single Long nextValue beside its id.
 */
package at.cdes.api.dto;

public class HiValue extends BaseDto implements Persistent {

	private Long id;
	/**
	 * Reading and writing are separate calls with no synchronisation, so a read-add-set sequence
	 * here is not atomic.
	 */
	private Long nextValue;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getNextValue() { return nextValue; }
	public void setNextValue(Long nextValue) { this.nextValue = nextValue; }
}
