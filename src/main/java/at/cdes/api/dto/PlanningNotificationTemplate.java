/*
 * Describes a planning notification template by id, name and comment, with a globalTemplate flag
 * and the createTrx, mutTrx and mutTs fields.
 */
package at.cdes.api.dto;

public class PlanningNotificationTemplate extends BaseDto implements Persistent {

	private Long id;
	private String name;
	private String comment;
	/**
	 * globalTemplate is a boxed Boolean, so a template whose flag was never set returns null from
	 * getGlobalTemplate rather than false. Callers that unbox it must check for null first.
	 */
	private Boolean globalTemplate;
	private Long createTrx;
	private Long mutTrx;
	private Long mutTs;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public Boolean getGlobalTemplate() { return globalTemplate; }
	public void setGlobalTemplate(Boolean globalTemplate) { this.globalTemplate = globalTemplate; }
	public Long getCreateTrx() { return createTrx; }
	public void setCreateTrx(Long createTrx) { this.createTrx = createTrx; }
	public Long getMutTrx() { return mutTrx; }
	public void setMutTrx(Long mutTrx) { this.mutTrx = mutTrx; }
	public Long getMutTs() { return mutTs; }
	public void setMutTs(Long mutTs) { this.mutTs = mutTs; }
}
