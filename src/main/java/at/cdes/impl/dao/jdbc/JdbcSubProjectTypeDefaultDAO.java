/*
 * A JDBC data-access object for sub_project_type_default rows, built on AbstrIdDAO and keyed by
 * the id column. The static clause builders and the two result-set readers let other queries embed
 * and read these six columns in a fixed order, either alone or inside a wider row.
 * fillDtoFromResultSet and fillPreparedStatementFromDto map a DTO to and from the same column
 * order for the base class. update and updateBatch refuse partial DTOs before handing them to the
 * base class. The lookups filter on network_type_id, either by one bound id or by an IN list of
 * ids.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.NetworkType;
import at.cdes.api.dto.SubProjectTypeDefault;
import at.cdes.impl.dao.SubProjectTypeDefaultDAO;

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

public class JdbcSubProjectTypeDefaultDAO extends AbstrIdDAO<SubProjectTypeDefault> implements SubProjectTypeDefaultDAO {

	public JdbcSubProjectTypeDefaultDAO() {
		// The fill, bind and select-clause methods all use this column order (id, network_type_id,
		// code, name, comment, is_as_built_type), so a column added or moved here must be changed
		// in each of them and in getNumberOfDtoAttributes.
		super(SubProjectTypeDefault.class, "id", "sub_project_type_default", new String[] {"id", "network_type_id", "code", "name", "comment", "is_as_built_type" });
	}

	/**
	 * Decodes bytes as UTF-8 and maps a null array to null; the checked encoding exception is
	 * rethrown unchecked so callers need no throws clause.
	 */
	private static String getStringWithoutException(final byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes as UTF-8 with the checked exception rethrown unchecked; a null string throws
	 * NullPointerException from getBytes.
	 */
	private static byte[] getBytesWithoutException(final String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

    /** Returns a select clause of Null values for the DTO */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}
	
	
    /** Returns a select clause of Null values for the DTO using a column prefix */
	public static String getSelectNullClauseForDto(final String columnNamePrefix) {
		// With prefix "t_" this yields "NULL AS t_id,NULL AS t_network_type_id,...,NULL AS
		// t_is_as_built_type " (six columns, trailing space), matching the count and aliases of
		// getSelectClauseForDto; with a null prefix the NULLs carry no alias.
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix +  "id" ) + ","
		 + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix +  "network_type_id" ) + ","
		 + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix +  "code" ) + ","
		 + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix +  "name" ) + ","
		 + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix +  "comment" ) + ","
		 + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix +  "is_as_built_type" ) + " ";
	}

	/** Returns a select clause for the DTO atributes using the table name as table localName */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("sub_project_type_default", null);
	}

	/** Returns a select clause for the DTO atributes using a given table localName */
	public static String getSelectClauseForDto(final String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
    /** Returns a select clause for the DTO atributes using a given table localName and column prefix */
	public static String getSelectClauseForDto(final String entityLocalName, final String columnNamePrefix) {
		// For ("s", "t_") this yields "s.id AS t_id,s.network_type_id AS
		// t_network_type_id,...,s.is_as_built_type AS t_is_as_built_type " with a trailing space
		// so further SQL can be appended; a null prefix drops every AS part.
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix +  "id" ) + ","
		 + entityLocalName + ".network_type_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix +  "network_type_id" ) + ","
		 + entityLocalName + ".code" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix +  "code" ) + ","
		 + entityLocalName + ".name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix +  "name" ) + ","
		 + entityLocalName + ".comment" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix +  "comment" ) + ","
		 + entityLocalName + ".is_as_built_type" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix +  "is_as_built_type" ) + " ";
	}
	
	@Override
	protected SubProjectTypeDefault fillDtoFromResultSet(final ResultSet rs) throws SQLException {
		// The pre-incremented counter reads columns 1 to 6 in constructor order, so the row must
		// start with this entity's columns.
		int columnIndex = 0;
		SubProjectTypeDefault subProjectTypeDefault = new SubProjectTypeDefault();
		subProjectTypeDefault.setId(JDBCHelper.getLong(rs, ++columnIndex));
		subProjectTypeDefault.setNetworkTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		subProjectTypeDefault.setCode(rs.getString(++columnIndex));
		subProjectTypeDefault.setName(rs.getString(++columnIndex));
		subProjectTypeDefault.setComment(rs.getString(++columnIndex));
		subProjectTypeDefault.setIsAsBuiltType(JDBCHelper.getBoolean(rs, ++columnIndex));
		return subProjectTypeDefault; 
	}

	/** Factory method to construct a single DTO from a ResultSet instance.
     * 
     * @param rs {@link ResultSet} instance with all attributes of the 'sub_project_type_default' table,
     *           started with the column after the given column index.
     * @param columnIndex The column index before the first attribute; advanced past the read columns.
     * @return A new DTO instance.
     * @throws SQLException
     */	
	public static SubProjectTypeDefault fillSubProjectTypeDefaultFromResultSet(final ResultSet rs, final AtomicInteger columnIndex) throws SQLException {
		// Each read advances the shared counter first, so a caller passing 3 reads columns 4 to 9
		// and gets the counter back at 9, ready for the next entity's columns at 10.
		SubProjectTypeDefault subProjectTypeDefault = new SubProjectTypeDefault();
		subProjectTypeDefault.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		subProjectTypeDefault.setNetworkTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		subProjectTypeDefault.setCode(rs.getString(columnIndex.incrementAndGet()));
		subProjectTypeDefault.setName(rs.getString(columnIndex.incrementAndGet()));
		subProjectTypeDefault.setComment(rs.getString(columnIndex.incrementAndGet()));
		subProjectTypeDefault.setIsAsBuiltType(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		return subProjectTypeDefault;
	}
		
	/** Factory method to construct a single DTO from a ResultSet instance.
     * 
     * @param rs {@link ResultSet} instance with all attributes of the 'sub_project_type_default' table,
     *           started with column index 1.
     * @return A new DTO instance.
     * @throws SQLException
     */	
	public static SubProjectTypeDefault fillSubProjectTypeDefaultFromResultSet(final ResultSet rs) throws SQLException {
		// Starting the counter at 0 makes the first read column 1.
		return fillSubProjectTypeDefaultFromResultSet(rs, new AtomicInteger(0)); 
	}
	
	public static int getNumberOfDtoAttributes() {
  	   // Must equal the six columns read and bound above; callers can use it to skip this entity's
  	   // columns in a wider row.
  	   return 6; 
    }

	@Override
	public int update(final SubProjectTypeDefault dto) {
		// A partial instance lacks attributes that were never read, and writing it would overwrite
		// those columns, so it is refused here.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set." + 
				  "  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}
	
	@Override
    public int[] updateBatch(final Collection<SubProjectTypeDefault> dtos) {
	    // Every DTO is checked before the base call, so one partial instance rejects the whole
	    // batch and nothing is written.
	    for (SubProjectTypeDefault subProjectTypeDefault : dtos) {
		    if (subProjectTypeDefault.isOnlyPartialInstance())
			   throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before." + 
			    	                                   "  Please check the attributes clause of a corresponding JoinDto.");
        }	    
        return super.updateBatch(dtos);
    }	

	@Override
	protected void fillPreparedStatementFromDto(final PreparedStatement statement, final SubProjectTypeDefault subProjectTypeDefault) throws SQLException {
		// Parameters 1 to 6 follow the constructor's column order.
		JDBCHelper.setLong(statement, 1, subProjectTypeDefault.getId());
		JDBCHelper.setLong(statement, 2, subProjectTypeDefault.getNetworkTypeId());
		statement.setString(3, subProjectTypeDefault.getCode());
		statement.setString(4, subProjectTypeDefault.getName());
		statement.setString(5, subProjectTypeDefault.getComment());
		JDBCHelper.setBoolean(statement, 6, subProjectTypeDefault.getIsAsBuiltType());
	}

    @Override
    public List<SubProjectTypeDefault> getByNetworkType(NetworkType networkType) {
      // A null networkType throws NullPointerException here.
      return getByNetworkType(networkType.getId());
    }
	
    @Override
    public List<SubProjectTypeDefault> getByNetworkType(Long networkTypeId) {
      // Matches network_type_id against one placeholder that the preparer below binds.
      final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_type_id"), SQLValue.INSERT_VALUE);
      return getListWithCondition(cond, new StatementPreparer(){
        @Override
        public void fillInsertValues(PreparedStatement statement) throws SQLException {
          // A null id fails on unboxing to long.
          statement.setLong(1, networkTypeId);
        }});
    }

    @Override
    public List<SubProjectTypeDefault> getByNetworkTypes(Collection<Long> networkTypeId) {
      // An IN list with no values is not valid SQL, so an empty collection returns a new empty
      // list without a query.
      if (networkTypeId.isEmpty()){
        return new ArrayList<SubProjectTypeDefault>();
      }
      SQLValue[] foreignEntityValues = new SQLValue[networkTypeId.size()];
      int n = 0;
      for (Long id: networkTypeId) {
        // The ids become values inside the IN list itself rather than INSERT_VALUE placeholders.
        foreignEntityValues[n] = getSQLValueForId(id);
        n++;
      }
      final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "network_type_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
      // The IN list holds no placeholders, so there is nothing to bind.
      return getListWithCondition(cond, new StatementPreparer(){
        @Override
        public void fillInsertValues(PreparedStatement statement) throws SQLException {}});    
    }
}
