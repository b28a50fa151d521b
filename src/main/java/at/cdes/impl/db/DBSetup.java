/*
 * Passes one named DataSource, as it is registered or removed among services, to two JDBC
 * transaction interceptors and a hi/lo id generator. All four setters must run before any service
 * event, because both listener methods dereference the name and every collaborator. Binding also
 * points the generator at table hi_value and column next_value and initializes it.
 */
package at.cdes.impl.db;

import javax.sql.DataSource;

import org.clazzes.util.aop.DAOException;
import org.clazzes.util.aop.jdbc.JdbcTransactionInterceptor;
import org.clazzes.util.osgi.ServiceMapListener;
import org.clazzes.util.sql.dao.HibernateHiLoIdGenerator;

public class DBSetup implements ServiceMapListener {

	private String dataSourceName;
	private JdbcTransactionInterceptor jdbcInterceptor;
	private JdbcTransactionInterceptor reducedIsolationJdbcInterceptor;
	private HibernateHiLoIdGenerator idGenerator;
	
	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}
	
	public void setJdbcInterceptor(JdbcTransactionInterceptor jdbcInterceptor) {
		this.jdbcInterceptor = jdbcInterceptor;
	}
	
	public void setReducedIsolationJdbcInterceptor(
		JdbcTransactionInterceptor reducedIsolationJdbcInterceptor) {
		this.reducedIsolationJdbcInterceptor = reducedIsolationJdbcInterceptor;
	}

	public void setIdGenerator(HibernateHiLoIdGenerator idGenerator) {
		this.idGenerator = idGenerator;
	}
	
	public void serviceBound(String key, Object service) {
		// Calling equals on the configured name means a null key is simply ignored, while a
		// missing name throws NullPointerException.
		if (!dataSourceName.equals(key))
			return;
		DataSource dataSource = (DataSource) service;
		jdbcInterceptor.setDataSource(dataSource);
		reducedIsolationJdbcInterceptor.setDataSource(dataSource);
		idGenerator.setDataSource(dataSource);
		idGenerator.setIdTableName("hi_value");
		idGenerator.setNextIdColumnName("next_value");
		// Any Throwable from initialize, errors included, is rethrown as the unchecked
		// DAOException; the DataSources already set above stay in place.
		try {
			idGenerator.initialize();
		} catch (Throwable e) {
			throw new DAOException(e);
		}
	}

	/**
	 * Like serviceBound, this ignores services under other keys; unbinding the named one clears all
	 * three DataSources.
	 */
	public void serviceUnbound(String key, Object service) {
		if (!dataSourceName.equals(key))
			return;
		jdbcInterceptor.setDataSource(null);
		reducedIsolationJdbcInterceptor.setDataSource(null);
		idGenerator.setDataSource(null);
	}

}
