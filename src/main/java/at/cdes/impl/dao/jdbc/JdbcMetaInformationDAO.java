/*
 * Maps rows of the meta_information table to MetaInformation objects and back, on top of
 * AbstrIdDAO, which gets the id column, table name and five column names from the constructor. The
 * static select-clause builders and the result-set readers all use the same column order (id,
 * meta_tag_id, create_trx, mut_trx, mut_ts), so a query built with one can be read with the other,
 * also as one slice of a wider joined row. Writes stamp each row with the transaction id bound to
 * the current thread and the current time. The meta tag lookups build an SQLCondition and hand it
 * to the inherited list query.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.MetaInformation;
import at.cdes.api.dto.MetaTag;
import at.cdes.impl.dao.MetaInformationDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcMetaInformationDAO extends AbstrIdDAO<MetaInformation> implements MetaInformationDAO {

    public JdbcMetaInformationDAO() {
        // The column array is in the same order as the parameters set in
        // fillPreparedStatementFromDto and the columns read in fillDtoFromResultSet.
        super(MetaInformation.class, "id","meta_information",new String[]{"id", "meta_tag_id", "create_trx", "mut_trx", "mut_ts"});
    }

    /**
     * Null input gives null rather than an exception; the checked encoding exception is rethrown
     * unchecked, and since every Java platform supports UTF-8 it is not expected to occur.
     */
    private static String getStringWithoutException(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Unlike the decoder there is no null check, so a null string fails on the getBytes call.
     */
    private static byte[] getBytesWithoutException(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Gives five NULL columns with the same count and aliases as the prefixed select clause, e.g.
     * prefix "mi_" yields "NULL AS mi_id,NULL AS mi_meta_tag_id,..."; with a null prefix the
     * columns are bare NULLs.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return "NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"id")
            +",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"meta_tag_id")
            +",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"create_trx")
            +",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"mut_trx")
            +",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"mut_ts")
            +" ";
    }

    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }

    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * Uses the table name as qualifier, giving
     * "meta_information.id,meta_information.meta_tag_id,... " without aliases.
     */
    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("meta_information");
    }

    /**
     * Qualifies each column with the given alias and, when a prefix is set, renames it, e.g.
     * ("m","p_") yields "m.id AS p_id,m.meta_tag_id AS p_meta_tag_id,..."; the trailing space lets
     * a caller append FROM directly.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        return entityLocalName+".id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"id")
            +","+entityLocalName+".meta_tag_id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"meta_tag_id")
            +","+entityLocalName+".create_trx"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"create_trx")
            +","+entityLocalName+".mut_trx"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"mut_trx")
            +","+entityLocalName+".mut_ts"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"mut_ts")
            +" ";
    }

    @Override
    protected MetaInformation fillDtoFromResultSet(ResultSet rs) throws SQLException {
        // Columns are read by position starting at 1, so the query must select exactly these five
        // columns first and in this order.
        int cid=0;
        MetaInformation metaInformation = new MetaInformation();
        metaInformation.setId(JDBCHelper.getLong(rs, ++cid));
        metaInformation.setMetaTagId(JDBCHelper.getLong(rs, ++cid));
        metaInformation.setCreateTrx(JDBCHelper.getLong(rs, ++cid));
        metaInformation.setMutTrx(JDBCHelper.getLong(rs, ++cid));
        metaInformation.setMutTs(JDBCHelper.getLong(rs, ++cid));
        return metaInformation;
    }

    /**
     * Reads the five columns after the position held in cid and leaves cid on the last one read,
     * so several DTOs can be read in turn from one joined row; e.g. cid at 5 reads columns 6 to 10
     * and ends at 10.
     */
    public static MetaInformation fillMetaInformationFromResultSet(ResultSet rs, AtomicInteger cid) throws SQLException {
        MetaInformation metaInformation = new MetaInformation();
        metaInformation.setId(JDBCHelper.getLong(rs, cid.incrementAndGet()));
        metaInformation.setMetaTagId(JDBCHelper.getLong(rs, cid.incrementAndGet()));
        metaInformation.setCreateTrx(JDBCHelper.getLong(rs, cid.incrementAndGet()));
        metaInformation.setMutTrx(JDBCHelper.getLong(rs, cid.incrementAndGet()));
        metaInformation.setMutTs(JDBCHelper.getLong(rs, cid.incrementAndGet()));
        return metaInformation;
    }

    public static MetaInformation fillMetaInformationFromResultSet(ResultSet rs) throws SQLException {
        return fillMetaInformationFromResultSet(rs, new AtomicInteger(0));
    }

    /**
     * Must equal the number of columns emitted by the select clauses and read by the fill methods.
     */
    public static int getNumberOfDtoAttributes() {
        return 5;
    }

    @Override
    public int update(MetaInformation dto) {
        // A partial instance lacks some attribute values, so it is rejected before anything is
        // written.
        if(dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(Collection<MetaInformation> dtos) {
        // Every element is checked before the batch is passed on, so one partial instance rejects
        // the whole batch and nothing is written.
        for(MetaInformation dto:dtos) {
            if(dto.isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }


    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement statement, MetaInformation dto) throws SQLException {
        // Parameters follow the constructor's column order. create_trx keeps an existing value and
        // takes the thread's current transaction id only when unset, while mut_trx always takes
        // the current transaction id and mut_ts the current time in milliseconds.
        int cid = 0;
        JDBCHelper.setLong(statement, ++cid, dto.getId());
        JDBCHelper.setLong(statement, ++cid, dto.getMetaTagId());
        JDBCHelper.setLong(statement, ++cid, dto.getCreateTrx()!=null?dto.getCreateTrx():(Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
        JDBCHelper.setLong(statement, ++cid, (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
        JDBCHelper.setLong(statement, ++cid, System.currentTimeMillis());
    }

    @Override
    public List<MetaInformation> getByMetaTag(MetaTag o) {
        return getByMetaTag(o.getId());
    }

    @Override
    public List<MetaInformation> getByMetaTag(final Long metaTagId) {
        // INSERT_VALUE places a parameter that the preparer binds as position 1; a null metaTagId
        // fails when unboxed for setLong.
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "meta_tag_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement stmt) throws SQLException {
                stmt.setLong(1, metaTagId);
            }
        });
    }

    @Override
    public List<MetaInformation> getByMetaTags(Collection<Long> metaTagId2s) {
        // An empty collection returns an empty list without querying, since an IN list with no
        // values is not valid SQL.
        if( metaTagId2s.isEmpty() ) {
            return new ArrayList<MetaInformation>();
        }
        SQLValue[] foreignEntityValues = new SQLValue[metaTagId2s.size()];
        int n = 0;
        for( Long tmp : metaTagId2s ) {
            // Each id is turned into an SQLValue by the inherited getSQLValueForId; the preparer
            // below binds no parameters.
            foreignEntityValues[n] = getSQLValueForId(tmp);
            ++n;
        }
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "meta_tag_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement stmt) throws SQLException {
            }
        });
    }

}
