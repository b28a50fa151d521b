// Stand-in for org.clazzes.odf.util.table (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.table;

import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.style.Styles;
import org.odftoolkit.odfdom.dom.element.style.StyleTablePropertiesElement;

public class TableStyleFactory {

	/** Table style in the content's automatic styles. */
	public static String constructTableStyle(OdfContext context, String width, String marginLeft, String align, String writingMode) {
		Styles styles = context.getContentAutomaticStyles();
		StyleTablePropertiesElement p = styles.constructTableProperties(width, null, align, writingMode);
		p.setFoMarginLeftAttribute(marginLeft);
		return styles.getTableStyle(p);
	}
}
