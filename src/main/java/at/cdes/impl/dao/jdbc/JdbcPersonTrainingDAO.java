/*
 * Maps rows of the person_training table to PersonTraining objects and back through the generic
 * id-based AbstrIdDAO. The five columns named in the constructor set a positional order shared by
 * the select-clause builders, both result-set readers and fillPreparedStatementFromDto. The date
 * column is read and written as UTC seconds through JDBCHelper, and updates refuse partial
 * instances before reaching the superclass. Person lookups either bind a single id to a
 * placeholder or build an IN condition from a collection of ids.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Person;
import at.cdes.api.dto.PersonTraining;
import at.cdes.impl.dao.PersonTrainingDAO;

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

public class JdbcPersonTrainingDAO extends AbstrIdDAO<PersonTraining> implements PersonTrainingDAO {

    public JdbcPersonTrainingDAO() {
        // Order matters: id is index 1, date 2, type 3, comment 4 and person_id 5 in every reader
        // and in the statement filler.
        super(PersonTraining.class, "id", "person_training", new String [] {"id",
            "date",
            "type",
            "comment",
            "person_id"
        });
    }

    private static String getStringWithoutException(final byte[] data) {
        if(data == null) return null;
        try {
            return new String(data, "UTF-8");
        } catch(final UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] getBytesWithoutException(final String s) {
        try {
            return s.getBytes("UTF-8");
        } catch(final UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }

    /**
     * Yields five NULLs in the column order of getSelectClauseForDto, so column positions stay
     * aligned when no training row applies. Prefix "t_" gives "NULL AS t_id,NULL AS t_date" first.
     */
    public static String getSelectNullClauseForDto(final String columnNamePrefix) {
        return new StringBuilder()
        .append("NULL").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
        .append(",NULL").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "date")
        .append(",NULL").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "type")
        .append(",NULL").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment")
        .append(",NULL").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "person_id")
        .append(" ")
        .toString();
    }

    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("person_training", null);
    }

    public static String getSelectClauseForDto(final String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * ("t", null) gives "t.id,t.date,t.type,t.comment,t.person_id "; the trailing space lets FROM
     * be appended directly.
     */
    public static String getSelectClauseForDto(final String entityLocalName, final String columnNamePrefix) {
        return new StringBuilder()
        .append(entityLocalName).append(".id").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
        .append(",").append(entityLocalName).append(".date").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "date")
        .append(",").append(entityLocalName).append(".type").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "type")
        .append(",").append(entityLocalName).append(".comment").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment")
        .append(",").append(entityLocalName).append(".person_id").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "person_id")
        .append(" ")
        .toString();
    }

    @Override
    protected PersonTraining fillDtoFromResultSet(final ResultSet rs) throws SQLException {
        int columnIndex = 0;

        final PersonTraining personTraining = new PersonTraining();

        personTraining.setId(JDBCHelper.getLong(rs, ++columnIndex));
        // date is read as UTC seconds, the counterpart of setUtcSeconds in
        // fillPreparedStatementFromDto.
        personTraining.setDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
        personTraining.setType(rs.getString(++columnIndex));
        personTraining.setComment(rs.getString(++columnIndex));
        personTraining.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));

        return personTraining;
    }

    /**
     * Advances the shared counter by five, reading the columns after its current value. Starting
     * at 8, it reads columns 9 to 13 and leaves the counter at 13, ready for the next entity in
     * the same joined row.
     */
    public static PersonTraining fillPersonTrainingFromResultSet(final ResultSet rs, final AtomicInteger columnIndex) throws SQLException {
        final PersonTraining personTraining = new PersonTraining();

        personTraining.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        personTraining.setDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
        personTraining.setType(rs.getString(columnIndex.incrementAndGet()));
        personTraining.setComment(rs.getString(columnIndex.incrementAndGet()));
        personTraining.setPersonId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

        return personTraining;
    }

    public static PersonTraining fillPersonTrainingFromResultSet(final ResultSet rs) throws SQLException {
        return fillPersonTrainingFromResultSet(rs, new AtomicInteger(0));
    }

    public static int getNumberOfDtoAttributes() {
        // Equals the five columns read and listed above.
        return 5;
    }


    @Override
	public int update(PersonTraining dto) {
		// Partial instances are refused because fillPreparedStatementFromDto writes all five
		// columns, including attributes never loaded.
		if(dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException(
				  "Instance is partial, i.e. attributes are not set.  Please check the attributes "
				+ "clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

    @Override
	public int[] updateBatch(Collection<PersonTraining> dtos) {
		// Every element is checked first, so a single partial instance aborts the batch before
		// super.updateBatch runs.
		for(Iterator<PersonTraining> it = dtos.iterator(); it.hasNext(); ) {
			if(it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException(
					  "Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes "
					+ "clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

    @Override
    protected void fillPreparedStatementFromDto(final PreparedStatement statement, final PersonTraining personTraining) throws SQLException {
        JDBCHelper.setLong(statement, 1, personTraining.getId());
        // Unlike person_in_charge there are no audit columns; every value comes straight from the
        // object.
        JDBCHelper.setUtcSeconds(statement, 2, personTraining.getDate());
        statement.setString(3, personTraining.getType());
        statement.setString(4, personTraining.getComment());
        JDBCHelper.setLong(statement, 5, personTraining.getPersonId());
    }




    /**
     * @see PersonTrainingDAO#getByPerson(java.lang.Long)
     */
    @Override
    public List<PersonTraining> getByPerson(final Person person) {
        // Delegates by id; a null person throws NullPointerException.
        return getByPerson(person.getId());
    }

    /**
     * @see PersonTrainingDAO#getByPerson(at.cdes.api.dto.Person)
     */
    @Override
    public List<PersonTraining> getByPerson(final Long personId) {
        // One placeholder, bound at index 1 below; a null personId fails when unboxed by setLong.
        final SQLCondition cond = SQLCondition.eq(
            SQLValue.tableColumn(getTableName(), "person_id"), 
            SQLValue.INSERT_VALUE
        );
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
                statement.setLong(1, personId);
            }
        });
    }
    

    /**
     * @see PersonTrainingDAO#getByPersons(java.util.Collection)
     */
    @Override
    public List<PersonTraining> getByPersons(final Collection<Long> personId) {
    	// No query runs for an empty collection; the caller gets a new empty list.
    	if(personId.isEmpty()) {
    		return new ArrayList<PersonTraining>();
    	} else {
    		final SQLValue [] foreignEntityValues = new SQLValue[personId.size()];
    		int n = 0;
    		for(Iterator<Long> it = personId.iterator(); it.hasNext(); ++n) {
    			// Ids are embedded in the IN condition, so the preparer below has nothing to bind;
    			// duplicate ids just repeat in the list.
    			foreignEntityValues[n] = getSQLValueForId(it.next());
    		}

    		final SQLCondition cond = SQLCondition.in(
    			SQLValue.tableColumn(getTableName(), "person_id"),
    			SQLConstruct.commaParenthesis(foreignEntityValues)
    		);
    		return getListWithCondition(cond, new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement statement)
						throws SQLException {}
			});
    	}
    }

}
