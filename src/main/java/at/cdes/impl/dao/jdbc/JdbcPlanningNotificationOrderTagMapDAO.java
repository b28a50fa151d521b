/*
 * Maps rows of the planning_notification_order_tag_map table, each linking a planning notification
 * order id to a tag id, to and from PlanningNotificationOrderTagMap objects on top of the generic
 * id-keyed DAO base class. The constructor gives the base class the table, key column and
 * six-column list, and every reader and statement filler below uses that same column order by
 * position. Public static helpers build select clauses and read rows at a moving column index, so
 * callers can place these columns inside a wider select. Lookups by one or many order or tag ids
 * go through the base class's condition queries, while deletes run fixed SQL through a prepared
 * statement action. Writes stamp transaction ids taken from a thread-bound resource and the
 * current time.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.PlanningNotificationOrder;
import at.cdes.api.dto.PlanningNotificationOrderTag;
import at.cdes.api.dto.PlanningNotificationOrderTagMap;
import at.cdes.impl.dao.PlanningNotificationOrderTagMapDAO;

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

public class JdbcPlanningNotificationOrderTagMapDAO extends AbstrIdDAO<PlanningNotificationOrderTagMap> implements PlanningNotificationOrderTagMapDAO {

	public JdbcPlanningNotificationOrderTagMapDAO() {
		// The column order here (id, order id, tag id, create_trx, mut_trx, mut_ts) is what the
		// positional indices 1 to 6 in fillDtoFromResultSet and fillPreparedStatementFromDto rely
		// on; reordering one without the others shifts every value.
		super(PlanningNotificationOrderTagMap.class, "id", "planning_notification_order_tag_map", new String[] { "id","planning_notification_order_id","planning_notification_order_tag_id","create_trx","mut_trx","mut_ts" });
	}
	
	/**
	 * Null input gives null; otherwise the bytes are decoded as UTF-8, and the checked encoding
	 * exception is rethrown unchecked, which cannot occur because every Java platform supports
	 * UTF-8.
	 */
	private static String getStringWithoutException(final byte byteArr[])
	{
		if (byteArr == null)
		{
			return null;
		}
		try
		{
			return new String(byteArr, "UTF-8");
		}
		catch (final UnsupportedEncodingException e)
		{
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Unlike the decoder above there is no null check, so a null string throws
	 * NullPointerException from getBytes.
	 */
	private static byte[] getBytesWithoutException(final String string)
	{
		try
		{
			return string.getBytes("UTF-8");
		}
		catch (final UnsupportedEncodingException e)
		{
			throw new RuntimeException(e);
		}
	}

	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}
	
	/**
	 * Emits six NULL placeholders in the table's column order, matching getNumberOfDtoAttributes;
	 * with prefix "m_" the result starts "NULL AS m_id,NULL AS m_planning_notification_order_id,"
	 * and ends "NULL AS m_mut_ts ", while a null prefix gives "NULL,NULL,NULL,NULL,NULL,NULL "
	 * with a trailing space.
	 */
	public static String getSelectNullClauseForDto(final String columnNamePrefix) {
		return
		"NULL" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "id") + "," +
		"NULL" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "planning_notification_order_id") + "," +
		"NULL" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "planning_notification_order_tag_id") + "," +
		"NULL" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "create_trx") + "," +
		"NULL" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "mut_trx") + "," +
		"NULL" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "mut_ts") + " ";
	}
	
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("planning_notification_order_tag_map", null);
	}
	
	public static String getSelectClauseForDto(final String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * For alias "t" and a null prefix this yields
	 * "t.id,t.planning_notification_order_id,t.planning_notification_order_tag_id,t.create_trx,t.mut_trx,t.mut_ts
	 * "; a prefix adds an AS alias per column, and the trailing space lets a FROM clause follow
	 * directly.
	 */
	public static String getSelectClauseForDto(final String entityLocalName, final String columnNamePrefix) {
		return
		entityLocalName + ".id" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "id") + "," +
		entityLocalName + ".planning_notification_order_id" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "planning_notification_order_id") + "," +
		entityLocalName + ".planning_notification_order_tag_id" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "planning_notification_order_tag_id") + "," +
		entityLocalName + ".create_trx" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "create_trx") + "," +
		entityLocalName + ".mut_trx" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "mut_trx") + "," +
		entityLocalName + ".mut_ts" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "mut_ts") + " ";
	}
	
    @Override
    protected PlanningNotificationOrderTagMap fillDtoFromResultSet(ResultSet rs) throws SQLException {
                // Pre-incrementing from zero reads columns 1 to 6, so the result set must start
                // with this table's columns in constructor order.
                int ci = 0;
                final PlanningNotificationOrderTagMap planningNotificationOrderTagMap = new PlanningNotificationOrderTagMap();
                
                planningNotificationOrderTagMap.setId(JDBCHelper.getLong(rs,++ci));
                planningNotificationOrderTagMap.setPlanningNotificationOrderId(JDBCHelper.getLong(rs,++ci));
                planningNotificationOrderTagMap.setPlanningNotificationOrderTagId(JDBCHelper.getLong(rs,++ci));
                planningNotificationOrderTagMap.setCreateTrx(JDBCHelper.getLong(rs,++ci));
                planningNotificationOrderTagMap.setMutTrx(JDBCHelper.getLong(rs,++ci));
                planningNotificationOrderTagMap.setMutTs(JDBCHelper.getLong(rs,++ci));
                
                return planningNotificationOrderTagMap;
    }
    
    /**
     * The counter holds the last column already read; each call advances it by six, so starting at
     * 3 reads columns 4 to 9 and leaves 9, letting the caller go on reading the next entity's
     * columns from the same row.
     */
    public static PlanningNotificationOrderTagMap fillPlanningNotificationOrderTagMapFromResultSet(ResultSet rs, final AtomicInteger columnIndex) throws SQLException {
                final PlanningNotificationOrderTagMap planningNotificationOrderTagMap = new PlanningNotificationOrderTagMap();
                
                planningNotificationOrderTagMap.setId(JDBCHelper.getLong(rs,columnIndex.incrementAndGet()));
                planningNotificationOrderTagMap.setPlanningNotificationOrderId(JDBCHelper.getLong(rs,columnIndex.incrementAndGet()));
                planningNotificationOrderTagMap.setPlanningNotificationOrderTagId(JDBCHelper.getLong(rs,columnIndex.incrementAndGet()));
                planningNotificationOrderTagMap.setCreateTrx(JDBCHelper.getLong(rs,columnIndex.incrementAndGet()));
                planningNotificationOrderTagMap.setMutTrx(JDBCHelper.getLong(rs,columnIndex.incrementAndGet()));
                planningNotificationOrderTagMap.setMutTs(JDBCHelper.getLong(rs,columnIndex.incrementAndGet()));
                
                return planningNotificationOrderTagMap;
    }
    
    public static PlanningNotificationOrderTagMap fillPlanningNotificationOrderTagMapFromResultSet(ResultSet rs) throws SQLException {
        return fillPlanningNotificationOrderTagMapFromResultSet(rs, new AtomicInteger(0));
    }
    
    /**
     * Must stay equal to the number of columns listed in the constructor and in both select clause
     * builders.
     */
    public static int getNumberOfDtoAttributes() {
    	return 6;
    }
    
      
	@Override
	public void deleteInstance(final Long planningNotificationOrderId, final Long planningNotificationOrderTagId) {
		// Removes every row with this order and tag pair, so zero or several rows may go; a null
		// id fails when unboxed for setLong.
		final String sql =
			"DELETE FROM planning_notification_order_tag_map WHERE planning_notification_order_id = ? AND planning_notification_order_tag_id = ? ";
		performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
			@Override
			public Void perform(final PreparedStatement statement) throws Exception {
				int currIndex = 1;
				statement.setLong(currIndex++, planningNotificationOrderId);
				statement.setLong(currIndex++, planningNotificationOrderTagId);
				statement.execute();
				return null;
			}
		});
	}

	@Override
	public void deleteByPlanningNotificationOrder(final Long planningNotificationOrderId) {
		// Deletes all tag links of one order in a single statement, whatever their tags.
		final String sql =
			"DELETE FROM planning_notification_order_tag_map WHERE planning_notification_order_id = ? ";
		performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
			@Override
			public Void perform(final PreparedStatement statement) throws Exception {
				int currIndex = 1;
				statement.setLong(currIndex++, planningNotificationOrderId);
				statement.execute();
				return null;
			}
		});
	}
	
	@Override
	public int update(final PlanningNotificationOrderTagMap dto) {
		// A partial instance is refused because the base update writes all six columns from the
		// object, so attributes that were never set would be stored as they are.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set."
					+ "  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}
	
	@Override
	public int[] updateBatch(final Collection<PlanningNotificationOrderTagMap> dtos) {
		// Every instance is checked before super.updateBatch runs, so a single partial instance
		// aborts the whole batch before any row is written.
		for (final Iterator<PlanningNotificationOrderTagMap> it = dtos.iterator(); it.hasNext();) {
			if (it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException(
						"Instance is partial, i.e. maybe some of the attributes were not read from the database before."
								+ "  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}
	
    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement stmt, PlanningNotificationOrderTagMap planningNotificationOrderTagMap) throws SQLException {
                JDBCHelper.setLong(stmt, 1, planningNotificationOrderTagMap.getId());
                JDBCHelper.setLong(stmt, 2, planningNotificationOrderTagMap.getPlanningNotificationOrderId());
                JDBCHelper.setLong(stmt, 3, planningNotificationOrderTagMap.getPlanningNotificationOrderTagId());
                // An existing create_trx is kept; only when it is null, as for a new row, is the
                // thread's bound transaction id used.
                JDBCHelper.setLong(stmt, 4, (planningNotificationOrderTagMap.getCreateTrx() != null) ? planningNotificationOrderTagMap.getCreateTrx() : (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
                // mut_trx is always the current transaction id and mut_ts the current time in
                // milliseconds, so both ignore whatever the object carries.
                JDBCHelper.setLong(stmt, 5, (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
                JDBCHelper.setLong(stmt, 6, System.currentTimeMillis());
    }
    
	@Override
	public List<PlanningNotificationOrderTagMap> getByPlanningNotificationOrder(final PlanningNotificationOrder planningNotificationOrder) {
		// The order is matched by its workflow entity id, which must be the value stored in
		// planning_notification_order_id.
		return getByPlanningNotificationOrder(planningNotificationOrder.getWorkflowEntityId());
    } 
	
	@Override
	public List<PlanningNotificationOrderTagMap> getByPlanningNotificationOrder(final Long planningNotificationOrderId) {
		// The condition carries one placeholder, bound at index 1 by the preparer below.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "planning_notification_order_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
				statement.setLong(1, planningNotificationOrderId);
			}
		});
    } 
	
	@Override
	public List<PlanningNotificationOrderTagMap> getByPlanningNotificationOrderTag(final PlanningNotificationOrderTag planningNotificationOrderTag) {
		// The tag is matched by its plain id, unlike the order overload above.
		return getByPlanningNotificationOrderTag(planningNotificationOrderTag.getId());
    } 
	
	@Override
	public List<PlanningNotificationOrderTagMap> getByPlanningNotificationOrderTag(final Long planningNotificationOrderTagId) {
		// Same single-placeholder scheme as the order lookup, here on the tag id column.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "planning_notification_order_tag_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
				statement.setLong(1, planningNotificationOrderTagId);
			}
		});
    } 
	
	@Override
	public List<PlanningNotificationOrderTagMap> getByPlanningNotificationOrders(final Collection<Long> planningNotificationOrderId) {
		// An empty collection returns a fresh empty list without querying, since no IN list could
		// be built from it.
		if (planningNotificationOrderId.isEmpty()) {
			return new ArrayList<PlanningNotificationOrderTagMap>();
		}
		final SQLValue[] foreignEntityValues = new SQLValue[planningNotificationOrderId.size()];
		int n = 0;
		for (final Iterator<Long> it = planningNotificationOrderId.iterator(); it.hasNext();) {
			// Each id goes into the SQL as its own value via getSQLValueForId instead of a
			// placeholder, which is why the preparer below binds nothing.
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "planning_notification_order_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
			}
		});
    } 
	
	@Override
	public List<PlanningNotificationOrderTagMap> getByPlanningNotificationOrderTags(final Collection<Long> planningNotificationOrderTagId) {
		// Same empty-input shortcut as for orders: no query is run and a new empty list comes
		// back.
		if (planningNotificationOrderTagId.isEmpty()) {
			return new ArrayList<PlanningNotificationOrderTagMap>();
		}
		final SQLValue[] foreignEntityValues = new SQLValue[planningNotificationOrderTagId.size()];
		int n = 0;
		for (final Iterator<Long> it = planningNotificationOrderTagId.iterator(); it.hasNext();) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		// Matches rows whose tag id is any of the given ids; duplicate ids in the collection just
		// repeat a value in the IN list.
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "planning_notification_order_tag_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
			}
		});
    } 
	 
}
