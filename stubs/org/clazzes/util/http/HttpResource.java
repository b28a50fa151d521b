// Stand-in for org.clazzes.util.http (not served by any registry): own code written from its callers.
package org.clazzes.util.http;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

/** Content to be sent as an HTTP response body. */
public interface HttpResource extends Closeable {

	void writeTo(OutputStream out) throws IOException;
}
