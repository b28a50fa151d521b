/*
 * Maps workflow_action_listener rows, an id plus the workflow node template it belongs to, onto
 * WorkflowActionListener objects via the generic id-based DAO. Static select and null-select
 * helpers let the two columns be embedded in wider queries, and the fill methods read them back
 * either from column 1 or from a caller-supplied column cursor. Updates reject partially read
 * instances, and finders select listeners by one node template id or by a set of them.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.WorkflowActionListener;
import at.cdes.api.dto.WorkflowNodeTemplate;
import at.cdes.impl.dao.WorkflowActionListenerDAO;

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

public class JdbcWorkflowActionListenerDAO  extends AbstrIdDAO<WorkflowActionListener> implements WorkflowActionListenerDAO {

	public JdbcWorkflowActionListenerDAO() {
		// Here id is both the id attribute and the first column, and the array order id,
		// workflow_node_template_id must match the indexes used when filling statements and DTOs.
		super(WorkflowActionListener.class,
				"id",
				"workflow_action_listener",
				new String[] {"id","workflow_node_template_id"});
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
	 * Mirrors getSelectClauseForDto column for column with NULL values, so a query lacking this
	 * table keeps the same shape; e.g. prefix "l_" gives "NULL AS l_id,NULL AS
	 * l_workflow_node_template_id ".
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" +  (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
			"NULL" +  (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_node_template_id") + " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("workflow_action_listener", null);
	}
	
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/**
	 * For example, ("workflowActionListener", null) yields
	 * "workflowActionListener.id,workflowActionListener.workflow_node_template_id ". Aliases are
	 * added only with a prefix, and the trailing space lets FROM follow.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
			entityLocalName + ".workflow_node_template_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_node_template_id") + " ";
	}
	
	@Override
	protected WorkflowActionListener fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Columns 1 and 2 are read, which matches a select list that begins with this DTO's
		// columns.
		int columnIndex = 0;
		WorkflowActionListener workflowActionListener = new WorkflowActionListener();
		workflowActionListener.setId(JDBCHelper.getLong(rs,++columnIndex));
		workflowActionListener.setWorkflowNodeTemplateId(JDBCHelper.getLong(rs,++columnIndex));
		return workflowActionListener;
	}
	
	/**
	 * Advances the shared cursor once before each read, so from 0 it reads columns 1 and 2 and
	 * ends at 2, ready for the next DTO in the same row.
	 */
	public static WorkflowActionListener fillWorkflowActionListenerFromResultSet(ResultSet rs, final AtomicInteger columnIndex) throws SQLException {
		WorkflowActionListener workflowActionListener = new WorkflowActionListener();
		
		workflowActionListener.setId(JDBCHelper.getLong(rs,columnIndex.incrementAndGet()));
		workflowActionListener.setWorkflowNodeTemplateId(JDBCHelper.getLong(rs,columnIndex.incrementAndGet()));
		
		return workflowActionListener;
	}
	
	public static WorkflowActionListener fillWorkflowActionListenerFromResultSet(ResultSet rs) throws SQLException {
		return fillWorkflowActionListenerFromResultSet(rs, new AtomicInteger(0));
	}
	
	/**
	 * Kept at 2 to match the columns handled by the select and fill methods.
	 */
	public static int getNumberOfDtoAttributes() {
		return 2;
	}
	
	/**
	 * Updates an WorkflowActionListener in the database, checks if the dto 
	 * has had ALL of its attributes set, throws UOE if not.
	 */
	@Override
	public int update(WorkflowActionListener dto) {
		// Partial instances are refused before any SQL is issued.
		if(dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException(
					"Instance is partial, i.e. attributes are not set. " +
					" Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}
	
	/**
	 * Updates a collection of WorkflowActionListeners in the database in a 
	 * batch operation, checks if any of the dto has had ALL of its attributes set, 
	 * throws UOE if not.
	 */
	@Override
	public int[] updateBatch(Collection<WorkflowActionListener> dtos) {
		// The whole collection is scanned first, so a single partial instance means no row in the
		// batch is updated.
		for(Iterator<WorkflowActionListener> it = dtos.iterator(); it.hasNext();) {
			if(it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException(
						"Instance is partial, i.e. maybe some of the attributes were not read from the database before. " +
						" Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}
	
	
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, WorkflowActionListener workflowActionListener) throws SQLException {
		// Index 1 is the id and index 2 the node template id, in the constructor's column order.
		JDBCHelper.setLong(statement, 1, workflowActionListener.getId());
		JDBCHelper.setLong(statement, 2, workflowActionListener.getWorkflowNodeTemplateId());
	}
	
	@Override
	public List<WorkflowActionListener> getByWorkflowNodeTemplate(WorkflowNodeTemplate workflowNodeTemplate) {
		return getByWorkflowNodeTemplate(workflowNodeTemplate.getId());
	}
	
	@Override
	public List<WorkflowActionListener> getByWorkflowNodeTemplate(final Long workflowNodeTemplateId) {
		// There is one placeholder, bound to the given id, and a null id fails on unboxing in
		// setLong.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(),"workflow_node_template_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, workflowNodeTemplateId);
			}
		});
	}
	
	@Override
	public List<WorkflowActionListener> getByWorkflowNodeTemplates(Collection<Long> workflowNodeTemplateId) {
		// Empty input short-circuits to a new empty list rather than building an empty IN list.
		if (workflowNodeTemplateId.isEmpty()) {
			return new ArrayList<WorkflowActionListener>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[workflowNodeTemplateId.size()];
		int n = 0;
		for (Iterator<Long> it = workflowNodeTemplateId.iterator(); it.hasNext(); ) {
			// Each id is embedded in the IN list in iterator order, so the preparer below has
			// nothing to bind.
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}		
		
		final SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(),"workflow_node_template_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues));
		
		return getListWithCondition(cond, new StatementPreparer() {					
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// no insert values here, because they were concatenated above
			}
		});		
	}

}
