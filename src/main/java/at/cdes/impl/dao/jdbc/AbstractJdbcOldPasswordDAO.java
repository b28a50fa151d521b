/*
 * Maps the old_password table to OldPassword DTOs through the generic id-based DAO base class. The
 * base class is given the table, its id key and four columns in a fixed order: id, person_id,
 * password, set_ts. The select clause builders, both positional result-set readers and the
 * statement filler all rely on that order, and getNumberOfDtoAttributes states its length. Finders
 * return the rows of one person or of a collection of persons, and updates refuse DTOs marked as
 * only partly read.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.OldPassword;
import at.cdes.api.dto.Person;
import at.cdes.impl.dao.GenOldPasswordDAO;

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

public abstract class AbstractJdbcOldPasswordDAO extends AbstrIdDAO<OldPassword> implements GenOldPasswordDAO {
    /**
     * This column order fixes the parameter and column positions 1 to 4 used by
     * fillPreparedStatementFromDto and fillDtoFromResultSet.
     */
    public AbstractJdbcOldPasswordDAO() {
        super(
        OldPassword.class, 
        "id", 
        "old_password",
        new String[] {"id", "person_id", "password", "set_ts"}
        );
    }

    
    private static String getStringWithoutException(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Should never come here
            throw new RuntimeException(e);
        }
    }

    private static byte[] getBytesWithoutException(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Should never come here
            throw new RuntimeException(e);
        }
    }

    
    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }

    /**
     * Produces four NULL columns so a query keeps later positions aligned when this entity has no
     * data. With prefix "op_" it yields "NULL AS op_id,NULL AS op_person_id,NULL AS
     * op_password,NULL AS op_set_ts ".
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return "NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"id") + ",NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"person_id") + ",NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"password") + ",NULL"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"set_ts") + 	" ";
    }

    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("old_password", null);
    }

    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * For alias "o" and no prefix, the result is "o.id,o.person_id,o.password,o.set_ts " with a
     * trailing space. A prefix adds an AS alias per column.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        return entityLocalName+".id"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"id") + ","+entityLocalName+".person_id"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"person_id") + ","+entityLocalName+".password"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"password") + ","+entityLocalName+".set_ts"+(columnNamePrefix==null?"":" AS "+columnNamePrefix+"set_ts") + 	" ";
    }

    /**
     * Reads columns 1 to 4 by position; set_ts is read as a Long, like the ids.
     */
    @Override
    protected OldPassword fillDtoFromResultSet(ResultSet rs) throws SQLException {
        int columnIndex = 0;
        OldPassword oldPassword = new OldPassword();
        columnIndex++; oldPassword.setId(JDBCHelper.getLong(rs, columnIndex)); 
        columnIndex++; oldPassword.setPersonId(JDBCHelper.getLong(rs, columnIndex)); 
        columnIndex++; oldPassword.setPassword(rs.getString(columnIndex)); 
        columnIndex++; oldPassword.setSetTs(JDBCHelper.getLong(rs, columnIndex)); 
        return oldPassword;
    }

    /**
     * Advances the shared counter once per column, so a counter at 0 reads columns 1 to 4 and ends
     * at 4, ready for the next entity in the same row.
     */
    public static OldPassword fillOldPasswordFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
        OldPassword oldPassword = new OldPassword();
        oldPassword.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); 
        oldPassword.setPersonId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); 
        oldPassword.setPassword(rs.getString(columnIndex.incrementAndGet())); 
        oldPassword.setSetTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); 
        return oldPassword;
    }

    public static OldPassword fillOldPasswordFromResultSet(ResultSet rs) throws SQLException {
        return fillOldPasswordFromResultSet(rs, new AtomicInteger(0));
    }

    /**
     * Must match the four columns emitted by the select clause builders.
     */
    public static int getNumberOfDtoAttributes() {
        return 4;
    }


    @Override
    public int update(OldPassword dto) {
        // A partly read instance would have its unread fields written back by the four-field
        // statement filler, so it is refused before any SQL is issued.
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(Collection<OldPassword> dtos) {
        // Validates the whole collection before delegating, so one partial DTO stops the batch
        // with nothing written.
        for (OldPassword dto : dtos) {
            if (dto.isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }





    /**
     * Indexes follow the constructor's column order. The password string is bound as stored in the
     * DTO, with no conversion here.
     */
    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement statement, OldPassword oldPassword) throws SQLException {
        JDBCHelper.setLong(statement, 1, oldPassword.getId());
        JDBCHelper.setLong(statement, 2, oldPassword.getPersonId());
        statement.setString(3, oldPassword.getPassword());
        JDBCHelper.setLong(statement, 4, oldPassword.getSetTs());
    }



    /**
     * Uses the person's id, so the person must be non-null.
     */
    public List<OldPassword> getByPerson(Person person) {
        return getByPerson(person.getId());
    }

    public List<OldPassword> getByPerson(final Long personId) {
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "person_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
                
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                // personId is unboxed here, so a null id throws NullPointerException.
                statement.setLong(1, personId);
            }
        });
    }

    public List<OldPassword> getByPersons(Collection<Long> personId) {
        // Skips the query for an empty collection because an empty IN list is not valid SQL.
        if (personId.isEmpty()) {
            return new ArrayList<>();
        }
        // One SQL value per person id, in iteration order; three ids give an IN list of three
        // values.
        SQLValue[] foreignEntityValues = new SQLValue[personId.size()];
        int n=0;
        for (Long id : personId) {
            foreignEntityValues[n] = getSQLValueForId(id);
            ++n;
        }
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "person_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        // Nothing is bound here because the ids are already part of the IN condition built above.
        return getListWithCondition(cond, new StatementPreparer() {
                
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

}
