package at.cdes.api.planning.compositeDto;

public class WorkflowTokenFileInfo {

	public <H6T> H6T getFile() { return null; } // H6UNKNOWN
	public <H6T> H6T getOriginal() { return null; } // H6UNKNOWN
}
