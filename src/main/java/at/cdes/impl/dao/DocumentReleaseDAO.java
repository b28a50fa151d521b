/*
 * Declares release lookups for one sub project on top of the generated GenDocumentReleaseDAO
 * operations. The lookups cover lists filtered by version ids or by status, a single release by
 * version, the active releases, context joins that include inactive entries, and a map keyed by
 * version. Implementations supply the queries, and callers pick the result shape they need.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.joinDto.DocumentReleaseContextJoin;

import java.util.List;
import java.util.Map;

/**
 * DAO for releases of documents
 */
public interface DocumentReleaseDAO extends GenDocumentReleaseDAO {

	/**
	 * Get all by document version ids and sub project id.
	 *
	 * @param documentVersionIds the document version ids
	 * @param subProjectId  the sub project id
	 * @return the document release list
	 */
	List<DocumentRelease> getReleasedDocuments(List<Long> documentVersionIds, Long subProjectId);

	/**
	 * Get all by sub project id and release status.
	 *
	 * @param subProjectId  the sub project id
	 * @param releaseStatus     the release status
	 * @return the document release list
	 */
	List<DocumentRelease> getReleasedDocuments(Long subProjectId, Integer releaseStatus);

	/**
	 * Get by document version id.
	 *
	 * @param documentVersionId the document version id
	 * @return the document release
	 */
	DocumentRelease getReleasedDocument(Long documentVersionId);

	/**
	 * Get all active by sub project id.
	 *
	 * @param subProjectId  the sub project id
	 * @return the document release list
	 */
	List<DocumentRelease> getActiveBySubProject(Long subProjectId);

	/**
	 * Get all (including inactive) by sub project id.
	 *
	 * @param subProjectId  the sub project id
	 * @return the document release join list
	 */
	List<DocumentReleaseContextJoin> getDocumentReleaseContextJoinsBySubProject(Long subProjectId);

	/**
	 * Indexes the sub project's releases by document version id. A Map keeps one value per key, so
	 * each version maps to at most one release here.
	 */
	Map<Long, DocumentRelease> getDocumentVersionIdToDocumentRelease(Long subProjectId);
}
