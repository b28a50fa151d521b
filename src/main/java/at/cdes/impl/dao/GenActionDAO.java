/*
 * Binds the Action type to IIdDAO and adds no operations of its own.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Action;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenActionDAO extends IIdDAO<Action> {

}
