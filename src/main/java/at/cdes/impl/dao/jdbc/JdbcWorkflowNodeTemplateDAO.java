/*
 * Maps rows of workflow_node_template to WorkflowNodeTemplate objects and back over AbstrIdDAO.
 * There are eight columns: id, name, workflow_template_id, is_start_node, position,
 * has_multiple_positions, role_type_id and mandatory. This order is shared by the constructor's
 * column list, the select-clause builders, both row readers and the statement filler, so all of
 * them must change together. Static helpers let joined queries put these columns into a select
 * list and read them back by position. The instance methods refuse updates of partial objects and
 * look nodes up by workflow template or role type, either by one id or by a collection of ids.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.RoleType;
import at.cdes.api.dto.WorkflowNodeTemplate;
import at.cdes.api.dto.WorkflowTemplate;
import at.cdes.impl.dao.WorkflowNodeTemplateDAO;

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

public class JdbcWorkflowNodeTemplateDAO extends AbstrIdDAO<WorkflowNodeTemplate> implements WorkflowNodeTemplateDAO {

	public JdbcWorkflowNodeTemplateDAO() {
		// Hands the base class the DTO class, id column, table name and the eight columns in the
		// order that both fill methods use by index.
		super(WorkflowNodeTemplate.class, "id", "workflow_node_template", new String[] { "id", "name",
				"workflow_template_id", "is_start_node", "position", "has_multiple_positions", "role_type_id",
				"mandatory" });
	}

	/**
	 * Decodes UTF-8 bytes, returning null for null input; the checked encoding exception is
	 * rethrown unchecked.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;

		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A null string throws NullPointerException from getBytes.
	 */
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
	 * Produces eight NULLs, matching getSelectClauseForDto in column count and, when prefixed, in
	 * aliases. With prefix "n_" it starts "NULL AS n_id,NULL AS n_name," and ends "NULL AS
	 * n_mandatory "; with null it is eight comma-separated NULLs and a trailing space.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		StringBuilder sb = new StringBuilder();
		sb.append("NULL");
		sb.append((columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id"));
		sb.append(',');
		sb.append("NULL");
		sb.append((columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name"));
		sb.append(',');
		sb.append("NULL");
		sb.append((columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_template_id"));
		sb.append(',');
		sb.append("NULL");
		sb.append((columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_start_node"));
		sb.append(',');
		sb.append("NULL");
		sb.append((columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "position"));
		sb.append(',');
		sb.append("NULL");
		sb.append((columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "has_multiple_positions"));
		sb.append(',');
		sb.append("NULL");
		sb.append((columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "role_type_id"));
		sb.append(',');
		sb.append("NULL");
		sb.append((columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mandatory"));
		// The trailing space lets the caller append FROM or another clause without adding its own
		// separator.
		sb.append(' ');
		return sb.toString();
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("workflow_node_template", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Each column is qualified by the alias and optionally renamed with the prefix. For alias "t"
	 * and no prefix this yields
	 * "t.id,t.name,t.workflow_template_id,t.is_start_node,t.position,t.has_multiple_positions,t.role_type_id,t.mandatory
	 * ".
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		StringBuilder sb = new StringBuilder();
		sb.append(entityLocalName);
		sb.append('.');
		sb.append("id");
		sb.append((columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id"));
		sb.append(',');
		sb.append(entityLocalName);
		sb.append('.');
		sb.append("name");
		sb.append((columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name"));
		sb.append(',');
		sb.append(entityLocalName);
		sb.append('.');
		sb.append("workflow_template_id");
		sb.append((columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_template_id"));
		sb.append(',');
		sb.append(entityLocalName);
		sb.append('.');
		sb.append("is_start_node");
		sb.append((columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_start_node"));
		sb.append(',');
		sb.append(entityLocalName);
		sb.append('.');
		sb.append("position");
		sb.append((columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "position"));
		sb.append(',');
		sb.append(entityLocalName);
		sb.append('.');
		sb.append("has_multiple_positions");
		sb.append((columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "has_multiple_positions"));
		sb.append(',');
		sb.append(entityLocalName);
		sb.append('.');
		sb.append("role_type_id");
		sb.append((columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "role_type_id"));
		sb.append(',');
		sb.append(entityLocalName);
		sb.append('.');
		sb.append("mandatory");
		sb.append((columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mandatory"));
		sb.append(' ');
		return sb.toString();
	}

	@Override
	protected WorkflowNodeTemplate fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// The getter used for each position (long for ids, boolean for the three flags, int for
		// position) must stay aligned with the matching setter in fillPreparedStatementFromDto.
		int columnIndex = 0;
		WorkflowNodeTemplate workflowNodeTemplate = new WorkflowNodeTemplate();
		workflowNodeTemplate.setId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeTemplate.setName(rs.getString(++columnIndex));
		workflowNodeTemplate.setWorkflowTemplateId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeTemplate.setIsStartNode(JDBCHelper.getBoolean(rs, ++columnIndex));
		workflowNodeTemplate.setPosition(JDBCHelper.getInt(rs, ++columnIndex));
		workflowNodeTemplate.setHasMultiplePositions(JDBCHelper.getBoolean(rs, ++columnIndex));
		workflowNodeTemplate.setRoleTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeTemplate.setMandatory(JDBCHelper.getBoolean(rs, ++columnIndex));
		return workflowNodeTemplate;
	}

	/**
	 * Reads eight consecutive columns after the given index and leaves the index advanced by
	 * eight, so the next entity in a joined row can be read from there. Starting at 4, it reads
	 * columns 5 to 12 and leaves the index at 12; starting at 0, it reads 1 to 8.
	 */
	public static WorkflowNodeTemplate fillWorkflowNodeTemplateFromResultSet(ResultSet rs, AtomicInteger columnIndex)
					throws SQLException {
		WorkflowNodeTemplate workflowNodeTemplate = new WorkflowNodeTemplate();
		workflowNodeTemplate.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		workflowNodeTemplate.setName(rs.getString(columnIndex.incrementAndGet()));
		workflowNodeTemplate.setWorkflowTemplateId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		workflowNodeTemplate.setIsStartNode(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		workflowNodeTemplate.setPosition(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		workflowNodeTemplate.setHasMultiplePositions(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		workflowNodeTemplate.setRoleTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		workflowNodeTemplate.setMandatory(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		return workflowNodeTemplate;
	}

	public static WorkflowNodeTemplate fillWorkflowNodeTemplateFromResultSet(ResultSet rs) throws SQLException {
		// Starts from a fresh counter, so it reads columns 1 to 8 just as fillDtoFromResultSet
		// does.
		return fillWorkflowNodeTemplateFromResultSet(rs, new AtomicInteger(0));
	}

	public static int getNumberOfDtoAttributes() {
		// Must equal the eight columns handled by the select and fill methods.
		return 8;
	}

	@Override
	public int update(WorkflowNodeTemplate dto) {
		// A partial instance is refused because fillPreparedStatementFromDto would write all eight
		// attributes, including ones never loaded.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException(
							"Instance is partial, i.e. attributes are not set.  "
											+ "Please check the attributes clause of a corresponding JoinDto.");

		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<WorkflowNodeTemplate> dtos) {
		// All DTOs are checked first, so a single partial instance stops the batch before the base
		// class sees any of them.
		for (Iterator<WorkflowNodeTemplate> it = dtos.iterator(); it.hasNext();)
			if (it.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException(
								"Instance is partial, i.e. maybe some of the attributes were not read from the database before.  "
												+ "Please check the attributes clause of a corresponding JoinDto.");

		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, WorkflowNodeTemplate workflowNodeTemplate)
					throws SQLException {
		// Indices 1 to 8 mirror the constructor's column order.
		JDBCHelper.setLong(statement, 1, workflowNodeTemplate.getId());
		statement.setString(2, workflowNodeTemplate.getName());
		JDBCHelper.setLong(statement, 3, workflowNodeTemplate.getWorkflowTemplateId());
		JDBCHelper.setBoolean(statement, 4, workflowNodeTemplate.getIsStartNode());
		JDBCHelper.setInt(statement, 5, workflowNodeTemplate.getPosition());
		JDBCHelper.setBoolean(statement, 6, workflowNodeTemplate.getHasMultiplePositions());
		JDBCHelper.setLong(statement, 7, workflowNodeTemplate.getRoleTypeId());
		JDBCHelper.setBoolean(statement, 8, workflowNodeTemplate.getMandatory());
	}

	@Override
	public List<WorkflowNodeTemplate> getByWorkflowTemplate(WorkflowTemplate workflowTemplate) {
		// Delegates with the template's id; a null template throws NullPointerException here.
		return getByWorkflowTemplate(workflowTemplate.getId());
	}

	@Override
	public List<WorkflowNodeTemplate> getByWorkflowTemplate(final Long workflowTemplateId) {
		// One placeholder, bound below; a null id fails on unboxing for setLong.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "workflow_template_id"),
						SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, workflowTemplateId);
			}
		});
	}

	@Override
	public List<WorkflowNodeTemplate> getByRoleType(RoleType roleType) {
		// Delegates with the role type's id; a null role type throws NullPointerException here.
		return getByRoleType(roleType.getId());
	}

	@Override
	public List<WorkflowNodeTemplate> getByRoleType(final Long roleTypeId) {
		// Same pattern as getByWorkflowTemplate, filtering on role_type_id with a single bound
		// placeholder.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "role_type_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, roleTypeId);
			}
		});
	}

	@Override
	public List<WorkflowNodeTemplate> getByWorkflowTemplates(Collection<Long> workflowTemplateId) {
		// An empty collection returns a new empty list without a query, since no IN list can be
		// built from it.
		if (workflowTemplateId.isEmpty())
			return new ArrayList<WorkflowNodeTemplate>();

		// The array is sized from the collection and filled in iteration order; duplicates repeat
		// in the IN list without changing the result rows.
		SQLValue[] foreignEntityValues = new SQLValue[workflowTemplateId.size()];
		int n = 0;
		for (Iterator<Long> it = workflowTemplateId.iterator(); it.hasNext();) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}

		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "workflow_template_id"),
						SQLConstruct.commaParenthesis(foreignEntityValues));
		// Nothing is bound because the IN condition carries no INSERT_VALUE placeholder.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	@Override
	public List<WorkflowNodeTemplate> getByRoleTypes(Collection<Long> roleTypeId) {
		// An empty collection short-circuits to a new empty list, as in getByWorkflowTemplates.
		if (roleTypeId.isEmpty())
			return new ArrayList<WorkflowNodeTemplate>();

		SQLValue[] foreignEntityValues = new SQLValue[roleTypeId.size()];
		int n = 0;
		for (Iterator<Long> it = roleTypeId.iterator(); it.hasNext();) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}

		// Filters on role_type_id with an IN list built the same way as for workflow templates.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "role_type_id"),
						SQLConstruct.commaParenthesis(foreignEntityValues));
		// The preparer sets nothing, as this condition has no placeholder to bind.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

}
