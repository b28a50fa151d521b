/*
 * Read-only projection of a document's name plus one version's id, name, filetype and status.
 */
package at.cdes.api.joinDto;

public interface DocumentArchivePathJoin {
	String getDocumentName();
	String getDocumentVersionFiletype();
	Long getDocumentVersionId();
	String getDocumentVersionName();
	Integer getDocumentVersionStatus();
}
