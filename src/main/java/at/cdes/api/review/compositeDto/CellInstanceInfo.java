package at.cdes.api.review.compositeDto;

public class CellInstanceInfo {

	public <H6T> H6T getCell() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeInstanceInfos() { return null; } // H6UNKNOWN
}
