/*
 * Static helpers for reading and writing list data through MspService. Field metadata is indexed
 * by name, the first item matching one attribute is fetched, and lookup or taxonomy values are
 * built in the formats "id;#title" and "title|guid". The register methods append MspFieldValue
 * entries to a caller-owned list that is later written back. GUID parsing and id stripping are
 * plain string operations with no service calls.
 */
package at.cdes.impl.msp;

import at.cdes.api.dto.msp.MspFieldType;
import at.cdes.api.dto.msp.MspFieldValue;
import at.cdes.api.dto.msp.MspListField;
import at.cdes.api.dto.msp.MspTerm;
import at.cdes.api.service.MspService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MspHelper {

	private static final Logger log = LoggerFactory.getLogger(MspHelper.class);

	/**
	 * Duplicate field names overwrite earlier entries, so the last field of that name wins.
	 */
	public static Map<String, MspListField> getListFieldMap(MspService mspService, String projectPath, String listName) {
		Map<String, MspListField> nameToField = new HashMap<String, MspListField>();
		List<MspListField> listFields = mspService.getListFields(projectPath, listName);
		for (MspListField listField : listFields) {
			String fieldName = listField.getName();
			nameToField.put(fieldName, listField);

			if (log.isDebugEnabled()) {
				log.debug("getListFieldMap found fieldName [" + fieldName + "]");
				log.debug("... mapped to: { "
						+ "id = [" + listField.getId() 
						+ "]; name = [" + listField.getName()
 						+ "]; type = [" + listField.getType() 
						+ "]; list = [" + listField.getList() 
						+ "]; termStoreId = [" + listField.getTermStoreId()
						+ "]; termSetId = [" + listField.getTermSetId()
						+ "]; required = [" + listField.getRequired() 
						+ "]");
			}
		}
		return nameToField;
	}

	/**
	 * Queries with a single attribute equality and returns the first matching row, or null when
	 * there is none. Each row maps attribute names to string values.
	 */
	public static Map<String, String> getFirstListDataByOneStringAttribute(MspService mspService, String projectPath,
			String listName, String queryAttribute, String queryValue, String... attributes) {
		Map<String, String> queryAttributeToValue = new HashMap<String, String>();
		queryAttributeToValue.put(queryAttribute, queryValue);

		List<Map<String, String>> results = mspService.getListDataByStringAttributes(projectPath, listName,
				queryAttributeToValue, attributes);
		Map<String, String> retValue = results.size() > 0 ? results.get(0) : null;
		
		// Trace level costs a second, unfiltered fetch of the entire list just for logging.
		if (log.isTraceEnabled()) {
			List<Map<String, String>> allListData = mspService.getListData(projectPath, listName, attributes);
			log.trace("All list data of list [" + listName + "] in project [" + projectPath + "] is:");
			for (Map<String, String> instance : allListData) {
				log.trace("... Instance:");
				for (String key : instance.keySet()) {
					log.trace("...... Member [" + key + "] has value [" + instance.get(key) + "]");
				}
			}
		}

		if (log.isDebugEnabled()) {
			log.debug("getFirstListDataByOneStringAttribute, called for queryAttribute [" + queryAttribute + "] and queryValue [" + queryValue + "] returns retValue [" + retValue + "]");
		}

		return retValue;
	}
	

	/**
	 * Extracts the GUID between the first ";#{" and the last "}", e.g. "5;#{abc-1}" gives
	 * separatorIndex 1, start 4, end 9, result "abc-1". A null input throws NullPointerException.
	 */
	public static String getTermGuidFromUniqueId(String uniqueId) {
		// The GUID of the term starts behind the first ;#{
		int separatorIndex = uniqueId.indexOf(";#{");
		int termGuidStartIndex = separatorIndex + ";#{".length();

		// The term guid ends before the last closing bracket }
		int termGuidEndIndex = uniqueId.lastIndexOf('}');
		
		// Indices are computed before these checks, but substring only runs once both markers have
		// been found.
		if (separatorIndex == -1) {
			throw new IllegalArgumentException("Separator ;#{ not found in unique id");
		}

		if (termGuidEndIndex == -1) {
			throw new IllegalArgumentException("Final } not found in unique id");
		}
		
		return uniqueId.substring(termGuidStartIndex, termGuidEndIndex);
	}

	/**
	 * Builds a multi-value lookup string from the rows of the referenced list whose title is in
	 * titles, e.g. titles {A, C} and rows (1,A),(2,B),(3,C) give "1;#A;#3;#C". Order follows the
	 * list data, not the set, and no match yields "".
	 */
	public static String getLookupFieldMultiString(MspService mspService, String projectPath, MspListField mspListField,
			Set<String> titles) {
		String streckenListId = mspListField.getList();
		List<Map<String, String>> allStrecken = mspService.getListData(projectPath, streckenListId, new String[] {"ows_ID", "ows_Title"});
		String streckenString = "";
		boolean first = true;
		for (Map<String, String> strecke : allStrecken) {
			String id = strecke.get("ows_ID");
			String title = strecke.get("ows_Title");
			if (titles.contains(title)) {
				// The ";#" separator goes between pairs only, so the string has no leading or
				// trailing separator.
				streckenString+= (first ? "" : ";#") + id + ";#" + title;
				first = false;
			}
		}
		
		return streckenString;
	}


	/**
	 * Only the hidden "_0" NOTE value "title|guid" is registered here, with the GUID parsed from
	 * ows_UniqueId, so that attribute must be present and contain ";#{...}" or an exception is
	 * thrown.
	 */
	public static void registerLookupFieldReferencesToItem(List<MspFieldValue> fieldValues, String foreignKeyName, Map<String, String> item) {
		String id = item.get("ows_ID");
		String title = item.get("ows_Title");
		String uniqueId = item.get("ows_UniqueId");
		String termGuid = getTermGuidFromUniqueId(uniqueId);

		String taxonomyFieldValue = id + ";#" + title;
		String taxonomyHiddenFieldValue = title + "|" + termGuid;
		
		fieldValues.add(new MspFieldValue(foreignKeyName + "_0", MspFieldType.NOTE, taxonomyHiddenFieldValue));
	}

	/**
	 * Adds two entries for a term row: foreignKeyName as LOOKUP "id;#title" and foreignKeyName_0
	 * as NOTE "title|guid". For example Id 7, Title Wien and guid g give "7;#Wien" and "Wien|g".
	 */
	public static void registerLookupFieldReferencesToTermItem(List<MspFieldValue> fieldValues, String foreignKeyName, Map<String, String> item) {
		String id = item.get("Id");
		String title = item.get("Title");
		String termGuid = item.get("IdForTerm");

		String taxonomyFieldValue = id + ";#" + title;
		String taxonomyHiddenFieldValue = title + "|" + termGuid;
		
		fieldValues.add(new MspFieldValue(foreignKeyName, MspFieldType.LOOKUP, taxonomyFieldValue));
		fieldValues.add(new MspFieldValue(foreignKeyName + "_0", MspFieldType.NOTE, taxonomyHiddenFieldValue));
	}

	
	/**
	 * Same pair of values as the map variant, taken from the MspTerm's id, default label and UUID.
	 */
	public static void registerLookupFieldReferencesToTermItem(List<MspFieldValue> fieldValues, String foreignKeyName, MspTerm termItem) {
		String id = termItem.getId();
		String title = termItem.getDefaultLabel();
		String termGuid = termItem.getUuid();

		String taxonomyFieldValue = id + ";#" + title;
		String taxonomyHiddenFieldValue = title + "|" + termGuid;
		
		fieldValues.add(new MspFieldValue(foreignKeyName, MspFieldType.LOOKUP, taxonomyFieldValue));
		fieldValues.add(new MspFieldValue(foreignKeyName + "_0", MspFieldType.NOTE, taxonomyHiddenFieldValue));
	}

		
	@SuppressWarnings("virtual-method")
	public static String stripId(String idWithCurlyBraces) {
		if (idWithCurlyBraces == null) {
			return null;
		}
		if (idWithCurlyBraces.startsWith("{")) {
			idWithCurlyBraces = idWithCurlyBraces.substring(1);
		}
		if (idWithCurlyBraces.endsWith("}")) {
			idWithCurlyBraces = idWithCurlyBraces.substring(0, idWithCurlyBraces.length() -1);
		}
		idWithCurlyBraces = idWithCurlyBraces.replaceAll("-", "");
		
		return idWithCurlyBraces;
	}
	
	
}
