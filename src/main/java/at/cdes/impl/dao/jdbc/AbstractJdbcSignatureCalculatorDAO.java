/*
 * Maps the signature_calculator table's three columns, id, name and description, to
 * SignatureCalculator objects on top of the AbstrIdDAO base. The select-clause builders, the
 * result-set readers and the statement binder all follow the id, name, description order set in
 * the constructor. Because of that, they can be combined by position. Updates of instances marked
 * as partially loaded are rejected before the base class is reached.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.SignatureCalculator;
import at.cdes.impl.dao.GenSignatureCalculatorDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

public abstract class AbstractJdbcSignatureCalculatorDAO extends AbstrIdDAO<SignatureCalculator> implements GenSignatureCalculatorDAO {

    public AbstractJdbcSignatureCalculatorDAO() {
        // Changing this column list means changing the readers, the binder, the clause builders
        // and getNumberOfDtoAttributes together.
        super(SignatureCalculator.class, "id", "signature_calculator", new String[] { "id", "name", "description" });
    }

    /**************************************************************************
     ***
     ***         METHODS TO HANDLE THE MAPPING OF BLOBS and TEXT
     ***                   TO STRING OR BYTE[]
     ***
     **************************************************************************/

    private static String getStringWithoutException(byte[] data) {
        // Null bytes map to null instead of reaching the String constructor.
        if (data == null) {
            return null;
        }

        try {
            return new String(data, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on the Java platform, so this only converts the checked
            // exception into an unchecked one.
            throw new RuntimeException(e);
        }
    }

    private static byte[] getBytesWithoutException(String s) {
        try {
            // A null string is not checked here and throws a NullPointerException.
            return s.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**************************************************************************
     ***
     ***                  QUERY and RESULT SET MAPPING
     ***
     **************************************************************************/

    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }

    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        // Gives three NULL columns for a union branch without this table. Prefix "c_" gives "NULL
        // AS c_id,NULL AS c_name,NULL AS c_description ".
        return
                "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
                        + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + ","
                        + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description") + " ";
    }

    public static String getSelectClauseForDto() {
        // Qualifies the columns with the table name itself, so it fits only queries that do not
        // alias the table.
        return getSelectClauseForDto("signature_calculator", null);
    }

    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        // Example: ("c", null) gives "c.id,c.name,c.description " with a trailing space, ready for
        // a following clause.
        return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
                + entityLocalName + ".name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + ","
                + entityLocalName + ".description" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description") + " ";
    }

    @Override
    protected SignatureCalculator fillDtoFromResultSet(ResultSet rs) throws SQLException {
        // Pre-incrementing from 0 reads columns 1 to 3 in the constructor's order.
        int columnIndex = 0;
        SignatureCalculator result = new SignatureCalculator();
        result.setId(JDBCHelper.getLong(rs, ++columnIndex));
        result.setName(rs.getString(++columnIndex));
        result.setDescription(rs.getString(++columnIndex));
        return result;
    }

    /**
     * The counter holds the last column consumed. Starting at 7 reads columns 8 to 10 and leaves
     * 10, so further objects in the same row can be read after it.
     */
    public static SignatureCalculator fillSignatureCalculatorFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
        SignatureCalculator result = new SignatureCalculator();
        result.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        result.setName(rs.getString(columnIndex.incrementAndGet()));
        result.setDescription(rs.getString(columnIndex.incrementAndGet()));
        return result;
    }

    public static SignatureCalculator fillSignatureCalculatorFromResultSet(ResultSet rs) throws SQLException {
        return fillSignatureCalculatorFromResultSet(rs, new AtomicInteger(0));
    }

    public static int getNumberOfDtoAttributes() {
        // Must match the three columns read by the fill methods and produced by the clause
        // builders.
        return 3;
    }

    /**************************************************************************
     ***
     ***                       CRUD methods
     ***
     **************************************************************************/

    @Override
    public int update(SignatureCalculator dto) {
        // Rejects a partially loaded instance before delegating, because
        // fillPreparedStatementFromDto binds all three fields whether or not they were loaded.
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set."
                    + "  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(Collection<SignatureCalculator> dtos) {
        // Every element is checked first, so a single partial instance stops the whole batch
        // before super.updateBatch runs.
        for (Iterator<SignatureCalculator> it = dtos.iterator(); it.hasNext();) {
            if (it.next().isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before."
                        + "  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }

    /**************************************************************************
     ***
     ***                   PASSIVE CRUD methods
     ***
     **************************************************************************/

    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement statement, SignatureCalculator dto) throws SQLException {
        // Binds parameters 1 to 3 as id, name and description; the receiving statement must list
        // its placeholders in that order.
        int columnIndex = 0;
        JDBCHelper.setLong(statement,++columnIndex, dto.getId());
        statement.setString(++columnIndex, dto.getName());
        statement.setString(++columnIndex, dto.getDescription());
    }
}
