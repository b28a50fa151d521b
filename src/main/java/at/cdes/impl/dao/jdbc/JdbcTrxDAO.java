/*
 * Adds two transaction queries to the inherited JDBC DAO: one deletes the rows of a named table
 * whose create_trx matches a transaction id, and one finds transactions whose fct matches a LIKE
 * pattern, newest from_ts first. Each builds its SQL text and hands performWithPreparedStatement a
 * callback that binds and executes, returning whatever the callback returns.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Trx;
import at.cdes.impl.dao.TrxDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcTrxDAO extends AbstractJdbcTrxDAO implements TrxDAO {

	@Override
	public Void deleteInTableByCreateTransaction(final Long trxId, final String tableName) {
		// The table name is inserted twice, as target and as column qualifier, and only the id is
		// bound; e.g. "foo" gives DELETE FROM foo WHERE foo.create_trx = ?.
		String sql = "DELETE FROM " + tableName + " WHERE " + tableName + ".create_trx = ?";
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, trxId);
				statement.execute();
				return null;
			}
		});
	}

	/**
	 * Retrieve transactions by function name. The SQL LIKE operator is applied to the
	 * argument, so a fct-name or a fct-group pattern can be specified.
	 */
	@Override
	public List<Trx> getTransactionsByFct(final String fct) {
		String sql = "SELECT " + getSelectClauseForDto() + "FROM trx WHERE trx.fct LIKE ? ORDER BY trx.from_ts DESC";
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Trx>>() {
			@Override
			public List<Trx> perform(PreparedStatement statement) throws Exception {

				// The pattern is bound unchanged, so the caller supplies any % or _ wildcards.
				statement.setString(1, fct);

				ResultSet rs = statement.executeQuery();
				List<Trx> ret = new ArrayList<Trx>();
				while (rs.next()) {
					ret.add(fillDtoFromResultSet(rs));
				}
				return ret;
			}
		});
	}

}
