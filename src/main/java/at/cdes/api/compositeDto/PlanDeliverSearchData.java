package at.cdes.api.compositeDto;

import java.util.List;

public class PlanDeliverSearchData {

	private List<String> contentLocales;
	private Boolean enableAutoInitSearch;
	private int numberOfObjectListReleases;

	public void setContentLocales(List<String> contentLocales) { this.contentLocales = contentLocales; }
	public void setEnableAutoInitSearch(Boolean enableAutoInitSearch) { this.enableAutoInitSearch = enableAutoInitSearch; }
	public void setNumberOfObjectListReleases(int numberOfObjectListReleases) { this.numberOfObjectListReleases = numberOfObjectListReleases; }
}
