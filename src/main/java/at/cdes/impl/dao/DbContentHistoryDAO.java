/*
 * Gives id-based IIdDAO access to DbContentHistory records and adds nothing more.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DbContentHistory;

import org.clazzes.util.sql.dao.IIdDAO;

public interface DbContentHistoryDAO extends IIdDAO<DbContentHistory>
{
}
