/*
 * Reads and writes rows of the review_cycle_node_project_participations_notification link table,
 * where each row pairs a notification id with a project participation id. AbstrIdDAO supplies the
 * generic CRUD and list queries. The constructor gives it the column order, and the fill methods
 * must follow that same order: notification_id, then project_participation_id. The static
 * select-clause builders and the AtomicInteger-based filler let other queries embed these two
 * columns and read them back from a shared column cursor. Finders build SQLCondition objects for
 * getListWithCondition, deletes run plain DELETE statements through performWithPreparedStatement,
 * and updates refuse partial DTOs before delegating to the base class.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycleNodeInstanceNotification;
import at.cdes.api.dto.ReviewCycleNodeProjectParticipationsNotification;
import at.cdes.impl.dao.GenReviewCycleNodeProjectParticipationsNotificationDAO;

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
 * Column positions are hard-wired in several places below, so any added column means changing the
 * constructor array, both fill methods and getNumberOfDtoAttributes together.
 */
public abstract class AbstractJdbcReviewCycleNodeProjectParticipationsNotificationDAO extends
		AbstrIdDAO<ReviewCycleNodeProjectParticipationsNotification> implements
		GenReviewCycleNodeProjectParticipationsNotificationDAO {
	public AbstractJdbcReviewCycleNodeProjectParticipationsNotificationDAO() {
		// "notificationId" is passed as the id property, while the array fixes the column order
		// that fillDtoFromResultSet and fillPreparedStatementFromDto rely on positionally.
		super(ReviewCycleNodeProjectParticipationsNotification.class, "notificationId",
				"review_cycle_node_project_participations_notification",
				new String[] { "notification_id", "project_participation_id" });
	}

	private static String getStringWithoutException(byte[] _s) {
		if (_s == null)
			return null;
		try {
			return new String(_s, "UTF-8");
		} catch (UnsupportedEncodingException _e) {
			throw new RuntimeException(_e);
		}
	}

	private static byte[] getBytesWithoutException(String _s) {
		try {
			return _s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException _e) {
			throw new RuntimeException(_e);
		}
	}

	/**
	 * Without a prefix the result is "NULL,NULL ", which keeps two placeholder columns in a select
	 * list without naming them.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * With prefix "p_" this yields "NULL AS p_notification_id,NULL AS p_project_participation_id
	 * ", matching the aliases getSelectClauseForDto produces for the same prefix. The trailing
	 * space lets a caller append the next clause directly.
	 */
	public static String getSelectNullClauseForDto(String _column_name_prefix) {
		return "NULL" + (_column_name_prefix == null ? "" : " AS " + _column_name_prefix + "notification_id")
				+ "," + "NULL"
				+ (_column_name_prefix == null ? "" : " AS " + _column_name_prefix + "project_participation_id")
				+ " ";
	}

	/**
	 * Qualifies both columns with the real table name and adds no aliases.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("review_cycle_node_project_participations_notification", null);
	}

	public static String getSelectClauseForDto(String _table_prefix) {
		return getSelectClauseForDto(_table_prefix, null);
	}

	/**
	 * For table prefix "t" and column prefix "x_" the result is "t.notification_id AS
	 * x_notification_id,t.project_participation_id AS x_project_participation_id ". The order
	 * matches the positional readers below.
	 */
	public static String getSelectClauseForDto(String _table_prefix, String _column_name_prefix) {
		return _table_prefix
				+ ".notification_id"
				+ (_column_name_prefix == null ? "" : " AS " + _column_name_prefix + "notification_id")
				+ ","
				+ _table_prefix
				+ ".project_participation_id"
				+ (_column_name_prefix == null ? "" : " AS " + _column_name_prefix + "project_participation_id")
				+ " ";
	}

	@Override
	protected ReviewCycleNodeProjectParticipationsNotification fillDtoFromResultSet(ResultSet _rs)
			throws SQLException {
		// Starts at 0 and is pre-incremented, so the reads use JDBC's 1-based columns 1 and 2.
		int _idx = 0;
		ReviewCycleNodeProjectParticipationsNotification _reviewCycleNodeProjectParticipationsNotification = new ReviewCycleNodeProjectParticipationsNotification();
		++_idx;
		_reviewCycleNodeProjectParticipationsNotification.setNotificationId(JDBCHelper.getLong(_rs, _idx));
		++_idx;
		_reviewCycleNodeProjectParticipationsNotification.setProjectParticipationId(JDBCHelper.getLong(_rs,
				_idx));
		return _reviewCycleNodeProjectParticipationsNotification;
	}

	/**
	 * The cursor is advanced before each read, so passing an AtomicInteger holding 3 reads columns
	 * 4 and 5 and leaves 5 behind. A caller can then go on reading the next entity of a joined row
	 * from column 6.
	 */
	public static ReviewCycleNodeProjectParticipationsNotification fillReviewCycleNodeProjectParticipationsNotificationFromResultSet(
			ResultSet _rs, AtomicInteger _idx) throws SQLException {
		ReviewCycleNodeProjectParticipationsNotification _reviewCycleNodeProjectParticipationsNotification = new ReviewCycleNodeProjectParticipationsNotification();
		_reviewCycleNodeProjectParticipationsNotification.setNotificationId(JDBCHelper.getLong(_rs,
				_idx.incrementAndGet()));
		_reviewCycleNodeProjectParticipationsNotification.setProjectParticipationId(JDBCHelper.getLong(_rs,
				_idx.incrementAndGet()));
		return _reviewCycleNodeProjectParticipationsNotification;
	}

	public static ReviewCycleNodeProjectParticipationsNotification fillReviewCycleNodeProjectParticipationsNotificationFromResultSet(
			ResultSet _rs) throws SQLException {
		// A fresh cursor at 0 reads columns 1 and 2, the same as fillDtoFromResultSet.
		return fillReviewCycleNodeProjectParticipationsNotificationFromResultSet(_rs, new AtomicInteger(0));
	}

	/**
	 * Must equal the number of columns consumed by the fill methods and emitted by the
	 * select-clause builders, which is two.
	 */
	public static int getNumberOfDtoAttributes() {
		return 2;
	}

	/**
	 * Removes every link row for one notification, whatever its participation. The Long is unboxed
	 * by setLong, so null throws NullPointerException.
	 */
	@Override
	public void deleteByNotification(final Long _reviewCycleNodeInstanceNotificationNotificationId) {
		/* foreign entity value 'reviewCycleNodeInstanceNotification' */
		final String _sql = "DELETE FROM review_cycle_node_project_participations_notification WHERE notification_id = ? ";
		this.performWithPreparedStatement(_sql, new JdbcPreparedStatementAction<Void>() {
			public Void perform(PreparedStatement _stmt) throws Exception {
				int _currIndex = 1;
				_stmt.setLong(_currIndex++, _reviewCycleNodeInstanceNotificationNotificationId);
				// The affected row count from execute is not returned, so callers cannot tell
				// whether anything was deleted.
				_stmt.execute();
				return null;
			}
		});
	}

	/**
	 * Counterpart of deleteByNotification keyed on project_participation_id; it removes all
	 * notifications linked to that participation.
	 */
	@Override
	public void deleteByParticipation(final Long _projectParticipationIdOfProjectParticipationId) {
		/* foreign entity value 'projectParticipation' */
		final String _sql = "DELETE FROM review_cycle_node_project_participations_notification WHERE project_participation_id = ? ";
		this.performWithPreparedStatement(_sql, new JdbcPreparedStatementAction<Void>() {
			public Void perform(PreparedStatement _stmt) throws Exception {
				int _currIndex = 1;
				_stmt.setLong(_currIndex++, _projectParticipationIdOfProjectParticipationId);
				_stmt.execute();
				return null;
			}
		});
	}

	@Override
	public void deleteInstance(final Long _reviewCycleNodeInstanceNotificationNotificationId,
			final Long _projectParticipationIdOfProjectParticipationId) {
		// Both keys together identify a single link row, so at most that pair is deleted.
		final String _sql = "DELETE FROM review_cycle_node_project_participations_notification WHERE notification_id = ? AND project_participation_id = ? ";
		this.performWithPreparedStatement(_sql, new JdbcPreparedStatementAction<Void>() {
			public Void perform(PreparedStatement _stmt) throws Exception {
				int _currIndex = 1;
				// Bind order must follow the placeholders in the SQL: notification first,
				// participation second.
				_stmt.setLong(_currIndex++, _reviewCycleNodeInstanceNotificationNotificationId);
				_stmt.setLong(_currIndex++, _projectParticipationIdOfProjectParticipationId);
				_stmt.execute();
				return null;
			}
		});
	}

	@Override
	public int update(final ReviewCycleNodeProjectParticipationsNotification _reviewCycleNodeProjectParticipationsNotification) {
		// A partial DTO lacks some attribute values, so writing it would overwrite columns with
		// whatever the unset fields hold.
		if (_reviewCycleNodeProjectParticipationsNotification.isOnlyPartialInstance())
			throw new UnsupportedOperationException(
					"Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(_reviewCycleNodeProjectParticipationsNotification);
	}

	@Override
	public int[] updateBatch(
			final Collection<ReviewCycleNodeProjectParticipationsNotification> _reviewCycleNodeProjectParticipationsNotifications) {
		// Every instance is checked before super.updateBatch is called, so one partial instance
		// aborts the whole batch before this method writes anything.
		for (ReviewCycleNodeProjectParticipationsNotification _instance : _reviewCycleNodeProjectParticipationsNotifications)
			if (_instance.isOnlyPartialInstance())
				throw new UnsupportedOperationException(
						"Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(_reviewCycleNodeProjectParticipationsNotifications);
	}

	@Override
	protected void fillPreparedStatementFromDto(
			PreparedStatement _reviewCycleNodeProjectParticipationsNotificationStmt,
			ReviewCycleNodeProjectParticipationsNotification _reviewCycleNodeProjectParticipationsNotification)
			throws SQLException {
		// Positions 1 and 2 follow the constructor's column array. JDBCHelper.setLong is used
		// instead of stmt.setLong directly, taking the DTO's getter values as they are.
		JDBCHelper.setLong(_reviewCycleNodeProjectParticipationsNotificationStmt, 1,
				_reviewCycleNodeProjectParticipationsNotification.getNotificationId());
		JDBCHelper.setLong(_reviewCycleNodeProjectParticipationsNotificationStmt, 2,
				_reviewCycleNodeProjectParticipationsNotification.getProjectParticipationId());
	}

	@Override
	public List<ReviewCycleNodeProjectParticipationsNotification> getByNotification(
			ReviewCycleNodeInstanceNotification _reviewCycleNodeInstanceNotification) {
		// Only the entity's id is used. A null entity throws NullPointerException here.
		return getByNotification(_reviewCycleNodeInstanceNotification.getId());
	}

	@Override
	public List<ReviewCycleNodeProjectParticipationsNotification> getByNotification(
			final Long _reviewCycleNodeInstanceNotificationId) {
		// SQLValue.INSERT_VALUE stands in for a parameter that the StatementPreparer binds at
		// index 1.
		final SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn(this.getTableName(), "notification_id"), SQLValue.INSERT_VALUE);
		return this.getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				stmt.setLong(1, _reviewCycleNodeInstanceNotificationId);
			}
		});
	}

	@Override
	public List<ReviewCycleNodeProjectParticipationsNotification> getByProjectParticipation(
			ProjectParticipation _projectParticipation) {
		// Delegates by id like getByNotification; a null participation throws
		// NullPointerException.
		return getByProjectParticipation(_projectParticipation.getId());
	}

	@Override
	public List<ReviewCycleNodeProjectParticipationsNotification> getByProjectParticipation(
			final Long _projectParticipationId) {
		// Same pattern as getByNotification, filtering on project_participation_id instead of
		// notification_id.
		final SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn(this.getTableName(), "project_participation_id"), SQLValue.INSERT_VALUE);
		return this.getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				stmt.setLong(1, _projectParticipationId);
			}
		});
	}

	@Override
	public List<ReviewCycleNodeProjectParticipationsNotification> getByNotifications(
			Collection<Long> _reviewCycleNodeInstanceNotificationId) {
		// An empty collection returns an empty list without querying, since an IN list with no
		// elements is not valid SQL.
		if (_reviewCycleNodeInstanceNotificationId.isEmpty())
			return new ArrayList<ReviewCycleNodeProjectParticipationsNotification>();
		// The array is sized from size() and filled in iteration order, so duplicate ids simply
		// appear twice in the IN list.
		SQLValue[] _values = new SQLValue[_reviewCycleNodeInstanceNotificationId.size()];
		int _n = 0;
		Iterator<Long> _it = _reviewCycleNodeInstanceNotificationId.iterator();
		while (_it.hasNext()) {
			// Each id becomes an SQLValue through getSQLValueForId rather than an INSERT_VALUE
			// placeholder. That is why the preparer below has nothing to bind.
			_values[_n] = this.getSQLValueForId(_it.next());
			_n++;
		}
		// For ids 5 and 9 this forms a condition of the shape table.notification_id IN (…) holding
		// two values.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "notification_id"),
				SQLConstruct.commaParenthesis(_values));
		return this.getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}

	@Override
	public List<ReviewCycleNodeProjectParticipationsNotification> getByProjectParticipations(
			Collection<Long> _projectParticipationId) {
		// Same empty-input shortcut as getByNotifications.
		if (_projectParticipationId.isEmpty())
			return new ArrayList<ReviewCycleNodeProjectParticipationsNotification>();
		SQLValue[] _values = new SQLValue[_projectParticipationId.size()];
		int _n = 0;
		Iterator<Long> _it = _projectParticipationId.iterator();
		while (_it.hasNext()) {
			// As in getByNotifications, the ids are put into the condition itself, so the
			// statement preparer stays empty.
			_values[_n] = this.getSQLValueForId(_it.next());
			_n++;
		}
		SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn(this.getTableName(), "project_participation_id"),
				SQLConstruct.commaParenthesis(_values));
		return this.getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}
}
