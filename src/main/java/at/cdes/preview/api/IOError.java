package at.cdes.preview.api;

/** Failure while reading a mime stream. */
public class IOError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IOError(Throwable cause) { super(cause); }
}
