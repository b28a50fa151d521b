// Stand-in for org.clazzes.odf.util.text (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.text;

import org.odftoolkit.odfdom.dom.element.draw.DrawFrameElement;
import org.odftoolkit.odfdom.dom.element.draw.DrawTextBoxElement;
import org.odftoolkit.odfdom.dom.element.text.TextAElement;
import org.odftoolkit.odfdom.dom.element.text.TextHElement;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;
import org.odftoolkit.odfdom.dom.element.text.TextPageCountElement;
import org.odftoolkit.odfdom.dom.element.text.TextPageNumberElement;
import org.odftoolkit.odfdom.dom.element.text.TextSpanElement;
import org.odftoolkit.odfdom.incubator.doc.text.OdfWhitespaceProcessor;
import org.odftoolkit.odfdom.pkg.OdfElement;
import org.odftoolkit.odfdom.pkg.OdfFileDom;
import org.w3c.dom.Node;

/** Paragraphs, headings, spans and links; text is appended with ODF white space (tabs, line breaks, runs of spaces). */
public class TextFactory {

	static <T extends OdfElement> T append(Node parent, Class<T> clazz) {
		T element = ((OdfFileDom) parent.getOwnerDocument()).newOdfElement(clazz);
		parent.appendChild(element);
		return element;
	}

	static void appendText(OdfElement element, String text) {
		if (text != null && text.length() > 0) {
			new OdfWhitespaceProcessor().append(element, text);
		}
	}

	public static TextPElement constructTextNode(Node parent, String text, String style) {
		TextPElement p = append(parent, TextPElement.class);
		if (style != null) {
			p.setStyleName(style);
		}
		appendText(p, text);
		return p;
	}

	public static TextHElement constructTextHeaderNode(Node parent, String text, String style, int outlineLevel) {
		TextHElement h = append(parent, TextHElement.class);
		if (style != null) {
			h.setStyleName(style);
		}
		h.setTextOutlineLevelAttribute(outlineLevel);
		appendText(h, text);
		return h;
	}

	public static TextSpanElement constructTextSpan(Node parent, String text, String style) {
		TextSpanElement span = append(parent, TextSpanElement.class);
		if (style != null) {
			span.setStyleName(style);
		}
		appendText(span, text);
		return span;
	}

	/** A link (xlink:type e.g. "simple") to href; the link text is added by the caller. */
	public static TextAElement constructTextAElement(Node parent, String type, String href, String style, String visitedStyle) {
		TextAElement a = append(parent, TextAElement.class);
		a.setXlinkTypeAttribute(type);
		a.setXlinkHrefAttribute(href);
		if (style != null) {
			a.setTextStyleNameAttribute(style);
		}
		if (visitedStyle != null) {
			a.setTextVisitedStyleNameAttribute(visitedStyle);
		}
		return a;
	}

	/** Span "text N / M" with the page number and the page count. */
	public static TextSpanElement constructPageOfPagesSpan(Node parent, String text, String style) {
		TextSpanElement span = constructTextSpan(parent, text + " ", style);
		append(span, TextPageNumberElement.class).setTextSelectPageAttribute("current");
		appendText(span, " / ");
		append(span, TextPageCountElement.class);
		return span;
	}

	public static DrawTextBoxElement constructTextBox(DrawFrameElement frame, String minHeight) {
		DrawTextBoxElement box = frame.newDrawTextBoxElement();
		if (minHeight != null) {
			box.setFoMinHeightAttribute(minHeight);
		}
		return box;
	}

	public static TextPElement appendEmptyTextNode(Node parent, String style) {
		return constructTextNode(parent, null, style);
	}

	public static void appendEmptyTextNodes(Node parent, String style, int count) {
		for (int i = 0; i < count; i++) {
			appendEmptyTextNode(parent, style);
		}
	}

	public static void appendSimpleTextNode(OdfElement element, String text) {
		appendText(element, text);
	}
}
