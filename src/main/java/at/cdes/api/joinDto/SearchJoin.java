/*
 * Holds a person's id and name next to one saved search's values, all as plain fields that setters
 * fill and getters return unchanged. Fields are wrapper types or String, so unset ones read as
 * null.
 */
package at.cdes.api.joinDto;

public class SearchJoin {

	private Long personId;
	private String personGivenName;
	private String personSurName;
	private Long searchId;
	/**
	 * searchPersonId is stored separately from personId; the class neither compares them nor keeps
	 * them in step.
	 */
	private Long searchPersonId;
	private String searchName;
	private String searchPageName;
	private Long searchProject;
	/**
	 * The content is a String kept verbatim; no parsing or length check happens here.
	 */
	private String searchContent;
	private Long searchNetworkId;

	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public Long getSearchId() { return searchId; }
	public void setSearchId(Long searchId) { this.searchId = searchId; }
	public Long getSearchPersonId() { return searchPersonId; }
	public void setSearchPersonId(Long searchPersonId) { this.searchPersonId = searchPersonId; }
	public void setSearchName(String searchName) { this.searchName = searchName; }
	public void setSearchPageName(String searchPageName) { this.searchPageName = searchPageName; }
	public void setSearchProject(Long searchProject) { this.searchProject = searchProject; }
	public void setSearchContent(String searchContent) { this.searchContent = searchContent; }
	public void setSearchNetworkId(Long searchNetworkId) { this.searchNetworkId = searchNetworkId; }
}
