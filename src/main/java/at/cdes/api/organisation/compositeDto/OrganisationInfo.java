package at.cdes.api.organisation.compositeDto;

import java.util.List;
import java.util.Set;

public class OrganisationInfo {

	private Set<String> actions;
	private List<OrganisationInfo> members;

	public void setActions(Set<String> actions) { this.actions = actions; }
	public List<OrganisationInfo> getMembers() { return members; }
	public void setMembers(List<OrganisationInfo> members) { this.members = members; }
	public <H6T> H6T getNetworks() { return null; } // H6UNKNOWN
	public <H6T> H6T getOrganisationJoin() { return null; } // H6UNKNOWN
}
