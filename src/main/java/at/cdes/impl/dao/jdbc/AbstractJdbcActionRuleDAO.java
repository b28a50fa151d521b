/*
 * Reads and writes the action_rule table for a JDBC data layer. It maps five columns (id,
 * action_id, destination_context_id, check_member, network_id) to ActionRule objects and back, and
 * builds the SQL select fragments that plain and joined queries need. Generic create, read and
 * update come from the AbstrIdDAO base, and this class overrides its row-reading and
 * parameter-binding hooks; both read or write columns by position, so their order must match the
 * column array given to the constructor. The join helpers read a fixed 15-column row in the order
 * action, action_rule, context, role_action_rule, which is the order every join select clause here
 * emits.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Action;
import at.cdes.api.dto.ActionRule;
import at.cdes.api.dto.Context;
import at.cdes.api.dto.Network;
import at.cdes.api.joinDto.ActionRuleJoin;
import at.cdes.impl.dao.GenActionRuleDAO;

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

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public abstract class AbstractJdbcActionRuleDAO extends AbstrIdDAO<ActionRule> implements GenActionRuleDAO {

    /**
     * Passes the DTO class, the id column, the table name and the column list to the base class;
     * the array order defines the positions used by fillDtoFromResultSet and
     * fillPreparedStatementFromDto.
     */
    public AbstractJdbcActionRuleDAO() {
        super(ActionRule.class, "id", "action_rule",
                new String[]{"id", "action_id", "destination_context_id", "check_member", "network_id"});
    }

    /**
     * Decodes UTF-8 bytes and returns null for null input. UTF-8 support is required of every Java
     * platform, so the wrapped UnsupportedEncodingException is not expected in practice.
     */
    private static String getStringWithoutException(final byte[] data) {
        if (data == null)
            return null;
        try {
            return new String(data, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Encodes a string as UTF-8; there is no null check, so a null argument throws
     * NullPointerException.
     */
    private static byte[] getBytesWithoutException(final String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (final UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }

    /**
     * Emits five NULL columns in DTO order, so a query branch without an action_rule row keeps the
     * same column count. With prefix "ar_" the result is "NULL AS ar_id,NULL AS ar_action_id,...";
     * without a prefix no aliases are added. The trailing space lets a caller append FROM
     * directly.
     */
    public static String getSelectNullClauseForDto(final String columnNamePrefix) {
        return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
               "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "action_id") + "," +
               "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "destination_context_id") + "," +
               "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "check_member") + "," +
               "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_id") + " ";
    }

    /**
     * Qualifies the columns with the table name itself, for queries that do not alias the table.
     */
    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("action_rule", null);
    }

    public static String getSelectClauseForDto(final String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * With entityLocalName "r" and prefix "p_", the result is "r.id AS p_id,r.action_id AS
     * p_action_id,..." in the same five-column order that the row readers expect.
     */
    public static String getSelectClauseForDto(final String entityLocalName, final String columnNamePrefix) {
        return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
               entityLocalName + ".action_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "action_id") + "," +
               entityLocalName + ".destination_context_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "destination_context_id") + "," +
               entityLocalName + ".check_member" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "check_member") + "," +
               entityLocalName + ".network_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_id") + " ";
    }

    @Override
    protected ActionRule fillDtoFromResultSet(final ResultSet rs) throws SQLException {
        // Reads positions 1 to 5, so the query's first five columns must be the DTO columns in
        // constructor order.
        int columnIndex = 0;
        final ActionRule actionRule = new ActionRule();
        actionRule.setId(JDBCHelper.getLong(rs, ++columnIndex));
        actionRule.setActionId(JDBCHelper.getLong(rs, ++columnIndex));
        actionRule.setDestinationContextId(JDBCHelper.getLong(rs, ++columnIndex));
        actionRule.setCheckMember(JDBCHelper.getBoolean(rs, ++columnIndex));
        actionRule.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
        return actionRule;
    }

    /**
     * Shares one cursor across readers so that several DTOs can be read in turn from one joined
     * row. Each call advances the cursor by five: starting at 4, it reads columns 5 to 9 and
     * leaves the cursor at 9 for the next reader.
     */
    public static ActionRule fillActionRuleFromResultSet(final ResultSet rs, final AtomicInteger columnIndex) throws SQLException {
        final ActionRule actionRule = new ActionRule();
        actionRule.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        actionRule.setActionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        actionRule.setDestinationContextId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        actionRule.setCheckMember(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
        actionRule.setNetworkId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        return actionRule;
    }

    public static ActionRule fillActionRuleFromResultSet(final ResultSet rs) throws SQLException {
        return fillActionRuleFromResultSet(rs, new AtomicInteger(0));
    }

    /**
     * Must stay equal to the number of columns read by the fill methods above.
     */
    public static int getNumberOfDtoAttributes() {
        return 5;
    }

    /**
     * Reads four action columns, five action_rule columns, four context columns and two
     * role_action_rule columns. Text columns use rs.getString directly, and context.code is read
     * as an int.
     */
    public static ActionRuleJoin fillActionRuleJoinFromResultSet(final ResultSet rs) throws SQLException {
        int columnIndex = 0;
        final ActionRuleJoin actionRuleJoin = new ActionRuleJoin();
        actionRuleJoin.setActionId(JDBCHelper.getLong(rs, ++columnIndex));
        actionRuleJoin.setActionName(rs.getString(++columnIndex));
        actionRuleJoin.setActionDescription(rs.getString(++columnIndex));
        actionRuleJoin.setActionReadOnly(JDBCHelper.getBoolean(rs, ++columnIndex));
        actionRuleJoin.setActionRuleId(JDBCHelper.getLong(rs, ++columnIndex));
        actionRuleJoin.setActionRuleActionId(JDBCHelper.getLong(rs, ++columnIndex));
        actionRuleJoin.setActionRuleDestinationContextId(JDBCHelper.getLong(rs, ++columnIndex));
        actionRuleJoin.setActionRuleCheckMember(JDBCHelper.getBoolean(rs, ++columnIndex));
        actionRuleJoin.setActionRuleNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
        actionRuleJoin.setContextId(JDBCHelper.getLong(rs, ++columnIndex));
        actionRuleJoin.setContextCode(JDBCHelper.getInt(rs, ++columnIndex));
        actionRuleJoin.setContextName(rs.getString(++columnIndex));
        actionRuleJoin.setContextDescription(rs.getString(++columnIndex));
        actionRuleJoin.setRoleActionRuleActionRuleId(JDBCHelper.getLong(rs, ++columnIndex));
        actionRuleJoin.setRoleActionRuleCdesRoleId(JDBCHelper.getLong(rs, ++columnIndex));
        return actionRuleJoin;
    }

    /**
     * Must stay equal to the 15 positions read by fillActionRuleJoinFromResultSet.
     */
    public static int getNumberOfActionRuleJoinAttributes() {
        return 15;
    }

    @Override
    public void deleteByNetworkId(final Long networkId) {
        final String sql = "DELETE FROM action_rule WHERE network_id = ? ";
        performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
            @Override
            public Void perform(final PreparedStatement statement) throws Exception {
                int currIndex = 1;
                // Unboxing a null networkId throws NullPointerException before the statement runs.
                statement.setLong(currIndex++, networkId);
                statement.execute();
                return null;
            }
        });
    }

    /**
     * Builds a 15-column select list for one branch of a UNION and fills the slots of absent
     * tables with NULLs, so every branch has the same shape. Recognised names are "action",
     * "actionRule", "context" and "roleActionRule"; other names are ignored and duplicates
     * collapse in the set. For example, ("action", "context") gives the action columns, five
     * NULLs, the context columns and then two NULLs.
     */
    protected String getSelectClauseForActionRuleJoinUnion(final String... localNames) {
        String result = "";
        final Set<String> localNamesSet = new HashSet<>();
        for (int n = 0; n < localNames.length; ++n)
            localNamesSet.add(localNames[n]);

        // action
        if (localNamesSet.contains("action"))
            result += "action.id, action.name, action.description, action.read_only";
        else
            result += "NULL, NULL, NULL, NULL";

        // Separators are added unconditionally because each of the four groups always contributes
        // columns, whether real or NULL.
        result += ", ";

        // action_rule
        if (localNamesSet.contains("actionRule"))
            result += "action_rule.id, action_rule.action_id, action_rule.destination_context_id, action_rule.check_member, action_rule.network_id";
        else
            result += "NULL, NULL, NULL, NULL, NULL";

        result += ", ";

        // context
        if (localNamesSet.contains("context"))
            result += "context.id, context.code, context.name, context.description";
        else
            result += "NULL, NULL, NULL, NULL";

        result += ", ";

        // role_action_rule
        if (localNamesSet.contains("roleActionRule"))
            result += "role_action_rule.action_rule_id, role_action_rule.cdes_role_id";
        else
            result += "NULL, NULL";

        // Unlike the other clause builders, this result has no trailing space.
        return result;
    }

    @Override
    public int update(final ActionRule dto) {
        // Rejects an instance marked as partial before delegating, so nothing is written from a
        // DTO whose attributes were not all set.
        if (dto.isOnlyPartialInstance())
            throw new UnsupportedOperationException(
                    "Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(final Collection<ActionRule> dtos) {
        // The whole collection is checked before delegating, so a single partial instance fails
        // the entire batch and none of the DTOs reach the base update.
        for (final Iterator<ActionRule> it = dtos.iterator(); it.hasNext();) {
            if (it.next().isOnlyPartialInstance())
                throw new UnsupportedOperationException(
                        "Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.updateBatch(dtos);
    }

    public static String getActionRuleJoinSelectClause() {
        return "action.id, action.name, action.description, action.read_only, action_rule.id, action_rule.action_id, action_rule.destination_context_id, action_rule.check_member, action_rule.network_id, context.id, context.code, context.name, context.description, role_action_rule.action_rule_id, role_action_rule.cdes_role_id ";
    }

    /**
     * Aliases each column as table_column, which keeps the names unique even though several tables
     * share names such as id, name and description.
     */
    public static String getPrefixedActionRuleJoinSelectClause() {
        return "action.id AS action_id, action.name AS action_name, action.description AS action_description, action.read_only AS action_read_only, action_rule.id AS action_rule_id, action_rule.action_id AS action_rule_action_id, action_rule.destination_context_id AS action_rule_destination_context_id, action_rule.check_member AS action_rule_check_member, action_rule.network_id AS action_rule_network_id, context.id AS context_id, context.code AS context_code, context.name AS context_name, context.description AS context_description, role_action_rule.action_rule_id AS role_action_rule_action_rule_id, role_action_rule.cdes_role_id AS role_action_rule_cdes_role_id ";
    }

    @Override
    protected void fillPreparedStatementFromDto(final PreparedStatement statement, final ActionRule actionRule) throws SQLException {
        // Binds positions 1 to 5 in constructor column order, with the id first.
        JDBCHelper.setLong(statement, 1, actionRule.getId());
        JDBCHelper.setLong(statement, 2, actionRule.getActionId());
        JDBCHelper.setLong(statement, 3, actionRule.getDestinationContextId());
        JDBCHelper.setBoolean(statement, 4, actionRule.getCheckMember());
        JDBCHelper.setLong(statement, 5, actionRule.getNetworkId());
    }

    @Override
    public List<ActionRule> getByAction(final Action action) {
        // Dereferences the argument, so a null action throws NullPointerException.
        return getByAction(action.getId());
    }

    @Override
    public List<ActionRule> getByAction(final Long actionId) {
        // The condition holds one placeholder for action_id, and the preparer binds it at index 1;
        // a null id fails on unboxing.
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "action_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
                statement.setLong(1, actionId);
            }
        });
    }

    @Override
    public List<ActionRule> getByDestinationContext(final Context context) {
        return getByDestinationContext(context.getId());
    }

    @Override
    public List<ActionRule> getByDestinationContext(final Long contextId) {
        // Same pattern as getByAction, applied to destination_context_id.
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "destination_context_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
                statement.setLong(1, contextId);
            }
        });
    }

    @Override
    public List<ActionRule> getByNetwork(final Network network) {
        return getByNetwork(network.getId());
    }

    @Override
    public List<ActionRule> getByNetwork(final Long networkId) {
        // Same pattern as getByAction, applied to network_id.
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
                statement.setLong(1, networkId);
            }
        });
    }

    @Override
    public List<ActionRule> getByActions(final Collection<Long> actionId) {
        // An empty collection returns a new empty list without querying, which avoids building an
        // IN condition with no elements.
        if (actionId.isEmpty())
            return new ArrayList<ActionRule>();
        // Each id becomes one SQLValue through getSQLValueForId, so two ids give a two-element
        // parenthesised IN list. Duplicate ids are kept, which does not change which rows match.
        final SQLValue[] foreignEntityValues = new SQLValue[actionId.size()];
        int n = 0;
        for (final Iterator<Long> it = actionId.iterator(); it.hasNext(); ++n)
            foreignEntityValues[n] = getSQLValueForId(it.next());
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "action_id"),
                SQLConstruct.commaParenthesis(foreignEntityValues));
        // fillInsertValues is empty, so no parameter is bound after the IN condition is built.
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
            }
        });
    }

    @Override
    public List<ActionRule> getByDestinationContexts(final Collection<Long> contextId) {
        // Follows the same empty-check and IN-list steps as getByActions, on
        // destination_context_id.
        if (contextId.isEmpty())
            return new ArrayList<ActionRule>();
        final SQLValue[] foreignEntityValues = new SQLValue[contextId.size()];
        int n = 0;
        for (final Iterator<Long> it = contextId.iterator(); it.hasNext(); ++n)
            foreignEntityValues[n] = getSQLValueForId(it.next());
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "destination_context_id"),
                SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
            }
        });
    }

    @Override
    public List<ActionRule> getByNetworks(final Collection<Long> networkId) {
        // Follows the same empty-check and IN-list steps as getByActions, on network_id.
        if (networkId.isEmpty())
            return new ArrayList<ActionRule>();
        final SQLValue[] foreignEntityValues = new SQLValue[networkId.size()];
        int n = 0;
        for (final Iterator<Long> it = networkId.iterator(); it.hasNext(); ++n)
            foreignEntityValues[n] = getSQLValueForId(it.next());
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "network_id"),
                SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
            }
        });
    }
}
