/*
 * Rates a person's password by its last change timestamp, or extends that timestamp.
 */
package at.cdes.api.sec;

public interface PasswordStatusChecker {

	PasswordStatus checkPasswordStatus(Long personId, Long lastPasswordChangeTs);
	Long extendLastPasswordChangeTs(Long personId);
}
