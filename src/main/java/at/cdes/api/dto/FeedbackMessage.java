package at.cdes.api.dto;

public class FeedbackMessage implements Persistent {

	private Long id;
	private Double date;
	private String content;
	private Long organisationPersonId;
	private boolean onlyPartialInstance;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Double getDate() { return date; }
	public void setDate(Double date) { this.date = date; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
