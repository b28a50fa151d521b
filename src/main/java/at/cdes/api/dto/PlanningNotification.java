/*
 * Holds a notification entry as a Persistent BaseDto bean: a title and comment, an Integer type, a
 * path, a sharepointLink string and a filename, the ids of its planning notification template and
 * its network, plus the Long values createTrx, mutTrx and mutTs.
 */
package at.cdes.api.dto;

public class PlanningNotification extends BaseDto implements Persistent {

	private Long id;
	private String title;
	private String comment;
	private Integer type;
	/**
	 * path, sharepointLink and filename are independent Strings; none is built from another, so
	 * changing filename leaves path as it was.
	 */
	private String path;
	private String sharepointLink;
	private String filename;
	/**
	 * planningNotificationTemplateId is only a Long id; setting it neither loads nor checks the
	 * template.
	 */
	private Long planningNotificationTemplateId;
	private Long networkId;
	private Long createTrx;
	private Long mutTrx;
	private Long mutTs;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public Integer getType() { return type; }
	public void setType(Integer type) { this.type = type; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public String getSharepointLink() { return sharepointLink; }
	public void setSharepointLink(String sharepointLink) { this.sharepointLink = sharepointLink; }
	public String getFilename() { return filename; }
	public void setFilename(String filename) { this.filename = filename; }
	public Long getPlanningNotificationTemplateId() { return planningNotificationTemplateId; }
	public void setPlanningNotificationTemplateId(Long planningNotificationTemplateId) { this.planningNotificationTemplateId = planningNotificationTemplateId; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public Long getCreateTrx() { return createTrx; }
	public void setCreateTrx(Long createTrx) { this.createTrx = createTrx; }
	public Long getMutTrx() { return mutTrx; }
	public void setMutTrx(Long mutTrx) { this.mutTrx = mutTrx; }
	public Long getMutTs() { return mutTs; }
	public void setMutTs(Long mutTs) { this.mutTs = mutTs; }
}
