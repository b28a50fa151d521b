/*
 * Read-only row view: two participation ids and an organisation person's retired flag.
 */
package at.cdes.api.joinDto;

public interface GenerateTaskEmailSnippetJoin {
	Boolean getOrganisationPersonRetiredFlag();
	Long getProjectParticipantParticipationId();
	Long getProjectParticipationId();
}
