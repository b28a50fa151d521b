/*
 * Ties an email snippet id to a document version id and a nodelistener id; these three nullable
 * Longs are its whole state and it has no separate id.
 */
package at.cdes.api.dto;

public class NodelistenerEmailSnippet extends BaseDto {

	private Long emailSnippetId;
	private Long documentVersionId;
	private Long nodelistenerId;

	public Long getEmailSnippetId() { return emailSnippetId; }
	public void setEmailSnippetId(Long emailSnippetId) { this.emailSnippetId = emailSnippetId; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public Long getNodelistenerId() { return nodelistenerId; }
	public void setNodelistenerId(Long nodelistenerId) { this.nodelistenerId = nodelistenerId; }
}
