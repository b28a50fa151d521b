package at.cdes.api.dto;

public class ConsortiumMember {

	private Long consortiumId;
	private Long organisationId;
	private boolean onlyPartialInstance;

	public Long getConsortiumId() { return consortiumId; }
	public void setConsortiumId(Long consortiumId) { this.consortiumId = consortiumId; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
