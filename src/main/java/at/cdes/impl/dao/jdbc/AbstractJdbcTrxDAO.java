/*
 * Maps the trx table to Trx objects through the generic AbstrIdDAO, using a six-column list whose
 * order is shared by the SELECT clause builders, the positional row readers and the statement
 * filler. Queries built from getSelectClauseForDto can be read back with fillDtoFromResultSet, or
 * with fillTrxFromResultSet when several entities share a row. Update calls check for partial
 * instances before the base class writes them.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Trx;
import at.cdes.impl.dao.GenTrxDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

public abstract class AbstractJdbcTrxDAO extends AbstrIdDAO<Trx> implements GenTrxDAO {

    /**
     * The column array fixes positions 1 to 6 as id, from_ts, to_ts, username, fct and comment,
     * and every reader, clause builder and the statement filler must follow the same order.
     */
    public AbstractJdbcTrxDAO() {
        super(Trx.class, "id", "trx", new String[] { "id", "from_ts", "to_ts", "username", "fct", "comment" });
    }

    /**
     * A UTF-8 decoder that returns null for null input and rethrows the checked exception
     * unchecked. The encoder below throws NullPointerException on null instead.
     */
    private static String getStringWithoutException(byte[] data) {
       if (data == null) return null;
       try {
          return new String(data, "UTF-8");
       } catch (java.io.UnsupportedEncodingException e) {
          throw new RuntimeException(e);
       }
    }

    private static byte[] getBytesWithoutException(String s) {
       try {
          return s.getBytes("UTF-8");
       } catch (java.io.UnsupportedEncodingException e) {
          throw new RuntimeException(e);
       }
    }

    public static String getSelectNullClauseForDto() {
       return getSelectNullClauseForDto(null);
    }

    /**
     * Emits one NULL per column, six in all, each optionally aliased with the prefix, so the
     * positional column count stays equal to that of getSelectClauseForDto.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
       return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ",NULL"
           + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "from_ts") + ",NULL"
           + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "to_ts") + ",NULL"
           + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "username") + ",NULL"
           + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "fct") + ",NULL"
           + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") + " ";
    }

    public static String getSelectClauseForDto() {
       return getSelectClauseForDto("trx", null);
    }

    public static String getSelectClauseForDto(String entityLocalName) {
       return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * With entityLocalName "t" and prefix "x_" this gives t.id AS x_id,t.from_ts AS x_from_ts and
     * so on through t.comment AS x_comment, plus a trailing space. A null prefix drops every
     * alias.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
       return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
           + entityLocalName + ".from_ts" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "from_ts")
           + "," + entityLocalName + ".to_ts"
           + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "to_ts") + "," + entityLocalName
           + ".username" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "username") + ","
           + entityLocalName + ".fct" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "fct") + ","
           + entityLocalName + ".comment"
           + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") + " ";
    }

    /**
     * Reads columns 1 to 6 by position, so the select must list these columns first and in
     * constructor order. from_ts and to_ts are read as longs through JDBCHelper, as the id is.
     */
    @Override
    protected Trx fillDtoFromResultSet(ResultSet rs) throws SQLException {
       int columnIndex = 0;
       Trx dObject = new Trx();
       columnIndex++;
       dObject.setId(JDBCHelper.getLong(rs, columnIndex));
       columnIndex++;
       dObject.setFromTs(JDBCHelper.getLong(rs, columnIndex));
       columnIndex++;
       dObject.setToTs(JDBCHelper.getLong(rs, columnIndex));
       columnIndex++;
       dObject.setUsername(rs.getString(columnIndex));
       columnIndex++;
       dObject.setFct(rs.getString(columnIndex));
       columnIndex++;
       dObject.setComment(rs.getString(columnIndex));
       return dObject;
    }

    /**
     * Moves the shared counter forward six times. Starting at 0 it reads columns 1 to 6 and leaves
     * 6, so the next entity in the same row starts at column 7.
     */
    public static Trx fillTrxFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
       Trx dObject = new Trx();
       dObject.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
       dObject.setFromTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
       dObject.setToTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
       dObject.setUsername(rs.getString(columnIndex.incrementAndGet()));
       dObject.setFct(rs.getString(columnIndex.incrementAndGet()));
       dObject.setComment(rs.getString(columnIndex.incrementAndGet()));
       return dObject;
    }

    public static Trx fillTrxFromResultSet(ResultSet rs) throws SQLException {
        return fillTrxFromResultSet(rs, new AtomicInteger(0));
    }

    /**
     * Equals the six columns of the constructor list, which lets callers skip past this entity in
     * a joined row.
     */
    public static int getNumberOfDtoAttributes() {
       return 6;
    }

    /**
     * Refuses partial instances, since fillPreparedStatementFromDto writes all six columns,
     * including any that were never set.
     */
    public int update(Trx dto) {
        if (dto.isOnlyPartialInstance())
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        return super.update(dto);
    }

    public int[] updateBatch(Collection<Trx> dtos) {
        // All entries are checked before the base batch update runs, so one partial instance stops
        // the whole batch with nothing written.
        for (Iterator<Trx> it = dtos.iterator(); it.hasNext();) {
            if (it.next().isOnlyPartialInstance())
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.updateBatch(dtos);
    }

    /**
     * Binds indices 1 to 6 in constructor column order, with the timestamps bound as longs, so
     * moving a column in the constructor list means moving its index here.
     */
    protected void fillPreparedStatementFromDto(PreparedStatement statement, Trx trx) throws SQLException {
       JDBCHelper.setLong(statement, 1, trx.getId());
       JDBCHelper.setLong(statement, 2, trx.getFromTs());
       JDBCHelper.setLong(statement, 3, trx.getToTs());
       statement.setString(4, trx.getUsername());
       statement.setString(5, trx.getFct());
       statement.setString(6, trx.getComment());
    }

}
