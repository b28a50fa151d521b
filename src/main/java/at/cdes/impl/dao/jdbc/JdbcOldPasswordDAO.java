/*
 * Loads all OldPassword rows for one person, oldest first by set_ts, using a hand-written query
 * that reuses the inherited select clause and row reader.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.OldPassword;
import at.cdes.impl.dao.OldPasswordDAO;
import at.cdes.impl.util.QueryHelper;

import java.util.List;

import org.clazzes.util.sql.helper.JDBCHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Data access class for {@link at.cdes.api.dto.OldPassword} entities.
 */
public class JdbcOldPasswordDAO extends AbstractJdbcOldPasswordDAO implements OldPasswordDAO {
	private final static Logger log = LoggerFactory.getLogger(JdbcOldPasswordDAO.class);

	@Override
	public List<OldPassword> getByPerson(final Long personId) {
		final String sql = "SELECT " + getSelectClauseForDto() + "\n"
			+ "FROM old_password\n"
			+ "WHERE old_password.person_id = ?\n"
			+ "ORDER BY old_password.set_ts\n";
		final List<OldPassword> ret = QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet,
			(statement) -> {
				// The single placeholder is person_id; personId is bound at index 1.
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, personId);
			});
		return ret;
	}


}
