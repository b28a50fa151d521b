package at.cdes.api.obj.dto;

import java.util.List;

public class ObjectSaveInfo {

	private String code;
	private Long id;
	private List<ObjectPlannerSaveInfo> objectPlannerInfos;

	public <H6T> H6T getAsBuiltReferenceId() { return null; } // H6UNKNOWN
	public String getCode() { return code; }
	public Long getId() { return id; }
	public <H6T> H6T getName() { return null; } // H6UNKNOWN
	public List<ObjectPlannerSaveInfo> getObjectPlannerInfos() { return objectPlannerInfos; }
	public <H6T> H6T getObjectTypeId() { return null; } // H6UNKNOWN
	public <H6T> H6T getStretchKmFrom() { return null; } // H6UNKNOWN
	public <H6T> H6T getStretchKmTo() { return null; } // H6UNKNOWN
	public <H6T> H6T getToBeDeleted() { return null; } // H6UNKNOWN
}
