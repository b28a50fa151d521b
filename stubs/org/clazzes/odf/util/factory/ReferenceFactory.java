// Stand-in for org.clazzes.odf.util.factory (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.factory;

import org.odftoolkit.odfdom.dom.element.text.TextBookmarkElement;
import org.odftoolkit.odfdom.dom.element.text.TextBookmarkRefElement;
import org.odftoolkit.odfdom.pkg.OdfElement;
import org.odftoolkit.odfdom.pkg.OdfFileDom;

public class ReferenceFactory {

	/** Adds a bookmark named name at the start of the element. */
	public static TextBookmarkElement appendAnchor(OdfElement element, String name) {
		TextBookmarkElement bookmark = ((OdfFileDom) element.getOwnerDocument()).newOdfElement(TextBookmarkElement.class);
		bookmark.setTextNameAttribute(name);
		element.insertBefore(bookmark, element.getFirstChild());
		return bookmark;
	}

	/** Appends a reference to the bookmark name, e.g. format "page" for its page number; text is shown until the field is updated. */
	public static TextBookmarkRefElement appendReference(OdfElement element, String format, String name, String text) {
		TextBookmarkRefElement ref = ((OdfFileDom) element.getOwnerDocument()).newOdfElement(TextBookmarkRefElement.class);
		ref.setTextReferenceFormatAttribute(format);
		ref.setTextRefNameAttribute(name);
		ref.setTextContent(text);
		element.appendChild(ref);
		return ref;
	}
}
