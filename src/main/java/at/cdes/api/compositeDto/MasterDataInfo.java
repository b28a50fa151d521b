/*
 * Holds lookup maps keyed by Long id next to a MasterDataSet: document number part groups and
 * their parts, document types and their child types, object types and sub-project types. Callers
 * fill the maps through setters and then look up single entries by id.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.dto.DocumentNumberPart;
import at.cdes.api.dto.DocumentNumberPartGroup;
import at.cdes.api.dto.DocumentType;
import at.cdes.api.dto.MasterDataSet;
import at.cdes.api.dto.ObjectType;
import at.cdes.api.dto.SubProjectType;
import java.util.List;
import java.util.Map;

public class MasterDataInfo {

	private Map<Long, DocumentNumberPartGroup> groupIdToDocumentNumberGroup;
	private Map<Long, List<DocumentNumberPart>> groupIdToDocumentNumberParts;
	private Map<Long, DocumentType> idToDocumentType;
	/**
	 * Each key maps to a list, so one id can carry several child document types.
	 */
	private Map<Long, List<DocumentType>> idToDocumentTypeChildren;
	private Map<Long, ObjectType> idToObjectType;
	private Map<Long, SubProjectType> idToSubProjectType;
	/**
	 * Has a setter but no getter, and the id maps are not derived from it here, so each map must
	 * be set on its own.
	 */
	private MasterDataSet masterDataSet;

	public Map<Long, DocumentNumberPartGroup> getGroupIdToDocumentNumberGroup() { return groupIdToDocumentNumberGroup; }
	public void setGroupIdToDocumentNumberGroup(Map<Long, DocumentNumberPartGroup> groupIdToDocumentNumberGroup) { this.groupIdToDocumentNumberGroup = groupIdToDocumentNumberGroup; }
	public Map<Long, List<DocumentNumberPart>> getGroupIdToDocumentNumberParts() { return groupIdToDocumentNumberParts; }
	public void setGroupIdToDocumentNumberParts(Map<Long, List<DocumentNumberPart>> groupIdToDocumentNumberParts) { this.groupIdToDocumentNumberParts = groupIdToDocumentNumberParts; }
	public Map<Long, DocumentType> getIdToDocumentType() { return idToDocumentType; }
	public void setIdToDocumentType(Map<Long, DocumentType> idToDocumentType) { this.idToDocumentType = idToDocumentType; }
	public Map<Long, List<DocumentType>> getIdToDocumentTypeChildren() { return idToDocumentTypeChildren; }
	public void setIdToDocumentTypeChildren(Map<Long, List<DocumentType>> idToDocumentTypeChildren) { this.idToDocumentTypeChildren = idToDocumentTypeChildren; }
	public Map<Long, ObjectType> getIdToObjectType() { return idToObjectType; }
	public void setIdToObjectType(Map<Long, ObjectType> idToObjectType) { this.idToObjectType = idToObjectType; }
	public Map<Long, SubProjectType> getIdToSubProjectType() { return idToSubProjectType; }
	public void setIdToSubProjectType(Map<Long, SubProjectType> idToSubProjectType) { this.idToSubProjectType = idToSubProjectType; }
	public void setMasterDataSet(MasterDataSet masterDataSet) { this.masterDataSet = masterDataSet; }

	/**
	 * Delegates to idToDocumentType.get, so it returns null for an id that is not in the map and
	 * throws NullPointerException if the map was never set.
	 */
	public DocumentType getDocumentType(Long documentTypeId) { return idToDocumentType.get(documentTypeId); }
	/**
	 * Works the same way on idToObjectType: null for an id that is not in the map, and
	 * NullPointerException if the map is unset.
	 */
	public ObjectType getObjectType(Long objectTypeId) { return idToObjectType.get(objectTypeId); }
}
