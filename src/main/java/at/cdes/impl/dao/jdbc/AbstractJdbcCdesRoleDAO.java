/*
 * Maps rows of the cdes_role table to CdesRole objects and back over JDBC, building on the generic
 * id-based DAO base class. The constructor registers eight column names, and fillDtoFromResultSet
 * and fillPreparedStatementFromDto read and bind them in that same order, so the three must change
 * together. Static helpers build SELECT fragments for queries written elsewhere: plain, aliased,
 * all-NULL, and a join of roles with role types. Matching readers turn those rows into CdesRole or
 * RoleListJoin objects. Finder methods build an SQLCondition on one foreign-key column and pass
 * it, with a statement preparer, to getListWithCondition.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.CdesRoleDefault;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.RoleType;
import at.cdes.api.joinDto.RoleListJoin;
import at.cdes.impl.dao.GenCdesRoleDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * DAO for {@link CdesRole} DTOs.
 */
public abstract class AbstractJdbcCdesRoleDAO
extends AbstrIdDAO<CdesRole>
implements GenCdesRoleDAO {

	/**
	 * Constructor.
	 */
	public AbstractJdbcCdesRoleDAO() {
		// The column order here is the order fillDtoFromResultSet reads and
		// fillPreparedStatementFromDto binds, index 1 for id through index 8 for type_id, so
		// adding or moving a column means editing all three places.
		super(CdesRole.class, "id", "cdes_role", new String [] {
				"id",
				"name",
				"network_id",
				"description",
				"project_flag",
				"context_default_role_flag",
				"cdes_role_default_id",
				"type_id"});
	}


	
	/**
	 * Decodes bytes as UTF-8 and passes a null array through as null. The checked exception is
	 * rewrapped as a RuntimeException so callers need no throws clause; UTF-8 is a charset every
	 * Java platform must support.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	
	
	/**
	 * Encodes the string as UTF-8, wrapping the checked exception the same way as the decoding
	 * helper.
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
	 * Yields eight NULL columns in the same slots as a real role selection, so a row with no role
	 * keeps the column layout. With prefix "r_" this gives "NULL AS r_id,NULL AS r_name,…,NULL AS
	 * r_type_id ". With a null prefix it gives eight bare NULLs. The result always ends with a
	 * space.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"id")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"name")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"network_id")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"description")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"project_flag")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"context_default_role_flag")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"cdes_role_default_id")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"type_id")+" ";
	}
	
	
	
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("cdes_role", null);
	}
	
	
	
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
		
	
	/**
	 * Qualifies each of the eight columns with the table alias and optionally renames it. For
	 * ("r", "p_") this gives "r.id AS p_id,r.name AS p_name,…,r.type_id AS p_type_id ". The column
	 * order matches what the row readers expect, and the trailing space lets a FROM be appended
	 * directly.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {		
		return entityLocalName+".id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"id")+","+entityLocalName+".name"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"name")+","+entityLocalName+".network_id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"network_id")+","+entityLocalName+".description"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"description")+","+entityLocalName+".project_flag"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"project_flag")+","+entityLocalName+".context_default_role_flag"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"context_default_role_flag")+","+entityLocalName+".cdes_role_default_id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"cdes_role_default_id")+","+entityLocalName+".type_id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"type_id")+" ";
	}
	
	
		
	/**
	 * Reads columns 1 to 8 by position, not by label, so the query must list the role columns
	 * first and in constructor order. Pre-increment makes the first read use index 1.
	 */
	@Override
	protected CdesRole fillDtoFromResultSet(ResultSet rs)
	throws SQLException {

		int columnIndex = 0;
		CdesRole cdesRole = new CdesRole();
	
		cdesRole.setId(JDBCHelper.getLong(rs, ++columnIndex));
		cdesRole.setName(rs.getString(++columnIndex));
		cdesRole.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		cdesRole.setDescription(rs.getString(++columnIndex));
		cdesRole.setProjectFlag(JDBCHelper.getInt(rs, ++columnIndex));
		cdesRole.setContextDefaultRoleFlag(JDBCHelper.getInt(rs, ++columnIndex));
		cdesRole.setCdesRoleDefaultId(JDBCHelper.getLong(rs, ++columnIndex));
		cdesRole.setTypeId(JDBCHelper.getLong(rs, ++columnIndex));

		return cdesRole;
	}

	

	/**
	 * Reads eight role columns starting after the caller's current index and leaves the counter on
	 * the last column read. This lets a row holding several entities be read in sequence. Starting
	 * at 0 reads 1 to 8 and leaves 8, and starting at 4 reads 5 to 12.
	 */
	public static CdesRole fillCdesRoleFromResultSet(ResultSet rs, AtomicInteger columnIndex)
	throws SQLException {

		CdesRole cdesRole = new CdesRole();
		
		cdesRole.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		cdesRole.setName(rs.getString(columnIndex.incrementAndGet()));
		cdesRole.setNetworkId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		cdesRole.setDescription(rs.getString(columnIndex.incrementAndGet()));
		cdesRole.setProjectFlag(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		cdesRole.setContextDefaultRoleFlag(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		cdesRole.setCdesRoleDefaultId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		cdesRole.setTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

		return cdesRole;
	}


	
	public static CdesRole fillCdesRoleFromResultSet(ResultSet rs)
	throws SQLException {
		return fillCdesRoleFromResultSet(rs, new AtomicInteger(0));		
	}


	
	/**
	 * Equals the number of columns each role reader consumes, so callers can skip past a role
	 * block in a wider row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 8;
	}
	
	

	/**
	 * Reads the twelve columns in the order of getRoleListJoinSelectClause. Columns 1 to 8 are the
	 * role and columns 9 to 12 are the role type's id, name, description and type.
	 */
	public static RoleListJoin fillRoleListJoinFromResultSet(ResultSet rs)
	throws SQLException {

		int columnIndex = 0;
		RoleListJoin roleListJoin = new RoleListJoin();
	
		roleListJoin.setCdesRoleId(JDBCHelper.getLong(rs, ++columnIndex));
		roleListJoin.setCdesRoleName(rs.getString( ++columnIndex));
		roleListJoin.setCdesRoleNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		roleListJoin.setCdesRoleDescription(rs.getString( ++columnIndex));
		roleListJoin.setCdesRoleProjectFlag(JDBCHelper.getInt(rs, ++columnIndex));
		roleListJoin.setCdesRoleContextDefaultRoleFlag(JDBCHelper.getInt(rs, ++columnIndex));
		roleListJoin.setCdesRoleCdesRoleDefaultId(JDBCHelper.getLong(rs, ++columnIndex));
		roleListJoin.setCdesRoleTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		
		roleListJoin.setRoleTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		roleListJoin.setRoleTypeName(rs.getString( ++columnIndex));
		roleListJoin.setRoleTypeDescription(rs.getString( ++columnIndex));
		roleListJoin.setRoleTypeType(JDBCHelper.getInt(rs, ++columnIndex));
		return roleListJoin;
	}
	

	
	/**
	 * Eight role columns plus four role-type columns.
	 */
	public static int getNumberOfRoleListJoinAttributes() {
		return 12;
	}

	
	
	@Override
	public void deleteByNetworkId(Long networkId) {
		// Removes every role of the network in one statement. Because the Long is unboxed by
		// setLong, a null networkId throws NullPointerException before execution.
		String sql = "DELETE FROM cdes_role "+
				"WHERE network_id = ? ";

		performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
			@Override
			public Void perform(PreparedStatement statement)
			throws Exception {
				int currIndex = 1;
				statement.setLong(currIndex++, networkId);
				statement.execute();
				return null;
			}
		});
	}



	
	/**
	 * Always yields twelve columns: real cdes_role or role_type columns for the local names given,
	 * and NULL placeholders otherwise. This keeps every branch of a union aligned with
	 * fillRoleListJoinFromResultSet. For ("roleType"), eight NULLs come first, then the four
	 * role_type columns. Duplicate names collapse in the set, and names other than the two checked
	 * are ignored.
	 */
	protected String getSelectClauseForRoleListJoinUnion(String ... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("cdesRole")) {
			result += "cdes_role.id, cdes_role.name, cdes_role.network_id, cdes_role.description, cdes_role.project_flag, cdes_role.context_default_role_flag, cdes_role.cdes_role_default_id, cdes_role.type_id";
		}
		else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("roleType")) {
			result += "role_type.id, role_type.name, role_type.description, role_type.type";
		}
		else {
			result += "NULL, NULL, NULL, NULL";
		}
		return result;
	}
	



	/**
	 * Refuses to write a partially loaded role, because update would overwrite the columns that
	 * were never read with whatever the object holds.
	 */
	@Override
	public int update(CdesRole dto) {
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}
	
	

	@Override
	public int [] updateBatch(Collection<CdesRole> dtos) {
		// Checks every element before any row is written, so a single partial instance makes the
		// whole batch fail without reaching the base update.
		for (CdesRole dto : dtos) {
			if (dto.isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	

	/**
	 * The unaliased twelve-column list for joining cdes_role with role_type. Its order is the one
	 * fillRoleListJoinFromResultSet reads.
	 */
	public static String getRoleListJoinSelectClause() {
		return "cdes_role.id, cdes_role.name, cdes_role.network_id, cdes_role.description, cdes_role.project_flag, cdes_role.context_default_role_flag, cdes_role.cdes_role_default_id, cdes_role.type_id, role_type.id, role_type.name, role_type.description, role_type.type ";
	}

	

	/**
	 * The same twelve columns with aliases, so the two id, name and description columns get
	 * distinct labels when read by name.
	 */
	public static String getPrefixedRoleListJoinSelectClause() {
		return "cdes_role.id AS cdes_role_id, cdes_role.name AS cdes_role_name, cdes_role.network_id AS cdes_role_network_id, cdes_role.description AS cdes_role_description, cdes_role.project_flag AS cdes_role_project_flag, cdes_role.context_default_role_flag AS cdes_role_context_default_role_flag, cdes_role.cdes_role_default_id AS cdes_role_cdes_role_default_id, cdes_role.type_id AS cdes_role_type_id, role_type.id AS role_type_id, role_type.name AS role_type_name, role_type.description AS role_type_description, role_type.type AS role_type_type ";
	}


	/**
	 * Binds parameters 1 to 8 in constructor column order, so id comes first and type_id last.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, CdesRole cdesRole)
	throws SQLException {
		JDBCHelper.setLong(statement, 1, cdesRole.getId());
		statement.setString(2, cdesRole.getName());
		JDBCHelper.setLong(statement, 3, cdesRole.getNetworkId());
		statement.setString(4, cdesRole.getDescription());
		JDBCHelper.setInt(statement, 5, cdesRole.getProjectFlag());
		JDBCHelper.setInt(statement, 6, cdesRole.getContextDefaultRoleFlag());
		JDBCHelper.setLong(statement, 7, cdesRole.getCdesRoleDefaultId());
		JDBCHelper.setLong(statement, 8, cdesRole.getTypeId());
	}
	
	
	
	
	

	@Override
	public List<CdesRole> getByNetwork(Network network) {
		// A null network throws NullPointerException at getId.
		return getByNetwork(network.getId());
	}

	@Override
	public List<CdesRole> getByNetwork(final Long networkId) {
		// SQLValue.INSERT_VALUE marks the single placeholder that the preparer below fills at
		// index 1.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond,
				new StatementPreparer() {
					@Override
					public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
						statement.setLong(1, networkId);
					}
				});
	} 

	@Override
	public List<CdesRole> getByCdesRoleDefault(CdesRoleDefault cdesRoleDefault) {
		return getByCdesRoleDefault(cdesRoleDefault.getId());
	}

	@Override
	public List<CdesRole> getByCdesRoleDefault(final Long cdesRoleDefaultId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "cdes_role_default_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond,
				new StatementPreparer() {
					@Override
					public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
						statement.setLong(1, cdesRoleDefaultId);
					}
				});
	} 

	@Override
	public List<CdesRole> getByType(RoleType roleType) {
		return getByType(roleType.getId());
	}

	@Override
	public List<CdesRole> getByType(final Long roleTypeId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "type_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond,
				new StatementPreparer() {
					@Override
					public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
						statement.setLong(1, roleTypeId);
					}
				});
	} 

	/**
	 * An empty collection returns a fresh empty list without querying, since an empty IN list is
	 * not valid SQL.
	 */
	@Override
	public List<CdesRole> getByNetworks(Collection<Long> networkId) {
		if (networkId.isEmpty())
			return new ArrayList<CdesRole>();		
		// Each id becomes its own SQLValue from getSQLValueForId. The preparer below binds
		// nothing, so the condition carries no placeholders that need filling.
		SQLValue [] foreignEntityValues = new SQLValue[networkId.size()];
		int n = 0;
		for (Iterator<Long> it = networkId.iterator(); it.hasNext(); n++) {
			Long currId = it.next();
			foreignEntityValues[n] = getSQLValueForId(currId);
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "network_id"), SQLConstruct.commaParenthesis(foreignEntityValues)); 
		return getListWithCondition(cond,
				new StatementPreparer() {
					@Override
					public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
					}
				});
	} 

	@Override
	public List<CdesRole> getByCdesRoleDefaults(Collection<Long> cdesRoleDefaultId) {
		// Same as getByNetworks, but the IN condition is on cdes_role_default_id, and an empty
		// input again skips the query.
		if (cdesRoleDefaultId.isEmpty())
			return new ArrayList<CdesRole>();		
		SQLValue [] foreignEntityValues = new SQLValue[cdesRoleDefaultId.size()];
		int n = 0;
		for (Iterator<Long> it = cdesRoleDefaultId.iterator(); it.hasNext(); n++) {
			Long currId = it.next();
			foreignEntityValues[n] = getSQLValueForId(currId);
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "cdes_role_default_id"), SQLConstruct.commaParenthesis(foreignEntityValues)); 
		return getListWithCondition(cond,
				new StatementPreparer() {
					@Override
					public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
					}
				});
	} 

	@Override
	public List<CdesRole> getByTypes(Collection<Long> roleTypeId) {
		// Same as getByNetworks, but the IN condition is on type_id, and an empty input again
		// skips the query.
		if (roleTypeId.isEmpty())
			return new ArrayList<CdesRole>();		
		SQLValue [] foreignEntityValues = new SQLValue[roleTypeId.size()];
		int n = 0;
		for (Iterator<Long> it = roleTypeId.iterator(); it.hasNext(); n++) {
			Long currId = it.next();
			foreignEntityValues[n] = getSQLValueForId(currId);
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "type_id"), SQLConstruct.commaParenthesis(foreignEntityValues)); 
		return getListWithCondition(cond,
				new StatementPreparer() {
					@Override
					public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
					}
				});
	} 


	
}
