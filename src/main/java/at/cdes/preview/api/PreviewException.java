package at.cdes.preview.api;

/** Failure of a preview or mime source. */
public class PreviewException extends Exception {

	private static final long serialVersionUID = 1L;

	public PreviewException(String message) { super(message); }
	public PreviewException(Throwable cause) { super(cause); }
}
