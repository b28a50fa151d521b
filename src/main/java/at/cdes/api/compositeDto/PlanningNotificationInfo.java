/*
 * Carries one planning notification with the data needed to show and edit it: the projects, the
 * allowed project actions, the date and text meta information grouped by meta tag id, and the ids
 * of meta information entries that may be removed.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationDateMetaInformation;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.Project;
import java.util.List;
import java.util.Map;

public class PlanningNotificationInfo {

	/**
	 * Action names are held as a List here, whereas other results hold them in Sets, so order is
	 * kept and duplicates are possible.
	 */
	private List<String> allowedProjectActions;
	/**
	 * Date and text meta information sit in two maps with the same kind of Long key, so a tag's
	 * values can be in either map or in both.
	 */
	private Map<Long,List<PlanningNotificationDateMetaInformation>> metaTagIdToDateMetaInformation;
	private Map<Long,List<PlanningNotificationTextMetaInformation>> metaTagIdToTextMetaInformation;
	private PlanningNotification planningNotification;
	private List<Project> projects;
	/**
	 * A plain list of Long ids, so duplicates are not excluded here.
	 */
	private List<Long> removableMetaInformationIds;

	public List<String> getAllowedProjectActions() { return allowedProjectActions; }
	public void setAllowedProjectActions(List<String> allowedProjectActions) { this.allowedProjectActions = allowedProjectActions; }
	public void setMetaTagIdToDateMetaInformation(Map<Long,List<PlanningNotificationDateMetaInformation>> metaTagIdToDateMetaInformation) { this.metaTagIdToDateMetaInformation = metaTagIdToDateMetaInformation; }
	/**
	 * The getter names end in Informations while the fields and setters use Information.
	 */
	public Map<Long,List<PlanningNotificationDateMetaInformation>> getMetaTagIdToDateMetaInformations() { return metaTagIdToDateMetaInformation; }
	public void setMetaTagIdToTextMetaInformation(Map<Long,List<PlanningNotificationTextMetaInformation>> metaTagIdToTextMetaInformation) { this.metaTagIdToTextMetaInformation = metaTagIdToTextMetaInformation; }
	public Map<Long,List<PlanningNotificationTextMetaInformation>> getMetaTagIdToTextMetaInformations() { return metaTagIdToTextMetaInformation; }
	public PlanningNotification getPlanningNotification() { return planningNotification; }
	public void setPlanningNotification(PlanningNotification planningNotification) { this.planningNotification = planningNotification; }
	public List<Project> getProjects() { return projects; }
	public void setProjects(List<Project> projects) { this.projects = projects; }
	public List<Long> getRemovableMetaInformationIds() { return removableMetaInformationIds; }
	public void setRemovableMetaInformationIds(List<Long> removableMetaInformationIds) { this.removableMetaInformationIds = removableMetaInformationIds; }
}
