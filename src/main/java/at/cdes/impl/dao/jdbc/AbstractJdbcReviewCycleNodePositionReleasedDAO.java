/*
 * Maps rows of the review_cycle_node_position_released table to DTOs and back. Each row has four
 * long columns: id, node instance id, participation id and realm id. The column list given to the
 * base id DAO, the select-clause builders, fillDtoFromResultSet and fillPreparedStatementFromDto
 * all use one fixed column order and read or bind by position, so a change to one must be mirrored
 * in all. A second mapping fills NodePositionJoin rows from a nine-column projection over document
 * version, organisation, person, participation and released-position tables. The finders build an
 * equality or IN condition on one foreign-key column and hand it to the base class's list query,
 * and updates refuse partial instances.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodePositionReleased;
import at.cdes.api.joinDto.NodePositionJoin;
import at.cdes.impl.dao.GenReviewCycleNodePositionReleasedDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public abstract  class AbstractJdbcReviewCycleNodePositionReleasedDAO extends AbstrIdDAO<ReviewCycleNodePositionReleased> implements GenReviewCycleNodePositionReleasedDAO {
	public AbstractJdbcReviewCycleNodePositionReleasedDAO() {
		// The base class gets the DTO class, "id" as the key column, the table name and the column
		// names in the order that positional parameters 1 to 4 and result columns 1 to 4 follow
		// below.
		super(
				ReviewCycleNodePositionReleased.class,
				"id",
				"review_cycle_node_position_released",
				new String[] {
				"id","review_cycle_node_instance_id","project_participation_id","realm_id"});
	}

	/**
	 * Decodes bytes as UTF-8 and passes null through as null; the checked encoding exception is
	 * rethrown unchecked.
	 */
	private static String getStringWithoutException(byte[]data){
		if(data == null)
			return null;
		try {
			return new String(data,"UTF-8");
		}catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes as UTF-8; unlike the decoding helper, a null argument fails with
	 * NullPointerException from getBytes.
	 */
	private static byte[] getBytesWithoutException(String s){
		try {
			return s.getBytes("UTF-8");
		}catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	//REGION Filling ReviewCycleNodePositionReleased
	public static String getSelectNullClauseForDto(){
		// Bare NULLs with no aliases, one per DTO column.
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Emits four NULL placeholders, so a query branch without this table still yields
	 * getNumberOfDtoAttributes columns; with prefix "p_" the result is "NULL AS p_id,NULL AS
	 * p_review_cycle_node_instance_id,NULL AS p_project_participation_id,NULL AS p_realm_id ". The
	 * trailing space lets FROM follow directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix){
		return ""
			+ "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
			+ "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_instance_id") + ","
			+ "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_participation_id") + ","
			+ "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "realm_id") + " "
		;
	}

	public static String getSelectClauseForDto(){
		// Uses the table name itself as the qualifier and adds no aliases.
		return getSelectClauseForDto("review_cycle_node_position_released",null);
	}

	public static String getSelectClauseForDto(String entityLocalName){
		return getSelectClauseForDto(entityLocalName,null);
	}

	/**
	 * With alias "r" and no prefix the result is
	 * "r.id,r.review_cycle_node_instance_id,r.project_participation_id,r.realm_id "; a prefix adds
	 * "AS <prefix><column>" to each column.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix){
		return ""
			+ entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
			+ entityLocalName + ".review_cycle_node_instance_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_instance_id") + ","
			+ entityLocalName + ".project_participation_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_participation_id") + ","
			+ entityLocalName + ".realm_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "realm_id") + " "
		;
	}

	@Override
	protected ReviewCycleNodePositionReleased fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Pre-incrementing from 0 yields the 1-based JDBC indices 1 to 4, so the result set must
		// start with this entity's columns in constructor order.
		int columnIndex = 0;
		ReviewCycleNodePositionReleased reviewCycleNodePositionReleased = new ReviewCycleNodePositionReleased();
		reviewCycleNodePositionReleased.setId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleNodePositionReleased.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleNodePositionReleased.setProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleNodePositionReleased.setRealmId(JDBCHelper.getLong(rs, ++columnIndex));
		return reviewCycleNodePositionReleased;
	}

	/**
	 * A shared counter lets a caller read several DTOs from one wide row; if it holds 3 on entry,
	 * columns 4 to 7 are read and it holds 7 on return, ready for the next entity.
	 */
	public static ReviewCycleNodePositionReleased fillReviewCycleNodePositionReleasedFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		ReviewCycleNodePositionReleased reviewCycleNodePositionReleased = new ReviewCycleNodePositionReleased();
		reviewCycleNodePositionReleased.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCycleNodePositionReleased.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCycleNodePositionReleased.setProjectParticipationId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCycleNodePositionReleased.setRealmId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return reviewCycleNodePositionReleased;
	}

	/**
	 * Starts the counter at 0, so columns 1 to 4 are read.
	 */
	public static ReviewCycleNodePositionReleased fillReviewCycleNodePositionReleasedFromResultSet(ResultSet rs) throws SQLException {
		return fillReviewCycleNodePositionReleasedFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must equal the number of columns the fill methods consume and the select clauses emit.
	 */
	public static int getNumberOfDtoAttributes() {
		return 4;
	}
	//ENDREGION Filling ReviewCycleNodePositionReleased

	//REGION Filling NodePositionJoin

	public static NodePositionJoin fillNodePositionJoinFromResultSet(ResultSet rs) throws SQLException {
		// Reads columns 1 to 9 in the order of getNodePositionJoinSelectClause, with ids through
		// JDBCHelper.getLong and names through getString.
		int columnIndex = 0;
		NodePositionJoin nodePositionJoin = new NodePositionJoin();
		nodePositionJoin.setDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		nodePositionJoin.setDocumentVersionName(rs.getString(++columnIndex));
		nodePositionJoin.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		nodePositionJoin.setOrganisationName(rs.getString(++columnIndex));
		nodePositionJoin.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		nodePositionJoin.setPersonGivenName(rs.getString(++columnIndex));
		nodePositionJoin.setPersonSurName(rs.getString(++columnIndex));
		nodePositionJoin.setProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		nodePositionJoin.setReviewCycleNodePositionReleasedId(JDBCHelper.getLong(rs, ++columnIndex));
		return nodePositionJoin;
	}

	public static int getNumberOfNodePositionJoinAttributes(){
		return 9;
	}

	/**
	 * Builds the nine-column join list and puts NULL in place of each table not named, so UNION
	 * branches joining different tables still line up. For example, ("person",
	 * "projectParticipation") gives "NULL, NULL, NULL, NULL, person.id, person.givenName,
	 * person.surName, project_participation.id, NULL". Keys are camel-case names, not table names;
	 * unknown keys are ignored and duplicates collapse in the set.
	 */
	protected String getSelectClauseForNodePositionJoinUnion(String ...localNames) {
		String result="";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n=0; n<localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("documentVersion")) {
			result+= "document_version.id, document_version.name";
		} else {
			result+= "NULL, NULL";
		}
		result+= ", ";
		if (localNamesSet.contains("organisation")) {
			result+= "organisation.id, organisation.name";
		} else {
			result+= "NULL, NULL";
		}
		result+= ", ";
		if (localNamesSet.contains("person")) {
			result+= "person.id, person.givenName, person.surName";
		} else {
			result+= "NULL, NULL, NULL";
		}
		result+= ", ";
		if (localNamesSet.contains("projectParticipation")) {
			result+= "project_participation.id";
		} else {
			result+= "NULL";
		}
		result+= ", ";
		if (localNamesSet.contains("reviewCycleNodePositionReleased")) {
			result+= "review_cycle_node_position_released.id";
		} else {
			result+= "NULL";
		}
		return result;
	}
	//ENDREGION Filling NodePositionJoin

	@Override
	public int update(ReviewCycleNodePositionReleased dto){
		// A partial instance is rejected before reaching the base update, so attributes that were
		// never loaded are not written back.
		if(dto.isOnlyPartialInstance()){
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}
	@Override
	public int[] updateBatch(Collection<ReviewCycleNodePositionReleased> dtos) {
		// Every element is checked before the base batch runs, so one partial instance stops the
		// whole batch before any update is issued.
		for(ReviewCycleNodePositionReleased dto : dtos){
			if(dto.isOnlyPartialInstance()){
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	/**
	 * Same nine columns and order that fillNodePositionJoinFromResultSet reads, without aliases.
	 */
	public static String getNodePositionJoinSelectClause() {
		return "document_version.id, document_version.name, organisation.id, organisation.name, person.id, person.givenName, person.surName, project_participation.id, review_cycle_node_position_released.id " ;
	}
	/**
	 * Aliased form of the same nine columns in the same order, naming each as table_column.
	 */
	public static String getPrefixedNodePositionJoinSelectClause() {
		return "document_version.id AS document_version_id, document_version.name AS document_version_name, organisation.id AS organisation_id, organisation.name AS organisation_name, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, project_participation.id AS project_participation_id, review_cycle_node_position_released.id AS review_cycle_node_position_released_id " ;
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, ReviewCycleNodePositionReleased reviewCycleNodePositionReleased) throws SQLException {
		// Parameter indices 1 to 4 follow the column array passed to the base constructor.
		JDBCHelper.setLong(statement, 1, reviewCycleNodePositionReleased.getId());
		JDBCHelper.setLong(statement, 2, reviewCycleNodePositionReleased.getReviewCycleNodeInstanceId());
		JDBCHelper.setLong(statement, 3, reviewCycleNodePositionReleased.getProjectParticipationId());
		JDBCHelper.setLong(statement, 4, reviewCycleNodePositionReleased.getRealmId());
	}

	@Override
	public List<ReviewCycleNodePositionReleased> getByReviewCycleNodeInstance(ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased) {
		// Delegates by id, so a null argument fails with NullPointerException.
		return getByReviewCycleNodeInstance(reviewCycleNodeInstanceReleased.getId());
	}

	@Override
	public List<ReviewCycleNodePositionReleased> getByReviewCycleNodeInstance(final Long reviewCycleNodeInstanceReleasedId) {
		// The INSERT_VALUE placeholder becomes parameter 1, which the preparer binds; setLong
		// unboxes the Long, so a null id throws NullPointerException.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_node_instance_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, reviewCycleNodeInstanceReleasedId);
			}
		});
	}

	@Override
	public List<ReviewCycleNodePositionReleased> getByProjectParticipation(ProjectParticipation projectParticipation) {
		// Delegates by id, so a null participation fails with NullPointerException.
		return getByProjectParticipation(projectParticipation.getId());
	}

	@Override
	public List<ReviewCycleNodePositionReleased> getByProjectParticipation(final Long projectParticipationId) {
		// Same single-placeholder equality pattern, on project_participation_id.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "project_participation_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, projectParticipationId);
			}
		});
	}

	@Override
	public List<ReviewCycleNodePositionReleased> getByRealm(Realm realm) {
		// Delegates by id, so a null realm fails with NullPointerException.
		return getByRealm(realm.getId());
	}

	@Override
	public List<ReviewCycleNodePositionReleased> getByRealm(final Long realmId) {
		// Same single-placeholder equality pattern, on realm_id.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "realm_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, realmId);
			}
		});
	}

	@Override
	public List<ReviewCycleNodePositionReleased> getByReviewCycleNodeInstances(Collection<Long> reviewCycleNodeInstanceReleasedId) {
		// An empty collection returns a fresh empty list without querying, which avoids an IN
		// clause with no values.
		if (reviewCycleNodeInstanceReleasedId.isEmpty())
			return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleNodeInstanceReleasedId.size()];
		int n=0;
		for(Long id : reviewCycleNodeInstanceReleasedId){
			// Each id becomes an SQLValue from getSQLValueForId, in iteration order, and fills the
			// array sized from the collection.
			foreignEntityValues[n] = getSQLValueForId(id);
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_node_instance_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// The preparer binds nothing, because the condition carries the ids itself rather than
		// placeholders.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});

	}

	@Override
	public List<ReviewCycleNodePositionReleased> getByProjectParticipations(Collection<Long> projectParticipationId) {
		// An empty collection returns a fresh empty list without building an IN clause or
		// querying.
		if (projectParticipationId.isEmpty())
			return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[projectParticipationId.size()];
		int n=0;
		for(Long id : projectParticipationId){
			foreignEntityValues[n] = getSQLValueForId(id);
			++n;
		}
		// IN condition on project_participation_id over the collected id values; nothing is bound
		// below.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "project_participation_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});

	}

	@Override
	public List<ReviewCycleNodePositionReleased> getByRealms(Collection<Long> realmId) {
		// An empty collection returns a fresh empty list without building an IN clause or
		// querying.
		if (realmId.isEmpty())
			return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[realmId.size()];
		int n=0;
		for(Long id : realmId){
			foreignEntityValues[n] = getSQLValueForId(id);
			++n;
		}
		// IN condition on realm_id over the collected id values; the empty preparer binds nothing.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "realm_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});

	}


}
