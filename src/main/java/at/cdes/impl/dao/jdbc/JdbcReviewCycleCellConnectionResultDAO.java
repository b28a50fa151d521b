/*
 * Maps review cycle cell connection results between their Java DTO and the
 * review_cycle_cell_connection_result table over JDBC, building on the inherited id-based DAO.
 * Twelve columns in one fixed order tie the class together: the constructor's column list, the
 * statement parameters when writing, the result-set positions when reading, the select and NULL
 * clause builders, and the attribute count. The comment column is stored as UTF-8 bytes and
 * decoded again on read. Each finder turns one foreign key, or a set of them, into an equality or
 * IN condition and hands it to the inherited list query.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ReviewCycleCellConnectionResult;
import at.cdes.api.dto.ReviewCycleCellResult;
import at.cdes.api.dto.Signature;
import at.cdes.impl.dao.ReviewCycleCellConnectionResultDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Any change to the column set must be made in the constructor list, both select clause builders,
 * the NULL clause builder, both result-set readers, fillPreparedStatementFromDto and
 * getNumberOfDtoAttributes together, because each relies on the same positions.
 */
public class JdbcReviewCycleCellConnectionResultDAO extends AbstrIdDAO<ReviewCycleCellConnectionResult> implements ReviewCycleCellConnectionResultDAO {
    /**
     * Passes the DTO class, "id" as the key column, the table name and the twelve column names;
     * this order defines the positions used when reading rows and binding statement parameters.
     */
    public JdbcReviewCycleCellConnectionResultDAO() {
        super(ReviewCycleCellConnectionResult.class, "id", "review_cycle_cell_connection_result",
                new String[]{"id", "source_review_cycle_cell_result_id", "destination_review_cycle_cell_result_id", "project_participant_id", "result_date", "ognl_rule", "digest", "comment", "signature_id", "digest_calculator_id", "source_document_version_id", "destination_document_version_id"});
    }

    /**
     * Decodes a byte column read from the database as UTF-8; a null array gives null, so a NULL
     * comment stays null. UTF-8 is a charset every Java platform must support, so the checked
     * exception is only wrapped to satisfy the compiler.
     */
    private static String getStringWithoutException(byte[] data) {
        if (data == null)
            return null;
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Encodes a string as UTF-8 for a byte column. Unlike the decoding helper it has no null
     * check, so the argument must be non-null; fillPreparedStatementFromDto tests for null before
     * calling it.
     */
    private static byte[] getBytesWithoutException(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Produces the twelve NULL columns without aliases, as in "NULL,NULL,...,NULL " with twelve
     * entries.
     */
    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }

    /**
     * Lets a query fill this entity's twelve column positions with NULLs so that the columns after
     * them keep their indices. With prefix "r_" the result starts "NULL AS r_id,NULL AS
     * r_source_review_cycle_cell_result_id" and ends with "NULL AS
     * r_destination_document_version_id ". The trailing space lets the caller append the next
     * clause directly.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") +
                ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "source_review_cycle_cell_result_id") +
                ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "destination_review_cycle_cell_result_id") +
                ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_participant_id") +
                ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "result_date") +
                ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "ognl_rule") +
                ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest") +
                ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") +
                ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "signature_id") +
                ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest_calculator_id") +
                ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "source_document_version_id") +
                ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "destination_document_version_id") + " ";
    }

    /**
     * Uses the table name itself as the qualifier and adds no aliases, for example
     * "review_cycle_cell_connection_result.id,review_cycle_cell_connection_result.source_review_cycle_cell_result_id,...".
     */
    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("review_cycle_cell_connection_result", null);
    }

