package at.cdes.api.person.compositeDto;

import at.cdes.api.joinDto.OrganisationPersonJoin;

public class OrganisationPersonDeleteInfo {

	private boolean deletePermission;
	private boolean inUse;
	private Boolean mainParticipationInUse;
	private OrganisationPersonJoin organisationPersonJoin;

	public boolean isDeletePermission() { return deletePermission; }
	public void setDeletePermission(boolean deletePermission) { this.deletePermission = deletePermission; }
	public void setInUse(boolean inUse) { this.inUse = inUse; }
	public Boolean isMainParticipationInUse() { return mainParticipationInUse; }
	public OrganisationPersonJoin getOrganisationPersonJoin() { return organisationPersonJoin; }
}
