/*
 * Reads and writes rows of the table that links a result id to a meta information id, together
 * with the columns create_trx, mut_trx and mut_ts, on top of AbstrIdDAO, which the constructor
 * configures with the table, the id property and the five columns. All reading and binding goes by
 * column position in the constructor's order, and fillDtoFromResultSet, the static AtomicInteger
 * helper, fillPreparedStatementFromDto and the select-clause builders share that order. On write,
 * the last three columns are not copied from the DTO as they are: they come from a value bound to
 * the calling thread and from the clock. Single-id lookups and deletes bind one placeholder, while
 * collection lookups put the ids into an IN list.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.MetaInformation;
import at.cdes.api.dto.WorkflowActivityPositionResult;
import at.cdes.api.dto.WorkflowActivityPositionResultMetaInformationsMap;
import at.cdes.impl.dao.WorkflowActivityPositionResultMetaInformationsMapDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * DAO to map result id to meta information id
 */
public class JdbcWorkflowActivityPositionResultMetaInformationsMapDAO extends AbstrIdDAO<WorkflowActivityPositionResultMetaInformationsMap> implements WorkflowActivityPositionResultMetaInformationsMapDAO {

    /**
     * Constructor
     */
	public JdbcWorkflowActivityPositionResultMetaInformationsMapDAO() {
		// These are positions 1 to 5 throughout the class: result_id, meta_information_id,
		// create_trx, mut_trx, mut_ts. The fill methods, the binding method, the select builders
		// and getNumberOfDtoAttributes must change together with this array.
		super(WorkflowActivityPositionResultMetaInformationsMap.class, "resultId", "workflow_activity_position_result_meta_informations_map", new String[] {
				"result_id",
				"meta_information_id",
				"create_trx",
				"mut_trx",
				"mut_ts"});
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
		// Emits five NULLs in the same order as getSelectClauseForDto, so the positions line up. A
		// null prefix gives "NULL,NULL,NULL,NULL,NULL ", and the prefix "p_" aliases them as
		// p_result_id through p_mut_ts.
		return "NULL" + (columnNamePrefix==null ? "" : (" AS " + columnNamePrefix + "result_id")) + "," + 
				"NULL" + (columnNamePrefix==null ? "" : (" AS " + columnNamePrefix + "meta_information_id")) + "," + 
				"NULL" + (columnNamePrefix==null ? "" : (" AS " + columnNamePrefix + "create_trx")) + "," + 
				"NULL" + (columnNamePrefix==null ? "" : (" AS " + columnNamePrefix + "mut_trx")) + "," + 
				"NULL" + (columnNamePrefix==null ? "" : (" AS " + columnNamePrefix + "mut_ts")) + " " ;
	}
	
