package at.cdes.api.review.compositeDto;

public class NodeListenerInfo {

	private Boolean isPreListener;
	private String name;

	public Boolean getIsPreListener() { return isPreListener; }
	public <H6T> H6T getListenerPosition() { return null; } // H6UNKNOWN
	public String getName() { return name; }
}
