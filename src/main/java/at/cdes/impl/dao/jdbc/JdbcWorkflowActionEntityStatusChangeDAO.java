/*
 * Maps workflow_action_entity_status_change rows, each linking a workflow action to a target
 * entity status, onto WorkflowActionEntityStatusChange objects through the generic id-based DAO it
 * extends. Static helpers emit matching real or NULL select lists so the same two columns can be
 * placed in larger queries, and the fill methods read them back in the same order, either from
 * column 1 or from a shared column cursor. Updates are refused for partially read instances, and
 * finders look rows up by one or many workflow action ids or target status ids.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.WorkflowAction;
import at.cdes.api.dto.WorkflowActionEntityStatusChange;
import at.cdes.api.dto.WorkflowEntityStatus;
import at.cdes.impl.dao.WorkflowActionEntityStatusChangeDAO;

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

public class JdbcWorkflowActionEntityStatusChangeDAO  extends AbstrIdDAO<WorkflowActionEntityStatusChange> implements WorkflowActionEntityStatusChangeDAO {

	public JdbcWorkflowActionEntityStatusChangeDAO() {
		// The column array order, workflow_action_id then target_workflow_entity_status_id, is the
		// order used by the fill and select methods below. The workflowActionId attribute serves
		// as the id instead of a separate id column.
		super(WorkflowActionEntityStatusChange.class,
				"workflowActionId",
				"workflow_action_entity_status_change",
				new String[] {"workflow_action_id","target_workflow_entity_status_id"});
	}
	
	
	private static String getStringWithoutException(byte[] data) {
		if(data == null) {
			return null;
		}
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
	 * Produces the same column count and aliases as getSelectClauseForDto with the same prefix,
	 * but with NULL values; e.g. prefix "c_" gives "NULL AS c_workflow_action_id,NULL AS
	 * c_target_workflow_entity_status_id ". With a null prefix the NULLs are unaliased.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" +  (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_action_id") + "," +
			"NULL" +  (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "target_workflow_entity_status_id") + " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("workflow_action_entity_status_change", null);
	}
	
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/**
	 * Qualifies each column with entityLocalName and aliases it only when a prefix is given; e.g.
	 * ("s", null) gives "s.workflow_action_id,s.target_workflow_entity_status_id ". The trailing
	 * space lets a FROM be appended directly.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".workflow_action_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_action_id") + "," +
			entityLocalName + ".target_workflow_entity_status_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "target_workflow_entity_status_id") + " ";
	}
	
	@Override
	protected WorkflowActionEntityStatusChange fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Pre-incrementing from 0 reads columns 1 and 2, so this only fits a result whose select
		// list starts with this DTO's columns.
		int columnIndex = 0;
		WorkflowActionEntityStatusChange workflowActionEntityStatusChange = new WorkflowActionEntityStatusChange();
		workflowActionEntityStatusChange.setWorkflowActionId(JDBCHelper.getLong(rs,++columnIndex));
		workflowActionEntityStatusChange.setTargetWorkflowEntityStatusId(JDBCHelper.getLong(rs,++columnIndex));
		return workflowActionEntityStatusChange;
	}
	
	/**
	 * Reads the two columns after the cursor's current value and leaves the cursor on the last one
	 * read, so several DTOs can be filled from one joined row in turn; e.g. a cursor at 3 reads
	 * columns 4 and 5 and ends at 5.
	 */
	public static WorkflowActionEntityStatusChange fillWorkflowActionEntityStatusChangeFromResultSet(ResultSet rs, final AtomicInteger columnIndex) throws SQLException {
		WorkflowActionEntityStatusChange workflowActionEntityStatusChange = new WorkflowActionEntityStatusChange();
		
		workflowActionEntityStatusChange.setWorkflowActionId(JDBCHelper.getLong(rs,columnIndex.incrementAndGet()));
		workflowActionEntityStatusChange.setTargetWorkflowEntityStatusId(JDBCHelper.getLong(rs,columnIndex.incrementAndGet()));
		
		return workflowActionEntityStatusChange;
	}
	
	public static WorkflowActionEntityStatusChange fillWorkflowActionEntityStatusChangeFromResultSet(ResultSet rs) throws SQLException {
		return fillWorkflowActionEntityStatusChangeFromResultSet(rs, new AtomicInteger(0));
	}
	
	/**
	 * Must stay equal to the number of columns handled by the select, null-select and fill methods
	 * above.
	 */
	public static int getNumberOfDtoAttributes() {
		return 2;
	}
	
	/**
	 * Updates an WorkflowActionEntityStatusChange in the database, checks if the dto 
	 * has had ALL of its attributes set, throws UOE if not.
	 */
	@Override
	public int update(WorkflowActionEntityStatusChange dto) {
		// The check runs before super.update, so a partial instance never reaches the database.
		if(dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException(
					"Instance is partial, i.e. attributes are not set. " +
					" Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}
	
	/**
	 * Updates a collection of WorkflowActionEntityStatusChanges in the database in a 
	 * batch operation, checks if any of the dto has had ALL of its attributes set, 
	 * throws UOE if not.
	 */
	@Override
	public int[] updateBatch(Collection<WorkflowActionEntityStatusChange> dtos) {
		// All entries are checked before super.updateBatch is called, so one partial instance
		// aborts the whole batch with nothing written, while an empty collection goes straight to
		// the superclass.
		for(Iterator<WorkflowActionEntityStatusChange> it = dtos.iterator(); it.hasNext();) {
			if(it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException(
						"Instance is partial, i.e. maybe some of the attributes were not read from the database before. " +
						" Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}
	
	
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, WorkflowActionEntityStatusChange workflowActionEntityStatusChange) throws SQLException {
		// Indexes 1 and 2 follow the column array given to the constructor, and reordering either
		// one breaks the mapping.
		JDBCHelper.setLong(statement, 1, workflowActionEntityStatusChange.getWorkflowActionId());
		JDBCHelper.setLong(statement, 2, workflowActionEntityStatusChange.getTargetWorkflowEntityStatusId());
	}
	
	@Override
	public List<WorkflowActionEntityStatusChange> getByWorkflowAction(WorkflowAction workflowAction) {
		return getByWorkflowAction(workflowAction.getId());
	}
	
	@Override
	public List<WorkflowActionEntityStatusChange> getByWorkflowAction(final Long workflowActionId) {
		// The single INSERT_VALUE placeholder is bound by the preparer below, and unboxing a null
		// id there throws NullPointerException.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(),"workflow_action_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, workflowActionId);
			}
		});
	}
	@Override
	public List<WorkflowActionEntityStatusChange> getByTargetWorkflowEntityStatus(WorkflowEntityStatus workflowEntityStatus) {
		return getByTargetWorkflowEntityStatus(workflowEntityStatus.getId());
	}
	
	@Override
	public List<WorkflowActionEntityStatusChange> getByTargetWorkflowEntityStatus(final Long workflowEntityStatusId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(),"target_workflow_entity_status_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, workflowEntityStatusId);
			}
		});
	}
	
	@Override
	public List<WorkflowActionEntityStatusChange> getByWorkflowActions(Collection<Long> workflowActionId) {
		// An empty collection returns a new empty list without a query, since the IN list would
		// otherwise have no entries.
		if (workflowActionId.isEmpty()) {
			return new ArrayList<WorkflowActionEntityStatusChange>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[workflowActionId.size()];
		int n = 0;
		for (Iterator<Long> it = workflowActionId.iterator(); it.hasNext(); ) {
			// Ids are converted to SQL values embedded in the condition in iterator order,
			// duplicates included, so nothing is left to bind.
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}		
		
		final SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(),"workflow_action_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues));
		
		return getListWithCondition(cond, new StatementPreparer() {					
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// no insert values here, because they were concatenated above
			}
		});		
	}

	@Override
	public List<WorkflowActionEntityStatusChange> getByTargetWorkflowEntityStatuss(Collection<Long> workflowEntityStatusId) {
		// Follows the same scheme as getByWorkflowActions but matches against
		// target_workflow_entity_status_id, and empty input again skips the query.
		if (workflowEntityStatusId.isEmpty()) {
			return new ArrayList<WorkflowActionEntityStatusChange>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[workflowEntityStatusId.size()];
		int n = 0;
		for (Iterator<Long> it = workflowEntityStatusId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}		
		
		final SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(),"target_workflow_entity_status_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues));
		
		return getListWithCondition(cond, new StatementPreparer() {					
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// no insert values here, because they were concatenated above
			}
		});		
	}

}
