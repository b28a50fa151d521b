/*
 * Holds one instance of a review cycle. It has a name and description, links to the cycle, a
 * sub-project and a label as Long ids, an Integer changed value, three Integer duration values and
 * a rendering flag. Every field is boxed, so a value that was never set reads back as null.
 */
package at.cdes.api.dto;

public class ReviewCycleInstance extends BaseDto implements Persistent {

	private Long id;
	private String name;
	private Long reviewCycleId;
	private Long subProjectId;
	/**
	 * changed is an Integer, not a Boolean, and the class puts no limits on its values.
	 */
	private Integer changed;
	/**
	 * duration, durationMin and durationPre are independent Integers; no check keeps durationMin
	 * at or below duration, and their unit is not fixed here.
	 */
	private Integer duration;
	private Integer durationMin;
	private Long labelId;
	private String description;
	private Integer durationPre;
	private Boolean renderLabelOutside;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Long getReviewCycleId() { return reviewCycleId; }
	public void setReviewCycleId(Long reviewCycleId) { this.reviewCycleId = reviewCycleId; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	public Integer getChanged() { return changed; }
	public void setChanged(Integer changed) { this.changed = changed; }
	public Integer getDuration() { return duration; }
	public void setDuration(Integer duration) { this.duration = duration; }
	public Integer getDurationMin() { return durationMin; }
	public void setDurationMin(Integer durationMin) { this.durationMin = durationMin; }
	public Long getLabelId() { return labelId; }
	public void setLabelId(Long labelId) { this.labelId = labelId; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public Integer getDurationPre() { return durationPre; }
	public void setDurationPre(Integer durationPre) { this.durationPre = durationPre; }
	public Boolean getRenderLabelOutside() { return renderLabelOutside; }
	/**
	 * getRenderLabelOutside and isRenderLabelOutside return the same boxed Boolean, so using
	 * either directly in an if throws NullPointerException when the value is unset.
	 */
	public Boolean isRenderLabelOutside() { return renderLabelOutside; }
	public void setRenderLabelOutside(Boolean renderLabelOutside) { this.renderLabelOutside = renderLabelOutside; }
}
