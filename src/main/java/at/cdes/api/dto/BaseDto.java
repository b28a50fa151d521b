/*
 * Abstract base whose single flag marks a data object as filled only in part.
 */
package at.cdes.api.dto;

public abstract class BaseDto {

	private boolean onlyPartialInstance;

	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
