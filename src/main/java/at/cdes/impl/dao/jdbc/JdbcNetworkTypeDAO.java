/*
 * Maps rows of the network_type table to NetworkType objects and back, while the generic id-based
 * DAO it extends runs the statements. Reading goes through fillDtoFromResultSet and writing
 * through fillPreparedStatementFromDto. Both rely on one fixed column order: id, name,
 * network_administrator_id, is_default. That is the order given to the constructor and emitted by
 * the select-clause builders. The static builders and fillers let other queries embed these four
 * columns in larger joined selects. Updates refuse partial instances, and the finders filter on
 * network_administrator_id.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.CdesRoleDefault;
import at.cdes.api.dto.NetworkType;
import at.cdes.impl.dao.NetworkTypeDAO;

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

public class JdbcNetworkTypeDAO extends AbstrIdDAO<NetworkType>
    implements NetworkTypeDAO
{

    /**
     * Hands the base class the DTO type, the id property, the table name and the column list. Each
     * column's position in this array must match the indexes used in fillDtoFromResultSet and
     * fillPreparedStatementFromDto.
     */
    public JdbcNetworkTypeDAO() {
        super(
               NetworkType.class,
               "id",
               "network_type",
               new String[] {
                   "id",
                   "name",
                   "network_administrator_id",
                   "is_default" } );
    }

    /**
     * Decodes bytes as UTF-8 and returns null for null input. The checked encoding exception is
     * rethrown unchecked, so callers need no throws clause.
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
     * Encodes as UTF-8 without a null check, so a null string throws NullPointerException rather
     * than passing null through like the decoding helper does.
     */
    private static byte[] getBytesWithoutException(final String s) {
        try {
            return s.getBytes("UTF-8"); //$NON-NLS-1$
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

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
     * <code>null,null,null,null</code>
     *
     * @return a string like @{ 'null,null,null,null' }.
     *
     */
    public static String getSelectNullClauseForDto(final String columnNamePrefix) {
        // Emits one NULL per column, in the same order and with the same aliases as
        // getSelectClauseForDto. A select can therefore fill these four result positions with
        // NULLs and keep its column count and names. With prefix "nt_" the result is "NULL AS
        // nt_id,NULL AS nt_name,NULL AS nt_network_administrator_id,NULL AS nt_is_default ",
        // trailing space included.
        return "NULL" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id" ) + 
                ",NULL" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name" ) + 
                ",NULL" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_administrator_id" ) + 
                ",NULL" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_default" ) + 
                " ";
    }

    public static String getSelectClauseForDto() {
        // Qualifies the columns with the table name itself and adds no aliases.
        return getSelectClauseForDto("network_type",null);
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
     * <code>entityName.id AS somepreffixid,entityName.name AS somepreffixname</code>
     * if <code>entityName='entityName'</code>
     * and <code>columnNamePrefix='somepreffix'</code>
     *
     * @param entityLocalName the local name for the desired table.
     *
     * @param columnNamePrefix a preffix to be used in front of each column-name in order to 
     *  name the columns distinct for the result set, if null, simply the column name is used
     *  without a prefix.
     *
     * @return a string like @{ 'entityName.id AS somepreffixid,entityName.name AS somepreffixname' }.
     *
     */
    public static String getSelectClauseForDto(final String entityLocalName, final String columnNamePrefix) {
        // Example: ("t", "p_") gives "t.id AS p_id,t.name AS p_name,t.network_administrator_id AS
        // p_network_administrator_id,t.is_default AS p_is_default " with a trailing space. With a
        // null prefix the AS parts are left out.
        return entityLocalName + ".id" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id" ) + 
                "," + entityLocalName + ".name" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name" ) + 
                "," + entityLocalName + ".network_administrator_id" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_administrator_id" ) + 
                "," + entityLocalName + ".is_default" + ( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_default" ) + 
                " ";
    }

    @Override
    protected NetworkType fillDtoFromResultSet(final ResultSet rs) throws SQLException {
        // JDBC positions are 1-based, so pre-incrementing from 0 reads columns 1 to 4 in the
        // constructor's column order.
        int columnIndex = 0;

        NetworkType networkType = new NetworkType();
        networkType.setId(JDBCHelper.getLong(rs, ++columnIndex));
        networkType.setName(rs.getString(++columnIndex));
        networkType.setNetworkAdministratorId(JDBCHelper.getLong(rs, ++columnIndex));
        networkType.setIsDefault(JDBCHelper.getBoolean(rs, ++columnIndex));
        return networkType;
    }

    /**
     * Reads the four columns that follow the position held in columnIndex and leaves the counter
     * on the last column read. A caller walking a joined row can therefore chain several fillers
     * on one shared counter. Starting at 0, it reads 1 to 4 and leaves 4, so the next DTO starts
     * at 5.
     */
    public static NetworkType fillNetworkTypeFromResultSet(final ResultSet rs, final AtomicInteger columnIndex) 
        throws SQLException 
    {
        NetworkType networkType = new NetworkType();
        networkType.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        networkType.setName(rs.getString(columnIndex.incrementAndGet()));
        networkType.setNetworkAdministratorId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        networkType.setIsDefault(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
        return networkType;
    }

    public static NetworkType fillNetworkTypeFromResultSet(final ResultSet rs) 
        throws SQLException 
    {
        return fillNetworkTypeFromResultSet(rs, new AtomicInteger(0));
    }

    /**
     * Number of columns one DTO consumes, matching the four above, so callers can step past this
     * block in a joined row.
     */
    public static int getNumberOfDtoAttributes() {
        return 4;
    }

    @Override
    public int update(NetworkType dto) {
        // Every column is bound from the DTO when writing, so a partial instance is rejected
        // before anything reaches the base class. A partial instance is, for example, one read
        // through a join that selected only some attributes.
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto."); //$NON-NLS-1$
        }
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(Collection<NetworkType> dtos) {
        // All DTOs are checked before the batch is handed on. One partial instance anywhere fails
        // the whole batch, and nothing is sent to the base class.
        for (NetworkType dto : dtos) {
            if (dto.isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto."); //$NON-NLS-1$
            }
        }
        return super.updateBatch(dtos);
    }

    @Override
    protected void fillPreparedStatementFromDto(final PreparedStatement statement, final NetworkType networkType) throws SQLException {
        // Positions 1 to 4 follow the constructor's column order.
        JDBCHelper.setLong(statement, 1, networkType.getId());
        statement.setString(2, networkType.getName());
        JDBCHelper.setLong(statement, 3, networkType.getNetworkAdministratorId());
        JDBCHelper.setBoolean(statement, 4, networkType.getIsDefault());
    }

    @Override
    public List<NetworkType> getByNetworkAdministrator(CdesRoleDefault cdesRoleDefault) {
        // Delegates to the id overload. A null argument throws NullPointerException on getId.
        return getByNetworkAdministrator(cdesRoleDefault.getId());
    }

    @Override
    public List<NetworkType> getByNetworkAdministrator(final Long cdesRoleDefaultId) {
        // Compares network_administrator_id with a single placeholder that the preparer below
        // fills.
        final SQLCondition cond = 
                SQLCondition.eq(
                    SQLValue.tableColumn(getTableName(), "network_administrator_id" ),
                    SQLValue.INSERT_VALUE
                );
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
                // setLong takes a primitive, so a null id throws NullPointerException on unboxing.
                statement.setLong(1, cdesRoleDefaultId);
            }
        });
    }

    // returns the entries whose network administrator is one of the given ids
    @Override
    public List<NetworkType> getByNetworkAdministrators(Collection<Long> cdesRoleDefaultId) {
        // Returns a fresh empty list without touching the database, so no IN condition with an
        // empty value list is ever built.
        if (cdesRoleDefaultId.isEmpty()) {
            return new ArrayList<>();
        }

        // Each id becomes a value from getSQLValueForId, in the collection's iteration order. A
        // repeated id only repeats in the list and does not repeat result rows.
        SQLValue[] foreignEntityValues = new SQLValue[cdesRoleDefaultId.size()];

        int n = 0;
        for (Long id : cdesRoleDefaultId) {
            foreignEntityValues[n] = this.getSQLValueForId(id);
            ++n;
        }

        final SQLCondition cond = 
                SQLCondition.in(
                    SQLValue.tableColumn(getTableName(), "network_administrator_id" ),
                    SQLConstruct.commaParenthesis(foreignEntityValues)
                );
        // The ids travel inside the IN list built above, so this preparer binds no parameters.
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
            }
        });
    }

}
