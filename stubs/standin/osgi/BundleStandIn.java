// Plain stand-in for the OSGi bundle of this module (no OSGi container runs here): reports the
// project's version and its X-BuildNumber header; every other Bundle method is unsupported.
package standin.osgi;

import java.lang.reflect.Proxy;
import java.util.Dictionary;
import java.util.Hashtable;

import org.osgi.framework.Bundle;
import org.osgi.framework.Version;

public final class BundleStandIn {

	private BundleStandIn() {
	}

	public static Bundle create(String version, String buildNumber) {
		Dictionary<String, String> headers = new Hashtable<String, String>();
		headers.put("Bundle-Version", version);
		headers.put("X-BuildNumber", buildNumber);
		return (Bundle) Proxy.newProxyInstance(Bundle.class.getClassLoader(), new Class<?>[] {Bundle.class}, (proxy, method, args) -> {
			switch (method.getName()) {
			case "getVersion":
				return Version.parseVersion(version);
			case "getHeaders":
				return headers;
			case "getSymbolicName":
				return "at.cdes.impl";
			case "toString":
				return "Bundle at.cdes.impl " + version;
			default:
				throw new UnsupportedOperationException(method.getName());
			}
		});
	}
}
