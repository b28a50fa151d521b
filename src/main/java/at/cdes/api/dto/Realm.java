/*
 * Mutable bean for a realm within a project: code, name, description, a colour string, label
 * settings, a validity window and a review-cycle position-type id. Besides the no-argument
 * constructor it offers a copy constructor that reproduces every field plus the partial-instance
 * flag inherited from BaseDto.
 */
package at.cdes.api.dto;

public class Realm extends BaseDto implements Persistent {

	private Long id;
	private Long reviewCyclePositionTypeId;
	private Long projectId;
	private String code;
	private String name;
	private String description;
	private String redliningColor;
	private Boolean signatureOnLabel;
	private String labelText;
	private Double validFromDate;
	private Double validToDate;
	private Integer labelTextFieldSeq;

	/**
	 * Leaves every field null, including the Boolean and Integer ones.
	 */
	public Realm() {
	}
	/**
	 * Copies field by field, and every field is an immutable wrapper or string, so the copy shares
	 * no mutable state with src. A null src throws NullPointerException at the first read. Any
	 * field added to the class must also be copied here, or copies will carry null for it.
	 */
	public Realm(Realm src) {
		this.id = src.id;
		this.reviewCyclePositionTypeId = src.reviewCyclePositionTypeId;
		this.projectId = src.projectId;
		this.code = src.code;
		this.name = src.name;
		this.description = src.description;
		this.redliningColor = src.redliningColor;
		this.signatureOnLabel = src.signatureOnLabel;
		this.labelText = src.labelText;
		this.validFromDate = src.validFromDate;
		this.validToDate = src.validToDate;
		this.labelTextFieldSeq = src.labelTextFieldSeq;
		// Carries over BaseDto's partial-instance flag, so a copy of a partially loaded Realm is
		// still marked partial.
		setOnlyPartialInstance(src.isOnlyPartialInstance());
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getReviewCyclePositionTypeId() { return reviewCyclePositionTypeId; }
	public void setReviewCyclePositionTypeId(Long reviewCyclePositionTypeId) { this.reviewCyclePositionTypeId = reviewCyclePositionTypeId; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getRedliningColor() { return redliningColor; }
	public void setRedliningColor(String redliningColor) { this.redliningColor = redliningColor; }
	public Boolean getSignatureOnLabel() { return signatureOnLabel; }
	public Boolean isSignatureOnLabel() { return signatureOnLabel; }
	public void setSignatureOnLabel(Boolean signatureOnLabel) { this.signatureOnLabel = signatureOnLabel; }
	public String getLabelText() { return labelText; }
	public void setLabelText(String labelText) { this.labelText = labelText; }
	public Double getValidFromDate() { return validFromDate; }
	public void setValidFromDate(Double validFromDate) { this.validFromDate = validFromDate; }
	public Double getValidToDate() { return validToDate; }
	public void setValidToDate(Double validToDate) { this.validToDate = validToDate; }
	public Integer getLabelTextFieldSeq() { return labelTextFieldSeq; }
	public void setLabelTextFieldSeq(Integer labelTextFieldSeq) { this.labelTextFieldSeq = labelTextFieldSeq; }
}
