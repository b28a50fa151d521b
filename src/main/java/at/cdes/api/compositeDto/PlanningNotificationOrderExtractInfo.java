package at.cdes.api.compositeDto;

public class PlanningNotificationOrderExtractInfo {

	private String urlPrefix;

	public void setUrlPrefix(String urlPrefix) { this.urlPrefix = urlPrefix; }
}
