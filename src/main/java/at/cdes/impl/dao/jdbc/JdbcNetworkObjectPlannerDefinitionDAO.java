/*
 * Maps rows of the network_object_planner_definition link table, which pairs a network_id with an
 * object_planner_definition_id, to NetworkObjectPlannerDefinition objects and back. The inherited
 * AbstrIdDAO machinery runs the queries. It calls fillDtoFromResultSet to read rows and
 * fillPreparedStatementFromDto to bind values, so both must keep the column order given to the
 * constructor. The static select-clause builders and the AtomicInteger reader let joined queries
 * carry these two columns and read them at a moving column offset. Finder methods build
 * SQLCondition objects for one or many ids and hand them to getListWithCondition.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.NetworkObjectPlannerDefinition;
import at.cdes.api.dto.ObjectPlannerDefinitionTemplate;
import at.cdes.impl.dao.NetworkObjectPlannerDefinitionDAO;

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
 * Every read and write here handles exactly two long columns, network_id then
 * object_planner_definition_id, matching getNumberOfDtoAttributes.
 */
@SuppressWarnings("unused")
public class JdbcNetworkObjectPlannerDefinitionDAO extends AbstrIdDAO<NetworkObjectPlannerDefinition> implements NetworkObjectPlannerDefinitionDAO {

  
  /**
   * Passes the DTO class, the id property networkId, the table name and the column list to
   * AbstrIdDAO; the column order matches the order in which fillPreparedStatementFromDto binds
   * parameters 1 and 2.
   */
  public JdbcNetworkObjectPlannerDefinitionDAO() {
    super(NetworkObjectPlannerDefinition.class,  "networkId" ,    "network_object_planner_definition",   new String[] {  "network_id",    "object_planner_definition_id" }   );
  }
  
  /**
   * Decodes UTF-8 bytes and passes null through as null; the checked UnsupportedEncodingException
   * is rethrown unchecked, so callers need no throws clause.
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
  
  /**
   * Unlike the decoder, it has no null check, so a null string fails with NullPointerException.
   */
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
   * With prefix "p_" this yields "NULL AS p_network_id,NULL AS p_object_planner_definition_id ";
   * with a null prefix the aliases are dropped, giving "NULL,NULL ". Either way it fills the same
   * two column slots as getSelectClauseForDto.
   */
  public static String getSelectNullClauseForDto(String columnNamePrefix) {
      return "NULL" + (columnNamePrefix == null ? "" :  " AS " + columnNamePrefix + "network_id") + "," + "NULL" + (columnNamePrefix == null ? "" :  " AS " + columnNamePrefix + "object_planner_definition_id") + " ";    
  }

  public static String getSelectClauseForDto() {
    return getSelectClauseForDto("network_object_planner_definition", null);    
  }

  public static String getSelectClauseForDto(String entityLocalName) {
    return getSelectClauseForDto(entityLocalName, null);    
  }

