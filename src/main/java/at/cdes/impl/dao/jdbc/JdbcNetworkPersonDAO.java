/*
 * Maps rows of the network_person table to NetworkPerson objects and back, building on the generic
 * id-based DAO it extends. The constructor fixes the five-column order: id, network_id,
 * organisation_person_id, role_id, isMain. Every reader, writer and select-clause builder here
 * follows that same order. Static helpers let other DAOs put these columns into joined queries and
 * read them back from a shared result set by advancing a common column counter. Lookups build an
 * equality or IN condition on one foreign-key column and let the base class run the query, and
 * updates refuse partially loaded objects first.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.NetworkPerson;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.impl.dao.NetworkPersonDAO;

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
 * Connector to table `network_person`.
 */
public class JdbcNetworkPersonDAO extends AbstrIdDAO<NetworkPerson> implements NetworkPersonDAO {

    /**
     * Registers the entity class, "id" as the key, the table name and the column list with the
     * base class; fillDtoFromResultSet, fillPreparedStatementFromDto and the select-clause
     * builders all work by position, so their order must match this array.
     */
    public JdbcNetworkPersonDAO() {
        super(NetworkPerson.class, "id", "network_person", new String [] {"id", "network_id", "organisation_person_id", "role_id", "isMain"});
    }

    /**
     * Decodes bytes as UTF-8 and passes null through as null; the checked exception is rethrown
     * unchecked because Java requires every platform to support UTF-8.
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


    /**
     * Unlike the decoder, this has no null check, so a null string throws NullPointerException.
     */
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
     * Emits one NULL per column, in the same order and count as getSelectClauseForDto, so a query
     * keeps its column layout when this entity contributes no values. With prefix "np_" the result
     * starts "NULL AS np_id,NULL AS np_network_id"; with a null prefix the NULLs get no aliases.
     * The trailing space lets callers append the next clause directly.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        
        return 	"NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id")) + 
            ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "network_id")) + 
            ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "organisation_person_id")) + 
            ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "role_id")) + 
            ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "isMain")) + " ";
    }
    
    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("network_person", null);
    }
    
    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * Qualifies each column with the given alias and, when a prefix is given, renames it. Example:
     * ("p", "x_") gives "p.id AS x_id,p.network_id AS x_network_id,..." through "p.isMain AS
     * x_isMain ".
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        
        return entityLocalName + ".id" + 
            (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id")) + "," + entityLocalName + ".network_id" + 
            (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "network_id")) + "," + entityLocalName + 
            ".organisation_person_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "organisation_person_id")) + 
            "," + entityLocalName + ".role_id" + 
            (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "role_id")) + "," + entityLocalName + 
            ".isMain" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "isMain")) + " ";
    }

    /* --------------------------------------------- implementation abstract methods --------------------------------------------  */
  
    @Override
    protected NetworkPerson fillDtoFromResultSet(ResultSet rs) throws SQLException {
        // Reads columns 1 to 5 by position, so the base class's select must list them in the
        // constructor's order; the pre-increment makes the first read use index 1, where JDBC
        // indexes start.
        int columnIndex = 0;
        
        NetworkPerson networkPerson = new NetworkPerson();
        networkPerson.setId(JDBCHelper.getLong(rs, ++columnIndex));
        networkPerson.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
        networkPerson.setOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        networkPerson.setRoleId(JDBCHelper.getLong(rs, ++columnIndex));
        networkPerson.setMainPerson(JDBCHelper.getBoolean(rs, ++columnIndex));
        return networkPerson;
    }
        
    /**
     * Reads five columns starting after the counter's current value and leaves the counter on the
     * last one read, so several entities can be read in turn from one joined row. Example: with
     * the counter at 3 after a preceding entity, this reads columns 4 to 8 and leaves it at 8.
     */
    public static NetworkPerson fillNetworkPersonFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
        
        NetworkPerson networkPerson = new NetworkPerson();
        networkPerson.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        networkPerson.setNetworkId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        networkPerson.setOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        networkPerson.setRoleId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        networkPerson.setMainPerson(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
        
        return networkPerson;
    }

    /**
     * A counter starting at 0 makes the first read use index 1.
     */
    public static NetworkPerson fillNetworkPersonFromResultSet(ResultSet rs) throws SQLException {
        return fillNetworkPersonFromResultSet(rs, new AtomicInteger(0));
    }

    /**
     * Width of this entity's column block; it must stay equal to the columns read and selected
     * above.
     */
    public static int getNumberOfDtoAttributes() {
        return 5;
    }
    
    
    /**
     * Deletes every row for the network in one statement without loading them first; a null id
     * throws NullPointerException when it is unboxed for setLong.
     */
    @Override
    public void deleteByNetwork(final Long networkId) {
        String sql = "DELETE FROM network_person WHERE network_id = ? ";
        
        performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void> () {
            @Override
            public Void perform(PreparedStatement statement) throws Exception {
                // The one-element array gives the anonymous class an index it can advance, because
                // captured locals must be final.
                final int currIndex [] = new int [] {1};
                statement.setLong(currIndex[0]++, networkId );
                statement.execute();
                return null;
            }
        });
    }
    
    /**
     * Rejects partially loaded instances before the base update runs, so columns that were never
     * read are not written back over stored values.
     */
    @Override 
    public int update(NetworkPerson dto) {
        if (dto.isOnlyPartialInstance())
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set."
                + "  Please check the attributes clause of a corresponding JoinDto.");
        return super.update(dto);
    }

    /**
     * Every element is checked before the base batch update is called, so one partial instance
     * aborts the whole batch with nothing written.
     */
    @Override
    public int [] updateBatch(Collection<NetworkPerson> dtos) {
        for (NetworkPerson networkPerson : dtos) {
            if (networkPerson.isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before."
                        + "  Please check the attributes clause of a corresponding JoinDto.");
            }
        }    
        return super.updateBatch(dtos);
    }
    
    /**
     * Binds the parameters in the constructor's column order, 1 through 5.
     */
    @Override 
    protected void fillPreparedStatementFromDto(PreparedStatement statement, NetworkPerson dto) throws SQLException {
        
        JDBCHelper.setLong(statement, 1, dto.getId());
        JDBCHelper.setLong(statement, 2, dto.getNetworkId());
        JDBCHelper.setLong(statement, 3, dto.getOrganisationPersonId());
        JDBCHelper.setLong(statement, 4, dto.getRoleId());
        JDBCHelper.setBoolean(statement, 5, dto.getMainPerson());
    }

    @Override
    public List<NetworkPerson> getByNetwork(Network network) {
        return getByNetwork(network.getId());
    }

    /**
     * Builds an equality on the table's network_id column, where INSERT_VALUE is the single
     * placeholder that the preparer binds at index 1; a null id fails on unboxing.
     */
    @Override
    public List<NetworkPerson> getByNetwork(final Long networkId) {
		SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn(getTableName(), "network_id"),
				SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
				statement.setLong(1, networkId);
			}
		});
	}

    @Override
    public List<NetworkPerson> getByOrganisationPerson(OrganisationPerson organisationPerson) {
        return getByOrganisationPerson(organisationPerson.getId());
    }

    @Override
    public List<NetworkPerson> getByOrganisationPerson(final Long organisationPersonId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "organisation_person_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
				statement.setLong(1, organisationPersonId);
			}
		});
	}
    
    @Override
    public List<NetworkPerson> getByRole(CdesRole cdesRole) {
        return getByRole(cdesRole.getId());
    }
    
    @Override
    public List<NetworkPerson> getByRole(final Long cdesRoleId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "role_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
				statement.setLong(1, cdesRoleId);
			}
		});
	}

	/**
	 * An empty collection returns a new empty list without querying, because an IN list with no
	 * values is not valid SQL. Otherwise each id becomes an SQLValue through the base class, and
	 * the values are joined as "(a,b,...)" for the IN condition. The preparer binds nothing, so
	 * the ids are carried entirely by those SQLValue objects.
	 */
	@Override
	public List<NetworkPerson> getByNetworks(Collection<Long> networkId) {
		if (networkId.isEmpty()) {
			return new ArrayList<NetworkPerson>();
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
    
    /**
     * Same pattern as getByNetworks, matching on organisation_person_id.
     */
    @Override
    public List<NetworkPerson> getByOrganisationPersons(Collection<Long> organisationPersonId) {
		if (organisationPersonId.isEmpty()) {
			return new ArrayList<NetworkPerson>();
		}
		
		SQLValue [] foreignEntityValues = new SQLValue [organisationPersonId.size()];
        int n = 0;
        for (Iterator<Long> it = organisationPersonId.iterator(); it.hasNext(); n++)
        	foreignEntityValues[n] = getSQLValueForId(it.next());
        
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "organisation_person_id"), 
        		SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {}
		});
	}
    
    /**
     * Same pattern again, matching on role_id.
     */
    @Override
    public List<NetworkPerson> getByRoles(Collection<Long> cdesRoleId) {
		if (cdesRoleId.isEmpty()) {
			return new ArrayList<NetworkPerson>();
		}
		
		SQLValue [] foreignEntityValues = new SQLValue [cdesRoleId.size()];
        int n = 0;
        for (Iterator<Long> it = cdesRoleId.iterator(); it.hasNext(); n++)
        	foreignEntityValues[n] = getSQLValueForId(it.next());
        
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "role_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {}
		});
	}
    

}
