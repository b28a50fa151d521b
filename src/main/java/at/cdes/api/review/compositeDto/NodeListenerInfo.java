package at.cdes.api.review.compositeDto;

public class NodeListenerInfo {

	public <H6T> H6T getIsPreListener() { return null; } // H6UNKNOWN
	public <H6T> H6T getListenerPosition() { return null; } // H6UNKNOWN
	public <H6T> H6T getName() { return null; } // H6UNKNOWN
}
