package at.cdes.api.compositeDto;

import at.cdes.api.joinDto.DocumentHistoryJoin;
import at.cdes.api.joinDto.PlanDeliverJoinDto;
import java.util.List;
import java.util.Map;

public class PlanDeliverJoinCompositeDto {

	private Map<Long,List<DocumentHistoryJoin>> historyItems;
	private List<PlanDeliverJoinDto> joinDtos;

	public void setHistoryItems(Map<Long,List<DocumentHistoryJoin>> historyItems) { this.historyItems = historyItems; }
	public void setJoinDtos(List<PlanDeliverJoinDto> joinDtos) { this.joinDtos = joinDtos; }
}
