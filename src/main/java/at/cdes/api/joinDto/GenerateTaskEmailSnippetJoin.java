package at.cdes.api.joinDto;

public interface GenerateTaskEmailSnippetJoin {
	Long getProjectParticipationId();
	Boolean getOrganisationPersonRetiredFlag();
	Long getProjectParticipantParticipationId();
}
