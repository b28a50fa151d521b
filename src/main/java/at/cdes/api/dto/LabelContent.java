/*
 * Describes one content entry of a label: its id, the id of the label it belongs to, a name, and a
 * file name, type and digest. It also holds the original file's name, type and digest, a comment,
 * a rotation angle and three Boolean flags. All fields are nullable wrappers that start as null
 * and are set independently, so nothing here keeps the current and original file values in step.
 */
package at.cdes.api.dto;

public class LabelContent extends BaseDto implements Persistent {

	private Long id;
	private Long labelId;
	/**
	 * Only the id of a digest calculator is stored; the class never computes a digest and keeps
	 * exactly the strings passed to the two digest setters.
	 */
	private Long digestCalculatorId;
	private String name;
	private String filename;
	private String filetype;
	private String filedigest;
	/**
	 * The orig trio is separate from filename, filetype and filedigest, so setting one group
	 * leaves the other unchanged.
	 */
	private String origFilename;
	private String origFiletype;
	private String origFiledigest;
	private String comment;
	/**
	 * Stored as given, with no range or unit enforced, so any Integer or null is accepted.
	 */
	private Integer rotationAngle;
	private Boolean isDefault;
	private Boolean isAsBuiltUnchangedDestination;
	private Boolean isRenderableOutside;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getLabelId() { return labelId; }
	public void setLabelId(Long labelId) { this.labelId = labelId; }
	public Long getDigestCalculatorId() { return digestCalculatorId; }
	public void setDigestCalculatorId(Long digestCalculatorId) { this.digestCalculatorId = digestCalculatorId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getFilename() { return filename; }
	public void setFilename(String filename) { this.filename = filename; }
	public String getFiletype() { return filetype; }
	public void setFiletype(String filetype) { this.filetype = filetype; }
	public String getFiledigest() { return filedigest; }
	public void setFiledigest(String filedigest) { this.filedigest = filedigest; }
	public String getOrigFilename() { return origFilename; }
	public void setOrigFilename(String origFilename) { this.origFilename = origFilename; }
	public String getOrigFiletype() { return origFiletype; }
	public void setOrigFiletype(String origFiletype) { this.origFiletype = origFiletype; }
	public String getOrigFiledigest() { return origFiledigest; }
	public void setOrigFiledigest(String origFiledigest) { this.origFiledigest = origFiledigest; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public Integer getRotationAngle() { return rotationAngle; }
	public void setRotationAngle(Integer rotationAngle) { this.rotationAngle = rotationAngle; }
	public Boolean getIsDefault() { return isDefault; }
	public void setIsDefault(Boolean isDefault) { this.isDefault = isDefault; }
	public Boolean getIsAsBuiltUnchangedDestination() { return isAsBuiltUnchangedDestination; }
	public void setIsAsBuiltUnchangedDestination(Boolean isAsBuiltUnchangedDestination) { this.isAsBuiltUnchangedDestination = isAsBuiltUnchangedDestination; }
	public Boolean getIsRenderableOutside() { return isRenderableOutside; }
	public void setIsRenderableOutside(Boolean isRenderableOutside) { this.isRenderableOutside = isRenderableOutside; }
}
