/*
 * Maps rows of the digest_calculator table to DigestCalculator objects and back, on top of the
 * AbstrIdDAO base. The constructor's column list, the SELECT clause builders, both readers and the
 * binder share the three columns id, name and description in one order. Reads and binds are by
 * position, so all of them must change together. Updates reject partially loaded instances before
 * the base writes anything.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.impl.dao.GenDigestCalculatorDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

@SuppressWarnings("unused")
public abstract class AbstractJdbcDigestCalculatorDAO extends AbstrIdDAO<DigestCalculator> implements GenDigestCalculatorDAO {

    /**
     * Column order here is the positional order used by the readers and by
     * fillPreparedStatementFromDto.
     */
    public AbstractJdbcDigestCalculatorDAO() {
        super(DigestCalculator.class, "id", "digest_calculator", new String[] { 
                "id",
                "name",
                "description"
        });
    }
    
    /**
     * Returns null for null input and otherwise decodes as UTF-8. The checked exception cannot
     * occur for UTF-8 and is rethrown unchecked.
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
     * Yields three NULLs with the same width as the real SELECT clause. With prefix "c_" the
     * result is "NULL AS c_id,NULL AS c_name,NULL AS c_description ".
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return 
            "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
            "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + "," +
            "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description") + " ";
    }

    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("digest_calculator", null);
    }

    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * For alias "d" and no prefix this gives "d.id,d.name,d.description " with a trailing space
     * ready for appending.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        return 
            entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
            entityLocalName + ".name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + "," +
            entityLocalName + ".description" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description") + " ";
    }

    /**
     * Expects the row to begin with id, name and description at positions 1 to 3.
     */
    @Override
    protected DigestCalculator fillDtoFromResultSet(ResultSet rs) throws SQLException {
        int columnIndex = 0;
        DigestCalculator digestCalculator = new DigestCalculator();
        digestCalculator.setId(JDBCHelper.getLong(rs, ++columnIndex));
        digestCalculator.setName(rs.getString(++columnIndex));
        digestCalculator.setDescription(rs.getString(++columnIndex));
        return digestCalculator;
    }

    /**
     * Advances the shared counter by three. Starting at 5, it reads columns 6 to 8 and leaves the
     * counter at 8 for the next DTO in a joined row.
     */
    public static DigestCalculator fillDigestCalculatorFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
        DigestCalculator digestCalculator = new DigestCalculator();
        digestCalculator.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        digestCalculator.setName(rs.getString(columnIndex.incrementAndGet()));
        digestCalculator.setDescription(rs.getString(columnIndex.incrementAndGet()));
        return digestCalculator;
    }

    public static DigestCalculator fillDigestCalculatorFromResultSet(ResultSet rs) throws SQLException {
        return fillDigestCalculatorFromResultSet(rs, new AtomicInteger(0));
    }

    /**
     * Equals the number of columns read and bound.
     */
    public static int getNumberOfDtoAttributes() {
        return 3;
    }

    
    /**
     * Refuses instances whose attributes were not all loaded, since their unset fields would
     * overwrite stored data.
     */
    @Override
    public int update(DigestCalculator dto) {
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.update(dto);
    }

    /**
     * Validates the whole batch before delegating, so nothing is written if any element is
     * partial.
     */
    @Override
    public int[] updateBatch(Collection<DigestCalculator> dtos) {
        for (Iterator<DigestCalculator> it = dtos.iterator(); it.hasNext(); ) {
            DigestCalculator dto = it.next();
            if (dto.isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }

    /**
     * Binds id, name and description as parameters 1 to 3, matching the constructor's column
     * order.
     */
    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement ps, DigestCalculator dto) 
    throws SQLException {
        JDBCHelper.setLong(ps, 1, dto.getId());
        ps.setString(2, dto.getName());
        ps.setString(3, dto.getDescription());
    }

}
