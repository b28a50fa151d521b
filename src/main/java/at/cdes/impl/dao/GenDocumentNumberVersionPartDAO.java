/*
 * Exposes only the inherited IIdDAO operations for DocumentNumberVersionPart and adds no finders
 * of its own.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentNumberVersionPart;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenDocumentNumberVersionPartDAO extends IIdDAO<DocumentNumberVersionPart> {

}
