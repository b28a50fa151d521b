package at.cdes.api.document;

public interface NumberCalculator {

	Boolean fileNameIncludesAllParts(Long documentVersionId);
	String getNumberForFileName(Long documentVersionId);
}
