/*
 * Maps rows of the workflow_node_position_result_option table to WorkflowNodePositionResultOption
 * objects and back, on top of AbstrIdDAO. Four columns appear in one fixed order everywhere: the
 * constructor's column list, the select-clause builders, the row readers and the statement filler.
 * That order is id, title, description, workflow_node_template_id, so a column change must touch
 * all of these together. Static helpers let other queries put this entity's columns into a wider
 * select list and read them back by position. The instance methods refuse updates of partial
 * objects and query by the workflow node template foreign key.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.WorkflowNodePositionResultOption;
import at.cdes.api.dto.WorkflowNodeTemplate;
import at.cdes.impl.dao.WorkflowNodePositionResultOptionDAO;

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

public class JdbcWorkflowNodePositionResultOptionDAO extends AbstrIdDAO<WorkflowNodePositionResultOption>
				implements WorkflowNodePositionResultOptionDAO {

	public JdbcWorkflowNodePositionResultOptionDAO() {
		// Passes the DTO class, the id column, the table name and the column list to the base
		// class; the fill methods depend on the order of this list.
		super(WorkflowNodePositionResultOption.class, "id", "workflow_node_position_result_option",
				new String[] { "id", "title", "description", "workflow_node_template_id" });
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
	 * Emits one NULL per column, so the result has the same column count as getSelectClauseForDto
	 * and, with a prefix, the same aliases. With prefix "o_" it gives "NULL AS o_id,NULL AS
	 * o_title,NULL AS o_description,NULL AS o_workflow_node_template_id "; with null it gives
	 * "NULL,NULL,NULL,NULL ".
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		StringBuilder sb = new StringBuilder();
		sb.append("NULL");
		sb.append((columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id"));
		sb.append(',');
		sb.append("NULL");
		sb.append((columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "title"));
		sb.append(',');
		sb.append("NULL");
		sb.append((columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description"));
		sb.append(',');
		sb.append("NULL");
		sb.append((columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_node_template_id"));
		// The trailing space lets a caller append the next SQL keyword directly.
		sb.append(' ');
		return sb.toString();
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("workflow_node_position_result_option", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Qualifies each column with the given alias and can rename it with a prefix; for alias "r"
	 * and prefix "p_" the first item is "r.id AS p_id". The no-argument form uses the table name
	 * as the qualifier.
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
		sb.append("title");
		sb.append((columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "title"));
		sb.append(',');
		sb.append(entityLocalName);
		sb.append('.');
		sb.append("description");
		sb.append((columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description"));
		sb.append(',');
		sb.append(entityLocalName);
		sb.append('.');
		sb.append("workflow_node_template_id");
		sb.append((columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_node_template_id"));
		sb.append(' ');
		return sb.toString();
	}

	@Override
	protected WorkflowNodePositionResultOption fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Reads columns 1 to 4 by position, so the select list must follow the constructor's
		// column order.
		int columnIndex = 0;
		WorkflowNodePositionResultOption workflowNodePositionResultOption = new WorkflowNodePositionResultOption();
		workflowNodePositionResultOption.setId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodePositionResultOption.setTitle(rs.getString(++columnIndex));
		workflowNodePositionResultOption.setDescription(rs.getString(++columnIndex));
		workflowNodePositionResultOption.setWorkflowNodeTemplateId(JDBCHelper.getLong(rs, ++columnIndex));
		return workflowNodePositionResultOption;
	}

	/**
	 * Reads four consecutive columns, starting just after the index passed in, and leaves the
	 * index advanced by four so that a caller can read several entities from one joined row.
	 * Starting at 3, it reads columns 4 to 7 and leaves the index at 7.
	 */
	public static WorkflowNodePositionResultOption fillWorkflowNodePositionResultOptionFromResultSet(ResultSet rs,
					AtomicInteger columnIndex) throws SQLException {
		WorkflowNodePositionResultOption workflowNodePositionResultOption = new WorkflowNodePositionResultOption();
		workflowNodePositionResultOption.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		workflowNodePositionResultOption.setTitle(rs.getString(columnIndex.incrementAndGet()));
		workflowNodePositionResultOption.setDescription(rs.getString(columnIndex.incrementAndGet()));
		workflowNodePositionResultOption
						.setWorkflowNodeTemplateId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return workflowNodePositionResultOption;
	}

	public static WorkflowNodePositionResultOption fillWorkflowNodePositionResultOptionFromResultSet(ResultSet rs)
					throws SQLException {
		return fillWorkflowNodePositionResultOptionFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must match the number of columns the select and fill methods handle.
	 */
	public static int getNumberOfDtoAttributes() {
		return 4;
	}

	@Override
	public int update(WorkflowNodePositionResultOption dto) {
		// fillPreparedStatementFromDto writes every attribute, so a partial instance is refused
		// here rather than sending values that were never loaded.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException(
							"Instance is partial, i.e. attributes are not set.  "
											+ "Please check the attributes clause of a corresponding JoinDto.");

		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<WorkflowNodePositionResultOption> dtos) {
		// Every DTO is checked before the base class is called, so one partial instance aborts the
		// whole batch.
		for (Iterator<WorkflowNodePositionResultOption> it = dtos.iterator(); it.hasNext();)
			if (it.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException(
								"Instance is partial, i.e. maybe some of the attributes were not read from the database before.  "
												+ "Please check the attributes clause of a corresponding JoinDto.");

		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement,
					WorkflowNodePositionResultOption workflowNodePositionResultOption) throws SQLException {
		// Parameter indices 1 to 4 follow the constructor's column order.
		JDBCHelper.setLong(statement, 1, workflowNodePositionResultOption.getId());
		statement.setString(2, workflowNodePositionResultOption.getTitle());
		statement.setString(3, workflowNodePositionResultOption.getDescription());
		JDBCHelper.setLong(statement, 4, workflowNodePositionResultOption.getWorkflowNodeTemplateId());
	}

	@Override
	public List<WorkflowNodePositionResultOption> getByWorkflowNodeTemplate(WorkflowNodeTemplate workflowNodeTemplate) {
		return getByWorkflowNodeTemplate(workflowNodeTemplate.getId());
	}

	@Override
	public List<WorkflowNodePositionResultOption> getByWorkflowNodeTemplate(
					final Long workflowNodeTemplateId) {
		// The single placeholder is bound by the preparer below; a null id fails when it is
		// unboxed for setLong.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "workflow_node_template_id"),
						SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, workflowNodeTemplateId);
			}
		});
	}

	@Override
	public List<WorkflowNodePositionResultOption> getByWorkflowNodeTemplates(Collection<Long> workflowNodeTemplateId) {
		// An empty collection yields a new empty list without querying, since no IN list can be
		// built from it.
		if (workflowNodeTemplateId.isEmpty())
			return new ArrayList<WorkflowNodePositionResultOption>();

		// One SQLValue per id, in iteration order; duplicate ids simply repeat in the IN list and
		// match the same rows.
		SQLValue[] foreignEntityValues = new SQLValue[workflowNodeTemplateId.size()];
		int n = 0;
		for (Iterator<Long> it = workflowNodeTemplateId.iterator(); it.hasNext();) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}

		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "workflow_node_template_id"),
						SQLConstruct.commaParenthesis(foreignEntityValues));
		// The preparer binds nothing because this condition has no INSERT_VALUE placeholder.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

}
