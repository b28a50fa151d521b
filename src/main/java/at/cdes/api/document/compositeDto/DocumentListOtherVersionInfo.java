/*
 * Bundles one document version with its review-cycle cell results and the node instance active for
 * it. The active-node getters return null when no instance was set, while the version getters read
 * the version directly and need it set. It can also search all cell results for the node result
 * that arrived last.
 */
package at.cdes.api.document.compositeDto;

import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import java.util.List;

public class DocumentListOtherVersionInfo {

	private ReviewCycleNodeInstance activeNodeInstance;
	private List<DocumentListOtherVersionCellResultInfo> cellResultInfos;
	private DocumentVersion documentVersion;

	public void setActiveNodeInstance(ReviewCycleNodeInstance activeNodeInstance) { this.activeNodeInstance = activeNodeInstance; }
	public void setCellResultInfos(List<DocumentListOtherVersionCellResultInfo> cellResultInfos) { this.cellResultInfos = cellResultInfos; }
	public void setDocumentVersion(DocumentVersion documentVersion) { this.documentVersion = documentVersion; }

	public DocumentVersion getDocumentVersion() { return documentVersion; }
	public List<DocumentListOtherVersionCellResultInfo> getCellResultInfos() { return cellResultInfos; }
	public Long getDocumentVersionId() { return documentVersion.getId(); }
	/**
	 * The stored numeric status is mapped to the enum by DocumentVersionStatus.getByValue.
	 */
	public DocumentVersionStatus getDocumentVersionStatus() { return DocumentVersionStatus.getByValue(documentVersion.getStatus()); }
	public Long getDocumentVersionRevisedVersionId() { return documentVersion.getRevisedDocumentVersionId(); }
	public Long getActiveNodeInstanceNodeId() { return activeNodeInstance != null ? activeNodeInstance.getReviewCycleNodeId() : null; }
	public Integer getActiveNodeInstanceDuration() { return activeNodeInstance != null ? activeNodeInstance.getDuration() : null; }

	/** The node result of the version that arrived last. */
	public DocumentListOtherVersionNodeResultInfo getActiveNodeResultInfo() {
		// Walks every node result of every cell result in list order, so setCellResultInfos must
		// have run first. A candidate replaces the held one if it has a date and the held one has
		// none, or if its date is equal or later, so ties go to the one met later. For example,
		// dates null, 5, 5 select the second 5, an all-null list keeps the first entry, and no
		// entries give null.
		DocumentListOtherVersionNodeResultInfo last = null;
		for (DocumentListOtherVersionCellResultInfo cellInfo : cellResultInfos)
			for (DocumentListOtherVersionNodeResultInfo info : cellInfo.getNodeResultInfos())
				if (last == null || (info.getNodeResultArrivalDate() != null && (last.getNodeResultArrivalDate() == null
						|| info.getNodeResultArrivalDate() >= last.getNodeResultArrivalDate())))
					last = info;
		return last;
	}
}
