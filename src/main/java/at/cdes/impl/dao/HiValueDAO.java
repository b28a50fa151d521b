/*
 * Exposes only the id-keyed IIdDAO operations for HiValue rows.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.HiValue;

import org.clazzes.util.sql.dao.IIdDAO;

public interface HiValueDAO extends IIdDAO<HiValue> {
}
