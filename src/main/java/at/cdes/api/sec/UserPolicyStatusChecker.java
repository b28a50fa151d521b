/*
 * Reports the user policy status for the given person id.
 */
package at.cdes.api.sec;

public interface UserPolicyStatusChecker {

	UserPolicyStatus checkStatus(Long personId);
}
