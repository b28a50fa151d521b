/*
 * Maps rows of the cdes_role_default table to CdesRoleDefault objects and back, on top of the
 * AbstrIdDAO base. The column list given to the base constructor, the SELECT clause builders, both
 * readers and the statement binder all use the same eight columns in the same order. Reads and
 * binds go by position, so these must stay aligned. Updates refuse partially loaded instances
 * before delegating to the base. Lookups by network type or role type build an SQLCondition on the
 * matching foreign-key column and pass it to getListWithCondition.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.CdesRoleDefault;
import at.cdes.api.dto.NetworkType;
import at.cdes.api.dto.RoleType;
import at.cdes.impl.dao.GenCdesRoleDefaultDAO;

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

@SuppressWarnings("unused")
public abstract class AbstractJdbcCdesRoleDefaultDAO extends AbstrIdDAO<CdesRoleDefault> implements GenCdesRoleDefaultDAO {

    /**
     * Passes the DTO class, the id column, the table name and the column list to the base.
     * Positions 1 to 8 in the readers and in fillPreparedStatementFromDto follow this array's
     * order, so a column added or moved here must be changed there too.
     */
    public AbstractJdbcCdesRoleDefaultDAO() {
        super(CdesRoleDefault.class, "id", "cdes_role_default", new String[] { 
                "id",
                "name",
                "description",
                "project_flag",
                "network_type_id",
                "migrate_reference_id",
                "context_default_role_flag",
                "role_type_id"
        });
    }
    
    /**
     * Decodes bytes as UTF-8 and returns null for null input. The checked exception is rethrown
     * unchecked because UTF-8 is a charset every Java platform must support.
     */
    private static String getStringWithoutException(byte[] data) {
        if (data == null)
            return null;

        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException exc) {
            throw new RuntimeException(exc);
        }
    }

    /**
     * Encodes as UTF-8 and wraps the checked exception, as in getStringWithoutException.
     */
    private static byte[] getBytesWithoutException(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException exc) {
            throw new RuntimeException(exc);
        }
    }


    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }

    /**
     * Builds one NULL per column, in table order, so the result has the same width as
     * getSelectClauseForDto. With prefix "r_" it yields "NULL AS r_id,NULL AS r_name,…,NULL AS
     * r_role_type_id " (note the trailing space). A null prefix leaves the NULLs unaliased.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return 
            "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
            "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + "," +
            "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description") + "," +
            "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_flag") + "," +
            "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_type_id") + "," +
            "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "migrate_reference_id") + "," +
            "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "context_default_role_flag") + "," +
            "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "role_type_id") + " ";
    }

    public static String getSelectClauseForDto() {
        // Qualifies the columns with the table name itself when no alias is given.
        return getSelectClauseForDto("cdes_role_default", null);
    }

    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * Qualifies each column with the given table alias and, if a prefix is set, renames it. For
     * example, alias "d" and prefix "d_" give "d.id AS d_id,d.name AS d_name,…,d.role_type_id AS
     * d_role_type_id ". The trailing space lets a caller append FROM directly.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        return 
            entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
            entityLocalName + ".name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + "," +
            entityLocalName + ".description" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description") + "," +
            entityLocalName + ".project_flag" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_flag") + "," +
            entityLocalName + ".network_type_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_type_id") + "," +
            entityLocalName + ".migrate_reference_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "migrate_reference_id") + "," +
            entityLocalName + ".context_default_role_flag" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "context_default_role_flag") + "," +
            entityLocalName + ".role_type_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "role_type_id") + " ";
    }

    /**
     * Reads columns 1 to 8 by position, so the row must start with this table's columns in
     * constructor order, as getSelectClauseForDto produces them.
     */
    @Override
    protected CdesRoleDefault fillDtoFromResultSet(ResultSet rs) throws SQLException {
        int columnIndex = 0;
        CdesRoleDefault cdesRoleDefault = new CdesRoleDefault();
        cdesRoleDefault.setId(JDBCHelper.getLong(rs, ++columnIndex));
        cdesRoleDefault.setName(rs.getString(++columnIndex));
        cdesRoleDefault.setDescription(rs.getString(++columnIndex));
        cdesRoleDefault.setProjectFlag(JDBCHelper.getInt(rs, ++columnIndex));
        cdesRoleDefault.setNetworkTypeId(JDBCHelper.getLong(rs, ++columnIndex));
        cdesRoleDefault.setMigrateReferenceId(JDBCHelper.getInt(rs, ++columnIndex));
        cdesRoleDefault.setContextDefaultRoleFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
        cdesRoleDefault.setRoleTypeId(JDBCHelper.getLong(rs, ++columnIndex));
        return cdesRoleDefault;
    }

    /**
     * Reads the eight columns that follow the counter's current value and leaves the counter on
     * the last one read. This lets a caller pull several DTOs out of one joined row with one
     * shared counter: starting at 8, it reads columns 9 to 16 and ends at 16.
     */
    public static CdesRoleDefault fillCdesRoleDefaultFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
        CdesRoleDefault cdesRoleDefault = new CdesRoleDefault();
        cdesRoleDefault.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        cdesRoleDefault.setName(rs.getString(columnIndex.incrementAndGet()));
        cdesRoleDefault.setDescription(rs.getString(columnIndex.incrementAndGet()));
        cdesRoleDefault.setProjectFlag(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
        cdesRoleDefault.setNetworkTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        cdesRoleDefault.setMigrateReferenceId(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
        cdesRoleDefault.setContextDefaultRoleFlag(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
        cdesRoleDefault.setRoleTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        return cdesRoleDefault;
    }

    public static CdesRoleDefault fillCdesRoleDefaultFromResultSet(ResultSet rs) throws SQLException {
        // Starts at 0 so the first column read is column 1.
        return fillCdesRoleDefaultFromResultSet(rs, new AtomicInteger(0));
    }

    /**
     * Matches the number of columns read and bound, so callers can use it to step past this DTO's
     * columns in a joined row.
     */
    public static int getNumberOfDtoAttributes() {
        return 8;
    }

    
    @Override
    public int update(CdesRoleDefault dto) {
        // A partial instance has attributes that were never set, and writing it would store those
        // unset values over the row's real data.
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(Collection<CdesRoleDefault> dtos) {
        // Checks every element before anything is written, so one partial instance stops the whole
        // batch. An empty collection goes straight to the base.
        for (Iterator<CdesRoleDefault> it = dtos.iterator(); it.hasNext(); ) {
            CdesRoleDefault dto = it.next();
            if (dto.isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }

    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement ps, CdesRoleDefault dto) 
    throws SQLException {
        // Binds the parameters in the same order as the constructor's column list.
        JDBCHelper.setLong(ps, 1, dto.getId());
        ps.setString(2, dto.getName());
        ps.setString(3, dto.getDescription());
        JDBCHelper.setInt(ps, 4, dto.getProjectFlag());
        JDBCHelper.setLong(ps, 5, dto.getNetworkTypeId());
        JDBCHelper.setInt(ps, 6, dto.getMigrateReferenceId());
        JDBCHelper.setBoolean(ps, 7, dto.getContextDefaultRoleFlag());
        JDBCHelper.setLong(ps, 8, dto.getRoleTypeId());
    }
    @Override
    public List<CdesRoleDefault> getByNetworkType(NetworkType rel) {
        // Uses only the related object's id. A null rel fails here.
        return getByNetworkType(rel.getId());
    }

    @Override
    public List<CdesRoleDefault> getByNetworkType(final Long foreignEntityId) {
        // INSERT_VALUE is a placeholder for one bound parameter, filled as index 1 below. A null
        // id fails when it is unboxed for setLong.
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_type_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
                @Override
                public void fillInsertValues(PreparedStatement ps) throws SQLException {
                    ps.setLong(1, foreignEntityId);
                }
            }
        );
    }

    
    @Override
    public List<CdesRoleDefault> getByRoleType(RoleType rel) {
        return getByRoleType(rel.getId());
    }

    @Override
    public List<CdesRoleDefault> getByRoleType(final Long foreignEntityId) {
        // Same pattern as getByNetworkType, on role_type_id.
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "role_type_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
                @Override
                public void fillInsertValues(PreparedStatement ps) throws SQLException {
                    ps.setLong(1, foreignEntityId);
                }
            }
        );
    }

    
    @Override
    public List<CdesRoleDefault> getByNetworkTypes(Collection<Long> foreignEntityIds) {
        // Returns early so no condition with an empty value list is built.
        if (foreignEntityIds.isEmpty())
            return new ArrayList<CdesRoleDefault>();
        
        // Converts each id in iteration order. Duplicates are kept, so ids {3, 7} give
        // network_type_id IN with two values.
        SQLValue[] foreignEntityValues = new SQLValue[foreignEntityIds.size()];
        int n = 0;
        for (Iterator<Long> it = foreignEntityIds.iterator(); it.hasNext(); ++n) {
            Long id = it.next();
            foreignEntityValues[n] = getSQLValueForId(id);
        }

        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "network_type_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        // Binds nothing, because the condition contains no INSERT_VALUE placeholder.
        return getListWithCondition(cond, new StatementPreparer() {
                @Override
                public void fillInsertValues(PreparedStatement ps) throws SQLException {
                }
            }
        );
    }

    @Override
    public List<CdesRoleDefault> getByRoleTypes(Collection<Long> foreignEntityIds) {
        // Same empty-input shortcut as getByNetworkTypes.
        if (foreignEntityIds.isEmpty())
            return new ArrayList<CdesRoleDefault>();
        
        SQLValue[] foreignEntityValues = new SQLValue[foreignEntityIds.size()];
        int n = 0;
        for (Iterator<Long> it = foreignEntityIds.iterator(); it.hasNext(); ++n) {
            Long id = it.next();
            foreignEntityValues[n] = getSQLValueForId(id);
        }

        // Filters role_type_id against the converted ids. The preparer below binds no parameters.
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "role_type_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
                @Override
                public void fillInsertValues(PreparedStatement ps) throws SQLException {
                }
            }
        );
    }

}
