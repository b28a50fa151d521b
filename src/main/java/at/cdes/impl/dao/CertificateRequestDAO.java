/*
 * Reads certificate requests by challenge login, and person joins by challenge. It reports which
 * user policy versions a person has signed. It also moves certificate requests to other networks
 * in bulk.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.CertificateRequest;
import at.cdes.api.joinDto.CertificateOrgPersonJoin;
import at.cdes.api.joinDto.CertificateRequestPersonJoin;

import java.util.List;
import java.util.Map;

public interface CertificateRequestDAO extends GenCertificateRequestDAO
{
	/**
	 * Update the network of all given {@link CertificateRequest CertificateRequests}.
	 * @param certificateRequestToNetworkIds
	 */
	public int[] updateCertificateRequestToNetworkMapping(Map<Long, Long> certificateRequestToNetworkIds);
	
	/**
	 * Returns a single request, not a list, for one challenge login.
	 */
	public CertificateRequest getByChallengeLoginOne(String challengeLogin);

	/**
	 * Get {@link CertificateRequestPersonJoin} using the given challenge.
	 * Will return null if no entry is found for the given challenge.
	 * 
	 * @param challenge
	 * @return
	 */
	public CertificateRequestPersonJoin getPersonJoinByChallengeOne(String challenge);

	public Integer getMostRecentSignedUserPolicyVersionForPerson(Long personId);
	
	/**
	 * Returns every signed policy version for the person, while the method above gives only the
	 * most recent one.
	 */
	public List<CertificateOrgPersonJoin> getSignedUserPolicyVersionsForPerson(Long personId);
	
}
