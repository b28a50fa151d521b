/*
 * Feedback entry with a Double date, free-text content and the organisation person id it came
 * from; no field is checked.
 */
package at.cdes.api.dto;

public class FeedbackMessage extends BaseDto implements Persistent {

	private Long id;
	private Double date;
	private String content;
	private Long organisationPersonId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Double getDate() { return date; }
	public void setDate(Double date) { this.date = date; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
}
