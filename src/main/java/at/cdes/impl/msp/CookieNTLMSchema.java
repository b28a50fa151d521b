/*
 * Adds cookie handling to NTLM authentication: before each handshake step builds its Authorization
 * header, cookies set by the previous response are copied onto the outgoing request. It reads that
 * response from the HttpClientContext, which CookieReuseStrategy.keepAlive fills under the same
 * attribute, parses every Set-Cookie header with the context's cookie spec and origin, turns them
 * back into request Cookie headers, and only then delegates to the standard NTLM scheme.
 */
package at.cdes.impl.msp;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.Credentials;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.auth.NTLMScheme;
import org.apache.http.protocol.HttpContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CookieNTLMSchema extends NTLMScheme {
	
	private static final Logger log = LoggerFactory.getLogger(CookieNTLMSchema.class);

	@Override
	public Header authenticate(Credentials credentials, HttpRequest request, HttpContext context) throws AuthenticationException {
		// The context must be an HttpClientContext; any other implementation fails here with a
		// ClassCastException.
		HttpClientContext clientContext = (HttpClientContext) context;
		HttpResponse response = clientContext.getResponse();
		Header[] setCookieHeaders = response.getHeaders("Set-Cookie");
		if (setCookieHeaders != null) {
			CookieOrigin origin = clientContext.getCookieOrigin();
			for (Header setCookieHeader : setCookieHeaders) {
				try {
					// Parsing uses the cookie spec and origin of the current exchange, so domain
					// and path checks match normal cookie handling.
					List<Cookie> cookies = clientContext.getCookieSpec().parse(setCookieHeader, origin);
					if (cookies != null) {
						List<Header> cookieHeaders = clientContext.getCookieSpec().formatCookies(cookies);
						if (cookieHeaders != null) {
							for (Header cookieHeader : cookieHeaders) {
								if (log.isDebugEnabled()) {
									log.debug("Propagating cookie [{}] during authentication handshake.", cookieHeader);
								}
								request.addHeader(cookieHeader);
							}
						}
					}
				} catch (MalformedCookieException e) {
					// A single malformed Set-Cookie header aborts the whole handshake step instead
					// of being skipped.
					throw new AuthenticationException("Error propagating cookie during authentication handshake", e);
				}
			}
		}
		
		// Cookie headers are added first so the request carries them when the NTLM token is
		// computed and sent.
		return super.authenticate(credentials, request, context);
	}
	
}
