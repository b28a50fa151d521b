/*
 * Lets generic code read and assign the Long id of any implementing bean.
 */
package at.cdes.api.dto;

public interface Persistent {
	Long getId();
	void setId(Long id);
}
