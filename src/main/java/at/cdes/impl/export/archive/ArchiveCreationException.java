/*
 * Unchecked exception carrying a message and optionally a cause, so callers need not declare it.
 */
package at.cdes.impl.export.archive;

public class ArchiveCreationException extends RuntimeException {

	private static final long serialVersionUID = -6749968151133084999L;

	public ArchiveCreationException(String arg0) {
		super(arg0);
	}

	public ArchiveCreationException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

}
