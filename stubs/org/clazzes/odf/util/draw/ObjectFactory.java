// Stand-in for org.clazzes.odf.util.draw (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.draw;

import org.odftoolkit.odfdom.dom.element.draw.DrawFrameElement;
import org.odftoolkit.odfdom.dom.element.draw.DrawObjectElement;

public class ObjectFactory {

	public static DrawObjectElement constructObject(DrawFrameElement frame) {
		return frame.newDrawObjectElement();
	}
}