	/**
	 * @return SQL-select-section for the dto fields with table and column names
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("workflow_activity_position_result_meta_informations_map", null);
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
		// For ("m", null) this yields
		// "m.result_id,m.meta_information_id,m.create_trx,m.mut_trx,m.mut_ts ". With a prefix,
		// each column is aliased as the prefix followed by the column name, and the trailing space
		// lets further SQL follow.
		return entityLocalName + ".result_id" + (columnNamePrefix==null ? "" : (" AS " + columnNamePrefix + "result_id")) + "," + 
				entityLocalName + ".meta_information_id" + (columnNamePrefix==null ? "" : (" AS " + columnNamePrefix + "meta_information_id")) + "," + 
				entityLocalName + ".create_trx" + (columnNamePrefix==null ? "" : (" AS " + columnNamePrefix + "create_trx")) + "," + 
				entityLocalName + ".mut_trx" + (columnNamePrefix==null ? "" : (" AS " + columnNamePrefix + "mut_trx")) + "," + 
				entityLocalName + ".mut_ts" + (columnNamePrefix==null ? "" : (" AS " + columnNamePrefix + "mut_ts")) + " " ;
	}
	
	@Override
	protected WorkflowActivityPositionResultMetaInformationsMap fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Reads positions 1 to 5, so the row must start with exactly these columns in constructor
		// order. All five, including mut_ts, are read as Long.
		int columnIndex = 0;
		WorkflowActivityPositionResultMetaInformationsMap workflowActivityPositionResultMetaInformationsMap = new WorkflowActivityPositionResultMetaInformationsMap();
		
		columnIndex+=1;
		workflowActivityPositionResultMetaInformationsMap.setResultId(JDBCHelper.getLong(rs, columnIndex));
		
		columnIndex+=1;
		workflowActivityPositionResultMetaInformationsMap.setMetaInformationId(JDBCHelper.getLong(rs, columnIndex));
		
		columnIndex+=1;
		workflowActivityPositionResultMetaInformationsMap.setCreateTrx(JDBCHelper.getLong(rs, columnIndex));
		
		columnIndex+=1;
		workflowActivityPositionResultMetaInformationsMap.setMutTrx(JDBCHelper.getLong(rs, columnIndex));
		
		columnIndex+=1;
		workflowActivityPositionResultMetaInformationsMap.setMutTs(JDBCHelper.getLong(rs, columnIndex));
		
		return workflowActivityPositionResultMetaInformationsMap;
	}

	/**
	 * Helper method to read and fill predefined column-values
	 * @param rs
	 * @param columnIndex
	 * @return A filled new WorkflowActivityPositionResultMetaInformationsMap
	 * @throws SQLException
	 */
	public static WorkflowActivityPositionResultMetaInformationsMap fillWorkflowActivityPositionResultMetaInformationsMapFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		// Each read increments the shared counter first, so a counter at 2 reads columns 3 to 7
		// and ends at 7. This leaves the caller positioned for the next entity in the same joined
		// row.
		WorkflowActivityPositionResultMetaInformationsMap workflowActivityPositionResultMetaInformationsMap = new WorkflowActivityPositionResultMetaInformationsMap();
		
		workflowActivityPositionResultMetaInformationsMap.setResultId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		workflowActivityPositionResultMetaInformationsMap.setMetaInformationId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		workflowActivityPositionResultMetaInformationsMap.setCreateTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		workflowActivityPositionResultMetaInformationsMap.setMutTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		workflowActivityPositionResultMetaInformationsMap.setMutTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
	
