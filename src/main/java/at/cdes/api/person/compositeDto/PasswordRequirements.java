/*
 * Carries the minimum lengths for a password and for a security answer; both are boxed Integers,
 * so either may be null when unset.
 */
package at.cdes.api.person.compositeDto;

public class PasswordRequirements {

	private Integer passwordMinLength;
	private Integer securityAnswerMinLength;

	public void setPasswordMinLength(Integer passwordMinLength) { this.passwordMinLength = passwordMinLength; }
	public void setSecurityAnswerMinLength(Integer securityAnswerMinLength) { this.securityAnswerMinLength = securityAnswerMinLength; }
}
