/*
 * Names an object planner definition and links it to a project id and a template id; all four
 * fields are nullable and set without checks.
 */
package at.cdes.api.dto;

public class ObjectPlannerDefinition extends BaseDto implements Persistent {

	private Long id;
	private String name;
	private Long projectId;
	private Long templateId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public Long getTemplateId() { return templateId; }
	public void setTemplateId(Long templateId) { this.templateId = templateId; }
}
