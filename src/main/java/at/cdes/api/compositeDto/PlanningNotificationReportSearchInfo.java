/*
 * Holds the rows of a planning notification report search, plus a flag telling whether the
 * searching user has any projects at all. The flag is a Boolean, so it may also stay null.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.joinDto.SearchJoin;
import java.util.List;

public class PlanningNotificationReportSearchInfo {

	private Boolean hasProjects;
	private List<SearchJoin> searchJoins;

	public void setHasProjects(Boolean hasProjects) { this.hasProjects = hasProjects; }
	public void setSearchJoins(List<SearchJoin> searchJoins) { this.searchJoins = searchJoins; }
}
