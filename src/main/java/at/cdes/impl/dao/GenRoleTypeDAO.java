/*
 * Exposes only the id-keyed IIdDAO operations for RoleType rows.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.RoleType;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenRoleTypeDAO extends IIdDAO<RoleType> {
}
