/*
 * Mutable bean for one outgoing email: recipient, CC and BCC addresses, subject, body and
 * reply-to, an Integer status with an error count and last error text, plus creation and sent
 * times as Doubles. It is linked to an organisation person id. The class only stores these values,
 * so retry counting and status changes are done by callers through the setters.
 */
package at.cdes.api.dto;

public class Email extends BaseDto implements Persistent {

	private Long id;
	private Long organisationPersonId;
	private String toAdr;
	private String toName;
	/**
	 * CC and BCC are each a single String; any splitting into several addresses happens outside
	 * this class.
	 */
	private String toCCAdr;
	private String toBCCAdr;
	private String subject;
	private Integer status;
	/**
	 * There is no increment method: callers read, add and set back. For an email never set,
	 * getErrorcount() returns null, so getErrorcount() + 1 throws NullPointerException.
	 */
	private Integer errorcount;
	private String lasterrortext;
	/**
	 * sentAt and creationDate are independent Doubles; nothing ties sentAt to status.
	 */
	private Double sentAt;
	private String body;
	private String replytoAdr;
	private Double creationDate;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public String getToAdr() { return toAdr; }
	public void setToAdr(String toAdr) { this.toAdr = toAdr; }
	public String getToName() { return toName; }
	public void setToName(String toName) { this.toName = toName; }
	public String getToCCAdr() { return toCCAdr; }
	public void setToCCAdr(String toCCAdr) { this.toCCAdr = toCCAdr; }
	public String getToBCCAdr() { return toBCCAdr; }
	public void setToBCCAdr(String toBCCAdr) { this.toBCCAdr = toBCCAdr; }
	public String getSubject() { return subject; }
	public void setSubject(String subject) { this.subject = subject; }
	public Integer getStatus() { return status; }
	public void setStatus(Integer status) { this.status = status; }
	public Integer getErrorcount() { return errorcount; }
	public void setErrorcount(Integer errorcount) { this.errorcount = errorcount; }
	public String getLasterrortext() { return lasterrortext; }
	public void setLasterrortext(String lasterrortext) { this.lasterrortext = lasterrortext; }
	public Double getSentAt() { return sentAt; }
	public void setSentAt(Double sentAt) { this.sentAt = sentAt; }
	public String getBody() { return body; }
	public void setBody(String body) { this.body = body; }
	public String getReplytoAdr() { return replytoAdr; }
	public void setReplytoAdr(String replytoAdr) { this.replytoAdr = replytoAdr; }
	public Double getCreationDate() { return creationDate; }
	public void setCreationDate(Double creationDate) { this.creationDate = creationDate; }
}
