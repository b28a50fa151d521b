package at.cdes.api.planning.compositeDto;

public class FlatReportInfo {

	public <H6T> H6T isFlatWorkflowNodes() { return null; } // H6UNKNOWN
	public <H6T> H6T getReportInfo() { return null; } // H6UNKNOWN
	public <H6T> H6T getResultJoin() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowReportInfo() { return null; } // H6UNKNOWN
}
