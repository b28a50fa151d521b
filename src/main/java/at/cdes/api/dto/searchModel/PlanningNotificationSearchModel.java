/*
 * Holds the search criteria for planning notifications as a mutable bean with plain getters and
 * setters, and implements Persistent. Every field is a reference type with no initializer, so each
 * starts as null. No method here validates or combines the fields, so whoever reads the model
 * decides what a null, empty or absent entry means. The setters store the given lists and maps
 * directly without copying them, so later changes the caller makes to those collections show
 * through the getters.
 */
package at.cdes.api.dto.searchModel;

import at.cdes.api.dto.Persistent;
import java.util.List;
import java.util.Map;

public class PlanningNotificationSearchModel implements Persistent {

	private Long id;
	private Long networkId;
	private Long projectId;
	private Long organisationPersonId;
	/**
	 * Kept as a List, so the order and any duplicate ids stay exactly as the caller passed them.
	 */
	private List<Long> planningNotificationIds;
	private List<String> planningNotificationTitles;
	private String comment;
	private String filename;
	private String path;
	/**
	 * Keyed by meta-tag id, with the text value for that tag as the map value.
	 */
	private Map<Long, String> textMetaTagIdToValue;
	/**
	 * The from and to bounds are two separate maps with the same kind of key, so a tag id may be
	 * present in one, the other or both; a Map lookup for an absent id returns null. The bounds
	 * are Double values, not a date type.
	 */
	private Map<Long, Double> dateMetaTagIdToFrom;
	private Map<Long, Double> dateMetaTagIdToTo;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public List<Long> getPlanningNotificationIds() { return planningNotificationIds; }
	public void setPlanningNotificationIds(List<Long> planningNotificationIds) { this.planningNotificationIds = planningNotificationIds; }
	public List<String> getPlanningNotificationTitles() { return planningNotificationTitles; }
	public void setPlanningNotificationTitles(List<String> planningNotificationTitles) { this.planningNotificationTitles = planningNotificationTitles; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public String getFilename() { return filename; }
	public void setFilename(String filename) { this.filename = filename; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public Map<Long, String> getTextMetaTagIdToValue() { return textMetaTagIdToValue; }
	public void setTextMetaTagIdToValue(Map<Long, String> textMetaTagIdToValue) { this.textMetaTagIdToValue = textMetaTagIdToValue; }
	public Map<Long, Double> getDateMetaTagIdToFrom() { return dateMetaTagIdToFrom; }
	public void setDateMetaTagIdToFrom(Map<Long, Double> dateMetaTagIdToFrom) { this.dateMetaTagIdToFrom = dateMetaTagIdToFrom; }
	public Map<Long, Double> getDateMetaTagIdToTo() { return dateMetaTagIdToTo; }
	public void setDateMetaTagIdToTo(Map<Long, Double> dateMetaTagIdToTo) { this.dateMetaTagIdToTo = dateMetaTagIdToTo; }
}
