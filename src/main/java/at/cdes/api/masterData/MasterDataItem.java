package at.cdes.api.masterData;

public class MasterDataItem {

	public <H6T> H6T getCode() { return null; } // H6UNKNOWN
	public <H6T> H6T getDescription() { return null; } // H6UNKNOWN
	public <H6T> H6T getId() { return null; } // H6UNKNOWN
	public <H6T> H6T getName() { return null; } // H6UNKNOWN
	public <H6T> H6T getParentId() { return null; } // H6UNKNOWN
}
