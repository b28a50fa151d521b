/*
 * Holds the build timestamp, bundle version and SVN revision as plain strings, set through setters
 * only.
 */
package at.cdes.api.compositeDto;

public class VersionInfo {

	private String buildTimeStamp;
	private String bundleVersion;
	private String svnVersion;

	public void setBuildTimeStamp(String buildTimeStamp) { this.buildTimeStamp = buildTimeStamp; }
	public void setBundleVersion(String bundleVersion) { this.bundleVersion = bundleVersion; }
	public void setSvnVersion(String svnVersion) { this.svnVersion = svnVersion; }
}
