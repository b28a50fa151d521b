package at.cdes.api.compositeDto;

public class ImportDocument {

	private boolean error;
	private int lineNumber;
	private String message;

	public void setError(boolean error) { this.error = error; }
	public void setLineNumber(int lineNumber) { this.lineNumber = lineNumber; }
	public void setMessage(String message) { this.message = message; }

	public static ImportDocument constructError(int lineNumber, String message) {
		ImportDocument line = new ImportDocument();
		line.setError(true);
		line.setLineNumber(lineNumber);
		line.setMessage(message);
		return line;
	}
}
