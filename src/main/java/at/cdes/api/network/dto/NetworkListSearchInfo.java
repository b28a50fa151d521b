package at.cdes.api.network.dto;

import at.cdes.api.joinDto.OrganisationPersonSelectionJoin;
import java.util.List;

public class NetworkListSearchInfo {

	private List<OrganisationPersonSelectionJoin> administratorJoins;

	public void setAdministratorJoins(List<OrganisationPersonSelectionJoin> administratorJoins) { this.administratorJoins = administratorJoins; }
}
