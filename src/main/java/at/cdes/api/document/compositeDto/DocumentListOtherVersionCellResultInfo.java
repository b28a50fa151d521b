package at.cdes.api.document.compositeDto;

import java.util.List;

public class DocumentListOtherVersionCellResultInfo {

	private List<DocumentListOtherVersionNodeResultInfo> nodeResultInfos;

	public <H6T> H6T getAllNodeResultInfos() { return null; } // H6UNKNOWN
	public <H6T> H6T getCellId() { return null; } // H6UNKNOWN
	public <H6T> H6T getCellResultArrivalDate() { return null; } // H6UNKNOWN
	public <H6T> H6T getCellResultDepartureDate() { return null; } // H6UNKNOWN
	public <H6T> H6T getCellResultDocumentVersionId() { return null; } // H6UNKNOWN
	public <H6T> H6T isCellResultFinished() { return null; } // H6UNKNOWN
	public <H6T> H6T getCellResultId() { return null; } // H6UNKNOWN
	public <H6T> H6T getCellResultNextCellId() { return null; } // H6UNKNOWN
	public <H6T> H6T getCellResultPreviousCellId() { return null; } // H6UNKNOWN
	public <H6T> H6T getCellSvgColor() { return null; } // H6UNKNOWN
	public <H6T> H6T getCycleDocumentVersionDeletedOptionId() { return null; } // H6UNKNOWN
	public <H6T> H6T getCycleDocumentVersionInvalidationResultOptionId() { return null; } // H6UNKNOWN
	public <H6T> H6T getCycleEmptyNodeResultOptionId() { return null; } // H6UNKNOWN
	public void setNodeResultInfos(List<DocumentListOtherVersionNodeResultInfo> nodeResultInfos) { this.nodeResultInfos = nodeResultInfos; }
}
