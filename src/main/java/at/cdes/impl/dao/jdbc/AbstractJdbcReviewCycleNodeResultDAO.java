/*
 * Maps rows of the review_cycle_node_result table to ReviewCycleNodeResult objects on top of
 * AbstrIdDAO, which receives the table name, the id column and ten column names in a fixed order.
 * Static helpers build select-column and all-NULL column lists and read objects from result sets,
 * so other queries can embed these columns in joins. Instance methods turn an object into
 * statement parameters and refuse to update partially loaded objects. Six finders query by a
 * foreign-key column, using either one id bound as a parameter or a collection of ids turned into
 * an IN list. The column order must stay the same in the constructor array, both select builders,
 * both readers, the parameter filler and getNumberOfDtoAttributes.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.dto.ReviewCycleCellResult;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.impl.dao.GenReviewCycleNodeResultDAO;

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
 * Abstract, so a subclass supplies the instances; every query here goes through the inherited
 * AbstrIdDAO methods keyed by the "id" column.
 */
public abstract class AbstractJdbcReviewCycleNodeResultDAO extends
		AbstrIdDAO<ReviewCycleNodeResult> implements GenReviewCycleNodeResultDAO {

	public AbstractJdbcReviewCycleNodeResultDAO() {
		// Passes the object class, the id column, the table name and the column list. Array
		// position n matches parameter n in fillPreparedStatementFromDto and result column n in
		// the readers, so a column added here must be added at the same position in each of those.
		super(
			ReviewCycleNodeResult.class,
			"id",
			"review_cycle_node_result",
			new String[] {
				"id" ,
				"review_cycle_result_option_id" ,
				"review_cycle_node_id" ,
				"review_cycle_cell_result_id" ,
				"arrival_object_list_id" ,
				"departure_object_list_id" ,
				"finished" ,
				"arrivalDate" ,
				"departureDate" ,
				"document_version_id" 
			}
		);
	}

	/*
	 * To be used for unchecked Unicode conversion: No UnsupportedEncodingException needed here.
	 */
	private static String getStringWithoutException(byte[] data) {
		// A null byte array yields null instead of a NullPointerException from the String
		// constructor.
		if (data == null) return null;
		try {
			// Every Java platform must support UTF-8, so the catch is not expected to run;
			// wrapping in RuntimeException spares callers a checked exception.
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Unlike the decoder above, a null string is not handled here: s.getBytes throws
	 * NullPointerException.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	
	/**
	 * Without a prefix the ten NULLs carry no aliases.
	 */
	public static String getSelectNullClauseForDto(
	) { return getSelectNullClauseForDto(null); }
	public static String getSelectNullClauseForDto(
		String columnNamePrefix
	) {
		// Emits ten NULL columns in the same order as getSelectClauseForDto, keeping later column
		// positions aligned when this entity has no row; prefix "p_" gives "NULL AS p_id,NULL AS
		// p_review_cycle_result_option_id,…". The result ends with a space, so it can be followed
		// directly by FROM.
		return
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_result_option_id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_cell_result_id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "arrival_object_list_id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "departure_object_list_id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "finished") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "arrivalDate") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "departureDate") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_version_id") + " ";
	}
		
	/**
	 * Uses the table name itself as the qualifier, matching a query that does not alias the table.
	 */
	public static String getSelectClauseForDto(
	) { return getSelectClauseForDto("review_cycle_node_result" , null); }
	public static String getSelectClauseForDto(
		String entityLocalName
	) { return getSelectClauseForDto(entityLocalName , null); }
	public static String getSelectClauseForDto(
		String entityLocalName,
		String columnNamePrefix
	) {
		// Qualifies each column with entityLocalName and optionally aliases it; for example ("r",
		// "x_") gives "r.id AS x_id,r.review_cycle_result_option_id AS
		// x_review_cycle_result_option_id,…" with ten entries and a trailing space.
		return
			entityLocalName + ".id"  + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
			entityLocalName + ".review_cycle_result_option_id"  + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_result_option_id") + "," +
			entityLocalName + ".review_cycle_node_id"  + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_id") + "," +
			entityLocalName + ".review_cycle_cell_result_id"  + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_cell_result_id") + "," +
			entityLocalName + ".arrival_object_list_id"  + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "arrival_object_list_id") + "," +
			entityLocalName + ".departure_object_list_id"  + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "departure_object_list_id") + "," +
			entityLocalName + ".finished"  + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "finished") + "," +
			entityLocalName + ".arrivalDate"  + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "arrivalDate") + "," +
			entityLocalName + ".departureDate"  + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "departureDate") + "," +
			entityLocalName + ".document_version_id"  + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_version_id") + " ";
	}

	/**
	 * Reads positions 1 to 10 by index, not by name, so the result set must start with exactly
	 * these ten columns in constructor order.
	 */
	protected ReviewCycleNodeResult fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		ReviewCycleNodeResult reviewCycleNodeResult = new ReviewCycleNodeResult();
		reviewCycleNodeResult.setId(JDBCHelper.getLong(rs , ++columnIndex));
		reviewCycleNodeResult.setReviewCycleResultOptionId(JDBCHelper.getLong(rs , ++columnIndex));
		reviewCycleNodeResult.setReviewCycleNodeId(JDBCHelper.getLong(rs , ++columnIndex));
		reviewCycleNodeResult.setReviewCycleCellResultId(JDBCHelper.getLong(rs , ++columnIndex));
		reviewCycleNodeResult.setArrivalObjectListId(JDBCHelper.getLong(rs , ++columnIndex));
		reviewCycleNodeResult.setDepartureObjectListId(JDBCHelper.getLong(rs , ++columnIndex));
		reviewCycleNodeResult.setFinished(JDBCHelper.getBoolean(rs , ++columnIndex));
		reviewCycleNodeResult.setArrivalDate(JDBCHelper.getUtcSeconds(rs , ++columnIndex));
		reviewCycleNodeResult.setDepartureDate(JDBCHelper.getUtcSeconds(rs , ++columnIndex));
		reviewCycleNodeResult.setDocumentVersionId(JDBCHelper.getLong(rs , ++columnIndex));
		return reviewCycleNodeResult;
	}
	
	/**
	 * The AtomicInteger is a cursor shared with the caller: it is incremented before each read and
	 * left on the last column read. Starting at 3, this reads columns 4 to 13 and leaves 13, so
	 * the next object in a joined row reads from 14.
	 */
	public static ReviewCycleNodeResult fillReviewCycleNodeResultFromResultSet(
		ResultSet rs,
		AtomicInteger columnIndex
	) throws SQLException {
		ReviewCycleNodeResult reviewCycleNodeResult = new ReviewCycleNodeResult();
		reviewCycleNodeResult.setId(JDBCHelper.getLong(rs , columnIndex.incrementAndGet()));
		reviewCycleNodeResult.setReviewCycleResultOptionId(JDBCHelper.getLong(rs , columnIndex.incrementAndGet()));
		reviewCycleNodeResult.setReviewCycleNodeId(JDBCHelper.getLong(rs , columnIndex.incrementAndGet()));
		reviewCycleNodeResult.setReviewCycleCellResultId(JDBCHelper.getLong(rs , columnIndex.incrementAndGet()));
		reviewCycleNodeResult.setArrivalObjectListId(JDBCHelper.getLong(rs , columnIndex.incrementAndGet()));
		reviewCycleNodeResult.setDepartureObjectListId(JDBCHelper.getLong(rs , columnIndex.incrementAndGet()));
		reviewCycleNodeResult.setFinished(JDBCHelper.getBoolean(rs , columnIndex.incrementAndGet()));
		reviewCycleNodeResult.setArrivalDate(JDBCHelper.getUtcSeconds(rs , columnIndex.incrementAndGet()));
		reviewCycleNodeResult.setDepartureDate(JDBCHelper.getUtcSeconds(rs , columnIndex.incrementAndGet()));
		reviewCycleNodeResult.setDocumentVersionId(JDBCHelper.getLong(rs , columnIndex.incrementAndGet()));
		return reviewCycleNodeResult;
	}

	public static ReviewCycleNodeResult fillReviewCycleNodeResultFromResultSet(
		ResultSet rs
	) throws SQLException {
		// Starting at 0 makes the first read column 1, the same as fillDtoFromResultSet.
		return fillReviewCycleNodeResultFromResultSet(rs , new AtomicInteger(0));
	}

	/**
	 * Must equal the number of columns in the constructor array and in the select builders;
	 * callers can use it to skip this object's columns in a joined row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 10;
	}
	
	public int update(
		ReviewCycleNodeResult dto
	) {
		// The check runs before super.update, so nothing is written for a partially loaded object.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		
		return super.update(
			dto
		);
	}
	
	public int[] updateBatch(
		Collection<ReviewCycleNodeResult> dtos
	) {
		// Every object is checked before super.updateBatch runs, so one partial object rejects the
		// whole batch and nothing is written; an empty collection passes straight through.
		for (ReviewCycleNodeResult dto : dtos)
			if (dto.isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		
		return super.updateBatch(
			dtos
		);
	}
	
	protected void fillPreparedStatementFromDto(
		PreparedStatement statement,
		ReviewCycleNodeResult reviewCycleNodeResult
	) throws SQLException {
		// Parameter indices 1 to 10 follow the constructor column order, with id first; a mismatch
		// would store values in the wrong columns.
		JDBCHelper.setLong(statement , 1 , reviewCycleNodeResult.getId());
		JDBCHelper.setLong(statement , 2 , reviewCycleNodeResult.getReviewCycleResultOptionId());
		JDBCHelper.setLong(statement , 3 , reviewCycleNodeResult.getReviewCycleNodeId());
		JDBCHelper.setLong(statement , 4 , reviewCycleNodeResult.getReviewCycleCellResultId());
		JDBCHelper.setLong(statement , 5 , reviewCycleNodeResult.getArrivalObjectListId());
		JDBCHelper.setLong(statement , 6 , reviewCycleNodeResult.getDepartureObjectListId());
		JDBCHelper.setBoolean(statement , 7 , reviewCycleNodeResult.getFinished());
		JDBCHelper.setUtcSeconds(statement , 8 , reviewCycleNodeResult.getArrivalDate());
		JDBCHelper.setUtcSeconds(statement , 9 , reviewCycleNodeResult.getDepartureDate());
		JDBCHelper.setLong(statement , 10 , reviewCycleNodeResult.getDocumentVersionId());
	}

	public List<ReviewCycleNodeResult> getByReviewCycleResultOption(
		final ReviewCycleResultOption reviewCycleResultOption
	) {
		// Delegates with the object's id, so a null object throws NullPointerException here, and a
		// null id fails later when the parameter is bound.
		return getByReviewCycleResultOption(reviewCycleResultOption.getId());
	}
	
	public List<ReviewCycleNodeResult> getByReviewCycleResultOption(
		final Long reviewCycleResultOptionId
	) {
		// An equality condition on the qualified column with one INSERT_VALUE placeholder, which
		// the preparer below fills.
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName() , "review_cycle_result_option_id") ,
			SQLValue.INSERT_VALUE
		);
		
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
					// The Long is unboxed for setLong, so a null id throws NullPointerException
					// when the statement is prepared rather than matching NULL rows; index 1 is
					// the only placeholder.
					statement.setLong(1 , reviewCycleResultOptionId);
				}
			}
		);
	}

	public List<ReviewCycleNodeResult> getByReviewCycleNode(
		final ReviewCycleNode reviewCycleNode
	) {
		// Same delegation as the option lookup: filters on review_cycle_node_id by the node's id.
		return getByReviewCycleNode(reviewCycleNode.getId());
	}
	
	public List<ReviewCycleNodeResult> getByReviewCycleNode(
		final Long reviewCycleNodeId
	) {
		// Same placeholder pattern as above, applied to review_cycle_node_id.
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName() , "review_cycle_node_id") ,
			SQLValue.INSERT_VALUE
		);
		
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
					statement.setLong(1 , reviewCycleNodeId);
				}
			}
		);
	}

	public List<ReviewCycleNodeResult> getByReviewCycleCellResult(
		final ReviewCycleCellResult reviewCycleCellResult
	) {
		// Filters by the cell result's id on review_cycle_cell_result_id.
		return getByReviewCycleCellResult(reviewCycleCellResult.getId());
	}
	
	public List<ReviewCycleNodeResult> getByReviewCycleCellResult(
		final Long reviewCycleCellResultId
	) {
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName() , "review_cycle_cell_result_id") ,
			SQLValue.INSERT_VALUE
		);
		
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
					statement.setLong(1 , reviewCycleCellResultId);
				}
			}
		);
	}

	/**
	 * Arrival and departure both reference ObjectListRelease; only the column queried tells them
	 * apart.
	 */
	public List<ReviewCycleNodeResult> getByArrivalObjectList(
		final ObjectListRelease objectListRelease
	) {
		return getByArrivalObjectList(objectListRelease.getId());
	}
	
	public List<ReviewCycleNodeResult> getByArrivalObjectList(
		final Long objectListReleaseId
	) {
		// Matches only arrival_object_list_id, so a release used only as a departure list is not
		// returned.
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName() , "arrival_object_list_id") ,
			SQLValue.INSERT_VALUE
		);
		
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
					statement.setLong(1 , objectListReleaseId);
				}
			}
		);
	}

	public List<ReviewCycleNodeResult> getByDepartureObjectList(
		final ObjectListRelease objectListRelease
	) {
		return getByDepartureObjectList(objectListRelease.getId());
	}
	
	public List<ReviewCycleNodeResult> getByDepartureObjectList(
		final Long objectListReleaseId
	) {
		// Matches only departure_object_list_id, the counterpart of getByArrivalObjectList.
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName() , "departure_object_list_id") ,
			SQLValue.INSERT_VALUE
		);
		
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
					statement.setLong(1 , objectListReleaseId);
				}
			}
		);
	}

	public List<ReviewCycleNodeResult> getByDocumentVersion(
		final DocumentVersion documentVersion
	) {
		// Filters on document_version_id by the version's id; a null version throws
		// NullPointerException.
		return getByDocumentVersion(documentVersion.getId());
	}
	
	public List<ReviewCycleNodeResult> getByDocumentVersion(
		final Long documentVersionId
	) {
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName() , "document_version_id") ,
			SQLValue.INSERT_VALUE
		);
		
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
					statement.setLong(1 , documentVersionId);
				}
			}
		);
	}

	public List<ReviewCycleNodeResult> getByReviewCycleResultOptions(
		final Collection<Long> reviewCycleResultOptionId
	) {
		// Returns an empty list without querying, because an IN with empty parentheses is not
		// valid SQL.
		if (reviewCycleResultOptionId.isEmpty())
			return new ArrayList<ReviewCycleNodeResult>();
		
		// One SQLValue per id, filled in the collection's iteration order; duplicate ids become
		// duplicate list entries but match each row only once under IN.
		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleResultOptionId.size()];
		int n = 0;
		for (Long foreignEntityId : reviewCycleResultOptionId)
			foreignEntityValues[n++] = getSQLValueForId(foreignEntityId);
			
		
		// Builds column IN (v1, v2, …) from the values above, for example ids {7, 9} give
		// three-free parentheses holding two values.
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName() , "review_cycle_result_option_id") ,
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);
		
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				// Binds nothing, because the condition holds no INSERT_VALUE placeholder; the ids
				// reach the SQL only through the values from getSQLValueForId.
				public void fillInsertValues(PreparedStatement statement) throws SQLException {}
			}
		);
	}

	public List<ReviewCycleNodeResult> getByReviewCycleNodes(
		final Collection<Long> reviewCycleNodeId
	) {
		// Same empty-collection short cut as the option variant, here for node ids.
		if (reviewCycleNodeId.isEmpty())
			return new ArrayList<ReviewCycleNodeResult>();
		
		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleNodeId.size()];
		int n = 0;
		for (Long foreignEntityId : reviewCycleNodeId)
			foreignEntityValues[n++] = getSQLValueForId(foreignEntityId);
			
		
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName() , "review_cycle_node_id") ,
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);
		
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				public void fillInsertValues(PreparedStatement statement) throws SQLException {}
			}
		);
	}

	public List<ReviewCycleNodeResult> getByReviewCycleCellResults(
		final Collection<Long> reviewCycleCellResultId
	) {
		// Empty input returns an empty list for cell result ids as well, without a query.
		if (reviewCycleCellResultId.isEmpty())
			return new ArrayList<ReviewCycleNodeResult>();
		
		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleCellResultId.size()];
		int n = 0;
		for (Long foreignEntityId : reviewCycleCellResultId)
			foreignEntityValues[n++] = getSQLValueForId(foreignEntityId);
			
		
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName() , "review_cycle_cell_result_id") ,
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);
		
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				public void fillInsertValues(PreparedStatement statement) throws SQLException {}
			}
		);
	}

	public List<ReviewCycleNodeResult> getByArrivalObjectLists(
		final Collection<Long> objectListReleaseId
	) {
		// Arrival-list variant of the IN lookup; empty input returns an empty list.
		if (objectListReleaseId.isEmpty())
			return new ArrayList<ReviewCycleNodeResult>();
		
		SQLValue[] foreignEntityValues = new SQLValue[objectListReleaseId.size()];
		int n = 0;
		for (Long foreignEntityId : objectListReleaseId)
			foreignEntityValues[n++] = getSQLValueForId(foreignEntityId);
			
		
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName() , "arrival_object_list_id") ,
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);
		
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				public void fillInsertValues(PreparedStatement statement) throws SQLException {}
			}
		);
	}

	public List<ReviewCycleNodeResult> getByDepartureObjectLists(
		final Collection<Long> objectListReleaseId
	) {
		// Departure-list variant, built like getByArrivalObjectLists but on
		// departure_object_list_id.
		if (objectListReleaseId.isEmpty())
			return new ArrayList<ReviewCycleNodeResult>();
		
		SQLValue[] foreignEntityValues = new SQLValue[objectListReleaseId.size()];
		int n = 0;
		for (Long foreignEntityId : objectListReleaseId)
			foreignEntityValues[n++] = getSQLValueForId(foreignEntityId);
			
		
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName() , "departure_object_list_id") ,
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);
		
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				public void fillInsertValues(PreparedStatement statement) throws SQLException {}
			}
		);
	}

	public List<ReviewCycleNodeResult> getByDocumentVersions(
		final Collection<Long> documentVersionId
	) {
		// Document version variant; an empty collection again skips the query.
		if (documentVersionId.isEmpty())
			return new ArrayList<ReviewCycleNodeResult>();
		
		SQLValue[] foreignEntityValues = new SQLValue[documentVersionId.size()];
		int n = 0;
		for (Long foreignEntityId : documentVersionId)
			foreignEntityValues[n++] = getSQLValueForId(foreignEntityId);
			
		
		// The IN list size equals the collection size, so very large collections produce equally
		// long SQL.
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName() , "document_version_id") ,
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);
		
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				public void fillInsertValues(PreparedStatement statement) throws SQLException {}
			}
		);
	}

}
