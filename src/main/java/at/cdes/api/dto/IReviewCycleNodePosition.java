package at.cdes.api.dto;

/**
 * Read-only contract exposing a project participation id and a realm id.
 */
public interface IReviewCycleNodePosition {
	Long getProjectParticipationId();
	Long getRealmId();
}
