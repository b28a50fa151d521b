// Stand-in for org.clazzes.odf.util.style (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.style;

import org.odftoolkit.odfdom.dom.element.style.StyleFooterStyleElement;
import org.odftoolkit.odfdom.dom.element.style.StyleHeaderFooterPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleHeaderStyleElement;
import org.odftoolkit.odfdom.dom.element.style.StylePageLayoutElement;
import org.odftoolkit.odfdom.pkg.OdfElement;
import org.w3c.dom.Node;

/** The automatic styles of styles.xml: also holds the page layouts. */
public class AutomaticStyles extends Styles {

	public AutomaticStyles(OdfElement container, String namePrefix) {
		super(container, namePrefix);
	}

	/** Gives the header of the page layout its minimum height, side margins and spacing to the body. */
	public void setHeaderDimensions(String pageLayoutName, String minHeight, String marginLeft, String marginRight, String spacing) {
		StylePageLayoutElement layout = getPageLayout(pageLayoutName);
		StyleHeaderStyleElement header = OdfElement.findFirstChildNode(StyleHeaderStyleElement.class, layout);
		if (header == null) {
			header = layout.newStyleHeaderStyleElement();
		}
		StyleHeaderFooterPropertiesElement p = properties(header);
		setDimensions(p, minHeight, marginLeft, marginRight);
		p.setFoMarginBottomAttribute(spacing);
	}

	/** Gives the footer of the page layout its minimum height, side margins and spacing to the body. */
	public void setFooterDimensions(String pageLayoutName, String minHeight, String marginLeft, String marginRight, String spacing) {
		StylePageLayoutElement layout = getPageLayout(pageLayoutName);
		StyleFooterStyleElement footer = OdfElement.findFirstChildNode(StyleFooterStyleElement.class, layout);
		if (footer == null) {
			footer = layout.newStyleFooterStyleElement();
		}
		StyleHeaderFooterPropertiesElement p = properties(footer);
		setDimensions(p, minHeight, marginLeft, marginRight);
		p.setFoMarginTopAttribute(spacing);
	}

	private static StyleHeaderFooterPropertiesElement properties(OdfElement headerOrFooterStyle) {
		StyleHeaderFooterPropertiesElement p = OdfElement.findFirstChildNode(StyleHeaderFooterPropertiesElement.class, headerOrFooterStyle);
		if (p == null) {
			p = headerOrFooterStyle instanceof StyleHeaderStyleElement
					? ((StyleHeaderStyleElement) headerOrFooterStyle).newStyleHeaderFooterPropertiesElement()
					: ((StyleFooterStyleElement) headerOrFooterStyle).newStyleHeaderFooterPropertiesElement();
		}
		return p;
	}

	private static void setDimensions(StyleHeaderFooterPropertiesElement p, String minHeight, String marginLeft, String marginRight) {
		p.setFoMinHeightAttribute(minHeight);
		p.setFoMarginLeftAttribute(marginLeft);
		p.setFoMarginRightAttribute(marginRight);
	}

	private StylePageLayoutElement getPageLayout(String name) {
		for (Node n = container.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof StylePageLayoutElement && name.equals(((StylePageLayoutElement) n).getStyleNameAttribute())) {
				return (StylePageLayoutElement) n;
			}
		}
		throw new IllegalArgumentException("No page layout " + name);
	}
}
