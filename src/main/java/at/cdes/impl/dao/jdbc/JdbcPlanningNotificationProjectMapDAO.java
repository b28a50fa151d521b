package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationProjectMap;
import at.cdes.api.dto.Project;
import at.cdes.impl.dao.PlanningNotificationProjectMapDAO;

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
 * DAO for the planning_notification_project_map table. Each row links one planning notification to
 * one project, and rows are read and written in the column order given to the superclass
 * constructor.
 */
public class JdbcPlanningNotificationProjectMapDAO extends AbstrIdDAO<PlanningNotificationProjectMap> implements PlanningNotificationProjectMapDAO {

	public JdbcPlanningNotificationProjectMapDAO() {
		// The column array order must match both fillDtoFromResultSet and
		// fillPreparedStatementFromDto. Reordering any one of the three shifts every positional
		// index and silently swaps values between columns.
		super(PlanningNotificationProjectMap.class, "planningNotificationId", "planning_notification_project_map",
				new String[] { "planning_notification_id","project_id","create_trx","mut_trx","mut_ts" });
	}
	
	private static String getStringWithoutException(byte data[]) {
		if (data == null) 
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Never happens...
			throw new RuntimeException(e);
		}
	}
	
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Never happens...
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns a select clause with null values.  If you plan a JOIN you will have to use
	 * call this method with a column name prefix ...
	 * @return the select clause.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}
	
	/**
	 * Returns a select clause with null valuues.
	 * @param columnNamePrefix A column prefix to be used, e.g. like <code>FK_PROJECTS_</code>
	 * @return The select clause
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		// Yields a placeholder for each of the five columns in DTO order. For example, prefix "P_"
		// gives "NULL AS P_planning_notification_id,..." and no prefix gives
		// "NULL,NULL,NULL,NULL,NULL ". The trailing space lets a FROM clause be appended directly.
		return
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "planning_notification_id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts") + " ";
			}
	

	
	/**
	 * Returns a select clause with appropriate columns from the table prefixed with 
	 * <code>planning_notification_project_map.</code> to be used with as select clause.
	 * @return The select clause
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("planning_notification_project_map", null);
	}
	
	/**
	 * Returns a select clause with appropriate columns from the table prefixed with 
	 * <code>entityLocalName.</code> to be used with as select clause.
	 * @param entityLocalName The SQL alias of the table
	 * @return The select clause
	 */
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/**
	 * Returns a select clause with appropriate columns from the table prefixed with 
	 * <code>entityLocalName.</code> to be used with as select clause.
	 * @param entityLocalName The SQL alias of the table
	 * @param columnNamePrefix A column prefix to be used, e.g. like <code>FK_PROJECTS_</code>
	 * @return The select clause
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		// With alias "m" and no prefix this gives
		// "m.planning_notification_id,m.project_id,m.create_trx,m.mut_trx,m.mut_ts ". The column
		// order here must stay the order the fill methods read by index.
		return 
			entityLocalName + ".planning_notification_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "planning_notification_id") + "," +
			entityLocalName + ".project_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_id") + "," +
			entityLocalName + ".create_trx" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx") + "," +
			entityLocalName + ".mut_trx" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx") + "," +
			entityLocalName + ".mut_ts" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts") + " ";
	}
	


	@Override
	protected PlanningNotificationProjectMap fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// JDBC column indexes are 1-based, so the counter starts at 0 and is pre-incremented
		// before each read.
		int columnIndex = 0;
    	PlanningNotificationProjectMap planningNotificationProjectMap = new PlanningNotificationProjectMap();
		planningNotificationProjectMap.setPlanningNotificationId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationProjectMap.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationProjectMap.setCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationProjectMap.setMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationProjectMap.setMutTs(JDBCHelper.getLong(rs, ++columnIndex));
    	return planningNotificationProjectMap;
	}
	
	/**
	 * Reads a row from the result set at the current position
	 * into a corresponding PlanningNotificationProjectMap.  Important: The ResultSet.next() 
	 * method has to be called before an attept to read the first row in the result set.
	 * Also the attributes must appear in the order planning_notification_id,project_id,create_trx,mut_trx,mut_ts
	 * @param rs ResultSet to read from
	 * @param columnIndex reference to a column index counter
	 * @return the PlanningNotificationProjectMap
	 */
	public static PlanningNotificationProjectMap fillPlanningNotificationProjectMapFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
    	// The shared counter lets a caller read this DTO's five columns from a wider joined row.
    	// On return the counter has advanced by exactly 5, ready for the next entity's columns.
    	PlanningNotificationProjectMap planningNotificationProjectMap = new PlanningNotificationProjectMap();
		planningNotificationProjectMap.setPlanningNotificationId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		planningNotificationProjectMap.setProjectId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		planningNotificationProjectMap.setCreateTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		planningNotificationProjectMap.setMutTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		planningNotificationProjectMap.setMutTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    	return planningNotificationProjectMap;
	}
	
	/**
	 * Reads a row from the result set at the current position
	 * into a corresponding PlanningNotificationProjectMap.  Important: The ResultSet.next() 
	 * method has to be called before an attept to read the first row in the result set.
	 * Also the attributes must appear in the order planning_notification_id,project_id,create_trx,mut_trx,mut_ts
	 * @param rs ResultSet to read from
	 * @return the PlanningNotificationProjectMap
	 */
	public static PlanningNotificationProjectMap fillPlanningNotificationProjectMapFromResultSet(ResultSet rs) throws SQLException {
		return fillPlanningNotificationProjectMapFromResultSet(rs, new AtomicInteger(0));
	}
	
	/**
	 * Returns the number of DTO attributes
	 * @return Number of DTO attributes
	 */
	public static int getNumberOfDtoAttributes() {
		// Must equal the number of columns in the select clauses and the number of reads in the
		// fill methods. Callers use it to skip this DTO's columns in a joined row.
		return 5;
	}
	
	

	@Override
	public void deleteInstance(final Long planningNotificationId, final Long projectId) {
		// Both ids must be non-null, because setLong takes a primitive and unboxing a null Long
		// throws NullPointerException. If no row matches, nothing is deleted and no error is
		// raised.
		final String sql = "DELETE FROM planning_notification_project_map WHERE planning_notification_id = ? AND project_id = ? ";
		this.performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				statement.setLong(currIndex++, planningNotificationId);
				statement.setLong(currIndex++, projectId);
				statement.execute();
				return null;
			}
		});
	}

	@Override
	public void deleteByPlanningNotification(final Long planningNotificationId) {
		// Removes every project link of the given notification. The id must be non-null for the
		// same unboxing reason.
		final String sql = "DELETE FROM planning_notification_project_map WHERE planning_notification_id = ? ";
		this.performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				statement.setLong(currIndex++, planningNotificationId);
				statement.execute();
				return null;
			}
		});
	}
	
	@Override
	public int update(PlanningNotificationProjectMap dto) {
		// A partial instance was read without all of its columns. Writing it back would overwrite
		// the missing columns with nulls, so the update is refused.
		if (dto.isOnlyPartialInstance()) 
				throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");               
		return super.update(dto);
	}
	

	@Override
	public int[] updateBatch(Collection<PlanningNotificationProjectMap> dtos) {
		// Every element is checked before anything is written, so a single partial instance
		// rejects the whole batch and no rows change.
		for (Iterator<PlanningNotificationProjectMap> it = dtos.iterator(); it.hasNext();) {
			if (it.next().isOnlyPartialInstance()) 
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, PlanningNotificationProjectMap planningNotificationProjectMap) throws SQLException {
    	JDBCHelper.setLong(statement, 1, planningNotificationProjectMap.getPlanningNotificationId());
		JDBCHelper.setLong(statement, 2, planningNotificationProjectMap.getProjectId());
		// An existing create_trx is kept. Only when it is null, as on a new row, is the
		// transaction id bound to the current thread used.
		JDBCHelper.setLong(statement, 3, (
				planningNotificationProjectMap.getCreateTrx() != null ? 
						planningNotificationProjectMap.getCreateTrx() : 
							(Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId")));
		// mut_trx and mut_ts are always overwritten with the current thread's transaction id and
		// the current time in epoch milliseconds, whatever the DTO holds.
		JDBCHelper.setLong(statement, 4, (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		JDBCHelper.setLong(statement, 5, System.currentTimeMillis());
		
	}

	@Override
	public List<PlanningNotificationProjectMap> getByPlanningNotification(PlanningNotification planningNotification) {
		return getByPlanningNotification(planningNotification.getId());
	}

	@Override
	public List<PlanningNotificationProjectMap> getByPlanningNotification(final Long planningNotificationId) {
		// The INSERT_VALUE placeholder is bound as parameter 1 in fillInsertValues below.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "planning_notification_id"),  SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, planningNotificationId);
			}
		});
	}
	
	@Override
	public List<PlanningNotificationProjectMap> getByProject(Project project) {
		return getByProject(project.getId());
	}

	@Override
	public List<PlanningNotificationProjectMap> getByProject(final Long projectId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "project_id"),  SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, projectId);
			}
		});
	}


	@Override
	public List<PlanningNotificationProjectMap> getByPlanningNotifications(Collection<Long> planningNotificationId) {
		// Returns early on an empty collection, because an empty IN () list would not be valid
		// SQL.
		if (planningNotificationId.isEmpty())
			return new ArrayList<PlanningNotificationProjectMap>();
		// Ids are embedded as SQL values rather than bound parameters, so fillInsertValues below
		// has nothing to bind.
		SQLValue[] foreignEntityValues = new SQLValue[planningNotificationId.size()];
		int n = 0;
		for (Iterator<Long> it = planningNotificationId.iterator(); it.hasNext(); n++) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "planning_notification_id"),  
				SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
	
	@Override
	public List<PlanningNotificationProjectMap> getByProjects(Collection<Long> projectId) {
		// Returns early on an empty collection, because an empty IN () list would not be valid
		// SQL.
		if (projectId.isEmpty())
			return new ArrayList<PlanningNotificationProjectMap>();
		SQLValue[] foreignEntityValues = new SQLValue[projectId.size()];
		int n = 0;
		for (Iterator<Long> it = projectId.iterator(); it.hasNext(); n++) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "project_id"),  
				SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

}
