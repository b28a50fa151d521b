// Stand-in for org.clazzes.odf.util.factory (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.factory;

import java.io.InputStream;
import java.util.Locale;

import org.clazzes.odf.util.core.NodeHelper;
import org.clazzes.odf.util.core.OdfContext;
import org.odftoolkit.odfdom.doc.OdfChartDocument;
import org.odftoolkit.odfdom.doc.OdfDocument;
import org.odftoolkit.odfdom.doc.OdfSpreadsheetDocument;
import org.odftoolkit.odfdom.doc.OdfTextDocument;
import org.odftoolkit.odfdom.dom.element.draw.DrawObjectElement;
import org.odftoolkit.odfdom.pkg.OdfFileDom;
import org.odftoolkit.odfdom.pkg.OdfPackageDocument;
import org.w3c.dom.Node;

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
	 * Puts a new, empty chart document into the package as sub-document "Object N" (N the first
	 * free number), lets the draw:object embed it and returns its context. The title is not
	 * written (the object has no meta part).
	 */
	public static OdfContext constructDefaultOfficeDocumentElement(DrawObjectElement objectElement, String title, String stylePrefix) {
		try {
			OdfPackageDocument mainDocument = ((OdfFileDom) objectElement.getOwnerDocument()).getDocument();
			int n = 1;
			while (mainDocument.getPackage().contains("Object " + n + "/")) {
				n++;
			}
			String path = "Object " + n;
			mainDocument.insertDocument(OdfChartDocument.newChartDocument(), path + "/");
			OdfDocument chartDocument = (OdfDocument) mainDocument.loadSubDocument(path);
			objectElement.setXlinkHrefAttribute("./" + path);
			objectElement.setXlinkTypeAttribute("simple");
			objectElement.setXlinkShowAttribute("embed");
			objectElement.setXlinkActuateAttribute("onLoad");
			OdfContext context = new OdfContext(chartDocument, stylePrefix);
			NodeHelper.removeChildNodes(context.getOfficeBodyElement(), Node.class);
			return context;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot embed a chart document", e);
		}
	}
}
