/*
 * Adds to GenDocumentDateHistoryPartDAO a lookup of DocumentDateHistoryPart records by sub-project
 * id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentDateHistoryPart;

import java.util.List;

public interface DocumentDateHistoryPartDAO extends GenDocumentDateHistoryPartDAO
{
	public List<DocumentDateHistoryPart> getBySubProject(Long subProjectId);
}
