/*
 * Maps rows of the attachment table to Attachment objects and back over JDBC, on top of the
 * generic AbstrIdDAO, and builds SQL column lists that other queries can embed. The constructor
 * fixes a thirteen-column order that the row reader, the parameter filler and every select-clause
 * builder must all follow position by position. Joined rows that add a review result id are read
 * into ReviewResultAttachmentJoin with one extra column. Foreign-key lookups build an SQLCondition
 * and pass it to the inherited getListWithCondition. Filenames are stored as UTF-8 bytes and
 * decoded again on every read.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Attachment;
import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.joinDto.ReviewResultAttachmentJoin;
import at.cdes.impl.dao.GenAttachmentDAO;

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

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Abstract, so it is only used through a subclass; it overrides the base class hooks for reading
 * one row and for filling statement parameters.
 */
public abstract class AbstractJdbcAttachmentDAO extends AbstrIdDAO<Attachment> implements GenAttachmentDAO {
    public AbstractJdbcAttachmentDAO() {
        // The column array order is the contract for the whole class: fillDtoFromResultSet reads
        // in this order and fillPreparedStatementFromDto binds parameters 1 to 13 in it, so
        // reordering or adding a column here means changing both, the select clauses and
        // getNumberOfDtoAttributes.
        super(at.cdes.api.dto.Attachment.class,
            "id", "attachment",
            new String[] { "id", "filename", "filetype", "comment", "digest", "is_redlining_delta", "digest_calculator_id", "document_version_id", "review_cycle_node_id", "project_participant_id", "original_name", "created", "temp_key" }
        );
    }

