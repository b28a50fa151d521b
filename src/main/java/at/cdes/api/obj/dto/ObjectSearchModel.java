package at.cdes.api.obj.dto;

public class ObjectSearchModel {

	public <H6T> H6T getDetinationSubProjectId() { return null; } // H6UNKNOWN
	public <H6T> H6T getObj() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectListReleaseId() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectPlanner() { return null; } // H6UNKNOWN
	public <H6T> H6T isReleased() { return null; } // H6UNKNOWN
	public <H6T> H6T getResponsible() { return null; } // H6UNKNOWN
	public <H6T> H6T getSourceSubProjectId() { return null; } // H6UNKNOWN
}
