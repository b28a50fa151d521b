package at.cdes.api.person.compositeDto;

public class OrganisationPersonDeleteInfo {

	private boolean deletePermission;
	private boolean inUse;

	public boolean isDeletePermission() { return deletePermission; }
	public void setDeletePermission(boolean deletePermission) { this.deletePermission = deletePermission; }
	public void setInUse(boolean inUse) { this.inUse = inUse; }
	public <H6T> H6T isMainParticipationInUse() { return null; } // H6UNKNOWN
	public <H6T> H6T getOrganisationPersonJoin() { return null; } // H6UNKNOWN
}
