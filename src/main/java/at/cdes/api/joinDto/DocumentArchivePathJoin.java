package at.cdes.api.joinDto;

public interface DocumentArchivePathJoin {
	Long getDocumentVersionId();
	Integer getDocumentVersionStatus();
	String getDocumentVersionName();
	String getDocumentVersionFiletype();
	String getDocumentName();
}
