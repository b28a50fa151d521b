// Stand-in for org.clazzes.odf.util.draw (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.draw;

import java.net.URL;

import org.odftoolkit.odfdom.dom.element.draw.DrawFrameElement;
import org.odftoolkit.odfdom.incubator.doc.draw.OdfDrawImage;

public class ImageFactory {

	/** Puts the class path resource into the package and shows it in the frame. */
	public static OdfDrawImage constructImage(DrawFrameElement frame, ClassLoader classLoader, String resourcePath) {
		URL url = classLoader.getResource(resourcePath);
		if (url == null) {
			throw new IllegalArgumentException("Image not found on the class path: " + resourcePath);
		}
		OdfDrawImage image = (OdfDrawImage) frame.newDrawImageElement();
		try {
			image.newImage(url.toURI());
		} catch (Exception e) {
			throw new IllegalStateException("Cannot add image " + resourcePath, e);
		}
		return image;
	}
}
