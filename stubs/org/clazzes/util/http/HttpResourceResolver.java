// Stand-in for org.clazzes.util.http (not served by any registry): own code written from its callers.
package org.clazzes.util.http;

import java.io.IOException;

public interface HttpResourceResolver {

	HttpResource resolveResource(String path, int bufferSize) throws IOException;
}
