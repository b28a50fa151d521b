/*
 * Connection reuse decision that first stores each response in the execution context, so that
 * authentication code reading the context, such as CookieNTLMSchema, can see the Set-Cookie
 * headers of the challenge response. At debug level it also logs the first Set-Cookie header and
 * dumps request and response headers with their request and status lines. The reuse decision
 * itself is left entirely to the default strategy.
 */
package at.cdes.impl.msp;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.RequestLine;
import org.apache.http.StatusLine;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CookieReuseStrategy extends DefaultConnectionReuseStrategy {
	private static Logger log = LoggerFactory.getLogger(CookieReuseStrategy.class);

	@Override
	public boolean keepAlive(HttpResponse response, HttpContext context) {
		// Runs before any logging so the response is available even with debug off, and the NTLM
		// scheme reads it through getResponse.
		context.setAttribute(ExecutionContext.HTTP_RESPONSE, response);
		if (log.isDebugEnabled()) {
			Header header = response.getFirstHeader("Set-Cookie");
			if (header != null) {
				log.debug("Cookie: [" + header + "]");
			}
		}
		if (log.isDebugEnabled()) {
			// The request dump is skipped when no request is stored in the context.
			HttpRequest request = (HttpRequest)context.getAttribute(ExecutionContext.HTTP_REQUEST);
			if (request != null) {
				log.debug("============= Request headers: =============== ");
				Header[] headers = request.getAllHeaders();
				for (Header header : headers) {
					log.debug(header.toString());
				}
				RequestLine requestLine = request.getRequestLine();
				log.debug("Request line: " + requestLine.toString());
				
				log.debug("============= Response headers: =============== ");
				headers = response.getAllHeaders();
				for (Header header : headers) {
					log.debug(header.toString());
				}
				StatusLine statusLine = response.getStatusLine();
				log.debug("Status line: " + statusLine.toString());
			}
		}
		// Keep-alive matters for NTLM because the handshake is bound to a single connection.
		return super.keepAlive(response, context);
	}
	
	
}
