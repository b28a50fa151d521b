/*
 * Maps ProjectHoliday objects to rows of the project_holiday table over JDBC and adds lookups by
 * owning project, building on AbstrIdDAO. The five columns id, project_id, start_date, end_date
 * and description appear in one fixed order in several places: the constructor, the clause
 * builders, both result-set readers and fillPreparedStatementFromDto, so all of them must change
 * together. Both dates are read and bound through JDBCHelper's UTC-seconds methods. The project
 * lookups build an SQLCondition on project_id and pass it, with a StatementPreparer for its
 * parameters, to the base class's getListWithCondition.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.impl.dao.GenProjectHolidayDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public abstract class AbstractJdbcProjectHolidayDAO extends AbstrIdDAO<ProjectHoliday>
		implements
			GenProjectHolidayDAO {
	/**
	 * Registers id as the key column and lists the five columns in the order every fill method
	 * below assumes.
	 */
	public AbstractJdbcProjectHolidayDAO() {
		super(ProjectHoliday.class, "id", "project_holiday", new String[]{"id",
				"project_id",
				"start_date",
				"end_date",
				"description"});
	}

	private static String getStringWithoutException(final byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Same UTF-8 encoding as the decoder above, but with no null check, so a null string throws
	 * NullPointerException.
	 */
	private static byte[] getBytesWithoutException(final String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (final UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * With prefix h_ this gives "NULL AS h_id,NULL AS h_project_id,NULL AS h_start_date,NULL AS
	 * h_end_date,NULL AS h_description ". With a null prefix it gives five bare NULLs, matching
	 * the column count of getSelectClauseForDto.
	 */
	public static String getSelectNullClauseForDto(final String columnNamePrefix) {
		return "NULL"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id"))
			+ ",NULL"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "project_id"))
			+ ",NULL"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "start_date"))
			+ ",NULL"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "end_date"))
			+ ",NULL"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "description"))
			+ " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("project_holiday", null);
	}

	public static String getSelectClauseForDto(final String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * With alias ph and no prefix this yields
	 * "ph.id,ph.project_id,ph.start_date,ph.end_date,ph.description ". The trailing space lets a
	 * following keyword be appended directly.
	 */
	public static String getSelectClauseForDto(final String entityLocalName, final String columnNamePrefix) {
		return entityLocalName
			+ ".id"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id"))
			+ ","
			+ entityLocalName
			+ ".project_id"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "project_id"))
			+ ","
			+ entityLocalName
			+ ".start_date"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "start_date"))
			+ ","
			+ entityLocalName
			+ ".end_date"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "end_date"))
			+ ","
			+ entityLocalName
			+ ".description"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "description"))
			+ " ";
	}

	@Override
	protected ProjectHoliday fillDtoFromResultSet(final ResultSet rs) throws SQLException {
		// Reads columns 1 to 5 by position, so the row must hold this entity's columns first and
		// in constructor order; start_date and end_date go through getUtcSeconds.
		int columnIndex = 0;
		final ProjectHoliday projectHoliday = new ProjectHoliday();
		columnIndex++;
		projectHoliday.setId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		projectHoliday.setProjectId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		projectHoliday.setStartDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
		columnIndex++;
		projectHoliday.setEndDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
		columnIndex++;
		projectHoliday.setDescription(rs.getString(columnIndex));
		return projectHoliday;
	}

	/**
	 * Advances the shared counter once per column, five times in all. From a starting value of 3
	 * it reads columns 4 to 8 and leaves the counter at 8 for the next entity in the row.
	 */
	public static ProjectHoliday fillProjectHolidayFromResultSet(final ResultSet rs, final AtomicInteger columnIndex)
			throws SQLException {
		final ProjectHoliday projectHoliday = new ProjectHoliday();
		projectHoliday.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		projectHoliday.setProjectId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		projectHoliday.setStartDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		projectHoliday.setEndDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		projectHoliday.setDescription(rs.getString(columnIndex.incrementAndGet()));
		return projectHoliday;
	}

	public static ProjectHoliday fillProjectHolidayFromResultSet(final ResultSet rs) throws SQLException {
		return fillProjectHolidayFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must stay equal to the five columns the clauses emit and the readers consume.
	 */
	public static int getNumberOfDtoAttributes() {
		return 5;
	}

	@Override
	public int update(final ProjectHoliday dto) {
		// Rejects a partial instance before the base update runs, since all five columns,
		// including unread ones, are bound on write.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException(
					"Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(final Collection<ProjectHoliday> dtos) {
		// All elements are checked first, so one partial holiday aborts the whole batch before any
		// delegation.
		for (final ProjectHoliday projectHoliday : dtos) {
			if (projectHoliday.isOnlyPartialInstance()) {
				throw new UnsupportedOperationException(
						"Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(final PreparedStatement statement, final ProjectHoliday projectHoliday)
			throws SQLException {
		// Parameter positions 1 to 5 follow the constructor's column order.
		JDBCHelper.setLong(statement, 1, projectHoliday.getId());
		JDBCHelper.setLong(statement, 2, projectHoliday.getProjectId());
		JDBCHelper.setUtcSeconds(statement, 3, projectHoliday.getStartDate());
		JDBCHelper.setUtcSeconds(statement, 4, projectHoliday.getEndDate());
		statement.setString(5, projectHoliday.getDescription());
	}

	@Override
	public List<ProjectHoliday> getByProject(final Project project) {
		// Delegates with the project's id; a null project fails on getId before any query is
		// built.
		return getByProject(project.getId());
	}

	@Override
	public List<ProjectHoliday> getByProject(final Long projectId) {
		// Compares project_id against a single placeholder, which the preparer fills at index 1.
		// setLong unboxes projectId, so a null id throws NullPointerException rather than matching
		// rows.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "project_id"),
				SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(final PreparedStatement statement)
					throws SQLException {
				statement.setLong(1, projectId);
			}
		});
	}

	@Override
	public List<ProjectHoliday> getByProjects(final Collection<Long> projectId) {
		// Returns a fresh empty list without querying, since an IN condition with no values would
		// not be valid SQL.
		if (projectId.isEmpty())
			return new ArrayList<ProjectHoliday>();
		// Builds one SQL value per id in iteration order; duplicate ids each get their own entry.
		final SQLValue[] foreignEntityValues = new SQLValue[projectId.size()];
		int i = 0;
		for (final Long id : projectId) {
			foreignEntityValues[i] = getSQLValueForId(id);
			++i;
		}
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "project_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
		// Binds nothing, because the ids enter the condition only through getSQLValueForId and no
		// placeholder is filled here.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(final PreparedStatement statement)
					throws SQLException {}
		});
	}
}
