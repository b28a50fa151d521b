/*
 * Adds to GenDocumentReferenceDAO the ContextJoin for one document reference id, like
 * DocumentDAO.getContextJoin does for a document.
 */
package at.cdes.impl.dao;

import at.cdes.api.joinDto.ContextJoin;

public interface DocumentReferenceDAO extends GenDocumentReferenceDAO
{
	public ContextJoin getContextJoin(Long documentReferenceId);
}
