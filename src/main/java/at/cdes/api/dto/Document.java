/*
 * Document record: number, name, scale, content and comment text, start and end dates with a
 * duration, modification and invalidation state, a part number, and links to a document list, an
 * object planner, a document type and an as-built reference. Every field is boxed, so null marks a
 * value not set, and the accessors apply no checks.
 */
package at.cdes.api.dto;

public class Document extends BaseDto implements Persistent {

	private Long id;
	/**
	 * number is an Integer while name is free text, and neither is checked for uniqueness here.
	 */
	private Integer number;
	private String name;
	private String scale;
	private String content;
	private String comment;
	private Boolean hasDocumentVersions;
	private Long documentListId;
	private Long objectPlannerId;
	private Long documentTypeId;
	/**
	 * startDate, endDate and duration are set independently, and nothing here keeps endDate
	 * consistent with startDate plus duration.
	 */
	private Double startDate;
	private Double endDate;
	private Integer duration;
	/**
	 * modified is an Integer rather than a Boolean, so it can hold more than two states.
	 */
	private Integer modified;
	private Boolean invalidated;
	private Long asBuiltReference;
	/**
	 * part is a plain Integer with no range limit here.
	 */
	private Integer part;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Integer getNumber() { return number; }
	public void setNumber(Integer number) { this.number = number; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getScale() { return scale; }
	public void setScale(String scale) { this.scale = scale; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	/**
	 * getHasDocumentVersions and isHasDocumentVersions read the same field, and invalidated has
	 * the same pairing. Both forms may return null, so unboxing the result into a boolean throws
	 * NullPointerException.
	 */
	public Boolean getHasDocumentVersions() { return hasDocumentVersions; }
	public Boolean isHasDocumentVersions() { return hasDocumentVersions; }
	public void setHasDocumentVersions(Boolean hasDocumentVersions) { this.hasDocumentVersions = hasDocumentVersions; }
	public Long getDocumentListId() { return documentListId; }
	public void setDocumentListId(Long documentListId) { this.documentListId = documentListId; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	public Long getDocumentTypeId() { return documentTypeId; }
	public void setDocumentTypeId(Long documentTypeId) { this.documentTypeId = documentTypeId; }
	public Double getStartDate() { return startDate; }
	public void setStartDate(Double startDate) { this.startDate = startDate; }
	public Double getEndDate() { return endDate; }
	public void setEndDate(Double endDate) { this.endDate = endDate; }
	public Integer getDuration() { return duration; }
	public void setDuration(Integer duration) { this.duration = duration; }
	public Integer getModified() { return modified; }
	public void setModified(Integer modified) { this.modified = modified; }
	public Boolean getInvalidated() { return invalidated; }
	public Boolean isInvalidated() { return invalidated; }
	public void setInvalidated(Boolean invalidated) { this.invalidated = invalidated; }
	public Long getAsBuiltReference() { return asBuiltReference; }
	public void setAsBuiltReference(Long asBuiltReference) { this.asBuiltReference = asBuiltReference; }
	public Integer getPart() { return part; }
	public void setPart(Integer part) { this.part = part; }
}
