// Stand-in for org.clazzes.util.aop (not served by any registry): own code written from its callers.
package org.clazzes.util.aop.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.clazzes.util.aop.DAOException;
import org.clazzes.util.aop.ThreadLocalManager;

/**
 * Base of the DAOs: works on the connection that JdbcTransactionInterceptor bound to the thread
 * under {@link #CONNECTION_KEY}.
 */
public class JdbcDAOSupport {

	public static final String CONNECTION_KEY = "org.clazzes.util.aop.jdbc::connection";

	public String getThreadLocalKey() {
		return CONNECTION_KEY;
	}

	protected Connection getConnection() {
		Connection con = (Connection) ThreadLocalManager.getBoundResource(getThreadLocalKey());
		if (con == null)
			throw new DAOException("No JDBC connection bound to this thread; the call did not pass a JdbcTransactionInterceptor.");
		return con;
	}

	/** Runs the action on a new statement for sql and closes it; checked exceptions become DAOException. */
	public <T> T performWithPreparedStatement(String sql, JdbcPreparedStatementAction<T> action) {
		try (PreparedStatement statement = getConnection().prepareStatement(sql)) {
			return action.perform(statement);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new DAOException(e);
		}
	}
}
