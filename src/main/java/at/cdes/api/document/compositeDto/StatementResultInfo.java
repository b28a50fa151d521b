package at.cdes.api.document.compositeDto;

public class StatementResultInfo {

	public <H6T> H6T getCellConnectionComment() { return null; } // H6UNKNOWN
	public <H6T> H6T getEntryComment() { return null; } // H6UNKNOWN
	public <H6T> H6T getRealmName() { return null; } // H6UNKNOWN
	public <H6T> H6T getResultOptionName() { return null; } // H6UNKNOWN
}
