package at.cdes.api.result;

public class SaveResult {

	private String message;

	public void setMessage(String message) { this.message = message; }
}
