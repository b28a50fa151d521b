/*
 * Maps rows of the network_organisation link table, which pairs an organisation_id with a
 * network_id, to NetworkOrganisation objects and back. The column order here puts organisation_id
 * first. The constructor, fillDtoFromResultSet, fillPreparedStatementFromDto and the static
 * select-clause builders all depend on that same order. AbstrIdDAO runs the queries through these
 * hooks, and the static AtomicInteger reader lets joined queries read the two columns at a running
 * offset. Besides single-id and multi-id finders, whole groups of links can be deleted by
 * organisation or by network.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.NetworkOrganisation;
import at.cdes.api.dto.Organisation;
import at.cdes.impl.dao.NetworkOrganisationDAO;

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

@SuppressWarnings("unused")
public class JdbcNetworkOrganisationDAO extends AbstrIdDAO<NetworkOrganisation> implements NetworkOrganisationDAO {

  
  /**
   * Registers organisationId as the id property and lists organisation_id before network_id, the
   * order in which fillPreparedStatementFromDto binds parameters 1 and 2.
   */
  public JdbcNetworkOrganisationDAO() {
    super(NetworkOrganisation.class,  "organisationId" ,    "network_organisation",   new String[] {  "organisation_id",    "network_id" }   );
  }
  
  /**
   * Decodes UTF-8 and passes null through as null; encoding failures become unchecked
   * RuntimeExceptions.
   */
  private static String getStringWithoutException(byte[] data) {
    if(data == null)
      return null;
    else
    try {
      return new String(data, "UTF-8");
    }
    catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }
  
  private static byte[] getBytesWithoutException(String s) {
    try {
      return s.getBytes("UTF-8");
    }
    catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }
  
  public static String getSelectNullClauseForDto() {
    return getSelectNullClauseForDto(null);
  }

  /**
   * With prefix "o_" this yields "NULL AS o_organisation_id,NULL AS o_network_id "; a null prefix
   * gives "NULL,NULL ".
   */
  public static String getSelectNullClauseForDto(String columnNamePrefix) {
      return "NULL" + (columnNamePrefix == null ? "" :  " AS " + columnNamePrefix + "organisation_id") + "," + "NULL" + (columnNamePrefix == null ? "" :  " AS " + columnNamePrefix + "network_id") + " ";    
  }

  public static String getSelectClauseForDto() {
    return getSelectClauseForDto("network_organisation", null);    
  }

  public static String getSelectClauseForDto(String entityLocalName) {
    return getSelectClauseForDto(entityLocalName, null);    
  }

  /**
   * For alias "no" and no prefix the result is "no.organisation_id,no.network_id ", organisation
   * first, matching the readers below.
   */
  public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
      return entityLocalName + ".organisation_id" + (columnNamePrefix == null ? "" :  " AS " + columnNamePrefix + "organisation_id") + "," + entityLocalName + ".network_id" + (columnNamePrefix == null ? "" :  " AS " + columnNamePrefix + "network_id") + " ";    
  }

  @Override
  protected NetworkOrganisation fillDtoFromResultSet(ResultSet rs) throws SQLException {
    // Column 1 is read as the organisation id and column 2 as the network id; swapping them in the
    // select list would silently exchange the two ids.
    int columnIndex = 0;
    NetworkOrganisation networkOrganisation = new NetworkOrganisation();
    networkOrganisation.setOrganisationId( JDBCHelper.getLong(rs, ++columnIndex) );
    networkOrganisation.setNetworkId( JDBCHelper.getLong(rs, ++columnIndex) );
    return networkOrganisation;
  }


  /**
   * Pre-increments the shared counter, so starting from 0 it reads columns 1 and 2 and leaves 2,
   * ready for the next DTO in the same row.
   */
  public static NetworkOrganisation fillNetworkOrganisationFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
    NetworkOrganisation networkOrganisation = new NetworkOrganisation();
    networkOrganisation.setOrganisationId( JDBCHelper.getLong(rs, columnIndex.incrementAndGet()) );
    networkOrganisation.setNetworkId( JDBCHelper.getLong(rs, columnIndex.incrementAndGet()) );
    return networkOrganisation;
  }
  
  public static NetworkOrganisation fillNetworkOrganisationFromResultSet(ResultSet rs) throws SQLException {
    return fillNetworkOrganisationFromResultSet(rs, new AtomicInteger(0));
  }

  public static int getNumberOfDtoAttributes() {
    return 2;
  }

  @Override
  public void deleteByOrganisation(final Long organisationId) {
    // Removes every link of the organisation, however many networks it belongs to; matching no row
    // is not an error.
    final String sql = "DELETE FROM network_organisation WHERE organisation_id = ? ";
    performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
	@Override
	public Void perform(PreparedStatement statement) throws Exception {
	  int currIndex = 1;
	  statement.setLong(currIndex++, organisationId);
	  statement.execute();
	  return null;
	}
      });
  }

  @Override
  public void deleteByNetwork(final Long networkId) {
    // Mirrors deleteByOrganisation, removing every link of one network.
    final String sql = "DELETE FROM network_organisation WHERE network_id = ? ";
    performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
	@Override
	public Void perform(PreparedStatement statement) throws Exception {
	  int currIndex = 1;
	  statement.setLong(currIndex++, networkId);
	  statement.execute();
	  return null;
	}
      });
  }

  @Override
  public int update(NetworkOrganisation dto) {
    // Throws before the superclass sees the DTO, so a partial instance never reaches the database
    // through update.
    if (dto.isOnlyPartialInstance())
        throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
    return super.update(dto);
  }

  @Override
  public int[] updateBatch(Collection<NetworkOrganisation> dtos) {
    // The whole collection is validated first; a single partial DTO aborts the batch before any
    // update runs.
    for (Iterator<NetworkOrganisation> it = dtos.iterator(); it.hasNext();)
    	if (it.next().isOnlyPartialInstance()) 
        	throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
    
    return super.updateBatch(dtos);
  }
  
  @Override
  protected void fillPreparedStatementFromDto(PreparedStatement statement, NetworkOrganisation networkOrganisation) throws SQLException {
    JDBCHelper.setLong(statement, 1, networkOrganisation.getOrganisationId());
    JDBCHelper.setLong(statement, 2, networkOrganisation.getNetworkId());
  }



  @Override
  public List<NetworkOrganisation> getByOrganisation(Organisation organisation) {
    // A null organisation fails with NullPointerException before any query.
    return getByOrganisation(organisation.getId());
  }

  @Override
  public List<NetworkOrganisation> getByOrganisation(Long  organisationId) {
    // Builds a condition with a single placeholder on the qualified organisation_id column. The
    // preparer binds it as parameter 1, and a null id fails on unboxing there.
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "organisation_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond,
      new StatementPreparer() {
        @Override
        public void fillInsertValues(PreparedStatement statement)
            throws SQLException {
      statement.setLong(1, organisationId);
        }});  
  }


  @Override
  public List<NetworkOrganisation> getByNetwork(Network network) {
    return getByNetwork(network.getId());
  }

  @Override
  public List<NetworkOrganisation> getByNetwork(Long  networkId) {
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond,
      new StatementPreparer() {
        @Override
        public void fillInsertValues(PreparedStatement statement)
            throws SQLException {
      statement.setLong(1, networkId);
        }});  
  }






    @Override
  public List<NetworkOrganisation> getByOrganisations(Collection<Long> organisationId) {
    // Returns a fresh empty list for empty input, so no IN clause with zero values is ever built.
    if (organisationId.isEmpty()) return new ArrayList<NetworkOrganisation>();
    SQLValue[] foreignEntityValues = new SQLValue[organisationId.size()];
    int n = 0;
    for (Iterator<Long> it = organisationId.iterator(); it.hasNext(); n++) {
      // Iterates in the collection's order; duplicates are copied into the IN list unchanged.
      foreignEntityValues[n] = getSQLValueForId(it.next());
    }
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "organisation_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
    // No parameters are bound, because the ids are already carried by the SQLValues in the
    // condition.
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
      }});
  }

  @Override
  public List<NetworkOrganisation> getByNetworks(Collection<Long> networkId) {
    // Uses the same scheme as getByOrganisations on network_id, including the empty-input
    // shortcut.
    if (networkId.isEmpty()) return new ArrayList<NetworkOrganisation>();
    SQLValue[] foreignEntityValues = new SQLValue[networkId.size()];
    int n = 0;
    for (Iterator<Long> it = networkId.iterator(); it.hasNext(); n++) {
      foreignEntityValues[n] = getSQLValueForId(it.next());
    }
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "network_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
      }});
  }






}
