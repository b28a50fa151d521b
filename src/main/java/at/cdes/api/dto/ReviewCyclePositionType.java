/*
 * Names a review cycle position type, with a comment and the Long id of a sample-control result
 * option.
 */
package at.cdes.api.dto;

public class ReviewCyclePositionType extends BaseDto implements Persistent {

	private Long id;
	private String name;
	private String comment;
	/**
	 * This field is nullable and holds only the option's id; the option itself is not loaded here.
	 */
	private Long sampleControlReviewCycleResultOptionId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public Long getSampleControlReviewCycleResultOptionId() { return sampleControlReviewCycleResultOptionId; }
	public void setSampleControlReviewCycleResultOptionId(Long sampleControlReviewCycleResultOptionId) { this.sampleControlReviewCycleResultOptionId = sampleControlReviewCycleResultOptionId; }
}
