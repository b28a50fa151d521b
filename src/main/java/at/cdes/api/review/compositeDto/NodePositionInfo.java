package at.cdes.api.review.compositeDto;

public class NodePositionInfo {

	public <H6T> H6T getRealm() { return null; } // H6UNKNOWN
}
