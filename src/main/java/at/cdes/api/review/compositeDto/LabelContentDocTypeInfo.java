/*
 * Pairs a label content with master data sets and, per master data set id, the label-content
 * document type joins.
 */
package at.cdes.api.review.compositeDto;

import at.cdes.api.dto.LabelContent;
import at.cdes.api.dto.MasterDataSet;
import at.cdes.api.joinDto.LabelContentDocTypeJoin;
import java.util.List;
import java.util.Map;

public class LabelContentDocTypeInfo {

	private LabelContent labelContent;
	/**
	 * Keyed by master data set id, with one list of joins per key; null until set.
	 */
	private Map<Long,List<LabelContentDocTypeJoin>> masterDataSetIdToJoins;
	private List<MasterDataSet> masterDataSets;

	public void setLabelContent(LabelContent labelContent) { this.labelContent = labelContent; }
	public void setMasterDataSetIdToJoins(Map<Long,List<LabelContentDocTypeJoin>> masterDataSetIdToJoins) { this.masterDataSetIdToJoins = masterDataSetIdToJoins; }
	public void setMasterDataSets(List<MasterDataSet> masterDataSets) { this.masterDataSets = masterDataSets; }
}
