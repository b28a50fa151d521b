/*
 * Maps rows of the nodelistener_email_snippet table, which links an email snippet id, a document
 * version id and a nodelistener id, to NodelistenerEmailSnippet objects on top of the AbstrIdDAO
 * base. The base class runs the reads and writes. It calls fillDtoFromResultSet for each row and
 * fillPreparedStatementFromDto for each object written. The finders here only build a condition
 * and, where a parameter is needed, a StatementPreparer that binds it. Static select-clause
 * builders and row readers let other queries join this table and read its three columns from a
 * wider result row.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.EmailSnippet;
import at.cdes.api.dto.NodelistenerEmailSnippet;
import at.cdes.api.dto.ReviewCycleNodeListener;
import at.cdes.impl.dao.NodelistenerEmailSnippetDAO;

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

public class JdbcNodelistenerEmailSnippetDAO extends AbstrIdDAO<NodelistenerEmailSnippet> implements NodelistenerEmailSnippetDAO {

    /**
     * Passes the DTO type, the id property name, the table name and the column list to the base
     * class. fillDtoFromResultSet, fillPreparedStatementFromDto and the select clauses all follow
     * this column order, so a column that is added or moved must change in all of them.
     */
    public JdbcNodelistenerEmailSnippetDAO() {
        super(NodelistenerEmailSnippet.class, "emailSnippetId", 
                "nodelistener_email_snippet", 
                new String[]{"email_snippet_id", "document_version_id", "nodelistener_id"});
    }

    /**
     * Decodes the bytes as UTF-8 and returns null for null input. Every Java platform must support
     * UTF-8, so the checked exception is only rethrown as an unchecked one.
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
     * Encodes as UTF-8 with the same unchecked rethrow. A null string is not checked here and
     * fails with NullPointerException in getBytes.
     */
    private static byte[] getBytesWithoutException(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }


    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }

    /**
     * Yields one NULL per column, in the same order as getSelectClauseForDto, so a query can fill
     * this table's column slots when it has no row for it. With prefix "ns_" the result is "NULL
     * AS ns_email_snippet_id,NULL AS ns_document_version_id,NULL AS ns_nodelistener_id ". Without
     * a prefix the NULLs get no aliases.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "email_snippet_id")
                + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_version_id")
                + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "nodelistener_id")
                + " ";
    }

    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("nodelistener_email_snippet", null);
    }

    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * Qualifies each column with the given table alias and, when a prefix is given, aliases it as
     * the prefix plus the column name. For alias "s" and prefix "p_" the first item is
     * "s.email_snippet_id AS p_email_snippet_id". The trailing space lets callers append the next
     * SQL keyword directly.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        return entityLocalName + ".email_snippet_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "email_snippet_id") + ","
        		+ entityLocalName + ".document_version_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_version_id") + ","
        		+ entityLocalName + ".nodelistener_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "nodelistener_id") + " ";
    }

    @Override
    protected NodelistenerEmailSnippet fillDtoFromResultSet(ResultSet rs) throws SQLException {
        // Columns are read by position 1 to 3, so the select that feeds this method must list them
        // in constructor order.
        int columnIndex = 0;
        NodelistenerEmailSnippet nodelistenerEmailSnippet = new NodelistenerEmailSnippet();
        nodelistenerEmailSnippet.setEmailSnippetId(JDBCHelper.getLong(rs, ++columnIndex));
        nodelistenerEmailSnippet.setDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
        nodelistenerEmailSnippet.setNodelistenerId(JDBCHelper.getLong(rs, ++columnIndex));
        return nodelistenerEmailSnippet;
    }

    /**
     * Reads three consecutive columns starting after the caller's current index and leaves the
     * counter on the last one read. This lets several DTOs be read from one joined row in
     * sequence: starting at 0 it reads columns 1 to 3, and the next reader begins at 4.
     */
    public static NodelistenerEmailSnippet fillNodelistenerEmailSnippetFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
        NodelistenerEmailSnippet nodelistenerEmailSnippet = new NodelistenerEmailSnippet();
        nodelistenerEmailSnippet.setEmailSnippetId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        nodelistenerEmailSnippet.setDocumentVersionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        nodelistenerEmailSnippet.setNodelistenerId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        return nodelistenerEmailSnippet;
    }

    public static NodelistenerEmailSnippet fillNodelistenerEmailSnippetFromResultSet(ResultSet rs) throws SQLException {
        return fillNodelistenerEmailSnippetFromResultSet(rs, new AtomicInteger(0));
    }

    /**
     * Matches the three columns that the select clauses emit and the row readers consume.
     */
    public static int getNumberOfDtoAttributes() { return 3; }

    @Override
    public int update(NodelistenerEmailSnippet dto) {
        // A partial instance lacks some attributes, and fillPreparedStatementFromDto binds all
        // three columns from the object. It is therefore rejected before the base update runs.
        if (dto.isOnlyPartialInstance()) 
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(Collection<NodelistenerEmailSnippet> dtos) {
        // Every object is checked before anything is passed on, so one partial instance rejects
        // the whole batch and none of it reaches the base updateBatch.
        for (Iterator<NodelistenerEmailSnippet> it = dtos.iterator(); it.hasNext(); ) {
            if (it.next().isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }

	@Override
    protected void fillPreparedStatementFromDto(PreparedStatement statement, NodelistenerEmailSnippet nodelistenerEmailSnippet) throws SQLException {
        JDBCHelper.setLong(statement, 1, nodelistenerEmailSnippet.getEmailSnippetId());
        JDBCHelper.setLong(statement, 2, nodelistenerEmailSnippet.getDocumentVersionId());
        JDBCHelper.setLong(statement, 3, nodelistenerEmailSnippet.getNodelistenerId());
    }

    @Override
    public List<NodelistenerEmailSnippet> getByEmailSnippet(EmailSnippet emailSnippet) {
        return getByEmailSnippet(emailSnippet.getId());
    }

    @Override
    public List<NodelistenerEmailSnippet> getByEmailSnippet(final Long emailSnippetId) {
        SQLCondition cond = SQLCondition.eq(
                SQLValue.tableColumn(getTableName(), "email_snippet_id"),
                SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, 
            new StatementPreparer() {
                @Override
                public void fillInsertValues(PreparedStatement statement) throws SQLException {
					// Binds the id as parameter 1 in place of SQLValue.INSERT_VALUE. A null id
					// fails with NullPointerException when it is unboxed for setLong.
					statement.setLong(1, emailSnippetId);
                }
            }
        );
    }

    @Override
    public List<NodelistenerEmailSnippet> getByDocumentVersion(DocumentVersion documentVersion) {
        return getByDocumentVersion(documentVersion.getId());
    }

    @Override
    public List<NodelistenerEmailSnippet> getByDocumentVersion(final Long documentVersionId) {
        SQLCondition cond = SQLCondition.eq(
                SQLValue.tableColumn(getTableName(), "document_version_id"),
                SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, 
            new StatementPreparer() {
                @Override
                public void fillInsertValues(PreparedStatement statement) throws SQLException {
					statement.setLong(1, documentVersionId);
                }
            }
        );
    }

    @Override
    public List<NodelistenerEmailSnippet> getByNodelistener(ReviewCycleNodeListener reviewCycleNodeListener) {
        return getByNodelistener(reviewCycleNodeListener.getId());
    }

    @Override
    public List<NodelistenerEmailSnippet> getByNodelistener(final Long reviewCycleNodeListenerId) {
        SQLCondition cond = SQLCondition.eq(
                SQLValue.tableColumn(getTableName(), "nodelistener_id"),
                SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, 
            new StatementPreparer() {
                @Override
                public void fillInsertValues(PreparedStatement statement) throws SQLException {
					statement.setLong(1, reviewCycleNodeListenerId);
                }
            }
        );
    }

    @Override
    public List<NodelistenerEmailSnippet> getByEmailSnippets(Collection<Long> emailSnippetId) {
        // An empty collection returns a new empty list without querying, since an IN with no
        // values is not valid SQL.
        if (emailSnippetId.isEmpty()) {
            return new ArrayList<>();
        }
        SQLValue[] foreignEntityValues = new SQLValue[emailSnippetId.size()];
        int n = 0;
        // Each id becomes an SQLValue via getSQLValueForId inside the IN list, in the collection's
        // iteration order. Duplicate ids only repeat a value and do not duplicate rows.
        for (java.util.Iterator<Long> it = emailSnippetId.iterator(); it.hasNext(); )
            foreignEntityValues[n++] = getSQLValueForId(it.next());
        SQLCondition cond = SQLCondition.in(
                SQLValue.tableColumn(getTableName(), "email_snippet_id"),
                SQLConstruct.commaParenthesis(foreignEntityValues));
        // The preparer binds nothing, because the ids sit in the condition rather than as
        // INSERT_VALUE placeholders.
        return getListWithCondition(cond, 
            new StatementPreparer() {
                @Override
                public void fillInsertValues(PreparedStatement statement) throws SQLException {
                }
            }
        );
    }

    @Override
    public List<NodelistenerEmailSnippet> getByDocumentVersions(Collection<Long> documentVersionId) {
        if (documentVersionId.isEmpty()) {
            return new ArrayList<>();
        }
        SQLValue[] foreignEntityValues = new SQLValue[documentVersionId.size()];
        int n = 0;
        for (java.util.Iterator<Long> it = documentVersionId.iterator(); it.hasNext(); )
            foreignEntityValues[n++] = getSQLValueForId(it.next());
        SQLCondition cond = SQLCondition.in(
                SQLValue.tableColumn(getTableName(), "document_version_id"),
                SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, 
            new StatementPreparer() {
                @Override
                public void fillInsertValues(PreparedStatement statement) throws SQLException {
                }
            }
        );
    }

    @Override
    public List<NodelistenerEmailSnippet> getByNodelisteners(Collection<Long> reviewCycleNodeListenerId) {
        if (reviewCycleNodeListenerId.isEmpty()) {
            return new ArrayList<>();
        }
        SQLValue[] foreignEntityValues = new SQLValue[reviewCycleNodeListenerId.size()];
        int n = 0;
        for (java.util.Iterator<Long> it = reviewCycleNodeListenerId.iterator(); it.hasNext(); )
            foreignEntityValues[n++] = getSQLValueForId(it.next());
        SQLCondition cond = SQLCondition.in(
                SQLValue.tableColumn(getTableName(), "nodelistener_id"),
                SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, 
            new StatementPreparer() {
                @Override
                public void fillInsertValues(PreparedStatement statement) throws SQLException {
                }
            }
        );
    }
}
