/*
 * Chooses the application URL to hand back for a request: the external URL when the request's
 * remote address equals the configured reverse proxy IP, and the internal URL otherwise. All three
 * values are set through setters.
 */
package at.cdes.impl.service;

import at.cdes.api.service.ApplicationUrlResolver;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReverseProxyApplicationUrlResolver implements ApplicationUrlResolver {
    private static final Logger log = LoggerFactory.getLogger(ReverseProxyApplicationUrlResolver.class);
    
    private String externalUserUrl;
    private String reverseProxyIp;
    private String internalUserUrl;
    
    public void setExternalUserUrl(String externalUserUrl) {
        this.externalUserUrl = externalUserUrl;
    }
    public void setReverseProxyIp(String reverseProxyIp) {
        this.reverseProxyIp = reverseProxyIp;
    }
    public void setInternalUserUrl(String internalUserUrl) {
        this.internalUserUrl = internalUserUrl;
    }

    @Override
    public String resolveApplicationUrl(HttpServletRequest req) {
        // The header dump runs only when trace logging is enabled.
        if (log.isTraceEnabled()) {
            Enumeration<String> headerNames = req.getHeaderNames();
            while (headerNames.hasMoreElements()) {
                String headerName = headerNames.nextElement();
                log.trace("resolveApplicationUrl received header [" + headerName +
                          "] with value [" + req.getHeader(headerName));
            }
        }
        // With no proxy IP configured, every request gets the internal URL.
        if (reverseProxyIp == null || reverseProxyIp.length() == 0)
            return internalUserUrl;
        // Exact string comparison with the remote address, so the configured IP must be written in
        // the same form the container reports.
        if (reverseProxyIp.equals(req.getRemoteAddr()))
            return externalUserUrl;
        else
            return internalUserUrl;
    }

}
