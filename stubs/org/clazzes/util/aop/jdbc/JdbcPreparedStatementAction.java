// Stand-in for org.clazzes.util.aop (not served by any registry): own code written from its callers.
package org.clazzes.util.aop.jdbc;

import java.sql.PreparedStatement;

@FunctionalInterface
public interface JdbcPreparedStatementAction<T> {

	T perform(PreparedStatement statement) throws Exception;
}
