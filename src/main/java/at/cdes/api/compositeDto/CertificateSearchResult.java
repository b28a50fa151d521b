/*
 * Carries the certificates a search found together with the permission and policy data needed to
 * act on them: the certificate joins, the global actions, per-network actions, a global
 * administration flag, the password expiry extension interval, and the user policy path and
 * version.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.joinDto.CertificateJoin;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CertificateSearchResult {

	/**
	 * Boxed Boolean, so it has three states: true, false, or null when it was never set.
	 */
	private Boolean certificateAdministrationGlobal;
	private List<CertificateJoin> certificateJoins;
	private Set<String> globalActions;
	/**
	 * Each Long key has its own set of action names, kept apart from the network-independent
	 * globalActions set.
	 */
	private Map<Long,Set<String>> networkActions;
	private Integer passwordExpireExtendInterval;
	private String userPolicyPath;
	private Integer userPolicyVersion;

	public void setCertificateAdministrationGlobal(Boolean certificateAdministrationGlobal) { this.certificateAdministrationGlobal = certificateAdministrationGlobal; }
	public void setCertificateJoins(List<CertificateJoin> certificateJoins) { this.certificateJoins = certificateJoins; }
	public void setGlobalActions(Set<String> globalActions) { this.globalActions = globalActions; }
	public void setNetworkActions(Map<Long,Set<String>> networkActions) { this.networkActions = networkActions; }
	public void setPasswordExpireExtendInterval(Integer passwordExpireExtendInterval) { this.passwordExpireExtendInterval = passwordExpireExtendInterval; }
	public void setUserPolicyPath(String userPolicyPath) { this.userPolicyPath = userPolicyPath; }
	public void setUserPolicyVersion(Integer userPolicyVersion) { this.userPolicyVersion = userPolicyVersion; }
}
