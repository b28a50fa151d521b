/*
 * Derives the application URL from an incoming HTTP servlet request.
 */
package at.cdes.api.service;

import javax.servlet.http.HttpServletRequest;

public interface ApplicationUrlResolver {

	String resolveApplicationUrl(HttpServletRequest req);
}
