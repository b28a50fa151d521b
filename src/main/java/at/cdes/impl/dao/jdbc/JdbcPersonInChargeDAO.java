/*
 * Maps rows of the person_in_charge table to PersonInCharge objects and back, on top of the
 * generic id-based AbstrIdDAO. The column list given to the superclass sets one positional order.
 * The select-clause builders, both result-set readers and the statement filler all follow that
 * order, so they must change together. Reads go through getListWithCondition with a condition and
 * a StatementPreparer that binds its placeholders. Writes pass through update or updateBatch,
 * which refuse partial instances, and then fillPreparedStatementFromDto, which stamps the audit
 * columns from the thread-bound transaction id and the clock.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.NetworkType;
import at.cdes.api.dto.PersonInCharge;
import at.cdes.impl.dao.PersonInChargeDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcPersonInChargeDAO extends AbstrIdDAO<PersonInCharge> implements PersonInChargeDAO {

    public JdbcPersonInChargeDAO() {
        // Column order here is the positional contract: index 1 is id and index 8 is mut_ts in
        // fillDtoFromResultSet, fillPersonInChargeFromResultSet and fillPreparedStatementFromDto.
        super(PersonInCharge.class, "id", "person_in_charge", new String [] {"id",
            "name",
            "description",
            "network_id",
            "network_type_id",
            "create_trx",
            "mut_trx",
            "mut_ts"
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
     * Emits one NULL per column, in the same order and count as getSelectClauseForDto, so a query
     * keeps its column positions aligned when this entity contributes no data. With prefix "pic_"
     * the first item is "NULL AS pic_id"; with a null prefix it is just "NULL".
     */
    public static String getSelectNullClauseForDto(final String columnNamePrefix) {
        return new StringBuilder()
        .append("NULL").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
        .append(",NULL").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name")
        .append(",NULL").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description")
        .append(",NULL").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_id")
        .append(",NULL").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_type_id")
        .append(",NULL").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx")
        .append(",NULL").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx")
        .append(",NULL").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts")
        .append(" ")
        .toString();
    }

    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("person_in_charge", null);
    }

    public static String getSelectClauseForDto(final String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * Builds the qualified column list and aliases each column as prefix plus column name when a
     * prefix is given; ("p", "x_") starts "p.id AS x_id,p.name AS x_name". The trailing space lets
     * a caller append "FROM ..." directly.
     */
    public static String getSelectClauseForDto(final String entityLocalName, final String columnNamePrefix) {
        return new StringBuilder()
        .append(entityLocalName).append(".id").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
        .append(",").append(entityLocalName).append(".name").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name")
        .append(",").append(entityLocalName).append(".description").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description")
        .append(",").append(entityLocalName).append(".network_id").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_id")
        .append(",").append(entityLocalName).append(".network_type_id").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_type_id")
        .append(",").append(entityLocalName).append(".create_trx").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx")
        .append(",").append(entityLocalName).append(".mut_trx").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx")
        .append(",").append(entityLocalName).append(".mut_ts").append(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts")
        .append(" ")
        .toString();
    }

    @Override
    protected PersonInCharge fillDtoFromResultSet(final ResultSet rs) throws SQLException {
        // Columns are read by position starting at 1, so the query must list them first and in
        // constructor order.
        int columnIndex = 0;

        final PersonInCharge personInCharge = new PersonInCharge();

        personInCharge.setId(JDBCHelper.getLong(rs, ++columnIndex));
        personInCharge.setName(rs.getString(++columnIndex));
        personInCharge.setDescription(rs.getString(++columnIndex));
        personInCharge.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
        personInCharge.setNetworkTypeId(JDBCHelper.getLong(rs, ++columnIndex));
        personInCharge.setCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
        personInCharge.setMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
        personInCharge.setMutTs(JDBCHelper.getLong(rs, ++columnIndex));

        return personInCharge;
    }

    /**
     * Reads eight consecutive columns starting just after the counter's current value and leaves
     * the counter on the last one read. Several readers can share one counter this way to pull
     * different entities from a single joined row: a counter at 3 reads columns 4 to 11 and ends
     * at 11.
     */
    public static PersonInCharge fillPersonInChargeFromResultSet(final ResultSet rs, final AtomicInteger columnIndex) throws SQLException {
        final PersonInCharge personInCharge = new PersonInCharge();

        personInCharge.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        personInCharge.setName(rs.getString(columnIndex.incrementAndGet()));
        personInCharge.setDescription(rs.getString(columnIndex.incrementAndGet()));
        personInCharge.setNetworkId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        personInCharge.setNetworkTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        personInCharge.setCreateTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        personInCharge.setMutTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        personInCharge.setMutTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

        return personInCharge;
    }

    public static PersonInCharge fillPersonInChargeFromResultSet(final ResultSet rs) throws SQLException {
        // Starting the counter at 0 makes the first column read index 1.
        return fillPersonInChargeFromResultSet(rs, new AtomicInteger(0));
    }

    public static int getNumberOfDtoAttributes() {
        // Must equal the number of columns read by the fill methods and listed by the select
        // clauses.
        return 8;
    }

    @Override
    public void deleteByNetworkId(final Long networkId) {
        // Removes every row linked to the given network in one statement. networkId is unboxed by
        // setLong, so a null value throws NullPointerException before execution.
        final String sql = 
            "DELETE FROM person_in_charge "
            + "WHERE network_id = ? ";
        performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
            @Override
            public Void perform(final PreparedStatement statement) throws Exception {
                int currIndex = 1;
                statement.setLong(currIndex++, networkId);
                statement.execute();
                return null;
            }
        });
    }


    @Override
	public int update(PersonInCharge dto) {
		// fillPreparedStatementFromDto writes every column, so a partial instance would overwrite
		// the attributes it never loaded; such an instance is rejected before the superclass runs.
		if(dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException(
				  "Instance is partial, i.e. attributes are not set.  Please check the attributes "
				+ "clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

    @Override
	public int[] updateBatch(Collection<PersonInCharge> dtos) {
		// All elements are checked before super.updateBatch is called, so one partial instance
		// anywhere stops the whole batch and this call sends nothing.
		for(Iterator<PersonInCharge> it = dtos.iterator(); it.hasNext(); ) {
			if(it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException(
					  "Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes "
					+ "clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

    @Override
    protected void fillPreparedStatementFromDto(final PreparedStatement statement, final PersonInCharge personInCharge) throws SQLException {
        JDBCHelper.setLong(statement, 1, personInCharge.getId());
        statement.setString(2, personInCharge.getName());
        statement.setString(3, personInCharge.getDescription());
        JDBCHelper.setLong(statement, 4, personInCharge.getNetworkId());
        JDBCHelper.setLong(statement, 5, personInCharge.getNetworkTypeId());
        // create_trx keeps the value the object already carries and falls back to the transaction
        // id bound to the current thread only when that value is null, so a row's creating
        // transaction survives later updates.
        JDBCHelper.setLong(statement, 6, 
            personInCharge.getCreateTrx() != null ? 
                personInCharge.getCreateTrx() : (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId")
        );
        // mut_trx and mut_ts are always overwritten, with the current thread's bound transaction
        // id and the current time in epoch milliseconds, whatever the object holds.
        JDBCHelper.setLong(statement, 7, 
            (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId")
        );
        JDBCHelper.setLong(statement, 8, 
            System.currentTimeMillis()
        );
    }




    /**
     * @see PersonInChargeDAO#getByNetwork(java.lang.Long)
     */
    @Override
    public List<PersonInCharge> getByNetwork(final Network network) {
        // Delegates by id; a null network throws NullPointerException.
        return getByNetwork(network.getId());
    }

    /**
     * @see PersonInChargeDAO#getByNetwork(at.cdes.api.dto.Network)
     */
    @Override
    public List<PersonInCharge> getByNetwork(final Long networkId) {
        // INSERT_VALUE marks a placeholder that the preparer below binds at index 1; a null
        // networkId fails on unboxing.
        final SQLCondition cond = SQLCondition.eq(
            SQLValue.tableColumn(getTableName(), "network_id"), 
            SQLValue.INSERT_VALUE
        );
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
                statement.setLong(1, networkId);
            }
        });
    }
    
    /**
     * @see PersonInChargeDAO#getByNetworkType(java.lang.Long)
     */
    @Override
    public List<PersonInCharge> getByNetworkType(final NetworkType networkType) {
        return getByNetworkType(networkType.getId());
    }

    /**
     * @see PersonInChargeDAO#getByNetworkType(at.cdes.api.dto.NetworkType)
     */
    @Override
    public List<PersonInCharge> getByNetworkType(final Long networkTypeId) {
        // Same pattern on network_type_id, with its single placeholder bound at index 1.
        final SQLCondition cond = SQLCondition.eq(
            SQLValue.tableColumn(getTableName(), "network_type_id"), 
            SQLValue.INSERT_VALUE
        );
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
                statement.setLong(1, networkTypeId);
            }
        });
    }


    /**
     * @see PersonInChargeDAO#getByNetworks(java.util.Collection)
     */
    @Override
    public List<PersonInCharge> getByNetworks(final Collection<Long> networkId) {
    	// An empty collection returns a new empty list without querying, since an IN list needs at
    	// least one value.
    	if(networkId.isEmpty()) {
    		return new ArrayList<PersonInCharge>();
    	} else {
    		final SQLValue [] foreignEntityValues = new SQLValue[networkId.size()];
    		int n = 0;
    		for(Iterator<Long> it = networkId.iterator(); it.hasNext(); ++n) {
    			// Each id becomes an SQLValue inside the condition itself. The array is sized from
    			// the collection, so n ends at size(), and duplicate ids simply repeat in the
    			// list.
    			foreignEntityValues[n] = getSQLValueForId(it.next());
    		}

    		final SQLCondition cond = SQLCondition.in(
    			SQLValue.tableColumn(getTableName(), "network_id"),
    			SQLConstruct.commaParenthesis(foreignEntityValues)
    		);
    		// The preparer binds nothing; the ids travel in the condition built above.
    		return getListWithCondition(cond, new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement statement)
						throws SQLException {}
			});
    	}
    }

    /**
     * @see PersonInChargeDAO#getByNetworkTypes(java.util.Collection)
     */
    @Override
    public List<PersonInCharge> getByNetworkTypes(final Collection<Long> networkTypeId) {
    	// Same as getByNetworks but on network_type_id: empty input returns a new empty list and
    	// issues no query.
    	if(networkTypeId.isEmpty()) {
    		return new ArrayList<PersonInCharge>();
    	} else {
    		final SQLValue [] foreignEntityValues = new SQLValue[networkTypeId.size()];
    		int n = 0;
    		for(Iterator<Long> it = networkTypeId.iterator(); it.hasNext(); ++n) {
    			foreignEntityValues[n] = getSQLValueForId(it.next());
    		}

    		final SQLCondition cond = SQLCondition.in(
    			SQLValue.tableColumn(getTableName(), "network_type_id"),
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
