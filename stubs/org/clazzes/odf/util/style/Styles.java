// Stand-in for org.clazzes.odf.util.style (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.style;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.style.StyleChartPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleGraphicPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleParagraphPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleStyleElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableCellPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableColumnPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTablePropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableRowPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTextPropertiesElement;
import org.odftoolkit.odfdom.pkg.OdfElement;
import org.odftoolkit.odfdom.pkg.OdfFileDom;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Builds style:style elements in one style container (office:styles or office:automatic-styles).
 * Property elements are built detached and copied into the style; same-named property elements
 * are merged, later attributes win. Unnamed styles with equal content share one generated name.
 */
public class Styles {

	protected final OdfElement container;
	protected final OdfFileDom dom;
	private final String namePrefix;
	private final Map<String, String> keyToName = new HashMap<String, String>();
	private int counter;

	public Styles(OdfElement container, String namePrefix) {
		this.container = container;
		this.dom = (OdfFileDom) container.getOwnerDocument();
		this.namePrefix = namePrefix;
	}

	private <T extends OdfElement> T newElement(Class<T> clazz) {
		return dom.newOdfElement(clazz);
	}

	/* ---- style:style lookup/creation ---- */

	public String getStyleWithParent(String family, String parent, OdfStylePropertiesBase... properties) {
		return getStyle(family, null, parent, null, properties);
	}

