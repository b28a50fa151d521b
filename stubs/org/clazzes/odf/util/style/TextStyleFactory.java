// Stand-in for org.clazzes.odf.util.style (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.style;

import org.clazzes.odf.util.core.OdfContext;
import org.odftoolkit.odfdom.dom.element.style.StyleTextPropertiesElement;

public class TextStyleFactory {

	public static StyleTextPropertiesElement constructFontTextProperties(Styles styles, String fontName, String fontFamily, String fontSize,
			String fontStyleName, String fontFamilyGeneric, String fontPitch) {
		StyleTextPropertiesElement p = styles.constructTextPropertiesWithFont(fontName, fontFamily, fontSize, null, fontPitch);
		if (fontStyleName != null) {
			p.setStyleFontStyleNameAttribute(fontStyleName);
		}
		if (fontFamilyGeneric != null) {
			p.setStyleFontFamilyGenericAttribute(fontFamilyGeneric);
		}
		return p;
	}

	/** Text style in the content's automatic styles with the given font family. */
	public static String constructTextStyleWithFontName(OdfContext context, String fontName) {
		Styles styles = context.getContentAutomaticStyles();
		StyleTextPropertiesElement p = styles.constructTextProperties();
		p.setFoFontFamilyAttribute(fontName);
		return styles.getTextStyle(p);
	}

	/** Text style in the content's automatic styles with the given font style, e.g. "italic". */
	public static String constructTextStyleWithFontStyle(OdfContext context, String fontStyle) {
		Styles styles = context.getContentAutomaticStyles();
		StyleTextPropertiesElement p = styles.constructTextProperties();
		p.setFoFontStyleAttribute(fontStyle);
		p.setStyleFontStyleAsianAttribute(fontStyle);
		p.setStyleFontStyleComplexAttribute(fontStyle);
		return styles.getTextStyle(p);
	}

	public static void setFontNameProperties(StyleTextPropertiesElement properties, String fontName) {
		properties.setStyleFontNameAttribute(fontName);
		properties.setStyleFontNameAsianAttribute(fontName);
		properties.setStyleFontNameComplexAttribute(fontName);
	}

	public static void setFontSizeProperties(StyleTextPropertiesElement properties, String fontSize) {
		setFontSizeProperties(properties, fontSize, fontSize, fontSize);
	}

	public static void setFontSizeProperties(StyleTextPropertiesElement properties, String fontSize, String fontSizeAsian, String fontSizeComplex) {
		properties.setFoFontSizeAttribute(fontSize);
		properties.setStyleFontSizeAsianAttribute(fontSizeAsian);
		properties.setStyleFontSizeComplexAttribute(fontSizeComplex);
	}

	public static void setFontWeightProperties(StyleTextPropertiesElement properties, String fontWeight, String fontWeightAsian, String fontWeightComplex) {
		properties.setFoFontWeightAttribute(fontWeight);
		properties.setStyleFontWeightAsianAttribute(fontWeightAsian);
		properties.setStyleFontWeightComplexAttribute(fontWeightComplex);
	}
}
