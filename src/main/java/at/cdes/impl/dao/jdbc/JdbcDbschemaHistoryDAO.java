/*
 * Maps rows of dbschema_history (serialnr, recorddate, version, description) to and from JDBC,
 * keyed by the int column serialnr rather than an id column. The same four-column order is shared
 * by the constructor's column list, fillDtoFromResultSet, the static cursor-based reader,
 * fillPreparedStatementFromDto and the static select-clause builders used by hand-written queries.
 * recorddate goes through JDBCHelper's UTC-seconds getter and setter on both read and write.
 * update and updateBatch refuse instances flagged as only partially read.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DbschemaHistory;
import at.cdes.impl.dao.DbschemaHistoryDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcDbschemaHistoryDAO extends AbstrIdDAO<DbschemaHistory> implements DbschemaHistoryDAO {

    /**
     * serialnr is both the key column given to the base class and the first column; this order
     * must match every indexed read and bind below.
     */
    public JdbcDbschemaHistoryDAO() {
        super(DbschemaHistory.class,
              "serialnr",
              "dbschema_history",
              new String[] {
                  "serialnr",
                  "recorddate",
                  "version",
                  "description",
              });
    }

    /**
     * Decodes UTF-8 bytes, returning null for null input.
     */
    private static String getStringWithoutException(byte[] buf) {
        if (buf == null)
            return null;

        try {
            return new String(buf, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            //never happens
            throw new RuntimeException(e);
        }
    }

    /**
     * Encodes as UTF-8; a null argument throws NullPointerException because there is no guard.
     */
    private static byte[] getBytesWithoutException(String target) {
        try {
            return target.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            //never happens
            throw new RuntimeException(e);
        }
    }
    
    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }
    
    /**
     * Four NULL columns aligned with getSelectClauseForDto, e.g. prefix "s_" gives "NULL AS
     * s_serialnr,NULL AS s_recorddate,NULL AS s_version,NULL AS s_description ".
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return     
                "NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"serialnr")
                +",NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"recorddate")
                +",NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"version")
                +",NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"description")
                +" ";
    }
    
    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("dbschema_history", null);
    }
    
    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName,  null);
    }
    
    /**
     * Example: ("d", "s_") yields "d.serialnr AS s_serialnr,d.recorddate AS s_recorddate,d.version
     * AS s_version,d.description AS s_description " with a trailing space before FROM.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        return 
                entityLocalName+".serialnr"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"serialnr")
                +","+entityLocalName+".recorddate"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"recorddate")
                +","+entityLocalName+".version"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"version")
                +","+entityLocalName+".description"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"description")
                +" ";
    }
    
    @Override
    protected DbschemaHistory fillDtoFromResultSet(ResultSet rs) throws SQLException {
        // Starts at 0 and pre-increments so the first read is column 1, as JDBC requires.
        int currIndex = 0;
        DbschemaHistory ret = new DbschemaHistory();
        ret.setSerialnr(JDBCHelper.getInt(rs, ++currIndex));
        // recorddate is read with JDBCHelper.getUtcSeconds, and written below with the matching
        // setUtcSeconds.
        ret.setRecorddate(JDBCHelper.getUtcSeconds(rs, ++currIndex));
        ret.setVersion(rs.getString(++currIndex));
        ret.setDescription(rs.getString(++currIndex));
        return ret;
    }
    
    /**
     * Advances the shared cursor by four, so after reading a joined row from position 0 it holds 4
     * and the next entity's reader starts at column 5.
     */
    public static DbschemaHistory fillDbschemaHistoryFromResultSet(ResultSet rs, AtomicInteger currIndex) throws SQLException {
        DbschemaHistory ret = new DbschemaHistory();
        ret.setSerialnr(JDBCHelper.getInt(rs, currIndex.incrementAndGet()));
        ret.setRecorddate(JDBCHelper.getUtcSeconds(rs, currIndex.incrementAndGet()));
        ret.setVersion(rs.getString(currIndex.incrementAndGet()));
        ret.setDescription(rs.getString(currIndex.incrementAndGet()));
        return ret;
    }
    
    /**
     * A new cursor at 0 reads columns 1 to 4.
     */
    public static DbschemaHistory fillDbschemaHistoryFromResultSet(ResultSet rs) throws SQLException {
        return fillDbschemaHistoryFromResultSet(rs,new AtomicInteger(0));
    }
    
    /**
     * Must match the four columns read, bound and emitted by the select builders.
     */
    public static int getNumberOfDtoAttributes() {
        return 4;
    }
    /**
     * If the given instance is only partial, i.e. parts of it were not read from the database first,
     * an UnsupportedOperationException will be thrown.
     */
    @Override
    public int update(DbschemaHistory dto) {
        // Checked before delegating, so a partial instance causes no database write.
        if (dto.isOnlyPartialInstance())
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        return super.update(dto);
    }
    
    @Override
    public int[] updateBatch(Collection<DbschemaHistory> dtos) {
        // Validates every instance before the base class sees the batch; one partial element
        // rejects all of them.
        for (DbschemaHistory dto : dtos) {
            if (dto.isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }
    
    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement pstmt, DbschemaHistory dto) throws SQLException {
        // Binds parameters 1 to 4 in constructor order, serialnr first.
        int currIndex = 0;
        JDBCHelper.setInt(pstmt, ++currIndex, dto.getSerialnr());
        JDBCHelper.setUtcSeconds(pstmt, ++currIndex, dto.getRecorddate());
        pstmt.setString(++currIndex, dto.getVersion());
        pstmt.setString(++currIndex, dto.getDescription());
    }
}
