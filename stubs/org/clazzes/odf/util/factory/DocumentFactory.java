// Stand-in for org.clazzes.odf.util.factory (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.factory;

import java.io.InputStream;
import java.util.Locale;

import org.clazzes.odf.util.core.OdfContext;
import org.odftoolkit.odfdom.doc.OdfDocument;
import org.odftoolkit.odfdom.doc.OdfSpreadsheetDocument;
import org.odftoolkit.odfdom.doc.OdfTextDocument;
import org.odftoolkit.odfdom.dom.element.draw.DrawObjectElement;
import org.odftoolkit.odfdom.dom.element.office.OfficeDocumentElement;

public class DocumentFactory {

	/** Loads the template from the class path of clazz; a given locale becomes the document's language. */
	public static OdfTextDocument constructTextDocument(String templatePath, Class<?> clazz, Locale locale) {
		return (OdfTextDocument) load(templatePath, clazz, locale, false);
	}

	public static OdfSpreadsheetDocument constructSpreadsheetDocument(String templatePath, Class<?> clazz, Locale locale) {
		return (OdfSpreadsheetDocument) load(templatePath, clazz, locale, true);
	}

	private static OdfDocument load(String templatePath, Class<?> clazz, Locale locale, boolean spreadsheet) {
		InputStream in = clazz.getClassLoader().getResourceAsStream(templatePath);
		if (in == null) {
			throw new IllegalArgumentException("Template not found on the class path: " + templatePath);
		}
		try {
			OdfDocument document = spreadsheet ? OdfSpreadsheetDocument.loadDocument(in) : OdfTextDocument.loadDocument(in);
			if (locale != null) {
				document.setLocale(locale);
			}
			return document;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot load template " + templatePath, e);
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				// nothing to do
			}
		}
	}

	/**
	 * Puts an empty chart office:document (styles, automatic styles, body) inline into the
	 * draw:object and returns its context. The inline document has no meta part, so the title is
	 * not written.
	 */
	public static OdfContext constructDefaultOfficeDocumentElement(DrawObjectElement objectElement, String title, String stylePrefix) {
		OfficeDocumentElement documentElement = objectElement.newOfficeDocumentElement("application/vnd.oasis.opendocument.chart", "1.2");
		return new OdfContext(documentElement, stylePrefix);
	}
}