    /**
     * Qualifies each column with the given table alias and adds no "AS" aliases.
     */
    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * Lists the twelve columns in the order the readers expect, each qualified by entityLocalName
     * and, if a prefix is given, aliased with it. For ("c", "x_") it yields "c.id AS
     * x_id,c.source_review_cycle_cell_result_id AS x_source_review_cycle_cell_result_id,..." and
     * ends with a space so the caller can append "FROM".
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") +
                "," + entityLocalName + ".source_review_cycle_cell_result_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "source_review_cycle_cell_result_id") +
                "," + entityLocalName + ".destination_review_cycle_cell_result_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "destination_review_cycle_cell_result_id") +
                "," + entityLocalName + ".project_participant_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_participant_id") +
                "," + entityLocalName + ".result_date" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "result_date") +
                "," + entityLocalName + ".ognl_rule" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "ognl_rule") +
                "," + entityLocalName + ".digest" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest") +
                "," + entityLocalName + ".comment" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") +
                "," + entityLocalName + ".signature_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "signature_id") +
                "," + entityLocalName + ".digest_calculator_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest_calculator_id") +
                "," + entityLocalName + ".source_document_version_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "source_document_version_id") +
                "," + entityLocalName + ".destination_document_version_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "destination_document_version_id") + " ";
    }

    /**
     * Reads one row whose first twelve columns are this entity's, in constructor order.
     * Pre-incrementing from 0 gives JDBC's 1-based indices, so id is column 1 and
     * destination_document_version_id is column 12.
     */
    @Override
    protected ReviewCycleCellConnectionResult fillDtoFromResultSet(ResultSet rs) throws SQLException {
        int columnIndex = 0;
        ReviewCycleCellConnectionResult reviewCycleCellConnectionResult = new ReviewCycleCellConnectionResult();
        reviewCycleCellConnectionResult.setId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewCycleCellConnectionResult.setSourceReviewCycleCellResultId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewCycleCellConnectionResult.setDestinationReviewCycleCellResultId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewCycleCellConnectionResult.setProjectParticipantId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewCycleCellConnectionResult.setResultDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
        reviewCycleCellConnectionResult.setOgnlRule(rs.getString(++columnIndex));
        reviewCycleCellConnectionResult.setDigest(rs.getString(++columnIndex));
        // Column 8 is read as raw bytes and decoded as UTF-8, matching how
        // fillPreparedStatementFromDto writes it with setBytes.
        reviewCycleCellConnectionResult.setComment(getStringWithoutException(rs.getBytes(++columnIndex)));
        reviewCycleCellConnectionResult.setSignatureId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewCycleCellConnectionResult.setDigestCalculatorId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewCycleCellConnectionResult.setSourceDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewCycleCellConnectionResult.setDestinationDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
        return reviewCycleCellConnectionResult;
    }

    /**
     * Reads the twelve columns starting just after the shared cursor and leaves the cursor on the
     * last one read, so a joined row can be read entity by entity. Starting at 0 it reads columns
     * 1 to 12 and leaves the cursor at 12, so the next reader starts at 13. An AtomicInteger is
     * used because a plain int argument could not carry the advanced position back to the caller.
     */
    public static ReviewCycleCellConnectionResult fillReviewCycleCellConnectionResultFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
        ReviewCycleCellConnectionResult reviewCycleCellConnectionResult = new ReviewCycleCellConnectionResult();
        reviewCycleCellConnectionResult.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        reviewCycleCellConnectionResult.setSourceReviewCycleCellResultId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        reviewCycleCellConnectionResult.setDestinationReviewCycleCellResultId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        reviewCycleCellConnectionResult.setProjectParticipantId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        reviewCycleCellConnectionResult.setResultDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
        reviewCycleCellConnectionResult.setOgnlRule(rs.getString(columnIndex.incrementAndGet()));
        reviewCycleCellConnectionResult.setDigest(rs.getString(columnIndex.incrementAndGet()));
        reviewCycleCellConnectionResult.setComment(getStringWithoutException(rs.getBytes(columnIndex.incrementAndGet())));
        reviewCycleCellConnectionResult.setSignatureId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        reviewCycleCellConnectionResult.setDigestCalculatorId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        reviewCycleCellConnectionResult.setSourceDocumentVersionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        reviewCycleCellConnectionResult.setDestinationDocumentVersionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        return reviewCycleCellConnectionResult;
    }

    /**
     * Starts the cursor at 0, so the entity's columns must come first in the row.
     */
    public static ReviewCycleCellConnectionResult fillReviewCycleCellConnectionResultFromResultSet(ResultSet rs) throws SQLException {
        return fillReviewCycleCellConnectionResultFromResultSet(rs, new AtomicInteger(0));
    }

    /**
     * Must equal the number of columns each reader consumes and each clause builder emits; a
     * caller can use it to skip past this entity's columns in a joined row.
     */
    public static int getNumberOfDtoAttributes() {
        return 12;
    }

    /**
     * Refuses partial instances before delegating to the inherited update, because
     * fillPreparedStatementFromDto binds all twelve columns from the DTO, including attributes
     * that were never set.
     */
    @Override
    public int update(ReviewCycleCellConnectionResult dto) {
        if (dto.isOnlyPartialInstance())
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        return super.update(dto);
    }

    /**
     * Every DTO is checked before the inherited batch update is called, so one partial instance
     * stops the whole batch and nothing is written.
     */
    @Override
    public int[] updateBatch(Collection<ReviewCycleCellConnectionResult> dtos) {
        for (ReviewCycleCellConnectionResult dto : dtos) {
            if (dto.isOnlyPartialInstance())
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.updateBatch(dtos);
    }

    /**
     * Binds parameters 1 to 12 in the order of the constructor's column list; moving a column
     * there without renumbering here would store values in the wrong columns.
     */
    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement statement, ReviewCycleCellConnectionResult reviewCycleCellConnectionResult) throws SQLException {
        JDBCHelper.setLong(statement, 1, reviewCycleCellConnectionResult.getId());
        JDBCHelper.setLong(statement, 2, reviewCycleCellConnectionResult.getSourceReviewCycleCellResultId());
        JDBCHelper.setLong(statement, 3, reviewCycleCellConnectionResult.getDestinationReviewCycleCellResultId());
        JDBCHelper.setLong(statement, 4, reviewCycleCellConnectionResult.getProjectParticipantId());
        JDBCHelper.setUtcSeconds(statement, 5, reviewCycleCellConnectionResult.getResultDate());
        statement.setString(6, reviewCycleCellConnectionResult.getOgnlRule());
        statement.setString(7, reviewCycleCellConnectionResult.getDigest());
        // A null comment is bound as a null byte array, keeping the column NULL instead of an
        // encoded empty string.
        statement.setBytes(8, reviewCycleCellConnectionResult.getComment() == null ? null : getBytesWithoutException(reviewCycleCellConnectionResult.getComment()));
        JDBCHelper.setLong(statement, 9, reviewCycleCellConnectionResult.getSignatureId());
        JDBCHelper.setLong(statement, 10, reviewCycleCellConnectionResult.getDigestCalculatorId());
        JDBCHelper.setLong(statement, 11, reviewCycleCellConnectionResult.getSourceDocumentVersionId());
        JDBCHelper.setLong(statement, 12, reviewCycleCellConnectionResult.getDestinationDocumentVersionId());
    }

    /**
     * Delegates with the DTO's id; the DTO must be non-null.
     */
    public List<ReviewCycleCellConnectionResult> getBySourceReviewCycleCellResult(final ReviewCycleCellResult reviewCycleCellResult) {
        return getBySourceReviewCycleCellResult(reviewCycleCellResult.getId());
    }

    /**
     * The condition compares the source column with an insert-value placeholder, and the preparer
     * below fills it as parameter 1. The id must be non-null, because setLong takes a primitive
     * long and unboxing null throws NullPointerException.
     */
    public List<ReviewCycleCellConnectionResult> getBySourceReviewCycleCellResult(final Long reviewCycleCellResultId) {
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "source_review_cycle_cell_result_id"), SQLValue.INSERT_VALUE);
        // The anonymous preparer holds the final id and is called by the inherited list query to
        // bind it before the statement runs.
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, reviewCycleCellResultId);
            }
        });
    }

    /**
     * Delegates with the DTO's id; the DTO must be non-null.
     */
    public List<ReviewCycleCellConnectionResult> getByDestinationReviewCycleCellResult(final ReviewCycleCellResult reviewCycleCellResult) {
        return getByDestinationReviewCycleCellResult(reviewCycleCellResult.getId());
    }

    /**
     * Same pattern as the source lookup, on destination_review_cycle_cell_result_id; a null id
     * fails when unboxed for setLong.
     */
    public List<ReviewCycleCellConnectionResult> getByDestinationReviewCycleCellResult(final Long reviewCycleCellResultId) {
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "destination_review_cycle_cell_result_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, reviewCycleCellResultId);
            }
        });
    }

    /**
     * Delegates with the participant's id; the participant must be non-null.
     */
    public List<ReviewCycleCellConnectionResult> getByProjectParticipant(final ProjectParticipant projectParticipant) {
        return getByProjectParticipant(projectParticipant.getId());
    }

    /**
     * Filters on project_participant_id with one placeholder, bound as parameter 1; the id must be
     * non-null.
     */
    public List<ReviewCycleCellConnectionResult> getByProjectParticipant(final Long projectParticipantId) {
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "project_participant_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, projectParticipantId);
            }
        });
    }

    /**
     * Delegates with the signature's id; the signature must be non-null.
     */
    public List<ReviewCycleCellConnectionResult> getBySignature(final Signature signature) {
        return getBySignature(signature.getId());
    }

    /**
     * Filters on signature_id with one placeholder, bound as parameter 1; the id must be non-null.
     */
    public List<ReviewCycleCellConnectionResult> getBySignature(final Long signatureId) {
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "signature_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, signatureId);
            }
        });
    }

    /**
     * Delegates with the calculator's id; the calculator must be non-null.
     */
    public List<ReviewCycleCellConnectionResult> getByDigestCalculator(final DigestCalculator digestCalculator) {
        return getByDigestCalculator(digestCalculator.getId());
    }

    /**
     * Filters on digest_calculator_id with one placeholder, bound as parameter 1; the id must be
     * non-null.
     */
    public List<ReviewCycleCellConnectionResult> getByDigestCalculator(final Long digestCalculatorId) {
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, digestCalculatorId);
            }
        });
    }

    /**
     * Delegates with the version's id; the version must be non-null.
     */
    public List<ReviewCycleCellConnectionResult> getBySourceDocumentVersion(final DocumentVersion documentVersion) {
        return getBySourceDocumentVersion(documentVersion.getId());
    }

    /**
     * Filters on source_document_version_id with one placeholder, bound as parameter 1; the id
     * must be non-null.
     */
    public List<ReviewCycleCellConnectionResult> getBySourceDocumentVersion(final Long documentVersionId) {
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "source_document_version_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, documentVersionId);
            }
        });
    }

    /**
     * Delegates with the version's id; the version must be non-null.
     */
    public List<ReviewCycleCellConnectionResult> getByDestinationDocumentVersion(final DocumentVersion documentVersion) {
        return getByDestinationDocumentVersion(documentVersion.getId());
    }

    /**
     * Filters on destination_document_version_id with one placeholder, bound as parameter 1; the
     * id must be non-null.
     */
    public List<ReviewCycleCellConnectionResult> getByDestinationDocumentVersion(final Long documentVersionId) {
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "destination_document_version_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, documentVersionId);
            }
        });
    }

    /**
     * Returns every row whose source cell result id is in the given collection, using a single IN
     * condition.
     */
    public List<ReviewCycleCellConnectionResult> getBySourceReviewCycleCellResults(Collection<Long> reviewCycleCellResultId) {
        // An empty collection returns a new empty list without querying, since SQL does not accept
        // an empty IN list.
        if (reviewCycleCellResultId.isEmpty())
            return new ArrayList<ReviewCycleCellConnectionResult>();
        // The array is sized from the collection, and each id is converted by the inherited
        // getSQLValueForId in iteration order; ids {4, 9} become an IN list of two values.
        SQLValue[] foreignEntityValues = new SQLValue[reviewCycleCellResultId.size()];
        int n = 0;
        for (Long id : reviewCycleCellResultId) {
            foreignEntityValues[n] = getSQLValueForId(id);
            n++;
        }
        // The IN list is built from the converted values themselves rather than placeholders.
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "source_review_cycle_cell_result_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        // The preparer binds nothing, because the condition contains no insert-value placeholders.
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    /**
     * Same as the source batch lookup, on destination_review_cycle_cell_result_id: an empty
     * collection gives an empty list without a query, and the values go into the IN list with
     * nothing bound.
     */
    public List<ReviewCycleCellConnectionResult> getByDestinationReviewCycleCellResults(Collection<Long> reviewCycleCellResultId) {
        if (reviewCycleCellResultId.isEmpty())
            return new ArrayList<ReviewCycleCellConnectionResult>();
        SQLValue[] foreignEntityValues = new SQLValue[reviewCycleCellResultId.size()];
        int n = 0;
        for (Long id : reviewCycleCellResultId) {
            foreignEntityValues[n] = getSQLValueForId(id);
            n++;
        }
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "destination_review_cycle_cell_result_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    /**
     * Batch lookup on project_participant_id built like the other IN finders; an empty collection
     * skips the query and returns an empty list.
     */
    public List<ReviewCycleCellConnectionResult> getByProjectParticipants(Collection<Long> projectParticipantId) {
        if (projectParticipantId.isEmpty())
            return new ArrayList<ReviewCycleCellConnectionResult>();
        SQLValue[] foreignEntityValues = new SQLValue[projectParticipantId.size()];
        int n = 0;
        for (Long id : projectParticipantId) {
            foreignEntityValues[n] = getSQLValueForId(id);
            n++;
        }
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "project_participant_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    /**
     * Batch lookup on signature_id built like the other IN finders; an empty collection skips the
     * query and returns an empty list.
     */
    public List<ReviewCycleCellConnectionResult> getBySignatures(Collection<Long> signatureId) {
        if (signatureId.isEmpty())
            return new ArrayList<ReviewCycleCellConnectionResult>();
        SQLValue[] foreignEntityValues = new SQLValue[signatureId.size()];
        int n = 0;
        for (Long id : signatureId) {
            foreignEntityValues[n] = getSQLValueForId(id);
            n++;
        }
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "signature_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    /**
     * Batch lookup on digest_calculator_id built like the other IN finders; an empty collection
     * skips the query and returns an empty list.
     */
    public List<ReviewCycleCellConnectionResult> getByDigestCalculators(Collection<Long> digestCalculatorId) {
        if (digestCalculatorId.isEmpty())
            return new ArrayList<ReviewCycleCellConnectionResult>();
        SQLValue[] foreignEntityValues = new SQLValue[digestCalculatorId.size()];
        int n = 0;
        for (Long id : digestCalculatorId) {
            foreignEntityValues[n] = getSQLValueForId(id);
            n++;
        }
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    /**
     * Batch lookup on source_document_version_id built like the other IN finders; an empty
     * collection skips the query and returns an empty list.
     */
    public List<ReviewCycleCellConnectionResult> getBySourceDocumentVersions(Collection<Long> documentVersionId) {
        if (documentVersionId.isEmpty())
            return new ArrayList<ReviewCycleCellConnectionResult>();
        SQLValue[] foreignEntityValues = new SQLValue[documentVersionId.size()];
        int n = 0;
        for (Long id : documentVersionId) {
            foreignEntityValues[n] = getSQLValueForId(id);
            n++;
        }
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "source_document_version_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    /**
     * Batch lookup on destination_document_version_id built like the other IN finders; an empty
     * collection skips the query and returns an empty list.
     */
    public List<ReviewCycleCellConnectionResult> getByDestinationDocumentVersions(Collection<Long> documentVersionId) {
        if (documentVersionId.isEmpty())
            return new ArrayList<ReviewCycleCellConnectionResult>();
        SQLValue[] foreignEntityValues = new SQLValue[documentVersionId.size()];
        int n = 0;
        for (Long id : documentVersionId) {
            foreignEntityValues[n] = getSQLValueForId(id);
            n++;
        }
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "destination_document_version_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

}
