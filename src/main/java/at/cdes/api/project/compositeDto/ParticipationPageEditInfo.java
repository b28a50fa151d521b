package at.cdes.api.project.compositeDto;

import at.cdes.api.person.compositeDto.ConsortiumPersonInfo;
import java.util.List;
import java.util.Map;

public class ParticipationPageEditInfo {

	private Map<Long,List<ConsortiumPersonInfo>> personInfos;

	public void setPersonInfos(Map<Long,List<ConsortiumPersonInfo>> personInfos) { this.personInfos = personInfos; }
}
