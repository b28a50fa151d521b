// Stand-in for org.clazzes.util.aop (not served by any registry): own code written from its callers.
package org.clazzes.util.aop.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.clazzes.util.aop.ThreadLocalManager;

/**
 * The outermost intercepted call takes one connection from the data source, binds it to the
 * thread for the DAOs and nested calls, commits on return and rolls back on any throwable. The
 * runnables added to the list bound at AFTER_COMMIT_KEY run after the commit (the scheduler starts
 * the jobs that a transaction schedules only then, so they see its rows).
 */
public class JdbcTransactionInterceptor implements MethodInterceptor {

	public static final String AFTER_COMMIT_KEY = JdbcTransactionInterceptor.class.getName() + ".afterCommit";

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
		List<Runnable> afterCommit = new ArrayList<Runnable>();
		ThreadLocalManager.bindResource(AFTER_COMMIT_KEY, afterCommit);
		boolean committed = false;
		try {
			con.setAutoCommit(false);
			if (transactionIsolation != null)
				con.setTransactionIsolation(transactionIsolation);
			Object ret = invocation.proceed();
			con.commit();
			committed = true;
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
			ThreadLocalManager.unbindResource(AFTER_COMMIT_KEY);
			try {
				con.setAutoCommit(true);
			} finally {
				con.close();
			}
			if (committed)
				for (Runnable runnable : afterCommit)
					runnable.run();
		}
	}
}
