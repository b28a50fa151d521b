/*
 * Serves utility calls from the GUI: it sanitises HTML through jsoup, logs local storage items,
 * and reads, saves and deletes the saved searches of the logged-in person. Every search method
 * takes the person id from the login principal held by ThreadLocalManager, so it must run on a
 * thread where a login has been recorded. The two report search methods first collect the ids of
 * all projects in a network and the report actions the organisation person holds on them, then
 * pass both to one private filter that keeps own searches and, when asked, the searches of others.
 * Saving and deleting first match the organisation person against the principal and require the
 * global edit-personal-data action.
 */
package at.cdes.impl.service;

import at.cdes.api.compositeDto.PlanningNotificationReportSearchInfo;
import at.cdes.api.dto.Country;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.Search;
import at.cdes.api.dto.util.LocalStorageItem;
import at.cdes.api.guiService.UtilService;
import at.cdes.api.joinDto.SearchJoin;
import at.cdes.api.sec.CdesPrincipal;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.CountryDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ReviewCycleStatusSearchDAO;
import at.cdes.impl.dao.SearchDAO;
import at.cdes.impl.sec.util.SecurityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.clazzes.util.aop.ThreadLocalManager;
import org.jsoup.Jsoup;
import org.jsoup.safety.Safelist;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UtilServiceImpl implements UtilService {
  /**
   * The DAOs are injected through the setters below and none is checked for null, so all must be
   * set before the first call.
   */
  private ActionDAO actionDAO;
  private CountryDAO countryDAO;
  private OrganisationPersonDAO organisationPersonDAO;
  private ProjectDAO projectDAO;
  private ReviewCycleStatusSearchDAO reviewCycleStatusSearchDAO;
  private SearchDAO searchDAO;

  public void setActionDAO(ActionDAO actionDAO) {
    this.actionDAO = actionDAO;
  }

  public void setCountryDAO(CountryDAO countryDAO) {
    this.countryDAO = countryDAO;
  }

  public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
    this.organisationPersonDAO = organisationPersonDAO;
  }

  public void setProjectDAO(ProjectDAO projectDAO) {
    this.projectDAO = projectDAO;
  }

  public void setReviewCycleStatusSearchDAO(ReviewCycleStatusSearchDAO reviewCycleStatusSearchDAO) {
    this.reviewCycleStatusSearchDAO = reviewCycleStatusSearchDAO;
  }

  public void setSearchDAO(SearchDAO searchDAO) {
    this.searchDAO = searchDAO;
  }

  private static final Logger log = LoggerFactory.getLogger(UtilServiceImpl.class);

  @Override
  public String getSafeHtml(String unsafeHtml, boolean simpleText) {

    // A null input gives an empty string, not null, so callers can use the result directly.
    if (unsafeHtml == null) {
      return "";
    }

    String safeHtml = "";

    // jsoup's simpleText safelist keeps only plain text formatting such as bold and italics; basic
    // also keeps links, lists and similar markup, and every other tag is removed.
    if (simpleText) {
      safeHtml = Jsoup.clean(unsafeHtml, Safelist.simpleText());
    } else {
      safeHtml = Jsoup.clean(unsafeHtml, Safelist.basic());
    }

    return safeHtml;
  }

  public void printLocalStorageToDebug(List<LocalStorageItem> localStorageItems) {

    // Writes one info log line per item with its key, organisation person, network and JSON
    // content; a null list fails at the loop.
    for (LocalStorageItem item : localStorageItems) {
      log.info("Local storage item [" + item.getKey() + "] of orgPerson [" + item.getOrganisationPersonId()
          + "] for network [" + item.getNetworkId() + "] has content [" + item.getJson() + "]");
    }
  }

  /**
   * No organisation person is checked here; the DAO is queried with the principal's person id, the
   * network and the page name.
   */
  public List<Search> getAllOwnSearchesByNetwork(Long networkId, String pageName) {

    // get current user person id
    CdesPrincipal principal = (at.cdes.api.sec.CdesPrincipal) ThreadLocalManager.getLoginPrincipal();

    // get searches for person, current network and page name and return
    return this.searchDAO.getByPersonNetworkAndPage(principal.getPersonId(), networkId, pageName);
  }

  public List<Search> getAllOwnSearchesByProject(Long projectId, String pageName) {

    // get current user person id
    CdesPrincipal principal = (at.cdes.api.sec.CdesPrincipal) ThreadLocalManager.getLoginPrincipal();

    // get searches for person, current project and page name and return
    return this.searchDAO.getByPersonProjectAndPage(principal.getPersonId(), projectId, pageName);
  }

  /**
   * Wraps the principal's search joins for the project and page; hasProjects is left null here,
   * whereas the network variant sets it to true or false.
   */
  public PlanningNotificationReportSearchInfo getAllOwnSearchJoinsByProject(Long projectId, String pageName) {

    // get current user person id
    CdesPrincipal principal = (at.cdes.api.sec.CdesPrincipal) ThreadLocalManager.getLoginPrincipal();

    // get searches for person, current project and page name and return
    final List<SearchJoin> searchJoins = this.searchDAO.getSearchJoinsByProjectAndPage(principal.getPersonId(), projectId,
        pageName);

    final PlanningNotificationReportSearchInfo reportSearch = new PlanningNotificationReportSearchInfo();
    reportSearch.setSearchJoins(searchJoins);

    reportSearch.setHasProjects(null);
    return reportSearch;
  }

  /**
   * Same selection as getPlanningNotificationReportSearchs, fixed to the ReportConfig page and the
   * planning notification report action, but it returns the bare list without the hasProjects
   * flag.
   */
  public List<SearchJoin> getAllOwnReportSearchesWithForeignByNetwork(Long organisationPersonId, Long networkId,
      Boolean includeForeign) {
    SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(this.organisationPersonDAO, organisationPersonId);
    // A network without projects gives an empty id list, which makes the permission half of the
    // filter below false.
    List<Project> networkProjects = this.projectDAO.getByNetwork(networkId);
    List<Long> networkProjectIds = new ArrayList<>();
    for (Project networkProject : networkProjects) {
      networkProjectIds.add(networkProject.getId());
    }
    Map<Long, Set<Action>> projectIdToAllowedActions = actionDAO.getActionsForProjects(organisationPersonId, networkProjectIds,
        Action.GENERATE_PLANNING_NOTIFICATION_REPORT);

    return getAllOwnSearchesWithForeignByNetwork(organisationPersonId, networkId, "ReportConfig",
        Action.GENERATE_PLANNING_NOTIFICATION_REPORT, includeForeign, networkProjectIds, projectIdToAllowedActions);
  }

  /*
   * The required privilege is looked up on the projects of the network instead of on the network itself.
   */
  public PlanningNotificationReportSearchInfo getPlanningNotificationReportSearchs(Long organisationPersonId, Long networkId,
      Boolean includeForeign) {
    SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(this.organisationPersonDAO, organisationPersonId);

    List<Project> networkProjects = this.projectDAO.getByNetwork(networkId);
    List<Long> networkProjectIds = new ArrayList<>();
    for (Project networkProject : networkProjects) {
      networkProjectIds.add(networkProject.getId());
    }
    Map<Long, Set<Action>> projectIdToAllowedActions = actionDAO.getActionsForProjects(organisationPersonId, networkProjectIds,
        Action.GENERATE_PLANNING_NOTIFICATION_REPORT);

    List<SearchJoin> searchJoins = getAllOwnSearchesWithForeignByNetwork(organisationPersonId, networkId, "ReportConfig",
        Action.GENERATE_PLANNING_NOTIFICATION_REPORT, includeForeign, networkProjectIds, projectIdToAllowedActions);

    final PlanningNotificationReportSearchInfo reportSearch = new PlanningNotificationReportSearchInfo();
    reportSearch.setSearchJoins(searchJoins);

    // True when the action lookup returned an entry for at least one project; for example a map
    // holding only project 7 gives true, an empty map gives false.
    reportSearch.setHasProjects(!projectIdToAllowedActions.isEmpty());
    return reportSearch;
  }

  /**
   * Starts from all searches of the network and page, not only the caller's own, and narrows them
   * down.
   */
  private List<SearchJoin> getAllOwnSearchesWithForeignByNetwork(Long organisationPersonId, Long networkId, String pageName,
      Action actionName, Boolean includeForeign, List<Long> networkProjectIds,
      Map<Long, Set<Action>> projectIdToAllowedActions) {
    // get current user person id
    CdesPrincipal principal = (at.cdes.api.sec.CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
    Long principalPersonId = principal.getPersonId();

    // get searches for current network and page name
    final List<SearchJoin> rawSearchJoins = this.searchDAO.getSearchJoinsByNetworkAndPage(networkId, pageName);

    // A null includeForeign counts as false.
    boolean includeForeignSearches = includeForeign != null && includeForeign;
    final List<SearchJoin> searchJoins = new ArrayList<>();
    for (SearchJoin rawSearchJoin : rawSearchJoins) {
      // A search is kept if its person id equals the principal's, with the null check guarding
      // that comparison, or if foreign searches are wanted and some network project grants the
      // action. The second half does not depend on the search, so when it holds every search of
      // the network and page is kept, and when it fails only the own ones are.
      if (rawSearchJoin.getSearchPersonId() != null && rawSearchJoin.getSearchPersonId() == principalPersonId.longValue()
          || includeForeignSearches && doesAnyProjectHavePermission(networkProjectIds, projectIdToAllowedActions, actionName)) {
        searchJoins.add(rawSearchJoin);
      }
    }

    return searchJoins;
  }

  private boolean doesAnyProjectHavePermission(final List<Long> projectIds, Map<Long, Set<Action>> projectIdToAllowedActions,
      Action actionName) {
    // Starts false, so an empty project list gives false.
    boolean anyHas = false;
    for (Long projectId : projectIds) {
      // The OR runs over every id without stopping early; containsKey guards the get, so a project
      // absent from the map counts as false. Example: ids 1 and 2 with only project 2 mapped to
      // the action give false, then true, result true.
      anyHas |= projectIdToAllowedActions.containsKey(projectId) && projectIdToAllowedActions.get(projectId).contains(actionName);
    }
    return anyHas;
  }

  /**
   * Returns false without writing on a blank name or on a new search whose cleaned name already
   * exists for this person, project and page; returns true after a save or update. Throws
   * SecurityException when the global edit-personal-data action is missing.
   */
  public boolean saveOrUpdateSearch(Long organisationPersonId, String pageName, Long projectId, Search search) {
    SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(this.organisationPersonDAO, organisationPersonId);
    Set<Action> actions = this.actionDAO.getGlobalActions(organisationPersonId, Action.EDIT_PERSONAL_DATA);
    if (!actions.contains(Action.EDIT_PERSONAL_DATA)) {
      throw new SecurityException("OrganisationPerson [" + organisationPersonId
          + "] does not have privilege [editPersonalData] to save or update a Search.");
    }
    // A name of only whitespace counts as blank.
    if (search.getName() == null || search.getName().trim().length() == 0) {
      return false;
    }

    // clean up for malicious HTML tags
    search.setName(getSafeHtml(search.getName(), true));

    // The name is read back after cleaning, so the duplicate check compares the stored form.
    String name = search.getName();

    // get current user person id
    CdesPrincipal principal = (at.cdes.api.sec.CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
    Long personId = principal.getPersonId();

    // Owner, page and project are always overwritten from the principal and the arguments, so
    // values sent inside the search object are ignored.
    search.setPersonId(personId);
    search.setPageName(pageName);
    search.setProject(projectId);
    if (search.getId() == null) {
      // check if already existent
      List<Search> existingSearches = this.searchDAO.getByPersonProjectPageAndName(personId, projectId, pageName, name);

      // if id is null, save as new Search
      if (existingSearches.size() > 0) {
        return false;
      } else {
        this.searchDAO.save(search);
        return true;
      }
    } else {
      // A search that already has an id is updated without the duplicate name check.
      this.searchDAO.update(search);
      return true;
    }
  }

  public void deleteSearch(Long organisationPersonId, Long searchId) {
    SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(this.organisationPersonDAO, organisationPersonId);
    Set<Action> actions = this.actionDAO.getGlobalActions(organisationPersonId, Action.EDIT_PERSONAL_DATA);
    if (!actions.contains(Action.EDIT_PERSONAL_DATA)) {
      throw new SecurityException("OrganisationPerson [" + organisationPersonId
          + "] does not have privilege [editPersonalData] to delete a Search.");
    }

    // only the own Search may be deleted
    CdesPrincipal principal = (at.cdes.api.sec.CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
    Search search = this.searchDAO.get(searchId);
    // A search with no owner is refused. A missing search passes this check, and both deletes
    // below still run with its id; the referencing review cycle status rows are removed before the
    // search itself.
    if (search != null && (search.getPersonId() == null || search.getPersonId().longValue() != principal.getPersonId().longValue())) {
      throw new SecurityException("Search [" + searchId + "] does not belong to the login principal; it may not be deleted.");
    }

    // remove referencing ReviewCycleStatusSearch items if they exist
    reviewCycleStatusSearchDAO.delete(searchId);

    // remove Search item
    searchDAO.delete(searchId);
  }

  public List<Country> getAllCountries(Long organisationPersonId) {
    // The country list does not depend on the person; the id serves only for the principal check.
    SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(this.organisationPersonDAO, organisationPersonId);

    return this.countryDAO.getAll();
  }

}
