/*
 * Holds filter criteria for original document orders: the accepted mode, the original type, order
 * and document version ids, requested-by and requested-for organisation and person ids, and
 * planner and sub-project ids. All fields are reference types read through getters only, so any
 * criterion that is not filled reads as null.
 */
package at.cdes.api.document.searchModel;

import at.cdes.api.voc.original.OriginalType;
import at.cdes.api.voc.plot.AcceptedMode;

public class OriginalDocumentOrderSearchModel {

	/**
	 * acceptedMode and originalType are enum-typed criteria. Null means no value was supplied.
	 */
	private AcceptedMode acceptedMode;
	private Long documentVersionId;
	private Long organisationPersonId;
	private Long originalDocumentOrderId;
	private OriginalType originalType;
	private Long plannerOrganisationPersonId;
	private Long requestedByOrganisationId;
	private Long requestedByOrganisationPersonId;
	private Long requestedForOrganisationId;
	private Long requestedForOrganisationPersonId;
	private Long subProjectId;

	public AcceptedMode getAcceptedMode() { return acceptedMode; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public Long getOriginalDocumentOrderId() { return originalDocumentOrderId; }
	public OriginalType getOriginalType() { return originalType; }
	public Long getPlannerOrganisationPersonId() { return plannerOrganisationPersonId; }
	public Long getRequestedByOrganisationId() { return requestedByOrganisationId; }
	public Long getRequestedByOrganisationPersonId() { return requestedByOrganisationPersonId; }
	public Long getRequestedForOrganisationId() { return requestedForOrganisationId; }
	public Long getRequestedForOrganisationPersonId() { return requestedForOrganisationPersonId; }
	public Long getSubProjectId() { return subProjectId; }
}
