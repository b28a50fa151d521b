package at.cdes.api.review.compositeDto;

public interface INodePositionReleasedInfo {

	String getOrganisationName();
	String getPersonGivenName();
	String getPersonSurName();
	String getRealmName();
	Boolean isAttached();
}
