package at.cdes.api.document.compositeDto;

import java.util.List;

public class DocumentListOtherVersionNodeResultInfo {

	private List<DocumentListOtherVersionPositionResultInfo> allPositionResultInfos;
	private Integer departureNodeInstanceReleasedDuration;
	private Long departureObjectListReleaseSignatureId;
	private Double departureObjectListReleaseSignatureTime;
	private Boolean endNode;
	private DocumentListOtherVersionPositionResultInfo lastPositionResultInfo;
	private Long nodeId;
	private Integer nodeInstanceReleasedDuration;
	private Integer nodePosition;
	private Double nodeResultArrivalDate;
	private Long nodeResultCellResultId;
	private Double nodeResultDepartureDate;
	private Boolean nodeResultFinished;
	private Long nodeResultResultOptionId;
	private List<DocumentListOtherVersionPositionResultInfo> positionResultInfos;

	public List<DocumentListOtherVersionPositionResultInfo> getAllPositionResultInfos() { return allPositionResultInfos; }
	public Integer getDepartureNodeInstanceReleasedDuration() { return departureNodeInstanceReleasedDuration; }
	public Long getDepartureObjectListReleaseSignatureId() { return departureObjectListReleaseSignatureId; }
	public Double getDepartureObjectListReleaseSignatureTime() { return departureObjectListReleaseSignatureTime; }
	public Boolean isEndNode() { return endNode; }
	public DocumentListOtherVersionPositionResultInfo getLastPositionResultInfo() { return lastPositionResultInfo; }
	public <H6T> H6T isNodeFree() { return null; } // H6UNKNOWN
	public Long getNodeId() { return nodeId; }
	public Integer getNodeInstanceReleasedDuration() { return nodeInstanceReleasedDuration; }
	public <H6T> H6T getNodeInstanceReleasedId() { return null; } // H6UNKNOWN
	public Integer getNodePosition() { return nodePosition; }
	public Double getNodeResultArrivalDate() { return nodeResultArrivalDate; }
	public Long getNodeResultCellResultId() { return nodeResultCellResultId; }
	public Double getNodeResultDepartureDate() { return nodeResultDepartureDate; }
	public Boolean isNodeResultFinished() { return nodeResultFinished; }
	public <H6T> H6T getNodeResultId() { return null; } // H6UNKNOWN
	public Long getNodeResultResultOptionId() { return nodeResultResultOptionId; }
	public void setPositionResultInfos(List<DocumentListOtherVersionPositionResultInfo> positionResultInfos) { this.positionResultInfos = positionResultInfos; }
}
