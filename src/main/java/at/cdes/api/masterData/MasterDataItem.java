package at.cdes.api.masterData;

public class MasterDataItem {

	private String code;
	private String description;
	private Long id;
	private String name;
	private Long parentId;

	public String getCode() { return code; }
	public String getDescription() { return description; }
	public Long getId() { return id; }
	public String getName() { return name; }
	public Long getParentId() { return parentId; }
}
