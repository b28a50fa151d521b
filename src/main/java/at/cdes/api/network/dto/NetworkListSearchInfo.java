/*
 * Collects the lists behind a network search result: the networks found, organisations, network
 * types, administrator joins, review cycles and planner definition templates. Every field is a
 * list stored by reference through its setter, with no copy and no null check, so each reads null
 * until set.
 */
package at.cdes.api.network.dto;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.NetworkType;
import at.cdes.api.dto.ObjectPlannerDefinitionTemplate;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.joinDto.OrganisationPersonSelectionJoin;
import java.util.List;

public class NetworkListSearchInfo {

	private List<OrganisationPersonSelectionJoin> administratorJoins;
	/**
	 * Two organisation lists, allOrganisations and organisations, are kept side by side; no rule
	 * here relates them, so the code that fills them decides what each holds.
	 */
	private List<Organisation> allOrganisations;
	private List<NetworkType> networkTypes;
	private List<Network> networks;
	private List<ObjectPlannerDefinitionTemplate> objectPlannerDefinitionTemplates;
	private List<Organisation> organisations;
	private List<ReviewCycle> reviewCycles;

	public void setAdministratorJoins(List<OrganisationPersonSelectionJoin> administratorJoins) { this.administratorJoins = administratorJoins; }
	public void setAllOrganisations(List<Organisation> allOrganisations) { this.allOrganisations = allOrganisations; }
	public void setNetworkTypes(List<NetworkType> networkTypes) { this.networkTypes = networkTypes; }
	public void setNetworks(List<Network> networks) { this.networks = networks; }
	public void setObjectPlannerDefinitionTemplates(List<ObjectPlannerDefinitionTemplate> objectPlannerDefinitionTemplates) { this.objectPlannerDefinitionTemplates = objectPlannerDefinitionTemplates; }
	public void setOrganisations(List<Organisation> organisations) { this.organisations = organisations; }
	public void setReviewCycles(List<ReviewCycle> reviewCycles) { this.reviewCycles = reviewCycles; }
}
