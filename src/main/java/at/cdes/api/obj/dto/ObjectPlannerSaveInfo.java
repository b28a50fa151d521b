package at.cdes.api.obj.dto;

public class ObjectPlannerSaveInfo {

	private Long definitionId;

	public <H6T> H6T getArea() { return null; } // H6UNKNOWN
	public <H6T> H6T getAsBuiltReferenceId() { return null; } // H6UNKNOWN
	public <H6T> H6T getCode() { return null; } // H6UNKNOWN
	public Long getDefinitionId() { return definitionId; }
	public void setDefinitionId(Long definitionId) { this.definitionId = definitionId; }
	public <H6T> H6T getId() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlannerId() { return null; } // H6UNKNOWN
	public <H6T> H6T getPositionInfos() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleInstanceId() { return null; } // H6UNKNOWN
	public <H6T> H6T getToBeDeleted() { return null; } // H6UNKNOWN
}
