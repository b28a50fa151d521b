/*
 * Holds one flattened row combining a network, its maintainer organisation, a network person, an
 * organisation, an organisation person and a person, each in prefixed fields. Setters fill the
 * fields, and six builders regroup them into new DTOs on each call. Two of those builders produce
 * an Organisation, each from a different field set. Unset fields are passed on as null.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.NetworkPerson;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;

public class NetworkJoin {

	/**
	 * Maintainer organisation columns have setters only and reach callers solely through
	 * getMaintainerOrganisation. They are distinct from networkMaintainerId, which is copied into
	 * the Network, and nothing here checks that the two ids match.
	 */
	private Long maintainerOrganisationId;
	private String maintainerOrganisationName;
	private Long networkId;
	private String networkName;
	private Long networkNetworkTypeId;
	private String networkDescription;
	private Long networkMaintainerId;
	private Long networkDigestCalculatorId;
	private Long networkSignatureCalculatorId;
	private Boolean networkAmbiguousProjectCodes;
	/**
	 * The network person's own id. Its network id and organisation person id are held in separate
	 * fields and are not compared with networkId or organisationPersonId.
	 */
	private Long networkPersonId;
	private Long networkPersonNetworkId;
	private Long networkPersonOrganisationPersonId;
	private Long networkPersonRoleId;
	private Boolean networkPersonMainPerson;
	private Long organisationId;
	private String organisationName;
	/**
	 * Only the id is held for the organisation person, so getOrganisationPerson can fill nothing
	 * else.
	 */
	private Long organisationPersonId;
	private Long personId;
	private String personGivenName;
	private String personSurName;

	public void setMaintainerOrganisationId(Long maintainerOrganisationId) { this.maintainerOrganisationId = maintainerOrganisationId; }
	public void setMaintainerOrganisationName(String maintainerOrganisationName) { this.maintainerOrganisationName = maintainerOrganisationName; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getNetworkName() { return networkName; }
	public void setNetworkName(String networkName) { this.networkName = networkName; }
	public void setNetworkNetworkTypeId(Long networkNetworkTypeId) { this.networkNetworkTypeId = networkNetworkTypeId; }
	public void setNetworkDescription(String networkDescription) { this.networkDescription = networkDescription; }
	public void setNetworkMaintainerId(Long networkMaintainerId) { this.networkMaintainerId = networkMaintainerId; }
	public void setNetworkDigestCalculatorId(Long networkDigestCalculatorId) { this.networkDigestCalculatorId = networkDigestCalculatorId; }
	public void setNetworkSignatureCalculatorId(Long networkSignatureCalculatorId) { this.networkSignatureCalculatorId = networkSignatureCalculatorId; }
	public void setNetworkAmbiguousProjectCodes(Boolean networkAmbiguousProjectCodes) { this.networkAmbiguousProjectCodes = networkAmbiguousProjectCodes; }
	public Long getNetworkPersonId() { return networkPersonId; }
	public void setNetworkPersonId(Long networkPersonId) { this.networkPersonId = networkPersonId; }
	public void setNetworkPersonNetworkId(Long networkPersonNetworkId) { this.networkPersonNetworkId = networkPersonNetworkId; }
	public void setNetworkPersonOrganisationPersonId(Long networkPersonOrganisationPersonId) { this.networkPersonOrganisationPersonId = networkPersonOrganisationPersonId; }
	public void setNetworkPersonRoleId(Long networkPersonRoleId) { this.networkPersonRoleId = networkPersonRoleId; }
	public void setNetworkPersonMainPerson(Boolean networkPersonMainPerson) { this.networkPersonMainPerson = networkPersonMainPerson; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	/**
	 * Builds a new Organisation from the maintainer fields only. getOrganisation builds a separate
	 * instance from organisationId and organisationName, so the two calls never share an object.
	 */
	public Organisation getMaintainerOrganisation() {
		Organisation d = new Organisation();
		d.setId(maintainerOrganisationId);
		d.setName(maintainerOrganisationName);
		return d;
	}
	/**
	 * Builds a new Network from its eight fields. The maintainer, digest calculator and signature
	 * calculator are passed as ids, not as objects.
	 */
	public Network getNetwork() {
		Network d = new Network();
		d.setId(networkId);
		d.setName(networkName);
		d.setNetworkTypeId(networkNetworkTypeId);
		d.setDescription(networkDescription);
		d.setMaintainerId(networkMaintainerId);
		d.setDigestCalculatorId(networkDigestCalculatorId);
		d.setSignatureCalculatorId(networkSignatureCalculatorId);
		d.setAmbiguousProjectCodes(networkAmbiguousProjectCodes);
		return d;
	}
	/**
	 * Builds a new NetworkPerson from its five fields, including a boxed main-person flag that
	 * stays null when unset.
	 */
	public NetworkPerson getNetworkPerson() {
		NetworkPerson d = new NetworkPerson();
		d.setId(networkPersonId);
		d.setNetworkId(networkPersonNetworkId);
		d.setOrganisationPersonId(networkPersonOrganisationPersonId);
		d.setRoleId(networkPersonRoleId);
		d.setMainPerson(networkPersonMainPerson);
		return d;
	}
	public Organisation getOrganisation() {
		Organisation d = new Organisation();
		d.setId(organisationId);
		d.setName(organisationName);
		return d;
	}
	/**
	 * Returns an OrganisationPerson on which only the id is set. No other setter is called on it.
	 */
	public OrganisationPerson getOrganisationPerson() {
		OrganisationPerson d = new OrganisationPerson();
		d.setId(organisationPersonId);
		return d;
	}
	/**
	 * Builds a new Person from id, given name and surname, the same three fields the person
	 * getters expose.
	 */
	public Person getPerson() {
		Person d = new Person();
		d.setId(personId);
		d.setGivenName(personGivenName);
		d.setSurName(personSurName);
		return d;
	}
}
