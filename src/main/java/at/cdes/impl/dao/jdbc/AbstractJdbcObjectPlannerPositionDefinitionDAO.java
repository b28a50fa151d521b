/*
 * Maps rows of the object_planner_position_definition table to ObjectPlannerPositionDefinition
 * objects on top of the inherited AbstrIdDAO. The constructor fixes five columns in the order id,
 * name, definition_id, role_type_id, status_notification. The select-clause builders, both
 * result-set readers and fillPreparedStatementFromDto all depend on that same order. Finders build
 * an SQLCondition on definition_id or role_type_id and pass it to the inherited
 * getListWithCondition, together with a StatementPreparer that binds any placeholder. Updates
 * reject partial instances before delegating to the superclass.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ObjectPlannerDefinition;
import at.cdes.api.dto.ObjectPlannerPositionDefinition;
import at.cdes.api.dto.RoleType;
import at.cdes.impl.dao.GenObjectPlannerPositionDefinitionDAO;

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

public abstract class AbstractJdbcObjectPlannerPositionDefinitionDAO extends AbstrIdDAO<ObjectPlannerPositionDefinition>
		implements GenObjectPlannerPositionDefinitionDAO {

	/**
	 * The column array fixes bind positions 1 to 5 in fillPreparedStatementFromDto and read
	 * positions 1 to 5 in the result-set readers, so reordering or adding a column here means
	 * changing those methods and getNumberOfDtoAttributes together.
	 */
	public AbstractJdbcObjectPlannerPositionDefinitionDAO() {
		super(ObjectPlannerPositionDefinition.class, "id", "object_planner_position_definition", new String[] { "id", "name",
				"definition_id", "role_type_id",
				"status_notification" });
	}

	/**
	 * Returns null for null input; otherwise decodes as UTF-8 and rethrows the checked
	 * UnsupportedEncodingException unchecked, so callers need no throws clause.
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
	 * Unlike the decoding helper there is no null check, so s must be non-null or getBytes throws
	 * NullPointerException.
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
	 * Emits one NULL per DTO column, five in all, matching the column count of
	 * getSelectClauseForDto so either can fill the same slot in a query. With prefix "p_" it gives
	 * "NULL AS p_id,NULL AS p_name,...,NULL AS p_status_notification ", and with null it gives
	 * five bare comma-separated NULLs.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," + "NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + "," + "NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "definition_id") + ","
				+ "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "role_type_id") + ","
				+ "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "status_notification") + " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("object_planner_position_definition", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Qualifies each column with entityLocalName and aliases it when a prefix is given; ("d",
	 * "x_") yields "d.id AS x_id,d.name AS x_name,d.definition_id AS x_definition_id,..." ending
	 * in a space, and a null prefix leaves the bare qualified names.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
				+ entityLocalName + ".name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + ","
				+ entityLocalName + ".definition_id"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "definition_id") + ","
				+ entityLocalName + ".role_type_id"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "role_type_id") + ","
				+ entityLocalName + ".status_notification"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "status_notification") + " ";
	}

	/**
	 * Reads positions 1 to 5 through a local counter, so the five DTO columns must come first in
	 * the row, in the order of getSelectClauseForDto.
	 */
	protected ObjectPlannerPositionDefinition fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		ObjectPlannerPositionDefinition objectPlannerPositionDefinition = new ObjectPlannerPositionDefinition();
		objectPlannerPositionDefinition.setId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerPositionDefinition.setName(rs.getString(++columnIndex));
		objectPlannerPositionDefinition.setDefinitionId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerPositionDefinition.setRoleTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerPositionDefinition.setStatusNotification(JDBCHelper.getInt(rs, ++columnIndex));
		return objectPlannerPositionDefinition;
	}

	/**
	 * Advances the shared counter once per column, so several DTOs can be read from one row in
	 * sequence: a counter at 5 reads columns 6 to 10 and is left at 10 for the next reader.
	 */
	public static ObjectPlannerPositionDefinition fillObjectPlannerPositionDefinitionFromResultSet(ResultSet rs,
			AtomicInteger columnIndex) throws SQLException {
		ObjectPlannerPositionDefinition objectPlannerPositionDefinition = new ObjectPlannerPositionDefinition();
		objectPlannerPositionDefinition.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		objectPlannerPositionDefinition.setName(rs.getString(columnIndex.incrementAndGet()));
		objectPlannerPositionDefinition.setDefinitionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		objectPlannerPositionDefinition.setRoleTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		objectPlannerPositionDefinition.setStatusNotification(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		return objectPlannerPositionDefinition;
	}

	public static ObjectPlannerPositionDefinition fillObjectPlannerPositionDefinitionFromResultSet(ResultSet rs)
			throws SQLException {
		return fillObjectPlannerPositionDefinitionFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Equals the number of columns registered in the constructor and read or bound by the fill
	 * methods.
	 */
	public static int getNumberOfDtoAttributes() {
		return 5;
	}

	@Override
	public int update(ObjectPlannerPositionDefinition dto) {
		// Checked before super.update, so no statement is issued for a partial instance.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException(
					"Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<ObjectPlannerPositionDefinition> dtos) {
		// Every element is checked before super.updateBatch runs, so one partial instance anywhere
		// rejects the whole batch and nothing is written; an empty collection goes straight to the
		// superclass.
		for (ObjectPlannerPositionDefinition dto : dtos) {
			if (dto.isOnlyPartialInstance())
				throw new UnsupportedOperationException(
						"Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(dtos);
	}

	protected void fillPreparedStatementFromDto(PreparedStatement statement,
			ObjectPlannerPositionDefinition objectPlannerPositionDefinition) throws SQLException {
		// Positions 1 to 5 follow the constructor's column order, with id bound at 1.
		JDBCHelper.setLong(statement, 1, objectPlannerPositionDefinition.getId());
		statement.setString(2, objectPlannerPositionDefinition.getName());
		JDBCHelper.setLong(statement, 3, objectPlannerPositionDefinition.getDefinitionId());
		JDBCHelper.setLong(statement, 4, objectPlannerPositionDefinition.getRoleTypeId());
		JDBCHelper.setInt(statement, 5, objectPlannerPositionDefinition.getStatusNotification());
	}

	public List<ObjectPlannerPositionDefinition> getByDefinition(final ObjectPlannerDefinition objectPlannerDefinition) {
		return getByDefinition(objectPlannerDefinition.getId());
	}

	/**
	 * The condition holds one INSERT_VALUE placeholder, filled at index 1 by the preparer; setLong
	 * takes a primitive long, so a null id causes a NullPointerException on unboxing.
	 */
	public List<ObjectPlannerPositionDefinition> getByDefinition(final Long objectPlannerDefinitionId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "definition_id"),
				SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, objectPlannerDefinitionId);
			}
		});
	}

	public List<ObjectPlannerPositionDefinition> getByRoleType(final RoleType roleType) {
		return getByRoleType(roleType.getId());
	}

	public List<ObjectPlannerPositionDefinition> getByRoleType(final Long roleTypeId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "role_type_id"),
				SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, roleTypeId);
			}
		});
	}

	public List<ObjectPlannerPositionDefinition> getByDefinitions(final Collection<Long> objectPlannerDefinitionId) {
		// An empty collection returns a new empty list without querying, which keeps the IN list
		// from being an empty parenthesis pair.
		if (objectPlannerDefinitionId.isEmpty())
			return new ArrayList<ObjectPlannerPositionDefinition>();

		// Each id becomes its own SQLValue in iteration order, so duplicates are kept; ids {3, 7}
		// give an IN list of two entries on definition_id.
		SQLValue[] foreignEntityValues = new SQLValue[objectPlannerDefinitionId.size()];
		int n = 0;
		for (Long x : objectPlannerDefinitionId) {
			foreignEntityValues[n] = getSQLValueForId(x);
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "definition_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
		// The ids travel inside the condition's SQLValue objects rather than as INSERT_VALUE
		// placeholders, so this preparer has nothing to bind.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	public List<ObjectPlannerPositionDefinition> getByRoleTypes(final Collection<Long> roleTypeId) {
		// Same empty-collection shortcut and per-id IN list as getByDefinitions, applied to
		// role_type_id.
		if (roleTypeId.isEmpty())
			return new ArrayList<ObjectPlannerPositionDefinition>();

		SQLValue[] foreignEntityValues = new SQLValue[roleTypeId.size()];
		int n = 0;
		for (Long x : roleTypeId) {
			foreignEntityValues[n] = getSQLValueForId(x);
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "role_type_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

}
