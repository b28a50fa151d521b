package at.cdes.api.sec;

import javax.servlet.http.HttpServletRequest;

import org.clazzes.util.http.sec.HttpLoginService;

/** The HTTP login of CDES: a login service that also checks permissions for a context. */
public interface CdesHttpLoginService extends HttpLoginService {

	boolean checkPermission(HttpServletRequest request, String context);
}