	protected String getStyle(String family, String name, String parent, String styleClass, OdfStylePropertiesBase... properties) {
		if (name != null) {
			for (Node n = container.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof StyleStyleElement && name.equals(((StyleStyleElement) n).getStyleNameAttribute())
						&& family.equals(((StyleStyleElement) n).getStyleFamilyAttribute())) {
					return name;
				}
			}
		}
		StyleStyleElement style = newElement(StyleStyleElement.class);
		style.setStyleFamilyAttribute(family);
		if (parent != null) {
			style.setStyleParentStyleNameAttribute(parent);
		}
		if (styleClass != null) {
			style.setStyleClassAttribute(styleClass);
		}
		if (properties != null) {
			for (OdfStylePropertiesBase property : properties) {
				if (property != null) {
					merge(style, property);
				}
			}
		}
		String key = null;
		if (name == null) {
			key = serialize(style);
			String known = keyToName.get(key);
			if (known != null) {
				return known;
			}
			name = namePrefix + (++counter);
		}
		style.setStyleNameAttribute(name);
		container.appendChild(style);
		if (key != null) {
			keyToName.put(key, name);
		}
		return name;
	}

	private void merge(OdfElement style, OdfElement property) {
		Node copy = property.getOwnerDocument() == dom ? property.cloneNode(true) : dom.importNode(property, true);
		for (Node n = style.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeName().equals(copy.getNodeName())) {
				NamedNodeMap attributes = copy.getAttributes();
				for (int i = 0; i < attributes.getLength(); i++) {
					Attr a = (Attr) attributes.item(i);
					String prefix = a.getPrefix() != null ? a.getPrefix() : prefixOf(a.getNamespaceURI());
					String qName = a.getName().indexOf(':') >= 0 || prefix == null ? a.getName() : prefix + ":" + a.getLocalName();
					((OdfElement) n).setAttributeNS(a.getNamespaceURI(), qName, a.getValue());
				}
				while (copy.getFirstChild() != null) {
					n.appendChild(copy.getFirstChild());
				}
				return;
			}
		}
		style.appendChild(copy);
	}

	private static String prefixOf(String uri) {
		for (org.odftoolkit.odfdom.dom.OdfDocumentNamespace ns : org.odftoolkit.odfdom.dom.OdfDocumentNamespace.values()) {
			if (ns.getUri().equals(uri)) {
				return ns.getPrefix();
			}
		}
		return null;
	}

	private static String serialize(Node node) {
		StringBuilder sb = new StringBuilder(node.getNodeName());
		NamedNodeMap attributes = node.getAttributes();
		if (attributes != null) {
			String[] parts = new String[attributes.getLength()];
			for (int i = 0; i < parts.length; i++) {
				parts[i] = attributes.item(i).getNodeName() + "=" + attributes.item(i).getNodeValue();
			}
			Arrays.sort(parts);
			sb.append(Arrays.toString(parts));
		} else {
			sb.append('"').append(node.getNodeValue()).append('"');
		}
		sb.append('{');
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			sb.append(serialize(n));
		}
		return sb.append('}').toString();
	}

	public String getParagraphStyle(OdfStylePropertiesBase... properties) {
		return getStyle("paragraph", null, null, null, properties);
	}

	public String getParagraphStyle(String name, String styleClass, OdfStylePropertiesBase... properties) {
		return getStyle("paragraph", name, null, styleClass, properties);
	}

	public String getParagraphStyleWithClass(String styleClass, OdfStylePropertiesBase... properties) {
		return getStyle("paragraph", null, null, styleClass, properties);
	}

	public String getParagraphStyleWithParent(String parent, OdfStylePropertiesBase... properties) {
		return getStyle("paragraph", null, parent, null, properties);
	}

	public String getParagraphStyleWithParent(String parent, String styleClass, OdfStylePropertiesBase... properties) {
		return getStyle("paragraph", null, parent, styleClass, properties);
	}

	public String getTextStyle(OdfStylePropertiesBase... properties) {
		return getStyle("text", null, null, null, properties);
	}

	public String getTableStyle(OdfStylePropertiesBase... properties) {
		return getStyle("table", null, null, null, properties);
	}

	public String getTableColumnStyle(OdfStylePropertiesBase... properties) {
		return getStyle("table-column", null, null, null, properties);
	}

	public String getTableRowStyle(OdfStylePropertiesBase... properties) {
		return getStyle("table-row", null, null, null, properties);
	}

	public String getTableCellStyle(OdfStylePropertiesBase... properties) {
		return getStyle("table-cell", null, null, null, properties);
	}

	public String getGraphicStyle(OdfStylePropertiesBase... properties) {
		return getStyle("graphic", null, null, null, properties);
	}

	public String getGraphicStyle(String name, OdfStylePropertiesBase... properties) {
		return getStyle("graphic", name, null, null, properties);
	}

	public String getGraphicStyleWithParent(String parent, OdfStylePropertiesBase... properties) {
		return getStyle("graphic", null, parent, null, properties);
	}

	public String getChartStyle(OdfStylePropertiesBase... properties) {
		return getStyle("chart", null, null, null, properties);
	}

	/* ---- property elements ---- */

	public StyleTextPropertiesElement constructTextProperties() {
		return newElement(StyleTextPropertiesElement.class);
	}

	public StyleTextPropertiesElement constructTextPropertiesWithColor(String color) {
		StyleTextPropertiesElement p = constructTextProperties();
		p.setFoColorAttribute(color);
		return p;
	}

	public StyleTextPropertiesElement constructTextPropertiesWithFontWeight(String fontWeight) {
		StyleTextPropertiesElement p = constructTextProperties();
		setWeightOrStyle(p, fontWeight);
		return p;
	}

	public StyleTextPropertiesElement constructTextPropertiesWithFontSize(String fontSize) {
		return constructTextPropertiesWithFontSize(fontSize, null);
	}

	public StyleTextPropertiesElement constructTextPropertiesWithFontSize(String fontSize, String fontWeight) {
		StyleTextPropertiesElement p = constructTextProperties();
		p.setFoFontSizeAttribute(fontSize);
		setWeightOrStyle(p, fontWeight);
		return p;
	}

	public StyleTextPropertiesElement constructTextPropertiesWithColorAndFontSize(String color, String fontSize) {
		StyleTextPropertiesElement p = constructTextPropertiesWithColor(color);
		p.setFoFontSizeAttribute(fontSize);
		return p;
	}

	/** fontWeight may also be a font style ("italic", "oblique"). */
	public StyleTextPropertiesElement constructTextPropertiesWithColorAndFont(String color, String fontName, String fontSize, String fontWeight) {
		StyleTextPropertiesElement p = constructTextProperties();
		if (color != null) {
			p.setFoColorAttribute(color);
		}
		if (fontName != null) {
			p.setStyleFontNameAttribute(fontName);
		}
		if (fontSize != null) {
			p.setFoFontSizeAttribute(fontSize);
		}
		setWeightOrStyle(p, fontWeight);
		return p;
	}

	public StyleTextPropertiesElement constructTextPropertiesWithColorFontAndHyphenation(String color, String fontName, String fontSize, String fontWeight) {
		StyleTextPropertiesElement p = constructTextPropertiesWithColorAndFont(color, fontName, fontSize, fontWeight);
		p.setFoHyphenateAttribute(true);
		p.setFoHyphenationRemainCharCountAttribute(2);
		p.setFoHyphenationPushCharCountAttribute(2);
		return p;
	}

	public StyleTextPropertiesElement constructStrikeThroughTextPropertiesWithColorAndFont(String color, String fontName, String fontSize, String fontWeight) {
		return strikeThrough(constructTextPropertiesWithColorAndFont(color, fontName, fontSize, fontWeight));
	}

	public StyleTextPropertiesElement constructStrikeThroughTextPropertiesWithColorFontAndHyphenation(String color, String fontName, String fontSize, String fontWeight) {
		return strikeThrough(constructTextPropertiesWithColorFontAndHyphenation(color, fontName, fontSize, fontWeight));
	}

	public StyleTextPropertiesElement constructTextPropertiesWithFont(String fontName, String fontFamily, String fontSize, String fontWeight, String fontPitch) {
		StyleTextPropertiesElement p = constructTextPropertiesWithColorAndFont(null, fontName, fontSize, fontWeight);
		if (fontFamily != null) {
			p.setFoFontFamilyAttribute(fontFamily);
		}
		if (fontPitch != null) {
			p.setStyleFontPitchAttribute(fontPitch);
		}
		return p;
	}

	private static StyleTextPropertiesElement strikeThrough(StyleTextPropertiesElement p) {
		p.setStyleTextLineThroughStyleAttribute("solid");
		p.setStyleTextLineThroughTypeAttribute("single");
		return p;
	}

	private static void setWeightOrStyle(StyleTextPropertiesElement p, String fontWeight) {
		if (fontWeight == null) {
			return;
		}
		if ("italic".equals(fontWeight) || "oblique".equals(fontWeight)) {
			p.setFoFontStyleAttribute(fontWeight);
			p.setStyleFontStyleAsianAttribute(fontWeight);
			p.setStyleFontStyleComplexAttribute(fontWeight);
		} else {
			p.setFoFontWeightAttribute(fontWeight);
			p.setStyleFontWeightAsianAttribute(fontWeight);
			p.setStyleFontWeightComplexAttribute(fontWeight);
		}
	}

	public StyleParagraphPropertiesElement constructParagraphProperties() {
		return newElement(StyleParagraphPropertiesElement.class);
	}

	public StyleParagraphPropertiesElement constructParagraphPropertiesWithTextAlign(String textAlign) {
		return constructParagraphPropertiesWithTextAlign(textAlign, null);
	}

	public StyleParagraphPropertiesElement constructParagraphPropertiesWithTextAlign(String textAlign, Boolean justifySingleWord) {
		StyleParagraphPropertiesElement p = constructParagraphProperties();
		if (textAlign != null) {
			p.setFoTextAlignAttribute(textAlign);
		}
		if (justifySingleWord != null) {
			p.setStyleJustifySingleWordAttribute(justifySingleWord);
		}
		return p;
	}

	public StyleParagraphPropertiesElement constructParagraphPropertiesWithMargin(String marginLeft, String marginRight, String marginTop, String marginBottom) {
		StyleParagraphPropertiesElement p = constructParagraphProperties();
		ParagraphStyleFactory.setMarginAttributes(p, marginLeft, marginRight, marginTop, marginBottom);
		return p;
	}

	public StyleParagraphPropertiesElement constructParagraphPropertiesWithTextAlignAndMargin(String textAlign, Boolean justifySingleWord,
			String marginLeft, String marginRight, String marginTop, String marginBottom) {
		StyleParagraphPropertiesElement p = constructParagraphPropertiesWithTextAlign(textAlign, justifySingleWord);
		ParagraphStyleFactory.setMarginAttributes(p, marginLeft, marginRight, marginTop, marginBottom);
		return p;
	}

	public StyleParagraphPropertiesElement constructParagraphPropertiesWithVerticalAlign(String verticalAlign, boolean snapToLayoutGrid) {
		StyleParagraphPropertiesElement p = constructParagraphProperties();
		p.setStyleVerticalAlignAttribute(verticalAlign);
		p.setStyleSnapToLayoutGridAttribute(snapToLayoutGrid);
		return p;
	}

	public StyleParagraphPropertiesElement constructParagraphPropertiesWithBreakBefore(String breakBefore) {
		StyleParagraphPropertiesElement p = constructParagraphProperties();
		p.setFoBreakBeforeAttribute(breakBefore);
		return p;
	}

	public StyleParagraphPropertiesElement constructParagraphPropertiesWithBackgroundColor(String color) {
		StyleParagraphPropertiesElement p = constructParagraphProperties();
		p.setFoBackgroundColorAttribute(color);
		return p;
	}

	public StyleParagraphPropertiesElement constructParagraphPropertiesWithLineNumbers(boolean numberLines, int lineNumber) {
		StyleParagraphPropertiesElement p = constructParagraphProperties();
		ParagraphStyleFactory.setLineAttributes(p, numberLines, lineNumber);
		return p;
	}

	public StyleTablePropertiesElement constructTableProperties() {
		return newElement(StyleTablePropertiesElement.class);
	}

	/** A width ending in "%" is written as relative width. */
	public StyleTablePropertiesElement constructTableProperties(String width, String relWidth, String align, String writingMode) {
		StyleTablePropertiesElement p = constructTableProperties();
		if (width != null && width.endsWith("%")) {
			p.setStyleRelWidthAttribute(width);
		} else if (width != null) {
			p.setStyleWidthAttribute(width);
		}
		if (relWidth != null) {
			p.setStyleRelWidthAttribute(relWidth);
		}
		if (align != null) {
			p.setTableAlignAttribute(align);
		}
		if (writingMode != null) {
			p.setStyleWritingModeAttribute(writingMode);
		}
		return p;
	}

	public StyleTablePropertiesElement constructTablePropertiesWithMargin(String marginLeft, String marginRight, String marginTop, String marginBottom) {
		StyleTablePropertiesElement p = constructTableProperties();
		if (marginLeft != null) {
			p.setFoMarginLeftAttribute(marginLeft);
		}
		if (marginRight != null) {
			p.setFoMarginRightAttribute(marginRight);
		}
		if (marginTop != null) {
			p.setFoMarginTopAttribute(marginTop);
		}
		if (marginBottom != null) {
			p.setFoMarginBottomAttribute(marginBottom);
		}
		return p;
	}

	public StyleTableColumnPropertiesElement constructTableColumnPropertiesWithAbsoluteWidth(String width) {
		StyleTableColumnPropertiesElement p = newElement(StyleTableColumnPropertiesElement.class);
		p.setStyleColumnWidthAttribute(width);
		return p;
	}

	public StyleTableColumnPropertiesElement constructTableColumnPropertiesWithRelativeWidth(String relWidth) {
		StyleTableColumnPropertiesElement p = newElement(StyleTableColumnPropertiesElement.class);
		p.setStyleRelColumnWidthAttribute(relWidth);
		return p;
	}

	public StyleTableRowPropertiesElement constructTableRowProperties() {
		return newElement(StyleTableRowPropertiesElement.class);
	}

	public StyleTableRowPropertiesElement constructTableRowPropertiesWithAlwaysKeepTogether() {
		StyleTableRowPropertiesElement p = constructTableRowProperties();
		p.setFoKeepTogetherAttribute("always");
		return p;
	}

	public StyleTableRowPropertiesElement constructTableRowPropertiesWithBackgroundColor(String color, String keepTogether) {
		StyleTableRowPropertiesElement p = constructTableRowProperties();
		p.setFoBackgroundColorAttribute(color);
		if (keepTogether != null) {
			p.setFoKeepTogetherAttribute(keepTogether);
		}
		return p;
	}

	public StyleTableRowPropertiesElement constructTableRowPropertiesWithMinHeight(String minHeight) {
		StyleTableRowPropertiesElement p = constructTableRowProperties();
		p.setStyleMinRowHeightAttribute(minHeight);
		return p;
	}

	public StyleTableRowPropertiesElement constructTableRowPropertiesWithOptimalRowHeight() {
		StyleTableRowPropertiesElement p = constructTableRowProperties();
		p.setStyleUseOptimalRowHeightAttribute(true);
		return p;
	}

	public StyleTableCellPropertiesElement constructTableCellProperties() {
		return newElement(StyleTableCellPropertiesElement.class);
	}

	public StyleTableCellPropertiesElement constructTableCellPropertiesWithPaddingAndBorders(String padding, String border) {
		StyleTableCellPropertiesElement p = constructTableCellProperties();
		if (padding != null) {
			p.setFoPaddingAttribute(padding);
		}
		if (border != null) {
			p.setFoBorderAttribute(border);
		}
		return p;
	}

	public StyleTableCellPropertiesElement constructTableCellPropertiesWithPaddingAndBorders(String paddingLeft, String borderLeft,
			String paddingRight, String borderRight, String paddingTop, String borderTop, String paddingBottom, String borderBottom) {
		StyleTableCellPropertiesElement p = constructTableCellProperties();
		p.setFoPaddingLeftAttribute(paddingLeft);
		p.setFoBorderLeftAttribute(borderLeft);
		p.setFoPaddingRightAttribute(paddingRight);
		p.setFoBorderRightAttribute(borderRight);
		p.setFoPaddingTopAttribute(paddingTop);
		p.setFoBorderTopAttribute(borderTop);
		p.setFoPaddingBottomAttribute(paddingBottom);
		p.setFoBorderBottomAttribute(borderBottom);
		return p;
	}

	public StyleTableCellPropertiesElement constructTableCellPropertiesWithColorPaddingAndBorders(String backgroundColor, String padding, String border) {
		StyleTableCellPropertiesElement p = constructTableCellPropertiesWithPaddingAndBorders(padding, border);
		if (backgroundColor != null) {
			p.setFoBackgroundColorAttribute(backgroundColor);
		}
		return p;
	}

	public StyleGraphicPropertiesElement constructGraphicProperties() {
		return newElement(StyleGraphicPropertiesElement.class);
	}

	public StyleGraphicPropertiesElement constructGraphicPropertiesWithAlignment(String verticalPos, String verticalRel,
			String horizontalPos, String horizontalRel, String textareaVerticalAlign) {
		StyleGraphicPropertiesElement p = constructGraphicProperties();
		GraphicStyleFactory.setPositionAttributes(p, verticalPos, verticalRel, horizontalPos, horizontalRel);
		if (textareaVerticalAlign != null) {
			p.setDrawTextareaVerticalAlignAttribute(textareaVerticalAlign);
		}
		return p;
	}

	public StyleGraphicPropertiesElement constructGraphicPropertiesWithStrokeAndFillAndColor(String stroke, String strokeColor, String fill, String fillColor) {
		StyleGraphicPropertiesElement p = constructGraphicProperties();
		if (stroke != null) {
			p.setDrawStrokeAttribute(stroke);
		}
		if (strokeColor != null) {
			p.setSvgStrokeColorAttribute(strokeColor);
		}
		if (fill != null) {
			p.setDrawFillAttribute(fill);
		}
		if (fillColor != null) {
			p.setDrawFillColorAttribute(fillColor);
		}
		return p;
	}

	public StyleChartPropertiesElement constructChartProperties() {
		return newElement(StyleChartPropertiesElement.class);
	}
}
