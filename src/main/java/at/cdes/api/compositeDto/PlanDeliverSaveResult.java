package at.cdes.api.compositeDto;

import at.cdes.api.joinDto.DocumentHistoryJoin;
import java.util.List;

public class PlanDeliverSaveResult {

	private List<DocumentHistoryJoin> savedHistoryParts;

	public void setSavedHistoryParts(List<DocumentHistoryJoin> savedHistoryParts) { this.savedHistoryParts = savedHistoryParts; }
}
