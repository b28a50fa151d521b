package at.cdes.api.document.searchModel;

public class OriginalDocumentOrderSearchModel {

	public <H6T> H6T getAcceptedMode() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentVersionId() { return null; } // H6UNKNOWN
	public <H6T> H6T getOrganisationPersonId() { return null; } // H6UNKNOWN
	public <H6T> H6T getOriginalDocumentOrderId() { return null; } // H6UNKNOWN
	public <H6T> H6T getOriginalType() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlannerOrganisationPersonId() { return null; } // H6UNKNOWN
	public <H6T> H6T getRequestedByOrganisationId() { return null; } // H6UNKNOWN
	public <H6T> H6T getRequestedByOrganisationPersonId() { return null; } // H6UNKNOWN
	public <H6T> H6T getRequestedForOrganisationId() { return null; } // H6UNKNOWN
	public <H6T> H6T getRequestedForOrganisationPersonId() { return null; } // H6UNKNOWN
	public <H6T> H6T getSubProjectId() { return null; } // H6UNKNOWN
}
