/*
 * Attachment of an email, linked by emailId, holding a mime source string and a parameters string
 * with no parsing or validation.
 */
package at.cdes.api.dto;

public class EmailAttachment extends BaseDto implements Persistent {

	private Long id;
	private String mimeSource;
	private String parameters;
	private Long emailId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getMimeSource() { return mimeSource; }
	public void setMimeSource(String mimeSource) { this.mimeSource = mimeSource; }
	public String getParameters() { return parameters; }
	public void setParameters(String parameters) { this.parameters = parameters; }
	public Long getEmailId() { return emailId; }
	public void setEmailId(Long emailId) { this.emailId = emailId; }
}
