package at.cdes.api.obj.dto;

public class ObjectSearchModel {

	private String obj;
	private Long objectListReleaseId;
	private String objectPlanner;
	private String responsible;

	public <H6T> H6T getDetinationSubProjectId() { return null; } // H6UNKNOWN
	public String getObj() { return obj; }
	public Long getObjectListReleaseId() { return objectListReleaseId; }
	public String getObjectPlanner() { return objectPlanner; }
	public <H6T> H6T isReleased() { return null; } // H6UNKNOWN
	public String getResponsible() { return responsible; }
	public <H6T> H6T getSourceSubProjectId() { return null; } // H6UNKNOWN
}
