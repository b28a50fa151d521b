/*
 * Pairs one document type item with the list of its sub-type items, both MasterDataItem, set
 * through setters only.
 */
package at.cdes.api.masterData;

import java.util.List;

public class DocumentTypeEditInfo {

	private MasterDataItem documentTypeItem;
	private List<MasterDataItem> subTypeItems;

	public void setDocumentTypeItem(MasterDataItem documentTypeItem) { this.documentTypeItem = documentTypeItem; }
	public void setSubTypeItems(List<MasterDataItem> subTypeItems) { this.subTypeItems = subTypeItems; }
}
