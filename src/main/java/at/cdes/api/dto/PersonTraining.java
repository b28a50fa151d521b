/*
 * Records a training entry for a person: a Double date stamp, a type held as a free String rather
 * than an Integer code, a comment and the personId, as a Persistent BaseDto bean whose setters
 * store values unchecked.
 */
package at.cdes.api.dto;

public class PersonTraining extends BaseDto implements Persistent {

	private Long id;
	private Double date;
	private String type;
	private String comment;
	private Long personId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Double getDate() { return date; }
	public void setDate(Double date) { this.date = date; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
}
