/*
 * Loads the resource bundle named after this class for either the login locale taken from
 * ThreadLocalManager or a given locale. Every lookup uses this class's loader and a new
 * UTF8Control.
 */
package at.cdes.impl.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

import org.clazzes.util.aop.ThreadLocalManager;

public class CdesImplMessages {
	public static ResourceBundle getResourceBundle() {
        Locale locale = ThreadLocalManager.getLoginLocale();
        return ResourceBundle.getBundle(CdesImplMessages.class.getName(), locale, CdesImplMessages.class.getClassLoader(), new UTF8Control());
	}
	
    /**
     * A plain language string such as "de" becomes new Locale("de") with no country part.
     */
    public static ResourceBundle getResourceBundle(String localeString) {
        return getResourceBundle(new Locale(localeString));
    }
    
    public static ResourceBundle getResourceBundle(Locale locale) {
        return ResourceBundle.getBundle(CdesImplMessages.class.getName(), locale, CdesImplMessages.class.getClassLoader(), new UTF8Control());
    }
}
