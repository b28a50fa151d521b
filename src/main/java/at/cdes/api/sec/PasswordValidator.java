/*
 * Checks a password for the given person, returning OK or the failed rule.
 */
package at.cdes.api.sec;

public interface PasswordValidator {

	PasswordValidationError validate(String password, Long personId);
}
