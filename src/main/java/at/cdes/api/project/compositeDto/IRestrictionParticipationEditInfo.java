package at.cdes.api.project.compositeDto;

public interface IRestrictionParticipationEditInfo {

	<H6T> H6T getAllowedSubProjectIds(); // H6UNKNOWN
	<H6T> H6T getParticipationId(); // H6UNKNOWN
}
