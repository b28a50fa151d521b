package at.cdes.preview.api;

/** The preview source did not answer in time; the caller may try again. */
public class Timeout extends PreviewException {

	private static final long serialVersionUID = 1L;

	public Timeout(String message) { super(message); }
}
