package at.cdes.api.person.compositeDto;

import at.cdes.api.joinDto.OrganisationPersonJoin;
import java.util.List;

public class PersonOwnEditInfo {

	private Boolean enableLocaleSelection;
	private List<OrganisationPersonJoin> organisationPersonJoins;

	public void setEnableLocaleSelection(Boolean enableLocaleSelection) { this.enableLocaleSelection = enableLocaleSelection; }
	public void setOrganisationPersonJoins(List<OrganisationPersonJoin> organisationPersonJoins) { this.organisationPersonJoins = organisationPersonJoins; }
}
