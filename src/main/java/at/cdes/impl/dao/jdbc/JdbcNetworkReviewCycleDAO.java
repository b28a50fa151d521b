/*
 * Maps rows of the network_review_cycle table, which pairs a review cycle with a network, to
 * NetworkReviewCycle objects and back through the generic id-based DAO it extends. All readers,
 * writers and select-clause builders follow the constructor's two-column order: review_cycle_id,
 * then network_id. Static helpers let other DAOs select and read these columns inside joined
 * queries by sharing a column counter. Rows are deleted by the pair of ids and looked up by either
 * id alone or by a set of ids, and updates refuse partially loaded objects.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.NetworkReviewCycle;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.impl.dao.NetworkReviewCycleDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Connector to table `network_review_cycle`.
 */
public class JdbcNetworkReviewCycleDAO extends AbstrIdDAO<NetworkReviewCycle> implements NetworkReviewCycleDAO {
	
    /**
     * Registers the entity class, "reviewCycleId" as the key name, the table and the column list;
     * the positional reads and binds below depend on this column order.
     */
    public JdbcNetworkReviewCycleDAO() {
        super(NetworkReviewCycle.class, "reviewCycleId", "network_review_cycle", new String [] {"review_cycle_id", "network_id"});
    }

    /**
     * The UTF-8 helpers behave as in the person DAO: null bytes decode to null, and a null string
     * passed to the encoder throws NullPointerException.
     */
    private static String getStringWithoutException(byte data[]) {
        if (data == null)
            return null;
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }


    private static byte[] getBytesWithoutException(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    
    /* --------------------------------------------- SQL select clause creation --------------------------------------------  */
    
    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }
    
    /**
     * Emits one NULL per column in select-clause order; with prefix "r_" it yields "NULL AS
     * r_review_cycle_id,NULL AS r_network_id ".
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        
        return 	"NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "review_cycle_id")) + 
            ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "network_id")) + " ";
    }
    
    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("network_review_cycle", null);
    }
    
    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * Example: ("nrc", null) yields "nrc.review_cycle_id,nrc.network_id ", and the no-argument
     * version uses the table name itself as the qualifier.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        
        return entityLocalName + ".review_cycle_id" + 
            (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "review_cycle_id")) + "," + entityLocalName + ".network_id" + 
            (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "network_id")) + " ";
    }

    /* --------------------------------------------- implementation abstract methods --------------------------------------------  */
  
    @Override
    protected NetworkReviewCycle fillDtoFromResultSet(ResultSet rs) throws SQLException {
        // Column 1 is review_cycle_id and column 2 is network_id, matching the constructor order.
        int columnIndex = 0;
        
        NetworkReviewCycle networkReviewCycle = new NetworkReviewCycle();
        networkReviewCycle.setReviewCycleId(JDBCHelper.getLong(rs, ++columnIndex));
        networkReviewCycle.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
        return networkReviewCycle;
    }
        
    /**
     * Advances the shared counter twice and leaves it on network_id's column; with the counter at
     * 5 it reads columns 6 and 7 and ends at 7.
     */
    public static NetworkReviewCycle fillNetworkReviewCycleFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
        
