/*
 * Holds one flattened record that combines a master data set with a document number group, one of
 * its number parts, a document type, an object type and a sub-project type, each column kept in
 * its own prefixed field. Setters fill the fields one at a time. A few getters expose ids, the
 * object type code and the as-built flag directly, and six builder methods regroup each prefix
 * into a new DTO of the matching type. Fields that were never set stay null and the builders pass
 * them on as null. Nothing is cached, so each builder call reads the fields as they stand at that
 * moment.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.DocumentNumberPart;
import at.cdes.api.dto.DocumentNumberPartGroup;
import at.cdes.api.dto.DocumentType;
import at.cdes.api.dto.MasterDataSet;
import at.cdes.api.dto.ObjectType;
import at.cdes.api.dto.SubProjectType;

/**
 * Setters and builders share the same plain fields with no synchronization. Fill an instance
 * completely before calling any builder, or the built DTOs carry null for whatever was not yet
 * set.
 */
public class MasterDataJoin {

	/**
	 * The five documentNumberGroup fields feed only getDocumentNumberGroup. Apart from the id they
	 * have setters but no getters, so they can be read back only from the built
	 * DocumentNumberPartGroup.
	 */
	private Long documentNumberGroupId;
	private Long documentNumberGroupNetworkId;
	private String documentNumberGroupName;
	private String documentNumberGroupRendererName;
	private Long documentNumberGroupMasterDataSetId;
	/**
	 * Fields with the documentNumberPart prefix are copied one to one by getDocumentNumberPart.
	 * This includes the spelling Seperator, which matches the setter called on DocumentNumberPart.
	 */
	private Long documentNumberPartId;
	private String documentNumberPartName;
	private String documentNumberPartOgnlRule;
	private String documentNumberPartFormat;
	private Integer documentNumberPartLength;
	private Integer documentNumberPartPosition;
	private String documentNumberPartSeperator;
	/**
	 * The part's own group reference, kept apart from documentNumberGroupId. Nothing in this class
	 * compares the two, so a row whose part points to another group is passed through unchanged.
	 */
	private Long documentNumberPartGroupId;
	private Boolean documentNumberPartUniqueKey;
	private Boolean documentNumberPartPartOfFileName;
	private Integer documentNumberPartFieldType;
	/**
	 * Document type columns. The document type group id has its own getter, unlike most columns
	 * here, and is also copied by getDocumentType.
	 */
	private Long documentTypeId;
	private Long documentTypeDocumentTypeGroupId;
	private Long documentTypeNetworkId;
	private String documentTypeCode;
	private String documentTypeName;
	private String documentTypeDescription;
	private Long documentTypeMasterDataSetId;
	/**
	 * The set's own id. The documentNumberGroup, documentType, objectType and subProjectType
	 * master data set ids are separate fields, and none of them is checked against this one.
	 */
	private Long masterDataSetId;
	private String masterDataSetName;
	private String masterDataSetDescription;
	private Long masterDataSetNetworkId;
	private Long objectTypeId;
	private String objectTypeCode;
	private String objectTypeName;
	private String objectTypeComment;
	private Long objectTypeNetworkId;
	private Long objectTypeMasterDataSetId;
	private Long subProjectTypeId;
	private Long subProjectTypeNetworkId;
	private String subProjectTypeCode;
	private String subProjectTypeName;
	private String subProjectTypeComment;
	private Long subProjectTypeMasterDataSetId;
	/**
	 * A boxed Boolean, so it may be null. Both getters below return the box without unboxing it,
	 * so reading an unset flag yields null rather than throwing.
	 */
	private Boolean subProjectTypeIsAsBuiltType;

