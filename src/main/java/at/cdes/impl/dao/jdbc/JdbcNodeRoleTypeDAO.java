/*
 * Maintains the node_role_type table, which pairs a review cycle node id with a role type id, and
 * converts its rows to NodeRoleType objects and back. The inherited id-based DAO executes the
 * statements. Its hooks fillDtoFromResultSet and fillPreparedStatementFromDto rely on the order
 * review_cycle_node_id, role_type_id, as declared in the constructor and emitted by the select
 * builders. The static builders and fillers let joined queries include these two columns. Finders
 * look up pairs by node or by role type, singly or in sets, and updates reject partial instances.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.NodeRoleType;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.RoleType;
import at.cdes.impl.dao.NodeRoleTypeDAO;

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

public class JdbcNodeRoleTypeDAO extends AbstrIdDAO<NodeRoleType>
    implements NodeRoleTypeDAO
{

    /**
     * Registers the DTO class, the id property, the table and its two columns with the base class.
     * Any reordering here must be mirrored in the fill methods, the select builders and
     * getNumberOfDtoAttributes.
     */
    public JdbcNodeRoleTypeDAO() {
        super(
               NodeRoleType.class,
               "reviewCycleNodeId",
               "node_role_type",
               new String[] {
                   "review_cycle_node_id",
                   "role_type_id" } );
    }

    /**
     * Turns UTF-8 bytes into a string and maps null to null. An unsupported encoding surfaces as
     * an unchecked exception.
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
     * Turns a string into UTF-8 bytes with the checked exception wrapped. A null string throws
     * NullPointerException.
     */
    private static byte[] getBytesWithoutException(final String s) {
        try {
            return s.getBytes("UTF-8"); //$NON-NLS-1$
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Alias-free form of the null clause.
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
        // One NULL per column, in the same order and under the same aliases as
        // getSelectClauseForDto, so a query can fill these two slots with NULLs and keep its
        // shape. Prefix "r_" gives "NULL AS r_review_cycle_node_id,NULL AS r_role_type_id ".
        return "NULL" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_id" ) + 
                ",NULL" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "role_type_id" ) + 
                " ";
    }

    public static String getSelectClauseForDto() {
        // The table name doubles as the qualifier, with no aliases.
        return getSelectClauseForDto("node_role_type",null);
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
     * <code>entityName.review_cycle_node_id AS somepreffixreview_cycle_node_id,entityName.role_type_id AS somepreffixrole_type_id</code>
     * if <code>entityName='entityName'</code>
     * and <code>columnNamePrefix='somepreffix'</code>
     *
     * @param entityLocalName the local name for the desired table.
     *
     * @param columnNamePrefix a preffix to be used in front of each column-name in order to 
     *  name the columns distinct for the result set, if null, simply the column name is used
     *  without a prefix.
     *
     * @return a string like @{ 'entityName.review_cycle_node_id AS somepreffixreview_cycle_node_id,entityName.role_type_id AS somepreffixrole_type_id' }.
     *
     */
    public static String getSelectClauseForDto(final String entityLocalName, final String columnNamePrefix) {
        // Example: ("n", "q_") gives "n.review_cycle_node_id AS
        // q_review_cycle_node_id,n.role_type_id AS q_role_type_id " with a trailing space. A null
        // prefix drops both AS parts.
        return entityLocalName + ".review_cycle_node_id" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_id" ) + 
                "," + entityLocalName + ".role_type_id" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "role_type_id" ) + 
                " ";
    }

    @Override
    protected NodeRoleType fillDtoFromResultSet(final ResultSet rs) throws SQLException {
        // Starting at 0 and pre-incrementing yields JDBC positions 1 and 2: node id first, then
        // role type id.
        int columnIndex = 0;

        NodeRoleType nodeRoleType = new NodeRoleType();
        nodeRoleType.setReviewCycleNodeId(JDBCHelper.getLong(rs, ++columnIndex));
        nodeRoleType.setRoleTypeId(JDBCHelper.getLong(rs, ++columnIndex));
        return nodeRoleType;
    }

    /**
     * Reads the two columns following columnIndex and leaves it on the second. A shared counter
     * lets callers read this DTO and others from one joined row in sequence. For example, starting
     * from 2 it reads 3 and 4 and leaves 4.
     */
    public static NodeRoleType fillNodeRoleTypeFromResultSet(final ResultSet rs, final AtomicInteger columnIndex) 
        throws SQLException 
    {
        NodeRoleType nodeRoleType = new NodeRoleType();
        nodeRoleType.setReviewCycleNodeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        nodeRoleType.setRoleTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        return nodeRoleType;
    }

    public static NodeRoleType fillNodeRoleTypeFromResultSet(final ResultSet rs) 
        throws SQLException 
    {
        // A fresh counter at 0 means the row's first two columns are read.
        return fillNodeRoleTypeFromResultSet(rs, new AtomicInteger(0));
    }

    public static int getNumberOfDtoAttributes() {
        // Columns one DTO occupies, equal to the length of the constructor's column list.
        return 2;
    }

    @Override
    public int update(NodeRoleType dto) {
        // The write binds both columns from the DTO, so a partial instance is rejected before the
        // base update runs.
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto."); //$NON-NLS-1$
        }
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(Collection<NodeRoleType> dtos) {
        // The loop finishes checking before the batch is handed on, so one partial DTO stops the
        // whole batch with no rows written.
        for (NodeRoleType dto : dtos) {
            if (dto.isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto."); //$NON-NLS-1$
            }
        }
        return super.updateBatch(dtos);
    }

    @Override
    protected void fillPreparedStatementFromDto(final PreparedStatement statement, final NodeRoleType nodeRoleType) throws SQLException {
        // Parameter order mirrors the constructor's column order.
        JDBCHelper.setLong(statement, 1, nodeRoleType.getReviewCycleNodeId());
        JDBCHelper.setLong(statement, 2, nodeRoleType.getRoleTypeId());
    }

    @Override
    public List<NodeRoleType> getByReviewCycleNode(ReviewCycleNode reviewCycleNode) {
        // Forwards the node's id. A null node throws NullPointerException.
        return getByReviewCycleNode(reviewCycleNode.getId());
    }

    @Override
    public List<NodeRoleType> getByReviewCycleNode(final Long reviewCycleNodeId) {
        // Single placeholder on review_cycle_node_id, bound as parameter 1 below.
        final SQLCondition cond = 
                SQLCondition.eq(
                    SQLValue.tableColumn(getTableName(), "review_cycle_node_id" ),
                    SQLValue.INSERT_VALUE
                );
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
                // A null id fails with NullPointerException on unboxing for setLong.
                statement.setLong(1, reviewCycleNodeId);
            }
        });
    }

    @Override
    public List<NodeRoleType> getByRoleType(RoleType roleType) {
        // Forwards the role type's id. A null role type throws NullPointerException.
        return getByRoleType(roleType.getId());
    }

    @Override
    public List<NodeRoleType> getByRoleType(final Long roleTypeId) {
        // Same single-placeholder condition, on role_type_id.
        final SQLCondition cond = 
                SQLCondition.eq(
                    SQLValue.tableColumn(getTableName(), "role_type_id" ),
                    SQLValue.INSERT_VALUE
                );
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
                // Unboxing makes a null id fail here as well.
                statement.setLong(1, roleTypeId);
            }
        });
    }

    // returns the entries whose review cycle node is one of the given ids
    @Override
    public List<NodeRoleType> getByReviewCycleNodes(Collection<Long> reviewCycleNodeId) {
        // With no ids, an empty list is returned without a query, so no empty IN list is built.
        if (reviewCycleNodeId.isEmpty()) {
            return new ArrayList<>();
        }

        // Values are placed in iteration order through getSQLValueForId. Duplicates only repeat
        // inside the IN list and do not multiply rows.
        SQLValue[] foreignEntityValues = new SQLValue[reviewCycleNodeId.size()];

        int n = 0;
        for (Long id : reviewCycleNodeId) {
            foreignEntityValues[n] = this.getSQLValueForId(id);
            ++n;
        }

        final SQLCondition cond = 
                SQLCondition.in(
                    SQLValue.tableColumn(getTableName(), "review_cycle_node_id" ),
                    SQLConstruct.commaParenthesis(foreignEntityValues)
                );
        // The preparer binds nothing, since the ids are already inside the condition's value list.
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
            }
        });
    }

    // returns the entries whose role type is one of the given ids
    @Override
    public List<NodeRoleType> getByRoleTypes(Collection<Long> roleTypeId) {
        // Same empty-input short-circuit as for nodes: no ids gives an empty list without a
        // database call.
        if (roleTypeId.isEmpty()) {
            return new ArrayList<>();
        }

        // One SQLValue per role type id, built through getSQLValueForId and stored at index n.
        SQLValue[] foreignEntityValues = new SQLValue[roleTypeId.size()];

        int n = 0;
        for (Long id : roleTypeId) {
            foreignEntityValues[n] = this.getSQLValueForId(id);
            ++n;
        }

        // The IN condition is matched against role_type_id instead of review_cycle_node_id.
        final SQLCondition cond = 
                SQLCondition.in(
                    SQLValue.tableColumn(getTableName(), "role_type_id" ),
                    SQLConstruct.commaParenthesis(foreignEntityValues)
                );
        // Nothing is bound here, because the ids were placed in the condition itself.
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
            }
        });
    }

}
