// Plain stand-in for the preview renderer module (not part of this repository; it is not rebuilt):
// renders the first page of an uploaded PDF (any other file: the image ImageIO reads from it) with
// PDFBox into a PNG whose longer side is pixelSize, turned clockwise by angle degrees.
// Labels (seek result, destination, person) are not drawn.
package standin.preview;

import at.cdes.api.document.PreviewRenderer;
import at.cdes.api.document.compositeDto.SeekLabelResult;
import at.cdes.api.document.compositeDto.TemporaryDocumentVersion;
import at.cdes.preview.api.IMimeInputStream;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class PdfPreviewRenderer implements PreviewRenderer {

	@Override
	public IMimeInputStream renderPngPreview(TemporaryDocumentVersion tdv, Long personId, String userName,
			SeekLabelResult seekResult, Long destinationId, Integer pixelSize, Integer angle) {
		try {
			return render(new File(tdv.getStoredFileName()), pixelSize, angle == null ? 0 : angle);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static IMimeInputStream render(File file, int pixelSize, int angle) throws IOException {
		BufferedImage img;
		if (file.getName().toLowerCase().endsWith(".pdf")) {
			try (PDDocument doc = PDDocument.load(file)) {
				PDPage page = (PDPage) doc.getDocumentCatalog().getAllPages().get(0);
				PDRectangle box = page.findCropBox();
				int dpi = (int) Math.ceil(pixelSize * 72.0 / Math.max(box.getWidth(), box.getHeight()));
				img = page.convertToImage(BufferedImage.TYPE_INT_RGB, Math.max(dpi, 1));
			}
		} else {
			img = ImageIO.read(file);
			if (img == null)
				throw new IOException("No preview for [" + file + "]");
		}
		double scale = (double) pixelSize / Math.max(img.getWidth(), img.getHeight());
		int w = Math.max(1, (int) Math.round(img.getWidth() * scale));
		int h = Math.max(1, (int) Math.round(img.getHeight() * scale));
		boolean swap = angle % 180 != 0;
		BufferedImage out = new BufferedImage(swap ? h : w, swap ? w : h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.translate(out.getWidth() / 2.0, out.getHeight() / 2.0);
		g.rotate(Math.toRadians(angle));
		g.translate(-w / 2.0, -h / 2.0);
		g.drawImage(img, 0, 0, w, h, null);
		g.dispose();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(out, "png", bos);
		return new BytesMimeInputStream(bos.toByteArray(), "image/png");
	}
}
