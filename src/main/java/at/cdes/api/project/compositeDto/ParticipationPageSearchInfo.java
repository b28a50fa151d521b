package at.cdes.api.project.compositeDto;

import at.cdes.api.person.compositeDto.OrganisationPersonInfo;
import java.util.List;

public class ParticipationPageSearchInfo {

	private List<OrganisationPersonInfo> deputyInfos;
	private List<OrganisationPersonInfo> mainParticipantInfos;

	public void setDeputyInfos(List<OrganisationPersonInfo> deputyInfos) { this.deputyInfos = deputyInfos; }
	public void setMainParticipantInfos(List<OrganisationPersonInfo> mainParticipantInfos) { this.mainParticipantInfos = mainParticipantInfos; }
}
