/*
 * Row holding a serial number, a record date, a version string and a description. It extends
 * BaseDto but is not Persistent and has no id field.
 */
package at.cdes.api.dto;

public class DbschemaHistory extends BaseDto {

	private Integer serialnr;
	/**
	 * recorddate is a Double and may be null.
	 */
	private Double recorddate;
	private String version;
	private String description;

	public Integer getSerialnr() { return serialnr; }
	public void setSerialnr(Integer serialnr) { this.serialnr = serialnr; }
	public Double getRecorddate() { return recorddate; }
	public void setRecorddate(Double recorddate) { this.recorddate = recorddate; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
}
