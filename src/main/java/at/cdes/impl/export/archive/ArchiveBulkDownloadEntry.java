/*
 * Holds one document version's data for an archive bulk download. This covers paths to the
 * document, its review protocol and PDF preview, descriptive text fields, and keyed maps of
 * previous versions, attachments, document references and redlinings. The constructor creates the
 * four maps empty. The getters return those live maps, so callers fill them in place, since there
 * are no setters for them.
 */
package at.cdes.impl.export.archive;

import java.util.HashMap;

public class ArchiveBulkDownloadEntry {

	private Long documentVersionId;
	private String documentPath;
	private String reviewProtocolPath;
	
	private String pdfPreviewPath;
	
	/**
	 * Previous versions are themselves entries, each with its own maps, so an entry can hold a
	 * nested tree of versions.
	 */
	private HashMap<Long, ArchiveBulkDownloadEntry> previousVersions;
	private HashMap<Long, String> attachments;
	private HashMap<Long, String> documentRefs;
	private HashMap<Long, String> redlinings;
	private String name;
	private String title;
	private String planner;
	private String object;
	private String objectplanner;
	private String objectkm;
	private String status;
	private String statusSuffix;
	
	/**
	 * Only the id is set here, and the path and text fields stay null until their setters run.
	 */
	public ArchiveBulkDownloadEntry(Long documentVersionId) {
		this.documentVersionId = documentVersionId;
		this.previousVersions = new HashMap<Long, ArchiveBulkDownloadEntry>();
		this.attachments = new HashMap<Long, String>();
		this.documentRefs = new HashMap<Long, String>();
		this.redlinings = new HashMap<Long, String>();
	}

	public Long getDocumentVersionId() {
		return documentVersionId;
	}

	/**
	 * Returns the map itself rather than a copy, so callers' changes show up in this entry.
	 */
	public HashMap<Long, ArchiveBulkDownloadEntry> getPreviousVersions() {
		return previousVersions;
	}

	public HashMap<Long, String> getAttachments() {
		return attachments;
	}

	public HashMap<Long, String> getDocumentRefs() {
		return documentRefs;
	}

	public HashMap<Long, String> getRedlinings() {
		return redlinings;
	}

	public void setDocumentPath(String documentPath) {
		this.documentPath = documentPath;
	}

	public String getDocumentPath() {
		return documentPath;
	}

	public void setReviewProtocolPath(String reviewProtocolPath) {
		this.reviewProtocolPath = reviewProtocolPath;
	}

	public String getReviewProtocolPath() {
		return reviewProtocolPath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPlanner() {
		return planner;
	}

	public void setPlanner(String planner) {
		this.planner = planner;
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public String getObjectplanner() {
		return objectplanner;
	}

	public void setObjectplanner(String objectplanner) {
		this.objectplanner = objectplanner;
	}

	public String getObjectkm() {
		return objectkm;
	}

	public void setObjectkm(String objectkm) {
		this.objectkm = objectkm;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusSuffix() {
		return statusSuffix;
	}

	public void setStatusSuffix(String statusSuffix) {
		this.statusSuffix = statusSuffix;
	}

	public void setPdfPreviewPath(String pdfPreviewPath) {
		this.pdfPreviewPath = pdfPreviewPath;
	}

	public String getPdfPreviewPath() {
		return pdfPreviewPath;
	}
	
	
}
