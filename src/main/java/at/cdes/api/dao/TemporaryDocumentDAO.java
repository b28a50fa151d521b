/*
 * Reads and stores temporary document versions, each identified by a UUID.
 */
package at.cdes.api.dao;

import at.cdes.api.document.compositeDto.TemporaryDocumentVersion;

import java.util.UUID;

public interface TemporaryDocumentDAO {

	TemporaryDocumentVersion get(UUID id);

	void save(TemporaryDocumentVersion document);
}
