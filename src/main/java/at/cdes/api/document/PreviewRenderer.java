package at.cdes.api.document;

import at.cdes.api.document.compositeDto.SeekLabelResult;
import at.cdes.api.document.compositeDto.TemporaryDocumentVersion;

public interface PreviewRenderer {

	<H6T> H6T renderPngPreview(TemporaryDocumentVersion temporaryDocumentVersion, Long id, String value, SeekLabelResult seekLabelResult, Long id2, Integer number, Integer number2); // H6UNKNOWN
}
