package at.cdes.api.compositeDto;

import at.cdes.api.dto.DocumentNumberPart;
import at.cdes.api.dto.DocumentNumberPartGroup;
import at.cdes.api.dto.DocumentType;
import java.util.List;
import java.util.Map;

public class MasterDataInfo {

	private Map<Long, DocumentNumberPartGroup> groupIdToDocumentNumberGroup;
	private Map<Long, List<DocumentNumberPart>> groupIdToDocumentNumberParts;
	private Map<Long, List<DocumentType>> idToDocumentTypeChildren;
	private Map<Object,Object> idToObjectType;

	public Map<Long, DocumentNumberPartGroup> getGroupIdToDocumentNumberGroup() { return groupIdToDocumentNumberGroup; }
	public Map<Long, List<DocumentNumberPart>> getGroupIdToDocumentNumberParts() { return groupIdToDocumentNumberParts; }
	public <H6T> H6T getIdToDocumentType() { return null; } // H6UNKNOWN
	public Map<Long, List<DocumentType>> getIdToDocumentTypeChildren() { return idToDocumentTypeChildren; }
	public Map<Object,Object> getIdToObjectType() { return idToObjectType; }
	public void setIdToObjectType(Map<Object,Object> idToObjectType) { this.idToObjectType = idToObjectType; }
	public <H6T> H6T getIdToSubProjectType() { return null; } // H6UNKNOWN
}
