/*
 * Stores a saved search for a person: its name, the page it belongs to, a project id, a network id
 * and the search content as a String, all nullable and set without checks.
 */
package at.cdes.api.dto;

public class Search extends BaseDto implements Persistent {

	private Long id;
	private Long personId;
	private String name;
	private String pageName;
	private Long project;
	/**
	 * The content is an opaque String here and nothing parses it, so its format is fixed by the
	 * code that writes and reads it.
	 */
	private String content;
	private Long networkId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPageName() { return pageName; }
	public void setPageName(String pageName) { this.pageName = pageName; }
	public Long getProject() { return project; }
	public void setProject(Long project) { this.project = project; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
}
