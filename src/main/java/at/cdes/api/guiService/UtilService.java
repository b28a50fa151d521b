/*
 * Declares assorted helpers: listing saved searches by network or by project and page name,
 * saving, updating or deleting one, loading countries and report search info, passing HTML through
 * getSafeHtml with a simpleText switch, and dumping local storage items for debugging.
 */
package at.cdes.api.guiService;

import at.cdes.api.compositeDto.PlanningNotificationReportSearchInfo;
import at.cdes.api.dto.Country;
import at.cdes.api.dto.Search;
import at.cdes.api.dto.util.LocalStorageItem;
import at.cdes.api.joinDto.SearchJoin;
import java.util.List;

public interface UtilService {

	void deleteSearch(Long organisationPersonId, Long searchId);
	List<Country> getAllCountries(Long organisationPersonId);
	List<SearchJoin> getAllOwnReportSearchesWithForeignByNetwork(Long organisationPersonId, Long networkId, Boolean includeForeign);
	PlanningNotificationReportSearchInfo getAllOwnSearchJoinsByProject(Long projectId, String pageName);
	List<Search> getAllOwnSearchesByNetwork(Long networkId, String pageName);
	List<Search> getAllOwnSearchesByProject(Long projectId, String pageName);
	PlanningNotificationReportSearchInfo getPlanningNotificationReportSearchs(Long organisationPersonId, Long networkId, Boolean includeForeign);
	String getSafeHtml(String unsafeHtml, boolean simpleText);
	void printLocalStorageToDebug(List<LocalStorageItem> localStorageItems);
	/**
	 * Returns a boolean outcome and takes the page name and project id alongside the Search
	 * itself.
	 */
	boolean saveOrUpdateSearch(Long organisationPersonId, String pageName, Long projectId, Search search);
}
