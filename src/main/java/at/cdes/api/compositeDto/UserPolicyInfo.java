/*
 * Holds the organisation person ids a user policy applies to, with the policy's version number and
 * its deadline as a string. All are set through setters only.
 */
package at.cdes.api.compositeDto;

import java.util.List;

public class UserPolicyInfo {

	private List<Long> orgPersonIds;
	private String userPolicyDeadline;
	private Integer userPolicyVersion;

	public void setOrgPersonIds(List<Long> orgPersonIds) { this.orgPersonIds = orgPersonIds; }
	public void setUserPolicyDeadline(String userPolicyDeadline) { this.userPolicyDeadline = userPolicyDeadline; }
	public void setUserPolicyVersion(Integer userPolicyVersion) { this.userPolicyVersion = userPolicyVersion; }
}
