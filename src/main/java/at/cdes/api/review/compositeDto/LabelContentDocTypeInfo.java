package at.cdes.api.review.compositeDto;

import at.cdes.api.joinDto.LabelContentDocTypeJoin;
import java.util.List;
import java.util.Map;

public class LabelContentDocTypeInfo {

	private Map<Long,List<LabelContentDocTypeJoin>> masterDataSetIdToJoins;

	public void setMasterDataSetIdToJoins(Map<Long,List<LabelContentDocTypeJoin>> masterDataSetIdToJoins) { this.masterDataSetIdToJoins = masterDataSetIdToJoins; }
}