    /**
     * Decodes a filename column read as raw bytes; null passes through as null. Every Java
     * platform must support UTF-8, so the checked exception cannot really occur and is only
     * rethrown unchecked to keep callers free of it.
     */
    private static String getStringWithoutException(byte[] data) {
        if(data == null)
            return null;
        try {
            return new String(data, "UTF-8");
        } catch(UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Inverse of getStringWithoutException; it has no null check, so callers must pass a non-null
     * string, as fillPreparedStatementFromDto does by testing the filename first.
     */
    private static byte[] getBytesWithoutException(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch(UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Without a prefix the result is thirteen bare NULLs separated by commas.
     */
    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }

    /**
     * Produces thirteen NULL columns in the same count and order as getSelectClauseForDto, so they
     * can stand where no attachment row exists. With prefix "att_" the result is "NULL AS
     * att_id,NULL AS att_filename,..." ending in "NULL AS att_temp_key ", the trailing space
     * letting a following keyword be appended directly.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") +
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "filename") +
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "filetype") +
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") +
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest") +
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_redlining_delta") +
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest_calculator_id") +
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_version_id") +
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_id") +
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_participant_id") +
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "original_name") +
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "created") +
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "temp_key") + " ";
    }

    /**
     * Qualifies every column with the table name attachment and adds no aliases.
     */
    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("attachment", null);
    }

    /**
     * Same column list, qualified with a caller-chosen table alias instead.
     */
    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * Each column is written as alias.column, plus " AS " prefix+column when a prefix is given.
     * For ("a", "x_") the list starts "a.id AS x_id,a.filename AS x_filename" and ends with
     * "a.temp_key AS x_temp_key " including the trailing space.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") +
            "," + entityLocalName + ".filename" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "filename") +
            "," + entityLocalName + ".filetype" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "filetype") +
            "," + entityLocalName + ".comment" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") +
            "," + entityLocalName + ".digest" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest") +
            "," + entityLocalName + ".is_redlining_delta" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_redlining_delta") +
            "," + entityLocalName + ".digest_calculator_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest_calculator_id") +
            "," + entityLocalName + ".document_version_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_version_id") +
            "," + entityLocalName + ".review_cycle_node_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_id") +
            "," + entityLocalName + ".project_participant_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_participant_id") +
            "," + entityLocalName + ".original_name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "original_name") +
            "," + entityLocalName + ".created" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "created") +
            "," + entityLocalName + ".temp_key" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "temp_key") + " ";
    }

    /**
     * Reads the thirteen columns in constructor order from column 1. The filename is fetched as
     * bytes and decoded as UTF-8, mirroring setBytes in fillPreparedStatementFromDto; created is
     * read as UTC seconds.
     */
    @Override
    protected Attachment fillDtoFromResultSet(ResultSet rs) throws SQLException {
        // Pre-incremented before each read, so the first read hits column 1, matching JDBC's
        // one-based indexes.
        int columnIndex = 0;
        Attachment dto;

        dto = new Attachment();

        dto.setId(JDBCHelper.getLong(rs, ++columnIndex));
        dto.setFilename(getStringWithoutException(rs.getBytes(++columnIndex)));
        dto.setFiletype(rs.getString(++columnIndex));
        dto.setComment(rs.getString(++columnIndex));
        dto.setDigest(rs.getString(++columnIndex));
        dto.setIsRedliningDelta(JDBCHelper.getBoolean(rs, ++columnIndex));
        dto.setDigestCalculatorId(JDBCHelper.getLong(rs, ++columnIndex));
        dto.setDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
        dto.setReviewCycleNodeId(JDBCHelper.getLong(rs, ++columnIndex));
        dto.setProjectParticipantId(JDBCHelper.getLong(rs, ++columnIndex));
        dto.setOriginalName(rs.getString(++columnIndex));
        dto.setCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
        dto.setTempKey(JDBCHelper.getLong(rs, ++columnIndex));

        return dto;
    }

    /**
     * The AtomicInteger works as a cursor shared with the caller, so several objects can be read
     * from one wide row. Each read increments first, so a counter at 0 reads columns 1 to 13 and
     * is left at 13; a next reader using the same counter then starts at column 14.
     */
    public static Attachment fillAttachmentFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
        Attachment dto;

        dto = new Attachment();

        dto.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        dto.setFilename(getStringWithoutException(rs.getBytes(columnIndex.incrementAndGet())));
        dto.setFiletype(rs.getString(columnIndex.incrementAndGet()));
        dto.setComment(rs.getString(columnIndex.incrementAndGet()));
        dto.setDigest(rs.getString(columnIndex.incrementAndGet()));
        dto.setIsRedliningDelta(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
        dto.setDigestCalculatorId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        dto.setDocumentVersionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        dto.setReviewCycleNodeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        dto.setProjectParticipantId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        dto.setOriginalName(rs.getString(columnIndex.incrementAndGet()));
        dto.setCreated(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
        dto.setTempKey(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

        return dto;
    }

    /**
     * Starts the cursor at 0, so reading begins at column 1 exactly as in fillDtoFromResultSet.
     */
    public static Attachment fillAttachmentFromResultSet(ResultSet rs) throws SQLException {
        return fillAttachmentFromResultSet(rs, new AtomicInteger(0));
    }

    /**
     * Must stay equal to the number of columns the readers consume and the select clauses list.
     */
    public static int getNumberOfDtoAttributes() {
        return 13;
    }

    /**
     * Reads the thirteen attachment columns in constructor order and then the result id as column
     * 14, the same order getReviewResultAttachmentJoinSelectClause emits. It always starts at
     * column 1 and takes no cursor, so the joined columns must come first in the row.
     */
    public static ReviewResultAttachmentJoin fillReviewResultAttachmentJoinFromResultSet(ResultSet rs) throws SQLException {
        int columnIndex = 0;
        ReviewResultAttachmentJoin joinDto = new ReviewResultAttachmentJoin();

        joinDto.setAttachmentId(JDBCHelper.getLong(rs, ++columnIndex));
        joinDto.setAttachmentFilename(getStringWithoutException(rs.getBytes(++columnIndex)));
        joinDto.setAttachmentFiletype(rs.getString(++columnIndex));
        joinDto.setAttachmentComment(rs.getString(++columnIndex));
        joinDto.setAttachmentDigest(rs.getString(++columnIndex));
        joinDto.setAttachmentIsRedliningDelta(JDBCHelper.getBoolean(rs, ++columnIndex));
        joinDto.setAttachmentDigestCalculatorId(JDBCHelper.getLong(rs, ++columnIndex));
        joinDto.setAttachmentDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
        joinDto.setAttachmentReviewCycleNodeId(JDBCHelper.getLong(rs, ++columnIndex));
        joinDto.setAttachmentProjectParticipantId(JDBCHelper.getLong(rs, ++columnIndex));
        joinDto.setAttachmentOriginalName(rs.getString(++columnIndex));
        joinDto.setAttachmentCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
        joinDto.setAttachmentTempKey(JDBCHelper.getLong(rs, ++columnIndex));
        joinDto.setPositionResultAttachmentMapResultId(JDBCHelper.getLong(rs, ++columnIndex));

        return joinDto;
    }

    /**
     * Thirteen attachment columns plus the one result id column.
     */
    public static int getNumberOfReviewResultAttachmentJoinAttributes() {
        return 14;
    }

    /**
     * Builds the 14-column list for one branch of a union: each known name present in localNames
     * contributes its real columns, and each absent one is filled with NULLs, so every branch
     * lines up. Unknown names are ignored and duplicates collapse in the set. For example
     * ("attachment") gives the attachment columns followed by ", NULL", and no names at all gives
     * fourteen NULLs. Unlike the other builders, no trailing space is added.
     */
    protected String getSelectClauseForReviewResultAttachmentJoinUnion(String... localNames) {
        String result = "";
        Set<String> localNamesSet = new HashSet<String>();
        int n;

        for(n = 0; n < localNames.length; ++n)
            localNamesSet.add(localNames[n]);

        if(localNamesSet.contains("attachment")) {
            result += "attachment.id, attachment.filename, attachment.filetype, attachment.comment, attachment.digest, attachment.is_redlining_delta, attachment.digest_calculator_id, attachment.document_version_id, attachment.review_cycle_node_id, attachment.project_participant_id, attachment.original_name, attachment.created, attachment.temp_key";
        }
        else {
            result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
        }

        // Both sides of this comma always produce at least one column, so the separator is never
        // dangling.
        result += ", ";

        if(localNamesSet.contains("positionResultAttachmentMap")) {
            result += "position_result_attachment_map.result_id";
        }
        else {
            result += "NULL";
        }

        return result;
    }

    /**
     * fillPreparedStatementFromDto writes all thirteen columns, so an object marked as only
     * partially read would write whatever its unread fields hold over the stored values; such
     * objects are rejected before any database call.
     */
    @Override
    public int update(Attachment dto) {
        if(dto.isOnlyPartialInstance())
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        return super.update(dto);
    }

    /**
     * Every object is checked before super.updateBatch runs, so a single partial object in the
     * collection stops the whole batch and nothing is written.
     */
    @Override
    public int[] updateBatch(Collection<Attachment> dtos) {
        for(Iterator<Attachment> it = dtos.iterator(); it.hasNext(); ) {
            if(it.next().isOnlyPartialInstance())
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.updateBatch(dtos);
    }

    /**
     * Same fourteen columns, in the order fillReviewResultAttachmentJoinFromResultSet reads them;
     * the query must reference the tables under the names attachment and
     * position_result_attachment_map.
     */
    public static String getReviewResultAttachmentJoinSelectClause() {
        return "attachment.id, attachment.filename, attachment.filetype, attachment.comment, attachment.digest, attachment.is_redlining_delta, attachment.digest_calculator_id, attachment.document_version_id, attachment.review_cycle_node_id, attachment.project_participant_id, attachment.original_name, attachment.created, attachment.temp_key, position_result_attachment_map.result_id ";
    }

    /**
     * Same columns as getReviewResultAttachmentJoinSelectClause, but each is aliased as
     * table_column, for example attachment.id becomes attachment_id, so the names stay distinct
     * when combined with other tables' columns.
     */
    public static String getPrefixedReviewResultAttachmentJoinSelectClause() {
        return "attachment.id AS attachment_id, attachment.filename AS attachment_filename, attachment.filetype AS attachment_filetype, attachment.comment AS attachment_comment, attachment.digest AS attachment_digest, attachment.is_redlining_delta AS attachment_is_redlining_delta, attachment.digest_calculator_id AS attachment_digest_calculator_id, attachment.document_version_id AS attachment_document_version_id, attachment.review_cycle_node_id AS attachment_review_cycle_node_id, attachment.project_participant_id AS attachment_project_participant_id, attachment.original_name AS attachment_original_name, attachment.created AS attachment_created, attachment.temp_key AS attachment_temp_key, position_result_attachment_map.result_id AS position_result_attachment_map_result_id ";
    }

    /**
     * Parameter indexes 1 to 13 follow the constructor's column order. A null filename stays null;
     * otherwise it is encoded to UTF-8 bytes, matching the byte-based decode in the readers.
     */
    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement statement, Attachment attachment) throws SQLException {
        JDBCHelper.setLong(statement, 1, attachment.getId());
        statement.setBytes(2, attachment.getFilename() == null ? null : getBytesWithoutException(attachment.getFilename()));
        statement.setString(3, attachment.getFiletype());
        statement.setString(4, attachment.getComment());
        statement.setString(5, attachment.getDigest());
        JDBCHelper.setBoolean(statement, 6, attachment.getIsRedliningDelta());
        JDBCHelper.setLong(statement, 7, attachment.getDigestCalculatorId());
        JDBCHelper.setLong(statement, 8, attachment.getDocumentVersionId());
        JDBCHelper.setLong(statement, 9, attachment.getReviewCycleNodeId());
        JDBCHelper.setLong(statement, 10, attachment.getProjectParticipantId());
        statement.setString(11, attachment.getOriginalName());
        JDBCHelper.setUtcSeconds(statement, 12, attachment.getCreated());
        JDBCHelper.setLong(statement, 13, attachment.getTempKey());
    }

    /**
     * Delegates by id; the id must be non-null because the Long overload binds it with setLong,
     * which unboxes it.
     */
    @Override
    public List<Attachment> getByDigestCalculator(final DigestCalculator digestCalculator) {
        return getByDigestCalculator(digestCalculator.getId());
    }

    /**
     * The condition compares digest_calculator_id with one placeholder, and the anonymous
     * StatementPreparer binds the id to it as parameter 1.
     */
    @Override
    public List<Attachment> getByDigestCalculator(final Long digestCalculatorId) {
        SQLCondition cond;
        cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, digestCalculatorId);
            }
        });
    }

    /**
     * Delegates by id, with the same non-null requirement as the other single-entity lookups.
     */
    @Override
    public List<Attachment> getByDocumentVersion(final DocumentVersion documentVersion) {
        return getByDocumentVersion(documentVersion.getId());
    }

    /**
     * Same single-placeholder pattern as getByDigestCalculator, on document_version_id.
     */
    @Override
    public List<Attachment> getByDocumentVersion(final Long documentVersionId) {
        SQLCondition cond;
        cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "document_version_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, documentVersionId);
            }
        });
    }

    /**
     * Delegates by id; a null id would fail when setLong unboxes it.
     */
    @Override
    public List<Attachment> getByReviewCycleNode(final ReviewCycleNode reviewCycleNode) {
        return getByReviewCycleNode(reviewCycleNode.getId());
    }

    /**
     * Same single-placeholder pattern, on review_cycle_node_id.
     */
    @Override
    public List<Attachment> getByReviewCycleNode(final Long reviewCycleNodeId) {
        SQLCondition cond;
        cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_node_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, reviewCycleNodeId);
            }
        });
    }

    /**
     * Delegates by id; the id must be non-null.
     */
    @Override
    public List<Attachment> getByProjectParticipant(final ProjectParticipant projectParticipant) {
        return getByProjectParticipant(projectParticipant.getId());
    }

    /**
     * Same single-placeholder pattern, on project_participant_id.
     */
    @Override
    public List<Attachment> getByProjectParticipant(final Long projectParticipantId) {
        SQLCondition cond;
        cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "project_participant_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, projectParticipantId);
            }
        });
    }

    /**
     * Matches any of the given ids with an IN list. An empty collection returns a new empty list
     * without touching the database, since SQL does not allow an empty IN list.
     */
    @Override
    public List<Attachment> getByDigestCalculators(Collection<Long> digestCalculatorId) {
        SQLCondition cond;
        SQLValue[] foreignEntityValues;
        int n;

        if(digestCalculatorId.isEmpty()) {
            return new ArrayList<Attachment>();
        }

        foreignEntityValues = new SQLValue[digestCalculatorId.size()];
        n = 0;
        // The array is sized from size() and n moves with the iterator; for ids {5, 9} it gets two
        // entries, which commaParenthesis groups into one parenthesized, comma-separated list.
        // Duplicate ids are kept and simply match the same rows.
        for(Iterator<Long> it = digestCalculatorId.iterator(); it.hasNext(); ++n) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
        }
        cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        // No INSERT_VALUE placeholder is used here, since the ids are carried by the values from
        // getSQLValueForId, so this preparer has nothing to bind.
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    /**
     * Same IN-list pattern on document_version_id, including the early empty return.
     */
    @Override
    public List<Attachment> getByDocumentVersions(Collection<Long> documentVersionId) {
        SQLCondition cond;
        SQLValue[] foreignEntityValues;
        int n;

        if(documentVersionId.isEmpty()) {
            return new ArrayList<Attachment>();
        }

        foreignEntityValues = new SQLValue[documentVersionId.size()];
        n = 0;
        for(Iterator<Long> it = documentVersionId.iterator(); it.hasNext(); ++n) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
        }
        cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "document_version_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    /**
     * Same IN-list pattern on review_cycle_node_id; an empty collection yields an empty list
     * without a query.
     */
    @Override
    public List<Attachment> getByReviewCycleNodes(Collection<Long> reviewCycleNodeId) {
        SQLCondition cond;
        SQLValue[] foreignEntityValues;
        int n;

        if(reviewCycleNodeId.isEmpty()) {
            return new ArrayList<Attachment>();
        }

        foreignEntityValues = new SQLValue[reviewCycleNodeId.size()];
        n = 0;
        for(Iterator<Long> it = reviewCycleNodeId.iterator(); it.hasNext(); ++n) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
        }
        cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_node_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    /**
     * Same IN-list pattern on project_participant_id; an empty collection skips the query, and the
     * preparer binds nothing.
     */
    @Override
    public List<Attachment> getByProjectParticipants(Collection<Long> projectParticipantId) {
        SQLCondition cond;
        SQLValue[] foreignEntityValues;
        int n;

        if(projectParticipantId.isEmpty()) {
            return new ArrayList<Attachment>();
        }

        foreignEntityValues = new SQLValue[projectParticipantId.size()];
        n = 0;
        for(Iterator<Long> it = projectParticipantId.iterator(); it.hasNext(); ++n) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
        }
        cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "project_participant_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

}
