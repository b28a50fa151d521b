/*
 * Has the same core fields as Action (id, name, description, readOnly) plus three context flags.
 * It implements Persistent but, unlike Action, does not extend BaseDto.
 */
package at.cdes.api.dto;

public class ActionInfo implements Persistent {

	private Long id;
	private String name;
	private String description;
	private Boolean readOnly;
	/**
	 * The three context flags are primitive booleans, so they default to false and cannot be null,
	 * unlike readOnly. Their getters use the get prefix rather than is.
	 */
	private boolean globalContext;
	private boolean networkContext;
	private boolean projectContext;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public Boolean getReadOnly() { return readOnly; }
	public void setReadOnly(Boolean readOnly) { this.readOnly = readOnly; }
	public boolean getGlobalContext() { return globalContext; }
	public void setGlobalContext(boolean globalContext) { this.globalContext = globalContext; }
	public boolean getNetworkContext() { return networkContext; }
	public void setNetworkContext(boolean networkContext) { this.networkContext = networkContext; }
	public boolean getProjectContext() { return projectContext; }
	public void setProjectContext(boolean projectContext) { this.projectContext = projectContext; }
}
