/*
 * Maps rows of the future_email table to FutureEmail objects and back through JDBC. The six
 * columns are read by fillDtoFromResultSet or the static counter-based reader and are bound by
 * fillPreparedStatementFromDto, all by position in constructor order. Static clause builders let
 * joined queries select the same six columns or six NULLs under an alias prefix. Lookups filter by
 * project participation or task through SQLCondition and getListWithCondition.
 * deleteByParticipation instead runs a hand-written DELETE.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.FutureEmail;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.impl.dao.FutureEmailDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcFutureEmailDAO extends AbstrIdDAO<FutureEmail> implements FutureEmailDAO {

	public JdbcFutureEmailDAO() {
		// The order of these six columns must match the reads in fillDtoFromResultSet and the
		// binds in fillPreparedStatementFromDto, which both use positions 1 to 6.
		super(FutureEmail.class, "id", "future_email", "id", "project_participation_id",
				"send_time", "main_participant_only", "task_id", "type");
	}

	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static byte getBytesWithoutException(String s)[] {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Emits six NULLs, aliased only when a prefix is given. For example, prefix "fe_" starts with
	 * "NULL AS fe_id,NULL AS fe_project_participation_id" and ends with "NULL AS fe_type ".
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ",NULL"
					+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_participation_id")
					+ ",NULL"
					+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "send_time") + ",NULL"
					+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "main_participant_only")
					+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "task_id") + ",NULL"
					+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "type")
					+ " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("future_email", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * With ("e", null) this gives
	 * "e.id,e.project_participation_id,e.send_time,e.main_participant_only,e.task_id,e.type ". A
	 * prefix adds " AS prefix+column" after each column.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
					+ entityLocalName
					+ ".project_participation_id"
					+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_participation_id")
					+ ","
					+ entityLocalName
					+ ".send_time"
					+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "send_time")
					+ ","
					+ entityLocalName
					+ ".main_participant_only"
					+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "main_participant_only")
					+ "," + entityLocalName + ".task_id"
					+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "task_id") + "," + entityLocalName
					+ ".type" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "type") + " ";
	}

	@Override
	protected FutureEmail fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Positions 1 to 6 follow the constructor's column order, so main_participant_only is read
		// as a boolean from column 4 and type is read as an int from column 6.
		int columnIndex = 0;
		FutureEmail ret = new FutureEmail();

		ret.setId(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setSendTime(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		ret.setMainParticipantOnly(JDBCHelper.getBoolean(rs, ++columnIndex));
		ret.setTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setType(JDBCHelper.getInt(rs, ++columnIndex));

		return ret;
	}

	/**
	 * Consumes the six columns after the counter's current value. A counter at 4 reads columns 5
	 * to 10 and is left at 10 for the next DTO in the same row.
	 */
	public static FutureEmail fillFutureEmailFromResultSet(ResultSet rs, AtomicInteger columnIndex)
				throws SQLException {
		FutureEmail ret = new FutureEmail();

		ret.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		ret.setProjectParticipationId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		ret.setSendTime(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		ret.setMainParticipantOnly(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		ret.setTaskId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		ret.setType(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));

		return ret;
	}

	public static FutureEmail fillFutureEmailFromResultSet(ResultSet rs) throws SQLException {
		return fillFutureEmailFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must equal the six columns read, written and emitted by the clause builders above.
	 */
	public static int getNumberOfDtoAttributes() {
		return 6;
	}

	public void deleteByParticipation(final Long projectParticipationId) {
		// The table name is written literally here rather than taken from getTableName, so
		// renaming the table also means editing this string.
		String sql = "DELETE FROM future_email WHERE project_participation_id = ? ";
		performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				// Binds the single placeholder. projectParticipationId is unboxed, so it must not
				// be null. The result of execute is not used, and no deleted-row count is
				// returned.
				statement.setLong(currIndex++, projectParticipationId);
				statement.execute();
				return null;
			}
		});
	}

	public int update(FutureEmail dto) {
		// Refuses partial instances, because fillPreparedStatementFromDto writes all six columns,
		// including any that were never set.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException(
						"Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	public int[] updateBatch(Collection<FutureEmail> dtos) {
		// Every element is checked before super.updateBatch is called, so a single partial
		// instance aborts the whole batch.
		for (FutureEmail dto : dtos) {
			if (dto.isOnlyPartialInstance()) {
				throw new UnsupportedOperationException(
							"Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	protected void fillPreparedStatementFromDto(PreparedStatement statement, FutureEmail dto)
				throws SQLException {
		JDBCHelper.setLong(statement, 1, dto.getId());
		JDBCHelper.setLong(statement, 2, dto.getProjectParticipationId());
		JDBCHelper.setUtcSeconds(statement, 3, dto.getSendTime());
		// The boolean and the int type code go through JDBCHelper like the other columns, at the
		// positions that fillDtoFromResultSet reads them from.
		JDBCHelper.setBoolean(statement, 4, dto.getMainParticipantOnly());
		JDBCHelper.setLong(statement, 5, dto.getTaskId());
		JDBCHelper.setInt(statement, 6, dto.getType());
	}

	public List<FutureEmail> getByProjectParticipation(ProjectParticipation projectParticipation) {
		return getByProjectParticipation(projectParticipation.getId());
	}

	public List<FutureEmail> getByProjectParticipation(final Long projectParticipationId) {
		SQLCondition cond;
		// INSERT_VALUE marks the single ? that the preparer fills at index 1. The id is unboxed
		// there, so it must not be null.
		cond = SQLCondition.eq(
					SQLValue.tableColumn(getTableName(), "project_participation_id"),
					SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, projectParticipationId);
			}
		});
	}

	public List<FutureEmail> getByTask(BaseTask baseTask) {
		return getByTask(baseTask.getId());
	}

	public List<FutureEmail> getByTask(final Long baseTaskId) {
		SQLCondition cond;
		// Same pattern as the participation lookup, filtered on task_id instead.
		cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "task_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, baseTaskId);
			}
		});
	}

	public List<FutureEmail> getByProjectParticipations(Collection<Long> projectParticipationId) {
		// An empty collection returns an empty list without a query, since an empty IN list is not
		// valid SQL.
		if (projectParticipationId.isEmpty()) {
			return new ArrayList<FutureEmail>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[projectParticipationId.size()];
		int n = 0;
		for (final Long projectParticipation : projectParticipationId) {
			// Each id is turned into an SQLValue through getSQLValueForId, and the preparer below
			// binds no parameters.
			foreignEntityValues[n++] = getSQLValueForId(projectParticipation);
		}
		SQLCondition cond;
		cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "project_participation_id"),
					SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	public List<FutureEmail> getByTasks(Collection<Long> baseTaskId) {
		// Same empty-input rule as getByProjectParticipations: no query is run and an empty list
		// is returned.
		if (baseTaskId.isEmpty()) {
			return new ArrayList<FutureEmail>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[baseTaskId.size()];
		int n = 0;
		for (final Long baseTask : baseTaskId) {
			foreignEntityValues[n++] = getSQLValueForId(baseTask);
		}
		SQLCondition cond;
		// Filters task_id with one IN list built from all the given ids.
		cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "task_id"),
					SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

}
