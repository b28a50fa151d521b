/*
 * Defines a review cycle by name and description and names, by id, the result option to use in
 * five situations: version invalidation, document invalidation, an empty node, a deleted version
 * and an aborted version. It also holds a document-version-number id and two Boolean flags. It
 * implements Persistent without extending BaseDto, so it gets none of BaseDto's members.
 */
package at.cdes.api.dto;

public class ReviewCycle implements Persistent {

	private Long id;
	private String name;
	private Long documentVersionNumberId;
	private String description;
	/**
	 * Each of the five option ids is an independent Long; nothing here requires them to differ or
	 * to be set.
	 */
	private Long documentVersionInvalidationResultOptionId;
	private Long documentInvalidationResultOptionId;
	private Long emptyNodeResultOptionId;
	private Long documentVersionDeletedOptionId;
	private Long documentVersionAbortedResultOptionId;
	/**
	 * The field names already start with is, so the accessors are named isIsLabelMandatory and
	 * setIsLabelMandatory; there is no get form, and the wrapper may return null.
	 */
	private Boolean isLabelMandatory;
	private Boolean isDefaultCycle;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Long getDocumentVersionNumberId() { return documentVersionNumberId; }
	public void setDocumentVersionNumberId(Long documentVersionNumberId) { this.documentVersionNumberId = documentVersionNumberId; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public Long getDocumentVersionInvalidationResultOptionId() { return documentVersionInvalidationResultOptionId; }
	public void setDocumentVersionInvalidationResultOptionId(Long documentVersionInvalidationResultOptionId) { this.documentVersionInvalidationResultOptionId = documentVersionInvalidationResultOptionId; }
	public Long getDocumentInvalidationResultOptionId() { return documentInvalidationResultOptionId; }
	public void setDocumentInvalidationResultOptionId(Long documentInvalidationResultOptionId) { this.documentInvalidationResultOptionId = documentInvalidationResultOptionId; }
	public Long getEmptyNodeResultOptionId() { return emptyNodeResultOptionId; }
	public void setEmptyNodeResultOptionId(Long emptyNodeResultOptionId) { this.emptyNodeResultOptionId = emptyNodeResultOptionId; }
	public Long getDocumentVersionDeletedOptionId() { return documentVersionDeletedOptionId; }
	public void setDocumentVersionDeletedOptionId(Long documentVersionDeletedOptionId) { this.documentVersionDeletedOptionId = documentVersionDeletedOptionId; }
	public Long getDocumentVersionAbortedResultOptionId() { return documentVersionAbortedResultOptionId; }
	public void setDocumentVersionAbortedResultOptionId(Long documentVersionAbortedResultOptionId) { this.documentVersionAbortedResultOptionId = documentVersionAbortedResultOptionId; }
	public Boolean isIsLabelMandatory() { return isLabelMandatory; }
	public void setIsLabelMandatory(Boolean isLabelMandatory) { this.isLabelMandatory = isLabelMandatory; }
	/**
	 * Returns null until set; testing with Boolean.TRUE.equals avoids the NullPointerException
	 * that unboxing would throw.
	 */
	public Boolean isIsDefaultCycle() { return isDefaultCycle; }
	public void setIsDefaultCycle(Boolean isDefaultCycle) { this.isDefaultCycle = isDefaultCycle; }
}
