package at.cdes.api.document.compositeDto;

import java.time.Instant;
import java.util.Map;
import java.util.UUID;

public class TemporaryDocumentVersion {

	private Instant created;
	private Map<Object,Object> documentReferences;
	private UUID id;
	private Object name; // H6UNKNOWN
	private String planNumber;
	private SeekLabelResult seekResult;
	private Object status; // H6UNKNOWN
	private String storedFileName;
	private Long taskId;
	private Long unreleasedDocumentId;
	private String versionPartA;
	private String versionPartB;
	private Object versionPartSeperator; // H6UNKNOWN
	private Object versionParta; // H6UNKNOWN
	private Object versionPartb; // H6UNKNOWN

	public <H6T> H6T getActiveNodeInstanceId() { return null; } // H6UNKNOWN
	public Instant getCreated() { return created; }
	public void setCreated(Instant created) { this.created = created; }
	public <H6T> H6T getDocumentId() { return null; } // H6UNKNOWN
	public Map<Object,Object> getDocumentReferences() { return documentReferences; }
	public void setDocumentReferences(Map<Object,Object> documentReferences) { this.documentReferences = documentReferences; }
	public <H6T> H6T getFileName() { return null; } // H6UNKNOWN
	public UUID getId() { return id; }
	public void setId(UUID id) { this.id = id; }
	public <H6T> H6T getName() { return null; } // H6UNKNOWN
	public void setName(Object /*H6UNKNOWN*/ name) { this.name = name; }
	public String getPlanNumber() { return planNumber; }
	public void setPlanNumber(String planNumber) { this.planNumber = planNumber; }
	public <H6T> H6T getRevisedDocumentVersionId() { return null; } // H6UNKNOWN
	public SeekLabelResult getSeekResult() { return seekResult; }
	public void setSeekResult(SeekLabelResult seekResult) { this.seekResult = seekResult; }
	public <H6T> H6T getStatus() { return null; } // H6UNKNOWN
	public void setStatus(Object /*H6UNKNOWN*/ status) { this.status = status; }
	public String getStoredFileName() { return storedFileName; }
	public void setStoredFileName(String storedFileName) { this.storedFileName = storedFileName; }
	public Long getTaskId() { return taskId; }
	public void setTaskId(Long taskId) { this.taskId = taskId; }
	public Long getUnreleasedDocumentId() { return unreleasedDocumentId; }
	public void setUnreleasedDocumentId(Long unreleasedDocumentId) { this.unreleasedDocumentId = unreleasedDocumentId; }
	public String getVersionPartA() { return versionPartA; }
	public void setVersionPartA(String versionPartA) { this.versionPartA = versionPartA; }
	public String getVersionPartB() { return versionPartB; }
	public void setVersionPartB(String versionPartB) { this.versionPartB = versionPartB; }
	public void setVersionPartSeperator(Object /*H6UNKNOWN*/ versionPartSeperator) { this.versionPartSeperator = versionPartSeperator; }
	public void setVersionParta(Object /*H6UNKNOWN*/ versionParta) { this.versionParta = versionParta; }
	public void setVersionPartb(Object /*H6UNKNOWN*/ versionPartb) { this.versionPartb = versionPartb; }
}
