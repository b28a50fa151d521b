/*
 * Holds the criteria of a review cycle status search as a mutable bean. Each of its seventeen
 * fields has one getter that returns the stored value unchanged and one setter that stores the
 * argument without checks. All fields use wrapper types, so a new instance has every criterion
 * null, and a caller can tell an unset criterion from one that was set. Nothing here relates one
 * field to another, so any range or pairing rule must be applied by the code that reads the
 * object.
 */
package at.cdes.api.dto;

public class ReviewCycleStatusSearch extends BaseDto {

	private Long searchId;
	private Long reviewCycleId;
	private Long reviewCycleCellId;
	private Long reviewCycleNodeId;
	private Integer daysOfDelay;
	private Integer documentStatus;
	private String documentVersionName;
	private Long objectId;
	private String documentContent;
	/**
	 * A second cell id and node id are held next to the first pair; the two pairs are stored
	 * independently, and no order or relation between them is enforced.
	 */
	private Long reviewCycleCellId2;
	private Long reviewCycleNodeId2;
	/**
	 * Accepts any Integer, including null, zero or a negative value; no paging limit is applied
	 * here.
	 */
	private Integer sizePerPage;
	/**
	 * The lower and upper upload bounds are Doubles, and neither setter compares them, so from may
	 * exceed to unless the consumer checks.
	 */
	private Double uploadedFrom;
	private Double uploadedTo;
	private Long documentType;
	private Long projectParticipation;
	/**
	 * This Boolean wrapper has three states, null when never set besides true and false; unboxing
	 * a null result into a boolean throws NullPointerException.
	 */
	private Boolean withInactiveObjects;

	public Long getSearchId() { return searchId; }
	public void setSearchId(Long searchId) { this.searchId = searchId; }
	public Long getReviewCycleId() { return reviewCycleId; }
	public void setReviewCycleId(Long reviewCycleId) { this.reviewCycleId = reviewCycleId; }
	public Long getReviewCycleCellId() { return reviewCycleCellId; }
	public void setReviewCycleCellId(Long reviewCycleCellId) { this.reviewCycleCellId = reviewCycleCellId; }
	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public void setReviewCycleNodeId(Long reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
	public Integer getDaysOfDelay() { return daysOfDelay; }
	public void setDaysOfDelay(Integer daysOfDelay) { this.daysOfDelay = daysOfDelay; }
	public Integer getDocumentStatus() { return documentStatus; }
	public void setDocumentStatus(Integer documentStatus) { this.documentStatus = documentStatus; }
	public String getDocumentVersionName() { return documentVersionName; }
	public void setDocumentVersionName(String documentVersionName) { this.documentVersionName = documentVersionName; }
	public Long getObjectId() { return objectId; }
	public void setObjectId(Long objectId) { this.objectId = objectId; }
	public String getDocumentContent() { return documentContent; }
	public void setDocumentContent(String documentContent) { this.documentContent = documentContent; }
	public Long getReviewCycleCellId2() { return reviewCycleCellId2; }
	public void setReviewCycleCellId2(Long reviewCycleCellId2) { this.reviewCycleCellId2 = reviewCycleCellId2; }
	public Long getReviewCycleNodeId2() { return reviewCycleNodeId2; }
	public void setReviewCycleNodeId2(Long reviewCycleNodeId2) { this.reviewCycleNodeId2 = reviewCycleNodeId2; }
	public Integer getSizePerPage() { return sizePerPage; }
	public void setSizePerPage(Integer sizePerPage) { this.sizePerPage = sizePerPage; }
	public Double getUploadedFrom() { return uploadedFrom; }
	public void setUploadedFrom(Double uploadedFrom) { this.uploadedFrom = uploadedFrom; }
	public Double getUploadedTo() { return uploadedTo; }
	public void setUploadedTo(Double uploadedTo) { this.uploadedTo = uploadedTo; }
	public Long getDocumentType() { return documentType; }
	public void setDocumentType(Long documentType) { this.documentType = documentType; }
	public Long getProjectParticipation() { return projectParticipation; }
	public void setProjectParticipation(Long projectParticipation) { this.projectParticipation = projectParticipation; }
	public Boolean getWithInactiveObjects() { return withInactiveObjects; }
	public void setWithInactiveObjects(Boolean withInactiveObjects) { this.withInactiveObjects = withInactiveObjects; }
}
