/*
 * Unchecked wrapper for digest failures, such as provider lookup or stream IOExceptions.
 */
package at.cdes.impl.digest;

public class DigesterException extends RuntimeException {

	private static final long serialVersionUID = -1875517777771821367L;

	public DigesterException(String msg) {
		super(msg);
	}

	public DigesterException(Throwable e) {
		super(e);
	}
}