  /**
   * Qualifies each column with entityLocalName: ("n", "p_") gives "n.network_id AS
   * p_network_id,n.object_planner_definition_id AS p_object_planner_definition_id ". The trailing
   * space separates it from whatever text follows.
   */
  public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
      return entityLocalName + ".network_id" + (columnNamePrefix == null ? "" :  " AS " + columnNamePrefix + "network_id") + "," + entityLocalName + ".object_planner_definition_id" + (columnNamePrefix == null ? "" :  " AS " + columnNamePrefix + "object_planner_definition_id") + " ";    
  }

  @Override
  protected NetworkObjectPlannerDefinition fillDtoFromResultSet(ResultSet rs) throws SQLException {
    // Reads columns 1 and 2 by position, so the row must start with network_id and then
    // object_planner_definition_id.
    int columnIndex = 0;
    NetworkObjectPlannerDefinition networkObjectPlannerDefinition = new NetworkObjectPlannerDefinition();
    networkObjectPlannerDefinition.setNetworkId( JDBCHelper.getLong(rs, ++columnIndex) );
    networkObjectPlannerDefinition.setObjectPlannerDefinitionId( JDBCHelper.getLong(rs, ++columnIndex) );
    return networkObjectPlannerDefinition;
  }


  /**
   * Advances the shared counter before each read, so a caller reading several DTOs from one joined
   * row continues where the last one stopped. Starting at 3, this reads columns 4 and 5 and leaves
   * the counter at 5.
   */
  public static NetworkObjectPlannerDefinition fillNetworkObjectPlannerDefinitionFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
    NetworkObjectPlannerDefinition networkObjectPlannerDefinition = new NetworkObjectPlannerDefinition();
    networkObjectPlannerDefinition.setNetworkId( JDBCHelper.getLong(rs, columnIndex.incrementAndGet()) );
    networkObjectPlannerDefinition.setObjectPlannerDefinitionId( JDBCHelper.getLong(rs, columnIndex.incrementAndGet()) );
    return networkObjectPlannerDefinition;
  }
  
  public static NetworkObjectPlannerDefinition fillNetworkObjectPlannerDefinitionFromResultSet(ResultSet rs) throws SQLException {
    return fillNetworkObjectPlannerDefinitionFromResultSet(rs, new AtomicInteger(0));
  }

  /**
   * Must stay equal to the number of columns that the select clauses emit and the readers consume.
   */
  public static int getNumberOfDtoAttributes() {
    return 2;
  }



    @Override
  public void deleteInstance(final Long objectPlannerDefinitionId, final Long networkId) {
    // Deletes the single link for a pair of ids; the definition id is bound first and the network
    // id second, following the placeholders. A null id fails on unboxing in setLong before the
    // statement runs.
    final String sql = "DELETE FROM network_object_planner_definition WHERE object_planner_definition_id = ? AND network_id = ? ";
    performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
	@Override
	public Void perform(PreparedStatement statement) throws Exception {
	  int currIndex = 1;
	  statement.setLong(currIndex++, objectPlannerDefinitionId);
	  statement.setLong(currIndex++, networkId);
	  statement.execute();
	  return null;
	}
      });
  }

  @Override
  public int update(NetworkObjectPlannerDefinition dto) {
    // Throws before super.update is reached, so no row is written from a DTO flagged as partial.
    if (dto.isOnlyPartialInstance())
        throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
    return super.update(dto);
  }

  @Override
  public int[] updateBatch(Collection<NetworkObjectPlannerDefinition> dtos) {
    // Checks every DTO before calling the superclass, so one partial DTO anywhere in the
    // collection aborts the whole batch with nothing written.
    for (Iterator<NetworkObjectPlannerDefinition> it = dtos.iterator(); it.hasNext();)
    	if (it.next().isOnlyPartialInstance()) 
        	throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
    
    return super.updateBatch(dtos);
  }
  
  @Override
  protected void fillPreparedStatementFromDto(PreparedStatement statement, NetworkObjectPlannerDefinition networkObjectPlannerDefinition) throws SQLException {
    JDBCHelper.setLong(statement, 1, networkObjectPlannerDefinition.getNetworkId());
    JDBCHelper.setLong(statement, 2, networkObjectPlannerDefinition.getObjectPlannerDefinitionId());
  }



  @Override
  public List<NetworkObjectPlannerDefinition> getByNetwork(Network network) {
    return getByNetwork(network.getId());
  }

  @Override
  public List<NetworkObjectPlannerDefinition> getByNetwork(Long  networkId) {
    // The condition holds a single placeholder, which the preparer below fills as parameter 1.
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond,
      new StatementPreparer() {
        @Override
        public void fillInsertValues(PreparedStatement statement)
            throws SQLException {
      // A null id throws NullPointerException on unboxing.
      statement.setLong(1, networkId);
        }});  
  }


  @Override
  public List<NetworkObjectPlannerDefinition> getByObjectPlannerDefinition(ObjectPlannerDefinitionTemplate objectPlannerDefinitionTemplate) {
    return getByObjectPlannerDefinition(objectPlannerDefinitionTemplate.getId());
  }

  @Override
  public List<NetworkObjectPlannerDefinition> getByObjectPlannerDefinition(Long  objectPlannerDefinitionTemplateId) {
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "object_planner_definition_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond,
      new StatementPreparer() {
        @Override
        public void fillInsertValues(PreparedStatement statement)
            throws SQLException {
      statement.setLong(1, objectPlannerDefinitionTemplateId);
        }});  
  }






    @Override
  public List<NetworkObjectPlannerDefinition> getByNetworks(Collection<Long> networkId) {
    // An empty collection returns a new empty list without querying, which also avoids producing
    // an IN clause with no values.
    if (networkId.isEmpty()) return new ArrayList<NetworkObjectPlannerDefinition>();
    SQLValue[] foreignEntityValues = new SQLValue[networkId.size()];
    int n = 0;
    for (Iterator<Long> it = networkId.iterator(); it.hasNext(); n++) {
      // The ids enter the condition only through these SQLValues, so the preparer below sets no
      // parameters.
      foreignEntityValues[n] = getSQLValueForId(it.next());
    }
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "network_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
      }});
  }

  @Override
  public List<NetworkObjectPlannerDefinition> getByObjectPlannerDefinitions(Collection<Long> objectPlannerDefinitionTemplateId) {
    // Works like getByNetworks but filters on object_planner_definition_id; an empty input again
    // returns an empty list with no query.
    if (objectPlannerDefinitionTemplateId.isEmpty()) return new ArrayList<NetworkObjectPlannerDefinition>();
    SQLValue[] foreignEntityValues = new SQLValue[objectPlannerDefinitionTemplateId.size()];
    int n = 0;
    for (Iterator<Long> it = objectPlannerDefinitionTemplateId.iterator(); it.hasNext(); n++) {
      foreignEntityValues[n] = getSQLValueForId(it.next());
    }
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "object_planner_definition_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
      }});
  }






}
