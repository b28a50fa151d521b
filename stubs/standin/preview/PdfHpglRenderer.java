// Plain stand-in for the preview renderer module (not part of this repository; it is not rebuilt):
// the page geometry of a PDF read with PDFBox, one box per page in page order: the media box in PDF user
// space (points) and the page's rotation in degrees as angle. HPGL files are not read.
package standin.preview;

import at.cdes.preview.api.BoundingBoxWithAngle;
import at.cdes.preview.api.IHPGLRenderer;
import at.cdes.preview.api.IMimeInputStream;
import at.cdes.preview.api.PreviewException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class PdfHpglRenderer implements IHPGLRenderer {

	@Override
	public List<BoundingBoxWithAngle> getPageBoundingBoxes(IMimeInputStream stream) throws PreviewException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		long size = stream.getStreamSize();
		while (bos.size() < size) {
			byte[] block = stream.readBlock((int) Math.min(65536, size - bos.size()));
			if (block.length == 0)
				break;
			bos.write(block, 0, block.length);
		}
		stream.close();
		try (PDDocument doc = PDDocument.load(new ByteArrayInputStream(bos.toByteArray()))) {
			List<BoundingBoxWithAngle> boxes = new ArrayList<BoundingBoxWithAngle>();
			for (Object o : doc.getDocumentCatalog().getAllPages()) {
				PDPage page = (PDPage) o;
				PDRectangle box = page.findMediaBox();
				boxes.add(new BoundingBoxWithAngle(box.getLowerLeftX(), box.getLowerLeftY(), box.getUpperRightX(),
						box.getUpperRightY(), page.findRotation()));
			}
			return boxes;
		} catch (IOException e) {
			throw new PreviewException(e);
		}
	}
}
