/*
 * Measures text width with Apache Batik. A one-element SVG document is built and turned into a
 * graphics tree, and the text node's geometry bounds are then read. Each call makes its own
 * document and bridge context, and any RuntimeException comes back wrapped in BatikSvgException.
 */
package at.cdes.batik;

import org.apache.batik.anim.dom.SVGDOMImplementation;
import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.GVTBuilder;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.gvt.GraphicsNode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** SVG operations on Apache Batik. */
public class BatikSvgRendererOperations {

	private static final String SVG_NS = SVGDOMImplementation.SVG_NAMESPACE_URI;
	/**
	 * Text is laid out at size 100 and the width is divided by 100; for example, 250 units at size
	 * 100 are reported as 2.5.
	 */
	private static final double MEASURE_SIZE = 100.0;

	/**
	 * Width of the text in the given font family at font size 1, measured by laying the text out
	 * as an SVG text element.
	 */
	public double getTextWidth(String fontFamily, String text) throws BatikSvgException {
		try {
			Document doc = SVGDOMImplementation.getDOMImplementation().createDocument(SVG_NS, "svg", null);
			Element textElement = doc.createElementNS(SVG_NS, "text");
			textElement.setAttributeNS(null, "font-family", fontFamily);
			textElement.setAttributeNS(null, "font-size", String.valueOf(MEASURE_SIZE));
			textElement.setTextContent(text);
			doc.getDocumentElement().appendChild(textElement);
			BridgeContext ctx = new BridgeContext(new UserAgentAdapter());
			ctx.setDynamicState(BridgeContext.DYNAMIC);
			GraphicsNode root = new GVTBuilder().build(ctx, doc);
			GraphicsNode node = ctx.getGraphicsNode(textElement);
			// A missing node or missing bounds gives a width of 0 instead of an exception.
			double width = (node == null || node.getGeometryBounds() == null) ? 0.0 : node.getGeometryBounds().getWidth();
			ctx.dispose();
			return root == null ? 0.0 : width / MEASURE_SIZE;
		} catch (RuntimeException e) {
			// Only RuntimeException is caught, and the message names both the text and the font so
			// that a failed measurement can be traced.
			throw new BatikSvgException("Cannot measure text [" + text + "] in font [" + fontFamily + "]", e);
		}
	}
}
