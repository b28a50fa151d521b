/*
 * Describes a temporary document version: a UUID, a creation Instant, a stored file name, a plan
 * number, two version parts, task and unreleased document ids, string-keyed document references
 * and the SeekLabelResult of the label search. Every field has a plain getter and setter that
 * store values as given. Any field may be null, and the map and the seek result are shared by
 * reference with whoever set them.
 */
package at.cdes.api.document.compositeDto;

import at.cdes.api.dto.DocumentReference;
import java.time.Instant;
import java.util.Map;
import java.util.UUID;

public class TemporaryDocumentVersion {

	private Instant created;
	/**
	 * A Map holds only one DocumentReference per string key, so putting a second value under the
	 * same key replaces the first.
	 */
	private Map<String, DocumentReference> documentReferences;
	private UUID id;
	private String planNumber;
	private SeekLabelResult seekResult;
	private String storedFileName;
	private Long taskId;
	private Long unreleasedDocumentId;
	/**
	 * The two version parts are stored as independent strings. The class never combines them.
	 */
	private String versionPartA;
	private String versionPartB;

	public Instant getCreated() { return created; }
	public void setCreated(Instant created) { this.created = created; }
	public Map<String, DocumentReference> getDocumentReferences() { return documentReferences; }
	public void setDocumentReferences(Map<String, DocumentReference> documentReferences) { this.documentReferences = documentReferences; }
	public UUID getId() { return id; }
	public void setId(UUID id) { this.id = id; }
	public String getPlanNumber() { return planNumber; }
	public void setPlanNumber(String planNumber) { this.planNumber = planNumber; }
	public SeekLabelResult getSeekResult() { return seekResult; }
	public void setSeekResult(SeekLabelResult seekResult) { this.seekResult = seekResult; }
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
}