	/**
	 * Direct getters exist only for the main id of each record, the part's group id, the document
	 * type group id, the object type code and the as-built flag. Every other value is reachable
	 * only through the builder methods further down.
	 */
	public Long getDocumentNumberGroupId() { return documentNumberGroupId; }
	public void setDocumentNumberGroupId(Long documentNumberGroupId) { this.documentNumberGroupId = documentNumberGroupId; }
	public void setDocumentNumberGroupNetworkId(Long documentNumberGroupNetworkId) { this.documentNumberGroupNetworkId = documentNumberGroupNetworkId; }
	public void setDocumentNumberGroupName(String documentNumberGroupName) { this.documentNumberGroupName = documentNumberGroupName; }
	public void setDocumentNumberGroupRendererName(String documentNumberGroupRendererName) { this.documentNumberGroupRendererName = documentNumberGroupRendererName; }
	public void setDocumentNumberGroupMasterDataSetId(Long documentNumberGroupMasterDataSetId) { this.documentNumberGroupMasterDataSetId = documentNumberGroupMasterDataSetId; }
	public Long getDocumentNumberPartId() { return documentNumberPartId; }
	public void setDocumentNumberPartId(Long documentNumberPartId) { this.documentNumberPartId = documentNumberPartId; }
	public void setDocumentNumberPartName(String documentNumberPartName) { this.documentNumberPartName = documentNumberPartName; }
	public void setDocumentNumberPartOgnlRule(String documentNumberPartOgnlRule) { this.documentNumberPartOgnlRule = documentNumberPartOgnlRule; }
	public void setDocumentNumberPartFormat(String documentNumberPartFormat) { this.documentNumberPartFormat = documentNumberPartFormat; }
	public void setDocumentNumberPartLength(Integer documentNumberPartLength) { this.documentNumberPartLength = documentNumberPartLength; }
	public void setDocumentNumberPartPosition(Integer documentNumberPartPosition) { this.documentNumberPartPosition = documentNumberPartPosition; }
	public void setDocumentNumberPartSeperator(String documentNumberPartSeperator) { this.documentNumberPartSeperator = documentNumberPartSeperator; }
	public Long getDocumentNumberPartGroupId() { return documentNumberPartGroupId; }
	public void setDocumentNumberPartGroupId(Long documentNumberPartGroupId) { this.documentNumberPartGroupId = documentNumberPartGroupId; }
	public void setDocumentNumberPartUniqueKey(Boolean documentNumberPartUniqueKey) { this.documentNumberPartUniqueKey = documentNumberPartUniqueKey; }
	public void setDocumentNumberPartPartOfFileName(Boolean documentNumberPartPartOfFileName) { this.documentNumberPartPartOfFileName = documentNumberPartPartOfFileName; }
	public void setDocumentNumberPartFieldType(Integer documentNumberPartFieldType) { this.documentNumberPartFieldType = documentNumberPartFieldType; }
	public Long getDocumentTypeId() { return documentTypeId; }
	public void setDocumentTypeId(Long documentTypeId) { this.documentTypeId = documentTypeId; }
	public Long getDocumentTypeDocumentTypeGroupId() { return documentTypeDocumentTypeGroupId; }
	public void setDocumentTypeDocumentTypeGroupId(Long documentTypeDocumentTypeGroupId) { this.documentTypeDocumentTypeGroupId = documentTypeDocumentTypeGroupId; }
	public void setDocumentTypeNetworkId(Long documentTypeNetworkId) { this.documentTypeNetworkId = documentTypeNetworkId; }
	public void setDocumentTypeCode(String documentTypeCode) { this.documentTypeCode = documentTypeCode; }
	public void setDocumentTypeName(String documentTypeName) { this.documentTypeName = documentTypeName; }
	public void setDocumentTypeDescription(String documentTypeDescription) { this.documentTypeDescription = documentTypeDescription; }
	public void setDocumentTypeMasterDataSetId(Long documentTypeMasterDataSetId) { this.documentTypeMasterDataSetId = documentTypeMasterDataSetId; }
	public Long getMasterDataSetId() { return masterDataSetId; }
	public void setMasterDataSetId(Long masterDataSetId) { this.masterDataSetId = masterDataSetId; }
	public void setMasterDataSetName(String masterDataSetName) { this.masterDataSetName = masterDataSetName; }
	public void setMasterDataSetDescription(String masterDataSetDescription) { this.masterDataSetDescription = masterDataSetDescription; }
	public void setMasterDataSetNetworkId(Long masterDataSetNetworkId) { this.masterDataSetNetworkId = masterDataSetNetworkId; }
	public Long getObjectTypeId() { return objectTypeId; }
	public void setObjectTypeId(Long objectTypeId) { this.objectTypeId = objectTypeId; }
	public String getObjectTypeCode() { return objectTypeCode; }
	public void setObjectTypeCode(String objectTypeCode) { this.objectTypeCode = objectTypeCode; }
	public void setObjectTypeName(String objectTypeName) { this.objectTypeName = objectTypeName; }
	public void setObjectTypeComment(String objectTypeComment) { this.objectTypeComment = objectTypeComment; }
	public void setObjectTypeNetworkId(Long objectTypeNetworkId) { this.objectTypeNetworkId = objectTypeNetworkId; }
	public void setObjectTypeMasterDataSetId(Long objectTypeMasterDataSetId) { this.objectTypeMasterDataSetId = objectTypeMasterDataSetId; }
	public Long getSubProjectTypeId() { return subProjectTypeId; }
	public void setSubProjectTypeId(Long subProjectTypeId) { this.subProjectTypeId = subProjectTypeId; }
	public void setSubProjectTypeNetworkId(Long subProjectTypeNetworkId) { this.subProjectTypeNetworkId = subProjectTypeNetworkId; }
	public void setSubProjectTypeCode(String subProjectTypeCode) { this.subProjectTypeCode = subProjectTypeCode; }
	public void setSubProjectTypeName(String subProjectTypeName) { this.subProjectTypeName = subProjectTypeName; }
	public void setSubProjectTypeComment(String subProjectTypeComment) { this.subProjectTypeComment = subProjectTypeComment; }
	public void setSubProjectTypeMasterDataSetId(Long subProjectTypeMasterDataSetId) { this.subProjectTypeMasterDataSetId = subProjectTypeMasterDataSetId; }
	public Boolean getSubProjectTypeIsAsBuiltType() { return subProjectTypeIsAsBuiltType; }
	/**
	 * Returns the same field as getSubProjectTypeIsAsBuiltType, offering both the get and the is
	 * accessor forms. The is form also returns the boxed Boolean, so a null field comes back as
	 * null.
	 */
	public Boolean isSubProjectTypeIsAsBuiltType() { return subProjectTypeIsAsBuiltType; }
	public void setSubProjectTypeIsAsBuiltType(Boolean subProjectTypeIsAsBuiltType) { this.subProjectTypeIsAsBuiltType = subProjectTypeIsAsBuiltType; }
	/**
	 * Creates a new DocumentNumberPartGroup on each call from the five documentNumberGroup fields.
	 * documentNumberPartGroupId is not used here, so the group's id comes only from
	 * documentNumberGroupId.
	 */
	public DocumentNumberPartGroup getDocumentNumberGroup() {
		DocumentNumberPartGroup d = new DocumentNumberPartGroup();
		d.setId(documentNumberGroupId);
		d.setNetworkId(documentNumberGroupNetworkId);
		d.setName(documentNumberGroupName);
		d.setRendererName(documentNumberGroupRendererName);
		d.setMasterDataSetId(documentNumberGroupMasterDataSetId);
		return d;
	}
	/**
	 * Builds a new DocumentNumberPart from all eleven documentNumberPart fields in declaration
	 * order. Any field not yet set is passed to the DTO setter as null.
	 */
	public DocumentNumberPart getDocumentNumberPart() {
		DocumentNumberPart d = new DocumentNumberPart();
		d.setId(documentNumberPartId);
		d.setName(documentNumberPartName);
		d.setOgnlRule(documentNumberPartOgnlRule);
		d.setFormat(documentNumberPartFormat);
		d.setLength(documentNumberPartLength);
		d.setPosition(documentNumberPartPosition);
		d.setSeperator(documentNumberPartSeperator);
		d.setGroupId(documentNumberPartGroupId);
		d.setUniqueKey(documentNumberPartUniqueKey);
		d.setPartOfFileName(documentNumberPartPartOfFileName);
		d.setFieldType(documentNumberPartFieldType);
		return d;
	}
	/**
	 * Builds a new DocumentType from the seven documentType fields. The group id and master data
	 * set id are carried as plain Long values, not as resolved objects.
	 */
	public DocumentType getDocumentType() {
		DocumentType d = new DocumentType();
		d.setId(documentTypeId);
		d.setDocumentTypeGroupId(documentTypeDocumentTypeGroupId);
		d.setNetworkId(documentTypeNetworkId);
		d.setCode(documentTypeCode);
		d.setName(documentTypeName);
		d.setDescription(documentTypeDescription);
		d.setMasterDataSetId(documentTypeMasterDataSetId);
		return d;
	}
	/**
	 * Builds a new MasterDataSet from its four fields. The master data set ids held for the other
	 * records are not consulted.
	 */
	public MasterDataSet getMasterDataSet() {
		MasterDataSet d = new MasterDataSet();
		d.setId(masterDataSetId);
		d.setName(masterDataSetName);
		d.setDescription(masterDataSetDescription);
		d.setNetworkId(masterDataSetNetworkId);
		return d;
	}
	/**
	 * Builds a new ObjectType from the six objectType fields. The code copied here is the same
	 * value that getObjectTypeCode returns.
	 */
	public ObjectType getObjectType() {
		ObjectType d = new ObjectType();
		d.setId(objectTypeId);
		d.setCode(objectTypeCode);
		d.setName(objectTypeName);
		d.setComment(objectTypeComment);
		d.setNetworkId(objectTypeNetworkId);
		d.setMasterDataSetId(objectTypeMasterDataSetId);
		return d;
	}
	/**
	 * Builds a new SubProjectType from its seven fields, passing the as-built flag through as a
	 * possibly null Boolean.
	 */
	public SubProjectType getSubProjectType() {
		SubProjectType d = new SubProjectType();
		d.setId(subProjectTypeId);
		d.setNetworkId(subProjectTypeNetworkId);
		d.setCode(subProjectTypeCode);
		d.setName(subProjectTypeName);
		d.setComment(subProjectTypeComment);
		d.setMasterDataSetId(subProjectTypeMasterDataSetId);
		d.setIsAsBuiltType(subProjectTypeIsAsBuiltType);
		return d;
	}
}
