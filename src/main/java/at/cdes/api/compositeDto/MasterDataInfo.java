package at.cdes.api.compositeDto;

import java.util.HashMap;

public class MasterDataInfo {

	private HashMap<Object,Object> idToObjectType;

	public <H6T> H6T getGroupIdToDocumentNumberGroup() { return null; } // H6UNKNOWN
	public <H6T> H6T getGroupIdToDocumentNumberParts() { return null; } // H6UNKNOWN
	public <H6T> H6T getIdToDocumentType() { return null; } // H6UNKNOWN
	public <H6T> H6T getIdToDocumentTypeChildren() { return null; } // H6UNKNOWN
	public HashMap<Object,Object> getIdToObjectType() { return idToObjectType; }
	public void setIdToObjectType(HashMap<Object,Object> idToObjectType) { this.idToObjectType = idToObjectType; }
	public <H6T> H6T getIdToSubProjectType() { return null; } // H6UNKNOWN
}
