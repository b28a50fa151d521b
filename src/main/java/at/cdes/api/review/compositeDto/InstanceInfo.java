/*
 * Gathers what is needed to work with one review cycle instance. It holds the instance itself, its
 * review cycle, a label, a context join, an object list and participation selection joins. It also
 * holds lookup maps keyed by id: cell to nodes and plot order templates, cycle to cells and
 * labels, node to listeners, and id to position type. Cell instance infos build up through
 * addCellInstanceInfo. Apart from that list, every field stays null or false until its setter
 * runs.
 */
package at.cdes.api.review.compositeDto;

import at.cdes.api.dto.Label;
import at.cdes.api.dto.ObjectList;
import at.cdes.api.dto.PlottOrderTemplate;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeListener;
import at.cdes.api.dto.ReviewCyclePositionType;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ParticipationSelectionJoin;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InstanceInfo {

	/**
	 * Keyed by cell id, with one list of nodes per cell; the map is null until setCellIdToNodes is
	 * called.
	 */
	private Map<Long,List<ReviewCycleNode>> cellIdToNodes;
	private Map<Long,List<PlottOrderTemplate>> cellIdToPlotOrderTemplates;
	/**
	 * Starts as an empty list so addCellInstanceInfo works without setup. setCellInstanceInfos
	 * replaces the list, so later adds go into the replacing list, and passing null makes the next
	 * add throw NullPointerException.
	 */
	private List<CellInstanceInfo> cellInstanceInfos = new ArrayList<>();
	private ContextJoin contextJoin;
	/**
	 * Keyed by review cycle id, like cycleIdToLabels, with one list of cells per cycle.
	 */
	private Map<Long,List<ReviewCycleCell>> cycleIdToCells;
	private Map<Long,List<Label>> cycleIdToLabels;
	/**
	 * Primitive flags default to false when never set, unlike reversePreDuration, which can be
	 * null.
	 */
	private boolean hasDocumentVersions;
	/**
	 * Maps an id to a single position type, not to a list.
	 */
	private Map<Long,ReviewCyclePositionType> idToPositionType;
	private ReviewCycleInstance instance;
	private Label label;
	private boolean mayChoseRenderLabelOutside;
	/**
	 * Keyed by node id, with one list of listeners per node.
	 */
	private Map<Long,List<ReviewCycleNodeListener>> nodeIdToListeners;
	private ObjectList objectList;
	private List<ParticipationSelectionJoin> participationSelectionJoins;
	/**
	 * Boxed Boolean, so it can be null in addition to true and false; unboxing it when null throws
	 * NullPointerException.
	 */
	private Boolean reversePreDuration;
	/**
	 * A single review cycle, kept in addition to the reviewCycles list below, which can hold
	 * several.
	 */
	private ReviewCycle reviewCycle;
	private List<ReviewCycle> reviewCycles;

	public void setCellIdToNodes(Map<Long,List<ReviewCycleNode>> cellIdToNodes) { this.cellIdToNodes = cellIdToNodes; }
	public void setCellIdToPlotOrderTemplates(Map<Long,List<PlottOrderTemplate>> cellIdToPlotOrderTemplates) { this.cellIdToPlotOrderTemplates = cellIdToPlotOrderTemplates; }
	public List<CellInstanceInfo> getCellInstanceInfos() { return cellInstanceInfos; }
	public void setCellInstanceInfos(List<CellInstanceInfo> cellInstanceInfos) { this.cellInstanceInfos = cellInstanceInfos; }
	public ContextJoin getContextJoin() { return contextJoin; }
	public void setContextJoin(ContextJoin contextJoin) { this.contextJoin = contextJoin; }
	public void setCycleIdToCells(Map<Long,List<ReviewCycleCell>> cycleIdToCells) { this.cycleIdToCells = cycleIdToCells; }
	public void setCycleIdToLabels(Map<Long,List<Label>> cycleIdToLabels) { this.cycleIdToLabels = cycleIdToLabels; }
	public void setHasDocumentVersions(boolean hasDocumentVersions) { this.hasDocumentVersions = hasDocumentVersions; }
	public void setIdToPositionType(Map<Long,ReviewCyclePositionType> idToPositionType) { this.idToPositionType = idToPositionType; }
	public ReviewCycleInstance getInstance() { return instance; }
	public void setInstance(ReviewCycleInstance instance) { this.instance = instance; }
	public Label getLabel() { return label; }
	public void setLabel(Label label) { this.label = label; }
	public void setMayChoseRenderLabelOutside(boolean mayChoseRenderLabelOutside) { this.mayChoseRenderLabelOutside = mayChoseRenderLabelOutside; }
	public void setNodeIdToListeners(Map<Long,List<ReviewCycleNodeListener>> nodeIdToListeners) { this.nodeIdToListeners = nodeIdToListeners; }
	public void setObjectList(ObjectList objectList) { this.objectList = objectList; }
	public void setParticipationSelectionJoins(List<ParticipationSelectionJoin> participationSelectionJoins) { this.participationSelectionJoins = participationSelectionJoins; }
	public void setReversePreDuration(Boolean reversePreDuration) { this.reversePreDuration = reversePreDuration; }
	public ReviewCycle getReviewCycle() { return reviewCycle; }
	public void setReviewCycle(ReviewCycle reviewCycle) { this.reviewCycle = reviewCycle; }
	public void setReviewCycles(List<ReviewCycle> reviewCycles) { this.reviewCycles = reviewCycles; }

	/**
	 * Appends to whichever list is currently stored, including one supplied through
	 * setCellInstanceInfos.
	 */
	public void addCellInstanceInfo(CellInstanceInfo cellInstanceInfo) { cellInstanceInfos.add(cellInstanceInfo); }
}
