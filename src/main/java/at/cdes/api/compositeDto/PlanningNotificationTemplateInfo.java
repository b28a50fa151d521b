/*
 * Pairs a planning notification template with the list of meta tags shown with it. Both are filled
 * through setters only.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.dto.MetaTag;
import at.cdes.api.dto.PlanningNotificationTemplate;
import java.util.List;

public class PlanningNotificationTemplateInfo {

	private List<MetaTag> metaTags;
	private PlanningNotificationTemplate planningNotificationTemplate;

	public void setMetaTags(List<MetaTag> metaTags) { this.metaTags = metaTags; }
	public void setPlanningNotificationTemplate(PlanningNotificationTemplate planningNotificationTemplate) { this.planningNotificationTemplate = planningNotificationTemplate; }
}
