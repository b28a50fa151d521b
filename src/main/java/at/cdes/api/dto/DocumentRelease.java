/*
 * Mutable bean for one numbered release of a document: name, scale, content and comment, links to
 * a document list, object planner and document type, a digest pair, a start and end date, and
 * several Integer counters. Every field is boxed and unchecked, so a value never set reads back as
 * null.
 */
package at.cdes.api.dto;

public class DocumentRelease extends BaseDto implements Persistent {

	private Long id;
	private Long documentId;
	/**
	 * The release number is an Integer with no uniqueness or sequence check here; numbering is up
	 * to whoever sets it.
	 */
	private Integer number;
	private String name;
	private String scale;
	private String content;
	private String comment;
	private Long documentListId;
	private Long objectPlannerId;
	private String digest;
	private Long digestCalculatorId;
	private Long documentTypeId;
	/**
	 * Start and end dates are independent Doubles: nothing checks that end is after start or that
	 * duration matches their difference.
	 */
	private Double startDate;
	private Double endDate;
	/**
	 * A Boolean rather than boolean, so it has three states, and null does not mean false.
	 */
	private Boolean hasDocumentVersions;
	private Integer duration;
	private Integer modified;
	private Integer part;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getDocumentId() { return documentId; }
	public void setDocumentId(Long documentId) { this.documentId = documentId; }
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
	public Long getDocumentListId() { return documentListId; }
	public void setDocumentListId(Long documentListId) { this.documentListId = documentListId; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	public String getDigest() { return digest; }
	public void setDigest(String digest) { this.digest = digest; }
	public Long getDigestCalculatorId() { return digestCalculatorId; }
	public void setDigestCalculatorId(Long digestCalculatorId) { this.digestCalculatorId = digestCalculatorId; }
	public Long getDocumentTypeId() { return documentTypeId; }
	public void setDocumentTypeId(Long documentTypeId) { this.documentTypeId = documentTypeId; }
	public Double getStartDate() { return startDate; }
	public void setStartDate(Double startDate) { this.startDate = startDate; }
	public Double getEndDate() { return endDate; }
	public void setEndDate(Double endDate) { this.endDate = endDate; }
	/**
	 * getHasDocumentVersions and isHasDocumentVersions return the same field, so both bean-style
	 * names read one value; neither turns null into false.
	 */
	public Boolean getHasDocumentVersions() { return hasDocumentVersions; }
	public Boolean isHasDocumentVersions() { return hasDocumentVersions; }
	public void setHasDocumentVersions(Boolean hasDocumentVersions) { this.hasDocumentVersions = hasDocumentVersions; }
	public Integer getDuration() { return duration; }
	public void setDuration(Integer duration) { this.duration = duration; }
	public Integer getModified() { return modified; }
	public void setModified(Integer modified) { this.modified = modified; }
	public Integer getPart() { return part; }
	public void setPart(Integer part) { this.part = part; }
}
