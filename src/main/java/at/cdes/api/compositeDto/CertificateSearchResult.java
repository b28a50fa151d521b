package at.cdes.api.compositeDto;

public class CertificateSearchResult {

	private Boolean certificateAdministrationGlobal;
	private Integer passwordExpireExtendInterval;
	private String userPolicyPath;
	private Integer userPolicyVersion;

	public void setCertificateAdministrationGlobal(Boolean certificateAdministrationGlobal) { this.certificateAdministrationGlobal = certificateAdministrationGlobal; }
	public void setPasswordExpireExtendInterval(Integer passwordExpireExtendInterval) { this.passwordExpireExtendInterval = passwordExpireExtendInterval; }
	public void setUserPolicyPath(String userPolicyPath) { this.userPolicyPath = userPolicyPath; }
	public void setUserPolicyVersion(Integer userPolicyVersion) { this.userPolicyVersion = userPolicyVersion; }
}
