/*
 * Holds the format strings, lengths and separator for the two parts of a version number. These
 * fields use the same part names as the versionParta, versionPartb and versionPartSeperator fields
 * of DocumentVersion.
 */
package at.cdes.api.dto;

public class DocumentNumberVersionPart extends BaseDto implements Persistent {

	private Long id;
	private String partaFormat;
	private String partbFormat;
	/**
	 * Lengths are Integer, not int, so null is a valid value; nothing here checks that a length is
	 * positive or matches its format string.
	 */
	private Integer partaLength;
	private Integer partbLength;
	/**
	 * The field and accessor names are spelled "seperator", so callers use getSeperator and
	 * setSeperator, and renaming the field would rename that accessor pair.
	 */
	private String seperator;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getPartaFormat() { return partaFormat; }
	public void setPartaFormat(String partaFormat) { this.partaFormat = partaFormat; }
	public String getPartbFormat() { return partbFormat; }
	public void setPartbFormat(String partbFormat) { this.partbFormat = partbFormat; }
	public Integer getPartaLength() { return partaLength; }
	public void setPartaLength(Integer partaLength) { this.partaLength = partaLength; }
	public Integer getPartbLength() { return partbLength; }
	public void setPartbLength(Integer partbLength) { this.partbLength = partbLength; }
	public String getSeperator() { return seperator; }
	public void setSeperator(String seperator) { this.seperator = seperator; }
}
