/*
 * Exposes only the inherited IIdDAO operations for InfoMessage and adds no extra finders.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.InfoMessage;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenInfoMessageDAO extends IIdDAO<InfoMessage> {

}
