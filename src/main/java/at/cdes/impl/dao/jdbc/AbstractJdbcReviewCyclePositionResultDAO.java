/*
 * Maps rows of the review_cycle_position_result table to ReviewCyclePositionResult objects and
 * back through JDBC, on top of the generic AbstrIdDAO. The constructor hands the base class the
 * table name, the id column and an ordered list of 19 columns. Every other positional piece
 * follows that same order: the two select-clause builders, the NULL-clause builder, both
 * result-set readers, the statement filler and the attribute count. A column added, removed or
 * reordered in one place must change in all of them. The lookup methods build an SQLCondition on
 * one foreign-key column and pass it to the inherited getListWithCondition together with a
 * StatementPreparer.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.DocumentListRelease;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleCommentOption;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.api.dto.ReviewCyclePositionResult;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.dto.Signature;
import at.cdes.impl.dao.GenReviewCyclePositionResultDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Declared abstract, so it can only be used through a subclass. It carries the column mapping and
 * every foreign-key lookup required by GenReviewCyclePositionResultDAO.
 */
public abstract class AbstractJdbcReviewCyclePositionResultDAO extends AbstrIdDAO<ReviewCyclePositionResult> implements GenReviewCyclePositionResultDAO{

	public AbstractJdbcReviewCyclePositionResultDAO() {
		// The array order is the contract for positional access. Entry i matches result-set column
		// i+1 in fillDtoFromResultSet and statement parameter i+1 in fillPreparedStatementFromDto.
		// For example, "result_date" is the 13th entry and is read and bound at position 13.
		super(ReviewCyclePositionResult.class, "id", "review_cycle_position_result", new String[] {"id", "review_cycle_node_id", "document_version_id", "project_participant_id", "realm_id", "signature_id", "digest_calculator_id", "comment_reference_id", "review_cycle_node_result_id", "active_object_list_id", "active_document_list_id", "review_cycle_result_option_id", "result_date", "comment", "digest", "filespath", "review_cycle_comment_option_id", "is_authorized", "overriding_project_participant_id"});
	}

