/*
 * Reads and writes rows of the table that links a result id to an attachment id, on top of
 * AbstrIdDAO, which the constructor configures with the table, the id property and the two
 * columns. Rows become DTOs through fillDtoFromResultSet or the static fill helpers, and DTOs
 * become statement parameters through fillPreparedStatementFromDto; all of these work by column
 * position in the order result_id, attachment_id. The static select-clause builders emit the same
 * two columns in that order, so a query built from them can be read back by the position-based
 * helpers. Lookups by one id bind a placeholder, lookups by a collection put the ids into an IN
 * list, and the update paths refuse partial instances.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.PlanningNotificationAttachment;
import at.cdes.api.dto.WorkflowActivityPositionResult;
import at.cdes.api.dto.WorkflowActivityPositionResultMap;
import at.cdes.impl.dao.WorkflowActivityPositionResultMapDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * DAO to map resultId to attachmentId
 */
public class JdbcWorkflowActivityPositionResultMapDAO extends AbstrIdDAO<WorkflowActivityPositionResultMap> implements WorkflowActivityPositionResultMapDAO {

    /**
     * Constructor
     */
	public JdbcWorkflowActivityPositionResultMapDAO() {
		// This column array fixes the position order used throughout the class: result_id is
		// position 1 and attachment_id is position 2. Adding or moving a column means changing the
		// fill methods, fillPreparedStatementFromDto, the select builders and
		// getNumberOfDtoAttributes together.
		super(WorkflowActivityPositionResultMap.class, "resultId", "workflow_activity_position_result_map", new String[] {
				"result_id",
				"attachment_id"});
	}
	
	private static String getStringWithoutException(byte[] data) {
		if(data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch(UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch(UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * @return SQL-select-section for the dto fields with NULL parameters
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}
	
	/**
	 * @param columnNamePrefix
	 * @return SQL-select-section for the dto fields with NULL parameters
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		// Emits one NULL per column in the same order as getSelectClauseForDto, so both fill the
		// same positions. With prefix "p_" the result is "NULL AS p_result_id,NULL AS
		// p_attachment_id ", and with null it is "NULL,NULL ".
		return "NULL" + (columnNamePrefix==null ? "" : (" AS " + columnNamePrefix + "result_id")) + "," + 
				"NULL" + (columnNamePrefix==null ? "" : (" AS " + columnNamePrefix + "attachment_id")) + " " ;
	}
	
	/**
	 * @return SQL-select-section for the dto fields with table and column names
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("workflow_activity_position_result_map", null);
	}
	
	
	/**
	 * @return SQL-select-section for the dto fields with table and column names
	 * @param entityLocalName
	 */
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	
	/**
	 * @return SQL-select-section for the dto fields with table and column names
	 * @param entityLocalName
	 * @param columnNamePrefix
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		// For ("m", "p_") this gives "m.result_id AS p_result_id,m.attachment_id AS
		// p_attachment_id ", and a null prefix leaves the columns unaliased. The trailing space
		// lets further SQL follow directly.
		return entityLocalName + ".result_id" + (columnNamePrefix==null ? "" : (" AS " + columnNamePrefix + "result_id")) + "," + 
				entityLocalName + ".attachment_id" + (columnNamePrefix==null ? "" : (" AS " + columnNamePrefix + "attachment_id")) + " " ;
	}
	
	@Override
	protected WorkflowActivityPositionResultMap fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Reads positions 1 and 2, so the row must start with result_id and then attachment_id,
		// with nothing before them.
		int columnIndex = 0;
		WorkflowActivityPositionResultMap workflowActivityPositionResultMap = new WorkflowActivityPositionResultMap();
		
		columnIndex+=1;
		workflowActivityPositionResultMap.setResultId(JDBCHelper.getLong(rs, columnIndex));
		
		columnIndex+=1;
		workflowActivityPositionResultMap.setAttachmentId(JDBCHelper.getLong(rs, columnIndex));
		
		return workflowActivityPositionResultMap;
	}

	/**
	 * Helper method to read and fill predefined column-values
	 * @param rs
	 * @param columnIndex
	 * @return A filled new WorkflowActivityPositionResultMap
	 * @throws SQLException
	 */
	public static WorkflowActivityPositionResultMap fillWorkflowActivityPositionResultMapFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		// The counter is shared with the caller and is advanced before each read. A counter at 3
		// reads columns 4 and 5 and is left at 5, ready for the next entity in the same row.
		WorkflowActivityPositionResultMap workflowActivityPositionResultMap = new WorkflowActivityPositionResultMap();
		
		workflowActivityPositionResultMap.setResultId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		workflowActivityPositionResultMap.setAttachmentId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
	
		return workflowActivityPositionResultMap;
	}

	/**
	 * Helper method to read and fill predefined column-values
	 * @param rs
	 * @return A filled new WorkflowActivityPositionResultMap
	 * @throws SQLException
	 */
	public static WorkflowActivityPositionResultMap fillWorkflowActivityPositionResultMapFromResultSet(ResultSet rs) throws SQLException {
		// Starting the counter at 0 makes the first read column 1, the same as
		// fillDtoFromResultSet.
		return fillWorkflowActivityPositionResultMapFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * @return The number of attributes of dto.
	 */	
	public static int getNumberOfDtoAttributes() {
		// Must equal the number of columns in the constructor array and in the select clauses.
		return 2;
	}
	
	@Override
	public void deleteByResult(final Long resultId) {
		// Removes every mapping of the given result in one statement; the deleted row count is not
		// returned.
		final String sql = "DELETE FROM workflow_activity_position_result_map WHERE result_id = ? ";
		performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				// A null resultId throws NullPointerException here, when the Long is unboxed for
				// setLong.
				statement.setLong(currIndex++, resultId);
				statement.execute();
				return null;
			}
		});	
	}

