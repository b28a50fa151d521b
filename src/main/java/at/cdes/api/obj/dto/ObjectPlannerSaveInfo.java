/*
 * Read-only input for saving one object planner: code, area, planner, review cycle instance,
 * as-built reference and positions, plus a deletion marker. Only definitionId can also be set on
 * the object itself.
 */
package at.cdes.api.obj.dto;

import java.util.List;

public class ObjectPlannerSaveInfo {

	private String area;
	private Long asBuiltReferenceId;
	private String code;
	private Long definitionId;
	private Long id;
	private Long plannerId;
	private List<ObjectPlannerPositionSaveInfo> positionInfos;
	private Long reviewCycleInstanceId;
	/**
	 * Boxed, so a check such as Boolean.TRUE.equals(getToBeDeleted()) treats null like false,
	 * while unboxing a null throws NullPointerException.
	 */
	private Boolean toBeDeleted;

	public String getArea() { return area; }
	public Long getAsBuiltReferenceId() { return asBuiltReferenceId; }
	public String getCode() { return code; }
	public Long getDefinitionId() { return definitionId; }
	public void setDefinitionId(Long definitionId) { this.definitionId = definitionId; }
	public Long getId() { return id; }
	public Long getPlannerId() { return plannerId; }
	public List<ObjectPlannerPositionSaveInfo> getPositionInfos() { return positionInfos; }
	public Long getReviewCycleInstanceId() { return reviewCycleInstanceId; }
	public Boolean getToBeDeleted() { return toBeDeleted; }
}
