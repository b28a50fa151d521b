/*
 * Finds saved searches filtered by any mix of person, network, project, name and page name. Both
 * internal methods build the SQL by appending one "AND column = ?" per non-null argument, then
 * bind the same arguments in the same order inside a JdbcPreparedStatementAction and map every
 * row. The public methods only choose which filters apply by passing null for the rest.
 * getSearchesInternal returns plain Search rows, while getSearchJoinsInternal also joins the
 * owning person and maps rows with fillSearchJoinFromResultSet.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Search;
import at.cdes.api.joinDto.SearchJoin;
import at.cdes.impl.dao.SearchDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcSearchDAO extends AbstractJdbcSearchDAO implements SearchDAO {

	@Override
	public List<Search> getByNetworkAndPage(Long networkId, String pageName) {
		return getSearchesInternal(null, networkId, null, null, pageName);
	}

	@Override
	public List<Search> getByPersonNetworkAndPage(Long personId, Long networkId, String pageName) {
		return getSearchesInternal(personId, networkId, null, null, pageName);
	}

	@Override
	public List<Search> getByPersonProjectAndPage(Long personId, Long projectId, String pageName) {
		return getSearchesInternal(personId, null, projectId, null, pageName);
	}

	@Override
	public List<Search> getByPersonProjectPageAndName(Long personId, Long projectId, String pageName, String name) {
		return getSearchesInternal(personId, null, projectId, name, pageName);
	}

	private List<Search> getSearchesInternal(final Long personId, final Long networkId, final Long projectId, final String name, final String pageName) {
		// "1=1" is always true, so every optional filter can begin with AND whichever ones are
		// present; with all five arguments null, every row of search is returned.
		String sql = "SELECT " + AbstractJdbcSearchDAO.getSelectClauseForDto() + "FROM search WHERE 1=1 ";
		if (personId != null)
			sql += "AND search.person_id = ? ";
		if (networkId != null)
			sql += "AND search.network_id = ? ";
		if (projectId != null)
			sql += "AND search.project = ? ";
		if (name != null)
			sql += "AND search.name = ? ";
		if (pageName != null)
			sql += "AND search.page_name = ? ";
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Search>>() {
			@Override
			public List<Search> perform(PreparedStatement statement) throws Exception {
				// Placeholders are positional, so binding must skip the same nulls and follow the
				// same order as the clauses above; for example, with only personId and pageName
				// set, person_id is 1 and page_name is 2.
				int currIndex = 1;
				if (personId != null)
					JDBCHelper.setLong(statement, currIndex++, personId);
				if (networkId != null)
					JDBCHelper.setLong(statement, currIndex++, networkId);
				if (projectId != null)
					JDBCHelper.setLong(statement, currIndex++, projectId);
				if (name != null)
					statement.setString(currIndex++, name);
				if (pageName != null)
					statement.setString(currIndex++, pageName);

				ResultSet rs = statement.executeQuery();
				// A query with no matching rows yields an empty list, never null.
				List<Search> ret = new ArrayList<Search>();
				while (rs.next()) {
					Search joinDto = fillDtoFromResultSet(rs);
					ret.add(joinDto);
				}
				return ret;
			}
		});
	}

	@Override
	public List<SearchJoin> getSearchJoinsByProjectAndPage(Long personId, Long projectId, String pageName) {
		return getSearchJoinsInternal(personId, null, projectId, null, pageName);
	}

	@Override
	public List<SearchJoin> getSearchJoinsByNetworkAndPage(Long networkId, String pageName) {
		return getSearchJoinsInternal(null, networkId, null, null, pageName);
	}

	private List<SearchJoin> getSearchJoinsInternal(final Long personId, final Long networkId, final Long projectId, final String name, final String pageName) {
		// The inner join drops any search without a matching person row, and
		// getSearchJoinSelectClause must list columns in the order fillSearchJoinFromResultSet
		// reads them.
		String sql = "SELECT " + getSearchJoinSelectClause() + "FROM search " +
			             "JOIN person ON search.person_id = person.id " +
			             "WHERE 1=1 ";

		if (personId != null)
			sql += "AND search.person_id = ? ";
		if (networkId != null)
			sql += "AND search.network_id = ? ";
		if (projectId != null)
			sql += "AND search.project = ? ";
		if (name != null)
			sql += "AND search.name = ? ";
		if (pageName != null)
			sql += "AND search.page_name = ? ";
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<SearchJoin>>() {
			@Override
			public List<SearchJoin> perform(PreparedStatement statement) throws Exception {
				// Uses the same order and null skipping as the clause building above, for the same
				// positional reason as in getSearchesInternal.
				int currIndex = 1;
				if (personId != null)
					JDBCHelper.setLong(statement, currIndex++, personId);
				if (networkId != null)
					JDBCHelper.setLong(statement, currIndex++, networkId);
				if (projectId != null)
					JDBCHelper.setLong(statement, currIndex++, projectId);
				if (name != null)
					statement.setString(currIndex++, name);
				if (pageName != null)
					statement.setString(currIndex++, pageName);

				ResultSet rs = statement.executeQuery();
				List<SearchJoin> ret = new ArrayList<SearchJoin>();
				while (rs.next()) {
					SearchJoin joinDto = fillSearchJoinFromResultSet(rs);
					ret.add(joinDto);
				}
				return ret;
			}
		});
	}

}
