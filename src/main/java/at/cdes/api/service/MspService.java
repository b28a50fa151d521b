/*
 * Works with an Msp store addressed by project path together with a list name or list id. It
 * reads, adds, updates and deletes list items held as maps from attribute name to string value. It
 * also reads folders, documents and taxonomy terms, uploads and checks in files, and converts
 * between absolute and relative Msp URLs. The trigger methods start exports and return a string.
 */
package at.cdes.api.service;

import at.cdes.api.dto.msp.MspFieldValue;
import at.cdes.api.dto.msp.MspItem;
import at.cdes.api.dto.msp.MspList;
import at.cdes.api.dto.msp.MspListField;
import at.cdes.api.dto.msp.MspResult;
import at.cdes.api.dto.msp.MspTerm;
import at.cdes.api.voc.msp.MspCheckInType;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.clazzes.util.lang.Pair;

public interface MspService {

	List<MspResult> addListItems(String projectPath, String listName, List<Map<String, String>> items);
	/**
	 * Takes separate lists of items to create, update and delete in one call; processBatchData
	 * takes the same three lists but returns nothing.
	 */
	List<MspResult> callUpdateListItems(String projectPath, String listName, List<Map<String, String>> newItems, List<Map<String, String>> updateItems, List<Map<String, String>> deleteItems);
	Boolean checkInFile(String projectPath, String fileUrl, String comment, MspCheckInType checkInType);
	MspResult copyIntoItems(String sourceUrl, String destPath, InputStream dataStream, List<MspFieldValue> fieldValues);
	String getAbsoluteMspUrl(String relativeMspUrl);
	List<MspTerm> getChildTermsInTerm(String projectPath, String termStoreId, String termSetId, String termId, Integer languageId);
	List<MspTerm> getChildTermsInTermSet(String projectPath, String termStoreId, String termSetId, Integer languageId);
	List<MspItem> getFolderDocuments(String path, String guid, List<String> metaTagKeys);
	Pair<String, String> getIdsForList(String listUrl);
	Pair<String, String> getIdsForListItem(String listUrl);
	/**
	 * Builds a label-to-term map for a list field. getTaxonomyMultiStringGivenTerms takes such a
	 * map, whereas getTaxonomyMultiString takes the field itself.
	 */
	Map<String, MspTerm> getLabelToTerm(String projectPath, MspListField listField, Integer languageId);
	void getListCollection();
	/**
	 * These read variants cover all items of a list, items matching one attribute value in a list
	 * given by id, items whose attribute equals any of several values, and items matching several
	 * attribute values at once. The attributes array names the values returned for each item.
	 */
	List<Map<String, String>> getListData(String projectPath, String listName, String[] attributes);
	List<Map<String, String>> getListDataByListAndAttributeRest(String projectPath, String listId, String attributeName, String attributeValue, String[] attributes);
	List<Map<String, String>> getListDataByMultipleAttributeValues(String projectPath, String listName, String attributeName, List<String> searchedValues, String[] attributes);
	List<Map<String, String>> getListDataByStringAttributes(String projectPath, String listName, Map<String, String> attributeNameToValue, String[] attributes);
	List<MspListField> getListFields(String projectPath, String listName);
	MspList getListInfo(String projectPath, String listId);
	List<MspItem> getProjectFolders(String path);
	String getProjectPathForListUrl(String listUrl);
	List<MspItem> getProjects();
	String getPropertyFromGlobalPropertyBagRest(String attributeName);
	String getRelativeMspUrl(String absoluteMspUrl);
	String getTaxonomyMultiString(String projectPath, MspListField mspListField, Set<String> labels);
	String getTaxonomyMultiStringGivenTerms(String projectPath, Map<String, MspTerm> labelToTerm, Set<String> labels);
	List<MspTerm> getTermsById(String projectPath, Integer languageId, Integer resultCollectionSize, String termIds);
	List<MspTerm> getTermsByLabel(String projectPath, Integer languageId, Integer resultCollectionSize, String label);
	void processBatchData(String projectPath, String listName, List<Map<String, String>> newItems, List<Map<String, String>> updateItems, List<Map<String, String>> deleteItems);
	InputStream readDocumentContent(String path);
	/**
	 * Each trigger returns a string, not the exported data.
	 */
	String triggerExportDocumentsToMspNow();
	String triggerExportPlanningNotificationOrdersToMsp(Long organisationPersonId, Long networkId, String mspProjectPath, List<Long> workflowEntityIds);
	String triggerExportPlanningNotificationReportToMsp(Long organisationPersonId, String jobId, String mspDestUrl);
	void updateListItemRest(String projectPath, String listItemEntityTypeFullName, String listId, String itemId, Map<String, String> attributeToValue);
	List<MspResult> updateListItems(String projectPath, String listName, List<Map<String, String>> items);
}
