package at.cdes.api.review.compositeDto;

import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ParticipationSelectionJoin;
import java.util.ArrayList;
import java.util.List;

public class InstanceInfo {

	private List<CellInstanceInfo> cellInstanceInfos = new ArrayList<>();
	private ContextJoin contextJoin;
	private boolean hasDocumentVersions;
	private boolean mayChoseRenderLabelOutside;
	private List<ParticipationSelectionJoin> participationSelectionJoins;
	private Boolean reversePreDuration;

	public List<CellInstanceInfo> getCellInstanceInfos() { return cellInstanceInfos; }
	public void setCellInstanceInfos(List<CellInstanceInfo> cellInstanceInfos) { this.cellInstanceInfos = cellInstanceInfos; }
	public ContextJoin getContextJoin() { return contextJoin; }
	public void setContextJoin(ContextJoin contextJoin) { this.contextJoin = contextJoin; }
	public void setHasDocumentVersions(boolean hasDocumentVersions) { this.hasDocumentVersions = hasDocumentVersions; }
	public <H6T> H6T getInstance() { return null; } // H6UNKNOWN
	public <H6T> H6T getLabel() { return null; } // H6UNKNOWN
	public void setMayChoseRenderLabelOutside(boolean mayChoseRenderLabelOutside) { this.mayChoseRenderLabelOutside = mayChoseRenderLabelOutside; }
	public void setParticipationSelectionJoins(List<ParticipationSelectionJoin> participationSelectionJoins) { this.participationSelectionJoins = participationSelectionJoins; }
	public void setReversePreDuration(Boolean reversePreDuration) { this.reversePreDuration = reversePreDuration; }
	public <H6T> H6T getReviewCycle() { return null; } // H6UNKNOWN

	public void addCellInstanceInfo(CellInstanceInfo cellInstanceInfo) { cellInstanceInfos.add(cellInstanceInfo); }
}
