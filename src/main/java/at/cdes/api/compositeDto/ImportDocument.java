package at.cdes.api.compositeDto;

public class ImportDocument {

	private boolean error;
	private int lineNumber;
	private <null> message;

	public void setError(boolean error) { this.error = error; }
	public void setLineNumber(int lineNumber) { this.lineNumber = lineNumber; }
	public void setMessage(<null> message) { this.message = message; }
}
