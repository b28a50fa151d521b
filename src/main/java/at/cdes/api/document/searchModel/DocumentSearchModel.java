package at.cdes.api.document.searchModel;

public class DocumentSearchModel {

	private Long documentVersionId;
	private Long organisationPersonId;

	public <H6T> H6T getAsBuiltObjectPlannerIds() { return null; } // H6UNKNOWN
	public <H6T> H6T getCdesRoleId() { return null; } // H6UNKNOWN
	public <H6T> H6T getCdesRoleName() { return null; } // H6UNKNOWN
	public <H6T> H6T getContent() { return null; } // H6UNKNOWN
	public <H6T> H6T getDelayOption() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentTypeId() { return null; } // H6UNKNOWN
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public <H6T> H6T getName() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectId() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectPlannerId() { return null; } // H6UNKNOWN
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public <H6T> H6T getPlannerName() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlannerOrgPersonId() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjectParticipationId() { return null; } // H6UNKNOWN
	public <H6T> H6T getReleasedFrom() { return null; } // H6UNKNOWN
	public <H6T> H6T getReleasedTo() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleCellIds() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleIds() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleInstanceReleasedId() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleInstanceReleasedName() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleNodeIds() { return null; } // H6UNKNOWN
	public <H6T> H6T getShowDeleted() { return null; } // H6UNKNOWN
	public <H6T> H6T getStatus() { return null; } // H6UNKNOWN
	public <H6T> H6T getSubProjectId() { return null; } // H6UNKNOWN
	public <H6T> H6T getUploadedFrom() { return null; } // H6UNKNOWN
	public <H6T> H6T getUploadedTo() { return null; } // H6UNKNOWN
}
