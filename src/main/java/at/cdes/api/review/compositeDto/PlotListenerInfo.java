package at.cdes.api.review.compositeDto;

public class PlotListenerInfo {

	private Boolean isPreListener;
	private Long listenerId;
	private String listenerName;
	private Integer listenerPosition;
	private String name;
	private Long plotOrderTemplateId;
	private String plotOrderTemplateName;

	public void setIsPreListener(Boolean isPreListener) { this.isPreListener = isPreListener; }
	public void setListenerId(Long listenerId) { this.listenerId = listenerId; }
	public void setListenerName(String listenerName) { this.listenerName = listenerName; }
	public void setListenerPosition(Integer listenerPosition) { this.listenerPosition = listenerPosition; }
	public void setName(String name) { this.name = name; }
	public void setPlotOrderTemplateId(Long plotOrderTemplateId) { this.plotOrderTemplateId = plotOrderTemplateId; }
	public String getPlotOrderTemplateName() { return plotOrderTemplateName; }
	public void setPlotOrderTemplateName(String plotOrderTemplateName) { this.plotOrderTemplateName = plotOrderTemplateName; }
}
