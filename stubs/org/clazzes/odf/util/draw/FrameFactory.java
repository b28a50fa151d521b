// Stand-in for org.clazzes.odf.util.draw (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.draw;

import org.clazzes.odf.util.style.GraphicStyleFactory;
import org.clazzes.odf.util.style.Styles;
import org.odftoolkit.odfdom.dom.element.draw.DrawFrameElement;
import org.odftoolkit.odfdom.dom.element.style.StyleGraphicPropertiesElement;
import org.odftoolkit.odfdom.pkg.OdfFileDom;
import org.w3c.dom.Node;

public class FrameFactory {

	/** Appends a draw:frame; null position or size values are left out. */
	public static DrawFrameElement constructDrawFrameNode(Node parent, String style, String anchorType, String x, String y,
			String width, String height, int zIndex) {
		DrawFrameElement frame = ((OdfFileDom) parent.getOwnerDocument()).newOdfElement(DrawFrameElement.class);
		parent.appendChild(frame);
		if (style != null) {
			frame.setDrawStyleNameAttribute(style);
		}
		frame.setTextAnchorTypeAttribute(anchorType);
		if (x != null) {
			frame.setSvgXAttribute(x);
		}
		if (y != null) {
			frame.setSvgYAttribute(y);
		}
		if (width != null) {
			frame.setSvgWidthAttribute(width);
		}
		if (height != null) {
			frame.setSvgHeightAttribute(height);
		}
		frame.setDrawZIndexAttribute(zIndex);
		return frame;
	}

	/** Parent properties of text frames: no border, padding or margin, at the top of the paragraph. */
	public static StyleGraphicPropertiesElement constructFrameParentProperties(Styles styles) {
		StyleGraphicPropertiesElement p = styles.constructGraphicProperties();
		GraphicStyleFactory.setMarginRelatedAttributes(p, "0cm", "0cm", "none");
		GraphicStyleFactory.setPositionAttributes(p, "top", "paragraph", "center", "paragraph");
		return p;
	}

	public static StyleGraphicPropertiesElement constructFrameProperties(Styles styles, String wrap, String horizontalPos) {
		StyleGraphicPropertiesElement p = styles.constructGraphicProperties();
		p.setStyleWrapAttribute(wrap);
		p.setStyleHorizontalPosAttribute(horizontalPos);
		p.setStyleHorizontalRelAttribute("paragraph");
		return p;
	}

	/** Parent properties of image frames: no wrap, at the baseline. */
	public static StyleGraphicPropertiesElement constructImageFrameParentProperties(Styles styles) {
		StyleGraphicPropertiesElement p = styles.constructGraphicProperties();
		p.setStyleWrapAttribute("none");
		GraphicStyleFactory.setPositionAttributes(p, "top", "baseline", "center", "paragraph");
		return p;
	}

	public static StyleGraphicPropertiesElement constructImageFrameProperties(Styles styles) {
		StyleGraphicPropertiesElement p = styles.constructGraphicProperties();
		p.setStyleMirrorAttribute("none");
		p.setDrawColorModeAttribute("standard");
		p.setDrawImageOpacityAttribute("100%");
		return p;
	}
}