	/**
	 * Turns the raw bytes of the comment column into text as UTF-8, so the text does not depend on
	 * the driver's own character handling. A null column value stays null. Every Java platform
	 * must support UTF-8, so the checked exception is wrapped rather than declared, which keeps
	 * callers free of a throws clause.
	 */
	private static String getStringWithoutException(byte[] data) {
		if(data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Encodes text as UTF-8 bytes and is the inverse of getStringWithoutException. It has no null
	 * check, so a null argument throws NullPointerException; the single caller tests for null
	 * first.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Without a prefix the result is nineteen bare NULL entries with no aliases.
	 */
	public static String getSelectNullClauseForDto() { return getSelectNullClauseForDto(null); }
	/**
	 * Yields a select list with the same width and order as getSelectClauseForDto, but every value
	 * is NULL. Its output lines up column for column with a real select list for this entity. For
	 * example, prefix "p_" gives "NULL AS p_id,NULL AS p_review_cycle_node_id,…,NULL AS
	 * p_overriding_project_participant_id " (19 entries). The trailing space lets a caller append
	 * the next SQL keyword directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_version_id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_participant_id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "realm_id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "signature_id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest_calculator_id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment_reference_id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_result_id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "active_object_list_id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "active_document_list_id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_result_option_id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "result_date") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "filespath") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_comment_option_id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_authorized") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "overriding_project_participant_id") + " ";

	}
	/**
	 * With no arguments, the table name itself is used as the qualifier and no aliases are added.
	 */
	public static String getSelectClauseForDto() { return getSelectClauseForDto("review_cycle_position_result", null); }
	public static String getSelectClauseForDto(String entityLocalName) { return getSelectClauseForDto(entityLocalName, null); }
	/**
	 * Qualifies each of the 19 columns with entityLocalName and optionally aliases each one with
	 * the prefix. For example, ("r", "x_") gives "r.id AS x_id,r.review_cycle_node_id AS
	 * x_review_cycle_node_id,… ". The readers fetch by position, not by alias, so this order must
	 * stay equal to the constructor's column list.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
			entityLocalName + ".review_cycle_node_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_id") + "," +
			entityLocalName + ".document_version_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_version_id") + "," +
			entityLocalName + ".project_participant_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_participant_id") + "," +
			entityLocalName + ".realm_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "realm_id") + "," +
			entityLocalName + ".signature_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "signature_id") + "," +
			entityLocalName + ".digest_calculator_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest_calculator_id") + "," +
			entityLocalName + ".comment_reference_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment_reference_id") + "," +
			entityLocalName + ".review_cycle_node_result_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_result_id") + "," +
			entityLocalName + ".active_object_list_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "active_object_list_id") + "," +
			entityLocalName + ".active_document_list_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "active_document_list_id") + "," +
			entityLocalName + ".review_cycle_result_option_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_result_option_id") + "," +
			entityLocalName + ".result_date" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "result_date") + "," +
			entityLocalName + ".comment" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") + "," +
			entityLocalName + ".digest" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest") + "," +
			entityLocalName + ".filespath" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "filespath") + "," +
			entityLocalName + ".review_cycle_comment_option_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_comment_option_id") + "," +
			entityLocalName + ".is_authorized" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_authorized") + "," +
			entityLocalName + ".overriding_project_participant_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "overriding_project_participant_id") + " ";

	}

	/**
	 * Reads one row positionally, at columns 1 to 19 in constructor order. Most foreign keys go
	 * through JDBCHelper.getLong, result_date through getUtcSeconds and is_authorized through
	 * getBoolean. The comment is read as bytes and decoded as UTF-8, while digest and filespath
	 * are read as plain strings.
	 */
	@Override
	protected ReviewCyclePositionResult fillDtoFromResultSet(ResultSet rs) throws java.sql.SQLException {
		// Starts at 0 because each step increments before it reads, so the first read hits JDBC's
		// 1-based column 1.
		int columnIndex = 0;
		ReviewCyclePositionResult reviewCyclePositionResult = new ReviewCyclePositionResult();
		columnIndex++; reviewCyclePositionResult.setId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++; reviewCyclePositionResult.setReviewCycleNodeId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++; reviewCyclePositionResult.setDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++; reviewCyclePositionResult.setProjectParticipantId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++; reviewCyclePositionResult.setRealmId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++; reviewCyclePositionResult.setSignatureId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++; reviewCyclePositionResult.setDigestCalculatorId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++; reviewCyclePositionResult.setCommentReferenceId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++; reviewCyclePositionResult.setReviewCycleNodeResultId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++; reviewCyclePositionResult.setActiveObjectListId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++; reviewCyclePositionResult.setActiveDocumentListId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++; reviewCyclePositionResult.setReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++; reviewCyclePositionResult.setResultDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
		// The comment column is fetched as bytes, not with getString, so it stays symmetric with
		// the byte encoding used when writing at parameter 14.
		columnIndex++; reviewCyclePositionResult.setComment(getStringWithoutException(rs.getBytes(columnIndex)));
		columnIndex++; reviewCyclePositionResult.setDigest(rs.getString(columnIndex));
		columnIndex++; reviewCyclePositionResult.setFilespath(rs.getString(columnIndex));
		columnIndex++; reviewCyclePositionResult.setReviewCycleCommentOptionId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++; reviewCyclePositionResult.setIsAuthorized(JDBCHelper.getBoolean(rs, columnIndex));
		columnIndex++; reviewCyclePositionResult.setOverridingProjectParticipantId(JDBCHelper.getLong(rs, columnIndex));
		return reviewCyclePositionResult;
	}

	/**
	 * The static form takes a shared counter, so several entities laid side by side in one joined
	 * row can be read in sequence. Each read calls incrementAndGet first, so the counter ends on
	 * the last column consumed. Starting from 0, this reads columns 1 to 19 and leaves the counter
	 * at 19, and a following reader then continues at 20. AtomicInteger serves here as a mutable
	 * int holder that the caller can inspect afterwards.
	 */
	public static ReviewCyclePositionResult fillReviewCyclePositionResultFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws java.sql.SQLException {
		ReviewCyclePositionResult reviewCyclePositionResult = new ReviewCyclePositionResult();
		reviewCyclePositionResult.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCyclePositionResult.setReviewCycleNodeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCyclePositionResult.setDocumentVersionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCyclePositionResult.setProjectParticipantId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCyclePositionResult.setRealmId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCyclePositionResult.setSignatureId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCyclePositionResult.setDigestCalculatorId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCyclePositionResult.setCommentReferenceId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCyclePositionResult.setReviewCycleNodeResultId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCyclePositionResult.setActiveObjectListId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCyclePositionResult.setActiveDocumentListId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCyclePositionResult.setReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCyclePositionResult.setResultDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		reviewCyclePositionResult.setComment(getStringWithoutException(rs.getBytes(columnIndex.incrementAndGet())));
		reviewCyclePositionResult.setDigest(rs.getString(columnIndex.incrementAndGet()));
		reviewCyclePositionResult.setFilespath(rs.getString(columnIndex.incrementAndGet()));
		reviewCyclePositionResult.setReviewCycleCommentOptionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCyclePositionResult.setIsAuthorized(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		reviewCyclePositionResult.setOverridingProjectParticipantId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return reviewCyclePositionResult;
	}

	/**
	 * Starting the counter at 0 makes the first read land on column 1, which suits a row that
	 * holds only this entity's columns, or this entity's columns first.
	 */
	public static ReviewCyclePositionResult fillReviewCyclePositionResultFromResultSet(ResultSet rs) throws java.sql.SQLException {
		return fillReviewCyclePositionResultFromResultSet(rs, new AtomicInteger(0));
	}



	/**
	 * Must equal the number of columns in the constructor list, the select clauses and the
	 * readers. Callers that skip over this entity's block in a joined row depend on this width.
	 */
	public static int getNumberOfDtoAttributes() {
		return 19;
	}

	/**
	 * Rejects a partially loaded instance before anything reaches AbstrIdDAO.
	 * fillPreparedStatementFromDto binds all 19 fields, so attributes that were never loaded would
	 * otherwise be written as whatever the object holds.
	 */
	@Override
	public int update(ReviewCyclePositionResult dto) {
		if(dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(java.util.Collection<ReviewCyclePositionResult> dtos) {
		// Every element is checked before the base method is called. One partial instance
		// therefore fails the whole batch with nothing handed to super, while an empty collection
		// passes straight through.
		for(ReviewCyclePositionResult dto: dtos)
			if(dto.isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}

	/**
	 * Binds parameters 1 to 19 in constructor column order, with the id at parameter 1. The
	 * placement of these parameters inside the statement text is left to AbstrIdDAO.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, ReviewCyclePositionResult reviewCyclePositionResult) throws java.sql.SQLException {
		JDBCHelper.setLong(statement, 1, reviewCyclePositionResult.getId());
		JDBCHelper.setLong(statement, 2, reviewCyclePositionResult.getReviewCycleNodeId());
		JDBCHelper.setLong(statement, 3, reviewCyclePositionResult.getDocumentVersionId());
		JDBCHelper.setLong(statement, 4, reviewCyclePositionResult.getProjectParticipantId());
		JDBCHelper.setLong(statement, 5, reviewCyclePositionResult.getRealmId());
		JDBCHelper.setLong(statement, 6, reviewCyclePositionResult.getSignatureId());
		JDBCHelper.setLong(statement, 7, reviewCyclePositionResult.getDigestCalculatorId());
		JDBCHelper.setLong(statement, 8, reviewCyclePositionResult.getCommentReferenceId());
		JDBCHelper.setLong(statement, 9, reviewCyclePositionResult.getReviewCycleNodeResultId());
		JDBCHelper.setLong(statement, 10, reviewCyclePositionResult.getActiveObjectListId());
		JDBCHelper.setLong(statement, 11, reviewCyclePositionResult.getActiveDocumentListId());
		JDBCHelper.setLong(statement, 12, reviewCyclePositionResult.getReviewCycleResultOptionId());
		JDBCHelper.setUtcSeconds(statement, 13, reviewCyclePositionResult.getResultDate());
		// The explicit null test keeps a missing comment as SQL NULL, because
		// getBytesWithoutException would throw on null. A present comment is stored as its UTF-8
		// bytes.
		statement.setBytes(14, reviewCyclePositionResult.getComment() == null ? null : getBytesWithoutException(reviewCyclePositionResult.getComment()));
		// Digest and filespath are bound as plain strings, matching how the readers fetch them.
		statement.setString(15, reviewCyclePositionResult.getDigest());
		statement.setString(16, reviewCyclePositionResult.getFilespath());
		JDBCHelper.setLong(statement, 17, reviewCyclePositionResult.getReviewCycleCommentOptionId());
		JDBCHelper.setBoolean(statement, 18, reviewCyclePositionResult.getIsAuthorized());
		JDBCHelper.setLong(statement, 19, reviewCyclePositionResult.getOverridingProjectParticipantId());
	}


	/**
	 * Only the node's id is used. A null node throws NullPointerException before any query runs.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByReviewCycleNode(ReviewCycleNode reviewCycleNode) {
		return getByReviewCycleNode(reviewCycleNode.getId());
	}
	/**
	 * Builds "review_cycle_node_id = ?" with SQLValue.INSERT_VALUE as the placeholder, and the
	 * anonymous preparer fills it at index 1. setLong takes a primitive long, so a null id throws
	 * NullPointerException on unboxing while the statement is being prepared.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByReviewCycleNode(final Long reviewCycleNodeId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_node_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {
				statement.setLong(1, reviewCycleNodeId);
			}
		});
	}

	/**
	 * Only the version's id is used, and the method delegates to the Long overload.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByDocumentVersion(DocumentVersion documentVersion) {
		return getByDocumentVersion(documentVersion.getId());
	}
	/**
	 * Single-placeholder equality lookup on document_version_id, bound at index 1. A null id fails
	 * on unboxing.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByDocumentVersion(final Long documentVersionId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "document_version_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {
				statement.setLong(1, documentVersionId);
			}
		});
	}

	/**
	 * Matches on project_participant_id. getByOverridingProjectParticipant takes the same
	 * parameter type but queries a different column.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByProjectParticipant(ProjectParticipant projectParticipant) {
		return getByProjectParticipant(projectParticipant.getId());
	}
	/**
	 * Equality on project_participant_id with the id bound as the single parameter.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByProjectParticipant(final Long projectParticipantId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "project_participant_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {
				statement.setLong(1, projectParticipantId);
			}
		});
	}

	/**
	 * Only the realm's id is used, and a null realm throws NullPointerException.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByRealm(Realm realm) {
		return getByRealm(realm.getId());
	}
	/**
	 * Equality on realm_id, with the value bound at index 1 by the preparer.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByRealm(final Long realmId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "realm_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {
				statement.setLong(1, realmId);
			}
		});
	}

	/**
	 * Only the signature's id is passed on.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getBySignature(Signature signature) {
		return getBySignature(signature.getId());
	}
	/**
	 * Equality on signature_id. The preparer runs only when getListWithCondition prepares the
	 * statement, so the final id is captured here.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getBySignature(final Long signatureId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "signature_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {
				statement.setLong(1, signatureId);
			}
		});
	}

	/**
	 * Delegates with the calculator's id.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByDigestCalculator(DigestCalculator digestCalculator) {
		return getByDigestCalculator(digestCalculator.getId());
	}
	/**
	 * Equality on digest_calculator_id, with one bound parameter.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByDigestCalculator(final Long digestCalculatorId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {
				statement.setLong(1, digestCalculatorId);
			}
		});
	}

	/**
	 * The parameter has this DAO's own type, because comment_reference_id refers to another row of
	 * the same table. The method returns the rows whose comment_reference_id equals the given
	 * row's id.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByCommentReference(ReviewCyclePositionResult reviewCyclePositionResult) {
		return getByCommentReference(reviewCyclePositionResult.getId());
	}
	/**
	 * Equality on comment_reference_id, bound to the id of the referenced position result.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByCommentReference(final Long reviewCyclePositionResultId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "comment_reference_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {
				statement.setLong(1, reviewCyclePositionResultId);
			}
		});
	}

	/**
	 * Only the node result's id is used.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByReviewCycleNodeResult(ReviewCycleNodeResult reviewCycleNodeResult) {
		return getByReviewCycleNodeResult(reviewCycleNodeResult.getId());
	}
	/**
	 * Equality on review_cycle_node_result_id, with the id bound at index 1.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByReviewCycleNodeResult(final Long reviewCycleNodeResultId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_node_result_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {
				statement.setLong(1, reviewCycleNodeResultId);
			}
		});
	}

	/**
	 * The parameter is an ObjectListRelease, and its id is matched against active_object_list_id.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByActiveObjectList(ObjectListRelease objectListRelease) {
		return getByActiveObjectList(objectListRelease.getId());
	}
	/**
	 * Equality on active_object_list_id, with one bound parameter.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByActiveObjectList(final Long objectListReleaseId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "active_object_list_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {
				statement.setLong(1, objectListReleaseId);
			}
		});
	}

	/**
	 * The parameter is a DocumentListRelease, and its id is matched against
	 * active_document_list_id.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByActiveDocumentList(DocumentListRelease documentListRelease) {
		return getByActiveDocumentList(documentListRelease.getId());
	}
	/**
	 * Equality on active_document_list_id, with one bound parameter.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByActiveDocumentList(final Long documentListReleaseId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "active_document_list_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {
				statement.setLong(1, documentListReleaseId);
			}
		});
	}

	/**
	 * Only the result option's id is used.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByReviewCycleResultOption(ReviewCycleResultOption reviewCycleResultOption) {
		return getByReviewCycleResultOption(reviewCycleResultOption.getId());
	}
	/**
	 * Equality on review_cycle_result_option_id, bound at index 1.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByReviewCycleResultOption(final Long reviewCycleResultOptionId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_result_option_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {
				statement.setLong(1, reviewCycleResultOptionId);
			}
		});
	}

	/**
	 * Only the comment option's id is used.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByReviewCycleCommentOption(ReviewCycleCommentOption reviewCycleCommentOption) {
		return getByReviewCycleCommentOption(reviewCycleCommentOption.getId());
	}
	/**
	 * Equality on review_cycle_comment_option_id, bound at index 1.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByReviewCycleCommentOption(final Long reviewCycleCommentOptionId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_comment_option_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {
				statement.setLong(1, reviewCycleCommentOptionId);
			}
		});
	}

	/**
	 * Same parameter type as getByProjectParticipant, but matched against
	 * overriding_project_participant_id.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByOverridingProjectParticipant(ProjectParticipant projectParticipant) {
		return getByOverridingProjectParticipant(projectParticipant.getId());
	}
	/**
	 * Equality on overriding_project_participant_id. A row whose project_participant_id matches
	 * but whose overriding column does not is not returned.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByOverridingProjectParticipant(final Long projectParticipantId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "overriding_project_participant_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {
				statement.setLong(1, projectParticipantId);
			}
		});
	}

	/**
	 * Batch form of getByReviewCycleNode. An empty collection returns a fresh empty list without
	 * any query, which also avoids building an empty "IN ()" list. Each id becomes an SQLValue
	 * through the inherited getSQLValueForId, and together they form review_cycle_node_id IN (…).
	 * For example, ids {4, 9} produce a two-element list.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByReviewCycleNodes(Collection<Long> reviewCycleNodeId) {
		if(reviewCycleNodeId.isEmpty()) return new ArrayList<ReviewCyclePositionResult>();
		// Sized from size() and filled by one pass of the iterator, so the array order follows the
		// collection's iteration order. Duplicate ids are kept as separate entries.
		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleNodeId.size()];
		int n = 0;
		for(Iterator<Long> it = reviewCycleNodeId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_node_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// The preparer binds nothing, because no INSERT_VALUE placeholder is used here. The ids
		// reach the query only through the SQLValue objects built above.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {}
		});
	}
	/**
	 * Same pattern as getByReviewCycleNodes, applied to document_version_id. Empty input returns
	 * an empty list without querying.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByDocumentVersions(Collection<Long> documentVersionId) {
		// The early return keeps an empty IN list out of the SQL.
		if(documentVersionId.isEmpty()) return new ArrayList<ReviewCyclePositionResult>();
		SQLValue[] foreignEntityValues = new SQLValue[documentVersionId.size()];
		int n = 0;
		for(Iterator<Long> it = documentVersionId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "document_version_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {}
		});
	}
	/**
	 * IN lookup on project_participant_id. Each id is turned into an SQLValue by getSQLValueForId.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByProjectParticipants(Collection<Long> projectParticipantId) {
		if(projectParticipantId.isEmpty()) return new ArrayList<ReviewCyclePositionResult>();
		SQLValue[] foreignEntityValues = new SQLValue[projectParticipantId.size()];
		int n = 0;
		for(Iterator<Long> it = projectParticipantId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "project_participant_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {}
		});
	}
	/**
	 * IN lookup on realm_id. Empty input yields an empty list without touching the database.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByRealms(Collection<Long> realmId) {
		if(realmId.isEmpty()) return new ArrayList<ReviewCyclePositionResult>();
		SQLValue[] foreignEntityValues = new SQLValue[realmId.size()];
		int n = 0;
		for(Iterator<Long> it = realmId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "realm_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {}
		});
	}
	/**
	 * IN lookup on signature_id, with no parameters bound by the preparer.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getBySignatures(Collection<Long> signatureId) {
		if(signatureId.isEmpty()) return new ArrayList<ReviewCyclePositionResult>();
		SQLValue[] foreignEntityValues = new SQLValue[signatureId.size()];
		int n = 0;
		for(Iterator<Long> it = signatureId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "signature_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {}
		});
	}
	/**
	 * IN lookup on digest_calculator_id. The array length equals the collection size, duplicates
	 * included.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByDigestCalculators(Collection<Long> digestCalculatorId) {
		if(digestCalculatorId.isEmpty()) return new ArrayList<ReviewCyclePositionResult>();
		SQLValue[] foreignEntityValues = new SQLValue[digestCalculatorId.size()];
		int n = 0;
		for(Iterator<Long> it = digestCalculatorId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {}
		});
	}
	/**
	 * IN lookup on comment_reference_id. It finds every row that refers to any of the given
	 * position-result ids.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByCommentReferences(Collection<Long> reviewCyclePositionResultId) {
		if(reviewCyclePositionResultId.isEmpty()) return new ArrayList<ReviewCyclePositionResult>();
		SQLValue[] foreignEntityValues = new SQLValue[reviewCyclePositionResultId.size()];
		int n = 0;
		for(Iterator<Long> it = reviewCyclePositionResultId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "comment_reference_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {}
		});
	}
	/**
	 * IN lookup on review_cycle_node_result_id, built the same way as the other batch methods.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByReviewCycleNodeResults(Collection<Long> reviewCycleNodeResultId) {
		if(reviewCycleNodeResultId.isEmpty()) return new ArrayList<ReviewCyclePositionResult>();
		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleNodeResultId.size()];
		int n = 0;
		for(Iterator<Long> it = reviewCycleNodeResultId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_node_result_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {}
		});
	}
	/**
	 * IN lookup on active_object_list_id. The ids are those of ObjectListRelease rows.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByActiveObjectLists(Collection<Long> objectListReleaseId) {
		if(objectListReleaseId.isEmpty()) return new ArrayList<ReviewCyclePositionResult>();
		SQLValue[] foreignEntityValues = new SQLValue[objectListReleaseId.size()];
		int n = 0;
		for(Iterator<Long> it = objectListReleaseId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "active_object_list_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {}
		});
	}
	/**
	 * IN lookup on active_document_list_id. The ids are those of DocumentListRelease rows.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByActiveDocumentLists(Collection<Long> documentListReleaseId) {
		if(documentListReleaseId.isEmpty()) return new ArrayList<ReviewCyclePositionResult>();
		SQLValue[] foreignEntityValues = new SQLValue[documentListReleaseId.size()];
		int n = 0;
		for(Iterator<Long> it = documentListReleaseId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "active_document_list_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {}
		});
	}
	/**
	 * IN lookup on review_cycle_result_option_id. An empty collection short-circuits to an empty
	 * list.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByReviewCycleResultOptions(Collection<Long> reviewCycleResultOptionId) {
		if(reviewCycleResultOptionId.isEmpty()) return new ArrayList<ReviewCyclePositionResult>();
		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleResultOptionId.size()];
		int n = 0;
		for(Iterator<Long> it = reviewCycleResultOptionId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_result_option_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {}
		});
	}
	/**
	 * IN lookup on review_cycle_comment_option_id, with no parameters bound by the preparer.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByReviewCycleCommentOptions(Collection<Long> reviewCycleCommentOptionId) {
		if(reviewCycleCommentOptionId.isEmpty()) return new ArrayList<ReviewCyclePositionResult>();
		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleCommentOptionId.size()];
		int n = 0;
		for(Iterator<Long> it = reviewCycleCommentOptionId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_comment_option_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {}
		});
	}
	/**
	 * IN lookup on overriding_project_participant_id, not project_participant_id, although the
	 * parameter name is the same as in getByProjectParticipants.
	 */
	@Override
	public java.util.List<ReviewCyclePositionResult> getByOverridingProjectParticipants(Collection<Long> projectParticipantId) {
		if(projectParticipantId.isEmpty()) return new ArrayList<ReviewCyclePositionResult>();
		SQLValue[] foreignEntityValues = new SQLValue[projectParticipantId.size()];
		int n = 0;
		for(Iterator<Long> it = projectParticipantId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "overriding_project_participant_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws java.sql.SQLException {}
		});
	}
}
