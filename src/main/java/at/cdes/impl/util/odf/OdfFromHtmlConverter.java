/*
 * Renders a small HTML fragment as styled ODF text. convert cuts the fragment into lines at <br>,
 * gives each line its own text node in the base style, and lets constructChildNodes walk that
 * line's Jsoup tree, adding one span per text run or element. The tags b, i, u, strike, sub and
 * sup each get a text style requested from Styles, which their children then use, and recursion
 * handles nesting.
 */
package at.cdes.impl.util.odf;

import java.util.List;

import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.text.TextFactory;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.style.StyleTextPropertiesElement;
import org.odftoolkit.odfdom.dom.element.text.TextSpanElement;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;

public class OdfFromHtmlConverter {

	private static final Logger	log	= LoggerFactory.getLogger(OdfFromHtmlConverter.class);

	public static void convert(Node parentNode, String html, String baseTextStyle, Styles styles) {

		// The split is literal and case-sensitive, so only the exact text <br> starts a new line;
		// forms such as <br/> or <BR> stay in the line and reach Jsoup as elements.
		String[] lines = html.split("<br>");
		for(String line : lines) {
			// Jsoup wraps each fragment in a full document, so the line's own top-level nodes are
			// the body's children.
			Document document = Jsoup.parse(line);
			Element body = document.body();
			
			Node odfBaseNode = TextFactory.constructTextNode(parentNode, "", baseTextStyle);
			boolean allSupported = constructChildNodes(odfBaseNode, body.childNodes(), baseTextStyle, styles);
			// When the walk reports false, the partly built node is removed and the raw line,
			// markup included, is written as one plain text node instead.
			if(!allSupported) {
				parentNode.removeChild(odfBaseNode);
				TextFactory.constructTextNode(parentNode, line, baseTextStyle);
			}
		}

	}
	
	/**
	 * Returns true only if every recursive call returned true. Text runs use the style passed in,
	 * while each element builds a new style from its own properties alone and passes it down,
	 * without merging in the incoming style.
	 */
	private static boolean constructChildNodes(Node node, List<org.jsoup.nodes.Node> jsoupNodes, String baseTextStyle, Styles styles) {
		boolean allSupported = true;
		for(org.jsoup.nodes.Node jsoupNode : jsoupNodes) {
			
			if(jsoupNode instanceof TextNode) {
				TextNode textNode = (TextNode)jsoupNode;
				
				// getWholeText keeps the run's original whitespace instead of Jsoup's normalised
				// text.
				TextFactory.constructTextSpan(node, textNode.getWholeText(), baseTextStyle);
			}
			else if(jsoupNode instanceof Element) {
				Element jsoupElement = (Element)jsoupNode;
				String tag = jsoupElement.tagName();
				// The element's own span holds empty text, and its children are nested inside it.
				TextSpanElement span = TextFactory.constructTextSpan(node, "", baseTextStyle);
				if("b".equals(tag)) {
					String style = styles.getTextStyle(new OdfStylePropertiesBase[]{styles.constructTextPropertiesWithFontWeight("bold")});
					allSupported &= constructChildNodes(span, jsoupElement.childNodes(), style, styles);
				}
				else if("i".equals(tag)) {
					StyleTextPropertiesElement textProperties = styles.constructTextProperties();
					textProperties.setFoFontStyleAttribute("italic");
					String style = styles.getTextStyle(new OdfStylePropertiesBase[]{textProperties});
					allSupported &= constructChildNodes(span, jsoupElement.childNodes(), style, styles);
				}
				else if("u".equals(tag)) {
					StyleTextPropertiesElement textProperties = styles.constructTextProperties();
					textProperties.setStyleTextUnderlineStyleAttribute("solid");
					textProperties.setStyleTextUnderlineWidthAttribute("auto");
					textProperties.setStyleTextUnderlineColorAttribute("font-color");
					String style = styles.getTextStyle(new OdfStylePropertiesBase[]{textProperties});
					allSupported &= constructChildNodes(span, jsoupElement.childNodes(), style, styles);
				}
				else if("strike".equals(tag)) {
					StyleTextPropertiesElement textProperties = styles.constructTextProperties();
					textProperties.setStyleTextLineThroughStyleAttribute("solid");
					textProperties.setStyleTextLineThroughTypeAttribute("single");
					String style = styles.getTextStyle(new OdfStylePropertiesBase[]{textProperties});
					allSupported &= constructChildNodes(span, jsoupElement.childNodes(), style, styles);
				}
				else if("sub".equals(tag)) {
					StyleTextPropertiesElement textProperties = styles.constructTextProperties();
					textProperties.setStyleTextPositionAttribute("sub 58%");
					String style = styles.getTextStyle(new OdfStylePropertiesBase[]{textProperties});
					allSupported &= constructChildNodes(span, jsoupElement.childNodes(), style, styles);
				}
				else if("sup".equals(tag)) {
					StyleTextPropertiesElement textProperties = styles.constructTextProperties();
					textProperties.setStyleTextPositionAttribute("super 58%");
					String style = styles.getTextStyle(new OdfStylePropertiesBase[]{textProperties});
					allSupported &= constructChildNodes(span, jsoupElement.childNodes(), style, styles);
				}
				else {
					// Any other tag gets a style built from empty text properties, so its children
					// keep their text but gain no formatting from the tag.
					StyleTextPropertiesElement textProperties = styles.constructTextProperties();
					String style = styles.getTextStyle(new OdfStylePropertiesBase[]{textProperties});
					allSupported &= constructChildNodes(span, jsoupElement.childNodes(), style, styles);
				}
			}
		}
		
		return allSupported;
		
	}

}
