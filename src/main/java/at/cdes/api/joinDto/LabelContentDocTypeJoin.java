/*
 * Holds one flat result row that carries document type columns, columns under the
 * documentTypeLabelContent prefix and master data set columns, each field named by its source
 * prefix plus the column. Callers fill it through the setters and then call getMasterDataSet,
 * which copies the four masterDataSet fields into a new MasterDataSet. The document type columns
 * have no assembling method and are read field by field.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.MasterDataSet;

public class LabelContentDocTypeJoin {

	private Long documentTypeId;
	private Long documentTypeDocumentTypeGroupId;
	private Long documentTypeNetworkId;
	private String documentTypeCode;
	private String documentTypeName;
	private String documentTypeDescription;
	/**
	 * This field is separate from masterDataSetId below. getMasterDataSet reads only
	 * masterDataSetId, so a value set here never reaches the built MasterDataSet, and nothing in
	 * this class compares the two.
	 */
	private Long documentTypeMasterDataSetId;
	private Long documentTypeLabelContentDocumentTypeId;
	private Long documentTypeLabelContentLabelContentId;
	/**
	 * Only this master data set field has a getter; name, description and network id leave the row
	 * solely through getMasterDataSet.
	 */
	private Long masterDataSetId;
	private String masterDataSetName;
	private String masterDataSetDescription;
	private Long masterDataSetNetworkId;

	public Long getDocumentTypeId() { return documentTypeId; }
	public void setDocumentTypeId(Long documentTypeId) { this.documentTypeId = documentTypeId; }
	public Long getDocumentTypeDocumentTypeGroupId() { return documentTypeDocumentTypeGroupId; }
	public void setDocumentTypeDocumentTypeGroupId(Long documentTypeDocumentTypeGroupId) { this.documentTypeDocumentTypeGroupId = documentTypeDocumentTypeGroupId; }
	public void setDocumentTypeNetworkId(Long documentTypeNetworkId) { this.documentTypeNetworkId = documentTypeNetworkId; }
	public void setDocumentTypeCode(String documentTypeCode) { this.documentTypeCode = documentTypeCode; }
	public void setDocumentTypeName(String documentTypeName) { this.documentTypeName = documentTypeName; }
	public void setDocumentTypeDescription(String documentTypeDescription) { this.documentTypeDescription = documentTypeDescription; }
	public void setDocumentTypeMasterDataSetId(Long documentTypeMasterDataSetId) { this.documentTypeMasterDataSetId = documentTypeMasterDataSetId; }
	public void setDocumentTypeLabelContentDocumentTypeId(Long documentTypeLabelContentDocumentTypeId) { this.documentTypeLabelContentDocumentTypeId = documentTypeLabelContentDocumentTypeId; }
	public void setDocumentTypeLabelContentLabelContentId(Long documentTypeLabelContentLabelContentId) { this.documentTypeLabelContentLabelContentId = documentTypeLabelContentLabelContentId; }
	public Long getMasterDataSetId() { return masterDataSetId; }
	public void setMasterDataSetId(Long masterDataSetId) { this.masterDataSetId = masterDataSetId; }
	public void setMasterDataSetName(String masterDataSetName) { this.masterDataSetName = masterDataSetName; }
	public void setMasterDataSetDescription(String masterDataSetDescription) { this.masterDataSetDescription = masterDataSetDescription; }
	public void setMasterDataSetNetworkId(Long masterDataSetNetworkId) { this.masterDataSetNetworkId = masterDataSetNetworkId; }
	/**
	 * Returns a new MasterDataSet on every call, built from the field values at that moment, so
	 * setters called afterwards do not change an object already returned.
	 */
	public MasterDataSet getMasterDataSet() {
		MasterDataSet d = new MasterDataSet();
		d.setId(masterDataSetId);
		d.setName(masterDataSetName);
		d.setDescription(masterDataSetDescription);
		d.setNetworkId(masterDataSetNetworkId);
		return d;
	}
}
