package at.cdes.impl.dao;

import at.cdes.api.dto.Context;

import org.clazzes.util.sql.dao.IIdDAO;

/**
 * Context data access object. Interface specified by implementation.
 */
public interface ContextDAO extends IIdDAO<Context>
{
}
