package at.cdes.api.person.compositeDto;

import at.cdes.api.joinDto.CertificateRequestJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import java.util.List;

public class PersonEditInfo {

	private List<CertificateRequestJoin> certificateRequestJoins;
	private Boolean enableLocaleSelection;
	private List<OrganisationPersonJoin> organisationPersonJoins;

	public void setCertificateRequestJoins(List<CertificateRequestJoin> certificateRequestJoins) { this.certificateRequestJoins = certificateRequestJoins; }
	public void setEnableLocaleSelection(Boolean enableLocaleSelection) { this.enableLocaleSelection = enableLocaleSelection; }
	public List<OrganisationPersonJoin> getOrganisationPersonJoins() { return organisationPersonJoins; }
	public void setOrganisationPersonJoins(List<OrganisationPersonJoin> organisationPersonJoins) { this.organisationPersonJoins = organisationPersonJoins; }
}
