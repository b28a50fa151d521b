/*
 * Maps object planner position definition templates to their table through the generic AbstrIdDAO,
 * which the constructor configures with the id column, table name and five column names. The
 * static clause builders and row fillers all follow that same column order, so other queries can
 * splice this entity's columns into their own joins and read them back by position. Updates refuse
 * partial instances. The lookups by definition or role type build SQLCondition objects, which
 * getListWithCondition turns into queries.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ObjectPlannerDefinitionTemplate;
import at.cdes.api.dto.ObjectPlannerPositionDefinitionTemplate;
import at.cdes.api.dto.RoleType;
import at.cdes.impl.dao.ObjectPlannerPositionDefinitionTemplateDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcObjectPlannerPositionDefinitionTemplateDAO
		extends AbstrIdDAO<ObjectPlannerPositionDefinitionTemplate>
		implements ObjectPlannerPositionDefinitionTemplateDAO {
	/**
	 * The column array fixes the order used by fillDtoFromResultSet, fillPreparedStatementFromDto
	 * and the select clauses, so adding or reordering a column means changing all of them
	 * together.
	 */
	public JdbcObjectPlannerPositionDefinitionTemplateDAO() {
		super(ObjectPlannerPositionDefinitionTemplate.class, "id",
				"object_planner_position_definition_template", new String[] { "id", "name", "definition_id", "role_type_id", "status_notification" });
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

	private static byte[] getBytesWithoutException(String s) {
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
	 * Yields five NULL columns in the same order as getSelectClauseForDto, so a query can fill
	 * this entity's slot with nulls and the positional fillers still line up. With prefix "t_" the
	 * text is "NULL AS t_id,NULL AS t_name,...", and with a null prefix the NULLs are left
	 * unnamed.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
				+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name")
				+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "definition_id")
				+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "role_type_id")
				+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "status_notification")
				+ " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("object_planner_position_definition_template", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * With entity "pt" and prefix "p_" this gives "pt.id AS p_id,pt.name AS p_name,...", and the
	 * trailing space lets the caller append FROM directly.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
				+ "," + entityLocalName + ".name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name")
				+ "," + entityLocalName + ".definition_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "definition_id")
				+ "," + entityLocalName + ".role_type_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "role_type_id")
				+ "," + entityLocalName + ".status_notification" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "status_notification")
				+ " ";
	}

	@Override
	protected ObjectPlannerPositionDefinitionTemplate fillDtoFromResultSet(final ResultSet rs) throws SQLException {
		// Starts at 0 and pre-increments, so the five columns are read from positions 1 to 5.
		int columnIndex = 0;
		final ObjectPlannerPositionDefinitionTemplate objectPlannerPositionDefinitionTemplate = new ObjectPlannerPositionDefinitionTemplate();
		objectPlannerPositionDefinitionTemplate.setId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerPositionDefinitionTemplate.setName(rs.getString(++columnIndex));
		objectPlannerPositionDefinitionTemplate.setDefinitionId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerPositionDefinitionTemplate.setRoleTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerPositionDefinitionTemplate.setStatusNotification(JDBCHelper.getInt(rs, ++columnIndex));
		return objectPlannerPositionDefinitionTemplate;
	}

	/**
	 * Reads the five columns that follow the position held in the shared counter and leaves the
	 * counter on the last one read, so a caller filling several entities from one join row can
	 * pass the same counter along. Starting at 3, it reads columns 4 to 8 and leaves 8.
	 */
	public static ObjectPlannerPositionDefinitionTemplate fillObjectPlannerPositionDefinitionTemplateFromResultSet(final ResultSet rs,
			AtomicInteger columnIndex) throws SQLException {
		final ObjectPlannerPositionDefinitionTemplate objectPlannerPositionDefinitionTemplate = new ObjectPlannerPositionDefinitionTemplate();
		objectPlannerPositionDefinitionTemplate.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		objectPlannerPositionDefinitionTemplate.setName(rs.getString(columnIndex.incrementAndGet()));
		objectPlannerPositionDefinitionTemplate.setDefinitionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		objectPlannerPositionDefinitionTemplate.setRoleTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		objectPlannerPositionDefinitionTemplate.setStatusNotification(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		return objectPlannerPositionDefinitionTemplate;
	}

	public static ObjectPlannerPositionDefinitionTemplate fillObjectPlannerPositionDefinitionTemplateFromResultSet(final ResultSet rs) throws SQLException {
		return fillObjectPlannerPositionDefinitionTemplateFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must equal the number of columns the fillers read and the select clauses produce; changing
	 * the column list means changing this number too.
	 */
	public static int getNumberOfDtoAttributes() {
		return 5;
	}

	@Override
	public int update(ObjectPlannerPositionDefinitionTemplate dto) {
		// A partial instance is rejected before super.update writes every mapped column, so fields
		// that were never read cannot overwrite stored values.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<ObjectPlannerPositionDefinitionTemplate> dtos) {
		// Every instance is checked before super.updateBatch runs, so a single partial instance
		// aborts the whole batch and none of the rows are sent.
		for (Iterator<ObjectPlannerPositionDefinitionTemplate> it = dtos.iterator(); it.hasNext();)
			if (it.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(final PreparedStatement statement,
			final ObjectPlannerPositionDefinitionTemplate objectPlannerPositionDefinitionTemplate) throws SQLException {
		// Parameter indexes 1 to 5 follow the constructor's column array, with id first.
		JDBCHelper.setLong(statement, 1, objectPlannerPositionDefinitionTemplate.getId());
		statement.setString(2, objectPlannerPositionDefinitionTemplate.getName());
		JDBCHelper.setLong(statement, 3, objectPlannerPositionDefinitionTemplate.getDefinitionId());
		JDBCHelper.setLong(statement, 4, objectPlannerPositionDefinitionTemplate.getRoleTypeId());
		JDBCHelper.setInt(statement, 5, objectPlannerPositionDefinitionTemplate.getStatusNotification());
	}

	@Override
	public List<ObjectPlannerPositionDefinitionTemplate> getByDefinition(final ObjectPlannerDefinitionTemplate objectPlannerDefinitionTemplate) {
		// Delegates with the template's id; a null template throws NullPointerException.
		return getByDefinition(objectPlannerDefinitionTemplate.getId());
	}

	@Override
	public List<ObjectPlannerPositionDefinitionTemplate> getByDefinition(final Long objectPlannerDefinitionTemplateId) {
		// The condition carries one placeholder, filled below with the id. setLong unboxes the
		// Long, so a null id throws NullPointerException.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(),
				"definition_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
				statement.setLong(1, objectPlannerDefinitionTemplateId);
			}
		});
	}

	@Override
	public List<ObjectPlannerPositionDefinitionTemplate> getByRoleType(final RoleType roleType) {
		return getByRoleType(roleType.getId());
	}

	@Override
	public List<ObjectPlannerPositionDefinitionTemplate> getByRoleType(final Long roleTypeId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(),
				"role_type_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
				statement.setLong(1, roleTypeId);
			}
		});
	}

	@Override
	public List<ObjectPlannerPositionDefinitionTemplate> getByDefinitions(final Collection<Long> objectPlannerDefinitionTemplateId) {
		// An empty collection returns a new empty list without running a query, since an SQL IN
		// list needs at least one value.
		if (objectPlannerDefinitionTemplateId.isEmpty())
			return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[objectPlannerDefinitionTemplateId.size()];
		int n = 0;
		for (Iterator<Long> it = objectPlannerDefinitionTemplateId.iterator(); it.hasNext(); ++n) {
			// n advances in the loop header, so the values land in iteration order at indexes 0 to
			// size-1.
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "definition_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// No parameters are bound here, so the id values from getSQLValueForId go into the
		// statement without placeholders.
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
			}
		});
	}

	@Override
	public List<ObjectPlannerPositionDefinitionTemplate> getByRoleTypes(final Collection<Long> roleTypeId) {
		// Same as getByDefinitions but on role_type_id instead of definition_id; empty input gives
		// an empty list with no query.
		if (roleTypeId.isEmpty())
			return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[roleTypeId.size()];
		int n = 0;
		for (Iterator<Long> it = roleTypeId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "role_type_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
			}
		});
	}
}
