/*
 * Holds one attachment record as four nullable fields, an id plus three strings named for the
 * stored file, its type and its original name, each read and written only through plain accessors.
 */
package at.cdes.api.dto;

public class PlanningNotificationAttachment extends BaseDto implements Persistent {

	private Long id;
	private String fileName;
	private String fileType;
	private String originalName;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public String getFileType() { return fileType; }
	public void setFileType(String fileType) { this.fileType = fileType; }
	public String getOriginalName() { return originalName; }
	public void setOriginalName(String originalName) { this.originalName = originalName; }
}
