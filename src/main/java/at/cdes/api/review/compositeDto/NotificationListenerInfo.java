package at.cdes.api.review.compositeDto;

import java.util.List;

public class NotificationListenerInfo {

	private Boolean isPreListener;
	private Long listenerId;
	private String listenerName;
	private Integer listenerPosition;
	private String name;
	private List<ParticipationStringInfo> participationStringInfos;

	public void setIsPreListener(Boolean isPreListener) { this.isPreListener = isPreListener; }
	public void setListenerId(Long listenerId) { this.listenerId = listenerId; }
	public void setListenerName(String listenerName) { this.listenerName = listenerName; }
	public void setListenerPosition(Integer listenerPosition) { this.listenerPosition = listenerPosition; }
	public void setName(String name) { this.name = name; }
	public List<ParticipationStringInfo> getParticipationStringInfos() { return participationStringInfos; }
	public void setParticipationStringInfos(List<ParticipationStringInfo> participationStringInfos) { this.participationStringInfos = participationStringInfos; }
}
