/*
 * Maps rows of the review_cycle_cell_result table to ReviewCycleCellResult objects on top of
 * AbstrIdDAO, which receives the entity class, the id column, the table name and nine column
 * names. That column order is repeated in the select-clause builders, in both result-set readers
 * and in the prepared-statement filler, so adding, removing or moving a column means changing all
 * of them together. Single-id lookups build an equality condition with a placeholder that a
 * StatementPreparer binds at index 1. Collection lookups turn each id into a value with
 * getSQLValueForId and put them in an IN list, so their preparers bind nothing. update and
 * updateBatch reject partial instances before handing off to the base class.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellResult;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.impl.dao.GenReviewCycleCellResultDAO;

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
 * A DAO for Review Cycle Cell Result entities
 * contains foreign keys to ReviewCycleResultOption, ReviewCycleCell  and  DocumentVersion
 */
public abstract class AbstractJdbcReviewCycleCellResultDAO extends AbstrIdDAO<ReviewCycleCellResult> implements GenReviewCycleCellResultDAO {
	/**
	 * The array order is the one fillDtoFromResultSet, fillReviewCycleCellResultFromResultSet and
	 * fillPreparedStatementFromDto follow, with id at position 1 and document_version_id at
	 * position 9.
	 */
	public AbstractJdbcReviewCycleCellResultDAO() {
		super(ReviewCycleCellResult.class, "id", "review_cycle_cell_result", 
			new String[] {
				"id",
				"review_cycle_result_option_id",
				"review_cycle_cell_id",
				"next_review_cycle_cell_id",
				"previous_review_cycle_cell_id",
				"finished",
				"arrivalDate",
				"departureDate",
				"document_version_id",
			}
		);
	}

