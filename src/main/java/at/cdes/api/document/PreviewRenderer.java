package at.cdes.api.document;

import at.cdes.api.document.compositeDto.SeekLabelResult;
import at.cdes.api.document.compositeDto.TemporaryDocumentVersion;
import at.cdes.preview.api.IMimeInputStream;

/** Renders the PNG preview of an uploaded, not yet stored document version. */
public interface PreviewRenderer {

	IMimeInputStream renderPngPreview(TemporaryDocumentVersion version, Long personId, String userName, SeekLabelResult seekResult,
			Long destinationId, Integer pixelSize, Integer angle);
}
