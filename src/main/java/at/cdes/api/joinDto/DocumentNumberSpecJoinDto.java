/*
 * Holds one flat record that combines a group's settings (network id, name, renderer name, master
 * data set id) with one part's settings (rule, format, length, position, separator, flags and
 * field type), filled field by field through setters. There is no builder method, and within this
 * class only groupId and partPosition can be read back.
 */
package at.cdes.api.joinDto;

public class DocumentNumberSpecJoinDto {

	private Long groupId;
	private Long groupNetworkId;
	private String groupName;
	private String groupRendererName;
	private Long groupMasterDataSetId;
	private Long partId;
	private String partName;
	private String partOgnlRule;
	private String partFormat;
	private Integer partLength;
	private Integer partPosition;
	private String partSeperator;
	private Long partGroupId;
	private Boolean partUniqueKey;
	private Boolean partPartOfFileName;
	private Integer partFieldType;

	public Long getGroupId() { return groupId; }
	public void setGroupId(Long groupId) { this.groupId = groupId; }
	public void setGroupNetworkId(Long groupNetworkId) { this.groupNetworkId = groupNetworkId; }
	public void setGroupName(String groupName) { this.groupName = groupName; }
	public void setGroupRendererName(String groupRendererName) { this.groupRendererName = groupRendererName; }
	public void setGroupMasterDataSetId(Long groupMasterDataSetId) { this.groupMasterDataSetId = groupMasterDataSetId; }
	public void setPartId(Long partId) { this.partId = partId; }
	public void setPartName(String partName) { this.partName = partName; }
	public void setPartOgnlRule(String partOgnlRule) { this.partOgnlRule = partOgnlRule; }
	public void setPartFormat(String partFormat) { this.partFormat = partFormat; }
	public void setPartLength(Integer partLength) { this.partLength = partLength; }
	/**
	 * getPartPosition returns null when the position was never set, so unboxing its result to int
	 * throws NullPointerException.
	 */
	public Integer getPartPosition() { return partPosition; }
	public void setPartPosition(Integer partPosition) { this.partPosition = partPosition; }
	public void setPartSeperator(String partSeperator) { this.partSeperator = partSeperator; }
	public void setPartGroupId(Long partGroupId) { this.partGroupId = partGroupId; }
	public void setPartUniqueKey(Boolean partUniqueKey) { this.partUniqueKey = partUniqueKey; }
	public void setPartPartOfFileName(Boolean partPartOfFileName) { this.partPartOfFileName = partPartOfFileName; }
	public void setPartFieldType(Integer partFieldType) { this.partFieldType = partFieldType; }
}
