/*
 * Maps support_contact rows to SupportContact objects and back over JDBC, with AbstrIdDAO
 * supplying the generic id-based operations. The constructor's column list fixes one order: id,
 * title, email_address, descr_text, network_id. The select-clause builders, both result-set
 * readers and the statement filler all follow that order, so a change to one must be made in all
 * of them. Static helpers let other queries embed these columns in joins and read them from a
 * shared row by advancing a common column counter. Updates refuse partially loaded instances, and
 * lookups by network build a condition and pass it to getListWithCondition.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.SupportContact;
import at.cdes.impl.dao.SupportContactDAO;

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

public class JdbcSupportContactDAO extends AbstrIdDAO<SupportContact> implements SupportContactDAO
{
    public JdbcSupportContactDAO()
    {
        // Column positions matter here: parameter n in fillPreparedStatementFromDto and result
        // column n in fillDtoFromResultSet both refer to the n-th name in this array.
        super(SupportContact.class, "id", "support_contact", new String[] {"id","title","email_address","descr_text","network_id"});
    }

    /**
     * Decodes UTF-8 bytes and returns null for null input. Every Java platform supports UTF-8, so
     * the checked exception is only rewrapped as unchecked.
     */
    private static String getStringWithoutException(byte[] data)  {
        if (data == null) return null;
        try {
            return new String(data, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e); // should never happen
        }
    }

    /**
     * Encodes as UTF-8 with the same rewrapping. Unlike the decoder, a null string is not handled
     * and throws NullPointerException.
     */
    private static byte[] getBytesWithoutException(String s)  {
        try {
            return s.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e); // should never happen
        }
    }

    public static String getSelectNullClauseForDto()
    {
        return getSelectNullClauseForDto(null);
    }

    /**
     * Emits one NULL per column, in the same order as getSelectClauseForDto, so a query with no
     * contact to select keeps the column count and positions the readers expect. With prefix "c_"
     * it begins "NULL AS c_id,NULL AS c_title,". With a null prefix it is
     * "NULL,NULL,NULL,NULL,NULL " with a trailing space.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix)
    {
        return
            "NULL" + ( (columnNamePrefix == null) ? "" : ( " AS " + columnNamePrefix + "id")) + "," +  // SQL Column "id"
            "NULL" + ( (columnNamePrefix == null) ? "" : ( " AS " + columnNamePrefix + "title")) + "," +  // SQL Column "title"
            "NULL" + ( (columnNamePrefix == null) ? "" : ( " AS " + columnNamePrefix + "email_address")) + "," +  // SQL Column "email_address"
            "NULL" + ( (columnNamePrefix == null) ? "" : ( " AS " + columnNamePrefix + "descr_text")) + "," +  // SQL Column "descr_text"
            "NULL" + ( (columnNamePrefix == null) ? "" : ( " AS " + columnNamePrefix + "network_id")) + " " +  // SQL Column "network_id"
            "";
    }

    public static String getSelectClauseForDto()
    {
        return getSelectClauseForDto("support_contact", null);
    }

    public static String getSelectClauseForDto(String entityLocalName)
    {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * Qualifies each column with entityLocalName and adds an alias only when a prefix is given.
     * For example, ("sc", "c_") gives "sc.id AS c_id,sc.title AS c_title,sc.email_address AS
     * c_email_address,..." ending in a space so more SQL can follow directly.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix)
    {
        return
            entityLocalName + ".id" + ( (columnNamePrefix == null) ? "" : ( " AS " + columnNamePrefix + "id")) + "," +  // SQL Column "id"
            entityLocalName + ".title" + ( (columnNamePrefix == null) ? "" : ( " AS " + columnNamePrefix + "title")) + "," +  // SQL Column "title"
            entityLocalName + ".email_address" + ( (columnNamePrefix == null) ? "" : ( " AS " + columnNamePrefix + "email_address")) + "," +  // SQL Column "email_address"
            entityLocalName + ".descr_text" + ( (columnNamePrefix == null) ? "" : ( " AS " + columnNamePrefix + "descr_text")) + "," +  // SQL Column "descr_text"
            entityLocalName + ".network_id" + ( (columnNamePrefix == null) ? "" : ( " AS " + columnNamePrefix + "network_id")) + " " +  // SQL Column "network_id"
            "";
    }

    @Override
    protected SupportContact fillDtoFromResultSet(ResultSet rs) throws SQLException
    {
        // The pre-increment makes the first read use index 1, since JDBC column indexes start at
        // one; columns 1 to 5 are read in constructor order.
        int columnIndex = 0;
        SupportContact dto = new SupportContact();
        dto.setId(JDBCHelper.getLong(rs, ++columnIndex));
        dto.setTitle(rs.getString(++columnIndex));
        dto.setEmailAddress(rs.getString(++columnIndex));
        dto.setDescrText(rs.getString(++columnIndex));
        dto.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
        return dto;
    }

    /**
     * Reads five columns starting after the counter's current value and leaves the counter on the
     * last column read, so several readers can consume one joined row in turn. A counter at 3
     * reads columns 4 to 8 and ends at 8.
     */
    public static SupportContact fillSupportContactFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException
    {
        SupportContact dto = new SupportContact();
        dto.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); //-->getid
        dto.setTitle(rs.getString(columnIndex.incrementAndGet())); //-->gettitle
        dto.setEmailAddress(rs.getString(columnIndex.incrementAndGet())); //-->getemail_address
        dto.setDescrText(rs.getString(columnIndex.incrementAndGet())); //-->getdescr_text
        dto.setNetworkId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); //-->getnetwork_id
        return dto;
    }

    public static SupportContact fillSupportContactFromResultSet(ResultSet rs) throws SQLException
    {
        // A counter starting at 0 makes the first read use column 1.
        return fillSupportContactFromResultSet(rs, new AtomicInteger(0));
    }

    public static int getNumberOfDtoAttributes()
    {
        // Must equal the number of columns the select clauses and readers handle, so callers can
        // offset past this entity's columns in a joined row.
        return 5;
    }


    @Override
    public int update(SupportContact dto) {
        // Rejected before delegating, because fillPreparedStatementFromDto binds every column from
        // the object whether or not it was loaded.
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException(
                "Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.update(dto);
    }

    @Override
    public int [] updateBatch(Collection<SupportContact> dtos) {
        // Every instance is checked before any is handed to the superclass, so a single partial
        // instance rejects the whole batch.
        for (SupportContact dto : dtos) {
            if (dto.isOnlyPartialInstance()) {
                throw new UnsupportedOperationException(
                    "Instance is partial, i.e. maybe some of the attributes were not read from the database before.  "
                    + "Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }

    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement preparedStatement, SupportContact dto) throws SQLException
    {
        // Parameter indexes 1 to 5 follow the constructor's column order. The ids go through
        // JDBCHelper; the three strings use plain setString.
        JDBCHelper.setLong(preparedStatement, 1, dto.getId());
        preparedStatement.setString(2, dto.getTitle());
        preparedStatement.setString(3, dto.getEmailAddress());
        preparedStatement.setString(4, dto.getDescrText());
        JDBCHelper.setLong(preparedStatement, 5, dto.getNetworkId());
    }

    @Override
    public List<SupportContact> getByNetwork(Network foreignEntity) {
        // foreignEntity must be non-null; only its id is used.
        return getByNetwork(foreignEntity.getId());
    }

    @Override
    public List<SupportContact> getByNetwork(final Long networkId) {
        // Compares network_id with one placeholder, which the preparer below binds at index 1. A
        // null networkId throws NullPointerException when it is unboxed for setLong.
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement preparedStatement) throws SQLException {
                preparedStatement.setLong(1, networkId);
            }
        });
    }

    @Override
    public List<SupportContact> getByNetworks(Collection<Long> networkId) {
        // Returns early because an IN with an empty list is not valid SQL. A fresh list is
        // returned each time.
        if (networkId.isEmpty())
            return new ArrayList<>();

        SQLValue [] foreignEntityValues = new SQLValue[networkId.size()];
        int n = 0;
        for (Long id : networkId)
            foreignEntityValues[n++] = getSQLValueForId(id);

        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "network_id"),
                SQLConstruct.commaParenthesis(foreignEntityValues));

        // The preparer is empty because the condition contains no placeholders.
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement preparedStatement) throws SQLException {
            }
        });
    }
}
