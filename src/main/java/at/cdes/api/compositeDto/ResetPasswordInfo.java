/*
 * Holds the settings a password reset form needs: whether a security question is required, the
 * minimum password and answer lengths, the maximum password age and the days left until expiry.
 * These are set through setters only.
 */
package at.cdes.api.compositeDto;

public class ResetPasswordInfo {

	/**
	 * A primitive boolean, so it is false until set, while the Integer limits stay null when not
	 * set.
	 */
	private boolean needsSecurityQuestion;
	/**
	 * Maximum age and remaining days are strings, not numbers, so any formatting is done before
	 * they are set.
	 */
	private String passwordMaxAge;
	private Integer passwordMinLength;
	private String passwordRemainingDays;
	private Integer securityAnswerMinLength;

	public void setNeedsSecurityQuestion(boolean needsSecurityQuestion) { this.needsSecurityQuestion = needsSecurityQuestion; }
	public void setPasswordMaxAge(String passwordMaxAge) { this.passwordMaxAge = passwordMaxAge; }
	public void setPasswordMinLength(Integer passwordMinLength) { this.passwordMinLength = passwordMinLength; }
	public void setPasswordRemainingDays(String passwordRemainingDays) { this.passwordRemainingDays = passwordRemainingDays; }
	public void setSecurityAnswerMinLength(Integer securityAnswerMinLength) { this.securityAnswerMinLength = securityAnswerMinLength; }
}
