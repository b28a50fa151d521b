/*
 * Records one status transition of a document version: the old and new Integer status, a change
 * date, a name and file name, and the review cycle node id involved. All values are plain boxed
 * fields set by callers.
 */
package at.cdes.api.dto;

public class DocumentVersionStatusChange extends BaseDto implements Persistent {

	private Long id;
	private Long documentVersionId;
	private Double changeDate;
	private String name;
	private String fileName;
	/**
	 * Nothing enforces that oldStatus differs from newStatus or that either is non-null; each is
	 * an Integer like DocumentVersion.status.
	 */
	private Integer oldStatus;
	private Integer newStatus;
	/**
	 * Plain id only; null is accepted.
	 */
	private Long reviewCycleNodeId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public Double getChangeDate() { return changeDate; }
	public void setChangeDate(Double changeDate) { this.changeDate = changeDate; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public Integer getOldStatus() { return oldStatus; }
	public void setOldStatus(Integer oldStatus) { this.oldStatus = oldStatus; }
	public Integer getNewStatus() { return newStatus; }
	public void setNewStatus(Integer newStatus) { this.newStatus = newStatus; }
	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public void setReviewCycleNodeId(Long reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
}
