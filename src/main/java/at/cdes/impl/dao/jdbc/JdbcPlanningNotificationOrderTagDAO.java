/*
 * Maps rows of the planning_notification_order_tag table, each an id with a text label, to
 * PlanningNotificationOrderTag objects and back through JDBC. The five-column list given to
 * AbstrIdDAO in the constructor sets the order in which fillDtoFromResultSet reads columns,
 * fillPreparedStatementFromDto binds parameters and the static select-clause builders emit them.
 * Each write takes its mutating transaction id from the current thread and its timestamp from the
 * clock.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.PlanningNotificationOrderTag;
import at.cdes.impl.dao.PlanningNotificationOrderTagDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcPlanningNotificationOrderTagDAO extends AbstrIdDAO<PlanningNotificationOrderTag>
		implements PlanningNotificationOrderTagDAO {
	public JdbcPlanningNotificationOrderTagDAO() {
		// The column order id, label, create_trx, mut_trx, mut_ts must stay in step with the read,
		// bind and select-clause methods below.
		super(PlanningNotificationOrderTag.class, "id", "planning_notification_order_tag", new String[] { "id",
				"label", "create_trx", "mut_trx", "mut_ts" });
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
		// Emits five NULLs that match getSelectClauseForDto column for column. Each carries an
		// alias of prefix plus column name only when a prefix is given.
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ",NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "label") + ",NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx") + ",NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx") + ",NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts") + " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("planning_notification_order_tag", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		// For ("t", null) this yields "t.id,t.label,t.create_trx,t.mut_trx,t.mut_ts ", trailing
		// space included.
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
				+ entityLocalName + ".label" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "label")
				+ "," + entityLocalName + ".create_trx"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx") + "," + entityLocalName
				+ ".mut_trx" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx") + ","
				+ entityLocalName + ".mut_ts" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts")
				+ " ";
	}

	@Override
	protected PlanningNotificationOrderTag fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		PlanningNotificationOrderTag planningNotificationOrderTag = new PlanningNotificationOrderTag();
		++columnIndex;
		planningNotificationOrderTag.setId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		// The label is read as a plain string; every other column goes through JDBCHelper.getLong.
		planningNotificationOrderTag.setLabel(rs.getString(columnIndex));
		++columnIndex;
		planningNotificationOrderTag.setCreateTrx(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		planningNotificationOrderTag.setMutTrx(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		planningNotificationOrderTag.setMutTs(JDBCHelper.getLong(rs, columnIndex));
		return planningNotificationOrderTag;
	}

	/**
	 * Reads five columns after the caller's counter and advances it by five, so it can follow
	 * another entity's columns in one row. From 6 it reads columns 7 to 11 and leaves 11.
	 */
	public static PlanningNotificationOrderTag fillPlanningNotificationOrderTagFromResultSet(ResultSet rs,
			AtomicInteger columnIndex) throws SQLException {
		PlanningNotificationOrderTag planningNotificationOrderTag = new PlanningNotificationOrderTag();
		planningNotificationOrderTag.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		planningNotificationOrderTag.setLabel(rs.getString(columnIndex.incrementAndGet()));
		planningNotificationOrderTag.setCreateTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		planningNotificationOrderTag.setMutTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		planningNotificationOrderTag.setMutTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return planningNotificationOrderTag;
	}

	public static PlanningNotificationOrderTag fillPlanningNotificationOrderTagFromResultSet(ResultSet rs)
			throws SQLException {
		return fillPlanningNotificationOrderTagFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must match the five columns emitted and read above.
	 */
	public static int getNumberOfDtoAttributes() {
		return 5;
	}

	/**
	 * Partial instances are refused before they reach the inherited update.
	 */
	@Override
	public int update(PlanningNotificationOrderTag dto) {
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException(
					"Instance is partial, i.e. attributes are not set."
							+ "  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	/**
	 * All elements are checked before delegating, so one partial tag stops the whole batch.
	 */
	@Override
	public int[] updateBatch(Collection<PlanningNotificationOrderTag> dtos) {
		for (PlanningNotificationOrderTag planningNotificationOrderTag : dtos)
			if (planningNotificationOrderTag.isOnlyPartialInstance())
				throw new UnsupportedOperationException(
						"Instance is partial, i.e. maybe some of the attributes were not read from the database before."
								+ "  Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}

	/**
	 * Parameters 1 to 5 follow constructor order. create_trx keeps an existing value, mut_trx is
	 * always the thread's id, and mut_ts is the current time in milliseconds.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement,
			PlanningNotificationOrderTag planningNotificationOrderTag) throws SQLException {
		JDBCHelper.setLong(statement, 1, planningNotificationOrderTag.getId());
		statement.setString(2, planningNotificationOrderTag.getLabel());
		// transaction ids come from the transaction bound to the current thread
		JDBCHelper.setLong(statement, 3,
				planningNotificationOrderTag.getCreateTrx() != null ? planningNotificationOrderTag.getCreateTrx()
						: (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		JDBCHelper.setLong(statement, 4, (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		JDBCHelper.setLong(statement, 5, System.currentTimeMillis());
	}

}
