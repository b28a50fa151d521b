/*
 * Converts multilingual text between a JSON object mapping locale codes to translations, a
 * database form where each translation is also wrapped in its locale's separators, and a single
 * locale's plain string. Every converter first turns its input into a locale-to-text map through
 * parseI18nJsonString, so plain text that is not JSON becomes the translation of a fallback
 * locale. The locale helpers read a ProjectLocalisationJoin, loaded through ProjectDAO, to supply
 * the locale arguments the converters take.
 */
package at.cdes.impl.util.i18n;

import at.cdes.api.joinDto.ProjectLocalisationJoin;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.util.SearchHelper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class I18nHelper {
	
	// Separators wrapping each translation in the database form, e.g. de[text]de
	private static String FROM_TOKEN = "[";
	private static String TO_TOKEN ="]";

	/**
	 * Only input that starts with '{' after trimming is parsed as JSON. Anything else, including
	 * null and JSON that fails to parse, becomes a one-entry map from projectLocale to the input
	 * unchanged; for example "Haus" with "de" gives {de=Haus}.
	 */
	public static Map<String, String> parseI18nJsonString(String jsonString, String projectLocale) {
		Map<String, String> localeToString = new HashMap<String,String>();

			if(jsonString != null && jsonString.trim().startsWith("{")) {
				try {
					JsonParser jsonParser = new JsonParser();
					JsonObject jo = jsonParser.parse(jsonString).getAsJsonObject();
				
					Set<Map.Entry<String, JsonElement>> entrySet = jo.entrySet();
					for(Map.Entry<String, JsonElement> entry : entrySet) {
						String locale = entry.getKey();
						String translation = entry.getValue().getAsString();
						localeToString.put(locale, translation);
					}
				} catch(JsonParseException ex) {
					localeToString.put(projectLocale, jsonString);
				}
				
			} 
			else {
				localeToString.put(projectLocale, jsonString);
			}		
		return localeToString;
	}
	
	public static boolean isAnyLanguageFilled(String jsonString) {
		if(jsonString == null)
			return false;
		// Text that is not JSON is stored under the placeholder key "default", which is harmless
		// here because only the values are checked.
		Map<String,String> localeToString = parseI18nJsonString(jsonString,"default");
		boolean anyTranslationFound = false;
		for(String locale : localeToString.keySet())
		{
			String translation = localeToString.get(locale);
			anyTranslationFound |= SearchHelper.isStringFilled(translation);
		}
		return anyTranslationFound;
	}

	
	public static String getLocaleString(String jsonString, String locale)
	{
		Map<String,String> localeToString = parseI18nJsonString(jsonString,locale);

		if(localeToString.containsKey(locale))
			return localeToString.get(locale);
		// An absent locale yields an empty string, not null. Input that is not JSON is always
		// found, because it was stored under this same locale.
		return "";
	}
	
	public static String getLocaleStringFromDatabase(String databaseString, String locale, List<String> contentLocales) {
		String jsString = convertDatabaseToJs(databaseString, locale, contentLocales);
		String retValue = getLocaleString(jsString, locale);
		return retValue;
	}

	public static String getLocaleStringFromDatabase(String databaseString, String locale) {
		List<String> contentLocales = new ArrayList<String>();
		// A non-empty list makes convertDatabaseToJs return JSON instead of a bare string, and
		// getLocaleString then parses that JSON again.
		contentLocales.add(locale);
		String jsString = convertDatabaseToJs(databaseString, locale, contentLocales);
		String retValue = getLocaleString(jsString, locale);
		return retValue;
	}
	
	public static String convertDatabaseToJs(String databaseString, String projectLocale, List<String> contentLocales) {
		if(databaseString == null)
			return null;
		Map<String, String> localeToString = parseI18nJsonString(databaseString, projectLocale);
		for(String locale : localeToString.keySet()) {
			String databaseTranslation = localeToString.get(locale);
			
			String openToken = locale + FROM_TOKEN;
			String closeToken = TO_TOKEN + locale;
			
			// Removes every occurrence of this locale's own separators, so "de[Haus]de" under key
			// de becomes "Haus"; separators of other locales stay. Putting a value for an existing
			// key is not a structural change, so iterating keySet at the same time does not fail.
			String jsTranslation = databaseTranslation.replace(openToken, "").replace(closeToken, "");
			localeToString.put(locale, jsTranslation);
		}
		// Without content locales the caller gets the project locale's plain text, or "" when it
		// is absent, instead of JSON.
		if(contentLocales == null || contentLocales.size() == 0 ) {
			String defaultTranslation = localeToString.get(projectLocale);
			return (defaultTranslation != null ? defaultTranslation : "");
		} 	
		Gson gson = new Gson();
		String jsString = gson.toJson(localeToString);
		return jsString;
	}
	
	public static String convertJsToDatabase(String jsString, String projectLocale) {
		  // Input that is not JSON is returned as is, without wrapping. For JSON, {"en":"House"}
		  // becomes {"en":"en[House]en"}.
		  if(jsString != null && jsString.trim().startsWith("{"))
		  {
			Map<String, String> localeToString = parseI18nJsonString(jsString, projectLocale);  
			for(String locale : localeToString.keySet()) {
				String jsTranslation = localeToString.get(locale);
				
				String openToken = locale + FROM_TOKEN;
				String closeToken = TO_TOKEN + locale;
				
				String databaseTranslation = openToken + jsTranslation + closeToken; 
				localeToString.put(locale, databaseTranslation);
			}
			Gson gson = new Gson();
			String databaseString = gson.toJson(localeToString);
			return databaseString;
		  }
		return jsString;
 	}
	
	public static String getLocaleAwareWhereClause(String locale,  String queriedString)
	{
		String openToken = locale + FROM_TOKEN;
		String closeToken =  TO_TOKEN + locale;
		
		// For de and Haus this gives %de[Haus]de%, so a match must sit between that locale's
		// separators.
		return '%' + openToken + queriedString + closeToken +'%' ;
	}
	
	public static List<String> getContentLocalesByProject(ProjectDAO projectDAO, Long projectId) {
		ProjectLocalisationJoin localisationJoin = projectDAO.getLocalisationJoinByProject(projectId);

		return getContentLocales(localisationJoin);
	}
	
	public static List<String> getContentLocales(ProjectDAO projectDAO, Long subProjectId) {
		ProjectLocalisationJoin localisationJoin = projectDAO.getLocalisationJoinBySubProject(subProjectId);

		return getContentLocales(localisationJoin);
	}
	
	public static List<String> getContentLocales(ProjectLocalisationJoin localisationJoin) {
		 // Returns null when the project has no content-locale setting. Otherwise the project
		 // locale comes first, followed by the configured string as one entry, not split.
		 List<String> contentLocales = null;
		 String contentLocalesString = localisationJoin.getProjectConfigContentLocales();
		 if(contentLocalesString != null){
			 contentLocales = new ArrayList<String>(); 
			 String projectLocale = getProjectLocale(localisationJoin);
			 contentLocales.add(projectLocale);
			 contentLocales.add(contentLocalesString);
		 }	 
		 return contentLocales;
	}
	
	public static String getProjectLocale(ProjectLocalisationJoin localisationJoin) {
		String countryCode2 = localisationJoin.getCountryCode2().toLowerCase();
		// The codes at and ch both map to de, so "AT" gives "de"; any other code is only
		// lowercased, so "FR" gives "fr".
		if("at".equals(countryCode2) || "ch".equals(countryCode2))
		{
			countryCode2 = "de";
		}
		return countryCode2;
	}
}
