/*
 * Carries an id and a message, filled through setters.
 */
package at.cdes.api.result;

public class SaveResult {

	private Long id;
	private String message;

	public void setId(Long id) { this.id = id; }
	public void setMessage(String message) { this.message = message; }
}
