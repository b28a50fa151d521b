/*
 * Outcome of a password status check: valid, warning or expired.
 */
package at.cdes.api.sec;

public enum PasswordStatus {

	VALID, WARN, EXPIRED;
}
