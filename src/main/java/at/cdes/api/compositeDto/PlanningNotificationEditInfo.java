/*
 * Supplies what a planning notification editor offers: the available templates, the projects to
 * choose from, and the meta tags for each template id.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.dto.MetaTag;
import at.cdes.api.dto.PlanningNotificationTemplate;
import at.cdes.api.dto.Project;
import java.util.List;
import java.util.Map;

public class PlanningNotificationEditInfo {

	private List<PlanningNotificationTemplate> planningNotificationTemplates;
	private List<Project> projects;
	/**
	 * Keyed by template id; a template with no entry has no meta tags listed here, and get returns
	 * null for it.
	 */
	private Map<Long,List<MetaTag>> templateIdToMetaTags;

	public void setPlanningNotificationTemplates(List<PlanningNotificationTemplate> planningNotificationTemplates) { this.planningNotificationTemplates = planningNotificationTemplates; }
	public void setProjects(List<Project> projects) { this.projects = projects; }
	public void setTemplateIdToMetaTags(Map<Long,List<MetaTag>> templateIdToMetaTags) { this.templateIdToMetaTags = templateIdToMetaTags; }
}
