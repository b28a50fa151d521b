/*
 * Ties an email snippet id to a document version id and adds an Integer type code; all three
 * fields are nullable and stored without checks.
 */
package at.cdes.api.dto;

public class StatusEmailSnippet extends BaseDto {

	private Long emailSnippetId;
	private Long documentVersionId;
	private Integer type;

	public Long getEmailSnippetId() { return emailSnippetId; }
	public void setEmailSnippetId(Long emailSnippetId) { this.emailSnippetId = emailSnippetId; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public Integer getType() { return type; }
	public void setType(Integer type) { this.type = type; }
}
