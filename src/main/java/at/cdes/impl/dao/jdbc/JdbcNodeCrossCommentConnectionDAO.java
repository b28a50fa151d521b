/*
 * Stores links between two review cycle nodes, one the commenter and one the commented, in
 * node_cross_comment_connection. It converts between those rows and NodeCrossCommentConnection
 * objects while the inherited id-based DAO executes the statements. Reading through
 * fillDtoFromResultSet and writing through fillPreparedStatementFromDto both assume the column
 * order commenter_id, commented_id. The constructor and the select-clause builders use that same
 * order. The finders query either side of the link, for one node or for a set of nodes, and
 * updates reject partial instances.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.NodeCrossCommentConnection;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.impl.dao.NodeCrossCommentConnectionDAO;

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

public class JdbcNodeCrossCommentConnectionDAO extends AbstrIdDAO<NodeCrossCommentConnection>
    implements NodeCrossCommentConnectionDAO
{

    /**
     * Passes the DTO class, the id property, the table name and the two columns to the base class.
     * The column order here must stay in step with the indexes in the fill methods and the select
     * builders.
     */
    public JdbcNodeCrossCommentConnectionDAO() {
        super(
               NodeCrossCommentConnection.class,
               "commenterId",
               "node_cross_comment_connection",
               new String[] {
                   "commenter_id",
                   "commented_id" } );
    }

    /**
     * Decodes UTF-8 bytes and maps null to null. The checked encoding exception becomes a
     * RuntimeException.
     */
    private static String getStringWithoutException(final byte[] data) {
        if (data == null)
            return null;
        try {
            return new String(data, "UTF-8"); //$NON-NLS-1$
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Encodes a string as UTF-8 and wraps the checked exception. A null string throws
     * NullPointerException from getBytes.
     */
    private static byte[] getBytesWithoutException(final String s) {
        try {
            return s.getBytes("UTF-8"); //$NON-NLS-1$
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Variant that emits plain NULLs without aliases.
     */
    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }

    /**
     *
     * This returns the 'attribute clause' list needed by sql statements.  It includes
     * <ul>
     *  <li> a comma-seperated list over all columns (without trailing comma)
     *  <li> with no expressions,
     *  <li> with keyword 'null' for each column
     * </ul>
     *
     * means it constructs the string 
     * <code>null,null</code>
     *
     * @return a string like @{ 'null,null' }.
     *
     */
    public static String getSelectNullClauseForDto(final String columnNamePrefix) {
        // Keeps the same column count, order and aliases as getSelectClauseForDto, so these two
        // positions can be filled with NULLs in a combined select. With prefix "c_" it gives "NULL
        // AS c_commenter_id,NULL AS c_commented_id ", and with a null prefix "NULL,NULL ".
        return "NULL" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "commenter_id" ) + 
                ",NULL" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "commented_id" ) + 
                " ";
    }

    public static String getSelectClauseForDto() {
        // Uses the table name itself as the qualifier and adds no aliases.
        return getSelectClauseForDto("node_cross_comment_connection",null);
    }

    public static String getSelectClauseForDto(final String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     *
     * This returns the 'attribute clause' needed by sql statements.  It includes
     * <ul>
     *  <li> a comma-seperated list over all columns (without trailing comma),
     *  <li> the expressions are prefixed by the given entity name
     *  <li> the keyword 'as' is suffixed by all columns if an optional prefix string as result
     *       name for a column is given.
     * </ul>
     *
     * means it constructs the string 
     * <code>entityName.commenter_id AS somepreffixcommenter_id,entityName.commented_id AS somepreffixcommented_id</code>
     * if <code>entityName='entityName'</code>
     * and <code>columnNamePrefix='somepreffix'</code>
     *
     * @param entityLocalName the local name for the desired table.
     *
     * @param columnNamePrefix a preffix to be used in front of each column-name in order to 
     *  name the columns distinct for the result set, if null, simply the column name is used
     *  without a prefix.
     *
     * @return a string like @{ 'entityName.commenter_id AS somepreffixcommenter_id,entityName.commented_id AS somepreffixcommented_id' }.
     *
     */
    public static String getSelectClauseForDto(final String entityLocalName, final String columnNamePrefix) {
        // Example: ("x", null) gives "x.commenter_id,x.commented_id " and ("x", "p_") gives
        // "x.commenter_id AS p_commenter_id,x.commented_id AS p_commented_id ". The trailing space
        // is always appended.
        return entityLocalName + ".commenter_id" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "commenter_id" ) + 
                "," + entityLocalName + ".commented_id" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "commented_id" ) + 
                " ";
    }

    @Override
    protected NodeCrossCommentConnection fillDtoFromResultSet(final ResultSet rs) throws SQLException {
        // Counting up from 0 reads JDBC positions 1 and 2, commenter then commented, matching the
        // constructor's column list.
        int columnIndex = 0;

        NodeCrossCommentConnection nodeCrossCommentConnection = new NodeCrossCommentConnection();
        nodeCrossCommentConnection.setCommenterId(JDBCHelper.getLong(rs, ++columnIndex));
        nodeCrossCommentConnection.setCommentedId(JDBCHelper.getLong(rs, ++columnIndex));
        return nodeCrossCommentConnection;
    }

    /**
     * Continues reading after the position already in columnIndex and leaves it on the last column
     * read. Several DTOs can thus be pulled from one joined row with a shared counter. From 3, it
     * reads columns 4 and 5 and leaves 5.
     */
    public static NodeCrossCommentConnection fillNodeCrossCommentConnectionFromResultSet(final ResultSet rs, final AtomicInteger columnIndex) 
        throws SQLException 
    {
        NodeCrossCommentConnection nodeCrossCommentConnection = new NodeCrossCommentConnection();
        nodeCrossCommentConnection.setCommenterId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        nodeCrossCommentConnection.setCommentedId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        return nodeCrossCommentConnection;
    }

    public static NodeCrossCommentConnection fillNodeCrossCommentConnectionFromResultSet(final ResultSet rs) 
        throws SQLException 
    {
        // Starts a new counter at 0, for rows whose first two columns belong to this table.
        return fillNodeCrossCommentConnectionFromResultSet(rs, new AtomicInteger(0));
    }

    /**
     * Two columns per DTO, matching the column list, so a caller can skip this block in a joined
     * row.
     */
    public static int getNumberOfDtoAttributes() {
        return 2;
    }

    @Override
    public int update(NodeCrossCommentConnection dto) {
        // A partial instance may lack attributes that the write would still bind, so it is refused
        // before the base class runs any statement.
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto."); //$NON-NLS-1$
        }
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(Collection<NodeCrossCommentConnection> dtos) {
        // Every DTO is validated first, so a single partial instance aborts the call before any
        // row of the batch is updated.
        for (NodeCrossCommentConnection dto : dtos) {
            if (dto.isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto."); //$NON-NLS-1$
            }
        }
        return super.updateBatch(dtos);
    }

    @Override
    protected void fillPreparedStatementFromDto(final PreparedStatement statement, final NodeCrossCommentConnection nodeCrossCommentConnection) throws SQLException {
        // Binds commenter at position 1 and commented at position 2, the constructor's column
        // order.
        JDBCHelper.setLong(statement, 1, nodeCrossCommentConnection.getCommenterId());
        JDBCHelper.setLong(statement, 2, nodeCrossCommentConnection.getCommentedId());
    }

    @Override
    public List<NodeCrossCommentConnection> getByCommenter(ReviewCycleNode reviewCycleNode) {
        // Looks up by the node's id. A null node throws NullPointerException.
        return getByCommenter(reviewCycleNode.getId());
    }

    @Override
    public List<NodeCrossCommentConnection> getByCommenter(final Long reviewCycleNodeId) {
        // Matches commenter_id against one placeholder, which the preparer fills as parameter 1.
        final SQLCondition cond = 
                SQLCondition.eq(
                    SQLValue.tableColumn(getTableName(), "commenter_id" ),
                    SQLValue.INSERT_VALUE
                );
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
                // The Long is unboxed for setLong, so a null id throws NullPointerException here.
                statement.setLong(1, reviewCycleNodeId);
            }
        });
    }

    @Override
    public List<NodeCrossCommentConnection> getByCommented(ReviewCycleNode reviewCycleNode) {
        // Same pattern as getByCommenter, but on the commented side.
        return getByCommented(reviewCycleNode.getId());
    }

    @Override
    public List<NodeCrossCommentConnection> getByCommented(final Long reviewCycleNodeId) {
        // Filters on commented_id instead of commenter_id, with the same single placeholder.
        final SQLCondition cond = 
                SQLCondition.eq(
                    SQLValue.tableColumn(getTableName(), "commented_id" ),
                    SQLValue.INSERT_VALUE
                );
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
                // Unboxing here also makes a null id fail with NullPointerException.
                statement.setLong(1, reviewCycleNodeId);
            }
        });
    }

    // returns the entries whose commenter is one of the given ids
    @Override
    public List<NodeCrossCommentConnection> getByCommenters(Collection<Long> reviewCycleNodeId) {
        // An empty collection returns a new empty list at once. No query runs, and no IN clause
        // with nothing inside it is produced.
        if (reviewCycleNodeId.isEmpty()) {
            return new ArrayList<>();
        }

        // The array is sized to the collection and filled in iteration order with values from
        // getSQLValueForId. A duplicate id just appears twice in the IN list, which does not
        // duplicate rows.
        SQLValue[] foreignEntityValues = new SQLValue[reviewCycleNodeId.size()];

        int n = 0;
        for (Long id : reviewCycleNodeId) {
            foreignEntityValues[n] = this.getSQLValueForId(id);
            ++n;
        }

        final SQLCondition cond = 
                SQLCondition.in(
                    SQLValue.tableColumn(getTableName(), "commenter_id" ),
                    SQLConstruct.commaParenthesis(foreignEntityValues)
                );
        // The id values sit in the IN list itself, so the preparer sets nothing.
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
            }
        });
    }

    // returns the entries whose commented node is one of the given ids
    @Override
    public List<NodeCrossCommentConnection> getByCommenteds(Collection<Long> reviewCycleNodeId) {
        // Same short-circuit as getByCommenters: no ids means an empty result without a database
        // call.
        if (reviewCycleNodeId.isEmpty()) {
            return new ArrayList<>();
        }

        // Each id becomes an SQLValue through getSQLValueForId, and n tracks the next free array
        // slot.
        SQLValue[] foreignEntityValues = new SQLValue[reviewCycleNodeId.size()];

        int n = 0;
        for (Long id : reviewCycleNodeId) {
            foreignEntityValues[n] = this.getSQLValueForId(id);
            ++n;
        }

        // Same construction as getByCommenters, but matched against commented_id.
        final SQLCondition cond = 
                SQLCondition.in(
                    SQLValue.tableColumn(getTableName(), "commented_id" ),
                    SQLConstruct.commaParenthesis(foreignEntityValues)
                );
        // No parameters are bound, because the values are already part of the condition.
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
            }
        });
    }

}
