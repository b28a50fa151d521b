/*
 * Extends GenReviewCycleResultOptionDAO with lookups that return a single ReviewCycleResultOption
 * or a list of them, keyed by node result, document version, cycle instance, network, cell or
 * node.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleResultOption;

import java.util.List;

public interface ReviewCycleResultOptionDAO extends GenReviewCycleResultOptionDAO {

	/**
	 * Both ids are Long and positional: node result first, then document version.
	 */
	public ReviewCycleResultOption getPreviousByNodeResultAndDocumentVersion(Long nodeResultId, Long documentVersionId);

	public List<ReviewCycleResultOption> getByDocumentVersionViaActiveNode(Long documentVersionId);

	public ReviewCycleResultOption getAbortedOptionByObjectPlannerViaCycleInstance(Long reviewCycleInstanceId);

	public List<ReviewCycleResultOption> getByNetwork(Long networkId);

	public ReviewCycleResultOption getEmptyNodeOptionByReviewCycleCell(Long reviewCycleCellId);

	public List<ReviewCycleResultOption> getByReviewCycleNode(Long rcNodeId);

}
