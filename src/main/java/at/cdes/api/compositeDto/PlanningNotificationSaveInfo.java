/*
 * Carries the input for saving a planning notification, read through getters only and filled from
 * outside, for example by deserialisation. It holds the notification itself, the target project
 * and organisation person ids, and an uploaded file given by both its temporary and its original
 * name. It also brings date and text meta information, each with a separate list of meta tag ids.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationDateMetaInformation;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import java.util.List;

public class PlanningNotificationSaveInfo {

	/**
	 * Date meta information travels alongside the list of date meta tag ids below. Nothing here
	 * ties an entry to a tag id by position.
	 */
	private List<PlanningNotificationDateMetaInformation> dateMetaInformations;
	private List<Long> dateMetaTagIds;
	private Long organisationPersonId;
	/**
	 * The name the file had when uploaded. The temp name below identifies the stored upload, and
	 * the two together let the save keep the user-visible name.
	 */
	private String originalFileName;
	private PlanningNotification planningNotification;
	private Long projectId;
	private String tempFileName;
	private List<PlanningNotificationTextMetaInformation> textMetaInformations;
	private List<Long> textMetaTagIds;

	public List<PlanningNotificationDateMetaInformation> getDateMetaInformations() { return dateMetaInformations; }
	public List<Long> getDateMetaTagIds() { return dateMetaTagIds; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public String getOriginalFileName() { return originalFileName; }
	public PlanningNotification getPlanningNotification() { return planningNotification; }
	public Long getProjectId() { return projectId; }
	public String getTempFileName() { return tempFileName; }
	public List<PlanningNotificationTextMetaInformation> getTextMetaInformations() { return textMetaInformations; }
	public List<Long> getTextMetaTagIds() { return textMetaTagIds; }
}
