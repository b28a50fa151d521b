/*
 * Gathers what a master-data page needs into one setter-only holder: the master data sets, feature
 * switches, edit permissions, and MasterDataItem lists, some of them grouped by msId in maps.
 */
package at.cdes.api.masterData;

import at.cdes.api.dto.MasterDataSet;
import java.util.List;
import java.util.Map;

public class MasterDataPageInfo {

	/**
	 * The two feature switches are boxed Boolean and stay null until set, so null, true and false
	 * are three distinct states.
	 */
	private Boolean enableCustomerLogo;
	private Boolean enablePlanningNotificationModul;
	private List<MasterDataSet> masterDataSets;
	/**
	 * The three edit permissions are primitive boolean and default to false, so any permission
	 * that is never set reads as not allowed.
	 */
	private boolean mayEditDocumentNumberParts;
	private boolean mayEditDocumentTypes;
	private boolean mayEditOthers;
	/**
	 * Four maps from msId to a list of items, one map per kind of item. A key with no entry yields
	 * null from get, not an empty list.
	 */
	private Map<Long,List<MasterDataItem>> msIdToDocumentNumberPartItems;
	private Map<Long,List<MasterDataItem>> msIdToDocumentTypeItems;
	private Map<Long,List<MasterDataItem>> msIdToObjectTypeItems;
	private Map<Long,List<MasterDataItem>> msIdToSubProjectTypeItems;
	/**
	 * These three lists are flat, not split by msId like the maps above.
	 */
	private List<MasterDataItem> personInChargeItems;
	private List<MasterDataItem> statutoryDutyItems;
	private List<MasterDataItem> subjectAreaItems;

	public void setEnableCustomerLogo(Boolean enableCustomerLogo) { this.enableCustomerLogo = enableCustomerLogo; }
	public void setEnablePlanningNotificationModul(Boolean enablePlanningNotificationModul) { this.enablePlanningNotificationModul = enablePlanningNotificationModul; }
	public void setMasterDataSets(List<MasterDataSet> masterDataSets) { this.masterDataSets = masterDataSets; }
	public void setMayEditDocumentNumberParts(boolean mayEditDocumentNumberParts) { this.mayEditDocumentNumberParts = mayEditDocumentNumberParts; }
	public void setMayEditDocumentTypes(boolean mayEditDocumentTypes) { this.mayEditDocumentTypes = mayEditDocumentTypes; }
	public void setMayEditOthers(boolean mayEditOthers) { this.mayEditOthers = mayEditOthers; }
	public void setMsIdToDocumentNumberPartItems(Map<Long,List<MasterDataItem>> msIdToDocumentNumberPartItems) { this.msIdToDocumentNumberPartItems = msIdToDocumentNumberPartItems; }
	public void setMsIdToDocumentTypeItems(Map<Long,List<MasterDataItem>> msIdToDocumentTypeItems) { this.msIdToDocumentTypeItems = msIdToDocumentTypeItems; }
	public void setMsIdToObjectTypeItems(Map<Long,List<MasterDataItem>> msIdToObjectTypeItems) { this.msIdToObjectTypeItems = msIdToObjectTypeItems; }
	public void setMsIdToSubProjectTypeItems(Map<Long,List<MasterDataItem>> msIdToSubProjectTypeItems) { this.msIdToSubProjectTypeItems = msIdToSubProjectTypeItems; }
	public void setPersonInChargeItems(List<MasterDataItem> personInChargeItems) { this.personInChargeItems = personInChargeItems; }
	public void setStatutoryDutyItems(List<MasterDataItem> statutoryDutyItems) { this.statutoryDutyItems = statutoryDutyItems; }
	public void setSubjectAreaItems(List<MasterDataItem> subjectAreaItems) { this.subjectAreaItems = subjectAreaItems; }
}
