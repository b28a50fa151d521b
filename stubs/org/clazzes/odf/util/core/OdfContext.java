// Stand-in for org.clazzes.odf.util.core (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.core;

import org.clazzes.odf.util.style.AutomaticStyles;
import org.clazzes.odf.util.style.Styles;
import org.odftoolkit.odfdom.doc.OdfDocument;
import org.odftoolkit.odfdom.dom.OdfContentDom;
import org.odftoolkit.odfdom.dom.OdfStylesDom;
import org.odftoolkit.odfdom.dom.element.office.OfficeBodyElement;
import org.odftoolkit.odfdom.pkg.OdfElement;

/**
 * The style containers of one document: office:styles and office:automatic-styles of styles.xml,
 * the automatic styles of content.xml, and the office:body. Generated style names start with the
 * style prefix. Documents without styles.xml keep all styles in content.xml.
 */
public class OdfContext {

	private final String stylePrefix;
	private final Styles stylesOfficeStyles;
	private final AutomaticStyles stylesAutomaticStyles;
	private final Styles contentAutomaticStyles;
	private final OfficeBodyElement officeBodyElement;

	public OdfContext(OdfDocument document, String stylePrefix) {
		this.stylePrefix = stylePrefix;
		try {
			OdfContentDom contentDom = document.getContentDom();
			AutomaticStyles contentStyles = new AutomaticStyles(contentDom.getOrCreateAutomaticStyles(), stylePrefix + "CA");
			this.contentAutomaticStyles = contentStyles;
			if (document.getPackage().contains(document.getDocumentPath() + "styles.xml")) {
				OdfStylesDom stylesDom = document.getStylesDom();
				this.stylesOfficeStyles = new Styles(document.getOrCreateDocumentStyles(), stylePrefix + "S");
				this.stylesAutomaticStyles = new AutomaticStyles(stylesDom.getOrCreateAutomaticStyles(), stylePrefix + "SA");
			} else {
				// a document without styles.xml (e.g. an embedded chart) keeps all styles in content.xml
				this.stylesOfficeStyles = contentStyles;
				this.stylesAutomaticStyles = contentStyles;
			}
			this.officeBodyElement = OdfElement.findFirstChildNode(OfficeBodyElement.class, contentDom.getRootElement());
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the document's styles", e);
		}
	}

	public String getStylePrefix() {
		return stylePrefix;
	}

	public Styles getStylesOfficeStyles() {
		return stylesOfficeStyles;
	}

	/** content.xml has no office:styles; the common styles live in styles.xml. */
	public Styles getContentOfficeStyles() {
		return stylesOfficeStyles;
	}

	public AutomaticStyles getStylesAutomaticStyles() {
		return stylesAutomaticStyles;
	}

	public Styles getContentAutomaticStyles() {
		return contentAutomaticStyles;
	}

	public OfficeBodyElement getOfficeBodyElement() {
		return officeBodyElement;
	}
}
