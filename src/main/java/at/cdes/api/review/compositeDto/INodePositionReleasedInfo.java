/*
 * Read-only view of a reviewer's node position: participation and realm ids, realm, organisation
 * and person names, and an attached flag.
 */
package at.cdes.api.review.compositeDto;

public interface INodePositionReleasedInfo {

	Long getProjectParticipationId();

	Long getRealmId();

	String getRealmName();

	String getOrganisationName();

	String getPersonGivenName();

	String getPersonSurName();

	boolean isAttached();
}