	@Override
	public int update(WorkflowActivityPositionResultMap dto)
	{
		// A partial instance is rejected before the base update runs, so no row is written for it.
		if (dto.isOnlyPartialInstance())
		{
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are " +
					"not set.  Please check the attributes clause of a corresponding JoinDto.");
		}

		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<WorkflowActivityPositionResultMap> dtos)
	{
		// Every element is checked before the base batch runs, so one partial instance anywhere
		// stops the whole batch before any of it is written.
		for (Iterator<WorkflowActivityPositionResultMap> it = dtos.iterator(); it.hasNext();)
		{
			if (it.next().isOnlyPartialInstance())
			{
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were " +
						"not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}

		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement,
			WorkflowActivityPositionResultMap workflowActivityPositionResultMap) throws SQLException {
		
		int currIndex = 1;
		JDBCHelper.setLong(statement, currIndex++, workflowActivityPositionResultMap.getResultId());
		JDBCHelper.setLong(statement, currIndex++, workflowActivityPositionResultMap.getAttachmentId());
	}

	@Override
	public List<WorkflowActivityPositionResultMap> getByResult(
			WorkflowActivityPositionResult workflowActivityPositionResult) {
		return getByResult(workflowActivityPositionResult.getWorkflowActivityId());
	}

	@Override
	public List<WorkflowActivityPositionResultMap> getByResult(final Long workflowActivityPositionResultId) {
		// Binds a single placeholder in fillInsertValues; a null id throws NullPointerException on
		// unboxing there.
		final SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn(this.getTableName(), "result_id"),
				SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, workflowActivityPositionResultId);
			}
		});
	}
	
	@Override
	public List<WorkflowActivityPositionResultMap> getByAttachment(
			PlanningNotificationAttachment planningNotificationAttachment) {
		// Delegates with the attachment's id, so the attachment must not be null.
		return getByAttachment(planningNotificationAttachment.getId());
	}
	
	@Override
	public List<WorkflowActivityPositionResultMap> getByAttachment(final Long planningNotificationAttachmentId) {
		final SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn(this.getTableName(), "attachment_id"),
				SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, planningNotificationAttachmentId);
			}
		});
	}

	@Override
	public List<WorkflowActivityPositionResultMap> getByResults(Collection<Long> workflowActivityPositionResultId) {
		// An empty collection returns a new empty list without querying, because an IN list with
		// no values would not be valid SQL.
		if(workflowActivityPositionResultId.isEmpty()) {
			return new ArrayList<>();
		}
		
		SQLValue[] foreignEntityValues = new SQLValue[workflowActivityPositionResultId.size()];
		int n = 0;
		// Each id becomes a literal SQLValue through getSQLValueForId, in iteration order. The
		// array is sized from size() first, so the collection must not change during the loop.
		for(Iterator<Long> it = workflowActivityPositionResultId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		final SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn(getTableName(), "result_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues)); 
		// The preparer binds nothing because the condition holds no INSERT_VALUE placeholders.
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	@Override
	public List<WorkflowActivityPositionResultMap> getByAttachments(Collection<Long> planningNotificationAttachmentId) {
		// Same approach as getByResults, filtered on attachment_id and including the
		// empty-collection shortcut.
		if(planningNotificationAttachmentId.isEmpty()) {
			return new ArrayList<>();
		}
		
		SQLValue[] foreignEntityValues = new SQLValue[planningNotificationAttachmentId.size()];
		int n = 0;
		for(Iterator<Long> it = planningNotificationAttachmentId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		final SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn(getTableName(), "attachment_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues)); 
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
}
