package at.cdes.api.obj.dto;

public class ObjectSaveInfo {

	public <H6T> H6T getAsBuiltReferenceId() { return null; } // H6UNKNOWN
	public <H6T> H6T getCode() { return null; } // H6UNKNOWN
	public <H6T> H6T getId() { return null; } // H6UNKNOWN
	public <H6T> H6T getName() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectPlannerInfos() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectTypeId() { return null; } // H6UNKNOWN
	public <H6T> H6T getStretchKmFrom() { return null; } // H6UNKNOWN
	public <H6T> H6T getStretchKmTo() { return null; } // H6UNKNOWN
	public <H6T> H6T getToBeDeleted() { return null; } // H6UNKNOWN
}
