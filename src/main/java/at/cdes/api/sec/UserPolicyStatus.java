/*
 * Outcome of a user policy check: up to date, warning or expired.
 */
package at.cdes.api.sec;

public enum UserPolicyStatus {

	UP_TO_DATE, WARN, EXPIRED;
}
