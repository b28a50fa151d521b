package at.cdes.api.document.compositeDto;

import java.util.List;

public class DocumentListOtherVersionInfo {

	private List<DocumentListOtherVersionCellResultInfo> cellResultInfos;

	public <H6T> H6T getActiveNodeInstanceDuration() { return null; } // H6UNKNOWN
	public <H6T> H6T getActiveNodeInstanceNodeId() { return null; } // H6UNKNOWN
	public <H6T> H6T getActiveNodeResultInfo() { return null; } // H6UNKNOWN
	public void setCellResultInfos(List<DocumentListOtherVersionCellResultInfo> cellResultInfos) { this.cellResultInfos = cellResultInfos; }
	public <H6T> H6T getDocumentVersionRevisedVersionId() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentVersionStatus() { return null; } // H6UNKNOWN
}
