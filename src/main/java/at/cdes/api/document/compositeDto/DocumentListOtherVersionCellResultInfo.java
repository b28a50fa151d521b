package at.cdes.api.document.compositeDto;

import java.util.List;

public class DocumentListOtherVersionCellResultInfo {

	private List<DocumentListOtherVersionNodeResultInfo> allNodeResultInfos;
	private Long cellId;
	private Double cellResultArrivalDate;
	private Double cellResultDepartureDate;
	private Boolean cellResultFinished;
	private Long cellResultId;
	private Long cellResultNextCellId;
	private Long cellResultPreviousCellId;
	private String cellSvgColor;
	private Long cycleDocumentVersionDeletedOptionId;
	private Long cycleDocumentVersionInvalidationResultOptionId;
	private Long cycleEmptyNodeResultOptionId;
	private List<DocumentListOtherVersionNodeResultInfo> nodeResultInfos;

	public List<DocumentListOtherVersionNodeResultInfo> getAllNodeResultInfos() { return allNodeResultInfos; }
	public Long getCellId() { return cellId; }
	public Double getCellResultArrivalDate() { return cellResultArrivalDate; }
	public Double getCellResultDepartureDate() { return cellResultDepartureDate; }
	public <H6T> H6T getCellResultDocumentVersionId() { return null; } // H6UNKNOWN
	public Boolean isCellResultFinished() { return cellResultFinished; }
	public Long getCellResultId() { return cellResultId; }
	public Long getCellResultNextCellId() { return cellResultNextCellId; }
	public Long getCellResultPreviousCellId() { return cellResultPreviousCellId; }
	public String getCellSvgColor() { return cellSvgColor; }
	public Long getCycleDocumentVersionDeletedOptionId() { return cycleDocumentVersionDeletedOptionId; }
	public Long getCycleDocumentVersionInvalidationResultOptionId() { return cycleDocumentVersionInvalidationResultOptionId; }
	public Long getCycleEmptyNodeResultOptionId() { return cycleEmptyNodeResultOptionId; }
	public void setNodeResultInfos(List<DocumentListOtherVersionNodeResultInfo> nodeResultInfos) { this.nodeResultInfos = nodeResultInfos; }
}
