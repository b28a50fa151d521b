/*
 * Adds a query for info messages whose start_date to end_date window overlaps an optional time
 * range. It reuses the select clause and row mapping of AbstractJdbcInfoMessageDAO.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.InfoMessage;
import at.cdes.impl.dao.InfoMessageDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcInfoMessageDAO extends AbstractJdbcInfoMessageDAO implements InfoMessageDAO {

	public List<InfoMessage> getActiveInfoMessages(
				final Double fromUtcSeconds,
				final Double toUtcSeconds) {
		// "WHERE 1=1" lets each optional filter be appended with a leading AND. A null start or
		// end date counts as open, so such messages match.
		String sql = "SELECT " + getSelectClauseForDto() + "FROM       info_message WHERE 1=1 ";
		if (fromUtcSeconds != null) {
			sql += "AND (end_date IS NULL OR end_date >= ?) ";
		}
		if (toUtcSeconds != null) {
			sql += "AND (start_date IS NULL OR start_date <= ?) ";
		}
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<InfoMessage>>() {
			public List<InfoMessage> perform(PreparedStatement statement) throws Exception {
				// Placeholders are numbered in the order the clauses were appended. If only
				// toUtcSeconds is given, it is bound at index 1.
				int currIndex = 1;
				if (fromUtcSeconds != null) {
					JDBCHelper.setUtcSeconds(statement, currIndex++, fromUtcSeconds);
				}
				if (toUtcSeconds != null) {
					JDBCHelper.setUtcSeconds(statement, currIndex++, toUtcSeconds);
				}
				ResultSet rs = statement.executeQuery();
				List<InfoMessage> ret = new ArrayList<InfoMessage>();
				while (rs.next()) {
					InfoMessage infoMessage = fillDtoFromResultSet(rs);
					ret.add(infoMessage);
				}
				return ret;
			}
		});

	}

}
