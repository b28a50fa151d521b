package at.cdes.api.dto;

public class DocumentList implements Persistent {

	private Long id;
	private Integer version;
	private Long subProjectId;
	private boolean onlyPartialInstance;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Integer getVersion() { return version; }
	public void setVersion(Integer version) { this.version = version; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
