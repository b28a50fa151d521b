/*
 * Links review-cycle position results to attachments through the two-column table
 * position_result_attachment_map. The constructor hands the table and its column order to
 * AbstrIdDAO. The static select-clause builders, both result-set readers and
 * fillPreparedStatementFromDto all rely on that same order, result_id then attachment_id. Deletes
 * run hand-written SQL through performWithPreparedStatement, while lookups build an SQLCondition
 * and let getListWithCondition run it. The update overrides refuse partially loaded DTOs before
 * they reach the inherited update code.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Attachment;
import at.cdes.api.dto.PositionResultAttachmentMap;
import at.cdes.api.dto.ReviewCyclePositionResult;
import at.cdes.impl.dao.PositionResultAttachmentMapDAO;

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

public class JdbcPositionResultAttachmentMapDAO extends AbstrIdDAO<PositionResultAttachmentMap> implements PositionResultAttachmentMapDAO {
    /**
     * Passes the DTO class, its identifying property resultId, the table name and the columns;
     * every index-based method below uses the order of this array.
     */
    public JdbcPositionResultAttachmentMapDAO() {
        super(
                PositionResultAttachmentMap.class,
                "resultId",
                "position_result_attachment_map",
                new String[] {
                        "result_id",
                        "attachment_id"
                }
        );
    }

    /**
     * Decodes bytes as UTF-8 and returns null for null input; the checked
     * UnsupportedEncodingException is wrapped in a RuntimeException so callers need no throws
     * clause.
     */
    private static String getStringWithoutException(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch(UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Encodes as UTF-8 with the same exception wrapping, but it has no null check, so a null
     * string throws NullPointerException.
     */
    private static byte[] getBytesWithoutException(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch(UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }

    /**
     * Yields as many columns, in the same order, as getSelectClauseForDto, but every value is
     * NULL. With prefix "m_" it returns "NULL AS m_result_id,NULL AS m_attachment_id "; with a
     * null prefix it returns "NULL,NULL ". The trailing space lets a caller append the next
     * keyword directly.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return "NULL"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "result_id")
                + ","
                + "NULL"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "attachment_id")
                + " "
                ;
    }

    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("position_result_attachment_map", null);
    }

    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * Qualifies each column with entityLocalName and adds an alias when a prefix is given, so
     * ("r", "p_") gives "r.result_id AS p_result_id,r.attachment_id AS p_attachment_id ". The
     * shorter overloads pass a null prefix, and the no-argument one also uses the table name as
     * the qualifier.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        return entityLocalName
                + "."
                + "result_id"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "result_id")
                + ","
                + entityLocalName
                + "."
                + "attachment_id"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "attachment_id")
                + " "
                ;
    }

    @Override
    protected PositionResultAttachmentMap fillDtoFromResultSet(ResultSet rs) throws SQLException {
        // The pre-incremented counter reads column 1 and then column 2, so the query must select
        // result_id and attachment_id first, in that order.
        int columnIndex = 0;
        PositionResultAttachmentMap positionResultAttachmentMap = new PositionResultAttachmentMap();
        positionResultAttachmentMap.setResultId(JDBCHelper.getLong(rs, ++columnIndex));
        positionResultAttachmentMap.setAttachmentId(JDBCHelper.getLong(rs, ++columnIndex));
        return positionResultAttachmentMap;
    }

    /**
     * Reads from a counter the caller owns, so several entities can be taken from one joined row.
     * Starting at 3, it reads columns 4 and 5 and leaves the counter at 5 for the next reader.
     */
    public static PositionResultAttachmentMap fillPositionResultAttachmentMapFromResultSet(ResultSet rs, final AtomicInteger columnIndex) throws SQLException {
        PositionResultAttachmentMap positionResultAttachmentMap = new PositionResultAttachmentMap();
        positionResultAttachmentMap.setResultId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        positionResultAttachmentMap.setAttachmentId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        return positionResultAttachmentMap;
    }

    public static PositionResultAttachmentMap fillPositionResultAttachmentMapFromResultSet(ResultSet rs) throws SQLException {
        return fillPositionResultAttachmentMapFromResultSet(rs, new AtomicInteger(0));
    }

    /**
     * Matches the two columns that the select clauses emit and the readers consume.
     */
    public static int getNumberOfDtoAttributes() {
        return 2;
    }

    @Override
    public void deleteInstance(final Long resultId, final Long attachmentId) {
        String sql =
                "DELETE FROM position_result_attachment_map WHERE result_id = ? AND attachment_id = ? ";
        performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
            @Override
            public Void perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;
                statement.setLong(currIndex++, resultId);
                statement.setLong(currIndex++, attachmentId);
                statement.execute();
                return null;
            }
        });
    }

    @Override
    public void deleteByPositionResultId(final Long resultId) {
        String sql =
                "DELETE FROM position_result_attachment_map WHERE result_id = ? ";
        performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
            @Override
            public Void perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;
                statement.setLong(currIndex++, resultId);
                statement.execute();
                return null;
            }
        });
    }

    @Override
    public void deleteByAttachmentId(final Long attachmentId) {
        String sql =
                "DELETE FROM position_result_attachment_map WHERE attachment_id = ? ";
        performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
            @Override
            public Void perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;
                statement.setLong(currIndex++, attachmentId);
                statement.execute();
                return null;
            }
        });
    }


    @Override
    public int update(PositionResultAttachmentMap dto) {
        // An instance flagged as partial lacks some attributes, so it is refused instead of being
        // written with missing values.
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(Collection<PositionResultAttachmentMap> dtos) {
        // Every DTO is checked first, so a single partial entry throws before super.updateBatch
        // runs, and nothing from the batch is written.
        for (Iterator<PositionResultAttachmentMap> it = dtos.iterator(); it.hasNext(); ) {
            if (it.next().isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }

    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement statement, PositionResultAttachmentMap positionResultAttachmentMap) throws SQLException {
        // Binds the parameters in the constructor's column order, result_id as 1 and attachment_id
        // as 2.
        JDBCHelper.setLong(statement, 1, positionResultAttachmentMap.getResultId());
        JDBCHelper.setLong(statement, 2, positionResultAttachmentMap.getAttachmentId());
    }

    public List<PositionResultAttachmentMap> getByResult(ReviewCyclePositionResult reviewCyclePositionResult) {
        return getByResult(reviewCyclePositionResult.getId());
    }

    public List<PositionResultAttachmentMap> getByResult(final Long reviewCyclePositionResultId) {
        // INSERT_VALUE stands for a statement parameter, which the preparer fills as index 1 with
        // the unboxed id, so a null id throws NullPointerException.
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "result_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, reviewCyclePositionResultId);
            }
        });
    }

    public List<PositionResultAttachmentMap> getByAttachment(Attachment attachment) {
        return getByAttachment(attachment.getId());
    }

    public List<PositionResultAttachmentMap> getByAttachment(final Long attachmentId) {
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "attachment_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, attachmentId);
            }
        });
    }

    public List<PositionResultAttachmentMap> getByResults(Collection<Long> reviewCyclePositionResultId) {
        // Returns a fresh empty list without querying, because an IN condition over an empty list
        // is not valid SQL.
        if (reviewCyclePositionResultId.isEmpty()) {
            return new ArrayList<PositionResultAttachmentMap>();
        }
        // Each id becomes an SQLValue from getSQLValueForId, in iteration order, and goes straight
        // into the condition instead of a placeholder.
        SQLValue[] foreignEntityValues = new SQLValue[reviewCyclePositionResultId.size()];
        int n = 0;
        for (Iterator<Long> it = reviewCyclePositionResultId.iterator(); it.hasNext(); n++) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
        }
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "result_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        // There is nothing to bind, because the ids are already part of the condition.
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    public List<PositionResultAttachmentMap> getByAttachments(Collection<Long> attachmentId) {
        // Mirrors getByResults on attachment_id, including the early return for an empty
        // collection.
        if (attachmentId.isEmpty()) {
            return new ArrayList<PositionResultAttachmentMap>();
        }
        SQLValue[] foreignEntityValues = new SQLValue[attachmentId.size()];
        int n = 0;
        for (Iterator<Long> it = attachmentId.iterator(); it.hasNext(); n++) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
        }
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "attachment_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

}
