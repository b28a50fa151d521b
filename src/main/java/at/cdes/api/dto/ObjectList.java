/*
 * Holds an object list's id, an Integer version and the sub project id it belongs to; the version
 * is stored as set and never incremented here.
 */
package at.cdes.api.dto;

public class ObjectList extends BaseDto implements Persistent {

	private Long id;
	private Integer version;
	private Long subProjectId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Integer getVersion() { return version; }
	public void setVersion(Integer version) { this.version = version; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
}
