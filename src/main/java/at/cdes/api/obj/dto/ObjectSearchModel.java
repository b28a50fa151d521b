/*
 * Holds the filter values of an object search; every field is boxed or a String, so an unset
 * filter reads as null.
 */
package at.cdes.api.obj.dto;

public class ObjectSearchModel {

	private Long detinationSubProjectId;
	private String obj;
	private Long objectListReleaseId;
	private String objectPlanner;
	private Boolean released;
	private String responsible;
	private Long sourceSubProjectId;

	public Long getDetinationSubProjectId() { return detinationSubProjectId; }
	public String getObj() { return obj; }
	public Long getObjectListReleaseId() { return objectListReleaseId; }
	public String getObjectPlanner() { return objectPlanner; }
	/**
	 * Returns a Boolean rather than a boolean, so a caller that unboxes it must check for null
	 * first.
	 */
	public Boolean isReleased() { return released; }
	public String getResponsible() { return responsible; }
	public Long getSourceSubProjectId() { return sourceSubProjectId; }
}
