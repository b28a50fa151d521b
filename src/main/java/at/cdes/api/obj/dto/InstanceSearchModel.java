/*
 * Read-only name filter for an instance search; null unless filled by other means.
 */
package at.cdes.api.obj.dto;

public class InstanceSearchModel {

	private String name;

	public String getName() { return name; }
}
