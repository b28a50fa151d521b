package at.cdes.api.document.compositeDto;

import java.util.List;

public class DocumentListOtherVersionNodeResultInfo {

	private List<DocumentListOtherVersionPositionResultInfo> positionResultInfos;

	public <H6T> H6T getAllPositionResultInfos() { return null; } // H6UNKNOWN
	public <H6T> H6T getDepartureNodeInstanceReleasedDuration() { return null; } // H6UNKNOWN
	public <H6T> H6T getDepartureObjectListReleaseSignatureId() { return null; } // H6UNKNOWN
	public <H6T> H6T getDepartureObjectListReleaseSignatureTime() { return null; } // H6UNKNOWN
	public <H6T> H6T isEndNode() { return null; } // H6UNKNOWN
	public <H6T> H6T getLastPositionResultInfo() { return null; } // H6UNKNOWN
	public <H6T> H6T isNodeFree() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeId() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeInstanceReleasedDuration() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeInstanceReleasedId() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodePosition() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeResultArrivalDate() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeResultCellResultId() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeResultDepartureDate() { return null; } // H6UNKNOWN
	public <H6T> H6T isNodeResultFinished() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeResultId() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeResultResultOptionId() { return null; } // H6UNKNOWN
	public void setPositionResultInfos(List<DocumentListOtherVersionPositionResultInfo> positionResultInfos) { this.positionResultInfos = positionResultInfos; }
}
