/*
 * Maps Country rows of the countries table to and from JDBC in one fixed column order: id, code2,
 * code3, desc_en, desc_de. The constructor hands that column list to AbstrIdDAO,
 * fillDtoFromResultSet and fillPreparedStatementFromDto read and bind in the same order, and the
 * static select-clause builders emit it for hand-written joined queries. The static
 * fillCountryFromResultSet lets such a query read one Country out of a wider row through a shared
 * column cursor. Updates refuse instances flagged as partial, so a join result that lacks some
 * columns never overwrites stored values.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Country;
import at.cdes.impl.dao.CountryDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcCountryDAO extends AbstrIdDAO<Country> implements CountryDAO {

    /**
     * The column array order must match the index order in fillDtoFromResultSet and
     * fillPreparedStatementFromDto; adding or moving a column means changing all three together,
     * plus getNumberOfDtoAttributes and both select builders.
     */
    public JdbcCountryDAO() {
        super(Country.class,
              "id",
              "countries",
              new String[] {
                  "id",
                  "code2",
                  "code3",
                  "desc_en",
                  "desc_de",
              });
    }

    /**
     * Decodes UTF-8 bytes into a String, giving null for null input instead of throwing.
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
     * Encodes as UTF-8; unlike the decoder it has no null guard, so null input throws
     * NullPointerException.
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
     * Emits five NULL columns in the same positions as getSelectClauseForDto, so a UNION or
     * outer-join branch keeps column counts aligned; with prefix "c_" the first item is "NULL AS
     * c_id", without a prefix just "NULL".
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return     
                "NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"id")
                +",NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"code2")
                +",NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"code3")
                +",NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"desc_en")
                +",NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"desc_de")
                +" ";
    }
    
    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("countries", null);
    }
    
    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName,  null);
    }
    
    /**
     * Example: ("co", "c_") yields "co.id AS c_id,co.code2 AS c_code2,co.code3 AS
     * c_code3,co.desc_en AS c_desc_en,co.desc_de AS c_desc_de " with a trailing space so FROM can
     * follow directly.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        return 
                entityLocalName+".id"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"id")
                +","+entityLocalName+".code2"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"code2")
                +","+entityLocalName+".code3"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"code3")
                +","+entityLocalName+".desc_en"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"desc_en")
                +","+entityLocalName+".desc_de"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"desc_de")
                +" ";
    }
    
    @Override
    protected Country fillDtoFromResultSet(ResultSet rs) throws SQLException {
        // Pre-increment makes the first read column 1, since JDBC indexes start at 1.
        int currIndex = 0;
        Country ret = new Country();
        ret.setId(JDBCHelper.getLong(rs, ++currIndex));
        ret.setCode2(rs.getString(++currIndex));
        ret.setCode3(rs.getString(++currIndex));
        ret.setDescEn(rs.getString(++currIndex));
        ret.setDescDe(rs.getString(++currIndex));
        return ret;
    }
    
    /**
     * The AtomicInteger serves as a mutable cursor the caller keeps across several fills of one
     * joined row: starting at 3 it reads columns 4 to 8 and leaves the cursor at 8 for the next
     * entity.
     */
    public static Country fillCountryFromResultSet(ResultSet rs, AtomicInteger currIndex) throws SQLException {
        Country ret = new Country();
        ret.setId(JDBCHelper.getLong(rs, currIndex.incrementAndGet()));
        ret.setCode2(rs.getString(currIndex.incrementAndGet()));
        ret.setCode3(rs.getString(currIndex.incrementAndGet()));
        ret.setDescEn(rs.getString(currIndex.incrementAndGet()));
        ret.setDescDe(rs.getString(currIndex.incrementAndGet()));
        return ret;
    }
    
    /**
     * Starts the cursor at 0, so columns 1 to 5 are read.
     */
    public static Country fillCountryFromResultSet(ResultSet rs) throws SQLException {
        return fillCountryFromResultSet(rs,new AtomicInteger(0));
    }
    
    /**
     * Must equal the five columns read and emitted above.
     */
    public static int getNumberOfDtoAttributes() {
        return 5;
    }
    /**
     * If the given instance is only partial, i.e. parts of it were not read from the database first,
     * an UnsupportedOperationException will be thrown.
     */
    @Override
    public int update(Country dto) {
        // The partial flag is checked before delegating, so no SQL is run for a rejected instance.
        if (dto.isOnlyPartialInstance())
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        return super.update(dto);
    }
    
    @Override
    public int[] updateBatch(Collection<Country> dtos) {
        // Every element is checked before super.updateBatch is called, so one partial instance
        // rejects the whole batch and nothing is written.
        for (Country dto : dtos) {
            if (dto.isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }
    
    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement pstmt, Country dto) throws SQLException {
        // Binds parameters 1 to 5 in the constructor's column order, id first.
        int currIndex = 0;
        JDBCHelper.setLong(pstmt, ++currIndex, dto.getId());
        pstmt.setString(++currIndex, dto.getCode2());
        pstmt.setString(++currIndex, dto.getCode3());
        pstmt.setString(++currIndex, dto.getDescEn());
        pstmt.setString(++currIndex, dto.getDescDe());
    }
}
