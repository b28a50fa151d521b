// Plain stand-in for the preview renderer module (not part of this repository; it is not rebuilt):
// the text boxes of the first page of a PDF as PDFBox finds them. Each run of characters that
// PDFTextStripper writes as one piece, joined with the next pieces on the same baseline when they are at
// most a text height apart, gives one box, in PDF user space (y upward from the media box bottom, points), angle = the text direction in degrees.
// HPGL files are not read.
package standin.preview;

import at.cdes.preview.api.BoundingBoxWithAngle;
import at.cdes.preview.api.IHPGLRenderer;
import at.cdes.preview.streams.FileMimeInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.util.PDFTextStripper;
import org.apache.pdfbox.util.TextPosition;

public class PdfHpglRenderer implements IHPGLRenderer {

	public List<BoundingBoxWithAngle> getPageBoundingBoxes(FileMimeInputStream fileMimeInputStream) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			long size = fileMimeInputStream.getStreamSize();
			while (bos.size() < size) {
				byte[] block = fileMimeInputStream.readBlock((int) Math.min(65536, size - bos.size()));
				if (block.length == 0)
					break;
				bos.write(block, 0, block.length);
			}
			fileMimeInputStream.close();
			try (PDDocument doc = PDDocument.load(new ByteArrayInputStream(bos.toByteArray()))) {
				PDPage page = (PDPage) doc.getDocumentCatalog().getAllPages().get(0);
				BoxStripper stripper = new BoxStripper(page.findMediaBox().getUpperRightY());
				stripper.setStartPage(1);
				stripper.setEndPage(1);
				stripper.writeText(doc, new StringWriter());
				stripper.flush();
				return stripper.boxes;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static class BoxStripper extends PDFTextStripper {
		private final List<BoundingBoxWithAngle> boxes = new ArrayList<BoundingBoxWithAngle>();
		private final double top;
		private double[] box;
		private double dir, height, end, base;

		BoxStripper(double top) throws IOException {
			this.top = top;
		}

		@Override
		protected void writeString(String text, List<TextPosition> textPositions) throws IOException {
			double[] piece = null;
			double pieceDir = 0, h = 0, start = Double.MAX_VALUE, pieceEnd = -Double.MAX_VALUE, pieceBase = 0;
			for (TextPosition tp : textPositions) {
				if (tp.getCharacter().trim().isEmpty())
					continue;
				// glyph corners: from the baseline start along the text direction by its width, from a
				// quarter of its height below the baseline (descenders) up to its height
				pieceDir = tp.getDir();
				double r = Math.toRadians(pieceDir), dx = Math.cos(r), dy = Math.sin(r);
				double x = tp.getX(), y = top - tp.getY(), w = tp.getWidthDirAdj(), up = tp.getHeightDir(), down = -up / 4;
				h = Math.max(h, up);
				double[] xs = { x - down * dy, x + w * dx - down * dy, x - up * dy, x + w * dx - up * dy };
				double[] ys = { y + down * dx, y + w * dy + down * dx, y + up * dx, y + w * dy + up * dx };
				if (piece == null) {
					piece = new double[] { Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };
					pieceBase = y * dx - x * dy;
				}
				for (int i = 0; i < 4; i++) {
					piece[0] = Math.min(piece[0], xs[i]);
					piece[1] = Math.min(piece[1], ys[i]);
					piece[2] = Math.max(piece[2], xs[i]);
					piece[3] = Math.max(piece[3], ys[i]);
				}
				start = Math.min(start, x * dx + y * dy);
				pieceEnd = Math.max(pieceEnd, (x + w * dx) * dx + (y + w * dy) * dy);
			}
			if (piece == null)
				return;
			// pieces in the same direction on the same baseline (within half a text height) and at most a
			// text height apart make one box
			double tolerance = Math.max(height, h);
			if (box != null && dir == pieceDir && Math.abs(pieceBase - base) <= tolerance / 2
					&& Math.abs(start - end) <= tolerance) {
				box = new double[] { Math.min(box[0], piece[0]), Math.min(box[1], piece[1]), Math.max(box[2], piece[2]),
						Math.max(box[3], piece[3]) };
				height = Math.max(height, h);
				end = Math.max(end, pieceEnd);
				return;
			}
			flush();
			box = piece;
			dir = pieceDir;
			height = h;
			end = pieceEnd;
			base = pieceBase;
		}

		private void flush() {
			if (box == null)
				return;
			BoundingBoxWithAngle b = new BoundingBoxWithAngle();
			b.setLlx(box[0]);
			b.setLly(box[1]);
			b.setUrx(box[2]);
			b.setUry(box[3]);
			b.setAngle(dir);
			boxes.add(b);
			box = null;
		}
	}
}
