package at.cdes.api.compositeDto;

import at.cdes.api.joinDto.PlanDeliverSearchJoin;
import java.util.List;

public class PlanDeliverSearchData {

	private List<String> contentLocales;
	private List<PlanDeliverSearchJoin> documentListReleaseVersions;
	private Boolean enableAutoInitSearch;
	private int numberOfObjectListReleases;
	private List<PlanDeliverSearchJoin> persons;

	public void setContentLocales(List<String> contentLocales) { this.contentLocales = contentLocales; }
	public void setDocumentListReleaseVersions(List<PlanDeliverSearchJoin> documentListReleaseVersions) { this.documentListReleaseVersions = documentListReleaseVersions; }
	public void setEnableAutoInitSearch(Boolean enableAutoInitSearch) { this.enableAutoInitSearch = enableAutoInitSearch; }
	public void setNumberOfObjectListReleases(int numberOfObjectListReleases) { this.numberOfObjectListReleases = numberOfObjectListReleases; }
	public void setPersons(List<PlanDeliverSearchJoin> persons) { this.persons = persons; }
}
