package at.cdes.api.review.compositeDto;

public interface INodePositionReleasedInfo {

	<H6T> H6T getOrganisationName(); // H6UNKNOWN
	<H6T> H6T getPersonGivenName(); // H6UNKNOWN
	<H6T> H6T getPersonSurName(); // H6UNKNOWN
	<H6T> H6T getRealmName(); // H6UNKNOWN
	<H6T> H6T isAttached(); // H6UNKNOWN
}
