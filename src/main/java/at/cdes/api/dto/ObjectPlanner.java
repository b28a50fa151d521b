/*
 * Links an object id to a review cycle instance id and a planner id, with a code, an area, an
 * inactive flag, a definition id, an Integer changed value and an as-built reference.
 */
package at.cdes.api.dto;

public class ObjectPlanner extends BaseDto implements Persistent {

	private Long id;
	private Long objectId;
	private Long reviewCycleInstanceId;
	private Long plannerId;
	private String code;
	private String area;
	private Boolean inactive;
	private Long definitionId;
	/**
	 * An Integer rather than a Boolean, and this class fixes no meaning for its values.
	 */
	private Integer changed;
	private Long asBuiltReference;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getObjectId() { return objectId; }
	public void setObjectId(Long objectId) { this.objectId = objectId; }
	public Long getReviewCycleInstanceId() { return reviewCycleInstanceId; }
	public void setReviewCycleInstanceId(Long reviewCycleInstanceId) { this.reviewCycleInstanceId = reviewCycleInstanceId; }
	public Long getPlannerId() { return plannerId; }
	public void setPlannerId(Long plannerId) { this.plannerId = plannerId; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getArea() { return area; }
	public void setArea(String area) { this.area = area; }
	public Boolean getInactive() { return inactive; }
	/**
	 * Returns the same field as getInactive; both give a nullable Boolean, so unboxing it in a
	 * condition throws a NullPointerException when the value was never set.
	 */
	public Boolean isInactive() { return inactive; }
	public void setInactive(Boolean inactive) { this.inactive = inactive; }
	public Long getDefinitionId() { return definitionId; }
	public void setDefinitionId(Long definitionId) { this.definitionId = definitionId; }
	public Integer getChanged() { return changed; }
	public void setChanged(Integer changed) { this.changed = changed; }
	public Long getAsBuiltReference() { return asBuiltReference; }
	public void setAsBuiltReference(Long asBuiltReference) { this.asBuiltReference = asBuiltReference; }
}
