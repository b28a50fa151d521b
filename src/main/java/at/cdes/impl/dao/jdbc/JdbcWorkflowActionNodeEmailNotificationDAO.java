/*
 * Maps rows of the workflow action email notification table to WorkflowActionNodeEmailNotification
 * objects and back, on top of the AbstrIdDAO base class, which the constructor gives the table
 * name, id property and column list. Each row has four columns in a fixed order: workflow action
 * id, target node template id, subject and a byte-array body. The select-clause builders, both row
 * readers, the parameter binder and getNumberOfDtoAttributes all depend on that same order and
 * count. Lookups build an SQLCondition on one foreign-key column and pass it to the inherited
 * getListWithCondition, with a StatementPreparer for any placeholder. Updates reject partial
 * instances before delegating to the base class.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.WorkflowAction;
import at.cdes.api.dto.WorkflowActionNodeEmailNotification;
import at.cdes.api.dto.WorkflowNodeTemplate;
import at.cdes.impl.dao.WorkflowActionNodeEmailNotificationDAO;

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

public class JdbcWorkflowActionNodeEmailNotificationDAO extends AbstrIdDAO<WorkflowActionNodeEmailNotification> implements
		WorkflowActionNodeEmailNotificationDAO {

	public JdbcWorkflowActionNodeEmailNotificationDAO() {
		// The column array lists the same four columns, in the same order, that
		// fillPreparedStatementFromDto binds as parameters 1 to 4 and that fillDtoFromResultSet
		// reads by position.
		super(WorkflowActionNodeEmailNotification.class, "workflowActionId", "workflow_action_node_email_notification", new String[] { "workflow_action_id", "target_workflow_node_template_id", "subject","body" });
	}


	private static String getStringWithoutException(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e); // NOSONAR: Cannot happen/log
		}
	}

	

	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e); // NOSONAR: Cannot happen/log
		}
	}

	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Produces four NULLs, the same column count as getSelectClauseForDto, so this DTO's slot can
	 * be filled with nulls without shifting later columns. With a prefix each NULL is aliased,
	 * e.g. prefix "n_" gives "NULL AS n_workflow_action_id,NULL AS
	 * n_target_workflow_node_template_id,..." followed by a trailing space.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_action_id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "target_workflow_node_template_id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "subject") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "body") + " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("workflow_action_node_email_notification", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Qualifies each column with entityLocalName and, when columnNamePrefix is non-null, aliases
	 * it. For example, ("e", "p_") yields "e.workflow_action_id AS
	 * p_workflow_action_id,e.target_workflow_node_template_id AS
	 * p_target_workflow_node_template_id,e.subject AS p_subject,e.body AS p_body " with a trailing
	 * space so the next clause can be appended directly.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".workflow_action_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_action_id") + "," + entityLocalName + ".target_workflow_node_template_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "target_workflow_node_template_id") + "," + entityLocalName + ".subject" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "subject") + "," + entityLocalName + ".body" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "body") + " ";
	}

	/**
	 * Reads columns 1 to 4 by position, so the result set must start with this table's columns in
	 * constructor order; the body is read as raw bytes, not as text.
	 */
	@Override
	protected WorkflowActionNodeEmailNotification fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		WorkflowActionNodeEmailNotification workflowActionNodeEmailNotification = new WorkflowActionNodeEmailNotification();
		columnIndex++;
		workflowActionNodeEmailNotification.setWorkflowActionId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		workflowActionNodeEmailNotification.setTargetWorkflowNodeTemplateId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		workflowActionNodeEmailNotification.setSubject(rs.getString(columnIndex));
		columnIndex++;
		workflowActionNodeEmailNotification.setBody(rs.getBytes(columnIndex));
		return workflowActionNodeEmailNotification;
	}


	/**
	 * Reads four consecutive columns starting just after the shared counter and leaves the counter
	 * on the last column read, so several DTOs can be filled one after another from one joined
	 * row. For example, a counter at 3 reads columns 4 to 7 and ends at 7.
	 */
	public static WorkflowActionNodeEmailNotification fillWorkflowActionNodeEmailNotificationFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		WorkflowActionNodeEmailNotification workflowActionNodeEmailNotification = new WorkflowActionNodeEmailNotification();
		workflowActionNodeEmailNotification.setWorkflowActionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		workflowActionNodeEmailNotification.setTargetWorkflowNodeTemplateId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		workflowActionNodeEmailNotification.setSubject(rs.getString(columnIndex.incrementAndGet()));
		workflowActionNodeEmailNotification.setBody(rs.getBytes(columnIndex.incrementAndGet()));
		return workflowActionNodeEmailNotification;
	}

	public static WorkflowActionNodeEmailNotification fillWorkflowActionNodeEmailNotificationFromResultSet(ResultSet rs) throws SQLException {
		return fillWorkflowActionNodeEmailNotificationFromResultSet(rs, new AtomicInteger(0));
	}


	/**
	 * Matches the four columns each row reader consumes and the four NULLs of the null clause.
	 */
	public static int getNumberOfDtoAttributes() {
		return 4;
	}


	/**
	 * Rejects partial instances with UnsupportedOperationException before delegating, so only
	 * fully populated DTOs reach the base update.
	 */
	@Override
	public int update(WorkflowActionNodeEmailNotification dto) {
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}
	
	/**
	 * Every element is checked first, so one partial instance anywhere aborts the whole batch
	 * before the base class receives any of it.
	 */
	@Override
	public int[] updateBatch(Collection<WorkflowActionNodeEmailNotification> dtos) {
		for (Iterator<WorkflowActionNodeEmailNotification> it = dtos.iterator(); it.hasNext(); ) {
			if (it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	/**
	 * Parameter indexes 1 to 4 follow the constructor's column order; subject is bound as a string
	 * and body as bytes.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, WorkflowActionNodeEmailNotification workflowActionNodeEmailNotification) throws SQLException {
		JDBCHelper.setLong(statement, 1, workflowActionNodeEmailNotification.getWorkflowActionId());
		JDBCHelper.setLong(statement, 2, workflowActionNodeEmailNotification.getTargetWorkflowNodeTemplateId());
		statement.setString(3, workflowActionNodeEmailNotification.getSubject());
		statement.setBytes(4, workflowActionNodeEmailNotification.getBody());
	}
	
	/**
	 * Delegates with the entity's id, so workflowAction itself must not be null.
	 */
	@Override
	public List<WorkflowActionNodeEmailNotification> getByWorkflowAction(WorkflowAction workflowAction) {
		return getByWorkflowAction(workflowAction.getId());
	}

	/**
	 * The condition compares workflow_action_id with a single INSERT_VALUE placeholder, which the
	 * preparer fills as parameter 1. A null id throws a NullPointerException when it is unboxed
	 * for setLong.
	 */
	@Override
	public List<WorkflowActionNodeEmailNotification> getByWorkflowAction(final Long workflowActionId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "workflow_action_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, workflowActionId);
			}
		});
	}

	@Override
	public List<WorkflowActionNodeEmailNotification> getByTargetWorkflowNodeTemplate(WorkflowNodeTemplate workflowNodeTemplate) {
		return getByTargetWorkflowNodeTemplate(workflowNodeTemplate.getId());
	}

	/**
	 * Uses the same single-placeholder pattern on target_workflow_node_template_id, so the id must
	 * also be non-null here.
	 */
	@Override
	public List<WorkflowActionNodeEmailNotification> getByTargetWorkflowNodeTemplate(final Long workflowNodeTemplateId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "target_workflow_node_template_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, workflowNodeTemplateId);
			}
		});
	}

	/**
	 * An empty collection returns a new empty list without running a query. Otherwise each id is
	 * turned into an SQLValue by getSQLValueForId, and these values form a parenthesized comma
	 * list for IN. Because that list uses no INSERT_VALUE placeholder, the preparer has nothing to
	 * bind.
	 */
	@Override
	public List<WorkflowActionNodeEmailNotification> getByWorkflowActions(Collection<Long> workflowActionId) {
		if (workflowActionId.isEmpty()) {
			return new ArrayList<WorkflowActionNodeEmailNotification>();
		} 
		SQLValue[] foreignEntityValues = new SQLValue[workflowActionId.size()];
		int n = 0;
		for (Iterator<Long> it = workflowActionId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "workflow_action_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// DO NOTHING
			}
		});
	}

	/**
	 * Mirrors getByWorkflowActions on target_workflow_node_template_id, including the early empty
	 * result for an empty collection.
	 */
	@Override
	public List<WorkflowActionNodeEmailNotification> getByTargetWorkflowNodeTemplates(Collection<Long> workflowNodeTemplateId) {
		if (workflowNodeTemplateId.isEmpty()) {
			return new ArrayList<WorkflowActionNodeEmailNotification>();
		} 
		SQLValue[] foreignEntityValues = new SQLValue[workflowNodeTemplateId.size()];
		int n = 0;
		for (Iterator<Long> it = workflowNodeTemplateId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "target_workflow_node_template_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// DO NOTHING
			}
		});
	}

}
