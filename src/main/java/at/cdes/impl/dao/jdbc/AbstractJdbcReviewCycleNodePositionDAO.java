/*
 * Reads and writes rows of the review_cycle_node_position table, each made of four long columns:
 * id, node instance id, project participation id and realm id. The constructor gives AbstrIdDAO
 * the table, id column and column order. The base class then runs its statements through
 * fillDtoFromResultSet and fillPreparedStatementFromDto, which both use that order by position.
 * Static helpers build column lists and read rows from larger join queries, so a caller must pair
 * each select clause with the fill method that reads the same columns. Foreign-key lookups build
 * conditions for getListWithCondition, and the two update methods refuse partial instances.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.IReviewCycleNodePosition;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodePosition;
import at.cdes.api.joinDto.RoleConflictJoin;
import at.cdes.impl.dao.GenReviewCycleNodePositionDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public abstract class AbstractJdbcReviewCycleNodePositionDAO extends AbstrIdDAO<ReviewCycleNodePosition> implements
		GenReviewCycleNodePositionDAO {

	/**
	 * The order of this column array fixes positions 1 to 4. Both fillDtoFromResultSet and
	 * fillPreparedStatementFromDto assume this order, so changing it means changing both.
	 */
	public AbstractJdbcReviewCycleNodePositionDAO() {
		super(ReviewCycleNodePosition.class, "id", "review_cycle_node_position", new String[] {"id",
			"review_cycle_node_instance_id", "project_participation_id", "realm_id"});
	}

	/**
	 * Decodes bytes as UTF-8 and returns null for null input. The checked encoding exception is
	 * rethrown unchecked so that callers need no throws clause.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Calls getBytes on s directly, so s must not be null or a NullPointerException follows.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Gives four bare NULLs with no aliases, for a query that needs this entity's column count but
	 * has no row to fill it.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * With prefix "p_" this yields "NULL AS p_id,NULL AS p_review_cycle_node_instance_id,NULL AS
	 * p_project_participation_id,NULL AS p_realm_id " with a trailing space. A null prefix drops
	 * every AS part.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
				+ "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_instance_id") + ","
				+ "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_participation_id") + ","
				+ "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "realm_id") + " ";
	}

	/**
	 * Uses the table name itself as the qualifier, matching a FROM clause that does not alias the
	 * table.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("review_cycle_node_position", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * With entityLocalName "rcnp" and prefix "x_" this yields "rcnp.id AS
	 * x_id,rcnp.review_cycle_node_instance_id AS x_review_cycle_node_instance_id,..." ending in a
	 * space, so FROM or further text can be appended directly.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
				+ entityLocalName + ".review_cycle_node_instance_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_instance_id") + ","
				+ entityLocalName + ".project_participation_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_participation_id") + ","
				+ entityLocalName + ".realm_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "realm_id") + " ";
	}

	@Override
	protected ReviewCycleNodePosition fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Columns are read by position and not by name, so the result set must start with the four
		// columns in constructor order.
		int columnIndex = 0;
		ReviewCycleNodePosition reviewCycleNodePosition = new ReviewCycleNodePosition();
		columnIndex++;
		reviewCycleNodePosition.setId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		reviewCycleNodePosition.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		reviewCycleNodePosition.setProjectParticipationId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		reviewCycleNodePosition.setRealmId(JDBCHelper.getLong(rs, columnIndex));
		return reviewCycleNodePosition;
	}

	/**
	 * The shared AtomicInteger acts as a cursor that a caller can pass through several fill calls
	 * on one wide join row. Starting at 0, this reads columns 1 to 4 and leaves the counter at 4,
	 * so the next entity's fill starts at column 5.
	 */
	public static ReviewCycleNodePosition fillReviewCycleNodePositionFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		ReviewCycleNodePosition reviewCycleNodePosition = new ReviewCycleNodePosition();
		reviewCycleNodePosition.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCycleNodePosition.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCycleNodePosition.setProjectParticipationId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCycleNodePosition.setRealmId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return reviewCycleNodePosition;
	}

	/**
	 * Starts the cursor at 0, so it reads columns 1 to 4 like fillDtoFromResultSet.
	 */
	public static ReviewCycleNodePosition fillReviewCycleNodePositionFromResultSet(ResultSet rs) throws SQLException {
		return fillReviewCycleNodePositionFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Matches the four columns read above. Callers can add it to a cursor to skip this entity's
	 * columns in a join row.
	 */
	public static int getNumberOfDtoAttributes() {
		return(4);
	}

	/**
	 * Reads the 18 columns in the exact order of getRoleConflictJoinSelectClause and
	 * getSelectClauseForRoleConflictJoinUnion. Text columns use rs.getString, ids go through
	 * JDBCHelper.getLong, and sub_project.number goes through JDBCHelper.getInt.
	 */
	public static RoleConflictJoin fillRoleConflictJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		RoleConflictJoin roleConflictJoin = new RoleConflictJoin();
		columnIndex++;
		roleConflictJoin.setOrganisationId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		roleConflictJoin.setOrganisationName(rs.getString(columnIndex));
		columnIndex++;
		roleConflictJoin.setPersonId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		roleConflictJoin.setPersonGivenName(rs.getString(columnIndex));
		columnIndex++;
		roleConflictJoin.setPersonSurName(rs.getString(columnIndex));
		columnIndex++;
		roleConflictJoin.setProjectParticipantId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		roleConflictJoin.setProjectParticipationId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		roleConflictJoin.setRealmId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		roleConflictJoin.setRealmCode(rs.getString(columnIndex));
		columnIndex++;
		roleConflictJoin.setRealmName(rs.getString(columnIndex));
		columnIndex++;
		roleConflictJoin.setReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		roleConflictJoin.setReviewCycleCellName(rs.getString(columnIndex));
		columnIndex++;
		roleConflictJoin.setReviewCycleInstanceId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		roleConflictJoin.setReviewCycleInstanceName(rs.getString(columnIndex));
		columnIndex++;
		roleConflictJoin.setSubProjectId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		roleConflictJoin.setSubProjectCode(rs.getString(columnIndex));
		columnIndex++;
		roleConflictJoin.setSubProjectName(rs.getString(columnIndex));
		columnIndex++;
		roleConflictJoin.setSubProjectNumber(JDBCHelper.getInt(rs, columnIndex));
		return roleConflictJoin;
	}

	/**
	 * Equals the number of columns that fillRoleConflictJoinFromResultSet reads.
	 */
	public static int getNumberOfRoleConflictJoinAttributes() {
		return(18);
	}

	/**
	 * Fixed column lists for three table aliases, all in the same order that
	 * fillIReviewCycleNodePositionFromResultSet reads. This one qualifies columns with the plain
	 * table name.
	 */
	public static String getSelectClauseForIReviewCycleNodePositionUsingReviewCycleNodePosition() {
		return("review_cycle_node_position.id, review_cycle_node_position.review_cycle_node_instance_id, review_cycle_node_position.project_participation_id, review_cycle_node_position.realm_id ");
	}

	/**
	 * The same four columns qualified with the alias attached_review_cycle_node_position.
	 */
	public static String getSelectClauseForIReviewCycleNodePositionUsingAttachedReviewCycleNodePosition() {
		return("attached_review_cycle_node_position.id, attached_review_cycle_node_position.review_cycle_node_instance_id, attached_review_cycle_node_position.project_participation_id, attached_review_cycle_node_position.realm_id ");
	}

	/**
	 * The same four columns qualified with the alias review_cycle_node_position_released.
	 */
	public static String getSelectClauseForIReviewCycleNodePositionUsingReviewCycleNodePositionReleased() {
		return("review_cycle_node_position_released.id, review_cycle_node_position_released.review_cycle_node_instance_id, review_cycle_node_position_released.project_participation_id, review_cycle_node_position_released.realm_id ");
	}

	/**
	 * A plain holder for the interface's four values, returned by
	 * fillIReviewCycleNodePositionFromResultSet. It is protected static so that subclasses can
	 * create it without an outer instance.
	 */
	protected static class IReviewCycleNodePositionImpl implements IReviewCycleNodePosition {

		private Long id;

		private Long reviewCycleNodeInstanceId;

		private Long projectParticipationId;

		private Long realmId;

		public Long getId() {
			return(id);
		}

		public void setId(Long id) {
			this.id = id;
		}

		public Long getReviewCycleNodeInstanceId() {
			return(reviewCycleNodeInstanceId);
		}

		public void setReviewCycleNodeInstanceId(Long reviewCycleNodeInstanceId) {
			this.reviewCycleNodeInstanceId = reviewCycleNodeInstanceId;
		}

		@Override

		public Long getProjectParticipationId() {
			return(projectParticipationId);
		}

		public void setProjectParticipationId(Long projectParticipationId) {
			this.projectParticipationId = projectParticipationId;
		}

		@Override

		public Long getRealmId() {
			return(realmId);
		}

		public void setRealmId(Long realmId) {
			this.realmId = realmId;
		}
	}

	/**
	 * Reads the same positions 1 to 4 as fillDtoFromResultSet but returns the lightweight
	 * interface implementation, to be paired with one of the
	 * getSelectClauseForIReviewCycleNodePosition clauses.
	 */
	public static IReviewCycleNodePosition fillIReviewCycleNodePositionFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		IReviewCycleNodePositionImpl iReviewCycleNodePositionImpl = new IReviewCycleNodePositionImpl();
		columnIndex++;
		iReviewCycleNodePositionImpl.setId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		iReviewCycleNodePositionImpl.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		iReviewCycleNodePositionImpl.setProjectParticipationId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		iReviewCycleNodePositionImpl.setRealmId(JDBCHelper.getLong(rs, columnIndex));
		return iReviewCycleNodePositionImpl;
	}

	public static int getNumberOfIReviewCycleNodePositionAttributes() {
		return(4);
	}

	/**
	 * Removes every position row of the given participation in one statement. Because setLong
	 * takes a primitive, a null id fails on unboxing before the statement runs.
	 */
	@Override
	public void deleteByParticipation(final Long projectParticipationId) {
		final String sql = "DELETE FROM review_cycle_node_position WHERE project_participation_id = ? ";
		performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				statement.setLong(currIndex++, projectParticipationId);
				statement.execute();
				return null;
			}
		});
	}

	@Override
	public void deleteByRealm(final Long realmId) {
		final String sql = "DELETE FROM review_cycle_node_position WHERE realm_id = ? ";
		performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				statement.setLong(currIndex++, realmId);
				statement.execute();
				return null;
			}
		});
	}

	/**
	 * Builds the 18-column role-conflict list for one branch of a UNION, putting NULL in place of
	 * each entity not named. Every branch therefore has the same column count and order and can be
	 * read by fillRoleConflictJoinFromResultSet. Names are given in camelCase, such as
	 * "projectParticipant", while the emitted columns use snake_case table aliases. Duplicate
	 * names are merged by the set, and unknown names are ignored.
	 */
	protected String getSelectClauseForRoleConflictJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		// Example: localNames ("person", "realm") gives "NULL, NULL, person.id, person.givenName,
		// person.surName, NULL, NULL, realm.id, realm.code, realm.name" followed by eight more
		// NULLs. Unlike the other clause builders, it adds no trailing space.
		if (localNamesSet.contains("organisation")) {
			result += "organisation.id, organisation.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("person")) {
			result += "person.id, person.givenName, person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("projectParticipant")) {
			result += "project_participant.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("projectParticipation")) {
			result += "project_participation.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("realm")) {
			result += "realm.id, realm.code, realm.name";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleCell")) {
			result += "review_cycle_cell.id, review_cycle_cell.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleInstance")) {
			result += "review_cycle_instance.id, review_cycle_instance.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("subProject")) {
			result += "sub_project.id, sub_project.code, sub_project.name, sub_project.number";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		return(result);
	}

	@Override
	public int update(ReviewCycleNodePosition dto) {
		// A partial instance was read without some of its columns. Writing it would overwrite
		// those columns with unset values, so it is rejected before the base update runs.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<ReviewCycleNodePosition> dtos) {
		// The whole collection is checked before super.updateBatch is called. One partial element
		// therefore aborts the batch before any row is written.
		for (Iterator<ReviewCycleNodePosition> it = dtos.iterator(); it.hasNext(); ) {
			if (it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	/**
	 * The same 18 columns, in the same order, as the union builder when every entity is present.
	 * It has no aliases and ends in a space.
	 */
	public static String getRoleConflictJoinSelectClause() {
		return("organisation.id, organisation.name, person.id, person.givenName, person.surName, project_participant.id, project_participation.id, realm.id, realm.code, realm.name, review_cycle_cell.id, review_cycle_cell.name, review_cycle_instance.id, review_cycle_instance.name, sub_project.id, sub_project.code, sub_project.name, sub_project.number ");
	}

	/**
	 * Gives each of the 18 columns a unique alias made of table and column, so that equal column
	 * names such as id from different tables stay distinct in the result.
	 */
	public static String getPrefixedRoleConflictJoinSelectClause() {
		return("organisation.id AS organisation_id, organisation.name AS organisation_name, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, project_participant.id AS project_participant_id, project_participation.id AS project_participation_id, realm.id AS realm_id, realm.code AS realm_code, realm.name AS realm_name, review_cycle_cell.id AS review_cycle_cell_id, review_cycle_cell.name AS review_cycle_cell_name, review_cycle_instance.id AS review_cycle_instance_id, review_cycle_instance.name AS review_cycle_instance_name, sub_project.id AS sub_project_id, sub_project.code AS sub_project_code, sub_project.name AS sub_project_name, sub_project.number AS sub_project_number ");
	}

	/**
	 * Binds the four values to placeholders 1 to 4, following the column array passed to the
	 * constructor.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, ReviewCycleNodePosition reviewCycleNodePosition) throws SQLException {
		JDBCHelper.setLong(statement, 1, reviewCycleNodePosition.getId());
		JDBCHelper.setLong(statement, 2, reviewCycleNodePosition.getReviewCycleNodeInstanceId());
		JDBCHelper.setLong(statement, 3, reviewCycleNodePosition.getProjectParticipationId());
		JDBCHelper.setLong(statement, 4, reviewCycleNodePosition.getRealmId());
	}

	/**
	 * Delegates to the id overload, so the entity itself must not be null.
	 */
	@Override
	public List<ReviewCycleNodePosition> getByReviewCycleNodeInstance(ReviewCycleNodeInstance reviewCycleNodeInstance) {
		return getByReviewCycleNodeInstance(reviewCycleNodeInstance.getId());
	}

	@Override
	public List<ReviewCycleNodePosition> getByReviewCycleNodeInstance(final Long reviewCycleNodeInstanceId) {
		// The condition holds one placeholder, which the preparer fills at index 1 with the id. A
		// null id fails on unboxing in setLong.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_node_instance_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, reviewCycleNodeInstanceId);
			}
		});
	}

	@Override
	public List<ReviewCycleNodePosition> getByProjectParticipation(ProjectParticipation projectParticipation) {
		// Delegates to the id overload, so the entity must not be null.
		return getByProjectParticipation(projectParticipation.getId());
	}

	@Override
	public List<ReviewCycleNodePosition> getByProjectParticipation(final Long projectParticipationId) {
		// Same single-placeholder condition as the node-instance lookup, filtered on
		// project_participation_id.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "project_participation_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, projectParticipationId);
			}
		});
	}

	@Override
	public List<ReviewCycleNodePosition> getByRealm(Realm realm) {
		// Delegates to the id overload, so the entity must not be null.
		return getByRealm(realm.getId());
	}

	@Override
	public List<ReviewCycleNodePosition> getByRealm(final Long realmId) {
		// Same single-placeholder condition, filtered on realm_id.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "realm_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, realmId);
			}
		});
	}

	@Override
	public List<ReviewCycleNodePosition> getByReviewCycleNodeInstances(Collection<Long> reviewCycleNodeInstanceId) {
		// An empty collection returns a new empty list without querying, which avoids building an
		// IN list with no values.
		if (reviewCycleNodeInstanceId.isEmpty()) {
			return new ArrayList<ReviewCycleNodePosition>();
		}
		// Each id becomes an SQLValue from getSQLValueForId inside the IN list. The preparer below
		// therefore binds nothing. With ids 3 and 7, the condition compares
		// review_cycle_node_instance_id against those two values.
		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleNodeInstanceId.size()];
		int n = 0;
		for (Iterator<Long> it = reviewCycleNodeInstanceId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_node_instance_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// NO-OP
			}
		});
	}

	@Override
	public List<ReviewCycleNodePosition> getByProjectParticipations(Collection<Long> projectParticipationId) {
		// Same flow as getByReviewCycleNodeInstances: empty input returns an empty list, and
		// otherwise the values are built into an IN condition on project_participation_id.
		if (projectParticipationId.isEmpty()) {
			return new ArrayList<ReviewCycleNodePosition>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[projectParticipationId.size()];
		int n = 0;
		for (Iterator<Long> it = projectParticipationId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "project_participation_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// NO-OP
			}
		});
	}

	@Override
	public List<ReviewCycleNodePosition> getByRealms(Collection<Long> realmId) {
		// Same flow again, with the IN condition on realm_id. No placeholders are bound because
		// every value is already in the condition.
		if (realmId.isEmpty()) {
			return new ArrayList<ReviewCycleNodePosition>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[realmId.size()];
		int n = 0;
		for (Iterator<Long> it = realmId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "realm_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// NO-OP
			}
		});
	}
}
