package at.cdes.api.document;

/** Calculates document version numbers (plan numbers) from the number parts of a review cycle. */
public interface NumberCalculator {

	Boolean fileNameIncludesAllParts(Long documentVersionId);

	String getNumberForFileName(Long documentVersionId) throws NumberCalculatorException;

	NumberCalculatorFullResult getFull(Long unreleasedDocumentId, Long destinationId, String versionPartA, String versionPartB)
			throws NumberCalculatorException;

	NumberCalculatorFullResult getConnectionFull(Long destinationConnectionId, Long cellResultId, Long projectId) throws NumberCalculatorException;

	NumberCalculatorFullResult getNumberForOption(Long documentVersionId, Long resultOptionId, String seperator) throws NumberCalculatorException;
}
