/*
 * Bundles a certificate request and person join with the settings a client needs for that request:
 * whether a user policy path exists, and the minimum lengths for the password and the security
 * answer.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.joinDto.CertificateRequestPersonJoin;

public class CertficateRequestPersonInfo {

	private CertificateRequestPersonJoin certificateRequestPersonJoin;
	private boolean hasUserPolicyPath;
	/**
	 * Boxed Integer, so it can be null when left unset, unlike the primitive flag above, which
	 * defaults to false.
	 */
	private Integer passwordMinLength;
	private Integer securityAnswerMinLength;

	public CertificateRequestPersonJoin getCertificateRequestPersonJoin() { return certificateRequestPersonJoin; }
	public void setCertificateRequestPersonJoin(CertificateRequestPersonJoin certificateRequestPersonJoin) { this.certificateRequestPersonJoin = certificateRequestPersonJoin; }
	public void setHasUserPolicyPath(boolean hasUserPolicyPath) { this.hasUserPolicyPath = hasUserPolicyPath; }
	public void setPasswordMinLength(Integer passwordMinLength) { this.passwordMinLength = passwordMinLength; }
	public void setSecurityAnswerMinLength(Integer securityAnswerMinLength) { this.securityAnswerMinLength = securityAnswerMinLength; }
}
