package at.cdes.api.document.compositeDto;

public class ReviewCycleStatementInfo {

	public <H6T> H6T getRealms() { return null; } // H6UNKNOWN
	public <H6T> H6T getResultOptions() { return null; } // H6UNKNOWN
}
