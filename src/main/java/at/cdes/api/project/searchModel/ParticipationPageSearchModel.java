package at.cdes.api.project.searchModel;

public class ParticipationPageSearchModel {

	public <H6T> H6T getCdesRoleId() { return null; } // H6UNKNOWN
	public <H6T> H6T getDeputyParticipantPersonId() { return null; } // H6UNKNOWN
	public <H6T> H6T getMainParticipantPersonId() { return null; } // H6UNKNOWN
	public <H6T> H6T getNewForOrgMode() { return null; } // H6UNKNOWN
	public <H6T> H6T getOrganisationId() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjectId() { return null; } // H6UNKNOWN
	public <H6T> H6T getSubProjectId() { return null; } // H6UNKNOWN
}
