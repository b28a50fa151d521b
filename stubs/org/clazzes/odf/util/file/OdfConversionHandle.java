// Stand-in for org.clazzes.odf.util.file (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.file;

import org.clazzes.ooo.engine.OOoFileConversionTicket;

/** Lets another thread stop the conversion it is handed to. */
public class OdfConversionHandle {

	private OOoFileConversionTicket ticket;
	private boolean destroyed;

	/** Stops the running conversion, or the next one started with this handle. */
	public synchronized void destroy() {
		destroyed = true;
		if (ticket != null) {
			ticket.cancel();
		}
	}

	synchronized void setTicket(OOoFileConversionTicket ticket) {
		this.ticket = ticket;
		if (destroyed) {
			ticket.cancel();
		}
	}
}