        NetworkReviewCycle networkReviewCycle = new NetworkReviewCycle();
        networkReviewCycle.setReviewCycleId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        networkReviewCycle.setNetworkId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        
        return networkReviewCycle;
    }

    public static NetworkReviewCycle fillNetworkReviewCycleFromResultSet(ResultSet rs) throws SQLException {
        return fillNetworkReviewCycleFromResultSet(rs, new AtomicInteger(0));
    }

    /**
     * Width of this entity's column block; it must equal the number of columns read above.
     */
    public static int getNumberOfDtoAttributes() {
        return 2;
    }
    
    /**
     * Removes the single link between one review cycle and one network, binding both ids in that
     * order; a null for either throws NullPointerException on unboxing.
     */
    @Override
    public void deleteInstance(final Long reviewCycleId, final Long networkId) {
        String sql = "DELETE FROM network_review_cycle WHERE review_cycle_id = ? AND network_id = ? ";
        
        performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void> () {
            @Override
            public Void perform(PreparedStatement statement) throws Exception {
                final int currIndex []  = new int [] {1};
                statement.setLong(currIndex[0]++, reviewCycleId);
                statement.setLong(currIndex[0]++, networkId );
                statement.execute();
                return null;
            }
        });
    }
    
    /**
     * Refuses partial instances so that unread columns are not written back.
     */
    @Override 
    public int update(NetworkReviewCycle dto) {
        if (dto.isOnlyPartialInstance())
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set."
                + "  Please check the attributes clause of a corresponding JoinDto.");
        return super.update(dto);
    }

    /**
     * All elements are checked before the base batch runs, so one partial instance stops the whole
     * batch with nothing written.
     */
    @Override
    public int [] updateBatch(Collection<NetworkReviewCycle> dtos) {
        for (NetworkReviewCycle networkReviewCycle : dtos) {
            if (networkReviewCycle.isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before."
                        + "  Please check the attributes clause of a corresponding JoinDto.");
            }
        }    
        return super.updateBatch(dtos);
    }
    
    /**
     * Binds review_cycle_id at index 1 and network_id at index 2, the constructor's order.
     */
    @Override 
    protected void fillPreparedStatementFromDto(PreparedStatement statement, NetworkReviewCycle dto) throws SQLException {
        
        JDBCHelper.setLong(statement, 1, dto.getReviewCycleId());
        JDBCHelper.setLong(statement, 2, dto.getNetworkId());
    }

    @Override
    public List<NetworkReviewCycle> getByReviewCycle(ReviewCycle reviewCycle) {
        return getByReviewCycle(reviewCycle.getId());
    }

    /**
     * Builds an equality on review_cycle_id with one placeholder, which is bound at index 1 from
     * the captured id.
     */
    @Override
    public List<NetworkReviewCycle> getByReviewCycle(final Long reviewCycleId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
				statement.setLong(1, reviewCycleId);
			}
		});
	}

    @Override
    public List<NetworkReviewCycle> getByNetwork(Network network) {
        return getByNetwork(network.getId());
    }

    @Override
    public List<NetworkReviewCycle> getByNetwork(final Long networkId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
				statement.setLong(1, networkId);
			}
		});
	}

    /**
     * Empty input returns a fresh empty list instead of sending an IN with no values. Otherwise
     * each id becomes an SQLValue through the base class, and the values are joined into a
     * parenthesised, comma-separated list. No parameters are bound, so the ids travel only in
     * those SQLValue objects.
     */
    @Override
	public List<NetworkReviewCycle> getByReviewCycles(Collection<Long> reviewCycleId) {
		if (reviewCycleId.isEmpty()) {
			return new ArrayList<NetworkReviewCycle>();
		}
		
		SQLValue [] foreignEntityValues = new SQLValue [reviewCycleId.size()];
        int n = 0;
        for (Iterator<Long> it = reviewCycleId.iterator(); it.hasNext(); n++)
        	foreignEntityValues[n] = getSQLValueForId(it.next());
        
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {}
		});

	}
    
    /**
     * Same as getByReviewCycles, matching on network_id instead.
     */
    @Override
    public List<NetworkReviewCycle> getByNetworks(Collection<Long> networkId) {
		if (networkId.isEmpty()) {
			return new ArrayList<NetworkReviewCycle>();
		}
		
		SQLValue [] foreignEntityValues = new SQLValue [networkId.size()];
        int n = 0;
        for (Iterator<Long> it = networkId.iterator(); it.hasNext(); n++)
        	foreignEntityValues[n] = getSQLValueForId(it.next());
        
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "network_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {}
		});
	}
    

}
