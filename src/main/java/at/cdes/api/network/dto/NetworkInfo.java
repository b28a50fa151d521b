/*
 * Carries one network together with its maintainer organisation, the people attached to it, its
 * review cycles and planner definition templates, and certificate details, as a mutable bean
 * filled through its setters. Each setter stores the given reference as it is, with no null check
 * and no copy, so a list passed in stays shared with the caller.
 */
package at.cdes.api.network.dto;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.ObjectPlannerDefinitionTemplate;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.ReviewCycle;
import java.util.List;

public class NetworkInfo {

	/**
	 * Boxed, so an unset bound is null rather than 0.0, and a caller that unboxes it must test for
	 * null first.
	 */
	private Double certValidFrom;
	private Double certValidTo;
	private Long id;
	private Organisation maintainerOrganisation;
	private Network network;
	/**
	 * Each entry bundles one network person with that person, their organisation and the
	 * organisation membership, as laid out in NetworkPersonInfo.
	 */
	private List<NetworkPersonInfo> networkPersonInfos;
	private Person newestUserCaCreationPerson;
	private Long newestUserCaId;
	private List<ObjectPlannerDefinitionTemplate> objectPlannerDefinitionTemplates;
	private List<ReviewCycle> reviewCycles;
	private String subjectDn;

	public void setCertValidFrom(Double certValidFrom) { this.certValidFrom = certValidFrom; }
	public void setCertValidTo(Double certValidTo) { this.certValidTo = certValidTo; }
	public void setId(Long id) { this.id = id; }
	public void setMaintainerOrganisation(Organisation maintainerOrganisation) { this.maintainerOrganisation = maintainerOrganisation; }
	public void setNetwork(Network network) { this.network = network; }
	public void setNetworkPersonInfos(List<NetworkPersonInfo> networkPersonInfos) { this.networkPersonInfos = networkPersonInfos; }
	public void setNewestUserCaCreationPerson(Person newestUserCaCreationPerson) { this.newestUserCaCreationPerson = newestUserCaCreationPerson; }
	public void setNewestUserCaId(Long newestUserCaId) { this.newestUserCaId = newestUserCaId; }
	public void setObjectPlannerDefinitionTemplates(List<ObjectPlannerDefinitionTemplate> objectPlannerDefinitionTemplates) { this.objectPlannerDefinitionTemplates = objectPlannerDefinitionTemplates; }
	public void setReviewCycles(List<ReviewCycle> reviewCycles) { this.reviewCycles = reviewCycles; }
	public void setSubjectDn(String subjectDn) { this.subjectDn = subjectDn; }
}