	/**
	 * A null array yields null rather than an exception. The checked UnsupportedEncodingException
	 * is rethrown unchecked; UTF-8 is a charset every Java platform must support.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * There is no null guard here, so a null string throws NullPointerException from getBytes,
	 * unlike the decoding helper above.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * With no prefix, the result is nine bare NULL expressions and no aliases.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Emits nine NULL columns in the same order as getSelectClauseForDto, so either can fill the
	 * same column positions. With prefix "r_" it yields "NULL AS r_id,NULL AS
	 * r_review_cycle_result_option_id,..." ending in "NULL AS r_document_version_id ". The
	 * trailing space lets the caller append the next keyword directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return 
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") +
			",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_result_option_id") +
			",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_cell_id") +
			",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "next_review_cycle_cell_id") +
			",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "previous_review_cycle_cell_id") +
			",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "finished") +
			",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "arrivalDate") +
			",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "departureDate") +
			",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_version_id") +
			" ";
	}

	/**
	 * Qualifies every column with the table name itself, which suits queries that do not alias the
	 * table.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("review_cycle_cell_result", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Each column is qualified by entityLocalName and, when a prefix is given, aliased. For ("c",
	 * "x_") the result starts "c.id AS x_id,c.review_cycle_result_option_id AS
	 * x_review_cycle_result_option_id" and ends "c.document_version_id AS x_document_version_id ".
	 * With a null prefix there are no AS parts at all.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return 
			entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") +
			"," + entityLocalName + ".review_cycle_result_option_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_result_option_id") +
			"," + entityLocalName + ".review_cycle_cell_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_cell_id") +
			"," + entityLocalName + ".next_review_cycle_cell_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "next_review_cycle_cell_id") +
			"," + entityLocalName + ".previous_review_cycle_cell_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "previous_review_cycle_cell_id") +
			"," + entityLocalName + ".finished" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "finished") +
			"," + entityLocalName + ".arrivalDate" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "arrivalDate") +
			"," + entityLocalName + ".departureDate" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "departureDate") +
			"," + entityLocalName + ".document_version_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_version_id") +
			" ";
	}

	/**
	 * Reads the first nine columns of the current row, so the query must select them in the
	 * constructor's order; a different order would put values into the wrong fields without any
	 * error.
	 */
	@Override
	protected ReviewCycleCellResult fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Starting at 0 with pre-increment makes the first read use column 1, because JDBC column
		// indexes are 1-based.
		int columnIndex = 0;
		ReviewCycleCellResult reviewCycleCellResult = new ReviewCycleCellResult();
		reviewCycleCellResult.setId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleCellResult.setReviewCycleResultOptionId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleCellResult.setReviewCycleCellId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleCellResult.setNextReviewCycleCellId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleCellResult.setPreviousReviewCycleCellId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleCellResult.setFinished(JDBCHelper.getBoolean(rs,++columnIndex));
		// The two date columns are read as UTC seconds, which matches setUtcSeconds at parameters
		// 7 and 8 when writing.
		reviewCycleCellResult.setArrivalDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewCycleCellResult.setDepartureDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewCycleCellResult.setDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		return reviewCycleCellResult;
	}

	/**
	 * The shared AtomicInteger acts as a cursor across calls, so one joined row can feed several
	 * readers. A cursor at 0 reads columns 1 to 9 and is left at 9, so the next entity's reader
	 * starts at column 10.
	 */
	public static ReviewCycleCellResult fillReviewCycleCellResultFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		ReviewCycleCellResult reviewCycleCellResult = new ReviewCycleCellResult();
		reviewCycleCellResult.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCycleCellResult.setReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCycleCellResult.setReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCycleCellResult.setNextReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCycleCellResult.setPreviousReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCycleCellResult.setFinished(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		reviewCycleCellResult.setArrivalDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		reviewCycleCellResult.setDepartureDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		reviewCycleCellResult.setDocumentVersionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return reviewCycleCellResult;
	}

	/**
	 * A fresh cursor at 0 makes this read columns 1 to 9 of the row.
	 */
	public static ReviewCycleCellResult fillReviewCycleCellResultFromResultSet(ResultSet rs) throws SQLException {
		return fillReviewCycleCellResultFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * This must stay equal to the nine columns produced by the select-clause builders and consumed
	 * by the readers; callers can use it to advance a column cursor past this entity.
	 */
	public static int getNumberOfDtoAttributes() {
		return 9;
	}

	@Override
	public int update(ReviewCycleCellResult dto) {
		// The check runs before any statement is prepared, so a partial instance never reaches the
		// database.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set. " + 
				" Please check the attributes clause of a corresponding JoinDto."
			);
		}
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<ReviewCycleCellResult> dtos) {
		// Every element is checked before super.updateBatch runs, so one partial instance aborts
		// the whole batch and none of the other rows is written.
		for (Iterator<ReviewCycleCellResult> it = dtos.iterator(); it.hasNext(); ) {
			if (it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from " + 
					"the database before. " + 
					" Please check the attributes clause of a corresponding JoinDto."
				);
			}
		}
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, ReviewCycleCellResult reviewCycleCellResult) 
			throws SQLException {
		// Parameter indexes 1 to 9 mirror the constructor's column array; id is bound first, like
		// every other column.
		JDBCHelper.setLong(statement, 1, reviewCycleCellResult.getId());
		JDBCHelper.setLong(statement, 2, reviewCycleCellResult.getReviewCycleResultOptionId());
		JDBCHelper.setLong(statement, 3, reviewCycleCellResult.getReviewCycleCellId());
		JDBCHelper.setLong(statement, 4, reviewCycleCellResult.getNextReviewCycleCellId());
		JDBCHelper.setLong(statement, 5, reviewCycleCellResult.getPreviousReviewCycleCellId());
		JDBCHelper.setBoolean(statement, 6, reviewCycleCellResult.getFinished());
		JDBCHelper.setUtcSeconds(statement, 7, reviewCycleCellResult.getArrivalDate());
		JDBCHelper.setUtcSeconds(statement, 8, reviewCycleCellResult.getDepartureDate());
		JDBCHelper.setLong(statement, 9, reviewCycleCellResult.getDocumentVersionId());
	}

	/**
	 * Delegates by id, so a null option throws NullPointerException before any query is built.
	 */
	@Override
	public List<ReviewCycleCellResult> getByReviewCycleResultOption(ReviewCycleResultOption reviewCycleResultOption) {
		return getByReviewCycleResultOption(reviewCycleResultOption.getId());
	}

	@Override
	public List<ReviewCycleCellResult> getByReviewCycleResultOption(final Long reviewCycleResultOptionId) {
		// SQLValue.INSERT_VALUE stands for the single placeholder that the preparer below fills at
		// index 1.
		SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn(this.getTableName(), "review_cycle_result_option_id"),
				SQLValue.INSERT_VALUE
			);
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// setLong takes a primitive long, so a null id is unboxed and throws
				// NullPointerException here.
				statement.setLong(1, reviewCycleResultOptionId);
			}
		});
	}

	@Override
	public List<ReviewCycleCellResult> getByReviewCycleCell(ReviewCycleCell reviewCycleCell) {
		return getByReviewCycleCell(reviewCycleCell.getId());
	}

	@Override
	public List<ReviewCycleCellResult> getByReviewCycleCell(final Long reviewCycleCellId) {
		// This is the same equality pattern as the option lookup, applied to review_cycle_cell_id.
		SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn(this.getTableName(), "review_cycle_cell_id"),
				SQLValue.INSERT_VALUE
			);
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// A null reviewCycleCellId fails on unboxing here, just as in the option lookup.
				statement.setLong(1, reviewCycleCellId);
			}
		});
	}

	@Override
	public List<ReviewCycleCellResult> getByNextReviewCycleCell(ReviewCycleCell reviewCycleCell) {
		return getByNextReviewCycleCell(reviewCycleCell.getId());
	}

	@Override
	public List<ReviewCycleCellResult> getByNextReviewCycleCell(final Long reviewCycleCellId) {
		// Matches rows whose next_review_cycle_cell_id equals the given cell id, which is the
		// reverse direction of getByPreviousReviewCycleCell.
		SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn(this.getTableName(), "next_review_cycle_cell_id"),
				SQLValue.INSERT_VALUE
			);
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, reviewCycleCellId);
			}
		});
	}

	@Override
	public List<ReviewCycleCellResult> getByPreviousReviewCycleCell(ReviewCycleCell reviewCycleCell) {
		return getByPreviousReviewCycleCell(reviewCycleCell.getId());
	}

	@Override
	public List<ReviewCycleCellResult> getByPreviousReviewCycleCell(final Long reviewCycleCellId) {
		// Matches on previous_review_cycle_cell_id; the cell id is bound at index 1 below.
		SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn(this.getTableName(), "previous_review_cycle_cell_id"),
				SQLValue.INSERT_VALUE
			);
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, reviewCycleCellId);
			}
		});
	}

	@Override
	public List<ReviewCycleCellResult> getByDocumentVersion(DocumentVersion documentVersion) {
		return getByDocumentVersion(documentVersion.getId());
	}

	@Override
	public List<ReviewCycleCellResult> getByDocumentVersion(final Long documentVersionId) {
		// Matches on the document_version_id foreign key and binds the id through the preparer.
		SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn(this.getTableName(), "document_version_id"),
				SQLValue.INSERT_VALUE
			);
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, documentVersionId);
			}
		});
	}

	
	@Override
	public List<ReviewCycleCellResult> getByReviewCycleResultOptions(Collection<Long> reviewCycleResultOptionId) {
		// An empty collection returns a new, modifiable empty list without querying, so no empty
		// IN list is ever built.
		if (reviewCycleResultOptionId.isEmpty()) {
			return new ArrayList<ReviewCycleCellResult>();
		}

		// The array is sized to the collection, and n advances with the iterator, so values follow
		// the collection's iteration order. Duplicates are kept, and they do not change which rows
		// match.
		final SQLValue[] foreignEntityValues = new SQLValue[reviewCycleResultOptionId.size()];
		int n = 0;
		for (Iterator<Long> it = reviewCycleResultOptionId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}

		// The column stays qualified by the table name, like the equality lookups above, and
		// commaParenthesis wraps the values as the IN operand.
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "review_cycle_result_option_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);

		// The condition contains no INSERT_VALUE placeholder, so the preparer has nothing to bind.
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// No values to fill
			}
		});
	}
	
	@Override
	public List<ReviewCycleCellResult> getByReviewCycleCells(Collection<Long> reviewCycleCellId) {
		// As with the option-id variant, an empty collection short-circuits to an empty list.
		if (reviewCycleCellId.isEmpty()) {
			return new ArrayList<ReviewCycleCellResult>();
		}

		final SQLValue[] foreignEntityValues = new SQLValue[reviewCycleCellId.size()];
		int n = 0;
		for (Iterator<Long> it = reviewCycleCellId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}

		// Filters review_cycle_cell_id with one IN list holding every given id, so all matches
		// come back from a single query.
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "review_cycle_cell_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);

		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// No values to fill
			}
		});
	}
	
	@Override
	public List<ReviewCycleCellResult> getByNextReviewCycleCells(Collection<Long> reviewCycleCellId) {
		// Returns an empty list for an empty collection without touching the database.
		if (reviewCycleCellId.isEmpty()) {
			return new ArrayList<ReviewCycleCellResult>();
		}

		final SQLValue[] foreignEntityValues = new SQLValue[reviewCycleCellId.size()];
		int n = 0;
		for (Iterator<Long> it = reviewCycleCellId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}

		// Matches rows whose next_review_cycle_cell_id is any of the given ids.
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "next_review_cycle_cell_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);

		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// No values to fill
			}
		});
	}
	
	@Override
	public List<ReviewCycleCellResult> getByPreviousReviewCycleCells(Collection<Long> reviewCycleCellId) {
		// An empty input yields an empty list and no query.
		if (reviewCycleCellId.isEmpty()) {
			return new ArrayList<ReviewCycleCellResult>();
		}

		final SQLValue[] foreignEntityValues = new SQLValue[reviewCycleCellId.size()];
		int n = 0;
		for (Iterator<Long> it = reviewCycleCellId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}

		// Matches rows whose previous_review_cycle_cell_id is any of the given ids.
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "previous_review_cycle_cell_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);

		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// No values to fill
			}
		});
	}
	
	@Override
	public List<ReviewCycleCellResult> getByDocumentVersions(Collection<Long> documentVersionId) {
		// The empty check comes first, so an empty collection never reaches the array construction
		// or the query.
		if (documentVersionId.isEmpty()) {
			return new ArrayList<ReviewCycleCellResult>();
		}

		final SQLValue[] foreignEntityValues = new SQLValue[documentVersionId.size()];
		int n = 0;
		for (Iterator<Long> it = documentVersionId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}

		// Matches rows whose document_version_id is any of the given ids; a document version with
		// no results adds nothing to the returned list.
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "document_version_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);

		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// No values to fill
			}
		});
	}
	
}
