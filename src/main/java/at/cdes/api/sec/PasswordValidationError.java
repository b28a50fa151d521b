/*
 * Outcome of password validation; OK means no rule failed.
 */
package at.cdes.api.sec;

public enum PasswordValidationError {

	OK, TOO_SHORT, INVALID_CHARS, LACKING_DIVERSITY, OLD_PW;
}
