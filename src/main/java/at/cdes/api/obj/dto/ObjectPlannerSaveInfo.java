package at.cdes.api.obj.dto;

import java.util.List;

public class ObjectPlannerSaveInfo {

	private String code;
	private Long definitionId;
	private Long id;
	private List<ObjectPlannerPositionSaveInfo> positionInfos;

	public <H6T> H6T getArea() { return null; } // H6UNKNOWN
	public <H6T> H6T getAsBuiltReferenceId() { return null; } // H6UNKNOWN
	public String getCode() { return code; }
	public Long getDefinitionId() { return definitionId; }
	public void setDefinitionId(Long definitionId) { this.definitionId = definitionId; }
	public Long getId() { return id; }
	public <H6T> H6T getPlannerId() { return null; } // H6UNKNOWN
	public List<ObjectPlannerPositionSaveInfo> getPositionInfos() { return positionInfos; }
	public <H6T> H6T getReviewCycleInstanceId() { return null; } // H6UNKNOWN
	public <H6T> H6T getToBeDeleted() { return null; } // H6UNKNOWN
}
