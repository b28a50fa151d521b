/*
 * Maps rows of db_content_history, which record a named run with its timestamp, description,
 * comment, insertion, update and deletion counts and a binary log, to and from JDBC. One
 * nine-column order (id, execution_tist, name, description, comment, insertions, updates,
 * deletions, log) is shared by the AbstrIdDAO constructor arguments, the read and bind methods and
 * the static select-clause builders. A static reader with an AtomicInteger cursor extracts one
 * record from a wider joined row. update and updateBatch reject instances flagged as only
 * partially read before any write reaches the base class.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DbContentHistory;
import at.cdes.impl.dao.DbContentHistoryDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcDbContentHistoryDAO extends AbstrIdDAO<DbContentHistory> implements DbContentHistoryDAO {

    /**
     * Keep this column order identical to the indexes in fillDtoFromResultSet,
     * fillDbContentHistoryFromResultSet and fillPreparedStatementFromDto; the id column is also
     * the key passed to the base class.
     */
    public JdbcDbContentHistoryDAO() {
        super(DbContentHistory.class,
              "id",
              "db_content_history",
              new String[] {
                  "id",
                  "execution_tist",
                  "name",
                  "description",
                  "comment",
                  "insertions",
                  "updates",
                  "deletions",
                  "log",
              });
    }

    /**
     * Turns UTF-8 bytes into a String and passes null through as null.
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
     * UTF-8 encoding without a null check, so a null argument throws NullPointerException.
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
     * Produces nine NULL columns matching the positions of getSelectClauseForDto, e.g. with prefix
     * "h_" the second item is "NULL AS h_execution_tist"; this keeps column counts equal when a
     * query branch has no history row.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return     
                "NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"id")
                +",NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"execution_tist")
                +",NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"name")
                +",NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"description")
                +",NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"comment")
                +",NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"insertions")
                +",NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"updates")
                +",NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"deletions")
                +",NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"log")
                +" ";
    }
    
    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("db_content_history", null);
    }
    
    /**
     * With only an alias, columns are qualified by that alias and keep their plain names.
     */
    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName,  null);
    }
    
    /**
     * Example: ("h", null) yields "h.id,h.execution_tist,h.name,...,h.log " and ("h", "x_") yields
     * "h.id AS x_id,..." followed by a trailing space so the caller can append FROM.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        return 
                entityLocalName+".id"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"id")
                +","+entityLocalName+".execution_tist"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"execution_tist")
                +","+entityLocalName+".name"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"name")
                +","+entityLocalName+".description"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"description")
                +","+entityLocalName+".comment"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"comment")
                +","+entityLocalName+".insertions"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"insertions")
                +","+entityLocalName+".updates"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"updates")
                +","+entityLocalName+".deletions"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"deletions")
                +","+entityLocalName+".log"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"log")
                +" ";
    }
    
    @Override
    protected DbContentHistory fillDtoFromResultSet(ResultSet rs) throws SQLException {
        // JDBC columns are 1-based, hence pre-increment from 0.
        int currIndex = 0;
        DbContentHistory ret = new DbContentHistory();
        ret.setId(JDBCHelper.getLong(rs, ++currIndex));
        // execution_tist is read as a long, and the three counters below as ints, through
        // JDBCHelper rather than the plain ResultSet getters.
        ret.setExecutionTist(JDBCHelper.getLong(rs, ++currIndex));
        ret.setName(rs.getString(++currIndex));
        ret.setDescription(rs.getString(++currIndex));
        ret.setComment(rs.getString(++currIndex));
        ret.setInsertions(JDBCHelper.getInt(rs, ++currIndex));
        ret.setUpdates(JDBCHelper.getInt(rs, ++currIndex));
        ret.setDeletions(JDBCHelper.getInt(rs, ++currIndex));
        // The log column is kept as raw bytes; no charset conversion happens here.
        ret.setLog(rs.getBytes(++currIndex));
        return ret;
    }
    
    /**
     * The caller's cursor is advanced by nine; if it holds 5 on entry, columns 6 to 14 are read
     * and it holds 14 on return, ready for the next entity in the same row.
     */
    public static DbContentHistory fillDbContentHistoryFromResultSet(ResultSet rs, AtomicInteger currIndex) throws SQLException {
        DbContentHistory ret = new DbContentHistory();
        ret.setId(JDBCHelper.getLong(rs, currIndex.incrementAndGet()));
        ret.setExecutionTist(JDBCHelper.getLong(rs, currIndex.incrementAndGet()));
        ret.setName(rs.getString(currIndex.incrementAndGet()));
        ret.setDescription(rs.getString(currIndex.incrementAndGet()));
        ret.setComment(rs.getString(currIndex.incrementAndGet()));
        ret.setInsertions(JDBCHelper.getInt(rs, currIndex.incrementAndGet()));
        ret.setUpdates(JDBCHelper.getInt(rs, currIndex.incrementAndGet()));
        ret.setDeletions(JDBCHelper.getInt(rs, currIndex.incrementAndGet()));
        ret.setLog(rs.getBytes(currIndex.incrementAndGet()));
        return ret;
    }
    
    /**
     * A fresh cursor at 0 reads columns 1 to 9.
     */
    public static DbContentHistory fillDbContentHistoryFromResultSet(ResultSet rs) throws SQLException {
        return fillDbContentHistoryFromResultSet(rs,new AtomicInteger(0));
    }
    
    /**
     * Must equal the nine columns handled by every reader, writer and select builder.
     */
    public static int getNumberOfDtoAttributes() {
        return 9;
    }
    /**
     * If the given instance is only partial, i.e. parts of it were not read from the database first,
     * an UnsupportedOperationException will be thrown.
     */
    @Override
    public int update(DbContentHistory dto) {
        // Rejection happens before any delegation, so no statement runs for a partial instance.
        if (dto.isOnlyPartialInstance())
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        return super.update(dto);
    }
    
    @Override
    public int[] updateBatch(Collection<DbContentHistory> dtos) {
        // All elements are validated first, so a single partial instance aborts the whole batch
        // before super.updateBatch writes anything.
        for (DbContentHistory dto : dtos) {
            if (dto.isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }
    
    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement pstmt, DbContentHistory dto) throws SQLException {
        // Binds parameters 1 to 9 in the constructor's column order, with id first.
        int currIndex = 0;
        JDBCHelper.setLong(pstmt, ++currIndex, dto.getId());
        JDBCHelper.setLong(pstmt, ++currIndex, dto.getExecutionTist());
        pstmt.setString(++currIndex, dto.getName());
        pstmt.setString(++currIndex, dto.getDescription());
        pstmt.setString(++currIndex, dto.getComment());
        JDBCHelper.setInt(pstmt, ++currIndex, dto.getInsertions());
        JDBCHelper.setInt(pstmt, ++currIndex, dto.getUpdates());
        JDBCHelper.setInt(pstmt, ++currIndex, dto.getDeletions());
        // The log is bound as raw bytes, mirroring rs.getBytes on read.
        pstmt.setBytes(++currIndex, dto.getLog());
    }
}
