/*
 * Extends GenSearchDAO with queries for saved Search records and SearchJoin rows, scoped by person
 * or user, project or network, and a page string.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Search;
import at.cdes.api.joinDto.SearchJoin;

import java.util.List;

public interface SearchDAO extends GenSearchDAO {
	
	/**
	 * The fully qualified at.cdes.api.dto.Search is the same type as the imported Search; the
	 * annotation silences deprecation warnings for this declaration only.
	 */
	@SuppressWarnings("deprecation")
	public List<at.cdes.api.dto.Search> getByNetworkAndPage(Long networkId, String page);
	
	@SuppressWarnings("deprecation")
	public List<Search> getByPersonNetworkAndPage(Long userId, Long networkId, String page);
	
	@SuppressWarnings("deprecation")
	public List<at.cdes.api.dto.Search> getByPersonProjectAndPage(Long personId, Long projectId, String page);

	@SuppressWarnings("deprecation")
	public List<at.cdes.api.dto.Search> getByPersonProjectPageAndName(Long personId, Long projectId, String page, String oldName);
	
	
	public List<SearchJoin> getSearchJoinsByProjectAndPage(Long personId, Long projectId, String page);

	/**
	 * Unlike getByPersonNetworkAndPage, this takes no network id, only the user id and page.
	 */
	public List<SearchJoin> getSearchJoinsByNetworkAndPage(Long userId, String page);
	
}
