// Plain stand-in for the PDF preview source and the redlining source of the preview renderer module
// (not rebuilt here): a document version stored as PDF is its own PDF preview, and its redlining PDF
// is that PDF without the redlines; other file types (HPGL) are not rendered.
package standin.preview;

import at.cdes.impl.mimeSource.DocumentVersionMimeSource;
import at.cdes.preview.api.IMimeInputStream;

public class PdfMimeSource extends DocumentVersionMimeSource {

	@Override
	public IMimeInputStream getMimeStream(Object... parameters) {
		IMimeInputStream stream = super.getMimeStream(parameters);
		if (!"application/pdf".equals(stream.getMimeType()))
			throw new IllegalStateException("No PDF preview renderer for [" + stream.getMimeType() + "].");
		return stream;
	}
}
