/*
 * Describes the outcome of importing one line: either a Document, or an error message tied to the
 * line number.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.dto.Document;

public class ImportDocument {

	private Document document;
	private boolean error;
	private int lineNumber;
	private String message;

	public void setDocument(Document document) { this.document = document; }
	public void setError(boolean error) { this.error = error; }
	public void setLineNumber(int lineNumber) { this.lineNumber = lineNumber; }
	public void setMessage(String message) { this.message = message; }

	/**
	 * Builds an error result by setting error to true, the line number and the message, and
	 * leaving the document null.
	 */
	public static ImportDocument constructError(int lineNumber, String message) {
		ImportDocument line = new ImportDocument();
		line.setError(true);
		line.setLineNumber(lineNumber);
		line.setMessage(message);
		return line;
	}
}
