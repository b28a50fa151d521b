/*
 * Maps rows of the planning_notification_order_map table, each linking a source id to a
 * destination id, to PlanningNotificationOrderMap objects and back through JDBC. The constructor
 * hands the table name, key column and six-column list to AbstrIdDAO. The reading and
 * statement-filling methods here follow that same column order, as do the static select-clause
 * builders that other queries can embed. Writes stamp the creating and mutating transaction ids
 * and the current time. Lookups and deletes by source, destination or both go through the
 * inherited statement helpers.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.PlanningNotificationOrder;
import at.cdes.api.dto.PlanningNotificationOrderMap;
import at.cdes.impl.dao.PlanningNotificationOrderMapDAO;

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

public class JdbcPlanningNotificationOrderMapDAO extends AbstrIdDAO<PlanningNotificationOrderMap>
		implements PlanningNotificationOrderMapDAO {
	public JdbcPlanningNotificationOrderMapDAO() {
		// The column order here (id, source_id, destination_id, create_trx, mut_trx, mut_ts) is
		// the order fillDtoFromResultSet reads and fillPreparedStatementFromDto binds, so all
		// three must change together.
		super(PlanningNotificationOrderMap.class, "id", "planning_notification_order_map", new String[] { "id",
				"source_id", "destination_id", "create_trx", "mut_trx", "mut_ts" });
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

	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		// Produces six NULLs, one per mapped column, so a query can leave this entity's slots
		// empty while keeping the column count and positions of getSelectClauseForDto. With prefix
		// "m_" the result starts "NULL AS m_id,NULL AS m_source_id"; without a prefix it is six
		// bare NULLs.
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ",NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "source_id") + ",NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "destination_id") + ",NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx") + ",NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx") + ",NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts") + " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("planning_notification_order_map", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		// Qualifies each column with the given table alias and renames it only when a prefix is
		// given. For ("o", "x_") the result begins "o.id AS x_id,o.source_id AS x_source_id,".
		// Every variant ends with a space, so a caller can append the next clause directly.
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
				+ entityLocalName + ".source_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "source_id") + ","
				+ entityLocalName + ".destination_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "destination_id") + ","
				+ entityLocalName + ".create_trx"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx") + "," + entityLocalName
				+ ".mut_trx" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx") + ","
				+ entityLocalName + ".mut_ts" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts")
				+ " ";
	}

	@Override
	protected PlanningNotificationOrderMap fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// JDBC columns are 1-based, so the counter is bumped before each read. The row must start
		// with the six columns in constructor order.
		int columnIndex = 0;
		PlanningNotificationOrderMap planningNotificationOrderMap = new PlanningNotificationOrderMap();
		++columnIndex;
		planningNotificationOrderMap.setId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		planningNotificationOrderMap.setSourceId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		planningNotificationOrderMap.setDestinationId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		planningNotificationOrderMap.setCreateTrx(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		planningNotificationOrderMap.setMutTrx(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		planningNotificationOrderMap.setMutTs(JDBCHelper.getLong(rs, columnIndex));
		return planningNotificationOrderMap;
	}

	/**
	 * Reads six consecutive columns after the caller's counter and leaves the counter on the last
	 * one read, so several entities can be read in turn from one joined row. Starting at 0 it
	 * reads columns 1 to 6 and leaves 6, and the next reader then begins at 7.
	 */
	public static PlanningNotificationOrderMap fillPlanningNotificationOrderMapFromResultSet(ResultSet rs,
			AtomicInteger columnIndex) throws SQLException {
		PlanningNotificationOrderMap planningNotificationOrderMap = new PlanningNotificationOrderMap();
		planningNotificationOrderMap.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		planningNotificationOrderMap.setSourceId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		planningNotificationOrderMap.setDestinationId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		planningNotificationOrderMap.setCreateTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		planningNotificationOrderMap.setMutTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		planningNotificationOrderMap.setMutTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return planningNotificationOrderMap;
	}

	public static PlanningNotificationOrderMap fillPlanningNotificationOrderMapFromResultSet(ResultSet rs)
			throws SQLException {
		return fillPlanningNotificationOrderMapFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must equal the number of columns written by the select-clause builders and read by the fill
	 * methods.
	 */
	public static int getNumberOfDtoAttributes() {
		return 6;
	}

	/**
	 * Removes only the rows linking exactly this source to this destination. A null id fails with
	 * a NullPointerException when it is unboxed for setLong.
	 */
	@Override
	public void deleteInstance(final Long sourceId, final Long destinationId) {
		String sql = "DELETE FROM planning_notification_order_map WHERE source_id = ? AND destination_id = ? ";
		performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				statement.setLong(currIndex++, sourceId);
				statement.setLong(currIndex++, destinationId);
				statement.execute();
				return null;
			}
		});
	}

	/**
	 * Removes every row whose source_id is the given id; deleteByDestination below does the same
	 * on destination_id.
	 */
	@Override
	public void deleteBySource(final Long sourceId) {
		String sql = "DELETE FROM planning_notification_order_map WHERE source_id = ? ";
		performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				statement.setLong(currIndex++, sourceId);
				statement.execute();
				return null;
			}
		});
	}

	@Override
	public void deleteByDestination(final Long destinationId) {
		String sql = "DELETE FROM planning_notification_order_map WHERE destination_id = ? ";
		performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				statement.setLong(currIndex++, destinationId);
				statement.execute();
				return null;
			}
		});
	}

	/**
	 * Refuses an object marked as only partially loaded, so the inherited update never receives
	 * one.
	 */
	@Override
	public int update(PlanningNotificationOrderMap dto) {
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException(
					"Instance is partial, i.e. attributes are not set."
							+ "  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	/**
	 * Checks the whole collection before delegating, so if any element is partial the exception is
	 * thrown before this call updates any row.
	 */
	@Override
	public int[] updateBatch(Collection<PlanningNotificationOrderMap> dtos) {
		for (PlanningNotificationOrderMap planningNotificationOrderMap : dtos)
			if (planningNotificationOrderMap.isOnlyPartialInstance())
				throw new UnsupportedOperationException(
						"Instance is partial, i.e. maybe some of the attributes were not read from the database before."
								+ "  Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}

	/**
	 * Binds parameters 1 to 6 in constructor column order. create_trx keeps a value the object
	 * already has and only otherwise takes the thread's id. mut_trx always takes that id, and
	 * mut_ts the current time in milliseconds, so each write records which transaction last
	 * changed the row and when.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement,
			PlanningNotificationOrderMap planningNotificationOrderMap) throws SQLException {
		JDBCHelper.setLong(statement, 1, planningNotificationOrderMap.getId());
		JDBCHelper.setLong(statement, 2, planningNotificationOrderMap.getSourceId());
		JDBCHelper.setLong(statement, 3, planningNotificationOrderMap.getDestinationId());
		// transaction ids come from the transaction bound to the current thread
		JDBCHelper.setLong(statement, 4,
				planningNotificationOrderMap.getCreateTrx() != null ? planningNotificationOrderMap.getCreateTrx()
						: (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		JDBCHelper.setLong(statement, 5, (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		JDBCHelper.setLong(statement, 6, System.currentTimeMillis());
	}

	@Override
	public List<PlanningNotificationOrderMap> getBySource(PlanningNotificationOrder planningNotificationOrder) {
		// Looks up by the order's workflow entity id, which is the value matched against
		// source_id.
		return getBySource(planningNotificationOrder.getWorkflowEntityId());
	}

	@Override
	public List<PlanningNotificationOrderMap> getBySource(final Long planningNotificationOrderId) {
		// The condition has one placeholder, which the preparer binds at index 1. A null id fails
		// at longValue().
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "source_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, planningNotificationOrderId.longValue());
			}
		});
	}

	@Override
	public List<PlanningNotificationOrderMap> getByDestination(PlanningNotificationOrder planningNotificationOrder) {
		return getByDestination(planningNotificationOrder.getWorkflowEntityId());
	}

	@Override
	public List<PlanningNotificationOrderMap> getByDestination(final Long planningNotificationOrderId) {
		// Same as getBySource, but matched on destination_id.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "destination_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, planningNotificationOrderId.longValue());
			}
		});
	}

	@Override
	public List<PlanningNotificationOrderMap> getBySources(Collection<Long> planningNotificationOrderId) {
		// An empty collection returns a new empty list without querying, which also avoids
		// building an IN clause with nothing inside its parentheses.
		if (planningNotificationOrderId.isEmpty())
			return new ArrayList<PlanningNotificationOrderMap>();
		SQLValue[] foreignEntityValues = new SQLValue[planningNotificationOrderId.size()];
		int n = 0;
		for (Iterator<Long> it = planningNotificationOrderId.iterator(); it.hasNext();) {
			// Each id is turned into an SQLValue for the IN list, and the preparer below binds
			// nothing.
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "source_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	@Override
	public List<PlanningNotificationOrderMap> getByDestinations(Collection<Long> planningNotificationOrderId) {
		// Same empty-input shortcut and IN-list building as getBySources, here on destination_id.
		if (planningNotificationOrderId.isEmpty())
			return new ArrayList<PlanningNotificationOrderMap>();
		SQLValue[] foreignEntityValues = new SQLValue[planningNotificationOrderId.size()];
		int n = 0;
		for (Iterator<Long> it = planningNotificationOrderId.iterator(); it.hasNext();) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "destination_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

}
