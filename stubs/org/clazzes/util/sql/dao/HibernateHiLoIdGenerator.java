// Stand-in for org.clazzes.util.sql (not served by any registry): own code written from its callers.
package org.clazzes.util.sql.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.clazzes.util.aop.DAOException;

/**
 * Hibernate-style hi/lo ids: each hi value read from the one-row id table (and stored back
 * incremented, in a connection and transaction of its own) yields the ids hi*(MAX_LO+1)+lo for
 * lo = 0..MAX_LO, so ids stay unique across restarts and processes.
 */
public class HibernateHiLoIdGenerator {

	private static final int MAX_LO = Short.MAX_VALUE;

	private DataSource dataSource;
	private String idTableName;
	private String nextIdColumnName;
	private long hi;
	private int lo = MAX_LO + 1;

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setIdTableName(String idTableName) {
		this.idTableName = idTableName;
	}

	public void setNextIdColumnName(String nextIdColumnName) {
		this.nextIdColumnName = nextIdColumnName;
	}

	/** Starts a new hi block with the next id. */
	public synchronized void initialize() {
		lo = MAX_LO + 1;
	}

	public synchronized Long generateId() {
		if (lo > MAX_LO) {
			hi = nextHi() * (MAX_LO + 1);
			lo = hi == 0 ? 1 : 0;
		}
		return hi + lo++;
	}

	private long nextHi() {
		try (Connection con = dataSource.getConnection()) {
			con.setAutoCommit(false);
			try {
				long ret;
				try (PreparedStatement st = con.prepareStatement("SELECT " + nextIdColumnName + " FROM " + idTableName + " FOR UPDATE");
						ResultSet rs = st.executeQuery()) {
					if (!rs.next())
						throw new DAOException("Table [" + idTableName + "] holds no row.");
					ret = rs.getLong(1);
				}
				try (PreparedStatement st = con.prepareStatement("UPDATE " + idTableName + " SET " + nextIdColumnName + " = ?")) {
					st.setLong(1, ret + 1);
					st.executeUpdate();
				}
				con.commit();
				return ret;
			} catch (SQLException | RuntimeException e) {
				con.rollback();
				throw e;
			} finally {
				con.setAutoCommit(true);
			}
		} catch (SQLException e) {
			throw new DAOException(e);
		}
	}
}
