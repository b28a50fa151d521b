/*
 * Describes one result option for a position type. It holds a name and description, an Integer
 * value and a document version status. Its flags cover finishing a cell, sample control review,
 * needing authorization and evaluating cell connections. Two cell-change strings each come with a
 * format string. The class only stores these values and acts on none of its flags.
 */
package at.cdes.api.dto;

public class ReviewCycleResultOption extends BaseDto implements Persistent {

	private Long id;
	private String name;
	/**
	 * finishCellFlag has get and is accessors that return the same boxed Boolean, which reads as
	 * null when unset.
	 */
	private Boolean finishCellFlag;
	private Long reviewCyclePositionTypeId;
	/**
	 * value and documentVersionStatus are bare Integers, and no range or enum limits them in this
	 * class.
	 */
	private Integer value;
	private Integer documentVersionStatus;
	private Boolean sampleControlReview;
	private String description;
	/**
	 * Each cell-change part is a String stored next to its own format String; the class neither
	 * applies the format nor checks that a part and its format are set together.
	 */
	private String cellChangeParta;
	private String cellChangePartaFormat;
	private String cellChangePartb;
	private String cellChangePartbFormat;
	/**
	 * needsAuthorization and evaluateCellConnections, like finishCellFlag, have both get and is
	 * accessors, while sampleControlReview has only a getter.
	 */
	private Boolean needsAuthorization;
	private Boolean evaluateCellConnections;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Boolean getFinishCellFlag() { return finishCellFlag; }
	public Boolean isFinishCellFlag() { return finishCellFlag; }
	public void setFinishCellFlag(Boolean finishCellFlag) { this.finishCellFlag = finishCellFlag; }
	public Long getReviewCyclePositionTypeId() { return reviewCyclePositionTypeId; }
	public void setReviewCyclePositionTypeId(Long reviewCyclePositionTypeId) { this.reviewCyclePositionTypeId = reviewCyclePositionTypeId; }
	public Integer getValue() { return value; }
	public void setValue(Integer value) { this.value = value; }
	public Integer getDocumentVersionStatus() { return documentVersionStatus; }
	public void setDocumentVersionStatus(Integer documentVersionStatus) { this.documentVersionStatus = documentVersionStatus; }
	public Boolean getSampleControlReview() { return sampleControlReview; }
	public void setSampleControlReview(Boolean sampleControlReview) { this.sampleControlReview = sampleControlReview; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getCellChangeParta() { return cellChangeParta; }
	public void setCellChangeParta(String cellChangeParta) { this.cellChangeParta = cellChangeParta; }
	public String getCellChangePartaFormat() { return cellChangePartaFormat; }
	public void setCellChangePartaFormat(String cellChangePartaFormat) { this.cellChangePartaFormat = cellChangePartaFormat; }
	public String getCellChangePartb() { return cellChangePartb; }
	public void setCellChangePartb(String cellChangePartb) { this.cellChangePartb = cellChangePartb; }
	public String getCellChangePartbFormat() { return cellChangePartbFormat; }
	public void setCellChangePartbFormat(String cellChangePartbFormat) { this.cellChangePartbFormat = cellChangePartbFormat; }
	public Boolean getNeedsAuthorization() { return needsAuthorization; }
	public Boolean isNeedsAuthorization() { return needsAuthorization; }
	public void setNeedsAuthorization(Boolean needsAuthorization) { this.needsAuthorization = needsAuthorization; }
	public Boolean getEvaluateCellConnections() { return evaluateCellConnections; }
	public Boolean isEvaluateCellConnections() { return evaluateCellConnections; }
	public void setEvaluateCellConnections(Boolean evaluateCellConnections) { this.evaluateCellConnections = evaluateCellConnections; }
}
