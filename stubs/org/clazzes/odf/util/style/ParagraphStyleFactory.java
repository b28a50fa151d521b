// Stand-in for org.clazzes.odf.util.style (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.style;

import org.clazzes.util.lang.Pair;
import org.odftoolkit.odfdom.dom.element.style.StyleParagraphPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTabStopElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTabStopsElement;
import org.odftoolkit.odfdom.pkg.OdfElement;
import org.odftoolkit.odfdom.pkg.OdfFileDom;

public class ParagraphStyleFactory {

	/** Each pair is (position, type), e.g. ("13.6cm", "center"). */
	@SafeVarargs
	public static void addTabStops(StyleParagraphPropertiesElement properties, Pair<String, String>... tabStops) {
		for (Pair<String, String> tabStop : tabStops) {
			addTabStop(properties, tabStop.getFirst(), tabStop.getSecond());
		}
	}

	/** Left tab stops at the given positions. */
	public static void addTabStops(StyleParagraphPropertiesElement properties, String... positions) {
		for (String position : positions) {
			addTabStop(properties, position, null);
		}
	}

	private static void addTabStop(StyleParagraphPropertiesElement properties, String position, String type) {
		StyleTabStopsElement tabStops = OdfElement.findFirstChildNode(StyleTabStopsElement.class, properties);
		if (tabStops == null) {
			tabStops = properties.newStyleTabStopsElement();
		}
		StyleTabStopElement tabStop = ((OdfFileDom) properties.getOwnerDocument()).newOdfElement(StyleTabStopElement.class);
		tabStops.appendChild(tabStop);
		tabStop.setStylePositionAttribute(position);
		if (type != null) {
			tabStop.setStyleTypeAttribute(type);
		}
	}

	public static void setLineAttributes(StyleParagraphPropertiesElement properties, Boolean numberLines, Integer lineNumber) {
		if (numberLines != null) {
			properties.setTextNumberLinesAttribute(numberLines);
		}
		if (lineNumber != null) {
			properties.setTextLineNumberAttribute(lineNumber);
		}
	}

	public static void setMarginAttributes(StyleParagraphPropertiesElement properties, String marginLeft, String marginRight, String marginTop, String marginBottom) {
		if (marginLeft != null) {
			properties.setFoMarginLeftAttribute(marginLeft);
		}
		if (marginRight != null) {
			properties.setFoMarginRightAttribute(marginRight);
		}
		if (marginTop != null) {
			properties.setFoMarginTopAttribute(marginTop);
		}
		if (marginBottom != null) {
			properties.setFoMarginBottomAttribute(marginBottom);
		}
	}
}
