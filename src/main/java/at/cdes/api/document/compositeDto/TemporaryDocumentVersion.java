package at.cdes.api.document.compositeDto;

public class TemporaryDocumentVersion {

	private String versionPartA;
	private String versionPartB;

	public <H6T> H6T getDocumentReferences() { return null; } // H6UNKNOWN
	public <H6T> H6T getId() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlanNumber() { return null; } // H6UNKNOWN
	public <H6T> H6T getSeekResult() { return null; } // H6UNKNOWN
	public <H6T> H6T getStoredFileName() { return null; } // H6UNKNOWN
	public <H6T> H6T getTaskId() { return null; } // H6UNKNOWN
	public <H6T> H6T getUnreleasedDocumentId() { return null; } // H6UNKNOWN
	public String getVersionPartA() { return versionPartA; }
	public void setVersionPartA(String versionPartA) { this.versionPartA = versionPartA; }
	public String getVersionPartB() { return versionPartB; }
	public void setVersionPartB(String versionPartB) { this.versionPartB = versionPartB; }
}
