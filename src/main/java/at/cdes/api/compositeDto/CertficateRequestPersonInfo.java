package at.cdes.api.compositeDto;

public class CertficateRequestPersonInfo {

	private boolean hasUserPolicyPath;
	private Integer passwordMinLength;
	private Integer securityAnswerMinLength;

	public <H6T> H6T getCertificateRequestPersonJoin() { return null; } // H6UNKNOWN
	public void setHasUserPolicyPath(boolean hasUserPolicyPath) { this.hasUserPolicyPath = hasUserPolicyPath; }
	public void setPasswordMinLength(Integer passwordMinLength) { this.passwordMinLength = passwordMinLength; }
	public void setSecurityAnswerMinLength(Integer securityAnswerMinLength) { this.securityAnswerMinLength = securityAnswerMinLength; }
}