		return workflowActivityPositionResultMetaInformationsMap;
	}

	/**
	 * Helper method to read and fill predefined column-values
	 * @param rs
	 * @return A filled new WorkflowActivityPositionResultMetaInformationsMap
	 * @throws SQLException
	 */
	public static WorkflowActivityPositionResultMetaInformationsMap fillWorkflowActivityPositionResultMetaInformationsMapFromResultSet(ResultSet rs) throws SQLException {
		// A counter starting at 0 reads columns 1 to 5, the same as fillDtoFromResultSet.
		return fillWorkflowActivityPositionResultMetaInformationsMapFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * @return The number of attributes of dto.
	 */	
	public static int getNumberOfDtoAttributes() {
		// Matches the five columns of the constructor array and of the select clauses.
		return 5;
	}
	
	@Override
	public void deleteByResult(final Long resultId) {
		// Deletes all mappings of one result. A null id throws NullPointerException when unboxed
		// for setLong, and the deleted row count is discarded.
		final String sql = "DELETE FROM workflow_activity_position_result_meta_informations_map WHERE result_id = ? ";
		performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				statement.setLong(currIndex++, resultId);
				statement.execute();
				return null;
			}
		});	
	}

	@Override
	public void deleteByMetaInformation(final Long metaInformationId) {
		// Like deleteByResult, but removes every mapping that points to the given meta
		// information, whatever its result.
		final String sql = "DELETE FROM workflow_activity_position_result_meta_informations_map WHERE meta_information_id = ? ";
		performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				statement.setLong(currIndex++, metaInformationId);
				statement.execute();
				return null;
			}
		});	
	}

	@Override
	public int update(WorkflowActivityPositionResultMetaInformationsMap dto)
	{
		// Refuses partial instances before the base update runs, so nothing is written for them.
		if (dto.isOnlyPartialInstance())
		{
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are " +
					"not set.  Please check the attributes clause of a corresponding JoinDto.");
		}

		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<WorkflowActivityPositionResultMetaInformationsMap> dtos)
	{
		// All elements are checked before anything is written, so a single partial instance makes
		// the whole batch fail with no rows updated by this call.
		for (Iterator<WorkflowActivityPositionResultMetaInformationsMap> it = dtos.iterator(); it.hasNext();)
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
			WorkflowActivityPositionResultMetaInformationsMap workflowActivityPositionResultMetaInformationsMap) throws SQLException {
		
		int currIndex = 1;
		JDBCHelper.setLong(statement, currIndex++, workflowActivityPositionResultMetaInformationsMap.getResultId());
		JDBCHelper.setLong(statement, currIndex++, workflowActivityPositionResultMetaInformationsMap.getMetaInformationId());
		// create_trx keeps the DTO's value when it has one and otherwise takes the Long bound to
		// the current thread under the key shown. For example, a DTO with createTrx 7 and a bound
		// value 42 writes 7, while one with a null createTrx writes 42.
		JDBCHelper.setLong(statement, currIndex++, workflowActivityPositionResultMetaInformationsMap.getCreateTrx() != null ? workflowActivityPositionResultMetaInformationsMap.getCreateTrx() : (Long)ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		// mut_trx always takes the thread-bound value and ignores the DTO's mutTrx, so every write
		// bound through this method stamps whatever is bound on the calling thread at that moment.
		JDBCHelper.setLong(statement, currIndex++, (Long)ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		// mut_ts is always the current time in milliseconds and ignores the DTO's mutTs. The DTO
		// is not given the written values, so its audit fields can differ from the row until it is
		// read again.
		JDBCHelper.setLong(statement, currIndex++, System.currentTimeMillis());
	}

	@Override
	public List<WorkflowActivityPositionResultMetaInformationsMap> getByResult(
			WorkflowActivityPositionResult workflowActivityPositionResult) {
		return getByResult(workflowActivityPositionResult.getWorkflowActivityId());
	}

	@Override
	public List<WorkflowActivityPositionResultMetaInformationsMap> getByResult(final Long workflowActivityPositionResultId) {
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
	public List<WorkflowActivityPositionResultMetaInformationsMap> getByMetaInformation(
			MetaInformation metaInformation) {
		// Delegates with the meta information's id, so metaInformation must not be null.
		return getByMetaInformation(metaInformation.getId());
	}
	
	@Override
	public List<WorkflowActivityPositionResultMetaInformationsMap> getByMetaInformation(final Long metaInformationId) {
		final SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn(this.getTableName(), "meta_information_id"),
				SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, metaInformationId);
			}
		});
	}

	@Override
	public List<WorkflowActivityPositionResultMetaInformationsMap> getByResults(Collection<Long> workflowActivityPositionResultId) {
		// An empty collection returns a new empty list without querying, because an IN list
		// without values would not be valid SQL.
		if(workflowActivityPositionResultId.isEmpty()) {
			return new ArrayList<>();
		}
		
		SQLValue[] foreignEntityValues = new SQLValue[workflowActivityPositionResultId.size()];
		int n = 0;
		// Ids become literal values through getSQLValueForId, in iteration order. The array is
		// sized from size() up front, so the collection must not be modified during the loop.
		for(Iterator<Long> it = workflowActivityPositionResultId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		final SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn(getTableName(), "result_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues)); 
		// There is nothing to bind, because the IN list holds no INSERT_VALUE placeholders.
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	@Override
	public List<WorkflowActivityPositionResultMetaInformationsMap> getByMetaInformations(Collection<Long> metaInformationId) {
		// Same pattern as getByResults but on meta_information_id, including the empty-collection
		// shortcut.
		if(metaInformationId.isEmpty()) {
			return new ArrayList<>();
		}
		
		SQLValue[] foreignEntityValues = new SQLValue[metaInformationId.size()];
		int n = 0;
		for(Iterator<Long> it = metaInformationId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		final SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn(getTableName(), "meta_information_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues)); 
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
}
