/*
 * Maps rows of the object_planner_position_release table to ObjectPlannerPositionRelease objects
 * on top of the inherited AbstrIdDAO. All five columns are longs: the row id and four foreign
 * keys, role_id, project_participation_id, object_planner_id and definition_id. The order set in
 * the constructor is shared by the select-clause builders, both result-set readers and
 * fillPreparedStatementFromDto. Each foreign key has a single-id finder that binds one placeholder
 * and a collection finder that builds an IN condition and binds nothing; both end in the inherited
 * getListWithCondition. Updates reject partial instances before delegating.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.ObjectPlannerPositionDefinition;
import at.cdes.api.dto.ObjectPlannerPositionRelease;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.impl.dao.GenObjectPlannerPositionReleaseDAO;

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

public abstract class AbstractJdbcObjectPlannerPositionReleaseDAO extends AbstrIdDAO<ObjectPlannerPositionRelease>
		implements GenObjectPlannerPositionReleaseDAO {

	/**
	 * Column positions 1 to 5 used when binding and reading come from this array's order. Any
	 * change here must be mirrored in the fill methods, the select-clause builders and
	 * getNumberOfDtoAttributes.
	 */
	public AbstractJdbcObjectPlannerPositionReleaseDAO() {
		super(ObjectPlannerPositionRelease.class, "id", "object_planner_position_release", new String[] { "id",
				"role_id", "project_participation_id",
				"object_planner_id", "definition_id" });
	}

	/**
	 * A null array yields null; otherwise the bytes are decoded as UTF-8, with the checked
	 * encoding exception rethrown as a RuntimeException.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e); // This should not happen since UTF-8
											// ist builtin java
		}
	}

	/**
	 * No null guard here, so s must be non-null.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e); // This should not happen since UTF-8
											// ist builtin java
		}
	}

	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Returns five NULL columns to match getSelectClauseForDto column for column. With prefix "r_"
	 * the result is "NULL AS r_id,NULL AS r_role_id,NULL AS r_project_participation_id,NULL AS
	 * r_object_planner_id,NULL AS r_definition_id ", while null gives "NULL,NULL,NULL,NULL,NULL ".
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," + "NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "role_id") + "," + "NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_participation_id") + ","
				+ "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "object_planner_id") + ","
				+ "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "definition_id") + " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("object_planner_position_release", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Builds qualified column names in constructor order, each optionally aliased with the prefix;
	 * ("r", null) yields
	 * "r.id,r.role_id,r.project_participation_id,r.object_planner_id,r.definition_id ", with a
	 * trailing space before the caller's next clause.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
				+ entityLocalName + ".role_id"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "role_id") + ","
				+ entityLocalName + ".project_participation_id"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_participation_id") + ","
				+ entityLocalName + ".object_planner_id"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "object_planner_id") + ","
				+ entityLocalName + ".definition_id"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "definition_id") + " ";
	}

	/**
	 * Reads columns 1 to 5 as longs in constructor order, so the row must begin with these five
	 * columns as getSelectClauseForDto lays them out.
	 */
	protected ObjectPlannerPositionRelease fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		ObjectPlannerPositionRelease objectPlannerPositionRelease = new ObjectPlannerPositionRelease();
		objectPlannerPositionRelease.setId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerPositionRelease.setRoleId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerPositionRelease.setProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerPositionRelease.setObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerPositionRelease.setDefinitionId(JDBCHelper.getLong(rs, ++columnIndex));
		return objectPlannerPositionRelease;
	}

	/**
	 * The caller-owned counter is incremented before each read and ends five higher than it
	 * started, so a joined row can be read one DTO after another; starting from 0 it reads columns
	 * 1 to 5 and leaves 5 for the next reader.
	 */
	public static ObjectPlannerPositionRelease fillObjectPlannerPositionReleaseFromResultSet(ResultSet rs,
			AtomicInteger columnIndex) throws SQLException {
		ObjectPlannerPositionRelease objectPlannerPositionRelease = new ObjectPlannerPositionRelease();
		objectPlannerPositionRelease.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		objectPlannerPositionRelease.setRoleId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		objectPlannerPositionRelease.setProjectParticipationId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		objectPlannerPositionRelease.setObjectPlannerId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		objectPlannerPositionRelease.setDefinitionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return objectPlannerPositionRelease;
	}

	public static ObjectPlannerPositionRelease fillObjectPlannerPositionReleaseFromResultSet(ResultSet rs)
			throws SQLException {
		// Starts a fresh counter at 0, so the columns read match fillDtoFromResultSet but the
		// method can be called statically.
		return fillObjectPlannerPositionReleaseFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Matches the five columns listed in the constructor and consumed by each reader.
	 */
	public static int getNumberOfDtoAttributes() {
		return 5;
	}

	@Override
	public int update(ObjectPlannerPositionRelease dto) {
		// The partial check runs before super.update, so a partial instance never reaches the
		// database.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException(
					"Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<ObjectPlannerPositionRelease> dtos) {
		// All elements are validated first, so a single partial instance aborts the batch before
		// super.updateBatch writes any row.
		for (ObjectPlannerPositionRelease dto : dtos) {
			if (dto.isOnlyPartialInstance())
				throw new UnsupportedOperationException(
						"Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(dtos);
	}

	protected void fillPreparedStatementFromDto(PreparedStatement statement,
			ObjectPlannerPositionRelease objectPlannerPositionRelease) throws SQLException {
		// Bound at positions 1 to 5 in the constructor's column order, all through
		// JDBCHelper.setLong.
		JDBCHelper.setLong(statement, 1, objectPlannerPositionRelease.getId());
		JDBCHelper.setLong(statement, 2, objectPlannerPositionRelease.getRoleId());
		JDBCHelper.setLong(statement, 3, objectPlannerPositionRelease.getProjectParticipationId());
		JDBCHelper.setLong(statement, 4, objectPlannerPositionRelease.getObjectPlannerId());
		JDBCHelper.setLong(statement, 5, objectPlannerPositionRelease.getDefinitionId());
	}

	public List<ObjectPlannerPositionRelease> getByRole(final CdesRole cdesRole) {
		// Delegates with the role's id; a null cdesRole throws NullPointerException here.
		return getByRole(cdesRole.getId());
	}

	public List<ObjectPlannerPositionRelease> getByRole(final Long cdesRoleId) {
		// One INSERT_VALUE placeholder on role_id, bound at index 1; setLong takes a primitive
		// long, so the id must be non-null.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "role_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, cdesRoleId);
			}
		});
	}

	public List<ObjectPlannerPositionRelease> getByProjectParticipation(
			final ProjectParticipation projectParticipation) {
		return getByProjectParticipation(projectParticipation.getId());
	}

	public List<ObjectPlannerPositionRelease> getByProjectParticipation(final Long projectParticipationId) {
		// Same single-placeholder query, on project_participation_id.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "project_participation_id"),
				SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, projectParticipationId);
			}
		});
	}

	public List<ObjectPlannerPositionRelease> getByObjectPlanner(final ObjectPlannerRelease objectPlannerRelease) {
		// Takes an ObjectPlannerRelease and matches its id against the object_planner_id column.
		return getByObjectPlanner(objectPlannerRelease.getId());
	}

	public List<ObjectPlannerPositionRelease> getByObjectPlanner(final Long objectPlannerReleaseId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "object_planner_id"),
				SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, objectPlannerReleaseId);
			}
		});
	}

	public List<ObjectPlannerPositionRelease> getByDefinition(
			final ObjectPlannerPositionDefinition objectPlannerPositionDefinition) {
		return getByDefinition(objectPlannerPositionDefinition.getId());
	}

	public List<ObjectPlannerPositionRelease> getByDefinition(final Long objectPlannerPositionDefinitionId) {
		// Matches definition_id against the id of an ObjectPlannerPositionDefinition, bound at
		// index 1 as in the other single-id finders.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "definition_id"),
				SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, objectPlannerPositionDefinitionId);
			}
		});
	}

	public List<ObjectPlannerPositionRelease> getByRoles(final Collection<Long> cdesRoleId) {
		// Returns a new empty list for an empty collection instead of building an IN condition
		// with no entries, so no query runs.
		if (cdesRoleId.isEmpty())
			return new ArrayList<ObjectPlannerPositionRelease>();

		// The array length equals the collection size, and each id fills the next slot in
		// iteration order; ids {4, 4, 9} give three entries, duplicate included.
		SQLValue[] foreignEntityValues = new SQLValue[cdesRoleId.size()];
		int n = 0;
		for (Long x : cdesRoleId) {
			foreignEntityValues[n] = getSQLValueForId(x);
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "role_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
		// Nothing to bind, since the ids are carried in the SQLValue objects of the IN condition
		// instead of placeholders.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	public List<ObjectPlannerPositionRelease> getByProjectParticipations(
			final Collection<Long> projectParticipationId) {
		// Same empty shortcut and IN-list construction as getByRoles, on project_participation_id.
		if (projectParticipationId.isEmpty())
			return new ArrayList<ObjectPlannerPositionRelease>();

		SQLValue[] foreignEntityValues = new SQLValue[projectParticipationId.size()];
		int n = 0;
		for (Long x : projectParticipationId) {
			foreignEntityValues[n] = getSQLValueForId(x);
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "project_participation_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	public List<ObjectPlannerPositionRelease> getByObjectPlanners(final Collection<Long> objectPlannerReleaseId) {
		if (objectPlannerReleaseId.isEmpty())
			return new ArrayList<ObjectPlannerPositionRelease>();

		SQLValue[] foreignEntityValues = new SQLValue[objectPlannerReleaseId.size()];
		int n = 0;
		for (Long x : objectPlannerReleaseId) {
			foreignEntityValues[n] = getSQLValueForId(x);
			++n;
		}
		// IN condition on object_planner_id, the column getByObjectPlanner matches against a
		// release id.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "object_planner_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	public List<ObjectPlannerPositionRelease> getByDefinitions(
			final Collection<Long> objectPlannerPositionDefinitionId) {
		// An empty collection again short-circuits to a new empty list.
		if (objectPlannerPositionDefinitionId.isEmpty())
			return new ArrayList<ObjectPlannerPositionRelease>();

		SQLValue[] foreignEntityValues = new SQLValue[objectPlannerPositionDefinitionId.size()];
		int n = 0;
		for (Long x : objectPlannerPositionDefinitionId) {
			foreignEntityValues[n] = getSQLValueForId(x);
			++n;
		}
		// IN condition on definition_id with one entry per supplied position-definition id; the
		// preparer below binds nothing.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "definition_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

}
