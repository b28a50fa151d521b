/*
 * JDBC data access for review cycle entry results, mapping ReviewCycleEntryResult objects to and
 * from the ten-column review_cycle_entry_result table on top of AbstrIdDAO. The constructor gives
 * the base class the table, the id column and a column order, and the read, write and
 * select-clause code all follow that order. The static select-clause builders and static fill
 * methods let other queries embed these columns and read them back with a shared column cursor.
 * Lookups build an equality or IN condition on one foreign-key column and pass it to
 * getListWithCondition. Updates reject partial instances before the base class writes anything.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ReviewCycleEntryResult;
import at.cdes.api.dto.Signature;
import at.cdes.impl.dao.ReviewCycleEntryResultDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Comment text is stored as UTF-8 bytes and converted on every read and write, while digest is
 * stored as a plain string.
 */
public class JdbcReviewCycleEntryResultDAO extends AbstrIdDAO<ReviewCycleEntryResult> implements ReviewCycleEntryResultDAO {

	public JdbcReviewCycleEntryResultDAO() {
		// The order of this column array is a contract: fillPreparedStatementFromDto binds
		// parameters 1 to 10 and fillDtoFromResultSet reads columns 1 to 10 in exactly this order.
		// A new column must be added here, in both fill methods, in the static fill method, in
		// both select-clause builders and in getNumberOfDtoAttributes.
		super(ReviewCycleEntryResult.class, "id", "review_cycle_entry_result", new String[] { "id", "source_object_planner_id", "destination_object_planner_id", "project_participant_id", "result_date", "digest", "signature_id", "digest_calculator_id", "document_version_id", "comment" });
	}

