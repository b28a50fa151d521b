/*
 * Collects whether an organisation person may be deleted: the delete permission, whether it is in
 * use, and hints about main participation use.
 */
package at.cdes.api.person.compositeDto;

import at.cdes.api.joinDto.OrganisationPersonJoin;
import java.util.ArrayList;
import java.util.List;

public class OrganisationPersonDeleteInfo {

	private boolean deletePermission;
	private boolean inUse;
	private boolean mainParticipationInUse;
	/**
	 * Starts as an empty list so hints can be added without a null check; each hint is itself a
	 * list of strings.
	 */
	private List<List<String>> mainParticipationInUseHints = new ArrayList<>();
	private OrganisationPersonJoin organisationPersonJoin;

	public OrganisationPersonDeleteInfo(OrganisationPersonJoin organisationPersonJoin) {
		this.organisationPersonJoin = organisationPersonJoin;
	}

	public boolean isDeletePermission() { return deletePermission; }
	public void setDeletePermission(boolean deletePermission) { this.deletePermission = deletePermission; }
	public void setInUse(boolean inUse) { this.inUse = inUse; }
	/**
	 * Returns the primitive flag boxed, so the result is never null.
	 */
	public Boolean isMainParticipationInUse() { return mainParticipationInUse; }
	public OrganisationPersonJoin getOrganisationPersonJoin() { return organisationPersonJoin; }

	/**
	 * Adding any hint also sets mainParticipationInUse, so the flag is true exactly when at least
	 * one hint was added, and nothing clears it again.
	 */
	public void addMainParticipationInUseHint(List<String> hint) {
		mainParticipationInUse = true;
		mainParticipationInUseHints.add(hint);
	}
}
