/*
 * Records a ticket for a person with a Double date stamp, a done flag and a uuid string; it is a
 * Persistent BaseDto bean.
 */
package at.cdes.api.dto;

public class PasswordForgottenTicket extends BaseDto implements Persistent {

	private Long id;
	private Long personId;
	private Double date;
	/**
	 * done is a boxed Boolean, so a new ticket reads null here rather than false until setDone is
	 * called.
	 */
	private Boolean done;
	private String uuid;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public Double getDate() { return date; }
	public void setDate(Double date) { this.date = date; }
	public Boolean getDone() { return done; }
	public void setDone(Boolean done) { this.done = done; }
	public String getUuid() { return uuid; }
	public void setUuid(String uuid) { this.uuid = uuid; }
}
