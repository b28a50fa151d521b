// Stand-in for org.clazzes.util.aop (not served by any registry): own code written from its callers.
package org.clazzes.util.aop.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.clazzes.util.aop.ThreadLocalManager;

/**
 * The outermost intercepted call takes one connection from the data source, binds it to the
 * thread for the DAOs and nested calls, commits on return and rolls back on any throwable.
 */
public class JdbcTransactionInterceptor implements MethodInterceptor {

	private DataSource dataSource;
	private Integer transactionIsolation;

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setTransactionIsolation(Integer transactionIsolation) {
		this.transactionIsolation = transactionIsolation;
	}

	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		String key = JdbcDAOSupport.CONNECTION_KEY;
		if (ThreadLocalManager.getBoundResource(key) != null)
			return invocation.proceed();
		Connection con = dataSource.getConnection();
		ThreadLocalManager.bindResource(key, con);
		try {
			con.setAutoCommit(false);
			if (transactionIsolation != null)
				con.setTransactionIsolation(transactionIsolation);
			Object ret = invocation.proceed();
			con.commit();
			return ret;
		} catch (Throwable t) {
			try {
				con.rollback();
			} catch (SQLException e) {
				t.addSuppressed(e);
			}
			throw t;
		} finally {
			ThreadLocalManager.unbindResource(key);
			try {
				con.setAutoCommit(true);
			} finally {
				con.close();
			}
		}
	}
}
