/*
 * Maps rows of the attached_review_cycle_node_position table to and from the DTO and builds SQL
 * select clauses for single-table and join queries. Each row has five id columns. One order (id,
 * review cycle node instance, project participation, realm, document version) is shared by the
 * constructor's column list, the select-clause builders, fillDtoFromResultSet and
 * fillPreparedStatementFromDto, so changing it in one place means changing it in all. A separate
 * nine-column layout serves join rows, with a NULL-padded variant for UNION queries. Lookups by
 * each foreign key, singly or as a set, build a condition and hand it to the inherited
 * getListWithCondition.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.AttachedReviewCycleNodePosition;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.joinDto.AttachedNodePositionJoin;
import at.cdes.impl.dao.GenAttachedReviewCycleNodePositionDAO;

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

/**
 * Abstract DAO for this table; update and updateBatch refuse DTOs marked as partial before
 * delegating to the inherited implementations.
 */
public abstract class AbstractJdbcAttachedReviewCycleNodePositionDAO
		extends AbstrIdDAO<AttachedReviewCycleNodePosition>
		implements GenAttachedReviewCycleNodePositionDAO {

	public AbstractJdbcAttachedReviewCycleNodePositionDAO()
	{
		// The column array order here is the positional order the fill methods read and write, so
		// keep them aligned.
		super( AttachedReviewCycleNodePosition.class,
				"id", "attached_review_cycle_node_position",
				new String[]{ "id", "review_cycle_node_instance_id", "project_participation_id", "realm_id", "document_version_id" } );
	}

	private static String getStringWithoutException( byte[] bs )
	{
		// A null byte array yields null rather than an exception.
		if ( bs == null ) {
			return null;
		}
		try {
			return new String( bs, "UTF-8" );
		} catch ( java.io.UnsupportedEncodingException e ) {
			// UTF-8 support is required of every Java platform, so this checked exception is
			// wrapped instead of declared.
			throw new RuntimeException( e );
		}
	}

	private static byte[] getBytesWithoutException( String s )
	{
		try {
			// Unlike the decoding helper there is no null check, so a null string throws
			// NullPointerException here.
			return s.getBytes( "UTF-8" );
		} catch ( java.io.UnsupportedEncodingException e ) {
			throw new RuntimeException( e );
		}
	}

	public static String getSelectNullClauseForDto()
	{
		return getSelectNullClauseForDto( null );
	}

	public static String getSelectNullClauseForDto( String atPrefix )
	{
		// Produces five NULLs in DTO column order, for branches of a query that have no row of
		// this table. With atPrefix "a_" the result starts "NULL AS a_id,NULL AS
		// a_review_cycle_node_instance_id,"; with null the NULLs carry no alias.
		return "NULL" + ( atPrefix == null ? "" : " AS " + atPrefix + "id" ) + ","
				+ "NULL" + ( atPrefix == null ? "" : " AS " + atPrefix + "review_cycle_node_instance_id" ) + ","
				+ "NULL" + ( atPrefix == null ? "" : " AS " + atPrefix + "project_participation_id" ) + ","
				+ "NULL" + ( atPrefix == null ? "" : " AS " + atPrefix + "realm_id" ) + ","
				+ "NULL" + ( atPrefix == null ? "" : " AS " + atPrefix + "document_version_id" ) + ""
				+ " ";
	}

	public static String getSelectClauseForDto()
	{
		// Uses the table name itself as the qualifier, so the clause works when the table appears
		// unaliased in FROM.
		return getSelectClauseForDto( "attached_review_cycle_node_position", null );
	}

	public static String getSelectClauseForDto( String reln )
	{
		return getSelectClauseForDto( reln, null );
	}

	public static String getSelectClauseForDto( String reln, String atPrefix )
	{
		// Qualifies each column with reln and optionally aliases it with atPrefix. For reln "p"
		// and no prefix this gives
		// "p.id,p.review_cycle_node_instance_id,p.project_participation_id,p.realm_id,p.document_version_id
		// ", and the trailing space lets a caller append FROM directly.
		return reln + ".id" + ( atPrefix == null ? "" : " AS " + atPrefix + "id" ) + ","
				+ reln + ".review_cycle_node_instance_id" + ( atPrefix == null ? "" : " AS " + atPrefix + "review_cycle_node_instance_id" ) + ","
				+ reln + ".project_participation_id" + ( atPrefix == null ? "" : " AS " + atPrefix + "project_participation_id" ) + ","
				+ reln + ".realm_id" + ( atPrefix == null ? "" : " AS " + atPrefix + "realm_id" ) + ","
				+ reln + ".document_version_id" + ( atPrefix == null ? "" : " AS " + atPrefix + "document_version_id" ) + ""
				+ " ";
	}

	@Override
	protected AttachedReviewCycleNodePosition fillDtoFromResultSet( ResultSet rs )
			throws SQLException
	{
		// JDBC column indexes are 1-based, so the pre-increment reads columns 1 to 5.
		int n = 0;
		final AttachedReviewCycleNodePosition ret = new AttachedReviewCycleNodePosition();
		ret.setId( org.clazzes.util.sql.helper.JDBCHelper.getLong( rs, ++n ) );
		ret.setReviewCycleNodeInstanceId( org.clazzes.util.sql.helper.JDBCHelper.getLong( rs, ++n ) );
		ret.setProjectParticipationId( org.clazzes.util.sql.helper.JDBCHelper.getLong( rs, ++n ) );
		ret.setRealmId( org.clazzes.util.sql.helper.JDBCHelper.getLong( rs, ++n ) );
		ret.setDocumentVersionId( org.clazzes.util.sql.helper.JDBCHelper.getLong( rs, ++n ) );
		return ret;
	}

	/**
	 * The shared counter lets a caller read this DTO from any position in a wider row and then
	 * keep reading after it. If ai starts at 3, this reads columns 4 to 8 and leaves ai at 8.
	 */
	public static AttachedReviewCycleNodePosition fillAttachedReviewCycleNodePositionFromResultSet( ResultSet rs,
			AtomicInteger ai )
			throws SQLException
	{
		final AttachedReviewCycleNodePosition ret = new AttachedReviewCycleNodePosition();
		ret.setId( org.clazzes.util.sql.helper.JDBCHelper.getLong( rs, ai.incrementAndGet() ) );
		ret.setReviewCycleNodeInstanceId( org.clazzes.util.sql.helper.JDBCHelper.getLong( rs, ai.incrementAndGet() ) );
		ret.setProjectParticipationId( org.clazzes.util.sql.helper.JDBCHelper.getLong( rs, ai.incrementAndGet() ) );
		ret.setRealmId( org.clazzes.util.sql.helper.JDBCHelper.getLong( rs, ai.incrementAndGet() ) );
		ret.setDocumentVersionId( org.clazzes.util.sql.helper.JDBCHelper.getLong( rs, ai.incrementAndGet() ) );
		return ret;
	}

	public static AttachedReviewCycleNodePosition fillAttachedReviewCycleNodePositionFromResultSet( ResultSet rs )
			throws SQLException
	{
		// Starting the counter at 0 makes this read columns 1 to 5, the same as
		// fillDtoFromResultSet.
		return fillAttachedReviewCycleNodePositionFromResultSet( rs, new AtomicInteger( 0 ) );
	}

	public static int getNumberOfDtoAttributes()
	{
		// Must equal the number of columns the fill methods consume, so callers can skip past this
		// DTO in a combined row.
		return 5;
	}

	public static AttachedNodePositionJoin fillAttachedNodePositionJoinFromResultSet(
			ResultSet rs )
			throws SQLException
	{
		// Reads the nine columns in the order of getAttachedNodePositionJoinSelectClause: position
		// id, version id and name, organisation id and name, person id and both names,
		// participation id.
		int n = 0;
		final AttachedNodePositionJoin result =
				new AttachedNodePositionJoin();
		result.setAttachedReviewCycleNodePositionId( org.clazzes.util.sql.helper.JDBCHelper.getLong( rs, ++n ) );
		result.setDocumentVersionId( org.clazzes.util.sql.helper.JDBCHelper.getLong( rs, ++n ) );
		result.setDocumentVersionName( rs.getString( ++n ) );
		result.setOrganisationId( org.clazzes.util.sql.helper.JDBCHelper.getLong( rs, ++n ) );
		result.setOrganisationName( rs.getString( ++n ) );
		result.setPersonId( org.clazzes.util.sql.helper.JDBCHelper.getLong( rs, ++n ) );
		result.setPersonGivenName( rs.getString( ++n ) );
		result.setPersonSurName( rs.getString( ++n ) );
		result.setProjectParticipationId( org.clazzes.util.sql.helper.JDBCHelper.getLong( rs, ++n ) );
		return result;
	}

	public static int getNumberOfAttachedNodePositionJoinAttributes()
	{
		// Counts the columns read by fillAttachedNodePositionJoinFromResultSet: 1 + 2 + 2 + 3 + 1.
		return 9;
	}

	// Columns of entities not among the given aliases are selected as NULL,
	// so that all branches of a UNION have the same column layout.
	protected String getSelectClauseForAttachedNodePositionJoinUnion( String... aliases )
	{
		// Aliases are matched as camel-case names, but the emitted columns use table names. For
		// example, aliases "person" and "projectParticipation" give "NULL, NULL, NULL, NULL, NULL,
		// person.id, person.givenName, person.surName, project_participation.id".
		String ret = "";
		// Only membership matters here, so repeated aliases have no effect and unknown aliases are
		// ignored.
		final Set<String> aliasSet = new HashSet<>();
		for ( int i = 0; i < aliases.length; ++i ) {
			aliasSet.add( aliases[ i ] );
		}
		if ( aliasSet.contains( "attachedReviewCycleNodePosition" ) ) {
			ret += "attached_review_cycle_node_position.id";
		} else {
			ret += "NULL";
		}
		ret += ", ";
		if ( aliasSet.contains( "documentVersion" ) ) {
			ret += "document_version.id, document_version.name";
		} else {
			ret += "NULL, NULL";
		}
		ret += ", ";
		if ( aliasSet.contains( "organisation" ) ) {
			ret += "organisation.id, organisation.name";
		} else {
			ret += "NULL, NULL";
		}
		ret += ", ";
		if ( aliasSet.contains( "person" ) ) {
			ret += "person.id, person.givenName, person.surName";
		} else {
			ret += "NULL, NULL, NULL";
		}
		ret += ", ";
		if ( aliasSet.contains( "projectParticipation" ) ) {
			ret += "project_participation.id";
		} else {
			ret += "NULL";
		}
		return ret;
	}

	@Override
	public int update( AttachedReviewCycleNodePosition dto )
	{
		// A partial instance lacks some attribute values, so writing it would store incomplete
		// values over the existing row.
		if ( dto.isOnlyPartialInstance() ) {
			throw new UnsupportedOperationException( "Instance is partial, i.e. "
					+ "attributes are not set.  Please check the attributes clause of "
					+ "a corresponding JoinDto." );
		}
		return super.update( dto );
	}

	@Override
	public int[] updateBatch( Collection<AttachedReviewCycleNodePosition> dtos )
	{
		// Every DTO is checked before the batch starts, so one partial instance stops the whole
		// batch before anything is written.
		for ( final AttachedReviewCycleNodePosition dto : dtos ) {
			if ( dto.isOnlyPartialInstance() ) {
				throw new UnsupportedOperationException( "Instance is partial, i.e. "
						+ "maybe some of the attributes were not read from the "
						+ "database before.  Please check the attributes clause of "
						+ "a corresponding JoinDto." );
			}
		}
		return super.updateBatch( dtos );
	}

	public static String getAttachedNodePositionJoinSelectClause()
	{
		// Has the same column order as fillAttachedNodePositionJoinFromResultSet, with a trailing
		// space for appending FROM.
		return "attached_review_cycle_node_position.id, "
			+ "document_version.id, document_version.name, "
			+ "organisation.id, organisation.name, "
			+ "person.id, person.givenName, person.surName, "
			+ "project_participation.id ";
	}

	public static String getPrefixedAttachedNodePositionJoinSelectClause()
	{
		// Same columns and order as the plain join clause, but with distinct aliases so that the
		// two id and two name columns do not collide by label. The fill method still reads by
		// position.
		return "attached_review_cycle_node_position.id AS attached_review_cycle_node_position_id, "
			+ "document_version.id AS document_version_id, document_version.name AS document_version_name, "
			+ "organisation.id AS organisation_id, organisation.name AS organisation_name, "
			+ "person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, "
			+ "project_participation.id AS project_participation_id ";
	}

	@Override
	protected void fillPreparedStatementFromDto(
			PreparedStatement st, AttachedReviewCycleNodePosition t )
			throws SQLException
	{
		int n = 0;
		// Parameters are bound in the constructor's column order; JDBCHelper.setLong receives the
		// Long getters' values, including any nulls.
		org.clazzes.util.sql.helper.JDBCHelper.setLong( st, ++n, t.getId() );
		org.clazzes.util.sql.helper.JDBCHelper.setLong( st, ++n, t.getReviewCycleNodeInstanceId() );
		org.clazzes.util.sql.helper.JDBCHelper.setLong( st, ++n, t.getProjectParticipationId() );
		org.clazzes.util.sql.helper.JDBCHelper.setLong( st, ++n, t.getRealmId() );
		org.clazzes.util.sql.helper.JDBCHelper.setLong( st, ++n, t.getDocumentVersionId() );
	}


	@Override
	public List<AttachedReviewCycleNodePosition> getByReviewCycleNodeInstance(ReviewCycleNodeInstance reviewCycleNodeInstance) {
		// Delegates by id, so a null entity throws NullPointerException at getId.
		return getByReviewCycleNodeInstance( reviewCycleNodeInstance.getId() );
	}

	@Override
	public List<AttachedReviewCycleNodePosition> getByReviewCycleNodeInstance(final Long reviewCycleNodeInstanceId) {
		// The condition holds one placeholder, which the preparer below binds as parameter 1.
		final SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn( getTableName() , "review_cycle_node_instance_id" ), SQLValue.INSERT_VALUE );
		return getListWithCondition( cond, new StatementPreparer() {
			@Override
			public void fillInsertValues( PreparedStatement statement ) throws SQLException {
				// Binding a null id unboxes it and throws NullPointerException.
				statement.setLong( 1, reviewCycleNodeInstanceId );
			}
		} );
	}

	@Override
	public List<AttachedReviewCycleNodePosition> getByProjectParticipation(ProjectParticipation projectParticipation) {
		// Delegates by id, so a null participation throws NullPointerException at getId.
		return getByProjectParticipation( projectParticipation.getId() );
	}

	@Override
	public List<AttachedReviewCycleNodePosition> getByProjectParticipation(final Long projectParticipationId) {
		final SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn( getTableName() , "project_participation_id" ), SQLValue.INSERT_VALUE );
		return getListWithCondition( cond, new StatementPreparer() {
			@Override
			public void fillInsertValues( PreparedStatement statement ) throws SQLException {
				// Binding a null participation id unboxes it and throws NullPointerException.
				statement.setLong( 1, projectParticipationId );
			}
		} );
	}

	@Override
	public List<AttachedReviewCycleNodePosition> getByRealm(Realm realm) {
		// Delegates by id, so a null realm throws NullPointerException at getId.
		return getByRealm( realm.getId() );
	}

	@Override
	public List<AttachedReviewCycleNodePosition> getByRealm(final Long realmId) {
		final SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn( getTableName() , "realm_id" ), SQLValue.INSERT_VALUE );
		return getListWithCondition( cond, new StatementPreparer() {
			@Override
			public void fillInsertValues( PreparedStatement statement ) throws SQLException {
				// Binding a null realm id unboxes it and throws NullPointerException.
				statement.setLong( 1, realmId );
			}
		} );
	}

	@Override
	public List<AttachedReviewCycleNodePosition> getByDocumentVersion(DocumentVersion documentVersion) {
		// Delegates by id, so a null document version throws NullPointerException at getId.
		return getByDocumentVersion( documentVersion.getId() );
	}

	@Override
	public List<AttachedReviewCycleNodePosition> getByDocumentVersion(final Long documentVersionId) {
		final SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn( getTableName() , "document_version_id" ), SQLValue.INSERT_VALUE );
		return getListWithCondition( cond, new StatementPreparer() {
			@Override
			public void fillInsertValues( PreparedStatement statement ) throws SQLException {
				// Binding a null version id unboxes it and throws NullPointerException.
				statement.setLong( 1, documentVersionId );
			}
		} );
	}

	@Override
	public List<AttachedReviewCycleNodePosition> getByReviewCycleNodeInstances(Collection<Long> reviewCycleNodeInstanceId) {
		// An empty collection returns a new empty list without querying, since an empty IN list
		// would be invalid SQL.
		if ( reviewCycleNodeInstanceId.isEmpty() ) {
			return new ArrayList<>();
		} else {
			final SQLValue[] foreignEntityValues = new SQLValue[ reviewCycleNodeInstanceId.size() ];
			int i = 0;
			for ( final Long l : reviewCycleNodeInstanceId ) {
				// Each id becomes a value produced by getSQLValueForId, placed in the IN list in
				// the collection's iteration order.
				foreignEntityValues[ i ] = getSQLValueForId( l );
				++i;
			}
			final SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn( getTableName() , "review_cycle_node_instance_id" ),
				SQLConstruct.commaParenthesis( foreignEntityValues ) );
			// The preparer binds nothing because the IN list is built from getSQLValueForId values
			// rather than placeholders.
			return getListWithCondition( cond, new StatementPreparer() {
				@Override
				public void fillInsertValues( PreparedStatement statement ) throws SQLException {}
			} );
		}
	}

	@Override
	public List<AttachedReviewCycleNodePosition> getByProjectParticipations(Collection<Long> projectParticipationId) {
		// An empty collection returns a new empty list without querying, as in
		// getByReviewCycleNodeInstances.
		if ( projectParticipationId.isEmpty() ) {
			return new ArrayList<>();
		} else {
			final SQLValue[] foreignEntityValues = new SQLValue[ projectParticipationId.size() ];
			int i = 0;
			for ( final Long l : projectParticipationId ) {
				foreignEntityValues[ i ] = getSQLValueForId( l );
				++i;
			}
			final SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn( getTableName() , "project_participation_id" ),
				SQLConstruct.commaParenthesis( foreignEntityValues ) );
			// No parameters to bind; the ids are carried by the values built from
			// getSQLValueForId.
			return getListWithCondition( cond, new StatementPreparer() {
				@Override
				public void fillInsertValues( PreparedStatement statement ) throws SQLException {}
			} );
		}
	}

	@Override
	public List<AttachedReviewCycleNodePosition> getByRealms(Collection<Long> realmId) {
		// An empty collection returns a new empty list without querying.
		if ( realmId.isEmpty() ) {
			return new ArrayList<>();
		} else {
			final SQLValue[] foreignEntityValues = new SQLValue[ realmId.size() ];
			int i = 0;
			for ( final Long l : realmId ) {
				foreignEntityValues[ i ] = getSQLValueForId( l );
				++i;
			}
			final SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn( getTableName() , "realm_id" ),
				SQLConstruct.commaParenthesis( foreignEntityValues ) );
			// No parameters to bind; the realm ids are carried by the values built from
			// getSQLValueForId.
			return getListWithCondition( cond, new StatementPreparer() {
				@Override
				public void fillInsertValues( PreparedStatement statement ) throws SQLException {}
			} );
		}
	}

	@Override
	public List<AttachedReviewCycleNodePosition> getByDocumentVersions(Collection<Long> documentVersionId) {
		// An empty collection returns a new empty list without querying.
		if ( documentVersionId.isEmpty() ) {
			return new ArrayList<>();
		} else {
			final SQLValue[] foreignEntityValues = new SQLValue[ documentVersionId.size() ];
			int i = 0;
			for ( final Long l : documentVersionId ) {
				foreignEntityValues[ i ] = getSQLValueForId( l );
				++i;
			}
			final SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn( getTableName() , "document_version_id" ),
				SQLConstruct.commaParenthesis( foreignEntityValues ) );
			// No parameters to bind; the document version ids are carried by the values built from
			// getSQLValueForId.
			return getListWithCondition( cond, new StatementPreparer() {
				@Override
				public void fillInsertValues( PreparedStatement statement ) throws SQLException {}
			} );
		}
	}

}
