/*
 * Holds everything a document list view shows. That covers the rows themselves, the review cycle
 * info and result options, and per-document delay, review status SVG and tooltip. It also carries
 * a per-object-planner action table, the project's actions and whether direct plotting is
 * possible. Each value is filled separately. Everything except the plot flag and the delay map can
 * be read back.
 */
package at.cdes.api.document.compositeDto;

import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.review.compositeDto.ReviewCycleInfo;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DocumentListData {

	private ReviewCycleInfo cycleInfo;
	/**
	 * A primitive boolean, so it is false until set.
	 */
	private boolean directPlotPossible;
	/**
	 * Delay per document id. A document without an entry simply has no delay recorded here.
	 */
	private Map<Long,Integer> documentIdToDelay;
	/**
	 * The SVG markup and the tooltip text for a document's review status are kept in two maps with
	 * the same kind of key. Nothing here checks that both cover the same documents.
	 */
	private Map<Long,String> documentIdToReviewStatusSvg;
	private Map<Long,String> documentIdToReviewStatusToolTip;
	private List<DocumentListRow> documentListRows;
	/**
	 * An outer map keyed by object planner id. Each inner map goes from action name to whether
	 * that action is allowed, so a false value and a missing name are distinct states.
	 */
	private Map<Long,Map<String,Boolean>> objectPlannerIdToActions;
	/**
	 * A set, so each project action appears at most once.
	 */
	private Set<String> projectActions;
	private List<ReviewCycleResultOption> resultOptions;

	public ReviewCycleInfo getCycleInfo() { return cycleInfo; }
	public void setCycleInfo(ReviewCycleInfo cycleInfo) { this.cycleInfo = cycleInfo; }
	public void setDirectPlotPossible(boolean directPlotPossible) { this.directPlotPossible = directPlotPossible; }
	public void setDocumentIdToDelay(Map<Long,Integer> documentIdToDelay) { this.documentIdToDelay = documentIdToDelay; }
	public Map<Long,String> getDocumentIdToReviewStatusSvg() { return documentIdToReviewStatusSvg; }
	public void setDocumentIdToReviewStatusSvg(Map<Long,String> documentIdToReviewStatusSvg) { this.documentIdToReviewStatusSvg = documentIdToReviewStatusSvg; }
	public Map<Long,String> getDocumentIdToReviewStatusToolTip() { return documentIdToReviewStatusToolTip; }
	public void setDocumentIdToReviewStatusToolTip(Map<Long,String> documentIdToReviewStatusToolTip) { this.documentIdToReviewStatusToolTip = documentIdToReviewStatusToolTip; }
	public List<DocumentListRow> getDocumentListRows() { return documentListRows; }
	public void setDocumentListRows(List<DocumentListRow> documentListRows) { this.documentListRows = documentListRows; }
	public Map<Long,Map<String,Boolean>> getObjectPlannerIdToActions() { return objectPlannerIdToActions; }
	public void setObjectPlannerIdToActions(Map<Long,Map<String,Boolean>> objectPlannerIdToActions) { this.objectPlannerIdToActions = objectPlannerIdToActions; }
	public Set<String> getProjectActions() { return projectActions; }
	public void setProjectActions(Set<String> projectActions) { this.projectActions = projectActions; }
	public List<ReviewCycleResultOption> getResultOptions() { return resultOptions; }
	public void setResultOptions(List<ReviewCycleResultOption> resultOptions) { this.resultOptions = resultOptions; }
}
