/*
 * Gives id-based IIdDAO access to DbschemaHistory records and adds nothing more.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DbschemaHistory;

import org.clazzes.util.sql.dao.IIdDAO;

public interface DbschemaHistoryDAO extends IIdDAO<DbschemaHistory>
{
}
