/*
 * Describes a listener attached to a node: its id, name, position, a separate name field and a
 * pre-listener flag. NotificationListenerInfo and PlotListenerInfo extend it.
 */
package at.cdes.api.review.compositeDto;

public class NodeListenerInfo {

	/**
	 * Boxed Boolean, so it can be null; its getter is named getIsPreListener.
	 */
	private Boolean isPreListener;
	private Long listenerId;
	private String listenerName;
	private Integer listenerPosition;
	private String name;

	public Boolean getIsPreListener() { return isPreListener; }
	public void setIsPreListener(Boolean isPreListener) { this.isPreListener = isPreListener; }
	public void setListenerId(Long listenerId) { this.listenerId = listenerId; }
	public void setListenerName(String listenerName) { this.listenerName = listenerName; }
	public Integer getListenerPosition() { return listenerPosition; }
	public void setListenerPosition(Integer listenerPosition) { this.listenerPosition = listenerPosition; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
