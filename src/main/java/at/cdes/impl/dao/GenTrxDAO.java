/*
 * Exposes only the id-keyed IIdDAO operations for Trx rows.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Trx;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenTrxDAO extends IIdDAO<Trx> {
}
