package at.cdes.api.document;

public interface NumberCalculator {

	Boolean fileNameIncludesAllParts(Long documentVersionId);
	NumberCalculatorFullResult getConnectionFull(Long destinationConnectionId, Long numberCellResultId, Long projectId);
	NumberCalculatorFullResult getFull(Long unreleasedDocumentId, Long destinationId, String versionPartA, String versionPartB);
	String getNumberForFileName(Long documentVersionId);
	NumberCalculatorFullResult getNumberForOption(Long documentVersionId, Long resultOptionId, String seperator);
}
