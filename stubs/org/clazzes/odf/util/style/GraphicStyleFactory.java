// Stand-in for org.clazzes.odf.util.style (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.style;

import org.odftoolkit.odfdom.dom.element.style.StyleColumnsElement;
import org.odftoolkit.odfdom.dom.element.style.StyleGraphicPropertiesElement;
import org.odftoolkit.odfdom.pkg.OdfFileDom;

public class GraphicStyleFactory {

	public static void setPositionAttributes(StyleGraphicPropertiesElement p, String verticalPos, String verticalRel, String horizontalPos, String horizontalRel) {
		if (verticalPos != null) {
			p.setStyleVerticalPosAttribute(verticalPos);
		}
		if (verticalRel != null) {
			p.setStyleVerticalRelAttribute(verticalRel);
		}
		if (horizontalPos != null) {
			p.setStyleHorizontalPosAttribute(horizontalPos);
		}
		if (horizontalRel != null) {
			p.setStyleHorizontalRelAttribute(horizontalRel);
		}
	}

	public static void setSvgPositionAttributes(StyleGraphicPropertiesElement p, String x, String y) {
		p.setSvgXAttribute(x);
		p.setSvgYAttribute(y);
	}

	public static void setMarginRelatedAttributes(StyleGraphicPropertiesElement p, String margin, String padding, String border) {
		p.setFoMarginAttribute(margin);
		p.setFoPaddingAttribute(padding);
		p.setFoBorderAttribute(border);
	}

	public static void setWrapRelatedAttributes(StyleGraphicPropertiesElement p, String wrap, Integer numberWrappedParagraphs, Boolean wrapContour) {
		p.setStyleWrapAttribute(wrap);
		if (numberWrappedParagraphs != null) {
			p.setStyleNumberWrappedParagraphsAttribute(numberWrappedParagraphs);
		}
		if (wrapContour != null) {
			p.setStyleWrapContourAttribute(wrapContour);
		}
	}

	public static void setShadowAttributes(StyleGraphicPropertiesElement p, String shadow, String shadowOpacity) {
		p.setStyleShadowAttribute(shadow);
		p.setDrawShadowOpacityAttribute(shadowOpacity);
	}

	public static void setBackgroundColorAttributes(StyleGraphicPropertiesElement p, String backgroundColor, String backgroundTransparency) {
		p.setFoBackgroundColorAttribute(backgroundColor);
		p.setStyleBackgroundTransparencyAttribute(backgroundTransparency);
	}

	public static void appendColumnsAttribute(StyleGraphicPropertiesElement p, int columnCount, String columnGap) {
		StyleColumnsElement columns = ((OdfFileDom) p.getOwnerDocument()).newOdfElement(StyleColumnsElement.class);
		p.appendChild(columns);
		columns.setFoColumnCountAttribute(columnCount);
		columns.setFoColumnGapAttribute(columnGap);
	}

	public static void setColorAttributes(StyleGraphicPropertiesElement p, String colorMode, String red, String green, String blue, String gamma,
			Boolean colorInversion, String luminance, String contrast, String imageOpacity) {
		p.setDrawColorModeAttribute(colorMode);
		p.setDrawRedAttribute(red);
		p.setDrawGreenAttribute(green);
		p.setDrawBlueAttribute(blue);
		p.setDrawGammaAttribute(gamma);
		p.setDrawColorInversionAttribute(colorInversion);
		p.setDrawLuminanceAttribute(luminance);
		p.setDrawContrastAttribute(contrast);
		p.setDrawImageOpacityAttribute(imageOpacity);
	}
}
