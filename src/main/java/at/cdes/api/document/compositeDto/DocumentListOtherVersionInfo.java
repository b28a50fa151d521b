package at.cdes.api.document.compositeDto;

import java.util.List;

public class DocumentListOtherVersionInfo {

	private Integer activeNodeInstanceDuration;
	private Long activeNodeInstanceNodeId;
	private DocumentListOtherVersionNodeResultInfo activeNodeResultInfo;
	private List<DocumentListOtherVersionCellResultInfo> cellResultInfos;

	public Integer getActiveNodeInstanceDuration() { return activeNodeInstanceDuration; }
	public Long getActiveNodeInstanceNodeId() { return activeNodeInstanceNodeId; }
	public DocumentListOtherVersionNodeResultInfo getActiveNodeResultInfo() { return activeNodeResultInfo; }
	public void setCellResultInfos(List<DocumentListOtherVersionCellResultInfo> cellResultInfos) { this.cellResultInfos = cellResultInfos; }
	public <H6T> H6T getDocumentVersionRevisedVersionId() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentVersionStatus() { return null; } // H6UNKNOWN
}
