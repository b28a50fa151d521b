package at.cdes.api.project.searchModel;

public class ProjectParticipationSearchModel {

	public <H6T> H6T getBasePersonId() { return null; } // H6UNKNOWN
	public <H6T> H6T getCdesRoleId() { return null; } // H6UNKNOWN
	public <H6T> H6T getCdesRoleName() { return null; } // H6UNKNOWN
	public <H6T> H6T getMainParticipantFlag() { return null; } // H6UNKNOWN
	public <H6T> H6T getNetworkId() { return null; } // H6UNKNOWN
	public <H6T> H6T getNetworkName() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectPlannerPositionDefinitionId() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectPlannerPositionDefinitionName() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectPlannerReleaseCodeArea() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectPlannerReleaseId() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectReleaseCodeName() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectReleaseId() { return null; } // H6UNKNOWN
	public <H6T> H6T getOrganisationId() { return null; } // H6UNKNOWN
	public <H6T> H6T getOrganisationName() { return null; } // H6UNKNOWN
	public <H6T> H6T getPersonId() { return null; } // H6UNKNOWN
	public <H6T> H6T getPersonName() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjectCodeName() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjectId() { return null; } // H6UNKNOWN
	public <H6T> H6T getRealmId() { return null; } // H6UNKNOWN
	public <H6T> H6T getRealmName() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleCellId() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleCellName() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleId() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleInstanceReleasedId() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleInstanceReleasedName() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleName() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleNodeId() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleNodeName() { return null; } // H6UNKNOWN
	public <H6T> H6T getSubProjectCodeName() { return null; } // H6UNKNOWN
	public <H6T> H6T getSubProjectId() { return null; } // H6UNKNOWN
}
