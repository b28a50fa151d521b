/*
 * Binds JDBC parameters one after another on a single PreparedStatement. It keeps the next 1-based
 * index, so callers chain add calls in placeholder order. checkNumberOfWildcards then confirms
 * that the number of bound values matches the question marks in the SQL.
 */
package at.cdes.impl.util;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.clazzes.util.sql.helper.JDBCHelper;

public class StatementFiller {
	private PreparedStatement statement;
	/**
	 * This starts at 1 because JDBC parameter indexes are 1-based. After n add calls it holds n +
	 * 1.
	 */
	private int currIndex = 1;

	public StatementFiller(PreparedStatement statement) {
		this.statement = statement;
	}

	public PreparedStatement getStatement() {
		return statement;
	}

	public int getCurrIndex() {
		return currIndex;
	}

	public StatementFiller addLong(Number l) throws SQLException {
		JDBCHelper.setLong(statement, currIndex++, l);
		return this;
	}

	public StatementFiller addInt(Number l) throws SQLException {
		JDBCHelper.setInt(statement, currIndex++, l);
		return this;
	}

	public StatementFiller addDouble(Number l) throws SQLException {
		JDBCHelper.setDouble(statement, currIndex++, l);
		return this;
	}

	public StatementFiller addString(String s) throws SQLException {
		statement.setString(currIndex++, s);
		return this;
	}

	public StatementFiller checkNumberOfWildcards(String sql) {
		// The check passes the next free index, which is what QueryHelper expects.
		QueryHelper.checkNumberOfWildcards(sql, currIndex);
		return this;
	}
}
