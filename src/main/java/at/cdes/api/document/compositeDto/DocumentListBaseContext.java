package at.cdes.api.document.compositeDto;

public class DocumentListBaseContext {

	public <H6T> H6T getAllDocumentIds() { return null; } // H6UNKNOWN
	public <H6T> H6T getAllDocumentVersionIds() { return null; } // H6UNKNOWN
}
