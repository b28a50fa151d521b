/*
 * Holds a label's id, the ids of its owning organisation and review cycle, a name, a comment and
 * an activity state. Each is a nullable wrapper read and written through plain getters and
 * setters, with no checks and no derived values.
 */
package at.cdes.api.dto;

public class Label extends BaseDto implements Persistent {

	private Long id;
	private Long organisationId;
	private Long reviewCycleId;
	private String name;
	private String comment;
	private Boolean active;
	/**
	 * Kept as a Double rather than a date type; the class stores whatever number it is given and
	 * converts nothing.
	 */
	private Double activeModified;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public Long getReviewCycleId() { return reviewCycleId; }
	public void setReviewCycleId(Long reviewCycleId) { this.reviewCycleId = reviewCycleId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public Boolean getActive() { return active; }
	public void setActive(Boolean active) { this.active = active; }
	public Double getActiveModified() { return activeModified; }
	public void setActiveModified(Double activeModified) { this.activeModified = activeModified; }
}