	/**
	 * Null input gives null so an empty comment column stays null on the DTO. UTF-8 is a charset
	 * every Java platform must support, so the checked exception cannot really occur and is
	 * rethrown unchecked to keep callers free of it.
	 */
	private static String getStringWithoutException(final byte[] data) {
		if( data == null )
			return null;
		try {
			return new String(data, "UTF-8");
		}
		catch( final UnsupportedEncodingException e ) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Callers must not pass null, since s.getBytes would throw; fillPreparedStatementFromDto
	 * checks for null before calling.
	 */
	private static byte[] getBytesWithoutException(final String s) {
		try {
			return s.getBytes("UTF-8");
		}
		catch( final UnsupportedEncodingException e ) {
			throw new RuntimeException(e);
		}
	}

	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Produces ten NULL literals in the same positions as getSelectClauseForDto, so a query that
	 * needs this entity's column slots but has no row for it keeps the same column count and
	 * order. With prefix "r_" the result starts "NULL AS r_id,NULL AS r_source_object_planner_id,"
	 * and ends "NULL AS r_comment "; without a prefix it is "NULL,NULL,…,NULL ". The trailing
	 * space lets a caller append the next keyword directly.
	 */
	public static String getSelectNullClauseForDto(final String columnNamePrefix) {
		return 
				"NULL"  +(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"id")+"," +
				"NULL"  +(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"source_object_planner_id")+"," +
				"NULL"  +(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"destination_object_planner_id")+"," +
				"NULL"  +(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"project_participant_id")+"," +
				"NULL"  +(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"result_date")+"," +
				"NULL"  +(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"digest")+"," +
				"NULL"  +(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"signature_id")+"," +
				"NULL"  +(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"digest_calculator_id")+"," +
				"NULL"  +(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"document_version_id")+"," +
				"NULL"  +(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"comment")+" ";
	}

	/**
	 * Uses the table name itself as the qualifier, so the query must not alias the table
	 * differently.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("review_cycle_entry_result", null);
	}

	public static String getSelectClauseForDto(final String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Qualifies each column with the given alias and optionally renames it. For alias "rcer" and
	 * prefix "p_" the result begins "rcer.id AS p_id,rcer.source_object_planner_id AS
	 * p_source_object_planner_id," and ends "rcer.comment AS p_comment ". The order equals the
	 * constructor's column order, which is what the fill methods rely on when reading by position.
	 */
	public static String getSelectClauseForDto(final String entityLocalName, final String columnNamePrefix) {
		return 
				entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"id") + "," + 
				entityLocalName + ".source_object_planner_id" + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"source_object_planner_id") + "," + 
				entityLocalName + ".destination_object_planner_id" + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"destination_object_planner_id") + "," + 
				entityLocalName + ".project_participant_id" + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"project_participant_id") + "," + 
				entityLocalName + ".result_date" + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"result_date") + "," + 
				entityLocalName + ".digest" + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"digest") + "," + 
				entityLocalName + ".signature_id" + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"signature_id") + "," + 
				entityLocalName + ".digest_calculator_id" + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"digest_calculator_id") + "," + 
				entityLocalName + ".document_version_id" + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"document_version_id") + "," + 
				entityLocalName + ".comment" + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"comment")+" ";
	}

	@Override
	protected ReviewCycleEntryResult fillDtoFromResultSet(final ResultSet rs) throws SQLException {
		// JDBC columns are 1-based, so the index starts at 0 and is incremented before each read;
		// this assumes the result set's first ten columns are in constructor order.
		int columnIndex = 0;
		ReviewCycleEntryResult dto = new ReviewCycleEntryResult();
		columnIndex++;
		dto.setId( JDBCHelper.getLong(rs, columnIndex)); // id
		columnIndex++;
		dto.setSourceObjectPlannerId( JDBCHelper.getLong(rs, columnIndex)); // source_object_planner_id
		columnIndex++;
		dto.setDestinationObjectPlannerId( JDBCHelper.getLong(rs, columnIndex)); // destination_object_planner_id
		columnIndex++;
		dto.setProjectParticipantId( JDBCHelper.getLong(rs, columnIndex)); // project_participant_id
		columnIndex++;
		// result_date goes through JDBCHelper.getUtcSeconds rather than getLong, matching
		// setUtcSeconds on the write side.
		dto.setResultDate( JDBCHelper.getUtcSeconds(rs, columnIndex)); // result_date
		columnIndex++;
		dto.setDigest( rs.getString(columnIndex)); // digest
		columnIndex++;
		dto.setSignatureId( JDBCHelper.getLong(rs, columnIndex)); // signature_id
		columnIndex++;
		dto.setDigestCalculatorId( JDBCHelper.getLong(rs, columnIndex)); // digest_calculator_id
		columnIndex++;
		dto.setDocumentVersionId( JDBCHelper.getLong(rs, columnIndex)); // document_version_id
		columnIndex++;
		// Read as raw bytes and decoded as UTF-8, the inverse of the encoding done when binding
		// parameter 10.
		dto.setComment( getStringWithoutException(rs.getBytes(columnIndex))); // comment
		return dto;
	}

	/**
	 * Reads the ten columns after the cursor's current value and leaves the cursor on the last
	 * column read, so several entities can be read in turn from one joined row by sharing the same
	 * AtomicInteger. Example: a cursor at 0 reads columns 1 to 10 and ends at 10, so the next
	 * entity's fill starts at column 11.
	 */
	public static ReviewCycleEntryResult fillReviewCycleEntryResultFromResultSet(final ResultSet rs, final AtomicInteger columnIndex) throws SQLException {
		ReviewCycleEntryResult dto = new ReviewCycleEntryResult();
		dto.setId( JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); // id
		dto.setSourceObjectPlannerId( JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); // source_object_planner_id
		dto.setDestinationObjectPlannerId( JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); // destination_object_planner_id
		dto.setProjectParticipantId( JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); // project_participant_id
		dto.setResultDate( JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet())); // result_date
		dto.setDigest( rs.getString(columnIndex.incrementAndGet())); // digest
		dto.setSignatureId( JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); // signature_id
		dto.setDigestCalculatorId( JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); // digest_calculator_id
		dto.setDocumentVersionId( JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); // document_version_id
		dto.setComment( getStringWithoutException(rs.getBytes(columnIndex.incrementAndGet()))); // comment
		return dto;
	}

	/**
	 * Starting the cursor at 0 means columns 1 to 10 are read, as for a query selecting only this
	 * table's columns first.
	 */
	public static ReviewCycleEntryResult fillReviewCycleEntryResultFromResultSet(final ResultSet rs) throws SQLException {
		return fillReviewCycleEntryResultFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must stay equal to the number of columns in the constructor array and in the select-clause
	 * builders.
	 */
	public static int getNumberOfDtoAttributes() {
		return 10;
	}

	@Override
	public int update(ReviewCycleEntryResult dto) {
		// A partial instance has attributes that were not read from the database, so writing it
		// back could overwrite stored values with unset ones; the message points to the JoinDto
		// attributes clause that produced it.
		if( dto.isOnlyPartialInstance() )
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set."+
					"  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<ReviewCycleEntryResult> dtos) {
		// Every DTO is checked before the base batch update runs, so a single partial instance
		// aborts the whole batch and nothing from this call is written.
		for( final Iterator<ReviewCycleEntryResult> it = dtos.iterator(); it.hasNext(); )
			if( it.next().isOnlyPartialInstance() )
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before."+
						"  Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, ReviewCycleEntryResult dto) throws SQLException {
			// Parameter indexes follow the constructor column order, with id bound as parameter 1
			// alongside the other columns.
			JDBCHelper.setLong(statement, 1, dto.getId()); // id
			JDBCHelper.setLong(statement, 2, dto.getSourceObjectPlannerId()); // source_object_planner_id
			JDBCHelper.setLong(statement, 3, dto.getDestinationObjectPlannerId()); // destination_object_planner_id
			JDBCHelper.setLong(statement, 4, dto.getProjectParticipantId()); // project_participant_id
			JDBCHelper.setUtcSeconds(statement, 5, dto.getResultDate()); // result_date
			statement.setString(6, dto.getDigest()); // digest
			JDBCHelper.setLong(statement, 7, dto.getSignatureId()); // signature_id
			JDBCHelper.setLong(statement, 8, dto.getDigestCalculatorId()); // digest_calculator_id
			JDBCHelper.setLong(statement, 9, dto.getDocumentVersionId()); // document_version_id
			// A null comment is bound as SQL null; otherwise the text is stored as its UTF-8
			// bytes.
			statement.setBytes(10, dto.getComment() == null ? null : getBytesWithoutException(dto.getComment())); // comment
	}

	@Override
	public List<ReviewCycleEntryResult> getBySourceObjectPlanner(ObjectPlannerRelease objectPlannerRelease) {
		// Delegates by id; a null release throws NullPointerException on getId.
		return getBySourceObjectPlanner(objectPlannerRelease.getId());
	}

	@Override
	public List<ReviewCycleEntryResult> getBySourceObjectPlanner(final Long objectPlannerReleaseId) {
		// INSERT_VALUE stands for the single placeholder that the preparer below fills at index 1.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "source_object_planner_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// setLong takes a primitive long, so a null id throws NullPointerException when it
				// is unboxed, before the query runs.
				statement.setLong(1, objectPlannerReleaseId);
			}});
		}
	@Override
	public List<ReviewCycleEntryResult> getByDestinationObjectPlanner(ObjectPlannerRelease objectPlannerRelease) {
		return getByDestinationObjectPlanner(objectPlannerRelease.getId());
	}

	@Override
	public List<ReviewCycleEntryResult> getByDestinationObjectPlanner(final Long objectPlannerReleaseId) {
		// Same single-placeholder pattern as the source lookup, on destination_object_planner_id.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "destination_object_planner_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// A null id fails here on unboxing, as in the other single-id lookups.
				statement.setLong(1, objectPlannerReleaseId);
			}});
		}
	@Override
	public List<ReviewCycleEntryResult> getByProjectParticipant(ProjectParticipant projectParticipant) {
		return getByProjectParticipant(projectParticipant.getId());
	}

	@Override
	public List<ReviewCycleEntryResult> getByProjectParticipant(final Long projectParticipantId) {
		// Equality lookup on project_participant_id with one bound parameter.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "project_participant_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, projectParticipantId);
			}});
		}
	@Override
	public List<ReviewCycleEntryResult> getBySignature(Signature signature) {
		return getBySignature(signature.getId());
	}

	@Override
	public List<ReviewCycleEntryResult> getBySignature(final Long signatureId) {
		// Equality lookup on signature_id with one bound parameter.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "signature_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, signatureId);
			}});
		}
	@Override
	public List<ReviewCycleEntryResult> getByDigestCalculator(DigestCalculator digestCalculator) {
		return getByDigestCalculator(digestCalculator.getId());
	}

	@Override
	public List<ReviewCycleEntryResult> getByDigestCalculator(final Long digestCalculatorId) {
		// Equality lookup on digest_calculator_id with one bound parameter.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, digestCalculatorId);
			}});
		}
	@Override
	public List<ReviewCycleEntryResult> getByDocumentVersion(DocumentVersion documentVersion) {
		return getByDocumentVersion(documentVersion.getId());
	}

	@Override
	public List<ReviewCycleEntryResult> getByDocumentVersion(final Long documentVersionId) {
		// Equality lookup on document_version_id with one bound parameter.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "document_version_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, documentVersionId);
			}});
		}
	@Override
	public List<ReviewCycleEntryResult> getBySourceObjectPlanners(Collection<Long> objectPlannerReleaseId) {
		// An empty collection returns a fresh empty list without querying, which also avoids
		// building an IN clause with no values.
		if( objectPlannerReleaseId.isEmpty() )
			return new ArrayList<ReviewCycleEntryResult>();
		// The array is sized from the collection and n walks it in iteration order, so every id
		// gets exactly one slot; duplicate ids simply repeat in the IN list.
		SQLValue[] foreignEntityValues = new SQLValue[ objectPlannerReleaseId.size() ];
		int n = 0;
		for( Iterator<Long> it = objectPlannerReleaseId.iterator(); it.hasNext(); ) {
			// Each id becomes a literal SQL value through getSQLValueForId rather than a
			// placeholder, which is why the preparer below binds nothing.
			foreignEntityValues[n] = getSQLValueForId( it.next() );
			n++; }
		// Builds "source_object_planner_id IN (v1, v2, …)" qualified with this table's name.
		SQLCondition cond = SQLCondition.in( SQLValue.tableColumn(getTableName(), "source_object_planner_id"), SQLConstruct.commaParenthesis(foreignEntityValues) );
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}});
	}

	@Override
	public List<ReviewCycleEntryResult> getByDestinationObjectPlanners(Collection<Long> objectPlannerReleaseId) {
		// Same IN-list pattern as getBySourceObjectPlanners, on destination_object_planner_id,
		// with the same empty-collection shortcut.
		if( objectPlannerReleaseId.isEmpty() )
			return new ArrayList<ReviewCycleEntryResult>();
		SQLValue[] foreignEntityValues = new SQLValue[ objectPlannerReleaseId.size() ];
		int n = 0;
		for( Iterator<Long> it = objectPlannerReleaseId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId( it.next() );
			n++; }
		SQLCondition cond = SQLCondition.in( SQLValue.tableColumn(getTableName(), "destination_object_planner_id"), SQLConstruct.commaParenthesis(foreignEntityValues) );
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}});
	}

	@Override
	public List<ReviewCycleEntryResult> getByProjectParticipants(Collection<Long> projectParticipantId) {
		// Empty input returns an empty list without a query.
		if( projectParticipantId.isEmpty() )
			return new ArrayList<ReviewCycleEntryResult>();
		SQLValue[] foreignEntityValues = new SQLValue[ projectParticipantId.size() ];
		int n = 0;
		for( Iterator<Long> it = projectParticipantId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId( it.next() );
			n++; }
		// IN condition on project_participant_id with ids embedded as values, so no parameters are
		// bound.
		SQLCondition cond = SQLCondition.in( SQLValue.tableColumn(getTableName(), "project_participant_id"), SQLConstruct.commaParenthesis(foreignEntityValues) );
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}});
	}

	@Override
	public List<ReviewCycleEntryResult> getBySignatures(Collection<Long> signatureId) {
		// Empty input returns an empty list without a query.
		if( signatureId.isEmpty() )
			return new ArrayList<ReviewCycleEntryResult>();
		SQLValue[] foreignEntityValues = new SQLValue[ signatureId.size() ];
		int n = 0;
		for( Iterator<Long> it = signatureId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId( it.next() );
			n++; }
		// IN condition on signature_id with ids embedded as values, so no parameters are bound.
		SQLCondition cond = SQLCondition.in( SQLValue.tableColumn(getTableName(), "signature_id"), SQLConstruct.commaParenthesis(foreignEntityValues) );
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}});
	}

	@Override
	public List<ReviewCycleEntryResult> getByDigestCalculators(Collection<Long> digestCalculatorId) {
		// Empty input returns an empty list without a query.
		if( digestCalculatorId.isEmpty() )
			return new ArrayList<ReviewCycleEntryResult>();
		SQLValue[] foreignEntityValues = new SQLValue[ digestCalculatorId.size() ];
		int n = 0;
		for( Iterator<Long> it = digestCalculatorId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId( it.next() );
			n++; }
		// IN condition on digest_calculator_id with ids embedded as values, so no parameters are
		// bound.
		SQLCondition cond = SQLCondition.in( SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLConstruct.commaParenthesis(foreignEntityValues) );
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}});
	}

	@Override
	public List<ReviewCycleEntryResult> getByDocumentVersions(Collection<Long> documentVersionId) {
		// Empty input returns an empty list without a query.
		if( documentVersionId.isEmpty() )
			return new ArrayList<ReviewCycleEntryResult>();
		SQLValue[] foreignEntityValues = new SQLValue[ documentVersionId.size() ];
		int n = 0;
		for( Iterator<Long> it = documentVersionId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId( it.next() );
			n++; }
		// IN condition on document_version_id with ids embedded as values, so the preparer below
		// has nothing to bind.
		SQLCondition cond = SQLCondition.in( SQLValue.tableColumn(getTableName(), "document_version_id"), SQLConstruct.commaParenthesis(foreignEntityValues) );
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}});
	}
}
