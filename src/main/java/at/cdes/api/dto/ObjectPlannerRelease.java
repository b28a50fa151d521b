/*
 * Holds the object id, review cycle instance id, planner id, code, area, definition id and Integer
 * changed value also found in ObjectPlanner. It adds an objectPlannerId, a digest and a digest
 * calculator id, and leaves out the inactive flag and the as-built reference.
 */
package at.cdes.api.dto;

public class ObjectPlannerRelease extends BaseDto implements Persistent {

	private Long id;
	private Long objectId;
	/**
	 * Separate from id, so one instance carries both its own id and the id of an object planner.
	 */
	private Long objectPlannerId;
	private Long reviewCycleInstanceId;
	private Long plannerId;
	private String code;
	private String area;
	/**
	 * A string held as given next to digestCalculatorId; no hashing happens here.
	 */
	private String digest;
	private Long digestCalculatorId;
	private Long definitionId;
	private Integer changed;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getObjectId() { return objectId; }
	public void setObjectId(Long objectId) { this.objectId = objectId; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	public Long getReviewCycleInstanceId() { return reviewCycleInstanceId; }
	public void setReviewCycleInstanceId(Long reviewCycleInstanceId) { this.reviewCycleInstanceId = reviewCycleInstanceId; }
	public Long getPlannerId() { return plannerId; }
	public void setPlannerId(Long plannerId) { this.plannerId = plannerId; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getArea() { return area; }
	public void setArea(String area) { this.area = area; }
	public String getDigest() { return digest; }
	public void setDigest(String digest) { this.digest = digest; }
	public Long getDigestCalculatorId() { return digestCalculatorId; }
	public void setDigestCalculatorId(Long digestCalculatorId) { this.digestCalculatorId = digestCalculatorId; }
	public Long getDefinitionId() { return definitionId; }
	public void setDefinitionId(Long definitionId) { this.definitionId = definitionId; }
	public Integer getChanged() { return changed; }
	public void setChanged(Integer changed) { this.changed = changed; }
}
