package at.cdes.batik;

/** Failure inside the Batik SVG toolkit. */
public class BatikSvgException extends Exception {

	private static final long serialVersionUID = 1L;

	public BatikSvgException(String message, Throwable cause) { super(message, cause); }
}
